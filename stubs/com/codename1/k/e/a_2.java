package com.codename1.k.e;

import com.codename1.k.g_2;
import com.codename1.k.h_2;

import java.awt.Dimension;

/**
 * Stand-in for the framework's BorderLayout: "North" and "South" at their preferred heights across
 * the width, "Center" in what is left, stretched, or at its preferred size in the middle when the
 * center behaviour is 2 (center absolutely).
 */
public class a_2 extends Layout {
    private int centerBehavior = 0;

    public a_2() {
    }

    /** Sets the center behaviour. */
    public void a(int behavior) {
        centerBehavior = behavior;
    }

    @Override
    public void layout(h_2 parent) {
        int width = parent.M(), top = 0, bottom = parent.N();
        for (g_2 child : parent.children()) {
            Object where = parent.constraintOf(child);
            int height = child.preferredSize().height;
            if ("North".equals(where)) {
                child.setBounds(0, 0, width, height);
                top = height;
            } else if ("South".equals(where)) {
                child.setBounds(0, parent.N() - height, width, height);
                bottom = parent.N() - height;
            }
        }
        for (g_2 child : parent.children()) {
            if ("Center".equals(parent.constraintOf(child))) {
                Dimension size = child.preferredSize();
                if (centerBehavior == 2) {
                    child.setBounds((width - size.width) / 2, top + (bottom - top - size.height) / 2, size.width, size.height);
                } else {
                    child.setBounds(0, top, width, bottom - top);
                }
            }
        }
    }

    @Override
    public Dimension preferredSize(h_2 parent) {
        Dimension size = new Dimension();
        for (g_2 child : parent.children()) {
            size.width = Math.max(size.width, child.preferredSize().width);
            size.height += child.preferredSize().height;
        }
        return size;
    }
}
