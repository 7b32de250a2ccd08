// Stand-in for the maker's SDK dialog callback (not available): what was clicked.
package net.fenvaro.android.xmlparser.widget.dialog;

public interface ClickCallback<T> {
    void onClick(T value);
}
