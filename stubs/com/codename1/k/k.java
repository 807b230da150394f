package com.codename1.k;

import java.awt.Graphics2D;

/**
 * Stand-in for the framework's Display: the current form and the display's size. The host's window
 * and tests drive it through its hooks: a new size, one frame, painting, a pointer press and keys.
 */
public class k {
    private static final k display = new k();
    private n current;
    private int width = 480, height = 800;
    private boolean dirty = true;

    public static k c() {
        return display;
    }

    /** The current form. */
    public n x() {
        return current;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    void show(n form) {
        current = form;
        form.setBounds(0, 0, width, height);
        form.z();
        dirty = true;
    }

    /** Host hook: the display has a new size. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (current != null) {
            current.setBounds(0, 0, width, height);
        }
        dirty = true;
    }

    /** Host hook: one animation frame of the current form; true when it needs painting. */
    public boolean frame() {
        boolean changed = dirty;
        dirty = false;
        if (current != null) {
            changed |= current.animate();
        }
        return changed;
    }

    /** Host hook: paints the current form. */
    public void paint(Graphics2D g) {
        if (current != null) {
            current.paint(new o(g));
        }
    }

    /** Host hook: a press at x, y. */
    public void pointerPressed(int x, int y) {
        if (current != null) {
            current.pointerPressed(x, y);
        }
        dirty = true;
    }

    /** Host hook: a key other than back. */
    public void keyPressed(int keyCode) {
        if (current != null) {
            current.keyPressed(keyCode);
        }
        dirty = true;
    }

    /** Host hook: the phone's back key. */
    public void backPressed() {
        if (current != null) {
            current.backPressed();
        }
        dirty = true;
    }
}
