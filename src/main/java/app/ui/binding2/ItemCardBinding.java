/*
 * Holds typed references to a card item's layout, card, icon and label, plus a click-listener
 * field. It declares no setter and no inflate method, and nothing in this class reads
 * mClickListener.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class ItemCardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView label;

  public View.OnClickListener mClickListener;

  /**
   * Stores the four views exactly as passed and forwards the remaining arguments to
   * ViewDataBinding.
   */
  public ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cardLayout, MaterialCardView card, AppCompatImageView icon,
      AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardLayout = cardLayout;
    this.card = card;
    this.icon = icon;
    this.label = label;
  }

}
