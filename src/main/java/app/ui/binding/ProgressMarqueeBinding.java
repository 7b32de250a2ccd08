/*
 * Abstract data-binding base for a track row layout with a progress bar, title and artist text, a
 * marquee title, a duration label, an artwork image and a play button. It carries three binding
 * variables, track, clickListener and context, each with an abstract setter.
 * ProgressMarqueeBindingImpl records changes as dirty bits and applies them in executeBindings,
 * loading the artwork from the track and putting the listener on the play button. Instances come
 * from inflate, which resolves the layout through LayoutIds.progressMarquee.
 */
package app.ui.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.LayoutIds;
import app.media.MediaItem;

import com.fenvaro.audiotool.commonlib.view.MarqueeTextView;

public abstract class ProgressMarqueeBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final ProgressBar progressBar;

  public final AppCompatTextView titleView;

  public final AppCompatTextView artistView;

  public final AppCompatImageButton playButton;

  public final MarqueeTextView marqueeTitle;

  public final AppCompatTextView durationView;

  public final AppCompatImageView artworkView;

  /**
   * Current track, read by the implementation only during executeBindings, so changes go through
   * setTrack.
   */
  public MediaItem track;

  public View.OnClickListener clickListener;

  /**
   * Stored by setContext; the implementation's binding pass never reads it.
   */
  public Context context;

  /**
   * The view arguments arrive in the order the implementation casts them from its bindings array.
   */
  public ProgressMarqueeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ProgressBar progressBar, AppCompatTextView titleView,
      AppCompatTextView artistView, AppCompatImageButton playButton,
      MarqueeTextView marqueeTitle, AppCompatTextView durationView,
      AppCompatImageView artworkView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.artistView = artistView;
    this.playButton = playButton;
    this.marqueeTitle = marqueeTitle;
    this.durationView = durationView;
    this.artworkView = artworkView;
  }

  public abstract void setTrack(MediaItem track);

  public abstract void setClickListener(View.OnClickListener clickListener);

  public abstract void setContext(Context context);

  public static ProgressMarqueeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // the default component is looked up, but no component is passed on
    DataBindingUtil.getDefaultComponent();
    // A null component means the layout is bound without a DataBindingComponent.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ProgressMarqueeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ProgressMarqueeBinding) inflateInternal(inflater, LayoutIds.progressMarquee, root, attachToRoot, component);
  }
}
