// Stand-in for the ZLoading library's animation types (that library, under the maker's package, is
// not served): one plain spinner.
package net.fenvaro.android.xmlparser.loading;

public enum Z_TYPE {
    CIRCLE
}
