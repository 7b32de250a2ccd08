package app.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import kotlin.sequences.SequencesKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewHierarchyFlowTest {
    @Test
    public void yieldsTheRootThenEveryDescendant() {
        Application app = RuntimeEnvironment.getApplication();
        // Tree: root holds row (first, second) and then last.
        FrameLayout root = new FrameLayout(app);
        LinearLayout row = new LinearLayout(app);
        TextView first = new TextView(app), second = new TextView(app), last = new TextView(app);
        row.addView(first);
        row.addView(second);
        root.addView(row);
        root.addView(last);

        List<View> views = SequencesKt.toList(ViewHierarchyFlow.INSTANCE.descendants(root));
        // Pre-order, depth first: row's children come before root's later child last.
        assertEquals(List.of(root, row, first, second, last), views);
        // A view with no children yields only itself.
        assertEquals(List.of(first), SequencesKt.toList(ViewHierarchyFlow.INSTANCE.descendants(first)));
    }
}
