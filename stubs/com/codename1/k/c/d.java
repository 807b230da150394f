package com.codename1.k.c;

/**
 * Stand-in for the framework's Rectangle.
 */
public class d {
    private final int x, y, width, height;

    public d(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Whether the point lies inside. */
    public boolean a(int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }
}
