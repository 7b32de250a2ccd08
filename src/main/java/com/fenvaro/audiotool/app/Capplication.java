/*
 * Application subclass that supplies fixed settings to AbstractApplication and a WorkManager
 * configuration. onCreate starts the media scan and sets up the ad value collector and the ads
 * configurator, all before the base class's onCreate runs. getModules returns one ads module, and
 * excludeAppOpenAdsActivities adds GuideActivity to the base class's exclusion list.
 */
package com.fenvaro.audiotool.app;

import admob.revenue.AdValueCollector;
import admob.revenue.AdsModuleConfig;

import app.ads.AdsConfigurator;

import android.app.Activity;

import androidx.work.Configuration;

import com.fenvaro.audiotool.ui.main.GuideActivity;

import kotlin.collections.CollectionsKt;

import feedback.FeedbackInfo;

import java.util.ArrayList;
import java.util.List;

import app.media.cache.MediaConfig;

import module.AppModule;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

public final class Capplication extends AbstractApplication implements Configuration.Provider {
    @Override // net.fenvaro.android.xmlparser.application.AbstractApplication
    public boolean isDebugMode() {
        return false;
    }

    @Override // android.app.Application
    public void onCreate() {
        // These three calls run before super.onCreate, so any setup in
        // AbstractApplication.onCreate happens after the scan and the ad setup have started.
        MediaConfig.INSTANCE.startScan(this);
        // Where both hook one ad format, the ad keeps the paid-event listener set last: the tracker's.
        AdValueCollector.INSTANCE.init(this);
        AdsConfigurator.INSTANCE.initialize(this);
        super.onCreate();
    }

    @Override // net.fenvaro.android.xmlparser.application.AbstractApplication
    public int getAppCategory() {
        // A constant passed to the base class. The shown code gives no meaning to the number.
        return 3;
    }

    @Override // net.fenvaro.android.xmlparser.application.AbstractApplication
    public int getAppType() {
        return 0;
    }

    @Override // net.fenvaro.android.xmlparser.application.AbstractApplication
    public FeedbackInfo getFeedbackInfo() {
        return new FeedbackInfo("videoeditor.effect.videomaker", "support@app.example");
    }

    @Override // net.fenvaro.android.xmlparser.application.AbstractApplication
    public String getAppTag() {
        return "AudioConverter1";
    }

    @Override // net.fenvaro.android.xmlparser.application.AbstractApplication
    public List<AppModule> getModules() {
        // A list with a single element: the module built by AdsModuleConfig's companion
        // create().create() chain.
        return CollectionsKt.listOf(new AppModule[]{AdsModuleConfig.Companion.create().create()});
    }

    @Override // androidx.work.Configuration.Provider
    public Configuration getWorkManagerConfiguration() {
        // A default WorkManager configuration with no custom settings.
        return new Configuration.Builder().build();
    }

    @Override // net.fenvaro.android.xmlparser.application.AbstractApplication
    public List<Class<? extends Activity>> excludeAppOpenAdsActivities() {
        // Copies the base class's list first and then adds GuideActivity, so the inherited
        // exclusions are kept instead of replaced.
        ArrayList excluded = new ArrayList();
        excluded.addAll(super.excludeAppOpenAdsActivities());
        excluded.add(GuideActivity.class);
        return excluded;
    }
}
