// Stand-in for the maker's ad SDK load listener (ad service, not rebuilt): d = loaded, e = failed.
package s2;

public interface e_2 {
    void d(Object ad);

    void e(String errorMsg);
}
