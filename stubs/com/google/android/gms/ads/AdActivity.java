// Stand-in for the Google Mobile Ads SDK ad activity (ad service, not rebuilt).
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
