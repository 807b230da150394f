/*
 * Drives a Goal by hand with applyMove, giving each move two numbers and a list of popped balls.
 * It then reads the goal's stars, failure, requirement titles and area counts. Stars stay -1 until
 * every requirement is met.
 */
package com.caltadex.popper.level;

import static org.junit.Assert.*;

import com.caltadex.popper.IntTriple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * A level's goal: stars, sized pops, clear areas, failure and the copy each game plays on.
 */
public class GoalTest {

    /**
     * All balls share one cell and colour 0: the count sets the pop's size, and the cell is what
     * clear areas see.
     */
    private static ArrayList<IntTriple> pops(int count, int x, int y) {
        ArrayList<IntTriple> pops = new ArrayList<IntTriple>();
        for (int i = 0; i < count; i++) {
            pops.add(new IntTriple(x, y, 0));
        }
        return pops;
    }

    private static List<String> titles(Goal goal) {
        List<String> titles = new ArrayList<String>();
        for (Goal.Requirement r : goal.getRequirements()) {
            titles.add(r.title + (r.met ? " met" : ""));
        }
        return titles;
    }

    @Test
    public void starsCountTheMovesLeftOnceTheScoreIsReachedAndMovesRunningOutFails() {
        Goal goal = new Goal();
        goal.setInitialPops(12);
        goal.setTargets(50, new int[] {5, 10});
        // Twelve moves in all. After two, 10 are left, which meets the 10 threshold; after three,
        // 9 meet only 5; after all twelve none are left, giving 0 stars and failure.
        goal.applyMove(40, 0, pops(2, 0, 0));
        assertEquals(-1, goal.getStars());
        goal.applyMove(50, 0, pops(2, 0, 0));
        assertEquals(2, goal.getStars()); // 10 moves left
        goal.applyMove(50, 0, pops(2, 0, 0));
        assertEquals(1, goal.getStars());
        for (int i = 0; i < 9; i++) {
            assertFalse(goal.isFailed());
            goal.applyMove(50, 0, pops(2, 0, 0));
        }
        assertEquals(0, goal.getStars());
        assertTrue(goal.isFailed());
    }

    @Test
    public void aMoveCountsOnlyTowardsTheLargestSizedPopItMeets() {
        Goal goal = new Goal();
        goal.setInitialPops(10);
        goal.setTargets(0, new int[] {5});
        // A 6-ball pop meets both sizes but counts only toward size 5; once that is complete, the
        // next 6-ball pop goes to size 3. The score target of 0 is met from the start, and 8 moves
        // left give 1 star.
        goal.addSizedPop(3, 1);
        goal.addSizedPop(5, 1);
        goal.applyMove(10, 0, pops(6, 0, 0));
        assertEquals(Arrays.asList("Score of 0 met", "1 x Pop Size 3 (0 of 1)", "1 x Pop Size 5 (1 of 1) met"), titles(goal));
        assertEquals(-1, goal.getStars());
        goal.applyMove(20, 0, pops(6, 0, 0));
        assertEquals("1 x Pop Size 3 (1 of 1) met", titles(goal).get(1));
        assertEquals(1, goal.getStars());
    }

    @Test
    public void aMarkedCellLosesOneLockAMoveHoweverManyBallsPopThere() {
        Goal goal = new Goal();
        goal.setInitialPops(10);
        // Area (1, 2) needs two locks removed and loses only one per move, however many balls pop
        // there; unmarked cells read 0. Its title counts cleared areas, one of two.
        goal.addClearArea(1, 2, 2);
        goal.addClearArea(3, 3, 1);
        goal.applyMove(0, 0, pops(3, 1, 2));
        assertEquals(1, goal.getAreaCount(1, 2));
        assertEquals(0, goal.getAreaCount(5, 5));
        goal.applyMove(0, 0, pops(1, 1, 2));
        assertEquals(0, goal.getAreaCount(1, 2));
        assertEquals("Clear Area (1 of 2)", goal.getRequirements().get(1).title);
        assertEquals(-1, goal.getStars());
        // With no star thresholds set, meeting every requirement gives 0 stars.
        goal.applyMove(0, 0, pops(1, 3, 3));
        assertEquals(0, goal.getStars());
    }

    @Test
    public void theCopyAGameIsPlayedOnStartsUnstartedAndKeepsItsOwnCounters() {
        Goal goal = new Goal();
        goal.setInitialPops(10);
        goal.addSizedPop(2, 1);
        goal.addClearArea(0, 0, 1);
        Goal copy = new Goal(goal);
        assertTrue(copy.isUnstarted());
        // The original's counters stay untouched by the copy's move. The area requirement is
        // listed before the sized pop even though it was added after it.
        copy.applyMove(3, 0, pops(2, 0, 0));
        assertFalse(copy.isUnstarted());
        assertTrue(goal.isUnstarted());
        assertEquals(1, goal.getAreaCount(0, 0));
        assertEquals("1 x Pop Size 2 (0 of 1)", goal.getRequirements().get(2).title);
    }
}
