/*
 * Lists the media items currently selected in the view model, reading the list LiveData value
 * directly instead of keeping a copy. getItemCount and bindItem both read that value at call time,
 * so the caller must notify the adapter after the selection changes. Each row reports taps on its
 * simple_item_layout view to OnItemClickListener.
 */
package app.ui.adapters;

import app.media.MediaItem;
import app.media.MediaViewModel;
import app.res.IdRes;
import app.ui.binding.MediaExploreSelectedItemListBinding;
import app.util.ClickUtils;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
   @NotNull
   public final MediaViewModel viewModel;
   @Nullable
   public final ItemListAdapter.OnItemClickListener listener;
   @NotNull
   public static final ItemListAdapter.Companion Companion = new ItemListAdapter.Companion(null);

   public ItemListAdapter(@NotNull MediaViewModel viewModel, @Nullable ItemListAdapter.OnItemClickListener listener) {
      super();
      Intrinsics.checkNotNullParameter(viewModel, "viewModel");
      this.viewModel = viewModel;
      this.listener = listener;
   }

   public void bindItem(@NotNull ItemListAdapter.ItemViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // A null selection binds nothing; with a null value getItemCount is 0, so no rows are
      // expected.
      List selectedList = this.viewModel.getListLiveData().getValue();
      if (selectedList != null) {
         holder.bind(this.listener, (MediaItem)selectedList.get(position));
      }

   }

   @Override
   public int getItemCount() {
      List selectedList = this.viewModel.getListLiveData().getValue();
      return selectedList != null ? selectedList.size() : 0;
   }

   @Override
   public void onBindViewHolder(final ItemListAdapter.ItemViewHolder holder, final int position) {
      this.bindItem(holder, position);
   }

   @NotNull
   @Override
   public ItemListAdapter.ItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      MediaExploreSelectedItemListBinding binding = MediaExploreSelectedItemListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
      return new ItemListAdapter.ItemViewHolder(binding);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   public final class ItemViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      public final MediaExploreSelectedItemListBinding binding;

      public ItemViewHolder(@NotNull MediaExploreSelectedItemListBinding binding) {
         super(binding.getRoot());
         Intrinsics.checkNotNullParameter(binding, "binding");
         this.binding = binding;
      }

      /**
       * Puts the item and context on the binding and installs a click handler. A tap that
       * ClickUtils reports as fast is dropped. Otherwise onItemClick is called only for a tap on
       * the simple_item_layout view and only when the listener is non-null. executePendingBindings
       * applies the new values at once, not on the next frame.
       */
      public final void bind(@Nullable final ItemListAdapter.OnItemClickListener listener, @NotNull final MediaItem item) {
         Intrinsics.checkNotNullParameter(item, "item");
         final MediaExploreSelectedItemListBinding binding = this.binding;
         binding.setItem(item);
         binding.setContext(binding.getRoot().getContext());
         binding.setOnClick(view -> {
            if (ClickUtils.isFastClick(view)) return;
            if (view.getId() == IdRes.simple_item_layout && listener != null) {
               listener.onItemClick(item);
            }
         });
         binding.executePendingBindings();
      }
   }

   public interface OnItemClickListener {
      void onItemClick(@NotNull MediaItem item);
   }
}
