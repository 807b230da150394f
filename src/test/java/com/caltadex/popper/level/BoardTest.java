/*
 * Plays an 8x8 board directly, with no UI. Through the listener it records what the board reports:
 * the last group with its popped flag and points, and the game's end. Play's grid, group and find
 * pick the balls to tap and predict the results.
 */
package com.caltadex.popper.level;

import static com.caltadex.popper.Play.find;
import static com.caltadex.popper.Play.grid;
import static com.caltadex.popper.Play.group;
import static com.caltadex.popper.Play.pointsFor;
import static org.junit.Assert.*;

import com.caltadex.popper.IntTriple;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;

/**
 * The board's rules: grouping, scoring, gravity, the items and the end of a game.
 */
public class BoardTest implements Board.BoardListener {
    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh board and
     * cleared records.
     */
    private final Board board = new Board();
    private ArrayList<IntTriple> group;
    private boolean popped;
    private int points;
    private Boolean won;
    private String reason;

    private Level start(int pops, int target) {
        // The pops are the moves allowed and the target is the score to reach. {5, 10} are the
        // star thresholds in moves left, as GoalTest checks.
        Level level = new Level(1, 8, 8);
        level.getGoal().setInitialPops(pops);
        level.getGoal().setTargets(target, new int[] {5, 10});
        board.setListener(this);
        board.start(level);
        return level;
    }

    private void tap(IntTriple cell) {
        board.tap(cell.getFirst(), cell.getSecond());
    }

    @Test
    public void aTapHighlightsTheWholeGroupAndASecondTapPopsItAndTheBallsAboveFall() {
        Level level = start(20, 1000);
        IntTriple ball = find(board, 3);
        List<IntTriple> expected = group(board, ball);
        tap(ball);
        assertFalse(popped);
        assertEquals(new HashSet<IntTriple>(expected), new HashSet<IntTriple>(group));
        // The points are reported on the highlighting tap already, and no move is spent on it.
        assertEquals(pointsFor(expected.size()), points);
        assertEquals(20, level.getRemainingPops());

        IntTriple[][] before = grid(board);
        tap(ball);
        assertTrue(popped);
        assertEquals(19, level.getRemainingPops());
        IntTriple[][] after = grid(board);
        // In each column, the surviving balls keep their order and sink to the bottom, and the
        // rows above take new colours from 0 to 5. If column 2 lost 3 balls, rows 0 to 2 are new
        // and row 3 holds the colour of that column's first survivor.
        for (int col = 0; col < 8; col++) {
            List<IntTriple> kept = new ArrayList<IntTriple>();
            for (int row = 0; row < 8; row++) {
                if (!expected.contains(before[row][col])) {
                    kept.add(before[row][col]);
                }
            }
            int fresh = 8 - kept.size();
            for (int row = 0; row < 8; row++) {
                int color = after[row][col].getThird();
                assertTrue(row < fresh ? color >= 0 && color < 6 : color == kept.get(row - fresh).getThird());
            }
        }
    }

    @Test
    public void aSingleBallOrAPlaceOffTheBoardSelectsNothing() {
        Level level = start(20, 1000);
        tap(find(board, 2));
        assertNotNull(group);
        IntTriple single = find(board, 1);
        // With a group highlighted, tapping a lone ball reports a null group. Neither that tap nor
        // taps off the board spend a move.
        tap(single);
        assertNull(group);
        tap(single);
        board.tap(-1, 0);
        board.tap(0, 8);
        assertNull(group);
        assertEquals(20, level.getRemainingPops());
    }

    @Test
    public void theItemsPopOneBallOrARowAddMovesOrDoubleThePoints() {
        Level level = start(20, 1000);
        // SINGLE_POP lets a one-ball group pop with the usual two taps, and that pop uses it up.
        board.setPowerUp(SpecialItem.SINGLE_POP);
        IntTriple single = find(board, 1);
        tap(single);
        tap(single);
        assertEquals(1, group.size());
        assertTrue(popped);
        assertNull(board.getPowerUp());

        board.setPowerUp(SpecialItem.REMOVE_ROW);
        // REMOVE_ROW reports all eight balls of row 4 on a single tap.
        tap(grid(board)[4][2]);
        assertEquals(8, group.size());
        for (IntTriple t : group) {
            assertEquals(4, t.getFirst());
        }

        // MORE_MOVES adds its 5 moves as soon as it is set: 19 were left after the earlier pop.
        board.setPowerUp(SpecialItem.MORE_MOVES);
        assertEquals(19 + 5, level.getRemainingPops());

        // DOUBLE_POINTS doubles the points that the highlighting tap reports.
        board.setPowerUp(SpecialItem.DOUBLE_POINTS);
        IntTriple pair = find(board, 2);
        int doubled = 2 * pointsFor(group(board, pair).size());
        tap(pair);
        assertEquals(doubled, points);
    }

    @Test
    public void aGameIsWonOnceTheGoalIsMetAndLostWhenTheMovesRunOut() {
        start(1, 1);
        IntTriple pair = find(board, 2);
        tap(pair);
        // The game ends only on the popping tap; with one move and a target of 1, that pop wins.
        assertNull(won);
        tap(pair);
        assertTrue(won);

        // The listener keeps the last result, so it is cleared before the board starts again.
        won = null;
        start(1, 1000);
        pair = find(board, 2);
        tap(pair);
        tap(pair);
        assertFalse(won);
        assertTrue(reason.contains("run out of moves"));
    }

    public void onTileHighlighted(IntTriple tile) {
    }

    public void onHighlightChanged(ArrayList<IntTriple> tiles) {
    }

    public void onGroupPopped(ArrayList<IntTriple> tiles, boolean popped, int points) {
        this.group = tiles;
        this.popped = popped;
        this.points = points;
    }

    public void onGameOver(boolean win, String reason, int stars, int score) {
        this.won = win;
        this.reason = reason;
    }

    public void onScoreChanged(int change) {
    }

    public void onTilesFell(ArrayList<ArrayList<IntTriple[]>> results) {
    }

    public void onBoardReset() {
    }
}
