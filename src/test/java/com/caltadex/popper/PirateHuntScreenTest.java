/*
 * Checks the adventure map on an app booted with both maxLevel and Level at 20. Labels are read
 * from the screen's targets, and buttons are pressed by their index in drawing order. The tests
 * run in name order because they share the app and its stored progress, and the first needs no
 * adventure to have been opened yet.
 */
package com.caltadex.popper;

import static com.caltadex.popper.Play.*;
import static org.junit.Assert.*;

import com.caltadex.popper.level.LevelManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The adventure map, as the program shows it, for a player who reached level 21.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PirateHuntScreenTest {

    @BeforeClass
    public static void start() throws Exception {
        // Level index 20 is both current and the highest reached, so the map's "21" is the last
        // playable level.
        boot("maxLevel=20", "Level=20");
    }

    private static List<String> labels() {
        return new ArrayList<String>(((PirateHuntScreen) current()).targets.keySet());
    }

    @Test
    public void enteringBeforeAnyAdventureWasOpenedShowsTheCurrentLevelsOne() {
        // With no adventure opened yet, enterAdventure shows the current level's adventure and
        // stores it as started.
        onUiThread(() -> PirateHuntScreen.create().enterAdventure());
        frames(1);
        assertEquals("16", labels().get(0));
        assertEquals("Y", PreferenceStore.getString("StartAdventure1", "N"));
    }

    @Test
    public void mapListsTheAdventuresWithTheirCoinsAndLocks() {
        onUiThread(app::showMainMenu);
        frames(1);
        // With max level 20, adventures 0 and 1 are open and the rest are locked.
        assertEquals(Arrays.asList("Stowaways Voyage 0/45", "Deckhand Island 0/45", "Sailors Adventure 0/45 locked",
                "Helmsmans Dilemma 0/45 locked", "1st Mates Mission 0/45 locked", "Captains Quest 0/45 locked",
                "Pirate Mystery 0/45 locked", "Buccaneers Treasure 0/45 locked", "Commodores Puzzle 0/45 locked",
                "Admirals Treasure 0/45 locked"), labels());
        assertEquals(10, buttons().size());
    }

    @Test
    public void playingLevelsUpToTheHighestReached() {
        onUiThread(app::showMainMenu);
        frames(1);
        pressButton(1); // Deckhand Island
        List<String> levels = labels();
        // Levels 16 to 21 are open, and 22 lies beyond the highest level reached.
        assertEquals(Arrays.asList("16", "17", "18", "19", "20", "21", "22 locked"), levels.subList(0, 7));
        assertEquals("Back", levels.get(15));
        assertEquals(16, buttons().size());

        PirateHuntScreen map = (PirateHuntScreen) current();
        // Pressing a locked level keeps the same map and the same current level.
        pressButton(6); // 22, locked
        assertSame(map, current());
        assertEquals(20, LevelManager.getInstance().getCurrentLevel());

        pressButton(15); // Back
        assertEquals(10, labels().size());
        pressButton(1);
        back(); // the back key leads back to the adventures, as the Back button does
        assertEquals(10, buttons().size());

        // Records a result of 2 for current level index 20, which the map shows as "21: 3/3"
        // because the result counts coins from 0.
        LevelManager.getInstance().recordResult(2); // level 21 won with all coins
        onUiThread(() -> PirateHuntScreen.openAdventure(1));
        frames(1);
        // After the win, 22 is no longer locked.
        assertEquals(Arrays.asList("21: 3/3", "22"), labels().subList(5, 7));
        pressButton(6);
        // Pressing 22 starts a game on level index 21.
        assertTrue(current() instanceof GameForm);
        assertEquals(21, LevelManager.getInstance().getCurrentLevel());
    }

    @Test
    public void openingALockedAdventureOffersItsPackAndTheStoresAnswerLeavesItLocked() throws Exception {
        onUiThread(app::showMainMenu);
        frames(1);
        pressButton(2); // Sailors Adventure
        // Pressing a locked adventure opens the pack offer, titled with the adventure's name.
        assertTrue(log().contains("Standard Dialog: Sailors Adventure"));
        pressButton(0); // No Thanks
        // No Thanks closes the offer and leaves all ten buttons.
        assertEquals(10, buttons().size());

        PirateHuntScreen map = (PirateHuntScreen) current();
        pressButton(2);
        pressButton(1); // Purchase
        flush();
        // The purchase error is logged, a new map screen has replaced the old one, and the
        // adventure is still locked.
        assertTrue(log().contains("Item Purchase Error: level_pack_1"));
        assertNotSame(map, current());
        assertEquals("Sailors Adventure 0/45 locked", labels().get(2));
    }
}
