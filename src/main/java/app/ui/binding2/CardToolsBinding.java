/*
 * Holds typed references to a three-card tool layout: three clickable ConstraintLayout cards, each
 * with an icon and a label, plus one click listener shared by the cards. Subclasses receive the
 * views already located through the constructor and implement setClickListener. In
 * CardToolsBindingImpl that method stores the listener, and the next binding pass sets it on all
 * three cards, while icons and labels are only held for direct use.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CardToolsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatTextView firstLabel;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final AppCompatTextView secondLabel;

  @NonNull
  public final AppCompatImageView thirdIcon;

  @NonNull
  public final AppCompatTextView thirdLabel;

  @NonNull
  public final ConstraintLayout firstCard;

  @NonNull
  public final ConstraintLayout secondCard;

  @NonNull
  public final ConstraintLayout thirdCard;

  /**
   * Last listener passed to setClickListener. One instance serves all three cards, so its onClick
   * has to tell them apart by the View it receives.
   */
  public View.OnClickListener mClickListener;

  /**
   * Stores the nine views exactly as passed and forwards the binding component, root and local
   * field count to ViewDataBinding.
   */
  public CardToolsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView firstIcon, AppCompatTextView firstLabel, AppCompatImageView secondIcon,
      AppCompatTextView secondLabel, AppCompatImageView thirdIcon, AppCompatTextView thirdLabel,
      ConstraintLayout firstCard, ConstraintLayout secondCard, ConstraintLayout thirdCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstIcon = firstIcon;
    this.firstLabel = firstLabel;
    this.secondIcon = secondIcon;
    this.secondLabel = secondLabel;
    this.thirdIcon = thirdIcon;
    this.thirdLabel = thirdLabel;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.thirdCard = thirdCard;
  }

  /**
   * A null listener is accepted; in CardToolsBindingImpl it removes click handling from all three
   * cards at the next binding pass.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
