/*
 * Shows a choice dialog about permissions that cannot be cancelled and reports the picked option
 * as a Boolean. The layout is inflated off the main thread. Its finish callback runs on the main
 * thread, builds the AlertDialog and shows it. Checking a radio option invokes the callback and
 * closes the dialog.
 */
package app.dialog;

import res.IdRes;
import app.res.LayoutRes;
import res.StringRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

public abstract class PermissionDialogs {
    /**
     * Returns before the dialog exists; the dialog is built and shown only from the inflation
     * callback.
     */
    public static final void showChoiceDialog(final FragmentActivity activity, final boolean hideNoOption, final Function1<? super Boolean, Unit> onRequestPermissions) {
        new AsyncLayoutInflater(activity).inflate(LayoutRes.permissionChoices, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override // androidx.asynclayoutinflater.view.AsyncLayoutInflater.OnInflateFinishedListener
            public final void onInflateFinished(View view, int resId, ViewGroup viewGroup) {
                PermissionDialogs.onChoiceLayoutInflated(activity, hideNoOption, onRequestPermissions, view, resId, viewGroup);
            }
        });
    }

    /**
     * If bit 0 of mask is set, hideNoOption is forced to false before delegating, so mask 1 with
     * true still shows both options.
     */
    public static void showChoiceDialog$default(FragmentActivity activity, boolean hideNoOption, Function1<? super Boolean, Unit> onRequestPermissions, int mask, Object handler) {
        if ((mask & 1) != 0) {
            hideNoOption = false;
        }
        showChoiceDialog(activity, hideNoOption, onRequestPermissions);
    }

    public static final void onChoiceLayoutInflated(final FragmentActivity activity, final boolean hideNoOption, final Function1<? super Boolean, Unit> onRequestPermissions, View view, final int resId, final ViewGroup parent) {
        // Not cancelable, so back press and outside touch cannot close it; only a radio choice
        // does.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        // With the no option hidden, yes is the only choice and gets its own text.
        if (hideNoOption) {
            View noOption = view.findViewById(IdRes.optionNo);
            noOption.setVisibility(View.GONE);
            ((RadioButton) view.findViewById(IdRes.optionYes)).setText(StringRes.optionYesText);
        }
        AppCompatTextView messageView = view.findViewById(IdRes.messageText);
        // The app's label resource is formatted into the message string, which is then parsed as
        // HTML for display.
        String appName = activity.getString(activity.getApplicationInfo().labelRes);
        String message = activity.getString(StringRes.permissionMessage, appName);
        messageView.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        ((RadioGroup) view.findViewById(IdRes.choiceGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override // android.widget.RadioGroup.OnCheckedChangeListener
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                PermissionDialogs.onChoiceChecked(onRequestPermissions, dialog, group, checkedId);
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
    }

    public static final void onChoiceChecked(Function1<? super Boolean, Unit> onRequestPermissions, AlertDialog dialog, RadioGroup group, int checkedId) {
        // The no option maps to false and the yes option to true; any other checked id invokes
        // nothing.
        if (checkedId == IdRes.optionNo) {
            onRequestPermissions.invoke(Boolean.FALSE);
        } else if (checkedId == IdRes.optionYes) {
            onRequestPermissions.invoke(Boolean.TRUE);
        }
        // The dialog closes on every checked change, whichever id was checked.
        dialog.dismiss();
    }
}
