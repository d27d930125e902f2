/*
 * Extends the Unity player activity so that, on API 18 and newer, screen rotation crossfades
 * instead of using the default animation. If the base class's teardown throws, it ends the whole
 * process rather than letting the exception escape.
 */
package com.sec.kidsplat.kidsbcg;

import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.unity3d.player.UnityPlayerActivity;

public class CustomUnityPlayerActivity extends UnityPlayerActivity {
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setRotationAnimation(int anim) {
        // Window attributes only change once the edited params are passed back through
        // setAttributes.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.rotationAnimation = anim;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rotationAnimation field exists only from API 18, so older devices keep the default
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setRotationAnimation(WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception ex){
            // Any failure during teardown kills this app's own process.
            Process.killProcess(Process.myPid());
        }
    }
}
