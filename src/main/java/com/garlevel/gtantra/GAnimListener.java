package com.garlevel.gtantra;

/**
 * Told by a GAnim, during render, when its frame changes and when a non-looping play ends.
 */
public interface GAnimListener {

	/**
	 * Called from inside render. By then isAnimationOver() is true and frameChanged is not called.
	 */
	public void animationOver(GAnim anim);

	public void frameChanged(GAnim anim);
}
