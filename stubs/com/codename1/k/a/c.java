package com.codename1.k.a;

/**
 * Stand-in for the framework's CommonTransitions. Transitions are cosmetic and never played here.
 */
public class c {

    public static c c() {
        return new c();
    }
}
