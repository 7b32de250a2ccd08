package com.fenvaro.audiotool.app;

import M1.a_2;

/**
 * Declares no members. All behaviour comes from its superclass.
 */
public final class GlideModule extends a_2 {
}
