/*
 * A fragment for trimming one audio clip. It keeps a working copy of the selected MediaItem in a
 * fragment-scoped ThumbnailViewModel and an activity-backed EditorViewModel. A MusicPlayer plays
 * that copy. Range-slider drags, two step views, trim buttons and dialogs all edit the copy's
 * start, end, fade and volume values, then refresh the labels and re-apply the fades to the
 * player. Player callbacks move the seek thumb and keep playback inside the clip. Saving copies
 * the working item back into the shared selection and then runs a permission flow whose callback
 * either saves and goes to export, or discards and navigates up.
 */
package com.fenvaro.videotoolui.ui.main;

import app.media.MediaItem;

import app.res.ColorRes;
import res.DrawableRes;
import app.res.IdRes;
import res.StringRes;

import app.timeline.DragMode;

import app.audio.MusicPlayer;
import app.audio.PlayerController;

import app.media.cache.MediaConfig;

import app.dialog.MusicStoreDialog;
import app.dialog.NameEditDialog;
import app.dialog.PercentDialog;

import app.util.ClickUtils;
import app.util.FloatFormat;

import app.feature.ui.EditorViewModel;
import app.feature.ui.ThumbnailViewModel;

import app.media3.DurationFormat;
import app.media3.Logger;

import app.ui.binding.TimelineEditorBinding;

import base.BaseEditorFragment;

import permission.PermissionRequester;
import permission.PermissionLauncherFactory;

import androidx.core.math.MathUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.timeline.rangeview.RangeSingleThumbView;
import com.fenvaro.timeline.rangeview.RangeSliderView;
import com.fenvaro.videotoolui.MediaPermissionHelper;
import com.fenvaro.videotoolui.ui.view.CTimeStepView;

import java.util.Collection;
import java.util.List;

public final class AudioClipFragment extends BaseEditorFragment implements View.OnClickListener, RangeSliderView.RangeDraggingChangeListener, Toolbar.OnMenuItemClickListener, MusicPlayer.PlaybackListener {
  public static final Companion Companion = new Companion(null);

  /**
   * The EditorViewModel is resolved lazily on first use. Its factory and creation extras come from
   * the host activity, and the null producer makes the activity defaults always apply.
   */
  public final Lazy sharedViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(EditorViewModel.class), new ActivityStoreProvider(this), new ActivityCreationExtrasProvider(null, this), new ActivityFactoryProvider(this));

  /**
   * The ThumbnailViewModel is created lazily. Its owner chain resolves to this fragment, so it
   * holds the working clip copy, the open dialog, the loading flag and the permission launcher for
   * this fragment.
   */
  public final Lazy clipViewModel;

  /**
   * Set to true the first time updateClipUi runs for the current view, and reset in onCreateView.
   * It lets thumbnails load once per view and gates the save icon and the save action.
   */
  public boolean previewHintShown;

  /**
   * Created on demand by ensurePlayer and set back to null by releasePlayer. Callers must
   * null-check it, because it is absent before the first clip and after an error or view
   * destruction.
   */
  public MusicPlayer player;

  /**
   * Mirrors the last state reported to onPlayStateChanged. onProgress, the play button and the
   * drag handlers read it to decide whether to seek.
   */
  public boolean isPlaying;

  /**
   * The DragMode from the previous onRangeDragging call. It is used to tell the first seek-drag
   * event from later ones, and to stop progress updates moving the thumb during a drag.
   */
  public DragMode draggingState;

  /**
   * Holds a value only between the end of onCreateView and onDestroyView. Player callbacks and
   * dialog listeners may arrive outside that window, so each use null-checks it.
   */
  public TimelineEditorBinding binding;

  public AudioClipFragment() {
    FragmentProvider fragmentProvider=new FragmentProvider(this);
    // The owner is resolved unsynchronized and only on first access. Through FragmentProvider it
    // is this fragment, so the ThumbnailViewModel lives in this fragment's own store.
    Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProvider(fragmentProvider));
    clipViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ThumbnailViewModel.class), new OwnerStoreProvider(ownerLazy), new OwnerCreationExtrasProvider(null, ownerLazy), new OwnerFactoryProvider(this, ownerLazy));
    this.draggingState = DragMode.NO_DRAGGING;
  }

  private final EditorViewModel getSharedViewModel() {
    return (EditorViewModel)this.sharedViewModel.getValue();
  }

  public final ThumbnailViewModel getClipViewModel() {
    return (ThumbnailViewModel)this.clipViewModel.getValue();
  }

  /**
   * Needs a current item, otherwise it does nothing. The player and its listener are created only
   * once, but setDataSource runs on every call, so each change of the current item reloads the
   * player with that item.
   */
  private final void ensurePlayer() {
    MediaItem item = getClipViewModel().getCurrentItem().getValue();
    if (item == null)
      return;
    if (this.player == null) {
      this.player=(MusicPlayer)new PlayerController(requireContext());
      MusicPlayer musicPlayer=this.player;
      Intrinsics.checkNotNull(musicPlayer);
      musicPlayer.setListener((MusicPlayer.PlaybackListener)this);
    }
    MusicPlayer musicPlayer = this.player;
    Intrinsics.checkNotNull(musicPlayer);
    musicPlayer.setDataSource(item);
  }

  /**
   * Clearing the field after onRelease makes the next ensurePlayer build a fresh player instead of
   * reusing a released one.
   */
  private final void releasePlayer() {
    MusicPlayer musicPlayer = this.player;
    if (musicPlayer != null)
      musicPlayer.onRelease();
    this.player=null;
  }

  /**
   * Runs for every current-item change. The step views are arranged so start and end stay at least
   * 1000 ms apart. For example, with start 5000, end 20000 and duration 60000, endStepView gets
   * 0..19000 and is positioned at 5000, while startStepView gets 6000..60000 and is positioned at
   * 20000.
   */
  public static final void updateClipUi(TimelineEditorBinding viewBinding, AudioClipFragment fragment, MediaItem item) {
    viewBinding.endStepView.setRange(0L,item.getEndTime() - 1000L);
    viewBinding.endStepView.postSeek(item.getStartTime(),false);
    viewBinding.startStepView.setRange(item.getStartTime() + 1000L,item.getDuration());
    viewBinding.startStepView.postSeek(item.getEndTime(),false);
    // The thumbnail load runs only once per view. The color resource is masked with 0xFFFFFF to
    // drop the alpha byte and is formatted as six hex digits after '#'.
    if (!fragment.previewHintShown) {
      fragment.previewHintShown=true;
      ThumbnailViewModel thumbnailViewModel=fragment.getClipViewModel();
      RangeSingleThumbView rangeSingleThumbView=viewBinding.rangeView;
      Intrinsics.checkNotNullExpressionValue(rangeSingleThumbView,"audioPreviewProgress");
      thumbnailViewModel.loadThumbnail(rangeSingleThumbView, String.format("#%06X", 0xFFFFFF & fragment.getResources().getColor(ColorRes.thumbnail_color,null)),() -> showThumbnailToast(fragment));
    }
    // The slider first spans the whole media (0 to duration), then the selected range is placed
    // from the item's start and end.
    viewBinding.rangeView.setRangeWithMax(0.0F,(float)item.getDuration(),1000.0F);
    viewBinding.rangeView.setRange((float)item.getStartTime(),(float)item.getEndTime(),true);
    viewBinding.hintLabel.setText(FloatFormat.formatVolume(item.getVolume()));
    viewBinding.infoLabel.setText(FloatFormat.formatSeconds(item.getLeftValue()) + "/" + FloatFormat.formatSeconds(item.getRightValue()));
    viewBinding.saveLabel.setText(item.getTitle());
    // Called last, so the player gets the item only after the views show its values.
    fragment.ensurePlayer();
  }

  /**
   * Callback for the thumbnail load. It shows a short toast whose string gets the number 1 as its
   * format argument.
   */
  public static final Unit showThumbnailToast(AudioClipFragment fragment) {
    Toast.makeText(fragment.getContext(),fragment.getString(StringRes.thumbnail_message,new Object[]{Integer.valueOf(1)}),0).show();
    return Unit.INSTANCE;
  }

  @Override
  public void onPlayStateChanged(boolean isPlaying, long position) {
    Logger.d("AudioClipFragment", " onPlayStateChange " + isPlaying);
    this.isPlaying=isPlaying;
    if (isPlaying) {
      MediaItem currentClip=getClipViewModel().getCurrentItem().getValue();
      if (currentClip != null && (position < currentClip.getStartTime() - 200L || position >= currentClip.getEndTime())) {
        Logger.d("AudioClipFragment", " onPlayStateChange seekto " + currentClip.getStartTime());
        MusicPlayer musicPlayer=this.player;
        if (musicPlayer != null)
          musicPlayer.seekTo2(currentClip.getStartTime());
      }
    } else {
      // On pause, the reported position is clamped into [start, end] before the thumb and label
      // move. A paused position of 25000 with end 20000 therefore shows 20000.
      MediaItem currentClip=getClipViewModel().getCurrentItem().getValue();
      if (currentClip != null) {
        TimelineEditorBinding timelineEditorBinding=this.binding;
        if (timelineEditorBinding != null) {
          RangeSingleThumbView rangeSingleThumbView = timelineEditorBinding.rangeView;
          if (rangeSingleThumbView != null) {
            long clampedPosition=MathUtils.clamp(position,currentClip.getStartTime(),currentClip.getEndTime());
            rangeSingleThumbView.setSeekValue((float)clampedPosition);
            updateSeekLabel(rangeSingleThumbView.convertValue((float)clampedPosition), clampedPosition);
          }
        }
      }
    }
    // The play/pause icon sits on the view named backButton and always follows isPlaying,
    // whichever branch ran above.
    TimelineEditorBinding timelineEditorBinding = this.binding;
    if (timelineEditorBinding != null)
      timelineEditorBinding.backButton.setImageResource(this.isPlaying ? DrawableRes.ic_pause : DrawableRes.ic_play);
  }

  @Override
  public void onPrepared() {
    MediaItem currentClip = getClipViewModel().getCurrentItem().getValue();
    if (currentClip == null)
      return;
    MusicPlayer musicPlayer = this.player;
    if (musicPlayer == null)
      return;
    musicPlayer.setVolume(currentClip.getVolume());
    if (Math.abs(currentClip.getSpeed() - 1.0F) > 0.01F)
      musicPlayer.onRate(currentClip.getSpeed());
    musicPlayer.fadeIn(currentClip.getStartTime(),currentClip.getLeftValue());
    musicPlayer.fadeOut(currentClip.getEndTime(),currentClip.getRightValue());
  }

  @Override
  public void onProgress(long position) {
    // Progress is ignored while paused, so a paused thumb is placed only by onPlayStateChanged and
    // the drag handlers.
    if (!this.isPlaying)
      return;
    MediaItem currentClip = getClipViewModel().getCurrentItem().getValue();
    if (currentClip == null)
      return;
    if (position <= currentClip.getEndTime()) {
      TimelineEditorBinding timelineEditorBinding = this.binding;
      if (timelineEditorBinding != null) {
        RangeSingleThumbView rangeSingleThumbView = timelineEditorBinding.rangeView;
        // The thumb is not moved while a drag is in progress, which keeps the user's drag from
        // being overwritten.
        if (rangeSingleThumbView != null && this.draggingState == DragMode.NO_DRAGGING) {
          rangeSingleThumbView.setSeekValue((float)position);
          updateSeekLabel(rangeSingleThumbView.convertValue((float)position), position);
        }
      }
    }
    // Passing the clip end pauses and rewinds to the start, except in the last 200 ms of the
    // media. With end 20000 and duration 60000, position 20100 rewinds, but 59900 does not because
    // it is not below 59800.
    if (position > currentClip.getEndTime() && position < currentClip.getDuration() - 200L) {
      MusicPlayer musicPlayer=this.player;
      if (musicPlayer == null)
        return;
      musicPlayer.onPause();
      musicPlayer.seekTo2(currentClip.getStartTime());
      TimelineEditorBinding timelineEditorBinding = this.binding;
      if (timelineEditorBinding == null)
        return;
      RangeSingleThumbView rangeSingleThumbView = timelineEditorBinding.rangeView;
      if (rangeSingleThumbView == null)
        return;
      rangeSingleThumbView.setSeekValue((float)currentClip.getStartTime());
      updateSeekLabel(rangeSingleThumbView.convertValue(currentClip.getStartTime()), currentClip.getStartTime());
    }
  }

  @Override
  public void onError() {
    // After a playback error the player is dropped. A new one is built only when ensurePlayer runs
    // again on the next current-item change.
    releasePlayer();
  }

  @Override
  public void onRangeDragging(DragMode dragModel, float draggingLeft, float draggingRight, float leftValue, float rightValue, float seekValue, float seekX) {
    Logger.d("AudioClipFragment", " draggingState: " + dragModel);
    if (dragModel != null) {
      switch (dragModel) {
        case DRAGGING_RANGE_END: {
          MediaItem currentClip=getClipViewModel().getCurrentItem().getValue();
          if (currentClip != null) {
            // The float slider values are truncated to whole milliseconds when they are written
            // into the item.
            currentClip.setStartTime((long)leftValue);
            currentClip.setEndTime((long)rightValue);
            TimelineEditorBinding timelineEditorBinding=this.binding;
            if (timelineEditorBinding != null) {
              // The step views get the same 1000 ms gap rules as updateClipUi, so they stay
              // consistent with the dragged range.
              timelineEditorBinding.endStepView.setRange(0L,currentClip.getEndTime() - 1000L);
              timelineEditorBinding.endStepView.postSeek(currentClip.getStartTime(),false);
              timelineEditorBinding.startStepView.setRange(currentClip.getStartTime() + 1000L,currentClip.getDuration());
              timelineEditorBinding.startStepView.postSeek(currentClip.getEndTime(),false);
              timelineEditorBinding.timeLabel.setText(currentClip.getClipDurationText());
              timelineEditorBinding.infoLabel.setText(FloatFormat.formatSeconds(currentClip.getLeftValue()) + "/" + FloatFormat.formatSeconds(currentClip.getRightValue()));
            }
            MusicPlayer musicPlayer=this.player;
            if (musicPlayer != null) {
              musicPlayer.fadeIn(currentClip.getStartTime(),currentClip.getLeftValue());
              musicPlayer.fadeOut(currentClip.getEndTime(),currentClip.getRightValue());
            }
          }
          long finalSeek=(long)seekValue;
          updateSeekLabel(seekX, finalSeek);
          MusicPlayer musicPlayer=this.player;
          if (musicPlayer != null) {
            long playerProgress=musicPlayer.getPosition();
            // While playing, restart from the new start when the playhead left the range
            if (this.isPlaying && (leftValue >= (float)playerProgress || rightValue <= (float)playerProgress)) {
              finalSeek = (long)leftValue;
              musicPlayer.seekTo2(finalSeek);
            }
          }
          Logger.d("AudioClipFragment", "finalSeek : " + finalSeek + " currentLeftValue: " + leftValue + " currentRightValue: " + rightValue);
          break;
        }
        case DRAGGING_LEFT_TOGGLE: {
          float seekToggleX = 0.0F;
          TimelineEditorBinding timelineEditorBinding = this.binding;
          if (timelineEditorBinding != null) {
            RangeSingleThumbView rangeSingleThumbView = timelineEditorBinding.rangeView;
            if (rangeSingleThumbView != null)
              seekToggleX = rangeSingleThumbView.convertValue(leftValue);
          }
          long position = (long)leftValue;
          updateSeekLabel(seekToggleX, position);
          MusicPlayer musicPlayer=this.player;
          // Only when paused and the playhead is at or before the dragged left edge does the
          // player jump to that edge. This keeps the paused position inside the range.
          if (musicPlayer != null && !this.isPlaying && musicPlayer.getPosition() <= leftValue)
            musicPlayer.seekTo2(position);
          break;
        }
        case DRAGGING_RIGHT_TOGGLE: {
          float seekToggleX = 0.0F;
          TimelineEditorBinding timelineEditorBinding = this.binding;
          if (timelineEditorBinding != null) {
            RangeSingleThumbView rangeSingleThumbView = timelineEditorBinding.rangeView;
            if (rangeSingleThumbView != null)
              seekToggleX = rangeSingleThumbView.convertValue(rightValue);
          }
          long position = (long)rightValue;
          updateSeekLabel(seekToggleX, position);
          MusicPlayer musicPlayer=this.player;
          // This mirrors the left toggle: a paused playhead at or past the dragged right edge is
          // moved onto the edge.
          if (musicPlayer != null && !this.isPlaying && musicPlayer.getPosition() >= rightValue)
            musicPlayer.seekTo2(position);
          break;
        }
        case DRAGGING_SEEK_TOGGLE: {
          long position = (long)seekValue;
          updateSeekLabel(seekX, position);
          // startSeek is called only on the first event of a seek drag, because draggingState
          // still holds the previous mode. Later events only call seekToOnce.
          if (this.draggingState != DragMode.DRAGGING_SEEK_TOGGLE) {
            MusicPlayer musicPlayer=this.player;
            if (musicPlayer != null)
              musicPlayer.startSeek();
          }
          MusicPlayer musicPlayer=this.player;
          if (musicPlayer != null)
            musicPlayer.seekToOnce(position);
          break;
        }
        case DRAGGING_SEEK_END: {
          MusicPlayer musicPlayer=this.player;
          if (musicPlayer != null)
            musicPlayer.endSeek();
          break;
        }
        default:
          break;
      }
    }
    // The mode is recorded after handling, so the next call compares against this event's mode.
    this.draggingState=dragModel;
  }

  @Override
  public void onPause() {
    super.onPause();
    MusicPlayer musicPlayer=this.player;
    if (musicPlayer != null)
      musicPlayer.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getSharedViewModel().isEditorEnabled())
      getSharedViewModel().showAlternatingAd(true);
  }

  /**
   * An open dialog is cancelled and its reference cleared when the fragment stops, so no dialog
   * stays attached across a stop.
   */
  @Override
  public void onStop() {
    super.onStop();
    Dialog dialog=getClipViewModel().getDialog();
    if (dialog != null && dialog.isShowing())
      dialog.cancel();
    getClipViewModel().setDialog(null);
  }

  @Override
  public String getScreenName() {
    return "AudioClipFragment";
  }

  /**
   * Cancels the clip job first. The standalone tool activity finishes. Otherwise the
   * permission flow runs and then navigates up.
   */
  @Override
  public void onBackPressed() {
    getClipViewModel().cancelJob();
    if (getSharedViewModel().isStandalone()) {
      Activity activity=getActivity();
      if (activity != null)
        activity.finish();
    } else {
      FragmentActivity activity = requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
      PermissionRequester dialogState = getClipViewModel().getPermissionsFlow();
      Lifecycle lifecycle = getLifecycle();
      MediaPermissionHelper.requestPermissionsFlow(activity, dialogState, new NavigateUpCallback(this, lifecycle), MediaConfig.INSTANCE.getPermissions(), false);
    } 
  }

  /**
   * The label is centred on the thumb's x position. For example, x 300 with a label width of 80
   * gives a translation of 260. It does nothing once the view is gone.
   */
  private final void updateSeekLabel(float seekToggleX, long progress) {
    TimelineEditorBinding timelineEditorBinding=this.binding;
    if (timelineEditorBinding != null) {
      AppCompatTextView titleLabel=timelineEditorBinding.titleLabel;
      if (titleLabel != null) {
        String duration=DurationFormat.formatDuration(progress, true);
        titleLabel.setTranslationX(seekToggleX - (titleLabel.getWidth() / 2));
        titleLabel.setText(duration);
        titleLabel.setVisibility(View.VISIBLE);
      } 
    } 
  }

  /**
   * The new start is the player position, capped at the clip end, and at least 1000 ms must
   * remain. With end 20000, position 19500 leaves 500 and shows a toast. Position 30000 is capped
   * to 20000 and is rejected the same way.
   */
  public final void onTrimStart() {
    MediaItem currentItem=getClipViewModel().getCurrentItem().getValue();
    if (currentItem == null)
      return;
    MusicPlayer player=this.player;
    if (player == null)
      return;
    long newStart=Math.min(currentItem.getEndTime(),player.getPosition());
    if (currentItem.getEndTime() - newStart < 1000L) {
      Toast.makeText(requireContext(),StringRes.clip_too_short,0).show();
    } else {
      currentItem.setStartTime(newStart);
      TimelineEditorBinding timelineEditorBinding=this.binding;
      if (timelineEditorBinding != null) {
        timelineEditorBinding.timeLabel.setText(currentItem.getClipDurationText());
        // endStepView carries the start value and startStepView's lower bound must stay 1000 ms
        // above it, so both are refreshed after the start changes.
        timelineEditorBinding.endStepView.postSeek(currentItem.getStartTime(),false);
        timelineEditorBinding.startStepView.setRange(currentItem.getStartTime() + 1000L,currentItem.getDuration());
        timelineEditorBinding.rangeView.setRange((float)currentItem.getStartTime(),(float)currentItem.getEndTime(),false);
        timelineEditorBinding.infoLabel.setText(FloatFormat.formatSeconds(currentItem.getLeftValue()) + "/" + FloatFormat.formatSeconds(currentItem.getRightValue()));
      } 
      player.fadeIn(currentItem.getStartTime(),currentItem.getLeftValue());
      player.fadeOut(currentItem.getEndTime(),currentItem.getRightValue());
    } 
  }

  public final void onTrimEnd() {
    MediaItem item=getClipViewModel().getCurrentItem().getValue();
    if (item == null)
      return;
    MusicPlayer player=this.player;
    if (player == null)
      return;
    // A position of 0 is treated as the end of the media, so set-end with a fresh player uses the
    // player's full duration.
    long pos=player.getPosition();
    if (pos == 0L)
      pos = player.getDuration();
    // The new end never falls below the start, and the remaining span must be at least 1000 ms,
    // otherwise a toast is shown and nothing changes.
    long newEnd=Math.max(item.getStartTime(),pos);
    if (newEnd - item.getStartTime() < 1000L) {
      Toast.makeText(requireContext(),StringRes.clip_too_short,0).show();
    } else {
      item.setEndTime(newEnd);
      TimelineEditorBinding timelineEditorBinding=this.binding;
      if (timelineEditorBinding != null) {
        timelineEditorBinding.timeLabel.setText(item.getClipDurationText());
        timelineEditorBinding.endStepView.setRange(0L,item.getEndTime() - 1000L);
        timelineEditorBinding.startStepView.postSeek(item.getEndTime(),false);
        timelineEditorBinding.rangeView.setRange((float)item.getStartTime(),(float)item.getEndTime(),false);
        timelineEditorBinding.infoLabel.setText(FloatFormat.formatSeconds(item.getLeftValue()) + "/" + FloatFormat.formatSeconds(item.getRightValue()));
      } 
      // While playing, moving the end restarts playback from the clip start.
      if (this.isPlaying)
        player.seekTo2(item.getStartTime());
      player.fadeIn(item.getStartTime(),item.getLeftValue());
      player.fadeOut(item.getEndTime(),item.getRightValue());
    } 
  }

  /**
   * Copies the edited working item into the shared selected item, if both exist. Until this runs,
   * edits touch only the copy held by the ThumbnailViewModel.
   */
  private final boolean applyClipChange() {
    MediaItem current = getClipViewModel().getCurrentItem().getValue();
    if (current != null) {
      MediaItem selected = getSharedViewModel().getSelectedLiveData().getValue();
      if (selected != null)
        selected.copyFrom(current);
    } 
    return true;
  }

  public final void showExportDialog() {
    if (!applyClipChange())
      return;
    // For tool type 12801, a name dialog appears first. For other tools, the permission flow runs
    // directly and ends with the discard-and-exit callback.
    if (getSharedViewModel().getToolType() == 12801) {
      ThumbnailViewModel thumbnailViewModel = getClipViewModel();
      EditorViewModel editorViewModel = getSharedViewModel();
      MediaItem mediaItem = getClipViewModel().getCurrentItem().getValue();
      Context context = requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
      NameEditDialog.Callback callback = new NameEditDialog.Callback() {
          @Override
          public void onCancel() {}
          
          @Override
          public void onConfirm(String title) {
            Intrinsics.checkNotNullParameter(title, "title");
            List listOrNull=AudioClipFragment.sharedViewModelOf(AudioClipFragment.this).getMediaItems().getValue();
            // Saving needs a non-empty media list in the EditorViewModel. A null or empty list
            // shows a short toast instead.
            if (((listOrNull != null) ? listOrNull.size() : 0) > 0) {
              FragmentActivity activity=AudioClipFragment.this.getActivity();
              if (activity != null) {
                AudioClipFragment audioClipFragment=AudioClipFragment.this;
                PermissionRequester dialogState = AudioClipFragment.clipViewModelOf(audioClipFragment).getPermissionsFlow();
                Lifecycle lifecycle = audioClipFragment.getLifecycle();
                MediaPermissionHelper.requestPermissionsFlow(activity, dialogState, new SaveAndExitCallback(audioClipFragment, title, lifecycle), MediaConfig.INSTANCE.getPermissions(), true);
              } 
            } else {
              Toast.makeText(AudioClipFragment.this.requireContext(), AudioClipFragment.this.getString(StringRes.empty_list_format, AudioClipFragment.this.getString(StringRes.empty_list_subject)), Toast.LENGTH_SHORT).show();
            } 
          }
        };
      // The dialog is stored in the ThumbnailViewModel, so onStop can cancel it.
      thumbnailViewModel.setDialog(new NameEditDialog(editorViewModel, mediaItem, context, callback));
      Dialog dialog = getClipViewModel().getDialog();
      Intrinsics.checkNotNull(dialog);
      dialog.show();
    } else {
      FragmentActivity activity = requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
      PermissionRequester dialogState = getClipViewModel().getPermissionsFlow();
      Lifecycle lifecycle = getLifecycle();
      MediaPermissionHelper.requestPermissionsFlow(activity, dialogState, new DiscardAndExitCallback(this, lifecycle), MediaConfig.INSTANCE.getPermissions(), true);
    } 
  }

  public final void showRangeDialog() {
    MediaItem mediaItem = getClipViewModel().getCurrentItem().getValue();
    if (mediaItem == null)
      return; 
    ThumbnailViewModel thumbnailViewModel = getClipViewModel();
    Context context = requireContext();
    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
    float leftValue = mediaItem.getLeftValue();
    float rightValue = mediaItem.getRightValue();
    // The item's max span is divided by 1000 before it is passed to the dialog. A span of 15000
    // becomes 15.0.
    float minRange = mediaItem.getMaxSpan() / 1000.0F;
    MusicStoreDialog.Listener listener = new MusicStoreDialog.Listener() {
        @Override
        public void onChanged(float leftValue, float rightValue) {}
        
        @Override
        public void onConfirm(float leftValue, float rightValue) {
          MediaItem current = AudioClipFragment.clipViewModelOf(AudioClipFragment.this).getCurrentItem().getValue();
          if (current != null) {
            AudioClipFragment audioClipFragment = AudioClipFragment.this;
            current.setLeftValue(leftValue);
            current.setRightValue(rightValue);
            TimelineEditorBinding timelineEditorBinding = AudioClipFragment.bindingOf(audioClipFragment);
            if (timelineEditorBinding != null) {
              TextView textView = timelineEditorBinding.infoLabel;
              if (textView != null)
                textView.setText(FloatFormat.formatSeconds(current.getLeftValue()) + '/' + FloatFormat.formatSeconds(current.getRightValue())); 
            } 
            MusicPlayer musicPlayer = AudioClipFragment.playerOf(audioClipFragment);
            if (musicPlayer != null) {
              musicPlayer.fadeIn(current.getStartTime(), current.getLeftValue());
              musicPlayer.fadeOut(current.getEndTime(), current.getRightValue());
            } 
          } 
          // The dialog reference is cleared on both confirm and cancel.
          AudioClipFragment.clipViewModelOf(AudioClipFragment.this).setDialog(null);
        }
        
        @Override
        public void onCancel() {
          AudioClipFragment.clipViewModelOf(AudioClipFragment.this).setDialog(null);
        }
      };
    thumbnailViewModel.setDialog(new MusicStoreDialog(context, leftValue, rightValue, minRange, listener));
    Dialog dialog = getClipViewModel().getDialog();
    Intrinsics.checkNotNull(dialog);
    dialog.show();
  }

  public final void showVolumeDialog() {
    MediaItem mediaItem = getClipViewModel().getCurrentItem().getValue();
    if (mediaItem == null)
      return; 
    ThumbnailViewModel thumbnailViewModel = getClipViewModel();
    Context context = requireContext();
    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
    float volume = mediaItem.getVolume();
    PercentDialog.PercentDialogListener listener = new PercentDialog.PercentDialogListener() {
        @Override
        public void onPercentChanged(float value) {
          MusicPlayer musicPlayer = AudioClipFragment.playerOf(AudioClipFragment.this);
          if (musicPlayer != null)
            musicPlayer.setVolume(value); 
        }
        
        @Override
        public void onConfirm(float value) {
          MediaItem current = AudioClipFragment.clipViewModelOf(AudioClipFragment.this).getCurrentItem().getValue();
          if (current != null)
            current.setVolume(value); 
          TimelineEditorBinding timelineEditorBinding = AudioClipFragment.bindingOf(AudioClipFragment.this);
          if (timelineEditorBinding != null) {
            TextView textView = timelineEditorBinding.hintLabel;
            if (textView != null)
              textView.setText(FloatFormat.formatVolume(value)); 
          } 
          AudioClipFragment.clipViewModelOf(AudioClipFragment.this).setDialog(null);
        }
        
        // Cancelling restores the player volume and the label from the item's stored volume,
        // undoing the live preview.
        @Override
        public void onCancel() {
          MediaItem current = AudioClipFragment.clipViewModelOf(AudioClipFragment.this).getCurrentItem().getValue();
          if (current != null) {
            MusicPlayer musicPlayer = AudioClipFragment.playerOf(AudioClipFragment.this);
            if (musicPlayer != null)
              musicPlayer.setVolume(current.getVolume()); 
            TimelineEditorBinding timelineEditorBinding = AudioClipFragment.bindingOf(AudioClipFragment.this);
            if (timelineEditorBinding != null) {
              TextView textView = timelineEditorBinding.hintLabel;
              if (textView != null)
                textView.setText(FloatFormat.formatVolume(current.getVolume())); 
            } 
          } 
          AudioClipFragment.clipViewModelOf(AudioClipFragment.this).setDialog(null);
        }
      };
    thumbnailViewModel.setDialog(new PercentDialog(context, volume, listener));
    Dialog dialog = getClipViewModel().getDialog();
    Intrinsics.checkNotNull(dialog);
    dialog.show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The permission launcher is created during onCreate and kept in the ThumbnailViewModel for
    // the later back and save flows.
    getClipViewModel().setPermissionsFlow(PermissionLauncherFactory.create(this));
    // For tool type 12801 on a fresh start with a non-empty media list, the first item becomes the
    // selection and a copy of it becomes the working item. Otherwise, an existing selection
    // replaces the media list with a single-element list holding it.
    if (getSharedViewModel().getToolType() == 12801) {
      if (savedInstanceState == null) {
        Collection mediaItems = getSharedViewModel().getMediaItems().getValue();
        if (mediaItems != null && !mediaItems.isEmpty()) {
          MutableLiveData selectedLiveData = getSharedViewModel().getSelectedLiveData();
          List list = getSharedViewModel().getMediaItems().getValue();
          selectedLiveData.setValue((list != null) ? (MediaItem)list.get(0) : null);
          MutableLiveData currentItem = getClipViewModel().getCurrentItem();
          MediaItem mediaItem = getSharedViewModel().getSelectedLiveData().getValue();
          // A copy is used, so edits stay off the shared item until applyClipChange.
          currentItem.setValue((mediaItem != null) ? mediaItem.copy() : null);
          return;
        } 
      } 
      if (getSharedViewModel().getSelectedLiveData().getValue() != null) {
        MutableLiveData mediaItemsLiveData = getSharedViewModel().getMediaItems();
        Object[] items = new MediaItem[1];
        Object selected = getSharedViewModel().getSelectedLiveData().getValue();
        Intrinsics.checkNotNull(selected);
        items[0] = selected;
        mediaItemsLiveData.setValue(CollectionsKt.mutableListOf(items));
        MutableLiveData currentItem = getClipViewModel().getCurrentItem();
        MediaItem mediaItem = getSharedViewModel().getSelectedLiveData().getValue();
        currentItem.setValue((mediaItem != null) ? mediaItem.copy() : null);
      } 
    } else {
      MediaItem selected = getSharedViewModel().getSelectedLiveData().getValue();
      if (selected != null)
        getClipViewModel().getCurrentItem().setValue(selected.copy()); 
    } 
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // Reset for each new view, so thumbnails load again and the save action waits for them.
    this.previewHintShown = false;
    TimelineEditorBinding viewBinding = TimelineEditorBinding.inflate(inflater, container, false);
    viewBinding.setViewModel(getClipViewModel());
    viewBinding.setLifecycleOwner(getViewLifecycleOwner());
    viewBinding.setClickListener(this);
    Toolbar toolbar = viewBinding.toolbar;
    toolbar.setActivated(true);
    MediaItem selected = getClipViewModel().getCurrentItem().getValue();
    String title = (selected != null) ? selected.getTitle() : null;
    // When the current item has no title, the title is chosen from the tool type: 12800, 12802 and
    // 12803 have their own strings, and any other value uses the default one.
    if (title == null)
      switch (getSharedViewModel().getToolType()) {
        case 12800:
          title = getString(StringRes.tool_title_12800);
          break;
        case 12802:
          title = getString(StringRes.tool_title_12802);
          break;
        case 12803:
          title = getString(StringRes.tool_title_12803);
          break;
        default:
          title = getString(StringRes.tool_title_default);
          break;
      }  
    viewBinding.saveLabel.setText(title);
    viewBinding.saveLabel.setSelected(true);
    viewBinding.toolbar.setNavigationOnClickListener(v -> onNavigationClick(this, v));
    viewBinding.toolbar.setOnMenuItemClickListener((Toolbar.OnMenuItemClickListener)this);
    MenuItem saveMenuItem = viewBinding.toolbar.getMenu().findItem(IdRes.menu_save);
    if (saveMenuItem != null) {
      LiveData loading = getClipViewModel().getLoading();
      LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
      // The save icon is refreshed on every loading-flag change for as long as the view lifecycle
      // lasts.
      Function1<Object, Unit> iconUpdater = value -> updateSaveMenuIcon(saveMenuItem, this, (Boolean)value);
      loading.observe(lifecycleOwner, new LiveDataObserver(iconUpdater));
    } 
    // endStepView edits the clip start. When paused with the playhead before the new start, the
    // player jumps to the new start, and fades are always re-applied.
    viewBinding.endStepView.setListener(new CTimeStepView.TimeChangeListener() {
          @Override
          public void onTimeChanged(long time) {
            MediaItem clip = AudioClipFragment.clipViewModelOf(AudioClipFragment.this).getCurrentItem().getValue();
            if (clip == null)
              return;
            AudioClipFragment fragment = AudioClipFragment.this;
            clip.setStartTime(time);
            viewBinding.timeLabel.setText(clip.getClipDurationText());
            viewBinding.startStepView.setRange(clip.getStartTime() + 1000L, clip.getDuration());
            viewBinding.startStepView.postSeek(clip.getEndTime(), false);
            viewBinding.infoLabel.setText(FloatFormat.formatSeconds(clip.getLeftValue()) + "/" + FloatFormat.formatSeconds(clip.getRightValue()));
            viewBinding.rangeView.setRange((float)clip.getStartTime(), (float)clip.getEndTime(), false);
            MusicPlayer player = AudioClipFragment.playerOf(fragment);
            if (player != null) {
              if (!AudioClipFragment.isPlayingOf(fragment) && player.getPosition() < time)
                player.seekTo2(time); 
              player.fadeIn(clip.getStartTime(), clip.getLeftValue());
              player.fadeOut(clip.getEndTime(), clip.getRightValue());
            } 
          }
        });
    // startStepView edits the clip end. When paused with the playhead past the new end, the player
    // jumps to the new end.
    viewBinding.startStepView.setListener(new CTimeStepView.TimeChangeListener() {
          @Override
          public void onTimeChanged(long time) {
            MediaItem clip = AudioClipFragment.clipViewModelOf(AudioClipFragment.this).getCurrentItem().getValue();
            if (clip == null)
              return;
            AudioClipFragment fragment = AudioClipFragment.this;
            clip.setEndTime(time);
            viewBinding.timeLabel.setText(clip.getClipDurationText());
            viewBinding.endStepView.setRange(0L, clip.getEndTime() - 1000L);
            viewBinding.endStepView.postSeek(clip.getStartTime(), false);
            viewBinding.infoLabel.setText(FloatFormat.formatSeconds(clip.getLeftValue()) + "/" + FloatFormat.formatSeconds(clip.getRightValue()));
            viewBinding.rangeView.setRange((float)clip.getStartTime(), (float)clip.getEndTime(), false);
            MusicPlayer player = AudioClipFragment.playerOf(fragment);
            if (player != null) {
              if (!AudioClipFragment.isPlayingOf(fragment) && player.getPosition() > time)
                player.seekTo2(time); 
              player.fadeIn(clip.getStartTime(), clip.getLeftValue());
              player.fadeOut(clip.getEndTime(), clip.getRightValue());
            } 
          }
        });
    LiveData currentItem = getClipViewModel().getCurrentItem();
    LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
    // Every current-item change reruns updateClipUi with this binding, which also reloads the
    // player.
    Function1<Object, Unit> clipUpdater = value -> onCurrentItemChanged(viewBinding, this, (MediaItem)value);
    currentItem.observe(lifecycleOwner, new LiveDataObserver(clipUpdater));
    // For audio tools, a missing selection is observed so that a later selection becomes the
    // working copy. A selection that differs (by equals) from the working item is copied in now.
    if (getSharedViewModel().isAudioTool()) {
      if (getSharedViewModel().getSelectedLiveData().getValue() == null) {
        LiveData selectedLiveData = getSharedViewModel().getSelectedLiveData();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Function1<Object, Unit> selectionUpdater = value -> onSelectedItemChanged(this, (MediaItem)value);
        selectedLiveData.observe(viewLifecycleOwner, new LiveDataObserver(selectionUpdater));
      } else if (!Intrinsics.areEqual(getSharedViewModel().getSelectedLiveData().getValue(), getClipViewModel().getCurrentItem().getValue())) {
        MutableLiveData currentLiveData = getClipViewModel().getCurrentItem();
        MediaItem mediaItem = getSharedViewModel().getSelectedLiveData().getValue();
        currentLiveData.setValue((mediaItem != null) ? mediaItem.copy() : null);
      }  
    }
    viewBinding.rangeView.setRangeDraggingChangeListener(this);
    // The binding is assigned only after all listeners and observers are set up.
    this.binding = viewBinding;
    Intrinsics.checkNotNull(viewBinding);
    View view = viewBinding.getRoot();
    Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
    return view;
  }

  /**
   * Rapid repeated taps are ignored through ClickUtils before the back handling runs.
   */
  public static final void onNavigationClick(AudioClipFragment fragment, View view) {
    if (ClickUtils.isFastClick(view))
      return; 
    fragment.onBackPressed();
  }

  public static final Unit updateSaveMenuIcon(MenuItem saveMenuItem, AudioClipFragment fragment, Boolean loading) {
    // The save icon shows as enabled only after the thumbnail load has started and while loading
    // is not true.
    saveMenuItem.setIcon((fragment.previewHintShown && !loading.booleanValue()) ? DrawableRes.ic_save_enabled : DrawableRes.ic_save_disabled);
    return Unit.INSTANCE;
  }

  public static final Unit onCurrentItemChanged(TimelineEditorBinding viewBinding, AudioClipFragment fragment, MediaItem item) {
    // A null current item throws here, so the working item must not be set to null while the view
    // observes it.
    Intrinsics.checkNotNull(item);
    updateClipUi(viewBinding, fragment, item);
    return Unit.INSTANCE;
  }

  public static final Unit onSelectedItemChanged(AudioClipFragment fragment, MediaItem item) {
    // The selection observer copies each new selection into the working item. A null selection
    // would fail on copy.
    fragment.getClipViewModel().getCurrentItem().setValue(item.copy());
    return Unit.INSTANCE;
  }

  @Override
  public void onClick(View view) {
    Integer id = null;
    if (ClickUtils.isFastClick(view))
      return; 
    if (view != null)
      id = view.getId();
    if (id != null && id.intValue() == IdRes.volume_button) {
      showVolumeDialog();
    } else if (id != null && id.intValue() == IdRes.fade_button) {
      showRangeDialog();
    } else if (id != null && id.intValue() == IdRes.play_button) {
      // Play resumes from the current position if it lies within 200 ms before the start and
      // before the end. Otherwise it seeks to the start. With start 5000 and end 20000, position
      // 4900 resumes there, and 25000 is capped to 20000 and seeks to 5000.
      if (!this.isPlaying) {
        MediaItem currentClip = getClipViewModel().getCurrentItem().getValue();
        if (currentClip != null) {
          MusicPlayer musicPlayer = this.player;
          if (musicPlayer != null) {
            long playerProgress = musicPlayer.getPosition();
            long seekTo = Math.min(currentClip.getEndTime(), playerProgress);
            if (seekTo < currentClip.getStartTime() - 200L || seekTo >= currentClip.getEndTime())
              musicPlayer.seekTo2(currentClip.getStartTime());
            musicPlayer.onResume();
          } 
        } 
      } else {
        MusicPlayer musicPlayer = this.player;
        if (musicPlayer != null)
          musicPlayer.onPause();
      } 
    } else if (id != null && id.intValue() == IdRes.replay_button) {
      MediaItem currentClip = getClipViewModel().getCurrentItem().getValue();
      if (currentClip != null) {
        MusicPlayer musicPlayer = this.player;
        if (musicPlayer != null) {
          musicPlayer.seekTo2(currentClip.getStartTime());
          musicPlayer.onResume();
        } 
      } 
    } else if (id != null && id.intValue() == IdRes.reset_button) {
      MediaItem selected = getSharedViewModel().getSelectedLiveData().getValue();
      if (selected != null)
        getClipViewModel().getCurrentItem().setValue(selected.copy()); 
    } else if (id != null && id.intValue() == IdRes.set_start_button) {
      onTrimStart();
    } else if (id != null && id.intValue() == IdRes.set_end_button) {
      onTrimEnd(); 
    } 
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    Integer id;
    if (menuItem != null) {
      id = menuItem.getItemId();
    } else {
      id = null;
    } 
    // Save works only after the thumbnail load has started and while not loading. Every menu click
    // is consumed, because the method always returns true.
    if (id != null && id.intValue() == IdRes.menu_save) {
      if (this.previewHintShown && !Intrinsics.areEqual(getClipViewModel().getLoading().getValue(), Boolean.TRUE)) {
        showExportDialog();
      } else {
        Toast.makeText(getContext(), StringRes.not_ready, Toast.LENGTH_SHORT).show();
      }  
    }
    return true;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The player is released with the view, and the binding is cleared so that late callbacks see
    // null.
    releasePlayer();
    this.binding=null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.i("AudioClipFragment", " onDestroy ");
  }

  /**
   * Static accessors used by the anonymous listeners and the callback classes to reach the view
   * models, binding, player and play state.
   */
  public static final EditorViewModel sharedViewModelOf(AudioClipFragment fragment) {
    return fragment.getSharedViewModel();
  }

  public static final ThumbnailViewModel clipViewModelOf(AudioClipFragment fragment) {
    return fragment.getClipViewModel();
  }

  public static final TimelineEditorBinding bindingOf(AudioClipFragment fragment) {
    return fragment.binding;
  }

  public static final MusicPlayer playerOf(AudioClipFragment fragment) {
    return fragment.player;
  }

  public static final boolean isPlayingOf(AudioClipFragment fragment) {
    return fragment.isPlaying;
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public Companion() {}
  }
}
