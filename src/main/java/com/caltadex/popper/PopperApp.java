package com.caltadex.popper;

import com.codename1.e.k;
import com.codename1.g.b;
import com.codename1.k.g_2;
import com.codename1.k.h_2;
import com.codename1.k.n;
import com.codename1.k.p;
import com.codename1.k.r;
import com.caltadex.popper.level.LevelManager;
import com.caltadex.popper.level.SpecialInventory;

/**
 * Entry point of the app. The two a(...) overrides route purchase results by product-name prefix:
 * "special_" names go to SpecialInventory, level-pack names go to LevelManager.
 */
public class PopperApp implements b {

    private com.codename1.k.j.c theme;
    private n form;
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

    private void showSplash(){
        // Set before anything is shown, so a later startApp() with a saved form resumes that form
        // instead of showing the splash again.
        started = true;
        n temp = new n();
        temp.a_("Splash");
        temp.bp().a_("Container");
        temp.bJ().a_("Container");
        com.codename1.k.e.a_2 fl = new com.codename1.k.e.a_2();
        fl.a(2);
        temp.a(fl);
        temp.x(false);
        p img = theme.e("logo.png");
        // Logo size is 0.9 of the smaller of M() and N(). For example, 400 and 700 give 360.
        int size = (int)(0.9 * Math.min(temp.M(), temp.N()));
        img = img.b(size, -1);
        // Half of what remains after the logo. For example, N() 700 and logo i() 360 give pad 170,
        // which then becomes the monkey art's size below.
        int pad = (temp.N() - img.i()) / 2;
        r logo = new r(img);
        logo.a_("CenterLabel");
        r footer = new r("By Example Studio");
        footer.a_("CenterLabel");
        temp.a((Object) "North", (g_2) logo);
        temp.a((Object) "South", (g_2) footer);


        img = theme.e("monkey.png");
        img = img.b(-1, pad);
        r art = new r(img);
        art.a_("CenterLabel");
        h_2 mid = new h_2(new com.codename1.k.e.e());
        temp.a((Object) "Center", (g_2) mid);
        mid.i(art);
        temp.z();
        temp.b(com.codename1.k.a.c.c());
        temp.bA();

        Runnable r = new Runnable(){

            @Override
            public void run() {
                showMainMenu();
            }

        };
        // show the main menu after two seconds
        new com.codename1.k.j.d(r).a(2000, false, temp);

    }

    /**
     * Loads the theme and registers this instance.
     *
     * @param context the platform specific context object.
     */
    public void setup(Object context) {
        this.context= context;
        try {
            theme = com.codename1.k.j.c.c("/theme");
            com.codename1.k.h.e.a().a(theme.g(theme.b()[0]));
            // Assigned only after the theme loads. If loading throws, getInstance() stays null.
            instance = this;
        } catch (Exception e) {
            AppAnalytics.trackEvent("Exception", "1: " + e.getMessage());
        }

    }

    @Override
    public void a(String s) {
        AppAnalytics.trackEvent("Purchase", s);
        k.a("Item Purchased: " + s );
        // The prefixes are checked in order, so a "special_" name never reaches the level-pack
        // branch.
        if ( s.startsWith("special_"))
            SpecialInventory.getInstance().addItems(s);

        else if ( s.startsWith(LevelManager.levelPackPrefix)){
            LevelManager.getInstance().purchasePack(s);
            PirateHuntScreen.create().enterAdventure();
        }
        else
            AppAnalytics.trackEventValue("Purchase", "Unknown", s);
    }

    @Override
    public void a(String s, String s1) {
        AppAnalytics.trackEventValue("Purchase", "Error", s + "_" + s1);
        k.a("Item Purchase Error: " + s + " - " + s1);
        // Undoes the matching grant from the success path. Names with neither prefix are only
        // tracked.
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
        k.a("Item Purchase Started: " + s);
    }

    public p loadImage(String s){
        return theme.e(s);
    }

    /**
     * Applies the same grants as the success callback but does not track the "Purchase" event.
     * Unknown names are tracked as "Pre Purchase".
     */
    public void prePurchase(String s){
        k.a("Item PRE Purchased: " + s );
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
        k.a("Start 108");
        boolean start = true;
        // Resume happens only after the splash has run once and a form was stored by
        // restoreForm(). Otherwise the splash is shown.
        if ( started && form != null) {
            start = false;
            resumeForm();
        }
        if ( start ) {
            showSplash();
        }
        // Analytics starts after the first screen is shown. A failure is reported but does not
        // stop startup.
        try {

            AppAnalytics.init();
            k.a("Setup Analytics");
            AppAnalytics.trackEvent("Start", "108");
        } catch ( Exception e){
            AppAnalytics.trackEventValue("Exception", "1", e.getMessage());
        }
    }

    public void showMainMenu(){
        n temp = new PirateHuntScreen(this);
        temp.b(com.codename1.k.a.c.c());
        temp.z();
        temp.bA();
    }

    public void resumeForm(){
        if ( form != null){
            form.bA();
        } else {
            n f = new GameForm();
            f.z();
            f.bA();
        }
    }

    public void restoreForm(){
        GameRenderer.stopMusic(true);
        // The stored value is what the next startApp() resumes.
        this.form= com.codename1.k.k.c().x();
        AppAnalytics.trackEnd();
    }


    public void onStop(){

    }

}
