// Stand-in for a Google Mobile Ads SDK class in its formats package (ad service, not rebuilt; not
// identified).
package z3;

public final class d_2 {
}
