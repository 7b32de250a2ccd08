/*
 * Abstract data-binding base for the editor controls layout. It exposes final references to six
 * buttons (rewind, forward, play, stop, mute and loop), the speed and volume seek bars with their
 * labels, the start, end, duration, position and title labels, and the root layout. The single
 * binding variable is a click listener. EditorControlsBindingImpl supplies the views from its
 * mapped bindings array and implements setClickListener, so a new listener is flagged and then
 * applied to the six buttons on the next binding pass. Instances come from inflate, which resolves
 * the layout through LayoutIds.editorControls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.LayoutIds;

public abstract class EditorControlsBinding extends ViewDataBinding {
  public final AppCompatImageButton rewindButton;

  public final AppCompatImageButton forwardButton;

  public final AppCompatTextView startLabel;

  public final AppCompatTextView endLabel;

  public final AppCompatImageButton playButton;

  public final AppCompatImageButton stopButton;

  public final AppCompatSeekBar speedBar;

  public final AppCompatTextView leftLabel;

  public final AppCompatTextView rightLabel;

  public final AppCompatTextView durationLabel;

  public final AppCompatTextView positionLabel;

  public final AppCompatImageButton muteButton;

  public final AppCompatImageButton loopButton;

  public final AppCompatSeekBar volumeBar;

  public final AppCompatTextView volumeLabel;

  public final AppCompatTextView speedLabel;

  public final AppCompatTextView titleLabel;

  public final ConstraintLayout rootLayout;

  /**
   * Mutable binding variable, unlike the view fields. The implementation reads it only in
   * executeBindings, so a value written here directly reaches the buttons only after something
   * else, such as invalidateAll, marks the binding dirty.
   */
  public View.OnClickListener clickListener;

  /**
   * The view arguments arrive in the order the implementation casts them from its bindings array.
   * Adding or reordering a view means changing this signature and that call together.
   */
  public EditorControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton rewindButton, AppCompatImageButton forwardButton,
      AppCompatTextView startLabel, AppCompatTextView endLabel,
      AppCompatImageButton playButton, AppCompatImageButton stopButton,
      AppCompatSeekBar speedBar, AppCompatTextView leftLabel, AppCompatTextView rightLabel,
      AppCompatTextView durationLabel, AppCompatTextView positionLabel,
      AppCompatImageButton muteButton, AppCompatImageButton loopButton,
      AppCompatSeekBar volumeBar, AppCompatTextView volumeLabel, AppCompatTextView speedLabel,
      AppCompatTextView titleLabel, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rewindButton = rewindButton;
    this.forwardButton = forwardButton;
    this.startLabel = startLabel;
    this.endLabel = endLabel;
    this.playButton = playButton;
    this.stopButton = stopButton;
    this.speedBar = speedBar;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
    this.durationLabel = durationLabel;
    this.positionLabel = positionLabel;
    this.muteButton = muteButton;
    this.loopButton = loopButton;
    this.volumeBar = volumeBar;
    this.volumeLabel = volumeLabel;
    this.speedLabel = speedLabel;
    this.titleLabel = titleLabel;
    this.rootLayout = rootLayout;
  }

  /**
   * Implementations set a dirty bit and request a rebind rather than touching the buttons
   * directly.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);

  public static EditorControlsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // the default component is looked up, but no component is passed on
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component, so the layout is bound without a DataBindingComponent.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static EditorControlsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (EditorControlsBinding) inflateInternal(inflater, LayoutIds.editorControls, root, attachToRoot, component);
  }
}
