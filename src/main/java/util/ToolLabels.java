package util;

/**
 * Each tool saves into its own folder under an output root.
 */
public final class ToolLabels {
    private ToolLabels() {
    }

    /** The tool's output folder, e.g. ("/sdcard/Movies/CoMedia", "VideoCutter") gives ".../CoMedia/VideoCutter". */
    public static String getLabel(String root, String toolName) {
        return root + "/" + toolName;
    }
}
