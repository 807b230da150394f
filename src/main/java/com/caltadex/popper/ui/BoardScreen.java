/*
 * Draws the game's side information (score, pending pop value, level and move count, power-up
 * hint, item inventory, menu button and goal checklist) into off-screen images split into four
 * Panel regions, and turns taps on those regions into dialogs and power-up actions. layout must
 * run first: it creates the images, places the panels for horizontal or vertical screens and
 * builds the fonts that render needs. Each setter calls render, which repaints the images and
 * marks them dirty; draw copies them to the screen only when dirty or forced.
 */
package com.caltadex.popper.ui;

import com.codename1.io.Log;
import com.codename1.ui.Font;
import com.codename1.ui.Graphics;
import com.codename1.ui.Image;
import com.codename1.ui.geom.Rectangle;
import com.caltadex.popper.AppAnalytics;
import com.caltadex.popper.PirateHuntScreen;
import com.caltadex.popper.PopperApp;
import com.caltadex.popper.level.Goal;
import com.caltadex.popper.level.LevelManager;
import com.caltadex.popper.level.SpecialInventory;
import com.caltadex.popper.level.SpecialItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The board screen displays the current score and all relevant information about the current level
 * e.g. what score needs to be achieved, the move count, menu and quit buttons etc.
 */
public class BoardScreen {

    public static String label = "";
    /**
     * Height of both images in horizontal mode; in vertical mode the single image is twice this
     * wide.
     */
    private int halfWidth;
    private int screenWidth;
    private int screenHeight;


    private GameScreen game = null;

    private int state = 0;

    /**
     * Value and size of the currently highlighted group, set by showPopResult; the preview line
     * shows only while pendingPoints is above 0.
     */
    private int pendingPoints = 0;
    private int pendingPops = 0;
    private int score = 0;

    /**
     * Set by render and cleared by draw, so draw only copies images after they change.
     */
    private boolean dirty = false;
    /**
     * Holds the board and score panels in horizontal mode and all four panels in vertical mode.
     */
    private Image boardImage = null;

    // Contains the checklist & menu items
    private Image sideImage = null;

    private Font fontLarge = null;
    private Font fontMedium = null;
    private Font fontSmall = null;

    private Panel boardPanel = new Panel();
    private Panel scorePanel = new Panel();
    private Panel menuPanel = new Panel();
    private Panel taskPanel = new Panel();


    /**
     * Button hit areas keyed to their labels, passed to drawButtonRowDefault during render and
     * looked up by handleClick; coordinates are relative to the menu panel's image.
     */
    private HashMap<Rectangle, String> buttonLabels = new HashMap<Rectangle, String>();

    /**
     * One slot per SpecialItem value, created on the first render; each slot's bounds are
     * refreshed on every render.
     */
    private ArrayList<ItemSlot> itemSlots = new ArrayList<ItemSlot>();

    public BoardScreen(GameScreen game) {
        this.game = game;
    }

    /**
     * Clears the panel's rectangle to the background colour and leaves the canvas set to the dark
     * colour and the given font for the text that follows.
     */
    private void drawPanel(Panel panel, Font font) {
        panel.canvas.setColor(game.getBackgroundColor());
        panel.canvas.fillRect(panel.x, panel.y, panel.width, panel.height);
        panel.canvas.setColor(game.getDarkColor());
        panel.canvas.setFont(font);
    }

    public void render() {
        if (itemSlots.size() == 0) {
            for (SpecialItem i : SpecialItem.values()) {
                ItemSlot slot = new ItemSlot();
                slot.powerUp = i;
                itemSlots.add(slot);
            }
        }
        // Needs the fonts from layout; rendering before layout would fail on a null font.
        int margin = fontLarge.stringWidth(" "); // Size of a single space
        drawPanel(boardPanel, fontLarge);

        Image scoreMapImage = game.loadImage("score_map.png");
        int w = boardPanel.width - margin*2;
        int h = boardPanel.height - margin*2;

        boardPanel.canvas.drawImage(scoreMapImage, boardPanel.x+margin, boardPanel.y+margin, w, h);

        boardPanel.canvas.setFont(fontMedium);
        // First the score
        int top = boardPanel.y + h / 3 - boardPanel.canvas.getFont().getHeight()/2;
        // The score line is centred on a third of the inset height and starts a quarter of the way
        // across.
        boardPanel.canvas.drawString("Score: "+score, boardPanel.x+w/4, top);

        if (pendingPoints > 0) {
            // Draw potential score below
            if (game.getBoard().getPowerUp() == SpecialItem.DOUBLE_POINTS) {
                // Red marks a preview while DOUBLE_POINTS is active.
                boardPanel.canvas.setColor(0xff0000);
                boardPanel.canvas.drawString("Pop "+pendingPops+" for +"+pendingPoints, boardPanel.x+w/4, top+boardPanel.canvas.getFont().getHeight());

            } else {
                boardPanel.canvas.setColor(PopperApp.getDarkColor());
                boardPanel.canvas.drawString("Pop "+pendingPops+" for +"+pendingPoints, boardPanel.x+w/4, top+boardPanel.canvas.getFont().getHeight());
            }

        }

        drawPanel(scorePanel, fontMedium);

        // Draw a hint for what they should do
        String hint = "";
        // Only the active power-up's hint is shown; with none active the hint stays empty and the
        // third line is skipped.
        if (game.getBoard().getPowerUp() == SpecialItem.DOUBLE_POINTS) {
            hint = "Points x2 Next Pop";
        } else if (game.getBoard().getPowerUp() == SpecialItem.MORE_MOVES) {
            hint = "5 Moves Were Added";
        } else if (game.getBoard().getPowerUp() == SpecialItem.SINGLE_POP) {
            hint = "Pop an Individual Item";
        } else if (game.getBoard().getPowerUp() == SpecialItem.REMOVE_ROW) {
            hint = "Pick a Row to Remove";
        }

        scorePanel.canvas.setColor(PopperApp.getDarkColor());

        top = scorePanel.y;
        // Level, moves and hint sit at 0.25, 1.25 and 2.25 font heights below the panel top, one
        // line apart.
        scorePanel.canvas.drawString("Level: " + LevelManager.getInstance().getCurrentConfig().getIndex(), scorePanel.x + margin, top + (int) (scorePanel.canvas.getFont().getHeight() * 0.25));
        scorePanel.canvas.drawString("Moves: " + LevelManager.getInstance().getCurrentConfig().getRemainingPops(), scorePanel.x + margin, top + (int) (scorePanel.canvas.getFont().getHeight() * 1.25));
        if (hint != null && hint.length() > 0) {
            scorePanel.canvas.drawString(hint, scorePanel.x + margin, top + (int) (scorePanel.canvas.getFont().getHeight() * 2.25));
        }

        drawPanel(menuPanel, fontLarge);

        // Draw the buttons
        game.getCanvas().drawButtonRowDefault(menuPanel.canvas, menuPanel.x+margin, menuPanel.y+(menuPanel.height*2)/3, menuPanel.width-margin*2, menuPanel.height/3-margin, buttonLabels, "Main Menu");


        int spacing = game.getCanvas().getSpacing();

        // Slot size is the smaller of a width fit (four slots with five margins) and a height fit
        // (the top two thirds of the panel minus spacing and one text line for the count); e.g.
        // width 400 and margin 10 give (400-50)/4 = 87 before the height check.
        int itemSize = Math.min((menuPanel.width - margin*5)/4, ((menuPanel.height*2)/3 - spacing - fontMedium.getHeight())); // Ensure we fit in the available panel

        // Leftover width is split into five equal gaps around four slots: with width 400 and size
        // 87, gap = (400-348)/5 = 10.
        int gap = (menuPanel.width - itemSize*4)/5;

        menuPanel.canvas.setFont(fontMedium);

        for (int i=0; i<itemSlots.size(); i++) {
            ItemSlot slot = itemSlots.get(i);
            int itemX = menuPanel.x + gap+(gap+itemSize)*i;
            int itemY = menuPanel.y+spacing;
            // Bounds are in the menu image's coordinates; handleClick shifts taps by the image's
            // screen offset.
            slot.bounds = new Rectangle(itemX,
                    itemY,
                    itemSize,
                    itemSize);

            Image img = game.getCanvas().loadLargeImage(slot.powerUp.getIcon(), itemSize, itemSize); // get the image of our item
            game.getCanvas().drawImageFit(img, menuPanel.canvas, itemX, itemY, itemSize, itemSize, true);

            menuPanel.canvas.setFont(fontMedium);
            String txt = ""+ SpecialInventory.getInstance().getCount(slot.powerUp);
            // The count is centred under the icon, measured with the board canvas, whose font is
            // fontMedium at this point.
            menuPanel.canvas.drawString(txt, itemX+itemSize/2-boardPanel.canvas.getFont().stringWidth(txt)/2, itemY+itemSize);
        }

        ArrayList<Goal.Requirement> requirements = game.getLevel().getGoal().getRequirements();

        // Now render each requirement
        drawPanel(taskPanel, fontSmall);

        // Row height is derived from the menu panel's height, not the task panel's.
        int taskSize = (int)(menuPanel.height/4.3);
        for (int i=0; i<requirements.size(); i++) {
            // First get the icon
            Goal.Requirement r = requirements.get(i);
            String img = "check_off";
            if (r.met) img = "check_on";
            Image check = game.getCanvas().loadLargeImage(img, taskSize, taskSize);
            // The checkbox is centred vertically within its row.
            game.getCanvas().drawImageFit(check, taskPanel.canvas, taskPanel.x+margin, taskPanel.y+taskSize*i+(taskSize-check.getHeight())/2, taskSize, taskSize, true);

            // Draw requirement label
            top = taskPanel.y + taskSize*(i+1) - taskPanel.canvas.getFont().getHeight();

            // The title sits right of the checkbox, placed so the text ends at the row's bottom
            // edge.
            taskPanel.canvas.drawString(r.title, taskPanel.x+margin+margin+taskSize, top);
        }


        // Marks the images for copying on the next draw call.
        dirty = true;
    }

    public void setMode(int mode) {
        this.state = mode;
        render();
    }


    /**
     * Updates the preview line; passing 0 points hides it.
     */
    public void showPopResult(int points, int pops) {
        pendingPoints = points;
        pendingPops = pops;
        render();
    }

    public void layout(int halfWidth, int screenWidth, int screenHeight) {
        this.halfWidth = halfWidth;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // Horizontal: two images of screenWidth by halfWidth, each split into left and right
        // halves; the side image is drawn at the bottom of the screen.
        if (game.isHorizontal()) {
            boardImage = Image.createImage(this.screenWidth, halfWidth, game.getBackgroundColor());
            sideImage = Image.createImage(this.screenWidth, halfWidth, game.getBackgroundColor());

            boardPanel.canvas = boardImage.getGraphics();
            boardPanel.x = 0;
            boardPanel.y = 0;
            boardPanel.width = screenWidth/2;
            boardPanel.height = halfWidth;

            scorePanel.canvas = boardImage.getGraphics();
            scorePanel.x = screenWidth/2;
            scorePanel.y = 0;
            scorePanel.width = screenWidth/2;
            scorePanel.height = halfWidth;

            menuPanel.canvas = sideImage.getGraphics();
            menuPanel.x = 0;
            menuPanel.y = 0;
            menuPanel.width = screenWidth/2;
            menuPanel.height = halfWidth;

            taskPanel.canvas = sideImage.getGraphics();
            taskPanel.x = screenWidth/2;
            taskPanel.y = 0;
            taskPanel.width = screenWidth/2;
            taskPanel.height = halfWidth;
        } else {
            // Vertical: one image with the panels stacked in quarters, top to bottom board, score,
            // tasks, menu. The extra pixel on each height covers rounding from integer division,
            // e.g. screenHeight 1001 gives quarters of 250 with 251-pixel panels.
            boardImage = Image.createImage(halfWidth*2, screenHeight, game.getBackgroundColor());

            boardPanel.canvas = boardImage.getGraphics();
            boardPanel.x = 0;
            boardPanel.y = 0;
            boardPanel.width = halfWidth*2;
            boardPanel.height = screenHeight/4+1;

            scorePanel.canvas = boardImage.getGraphics();
            scorePanel.x = 0;
            scorePanel.y = screenHeight/4;
            scorePanel.width = halfWidth*2;
            scorePanel.height = screenHeight/4+1;

            menuPanel.canvas = boardImage.getGraphics();
            menuPanel.x = 0;
            menuPanel.y = screenHeight*3/4;
            menuPanel.width = halfWidth*2;
            menuPanel.height = screenHeight/4+1;

            taskPanel.canvas = boardImage.getGraphics();
            taskPanel.x = 0;
            taskPanel.y = screenHeight/2;
            taskPanel.width = halfWidth*2;
            // The task panel takes what the other three quarters leave, plus one pixel.
            taskPanel.height = screenHeight-(screenHeight/4)*3+1;

        }

        fontLarge = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        fontMedium = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        fontSmall = Font.createSystemFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // Fonts scale with the board panel's height when the TrueType font loads; otherwise the
        // system fonts above stay.
        if (Font.isTrueTypeFileSupported()) {
            Font font = Font.createTrueTypeFont("Kingthings Petrock", "Kingthings_Petrock.ttf");
            if (font != null) {
                int fontScale = boardPanel.height;
                // Narrow panels shrink the scale by 1.2: height 300 and width 600 (ratio 2) give
                // sizes 60, 75 and 100, while width 330 (ratio 1.1) gives scale 250 and sizes 50,
                // 62 and 83.
                if ((double) boardPanel.width / (double) boardPanel.height < 1.3)
                    fontScale = (int) (fontScale / 1.2); // scale font down if its hard in getting a square region
                fontSmall = font.derive(fontScale / 5, Font.STYLE_PLAIN);
                fontMedium = font.derive(fontScale / 4, Font.STYLE_PLAIN);
                fontLarge = font.derive(fontScale / 3, Font.STYLE_PLAIN);
            }
        }


        // Repaints so the new images are filled before the first draw.
        render();
    }

    /**
     * With stock left, offers to use the item now; otherwise offers a purchase. Either dialog is
     * closed after any choice.
     */
    protected void onItemClicked(final ItemSlot slot) {
        if (SpecialInventory.getInstance().getCount(slot.powerUp) > 0) {
            Log.p("Clicked on item " + slot.powerUp);

            game.getDialogs().createStandardDialog(game.getCanvas(), slot.powerUp.getTitle(), slot.powerUp.getDescription(),
                    new DialogManager.ChoiceListener() {
                        @Override
                        public void onChoice(String choice) {
                            if (choice.equals("Use It Now")) {
                                AppAnalytics.trackEventValue("Use_Item", slot.powerUp.getKey(), "" + game.getLevel().getIndex());
                                // Stock is consumed before the power-up is applied, so the render
                                // in applyPowerUp already shows the reduced count.
                                SpecialInventory.getInstance().consumeItem(slot.powerUp);

                                applyPowerUp(slot.powerUp);
                            }
                            game.getDialogs().clear();
                        }
                    }, "Not Yet", "Use It Now");
        } else {
            game.getDialogs().createStandardDialog(game.getCanvas(), slot.powerUp.getTitle(), "None remaining. Would you like to purchase more? || || $1.00 for 5 x Special Items",
                    new DialogManager.ChoiceListener() {
                        @Override
                        public void onChoice(String choice) {
                            if (choice.equals("Purchase")) {
                                SpecialInventory.getInstance().purchaseItem(slot.powerUp);
                            }
                            game.getDialogs().clear();
                        }
                    }, "No Thanks", "Purchase");
        }
    }

    /**
     * Board.setPowerUp applies MORE_MOVES at once, while the other items wait for the next tap;
     * the render then shows the new hint and count.
     */
    protected void applyPowerUp(SpecialItem powerUp) {
        game.getBoard().setPowerUp(powerUp);

        render();
    }



    /**
     * Returns true only when something was copied, telling the caller the screen changed.
     */
    public boolean draw(Graphics g, boolean force) {
        boolean changed = false;
        if (dirty || force) {
            if (game.isHorizontal()){
                g.drawImage(boardImage, 0, 0);
                // In horizontal mode the side image sits at the bottom, halfWidth tall.
                g.drawImage(sideImage, 0, screenHeight-halfWidth);
            } else {
                g.drawImage(boardImage, 0, 0);
            }
            dirty = false;
            changed = true;
        }
        return changed;
    }

    /**
     * Menu leaves the level for PirateHuntScreen, Restart asks the game to restart it, and
     * Continue only closes the dialog.
     */
    public void showAbortDialog() {
        game.getDialogs().createStandardDialog(game.getCanvas(),
                "Beware!",
                "If you go back to the menu or restart you will have to start the hunt for this treasure again!",
                new DialogManager.ChoiceListener() {
                    @Override
                    public void onChoice(String choice) {
                        if (choice.equals("Menu")) {
                            AppAnalytics.trackGameEvent(game.getLevel().getIndex(), "Abort");

                            PirateHuntScreen.create();
                        } else if (choice.equals("Restart")) {
                            game.restartLevel();
                        }
                        game.getDialogs().clear();
                    }
                }, "Menu", "Restart", "Continue");
    }

    /**
     * Repaints immediately so the new score shows on the next draw.
     */
    public void setScore(int score) {
        this.score = score;
        render();
    }

    public void handleClick(int x, int y) {
        // In horizontal mode the menu lives on the side image drawn at screenHeight-halfWidth, so
        // taps are shifted into that image's coordinates; in vertical mode everything is on one
        // image at the origin.
        int yoff = 0;
        if (game.isHorizontal()) {
            yoff = screenHeight-halfWidth;
        }
        // Check for a button first
        boolean dirty = false;
        // Buttons are checked first; only Main Menu has an action here.
        for (Rectangle r : buttonLabels.keySet()) {
            if (r.contains(x, y-yoff)) {
                String id = buttonLabels.get(r);
                if (id.equalsIgnoreCase("Main Menu")) {
                    showAbortDialog();
                }
                break;
            }
        }

        // Check the items for a click
        for (final ItemSlot slot : itemSlots) {
            // Bounds are set by render, so this relies on render having run at least once.
            if (slot.bounds.contains(x, y-yoff)) {
                dirty = true;
                onItemClicked(slot);
                break;
            }
        }

        // This local flag is separate from the dirty field; only an item click repaints, since it
        // may change an item count.
        if (dirty) {
            render(); // count has changed
        }

    }

    /**
     * A drawing region: the Graphics of the image it lives on and its rectangle within that image.
     */
    private static class Panel {
        Graphics canvas;
        int x, y, height, width;
    }


    /**
     * An inventory item and its hit box from the latest render.
     */
    private static class ItemSlot {
        SpecialItem powerUp;
        Rectangle bounds;
    }
}
