package com.codename1.k;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;

/**
 * Stand-in for the framework's Font: a JDK font.
 */
public class m {
    private static final Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    static {
        measure.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    final Font font;

    private m(Font font) {
        this.font = font;
    }

    /**
     * A system font. Face 32 is monospaced, any other proportional; style bit 1 is bold, 2 italic;
     * size 8 is small, 16 large, any other medium.
     */
    public static m a(int face, int style, int size) {
        int px = size == 8 ? 14 : size == 16 ? 24 : 18;
        return new m(new Font(face == 32 ? Font.MONOSPACED : Font.SANS_SERIF, style & 3, px));
    }

    /** TrueType fonts are supported. */
    public static boolean f() {
        return true;
    }

    /**
     * The TrueType font in the class path file; where that file is absent, the JDK's font of that
     * name, which falls back to its default font.
     */
    public static m a(String name, String file) {
        try (InputStream in = m.class.getResourceAsStream("/" + file)) {
            if (in != null) {
                return new m(Font.createFont(Font.TRUETYPE_FONT, in));
            }
        } catch (Exception e) {
            com.codename1.e.k.a(e);
        }
        return new m(new Font(name, Font.PLAIN, 1));
    }

    /** This font at another pixel size and style. */
    public m a(float sizePx, int style) {
        return new m(font.deriveFont(style & 3, sizePx));
    }

    /** The width of the text. */
    public int a(String text) {
        return metrics().stringWidth(text);
    }

    /** The height of a line. */
    public int a() {
        return metrics().getHeight();
    }

    private FontMetrics metrics() {
        return measure.getFontMetrics(font);
    }
}
