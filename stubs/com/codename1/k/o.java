package com.codename1.k;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Stand-in for the framework's Graphics, drawing with the JDK's Graphics2D.
 */
public class o {
    private final Graphics2D g;
    private m font = m.a(64, 0, 0);

    /** Host hook: draws on a JDK graphics context. */
    public o(Graphics2D g) {
        this.g = g;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    }

    /** Host hook: a context for the area at x, y, its origin moved there. */
    public o create(int x, int y, int width, int height) {
        return new o((Graphics2D) g.create(x, y, width, height));
    }

    /** Sets the colour, 0xRRGGBB. */
    public void a(int rgb) {
        g.setColor(new Color(rgb));
    }

    /** Fills a rectangle. */
    public void d(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    /** Sets the alpha, 0 to 255. */
    public void d(int alpha) {
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha / 255f));
    }

    public void a(m font) {
        this.font = font;
    }

    public m d() {
        return font;
    }

    public void a(p image, int x, int y) {
        g.drawImage(image.image, x, y, null);
    }

    public void a(p image, int x, int y, int width, int height) {
        g.drawImage(image.image, x, y, width, height, null);
    }

    /** Draws the text with the top of its line at y. */
    public void a(String text, int x, int y) {
        g.setFont(font.font);
        g.drawString(text, x, y + g.getFontMetrics().getAscent());
    }
}
