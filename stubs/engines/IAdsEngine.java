// Stand-in for the maker's ad SDK engine type (ad service, not rebuilt).
package engines;

public interface IAdsEngine {
}
