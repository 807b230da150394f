/*
 * Tracks a level's objectives and the player's progress against them: a pop budget, a target
 * score, star thresholds on pops left, sized-pop targets and areas to clear. Setup calls
 * (setInitialPops, setTargets, addSizedPop, addClearArea) fill the state, applyMove updates it
 * after each move, and getStars, isFailed and getRequirements read it back. Sized pops are stored
 * as {size, remaining, original} and clear areas as {x, y, remaining, original}, so the remaining
 * slot is decremented while the original stays for progress text. Unset numeric fields hold -1.
 */
package com.caltadex.popper.level;

import com.caltadex.popper.IntTriple;

import java.util.ArrayList;
import java.util.Arrays;

public class Goal
{
	/**
	 * -1 marks a value not yet set; isUnstarted compares the two pop counters, so setInitialPops
	 * sets both together.
	 */
	private int initialPops = -1;
	private int popsRemaining = -1;
	private int targetScore = -1;
	private int[] starTargets = null;
	private ArrayList<Integer[]> sizedPops = null;
	private int timeLimit = -1;
	private ArrayList<Integer[]> clearAreas = null;
	private int timeElapsed = -1;
	private int currentScore = -1;
	
	public Goal()
	{
	}
	
	/**
	 * Deep copy: each inner Integer array is rebuilt, so applying moves to the copy leaves the
	 * source's remaining counts untouched.
	 */
	public Goal(Goal source)
	{
		this.initialPops = source.initialPops;
		this.popsRemaining = source.popsRemaining;
		this.targetScore = source.targetScore;
		this.timeLimit = source.timeLimit;
		this.timeElapsed = source.timeElapsed;
		this.currentScore = source.currentScore;
		
		if(source.starTargets != null)
		{
			this.starTargets = new int[source.starTargets.length];
			for(int a = 0; a < source.starTargets.length; a++)
      {
				this.starTargets[a] = source.starTargets[a];
      }
		}
		if(source.sizedPops != null)
		{
			this.sizedPops = new ArrayList<Integer[]>();
			for(Integer[] item : source.sizedPops)
			{
				Integer[] n = new Integer[item.length];
				for(int b = 0; b < item.length; b++)
        {
					n[b] = item[b];
        }
				this.sizedPops.add(n);
			}
		}
		if(source.clearAreas != null)
		{
			this.clearAreas = new ArrayList<Integer[]>();
			for(Integer[] item : source.clearAreas)
			{
				Integer[] n = new Integer[item.length];
				for(int b = 0; b < item.length; b++)
        {
					n[b] = item[b];
        }
				this.clearAreas.add(n);
			}
		}
	}

	/**
	 * Returns the remaining, not original, count of the first area at x,y, or 0 when no area sits
	 * there.
	 */
	public int getAreaCount(int x, int y)
	{
		if(this.clearAreas == null || this.clearAreas.size() <= 0)
    {
	    return 0;
    }
		for(Integer[] area : this.clearAreas)
    {
			if(area[0] == x && area[1] == y)
      {
	      return area[2];
      }
    }
		return 0;
	}
	
	/**
	 * Changes only popsRemaining, so afterwards isUnstarted reports false unless new_pops is 0.
	 */
	public void addPops(int new_pops)
  {
		this.popsRemaining += new_pops;
  }
	
	/**
	 * count is stored twice: slot 2 is what applyMove decrements, slot 3 keeps the original total.
	 */
	public void addClearArea(int x, int y, int count)
  {
		if(this.clearAreas == null)
    {
			this.clearAreas = new ArrayList<Integer[]>();
    }
		this.clearAreas.add(new Integer[]{x, y, count, count});
  }
	
	/**
	 * score and time replace earlier values rather than adding to them, and each call costs one
	 * pop.
	 */
	public void applyMove(int score, int time, ArrayList<IntTriple> pops)
  {
		this.currentScore = score;
		this.timeElapsed = time;
		this.popsRemaining -= 1;
		
		// Only the largest sized-pop target that this move satisfies is counted
		Integer[] eachSize = null;
		if(this.sizedPops != null)
    {
			for(Integer[] eachPop : this.sizedPops)
      {
				// A target qualifies when this pop is at least its size and it still needs pops;
				// the largest size wins, the earlier entry on ties. Example: targets {3,2,2} and
				// {5,1,1} with a 6-item pop decrement the size-5 one; once it reaches 0, the next
				// 6-item pop goes to size 3.
				if(eachPop[0] <= pops.size() && eachPop[1] > 0)
        {
	        if(eachSize == null || eachPop[0] > eachSize[0])
          {
						eachSize = eachPop;
          }
        }
      }
    }
		if(eachSize != null && eachSize[1] > 0)
    {
			eachSize[1] -= 1;
    }
		
		if(this.clearAreas != null)
    {
			// Each area loses at most one per move; the break keeps several popped positions
			// matching the same area from counting twice.
			for(Integer[] area : this.clearAreas)
      {
				for(IntTriple each : new ArrayList<IntTriple>(pops))
        {
					if(area[0] == each.getX() && area[1] == each.getY())
          {
						// Remaining never drops below 0.
						if(area[2] > 0)
            {
	            area[2] -= 1;
            }
						break;
          }
        }
      }
    }
  }

	public void setTargets(int basic, int[] stars)
	{
		this.targetScore = basic;
		this.starTargets = stars;
	}
	
	/**
	 * Example: setInitialPops(20) then one applyMove leaves 19, so this is false; a later
	 * addPops(1) brings it back to 20 and it reads true again.
	 */
	public boolean isUnstarted()
	{
		return this.popsRemaining == this.initialPops;
	}
	
	public ArrayList<Requirement> getRequirements()
	{
		ArrayList<Requirement> types = new ArrayList<Requirement>();
		// The score entry is always first; with neither target nor score set both are -1 and it
		// counts as met.
		types.add(new Requirement((this.currentScore >= this.targetScore), "Score of " + this.targetScore,
			"A score of " + this.targetScore + " or more"));
		if(this.clearAreas != null)
		{
			// Counts areas still needing pops; the title shows cleared ones, e.g. three areas with
			// one left gives "Clear Area (2 of 3)".
			int remaining = 0;
			for(Integer[] target : this.clearAreas)
			{
				remaining = target[2] > 0 ? remaining + 1 : remaining;
			}
			types.add(new Requirement(remaining == 0, "Clear Area (" + (this.clearAreas.size() - remaining) + " of " + this.clearAreas.size() + ")",
				"Clear all marked areas"));
		}
		if(this.sizedPops != null)
    {
  		for(Integer[] target : this.sizedPops)
      {
  			// Progress is original minus remaining, e.g. {4,1,3} reads "3 x Pop Size 4 (2 of 3)".
  			types.add(new Requirement(target[1] <= 0, target[2] + " x Pop Size " + target[0] + " (" + (target[2]-target[1]) + " of " + target[2] + ")",
  				target[2] + " Pops of " + target[0] + " or more"));
      }
    }
		return types;
	}
	
	public static class Requirement
	{
		public boolean met;
		public String title;
		public String detail;
		
		public Requirement(boolean met, String title, String detail)
		{
			this.met = met;
			this.title = title;
			this.detail = detail;
		}
	}

	public void setInitialPops(int pops_allowed)
	{
		this.initialPops = pops_allowed;
		this.popsRemaining = pops_allowed;
	}

	/**
	 * The count goes in slots 1 and 2: slot 1 is what applyMove decrements, slot 2 is the total
	 * shown in requirements.
	 */
	public void addSizedPop(int size, int count)
	{
		if(this.sizedPops == null)
    {
			this.sizedPops = new ArrayList<Integer[]>();
    }
		this.sizedPops.add(new Integer[]{size, count, count});
	}
	
  public int getPopsRemaining()
  {
  	return this.popsRemaining;
  }

	/**
	 * Number of stars attained.
	 * -1: Failed
	 *  0: Basic Finish
	 *  1 or more: index of the highest star target reached, plus one
	 * @return The above number as int
	 */
	public int getStars()
	{
		// A negative target means no score requirement; every sized-pop target and every clear
		// area must also reach 0 for a basic finish.
		boolean basic = this.targetScore < 0 || this.currentScore >= this.targetScore;
		if(this.sizedPops != null)
    {
			for(Integer[] size : this.sizedPops)
      {
				if(size[1] > 0)
        {
					basic = false;
					break;
        }
      }
    }
		if(this.clearAreas != null && this.clearAreas.size() > 0)
    {
			for(Integer[] area : this.clearAreas)
      {
				if(area[2] > 0)
        {
					basic = false;
					break;
        }
      }
    }
		int stars = basic ? 0 : -1;
		
		if(stars >= 0 && this.starTargets != null && this.starTargets.length > 0)
		{
			// No break: the last index whose threshold popsRemaining meets wins, so with {0, 3, 6}
			// and 4 pops left, indices 0 and 1 qualify and the result is 2.
			for(int a = 0; a < this.starTargets.length; a++)
			{
				if(this.popsRemaining >= this.starTargets[a])
        {
					stars = a + 1;
        }
			}
		}
		return stars;
	}

	public boolean isFailed()
  {
		// Fails when no pops remain, or when a positive time limit is strictly exceeded; a limit
		// of 0 or -1 disables the time check. Score and targets are not looked at here.
		return this.popsRemaining <= 0 || (this.timeLimit > 0 && this.timeLimit < this.timeElapsed);
  }

	@Override
	public String toString()
	{
		// Each inner array is printed with Arrays.toString and joined without separators.
		String sizedString = "";
		if(this.sizedPops != null)
    {
			for(Integer[] each : this.sizedPops)
      {
				sizedString += Arrays.toString(each);
      }
    }
		String clearingString = "";
		if(this.clearAreas != null)
    {
			for(Integer[] each : this.clearAreas)
      {
				clearingString += Arrays.toString(each);
      }
    }
		return "Goal [initialPops=" + this.initialPops + ", popsRemaining=" + this.popsRemaining + ", targetScore="
			+ this.targetScore + ", starTargets=" + Arrays.toString(this.starTargets) + ", sizedPops=" + sizedString
			+ ", timeLimit=" + this.timeLimit + ", clearing=" + clearingString + ", timeElapsed=" + this.timeElapsed
			+ ", currentScore=" + this.currentScore + "]";
	}
}
