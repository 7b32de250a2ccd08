/*
 * Holds typed references to a six-card video tool layout, each card paired with an icon and a
 * label, plus one click listener shared by all six cards. Subclasses pass in the views already
 * located. VideoToolsBindingImpl implements setClickListener by storing the listener and, on its
 * next binding pass, setting it on every card. Icons and labels are kept for direct use and are
 * not touched by that pass.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class VideoToolsBinding extends ViewDataBinding {
  /**
   * cardOne to cardSix are the six clickable containers; the listener passed to setClickListener
   * ends up on each of them.
   */
  @NonNull
  public final ConstraintLayout cardOne;

  @NonNull
  public final ConstraintLayout cardTwo;

  @NonNull
  public final ConstraintLayout cardThree;

  @NonNull
  public final ConstraintLayout cardFour;

  @NonNull
  public final ConstraintLayout cardFive;

  @NonNull
  public final ConstraintLayout cardSix;

  /**
   * One icon and label pair per card; nothing in this class changes them.
   */
  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatTextView labelOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatTextView labelTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final AppCompatTextView labelThree;

  @NonNull
  public final AppCompatImageView iconFour;

  @NonNull
  public final AppCompatTextView labelFour;

  @NonNull
  public final AppCompatImageView iconFive;

  @NonNull
  public final AppCompatTextView labelFive;

  @NonNull
  public final AppCompatImageView iconSix;

  @NonNull
  public final AppCompatTextView labelSix;

  /**
   * Shared by all six cards, so its onClick has to tell the cards apart by its View argument.
   */
  public View.OnClickListener mClickListener;

  /**
   * Stores eighteen views in order, six cards then six icon and label pairs, and forwards the rest
   * to ViewDataBinding.
   */
  public VideoToolsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cardOne, ConstraintLayout cardTwo, ConstraintLayout cardThree,
      ConstraintLayout cardFour, ConstraintLayout cardFive, ConstraintLayout cardSix,
      AppCompatImageView iconOne, AppCompatTextView labelOne, AppCompatImageView iconTwo,
      AppCompatTextView labelTwo, AppCompatImageView iconThree, AppCompatTextView labelThree,
      AppCompatImageView iconFour, AppCompatTextView labelFour, AppCompatImageView iconFive,
      AppCompatTextView labelFive, AppCompatImageView iconSix, AppCompatTextView labelSix) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.cardThree = cardThree;
    this.cardFour = cardFour;
    this.cardFive = cardFive;
    this.cardSix = cardSix;
    this.iconOne = iconOne;
    this.labelOne = labelOne;
    this.iconTwo = iconTwo;
    this.labelTwo = labelTwo;
    this.iconThree = iconThree;
    this.labelThree = labelThree;
    this.iconFour = iconFour;
    this.labelFour = labelFour;
    this.iconFive = iconFive;
    this.labelFive = labelFive;
    this.iconSix = iconSix;
    this.labelSix = labelSix;
  }

  /**
   * Passing null removes click handling from all six cards once VideoToolsBindingImpl runs its
   * next pass.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
