/*
 * Runs a level on one Codename One component. The first layout with a real size sets the fonts,
 * creates the GameScreen and starts its board on the current level. After that, the form's
 * animation loop calls animate, which takes the screen's newest rendered image for paint to draw.
 * Presses, keys and the form's back command all pass to the screen. The rest are shared drawing
 * helpers: text wrapping, button rows recorded into a rectangle-to-label map, and theme images
 * picked from a set of art sizes and cached once scaled.
 */
package com.caltadex.popper;

import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Font;
import com.codename1.ui.Form;
import com.codename1.ui.Graphics;
import com.codename1.ui.Image;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.geom.Rectangle;
import com.codename1.ui.layouts.BorderLayout;
import com.caltadex.popper.level.Board;
import com.caltadex.popper.level.LevelManager;
import com.caltadex.popper.ui.GameScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The game's canvas. Once it has a size it starts a game on the current level, and on each frame of
 * its form's animations it shows what GameScreen rendered last. It also holds the fonts, text, button and image helpers that
 * the screens and their dialogs draw with.
 */
public class GameRenderer extends Component {
    /** The sizes, in pixels, that the ball art exists in. */
    private static final int[] BALL_SIZES = {145, 110, 74, 55, 36, 24, 16};
    static final int BUTTON_COLOR = 0xc8955a;

    public Font fontLarge = null;
    public Font fontMedium = null;

    /**
     * This is null until the first layout with a non-zero size, and animate and the press, key and
     * back handlers all use it, so they need that layout to have happened.
     */
    GameScreen screen = null;
    /**
     * Holds the last image the screen rendered, so paint can draw it again on frames where render
     * returns null.
     */
    private Image frame = null;
    /**
     * The size that sizeChanged last ran for, so that a repeated layout at the same size does
     * nothing.
     */
    private int laidOutWidth, laidOutHeight;
    /**
     * Theme images already scaled, by name and size: the board asks for the same ones every frame.
     */
    private final HashMap<String, Image> scaled = new HashMap<String, Image>();

    /**
     * The game ships no music or sound and plays none, so there is nothing to stop.
     */
    public static void stopMusic(boolean pause) {
    }

    public GameRenderer() {
        // The canvas takes the presses and keys itself.
        setFocusable(true);
    }

    /**
     * Fills the form with this canvas, and hands the form's back key on to it; the canvas is painted
     * again after it, as after a press.
     */
    public void fill(Form form) {
        // The CENTER position gives the canvas the whole form, and laidOut then sizes the game to
        // that area.
        form.setLayout(new BorderLayout());
        form.addComponent(BorderLayout.CENTER, this);
        form.setBackCommand(new Command("Back") {
            @Override
            public void actionPerformed(ActionEvent e) {
                backPressed();
                repaint();
            }
        });
    }

    @Override
    protected void initComponent() {
        // Registering makes the form call animate every frame while the canvas is shown, and
        // deinitialize undoes this when the canvas leaves its form.
        getComponentForm().registerAnimated(this);
    }

    @Override
    protected void deinitialize() {
        getComponentForm().deregisterAnimated(this);
    }

    @Override
    protected void laidOut() {
        // Zero sizes are skipped because the canvas has not been placed yet. For example, going
        // from 480x800 to 800x480 passes this check, but a second layout at 800x480 does not.
        if (getWidth() > 0 && getHeight() > 0 && (getWidth() != laidOutWidth || getHeight() != laidOutHeight)) {
            laidOutWidth = getWidth();
            laidOutHeight = getHeight();
            sizeChanged(getWidth(), getHeight());
        }
    }

    /**
     * The canvas has a new size: the fonts are sized for it and the screen laid out again.
     */
    protected void sizeChanged(int width, int height) {
        // Sized from the height of the HUD's panels, as BoardScreen.layout sizes its fonts, at two
        // of its ratios: a dialog's title in fontLarge and its text in fontMedium fit on its scroll.
        fontLarge = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        fontMedium = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        // Without TrueType support, or when the font file gives null, the system fonts set above
        // are kept.
        if (Font.isTrueTypeFileSupported()) {
            Font font = Font.createTrueTypeFont("Kingthings Petrock", "Kingthings_Petrock.ttf");
            if (font != null) {
                // In portrait the scale is the longer side over 6, and in landscape the height
                // over 4 plus 1. For example, 480x800 gives 133, so 33 large and 26 medium, and
                // 800x480 gives 121, so 30 and 24.
                int fontScale = height > width ? Math.max(width, height) / 6 : height / 4 + 1;
                fontLarge = font.derive(fontScale / 4, Font.STYLE_PLAIN);
                fontMedium = font.derive(fontScale / 5, Font.STYLE_PLAIN);
            }
        }
        // Laid out last, once fontLarge and fontMedium already hold the fonts for the new size.
        layoutScreen(width, height);
    }

    /**
     * Starts a game on a fresh copy of the current level the first time, and lays it out again after.
     */
    protected void layoutScreen(int width, int height) {
        // Only the first size creates a game. Later sizes resize the same GameScreen, so a
        // rotation keeps the board and the moves already made.
        if (screen == null) {
            screen = new GameScreen(this, new Board(), width, height);
            // The board starts on the config LevelManager loads for its current level, so
            // setCurrentLevel has to run before this form is laid out, as the map and the tests
            // do.
            screen.getBoard().start(LevelManager.getInstance().loadCurrentConfig());
        } else {
            screen.resize(width, height);
        }
    }

    @Override
    public boolean animate() {
        // A null render means there is nothing new to show, and returning false then asks for no
        // repaint while frame keeps the last image.
        Image next = screen.render();
        if (next != null) {
            frame = next;
        }
        return next != null;
    }

    @Override
    public void paint(Graphics g) {
        if (frame != null) {
            g.drawImage(frame, getX(), getY());
        }
    }

    /**
     * A press, at x, y on the display, goes to the screen at its place on the canvas, which is then
     * painted again.
     */
    @Override
    public void pointerPressed(int x, int y) {
        // Display coordinates are made relative to the canvas. For example, a press at 100,300 on
        // a canvas placed at 0,50 reaches the screen as 100,250.
        onPointerPressed(x - getAbsoluteX(), y - getAbsoluteY());
        repaint();
    }

    /**
     * A press at x, y on the canvas.
     */
    protected void onPointerPressed(int x, int y) {
        // The map's canvas overrides this, since it has no GameScreen.
        screen.onPointerPressed(x, y);
    }

    @Override
    public void keyPressed(int keyCode) {
        screen.handleKey(keyCode);
    }

    /**
     * The back key, which the canvas's form hands on.
     */
    public void backPressed() {
        screen.onBackPressed();
    }

    public int getSpacing() {
        // One fiftieth of the shorter side, and never less than 2. For example, 480x800 gives 9.
        return Math.max(2, Math.min(getWidth(), getHeight()) / 50);
    }

    /**
     * Breaks the text into lines no wider than width. "||" in the text starts a new line.
     */
    public ArrayList<String> wrapText(String text, int width, Font font) {
        ArrayList<String> lines = new ArrayList<String>();
        String line = "";
        // Splitting on any whitespace after trimming folds runs of spaces and newlines into one
        // space. Empty text gives one empty word, which adds no line, so the list comes back
        // empty.
        for (String word : text.trim().split("\\s+")) {
            if (word.equals("||")) {
                // A break adds the line even when it is empty, so "a || || b" gives "a", an empty
                // line, then "b".
                lines.add(line);
                line = "";
                continue;
            }
            // The word goes to a new line only when joining it would overflow, so the first word
            // of a line always stays on it.
            if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
                lines.add(line);
                line = "";
            }
            // A word wider than a whole line is broken where it overflows.
            while (line.length() == 0 && word.length() > 1 && font.stringWidth(word) > width) {
                int cut = word.length() - 1;
                // The cut shrinks from one short of the whole word until the prefix fits, but
                // never below 1 character, and the rest goes round again. For example, with room
                // for 4 characters, "abcdefghij" gives "abcd" and "efgh", and "ij" starts the
                // line.
                while (cut > 1 && font.stringWidth(word.substring(0, cut)) > width) {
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
    public void drawButtonRowDefault(Graphics g, int x, int y, int w, int h, HashMap<Rectangle, String> buttons, String... labels) {
        // Taking out these labels' old entries first keeps one rectangle per label when the same
        // row is drawn again on every paint, while entries for other labels stay.
        buttons.values().removeAll(Arrays.asList(labels));
        int spacing = getSpacing();
        // The buttons share the width left after the gaps. For example, w 462, 3 labels and
        // spacing 9 give (462-18)/3 = 148 each.
        int width = (w - spacing * (labels.length - 1)) / labels.length;
        Font original = g.getFont();
        for (int i = 0; i < labels.length; i++) {
            int bx = x + i * (width + spacing);
            g.setColor(BUTTON_COLOR);
            g.fillRect(bx, y, width, h);
            // A label that does not fit its button is drawn smaller.
            Font font = original;
            // Each step shrinks the size by 10 percent and derives again from the original font,
            // until the label fits in both width and height or the size is 4 or less.
            for (float size = font.getHeight(); (font.stringWidth(labels[i]) > width || font.getHeight() > h) && size > 4; ) {
                size *= 0.9f;
                font = original.derive(size, Font.STYLE_PLAIN);
            }
            g.setFont(font);
            g.setColor(PopperApp.getDarkColor());
            g.drawString(labels[i], bx + (width - font.stringWidth(labels[i])) / 2, y + (h - font.getHeight()) / 2);
            buttons.put(new Rectangle(bx, y, width, h), labels[i]);
        }
        // Restores the caller's font, so later drawing is not left at a shrunk size.
        g.setFont(original);
    }

    /**
     * A theme image named by "ball0_" and the like, in the art size that fits best, scaled to the size.
     */
    public Image loadImage(String name, int width, int height) {
        return loadSizedImage(name, width, height, BALL_SIZES);
    }

    /**
     * A theme image that exists in the given sizes, named by the name and the size; of those sizes,
     * the smallest as large as asked, or else the largest, scaled to the size.
     */
    public Image loadSizedImage(String name, int width, int height, int[] sizes) {
        // Judged by the larger side, so the art covers the box both ways.
        int want = Math.max(width, height);
        int best = sizes[0];
        for (int size : sizes) {
            // A size replaces best when it is at least the wanted size and either best is too
            // small or the size is smaller, or when best is too small and the size is larger. For
            // example, from 145..16, a want of 80 picks 110, 20 picks 24 and 200 picks 145.
            if ((size >= want && (best < want || size < best)) || (best < want && size > best)) {
                best = size;
            }
        }
        // The size is appended to the name, so "ball0_" at 110 loads "ball0_110".
        return loadLargeImage(name + best, width, height);
    }

    /**
     * A theme image scaled to the size.
     */
    public Image loadLargeImage(String name, int width, int height) {
        // Keyed by name and target size, so each size is scaled only once; entries are only ever
        // added.
        String key = name + "@" + width + "x" + height;
        Image image = scaled.get(key);
        if (image == null) {
            image = PopperApp.getInstance().loadImage(name).scaled(width, height);
            scaled.put(key, image);
        }
        return image;
    }

    /**
     * Draws the image scaled into the box.
     */
    public void drawImage(Image img, Graphics g, int x, int y, int w, int h) {
        g.drawImage(img, x, y, w, h);
    }

    /**
     * Draws the image as large as fits in the box, keeping its aspect ratio, centred when asked.
     */
    public void drawImageFit(Image img, Graphics g, int x, int y, int w, int h, boolean center) {
        // The smaller ratio makes the image fit both ways. For example, 200x100 in a 100x100 box
        // scales by 0.5 to 100x50, and centring moves it down by 25.
        double scale = Math.min((double) w / img.getWidth(), (double) h / img.getHeight());
        int width = (int) (img.getWidth() * scale);
        int height = (int) (img.getHeight() * scale);
        if (center) {
            x += (w - width) / 2;
            y += (h - height) / 2;
        }
        g.drawImage(img, x, y, width, height);
    }
}
