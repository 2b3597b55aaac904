package com.garlevel.carrace;

/**
 * A screen point, with one int of user data (for a lane point: the number of rows of the road).
 */
public class Point {

	private int x;
	private int y;
	private int userData;

	/**
	 * At (0, 0) with user data 0.
	 */
	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Takes x, y and the user data of the other point.
	 */
	public void copy(Point other) {
		// The user data goes along, so a copied lane point keeps its row count.
		x = other.x;
		y = other.y;
		userData = other.userData;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getUserData() {
		return userData;
	}

	public void setUserData(int userData) {
		this.userData = userData;
	}
}
