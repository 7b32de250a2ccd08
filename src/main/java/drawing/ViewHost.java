/*
 * Gives drawing code a host's padding, background and enabled state.
 */
package drawing;

import android.graphics.drawable.Drawable;

public interface ViewHost {
    void setPadding(int l, int t, int r, int b);
    void setBackground(Drawable drawable);
    boolean isEnabled();
}
