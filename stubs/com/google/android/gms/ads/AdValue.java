// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt; no served version has this API).
package com.google.android.gms.ads;

public final class AdValue {
    private final String currencyCode;
    private final long valueMicros;
    private final int precisionType;

    public AdValue(String currencyCode, long valueMicros) {
        this(currencyCode, valueMicros, 0);
    }

    public AdValue(String currencyCode, long valueMicros, int precisionType) {
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
        this.precisionType = precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    /** 0 unknown, 1 estimated, 2 publisher provided, 3 precise. */
    public int getPrecisionType() {
        return precisionType;
    }
}
