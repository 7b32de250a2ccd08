/*
 * Shows the items of the folder held in the view model's folder LiveData: items of type -1 become
 * ad rows through AdViewHolder, all others media rows. Selection is the view model's list
 * LiveData, matched by item id. When the loading LiveData holds TRUE, rows show checkboxes and
 * taps toggle membership. When it holds FALSE, a tap makes the item the only selection and passes
 * it to OnItemClickListener. Before a VideoItem enters the selection, correctRotation swaps its
 * sizes if it is rotated by 90 or 270 degrees. Payloads "selected_change" and "select_mode_change"
 * redraw only the checkbox state or visibility.
 */
package app.ui.adapters;

import app.feature.ui.EditorViewModel;
import app.media.MediaItem;
import app.media.MediaViewModel;
import app.media.VideoItem;
import app.media3.Resolution;
import app.ui.binding.MediaExploreItemListBinding;
import app.util.ClickUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.videotoolui.ui.view.AdViewHolder;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   @NotNull
   public final Lifecycle lifecycle;
   @NotNull
   public final MediaViewModel viewModel;
   @NotNull
   public final EditorViewModel baseViewModel;
   @Nullable
   public final MediaListAdapter.OnItemClickListener clickListener;
   @NotNull
   public static final MediaListAdapter.Companion Companion = new MediaListAdapter.Companion(null);

   public MediaListAdapter(@NotNull MediaViewModel viewModel, @NotNull EditorViewModel baseViewModel, @NotNull Lifecycle lifecycle, @Nullable MediaListAdapter.OnItemClickListener clickListener) {
      super();
      Intrinsics.checkNotNullParameter(viewModel, "viewModel");
      Intrinsics.checkNotNullParameter(baseViewModel, "baseViewModel");
      Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
      this.viewModel = viewModel;
      this.baseViewModel = baseViewModel;
      this.lifecycle = lifecycle;
      this.clickListener = clickListener;
   }

   /**
    * Static entry used by the click handler and updateSelection; it only forwards to
    * correctRotation.
    */
   public static final void fixRotation(MediaListAdapter adapter, VideoItem videoItem) {
      adapter.correctRotation(videoItem);
   }

   @Nullable
   public final MediaListAdapter.OnItemClickListener getClickListener() {
      return this.clickListener;
   }

   @NotNull
   public final MediaViewModel getViewModel() {
      return this.viewModel;
   }

   // Rotated videos (90 / 270 degrees) get width and height swapped
   public final void correctRotation(VideoItem videoItem) {
      // The item object itself is changed, so every list holding the same VideoItem sees the swap.
      if (videoItem.getOrientation() == 90 || videoItem.getOrientation() == 270) {
         // Example: an origin of 1920x1080 at orientation 90 becomes 1080x1920, and the crop size
         // swaps the same way. The orientation then reads 0, so a later call leaves the item as is.
         videoItem.setOriginSize(new Resolution(videoItem.getOriginSize().height, videoItem.getOriginSize().width));
         videoItem.setCropSize(new Resolution(videoItem.getCropSize().height, videoItem.getCropSize().width));
         videoItem.setOrientation(0);
      }

   }

   @Override
   public int getItemCount() {
      // The count follows the folder value read now; a null folder or null list yields 0.
      MediaViewModel.Folder folder = this.viewModel.getFolderLiveData().getValue();
      if (folder != null) {
         List items = folder.getList();
         if (items != null) {
            return items.size();
         }
      }

      return 0;
   }

   @Override
   public int getItemViewType(int position) {
      // Returns the item's own type. onCreateViewHolder treats -1 as an ad row and any other value
      // as a media row, including the fallback 1 used when the folder, list or item is null.
      MediaViewModel.Folder folder = this.viewModel.getFolderLiveData().getValue();
      if (folder != null) {
         List items = folder.getList();
         if (items != null) {
            MediaItem item = (MediaItem)items.get(position);
            if (item != null) {
               return item.getType();
            }
         }
      }

      return 1;
   }

   @Override
   public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // Ad rows bind their ad and nothing else, and every other holder is cast to MediaViewHolder.
      // A null folder, list or item leaves the row as it was.
      if (holder instanceof AdViewHolder) {
         ((AdViewHolder)holder).bindAd();
      } else {
         MediaViewModel.Folder folder = this.viewModel.getFolderLiveData().getValue();
         if (folder != null) {
            List items = folder.getList();
            if (items != null) {
               MediaItem item = (MediaItem)items.get(position);
               if (item != null) {
                  ((MediaListAdapter.MediaViewHolder)holder).bind(this.viewModel, item);
               }
            }
         }
      }

   }

   @Override
   public void onBindViewHolder(@NotNull final RecyclerView.ViewHolder holder, int position, @NotNull final List payloads) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(payloads, "payloads");
      // Only media rows handle payloads. Ad rows and empty payload lists take the base path, which
      // ends in the full bind above; unknown payloads are ignored.
      if (!payloads.isEmpty() && !(holder instanceof AdViewHolder)) {
         final MediaListAdapter.MediaViewHolder mediaViewHolder = (MediaListAdapter.MediaViewHolder)holder;

         for (Object payload : payloads) {
            if (Intrinsics.areEqual(payload, "selected_change")) {
               // The box is checked when any selected item has the same id as the folder item at
               // this position, so a matching id counts even for a different object. A null
               // selection or folder leaves the box as it was.
               List selectedList = this.viewModel.getListLiveData().getValue();
               if (selectedList != null) {
                  MediaViewModel.Folder folder = this.viewModel.getFolderLiveData().getValue();
                  if (folder != null) {
                     CompoundButton checkbox = mediaViewHolder.getBinding().checkbox;
                     Object selected = null;

                     for (Object element : selectedList) {
                        if (Intrinsics.areEqual(((MediaItem)element).getId(), ((MediaItem)folder.getList().get(position)).getId())) {
                           selected = element;
                           break;
                        }
                     }

                     checkbox.setChecked(selected != null);
                  }
               }
            } else if (Intrinsics.areEqual(payload, "select_mode_change")) {
               // Visible only when the loading value is TRUE; hidden as GONE for FALSE or null.
               View checkboxView = mediaViewHolder.getBinding().checkbox;
               Intrinsics.checkNotNullExpressionValue(checkboxView, "checkbox");
               checkboxView.setVisibility(Intrinsics.areEqual(this.viewModel.getLoadingLiveData().getValue(), Boolean.TRUE) ? View.VISIBLE : View.GONE);
            }
         }
      } else {
         super.onBindViewHolder(holder, position, payloads);
      }
   }

   @NotNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      RecyclerView.ViewHolder viewHolder;
      // -1 comes from getItemViewType; the ad holder gets the parent's context, the adapter's
      // lifecycle and the view model's application.
      if (viewType == -1) {
         AdViewHolder.Companion companion = AdViewHolder.Companion;
         Context context = parent.getContext();
         Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
         viewHolder = companion.create(context, this.lifecycle, this.viewModel.getApplication());
      } else {
         MediaExploreItemListBinding binding = MediaExploreItemListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
         Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
         viewHolder = new MediaListAdapter.MediaViewHolder(binding);
      }

      return viewHolder;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   public final class MediaViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      public final MediaExploreItemListBinding binding;

      public MediaViewHolder(@NotNull MediaExploreItemListBinding binding) {
         super(binding.getRoot());
         Intrinsics.checkNotNullParameter(binding, "binding");
         this.binding = binding;
      }

      @NotNull
      public final MediaExploreItemListBinding getBinding() {
         return this.binding;
      }

      public final void bind(@NotNull final MediaViewModel viewModel, @NotNull final MediaItem item) {
         Intrinsics.checkNotNullParameter(viewModel, "viewModel");
         Intrinsics.checkNotNullParameter(item, "item");
         final MediaExploreItemListBinding binding = this.binding;
         final MediaListAdapter adapter = MediaListAdapter.this;
         binding.setItem(item);
         binding.setContext(binding.getRoot().getContext());
         // A tap that ClickUtils reports as fast is dropped. No view id is checked here, so any
         // view carrying this handler acts. A loading value that is neither TRUE nor FALSE makes
         // the tap do nothing.
         binding.setOnClick(view -> {
            if (!ClickUtils.isFastClick(view)) {
               if (Intrinsics.areEqual(viewModel.getLoadingLiveData().getValue(), Boolean.TRUE)) {
                  // The toggled value is stored, then the box flips. The flip also fires the
                  // checked-change listener, whose updateSelection call finds the id already
                  // present on select, or nothing to remove on deselect.
                  updateSelection(!binding.checkbox.isChecked(), item);
                  CompoundButton checkbox = binding.checkbox;
                  checkbox.setChecked(!checkbox.isChecked());
               } else if (Intrinsics.areEqual(viewModel.getLoadingLiveData().getValue(), Boolean.FALSE)) {
                  // The selection is emptied and refilled in place, without setValue. A VideoItem
                  // is rotation-corrected before it is added, and the listener receives that same,
                  // possibly changed, object.
                  List selectedList = viewModel.getListLiveData().getValue();
                  if (selectedList != null) {
                     selectedList.clear();
                     if (item instanceof VideoItem) {
                        MediaListAdapter.fixRotation(adapter, (VideoItem)item);
                     }

                     selectedList.add(item);
                  }

                  MediaListAdapter.OnItemClickListener listener = adapter.getClickListener();
                  if (listener != null) {
                     listener.onItemPicked(item);
                  }
               }
            }
         });
         binding.title.setText(item.getTitle());
         // The listener is set before the checked state below is restored, so restoring a changed
         // state also runs updateSelection for this item.
         binding.checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> updateSelection(isChecked, item));
         View checkboxView = binding.checkbox;
         Intrinsics.checkNotNullExpressionValue(checkboxView, "checkbox");
         checkboxView.setVisibility(Intrinsics.areEqual(viewModel.getLoadingLiveData().getValue(), Boolean.TRUE) ? View.VISIBLE : View.GONE);
         // Checked means some selected item shares this item's id; a null selection leaves the box
         // as the recycled row had it.
         List selectedList = viewModel.getListLiveData().getValue();
         if (selectedList != null) {
            CompoundButton checkbox = binding.checkbox;
            Object selected = null;

            for (Object element : selectedList) {
               if (Intrinsics.areEqual(((MediaItem)element).getId(), item.getId())) {
                  selected = element;
                  break;
               }
            }

            checkbox.setChecked(selected != null);
         }

         binding.executePendingBindings();
      }

      /**
       * Builds a mutable copy and stores it with setValue, so observers get a new list. Adding is
       * skipped when an item with the same id is present, and only a newly added VideoItem is
       * rotation-corrected. Removal uses equals, not id, so a selected object that has the same id
       * but is not equal stays. A null selection changes nothing.
       */
      public final void updateSelection(boolean isSelected, MediaItem item) {
         List selectedList = MediaListAdapter.this.getViewModel().getListLiveData().getValue();
         if (selectedList != null) {
            MediaListAdapter adapter = MediaListAdapter.this;
            List curList = CollectionsKt.toMutableList(selectedList);
            if (isSelected) {
               Object existing = null;

               for (Object element : curList) {
                  if (Intrinsics.areEqual(((MediaItem)element).getId(), item.getId())) {
                     existing = element;
                     break;
                  }
               }

               if (existing == null) {
                  if (item instanceof VideoItem) {
                     MediaListAdapter.fixRotation(adapter, (VideoItem)item);
                  }

                  curList.add(item);
               }
            } else {
               curList.remove(item);
            }

            adapter.getViewModel().getListLiveData().setValue(curList);
         }

      }
   }

   /**
    * Receives the item picked by a tap outside selection mode.
    */
   public interface OnItemClickListener {
      void onItemPicked(@NotNull MediaItem item);
   }
}
