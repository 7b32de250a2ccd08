// Stand-in for the maker's SDK application base (not available): keeps the app's settings and starts its modules.
package net.fenvaro.android.xmlparser.application;

import android.app.Activity;
import android.app.Application;

import feedback.FeedbackInfo;
import module.AppModule;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractApplication extends Application {
    public abstract boolean isDebugMode();

    public abstract int getAppCategory();

    public abstract int getAppType();

    public abstract FeedbackInfo getFeedbackInfo();

    public abstract String getAppTag();

    public abstract List<AppModule> getModules();

    public List<Class<? extends Activity>> excludeAppOpenAdsActivities() {
        return new ArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (AppModule module : getModules()) {
            module.initialize(this);
        }
    }
}
