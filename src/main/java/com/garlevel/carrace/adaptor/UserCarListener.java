package com.garlevel.carrace.adaptor;

/**
 * Told when the user's car is hit; type is one of the Constant.CAR_*_OCCURED ids.
 */
public interface UserCarListener {

	public void collisionOccured(int type);
}
