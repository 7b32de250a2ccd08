/*
 * Checks the work done when the application starts. The format scan must publish a result.
 * Loaded-ad hooks must be registered for the interstitial, banner and app-open scopes. A
 * WorkManager configuration must be provided, with exactly one module, and GuideActivity must be
 * excluded from app-open ads.
 */
package com.fenvaro.audiotool.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import admob.revenue.AdRevenue;
import org.robolectric.RuntimeEnvironment;
import app.media.cache.MediaConfig;
import com.fenvaro.audiotool.ui.main.GuideActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CapplicationTest {
    @Test
    public void startScansFormatsHooksAdRevenueAndConfiguresWork() throws Exception {
        Capplication app = (Capplication) RuntimeEnvironment.getApplication();
        // The format scan runs on a background dispatcher; it publishes a list once done.
        for (int i = 0; i < 100 && MediaConfig.INSTANCE.getScanResult() == null; i++) {
            // At most 100 passes of 50 ms, about 5 s, before the assertion below fails.
            Thread.sleep(50);
        }
        assertNotNull(MediaConfig.INSTANCE.getScanResult());
        // Revenue hooks wait for loaded interstitial, banner and app-open ads.
        assertFalse(AdRevenue.INSTANCE.interstitialScope.loadedHooks.isEmpty());
        assertFalse(AdRevenue.INSTANCE.adViewScope.loadedHooks.isEmpty());
        assertFalse(AdRevenue.INSTANCE.appOpenScope.loadedHooks.isEmpty());
        assertNotNull(app.getWorkManagerConfiguration());
        // Exactly one module: the ads module that AdsModuleTest reads at index 0.
        assertEquals(1, app.getModules().size());
        // GuideActivity is in the excluded set, so no app-open ad covers the guide.
        assertTrue(app.excludeAppOpenAdsActivities().contains(GuideActivity.class));
    }
}
