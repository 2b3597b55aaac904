/*
 * Turns main-menu choices into game actions: it switches the state of the shared CarRaceCanvas,
 * flips the sound or control mode, opens the market screen as a separate activity, or submits the
 * high score. The constructor registers the screen as its own listener, and both a click and the
 * right soft key end in listenMenu with the highlighted entry. setSoundIndex and setControlIndex
 * pick which option the two toggle rows show.
 */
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

public class MainMenuScreen extends HandleMenu implements CustomEventListener{

	public MainMenuScreen(GFont font, String[][] menuList, Object backGrndImg, Object titlebarImg) {
		super(font, menuList, backGrndImg, titlebarImg);
		setListener(this);
	}
	
	
/**
 * Option 0 means sound on and 1 means off, so setSoundIndex(false) stores 1 under MENU_SOUND.
 */
public void setSoundIndex(boolean isOn){
		if(isOn){
			indexes[Constant.MENU_SOUND] = 0;
		}else{
			indexes[Constant.MENU_SOUND] = 1;
		}
	}
	
	/**
	 * Uses the same scheme for controls: 0 when the accelerometer is supported, 1 otherwise.
	 */
	public void setControlIndex(boolean isAccelorometerSupported){
		if(isAccelorometerSupported){
			indexes[Constant.MENU_CONTROL] = 0;
		}else{
			indexes[Constant.MENU_CONTROL] = 1;
		}
	}

	@Override
	public void listenMenu(int direction) {
		switch (direction) {
		case Constant.MENU_PLAY:
			// Play clears the level-mode flag and Challenges sets it, each before the state
			// change, so the screen that follows sees the chosen mode.
			CarRaceCanvas.getInstance().carEngine.getLevelGenerator().isInLevelMode = false;
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_LOADING_INGAME);
			break;
			
		case Constant.MENU_CHALLENGES:
			CarRaceCanvas.getInstance().carEngine.getLevelGenerator().isInLevelMode = true;
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_CHALLENGES_SCREEN);

			break;
			
		case Constant.MENU_SOUND:
			SoundManager.getInstance().soundSwitchToggle();
			
			break;
	
		case Constant.MENU_CONTROL:
			CarRaceCanvas.getInstance().controlSwitchToggle();
			
			break;
			
case Constant.MENU_CREDIT:
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_CREDIT);
			
			break;	
	
		case Constant.MENU_HELP:
			CarRaceCanvas.getInstance().setGameState(Constant.GAME_HELP);
			break;	
			
		case Constant.MENU_MOREGAME:
			Intent intent = new Intent(CarRaceMidlet.getInstance(), MarketPlace.class);
			CarRaceMidlet.getInstance().startActivity(intent);
			break;	
			
		// For Leaderboard.
		case Constant.MENU_HIGHSCORE: 
			CarRaceCanvas.getInstance().submitHighSCore(CarRaceEngine.highscore);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void listenSoftKeys(int direction) {
		switch (direction) {
		case Constant.RSK_VALUE:
			// The right soft key acts on the highlighted item, the same as a click does.
			listenMenu(this.direction);
			break;
		
		}
	}


	@Override
	public void itemClicked(int menuIndex) {
				// menuIndex is ignored; the inherited direction field, which holds the highlighted
				// entry, decides the action.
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
