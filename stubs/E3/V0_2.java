// Stand-in for an internal Google Mobile Ads SDK class (ad service, not rebuilt; not identified): the
// video-controller binder a mediation banner hands out.
package E3;

public interface V0_2 {
}
