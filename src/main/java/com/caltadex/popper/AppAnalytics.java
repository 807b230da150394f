package com.caltadex.popper;

import com.codename1.e.k;

/**
 * The game's analytics. No analytics service can be had, so each call writes one line to the log.
 */
public class AppAnalytics {

    public static void init() {
        k.a("Analytics: session start");
    }

    public static void trackEvent(String category, String action) {
        k.a("Analytics: event " + category + " / " + action);
    }

    public static void trackEventValue(String category, String action, String value) {
        k.a("Analytics: event " + category + " / " + action + " / " + value);
    }

    public static void trackPayment(String sku) {
        k.a("Analytics: payment " + sku);
    }

    public static void trackGameEvent(int level, String event) {
        k.a("Analytics: level " + level + " / " + event);
    }

    public static void trackEnd() {
        k.a("Analytics: session end");
    }

    public static void sendLog(boolean manual) {
        k.a("Analytics: log sent" + (manual ? " (by request)" : ""));
    }
}
