package com.garlevel.carrace.adaptor;

/**
 * Told each time the road has scrolled one step (one unit of distance).
 */
public interface RoadListener {

	public void stepJumped();
}
