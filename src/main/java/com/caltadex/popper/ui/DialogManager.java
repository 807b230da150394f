package com.caltadex.popper.ui;

import com.codename1.io.Log;
import com.codename1.ui.Font;
import com.codename1.ui.Graphics;
import com.codename1.ui.Image;
import com.codename1.ui.geom.Rectangle;
import com.caltadex.popper.GameRenderer;
import com.caltadex.popper.PopperApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manages a stack of standard game dialogs (modal screens).
 * Handles rendering animation and input dispatch for the current active dialog.
 */
public class DialogManager {
    /**
     * Callback interface for handling choices made in a dialog.
     */
    public static interface ChoiceListener{
        void onChoice(String option);
    }

    /**
     * Interface defining how the content of a dialog window should be drawn and handled.
     */
    public static interface DialogContent {
        void paintContent(Graphics g, int x, int y, int w, int h);
        void handleClick(int x, int y);
    }

    /**
     * step runs from 0 to duration. The position moves linearly from the start point to the end
     * point.
     */
    private static class DialogEntry {
        DialogManager.DialogContent painter;
        int width, height;
        int startX, startY, endX, endY;
        int duration;
        int step = 0;
    }


    private boolean animating = false;
    private ArrayList<DialogEntry> dialogs = new ArrayList<DialogEntry>();


    public DialogManager() {
    }

    /**
     * Creates a standard scroll dialog with title, message, and choice buttons.
     *
     * @param renderer The GameRenderer handling the canvas details.
     * @param title The title text.
     * @param msg The message body text.
     * @param listener The callback for user choices.
     * @param options The text labels for the choice buttons.
     * @return The created DialogContent object.
     */
    public DialogContent createStandardDialog(final GameRenderer renderer, String title, String msg,
                                           final ChoiceListener listener, final String ... options ){
        final int canvasHeight = renderer.getHeight();
        final int canvasWidth = renderer.getWidth();
        final boolean portrait = canvasHeight > canvasWidth;
        final HashMap<Rectangle, String> choices = new HashMap<Rectangle, String>();


        Log.p("Standard Dialog: " + title);

        // Uses the canvas size captured at creation. Resizing needs a new dialog, which
        // GameScreen.initLayout() creates.
        DialogContent dialog = new DialogContent(){

            @Override
            public void paintContent(Graphics g, int x, int y, int w, int h) {
                //black out screen
                g.setColor(PopperApp.getDarkColor());
                g.setAlpha(150);
                g.fillRect(0, 0, canvasWidth, canvasHeight);
                g.setAlpha(255);

                Image scroll = PopperApp.getInstance().loadImage(portrait ? "scroll1.png" : "scroll1_land.png");
                double scale = Math.min((double)h/scroll.getHeight(), (double)w/scroll.getWidth());
                int height = (int) (scale * scroll.getHeight());
                int width = (int) (scale * scroll.getWidth());
                g.drawImage(scroll,
                        x + (w - width) / 2, y ,
                        width, height );


                g.setColor(PopperApp.getDarkColor());

                // The inset is applied on both sides, so text wraps to width - 2*borderWd.
                int borderWd = width / 6;
                int dx = (w-width) / 2 + x + borderWd;
                int dy = y + height / 8;

                Font f = renderer.fontLarge;
                g.setFont(f);
                for (String line : renderer.wrapText(title, width - borderWd*2, f)){
                    g.drawString(line, dx, dy);
                    dy += f.getHeight();
                }

                f = renderer.fontMedium;
                dy = dy + f.getHeight();
                g.setFont(f);
                for (String line : renderer.wrapText(msg, width - borderWd*2, f)){
                    g.drawString(line, dx, dy);
                    dy += f.getHeight();
                }

                // The button row ends at 85% of height below y.
                int bh = height / 10; // desired button height
                renderer.drawButtonRowDefault(g, dx, (int)(height * 0.85) + y - bh, width - borderWd*2, bh,
                        choices, options);
                
            }

            @Override
            public void handleClick(int x, int y) {
                // Only rectangles in choices can match, and choices is passed to
                // drawButtonRowDefault during paint. The first match wins.
                for (Rectangle r : choices.keySet()){
                    if ( r.contains(x, y)) {
                        String s = choices.get(r);
                        Log.p("Standard Dialog Click: " + s);
                        listener.onChoice(s);
                        break;
                    }
                }
            }
        };

        //set the dialog to enter from the left of the screen and stop 5%
        //from the edge
        int margin = (int)(canvasWidth * 0.05);
        int margin2 = (int)(0.05 * canvasHeight);
        addDialog(canvasWidth-2*margin, canvasHeight - 2*margin2,
                -canvasWidth - 2*margin, margin2,
                margin, margin2, 6, dialog);
        
        return dialog;
    }

    public void clear(){
        animating = false;
        dialogs.clear();
    }

    public void handleClick(int x, int y){
        for (DialogEntry de : dialogs){
            // Only dialogs that have finished sliding in take clicks. Bounds are exclusive, and
            // the first matching dialog in list order consumes the click.
            if ( de.step == de.duration ) {
                if ( x > de.endX && x < de.endX + de.width){
                    if ( y > de.endY && y < de.endY + de.height){
                        de.painter.handleClick(x, y);
                        break;
                    }
                }

            }
        }
    }

    public void addDialog(int width, int height, int startX, int startY,
                          int endX, int endY, int duration, DialogManager.DialogContent painter){
        DialogEntry entry = new DialogEntry();
        entry.painter = painter;
        entry.width = width;
        entry.height = height;
        entry.duration = duration;
        entry.endX = endX;
        entry.endY = endY;
        entry.startX = startX;
        entry.startY = startY;
        animating = true;
        Log.p("Display Dialog");
        dialogs.add(entry);
    }

    /**
     * Paints all active dialogs onto the provided graphics context.
     *
     * @param g The graphics context.
     * @return True if any dialog is currently animating.
     */
    public boolean paintDialogs(Graphics g){
        // Dialogs paint in insertion order, so later ones are drawn on top. Each entry overwrites
        // animating, so the last entry decides the result.
        for(DialogEntry e : dialogs){
            double dx = (e.endX - e.startX) / (double) e.duration;
            int x = e.startX + (int)(dx * e.step);
            double dy = (e.endY - e.startY) / (double) e.duration;
            int y = e.startY + (int)(dy * e.step);
            e.painter.paintContent(g, x, y, e.width, e.height);
            if ( e.step < e.duration ) {
                e.step ++;
                animating = true;
            } else
                animating=  false;
        }
        return animating;
    }

    public boolean isAnimating(){
        return animating;
    }

    public boolean hasDialogs(){return dialogs.size() > 0;}

}
