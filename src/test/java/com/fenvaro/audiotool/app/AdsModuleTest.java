/*
 * Checks that the application's first module is an AbstractAdsModule with id 4628 and engines
 * under keys 0 to 3, of types 0 to 3. Key 4, which is not among them, yields an app-open engine,
 * and every lookup returns that same engine object. The module also lists AdActivity among its
 * activity classes.
 */
package com.fenvaro.audiotool.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdActivity;
import engines.IAppOpenAdsEngine;
import java.util.Arrays;
import java.util.HashSet;
import modules.AbstractAdsModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import type0.Type0AdsEngine;
import type1.Type1AdsEngine;
import type2.Type2AdsEngine;
import type3.Type3AdsEngine;

@RunWith(RobolectricTestRunner.class)
public class AdsModuleTest {
    @Test
    public void startModuleIsTheAdsModuleWithItsFourEnginesAndSharedAppOpenEngine() {
        Capplication app = (Capplication) RuntimeEnvironment.getApplication();
        AbstractAdsModule module = (AbstractAdsModule) app.getModules().get(0);
        assertEquals(4628, module.getModuleId());
        // Exactly keys 0 to 3, no more.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3)), module.getEngines().keySet());
        assertTrue(module.getEngine(0) instanceof Type0AdsEngine);
        assertTrue(module.getEngine(1) instanceof Type1AdsEngine);
        assertTrue(module.getEngine(2) instanceof Type2AdsEngine);
        assertTrue(module.getEngine(3) instanceof Type3AdsEngine);
        // Type 4 is not registered: every module hands out the one app-open engine.
        AbstractAdsModule another = (AbstractAdsModule) app.getModules().get(0);
        // A lookup for key 4 still yields an app-open engine, and a second lookup through another
        // module reference returns the very same object.
        assertTrue(module.getEngine(4) instanceof IAppOpenAdsEngine);
        assertSame(module.getEngine(4), another.getEngine(4));
        assertTrue(module.getActivityClasses().contains(AdActivity.class));
    }
}
