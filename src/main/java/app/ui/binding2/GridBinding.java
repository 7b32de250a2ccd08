/*
 * Looks up the four cells and the fragment container of a grid layout by id and keeps them with
 * the root. Both inflate overloads end in bind, which checks each required view in turn and fails
 * fast with the name of the first one that is absent. It keeps no state beyond these final
 * references and has no rebind cycle.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

public final class GridBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cellOne;

  @NonNull
  public final FrameLayout cellTwo;

  @NonNull
  public final FrameLayout cellThree;

  @NonNull
  public final FrameLayout cellFour;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  public GridBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout cellOne,
      @NonNull FrameLayout cellTwo, @NonNull FrameLayout cellThree,
      @NonNull FrameLayout cellFour, @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.cellOne = cellOne;
    this.cellTwo = cellTwo;
    this.cellThree = cellThree;
    this.cellFour = cellFour;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from one and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the grid's own root rather
    // than the parent, and parent only supplies layout parameters. The addView below then attaches
    // the root, and bind always receives the right view.
    View root = inflater.inflate(R.layout.grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: any break leaves id naming the view that was not found. For example, if
    // cellOne and cellTwo are found but cellThree is not, the break happens with id equal to
    // R.id.cellThree, and the exception message ends with that id's resource name.
    missingId: {
      id = R.id.cellOne;
      FrameLayout cellOne = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cellOne == null) {
        break missingId;
      }

      id = R.id.cellTwo;
      FrameLayout cellTwo = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cellTwo == null) {
        break missingId;
      }

      id = R.id.cellThree;
      FrameLayout cellThree = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cellThree == null) {
        break missingId;
      }

      id = R.id.cellFour;
      FrameLayout cellFour = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cellFour == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new GridBinding((ConstraintLayout) rootView, cellOne, cellTwo, cellThree, cellFour,
          fragmentContainer);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
