package com.caltadex.popper;

import com.codename1.k.c.d;
import com.codename1.k.g_2;
import com.codename1.k.m;
import com.codename1.k.o;
import com.codename1.k.p;
import com.caltadex.popper.level.Board;
import com.caltadex.popper.level.LevelManager;
import com.caltadex.popper.ui.GameScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The game's canvas. Once it has a size it starts a game on the current level, and on each frame it
 * shows what GameScreen rendered last. It also holds the fonts, text, button and image helpers that
 * the screens and their dialogs draw with.
 */
public class GameRenderer extends g_2 {
    /** The sizes, in pixels, that the ball art exists in. */
    private static final int[] BALL_SIZES = {145, 110, 74, 55, 36, 24, 16};
    static final int BUTTON_COLOR = 0xc8955a;

    public m fontLarge = null;
    public m fontMedium = null;

    GameScreen screen = null;
    private p frame = null;
    /**
     * Theme images already scaled, by name and size: the board asks for the same ones every frame.
     */
    private final HashMap<String, p> scaled = new HashMap<String, p>();

    /**
     * The game ships no music or sound and plays none, so there is nothing to stop.
     */
    public static void stopMusic(boolean pause) {
    }

    @Override
    protected void sizeChanged(int width, int height) {
        // Sized from the height of the HUD's panels, as BoardScreen.layout sizes its fonts, at two
        // of its ratios: a dialog's title in fontLarge and its text in fontMedium fit on its scroll.
        fontLarge = m.a(64, 1, 16);
        fontMedium = m.a(64, 1, 0);
        if (m.f()) {
            m font = m.a("Kingthings Petrock", "Kingthings_Petrock.ttf");
            if (font != null) {
                int fontScale = height > width ? Math.max(width, height) / 6 : height / 4 + 1;
                fontLarge = font.a(fontScale / 4, 0);
                fontMedium = font.a(fontScale / 5, 0);
            }
        }
        layoutScreen(width, height);
    }

    /**
     * Starts a game on a fresh copy of the current level the first time, and lays it out again after.
     */
    protected void layoutScreen(int width, int height) {
        if (screen == null) {
            screen = new GameScreen(this, new Board(), width, height);
            screen.getBoard().start(LevelManager.getInstance().loadCurrentConfig());
        } else {
            screen.resize(width, height);
        }
    }

    @Override
    public boolean animate() {
        p next = screen.render();
        if (next != null) {
            frame = next;
        }
        return next != null;
    }

    @Override
    public void paint(o g) {
        if (frame != null) {
            g.a(frame, 0, 0);
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        screen.onPointerPressed(x, y);
    }

    @Override
    public void keyPressed(int keyCode) {
        screen.handleKey(keyCode);
    }

    @Override
    public void backPressed() {
        screen.onBackPressed();
    }

    public int getSpacing() {
        return Math.max(2, Math.min(M(), N()) / 50);
    }

    /**
     * Breaks the text into lines no wider than width. "||" in the text starts a new line.
     */
    public ArrayList<String> wrapText(String text, int width, m font) {
        ArrayList<String> lines = new ArrayList<String>();
        String line = "";
        for (String word : text.trim().split("\\s+")) {
            if (word.equals("||")) {
                lines.add(line);
                line = "";
                continue;
            }
            if (line.length() > 0 && font.a(line + " " + word) > width) {
                lines.add(line);
                line = "";
            }
            // A word wider than a whole line is broken where it overflows.
            while (line.length() == 0 && word.length() > 1 && font.a(word) > width) {
                int cut = word.length() - 1;
                while (cut > 1 && font.a(word.substring(0, cut)) > width) {
                    cut--;
                }
                lines.add(word.substring(0, cut));
                word = word.substring(cut);
            }
            line = line.length() > 0 ? line + " " + word : word;
        }
        if (line.length() > 0) {
            lines.add(line);
        }
        return lines;
    }

    /**
     * Draws the labels as a row of equal buttons filling the box, in the graphics' font or smaller,
     * and puts each button's rectangle in buttons under its label, in place of the one it had.
     */
    public void drawButtonRowDefault(o g, int x, int y, int w, int h, HashMap<d, String> buttons, String... labels) {
        buttons.values().removeAll(Arrays.asList(labels));
        int spacing = getSpacing();
        int width = (w - spacing * (labels.length - 1)) / labels.length;
        m original = g.d();
        for (int i = 0; i < labels.length; i++) {
            int bx = x + i * (width + spacing);
            g.a(BUTTON_COLOR);
            g.d(bx, y, width, h);
            // A label that does not fit its button is drawn smaller.
            m font = original;
            for (float size = font.a(); (font.a(labels[i]) > width || font.a() > h) && size > 4; ) {
                size *= 0.9f;
                font = original.a(size, 0);
            }
            g.a(font);
            g.a(PopperApp.getDarkColor());
            g.a(labels[i], bx + (width - font.a(labels[i])) / 2, y + (h - font.a()) / 2);
            buttons.put(new d(bx, y, width, h), labels[i]);
        }
        g.a(original);
    }

    /**
     * A theme image named by "ball0_" and the like, in the art size that fits best, scaled to the size.
     */
    public p loadImage(String name, int width, int height) {
        return loadSizedImage(name, width, height, BALL_SIZES);
    }

    /**
     * A theme image that exists in the given sizes, named by the name and the size; of those sizes,
     * the smallest as large as asked, or else the largest, scaled to the size.
     */
    public p loadSizedImage(String name, int width, int height, int[] sizes) {
        int want = Math.max(width, height);
        int best = sizes[0];
        for (int size : sizes) {
            if ((size >= want && (best < want || size < best)) || (best < want && size > best)) {
                best = size;
            }
        }
        return loadLargeImage(name + best, width, height);
    }

    /**
     * A theme image scaled to the size.
     */
    public p loadLargeImage(String name, int width, int height) {
        String key = name + "@" + width + "x" + height;
        p image = scaled.get(key);
        if (image == null) {
            image = PopperApp.getInstance().loadImage(name).b(width, height);
            scaled.put(key, image);
        }
        return image;
    }

    /**
     * Draws the image scaled into the box.
     */
    public void drawImage(p img, o g, int x, int y, int w, int h) {
        g.a(img, x, y, w, h);
    }

    /**
     * Draws the image as large as fits in the box, keeping its aspect ratio, centred when asked.
     */
    public void drawImageFit(p img, o g, int x, int y, int w, int h, boolean center) {
        double scale = Math.min((double) w / img.h(), (double) h / img.i());
        int width = (int) (img.h() * scale);
        int height = (int) (img.i() * scale);
        if (center) {
            x += (w - width) / 2;
            y += (h - height) / 2;
        }
        g.a(img, x, y, width, height);
    }
}
