/*
 * Abstract binding for the toolbar_list layout: five final view references and one EditorViewModel
 * variable that subclasses set through setViewModel. The inflate methods build
 * LayoutRes.toolbar_list through ViewDataBinding.inflateInternal and cast the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.feature.ui.EditorViewModel;
import app.pool.LayoutRes;

public abstract class ToolbarListBinding extends ViewDataBinding {

    // views
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitle;

    // variables
    @Nullable
    public EditorViewModel viewModel;

    /**
     * Views are stored in parameter order. titleText and subtitle share a type, so swapped
     * arguments compile and silently exchange the two labels.
     */
    public ToolbarListBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull AppBarLayout appBar, @NonNull RecyclerView list, @NonNull MaterialToolbar toolbar, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitle) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.list = list;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitle = subtitle;
    }

    /**
     * This layout has only the view model variable; no click listener is declared.
     */
    public abstract void setViewModel(@Nullable EditorViewModel viewModel);

    /**
     * Passes DataBindingUtil's default component on to the four-argument form.
     */
    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for toolbar_list is not a
        // ToolbarListBinding.
        return (ToolbarListBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.toolbar_list, root, attachToRoot, bindingComponent);
    }
}
