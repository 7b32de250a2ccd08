/*
 * Receives a size picker's outcome: a cancel or the chosen Resolution.
 */
package app.dialog;

import app.media3.Resolution;

public interface SizePickerListener {
    void onCancel();

    void onSizeSelected(Resolution resolution);
}
