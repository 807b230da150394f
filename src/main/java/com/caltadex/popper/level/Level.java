/*
 * Holds a level's board width, height and index together with its own Goal, whose pop counter
 * getRemainingPops reads.
 */
package com.caltadex.popper.level;

public class Level
{
	private int width;
	private int height;
	private int index;
	
	private Goal goal = new Goal();
	
	public Level(int index, int width, int height)
	{
		this.index = index;
		this.width = width;
		this.height = height;
	}

	/**
	 * The goal goes through Goal's copy constructor, so progress on the copy stays separate from
	 * the source.
	 */
	public Level(Level source)
	{
		this.width = source.width;
		this.height = source.height;
		this.index = source.index;
		this.goal = new Goal(source.goal);
	}

	public Goal getGoal()
	{
		return this.goal;
	}
	
	public int getWidth()
	{
		return this.width;
	}
	
	public int getHeight()
	{
		return this.height;
	}

	public int getIndex()
  {
  	return this.index;
  }

	public int getRemainingPops()
  {
		return this.goal.getPopsRemaining();
  }
	
}
