/*
 * Holds typed references to the views of the page_list layout, plus a media-store view model and a
 * click listener that a subclass binds onto views. Callers get an instance from one of the static
 * inflate methods, which inflate LayoutRes.page_list through the data binding library and cast the
 * binding it returns. The view fields are final and fixed at construction. viewModel and
 * clickListener are the mutable inputs, and they change through the abstract setters so that an
 * implementation can record which views need rebinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import res.LayoutRes;
import app.feature.ui.MediaStoreViewModel;

public abstract class PageListBinding extends ViewDataBinding {

    /**
     * Mutable input. It is written by the setViewModel implementation and not assigned directly,
     * so a subclass can decide how to react.
     */
    public MediaStoreViewModel viewModel;
    public final MaterialToolbar toolbar;
    public final AppBarLayout appBar;
    public final AppCompatTextView firstTextView;
    public final AppCompatTextView secondTextView;
    public final View divider;
    public final AppCompatImageView imageView;
    public final RecyclerView recyclerView;
    public final RecyclerView secondRecyclerView;
    public final ConstraintLayout rootLayout;
    /**
     * The implementation installs this listener on several views during its bind pass. A null
     * value is passed through unchanged.
     */
    public View.OnClickListener clickListener;

    /**
     * Stores each view it is given. The parameter order differs from the field order, and two
     * parameters share the AppCompatTextView type and two the RecyclerView type. A subclass that
     * swaps them still compiles but wires the wrong view. localFieldCount tells the base class how
     * many observable fields the subclass tracks.
     */
    public PageListBinding(Object bindingComponent, View root_s, int localFieldCount
            , @NonNull AppBarLayout appBar
            , @NonNull AppCompatTextView firstTextView
            , @NonNull AppCompatTextView secondTextView
            , @NonNull View divider
            , @NonNull RecyclerView secondRecyclerView
            , @NonNull ConstraintLayout rootLayout
            , @NonNull AppCompatImageView imageView
            , @NonNull RecyclerView recyclerView
            , @NonNull MaterialToolbar toolbar
    ) {
        super(bindingComponent, root_s, localFieldCount);
        this.appBar = appBar;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.divider = divider;
        this.secondRecyclerView = secondRecyclerView;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static PageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static PageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot, @Nullable Object bindingComponent) {
        return (PageListBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.page_list, root, attachToRoot, bindingComponent);
    }

    /**
     * Each implementation decides whether setting the model also schedules a rebind.
     */
    public abstract void setViewModel(@Nullable MediaStoreViewModel viewModel);

    /**
     * The implementation marks the listener dirty and requests a rebind, so the new value reaches
     * the views on the next bind pass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
