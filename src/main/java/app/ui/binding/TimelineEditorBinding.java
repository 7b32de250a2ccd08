/*
 * Abstract data-binding base for the timeline editor screen. It holds final references to its app
 * bar, toolbar, back, undo and redo buttons, range view, two time step views, preview and info
 * cards with their images, a guideline and several labels. Two binding variables, a
 * ThumbnailViewModel and a click listener, change only through abstract setters that an
 * implementation supplies. Instances come from inflate, which resolves the layout through
 * LayoutIds.timelineEditor and casts the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.LayoutIds;
import app.feature.ui.ThumbnailViewModel;

import com.fenvaro.timeline.rangeview.RangeSingleThumbView;
import com.fenvaro.videotoolui.ui.view.CTimeStepView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public abstract class TimelineEditorBinding extends ViewDataBinding {
  public final AppBarLayout appBarLayout;

  public final Guideline guideline;

  public final AppCompatImageButton backButton;

  public final AppCompatImageButton undoButton;

  public final AppCompatImageButton redoButton;

  public final AppCompatTextView titleLabel;

  public final ConstraintLayout rootLayout;

  public final RangeSingleThumbView rangeView;

  public final CTimeStepView startStepView;

  public final CTimeStepView endStepView;

  public final AppCompatTextView timeLabel;

  public final MaterialToolbar toolbar;

  public final AppCompatTextView saveLabel;

  public final AppCompatImageView previewImage;

  public final MaterialCardView previewCard;

  public final AppCompatTextView infoLabel;

  public final MaterialCardView infoCard;

  public final AppCompatImageView infoImage;

  public final AppCompatTextView hintLabel;

  public final AppCompatTextView durationLabel;

  public final AppCompatTextView statusLabel;

  /**
   * Mutable binding variable, unlike the final view fields; setViewModel is the setter
   * implementations provide for changing it.
   */
  public ThumbnailViewModel viewModel;

  /**
   * Second mutable binding variable, changed through setClickListener.
   */
  public View.OnClickListener clickListener;

  /**
   * Receives every view already located by the caller, in this parameter order. _localFieldCount
   * goes to ViewDataBinding, which sizes its tracking of observable fields from it.
   */
  public TimelineEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Guideline guideline, AppCompatImageButton backButton,
      AppCompatImageButton undoButton, AppCompatImageButton redoButton,
      AppCompatTextView titleLabel, ConstraintLayout rootLayout,
      RangeSingleThumbView rangeView, CTimeStepView startStepView, CTimeStepView endStepView,
      AppCompatTextView timeLabel, MaterialToolbar toolbar, AppCompatTextView saveLabel,
      AppCompatImageView previewImage, MaterialCardView previewCard,
      AppCompatTextView infoLabel, MaterialCardView infoCard, AppCompatImageView infoImage,
      AppCompatTextView hintLabel, AppCompatTextView durationLabel,
      AppCompatTextView statusLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.guideline = guideline;
    this.backButton = backButton;
    this.undoButton = undoButton;
    this.redoButton = redoButton;
    this.titleLabel = titleLabel;
    this.rootLayout = rootLayout;
    this.rangeView = rangeView;
    this.startStepView = startStepView;
    this.endStepView = endStepView;
    this.timeLabel = timeLabel;
    this.toolbar = toolbar;
    this.saveLabel = saveLabel;
    this.previewImage = previewImage;
    this.previewCard = previewCard;
    this.infoLabel = infoLabel;
    this.infoCard = infoCard;
    this.infoImage = infoImage;
    this.hintLabel = hintLabel;
    this.durationLabel = durationLabel;
    this.statusLabel = statusLabel;
  }

  /**
   * Implementations decide how a new view model reaches the views.
   */
  public abstract void setViewModel(ThumbnailViewModel viewModel);

  /**
   * Implementations decide which views receive this listener.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);

  public static TimelineEditorBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // the default component is looked up, but no component is passed on
    DataBindingUtil.getDefaultComponent();
    // A null component means the layout is bound without a DataBindingComponent.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static TimelineEditorBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast assumes the binding created for LayoutIds.timelineEditor is a TimelineEditorBinding
    // subtype; attachToRoot decides whether the inflated view joins root.
    return (TimelineEditorBinding) inflateInternal(inflater, LayoutIds.timelineEditor, root, attachToRoot, component);
  }
}
