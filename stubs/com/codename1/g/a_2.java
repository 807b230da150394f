/*
 * Reports nothing as purchased and fails every purchase later, through invokeLater on the AWT
 * thread.
 */
package com.codename1.g;

import java.awt.EventQueue;

/**
 * Stand-in for the framework's Purchase, the app store. It takes no payments: nothing is ever
 * purchased, and every purchase is answered, later on the UI thread, through the app's error call.
 */
public class a_2 {
    private static final a_2 store = new a_2();
    private static b callback;

    /** Host hook: the app that hears the store's answers. */
    public static void setCallback(b app) {
        callback = app;
    }

    public static a_2 b() {
        return store;
    }

    /** Managed payments are supported. */
    public boolean a() {
        return true;
    }

    /** Whether the item was purchased: never, here. */
    public boolean a(String sku) {
        return false;
    }

    public void b(final String sku) {
        EventQueue.invokeLater(() -> callback.a(sku, "not paid: the store stand-in takes no payments"));
    }
}
