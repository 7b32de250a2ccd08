/*
 * Holds typed references to a home screen's views and one click listener. Two of the references
 * are nested bindings, CardToolsBinding and VideoToolsBinding, for included layouts. The inflate
 * overloads go through ViewDataBinding.inflateInternal with R.layout.main_fragment, which builds
 * the concrete subclass together with its nested bindings. In HomeBindingImpl, setClickListener
 * reaches only three of this screen's own layouts, while the nested bindings keep listeners of
 * their own.
 */
package app.ui.binding2;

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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class HomeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Nested binding for an included layout. Its listener is set through its own setClickListener,
   * not through this class.
   */
  @NonNull
  public final CardToolsBinding cardTools;

  @NonNull
  public final ConstraintLayout audioCard;

  @NonNull
  public final LottieAnimationView animationOne;

  @NonNull
  public final AppCompatTextView textOne;

  @NonNull
  public final ConstraintLayout layoutOne;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout layoutTwo;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatTextView textTwo;

  @NonNull
  public final ConstraintLayout layoutThree;

  @NonNull
  public final LottieAnimationView animationTwo;

  @NonNull
  public final AppCompatTextView textThree;

  @NonNull
  public final AppCompatTextView textFour;

  /**
   * Second nested binding; HomeBindingImpl runs its pending work after its own views on every
   * pass.
   */
  @NonNull
  public final VideoToolsBinding videoTools;

  /**
   * Last listener passed to setClickListener; HomeBindingImpl applies it to audioCard, layoutTwo
   * and layoutThree.
   */
  public View.OnClickListener mClickListener;

  /**
   * Receives every view and both nested bindings already located. HomeBindingImpl passes 2 as
   * _localFieldCount, matching the two cases its onFieldChange handles.
   */
  public HomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, AppCompatTextView titleText, CardToolsBinding cardTools,
      ConstraintLayout audioCard, LottieAnimationView animationOne, AppCompatTextView textOne,
      ConstraintLayout layoutOne, MaterialToolbar toolbar, ConstraintLayout layoutTwo,
      AppCompatImageView iconOne, AppCompatTextView textTwo, ConstraintLayout layoutThree,
      LottieAnimationView animationTwo, AppCompatTextView textThree, AppCompatTextView textFour,
      VideoToolsBinding videoTools) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.titleText = titleText;
    this.cardTools = cardTools;
    this.audioCard = audioCard;
    this.animationOne = animationOne;
    this.textOne = textOne;
    this.layoutOne = layoutOne;
    this.toolbar = toolbar;
    this.layoutTwo = layoutTwo;
    this.iconOne = iconOne;
    this.textTwo = textTwo;
    this.layoutThree = layoutThree;
    this.animationTwo = animationTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.videoTools = videoTools;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Convenience overload with a null component. With attachToRoot false, root only lends layout
   * parameters.
   */
  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while R.layout.main_fragment resolves to a HomeBinding subclass. Inflating also
    // inflates both included layouts.
    return (HomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.main_fragment, root, attachToRoot, component);
  }
}
