/*
 * Welcome screen activity that gives its base class a layout, the next screen to open and the
 * handling of the privacy-policy link. getNextActivityClass asks isFirstLaunch, which reads a
 * boolean from a private preferences file and creates it as true when the key is missing. The
 * guide screen is chosen when that flag is true and the main screen otherwise. Accepting the
 * privacy terms does nothing here, while tapping the policy link opens PrivacyActivity on a fixed
 * address.
 */
package com.fenvaro.audiotool.ui;

import android.content.SharedPreferences;

import com.fenvaro.audiotool.R;
import com.fenvaro.audiotool.ui.main.GuideActivity;
import com.fenvaro.audiotool.ui.main.MainActivity;

import welcome.BaseWelcomeActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.fenvaro.android.xmlparser.PrivacyActivity;

public final class WelcomeActivity extends BaseWelcomeActivity {
    public static final WelcomeActivity.Companion Companion = new WelcomeActivity.Companion((DefaultConstructorMarker) null);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    public Class getNextActivityClass() {
        // Each call goes through isFirstLaunch, so choosing the next screen can write the
        // preference as a side effect.
        return this.isFirstLaunch() ? GuideActivity.class : MainActivity.class;
    }

    @Override
    public void onPrivacyAccepted() {
    }

    @Override
    public void onPrivacyPolicyClicked() {
        PrivacyActivity.start(this, "https://apps.example/privacy-policy");
    }

    // On the very first run the flag is stored as true; later runs read the stored value.
    public final boolean isFirstLaunch() {
        // MODE_PRIVATE: the file is readable only by this app.
        SharedPreferences preferences = this.getSharedPreferences("fenvaro_video_cutter_2_sp", MODE_PRIVATE);
        boolean firstLaunch;
        // contains tells a missing key apart from a stored one, so the false default passed to
        // getBoolean does not decide the result here.
        if (preferences.contains("fenvaro_video_cutter_2_first_in")) {
            firstLaunch = preferences.getBoolean("fenvaro_video_cutter_2_first_in", false);
        } else {
            Intrinsics.checkNotNull(preferences);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("fenvaro_video_cutter_2_first_in", true);
            // apply updates the in-memory copy at once and writes the file in the background, so a
            // second call in the same process already finds the key.
            editor.apply();
            firstLaunch = true;
        }

        return firstLaunch;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
