package com.codename1.k;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the framework's Image: a JDK BufferedImage.
 */
public class p {
    final BufferedImage image;

    /** Host hook: wraps a JDK image. */
    public p(BufferedImage image) {
        this.image = image;
    }

    /** A new image filled with the colour, 0xRRGGBB. */
    public static p a(int width, int height, int rgb) {
        BufferedImage img = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        return new p(img);
    }

    /** A scaled copy; -1 for one side keeps the aspect ratio. */
    public p b(int width, int height) {
        if (width < 0) {
            width = image.getWidth() * height / image.getHeight();
        } else if (height < 0) {
            height = image.getHeight() * width / image.getWidth();
        }
        BufferedImage img = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, img.getWidth(), img.getHeight(), null);
        g.dispose();
        return new p(img);
    }

    /** The height. */
    public int i() {
        return image.getHeight();
    }

    /** The width. */
    public int h() {
        return image.getWidth();
    }

    /** A graphics context that draws on this image. */
    public o g() {
        return new o(image.createGraphics());
    }
}
