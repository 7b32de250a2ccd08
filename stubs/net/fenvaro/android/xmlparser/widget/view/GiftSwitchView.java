// Stand-in for the maker's promotion SDK gift icon (not available): a plain view.
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GiftSwitchView extends View {
    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
    }
}
