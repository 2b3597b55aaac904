package com.garlevel.util.levels;

/**
 * Receives the race's events for the current challenge: 0 coin taken, 1 police car hit, 2 road
 * step, 3 money taken, 4 boss reached, 5 distance step. object is the object concerned (or null)
 * and value the step index or -1.
 */
public interface LevelHelperAdaptor {

	/**
	 * RaceTest keeps only the id: a coin and then money give [0, 3].
	 */
	public void helperEventOccured(int id, Object object, int value);
}
