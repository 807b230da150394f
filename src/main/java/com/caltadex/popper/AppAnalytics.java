/*
 * Writes one Codename One log line for each analytics call. The methods share no state and can be
 * called in any order, with init and trackEnd marking where a session starts and ends.
 */
package com.caltadex.popper;

import com.codename1.io.Log;

/**
 * The game's analytics. No analytics service can be had, so each call writes one line to the log.
 */
public class AppAnalytics {

    public static void init() {
        Log.p("Analytics: session start");
    }

    public static void trackEvent(String category, String action) {
        Log.p("Analytics: event " + category + " / " + action);
    }

    public static void trackEventValue(String category, String action, String value) {
        Log.p("Analytics: event " + category + " / " + action + " / " + value);
    }

    public static void trackPayment(String sku) {
        Log.p("Analytics: payment " + sku);
    }

    public static void trackGameEvent(int level, String event) {
        Log.p("Analytics: level " + level + " / " + event);
    }

    public static void trackEnd() {
        Log.p("Analytics: session end");
    }

    public static void sendLog(boolean manual) {
        // The manual flag only adds a suffix to the log line, and nothing leaves the device.
        Log.p("Analytics: log sent" + (manual ? " (by request)" : ""));
    }
}
