package app.feature.ui;

import android.app.Dialog;

import androidx.lifecycle.N_2;

import permissions.DialogState;

import s6.l_2;

public final class DialogViewModel extends N_2 {

    public Dialog dialog;
    public DialogState permissionsFlow;

    public final Dialog getDialog() {
        return dialog;
    }

    public final void setDialog(Dialog value) {
        this.dialog = value;
    }

    /**
     * When permissionsFlow was never set, l_2.s is called with the field name, and null is
     * returned if that call returns.
     */
    public final DialogState getPermissionsFlow() {
        DialogState result = permissionsFlow;
        if (result == null) {
            l_2.s("permissionsFlow");
            return null;
        }
        return result;
    }

    public final void setPermissionsFlow(DialogState value) {
        l_2.h(value, "<set-?>");
        this.permissionsFlow = value;
    }
}
