package com.codename1.k;

import java.awt.Dimension;

/**
 * Stand-in for the framework's Component. Beside the framework's calls it has the host's hooks:
 * its bounds, its preferred size, painting, one animation frame, a pointer press and keys.
 */
public class g_2 {
    private int x, y, width, height;
    private String uiid;

    /** Sets the UIID, the name of the style it is painted with. */
    public void a_(String uiid) {
        this.uiid = uiid;
    }

    /** The width. */
    public int M() {
        return width;
    }

    /** The height. */
    public int N() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** Host hook: places the component in its parent; a new size goes to sizeChanged. */
    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            if (width > 0 && height > 0) {
                sizeChanged(width, height);
            }
        }
    }

    /** Hook: the component has a new size. */
    protected void sizeChanged(int width, int height) {
    }

    public Dimension preferredSize() {
        return new Dimension(0, 0);
    }

    /** Hook: paints the component, the origin at its top left; here its style's background. */
    public void paint(o g) {
        String bg = style("bgColor");
        if (bg != null) {
            g.a(Integer.parseInt(bg, 16));
            g.d(0, 0, width, height);
        }
    }

    /** Hook: one animation frame; true when the component changed and needs painting. */
    public boolean animate() {
        return false;
    }

    /** Hook: a press at x, y inside the component. */
    public void pointerPressed(int x, int y) {
    }

    /** Hook: a key other than back. */
    public void keyPressed(int keyCode) {
    }

    /** Hook: the back key. */
    public void backPressed() {
    }

    /** The value of one of its style's keys (bgColor, fgColor, align) in the installed theme. */
    protected String style(String key) {
        return com.codename1.k.h.e.a().style(uiid + "." + key);
    }
}
