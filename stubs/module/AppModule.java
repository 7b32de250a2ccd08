// Stand-in for the maker's SDK module type (not available): a part the application base starts.
package module;

import android.content.Context;

public interface AppModule {
    int getModuleId();

    void initialize(Context context);
}
