/*
 * Shows a searchable list of media items, keeping its own copy of the items (filled by setItems)
 * and highlighting filterText inside each title. Selection lives in the view model's list
 * LiveData, not in the adapter: rows read it to set their checkbox, and
 * ItemViewHolder.updateSelection writes a new list back. When the view model's loading LiveData
 * holds TRUE, rows show a checkbox and a tap toggles selection. When it holds FALSE, a tap makes
 * the item the only selected one and reports it through OnItemActionListener. Partial rebinds use
 * payload 0 for the title and "1" for the checkbox.
 */
package app.ui.adapters;

import app.media.MediaItem;
import app.media.MediaViewModel;
import app.media3.TextHighlighter;
import app.res.ColorRes;
import app.res.IdRes;
import app.ui.binding.MediaExploreItemListBinding;
import app.util.ClickUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilterableListAdapter extends RecyclerView.Adapter<FilterableListAdapter.ItemViewHolder> {
   @NotNull
   public final MediaViewModel viewModel;
   @Nullable
   public final FilterableListAdapter.OnItemActionListener listener;
   /**
    * Text to highlight in titles; empty or blank means plain titles. setFilterText does not rebind
    * rows, so the caller must notify the adapter before visible titles change.
    */
   @NotNull
   public String filterText;
   /**
    * The adapter's own list, and the only source for positions and getItemCount; setItems replaces
    * its contents, not the reference.
    */
   @NotNull
   public List items;
   @NotNull
   public static final FilterableListAdapter.Companion Companion = new FilterableListAdapter.Companion(null);

   public FilterableListAdapter(@NotNull MediaViewModel viewModel, @Nullable FilterableListAdapter.OnItemActionListener listener) {
      super();
      Intrinsics.checkNotNullParameter(viewModel, "viewModel");
      this.viewModel = viewModel;
      this.listener = listener;
      this.filterText = "";
      this.items = new ArrayList();
   }

   @NotNull
   public final String getFilterText() {
      return this.filterText;
   }

   public final void setFilterText(@NotNull String filterText) {
      Intrinsics.checkNotNullParameter(filterText, "<set-?>");
      this.filterText = filterText;
   }

   @Nullable
   public final FilterableListAdapter.OnItemActionListener getListener() {
      return this.listener;
   }

   @NotNull
   public final MediaViewModel getViewModel() {
      return this.viewModel;
   }

   /**
    * Full bind: the holder rebuilds title, click handler and checkbox state from the item at this
    * position.
    */
   public void onBindItem(@NotNull FilterableListAdapter.ItemViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      holder.bind(this.viewModel, (MediaItem)this.items.get(position));
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   /**
    * An empty payload list falls back to the base adapter, which ends in the full
    * onBindViewHolder(holder, position) and so in onBindItem. Each payload is matched by value:
    * Integer 0 redraws only the title, String "1" redraws only the checkbox, and any other payload
    * is ignored.
    */
   public void onBindItemPartial(@NotNull FilterableListAdapter.ItemViewHolder holder, int position, @NotNull List payloads) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(payloads, "payloads");
      if (payloads.isEmpty()) {
         super.onBindViewHolder(holder, position, payloads);
      } else {
         MediaItem item = (MediaItem)this.items.get(position);

         for (Object payload : payloads) {
            boolean checked = false;
            if (Intrinsics.areEqual(payload, 0)) {
               // Title payload: highlight the filter text when one is set
               if (this.filterText.length() == 0 || StringsKt.isBlank(this.filterText)) {
                  holder.getBinding().title.setText(item.getTitle());
               } else {
                  holder.getBinding().title.setText(TextHighlighter.Companion.highlight(ContextCompat.getColor(holder.getBinding().title.getContext(), ColorRes.highlight_text), item.getTitle(), this.filterText));
               }
            } else if (Intrinsics.areEqual(payload, "1")) {
               CompoundButton checkbox = holder.getBinding().checkbox;
               List selectedList = this.viewModel.getListLiveData().getValue();
               // Membership uses equals through contains; a null selection list leaves the box
               // unchecked.
               if (selectedList != null && selectedList.contains(item)) {
                  checked = true;
               }

               checkbox.setChecked(checked);
            }
         }
      }

   }

   @Override
   public void onBindViewHolder(final FilterableListAdapter.ItemViewHolder holder, final int position, final List payloads) {
      this.onBindItemPartial(holder, position, payloads);
   }

   @Override
   public void onBindViewHolder(final FilterableListAdapter.ItemViewHolder holder, int position) {
      this.onBindItem(holder, position);
   }

   @NotNull
   @Override
   public FilterableListAdapter.ItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      MediaExploreItemListBinding binding = MediaExploreItemListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
      return new FilterableListAdapter.ItemViewHolder(binding);
   }

   /**
    * addAll copies the references, so later changes to the caller's list don't reach the adapter;
    * every row is then redrawn.
    */
   public final void setItems(@NotNull List list) {
      Intrinsics.checkNotNullParameter(list, "list");
      this.items.clear();
      this.items.addAll(list);
      this.notifyDataSetChanged();
   }

   /**
    * Finds the row by equals. A missing item gives -1, which is mapped to null so nothing is
    * notified; otherwise payload "1" redraws only that row's checkbox.
    */
   public final void refreshSelection(@NotNull MediaItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      Integer index = this.items.indexOf(item);
      if (index == -1) {
         index = null;
      }

      if (index != null) {
         this.notifyItemChanged(index, "1");
      }

   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   public class ItemViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      public final MediaExploreItemListBinding binding;

      public ItemViewHolder(@NotNull MediaExploreItemListBinding binding) {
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
         final FilterableListAdapter adapter = FilterableListAdapter.this;
         binding.setItem(item);
         binding.setContext(this.binding.getRoot().getContext());
         // A tap that ClickUtils reports as fast is dropped, and only the view with id
         // media_item_layout acts. If the loading value is neither TRUE nor FALSE, for example
         // null, the tap does nothing.
         binding.setOnClick(view -> {
            if (ClickUtils.isFastClick(view)) return;
            if (view.getId() == IdRes.media_item_layout) {
               if (Intrinsics.areEqual(viewModel.getLoadingLiveData().getValue(), Boolean.TRUE)) {
                  // The toggled value is stored first, then the box flips. The flip also fires the
                  // checked-change listener set in bind, which calls updateSelection again with
                  // the same value; the contains check there stops a second add.
                  updateSelection(!binding.checkbox.isChecked(), item);
                  CompoundButton checkbox = binding.checkbox;
                  checkbox.setChecked(!checkbox.isChecked());
               } else if (Intrinsics.areEqual(viewModel.getLoadingLiveData().getValue(), Boolean.FALSE)) {
                  // The list is emptied and refilled in place, without setValue, so LiveData
                  // observers are not told by this step; the listener then gets the item.
                  List selectedList = viewModel.getListLiveData().getValue();
                  if (selectedList != null) {
                     selectedList.clear();
                     selectedList.add(item);
                  }

                  FilterableListAdapter.OnItemActionListener listener = adapter.getListener();
                  if (listener != null) {
                     listener.onItemClicked(item);
                  }
               }
            }
         });
         View container = binding.container;
         container.setFocusable(false);
         if (adapter.getFilterText().length() == 0 || StringsKt.isBlank(adapter.getFilterText())) {
            binding.title.setText(item.getTitle());
         } else {
            AppCompatTextView titleView = binding.title;
            titleView.setText(TextHighlighter.Companion.highlight(ContextCompat.getColor(titleView.getContext(), ColorRes.highlight_text), item.getTitle(), adapter.getFilterText()));
         }

         // The listener is attached after the checked state is restored below, so restoring it
         // runs neither updateSelection nor onItemChecked.
         binding.checkbox.setOnCheckedChangeListener(null);
         // Visibility follows the same flag as the tap handling: shown only when the loading value
         // is TRUE.
         if (Intrinsics.areEqual(viewModel.getLoadingLiveData().getValue(), Boolean.TRUE)) {
            binding.checkbox.setVisibility(View.VISIBLE);
         } else {
            binding.checkbox.setVisibility(View.GONE);
         }

         CompoundButton checkbox = binding.checkbox;
         List selectedList = viewModel.getListLiveData().getValue();
         checkbox.setChecked(selectedList != null && selectedList.contains(item));
         binding.checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> updateSelection(isChecked, item));
         binding.executePendingBindings();
      }

      /**
       * Works on a mutable copy and stores it with setValue, so observers get a new list instance.
       * An item already present (equals) is not added twice, and removing an absent item changes
       * nothing. A null selection leaves the LiveData untouched, but onItemChecked is still
       * called.
       */
      private final void updateSelection(boolean isSelected, MediaItem item) {
         List selectedList = FilterableListAdapter.this.getViewModel().getListLiveData().getValue();
         if (selectedList != null) {
            List curList = CollectionsKt.toMutableList(selectedList);
            if (isSelected) {
               if (!curList.contains(item)) {
                  curList.add(item);
               }
            } else {
               curList.remove(item);
            }

            FilterableListAdapter.this.getViewModel().getListLiveData().setValue(curList);
         }

         FilterableListAdapter.OnItemActionListener listener = FilterableListAdapter.this.getListener();
         if (listener != null) {
            listener.onItemChecked(item);
         }

      }
   }

   /**
    * onItemClicked reports a single pick; onItemChecked follows every updateSelection call.
    */
   public interface OnItemActionListener {
      void onItemClicked(@NotNull MediaItem item);

      void onItemChecked(@NotNull MediaItem item);
   }
}
