/*
 * Shared state for a media editing screen: the working list of media items, per-item settings,
 * output format choices keyed by an integer tool id, and four ad slots. Volume, speed, frame rate
 * and gain are held in LiveData whose permanent observers, registered in the constructor, push
 * each new value onto the items in mediaItems; speed and frame rate go to video items only.
 * applyStateToItem copies the current values onto a single item. toolType drives minimum
 * selection, output format, output folder and permissions. Ad containers are attached by setters,
 * shown and loaded through showAdForType, and torn down by releaseAds, which onCleared calls after
 * resetState.
 */
package app.feature.ui;

import app.media.MediaItem;

import util.ClipUtils;

import util.ToolLabels;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import app.media.VideoItem;

import app.media.cache.MediaConfig;
import app.media2.MediaSaveAction;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import net.fenvaro.android.xmlparser.utils.AdsUtils;

import s2.e_2;


public class EditorViewModel extends AndroidViewModel {

    /**
     * Holds no members and no state.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The working list, read by every apply* method and by resetSelection; each new value also
     * recomputes mediaCountLiveData.
     */
    public final MutableLiveData<List<MediaItem>> mediaItems = new MutableLiveData<>(new ArrayList<>());

    /**
     * Each lazy creates its list or holder on first access through its getter below; both plain
     * lists start empty and are mutated in place, never replaced.
     */
    public final Lazy selectedMediaListLazy = LazyKt.lazy(EditorViewModel::createEmptyList);
    public final Lazy mediaListLiveDataLazy = LazyKt.lazy(EditorViewModel::createMediaListLiveData);
    public final Lazy pendingMediaLiveDataLazy = LazyKt.lazy(EditorViewModel::createPendingMediaLiveData);
    public final Lazy pendingMediaListLazy = LazyKt.lazy(EditorViewModel::createEmptyList);

    public MutableLiveData<Integer> progressLiveData;
    /**
     * Each change to these setting holders is pushed onto mediaItems by the matching apply*
     * observer; unlike selectedLiveData, these holders are final and never replaced.
     */
    public final MutableLiveData<Float> speedLiveData;
    public final MutableLiveData<Integer> frameRateLiveData;
    public final MutableLiveData<Float> volumeLiveData;
    public final MutableLiveData<Float> gainLiveData;
    /**
     * Derived by Transformations.map from mediaItems: the size of the current list, or 0 when the
     * value is null.
     */
    public final LiveData<Integer> mediaCountLiveData;
    /**
     * Null until setOutputFormat is called; no other method here writes it.
     */
    public String outputFormat;
    /**
     * Gate for showAdForType: when false, that method returns without touching containers or load
     * states.
     */
    public boolean isEditorEnabled;


    /**
     * Holder for the picked item; resetState swaps in a new instance, so callers must fetch it
     * again through getSelectedLiveData afterwards.
     */
    public MutableLiveData<MediaItem> selectedLiveData = new MutableLiveData<>();
    /**
     * -1 means no selection, and resetState writes -1 back.
     */
    public int selectedIndex = -1;
    /**
     * Starts at 12545, which getToolTitle labels VideoCutter; most methods below switch on this
     * value.
     */
    public int toolType = 12545;
    public boolean isScanStarted;
    /**
     * Each ad container stays null until its setter attaches one; every ad method checks for null
     * before use, and releaseAds sets them back to null.
     */
    public ViewGroup bannerAdContainer;
    public ViewGroup interstitialAdContainer;
    public ViewGroup nativeAdContainer;
    public ViewGroup mediumAdContainer;
    /**
     * Per-slot load state: showAdForType starts a load only from 0, and releaseAds removes only
     * slots whose state is not 0.
     */
    public int nativeAdLoadState;
    public int interstitialAdLoadState;
    public int bannerAdLoadState;
    public int mediumAdLoadState;
    /**
     * Counts showAlternatingAd calls and decides whether ad type 3 or 2 is shown.
     */
    public int switchCount;
    public long timeStamp = -1L;
    /**
     * Per-group default formats; setOutputFormatForTool overwrites them after a list check,
     * getOutputFormatByAction reads them, and the constructor and resetState both write these same
     * literals back.
     */
    public String defaultAudioFormat = "mp3";
    public String defaultVideoFormat = "mp4";
    public String defaultGifFormat = "gif";
    public boolean needStartHome;
    public boolean standalone;

    /**
     * Shared factory for both lazily built plain lists; each call returns a fresh list, so the two
     * lists never alias.
     */
    private static List<MediaItem> createEmptyList() {
        return new ArrayList<>();
    }

    /**
     * Each holder factory starts with its own empty list, so getValue() is non-null until someone
     * sets null.
     */
    private static MutableLiveData<List<MediaItem>> createMediaListLiveData() {
        return new MutableLiveData<List<MediaItem>>(new ArrayList<MediaItem>());
    }

    private static MutableLiveData<List<MediaItem>> createPendingMediaLiveData() {
        return new MutableLiveData<List<MediaItem>>(new ArrayList<MediaItem>());
    }

    /**
     * Must run on the main thread, because observeForever asserts it; the observers registered
     * here are never removed.
     */
    public EditorViewModel(Application application) {
        super(application);
        // map computes only while its result has an active observer; the observeForever below
        // keeps it active, so the count follows every mediaItems change.
        LiveData data = Transformations.map(this.mediaItems, EditorViewModel::countItems);
        Function1 updater = value -> {
            onMediaCountChanged((Integer) value);
            return Unit.INSTANCE;
        };
        data.observeForever(new FunctionObserver(updater));
        this.mediaCountLiveData = data;
        this.progressLiveData = new MutableLiveData<Integer>(0);
        // Volume 1.0, speed 1.0, frame rate 30 and gain 1.0 are the values resetState restores;
        // progress is not reset there.
        MutableLiveData volume = new MutableLiveData<Float>(1.0F);
        Function1 volumeUpdater = value -> {
            applyVolume(this, (Float) value);
            return Unit.INSTANCE;
        };
        // observeForever delivers the current value at once, so each apply* runs here over the
        // still-empty initial list and changes nothing.
        volume.observeForever(new FunctionObserver(volumeUpdater));
        this.volumeLiveData = volume;
        MutableLiveData speed = new MutableLiveData<Float>(1.0F);
        Function1 speedUpdater = value -> {
            applyScale(this, (Float) value);
            return Unit.INSTANCE;
        };
        speed.observeForever(new FunctionObserver(speedUpdater));
        this.speedLiveData = speed;
        MutableLiveData frameRate = new MutableLiveData<Integer>(30);
        Function1 frameRateUpdater = value -> {
            applyFrameRate(this, (Integer) value);
            return Unit.INSTANCE;
        };
        frameRate.observeForever(new FunctionObserver(frameRateUpdater));
        this.frameRateLiveData = frameRate;
        MutableLiveData gain = new MutableLiveData<Float>(1.0F);
        Function1 gainUpdater = value -> {
            applyGain(this, (Float) value);
            return Unit.INSTANCE;
        };
        gain.observeForever(new FunctionObserver(gainUpdater));
        this.gainLiveData = gain;
        this.defaultAudioFormat = "mp3";
        this.defaultVideoFormat = "mp4";
        this.defaultGifFormat = "gif";
        this.isEditorEnabled = true;
    }

    /**
     * Mapping function for mediaCountLiveData; a null list counts as 0.
     */
    private static int countItems(List list) {
        return list != null ? list.size() : 0;
    }

    /**
     * Receives every count change but only returns Unit.INSTANCE.
     */
    private static Unit onMediaCountChanged(Integer count) {
        return Unit.INSTANCE;
    }

    /**
     * Sets the gain on every item, audio or video, in the list held right now; items added later
     * get a value only through applyStateToItem or the next change.
     */
    private static Unit applyGain(EditorViewModel viewModel, Float value) {
        List<MediaItem> items = viewModel.mediaItems.getValue();
        if (items != null) {
            for (MediaItem item : items) {
                item.setGain(value);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Only VideoItem entries take a frame rate and other items are skipped; a null list makes this
     * a no-op.
     */
    private static Unit applyFrameRate(EditorViewModel viewModel, Integer rate) {
        List<MediaItem> items = viewModel.mediaItems.getValue();
        if (items != null) {
            for (MediaItem item : items) {
                if (item instanceof VideoItem) {
                    ((VideoItem) item).setFrameRate(rate);
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Like applyGain, reaches every item regardless of type.
     */
    private static Unit applyVolume(EditorViewModel viewModel, Float volume) {
        List<MediaItem> items = viewModel.mediaItems.getValue();
        if (items != null) {
            for (MediaItem item : items) {
                item.setVolume(volume);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Speed is applied as setScale on VideoItem entries only; for example, speed 2.0 sets scale
     * 2.0 on each video item and leaves audio items untouched.
     */
    private static Unit applyScale(EditorViewModel viewModel, Float scale) {
        List<MediaItem> items = viewModel.mediaItems.getValue();
        if (items != null) {
            for (MediaItem item : items) {
                if (item instanceof VideoItem) {
                    ((VideoItem) item).setScale(scale);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public final MutableLiveData<List<MediaItem>> getMediaItems() {
        return this.mediaItems;
    }

    public final boolean isEditorEnabled() {
        return this.isEditorEnabled;
    }

    public final LiveData<Integer> getMediaCountLiveData() {
        return this.mediaCountLiveData;
    }

    public final MutableLiveData<Integer> getProgressLiveData() {
        return this.progressLiveData;
    }

    public final MutableLiveData<Integer> getFrameRateLiveData() {
        return this.frameRateLiveData;
    }

    public final MutableLiveData<Float> getVolumeLiveData() {
        return this.volumeLiveData;
    }

    public final MutableLiveData<Float> getSpeedLiveData() {
        return this.speedLiveData;
    }

    public final MutableLiveData<Float> getGainLiveData() {
        return this.gainLiveData;
    }

    public final int getToolType() {
        return this.toolType;
    }

    public final void setToolType(int value) {
        this.toolType = value;
    }

    // Audio tool ids have the 0x200 bit set
    public final boolean isAudioTool() {
        // Example: 12800 is 0x3200, so the bit is set and the result is true; 12545 is 0x3101, so
        // the bit is clear and the result is false.
        return (this.toolType & 0x200) != 0;
    }

    public final boolean needStartHome() {
        return this.needStartHome;
    }

    public final void setNeedStartHome(boolean value) {
        this.needStartHome = value;
    }

    public final String getOutputFormat() {
        return this.outputFormat;
    }

    public final boolean isStandalone() {
        return this.standalone;
    }

    public final void setOutputFormat(String value) {
        this.outputFormat = value;
    }

    public final void setStandalone(boolean value) {
        this.standalone = value;
    }

    public final boolean isScanStarted() {
        return this.isScanStarted;
    }

    public final void setScanStarted(boolean value) {
        this.isScanStarted = value;
    }

    /**
     * The fewest items the picker takes: 2 for the merger and mixer (12802, 12803), 1 for every
     * other id.
     */
    public final int getMinSelection() {
        return (toolType == 12803
                || toolType == 12802) ? 2 : 1;
    }

    /**
     * Restores lists, formats, selection and settings to their constructed values; toolType,
     * outputFormat, the start-home flag and ad fields keep their current values.
     */
    public final void resetState() {
        ClipUtils.clear(this, this.mediaItems);
        ClipUtils.clear(this, getPendingMediaLiveData());
        ClipUtils.clear(this, getMediaListLiveData());
        this.defaultAudioFormat = "mp3";
        this.defaultVideoFormat = "mp4";
        this.defaultGifFormat = "gif";
        this.selectedIndex = -1;
        this.selectedLiveData = new MutableLiveData<MediaItem>();
        // setValue notifies the apply* observers synchronously, so these four calls act on
        // mediaItems as it stands after the clears above.
        this.volumeLiveData.setValue(1.0F);
        this.speedLiveData.setValue(1.0F);
        this.frameRateLiveData.setValue(30);
        this.gainLiveData.setValue(1.0F);
    }

    // Called when the view model is cleared
    @Override
    protected void onCleared() {
        super.onCleared();
        // Clears lists and settings first, then removes any loaded ads and drops the container
        // references.
        resetState();
        releaseAds();
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int value) {
        this.selectedIndex = value;
    }

    public final List<MediaItem> getSelectedMediaList() {
        // These casts hold because each lazy factory above yields exactly the type its getter
        // casts to.
        return (List<MediaItem>) this.selectedMediaListLazy.getValue();
    }

    public final MutableLiveData<List<MediaItem>> getMediaListLiveData() {
        return (MutableLiveData<List<MediaItem>>) this.mediaListLiveDataLazy.getValue();
    }

    public final List<MediaItem> getPendingMediaList() {
        return (List<MediaItem>) this.pendingMediaListLazy.getValue();
    }

    public final MutableLiveData<List<MediaItem>> getPendingMediaLiveData() {
        return (MutableLiveData<List<MediaItem>>) this.pendingMediaLiveDataLazy.getValue();
    }

    public final MutableLiveData<MediaItem> getSelectedLiveData() {
        return this.selectedLiveData;
    }

    /**
     * Example: with toolType 12545, a null action or one missing from MediaConfig's format list
     * yields "mp4", while a listed action is returned unchanged; 12544 and 12550 ignore the action
     * and return defaultVideoFormat.
     */
    public final String getOutputFormatByAction(String action) {
        switch (this.toolType) {
            case 12545:
            case 12546:
            case 12548:
            case 12549:
            case 12552:
            case 12553:
                if (action == null || !MediaConfig.INSTANCE.getFormatsOrDefault().contains(action)) {
                    action = "mp4";
                }
                return action;
            case 12544:
            case 12550:
                return this.defaultVideoFormat;
            // The GIF format stored by setOutputFormatForTool.
            case 12551:
                return this.defaultGifFormat;
            // Every id not listed above, audio tools included, gets defaultAudioFormat.
            default:
                return this.defaultAudioFormat;
        }
    }

    /**
     * Default-argument entry point: bit 1 of mask discards given and passes null, which then
     * resolves as in the instance method; a non-null marker throws.
     */
    public static String getOutputFormatByAction(EditorViewModel viewModel, String given, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOutPutFormatByAction");
        } else {
            if ((mask & 1) != 0) {
                given = null;
            }
            return viewModel.getOutputFormatByAction(given);
        }
    }

    /**
     * Stores action as the default for the tool's group only if that group's list contains it.
     * Returns Unit.INSTANCE on success and null on rejection, leaving the stored format unchanged.
     */
    public final Unit setOutputFormatForTool(String action) {
        // Video ids accept any entry of the general format list into defaultVideoFormat, although
        // getOutputFormatByAction reads that field back only for 12544 and 12550. 12551 checks the
        // image extension list for defaultGifFormat, and every other id checks the audio list.
        switch (toolType) {
            case 12549:
            case 12550:
            case 12544:
            case 12545:
            case 12552:
            case 12553:
            case 12548:
            case 12546:
                if (MediaConfig.INSTANCE.getFormatsOrDefault().contains(action)) {
                    defaultVideoFormat = action;
                    return Unit.INSTANCE;
                }
                break;
            case 12551:
                if (MediaConfig.INSTANCE.getImageExtensionList().contains(action)) {
                    defaultGifFormat = action;
                    return Unit.INSTANCE;
                }
                break;
            default:
                if (MediaConfig.INSTANCE.getAudioExtensionList().contains(action)) {
                    defaultAudioFormat = action;
                    return Unit.INSTANCE;
                }
                break;
        }

        // A rejected format reaches here through its case's break.
        return null;
    }

    /**
     * The permissions from MediaConfig that the tool needs, chosen by the toolType argument rather
     * than this.toolType.
     */
    public final String[] getPermissionsForTool(Context context, int toolType) {
        Intrinsics.checkNotNullParameter(context, "context");
        // 12804 is tested first because 12804 (0x3204) has the 0x200 bit and would otherwise get
        // getPermissions(). For example, 12801 (0x3201) gets getPermissions(), and 12545 gets
        // getMediaPermissions(context).
        return toolType == 12804
                ? MediaConfig.INSTANCE.getRequiredPermissions(context)
                : (toolType & 0x200) != 0 ? MediaConfig.INSTANCE.getPermissions()
                : MediaConfig.INSTANCE.getMediaPermissions(context);
    }

    /**
     * Rebuilds pendingMediaList as a snapshot of the pending holder's current list, sharing the
     * same item objects rather than copying them; a null value leaves the list empty.
     */
    public final void refreshSelection() {
        List<MediaItem> selection = getPendingMediaList();
        selection.clear();
        List<MediaItem> pending = getPendingMediaLiveData().getValue();
        if (pending != null) {
            for (MediaItem item : pending) {
                selection.add(item);
            }
        }
    }

    /**
     * Also clears isScanStarted. Fills selectedMediaList with item.copy() results from mediaItems,
     * numbered from 1, then empties the media list holder's list in place without setting a new
     * value.
     */
    public final void resetSelection() {
        this.isScanStarted = false;
        List<MediaItem> selection = getSelectedMediaList();
        selection.clear();
        List<MediaItem> current = this.mediaItems.getValue();
        if (current != null) {
            for (MediaItem item : current) {
                // Each copy is renumbered by its position, starting at 1: three items get indices
                // 1, 2 and 3 whatever their old indices were.
                MediaItem copy = item.copy();
                copy.setIndex(selection.size() + 1);
                selection.add(copy);
            }
        }
        // Because the list is emptied in place and no setValue is called, observers of the media
        // list holder are not notified.
        List<MediaItem> list = getMediaListLiveData().getValue();
        if (list != null) {
            list.clear();
        }
    }

    // Ad load states: 0 idle, 1 loading, 2 loaded
    private static void setNativeAdLoadState(EditorViewModel viewModel, int state) {
        // The anonymous ad callbacks in showAdForType write slot states through these static
        // setters.
        viewModel.nativeAdLoadState = state;
    }

    private static void setInterstitialAdLoadState(EditorViewModel viewModel, int state) {
        viewModel.interstitialAdLoadState = state;
    }

    private static void setBannerAdLoadState(EditorViewModel viewModel, int state) {
        viewModel.bannerAdLoadState = state;
    }

    private static void setMediumAdLoadState(EditorViewModel viewModel, int state) {
        viewModel.mediumAdLoadState = state;
    }

    /**
     * Attaching a container loads nothing; showAdForType starts the load on demand.
     */
    public final void setNativeAdContainer(ViewGroup view) {
        this.nativeAdContainer = view;
    }

    public final void setInterstitialAdContainer(ViewGroup view) {
        this.interstitialAdContainer = view;
    }

    public final void setBannerAdContainer(ViewGroup view) {
        this.bannerAdContainer = view;
    }

    public final void setMediumAdContainer(ViewGroup view) {
        this.mediumAdContainer = view;
    }

    //show one of the four Ads according to the given type
    public final void showAdForType(int type, boolean show) {
        // With the editor disabled, neither visibility nor any load state changes.
        if (!isEditorEnabled) {
            return;
        }

        // Exactly one container, the one matching type (0 medium, 1 banner, 2 native, 3
        // interstitial), becomes VISIBLE and the rest become GONE; a type outside 0 to 3 hides all
        // four and loads nothing.
        if (show) {
            if (mediumAdContainer != null) {
                mediumAdContainer.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            }
            if (bannerAdContainer != null) {
                bannerAdContainer.setVisibility(type == 1
                        ? View.VISIBLE : View.GONE);
            }
            if (nativeAdContainer != null) {
                nativeAdContainer.setVisibility(type == 2
                        ? View.VISIBLE : View.GONE);
            }
            if (interstitialAdContainer != null) {
                interstitialAdContainer.setVisibility(type == 3
                        ? View.VISIBLE : View.GONE);
            }
            switch (type) {
                case 0: {
                    // A load starts only from state 0 and sets 1 first, so repeated calls while
                    // loading or after loading do not request again; failure resets the state to 0
                    // so the next call retries, and success sets 2.
                    if (mediumAdLoadState == 0 && mediumAdContainer != null) {
                        mediumAdLoadState = 1;
                        AdsHelper.loadMediumAd(AdsHelper.Companion.getInstance(getApplication()),
                                mediumAdContainer.getContext(), mediumAdContainer, null, 0, false,
                                new s2.g_2() {
                                    @Override
                                    public void onAdLoaded(Object ad) {
                                        EditorViewModel.setMediumAdLoadState(EditorViewModel.this, 2);
                                    }

                                    @Override
                                    public void onAdFailed(String errorMsg) {
                                        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
                                        EditorViewModel.setMediumAdLoadState(EditorViewModel.this, 0);
                                    }
                                }, 28, null);
                    }
                    break;
                }
                case 1: {
                    // Same load guard as the medium slot.
                    if (bannerAdLoadState == 0 && bannerAdContainer != null) {
                        bannerAdLoadState = 1;
                        AdsHelper.loadBannerAd(AdsHelper.Companion.getInstance(getApplication()),
                                bannerAdContainer.getContext(), bannerAdContainer, null, 0, false, new s2.g_2() {
                                    @Override
                                    public void onAdLoaded(Object ad) {
                                        EditorViewModel.setBannerAdLoadState(EditorViewModel.this, 2);
                                    }

                                    @Override
                                    public void onAdFailed(String errorMsg) {
                                        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
                                        EditorViewModel.setBannerAdLoadState(EditorViewModel.this, 0);
                                    }
                                }, 28, null);
                    }
                    break;
                }
                case 2: {
                    // Same load guard as the medium slot.
                    if (nativeAdLoadState == 0 && nativeAdContainer != null) {
                        nativeAdLoadState = 1;
                        AdsHelper.loadNativeAd(AdsHelper.Companion.getInstance(getApplication()),
                                nativeAdContainer.getContext(), nativeAdContainer, null, 0, new e_2() {
                                    @Override
                                    public void onAdLoaded(Object ad) {
                                        EditorViewModel.setNativeAdLoadState(EditorViewModel.this, 2);
                                    }

                                    @Override
                                    public void onAdFailed(String errorMsg) {
                                        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
                                        EditorViewModel.setNativeAdLoadState(EditorViewModel.this, 0);
                                    }
                                }, 12, null);
                    }
                    break;
                }
                case 3: {
                    // Same load guard as the medium slot.
                    if (interstitialAdLoadState == 0 && interstitialAdContainer != null) {
                        interstitialAdLoadState = 1;
                        AdsHelper.loadInterstitialAd(AdsHelper.Companion.getInstance(getApplication()),
                                interstitialAdContainer.getContext(), interstitialAdContainer, null, 0, new e_2() {
                                    @Override
                                    public void onAdLoaded(Object ad) {
                                        EditorViewModel.setInterstitialAdLoadState(EditorViewModel.this, 2);
                                    }

                                    @Override
                                    public void onAdFailed(String errorMsg) {
                                        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
                                        EditorViewModel.setInterstitialAdLoadState(EditorViewModel.this, 0);
                                    }
                                }, 12, null);
                        // Only the interstitial path also looks up an owner for the container and
                        // passes it to AdsUtils.bindToLifecycle; if none is found, that step is skipped.
                        LifecycleOwner owner = ViewTreeLifecycleOwner.get(interstitialAdContainer);
                        if (owner != null) {
                            AdsUtils.bindToLifecycle(owner.getLifecycle(), interstitialAdContainer);
                        }
                    }
                    break;
                }
            }
        } else {
            // Hiding leaves load states and loaded ads in place; releaseAds removes all of them,
            // and showAlternatingAd removes only the interstitial.
            if (mediumAdContainer != null) {
                mediumAdContainer.setVisibility(View.GONE);
            }
            if (bannerAdContainer != null) {
                bannerAdContainer.setVisibility(View.GONE);
            }
            if (nativeAdContainer != null) {
                nativeAdContainer.setVisibility(View.GONE);
            }
            if (interstitialAdContainer != null) {
                interstitialAdContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Defaults when mask bits are set: bit 1 gives type 2 (native) and bit 2 gives show true; a
     * non-null marker throws.
     */
    public static void showAdForType(EditorViewModel viewModel, int given, boolean adsVisible, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: switchBottomAd");
        } else {
            if ((mask & 1) != 0) {
                given = 2;
            }
            if ((mask & 2) != 0) {
                adsVisible = true;
            }
            viewModel.showAdForType(given, adsVisible);
        }
    }

    /**
     * Alternates between interstitial (3) and native (2): switchCount 0, 1, 2, 3
     * shows 3, 2, 2, 3.
     */
    public final void showAlternatingAd(boolean show) {
        // Removal runs only when the state is not 0, which skips a slot that never started
        // loading. Forcing the state to 0 afterwards lets showAdForType(3) load a fresh
        // interstitial; when type 2 is chosen instead, the interstitial stays removed and
        // unloaded.
        if (this.interstitialAdContainer != null && this.interstitialAdLoadState != 0) {
            AdsHelper.Companion.getInstance(getApplication()).removeInterstitialAd(this.interstitialAdContainer);
        }
        this.interstitialAdLoadState = 0;

        showAdForType(switchCount % 3 == 0 ? 3 : 2, show);
        switchCount++;
    }

    /**
     * Bit 1 of mask defaults show to true; a non-null marker throws.
     */
    public static void showAlternatingAd(EditorViewModel viewModel, boolean given, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showAlternatingAd");
        } else {
            if ((mask & 1) != 0) {
                given = true;
            }

            viewModel.showAlternatingAd(given);
        }
    }

    /**
     * Settings are read at call time, and checkNotNull throws NullPointerException if any holder
     * was set to null. Example: after resetState, an audio item gets volume 1.0 and gain 1.0, and
     * a video item also gets scale 1.0 and frame rate 30.
     */
    public final void applyStateToItem(MediaItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        Float volume = this.volumeLiveData.getValue();
        Intrinsics.checkNotNull(volume);
        item.setVolume(volume.floatValue());

        Float gain = this.gainLiveData.getValue();
        Intrinsics.checkNotNull(gain);
        item.setGain(gain.floatValue());

        if (item instanceof VideoItem) {
            Float speed = this.speedLiveData.getValue();
            Intrinsics.checkNotNull(speed);
            ((VideoItem) item).setScale(speed.floatValue());
            Integer frameRate = this.frameRateLiveData.getValue();
            Intrinsics.checkNotNull(frameRate);
            ((VideoItem) item).setFrameRate(frameRate.intValue());
        }
    }

    public final void releaseAds() {
        // Each slot is removed only if a load was started, then reset to 0 and detached, so the
        // view model stops holding the views; a later showAdForType skips these slots until new
        // containers are set.
        if (this.mediumAdContainer != null && this.mediumAdLoadState != 0) {
            AdsHelper.Companion.getInstance(getApplication()).removeMediumAd(this.mediumAdContainer);
        }
        this.mediumAdLoadState = 0;
        this.mediumAdContainer = null;
        if (this.bannerAdContainer != null && this.bannerAdLoadState != 0) {
            AdsHelper.Companion.getInstance(getApplication()).removeBannerAd(this.bannerAdContainer);
        }
        this.bannerAdLoadState = 0;
        this.bannerAdContainer = null;
        if (this.nativeAdContainer != null && this.nativeAdLoadState != 0) {
            AdsHelper.Companion.getInstance(getApplication()).removeNativeAd(this.nativeAdContainer);
        }
        this.nativeAdLoadState = 0;
        this.nativeAdContainer = null;
        if (this.interstitialAdContainer != null && this.interstitialAdLoadState != 0) {
            AdsHelper.Companion.getInstance(getApplication()).removeInterstitialAd(this.interstitialAdContainer);
        }
        this.interstitialAdLoadState = 0;
        this.interstitialAdContainer = null;
    }

    /**
     * The saver of each batch item: the item's output goes into the cache folder dir under its
     * title in the tool's output format, and is saved into the tool's folder (getToolTitle).
     */
    public final Function2<MediaItem, String, MediaSaveAction> providerFor() {
        // ext is fixed once here, so a format change after this call does not affect the returned
        // function.
        String ext = getOutputFormatByAction(null);
        // Strips the storage root and the one separator after it: for a root "/r" and a title
        // "/r/m/x" the folder is "m/x". The title must be longer than the root, or substring
        // throws.
        String folder = getToolTitle().substring(MediaConfig.INSTANCE.getExternalStorageRoot().length() + 1);
        // Example: dir "/c", title "a", time 1000 and ext "mp4" name the file "/c/a_1000.mp4"; the
        // time is read each time the function runs, once per item.
        return (item, dir) -> new MediaSaveAction(ViewModelKt.getViewModelScope(this), getApplication(),
                dir + "/" + item.getTitle() + "_" + System.currentTimeMillis() + "." + ext, folder, item, ext);
    }

    public final String getToolTitle() {
        String title;
        // 12560 and each listed id from 12544 to 12553 use the movies path, except 12551, which
        // uses DCIM; 12800 to 12804 use the music path; any other id, 12547 included, returns the
        // bare music path with no label.
        switch (toolType) {
            case 12544: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMoviesFullPath(), "ConvertVideo");
                break;
            }
            case 12545: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMoviesFullPath(), "VideoCutter");
                break;
            }
            case 12552: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMoviesFullPath(), "VideoRotate");
                break;
            }
            case 12553: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMoviesFullPath(), "VideoReverse");
                break;
            }
            case 12549: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMoviesFullPath(), "VideoSpeed");
                break;
            }
            case 12551: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getDcimFullPath(), "VideoGif");
                break;
            }
            case 12546: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMoviesFullPath(), "VideoCrop");
                break;
            }
            case 12548: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMoviesFullPath(), "VideoCompress");
                break;
            }
            case 12550: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMoviesFullPath(), "VideoMerge");
                break;
            }
            case 12560: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMoviesFullPath(), "TemplateEditor");
                break;
            }
            case 12804: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMusicFullPath(), "VideoToAudio");
                break;
            }
            case 12800: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMusicFullPath(), "ConvertAudio");
                break;
            }
            case 12801: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMusicFullPath(), "AudioCutter");
                break;
            }
            case 12802: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMusicFullPath(), "AudioMerger");
                break;
            }
            case 12803: {
                title = ToolLabels.getLabel(MediaConfig.INSTANCE.getMusicFullPath(), "AudioMixer");
                break;
            }
            default: {
                title = MediaConfig.INSTANCE.getMusicFullPath();
            }
        }
        return title;
    }

    /**
     * Has no members; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
