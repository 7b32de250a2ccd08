// Stand-in for the maker's SDK update check (not available): what a check found.
package net.fenvaro.android.xmlparser.update;

public final class UpdateResult {
    private final String newPackageName;
    private final String message;

    public UpdateResult(String newPackageName, String message) {
        this.newPackageName = newPackageName;
        this.message = message;
    }

    public String getNewPackageName() {
        return newPackageName;
    }

    public String getMessage() {
        return message;
    }
}
