package com.garlevel.menu;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.CarRaceEngine;
import com.garlevel.carrace.CarRaceMidlet;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.adaptor.CustomEventListener;
import com.garlevel.gtantra.GFont;
import com.garlevel.helper.SoundManager;
import com.garlevel.marketplace.market.view.screens.MarketPlace;

/**
 * Main menu that maps each selected item index to a game action.
 */
public class MainMenuScreen extends HandleMenu implements CustomEventListener{

	public MainMenuScreen(GFont font, String[][] menuList, Object backGrndImg, Object titlebarImg) {
		super(font, menuList, backGrndImg, titlebarImg);
		setListener(this);
	}
	
	
/**
 * Option slot 2 is the sound toggle: 0 shows it as on and 1 as off.
 */
public void setSoundIndex(boolean isOn){
		if(isOn){
			indexes[2] = 0;
		}else{
			indexes[2] = 1;
		}
	}
	
	/**
	 * Option slot 3 is the control toggle: 0 when the accelerometer is supported and 1 otherwise.
	 */
	public void setControlIndex(boolean isAccelorometerSupported){
		if(isAccelorometerSupported){
			indexes[3] = 0;
		}else{
			indexes[3] = 1;
		}
	}

	@Override
	public void listenMenu(int direction) {
		switch (direction) {
		// Items 0 and 1 both start play; the level-mode flag is set before the state change so
		// that the next state reads it.
		case 0:
			CarRaceCanvas.getInstance().carEngine.getLevelGenerator().isInLevelMode = false;
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_LOADING_INGAME);
			break;
			
		case 1:
			CarRaceCanvas.getInstance().carEngine.getLevelGenerator().isInLevelMode = true;
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_CHALLENGES_SCREEN);

			break;
			
		case 2:
			SoundManager.getInstance().soundSwitchToggle();
			
			break;
	
		case 3:
			CarRaceCanvas.getInstance().controlSwitchToggle();
			
			break;
			
case 4:
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_CREDIT);
			
			break;	
	
		case 5:
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_HELP);
			break;	
			
		case 6:
			Intent intent = new Intent(CarRaceMidlet.getInstance(), MarketPlace.class);
			CarRaceMidlet.getInstance().startActivity(intent);
			break;	
			
		// For Leaderboard.
		case 7: 
			CarRaceCanvas.getInstance().submitHighSCore(CarRaceEngine.highscore);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void listenSoftKeys(int direction) {
		switch (direction) {
		case 1:
			// Soft key 1 acts on the highlighted item, the same as a click does.
			listenMenu(this.direction);
			break;
		
		}
	}


	@Override
	public void itemClicked(int menuIndex) {
				// The clicked index is ignored and the current highlight is used instead.
				listenMenu(direction);
	}

	@Override
	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
	}
	
	@Override
	protected void paint(Canvas canvas, Paint paint) {
		super.paint(canvas, paint);
	}
}
