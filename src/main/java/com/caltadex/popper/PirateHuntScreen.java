/*
 * Shows the adventure map on a GameRenderer subclass that has no game. Every paint rebuilds the
 * ordered label-to-index targets and the button rectangles. A press looks up the tapped
 * rectangle's label in targets, then opens an adventure, leaves the level list, or starts a level
 * on a new GameForm. The field shownGroup decides which list is drawn, while the static
 * chosenGroup carries the chosen adventure over to the new screen that openAdventure creates.
 * DialogManager's dialogs are painted on top and take presses and the back key first.
 */
package com.caltadex.popper;

import com.codename1.ui.Form;
import com.codename1.ui.Graphics;
import com.codename1.ui.geom.Rectangle;
import com.caltadex.popper.level.LevelManager;
import com.caltadex.popper.ui.DialogManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The adventure map: a button for each adventure, with its coins and whether it is locked, and for
 * the adventure entered, a button for each of its levels. The back key goes to the map.
 */
public class PirateHuntScreen extends Form {
    /**
     * The adventure last opened, or -1 before any.
     */
    private static int chosenGroup = -1;

    private final DialogManager dialogs = new DialogManager();
    private final MapCanvas canvas = new MapCanvas();
    /**
     * Maps each rectangle to its label as drawButtonRowDefault records it, and press walks it to
     * find the button that was hit.
     */
    private final HashMap<Rectangle, String> buttons = new HashMap<Rectangle, String>();
    /**
     * The labels of the buttons painted last, in order, each with its adventure or level index.
     */
    final LinkedHashMap<String, Integer> targets = new LinkedHashMap<String, Integer>();
    /**
     * The adventure whose levels are shown, or -1 while the adventures are.
     */
    private int shownGroup = -1;

    public PirateHuntScreen(PopperApp app) {
        canvas.fill(this);
    }

    /**
     * Makes the map and shows it.
     */
    public static PirateHuntScreen create() {
        // Revalidating before show lays out the canvas, which sets its fonts before paintMap uses
        // fontLarge.
        PirateHuntScreen screen = new PirateHuntScreen(PopperApp.getInstance());
        screen.revalidate();
        screen.show();
        return screen;
    }

    /**
     * Shows the map with the adventure chosen: its levels when it is unlocked, else the offer of its
     * level pack.
     */
    public static void openAdventure(final int group) {
        // Stored before create, so enterAdventure and any later map screen show this adventure.
        chosenGroup = group;
        final PirateHuntScreen screen = create();
        final LevelManager levels = LevelManager.getInstance();
        // A locked adventure keeps the map on its list of adventures, with the offer dialog on
        // top.
        if (levels.isUnlocked(group)) {
            screen.enterAdventure();
        } else {
            screen.dialogs.createStandardDialog(screen.canvas, levels.getStageLabel(group),
                    "This adventure is locked. Would you like to purchase its level pack?",
                    new DialogManager.ChoiceListener() {
                        @Override
                        public void onChoice(String option) {
                            // Any other choice only closes the dialog, and the result of a
                            // purchase is left to LevelManager.
                            if (option.equals("Purchase")) {
                                levels.downloadLevelPack(group);
                            }
                            screen.dialogs.clear();
                        }
                    }, "No Thanks", "Purchase");
        }
    }

    /**
     * Shows the levels of the adventure last opened, or before any, of the current level's, and marks
     * it started.
     */
    public void enterAdventure() {
        LevelManager levels = LevelManager.getInstance();
        // With no adventure opened yet, the current level's page is used. For example, at level 20
        // with 15 levels per group, group 1 is shown and its first button reads 16.
        shownGroup = chosenGroup < 0 ? levels.getPage() : chosenGroup;
        levels.markGroupStarted(shownGroup);
    }

    private void paintMap(Graphics g) {
        LevelManager levels = LevelManager.getInstance();
        int width = canvas.getWidth(), height = canvas.getHeight(), spacing = canvas.getSpacing();
        int perGroup = levels.getLevelsPerGroup();
        g.setColor(PopperApp.getLightColor());
        g.fillRect(0, 0, width, height);
        g.setColor(PopperApp.getDarkColor());
        g.setFont(canvas.fontLarge);
        // Cleared and refilled in drawing order on every paint; the LinkedHashMap keeps that order
        // for the row slicing below.
        targets.clear();
        int top = spacing, columns = 1;
        if (shownGroup < 0) {
            // One entry per whole group, labelled with the stage name, its coins out of 3 per
            // level, and " locked" when needed, for example "Deckhand Island 0/45".
            for (int group = 0; group < levels.getLevelTotal() / perGroup; group++) {
                targets.put(levels.getStageLabel(group) + " " + levels.getGroupScore(group) + "/" + (3 * perGroup)
                        + (levels.isUnlocked(group) ? "" : " locked"), group);
            }
        } else {
            for (String name : levels.getStageNames(shownGroup)) {
                g.drawString(name, (width - canvas.fontLarge.stringWidth(name)) / 2, top);
                top += canvas.fontLarge.getHeight();
            }
            // Levels go 5 to a row in landscape and 3 in portrait, while adventures take one row
            // each.
            columns = width > height ? 5 : 3;
            // Group g holds levels g*perGroup up to (g+1)*perGroup - 1. For example, group 1 with
            // 15 per group holds levels 15 to 29.
            for (int level = shownGroup * perGroup; level < (shownGroup + 1) * perGroup; level++) {
                // Numbered from 1, as the HUD numbers them; a result of 0 is one coin out of 3.
                int result = levels.getResult(level);
                // An unplayed level beyond getMaxLevel is labelled locked. For example, with max
                // level 20, level 20 reads "21" and level 21 reads "22 locked".
                targets.put((level + 1) + (result >= 0 ? ": " + (result + 1) + "/3"
                        : level > levels.getMaxLevel() ? " locked" : ""), level);
            }
            // Back maps to -1, which press takes as leaving the level list, and being last it
            // fills the last row.
            targets.put("Back", -1);
        }
        String[] labels = targets.keySet().toArray(new String[0]);
        // Rows round up. For example, 15 levels plus Back in 3 columns make 6 rows, and the last
        // holds only Back at full width.
        int rows = (labels.length + columns - 1) / columns;
        // Each row gets an equal share of the height below the stage names, and the spacing is
        // taken off each row as the gap between rows.
        int rowHeight = (height - top) / rows;
        buttons.clear();
        for (int row = 0; row < rows; row++) {
            canvas.drawButtonRowDefault(g, spacing, top + row * rowHeight, width - spacing * 2, rowHeight - spacing,
                    buttons, Arrays.copyOfRange(labels, row * columns, Math.min(labels.length, (row + 1) * columns)));
        }
        // Painted last, so the dialogs lie over the buttons.
        dialogs.paintDialogs(g);
    }

    private void press(int x, int y) {
        // An open dialog takes every press, so the buttons underneath cannot be hit.
        if (dialogs.hasDialogs()) {
            dialogs.handleClick(x, y);
            return;
        }
        for (Rectangle r : buttons.keySet()) {
            if (r.contains(x, y)) {
                // The label leads back to its index through targets, so two buttons with the same
                // label would share one entry.
                int target = targets.get(buttons.get(r));
                if (shownGroup < 0) {
                    openAdventure(target);
                } else if (target < 0) {
                    shownGroup = -1;
                } else if (LevelManager.getInstance().setCurrentLevel(target) != null) {
                    Form game = new GameForm();
                    game.revalidate();
                    game.show();
                }
                // Only the first rectangle that contains the point is handled.
                return;
            }
        }
    }

    /**
     * The map's canvas: GameRenderer's helpers without a game.
     */
    private class MapCanvas extends GameRenderer {

        /**
         * Left empty, so no GameScreen is made, and the fonts sizeChanged sets are all the map
         * uses.
         */
        @Override
        protected void layoutScreen(int width, int height) {
        }

        @Override
        public boolean animate() {
            // Animation frames are requested only while a dialog animates, and presses repaint
            // through GameRenderer.pointerPressed.
            return dialogs.isAnimating();
        }

        @Override
        public void paint(Graphics g) {
            // The map is drawn with the canvas's top left as its origin.
            g.translate(getX(), getY());
            paintMap(g);
            g.translate(-getX(), -getY());
        }

        @Override
        protected void onPointerPressed(int x, int y) {
            // The point arrives already relative to the canvas, and GameRenderer.pointerPressed
            // repaints afterwards.
            press(x, y);
        }

        @Override
        public void keyPressed(int keyCode) {
        }

        @Override
        public void backPressed() {
            // Back first closes any dialog, and only with none open does it return from the levels
            // to the adventures; on the adventure list it changes nothing.
            if (dialogs.hasDialogs()) {
                dialogs.clear();
            } else {
                shownGroup = -1;
            }
        }
    }
}
