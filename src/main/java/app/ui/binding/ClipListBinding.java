/*
 * Abstract binding for the clip_list layout. It holds thirty final view references and the two
 * binding variables, viewModel and clickHandler, which subclasses fill through setViewModel and
 * setClickHandler. The constructor stores the views it is handed and passes localFieldCount to
 * ViewDataBinding, which sizes the observable slots. The static inflate methods inflate
 * LayoutRes.clip_list through ViewDataBinding.inflateInternal and cast the result, so the concrete
 * class comes from data binding's layout mapping.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.media.MediaViewModel;
import app.pool.LayoutRes;

/**
 * The views are public final fields, so callers reach them directly and they never change after
 * construction.
 */
public abstract class ClipListBinding extends ViewDataBinding {

    // views
    @NonNull
    public final AppCompatTextView titleLabel;
    @NonNull
    public final View divider;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final RecyclerView secondList;
    @NonNull
    public final AppCompatTextView subtitle;
    @NonNull
    public final AppCompatImageView previewIcon;
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final AppCompatImageButton playButton;
    @NonNull
    public final AppCompatTextView countLabel;
    @NonNull
    public final RecyclerView thumbList;
    @NonNull
    public final ConstraintLayout panelLeft;
    @NonNull
    public final ConstraintLayout panelRight;
    @NonNull
    public final AppCompatTextView durationText;
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final AppCompatTextView leftLabel;
    @NonNull
    public final AppCompatTextView rightLabel;
    @NonNull
    public final ConstraintLayout footer;
    @NonNull
    public final AppCompatImageButton saveButton;
    @NonNull
    public final AppCompatEditText nameInput;
    @NonNull
    public final LottieAnimationView animation;
    @NonNull
    public final RecyclerView effectList;
    @NonNull
    public final AppCompatTextView emptyText;
    @NonNull
    public final ConstraintLayout overlay;
    @NonNull
    public final AppCompatImageButton undoButton;
    @NonNull
    public final ConstraintLayout bottomBar;
    @NonNull
    public final View gap;

    // variables
    @Nullable
    public MediaViewModel viewModel;
    /**
     * In ClipDetailBinding a single listener is handed to every clickable view. A null value
     * removes those listeners on the next binding pass.
     */
    @Nullable
    public View.OnClickListener clickHandler;

    /**
     * Each view is stored exactly as received. The caller's positional arguments decide which view
     * ends up in which field, and several parameters share a type, so the compiler cannot catch a
     * swap. localFieldCount is the number of observables a subclass may register.
     */
    public ClipListBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull AppCompatTextView titleLabel, @NonNull View divider, @NonNull AppBarLayout appBar, @NonNull RecyclerView list, @NonNull ConstraintLayout container, @NonNull AppCompatImageView icon, @NonNull RecyclerView secondList, @NonNull AppCompatTextView subtitle, @NonNull AppCompatImageView previewIcon, @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageButton playButton, @NonNull AppCompatTextView countLabel, @NonNull RecyclerView thumbList, @NonNull ConstraintLayout panelLeft, @NonNull ConstraintLayout panelRight, @NonNull AppCompatTextView durationText, @NonNull AppCompatImageView closeIcon, @NonNull MaterialToolbar toolbar, @NonNull AppCompatTextView leftLabel, @NonNull AppCompatTextView rightLabel, @NonNull ConstraintLayout footer, @NonNull LottieAnimationView animation, @NonNull AppCompatImageButton saveButton, @NonNull AppCompatEditText nameInput, @NonNull RecyclerView effectList, @NonNull AppCompatTextView emptyText, @NonNull ConstraintLayout overlay, @NonNull AppCompatImageButton undoButton, @NonNull ConstraintLayout bottomBar, @NonNull View gap) {
        super(bindingComponent, root, localFieldCount);
        this.titleLabel = titleLabel;
        this.divider = divider;
        this.appBar = appBar;
        this.list = list;
        this.container = container;
        this.icon = icon;
        this.secondList = secondList;
        this.subtitle = subtitle;
        this.previewIcon = previewIcon;
        this.backButton = backButton;
        this.playButton = playButton;
        this.countLabel = countLabel;
        this.thumbList = thumbList;
        this.panelLeft = panelLeft;
        this.panelRight = panelRight;
        this.durationText = durationText;
        this.closeIcon = closeIcon;
        this.toolbar = toolbar;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.footer = footer;
        this.saveButton = saveButton;
        this.nameInput = nameInput;
        this.animation = animation;
        this.effectList = effectList;
        this.emptyText = emptyText;
        this.overlay = overlay;
        this.undoButton = undoButton;
        this.bottomBar = bottomBar;
        this.gap = gap;
    }

    /**
     * In ClipDetailBinding, this setter stores the value, marks bit 0x4 and requests a rebind. The
     * views change on the next executeBindings, not inside the call.
     */
    public abstract void setViewModel(@Nullable MediaViewModel viewModel);

    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    /**
     * Fetches the default component but discards the result, then passes null as the component to
     * the four-argument form.
     */
    @NonNull
    public static ClipListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * The cast throws ClassCastException if the binding created for clip_list is not a
     * ClipListBinding.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static ClipListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ClipListBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.clip_list, root, attachToRoot, bindingComponent);
    }
}
