/*
 * Shows a level's text in a scrollable box and starts that level on a tap or the right soft key.
 * The box sits in a translucent band centred vertically and framed by yellow lines, with an image
 * in its bottom-right corner. setText builds the box and works out the band's height and top, and
 * paint then reads them. Until setText runs, paint draws only a zero-height band. Starting play
 * resets the engine, switches the level generator into level mode and moves to GAME_PLAY.
 */
package com.garlevel.util.levels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.adaptor.CustomEventListener;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.helper.CustomCanvas;
import com.garlevel.util.ScrollableBox;
import com.garlevel.util.Util;

public class Challenge  extends CustomCanvas implements CustomEventListener{
    private boolean isDraggenHappen = false;
    private static int MAX_HEIGHT;
    private ScrollableBox textBox;
    private int boxHeight;
    private int startY;
    public static final int PADDING_X = 0;
    public static final int PADDING_Y = 20;
    
    
    public Challenge(){
        super(null, "continue");
        // The inherited right-soft-key flag is turned on here, and paint sets it again on every
        // frame.
        visible_rsk = true;
        // MAX_HEIGHT is static and recomputed on each construction, e.g. a 480-pixel-high screen
        // gives 360.
        Challenge.MAX_HEIGHT = ((Constant.HEIGHT * 3) / 4);
        setListener(this);
    }
    
    public void setText(String text){
        
        // The box is first built with the previous boxHeight minus 4, which is 0 on the first
        // call, and is used to measure its text. setHeight then gives it the real height.
        textBox = new ScrollableBox(text,Constant.GFONT_SOFTKEY, Constant.WIDTH + PADDING_X, boxHeight - 4, Constant.IMG_PAUSE.getImage(), 1);
        // The band is the text height plus the image height, capped at MAX_HEIGHT. For example,
        // 200 px of text with a 40 px image gives 240, so startY on a 480 px screen is
        // (480-240)>>1 = 120.
        if(textBox.getActualHeight() + Constant.IMG_LEADY.getHeight() > MAX_HEIGHT){
            boxHeight = MAX_HEIGHT;
        }else{
            boxHeight = textBox.getActualHeight() + Constant.IMG_LEADY.getHeight();
        }
        startY = ((Constant.HEIGHT - boxHeight) >> 1);
        
        // The visible text area is the band minus the image plus one font line, e.g.
        // 240-40+fontHeight.
        textBox.setHeight(boxHeight - Constant.IMG_LEADY.getHeight() + Constant.GFONT_SOFTKEY.getFontHeight());
    }

    protected void keyPressed(int keycode, int gameKeyCode) {
        if(textBox != null){
            // Only the game key code is passed on, and the raw key code is ignored.
            textBox.keyPressed(gameKeyCode);
        }
    }

    public void pointerDragged(int x, int y) {
        if(textBox != null){
            textBox.pointerDragged(x, y);
        }
    }

    protected void pointerPressed(int x, int y) {
        if(textBox != null){
            isDraggenHappen = false;
            textBox.pointerPressed(x, y);
        }
        // any touch on the screen acts as the right soft key
        if(Util.isInRect(0, 0, Constant.WIDTH , Constant.HEIGHT, x, y)){
            // The right soft key restarts the engine in level mode, so a tap both feeds the box and starts
            // the level.
            listenSoftKeys(Constant.RSK_VALUE);    
        }
    }

    protected void pointerReleased(int x, int y) {
        
    }

    @Override
    protected void paint(Canvas g, Paint paintObject) {
         visible_rsk = true;
         paintObject.setColor(Color.BLACK);
         // This black patch behind the "continue" label is one 'A' width per character of the
         // label wide and 1.5 character heights tall, anchored to the bottom-right screen corner.
         GraphicsUtil.fillRect(Constant.WIDTH  - (Constant.GFONT_SOFTKEY.getCharWidth('A') * "continue".length()), Constant.HEIGHT - (Constant.GFONT_SOFTKEY.getCharHeight('A') + (Constant.GFONT_SOFTKEY.getCharHeight('A') >> 1)), Constant.GFONT_SOFTKEY.getCharWidth('A') * "continue".length(), Constant.GFONT_SOFTKEY.getCharHeight('A') + (Constant.GFONT_SOFTKEY.getCharHeight('A') >> 1), g, paintObject);
         
         // The alpha byte 0xaa makes the band a partly see-through black.
         paintObject.setColor(0xaa000000);
         GraphicsUtil.fillRect(0, startY, Constant.WIDTH, boxHeight , g, paintObject);
         paintObject.setColor(0xffffff00);
         g.drawLine(0, startY, Constant.WIDTH, startY , paintObject);
         g.drawLine(0, startY + boxHeight, Constant.WIDTH, startY + boxHeight, paintObject);        
         // The image's bottom edge is aligned with the band's bottom line, at its right end.
         GraphicsUtil.drawBitmap(g, Constant.IMG_LEADY.getImage(), Constant.WIDTH - Constant.IMG_LEADY.getWidth(), startY + (boxHeight - Constant.IMG_LEADY.getHeight()), 0);
         
             
         if(textBox != null){
            // The text starts 2 px below the band's top line so it does not overlap it.
            textBox.paint(g, 0, startY + 2, paintObject);
         }

    }

    public void listenMenu(int menuId) {
        
    }

    public void listenSoftKeys(int menuId) {
        if(menuId == Constant.RSK_VALUE){
            // Order matters: reset reads the current level's time limit, then level mode is turned
            // on before GAME_PLAY starts play.
            CarRaceCanvas.getInstance().carEngine.reset();
            CarRaceCanvas.getInstance().carEngine.getLevelGenerator().isInLevelMode = true;
            CarRaceCanvas.getInstance().setGameState(Constant.GAME_PLAY);
        }
    }

    public void itemClicked(int menuId) {
        
    }
    
}
