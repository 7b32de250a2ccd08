/*
 * Text view that always claims focus, with three constructors that only forward to
 * AppCompatTextView.
 */
package com.fenvaro.audiotool.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Always report focus so the marquee keeps scrolling
    @Override // android.view.View
    public boolean isFocused() {
        // Only isFocused is overridden. Real focus changes and hasFocus still come from the base
        // class.
        return true;
    }
}
