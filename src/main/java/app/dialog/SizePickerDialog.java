/*
 * Shows resolutions in a two-column grid for the user to pick one, starting from an original size
 * and passing a current size to the adapter. onCreate first builds the list of sizes, the original
 * plus listed sizes that pass fitsWithin, and only then builds the view, because the adapter is
 * given that list. The dialog itself is the adapter's SizePickerListener: onSizeSelected forwards
 * the choice to the outer listener and dismisses. Navigation, back press and outside touch forward
 * onCancel instead.
 */
package app.dialog;

import res.ArrayRes;
import res.DimenRes;
import res.IdRes;
import res.StyleRes;

import app.ui.binding.RatioDialogLayoutBinding;

import app.util.ClickUtils;
import app.util.WindowUtils;

import app.media3.Logger;
import app.media3.Resolution;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SizePickerDialog extends AppCompatDialog implements View.OnClickListener, SizePickerListener, Toolbar.OnMenuItemClickListener {
    public final Resolution currentSize;
    /**
     * May be null; it is checked before each forward.
     */
    public final SizePickerListener listener;
    public final Resolution originSize;
    public RatioDialogLayoutBinding binding;
    /**
     * Filled in onCreate before the view is built; null until then.
     */
    public List supporteds;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public SizePickerDialog(Context context, Resolution originSize, Resolution currentSize, SizePickerListener listener) {
        super(context, StyleRes.dialogTheme);
        this.originSize = originSize;
        this.currentSize = currentSize;
        this.listener = listener;
    }

    private final View createContentView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        RatioDialogLayoutBinding ratioDialogLayoutBinding = RatioDialogLayoutBinding.inflate(layoutInflater, null, false);
        ratioDialogLayoutBinding.setClickListener(this);
        ratioDialogLayoutBinding.toolbar.setActivated(true);
        ratioDialogLayoutBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                SizePickerDialog.onNavigationClick(SizePickerDialog.this, view);
            }
        });
        ratioDialogLayoutBinding.toolbar.setOnMenuItemClickListener(this);
        RecyclerView recyclerView = ratioDialogLayoutBinding.recyclerView;
        // Lays the sizes out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // supporteds must already be filled here. This dialog receives the adapter's
        // SizePickerListener callbacks.
        recyclerView.setAdapter(new SupportListAdapter(this.supporteds, this.currentSize, this));
        this.binding = ratioDialogLayoutBinding;
        View root = ratioDialogLayoutBinding.getRoot();
        return root;
    }

    /**
     * Quick repeats are dropped; otherwise it reports cancel and closes. dismiss does not fire the
     * OnCancelListener, so the outer listener gets only one onCancel.
     */
    public static final void onNavigationClick(SizePickerDialog dialog, View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        dialog.onCancel();
        dialog.dismiss();
    }

    // The original size first, then every listed size that fits it and differs from it
    public final List collectSupportedSizes(Context context, Resolution originSize) {
        // originSize always comes first, even when no listed size qualifies, so the list is never
        // empty.
        List sizes = new ArrayList();
        sizes.add(originSize);
        String[] stringArray = context.getResources().getStringArray(ArrayRes.supportedSizes);
        for (String str : stringArray) {
            Resolution resolution = Resolution.parse(str);
            // A listed size equal to the original is skipped, so the original appears only once.
            // Repeated entries in the array are each added.
            if (originSize.fitsWithin(resolution) && !originSize.equals(resolution)) {
                Objects.requireNonNull(resolution);
                sizes.add(resolution);
            }
        }
        return sizes;
    }

    @Override // app.dialog.SizePickerListener
    public void onCancel() {
        SizePickerListener sizePickerListener = this.listener;
        if (sizePickerListener != null) {
            sizePickerListener.onCancel();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ClickUtils.isFastClick(v);
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("MusicStoreDialog", "onCreate");
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Context context = getContext();
        // Must run before createContentView, which hands supporteds to the adapter.
        this.supporteds = collectSupportedSizes(context, this.originSize);
        // Full width. The height is fixed by a dimension resource.
        setContentView(createContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(DimenRes.sizeDialogHeight)));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public final void onCancel(DialogInterface dialogInterface) {
                SizePickerDialog.onDialogCancel(SizePickerDialog.this, dialogInterface);
            }
        });
        WindowUtils.apply(this, getWindow());
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Cancel by back press or outside touch reaches the outer listener here.
     */
    public static final void onDialogCancel(SizePickerDialog dialog, DialogInterface dialogInterface) {
        dialog.onCancel();
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem item) {
        Integer id = item != null ? Integer.valueOf(item.getItemId()) : null;
        // Done only closes the dialog. dismiss does not fire the cancel listener, so no callback
        // reaches listener. Every item returns true.
        if (id != null && id.intValue() == IdRes.actionDone) {
            dismiss();
        }
        return true;
    }

    @Override // app.dialog.SizePickerListener
    public void onSizeSelected(Resolution sizeEntry) {
        SizePickerListener sizePickerListener = this.listener;
        if (sizePickerListener != null) {
            sizePickerListener.onSizeSelected(sizeEntry);
        }
        dismiss();
    }
}
