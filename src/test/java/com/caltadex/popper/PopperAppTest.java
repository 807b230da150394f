/*
 * Boots the app once for the class, then checks three things: the splash's pixels, how purchase
 * answers change the stored items and packs, and that progress survives loading the game's classes
 * afresh. All tests share that app, the inventory and the log, so counts carry over between them.
 */
package com.caltadex.popper;

import static com.caltadex.popper.Play.*;
import static org.junit.Assert.*;

import com.caltadex.popper.level.LevelManager;
import com.caltadex.popper.level.SpecialInventory;
import com.caltadex.popper.level.SpecialItem;
import com.codename1.host.Launcher;

import java.awt.Point;
import java.net.URL;
import java.net.URLClassLoader;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start, the purchase callbacks and the saved progress.
 */
public class PopperAppTest {

    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void theSplashShowsTheLogoTheArtAndTheFooterThenTheMap() throws Exception {
        // A fresh start on the UI thread brings the splash back, and frames(1) captures its first
        // frame.
        onUiThread(Launcher::start);
        frames(1);
        assertFalse(current() instanceof PirateHuntScreen);
        assertTrue(near(0x6b3e1f, pixel(new Point(240, 20)))); // the logo
        assertTrue(near(0x8a5a2b, pixel(new Point(240, 400)))); // the monkey art
        assertEquals(PopperApp.getLightColor(), pixel(new Point(5, 400)));
        boolean footer = false;
        for (int y = 760; y < 800; y++) {
            footer |= pixel(new Point(240, y)) != PopperApp.getLightColor() || pixel(new Point(200, y)) != PopperApp.getLightColor();
        }
        assertTrue(footer);
        // Waits 2.5 seconds of real time for the splash to end, then flushes so the switch to the
        // map has been painted.
        Thread.sleep(2500);
        flush();
        assertTrue(current() instanceof PirateHuntScreen);
    }

    @Test
    public void purchasesAreRoutedByTheirNamesPrefix() throws Exception {
        SpecialInventory items = SpecialInventory.getInstance();
        int moves = items.getCount(SpecialItem.MORE_MOVES);
        // Each assert follows its call with no flush, so it sees only what the call changed at
        // once.
        app.a("special_extra_moves");
        assertEquals(moves + 5, items.getCount(SpecialItem.MORE_MOVES));
        app.a("special_extra_moves", "error");
        assertEquals(0, items.getCount(SpecialItem.MORE_MOVES));
        app.prePurchase("special_extra_moves");
        assertEquals(5, items.getCount(SpecialItem.MORE_MOVES));
        assertEquals(1, count("Analytics: event Purchase / special_extra_moves"));
        // an item's icon name is no purchase key: it is recorded as an error and adds nothing
        app.a("special_time");
        assertEquals(5, items.getCount(SpecialItem.MORE_MOVES));
        assertTrue(log().contains("Analytics: event Purchase_Item / special_time / Error"));

        // These calls run on the UI thread, since the asserts after them read the current form.
        onUiThread(() -> app.a("level_pack_1"));
        assertEquals("Y", PreferenceStore.getString("level_pack_1", "N"));
        assertTrue(current() instanceof PirateHuntScreen);
        onUiThread(() -> app.a("level_pack_1", "error"));
        assertEquals("N", PreferenceStore.getString("level_pack_1", "N"));

        // Only the log written after this point is searched.
        String before = log();
        app.a("coins_100");
        assertTrue(log().substring(before.length()).contains("Analytics: event Purchase / Unknown / coins_100"));
        assertEquals(5, items.getCount(SpecialItem.MORE_MOVES));
    }

    @Test
    public void aLevelWonAndTheItemCountsAreThereWhenTheGameStartsAgain() throws Exception {
        LevelManager levels = LevelManager.getInstance();
        levels.setCurrentLevel(0);
        levels.recordResult(1);
        SpecialInventory.getInstance().consumeItem(SpecialItem.REMOVE_ROW);
        int rows = SpecialInventory.getInstance().getCount(SpecialItem.REMOVE_ROW);

        // the game's classes loaded anew, as a new start loads them
        URL classes = PreferenceStore.class.getProtectionDomain().getCodeSource().getLocation();
        // This loader's parent is the platform loader, not the test's loader, so it defines the
        // game's classes again and their singletons are rebuilt from the same prefs file.
        try (URLClassLoader restart = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
            Class<?> manager = restart.loadClass(LevelManager.class.getName());
            // Reflection is needed because these classes differ from the test's own. Even the
            // REMOVE_ROW constant must come from the new SpecialItem for getCount to accept it.
            Object again = manager.getMethod("getInstance").invoke(null);
            assertEquals(1, manager.getMethod("getResult", int.class).invoke(again, 0));
            assertEquals(1, manager.getMethod("getMaxLevel").invoke(again));
            Class<?> inventory = restart.loadClass(SpecialInventory.class.getName());
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object row = Enum.valueOf((Class) restart.loadClass(SpecialItem.class.getName()), "REMOVE_ROW");
            Object itemsAgain = inventory.getMethod("getInstance").invoke(null);
            assertEquals(rows, inventory.getMethod("getCount", row.getClass()).invoke(itemsAgain, row));
        }
    }
}
