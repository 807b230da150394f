package com.codename1.k;

import com.codename1.k.e.Layout;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the framework's Container: components placed by a layout.
 */
public class h_2 extends g_2 {
    private final List<g_2> children = new ArrayList<g_2>();
    private final List<Object> constraints = new ArrayList<Object>();
    private Layout layout;

    public h_2(Layout layout) {
        this.layout = layout;
        a_("Container");
    }

    /** Adds a component. */
    public void i(g_2 child) {
        a(null, child);
    }

    /** Adds a component with a layout constraint. */
    public void a(Object constraint, g_2 child) {
        children.add(child);
        constraints.add(constraint);
    }

    /** Sets the layout. */
    public void a(Layout layout) {
        this.layout = layout;
    }

    /** Lays the components out again, and theirs. */
    public void z() {
        layout.layout(this);
        for (g_2 child : children) {
            if (child instanceof h_2) {
                ((h_2) child).z();
            }
        }
    }

    public List<g_2> children() {
        return children;
    }

    public Object constraintOf(g_2 child) {
        return constraints.get(children.indexOf(child));
    }

    @Override
    protected void sizeChanged(int width, int height) {
        z();
    }

    @Override
    public Dimension preferredSize() {
        return layout.preferredSize(this);
    }

    @Override
    public void paint(o g) {
        super.paint(g);
        for (g_2 child : children) {
            child.paint(g.create(child.getX(), child.getY(), child.M(), child.N()));
        }
    }

    @Override
    public boolean animate() {
        boolean changed = false;
        for (g_2 child : new ArrayList<g_2>(children)) {
            changed |= child.animate();
        }
        return changed;
    }

    @Override
    public void pointerPressed(int x, int y) {
        for (int i = children.size() - 1; i >= 0; i--) {
            g_2 child = children.get(i);
            if (new com.codename1.k.c.d(child.getX(), child.getY(), child.M(), child.N()).a(x, y)) {
                child.pointerPressed(x - child.getX(), y - child.getY());
                return;
            }
        }
    }

    @Override
    public void keyPressed(int keyCode) {
        for (g_2 child : new ArrayList<g_2>(children)) {
            child.keyPressed(keyCode);
        }
    }

    @Override
    public void backPressed() {
        for (g_2 child : new ArrayList<g_2>(children)) {
            child.backPressed();
        }
    }
}
