/*
 * Holds typed references to the video_editor layout's views, plus a clip view model and a click
 * listener. The views are toolbar, many text views, two seek bars, two step views, four recycler
 * views, five constraint layouts, two cards, and custom editor, control and range-thumb views.
 * Instances come from the static inflate methods, which inflate LayoutRes.video_editor and cast
 * the binding the library returns. All view fields are final and set once in the constructor.
 * viewModel and clickListener are the mutable inputs, updated through abstract setters so an
 * implementation can track what must be rebound.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.media.matrix.video.editor.VideoEditorView;
import com.fenvaro.timeline.rangeview.RangeThumbView;
import com.fenvaro.videotoolui.ui.view.CTimeStepView;
import com.fenvaro.videotoolui.ui.view.ControlView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import res.LayoutRes;
import app.feature.ui.ClipViewModel;

public abstract class VideoEditorBinding extends ViewDataBinding {

    /**
     * Mutable input. The implementation reads its media-item LiveData during each bind pass that
     * follows a model change.
     */
    public ClipViewModel viewModel;
    public final MaterialToolbar toolbar;
    public final AppBarLayout appBar;
    public final AppCompatImageView coverImage;
    /**
     * One of the three views that receive clickListener in the implementation, along with the two
     * cards.
     */
    public final AppCompatImageButton playButton;
    public final AppCompatImageView playImage;
    public final AppCompatImageView thumbImage;
    public final AppCompatTextView titleText;
    public final AppCompatTextView labelText;
    public final AppCompatTextView timeText;
    /**
     * The implementation fills this from the current media item's duration text, or sets it to
     * null when there is no item.
     */
    public final AppCompatTextView infoText;
    public final AppCompatTextView startText;
    public final AppCompatTextView leftText;
    public final AppCompatTextView centerText;
    public final AppCompatTextView rightText;
    public final AppCompatTextView durationText;
    public final AppCompatEditText nameEdit;
    /**
     * progressSeekBar and volumeSeekBar share a type. The constructor takes progressSeekBar
     * fourteenth and volumeSeekBar thirty-second.
     */
    public final AppCompatSeekBar progressSeekBar;
    public final AppCompatSeekBar volumeSeekBar;
    public final CTimeStepView firstStepView;
    public final CTimeStepView secondStepView;
    public final RecyclerView firstRecyclerView;
    public final RecyclerView thumbRecyclerView;
    public final RecyclerView effectRecyclerView;
    public final RecyclerView filterRecyclerView;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout bottomLayout;
    /**
     * In the implementation this view comes from slot 0, the layout's root.
     */
    public final ConstraintLayout controlLayout;
    public final ConstraintLayout trackLayout;
    public final ConstraintLayout bottomBar;
    public final VideoEditorView editorView;
    public final ControlView controlView;
    public final RangeThumbView rangeThumbView;
    /**
     * firstCard and secondCard share a type and both receive the click listener. The
     * implementation fills firstCard from slot 4 and secondCard from slot 3.
     */
    public final MaterialCardView firstCard;
    public final MaterialCardView secondCard;
    /**
     * Not final. It is changed through setClickListener so the implementation can rebind only the
     * listener views.
     */
    public View.OnClickListener clickListener;

    /**
     * Takes thirty-four views in an order unrelated to the field order. Nine share
     * AppCompatTextView, five share ConstraintLayout, four share RecyclerView and three share
     * AppCompatImageView. A misplaced argument of the same type still compiles and wires the wrong
     * view, so a subclass must match every position exactly. localFieldCount is forwarded to the
     * base class as the number of observable fields it tracks.
     */
    public VideoEditorBinding(Object bindingComponent, View root_s, int localFieldCount
            , @NonNull AppCompatImageView coverImage
            , @NonNull AppCompatTextView titleText
            , @NonNull AppCompatImageView playImage
            , @NonNull AppCompatTextView timeText
            , @NonNull ConstraintLayout topLayout
            , @NonNull AppBarLayout appBar
            , @NonNull ConstraintLayout bottomLayout
            , @NonNull MaterialCardView firstCard
            , @NonNull MaterialCardView secondCard
            , @NonNull AppCompatEditText nameEdit
            , @NonNull AppCompatTextView startText
            , @NonNull AppCompatTextView durationText
            , @NonNull RecyclerView firstRecyclerView
            , @NonNull AppCompatSeekBar progressSeekBar
            , @NonNull AppCompatTextView leftText
            , @NonNull AppCompatTextView centerText
            , @NonNull AppCompatTextView rightText
            , @NonNull ConstraintLayout controlLayout
            , @NonNull RecyclerView thumbRecyclerView
            , @NonNull RecyclerView effectRecyclerView
            , @NonNull RecyclerView filterRecyclerView
            , @NonNull RangeThumbView rangeThumbView
            , @NonNull CTimeStepView firstStepView
            , @NonNull CTimeStepView secondStepView
            , @NonNull AppCompatTextView infoText
            , @NonNull AppCompatImageButton playButton
            , @NonNull MaterialToolbar toolbar
            , @NonNull AppCompatTextView labelText
            , @NonNull ConstraintLayout bottomBar
            , @NonNull VideoEditorView editorView
            , @NonNull ControlView controlView
            , @NonNull AppCompatSeekBar volumeSeekBar
            , @NonNull ConstraintLayout trackLayout
            , @NonNull AppCompatImageView thumbImage
    ) {
        // Initialises the base class before any view field is assigned. Each field is then written
        // exactly once.
        super(bindingComponent, root_s, localFieldCount);
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.playImage = playImage;
        this.timeText = timeText;
        this.topLayout = topLayout;
        this.appBar = appBar;
        this.bottomLayout = bottomLayout;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.nameEdit = nameEdit;
        this.startText = startText;
        this.durationText = durationText;
        this.firstRecyclerView = firstRecyclerView;
        this.progressSeekBar = progressSeekBar;
        this.leftText = leftText;
        this.centerText = centerText;
        this.rightText = rightText;
        this.controlLayout = controlLayout;
        this.thumbRecyclerView = thumbRecyclerView;
        this.effectRecyclerView = effectRecyclerView;
        this.filterRecyclerView = filterRecyclerView;
        this.rangeThumbView = rangeThumbView;
        this.firstStepView = firstStepView;
        this.secondStepView = secondStepView;
        this.infoText = infoText;
        this.playButton = playButton;
        this.toolbar = toolbar;
        this.labelText = labelText;
        this.bottomBar = bottomBar;
        this.editorView = editorView;
        this.controlView = controlView;
        this.volumeSeekBar = volumeSeekBar;
        this.trackLayout = trackLayout;
        this.thumbImage = thumbImage;
    }

    @NonNull
    public static VideoEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static VideoEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot, @Nullable Object bindingComponent) {
        return (VideoEditorBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.video_editor, root, attachToRoot, bindingComponent);
    }

    /**
     * The implementation marks the model dirty so the next pass re-reads its media-item LiveData.
     */
    public abstract void setViewModel(@Nullable ClipViewModel viewModel);

    /**
     * The implementation marks only the listener bit, so the info text is not recomputed for a
     * listener change.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
