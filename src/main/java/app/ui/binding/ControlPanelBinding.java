/*
 * Abstract data-binding base for the control panel layout. It holds final references to the
 * panel's labels, buttons, seek bar, artwork image and root layout, plus one mutable
 * click-listener variable. A concrete subclass such as PlaybackBarBinding picks the views out of a
 * mapped bindings array and passes them to the constructor. It also implements setClickListener,
 * which flags the change so a later executeBindings pass applies it. Callers get an instance
 * through inflate, which resolves the layout by LayoutIds.controlPanel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.LayoutIds;

public abstract class ControlPanelBinding extends ViewDataBinding {
  public final AppCompatTextView firstLabel;

  public final AppCompatTextView secondLabel;

  public final AppCompatTextView thirdLabel;

  public final AppCompatTextView fourthLabel;

  public final AppCompatImageButton playButton;

  public final AppCompatImageButton nextButton;

  public final AppCompatImageButton previousButton;

  public final AppCompatImageButton stopButton;

  public final AppCompatSeekBar seekBar;

  public final AppCompatTextView timeLabel;

  public final AppCompatImageView artwork;

  public final ConstraintLayout rootLayout;

  /**
   * Mutable binding variable, unlike the final view fields. The subclass reads it only during
   * executeBindings, so a value written here without setClickListener sets no dirty bit.
   */
  public View.OnClickListener clickListener;

  public ControlPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView firstLabel, AppCompatTextView secondLabel, AppCompatTextView thirdLabel,
      AppCompatTextView fourthLabel, AppCompatImageButton playButton,
      AppCompatImageButton nextButton, AppCompatImageButton previousButton,
      AppCompatImageButton stopButton, AppCompatSeekBar seekBar, AppCompatTextView timeLabel,
      AppCompatImageView artwork, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.playButton = playButton;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.stopButton = stopButton;
    this.seekBar = seekBar;
    this.timeLabel = timeLabel;
    this.artwork = artwork;
    this.rootLayout = rootLayout;
  }

  /**
   * Implementations store the listener, mark it dirty and request a rebind; the buttons change
   * only when executeBindings runs.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);

  public static ControlPanelBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // the default component is looked up, but no component is passed on
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ControlPanelBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout and returns the binding made for it, and the cast
    // assumes that binding is a ControlPanelBinding subtype. attachToRoot decides whether the
    // inflated view is added to root.
    return (ControlPanelBinding) inflateInternal(inflater, LayoutIds.controlPanel, root, attachToRoot, component);
  }
}
