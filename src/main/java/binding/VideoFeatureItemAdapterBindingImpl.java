package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The video feature card has the same views as the media one.
 */
public class VideoFeatureItemAdapterBindingImpl extends MediaFeatureItemAdapterBindingImpl {
  public VideoFeatureItemAdapterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
