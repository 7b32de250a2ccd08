// Stand-in for the maker's ad SDK data type (ad service, not rebuilt): a loaded ad.
package model;

public final class AdData {
}
