/*
 * Holds typed references to the simple_list layout's toolbar, app bar, title text, action text and
 * list, plus an editor view model. Instances come from the static inflate methods, which inflate
 * LayoutRes.simple_list through the data binding library and cast the result. The view fields are
 * final. The model is the only mutable input and changes through setViewModel.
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

import res.LayoutRes;
import app.feature.ui.EditorViewModel;

public abstract class SimpleListBinding extends ViewDataBinding {

    /**
     * Mutable input, changed through setViewModel.
     */
    public EditorViewModel viewModel;
    public final RecyclerView recyclerView;
    public final AppCompatTextView titleText;
    public final MaterialToolbar toolbar;
    public final AppBarLayout appBar;
    public final AppCompatTextView actionText;

    /**
     * The order is title, app bar, list, toolbar, action text. titleText and actionText share a
     * type, so swapping them compiles but wires the wrong text view.
     */
    public SimpleListBinding(Object bindingComponent, View root_s, int localFieldCount
            , @NonNull AppCompatTextView titleText
            , @NonNull AppBarLayout appBar
            , @NonNull RecyclerView recyclerView
            , @NonNull MaterialToolbar toolbar
            , @NonNull AppCompatTextView actionText
    ) {
        super(bindingComponent, root_s, localFieldCount);
        this.titleText = titleText;
        this.appBar = appBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.actionText = actionText;
    }

    @NonNull
    public static SimpleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static SimpleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot, @Nullable Object bindingComponent) {
        return (SimpleListBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.simple_list, root, attachToRoot, bindingComponent);
    }

    /**
     * An implementation may store the model without scheduling a rebind.
     */
    public abstract void setViewModel(@Nullable EditorViewModel viewModel);

}
