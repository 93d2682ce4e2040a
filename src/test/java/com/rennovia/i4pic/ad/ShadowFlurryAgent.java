/*
 * A Robolectric shadow for FlurryAgent: each session start or end, gender, age or logged event is
 * turned into a readable line and added to one shared static list. Nothing reaches Flurry, and
 * tests assert on the recorded lines.
 */
package com.rennovia.i4pic.ad;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records what the game hands Flurry (sessions, user data, events), for the tests to read:
 * use with @Config(shadows = ShadowFlurryAgent.class, instrumentedPackages = "com.flurry.android").
 */
@Implements(FlurryAgent.class)
public class ShadowFlurryAgent {
    /**
     * Static and never cleared in this class, so entries pile up across tests in one JVM unless a
     * test clears the list. The order of entries is the order of the calls.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void onStartSession(Context context) {
        calls.add("session start");
    }

    @Implementation
    protected static void onEndSession(Context context) {
        calls.add("session end");
    }

    @Implementation
    protected static void setGender(byte gender) {
        // The byte is appended as its decimal value, so setGender((byte) 1) records "gender 1".
        calls.add("gender " + gender);
    }

    @Implementation
    protected static void setAge(int age) {
        calls.add("age " + age);
    }

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String event, Map<String, String> params) {
        // The params are rendered by Map.toString, so a one-entry map gives a line like "level_up
        // {score=10}", and a null map gives "level_up null".
        calls.add(event + " " + params);
        // Always reports the event as recorded, so calling code sees success.
        return FlurryEventRecordStatus.kFlurryEventRecorded;
    }
}
