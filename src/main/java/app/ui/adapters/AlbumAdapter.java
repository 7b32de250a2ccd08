/*
 * Lists media folders in a RecyclerView and lets the user pick one. Rows read the view model's
 * folders LiveData at bind time and mark the row whose directory title matches the currently
 * selected folder. Each row shows either the folder's first item as a thumbnail or a placeholder
 * chosen by media type. A tap notifies the optional listener and then writes the folder into the
 * selected-folder LiveData, so selection state lives in the view model, not in the adapter.
 */
package app.ui.adapters;

import app.R;
import app.media.MediaViewModel;
import app.media.cache.MediaConfig;
import app.ui.binding.AlbumsSelectItemListBinding;
import app.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

public final class AlbumAdapter extends RecyclerView.Adapter {
    public static final Companion Companion = new Companion(null);
    public final MediaViewModel viewModel;
    public final AlbumSelectListener listener;

    public final class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final AlbumsSelectItemListBinding binding;

        /**
         * Drops rapid repeat taps through ClickUtils and tells the listener first. It then updates
         * the selected folder only when it differs, so observers are not triggered again for a
         * folder that is already selected. setValue dispatches synchronously and must run on the
         * main thread, where click handlers run.
         */
        public static final void handleItemClick(AlbumAdapter adapter, MediaViewModel.Folder item, MediaViewModel viewModel, View view) {
            if (ClickUtils.isFastClick(view)) return;
            AlbumSelectListener listener = AlbumAdapter.getListener(adapter);
            if (listener != null) {
                listener.onAlbumSelected(item);
            }
            if (!Intrinsics.areEqual(viewModel.getFolderLiveData().getValue(), item)) {
                viewModel.getFolderLiveData().setValue(item);
            }
        }

        public AlbumViewHolder(AlbumsSelectItemListBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * Reads the list on every bind instead of caching it, so position must be valid for the
         * current LiveData value. getItemCount uses the same list, which keeps the two consistent
         * as long as every change is followed by a notify call. A null list or null entry leaves
         * the row's views as they were, apart from executing pending bindings.
         */
        public final void bind(MediaViewModel viewModel, int position) {
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            AlbumsSelectItemListBinding binding = this.binding;
            AlbumAdapter adapter = AlbumAdapter.this;
            List folders = viewModel.getFoldersLiveData().getValue();
            if (folders != null) {
                MediaViewModel.Folder item = (MediaViewModel.Folder) folders.get(position);
                if (item != null) {
                    MediaViewModel.Folder selectedFolder = viewModel.getFolderLiveData().getValue();
                    // Selection is matched by directory title, not by object identity. With no
                    // selected folder the left side is null, so no row is marked.
                    boolean selected = Intrinsics.areEqual(selectedFolder != null ? selectedFolder.getDirTitle() : null, item.getDirTitle());
                    // Shows only the last path segment: a title of "/storage/Pictures/Trips"
                    // displays as "Trips". A title without a separator is shown whole, because the
                    // title itself is the fallback.
                    binding.titleView.setText(StringsKt.substringAfterLast(item.getDirTitle(), File.separatorChar, item.getDirTitle()));
                    TextView textView = binding.titleView;
                    textView.setSelected(selected);
                    binding.countView.setText(String.valueOf(item.getList().size()));
                    binding.countView.setSelected(selected);
                    binding.selectContainer.setOnClickListener(view -> handleItemClick(adapter, item, viewModel, view));
                    // The first item of a non-empty folder serves as its cover. Passing true
                    // selects the album placeholder for items that are neither video nor image.
                    if (!item.getList().isEmpty()) {
                        ThumbnailLoader thumbnailLoader = ThumbnailLoader.INSTANCE;
                        AppCompatImageView thumbnailView = binding.albumsSelectItemThumbNail;
                        Intrinsics.checkNotNullExpressionValue(thumbnailView, "albumsSelectItemThumbNail");
                        thumbnailLoader.loadThumbnail(thumbnailView, item.getList().get(0), true);
                    } else {
                        // Empty folders get a static placeholder: the video drawable when the view
                        // model's media type is video, otherwise the album drawable. It uses the
                        // same crop and corner radius as real thumbnails.
                        RequestManager requestManager = Glide.with(binding.albumsSelectItemThumbNail.getContext());
                        requestManager.load(viewModel.getMediaType() == MediaConfig.MEDIA_TYPE_VIDEO ? R.drawable.ic_placeholder_video : R.drawable.ic_placeholder_album)
                                .centerInside()
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(binding.albumsSelectItemThumbNail.getContext().getResources().getInteger(R.integer.cornerRadius))))
                                .downsample(DownsampleStrategy.AT_LEAST)
                                .into(binding.albumsSelectItemThumbNail);
                    }
                }
            }
            // Makes data binding apply changes now instead of on the next frame, so a recycled row
            // does not briefly show the previous folder.
            binding.executePendingBindings();
        }
    }

    public interface AlbumSelectListener {
        void onAlbumSelected(MediaViewModel.Folder folder);
    }

    public AlbumAdapter(MediaViewModel viewModel, AlbumSelectListener listener) {
        super();
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.viewModel = viewModel;
        this.listener = listener;
    }

    /**
     * Static accessor the view holder uses to reach the listener, which may be null.
     */
    public static final AlbumSelectListener getListener(AlbumAdapter $this) {
        return $this.listener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        AlbumsSelectItemListBinding binding = AlbumsSelectItemListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new AlbumViewHolder(binding);
    }

    public void bindItem(AlbumViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.viewModel, position);
    }

    @Override
    public int getItemCount() {
        // A null LiveData value counts as zero rows.
        List<MediaViewModel.Folder> folders = this.viewModel.getFoldersLiveData().getValue();
        return folders != null ? folders.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AlbumAdapter.AlbumViewHolder)holder, position);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
