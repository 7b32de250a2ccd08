/*
 * Extends the AdCapabilities queries with native ad content: extras, click-handling and video
 * flags, media content and a video controller.
 */
package app.mediation;

import java.util.Map;

public interface NativeAdData extends AdCapabilities {
    Map getExtras();

    boolean hasOverrideClickHandling();

    boolean hasVideoContent();

    N3.c_2 getMediaContent();

    z3.d_2 getVideoController();
}
