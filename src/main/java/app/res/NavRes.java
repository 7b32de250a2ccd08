/*
 * Animation ids from R for entering, exiting and the reverse pop transitions; all four are abc_
 * animations bundled by AppCompat.
 */
package app.res;

import com.fenvaro.audiotool.R;

/**
 * Page animations of the My works navigation.
 */
public final class NavRes {
    public static final int enterAnim = R.anim.abc_grow_fade_in_from_bottom;
    public static final int exitAnim = R.anim.abc_fade_out;
    public static final int popEnterAnim = R.anim.abc_fade_in;
    public static final int popExitAnim = R.anim.abc_shrink_fade_out_from_bottom;

    private NavRes() {
    }
}
