/*
 * Drives the running app the way a player does and reads back what it draws. boot writes the saved
 * progress to a temporary file named by the popper.prefs property, sends standard output into an
 * in-memory log, opens the window and starts the app on the UI thread. Every input helper ends in
 * frames, which pumps UI-thread turns and stores a Robot screenshot in the shared shot. pixel,
 * buttons and pressColor read only that image, so they see the screen as of the last input. The
 * board helpers rebuild a row-by-column grid from the tiles and flood-fill same-coloured
 * neighbours, and BoardTest uses them on a bare Board too.
 */
package com.caltadex.popper;

import com.caltadex.popper.level.Board;
import com.caltadex.popper.level.LevelManager;
import com.codename1.host.Launcher;
import com.codename1.ui.Display;
import com.codename1.ui.Form;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JFrame;

/**
 * Test helper: plays the game in the host's window the way a player does, through the framework's
 * desktop port, and looks at what it draws.
 */
public class Play {
    static Display display;
    static JFrame window;
    static final int[] BALL_COLORS = {0xff0000, 0x00cc00, 0x4444ff, 0xcccc00, 0x00cccc, 0xcc00cc};
    /**
     * Once savedProgress sends output here, it keeps growing for the life of the JVM. log and
     * count read all of it, so a test that wants only new lines slices off the text it saw before.
     */
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    static PopperApp app;
    /**
     * Replaced by every frames call, so the pixel readers always look at the screen as of the last
     * press, key, size or flush.
     */
    static BufferedImage shot;

    /** A player whose saved progress holds these lines; the log is kept for the test to read. */
    public static void savedProgress(String... saved) throws Exception {
        File prefs = File.createTempFile("popper", ".properties");
        prefs.deleteOnExit();
        // Each argument becomes one line of the file in properties form, such as "maxLevel=45";
        // with no arguments the file is empty.
        Files.write(prefs.toPath(), Arrays.asList(saved));
        System.setProperty("popper.prefs", prefs.getPath());
        // Autoflush pushes each println into the log at once, so a test sees the line without
        // waiting.
        System.setOut(new PrintStream(log, true));
    }

    /** Starts the app as the launcher does, for a player whose saved progress holds these lines. */
    static PopperApp boot(String... saved) throws Exception {
        savedProgress(saved);
        window = Launcher.open();
        display = Display.getInstance();
        // frames as fast as the framework runs them
        display.setFramerate(1000);
        onUiThread(() -> app = Launcher.start());
        frames(1);
        return app;
    }

    /** Runs the work on the framework's UI thread, as the app's own work runs, and waits for it. */
    static void onUiThread(Runnable work) {
        display.callSeriallyAndWait(work);
    }

    static Form current() {
        return display.getCurrent();
    }

    static int width() {
        return display.getDisplayWidth();
    }

    static int height() {
        return display.getDisplayHeight();
    }

    /** Sizes the window's inside, as a player turns the phone, and waits for the display to take it. */
    static void size(int width, int height) throws Exception {
        EventQueue.invokeAndWait(() -> {
            Insets frame = window.getInsets();
            // The frame's insets are added so that the content pane, which the display draws into,
            // gets exactly width by height.
            window.setSize(width + frame.left + frame.right, height + frame.top + frame.bottom);
            window.validate();
        });
        // Allows up to 500 turns for the display to report the new size, then 60 more so the forms
        // lay out before the final screenshot.
        for (int i = 0; i < 500 && (width() != width || height() != height); i++) {
            frames(1);
        }
        frames(60);
    }

    public static String log() {
        return log.toString();
    }

    static int count(String text) {
        // Split with limit -1 keeps trailing empty pieces, so an occurrence at the very end still
        // counts: "xaya" split on "a" gives "x", "y", "" and a count of 2. Quoting makes the text
        // match literally.
        return log().split(Pattern.quote(text), -1).length - 1;
    }

    /** Waits for the window's pending work, such as the store's answers, and the UI thread's. */
    static void flush() throws Exception {
        // An empty task on the AWT event thread returns only after everything queued there before
        // it, such as the failures a_2 posts with invokeLater. The 60 frames then run what those
        // answers passed on to the UI thread.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        frames(60);
    }

    /**
     * Waits for as many turns of the UI thread, each one animation frame, then for the window to show
     * what they painted, and takes a screenshot of the window's inside as it is on the screen.
     */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            onUiThread(() -> { });
        }
        try {
            EventQueue.invokeAndWait(() -> { });
            // The capture starts at the content pane's place on screen and is the display's size,
            // so shot coordinates equal display coordinates.
            shot = new Robot().createScreenCapture(new Rectangle(window.getContentPane().getLocationOnScreen(),
                    new Dimension(width(), height())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void press(int x, int y) {
        display.pointerPressed(new int[] {x}, new int[] {y});
        display.pointerReleased(new int[] {x}, new int[] {y});
        frames(60);
    }

    static void key(int keyCode) {
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        frames(60);
    }

    /** The phone's back key, which is Escape on the desktop port. */
    static void back() {
        key(KeyEvent.VK_ESCAPE);
    }

    static int pixel(Point p) {
        // Drops the alpha byte so that pixels compare with plain 0xRRGGBB constants.
        return shot.getRGB(p.x, p.y) & 0xffffff;
    }

    /** Whether the colours match but for the few steps that decoding and scaling the art shift them. */
    static boolean near(int rgb, int other) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Each of blue, green and red may differ by at most 4: 0x6b3e1f and 0x6d3e1c match,
            // but 0x6b3e1f and 0x703e1f do not.
            if (Math.abs((rgb >> shift & 0xff) - (other >> shift & 0xff)) > 4) {
                return false;
            }
        }
        return true;
    }

    /** Points inside the buttons on screen, left to right and top to bottom: their top edges. */
    static List<Point> buttons() {
        List<Point> found = new ArrayList<Point>();
        // Starts at row 1 so that the row above always exists. Buttons are found row by row, so a
        // higher top edge comes first.
        for (int y = 1; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                int start = x;
                while (x < shot.getWidth() && pixel(new Point(x, y)) == GameRenderer.BUTTON_COLOR) {
                    x++;
                }
                // A run of at least 20 exact button-coloured pixels counts as a top edge only if
                // nothing directly above it has that colour. Each button therefore gives one
                // point, and narrow runs are skipped. A run over x 100 to 159 on row 300 ends with
                // x at 160 and gives the point (130, 302).
                boolean top = x - start >= 20;
                for (int i = start; top && i < x; i++) {
                    top = pixel(new Point(i, y - 1)) != GameRenderer.BUTTON_COLOR;
                }
                if (top) {
                    found.add(new Point((start + x) / 2, y + 2));
                }
            }
        }
        return found;
    }

    static void pressButton(int index) {
        Point p = buttons().get(index);
        press(p.x, p.y);
    }

    /** Presses the first place drawn in the colour, five pixels across and down, such as an item's icon. */
    static void pressColor(int rgb) {
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                // Both this pixel and the one four across and four down must be near the colour,
                // which skips lone pixels; the press lands between them, at +3.
                if (near(pixel(new Point(x, y)), rgb) && near(pixel(new Point(x + 4, y + 4)), rgb)) {
                    press(x + 3, y + 3);
                    return;
                }
            }
        }
        throw new AssertionError("nothing drawn in " + Integer.toHexString(rgb));
    }

    static GameRenderer renderer() {
        return (GameRenderer) current().getContentPane().getComponentAt(0);
    }

    static Board board() {
        return renderer().screen.getBoard();
    }

    static int moves() {
        return LevelManager.getInstance().getCurrentConfig().getRemainingPops();
    }

    static int score() {
        // The score is parsed from the goal's text form, taking the integer after the first
        // "currentScore="; a negative value is reported as 0.
        Matcher m = Pattern.compile("currentScore=(-?\\d+)").matcher(LevelManager.getInstance().getCurrentConfig().getGoal().toString());
        m.find();
        return Math.max(0, Integer.parseInt(m.group(1)));
    }

    /** The centre of a board cell on screen, laid out as GameScreen lays it out. */
    static Point cell(int row, int col) {
        GameRenderer canvas = renderer();
        // Portrait (h > w) puts the margins above and below the board; landscape puts them at the
        // sides and shifts the board by two margins. Example: a 480x800 canvas gives margin 133,
        // bw 480 and bh 534. An 8x8 board then gives size min(60, 66) = 60, so cell(0, 0) lies at
        // (30, 27 + 30 + 133 = 190) from the canvas's corner.
        int w = canvas.getWidth(), h = canvas.getHeight(), margin = Math.max(w, h) / 6;
        boolean bars = h > w;
        int bw = bars ? w : w - margin * 2, bh = bars ? h - margin * 2 : h;
        int rows = board().getWidth(), cols = board().getHeight(), n = Math.max(rows, cols);
        int size = Math.min(bw / n, bh / n);
        return new Point(canvas.getAbsoluteX() + (bw - cols * size) / 2 + col * size + size / 2 + (bars ? 0 : margin * 2),
                canvas.getAbsoluteY() + (bh - rows * size) / 2 + row * size + size / 2 + (bars ? margin : 0));
    }

    static void tap(IntTriple cell) {
        Point p = cell(cell.getFirst(), cell.getSecond());
        press(p.x, p.y);
    }

    static IntTriple[][] grid() {
        return grid(board());
    }

    public static IntTriple[][] grid(Board board) {
        IntTriple[][] grid = new IntTriple[board.getWidth()][board.getHeight()];
        for (IntTriple t : board.getTiles()) {
            grid[t.getFirst()][t.getSecond()] = t;
        }
        return grid;
    }

    static List<IntTriple> group(IntTriple start) {
        return group(board(), start);
    }

    public static List<IntTriple> group(Board board, IntTriple start) {
        IntTriple[][] grid = grid(board);
        // The list is both the queue and the result: i walks it while neighbours are appended, so
        // every member is expanded exactly once.
        List<IntTriple> group = new ArrayList<IntTriple>(Arrays.asList(grid[start.getFirst()][start.getSecond()]));
        for (int i = 0; i < group.size(); i++) {
            IntTriple t = group.get(i);
            for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                int r = t.getFirst() + d[0], c = t.getSecond() + d[1];
                // A neighbour joins when it lies on the board, has the same third value as the
                // ball it was reached from, and is not listed yet.
                if (r >= 0 && c >= 0 && r < grid.length && c < grid[0].length
                        && grid[r][c].getThird() == t.getThird() && !group.contains(grid[r][c])) {
                    group.add(grid[r][c]);
                }
            }
        }
        return group;
    }

    /** A ball in the largest group, or the smallest of two or more, or (size 1) one with no match. */
    static IntTriple find(int size) {
        return find(board(), size);
    }

    public static IntTriple find(Board board, int size) {
        IntTriple best = null;
        int bestSize = 0;
        for (IntTriple t : board.getTiles()) {
            int n = group(board, t).size();
            // For size 1, the last tile whose group is only itself wins. Above 2, only a strictly
            // larger group replaces the best, so the first largest group is kept. For 2, only a
            // strictly smaller group does, which keeps the first smallest group of two or more.
            // Null means no tile qualifies.
            if (size == 1 ? n == 1 : n >= 2 && (best == null || (size > 2 ? n > bestSize : n < bestSize))) {
                best = t;
                bestSize = n;
            }
        }
        return best;
    }

    /** The points for a pop of this many balls: 1, plus 1.6 times each ball's place, summed as the board sums them. */
    public static int pointsFor(int size) {
        // Sums 1 + 0 + 1.6 + 3.2 and so on in doubles, then rounds up: size 2 gives 2.6, so 3;
        // size 3 gives 5.8, so 6.
        double points = 1;
        for (int i = 0; i < size; i++) {
            points += i * 1.6;
        }
        return (int) Math.ceil(points);
    }

    /** Pops the group of the ball: a tap to highlight it, a tap to pop it. */
    static void pop(IntTriple cell) {
        tap(cell);
        tap(cell);
    }

    /** Pops groups, the largest or the smallest first, until the level ends. */
    static void playUntilEnd(boolean largest) {
        // Stops once a dialog shows or after 200 pops, whichever comes first.
        for (int i = 0; i < 200 && !renderer().screen.getDialogs().hasDialogs(); i++) {
            pop(find(largest ? 3 : 2));
        }
    }
}
