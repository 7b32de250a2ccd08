/*
 * Shares one content Uri through an ACTION_SEND chooser. When a ShareTarget maps to a known app,
 * the intent is limited to that app's package. email and def have no mapping, so the chooser lists
 * every app that handles the type.
 */
package app.media3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class ShareHelper {
    /**
     * Six targets map to a fixed package and activity, and the rest return null. A null target
     * throws NullPointerException at the switch.
     */
    public static ComponentName getComponentName(ShareTarget target) {
        switch (target) {
            case messenger:
                return new ComponentName("com.facebook.orca", "com.facebook.messenger.intents.ShareIntentHandler");
            case youtube:
                return new ComponentName("com.google.android.youtube", "com.google.android.youtube.UploadIntentHandlingActivity");
            case facebook:
                return new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
            case instagram:
                return new ComponentName("com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity");
            case whatsapp:
                return new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
            case line:
                return new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
            default:
                return null;
        }
    }

    public static void shareToTarget(Context context, Uri uri, String type, ShareTarget target, String title) {
        Intent shareOut = new Intent(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content Uri.
        shareOut.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareOut.putExtra(Intent.EXTRA_STREAM, uri);
        shareOut.setType(type);
        ComponentName componentName = getComponentName(target);
        if (componentName != null) {
            // Only the package is applied, so the activity class in the ComponentName is not used
            // here.
            shareOut.setPackage(componentName.getPackageName());
        }
        Intent sendIntent = Intent.createChooser(shareOut, title);
        // The check uses the inner intent, not the chooser. If no installed app can handle it, for
        // example when the target package is missing, nothing is started and no error is reported.
        if (shareOut.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(sendIntent);
        }
    }

    public enum ShareTarget {
        /**
         * Every constant carries -1 for both ids.
         */
        messenger(-1, -1),
        youtube(-1, -1),
        facebook(-1, -1),
        instagram(-1, -1),
        whatsapp(-1, -1),
        line(-1, -1),
        email(-1, -1),
        def(-1, -1);

        public int primaryId;
        public int secondaryId;

        ShareTarget(int primary, int secondary) {
            this.primaryId = primary;
            this.secondaryId = secondary;
        }

        /**
         * Builds a new array on each call, in declaration order, holding the same constants as
         * values().
         */
        public static ShareTarget[] allTargets() {
            return new ShareTarget[]{messenger, youtube, facebook, instagram, whatsapp, line, email, def};
        }
    }
}
