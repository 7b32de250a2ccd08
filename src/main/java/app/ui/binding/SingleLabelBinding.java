/*
 * Abstract binding that exposes the one text view of an output option row, supplied through the
 * constructor by the concrete subclass created for that layout. Both inflate methods go through
 * inflateInternal. The cast holds only when the binding created for LayoutIds.audioOutputItem
 * extends this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.LayoutIds;

/**
 * Holds the one label of the output option row.
 */
public abstract class SingleLabelBinding extends ViewDataBinding {
  public final AppCompatTextView option;

  public SingleLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView option) {
    super(_bindingComponent, _root, _localFieldCount);
    this.option = option;
  }

  public static SingleLabelBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component currently set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static SingleLabelBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (SingleLabelBinding) inflateInternal(inflater, LayoutIds.audioOutputItem, root, attachToRoot, component);
  }
}
