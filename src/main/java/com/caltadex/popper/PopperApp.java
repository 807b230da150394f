/*
 * Holds the app's static context and instance, loads the theme, and routes store purchase results
 * to the special inventory or the level packs, with an analytics event and a log line for each
 * result. setup loads the theme that startApp relies on: the splash screen reads its images from
 * it, so setup has to run first. startApp shows the splash screen on the first start, and a timer
 * then swaps in the main menu. On later starts it shows the form that restoreForm saved. Each
 * purchase id is routed by its prefix, and "special_" is checked before the level pack prefix.
 */
package com.caltadex.popper;

import com.codename1.g.b;
import com.codename1.io.Log;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.animations.CommonTransitions;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.plaf.UIManager;
import com.codename1.ui.util.Resources;
import com.codename1.ui.util.UITimer;
import com.caltadex.popper.level.LevelManager;
import com.caltadex.popper.level.SpecialInventory;

public class PopperApp implements b {

    private Resources theme;
    private Form form;
    private boolean started = false;
    private static Object context;
    private static PopperApp instance;


    public static Object getContext() {
        return context;
    }

    public static PopperApp getInstance(){
        return instance;
    }



    public static int getLightColor(){
        return 0xe9dccd;
    }

    public static int getDarkColor(){
        return 0x222222;
    }

    /**
     * started is set before any drawing, so a later startApp call can resume a form instead of
     * showing the splash screen again.
     */
    private void showSplash(){
        started = true;
        Form splash = new Form();
        splash.setUIID("Splash");
        splash.getTitleArea().setUIID("Container");
        splash.getContentPane().setUIID("Container");
        BorderLayout layout = new BorderLayout();
        layout.setCenterBehavior(BorderLayout.CENTER_BEHAVIOR_CENTER_ABSOLUTE);
        splash.setLayout(layout);
        splash.setScrollable(false);
        Image img = theme.getImage("logo.png");
        // Logo size is 0.9 of the smaller of the width and height. For example, 400 and 700 give 360.
        int size = (int)(0.9 * Math.min(splash.getWidth(), splash.getHeight()));
        // Passing -1 as the height lets the scaled logo keep its aspect ratio.
        img = img.scaled(size, -1);
        // Half of what remains after the logo. For example, height 700 and logo height 360 give pad
        // 170, which then becomes the monkey art's size below.
        int pad = (splash.getHeight() - img.getHeight()) / 2;
        Label logo = new Label(img);
        logo.setUIID("CenterLabel");
        Label footer = new Label("By Example Studio");
        footer.setUIID("CenterLabel");
        splash.addComponent(BorderLayout.NORTH, logo);
        splash.addComponent(BorderLayout.SOUTH, footer);


        img = theme.getImage("monkey.png");
        img = img.scaled(-1, pad);
        Label art = new Label(img);
        art.setUIID("CenterLabel");
        Container mid = new Container(new FlowLayout());
        splash.addComponent(BorderLayout.CENTER, mid);
        mid.addComponent(art);
        splash.revalidate();
        splash.setTransitionInAnimator(CommonTransitions.createEmpty());
        splash.show();

        // The timer below runs this once, with no repeat.
        Runnable menu = new Runnable(){

            @Override
            public void run() {
                showMainMenu();
            }

        };
        // show the main menu after two seconds
        new UITimer(menu).schedule(2000, false, splash);

    }

    /**
     * Loads the theme and registers this instance.
     *
     * @param context the platform specific context object.
     */
    public void setup(Object context) {
        this.context= context;
        try {
            // instance is assigned only after the theme has loaded, so a failed load leaves
            // getInstance unchanged.
            theme = Resources.open("/theme");
            // The first theme named in the resource file becomes the UI theme.
            UIManager.getInstance().setThemeProps(theme.getTheme(theme.getThemeResourceNames()[0]));
            instance = this;
        } catch (Exception e) {
            // The message carries the prefix "1: " before the analytics event is sent.
            AppAnalytics.trackEvent("Exception", "1: " + e.getMessage());
        }

    }

    /**
     * Routes a successful purchase. A "special_" id adds items to the special inventory. A level
     * pack id unlocks the pack and opens the adventure screen. Any other id is only tracked as
     * unknown.
     */
    @Override
    public void a(String s) {
        AppAnalytics.trackEvent("Purchase", s);
        Log.p("Item Purchased: " + s );
        if ( s.startsWith("special_"))
            SpecialInventory.getInstance().addItems(s);

        else if ( s.startsWith(LevelManager.levelPackPrefix)){
            LevelManager.getInstance().purchasePack(s);
            PirateHuntScreen.create().enterAdventure();
        }
        else
            AppAnalytics.trackEventValue("Purchase", "Unknown", s);
    }

    /**
     * Undoes what the matching success path granted: a "special_" item is removed, and a level
     * pack is revoked and the screen is rebuilt without entering the adventure. Other ids get only
     * the error event and the log line.
     */
    @Override
    public void a(String s, String s1) {
        AppAnalytics.trackEventValue("Purchase", "Error", s + "_" + s1);
        Log.p("Item Purchase Error: " + s + " - " + s1);
        if ( s.startsWith("special_"))
            SpecialInventory.getInstance().removeItem(s);

        else if ( s.startsWith(LevelManager.levelPackPrefix)){
            LevelManager.getInstance().revokePack(s);
            PirateHuntScreen.create();
        }

    }

    /**
     * Called once a purchase has been handed to the store; its answer comes later through a(...).
     */
    public void onPurchaseStarted(String s){
        AppAnalytics.trackEvent("Purchase_Started", s);
        Log.p("Item Purchase Started: " + s);
    }

    public Image loadImage(String name){
        return theme.getImage(name);
    }

    /**
     * Uses the same routing as a(String) but skips the "Purchase" event. Unknown ids are tracked
     * under "Pre Purchase".
     */
    public void prePurchase(String s){
        Log.p("Item PRE Purchased: " + s );
        if ( s.startsWith("special_"))
            SpecialInventory.getInstance().addItems(s);

        else if ( s.startsWith(LevelManager.levelPackPrefix)){
            LevelManager.getInstance().purchasePack(s);
            PirateHuntScreen.create().enterAdventure();
        }
        else
            AppAnalytics.trackEventValue("Pre Purchase", "Unknown", s);
    }

    /**
     * Invoked when the application is launched.
     * Shows the splash screen on first start, otherwise
     * resumes the saved form, then sets up analytics.
     */
    public void startApp() {
        Log.p("Start 108");
        boolean start = true;
        // Resuming needs both conditions: the splash screen has run in this process, and
        // restoreForm has saved a form.
        if ( started && form != null) {
            start = false;
            resumeForm();
        }
        if ( start ) {
            showSplash();
        }
        // Analytics starts only after the screen is up, so a failure here is tracked but never
        // blocks the UI.
        try {

            AppAnalytics.init();
            Log.p("Setup Analytics");
            AppAnalytics.trackEvent("Start", "108");
        } catch ( Exception e){
            AppAnalytics.trackEventValue("Exception", "1", e.getMessage());
        }
    }

    public void showMainMenu(){
        Form map = new PirateHuntScreen(this);
        map.setTransitionInAnimator(CommonTransitions.createEmpty());
        map.revalidate();
        map.show();
    }

    /**
     * When no form was saved, this falls back to a fresh GameForm.
     */
    public void resumeForm(){
        if ( form != null){
            form.show();
        } else {
            Form f = new GameForm();
            f.revalidate();
            f.show();
        }
    }

    /**
     * Stops the music and saves the current form, which a later startApp shows again.
     */
    public void restoreForm(){
        GameRenderer.stopMusic(true);
        this.form= Display.getInstance().getCurrent();
        AppAnalytics.trackEnd();
    }


    public void onStop(){

    }

}
