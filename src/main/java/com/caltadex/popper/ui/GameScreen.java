/*
 * Connects the board model to the screen. Model callbacks become BoardView animations, HUD updates
 * and scroll dialogs, and render draws one frame at a time from that state. The shared needsRedraw
 * flag links these parts: events set it, and render clears it once the board animation and the
 * dialog animation have both finished. render returns null when the frame has not changed. The end
 * dialog is deferred: onGameOver only records the result, and the dialog opens on the first idle
 * render. render needs the images that only initLayout creates, so resize or onBoardReset must run
 * before the first frame.
 */
package com.caltadex.popper.ui;

import com.codename1.io.Log;
import com.codename1.ui.Graphics;
import com.codename1.ui.Image;
import com.caltadex.popper.AppAnalytics;
import com.caltadex.popper.GameRenderer;
import com.caltadex.popper.IntTriple;
import com.caltadex.popper.PirateHuntScreen;
import com.caltadex.popper.PopperApp;
import com.caltadex.popper.level.Board;
import com.caltadex.popper.level.Goal;
import com.caltadex.popper.level.Level;
import com.caltadex.popper.level.LevelManager;

import java.util.ArrayList;

/**
 * Main game screen that handles rendering and input for the active game level.
 * Manages background, board representation, and dialogs.
 */
public class GameScreen implements Board.BoardListener {
    /**
     * The three images below are width by height and are rebuilt on every initLayout. overlay is
     * where each frame is composed, and frameBuffer is the copy handed back to the caller.
     */
    private Image background = null;
    private Image frameBuffer = null;
    private Image overlay = null;

    private boolean needsRedraw = true;

    private Board model = null;
    /**
     * The thickness of a HUD bar, set in initLayout. In portrait there are two bars, one on top
     * and one on the bottom. In landscape a single side bar 2*margin wide sits on the left.
     */
    private int margin = 0;

    /**
     * Set by onGameOver and cleared when the end dialog opens or the board resets. This keeps the
     * dialog from opening more than once.
     */
    private boolean gameEnded = false;
    private boolean needsBackground = true;
    private boolean won = false;
    private String endMessage = "";
    /**
     * Zero based: 0 means one coin was earned and 2 means all three.
     */
    private int coins = 0;

    private BoardView boardView = null;
    private BoardScreen hud = null;
    private DialogManager dialogs = null ;
    private IntTriple selectedCell = null;
    private int frameCounter = 0;
    private int width, height;
    private GameRenderer canvas;

    public GameScreen(GameRenderer canvas, Board model, int width, int height) {
        this.canvas = canvas;
        this.model = model;
        this.width = width;
        this.height = height;
        model.setListener(this);
        dialogs = new DialogManager();
        boardView = new BoardView(this);
        hud = new BoardScreen(this);

    }


    /**
     * The flag is cleared first, so the next idle render does not open the dialog a second time.
     */
    private void showEndDialog() {
        this.gameEnded = false;
        if ( won ){
            AppAnalytics.trackGameEvent(getLevel().getIndex(), "Success_" + coins);
            LevelManager.getInstance().recordResult(coins);
            // For example, coins 0 gives "You earned 1 coin out of 3", coins 1 gives "2 coins",
            // and coins 2 gives the all-three line.
            String message = endMessage + "|| || "+ (coins == 2 ? "You earned all 3 coins too!" :
                    "You earned " + (coins+1) + " coin" + (coins + 1 > 1 ? "s" : "")
                            + " out of 3");
            dialogs.createStandardDialog(canvas, "Congratulations!", message, new DialogManager.ChoiceListener() {
                @Override
                public void onChoice(String option) {
                    if ( option.equals("Next") ){
                        //check if next level belong to a new group, open screen instead
                        if ( LevelManager.getInstance().needsGroupUnlock()) {
                            // The group index of the next level. For example, current level 9 with
                            // 10 levels per group gives (9+1)/10 = 1.
                            int level = (LevelManager.getInstance().getCurrentLevel()+1)/ LevelManager.getInstance().getLevelsPerGroup();
                            PirateHuntScreen.openAdventure(level);
                        } else
                            model.start(LevelManager.getInstance().advanceLevel());
                    } else if ( option.equals("Retry")) {
                        model.start(LevelManager.getInstance().loadCurrentConfig());
                    } else {
                        PirateHuntScreen.create();
                    }
                    dialogs.clear();
                }
            }, "Menu", "Retry", "Next");

        } else {
            AppAnalytics.trackGameEvent(getLevel().getIndex(), "Fail");
            // Retry goes through restartLevel, which clears the dialogs itself.
            dialogs.createStandardDialog(canvas, "Arrrrr!", endMessage, new DialogManager.ChoiceListener() {
                @Override
                public void onChoice(String option) {
                    if ( option.equals("Retry")){
                        restartLevel();
                    } else {
                        PirateHuntScreen.create();
                    }
                }
            }, "Menu", "Retry");

        }
        // Forces a frame so that the new dialog starts sliding in.
        needsRedraw = true;

    }

    /**
     * Displays the initial instruction dialog for the level.
     */
    private void showLevelIntro(){
        // Requirement details are joined with " || >>  " between them. For example, requirements A
        // and B give "A || >>  B".
        String msg = "";
        for (Goal.Requirement req : getLevel().getGoal().getRequirements()){
            msg = (msg.length() > 0) ? msg + " || >>  " : msg;
            msg = msg + req.detail;
        }

        dialogs.createStandardDialog(canvas, "To Complete #" + getLevel().getIndex(),
                "You will need || >>  " + msg, new DialogManager.ChoiceListener() {
            @Override
            public void onChoice(String option) {
                dialogs.clear();
            }
        }, "Lets Go!");
        AppAnalytics.trackGameEvent(getLevel().getIndex(), "Start");
    }

    public int getBackgroundColor(){
        return PopperApp.getLightColor();
    }



    public Image loadImage(String name){
        return PopperApp.getInstance().loadImage(name);
    }

    public void handleKey( int keyCode ){
        hud.setMode(keyCode);
    }

    /**
     * The new layout starts from blank buffers, so every tile is queued to be drawn again on the
     * next animate.
     */
    public void resize(int width, int height){
        this.width = width;
        this.height = height;
        initLayout();
        boardView.setSpawning(model.getTiles());

    }

    public int getDarkColor(){
        return PopperApp.getDarkColor();
    }

    /**
     * While a dialog is open, every tap goes to the dialogs. A tap inside the 40 by 40 corner also
     * dumps the model state.
     */
    public void onPointerPressed( int x, int y){
        if ( dialogs.hasDialogs()){
            if ( x < 40 && y < 40 ){
                Log.p("Logs Sent From Hidden Dump Area");
                model.dumpState();
            }
            dialogs.handleClick(x, y);
            needsRedraw = true;

        } else {
            //figure if it belong on the grid, hud or command bar
            if ((isHorizontal() && y > margin && y < height - margin)
                    || (!isHorizontal() && x > margin * 2)) { //touch on grid area
                //board is offset by the bar area
                IntTriple cell = null;
                // For example, at 480 by 800 the margin is 133. A portrait tap at y 400 becomes
                // board y 267, and a landscape tap has 2*margin taken off its x.
                if (isHorizontal())
                    cell = boardView.cellAt(x, y - margin);
                else
                    cell = boardView.cellAt(x - margin * 2, y);

                // Taps reach the model only once animations have settled and no redraw is pending.
                if (cell != null && !isRedrawPending())
                    model.tap(cell.getFirst(), cell.getSecond());

            } else if (!isHorizontal() && x < margin * 2 ){
                // touch on side command bar
                hud.handleClick(x, y);
            } else if ( isHorizontal() &&
                    (y < margin || y >  height - margin)){
                //top or bottom information bar
                hud.handleClick(x, y);
            }

            // Every tap outside a dialog requests a frame, whether or not it hit the board.
            needsRedraw = true;
        }
    }

    public int getTextColor(){
        return getDarkColor();
    }

    public int getOverlayColor(){
        return 0xb9ac9d;
    }

    public Board getBoard(){
        return model;
    }

    /**
     * True in portrait, when the screen is taller than it is wide. The HUD bars are then above and
     * below the board.
     */
    public boolean isHorizontal(){
        return height > width;
    }

    public GameRenderer getCanvas(){
        return canvas;
    }
    public DialogManager getDialogs(){
        return dialogs;
    }

    public boolean isRedrawPending(){
        return needsRedraw;
    }
    public int getLevelWidth () {return model.getWidth();}
    public int getLevelHeight () {return model.getHeight();}

    /**
     * Back closes any open dialogs first. Only when none are open does it offer to abort the
     * level.
     */
    public void onBackPressed(){
        if ( dialogs.hasDialogs()) {
            dialogs.clear();
        } else {
            hud.showAbortDialog();
        }

    }


    /**
     * Reloads the current level's config, drops all dialogs and requests a frame.
     */
    public void restartLevel(){
        AppAnalytics.trackGameEvent(getLevel().getIndex(), "Restart");
        model.start(LevelManager.getInstance().loadCurrentConfig());
        dialogs.clear();
        needsRedraw = true;
    }

    @Override
    public void onTileHighlighted(IntTriple ball) {
        // Starts BoardView's flash step, which plays on the next animate.
        boardView.onBallPlaced(ball);
        needsRedraw = true;
    }

    @Override
    public void onHighlightChanged(ArrayList<IntTriple> tiles) {
        // The tiles are drawn on the next frame that runs animate.
        boardView.setSpawning(tiles);
    }

    @Override
    public void onGroupPopped(ArrayList<IntTriple> group, boolean popped, int points) {
        // A group popped shows 0 points to come, and a null group counts as 0 balls.
        hud.showPopResult(popped ? 0 : points,  group != null ? group.size() : 0);
        boardView.setRemoving(group, popped);
        needsRedraw = true;
    }

    /**
     * Only stores the result here. The dialog opens from render once nothing is left to redraw.
     */
    @Override
    public void onGameOver(boolean won, String endMessage, int coins, int score) {
        Log.p("END GAME: Score = " + score);
        //coins is zero based
        this.endMessage = endMessage;
        this.won = won;
        this.coins = coins;
        gameEnded = true;
    }

    @Override
    public void onScoreChanged(int newScore) {
        hud.setScore(newScore);
    }

    @Override
    public void onTilesFell(ArrayList<ArrayList<IntTriple[]>> chains) {
        //trigger a falling animation for each column
        boardView.setChains(chains );
        needsRedraw = true;
    }


    /**
     * Increments frameCounter, so every 16th call forces a redraw. The overlay is only filled with
     * the background after a reset, so each frame paints the HUD, the board and the dialogs over
     * the previous one.
     */
    public synchronized Image render(){
        Graphics g = overlay.getGraphics();
        frameCounter ++;
        if ( frameCounter > 15 ) { //force a periodic redraw
            needsRedraw = true;
            frameCounter = 0;
        }
        if ( this.needsBackground ) {
            g.drawImage(background, 0, 0);
            this.needsBackground = false;
            needsRedraw = true;
        }
        boolean overlayChanged = hud.draw(g, needsRedraw);

        if ( needsRedraw || overlayChanged) {
            // From here on, needsRedraw holds whether the board animation still has steps left.
            needsRedraw = boardView.animate();
            if ( isHorizontal())
                g.drawImage(boardView.getBuffer(), 0, margin);
            else
                g.drawImage(boardView.getBuffer(), margin * 2, 0);
            boolean modal = needsRedraw;
            // The non-short-circuit | makes paintDialogs run on every frame, which advances the
            // dialog slide even while the board is still animating.
            needsRedraw = dialogs.paintDialogs(g) | modal;
            frameBuffer.getGraphics().drawImage(overlay, 0,0);
            return frameBuffer;
        } else {
            // Reached only when the frame is idle. showEndDialog sets needsRedraw, so the next
            // render draws the new dialog.
            if ( gameEnded )
                showEndDialog();
        }
        return null;
    }


    @Override
    public void onBoardReset(){
        // The old game's dialogs go first, so initLayout does not reopen the intro as well.
        dialogs.clear();
        // A game that was reset must not go on to show the previous game's end dialog.
        gameEnded = false;
        needsBackground = true;
        initLayout();
        showLevelIntro();
    }


    public Level getLevel(){
        return LevelManager.getInstance().getCurrentConfig();
    }


    /**
     * Splits the screen between the HUD margin and the board. For example, a portrait screen of
     * 480 by 800 gives margin 133 and a board area of 480 by 534. An 8 wide model then gets cells
     * of min(60, 66) = 60 pixels.
     */
    private void initLayout(){
        //background image size is dependent on orientaion
        background = Image.createImage(width, height, getBackgroundColor());
        frameBuffer = Image.createImage(width, height, getBackgroundColor());
        overlay = Image.createImage(width, height, getBackgroundColor());
        Graphics g = background.getGraphics();
        g.setColor(getBackgroundColor());
        g.fillRect(0, 0, width, height);

        margin = Math.max(width, height) / 6;

        int blockedHeight = height;
        int blockedWidth = width;
        if ( isHorizontal()) {
            blockedHeight -= margin * 2;
        } else {
            blockedWidth -= margin * 2;
        }
        int maxCols = Math.max(model.getWidth(), model.getHeight());
        int boardUnitWidth = Math.min(blockedWidth / maxCols, blockedHeight / maxCols);
        boardView.layout(boardUnitWidth, blockedWidth, blockedHeight);
        hud.layout(margin, width, height);

        // The dialogs are clear here, so open dialogs would be lost. The intro is restored only if
        // the goal has not started yet.
        if ( dialogs.hasDialogs() ) {
            dialogs.clear();
            if ( LevelManager.getInstance().getCurrentConfig().getGoal().isUnstarted() )
                showLevelIntro();
        }
        // Asks the model whether the game has already ended, for example after a layout change in
        // the middle of a level.
        model.checkEnd();
        needsRedraw = true;
    }


}
