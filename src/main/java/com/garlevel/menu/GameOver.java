/*
 * Draws the end-of-run screen. A dashed box slides in from the left while the text rows slide in
 * from the right, then the rows settle centred, with the run distance and the high score filled
 * into fixed rows and a score banner drawn beneath them. The left soft key returns to the loading
 * menu and the right one restarts play. Tapping the banner while a mobile or wifi network is up
 * asks Facebook for publish permission, and the completion callback posts the high score to the
 * user's feed. reset must run before paint, and paint leaves tempY where pointerPressed looks for
 * the banner.
 */
package com.garlevel.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.CarRaceEngine;
import com.garlevel.carrace.CarRaceMidlet;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.adaptor.CustomEventListener;
import com.garlevel.carrace.facebook.DialogError;
import com.garlevel.carrace.facebook.Facebook;
import com.garlevel.carrace.facebook.FacebookError;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.helper.CustomCanvas;
import com.garlevel.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class GameOver extends CustomCanvas implements CustomEventListener {

	/**
	 * Box and text each move WIDTH / FILL_STEP pixels per frame, so the slide takes about eight
	 * frames; with WIDTH 480 each step is 60 and the box reaches x 0 after exactly 8.
	 */
	public static final int FILL_STEP = 8;
	private boolean animate = true;
	private int animBoxX;
	private int animTextX;
	private int textHeight;
	private String[][] elements;
	/**
	 * Starts 10 pixels below the screen and is lowered by 10 on each update while the current
	 * distance beats the high score.
	 */
	public int highScoreStrheight = Constant.HEIGHT + 10;
	public GFont gfont;
	private int highscore;
	private int GAME_OVER_START_Y;
	/**
	 * Y just below the last text row after the most recent paint; pointerPressed tests the banner
	 * at this Y, so a tap before the first paint tests against 0.
	 */
	private int tempY;
	/**
	 * Created by pointerPressed and read again by postToWall once authorisation completes, so both
	 * must see the same client.
	 */
	static Facebook facebook;
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";	

/**
 * The constructor does not call reset, so the owner must call reset before the first paint to set
 * the slide and layout values.
 */
public GameOver(GFont gfont, String[][] elements, Object lskImg, Object rskImg)
{
	super(lskImg, rskImg);
this.gfont = gfont;
this.elements = elements;
	setListener(this); 
}
public void listenMenu(int direction) {
}

/**
 * Puts the box one screen width to the left and the text one screen width to the right, then
 * derives the layout. With HEIGHT 480, char height 20, five rows and a 40-pixel banner, textHeight
 * is 100 + 40 = 140 and GAME_OVER_START_Y is (480 - 280) / 2 + 40 = 140.
 */
public void reset()
{
	animBoxX = -Constant.WIDTH;
	animTextX = Constant.WIDTH;
	animate = true;
	highScoreStrheight = Constant.HEIGHT + 10;
	textHeight = gfont.getCharHeight('A') * elements.length +Constant.IMG_SCORE_POST.getHeight();
	GAME_OVER_START_Y =  ((Constant.HEIGHT - (textHeight << 1)) >> 1) + Constant.IMG_SCORE_POST.getHeight();
} 
public void listenSoftKeys(int softkey) {
	switch (softkey) {
	case Constant.LSK_VALUE:
		CarRaceCanvas.getInstance().setGameState(Constant.GAME_LOADING_MENU);
		  
		break;
	case Constant.RSK_VALUE:
		 
 // The engine is reset before the state changes, so play resumes on a fresh run rather than the
 // finished one.
 CarRaceCanvas.getInstance().carEngine.reset() ;
		 CarRaceCanvas.getInstance().setGameState(Constant.GAME_PLAY);
		  
		break;
	}
}

/**
 * Only row 0 reacts to a tap, restarting the run the same way as the right soft key.
 */
public void itemClicked(int direction) {
	switch (direction) {
	case 0:
		 CarRaceCanvas.getInstance().carEngine.reset() ; 
		
		 CarRaceCanvas.getInstance().setGameState(Constant.GAME_PLAY); 
		break;

	}
}

public void update()
{
	if(CarRaceEngine.highscore < CarRaceEngine.distance){
		highScoreStrheight -=10;
		}
}

/**
 * Row 2 gets the distance put in front of its label, and the last row is replaced by the bare high
 * score. Even rows use font colour 0 and odd rows colour 1. One-string rows slide and then sit
 * centred, two-string rows are drawn only while the slide runs, and longer rows are always
 * centred. With char height 20, each row sits 30 pixels below the one before.
 */
public void paint( Canvas g, Paint paintObject) {
	animationMenu(g, paintObject);
	 // The first row starts one character height below the top of the box.
	 tempY = GAME_OVER_START_Y + gfont.getCharHeight('A') ;
	for (int i = 0; i < elements.length; i++) {
		String str = elements[i][0];
		if (i == 2) {
			str = CarRaceEngine.distance + str;
		}
		if (i == elements.length - 1) {
			str = ""+CarRaceEngine.highscore;
		}
		paintObject.setColor(0xFFFF0000);

		if (i % 2 == 0)
			 gfont.setColor(0);
		else
			 gfont.setColor(1);

		if (elements[i].length == 1) {
			if (animate)
				gfont.drawString(g, str, animTextX, tempY,
						20, paintObject);
			else
				gfont.drawString(g, str, (Constant.WIDTH >> 1), tempY,
						20, paintObject);

		} else if (elements[i].length == 2) {
			if (animate)
				gfont.drawString(g, str, animTextX, tempY,
						20, paintObject);
		} else {
			gfont.drawString(g, str, (Constant.WIDTH >> 1), tempY,
					20, paintObject);
		}
		tempY += gfont.getCharHeight('A') + (gfont.getCharHeight('A') >> 1);
	}
	 // Puts the shared font back to colour 0 after the alternating row colours.
	 gfont.setColor(0);
	// The score banner is drawn where pointerPressed looks for it.
	GraphicsUtil.drawBitmap(g, Constant.IMG_SCORE_POST.getImage(), Constant.WIDTH >> 1, tempY, 20);
}

/**
 * The box is textHeight plus four character heights tall. Its x and the text x move by the same
 * step in opposite directions, and the animation ends on the first frame where the box x is no
 * longer negative.
 */
public void animationMenu(Canvas g, Paint paintObject) {

	  UiFactory.drawDeshBox(g, animBoxX, GAME_OVER_START_Y, Constant.WIDTH, textHeight+ gfont.getCharHeight('A')*4, paintObject);
		
	if (animate) {
		animBoxX += Constant.WIDTH / FILL_STEP;
		animTextX -= Constant.WIDTH / FILL_STEP;
		if (animBoxX >= 0)
			animate = false;
	}
}

@Override
protected void keyPressed(int keyCode, int gameKey) {
	 
}
@Override
public void pointerDragged(int x, int y) {
	 
	
}
@Override
protected void pointerPressed(int x, int y) {
	 
	// The hit area is the banner's own size, horizontally centred on the screen, with its top at
	// the tempY left by paint.
	if(Util.isInRect((Constant.WIDTH >> 1) - (Constant.IMG_SCORE_POST.getWidth() >> 1), tempY, Constant.IMG_SCORE_POST.getWidth(),
			Constant.IMG_SCORE_POST.getHeight(), x, y))
	{
		if (checkInternetConnection()) 
		{
			try {
				// A new client is built on every qualifying tap and kept in the static field for
				// postToWall.
				facebook = new Facebook(APP_ID);
				// Only the publish_stream permission is requested. Both error callbacks show a
				// toast, cancel does nothing, and completion hands the returned access token to
				// postToWall.
				facebook.authorize(CarRaceMidlet.getInstance(),new String[] {"publish_stream"},
						new Facebook.DialogListener() {
						
							@Override
							public void onFacebookError(FacebookError e) { 
								displayToast("Facebook Error "+e.toString());
							}
							
							@Override
							public void onError(DialogError e) { 
								displayToast("Facebook Error "+e.toString());
							}
							
							@Override
							public void onComplete(Bundle values) { 
								postToWall(values.getString("access_token"));
							}
							
							@Override
							public void onCancel() { 
							}
						});

			} catch (Exception e) { 
				// Any exception thrown while building the client or starting authorisation ends
				// here with a generic toast.
				displayToast("Error while uploading on facebook ");
			}
		} else {
			displayToast("Please Check your connection");
		}
		 
	}
}
@Override
protected void pointerReleased(int x, int y) {
	 
	
}
/**
 * Sends a feed post with the token, a title, a description, an image and a store link. The
 * description is a plain invitation when the high score is 0 and otherwise includes the score,
 * always with a leading space. The success toast appears only when the request returns without
 * throwing. FileNotFoundException and MalformedURLException are IOException subclasses caught
 * first, and all three show the exception message.
 */
private void postToWall(String oauth) {     
	 
	try{  
		 Bundle parameters = new Bundle();
		parameters.putString("access_token",oauth);
	    //Name of the application shown with the attached image
        parameters.putString("name", "Mafia Driver");
        String message = "Play the Mafia Driver";
        if(CarRaceEngine.highscore != 0){
        	 message ="Beat me on Mafia Driver, My highscore is "+CarRaceEngine.highscore;
        }
        //Data related to the content being posted
        parameters.putString("description", " "+message);
        String picture = "https://lh3.ggpht.com/F71L7HJVokV50t37AJGb9KRb0kDsNa85IV7Ux70w28Vxy1i7ogoklRMA1wYEjULoOKs=w124";
        parameters.putString("picture", picture);
        //Link to the attachment
        parameters.putString("link", "http://play.google.com/store/apps/details?id=com.garlevel.carrace");
        //Post to the user's own feed
        facebook.request("me/feed",parameters,"POST");
         
        displayToast("Score is uploaded ");
         
	} catch (FileNotFoundException e) {
		 
		displayToast(e.getMessage());
	} catch (MalformedURLException e) {
		 
		displayToast(e.getMessage());
	} catch (IOException e) {
		 
		displayToast(e.getMessage());
	}
	 
}
public void displayToast(String str) {
	// Uses the application context of the activity singleton, so the toast does not depend on this
	// view's lifetime.
	Toast t = Toast.makeText(CarRaceMidlet.getInstance().getApplicationContext(),
			str, Toast.LENGTH_LONG);
	t.show();
}
/**
 * Returns true when the mobile network is CONNECTED or CONNECTING, and otherwise checks wifi the
 * same way. For example, mobile DISCONNECTED with wifi CONNECTING gives true, and both null gives
 * false.
 */
public final boolean checkInternetConnection() {
	boolean isInternetPresent = false;
	ConnectivityManager conMan = (ConnectivityManager) CarRaceMidlet
			.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE); 
			// A device without a mobile radio or without wifi gives null here, which counts as
			// not connected.
			NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
			NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
	 

	if (mobile == NetworkInfo.State.CONNECTED
			|| mobile == NetworkInfo.State.CONNECTING) {
		isInternetPresent = true;
	} else if (wifi == NetworkInfo.State.CONNECTED
			|| wifi == NetworkInfo.State.CONNECTING) {
		isInternetPresent = true;
	}

	return isInternetPresent;

}
}
