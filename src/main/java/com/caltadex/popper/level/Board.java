/*
 * Holds a grid of coloured tiles and applies the rules of a tap-to-pop game. start(Level) must
 * come first, as width, height and goal all come from the level, and a listener must already be
 * set, since every change is reported through it. tap() then drives play: one tap highlights a
 * same-coloured connected group, a second tap inside it pops it, tiles above drop into the gaps
 * and new random tiles fill the top. After each pop the level's goal and the remaining moves
 * decide whether the game is won, lost or stuck.
 */
package com.caltadex.popper.level;

import com.codename1.io.Log;
import com.caltadex.popper.AppAnalytics;
import com.caltadex.popper.IntTriple;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Represents the game board. This class is responsible for performing "physics" on what happens when tiles
 * are clicked (e.g. grouping, gravity).
 * <p>
 * It is up to the GameScreen to render the state of the board in response to these events
 */
public class Board {
    /**
     * Indexed [x][y] with x in 0..getWidth()-1 and y in 0..getHeight()-1; each tile's first and
     * second values must match its own indices, because neighbour lookups and gravity read
     * positions back from the triples.
     */
    private IntTriple[][] tiles = null;

    private BoardListener listener = null;

    /**
     * Seeded from the current time, so each board gets a different colour layout.
     */
    private Random random = new Random(new Date().getTime());

    /**
     * The group shown after the last tap, or null; a later tap pops only when it lands on one of
     * these tiles.
     */
    private ArrayList<IntTriple> highlighted = null;
    private int score = 0;

    /**
     * Smallest connected group that can be highlighted or popped; also decides whether any move
     * remains.
     */
    private int minGroup = 2;

    public SpecialItem getPowerUp() {
        return powerUp;
    }

    private Level level = null;

    /**
     * What item power has been selected
     */
    public SpecialItem powerUp = null;

    /**
     * Receives every visible change to the board in the order tap and start make them; the board
     * keeps no drawing state of its own.
     */
    public interface BoardListener {
        public void onTileHighlighted(IntTriple tile);

        /**
         * Called with the previously highlighted tiles so their highlight can be cleared.
         */
        public void onHighlightChanged(ArrayList<IntTriple> tiles);

        /**
         * Indicates that a group has been selected or popped (removed)
         *
         * @param tiles  The tiles of the group, or null when nothing is selected
         * @param popped false while the group is only highlighted, true once it has been removed
         * @param points The points the group is worth
         */
        public void onGroupPopped(ArrayList<IntTriple> tiles, boolean popped, int points);

        /**
         * win is true only from checkEnd when the goal reports zero or more stars; stars is 0 on
         * every loss.
         */
        public void onGameOver(boolean win, String reason, int stars, int score);

        public void onScoreChanged(int score);

        /**
         * One inner list per changed column; each element is a pair {from, to} of the same tile,
         * and new tiles start from a row above the board (a negative row).
         */
        public void onTilesFell(ArrayList<ArrayList<IntTriple[]>> results);

        /**
         * Sent by start before the fresh tiles are delivered through onTilesFell.
         */
        public void onBoardReset();
    }

    /**
     * Computes how many points are associated with this tile group
     */
    private int computeScore(ArrayList<IntTriple> group) {
        // Score is 1 plus 1.6 times each index 0..n-1, i.e. 1 + 0.8·n·(n-1) rounded up: 2 tiles
        // give 2.6 → 3, 3 tiles give 5.8 → 6, and a single tile gives 1.
        double actualScore = 1.0d;
        for (int scr = 0; scr < group.size(); scr++) {
            actualScore += scr * 1.6d;
        }
        return (int) Math.ceil(actualScore);
    }

    /**
     * Finds any neighbours that are the same color as this tile.
     */
    private ArrayList<IntTriple> findSameNeighbors(IntTriple tile) {
        // Checks the four orthogonal neighbours only, skipping those off the grid; colours are
        // compared through the third values.
        int x = tile.getFirst(), y = tile.getSecond();
        ArrayList<IntTriple> group = new ArrayList<IntTriple>();
        if (x > 0 && tiles[x - 1][y].getThird() == tile.getThird()) {
            group.add(tiles[x - 1][y]);
        }
        if (x < getWidth() - 1 && tiles[x + 1][y].getThird() == tile.getThird()) {
            group.add(tiles[x + 1][y]);
        }
        if (y > 0 && tiles[x][y - 1].getThird() == tile.getThird()) {
            group.add(tiles[x][y - 1]);
        }
        if (y < getHeight() - 1 && tiles[x][y + 1].getThird() == tile.getThird()) {
            group.add(tiles[x][y + 1]);
        }
        return group;
    }

    /**
     * Creates a new set of tiles, for when they have been removed.
     */
    private IntTriple[] createColumnTiles(int row, int column, int removed) {
        // Colour is one of six values, 0 to 5.
        int val = random.nextInt(6);
        IntTriple t = new IntTriple(row, column, val);
        // The starting position sits removed rows higher, so a refilled tile appears to drop in
        // from above the board, e.g. row 1 with 3 removed starts at row -2.
        IntTriple tOld = new IntTriple(row - removed, column, val);
        IntTriple[] pair = new IntTriple[]{tOld, t};
        // Writes straight into the grid, overwriting whatever the slot held.
        tiles[row][column] = t;
        return pair;
    }

    /**
     * Finds all neighbours, recursively that are the same color
     */
    private ArrayList<IntTriple> findGroup(int x, int y) {
        // Breadth-first flood fill: pending holds tiles found but not yet expanded, group holds
        // those already expanded.
        ArrayList<IntTriple> group = new ArrayList<IntTriple>();
        ArrayList<IntTriple> pending = new ArrayList<IntTriple>();
        pending.add(tiles[x][y]);

        while (pending.size() != 0) {
            IntTriple current = pending.get(0);
            ArrayList<IntTriple> sameNeighbors = findSameNeighbors(current);
            for (IntTriple n : sameNeighbors) {
                // Duplicates are detected by coordinates rather than by object identity.
                boolean found = false;
                // If we haven't already evaluated (or scheduled for evaluation) this tile then process
                for (IntTriple compare : group) {
                    if (n.getFirst() == compare.getFirst() && n.getSecond() == compare.getSecond()) {
                        found = true;
                        break;
                    }
                }
                for (IntTriple compare : pending) {
                    if (n.getFirst() == compare.getFirst() && n.getSecond() == compare.getSecond()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    pending.add(n);
                }

            }
            // Current is always the head of pending, so the head is what gets removed; the loop
            // ends once no new same-coloured neighbours turn up, and the start tile is always in
            // the result.
            group.add(current);
            pending.remove(current);
        }

        return group;
    }

    /**
     * For any removed tiles, any group right above it gets moved down to "fill in" the gap.
     */
    private ArrayList<ArrayList<IntTriple[]>> applyGravity(ArrayList<IntTriple> removed) {
        ArrayList<ArrayList<IntTriple[]>> results = new ArrayList<ArrayList<IntTriple[]>>();

        // Go through each column and move all the rows that are needed
        for (int col = 0; col < getHeight(); col++) {
            // First filter on this column
            ArrayList<IntTriple> columnRemoved = new ArrayList<IntTriple>();
            // Only removed tiles in this column affect it; columns with none are left untouched
            // and produce no chain.
            for (IntTriple tile : removed) {
                if (tile.getSecond() == col) {
                    columnRemoved.add(tile);
                }
            }

            if (columnRemoved.size() > 0) {
                ArrayList<IntTriple[]> chain = new ArrayList<IntTriple[]>();
                results.add(chain);

                // Now process the rows one by one from the bottom up
                for (int row = getWidth(); row >= 0; row--) {
                    // add counts removed tiles below this row (larger row index) in the same
                    // column, and a removed row gets 0 and is not moved. Working from the highest
                    // index down means each tile moves into a slot already emptied. With width 6
                    // and rows 3 and 5 removed: row 4 moves to 5, row 2 to 4, row 1 to 3, row 0 to
                    // 2.
                    int add = 0;
                    for (IntTriple removedTile : columnRemoved) {
                        if (removedTile.getFirst() == row) {
                            add = 0;
                            break;
                        } else if (removedTile.getFirst() > row) {
                            add++;
                        }
                    }
                    if (add > 0) {
                        // The moved tile is a new triple; the original goes into the chain as the
                        // "from" half so the listener can animate the fall.
                        IntTriple move = new IntTriple(tiles[row][col]);
                        move.setFirst(move.getFirst() + add);
                        chain.add(new IntTriple[]{tiles[row][col], move});
                        if (move.getFirst() >= getWidth()) {
                            Log.p("Wrong");
                        }
                        tiles[move.getFirst()][move.getSecond()] = move;
                    }
                }

                // Finally fill in the new tiles
                for (int i = columnRemoved.size() - 1; i >= 0; i--) {
                    // After shifting, exactly columnRemoved.size() slots at rows 0..n-1 are stale
                    // and get fresh tiles; with two removed, rows 1 and 0 are filled, starting
                    // from rows -1 and -2.
                    IntTriple[] pair = createColumnTiles(i, col, columnRemoved.size());
                    chain.add(pair);
                }
            }
        }

        return results;
    }

    private void checkForMoves() {
        // Assumes the game is over until some cell yields a group of at least minGroup; this
        // flood-fills from every cell, stopping at the first playable one.
        boolean endOfGame = true;

        // Now we need to check that we can actually complete level
        for (int i = 0; i < getWidth(); i++) {
            for (int j = 0; j < getHeight(); j++) {
                ArrayList<IntTriple> group = findGroup(i, j);
                if (group.size() >= minGroup) {
                    // We can consume a group still so just leave now
                    endOfGame = false;
                    break;
                }
            }
            if (!endOfGame) {
                break;
            }
        }

        // A goal already met or failed is reported by checkEnd alone.
        if (endOfGame && level.getGoal().getStars() < 0 && !level.getGoal().isFailed()) {
            listener.onGameOver(false, "Arrr. There are no more moves you can make on this board", 0, score);
        }
    }

    /**
     * A tap either highlights the group under (x,y) or, when (x,y) lies inside the group
     * highlighted by the previous tap, pops that group. Taps outside the grid or on a group that
     * is too small clear the selection.
     */
    public void tap(int x, int y) {

        if (highlighted != null) {
            // Clear the highlighting first
            listener.onHighlightChanged(highlighted);
        }

        // Find the group of neighbors
        if (x >= 0 && y >= 0 && x < getWidth() && y < getHeight()) {

            IntTriple tile = tiles[x][y];
            listener.onTileHighlighted(tile);

            ArrayList<IntTriple> group = new ArrayList<IntTriple>();

            // The power-up changes what a tap selects: SINGLE_POP takes just this tile, REMOVE_ROW
            // takes every tile in tiles[x], and anything else uses the same-colour flood fill.
            if (powerUp == SpecialItem.SINGLE_POP) {
                group = new ArrayList<IntTriple>();
                group.add(tile);
            } else if (powerUp == SpecialItem.REMOVE_ROW) {
                group = new ArrayList<IntTriple>();
                IntTriple[] removeRow = tiles[tile.getFirst()];
                for (IntTriple t : removeRow) {
                    group.add(t);
                }
            } else {
                group = findGroup(x, y);
            }

            // SINGLE_POP bypasses the minimum group size, so a lone tile can be popped.
            if (powerUp == SpecialItem.SINGLE_POP || group.size() >= minGroup) {

                boolean match = false;
                // A match depends only on whether the tapped cell was in the previous highlight,
                // so even a power-up selection takes two taps: one to preview, one to pop.
                if (highlighted != null) {
                    for (IntTriple r : highlighted) {
                        if (x == r.getFirst() && y == r.getSecond()) {
                            match = true;
                            break;
                        }
                    }
                }

                // Award points
                // We also award points, if necessary
                int points = computeScore(group);
                // e.g. a 3-tile group worth 6 becomes 12.
                if (powerUp == SpecialItem.DOUBLE_POINTS) points *= 2; // DOUBLE POINTS
                if (match) {
                    if (points > 150) {
                        AppAnalytics.trackEvent("BigPop", "" + points);
                    }
                    // Score is updated before applyMove so the goal sees the total including this
                    // pop.
                    score += points;
                    level.getGoal().applyMove(score, 0, group);

                    listener.onGroupPopped(group, true, points);
                    listener.onScoreChanged(score);

                    // Remove the tiles
                    ArrayList<ArrayList<IntTriple[]>> colChanges = applyGravity(group);

                    // Gravity runs after the popped notification, so the listener sees the group
                    // in its old positions before the falls arrive.
                    listener.onTilesFell(colChanges);

                    // Reset the list
                    highlighted = null;

                    // Rest the Super power
                    powerUp = null;

                    // Finally test for end of game
                    checkForMoves();

                } else {
                    // Not a match: the group becomes the new highlight and the listener is shown
                    // its would-be points.
                    listener.onGroupPopped(group, false, points);
                    highlighted = group;
                }
            } else {
                listener.onGroupPopped(null, false, 0);
                highlighted = null;
                // Returns early, so checkEnd is not run for a tap on a too-small group.
                return;
            }
        } else {
            listener.onGroupPopped(null, false, 0);
        }

        // Reached by pops, by highlight-only taps and by taps outside the grid alike.
        checkEnd();
    }

    public void setListener(BoardListener listener) {
        this.listener = listener;
    }

    public void start(Level level) {
        this.level = level;
        highlighted = null;
        score = 0;
        // Dimensions come from the level, so the grid is rebuilt to its size on every start.
        tiles = new IntTriple[getWidth()][getHeight()];
        ArrayList<ArrayList<IntTriple[]>> colTiles = new ArrayList<ArrayList<IntTriple[]>>();

        // Fills each column from the highest row index down to 0, passing getWidth() as the
        // removed count so every tile starts a full board height above its slot.
        for (int column = 0; column < getHeight(); column++) {
            ArrayList<IntTriple[]> colTile = new ArrayList<IntTriple[]>();
            for (int row = getWidth() - 1; row >= 0; row--) {
                IntTriple[] pair = createColumnTiles(row, column, getWidth());
                colTile.add(pair);
            }
            colTiles.add(colTile);
        }
        // Reset is announced before the score and the new tiles so the listener can clear its old
        // state first.
        listener.onBoardReset();
        listener.onScoreChanged(score);
        listener.onTilesFell(colTiles);

        // Finally test for end of game
        checkForMoves();
    }


    /**
     * The power-up stays set until a pop clears it in tap.
     */
    public void setPowerUp(SpecialItem powerUp) {
        this.powerUp = powerUp;
        // MORE_MOVES takes effect at once by adding five pops to the goal.
        if (powerUp == SpecialItem.MORE_MOVES) {
            level.getGoal().addPops(5);
        } else if (powerUp == SpecialItem.SINGLE_POP || powerUp == SpecialItem.REMOVE_ROW) {
            // Dropping the old highlight makes the next tap preview the power-up's selection;
            // otherwise a tap inside the old highlight would pop the new selection straight away.
            if (highlighted != null) {
                // Reset the tiles
                listener.onHighlightChanged(highlighted);
                listener.onGroupPopped(null, false, 0);
                highlighted = null;
            }
        }
    }

    public int getWidth() {
        return level.getWidth();
    }

    public int getHeight() {
        return level.getHeight();
    }

    /**
     * Returns a new list in x-major order, but the IntTriple objects in it are the board's own,
     * not copies.
     */
    public ArrayList<IntTriple> getTiles() {
        // First clone the list
        ArrayList<IntTriple> clones = new ArrayList<IntTriple>();
        for (int i = 0; i < getWidth(); i++) {
            for (int j = 0; j < getHeight(); j++) {
                clones.add(tiles[i][j]);
            }
        }
        return clones;
    }

    /**
     * A non-negative star count from the goal means the level is won; otherwise a failed goal is a
     * loss, and if neither holds nothing is sent.
     */
    public void checkEnd() {
        int stars = level.getGoal().getStars();

        if (stars >= 0) {
            listener.onGameOver(true, "You have defeated this level. ", stars, score);
        } else if (level.getGoal().isFailed()) {
            listener.onGameOver(false, "You have run out of moves. Lets try it again!", 0, score);
        }
    }

    /**
     * Logs the grid as one line of colour values per x index, then the score, the requirement
     * details joined by " || >>  ", the goal and any highlight.
     */
    public void dumpState() {

        // Any exception while logging is itself logged, so sendLog below still runs.
        try {
            Log.p("Current Board:");
            for (int x = 0; x < tiles.length; x++) {
                String line = "";
                for (int y = 0; y < tiles[x].length; y++) {
                    line += tiles[x][y].getThird() + ",";
                }
                Log.p(line);
            }
            Log.p("Current Score: " + score);
            ArrayList<Goal.Requirement> requirements = level.getGoal().getRequirements();
            String detail = "";
            for (Goal.Requirement r : requirements) {
                if (detail.length() > 0) detail += " || >>  ";
                detail += r.detail;
            }
            Log.p("Current Tasks: " + detail);
            Log.p("Current Goals: " + level.getGoal().toString());

            if (highlighted != null) {
                detail = "";
                for (IntTriple t : highlighted) {
                    detail += t.toString() + "|";
                }
                Log.p("Current highlighted: " + detail);
            }
        } catch (Exception x) {
            Log.e(x);
        }


        // Sent whether or not the logging above succeeded.
        AppAnalytics.sendLog(true);
    }

}
