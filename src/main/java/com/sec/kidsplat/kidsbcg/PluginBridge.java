/*
 * Gives the Unity side device and app queries through instances that read Unity's current activity
 * once, when constructed. That activity is then used for permission checks, localized strings,
 * toasts, home-app detection, accessibility state and teardown. The cutout getters instead read
 * the live current activity's window on every call. Members carry @Keep so shrinking neither
 * removes nor renames them.
 */
package com.sec.kidsplat.kidsbcg;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Process;
import android.view.DisplayCutout;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

@Keep
class PluginBridge {

    /**
     * Codes understood by showToast; any other value, APP_CLOSED included, shows no toast.
     */
    @SuppressWarnings("WeakerAccess")
    private static final int BACK_TWICE = 0;
    @SuppressWarnings("WeakerAccess")
    private static final int TALK_BACK = 1;
    private static final int APP_CLOSED = 2;
    /**
     * Returned by every profile query; no other profile is looked up.
     */
    private static final int DEFAULT_PROFILE = 0;

    /**
     * Read once at construction, so later calls keep using this activity even if Unity's current
     * activity changes; the cast throws if that activity is not a UnityPlayerActivity.
     */
    @NonNull
    private final UnityPlayerActivity unityActivity = (UnityPlayerActivity) UnityPlayer.currentActivity;

    @Keep
    private boolean arePermissionsOk() {
        // Runtime permissions begin at API 23, so older versions report them as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Both storage permissions must be granted; missing either one gives false.
        int readPermission = unityActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = unityActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //noinspection RedundantIfStatement
        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Whole seconds since the epoch, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
     */
    private static int getCurrentTime() {
        return (int)(System.currentTimeMillis() / 1000L);
    }

    @Keep
    public void destroyActivity() {
        // On API 21 and newer the task is also removed from recents; older versions only finish
        // the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            unityActivity.finishAndRemoveTask();
        } else {
            unityActivity.finish();
        }
        // The process is killed right after finishing is requested, without waiting for the
        // activity's normal destruction.
        Process.killProcess(Process.myPid());
    }

    @Keep
    public int getCurrentActiveProfileId() {
        return DEFAULT_PROFILE;
    }

    @Keep
    public int getCutOutSafeBottom() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = UnityPlayer.currentActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                return cutout.getSafeInsetBottom();
            }
        }
        return 0;
    }

    @Keep
    public int getCutOutSafeLeft() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = UnityPlayer.currentActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                return cutout.getSafeInsetLeft();
            }
        }
        return 0;
    }

    @Keep
    public int getCutOutSafeRight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = UnityPlayer.currentActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                return cutout.getSafeInsetRight();
            }
        }
        return 0;
    }

    @Keep
    public int getCutOutSafeTop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = UnityPlayer.currentActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                return cutout.getSafeInsetTop();
            }
        }
        return 0;
    }

    @NonNull
    @Keep
    public String getInternationalizedString(String key) {
        // Only "about" and "open_source" map to resources; any other key gives an empty string,
        // and a null key makes the string switch throw.
        switch (key) {
            case "about":
                return unityActivity.getString(R.string.about);
            case "open_source":
                return unityActivity.getString(R.string.open_source);
        }
        return "";
    }

    @Keep
    public boolean isAndroidPOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Keep
    public boolean isRunningOnKidsMode() {
        // Finds the activity that answers the HOME intent by default and takes its package as the
        // current launcher.
        final PackageManager packageManager = unityActivity.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = null;
        if (resolveInfo != null) {
            currentHomePackage = resolveInfo.activityInfo.packageName;
        }

        // Uses a substring match, so any home package whose name contains the kidshome string
        // counts; if nothing resolves, the result is false.
        return (currentHomePackage != null && currentHomePackage.contains(unityActivity.getString(R.string.kidshome)));
    }

    @Keep
    public boolean isTalkBackEnabled() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) unityActivity.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // TalkBack is reported only when touch exploration is on and at least one enabled service
        // gives spoken feedback.
        if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()) {
            final List<AccessibilityServiceInfo> accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            if (accessibilityServices != null && !accessibilityServices.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    @Keep
    public void showToast(int toastCode) {
        String text = null;
        switch (toastCode) {
            case BACK_TWICE:
                text = unityActivity.getString(R.string.backTwice);
                break;
            case TALK_BACK:
                final String appName = unityActivity.getString(R.string.app_name);
                // Every literal "%s" in the message is replaced by the app name as plain text,
                // without format arguments.
                text = unityActivity.getString(R.string.doesNotSupportVoiceAssistant).replace("%s", appName);
                break;
        }

        // Unknown codes leave text null, so no toast is shown.
        if (text != null) {
            Toast.makeText(unityActivity, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Keep
    public boolean useUnityAnalytics() {
        // Returns true on every call, without consulting any setting.
        return true;
    }

    /**
     * No-argument constructor, kept through shrinking; each new instance captures whatever Unity
     * activity is current at that moment.
     */
    @Keep
    public PluginBridge() {
    }
}
