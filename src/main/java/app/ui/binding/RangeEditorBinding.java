/*
 * Holds typed references to every view of the range_editor layout, plus a clip view model and a
 * click listener. The views include toolbar, text fields, two seek bars, a recycler view, three
 * constraint layouts, and custom range, editor and control views. An instance comes from a static
 * inflate method, which inflates LayoutRes.range_editor through the data binding library and casts
 * the returned binding. All view fields are final and assigned once in the constructor. viewModel
 * and clickListener are the only mutable inputs and change through the abstract setters.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.media.matrix.video.editor.VideoEditorView;
import com.fenvaro.timeline.rangeview.RangeMaxSelectedThumbView;
import com.fenvaro.videotoolui.ui.view.ControlView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import res.LayoutRes;
import app.feature.ui.ClipViewModel;

public abstract class RangeEditorBinding extends ViewDataBinding {

    /**
     * Mutable input. It is changed through setViewModel so that an implementation can react to the
     * new model.
     */
    public ClipViewModel viewModel;
    public final ConstraintLayout rootLayout;
    public final MaterialToolbar toolbar;
    public final AppBarLayout appBar;
    public final AppCompatImageButton playButton;
    public final AppCompatTextView titleText;
    public final AppCompatTextView labelText;
    public final AppCompatTextView firstTextView;
    public final AppCompatTextView secondTextView;
    public final AppCompatTextView thirdTextView;
    public final AppCompatTextView startText;
    public final AppCompatTextView endText;
    public final AppCompatTextView durationText;
    public final AppCompatEditText nameEdit;
    /**
     * There are two seek bars of the same type. The constructor takes seekBar fifth and
     * rangeSeekBar eleventh, so keep that order when passing views.
     */
    public final AppCompatSeekBar seekBar;
    public final AppCompatSeekBar rangeSeekBar;
    /**
     * Custom range view assigned from the constructor like every other view. This class itself
     * calls nothing on it.
     */
    public final RangeMaxSelectedThumbView rangeView;
    public final RecyclerView recyclerView;
    public final ConstraintLayout controlLayout;
    public final ConstraintLayout bottomLayout;
    public final VideoEditorView editorView;
    public final ControlView controlView;
    /**
     * Not final. It is set through setClickListener, and a null value is passed on unchanged.
     */
    public View.OnClickListener clickListener;

    /**
     * Takes twenty-one views in an order unrelated to the field order. Eight of them share the
     * AppCompatTextView type, three share ConstraintLayout and two share AppCompatSeekBar. A
     * misplaced argument of the same type compiles and silently wires the wrong view, so a
     * subclass must keep positions exactly. localFieldCount is forwarded to the base class as the
     * number of observable fields it tracks.
     */
    public RangeEditorBinding(Object bindingComponent, View root_s, int localFieldCount
            , @NonNull ConstraintLayout rootLayout
            , @NonNull AppBarLayout appBar
            , @NonNull AppCompatEditText nameEdit
            , @NonNull AppCompatTextView titleText
            , @NonNull RecyclerView recyclerView
            , @NonNull AppCompatSeekBar seekBar
            , @NonNull AppCompatTextView firstTextView
            , @NonNull AppCompatTextView secondTextView
            , @NonNull AppCompatTextView thirdTextView
            , @NonNull RangeMaxSelectedThumbView rangeView
            , @NonNull AppCompatSeekBar rangeSeekBar
            , @NonNull AppCompatTextView durationText
            , @NonNull AppCompatTextView startText
            , @NonNull AppCompatTextView endText
            , @NonNull AppCompatImageButton playButton
            , @NonNull MaterialToolbar toolbar
            , @NonNull AppCompatTextView labelText
            , @NonNull ConstraintLayout controlLayout
            , @NonNull VideoEditorView editorView
            , @NonNull ControlView controlView
            , @NonNull ConstraintLayout bottomLayout
    ) {
        // The base class must be initialised first. Each view field is then assigned exactly once.
        super(bindingComponent, root_s, localFieldCount);
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.nameEdit = nameEdit;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.seekBar = seekBar;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.rangeView = rangeView;
        this.rangeSeekBar = rangeSeekBar;
        this.durationText = durationText;
        this.startText = startText;
        this.endText = endText;
        this.playButton = playButton;
        this.toolbar = toolbar;
        this.labelText = labelText;
        this.controlLayout = controlLayout;
        this.editorView = editorView;
        this.controlView = controlView;
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    public static RangeEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static RangeEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot, @Nullable Object bindingComponent) {
        return (RangeEditorBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.range_editor, root, attachToRoot, bindingComponent);
    }

    /**
     * An implementation decides whether a new model schedules a rebind.
     */
    public abstract void setViewModel(@Nullable ClipViewModel viewModel);

    /**
     * An implementation receives the listener here and decides which views it is applied to.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
