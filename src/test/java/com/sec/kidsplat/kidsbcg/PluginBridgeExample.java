/*
 * Launches the app's launcher activity under Robolectric, then builds a PluginBridge through its
 * no-argument constructor by reflection and prints what each bridge method returns. The calls go
 * through call(), which looks each method up by name, so no method needs to be public.
 * destroyActivity runs last because it finishes the launched activity and marks the process as
 * killed.
 */
package com.sec.kidsplat.kidsbcg;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/** Does the engine's part, as the README says; not a test. */
@RunWith(RobolectricTestRunner.class)
public class PluginBridgeExample {
    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sec.kidsplat.kidsbcg");
        // The launch intent names the launcher component; asSubclass narrows its class so
        // buildActivity accepts it, and throws ClassCastException if that class is not an
        // Activity.
        Class<? extends Activity> launched = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so the bridge calls below
        // run against a live activity.
        Activity activity = Robolectric.buildActivity(launched, launch).setup().get();
        System.out.println("launched " + activity.getClass().getName());

        // setAccessible lets this work even when the constructor is not public.
        Constructor<?> constructor = Class.forName("com.sec.kidsplat.kidsbcg.PluginBridge").getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bridge = constructor.newInstance();
        for (String name : new String[] {"arePermissionsOk", "getCurrentActiveProfileId", "getCutOutSafeBottom",
                "getCutOutSafeLeft", "getCutOutSafeRight", "getCutOutSafeTop", "isAndroidPOrNewer",
                "isRunningOnKidsMode", "isTalkBackEnabled", "useUnityAnalytics"}) {
            System.out.println(name + "() = " + call(bridge, name));
        }
        for (String key : new String[] {"about", "open_source", "unknown"}) {
            System.out.println("getInternationalizedString(\"" + key + "\") = \"" + call(bridge, "getInternationalizedString", key) + "\"");
        }
        for (int code : new int[] {0, 1}) {
            call(bridge, "showToast", code);
            // The latest toast is read right after each call, so each line shows the text chosen
            // for that code.
            System.out.println("showToast(" + code + ") shows \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        call(bridge, "destroyActivity");
        // ShadowProcess only records the kill request, so the JVM and this method keep running.
        System.out.println("destroyActivity(): finishing = " + activity.isFinishing()
                + ", process killed = " + ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Takes the first declared method whose name matches; overloads are not told apart, and
     * inherited methods are not searched.
     */
    private static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                // invoke unboxes the boxed int args; a wrong argument count or type throws
                // IllegalArgumentException.
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
