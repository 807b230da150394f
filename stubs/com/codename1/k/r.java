package com.codename1.k;

import java.awt.Dimension;

/**
 * Stand-in for the framework's Label: an image or a line of text, painted in its style.
 */
public class r extends g_2 {
    private p icon;
    private String text;
    private final m font = m.a(64, 0, 0);

    public r(p icon) {
        this.icon = icon;
        a_("Label");
    }

    public r(String text) {
        this.text = text;
        a_("Label");
    }

    @Override
    public Dimension preferredSize() {
        return icon != null ? new Dimension(icon.h(), icon.i()) : new Dimension(font.a(text), font.a());
    }

    @Override
    public void paint(o g) {
        super.paint(g);
        Dimension size = preferredSize();
        int x = "center".equals(style("align")) ? (M() - size.width) / 2 : 0;
        int y = (N() - size.height) / 2;
        if (icon != null) {
            g.a(icon, x, y);
        } else {
            String fg = style("fgColor");
            g.a(fg != null ? Integer.parseInt(fg, 16) : 0);
            g.a(font);
            g.a(text, x, y);
        }
    }
}
