/*
 * Stand-in for an ad-bearing exit screen library, which is not rebuilt here: opening the exit
 * screen leaves the app by finishing the activity given to init.
 */
package rb.exit.nativelibrary;

import android.app.Activity;

public class MyExitView {
    private static Activity activity;

    public static void init(Activity host) {
        activity = host;
    }

    public static void OpenExitScreen(boolean removeAds, boolean eeaUser, boolean consentSet,
                                      boolean nonPersonalizedAds, String nativeAdId) {
        activity.finish();
    }
}
