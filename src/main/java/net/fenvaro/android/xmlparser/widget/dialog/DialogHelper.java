/*
 * Builds and shows the exit dialog, the coins dialog for rewarded ads, a loading dialog, and the
 * store and in-app update dialogs. The rewarded flow runs from showRewardedAd to
 * createCoinsDialog, whose row clicks pass through forwardRewardAction to handleRewardAction.
 * Watching an ad shows a loading dialog and hands an AdLoadCallback to AdsHelper, which later
 * reopens the coins dialog. handleRewardAction keeps the coin balance in preferences under
 * "ads_coins" and sets "is_remove_ads". The exit dialog shows AdsHelper's exit ad layout if it has
 * children, else a gift item from AdManager, and reports -1 to its callback on exit or when it has
 * nothing to show.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import promotion.AdManager;
import promotion.GiftItem;
import promotion.PrefsUtils;
import promotion.RewardCallback;
import promotion.VersionUtils;

import ads.AdRequest;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import res.StyleRes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;
import com.fenvaro.audiotool.commonlib.view.MarqueeTextView;
import com.google.android.play.core.appupdate.AppUpdateManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fenvaro.android.xmlparser.gift.GiftConfig;
import net.fenvaro.android.xmlparser.loading.ZLoadingDialog;
import net.fenvaro.android.xmlparser.loading.Z_TYPE;
import net.fenvaro.android.xmlparser.update.UpdateResult;
import net.fenvaro.android.xmlparser.utils.StreamUtils;

/**
 * Holds only static helpers; being abstract, it is not instantiated.
 */
public abstract class DialogHelper {
    /**
     * Hiển thị quảng cáo Exit nếu có, nếu không có thì hiển thị quảng cáo NativeAds tự tạo
     */
    public static void showExitAd(Activity context, String packageName, ClickCallback<Integer> clickCallback) {
        FrameLayout adView = AdsHelper.getInstance(context.getApplication()).getExitAdLayout();
        List<GiftItem> giftAdList = AdManager.getGiftList();

        // With no exit ad content and no gift item, no dialog is built and -1 is reported at once,
        // the same value the OK button sends.
        if ((adView == null || adView.getChildCount() == 0) && (giftAdList == null || giftAdList.isEmpty())) {
            clickCallback.onClick(-1);
            return;
        }

        View layoutContainer = LayoutInflater.from(context).inflate(LayoutRes.dialog_exit_ad, null, false);
        ConstraintLayout clGift = layoutContainer.findViewById(IdRes.cl_gift);

        if (adView != null && adView.getChildCount() > 0) {
            clGift.setVisibility(View.GONE);
            FrameLayout flAds = layoutContainer.findViewById(IdRes.fl_ads);
            flAds.setVisibility(View.VISIBLE);
            flAds.removeAllViews();

            // A view can have only one parent, so the ad layout is detached from where it was last
            // shown; removeAllViews clears every child of that old parent, not just the ad.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            flAds.addView(adView, layoutParams);
        } else {
            // Guards giftAdList.get(0) below against a null or empty list.
            if (giftAdList == null || giftAdList.isEmpty()) {
                clickCallback.onClick(-1);
                return;
            }

            clGift.setVisibility(View.VISIBLE);
            AppCompatImageView ivIcon = layoutContainer.findViewById(IdRes.iv_gift_icon);
            MarqueeTextView tvTitle = layoutContainer.findViewById(IdRes.tv_gift_title);
            MarqueeTextView tvContent = layoutContainer.findViewById(IdRes.tv_gift_content);
            MarqueeButton tvDown = layoutContainer.findViewById(IdRes.btn_gift_download);

            // Defaults to the first gift, then prefers one whose package name equals packageName;
            // with gifts for A and B and packageName B, B is shown.
            GiftItem giftAd = giftAdList.get(0);

            for (GiftItem item : giftAdList) {
                if (TextUtils.equals(item.getPackageName(), packageName)) {
                    giftAd = item;
                    break;
                }
            }

            // An effectively final copy is needed because giftAd is reassigned in the loop and the
            // click lambda must capture a fixed value.
            GiftItem finalGiftAd = giftAd;
            View.OnClickListener onClickListener = v -> openDownloadLink(context, finalGiftAd, v);

            GiftConfig.setGiftTitle(tvTitle, GiftConfig.getTitleMap(context), finalGiftAd.getTitle(), finalGiftAd.getTitle());
            GiftConfig.setGiftDescription(tvContent, GiftConfig.getDescriptionMap(context), finalGiftAd.getDescription(), finalGiftAd.getShortDescription());

            // A non-null bitmap returned here is set right away, and any bitmap later passed to
            // the callback is set through setBitmapIfPresent.
            Bitmap iconBitmap = new VersionUtils().loadIcon(AdManager.giftCachePath, finalGiftAd, (url, bitmap) -> setBitmapIfPresent(ivIcon, url, bitmap));

            if (iconBitmap != null) ivIcon.setImageBitmap(iconBitmap);

            clGift.setOnClickListener(onClickListener);
            tvDown.setOnClickListener(onClickListener);
        }

        // Cancel only dismisses; OK reports -1 through onOkClick and then dismisses.
        AlertDialog dialog = new AlertDialog.Builder(context, StyleRes.ExitDialog)
                .setView(layoutContainer)
                .setNegativeButton(android.R.string.cancel, DialogHelper::onCancelClick)
                .setPositiveButton(StringRes.exit_dialog_confirm, (dialogInterface, which) -> onOkClick(clickCallback, dialogInterface, which))
                .create();

        // A touch outside the dialog leaves it open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showRewardedAd(FragmentActivity context, AdRequest adListener, String nativeAdPlacement, boolean skipAdNormal, RewardCallback rewardCallback) {
        // Premium users get nothing only when skipAdNormal is true; once ads are removed, nobody
        // gets the dialog.
        if (AdManager.isPremium(context) && skipAdNormal) return;
        if (AdManager.isAdsRemoved(context)) return;

        // The click lambda captures the application context and a weak reference rather than the
        // activity itself.
        Context appContext = context.getApplicationContext();
        WeakReference<FragmentActivity> weakActivity = new WeakReference<>(context);

        // Balance defaults to 5 when nothing is stored; this value is captured by the dialog and
        // by every later action.
        int coins = (int) PrefsUtils.get(context, "ads_coins", 5);

        CommonDialog coinsDialog = createCoinsDialog(context, adListener, coins, clickId -> forwardRewardAction(weakActivity, adListener, nativeAdPlacement, skipAdNormal, rewardCallback, coins, appContext, clickId
        ));

        // The fragment tag is the activity's canonical class name plus "_rewarded".
        coinsDialog.show(weakActivity.get().getSupportFragmentManager(), weakActivity.get().getClass().getCanonicalName() + "_rewarded");
    }

    /**
     * Acts on the id of the clicked coins-dialog row: remove-ads spends 50 coins, watch-ads loads
     * a rewarded ad, and any other id does nothing.
     */
    public static void handleRewardAction(WeakReference<FragmentActivity> weakActivity, AdRequest adListener, String nativeAdPlacement, boolean skipAdNormal, RewardCallback rewardCallback, int coins, Context appContext, Integer clickId) {

        // loại bỏ quảng cáo
        if (clickId == IdRes.ll_remove_ads) {
            // Subtracts from the captured balance, so 60 becomes 10; createCoinsDialog enables
            // this row only at 50 or more.
            PrefsUtils.put(appContext, "ads_coins", coins - 50);
            PrefsUtils.put(appContext, "is_remove_ads", true);

            if (rewardCallback != null) {
                rewardCallback.onAdsRemoved();
            }
            return;
        }

        // Xem quảng cáo
        if (clickId == IdRes.ll_watch_ads) {
            // The activity may be gone by the time the click arrives; in that case no ad is
            // loaded.
            if (weakActivity.get() == null) return;

            // Shared with AdLoadCallback: cancelling the loading dialog sets it, and the callback
            // then skips the ad and the failure toast.
            AtomicBoolean cancelled = new AtomicBoolean(false);
            CommonDialog loadingDialog = DialogHelper.createLoadingDialog(new CommonDialog.DialogCancelCallback() {
                @Override
                public void onCancel() {
                    cancelled.set(true);
                }
            });

            loadingDialog.show(weakActivity.get().getSupportFragmentManager(), weakActivity.get().getClass().getCanonicalName() + "_Loading");
            // Held weakly so the pending load does not keep the dialog alive after it is
            // dismissed.
            WeakReference<CommonDialog> weakLoadingDialog = new WeakReference<>(loadingDialog);

            // The callback receives appContext for writing the reward, plus the same placement and
            // skip flag so it can reopen the coins dialog afterwards.
            AdsHelper.getInstance(weakActivity.get().getApplication()).loadRewardedAd(weakActivity.get().getApplicationContext(), new AdLoadCallback(weakLoadingDialog, weakActivity, cancelled,
                    adListener, nativeAdPlacement, skipAdNormal, rewardCallback, coins, appContext));
        }
    }

    /**
     * Receives the id of the clicked view in the coins dialog.
     */
    public static void forwardRewardAction(
            WeakReference<FragmentActivity> weakActivity,
            AdRequest adListener,
            String nativeAdPlacement,
            boolean skipAdNormal,
            RewardCallback rewardCallback,
            int coins,
            Context appContext,
            Integer clickId
    ) {
        // Passes every argument through unchanged; the coins dialog's click lambda reaches
        // handleRewardAction only through here.
        handleRewardAction(
                weakActivity,
                adListener,
                nativeAdPlacement,
                skipAdNormal,
                rewardCallback,
                coins,
                appContext,
                clickId
        );
    }

    /**
     * Creates the coins dialog offering to remove ads or to watch a rewarded ad.
     */
    public static CommonDialog createCoinsDialog(Context context, AdRequest adListener, int coins, ClickCallback<Integer> clickCallback) {
        Resources resources = context.getResources();
        int orientation = resources.getConfiguration().orientation;

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Uses the portrait-width side as the dialog width in either orientation: a 1080x2340
        // screen gives 1080 in portrait (widthPixels) and in landscape (heightPixels).
        int widthPixel = orientation == Configuration.ORIENTATION_PORTRAIT ? displayMetrics.widthPixels : displayMetrics.heightPixels;

        return new CommonDialog.Builder(StyleRes.CoinsDialog)
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.5f)
                .setWidth(widthPixel)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setLayoutRes(LayoutRes.dialog_coins)
                .setViewBinder(new CommonDialog.DialogViewBinder() {
                    @Override
                    public void bindView(CommonDialog commonDialog, View view) {
                        AppCompatImageView ivClose = view.findViewById(IdRes.iv_close);
                        AppCompatTextView tvCoin = view.findViewById(IdRes.tv_coins);
                        AppCompatTextView tvMessage = view.findViewById(IdRes.tv_message);
                        AppCompatTextView tvTitle = view.findViewById(IdRes.tv_title);
                        AppCompatTextView tvContent = view.findViewById(IdRes.tv_content);
                        AppCompatImageView ivCoinLeft = view.findViewById(IdRes.iv_coin_left);
                        AppCompatImageView ivCoinRight = view.findViewById(IdRes.iv_coin_right);
                        LinearLayout llDeleteAds = view.findViewById(IdRes.ll_remove_ads);
                        LinearLayout llWatchAds = view.findViewById(IdRes.ll_watch_ads);

                        // Shows the label and the captured balance, such as "<label> : 5".
                        tvCoin.setText(resources.getString(StringRes.coins_label) + " : " + coins);
                        tvMessage.setText(resources.getString(StringRes.coins_message_1) + "\n\n" + resources.getString(StringRes.coins_message_2) + "\n\n" + resources.getString(StringRes.coins_message_3));

                        // The remove-ads row is clickable only with at least 50 coins, matching
                        // the 50 taken in handleRewardAction; a balance of 49 disables it.
                        if (coins >= 50) {
                            llDeleteAds.setEnabled(true);
                        } else {
                            llDeleteAds.setEnabled(false);
                        }

                        // The close icon only dismisses; the two rows pass their view id to
                        // clickCallback and then dismiss, and with a null clickCallback they do
                        // nothing at all.
                        View.OnClickListener onClickListener = v -> {
                            if (v.getId() == IdRes.iv_close) {
                                commonDialog.dismiss();
                            } else {
                                if (clickCallback != null) {
                                    clickCallback.onClick(v.getId());
                                    commonDialog.dismiss();
                                }
                            }
                        };

                        ivClose.setOnClickListener(onClickListener);
                        llDeleteAds.setOnClickListener(onClickListener);
                        llWatchAds.setOnClickListener(onClickListener);
                    }
                }).build();
    }

    /**
     * The visible dialog is a ZLoadingDialog built in the creation callback; cancelCallback is
     * handed to CommonDialog for when the dialog is cancelled.
     */
    public static CommonDialog createLoadingDialog(CommonDialog.DialogCancelCallback cancelCallback) {
        return new CommonDialog.Builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setDimAmount(0.5f)
                .setCancelCallback(cancelCallback)
                .setCreateDialogCallback(new CommonDialog.CreateDialogCallback() {
                    @Override
                    public Dialog createDialog(Context context) {
                        return new ZLoadingDialog(context)
                                .setLoadingBuilder(Z_TYPE.CIRCLE)
                                .setLoadingColor(Color.BLACK)
                                .setHintText(context.getString(StringRes.loading_hint))
                                .setHintTextSize(16)
                                .setHintTextColor(Color.GRAY)
                                .create();
                    }
                })
                .build();
    }

    public static AlertDialog showUpdateDialog(Activity context, UpdateResult updateResult) {
        // Cancelable only when there is no new package name, so a dialog pointing to another
        // package cannot be dismissed with back.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(TextUtils.isEmpty(updateResult.getNewPackageName()))
                .setTitle(StringRes.update_title)
                .setMessage(updateResult.getMessage())
                .setPositiveButton(android.R.string.ok, DialogHelper::doNothing)
                .create();

        // The OK button's listener is replaced once the dialog is shown, because a listener set
        // through setPositiveButton closes the dialog; afterwards the dialog stays open while the
        // store opens.
        dialog.setOnShowListener(dialogInterface -> setUpdateButtonListener(dialog, updateResult, context, dialogInterface));
        // Returned without being shown; the caller shows it.
        return dialog;
    }

    /**
     * show update in app
     *
     * @param context
     * @param updateManager
     * @return
     */
    public static AlertDialog showInAppUpdateDialog(Context context, AppUpdateManager updateManager) {
        View updateView = LayoutInflater.from(context).inflate(LayoutRes.dialog_in_app_update, null, false);
        // Install runs onInstallClick, and the layout's close icon dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context, StyleRes.UpdateDialog)
                .setView(updateView)
                .setCancelable(true)
                .setPositiveButton(StringRes.update_install, (dialogInterface, which) -> onInstallClick(updateManager, dialogInterface, which))
                .create();

        // The button exists only after the dialog is shown, so its color is set from the show
        // listener.
        dialog.setOnShowListener(dialogInterface -> colorPositiveButton(dialog, dialogInterface));

        // Close when click close button
        updateView.findViewById(IdRes.iv_close).setOnClickListener(v -> dismissDialog(dialog, v));

        return dialog;
    }

    /**
     * Method to do nothing.
     *
     * @param dialog
     * @param which
     */
    public static void doNothing(DialogInterface dialog, int which) {
        // Do nothing
    }

    /**
     * Handle button click for update.
     *
     * @param updateResult
     * @param context
     * @param dialog
     * @param v
     */
    public static void onUpdateClick(UpdateResult updateResult, Activity context, AlertDialog dialog, View v) {
        // With a new package name the store opens and the dialog stays up; otherwise OK only
        // closes it.
        if (!TextUtils.isEmpty(updateResult.getNewPackageName()))
            StreamUtils.openMarket(context, updateResult.getNewPackageName());
        else dialog.dismiss();
    }

    /**
     * Set listener for update button.
     *
     * @param dialog
     * @param updateResult
     * @param context
     * @param dialogInterface
     */
    public static void setUpdateButtonListener(AlertDialog dialog, UpdateResult updateResult, Activity context, DialogInterface dialogInterface) {
        // getButton returns the button only once the dialog is shown, which is why this runs from
        // the show listener.
        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> onUpdateClick(updateResult, context, dialog, v));
    }

    /**
     * Handle button click for install.
     *
     * @param updateManager
     * @param dialog
     * @param which
     */
    public static void onInstallClick(AppUpdateManager updateManager, DialogInterface dialog, int which) {
        // Asks Play Core to finish an already downloaded update, then closes the dialog.
        updateManager.completeUpdate();
        dialog.dismiss();
    }

    /**
     * Color the positive button.
     *
     * @param inAppUpdateDialog
     * @param dialog
     */
    public static void colorPositiveButton(AlertDialog inAppUpdateDialog, DialogInterface dialog) {
        // The color is parsed from a hex string each time the dialog is shown.
        inAppUpdateDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2C72FF"));
    }

    /**
     * Dismiss the dialog.
     *
     * @param inAppUpdateDialog
     * @param v
     */
    public static void dismissDialog(AlertDialog inAppUpdateDialog, View v) {
        inAppUpdateDialog.dismiss();
    }

    /**
     * Called when the icon is loaded.
     *
     * @param ivIcon
     * @param url
     * @param bitmap
     */
    public static void setBitmapIfPresent(AppCompatImageView ivIcon, String url, Bitmap bitmap) {
        // Ignores null, so a failed load leaves the current image in place.
        if (bitmap != null) ivIcon.setImageBitmap(bitmap);
    }

    /**
     * Open download link
     *
     * @param context
     * @param giftAd
     * @param v
     */
    public static void openDownloadLink(Activity context, GiftItem giftAd, View v) {
        // Appends a referrer parameter to the package name; its URL-encoded utm_source ends with
        // AdManager's referrer tag, followed by a utm_medium value.
        String referrerURL = giftAd.getPackageName() + "&referrer=utm_source%3Dexamplevendor_exit_rate_ad_" + AdManager.getReferrerTag() + "%26utm_medium%3Dclick_download";
        StreamUtils.openMarket(context, referrerURL);
    }

    /**
     * Dismiss the dialog when cancel button is clicked.
     *
     * @param dialog
     * @param which
     */
    public static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Handle the click of the positive button.
     *
     * @param clickCallback
     * @param dialog
     * @param which
     */
    public static void onOkClick(ClickCallback<Integer> clickCallback, DialogInterface dialog, int which) {
        // Reports -1, the same value showExitAd sends when it has nothing to show, so the callback
        // treats both cases alike.
        clickCallback.onClick(-1);
        dialog.dismiss();
    }
}
