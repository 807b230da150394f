package com.caltadex.popper;

import com.caltadex.popper.level.Board;
import com.caltadex.popper.level.LevelManager;
import com.codename1.host.Launcher;
import com.codename1.k.h_2;
import com.codename1.k.k;

import java.awt.EventQueue;
import java.awt.Point;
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

/**
 * Test helper: plays the game headless the way the host drives it, and looks at what it draws.
 */
public class Play {
    static final k display = k.c();
    static final int[] BALL_COLORS = {0xff0000, 0x00cc00, 0x4444ff, 0xcccc00, 0x00cccc, 0xcc00cc};
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    static PopperApp app;
    static BufferedImage shot;

    /** A player whose saved progress holds these lines; the log is kept for the test to read. */
    public static void savedProgress(String... saved) throws Exception {
        File prefs = File.createTempFile("popper", ".properties");
        prefs.deleteOnExit();
        Files.write(prefs.toPath(), Arrays.asList(saved));
        System.setProperty("popper.prefs", prefs.getPath());
        System.setOut(new PrintStream(log, true));
    }

    /** Starts the app as the launcher does, for a player whose saved progress holds these lines. */
    static PopperApp boot(String... saved) throws Exception {
        savedProgress(saved);
        app = Launcher.start();
        frames(1);
        return app;
    }

    public static String log() {
        return log.toString();
    }

    static int count(String text) {
        return log().split(Pattern.quote(text), -1).length - 1;
    }

    /** Runs the UI thread's pending work, such as the store's answers. */
    static void flush() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        frames(60);
    }

    /** Runs frames as the host does, painting the screen when it changed. */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            if (display.frame()) {
                if (shot == null || shot.getWidth() != display.getWidth() || shot.getHeight() != display.getHeight()) {
                    shot = new BufferedImage(display.getWidth(), display.getHeight(), BufferedImage.TYPE_INT_RGB);
                }
                display.paint(shot.createGraphics());
            }
        }
    }

    static void press(int x, int y) {
        display.pointerPressed(x, y);
        frames(60);
    }

    static void back() {
        display.backPressed();
        frames(60);
    }

    static int pixel(Point p) {
        return shot.getRGB(p.x, p.y) & 0xffffff;
    }

    /** Points inside the buttons on screen, left to right and top to bottom: their top edges. */
    static List<Point> buttons() {
        List<Point> found = new ArrayList<Point>();
        for (int y = 1; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                int start = x;
                while (x < shot.getWidth() && pixel(new Point(x, y)) == GameRenderer.BUTTON_COLOR) {
                    x++;
                }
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

    /** Presses the first place drawn in the colour, such as an item's icon. */
    static void pressColor(int rgb) {
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (pixel(new Point(x, y)) == rgb) {
                    press(x + 3, y + 3);
                    return;
                }
            }
        }
        throw new AssertionError("nothing drawn in " + Integer.toHexString(rgb));
    }

    static GameRenderer renderer() {
        return (GameRenderer) ((h_2) display.x().bJ()).children().get(0);
    }

    static Board board() {
        return renderer().screen.getBoard();
    }

    static int moves() {
        return LevelManager.getInstance().getCurrentConfig().getRemainingPops();
    }

    static int score() {
        Matcher m = Pattern.compile("currentScore=(-?\\d+)").matcher(LevelManager.getInstance().getCurrentConfig().getGoal().toString());
        m.find();
        return Math.max(0, Integer.parseInt(m.group(1)));
    }

    /** The centre of a board cell on screen, laid out as GameScreen lays it out. */
    static Point cell(int row, int col) {
        int w = display.getWidth(), h = display.getHeight(), margin = Math.max(w, h) / 6;
        boolean bars = h > w;
        int bw = bars ? w : w - margin * 2, bh = bars ? h - margin * 2 : h;
        int rows = board().getWidth(), cols = board().getHeight(), n = Math.max(rows, cols);
        int size = Math.min(bw / n, bh / n);
        return new Point((bw - cols * size) / 2 + col * size + size / 2 + (bars ? 0 : margin * 2),
                (bh - rows * size) / 2 + row * size + size / 2 + (bars ? margin : 0));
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
        List<IntTriple> group = new ArrayList<IntTriple>(Arrays.asList(grid[start.getFirst()][start.getSecond()]));
        for (int i = 0; i < group.size(); i++) {
            IntTriple t = group.get(i);
            for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                int r = t.getFirst() + d[0], c = t.getSecond() + d[1];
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
            if (size == 1 ? n == 1 : n >= 2 && (best == null || (size > 2 ? n > bestSize : n < bestSize))) {
                best = t;
                bestSize = n;
            }
        }
        return best;
    }

    /** The points for a pop of this many balls: 1, plus 1.6 times each ball's place, summed as the board sums them. */
    public static int pointsFor(int size) {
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
        for (int i = 0; i < 200 && !renderer().screen.getDialogs().hasDialogs(); i++) {
            pop(find(largest ? 3 : 2));
        }
    }
}
