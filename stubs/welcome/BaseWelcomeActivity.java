// Stand-in for the maker's SDK welcome screen (not available): shows the app's layout, offers the
// privacy policy, then moves on to the next activity.
package welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseWelcomeActivity extends AppCompatActivity {
    public static final long WELCOME_DELAY_MS = 1500L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract int getLayoutResId();

    public abstract Class getNextActivityClass();

    public abstract void onPrivacyAccepted();

    public abstract void onPrivacyPolicyClicked();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        View privacy = findViewById(getResources().getIdentifier("welcome_privacy", "id", getPackageName()));
        if (privacy != null) {
            privacy.setOnClickListener(v -> onPrivacyPolicyClicked());
        }
        handler.postDelayed(this::next, WELCOME_DELAY_MS);
    }

    private void next() {
        if (isFinishing()) {
            return;
        }
        onPrivacyAccepted();
        startActivity(new Intent(this, getNextActivityClass()));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
