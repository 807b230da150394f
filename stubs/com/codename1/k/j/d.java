package com.codename1.k.j;

import com.codename1.k.k;
import com.codename1.k.n;

/**
 * Stand-in for the framework's UITimer: runs its task on the UI thread while its form is current.
 */
public class d {
    private final Runnable task;

    public d(Runnable task) {
        this.task = task;
    }

    /** Runs the task after ms, and again every ms when repeat, whenever the form is current. */
    public void a(int ms, boolean repeat, final n form) {
        javax.swing.Timer timer = new javax.swing.Timer(ms, event -> {
            if (k.c().x() == form) {
                task.run();
            }
        });
        timer.setRepeats(repeat);
        timer.start();
    }
}
