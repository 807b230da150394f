package com.codename1.k.e;

import com.codename1.k.g_2;
import com.codename1.k.h_2;

import java.awt.Dimension;

/**
 * Stand-in for the framework's FlowLayout: components at their preferred sizes in a row, from the
 * left, starting a new row where one does not fit.
 */
public class e extends Layout {

    public e() {
    }

    @Override
    public void layout(h_2 parent) {
        int x = 0, y = 0, rowHeight = 0;
        for (g_2 child : parent.children()) {
            Dimension size = child.preferredSize();
            if (x > 0 && x + size.width > parent.M()) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.setBounds(x, y, size.width, size.height);
            x += size.width;
            rowHeight = Math.max(rowHeight, size.height);
        }
    }

    @Override
    public Dimension preferredSize(h_2 parent) {
        Dimension size = new Dimension();
        for (g_2 child : parent.children()) {
            size.width += child.preferredSize().width;
            size.height = Math.max(size.height, child.preferredSize().height);
        }
        return size;
    }
}
