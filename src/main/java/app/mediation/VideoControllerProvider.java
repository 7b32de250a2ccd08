/*
 * Supplies a V0_2 object through its single getVideoController method.
 */
package app.mediation;

import E3.V0_2;

public interface VideoControllerProvider {
    V0_2 getVideoController();
}
