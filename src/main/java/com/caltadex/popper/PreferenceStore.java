/*
 * Keeps the player's progress as text in a properties file whose path is looked up again on every
 * call. Each read loads the whole file again, and each write loads it, sets one key and stores the
 * whole file back. Ints and int arrays are kept as decimal text, with arrays separated by commas.
 */
package com.caltadex.popper;

import com.codename1.io.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The player's saved progress: text values by key in a properties file, named by the system
 * property "popper.prefs", by default ".popper.properties" in the user's home. Every value is
 * stored as text, so getInt reads what setString wrote.
 */
public class PreferenceStore {

    private static File file() {
        return new File(System.getProperty("popper.prefs",
                new File(System.getProperty("user.home"), ".popper.properties").getPath()));
    }

    private static Properties load() {
        Properties values = new Properties();
        File file = file();
        if (file.exists()) {
            // A missing file reads as empty, so every key gives its default, and a read error is
            // only logged.
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                Log.e(e);
            }
        }
        return values;
    }

    public static String getString(String key, String defaultValue) {
        return load().getProperty(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        // Spaces around the number are allowed, but text that is not an int throws
        // NumberFormatException.
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    /**
     * Being synchronized keeps two writes from interleaving their load and store, so neither loses
     * the other's key; reads are not synchronized.
     */
    public static synchronized void setString(String key, String value) {
        Properties values = load();
        values.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file())) {
            values.store(out, null);
        } catch (IOException e) {
            Log.e(e);
        }
    }

    /** The ints stored under the key, or null when the key was never set. */
    public static int[] getIntArray(String key) {
        String value = getString(key, null);
        if (value == null) {
            return null;
        }
        // An empty value means an empty array rather than null, since splitting it would give one
        // empty part that cannot parse. For example, "3, 0,2" gives {3, 0, 2}.
        String[] parts = value.isEmpty() ? new String[0] : value.split(",");
        int[] ints = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ints[i] = Integer.parseInt(parts[i].trim());
        }
        return ints;
    }

    public static void setIntArray(String key, int[] values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            // Commas go only between values. For example, {3, 0, 2} is stored as "3,0,2", and an
            // empty array as empty text.
            text.append(text.length() > 0 ? "," : "").append(value);
        }
        setString(key, text.toString());
    }
}
