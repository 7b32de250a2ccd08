/*
 * Read-only queries about native ad options: AdChoices placement, the native ad types, and how
 * images are requested and returned.
 */
package app.mediation;

import java.util.Set;

public interface AdCapabilities {
    int getAdChoicesPlacement();

    Set getNativeAdTypes();

    boolean shouldRequestMultipleImages();

    boolean shouldReturnUrlsForImages();
}
