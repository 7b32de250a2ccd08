/*
 * Looks up the nine required child views of a panel layout by id and keeps them, with the root, as
 * final fields. inflate always inflates detached, attaches by hand if asked and then calls bind.
 * bind checks the views in a fixed order and throws on the first one missing. Several fields take
 * ids under other names: contentFrame comes from R.id.body, footerView from R.id.bottom,
 * actionButton from R.id.top and overlayView from R.id.transparent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;

public final class PanelBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * headerView, footerView, leftView, rightView and overlayView are kept as plain View, and bind
   * casts none of them, so any view type with those ids is accepted.
   */
  @NonNull
  public final View headerView;

  @NonNull
  public final View footerView;

  @NonNull
  public final View leftView;

  @NonNull
  public final View rightView;

  @NonNull
  public final TextView titleView;

  /**
   * Filled from R.id.top and cast to AppCompatButton.
   */
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final View overlayView;

  @NonNull
  public final ViewPager2 viewPager;

  public PanelBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull View headerView, @NonNull View footerView, @NonNull View leftView,
      @NonNull View rightView, @NonNull TextView titleView, @NonNull AppCompatButton actionButton,
      @NonNull View overlayView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.headerView = headerView;
    this.footerView = footerView;
    this.leftView = leftView;
    this.rightView = rightView;
    this.titleView = titleView;
    this.actionButton = actionButton;
    this.overlayView = overlayView;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent to lend layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the panel's own root. Attaching through
    // addView keeps that root for bind.
    View root = inflater.inflate(R.layout.panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Nine lookups in order: body, header, bottom, left, right, title, top, transparent,
    // viewPager. For example, with every view present except viewPager, eight lookups succeed, the
    // break happens with id set to R.id.viewPager, and the exception names that id.
    missingId: {
      id = R.id.body;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.bottom;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.left;
      View leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.right;
      View rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.title;
      // A view with this id that is not a TextView throws ClassCastException here rather than the
      // missing-view error; the same holds for every cast lookup.
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.top;
      AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.transparent;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Needs all nine views and a ConstraintLayout root; otherwise the root cast throws.
      return new PanelBinding((ConstraintLayout) rootView, contentFrame, headerView, footerView,
          leftView, rightView, titleView, actionButton, overlayView, viewPager);
    }
    // Only reached through a break, so id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
