/*
 * Supplies a View on request through its single getView method.
 */
package app.mediation;

import android.view.View;

public interface AdViewProvider {
    View getView();
}
