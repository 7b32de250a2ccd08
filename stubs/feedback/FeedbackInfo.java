// Stand-in for the maker's SDK feedback settings (not available).
package feedback;

public final class FeedbackInfo {
    public final String packageName;
    public final String email;

    public FeedbackInfo(String packageName, String email) {
        this.packageName = packageName;
        this.email = email;
    }
}
