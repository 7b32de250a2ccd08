/*
 * Checks how MainActivity hands its four ad cells to the shared EditorViewModel, rotates which
 * cell is shown on each home resume, and releases every cell when destroyed. After each lifecycle
 * step the test reads the view model's container fields, switchCount and load-state fields
 * directly. Robolectric's captured log under the AdViewHolder tag shows a list ad row binding and
 * unbinding with the activity's lifecycle.
 */
package com.fenvaro.audiotool.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.ViewModelProvider;
import app.feature.ui.EditorViewModel;
import com.fenvaro.audiotool.R;
import com.fenvaro.videotoolui.ui.view.AdViewHolder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {
    /**
     * Collects the messages logged under the AdViewHolder tag. ShadowLog keeps them for the whole
     * test, so a message seen once stays in the list.
     */
    private static List<String> adRowLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdViewHolder")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void homeCellsAlternateInterstitialAndNativeSlotsThenReleaseOnDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        EditorViewModel viewModel = new ViewModelProvider(activity).get(EditorViewModel.class);
        View nativeCell = activity.findViewById(R.id.cellOne);
        View interstitialCell = activity.findViewById(R.id.cellTwo);
        // assertSame checks identity: the view model holds the very views laid out in the
        // activity.
        assertSame(nativeCell, viewModel.nativeAdContainer);
        assertSame(interstitialCell, viewModel.interstitialAdContainer);
        assertSame(activity.findViewById(R.id.cellThree), viewModel.bannerAdContainer);
        assertSame(activity.findViewById(R.id.cellFour), viewModel.mediumAdContainer);

        // Home's first resume shows the interstitial slot; the stand-in fills nothing, so the load
        // state returns to idle and the next turn may load again.
        assertEquals(1, viewModel.switchCount);
        assertEquals(View.VISIBLE, interstitialCell.getVisibility());
        assertEquals(View.GONE, nativeCell.getVisibility());
        assertEquals(0, viewModel.interstitialAdLoadState);

        // These are the slot types for the next three resumes. Type 2 shows the native cell and
        // hides the interstitial cell; type 3 does the reverse. After the first resume's
        // interstitial, two native turns come before the interstitial again.
        int[] expected = {2, 2, 3};
        for (int type : expected) {
            // Each pause and resume pair counts as one home resume, so the next type in expected
            // is checked after it.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(type == 2 ? View.VISIBLE : View.GONE, nativeCell.getVisibility());
            assertEquals(type == 3 ? View.VISIBLE : View.GONE, interstitialCell.getVisibility());
            // The native load state returns to 0 after every turn, just as the interstitial state
            // did after the first resume.
            assertEquals(0, viewModel.nativeAdLoadState);
        }

        // An ad row in a list binds on the host's create and unbinds on its destroy.
        AdViewHolder row = AdViewHolder.Companion.create(activity, activity.getLifecycle(), activity.getApplication());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(row.itemView);
        assertTrue(adRowLog().contains("bind"));
        // Binding the row added no view to its container.
        assertEquals(0, row.container.getChildCount());

        // Driving pause, stop and destroy in order fires the callbacks that clear every container
        // field and unbind the row.
        controller.pause().stop().destroy();
        assertNull(viewModel.interstitialAdContainer);
        assertNull(viewModel.nativeAdContainer);
        assertNull(viewModel.bannerAdContainer);
        assertNull(viewModel.mediumAdContainer);
        assertTrue(adRowLog().contains("unBind"));
    }
}
