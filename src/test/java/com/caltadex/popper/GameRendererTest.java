/*
 * Plays whole games through the Play helpers on one app booted with maxLevel 14. Each test sets a
 * 480x800 display, opens a level the way the map does, and checks the log, the board, LevelManager
 * and pixels of the rendered screen. The tests share that app and its stored progress, so dialog
 * counts are compared against a count taken before the action rather than against a fresh log.
 */
package com.caltadex.popper;

import static com.caltadex.popper.Play.*;
import static org.junit.Assert.*;

import com.caltadex.popper.level.LevelManager;
import com.caltadex.popper.level.SpecialInventory;
import com.caltadex.popper.level.SpecialItem;
import com.codename1.ui.Form;

import java.awt.Point;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Playing a level: through GameRenderer, as GameForm joins it and the host drives it.
 */
public class GameRendererTest {
    @BeforeClass
    public static void start() throws Exception {
        // Lets level 14, the last of the first adventure at 15 levels per adventure, be opened.
        boot("maxLevel=14");
    }

    /** A game on the level, opened as the map opens one; its intro still open. */
    private static void open(int level) {
        // Runs on the UI thread as the map's press does, then lets 60 frames pass so the intro
        // dialog is up.
        onUiThread(() -> {
            LevelManager.getInstance().setCurrentLevel(level);
            Form game = new GameForm();
            game.revalidate();
            game.show();
        });
        frames(60);
    }

    private static void letsGo() {
        // The intro's first button closes it.
        pressButton(0);
        assertFalse(renderer().screen.getDialogs().hasDialogs());
    }

    @Before
    public void display() throws Exception {
        // Resets the display to portrait, since one test rotates it.
        size(480, 800);
    }

    @Test
    public void aLevelOpensWithItsIntroAndAGroupPopsOnTheSecondTap() {
        open(0);
        assertTrue(log().contains("Standard Dialog: To Complete #1"));
        // the hidden corner: with a dialog open, a press there logs the board
        press(10, 10);
        assertTrue(log().contains("Current Board:"));
        letsGo();

        IntTriple single = find(1);
        tap(single);
        press(width() / 2, height() / 6 + 5);
        IntTriple pair = find(2);
        List<IntTriple> group = group(pair);
        tap(pair);
        // The first tap on a group only highlights it, so no move is spent yet.
        assertEquals(20, moves());
        // the group is highlighted: its cells get the overlay colour around their balls
        Point corner = cell(pair.getFirst(), pair.getSecond());
        // Half a cell's width less 8 places the probe in the cell's corner, outside the ball. For
        // example, cells 60 pixels apart give 22.
        int edge = (cell(0, 1).x - cell(0, 0).x) / 2 - 8;
        assertEquals(0xb9ac9d, pixel(new Point(corner.x - edge, corner.y - edge)));

        tap(pair);
        assertEquals(19, moves());
        assertTrue(score() > 0);
        for (IntTriple t : group) {
            // Popped balls are replaced in the grid by new objects.
            assertNotSame(t, grid()[t.getFirst()][t.getSecond()]);
        }
        assertEquals(BALL_COLORS[grid()[0][0].getThird()], pixel(cell(0, 0)));
    }

    @Test
    public void meetingTheGoalRecordsTheResultAndTheEndDialogLeadsOn() {
        open(0);
        letsGo();
        playUntilEnd(true);
        assertTrue(log().contains("Standard Dialog: Congratulations!"));
        // A recorded result is 0 or more, while -1 means no result, as the losing test shows.
        assertTrue(LevelManager.getInstance().getResult(0) >= 0);

        pressButton(1); // Retry
        // Retry keeps the same level and restores its 20 moves.
        assertEquals(0, LevelManager.getInstance().getCurrentLevel());
        assertEquals(20, moves());
        playUntilEnd(true);
        pressButton(2); // Next
        assertEquals(1, LevelManager.getInstance().getCurrentLevel());
        assertEquals(20, moves());
    }

    @Test
    public void nextAfterAnAdventuresLastLevelOpensTheNextAdventureOnTheMap() {
        open(14);
        letsGo();
        // Forces a win through onGameOver instead of playing, and the 1 passed is what
        // getResult(14) later reads.
        onUiThread(() -> renderer().screen.onGameOver(true, "You have defeated this level. ", 1, 300));
        frames(60);
        pressButton(2); // Next
        assertTrue(current() instanceof PirateHuntScreen);
        // Next after an adventure's last level opens the map on the following adventure, whose
        // first button is level 16.
        assertEquals("16", ((PirateHuntScreen) current()).targets.keySet().iterator().next());
        assertEquals(1, LevelManager.getInstance().getResult(14));
    }

    @Test
    public void runningOutOfMovesShowsArrrrrAndRetryStartsAgain() {
        open(2);
        letsGo();
        playUntilEnd(false);
        assertTrue(log().contains("Standard Dialog: Arrrrr!"));
        // A loss records no result, so -1 remains.
        assertEquals(-1, LevelManager.getInstance().getResult(2));
        pressButton(1); // Retry
        assertEquals(20, moves());
        assertFalse(renderer().screen.getDialogs().hasDialogs());
    }

    @Test
    public void itemsAreUsedWhileThereAreAnyAndElseOfferedForSale() throws Exception {
        open(2);
        letsGo();
        SpecialInventory items = SpecialInventory.getInstance();
        // The colours of the item icons in SpecialItem index order, so each icon can be pressed on
        // the HUD by its colour.
        int[] icons = {0x4f6fb0, 0x5a5a5a, 0x2e8b57, 0xd4a017};
        int[] before = new int[4];
        for (SpecialItem item : SpecialItem.values()) {
            before[item.getIndex()] = items.getCount(item);
            int moves = moves(), score = score();
            pressColor(icons[item.getIndex()]);
            assertTrue(log().contains("Standard Dialog: " + item.getTitle()));
            pressButton(1); // Use It Now
            // Using an item from stock lowers its count by one and makes it the board's power-up
            // until the next pop.
            assertEquals(before[item.getIndex()] - 1, items.getCount(item));
            assertSame(item, board().getPowerUp());
            if (item == SpecialItem.SINGLE_POP) {
                IntTriple single = find(1);
                pop(single);
                assertNotSame(single, grid()[single.getFirst()][single.getSecond()]);
            } else if (item == SpecialItem.REMOVE_ROW) {
                IntTriple[] row = grid()[3].clone();
                pop(row[0]);
                for (int c = 0; c < row.length; c++) {
                    assertNotSame(row[c], grid()[3][c]);
                }
            } else if (item == SpecialItem.MORE_MOVES) {
                // More moves adds 5 at once and is used up immediately, so it skips the pop checks
                // below.
                assertEquals(moves + 5, moves());
                // the HUD shows the new moves and the item's hint at once: drawing it again changes nothing
                int[] hud = shot.getRGB(0, 0, 480, 800 / 6, null, 0, 480);
                key(0);
                assertArrayEquals(hud, shot.getRGB(0, 0, 480, 800 / 6, null, 0, 480));
                continue;
            } else {
                IntTriple pair = find(2);
                int size = group(pair).size();
                pop(pair);
                // The remaining item doubles the points of the group it pops.
                assertEquals(2 * pointsFor(size), score() - score);
            }
            // Every other item costs one move when used, and the power-up is cleared after its
            // pop.
            assertEquals(moves - 1, moves());
            assertNull(board().getPowerUp());
        }

        // Empties the stock, so the next press offers a purchase instead of using an item.
        while (items.consumeItem(SpecialItem.SINGLE_POP)) {
        }
        int offers = count("Standard Dialog: " + SpecialItem.SINGLE_POP.getTitle());
        pressColor(icons[0]);
        assertEquals(offers + 1, count("Standard Dialog: " + SpecialItem.SINGLE_POP.getTitle()));
        pressButton(1); // Purchase
        // Lets the store's answer reach the log; after the error the count and the power-up stay
        // empty.
        flush();
        assertTrue(log().contains("Item Purchase Error: special_single_pop"));
        assertEquals(0, items.getCount(SpecialItem.SINGLE_POP));
        assertNull(board().getPowerUp());
    }

    @Test
    public void theMainMenuButtonAndTheBackKeyAskBeforeLeaving() {
        open(0);
        letsGo();
        pressButton(0); // Main Menu
        // The Main Menu button and the back key both raise the Beware! dialog, and a second back
        // closes it.
        assertEquals(1, count("Standard Dialog: Beware!"));
        back();
        assertFalse(renderer().screen.getDialogs().hasDialogs());
        back();
        assertEquals(2, count("Standard Dialog: Beware!"));
        pressButton(2); // Continue
        assertFalse(renderer().screen.getDialogs().hasDialogs());

        pop(find(2));
        back();
        // After a pop, Restart brings the moves back to 20, and Menu then leaves for the map.
        pressButton(1); // Restart
        assertEquals(20, moves());
        back();
        pressButton(0); // Menu
        assertTrue(current() instanceof PirateHuntScreen);
    }

    @Test
    public void resizingLaysTheScreenOutAgainAndBringsBackAnUnstartedIntro() throws Exception {
        open(0);
        int intros = count("Standard Dialog: To Complete #1");
        size(800, 480);
        // Rotating before play starts shows the intro again, exactly once.
        assertEquals(intros + 1, count("Standard Dialog: To Complete #1"));
        letsGo();
        // After the rotation every ball is drawn in its own colour at its new cell centre.
        for (IntTriple t : board().getTiles()) {
            assertEquals(BALL_COLORS[t.getThird()], pixel(cell(t.getFirst(), t.getSecond())));
        }
        pop(find(2));
        size(480, 800);
        // Once a ball has been popped, rotating back brings no new intro and no dialog.
        assertEquals(intros + 1, count("Standard Dialog: To Complete #1"));
        assertFalse(renderer().screen.getDialogs().hasDialogs());
        for (IntTriple t : board().getTiles()) {
            assertEquals(BALL_COLORS[t.getThird()], pixel(cell(t.getFirst(), t.getSecond())));
        }
    }

    @Test
    public void minimisingAndRestoringBringsBackTheSameGame() {
        open(0);
        Form game = current();
        IntTriple[][] tiles = grid();
        // Calling restoreForm and then startApp acts as minimising and coming back, and the same
        // form and the same ball objects must remain.
        onUiThread(app::restoreForm);
        onUiThread(app::startApp);
        assertSame(game, current());
        for (IntTriple[] row : tiles) {
            for (IntTriple t : row) {
                assertSame(t, grid()[t.getFirst()][t.getSecond()]);
            }
        }
    }

    @Test
    public void clearAreasShowRedAndCountDownAsTheyArePopped() {
        // On level 10, cell 3,3 is in a clear area, drawn in its corner in a colour other than the
        // light one that plain cells show.
        open(10);
        letsGo();
        IntTriple marked = grid()[3][3];
        Point center = cell(3, 3);
        int half = cell(0, 1).x - cell(0, 0).x;
        Point markedCorner = new Point(center.x + half / 2 - 2, center.y + half / 2 - 2);
        Point plainCorner = new Point(cell(0, 0).x + half / 2 - 2, cell(0, 0).y + half / 2 - 2);
        assertEquals(PopperApp.getLightColor(), pixel(plainCorner));
        assertNotEquals(PopperApp.getLightColor(), pixel(markedCorner));

        // Adds a single pop, so the marked ball can be popped on its own.
        SpecialInventory.getInstance().addItems("special_single_pop");
        pressColor(0x4f6fb0); // the single pop
        pressButton(1);
        pop(marked);
        // Popping it brings the cell's count to 0 and turns its corner to the light colour.
        assertEquals(0, LevelManager.getInstance().getCell(3, 3));
        assertEquals(PopperApp.getLightColor(), pixel(markedCorner));
    }
}
