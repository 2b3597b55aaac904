/*
 * Base for game screens that share two softkey labels drawn along the bottom edge. paintUi lets
 * the subclass paint, then restores the canvas state and draws the softkeys on top. Key and touch
 * input first go through softkey checks, which report hits to the listener. Anything left over
 * goes to the subclass's keyPressed or pointerPressed.
 */
package com.garlevel.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.carrace.Constant;
import com.garlevel.carrace.adaptor.CustomEventListener;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.Util;

public abstract class CustomCanvas{

	protected abstract void paint(Canvas g, Paint paintObject);
	
	protected abstract void keyPressed(int keycode,int i_actionId);
	
	protected abstract void pointerPressed(final int x, final int y);
	
	protected abstract void pointerReleased(int x, int y);
	
	/**
	 * Receives LSK_VALUE or RSK_VALUE when a softkey is hit.
	 */
	protected CustomEventListener listener;
	protected boolean visible_lsk = true;
	protected boolean visible_rsk = true;
	/**
	 * Each label is an ImageLoadInfo or a String; any other type is neither drawn nor hit-tested.
	 */
	protected Object lskObj,rskObj;
	
	/**
	 * Used for softkey text, for its height and for the string hit areas, so setGfont changes all
	 * three.
	 */
	private GFont gfont;
	
	
	public abstract void pointerDragged(int x, int y);
	
	
	public CustomCanvas(Object lsk,Object rsk ) {
		lskObj = lsk;
		rskObj = rsk;
		gfont = Constant.GFONT_SOFTKEY;
		
	}
	
	public void setGfont(GFont gfont) {
		this.gfont = gfont;
	}
	
	public final void paintUi(Canvas g, Paint paintObject){
		// Saving first lets the subclass change clip or transforms freely without affecting the
		// softkeys.
		int saveCount = g.save();
		paint(g, paintObject);
		g.restoreToCount(saveCount);
		paintSoftKey(g, paintObject);
	}
	
	/**
	 * Returns the font height even when the softkeys are images.
	 */
	public int getSoftKeyHeight(){
		return gfont.getFontHeight();
	}
	
	public void paintSoftKey(Canvas g, Paint paintObject){
		paintObject.setColor(Color.WHITE);
		gfont.setColor(0);
		// paintUi gives back the canvas state that the subclass paint found, so clipping left by it
		// does not hide the softkeys; they are clipped to the screen.
		g.clipRect(0, 0, Constant.WIDTH, Constant.HEIGHT);
		if(visible_lsk){

			if(lskObj != null ){
				if( lskObj instanceof ImageLoadInfo){
					ImageLoadInfo lskimg  = (ImageLoadInfo) lskObj;
					// The left image sits 2 pixels in from the left edge, with its bottom on the
					// screen's bottom edge.
					GraphicsUtil.drawBitmap(g, lskimg.getImage(), 2, Constant.HEIGHT - lskimg.getHeight(), 5);
				}
				if( lskObj instanceof String){
					String lsk = (String) lskObj;
					gfont.drawString(g, lsk, 2, Constant.HEIGHT - gfont.getFontHeight(), 5, paintObject);
				}
				
					
			}

			
		}
		if(visible_rsk){

			if(rskObj != null ){
				if( rskObj instanceof ImageLoadInfo){
					ImageLoadInfo rskimg  = (ImageLoadInfo) rskObj;
					GraphicsUtil.drawBitmap(g, rskimg.getImage(), Constant.WIDTH - rskimg.getWidth() - 2, Constant.HEIGHT - rskimg.getHeight(), 5);
				}else if( rskObj instanceof String){
					String rsk = (String) rskObj;
					// The right text is placed from x = WIDTH - 2 with a different anchor value
					// than the left one.
					gfont.drawString(g, rsk, Constant.WIDTH - 2, Constant.HEIGHT - gfont.getFontHeight(), 6, paintObject);
				}

					
			}

			
		}
	}
	
	public void callKeyPress(int keycode,int i_actionId){
		// With a listener set, softkey presses go only to it. Without one, every key reaches
		// keyPressed.
		if(listener != null){
			if(Util.isRightSoftkeyPressed(keycode, i_actionId)){
				listener.listenSoftKeys(Constant.RSK_VALUE);
				return;
			}else if(Util.isLeftSoftkeyPressed(keycode, i_actionId)){
				listener.listenSoftKeys(Constant.LSK_VALUE);
				return;
			}
		} 
		keyPressed(i_actionId, i_actionId);
	}
	
	/**
	 * The listener is called on any hit, so it must be set before a softkey is touched while
	 * visible.
	 */
	public final void callPointerPressed(final int x, final int y){
		if(visible_lsk){
			if(lskObj != null ){
				if( lskObj instanceof ImageLoadInfo){
					ImageLoadInfo lskimg  = (ImageLoadInfo) lskObj;
					// The hit box is four times the image's size, measured up from the bottom. For
					// a 10×20 image, it spans x 2–42 and the bottom 80 rows.
					if(Util.isInRect(2, Constant.HEIGHT-(lskimg.getHeight()<<2), lskimg.getWidth()<<2, lskimg.getHeight()<<2, x, y)){
						listener.listenSoftKeys(Constant.LSK_VALUE);
						return;
					}
				}else if( lskObj instanceof String){
					String lsk = (String) lskObj;
					// The text box keeps the string's width but is four font heights tall.
					if(Util.isInRect(2, Constant.HEIGHT-(gfont.getFontHeight()<<2), gfont.getStringWidth(lsk), gfont.getFontHeight()<<2, x, y)){
						listener.listenSoftKeys(Constant.LSK_VALUE);
						return;
					}
				}
				
					
			}

			
		}
		if(visible_rsk){

			if(rskObj != null ){
				if( rskObj instanceof ImageLoadInfo){
					ImageLoadInfo rskimg  = (ImageLoadInfo) rskObj;
					if(Util.isInRect(Constant.WIDTH-(rskimg.getWidth()<<2), Constant.HEIGHT-(rskimg.getHeight()<<2), rskimg.getWidth()<<2, rskimg.getHeight()<<2, x, y)){
						listener.listenSoftKeys(Constant.RSK_VALUE);
						return;
					}
				}else if( rskObj instanceof String){
					String rsk = (String) rskObj;
					// The right text box is double the string width and font height, flush with
					// the right and bottom edges. For a 30-pixel string with a 12-pixel font, it
					// covers the last 60 columns and 24 rows.
					if(Util.isInRect(Constant.WIDTH-(gfont.getStringWidth(rsk)<<1), Constant.HEIGHT-(gfont.getFontHeight()<<1), gfont.getStringWidth(rsk)<<1, gfont.getFontHeight()<<1, x, y)){
						listener.listenSoftKeys(Constant.RSK_VALUE);
						return;
					}
				}

					
			}

			
		}
		// Reached only when no visible softkey was hit.
		pointerPressed(x, y);
	}
	
	public void setListener(CustomEventListener listener) {
		this.listener = listener;
	}
	
	public void setVisible_rsk(boolean visible_rsk) {
		this.visible_rsk = visible_rsk;
	}
}
