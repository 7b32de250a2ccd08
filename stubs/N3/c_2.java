// Stand-in for a Google Mobile Ads SDK class in its nativead package (ad service, not rebuilt; not
// identified).
package N3;

public final class c_2 {
}
