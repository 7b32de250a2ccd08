/*
 * Keeps, per ad format, hooks to run when an ad of that format loads. Each format method runs its
 * configuration block at once on that format's single Scope, and hooks from repeated calls pile up
 * in the scope's list.
 */
package admob.revenue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of what to do with each loaded ad, per ad format. Each format gets one Scope, which
 * keeps the onAdLoaded hooks that its configuration block registers.
 */
public final class AdRevenue {
    public static final AdRevenue INSTANCE = new AdRevenue();

    public final Scope interstitialScope = new Scope();
    public final Scope adViewScope = new Scope();
    public final Scope appOpenScope = new Scope();
    public final Scope rewardedScope = new Scope();
    public final Scope nativeScope = new Scope();

    private AdRevenue() {
    }

    public void interstitialAd(Function1<Scope, Unit> block) {
        block.invoke(interstitialScope);
    }

    public void adView(Function1<Scope, Unit> block) {
        block.invoke(adViewScope);
    }

    public void appOpenAd(Function1<Scope, Unit> block) {
        block.invoke(appOpenScope);
    }

    public void rewardedAd(Function1<Scope, Unit> block) {
        block.invoke(rewardedScope);
    }

    public void nativeAd(Function1<Scope, Unit> block) {
        block.invoke(nativeScope);
    }

    public static final class Scope {
        public final List<Function1<Object, Unit>> loadedHooks = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public <T> void onAdLoaded(Function1<? super T, Unit> hook) {
            loadedHooks.add((Function1<Object, Unit>) hook);
        }
    }
}
