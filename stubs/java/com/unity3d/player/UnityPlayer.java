package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Plain stand-in for Unity's Android player (com.unity3d.player.UnityPlayer), which is not rebuilt:
 * only the members the lorlevex SDK calls. Outside a Unity game currentActivity stays null; a test
 * sets it to play the Unity player's part. UnitySendMessage only logs the message (tag "UnityPlayer")
 * where Unity would pass it to the game object's method.
 */
public class UnityPlayer {

    /** The activity of the running Unity game; null when no Unity player runs. */
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}
