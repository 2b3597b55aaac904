package com.garlevel.carrace.adaptor;

/**
 * Steering from touch: the game key (Constant.LEFT or Constant.RIGHT) of a discrete move, or of
 * one frame of linear movement while the finger is held.
 */
public interface DragMovementListener {

	public void dragEventOccured(int gameKey);

	public void dragEventOccuredLinear(int gameKey);
}
