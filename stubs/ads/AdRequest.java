// Stand-in for the maker's ad SDK request type (ad service, not rebuilt): handed along, never read.
package ads;

public interface AdRequest {
}
