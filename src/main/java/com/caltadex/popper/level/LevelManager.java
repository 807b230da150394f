/*
 * Keeps the game's ordered level catalog as one shared instance, together with the player's
 * progress, which it stores through PreferenceStore: the current zero-based level index, the
 * highest index the player may select, and a best result for each level. The constructor fills the
 * catalog first and then restores saved progress and clamps it to the catalog's size, so every
 * other method can assume the list is populated. Levels form groups of levelsPerGroup consecutive
 * indices. A group other than 0 counts as locked until its "StartAdventure"+group key reads "Y";
 * advancing into a group, buying a pack and the "facebook_" flow all set that key. Play works on a
 * Level that loadCurrentConfig builds from the catalog entry, and the result of a finished level
 * goes back through recordResult, which also moves maxLevel forward.
 */
package com.caltadex.popper.level;

import java.util.ArrayList;
import com.caltadex.popper.AppAnalytics;
import com.caltadex.popper.PreferenceStore;

public class LevelManager {
	/**
	 * Created eagerly when the class initializes, so the constructor, with its preference reads,
	 * runs on the first use of LevelManager.
	 */
	private static LevelManager inst = new LevelManager();
	/**
	 * Index 0 holds the level constructed as number 1. The order of the add calls in buildLevels
	 * fixes every index, so saved results, maxLevel and group membership all depend on that order.
	 */
	private ArrayList<Level> levels = new ArrayList<Level>();
	/**
	 * Zero-based index into levels. Stored under the "Level" key and clamped to maxLevel when
	 * loaded.
	 */
	private int currentLevel = 0;
	/**
	 * Highest zero-based index setCurrentLevel will accept. Stored under "maxLevel", and only ever
	 * raised by advanceLevel and updateMaxLevel.
	 */
	private int maxLevel = 0;
	/**
	 * Cached Level for currentLevel. It is null until getCurrentConfig first runs, and it is
	 * replaced whenever loadCurrentConfig runs.
	 */
	private Level currentConfig = null;
	/**
	 * Group g covers indices g*15 through g*15+14. For example, index 37 gives 37/15 = 2, so it
	 * belongs to group 2, which spans 30..44.
	 */
	private int levelsPerGroup = 15;
	/**
	 * Best result per level index, where -1 means no result has been recorded. Stored as the
	 * "LevelResults" int array.
	 */
	private int[] results = null;
        /**
         * Prefix shared by pack preference keys and purchase identifiers. Pack 3 becomes
         * "level_pack_3", and the per-group flag for group 8 becomes "level_pack_facebook_8".
         */
        public static String levelPackPrefix = "level_pack_";
 
	public static LevelManager getInstance() {
		return inst;
	}
	
	private LevelManager() {
		// Must come first, because each clamp below measures against levels.size().
		buildLevels();

		// A stored value past the catalog is pulled back to the last index. For example, a stored
		// 200 with 150 levels becomes 149.
		maxLevel = PreferenceStore.getInt("maxLevel", 0);
		if (maxLevel > levels.size()-1)
			maxLevel = levels.size()-1;
	
		// Clamping to maxLevel guarantees the restored position is one the player may select.
		currentLevel = PreferenceStore.getInt("Level", 0);
		if (currentLevel > maxLevel)
			currentLevel = maxLevel;
			
		// A missing array, or one shorter than the catalog, is rebuilt at catalog length. Existing
		// entries are kept and the new slots are set to -1. For example, a saved length of 100
		// against 150 levels copies 0..99 and fills 100..149 with -1. A longer saved array is kept
		// unchanged. The rebuilt array is only written back when recordResult stores an
		// improvement.
		results = PreferenceStore.getIntArray("LevelResults");
		if (results == null || results.length < levels.size()) {
			int[] old = results;
			results = new int[levels.size()];
			for (int i = 0; i < levels.size(); i++) {
				if (old != null && old.length > i) {
					results[i] = old[i];
				} else {
					results[i] = -1;
				}
			}
		}
	}
	
	/**
	 * One row per group, in group order, each holding two words that getStageLabel joins with a
	 * space.
	 */
	private String[][] stageTitles = {
			{"Stowaways", "Voyage"},
			{"Deckhand", "Island"},
			{"Sailors", "Adventure"},
			{"Helmsmans", "Dilemma"},
			{"1st Mates", "Mission"},
			{"Captains", "Quest"},
			{"Pirate", "Mystery"},
			{"Buccaneers", "Treasure"},
			{"Commodores", "Puzzle"},
			{"Admirals", "Treasure"}
	};
	
	/**
	 * Returns the row itself by direct index, so group must lie in 0..stageTitles.length-1. Any
	 * other value throws ArrayIndexOutOfBoundsException.
	 */
	public String[] getStageNames(int group) {
		return stageTitles[group];
	}
	
	/**
	 * Joins the words of a row with single spaces, for example group 0 gives "Stowaways Voyage". A
	 * group at or past the table length yields the empty string instead of throwing.
	 */
	public String getStageLabel(int group) {
		String s = "";
		if (group < stageTitles.length) {
			String[] names = stageTitles[group];
			for (String name : names) {
				if (s.length() > 0)
					s = s + " ";
				s = s + name;
			}
		}
		return s;
	}

	/**
	 * Each block constructs a Level with levels.size()+1, which is its future index plus one,
	 * followed by two equal size arguments. It then configures the goal with setInitialPops,
	 * setTargets, and any addSizedPop or addClearArea calls, and appends the Level. addClearArea
	 * takes two coordinates and a value, and getCell later reads values back through getAreaCount
	 * with the same two coordinates. Inserting or removing a block shifts every later index, and
	 * with it the stored results and unlock thresholds.
	 */
	private void buildLevels() {

	
		//Level 1
	Level l = new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(20);
	l.getGoal().setTargets(60, new int[] {5, 10});
	levels.add(l);

	//Level 2
	l = new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(20);
	l.getGoal().setTargets(90, new int[] {5, 10});
	levels.add(l);
	
	//Level 3
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(20);
	l.getGoal().setTargets(100, new int[] {5, 10});
	levels.add(l);
	
	//Level 4
	l = new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(40);
	l.getGoal().setTargets(200, new int[] {5, 10});
	levels.add(l);
	
	//Level 5
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(35);
	l.getGoal().setTargets(200, new int[] {10, 20});
	levels.add(l);

	//Level 6
	l = new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(35);
	l.getGoal().setTargets(200, new int[] {10, 15});
	l.getGoal().addSizedPop(5, 2);
	levels.add(l);
	
	//Level 7
	l = new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(35);
	l.getGoal().setTargets(200, new int[] {10, 15});
	l.getGoal().addSizedPop(5, 4);
	levels.add(l);
	
	//Level 8
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(40);
	l.getGoal().setTargets(200, new int[] {10, 15});
	l.getGoal().addSizedPop(5, 2);
	l.getGoal().addSizedPop(7, 2);
	levels.add(l);
	
	//Level 9
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(35);
	l.getGoal().setTargets(200, new int[] {5, 10});
	l.getGoal().addSizedPop(4, 2);
	l.getGoal().addSizedPop(5, 2);
	l.getGoal().addSizedPop(7, 2);
	levels.add(l);
	
	//Level 10
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(50);
	l.getGoal().setTargets(300, new int[] {5, 10});
	l.getGoal().addSizedPop(5, 3);
	l.getGoal().addSizedPop(6, 2);
	l.getGoal().addSizedPop(7, 2);
	levels.add(l);
	
	//Level 11
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(50);
	l.getGoal().setTargets(300, new int[] {10, 15});
	l.getGoal().addClearArea(3, 3, 1);
	l.getGoal().addClearArea(3, 4, 1);
	l.getGoal().addClearArea(4, 3, 1);
	l.getGoal().addClearArea(4, 4, 1);
	levels.add(l);
	
	//Level 12
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(45);
	l.getGoal().setTargets(300, new int[] {5, 10});
	l.getGoal().addClearArea(3, 3, 2);
	l.getGoal().addClearArea(3, 4, 2);
	l.getGoal().addClearArea(4, 3, 2);
	l.getGoal().addClearArea(4, 4, 2);
	levels.add(l);
	
	//Level 13
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(30);
	l.getGoal().setTargets(200, new int[] {5, 10});
	// Adds the seven cells with second coordinate 3, from 0 through 6, each with value 1.
	for (int i = 0; i < 7; i++)
	l.getGoal().addClearArea(i, 3, 1);
	levels.add(l);
		
	//Level 14
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(30);
	l.getGoal().setTargets(200, new int[] {5, 10});
	for (int i = 0; i < 7; i++)
	l.getGoal().addClearArea(i, 3, 1);
	l.getGoal().addClearArea(3, 2, 2);
	l.getGoal().addClearArea(3, 4, 2);
	levels.add(l);
	
	//Level 15
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(45);
	l.getGoal().setTargets(300, new int[] {5, 10});
	// Adds both diagonals on the inner cells of a size-7 level. The i != 3 test stops the shared
	// centre (3,3) from being added twice. For example, i = 1 adds (1,1) and (5,1), while i = 3
	// adds only (3,3).
	for (int i = 1; i < 6; i++) {
	l.getGoal().addClearArea(i, i, 1);
	if (i != 3) 
		l.getGoal().addClearArea(6 - i, i, 1);
	}
	levels.add(l);
	
	//Level 16
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(60);
	l.getGoal().setTargets(450, new int[] {5, 10});
	levels.add(l);
	
	//Level 17
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(60);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);

	//Level 18
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(65);
	l.getGoal().setTargets(550, new int[] {5, 10});
	levels.add(l);
	
	//Level 19
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(60);
	l.getGoal().addSizedPop(8, 2);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 20
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(60);
	l.getGoal().addSizedPop(8, 3);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 21
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(60);
	l.getGoal().addSizedPop(7, 4);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 22
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(60);
	l.getGoal().addSizedPop(7, 4);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 23
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(60);
	l.getGoal().addSizedPop(6, 3);
	l.getGoal().addSizedPop(7, 3);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 24
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	l.getGoal().addSizedPop(8, 4);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);

	//Level 25
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(60);
	l.getGoal().addSizedPop(10, 1);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 26
	l =  new Level(levels.size()+1, 6, 6);
	l.getGoal().setInitialPops(70);
	// On the size-6 level, 5 - i never equals i for an integer i, so the two diagonals never share
	// a cell and no skip is needed. The loop adds 12 cells.
	for (int i = 0; i < 6; i++) {
		l.getGoal().addClearArea(i, i, 1);
		l.getGoal().addClearArea(5-i, i, 1);
	}
	l.getGoal().setTargets(400, new int[] {5, 10});
	levels.add(l);
	
	//Level 27
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	// Uses the same crossing diagonals on the inner range 1..6 of a size-8 level. Because 7 - i
	// never equals i, the loop adds 12 distinct cells.
	for (int i = 1; i < 7; i++) {
		l.getGoal().addClearArea(i, i, 1);
		l.getGoal().addClearArea(7-i, i, 1);
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 28
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	for (int i = 1; i < 7; i++) {
		l.getGoal().addClearArea(i, i, 2);
		l.getGoal().addClearArea(7-i, i, 2);
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 29
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 30
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(80);
	l.getGoal().setTargets(700, new int[] {5, 10});
	levels.add(l);
	
	//Level 31
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(60);
	for (int i = 0; i < 8; i++) {
		l.getGoal().addClearArea(i, 0, 1);
		l.getGoal().addClearArea(i, 7, 1);
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	
	//Level 32
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	for (int i = 0; i < 8; i++) {
		l.getGoal().addClearArea(i, 0, 1);
		l.getGoal().addClearArea(i, 3, 1);
		l.getGoal().addClearArea(i, 7, 1);
	}
	l.getGoal().setTargets(550, new int[] {5, 10});
	levels.add(l);
	
	//Level 33
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	l.getGoal().addSizedPop(10, 2);
	for (int i = 0; i < 8; i++) {
		l.getGoal().addClearArea(i, 0, 1);
		l.getGoal().addClearArea(i, 7, 1);
	}
	l.getGoal().setTargets(550, new int[] {5, 10});
	levels.add(l);
	
	//Level 34
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(55);
	l.getGoal().setTargets(400, new int[] {5, 10});
	// Covers both full diagonals from 0 to 6 with value 2, and the i != 3 test keeps the centre
	// from being added twice.
	for (int i = 0; i < 7; i++) {
		l.getGoal().addClearArea(i, i, 2);
		if (i != 3)
			l.getGoal().addClearArea(6 - i, i, 2);
	}
	levels.add(l);
	
	//Level 35
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(60);
	l.getGoal().addSizedPop(5, 3);
	l.getGoal().addSizedPop(10, 3);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	
	//Level 36
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	l.getGoal().addSizedPop(10, 5);
	l.getGoal().setTargets(550, new int[] {5, 10});
	levels.add(l);
	
	
	//Level 37
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	for (int i = 0; i < 8; i++) {
		l.getGoal().addClearArea(i, 1, 1);
		l.getGoal().addClearArea(i, 6, 1);
	}
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 38
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	l.getGoal().addSizedPop(10, 2);
	for (int i = 0; i < 8; i++) {
		l.getGoal().addClearArea(i, 1, 2);
		l.getGoal().addClearArea(i, 6, 2);
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 39
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	l.getGoal().addSizedPop(6, 5);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 40
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(65);
	l.getGoal().addSizedPop(5, 6);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 41
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(60);
	for (int i = 1; i < 7; i++) {
		// The i % 2 offset staggers the cells. Odd i adds second coordinates 1, 3, 5 and 7, while
		// even i adds 0, 2, 4 and 6. The result is a checkerboard over first coordinates 1..6, 24
		// cells in all.
		l.getGoal().addClearArea(i, (i % 2) + 0, 1);
		l.getGoal().addClearArea(i, (i % 2) + 2, 1);
		l.getGoal().addClearArea(i, (i % 2) + 4, 1);
		l.getGoal().addClearArea(i, (i % 2) + 6, 1);
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 42
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	l.getGoal().addSizedPop(6, 5);
	l.getGoal().setTargets(550, new int[] {5, 10});
	levels.add(l);
	
	//Level 43
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(65);
	for (int i = 1; i < 7; i++) {
		for (int j = 1; j < 7; j++){
			// Only the even first coordinates 2, 4 and 6 pass, each across second coordinates
			// 1..6, giving 18 cells.
			if (i % 2 == 0) {
					l.getGoal().addClearArea(i, j, 1);
			}
		}
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 44
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	for (int i = 1; i < 7; i++) {
		for (int j = 1; j < 7; j++){
			// First coordinates 2 through 5 pass, giving 4 by 6 = 24 cells within the inner
			// square.
			if (i > 1 && i < 6) {
					l.getGoal().addClearArea(i, j, 1);
			}
		}
	}
	l.getGoal().setTargets(550, new int[] {5, 10});
	levels.add(l);
	
	//Level 45
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(65);
	l.getGoal().addSizedPop(8, 3);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 46
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(65);
	l.getGoal().addSizedPop(5, 2);
	l.getGoal().addSizedPop(6, 2);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 47
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(80);
	l.getGoal().addSizedPop(6, 3);
	l.getGoal().addSizedPop(7, 3);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	
	//Level 48
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().addSizedPop(7, 3);
	l.getGoal().setInitialPops(70);
	for (int i = 1; i < 7; i++) {
		for (int j = 1; j < 7; j++){
			if (i > 1 && i < 6) {
				l.getGoal().addClearArea(i, j, 1);
			}
		}
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 49
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(75);
	l.getGoal().addSizedPop(7, 4);
	for (int i = 0; i < 8; i++) {
		for (int j = 0; j < 8; j++){
			if (i > 1 && i < 6) {
				l.getGoal().addClearArea(i, j, 1);
			}
		}
	}
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 50
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(75);
	l.getGoal().setTargets(700, new int[] {5, 10});
	levels.add(l);
	
	//Level 51
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(75);
	l.getGoal().addSizedPop(7, 3);
	for (int i = 0; i < 8; i++) {
		for (int j = 1; j < 7; j++){
			if (i > 1 && i < 6) {
				l.getGoal().addClearArea(i, j, 2);
			}
		}
	}
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 52
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(80);
	l.getGoal().addSizedPop(5, 3);
	l.getGoal().addSizedPop(6, 3);
	l.getGoal().addSizedPop(7, 3);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 53
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	for (int i = 1; i < 7; i++) {
		l.getGoal().addClearArea(i, 2, 3);
		l.getGoal().addClearArea(i, 5, 3);
	}
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 54
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(80);
	l.getGoal().addSizedPop(5, 4);
	l.getGoal().addSizedPop(6, 4);
	l.getGoal().addSizedPop(7, 4);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
//Level 55
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(75);
	l.getGoal().setTargets(750, new int[] {5, 10});
	levels.add(l);
	
	//Level 56
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(75);
	l.getGoal().addSizedPop(6, 5);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 57
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	for (int i = 1; i < 7; i++) {
		l.getGoal().addClearArea(i, 1, 3);
		l.getGoal().addClearArea(i, 6, 3);
	}
	l.getGoal().setTargets(550, new int[] {5, 10});
	levels.add(l);
	
	//Level 58
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(40);
	l.getGoal().addSizedPop(12, 1);
	l.getGoal().setTargets(300, new int[] {5, 10});
	levels.add(l);
	
	//Level 59
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	l.getGoal().addSizedPop(12, 1);
	for (int i = 1; i < 7; i++) {
		l.getGoal().addClearArea(3, i, 3);
		l.getGoal().addClearArea(6, i, 3);
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 60
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(85);
	l.getGoal().setTargets(800, new int[] {5, 10});
	levels.add(l);
	
	//Level 61
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	l.getGoal().addSizedPop(7, 5);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 62
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(40);
	l.getGoal().setTargets(400, new int[] {5, 10});
	levels.add(l);
	
	//Level 63
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(80);
	for (int i = 1; i < 7; i++) {
		for (int j = 1; j < 7; j++){
			// Every pair with both coordinates in 1..6 passes, so all 36 inner cells get value 1.
			if (i > 0 && i < 7) {
					l.getGoal().addClearArea(i, j, 1);
			}
		}
	}
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 64
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(75);
	l.getGoal().addSizedPop(5, 3);
	l.getGoal().addSizedPop(6, 3);
	l.getGoal().addSizedPop(7, 4);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	
	//Level 65
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(45);
	l.getGoal().setTargets(450, new int[] {5, 10});
	levels.add(l);
	
	//Level 66
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(75);
	l.getGoal().addSizedPop(7, 3);
	for (int i = 1; i < 7; i++) {
		for (int j = 1; j < 7; j++){
			if (i % 2 == 0) {
					l.getGoal().addClearArea(i, j, 2);
			}
		}
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 67
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(80);
	l.getGoal().addSizedPop(5, 3);
	l.getGoal().addSizedPop(6, 4);
	l.getGoal().addSizedPop(7, 5);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 68
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(75);
	for (int i = 1; i < 7; i++) {
		for (int j = 1; j < 7; j++){
			// Only first coordinates 3 and 4 pass, giving 12 cells with value 3.
			if (i > 2 && i < 5) {
					l.getGoal().addClearArea(i, j, 3);
			}
		}
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 69
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(70);
	l.getGoal().setTargets(500, new int[] {5, 10});
	for (int i = 0; i < 7; i++) {
		l.getGoal().addClearArea(i, i, 2);
		if (i != 3)
			l.getGoal().addClearArea(6 - i, i, 2);
	}
	levels.add(l);
	
	//Level 70
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	l.getGoal().setTargets(800, new int[] {5, 10});
	levels.add(l);
	
	//Level 71
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(85);
	l.getGoal().addSizedPop(7, 4);
	l.getGoal().addSizedPop(9, 4);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 72
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(50);
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 73
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(75);
	for (int i = 1; i < 7; i++) {
		for (int j = 1; j < 7; j++){
			// Adds all 36 cells of the inner 6 by 6 square with value 1.
			l.getGoal().addClearArea(i, j, 1);
		}
	}
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 74
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(85);
	l.getGoal().addSizedPop(6, 3);
	l.getGoal().addSizedPop(7, 3);
	l.getGoal().addSizedPop(8, 3);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 75
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(85);
	l.getGoal().setTargets(700, new int[] {5, 10});
	levels.add(l);
	
	//Level 76
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().addSizedPop(8, 2);
	l.getGoal().setInitialPops(80);
	for (int i = 1; i < 7; i++) {
		for (int j = 1; j < 7; j++){
			// Cells with second coordinate 3 get value 2, and every other inner cell gets 1.
			if (j != 3) {
				l.getGoal().addClearArea(i, j, 1);
			} else {
				l.getGoal().addClearArea(i, j, 2);
			}
		}
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 77
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(80);
	l.getGoal().addSizedPop(10, 2);
	for (int i = 1; i < 7; i++) {
		l.getGoal().addClearArea(i, 3, 4);
		l.getGoal().addClearArea(i, 4, 4);
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 78
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(70);
	l.getGoal().addSizedPop(5, 3);
	l.getGoal().addSizedPop(6, 3);
	l.getGoal().addSizedPop(7, 3);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);

	//Level 79
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(70);
	l.getGoal().addSizedPop(7, 3);
	for (int i = 1; i < 7; i++) {
		l.getGoal().addClearArea(i, 1, 4);
		l.getGoal().addClearArea(i, 6, 4);
	}
	l.getGoal().setTargets(500, new int[] {5, 10});
	levels.add(l);
	
	//Level 80
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(120);
	l.getGoal().setTargets(1000, new int[] {5, 10});
	levels.add(l);

	//Level 81
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(90);
	l.getGoal().addSizedPop(5, 5);
	l.getGoal().addSizedPop(6, 5);
	l.getGoal().addSizedPop(7, 5);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	
	//Level 82
	l =  new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(50);
	l.getGoal().setTargets(450, new int[] {5, 10});
	levels.add(l);
	
	
	//Level 83
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(80);
	for (int i = 1; i < 7; i++) {
		for (int j = 1; j < 7; j++){
			if (i % 2 == 0) {
					// Same even-column pattern as the earlier 18-cell layout, but each cell gets
					// value 4.
					l.getGoal().addClearArea(i, j, 4);
			}
		}
	}
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 84
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(75);
	l.getGoal().addSizedPop(10, 3);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 85
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(25);
	l.getGoal().setTargets(200, new int[] {3, 6});
	levels.add(l);
	
	//Level 86
	
	l = new Level(levels.size()+1, 7, 7);
	l.getGoal().setInitialPops(80);
	l.getGoal().setTargets(500, new int[] {5, 10});
	for (int i = 1; i < 6; i++) {
		// The i != 3 test again keeps the shared centre (3,3) from being added twice on the 7-size
		// diagonals, here with value 4.
		l.getGoal().addClearArea(i, i, 4);
		if (i != 3) 
			l.getGoal().addClearArea(6 - i, i, 4);
		}
	
	levels.add(l);
	
	//Level 87
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(80);
	l.getGoal().addSizedPop(7, 5);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);
	
	//Level 88
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(80);
	l.getGoal().addSizedPop(10, 4);
	l.getGoal().setTargets(600, new int[] {5, 10});
	levels.add(l);

	//Level 89
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	for (int i = 1; i < 7; i++) {
		for (int j = 1; j < 7; j++){
					l.getGoal().addClearArea(i, j, 2);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 90
	l =  new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(140);
	l.getGoal().setTargets(1200, new int[] {25, 50});
	levels.add(l);
	
	
	//Level 91
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	l.getGoal().addSizedPop(15, 1);
	l.getGoal().setTargets(700, new int[] {10, 20});
	levels.add(l);
	
	//Level 92
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	for (int i = 2; i < 6; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 2);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 93
	
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	l.getGoal().addSizedPop(13, 2);
	
	l.getGoal().setTargets(700, new int[] {10, 20});
	levels.add(l);
	
	//Level 94
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	for (int i = 1; i < 7; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 2);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 95
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(150);
	l.getGoal().setTargets(1300, new int[] {15, 40});
	levels.add(l);
	

	//Level 96
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	l.getGoal().addSizedPop(16, 1);
	
	l.getGoal().setTargets(700, new int[] {10, 20});
	levels.add(l);
	
	//Level 97
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	for (int i = 2; i < 6; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 3);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 98
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	l.getGoal().addSizedPop(14, 2);
	
	l.getGoal().setTargets(700, new int[] {10, 20});
	levels.add(l);
	
	//Level 99
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	for (int i = 1; i < 7; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 3);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 100
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(145);
	l.getGoal().setTargets(1300, new int[] {15, 40});
	levels.add(l);
	
	//Level 101
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(17, 1);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 102
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	for (int i = 0; i < 8; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 103
	
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(15, 2);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 104
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	for (int i = 0; i < 8; i++) {
		for (int j = 2; j < 6; j++){
			// (i + j) % 2 + 1 alternates between 1 and 2 like a checkerboard. For example, (0,2)
			// gets 0 % 2 + 1 = 1 and (1,2) gets 3 % 2 + 1 = 2. The loop covers second coordinates
			// 2..5 across all eight first coordinates.
			l.getGoal().addClearArea(i, j, (i + j) % 2 + 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 105
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(160);
	l.getGoal().setTargets(1400, new int[] {15, 40});
	levels.add(l);
	
	//Level 106
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(18, 1);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 107
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	for (int i = 0; i < 8; i++) {
		for (int j = 1; j < 7; j++){
			l.getGoal().addClearArea(i, j, (i + j) % 2 + 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 108
	
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(16, 2);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 109
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	for (int i = 0; i < 8; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, (i + j) % 2 + 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 110
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(155);
	l.getGoal().setTargets(1400, new int[] {15, 40});
	levels.add(l);
	
	//Level 111
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(19, 1);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 112
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	for (int i = 0; i < 8; i++) {
		for (int j = 0; j < 8; j++){
			// Second coordinates 2 through 5 get value 2, and the outer rows 0, 1, 6 and 7 get 1,
			// across all 64 cells.
			l.getGoal().addClearArea(i, j, (j >= 2 && j <= 5) ? 2 : 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 113
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(17, 1);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 114
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	for (int i = 0; i < 8; i++) {
		for (int j = 0; j < 8; j++){
			// Only second coordinates 0 and 7 get value 1, and all others get 2.
			l.getGoal().addClearArea(i, j, (j >= 1 && j <= 6) ? 2 : 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 115
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(170);
	l.getGoal().setTargets(1500, new int[] {15, 40});
	levels.add(l);
	
	//Level 116
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(20, 1);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 117
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(120);
	for (int i = 0; i < 8; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 2);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 118
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(18, 2);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 119
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(120);
	for (int i = 0; i < 8; i++) {
		for (int j = 1; j < 7; j++){
			l.getGoal().addClearArea(i, j, 3);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 120
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(165);
	l.getGoal().setTargets(1500, new int[] {15, 40});
	levels.add(l);
	
	//Level 121
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	l.getGoal().addSizedPop(16, 1);
	l.getGoal().setTargets(700, new int[] {10, 20});
	levels.add(l);
	
	//Level 122
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(95);
	for (int i = 2; i < 6; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 2);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 123
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	l.getGoal().addSizedPop(14, 2);
	l.getGoal().setTargets(700, new int[] {10, 20});
	levels.add(l);
	
	//Level 124
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(95);
	for (int i = 1; i < 7; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 2);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 125
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(150);
	l.getGoal().setTargets(1400, new int[] {15, 40});
	levels.add(l);
	
	//Level 126
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	l.getGoal().addSizedPop(17, 1);
	l.getGoal().setTargets(700, new int[] {10, 20});
	levels.add(l);
	
	//Level 127
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(95);
	for (int i = 2; i < 6; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 3);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 128
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(100);
	l.getGoal().addSizedPop(15, 2);
	l.getGoal().setTargets(700, new int[] {10, 20});
	levels.add(l);

	//Level 129
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(105);
	for (int i = 1; i < 7; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 3);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 130
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(145);
	l.getGoal().setTargets(1400, new int[] {15, 40});
	levels.add(l);
	
	//Level 131
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(18, 1);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 132
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(105);
	for (int i = 0; i < 8; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 133
	
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(16, 2);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 134
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(105);
	for (int i = 0; i < 8; i++) {
		for (int j = 2; j < 6; j++){
			l.getGoal().addClearArea(i, j, (i + j) % 2 + 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 135
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(160);
	l.getGoal().setTargets(1500, new int[] {15, 40});
	levels.add(l);
	
	//Level 136
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(19, 1);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 137
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(105);
	for (int i = 0; i < 8; i++) {
		for (int j = 1; j < 7; j++){
			l.getGoal().addClearArea(i, j, (i + j) % 2 + 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 138
	
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(17, 2);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 139
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(105);
	for (int i = 0; i < 8; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, (i + j) % 2 + 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 140
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(155);
	l.getGoal().setTargets(1500, new int[] {15, 40});
	levels.add(l);
	
	//Level 141
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(20, 1);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 142
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(105);
	for (int i = 0; i < 8; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, (j >= 2 && j <= 5) ? 2 : 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 143
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(18, 1);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 144
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	for (int i = 0; i < 8; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, (j >= 1 && j <= 6) ? 2 : 1);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	
	//Level 145
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(170);
	l.getGoal().setTargets(1600, new int[] {15, 40});
	levels.add(l);
	
	//Level 146
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(21, 1);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 147
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(115);
	for (int i = 0; i < 8; i++) {
		for (int j = 0; j < 8; j++){
			l.getGoal().addClearArea(i, j, 2);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 148
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(110);
	l.getGoal().addSizedPop(19, 2);
	l.getGoal().setTargets(800, new int[] {10, 20});
	levels.add(l);
	
	//Level 149
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(115);
	for (int i = 0; i < 8; i++) {
		for (int j = 1; j < 7; j++){
			l.getGoal().addClearArea(i, j, 3);
			}
		}
	l.getGoal().setTargets(600, new int[] {10, 20});
	levels.add(l);
	
	//Level 150
	l = new Level(levels.size()+1, 8, 8);
	l.getGoal().setInitialPops(165);
	l.getGoal().setTargets(1600, new int[] {15, 40});
	levels.add(l);

			
	}
	
	/**
	 * Builds the cached Level on first use. Later calls return that same object until
	 * loadCurrentConfig, advanceLevel or setCurrentLevel replaces it.
	 */
	public Level getCurrentConfig() {
		if (currentConfig == null) {
			currentConfig = loadCurrentConfig();
		} 
		return currentConfig;
	}
	
	public int getCurrentLevel() {
		return currentLevel;
	}
	
	/**
	 * Moves to the next index, stores maxLevel and Level, and returns a newly loaded Level, so the
	 * cached config is replaced as well.
	 */
	public Level advanceLevel() {
		currentLevel++;
		// Clamping means a call on the last index reloads that same level. In that case maxLevel
		// does not change, and no group start is marked, because 149 % 15 = 14.
		if (currentLevel > levels.size() - 1)
			currentLevel = levels.size() - 1; // stay on the last level
		if (currentLevel > maxLevel) {
			maxLevel = currentLevel;
			PreferenceStore.setString("maxLevel", ""+maxLevel);
		}
		PreferenceStore.setString("Level", ""+currentLevel);
		// Landing exactly on the first index of a group marks that group started, so isGroupLocked
		// stops reporting it. For example, moving from 29 to 30 marks group 30/15 = 2.
		if (currentLevel % levelsPerGroup == 0)
			markGroupStarted(getPage());
		
		return loadCurrentConfig();
	}

	/**
	 * Replaces the cache with a new Level built from the catalog entry at currentLevel. Any caller
	 * still holding the previous object keeps it.
	 */
	public Level loadCurrentConfig() {
		currentConfig = new Level(levels.get(currentLevel));
		return currentConfig;
	}

	/**
	 * Returns the same value as getLevelTotal.
	 */
	public int getLevelCount() {
		return levels.size();
	}

	public int getLevelTotal() {
		return levels.size();
	}

	/**
	 * Accepts only an index that is within the catalog and not above maxLevel. On acceptance it
	 * stores the index and returns a newly loaded Level. Otherwise it returns null and leaves
	 * currentLevel and the cache untouched.
	 */
	public Level setCurrentLevel(int level) {
		if (level <= levels.size() - 1 && level <= getMaxLevel()) {
			currentLevel = level;
			PreferenceStore.setString("Level", ""+level);
			return loadCurrentConfig();
		} else {
			return null;
		}
	}
	
	/**
	 * Returns -1 for an index past the results array, the same value used for a level never
	 * played.
	 */
	public int getResult(int level) {
		if (results != null && results.length > level)
			return results[level];
		else
			return -1;
	}
	
	/**
	 * Adds result+1 for each level of the group. An unplayed level contributes 0, because -1 + 1
	 * is never added (the >= 0 test excludes it). For example, results 2, 0 and -1 give 3 + 1 + 0
	 * = 4. Group 1 covers indices 15 through 29.
	 */
	public int getGroupScore(int group) {
		int score = 0;
		for (int i = group * levelsPerGroup; i < group * levelsPerGroup + levelsPerGroup; i++) {
			if (getResult(i) >= 0)
				score += getResult(i) + 1;
		}
		return score;
	}
	
	// stores the best result of the current level and unlocks the next level
	public boolean recordResult(int result) {
		boolean increased = false;
		// Only a strictly greater result replaces the stored one. Any first result of 0 or more
		// beats the initial -1. The whole array is written back only on an improvement.
		if (result > results[currentLevel]) {
			results[currentLevel] = result;
			PreferenceStore.setIntArray("LevelResults", results);
			increased = true;
		}
		
		// Runs whether or not the result improved, so any recorded attempt makes the next index
		// selectable.
		updateMaxLevel();

		
		return increased;
	}

	public boolean needsGroupUnlock() {
		// True only on the last index of a group whose following group is still locked. For
		// example, index 29 gives (29+1) % 15 = 0 and page 1, so group 2 is checked.
		if (currentLevel > 0 && (currentLevel + 1) % levelsPerGroup == 0) {
			return isGroupLocked(getPage() + 1);
		} else {
			return false;
		}
	}
	
	
	public boolean isGroupLocked(int group) {
		// Group 0 is never locked. Every other group stays locked unless its stored value is
		// exactly "Y", and a missing key defaults to "N".
		if (group != 0 && !PreferenceStore.getString("StartAdventure" + group, "N").equals("Y")) {
			return true;
		} else { 
			return false;
		}
	}
	
	public void updateMaxLevel() {
		// Sets maxLevel to currentLevel+1. On the last index this yields one past the catalog, for
		// example 150 with 150 levels. setCurrentLevel's size check still bounds selection, and
		// the constructor clamps the value at the next start.
		if (currentLevel+1 > maxLevel) {
			maxLevel = currentLevel+1;
			PreferenceStore.setString("maxLevel", ""+maxLevel);
		}
	}
	
	
	public void markGroupStarted(int group) {
		// Writes the key that isGroupLocked reads.
		PreferenceStore.setString("StartAdventure" + group, "Y");
	}
	
	public int getMaxLevel() {
		return maxLevel;
	}

	public int getPage() {
		// Integer division of the current index. For example, 44/15 = 2.
		return getCurrentLevel() / levelsPerGroup;
	}

	public int getLevelsPerGroup() {
		return levelsPerGroup;
	}

	public int getCell(int x, int y) {
		// Goes through getCurrentConfig, so it creates the cached Level if none exists yet.
		return getCurrentConfig().getGoal().getAreaCount(x, y);
	}

    public void downloadLevelPack(int level_no_str) {
       // Halving maps two consecutive groups to one pack. For example, 5/2 = 2 gives
       // "level_pack_2", the same pack isUnlocked checks for pages 4 and 5.
       int li = level_no_str/2;
       String sku = levelPackPrefix + li;
       
       // code for transactions and unlocking of level packs
       SpecialInventory.getInstance().startPurchase(sku);
    }

    public void unlockViaFacebook(int li_int) {
        // Records the event, then sets the per-group "facebook_" key that isUnlocked checks for
        // this exact page, and marks the group started so isGroupLocked clears as well.
        AppAnalytics.trackEventValue("Facebook_Adventure", ""+li_int, "Success");
        PreferenceStore.setString(levelPackPrefix +"facebook_"+li_int, "Y");
        LevelManager.getInstance().markGroupStarted(li_int);
    }
    
      public void purchasePack(String level_no_str) {
        String purchasedId = level_no_str;
        int li_int = 0;
        try {
            // Takes the digits after the last underscore. For example, "level_pack_3" gives 3. A
            // string without an underscore is parsed whole because lastIndexOf returns -1. Any
            // parse failure or other exception skips all writes and records an "Error" event
            // instead.
            String li = purchasedId.substring(purchasedId.lastIndexOf("_")+1);
            li_int = Integer.parseInt(li);

            PreferenceStore.setString(levelPackPrefix +li_int, "Y");
            // Only the even group of the pack, li_int*2, is marked started. The odd group depends
            // on isUnlocked, which checks the same pack key via page_no/2.
            LevelManager.getInstance().markGroupStarted(li_int * 2);
            
            // add other levels as well
            AppAnalytics.trackPayment(level_no_str);
            // The remainder of maxLevel modulo 30 is its position within one pack, because a pack
            // is two groups of 15. For example, maxLevel 42 gives 12, which passes the test, so
            // buying pack 3 also sets "level_pack_facebook_8", the key for group 3*2+2.
            int fbLevel = (maxLevel%30);
            if (fbLevel > 10) {
                AppAnalytics.trackEventValue("Purchase_Adventure", level_no_str, "Middle");
                PreferenceStore.setString(levelPackPrefix +"facebook_"+((li_int*2) + 2) , "Y");
            }
        } catch (Exception e) {
            AppAnalytics.trackEventValue("Purchase_Adventure", level_no_str, "Error");
        }
         
    }

    public void revokePack(String level_name_str) {
      // revoking of purchased level packs
       try {
           // Uses the same underscore parsing as purchasePack. Any failure is swallowed by the
           // empty catch, with no event recorded.
           String li = level_name_str.substring(level_name_str.lastIndexOf("_")+1);
           int li_int = Integer.parseInt(li);
           
           // Mirrors purchasePack: it clears the pack key and the StartAdventure key of the even
           // group li_int*2, and under the same maxLevel % 30 > 10 test it clears the "facebook_"
           // key for group li_int*2+2.
           PreferenceStore.setString(levelPackPrefix +li_int, "N");
           PreferenceStore.setString("StartAdventure"+(li_int*2), "N");
           AppAnalytics.trackEvent("Purchase_Removed", level_name_str);
            int fbLevel = (maxLevel%30);
            if (fbLevel > 10) {
                PreferenceStore.setString(levelPackPrefix +"facebook_"+((li_int*2) + 2) , "N");
            }
       } catch (Exception er) {};
    
    }

    public boolean isUnlocked(int page_no) {
        // Pages 0 and 1 are open without any maxLevel or pack check.
        if (page_no == 0 || page_no == 1) {
            return true;
        } else if (((levelsPerGroup * page_no) <= maxLevel)) {
            // The pack covering a page is page_no/2, so pages 2 and 3 both map to "level_pack_1",
            // while the "facebook_" key is specific to the single page.
            String levelPack = levelPackPrefix + page_no/2;
            String levelPackFB = levelPackPrefix + "facebook_" + page_no;
            // The per-page key is checked before the pack key, and either one reading "Y" unlocks
            // the page.
            if ((PreferenceStore.getString(levelPackFB, "N").equals("Y"))) return true;
            if ((PreferenceStore.getString(levelPack, "N").equals("Y"))) {
                return true;
            } else {
                  // check with the in-app purchase service if the pack was purchased
                  com.codename1.g.a_2 realIAP = com.codename1.g.a_2.b();
                  // Only when both calls on realIAP return true does purchasePack run for this
                  // pack. That stores the pack key, so later calls return from the preference
                  // check above, and it also marks the pack's even group started.
                  if (realIAP.a()) {
                    if (realIAP.a(levelPack)) {
                      purchasePack(levelPack);
                      return true;
                    } else {
                      return false;
                    }
                  } else {
                      return false;
                  }
            }
      } else {
          return false;
      }
                
    }
}
