/*
 * Keeps a Dialog and a PermissionRequester in ViewModel scope so a screen can store them and read
 * them back later. The dialog is plain nullable state, while the requester can only be set to a
 * non-null value.
 */
package app.feature.ui;

import android.app.Dialog;

import androidx.lifecycle.ViewModel;

import permission.PermissionRequester;

import kotlin.jvm.internal.Intrinsics;

public final class DialogViewModel extends ViewModel {

    public Dialog dialog;
    public PermissionRequester permissionsFlow;

    public final Dialog getDialog() {
        return dialog;
    }

    public final void setDialog(Dialog value) {
        this.dialog = value;
    }

    /**
     * When permissionsFlow was never set, Intrinsics.throwUninitializedPropertyAccessException is
     * called with the field name, and null is returned if that call returns.
     */
    public final PermissionRequester getPermissionsFlow() {
        PermissionRequester result = permissionsFlow;
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissionsFlow");
            return null;
        }
        return result;
    }

    public final void setPermissionsFlow(PermissionRequester value) {
        // A null value throws here, naming the parameter, so permissionsFlow can only go from
        // unset to a non-null requester.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.permissionsFlow = value;
    }
}
