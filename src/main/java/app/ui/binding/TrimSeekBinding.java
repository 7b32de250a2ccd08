/*
 * Abstract binding for the trim_seek layout. It holds eighteen final view references plus the
 * viewModel and clickHandler variables, which subclasses fill through the abstract setters. The
 * constructor stores the views it receives and passes localFieldCount on to ViewDataBinding.
 * inflate builds LayoutRes.trim_seek through ViewDataBinding.inflateInternal and casts the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.feature.ui.EditorViewModel;
import app.pool.LayoutRes;

public abstract class TrimSeekBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout footer;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatImageButton closeButton;
    @NonNull
    public final ConstraintLayout panel;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final AppCompatSeekBar seekBar;
    @NonNull
    public final AppCompatTextView startLabel;
    @NonNull
    public final AppCompatTextView endLabel;
    @NonNull
    public final RecyclerView thumbList;
    @NonNull
    public final AppCompatImageButton playButton;
    @NonNull
    public final AppCompatTextView timeLabel;
    @NonNull
    public final RecyclerView trackList;
    @NonNull
    public final RecyclerView effectList;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final AppCompatTextView titleText;

    // variables
    @Nullable
    public EditorViewModel viewModel;
    /**
     * In TrimSeekBarBinding one listener is handed to all three clickable views. A null value
     * removes those listeners on the next binding pass.
     */
    @Nullable
    public View.OnClickListener clickHandler;

    /**
     * Arguments land in fields by parameter position. With four ConstraintLayouts, four
     * RecyclerViews and four AppCompatTextViews, a swapped argument is not caught by the compiler.
     */
    public TrimSeekBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout footer, @NonNull AppBarLayout appBar, @NonNull ConstraintLayout content, @NonNull AppCompatImageView icon, @NonNull AppCompatImageButton closeButton, @NonNull ConstraintLayout panel, @NonNull RecyclerView list, @NonNull AppCompatSeekBar seekBar, @NonNull AppCompatTextView startLabel, @NonNull AppCompatTextView endLabel, @NonNull RecyclerView thumbList, @NonNull AppCompatImageButton playButton, @NonNull AppCompatTextView timeLabel, @NonNull RecyclerView trackList, @NonNull RecyclerView effectList, @NonNull MaterialToolbar toolbar, @NonNull AppCompatTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.footer = footer;
        this.appBar = appBar;
        this.content = content;
        this.icon = icon;
        this.closeButton = closeButton;
        this.panel = panel;
        this.list = list;
        this.seekBar = seekBar;
        this.startLabel = startLabel;
        this.endLabel = endLabel;
        this.thumbList = thumbList;
        this.playButton = playButton;
        this.timeLabel = timeLabel;
        this.trackList = trackList;
        this.effectList = effectList;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    /**
     * In TrimSeekBarBinding this setter marks bit 0x4 and requests a rebind. The views change on
     * the next executeBindings.
     */
    public abstract void setViewModel(@Nullable EditorViewModel viewModel);

    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    /**
     * Fetches the default component but discards it, then passes null as the component to the
     * four-argument form.
     */
    @NonNull
    public static TrimSeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * The cast throws ClassCastException if the binding created for trim_seek is not a
     * TrimSeekBinding.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static TrimSeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (TrimSeekBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.trim_seek, root, attachToRoot, bindingComponent);
    }
}
