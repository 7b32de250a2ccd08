package app;

/**
 * Ids of the data-binding variables, shared by every binding of the app, numbered in name order.
 */
public final class BR {
    public static final int _all = 0;
    public static final int clickListener = 1;
    public static final int context = 2;
    public static final int item = 3;
    public static final int moreClickListener = 4;
    public static final int onClick = 5;
    public static final int track = 6;
    public static final int viewModel = 7;

    /** The variable names by id, as the mappers report them. */
    public static final String[] NAMES = {"_all", "clickListener", "context", "item", "moreClickListener", "onClick", "track", "viewModel"};

    private BR() {
    }
}
