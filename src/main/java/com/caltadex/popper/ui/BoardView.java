package com.caltadex.popper.ui;

import com.codename1.ui.Graphics;
import com.codename1.ui.Image;
import com.caltadex.popper.IntTriple;
import com.caltadex.popper.level.LevelManager;

import java.util.ArrayList;

/**
 * Handles rendering and animation of the game board grid.
 */
public class BoardView {
    /**
     * Draws the board grid. An IntTriple here holds row, column and ball color index, with the
     * color index in the range 0 to 5.
     */
    private Image buffer = null;

    /**
     * Each step is -1 when idle. The setters reset a step to 0, and animate() advances it one per
     * frame.
     */
    private int slideStep = -1;
    private int flashStep = -1;
    private int fadeStep = -1 ;


    private ArrayList<IntTriple> removing = new ArrayList<IntTriple>();
    private ArrayList<IntTriple> spawning = new ArrayList<IntTriple>();
    private ArrayList<ArrayList<IntTriple[]>> chains = null;

    private int cellSize = 0;
    private int offsetX = 0, offsetY = 0;

    private Image [] ballImages = null;

    private GameScreen screen = null;


    public BoardView(GameScreen screen) {
        this.screen = screen;
    }

    private void drawBall(Graphics g, int x, int y, IntTriple cell, double scale){
        int height = (int) (ballImages[cell.getThird()].getHeight() * scale);
        int width = (int) (ballImages[cell.getThird()].getWidth() * scale);
        x = x + (cellSize - width) / 2;
        y = y + (cellSize - height) / 2;
        // Scales within 1% of 1.0 use the plain draw call, avoiding a resized draw.
        if ( Math.abs(1.0 - scale) < 0.01) {
            g.drawImage(ballImages[cell.getThird()], x , y );
        } else {
            g.drawImage(ballImages[cell.getThird()], x , y, width, height );
        }
    }

    /**
     * Draws one half-cell icon per lock in two columns: lock 0 top-left, 1 top-right, 2
     * bottom-left, 3 bottom-right.
     */
    private void drawLocks(Graphics g, IntTriple cell){
        int locks = LevelManager.getInstance().getCell(cell.getFirst(), cell.getSecond());
        if ( locks > 0 ) {
            int x = cellSize * cell.getSecond() + offsetX;
            int y = cellSize * cell.getFirst() + offsetY;
            Image img = screen.getCanvas().loadSizedImage("lock", cellSize / 2, cellSize / 2,
                    new int[]{ 145, 110, 74, 55, 36, 24, 16});
            for (int i = 0; i < locks; i++) {
                int dx = (i % 2) * cellSize / 2;
                int dy = (i/2) * cellSize / 2;
                screen.getCanvas().drawImage(img, g,x + dx, y + dy, cellSize / 2, cellSize / 2);
            }
        }
    }

    private void drawCell(Image buff, IntTriple cell, ArrayList<IntTriple> highlighted, boolean shrink){
        int x = cellSize * cell.getSecond() + offsetX;
        int y = cellSize * cell.getFirst() + offsetY;
        double scale = 1.0;

        Graphics g = buff.getGraphics();

        // Highlighted cells get a text-color frame that is cellSize/10 wide (6 px at cellSize 60).
        // Edges facing another highlighted cell are filled over so neighbours join.
        if ( highlighted != null ){  //add highlight edges and background
            int wd = cellSize / 10;
            g.setColor(screen.getTextColor());
            g.fillRect(x, y, cellSize, cellSize);
            g.setColor(screen.getOverlayColor());
            g.fillRect(x + wd, y + wd, cellSize - 2* wd, cellSize - 2*wd);
            if ( hasBall(highlighted, cell.getFirst() -1 , cell.getSecond()))
                g.fillRect(x + wd, y , cellSize - 2* wd, wd);
            if ( hasBall(highlighted, cell.getFirst() + 1, cell.getSecond()))
                g.fillRect(x + wd, y + cellSize - wd, cellSize - 2*wd, wd);
            if ( hasBall(highlighted, cell.getFirst(), cell.getSecond() -1))
                g.fillRect(x, y+wd, wd, cellSize - 2*wd);
            if ( hasBall(highlighted, cell.getFirst(), cell.getSecond() +1 ))
                g.fillRect(x+cellSize - wd, y+wd, wd, cellSize - 2*wd);
        } else {
            g.setColor(screen.getBackgroundColor());
            g.fillRect(x, y, cellSize, cellSize);
        }

        drawHighlight(g, cell);

        if ( shrink ) {
            // Integer division happens first. At cellSize 60 and fadeStep 3, wd is 18, wd2 is 24
            // and scale is 0.4. At fadeStep 5, wd2 reaches 0 and only the background remains.
            int wd = cellSize / 10 * fadeStep;
            int wd2 = cellSize - 2* wd;
            if ( wd2 <= 0) return; //ball has fully shrunk
            g.setColor(colorOf(cell));
            scale = wd2 / (double)cellSize;
        } else {
            g.setColor(colorOf(cell));
        }
        drawBall(g, x, y, cell, scale);

        //draw locks
        drawLocks(g, cell);
    }


    /**
     * A chain is one column. Each entry pairs a ball's start cell with its target cell. Returns
     * true once every ball has reached its target row.
     */
    private boolean drawChain(Image buff, ArrayList<IntTriple []> chain){
        boolean full = true;
        if ( chain.size() == 0) return true;
        int col = chain.get(0)[0].getSecond();
        Graphics g = buff.getGraphics();
        // The ball moves one third of a cell per frame, but never less than 2 px, so the slide
        // always ends. At cellSize 60 this is 20 px per frame.
        int step = cellSize/3 ;
        step = step < 2 ? 2 : step;

        g.setColor(screen.getBackgroundColor());
        g.fillRect(offsetX + cellSize * col, 0, cellSize, chain.size() * cellSize + offsetY);

        full = true;
        for (IntTriple [] cells : chain){
            int y = cellSize * cells[0].getFirst();
            int max = cells[1].getFirst() * cellSize;
            y = y + slideStep * step;
            y = (y > max) ? max : y;
            full &= (y == max);
            // Balls that start on negative rows stay undrawn until they come within one cell of
            // the top.
            if ( y<- cellSize ) continue;
            int ex = cellSize * cells[0].getSecond();
            int ey = y;

            ex += offsetX;
            ey += offsetY;
            drawHighlight(g, cells[1]);
            drawBall(g, ex, ey, cells[0], 1.0);

            //draw locks
            drawLocks(g, cells[1]);
        }
        return full;
    }

    private boolean hasBall(ArrayList<IntTriple> cells, int row, int col){
        for(IntTriple c : cells){
            if ( c.getFirst() == row && c.getSecond() == col )
                return true;
        }
        return false;
    }

    private int colorOf(IntTriple cell){
        int color = 0;
        if ( cell.getThird() == 0 ) color = 0xff0000;
        else if ( cell.getThird() == 1 ) color = 0x00cc00;
        else if ( cell.getThird() == 2 ) color = 0x4444ff;
        else if ( cell.getThird() == 3 ) color = 0xcccc00;
        else if ( cell.getThird() == 4 ) color = 0x00cccc;
        else if ( cell.getThird() == 5 ) color = 0xcc00cc;
        return color;
    }

    /**
     * Cells with a positive LevelManager count get a red overlay.
     */
    private void drawHighlight(Graphics g, IntTriple cell){
        if ( LevelManager.getInstance().getCell(cell.getFirst(), cell.getSecond()) > 0 ){
            int x = cellSize * cell.getSecond() + offsetX;
            int y = cellSize * cell.getFirst() + offsetY;
            g.setColor(0xff0000);
            g.setAlpha(50);
            g.fillRect(x, y, cellSize, cellSize);
            g.setAlpha(255);
        }
    }


    private void loadBallImages(){
        ballImages = new Image[6];
        for (int i = 0; i <ballImages.length; i++)
            ballImages[i] = screen.getCanvas().loadImage("ball" + i + "_",cellSize, cellSize);
    }

    public Image getBuffer(){
        return buffer;
    }
    /**
     * Converts a pixel position on screen to a board cell coordinate.
     *
     * @param x The x coordinate in pixels.
     * @param y The y coordinate in pixels.
     * @return An IntTriple representing the (row, col, 0) coordinate,
     *         or null if the position is outside the board.
     */
    public IntTriple cellAt(int x, int y){
        // Rows are checked against getLevelWidth() and columns against getLevelHeight(), matching
        // the offsets set in layout().
        int yc = -1;
        if ( y - offsetY >= 0)
            yc = (y - offsetY) / cellSize;
        int xc = -1;
        if ( x - offsetX >= 0)
            xc =  (x - offsetX) / cellSize;
        if ( yc < 0 || yc >= screen.getLevelWidth()
                || xc < 0 || xc >= screen.getLevelHeight() )
            return null;
        return new IntTriple(yc, xc, 0);
    }

    /**
     * Calculates layout parameters (cell size, offsets) and initializes resources.
     *
     * @param unitWidth The width of a single cell in pixels.
     * @param width The total width available for the board.
     * @param height The total height available for the board.
     */
    public void layout(int unitWidth, int width, int height){
        this.cellSize = unitWidth;
        buffer = Image.createImage(width, height, screen.getBackgroundColor());
        Graphics g = buffer.getGraphics();
        g.setColor(screen.getBackgroundColor());
        g.fillRect(0, 0, width, height );

        // Centers the grid. For example, width 600 with 8 columns of 60 gives offsetX 60.
        offsetX = (width - screen.getLevelHeight() * cellSize) / 2;
        offsetY = (height - screen.getLevelWidth() * cellSize) / 2;
        loadBallImages();
    }

    /**
     * Triggers the visual placement animation for a specific ball.
     *
     * @param cell The coordinate where the ball was placed.
     */
    public void onBallPlaced(IntTriple cell){
        flashStep = 0;
    }

    /**
     * Sets the list of balls that are about to be spawned, for animation purposes.
     *
     * @param spawning A list of coordinates for balls to be animated.
     */
    public void setSpawning(ArrayList<IntTriple> spawning){
        // The flash starts only while a removal list is set.
        this.spawning = spawning;
        if ( removing != null )
            flashStep = 0;
    }

    /**
     * Sets the list of balls that are popped and should animate removal.
     *
     * @param removing A list of coordinates for balls to be removed.
     * @param animate Whether to play the removal animation.
     */
    public void setRemoving(ArrayList<IntTriple> removing, boolean animate){
        this.removing = removing;
        if ( animate ){
            fadeStep = 0;
        }
    }

    /**
     * Sets the list of chains (falling animations) to be animated.
     *
     * @param chains A list of ball chains to slide down.
     */
    public void setChains(ArrayList<ArrayList<IntTriple []>> chains ){
        this.chains = chains;
        slideStep = 0;
    }

    /**
     * Executes one frame of the current animation(s) and updates the view buffer.
     *
     * @return True if animation is ongoing and the screen needs re-rendering.
     */
    public boolean animate(){
        // Spawned cells are drawn once, immediately. Then exactly one of fade, slide or flash runs
        // per frame, in that priority order.
        boolean redraw = true;
        if (spawning.size() > 0 ){
            for(IntTriple st : spawning)
                drawCell(buffer, st, null, false);
            spawning = new ArrayList<IntTriple>();
        }
        if ( fadeStep >= 0){
                flashStep = -1;
            for (IntTriple c : removing)
                drawCell(buffer, c, null, true);
            // The fade covers steps 0 through 6, which is 7 frames. Clearing removing afterwards
            // makes a pending flash stop at once.
            boolean full = fadeStep > 5;
            if ( full ){
                removing = null;
            }
            if ( full )
                fadeStep = -1;
            else
                fadeStep ++;
        } else if ( slideStep >= 0 ){
            boolean full = true;
            for(ArrayList<IntTriple []> ch : chains)
                full &= drawChain(buffer, ch);
            if ( full )
                slideStep = -1;
            else
                slideStep ++;
        } else if ( flashStep >= 0 ) {
            if (removing != null) {
                for (IntTriple c : removing)
                    drawCell(buffer, c, removing, false);

                // The flash covers steps 0 through 2, which is 3 frames.
                boolean full = flashStep > 1;
                if (full)
                    flashStep = -1;
                else
                    flashStep++;
            } else {
                flashStep = -1;
            }
        }
        // Returns true while any step is active, so the caller keeps redrawing.
        return fadeStep >= 0 || slideStep >= 0 || flashStep>= 0;
    }




}
