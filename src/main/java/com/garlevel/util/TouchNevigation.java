/*
 * Turns a held touch into a repeated left or right steering signal. The touch callbacks record
 * whether the pointer is down and its latest x; each update while it is down sends LEFT or RIGHT
 * to the listener, which must be set before then.
 */
package com.garlevel.util;

import com.garlevel.carrace.Constant;
import com.garlevel.carrace.adaptor.DragMovementListener;

public class TouchNevigation {
	
	private int storedX;
	private static TouchNevigation instance;
	boolean isPointerPressed = false;
	DragMovementListener dragMovementListener;
	private TouchNevigation(){}
	public static TouchNevigation getInstance(){
		if(instance==null){
			instance = new TouchNevigation();
		}
		return instance;
	}
	public void reset(){
		isPointerPressed = false;
	}
	public void pointerPressed(int x, int y){
		isPointerPressed = true;
		// Drags also update this, so sliding across the middle switches direction.
		storedX = x;
		
	}
	public void pointerReleased(int x, int y){
		isPointerPressed = false;
	}
	
	public void update(){
		if(isPointerPressed){
			// left half of the screen steers left, right half steers right
			if(storedX < (Constant.WIDTH>>1)){
				dragMovementListener.dragEventOccuredLinear(Constant.LEFT);
			}
			else{
				dragMovementListener.dragEventOccuredLinear(Constant.RIGHT);
			}
			
		}
	}
	
	public void pointerDragged(int x, int y){
		storedX = x;
	}
	public void setDragMovementListener(DragMovementListener dragMovementListener) {
		this.dragMovementListener = dragMovementListener;
	}

}
