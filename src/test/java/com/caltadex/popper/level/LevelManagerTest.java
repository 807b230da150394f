/*
 * Checks the level manager against saved progress of maxLevel=45, set before its singleton is
 * first made. The tests share that instance and the saved prefs. In these asserts, index 45
 * belongs to adventure 3 and index 44 is the last level of adventure 2.
 */
package com.caltadex.popper.level;

import static org.junit.Assert.*;

import com.caltadex.popper.Play;
import com.caltadex.popper.PreferenceStore;
import com.codename1.host.Launcher;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the map rests on, for a player who reached level 46 (index 45).
 */
public class LevelManagerTest {
    private static LevelManager levels;

    @BeforeClass
    public static void start() throws Exception {
        Play.savedProgress("maxLevel=45");
        Launcher.open(); // the framework, which the log goes through
        levels = LevelManager.getInstance();
    }

    @Test
    public void anAdventureIsUnlockedWhenReachedAndPaidForOrShared() {
        assertTrue(levels.isUnlocked(0));
        assertTrue(levels.isUnlocked(1));
        assertFalse(levels.isUnlocked(4)); // not reached: level 61 is past 46
        assertFalse(levels.isUnlocked(2)); // reached, but neither bought nor shared
        levels.unlockViaFacebook(2);
        assertTrue(levels.isUnlocked(2));
        assertFalse(levels.isUnlocked(3));

        // Buying the pack unlocks adventure 3 and sets both keys. Revoking it clears them but
        // leaves the shared unlock of adventure 2.
        levels.purchasePack("level_pack_1");
        assertTrue(levels.isUnlocked(3));
        assertEquals("Y", PreferenceStore.getString("StartAdventure2", "N"));
        assertEquals("Y", PreferenceStore.getString("level_pack_facebook_4", "N")); // 45 % 30 is over 10
        levels.revokePack("level_pack_1");
        assertFalse(levels.isUnlocked(3));
        assertEquals("N", PreferenceStore.getString("StartAdventure2", "N"));
        assertEquals("N", PreferenceStore.getString("level_pack_facebook_4", "N"));
        assertTrue(levels.isUnlocked(2));

        // An unknown pack name is logged as an error and unlocks nothing.
        levels.purchasePack("level_pack_x");
        assertTrue(Play.log().contains("Purchase_Adventure / level_pack_x / Error"));
        assertFalse(levels.isUnlocked(3));
    }

    @Test
    public void aResultIsKeptOnlyWhenBetterAndAnyResultOpensTheNextLevel() {
        assertNotNull(levels.setCurrentLevel(45));
        // Recording returns true only for a result better than the one kept. Any result moves the
        // highest level from 45 to 46 and saves it.
        assertTrue(levels.recordResult(1));
        assertFalse(levels.recordResult(1));
        assertFalse(levels.recordResult(0));
        assertEquals(1, levels.getResult(45));
        assertEquals(46, levels.getMaxLevel());
        assertEquals(46, PreferenceStore.getInt("maxLevel", 0));
        // An adventure's score adds result + 1 for each recorded level: level 45 at 1 gives 2, and
        // levels 0 and 1 at 0 and 2 give 1 + 3. Recording below the maximum leaves it at 46.
        assertEquals(2, levels.getGroupScore(3));

        levels.setCurrentLevel(0);
        levels.recordResult(0);
        levels.setCurrentLevel(1);
        levels.recordResult(2);
        assertEquals(1 + 3, levels.getGroupScore(0));
        assertEquals(46, levels.getMaxLevel());
    }

    @Test
    public void onlyTheLastLevelOfAnAdventureBeforeAnUnstartedOneNeedsItUnlocked() {
        // Index 44 needs the unlock because adventure 3 is not yet marked started; marking it
        // clears that need.
        levels.setCurrentLevel(43);
        assertFalse(levels.needsGroupUnlock());
        levels.setCurrentLevel(44);
        assertTrue(levels.needsGroupUnlock());
        levels.markGroupStarted(3);
        assertFalse(levels.needsGroupUnlock());
    }

    @Test
    public void theCurrentLevelCanBeSetOnlyUpToTheHighestReached() {
        int max = levels.getMaxLevel();
        levels.setCurrentLevel(2);
        // An index past the highest level reached, or past the level count, gives null and leaves
        // the current level unchanged. A valid index returns a level whose index is one more, and
        // saves the index under "Level".
        assertNull(levels.setCurrentLevel(max + 1));
        assertNull(levels.setCurrentLevel(levels.getLevelCount()));
        assertEquals(2, levels.getCurrentLevel());
        assertEquals(max + 1, levels.setCurrentLevel(max).getIndex());
        assertEquals(max, PreferenceStore.getInt("Level", 0));
    }
}
