/*
 * Checks that MultiItemsSelector ties observers and item providers to a lifecycle owner. Entries
 * registered for one activity leave SelectorRegistry when that activity is destroyed, while
 * another activity's entries remain.
 */
package com.fenvaro.photos.gallery.base.ui.selector;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.audiotool.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import selection.SelectorRegistry;

@RunWith(RobolectricTestRunner.class)
public class MultiItemsSelectorTest {
    @Test
    public void entriesLeaveTheRegistryWhenTheirOwnerIsDestroyed() {
        MultiItemsSelector selector = new MultiItemsSelector();
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so AppCompatActivity's create step finds an AppCompat
        // theme.
        screen.get().setTheme(R.style.AppTheme);
        screen.setup();
        ActivityController<AppCompatActivity> other = Robolectric.buildActivity(AppCompatActivity.class);
        other.get().setTheme(R.style.AppTheme);
        other.setup();
        Object observer = new Object();
        Object otherObserver = new Object();
        Object provider = new Object();
        selector.addObserver(screen.get(), observer);
        selector.addObserver(other.get(), otherObserver);
        // The only item provider belongs to screen, so destroying screen should leave the provider
        // list empty.
        selector.setItemProvider(screen.get(), provider);

        screen.destroy();

        // Only the destroyed owner's entries go; the other owner's observer stays.
        assertEquals(List.of(otherObserver), SelectorRegistry.getObservers(selector));
        assertEquals(List.of(), SelectorRegistry.getItemProviders(selector));
    }
}
