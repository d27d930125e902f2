// Stand-in for the Unity engine's player: the game's Unity build brings the real class.
package com.unity3d.player;

import android.app.Activity;

/**
 * Holds only this field, unlike Unity's class, which is a full player view.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
