/*
 * Shows the challenge selection screen: the splash image with a gallery screen drawn over it, and
 * pointer events passed to that gallery. The number of unlocked challenges is a static field of
 * GallaryScreen. It is read back from the record store in loadchallagesScreen, which should run
 * before the screen is shown so images and progress are current. clearLevelsScreen unloads the
 * gallery. The left soft key returns to the main menu and the right one starts the selected
 * challenge if it is unlocked.
 */
package com.garlevel.util.levels;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.adaptor.CustomEventListener;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.helper.CustomCanvas;
import com.garlevel.menu.GallaryScreen;
import com.garlevel.util.GameActivity;
import com.garlevel.util.Util;

public class ChallengesMenu extends CustomCanvas implements CustomEventListener {

    /**
     * Record-store key holding the unlocked count as decimal text.
     */
    private static final String RMS_CHALLANGE = "challange";
    GallaryScreen gallaryScreen = new GallaryScreen(GameActivity.getInstance(), Constant.WIDTH, Constant.HEIGHT);
    
    public ChallengesMenu(String lsk, String rsk, String title) {
        super(lsk, rsk);
        setListener(this);
    }

    /**
     * Raises the unlocked count only when level equals it, so replaying an older challenge changes
     * nothing. For example, with 3 unlocked, updateChallange(3) makes it 4 and stores the bytes of
     * "4".
     */
    public void updateChallange(int level) {
        if (level == GallaryScreen.MAX_UNLOCAKED_CHALLANGES) {
            GallaryScreen.MAX_UNLOCAKED_CHALLANGES = level + 1;
            Util.updateRecord(RMS_CHALLANGE, (GallaryScreen.MAX_UNLOCAKED_CHALLANGES + "").getBytes());
        }
    }

    public void loadchallagesScreen() {
        gallaryScreen.loadRequiredImages();
        byte[] data = Util.getRmsData(RMS_CHALLANGE);
        if (data != null) {
            // Integer.parseInt throws NumberFormatException if the stored bytes are not a decimal
            // number. With no record, the existing static value is kept.
            GallaryScreen.MAX_UNLOCAKED_CHALLANGES = Integer.parseInt(new String(data));
        }
    }

    public void clearLevelsScreen() {
        gallaryScreen.unload();
    }

    protected void paint(Canvas g, Paint paintObject) {
        
        GraphicsUtil.drawBitmap(g, Constant.IMG_SPLASH.getImage(), 0, 0, 0);

        gallaryScreen.paint(g, paintObject);
    }

    protected void keyPressed(int keycode, int gameKeyCode) {
    }

    protected void pointerPressed(int x, int y) {
        
        gallaryScreen.pointerPressed(x, y);
    }

    public void pointerDragged(int x, int y) {
        gallaryScreen.pointerDragged(x, y);
    }

    public void pointerReleased(int x, int y) {
        gallaryScreen.pointerReleased(x, y);
    }

    public void listenMenu(int menuId) {
    }

    public void listenSoftKeys(int menuId) {
        if (menuId == Constant.LSK_VALUE) {
            // back...
            CarRaceCanvas.getInstance().setGameState(Constant.GAME_MENU);
        } else if (menuId == Constant.RSK_VALUE) {
            
            levelSelected();
        }
    }

    public void levelSelected() {
        
        // Indexes at or above the unlocked count are ignored with no feedback, so locked entries
        // cannot be started.
        if (gallaryScreen.selectedIndex < GallaryScreen.MAX_UNLOCAKED_CHALLANGES) {
            CarRaceCanvas.getInstance().carEngine.getLevelGenerator().setCurrentLevel(gallaryScreen.selectedIndex);
            // GAME_LOADING_INGAME is entered only after the level index is set, so the next screen
            // reads the chosen level.
            CarRaceCanvas.getInstance().setGameState(Constant.GAME_LOADING_INGAME);
            
        }
    }

    public void itemClicked(int menuId) {
    }
}
