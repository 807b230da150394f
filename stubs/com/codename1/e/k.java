package com.codename1.e;

/**
 * Stand-in for the framework's Log: each line goes to standard output.
 */
public class k {

    public static void a(String line) {
        System.out.println(line);
    }

    public static void a(Throwable error) {
        error.printStackTrace(System.out);
    }
}
