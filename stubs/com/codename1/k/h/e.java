package com.codename1.k.h;

import java.util.Hashtable;

/**
 * Stand-in for the framework's UIManager: holds the installed theme's style properties.
 */
public class e {
    private static final e manager = new e();
    private final Hashtable<String, String> theme = new Hashtable<String, String>();

    public static e a() {
        return manager;
    }

    /** Installs theme properties. */
    public void a(Hashtable<String, String> properties) {
        theme.putAll(properties);
    }

    /** Host hook: one style property, such as "Splash.bgColor", or null. */
    public String style(String key) {
        return theme.get(key);
    }
}
