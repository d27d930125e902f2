/*
 * Robolectric tests for PluginBridge. Before each test a fresh launcher activity and a new bridge
 * are created. Each test then sets up the surroundings through Robolectric shadows (permissions,
 * window insets, the package manager's home resolution, the accessibility manager) and checks the
 * answers the bridge gives. arePermissionsOk is not public and is called by reflection, while the
 * other methods are called directly.
 */
package com.sec.kidsplat.kidsbcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.os.Looper;
import android.os.Process;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PluginBridgeTest {
    private Activity activity;
    private PluginBridge bridge;

    /**
     * Runs before every test, so no test sees an activity or bridge left over from another test.
     */
    @Before
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sec.kidsplat.kidsbcg");
        Class<? extends Activity> launched = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(launched, intent).setup().get();
        bridge = new PluginBridge();
    }

    @Test
    public void launcherActivityStartsWithCrossfadeRotation() {
        // The launcher resolves to CustomUnityPlayerActivity, whose window must already ask for a
        // crossfade rotation animation once setup has finished.
        assertTrue(activity instanceof CustomUnityPlayerActivity);
        assertEquals(WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE,
                activity.getWindow().getAttributes().rotationAnimation);
    }

    @Test
    public void destroyActivityFinishesAndKillsProcess() {
        bridge.destroyActivity();
        assertTrue(activity.isFinishing());
        // The kill is only recorded by ShadowProcess, so the test can still assert on it
        // afterwards.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void permissionsOkOnlyWhenBothGranted() throws Exception {
        // The method is not public, so it is looked up with getDeclaredMethod and made accessible.
        Method arePermissionsOk = PluginBridge.class.getDeclaredMethod("arePermissionsOk");
        arePermissionsOk.setAccessible(true);
        ShadowApplication application = shadowOf(activity.getApplication());
        // Three cases: read granted alone gives false; write granted alone gives false; both
        // granted gives true.
        application.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse((boolean) arePermissionsOk.invoke(bridge));
        application.denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        application.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse((boolean) arePermissionsOk.invoke(bridge));
        application.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue((boolean) arePermissionsOk.invoke(bridge));
    }

    @Test
    public void cutoutInsetsPerSide() {
        View decor = activity.getWindow().getDecorView();
        // Insets.of takes left, top, right, bottom, so 1, 2, 3, 4 lets each getter's expected
        // value show which side it reads.
        DisplayCutout cutout = new DisplayCutout(Insets.of(1, 2, 3, 4), null, null, null, null);
        // The cutout is put into the insets state and applied by requestApplyInsets; idling the
        // main looper runs the queued work before the getters read it.
        decor.getViewRootImpl().getInsetsController().getState().setDisplayCutout(cutout);
        decor.requestApplyInsets();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bridge.getCutOutSafeLeft());
        assertEquals(2, bridge.getCutOutSafeTop());
        assertEquals(3, bridge.getCutOutSafeRight());
        assertEquals(4, bridge.getCutOutSafeBottom());
    }

    @Test
    public void internationalizedStrings() {
        assertEquals("About", bridge.getInternationalizedString("about"));
        assertEquals("Open source licenses", bridge.getInternationalizedString("open_source"));
        // An unknown key returns an empty string, not null or an exception.
        assertEquals("", bridge.getInternationalizedString("unknown"));
    }

    @Test
    public void kidsModeFollowsDefaultHomeApp() {
        // With no home activity resolved the answer is false, and a home app in another package is
        // still false.
        assertFalse(bridge.isRunningOnKidsMode());
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.android.launcher3";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        assertFalse(bridge.isRunningOnKidsMode());
        // The ResolveInfo already registered is changed in place; the answer turns true without
        // registering again, so it is not cached between calls.
        home.activityInfo.packageName = "com.sec.android.app.kidshome";
        assertTrue(bridge.isRunningOnKidsMode());
    }

    @Test
    public void talkBackNeedsTouchExplorationAndSpokenService() {
        ShadowAccessibilityManager accessibility = shadowOf((AccessibilityManager)
                activity.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE));
        // Touch exploration alone is not enough; an enabled service with spoken feedback is also
        // needed, and turning exploration off makes the answer false again.
        accessibility.setTouchExplorationEnabled(true);
        assertFalse(bridge.isTalkBackEnabled());
        AccessibilityServiceInfo spoken = new AccessibilityServiceInfo();
        spoken.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
        accessibility.setEnabledAccessibilityServiceList(Collections.singletonList(spoken));
        assertTrue(bridge.isTalkBackEnabled());
        accessibility.setTouchExplorationEnabled(false);
        assertFalse(bridge.isTalkBackEnabled());
    }

    @Test
    public void toastsPerCode() {
        // Code 2 shows no toast at all, while codes 0 and 1 each show their own message.
        bridge.showToast(2);
        assertEquals(0, ShadowToast.shownToastCount());
        bridge.showToast(0);
        assertEquals("Press Back again to exit.", ShadowToast.getTextOfLatestToast());
        bridge.showToast(1);
        assertEquals("Kids BCG does not support Voice Assistant.", ShadowToast.getTextOfLatestToast());
    }
}
