/*
 * Single shared audio controller with three channels. Short effects play through a SoundPool keyed
 * by the SOUND_ constants. Two looping slots and a title track each use their own MediaPlayer.
 * initSounds must run first: it creates the pool, the map and the audio manager. It then calls
 * loadSounds, which builds the loop arrays that the loop methods index. The soundOff flag gates
 * every play call. Effect stream ids are kept per index so the stop methods can end them later.
 */
package com.garlevel.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.CarRaceMidlet;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class SoundManager {

    private static SoundManager manager = null;

    
    public static final int SOUND_ENGINE_STEADY=0;
    public static final int SOUND_MAFDRIVERMUSEIC=1;
    public static final int SOUND_BLAST=2;
    public static final int SOUND_SPARK=3;
    public static final int SOUND_POLICE=4;
    public static final int SOUND_NITROUSE=5;
    public static final int SOUND_PICKUP_NITRO=6;
    public static final int SOUND_PICKUP_CASH=7;
    public static final int SOUND_PICKUP_COIN=8;
    public static final int SOUND_LOSE = 9;
    public static final int SOUND_CONGRATULATION = 10;
    
    

    private Context mContext;
    private SoundPool mSoundPool;
    private AudioManager  mAudioManager;
    /**
     * Maps each effect index to the stream ids it started that have not been stopped yet.
     */
    private Hashtable<Integer, ArrayList<Integer>> playedSoundIndexes = 
    									new Hashtable<Integer, ArrayList<Integer>>();
    
    MediaPlayer mediaPlayer;
    
    private HashMap<Integer, Integer> mSoundPoolMap;

    private SoundManager()
    {

    }
    
    /**
     * Created lazily on first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized SoundManager getInstance()
    {
        if(manager == null)
        {
            manager = new SoundManager();
        }
        return manager;
    }

    
    private Context titleContext;
    private boolean isTitleInLoop;
    private int titleTrackId=-1;
    
    /**
     * The arrays must already exist, so this only works after loadSounds has created them.
     */
    public void addLoopTrack(Context theContext, int trackId, boolean isLoop, int loopIndex){
    	int soundIndex = getIDOfSound(loopIndex);
    	loopSoundId[soundIndex] = trackId;
    	loopContext[soundIndex] = theContext;
    	isloopInLoop[soundIndex] = isLoop;
    }
    
    
    /**
     * Returns the loop slot used by the given sound index.
     * @param index
     * @return slot in the loop arrays
     */
    private int getIDOfSound(int index){
    	int result = 0;
    	// Indexes other than these two fall to slot 0, sharing the engine slot.
    	switch (index) {
			case SOUND_ENGINE_STEADY:
				result = 0;
				break;
			case SOUND_SPARK:
				result = 1;
				break;
			default:
				break;
		}
    	return result;
    }
    
    /**
     * Resource ids per slot; -1 marks a slot with no track.
     */
    private int[] loopSoundId;
    private Context[] loopContext;
    private boolean[] isloopInLoop;
    private MediaPlayer[] mediaPlayerLoop;
    private static final int TOTAL_LOOP_SOUND = 2;
    private boolean soundOff = false;
    
    public void playLoopedSound(int index){
    	if(!soundOff ){
	    	int soundIndex = getIDOfSound(index);
	    	// A new player is created only when the slot holds no player or its player has
	    	// stopped, so repeated calls while it plays do nothing; a stopped one is released first.
	    	if(loopSoundId[soundIndex] != -1 && (mediaPlayerLoop == null || mediaPlayerLoop[soundIndex] == null || !mediaPlayerLoop[soundIndex].isPlaying()) ){
	    		// A slot whose track is not set to loop gets a player that is created but not
	    		// started here.
	    		if(mediaPlayerLoop[soundIndex] != null){
	    			mediaPlayerLoop[soundIndex].release();
	    		}
	    		mediaPlayerLoop[soundIndex] = MediaPlayer.create(loopContext[soundIndex], loopSoundId[soundIndex]);
	    		mediaPlayerLoop[soundIndex].setVolume(1, 1);
				
				if(isloopInLoop[soundIndex]){
					mediaPlayerLoop[soundIndex].setLooping(true);
					mediaPlayerLoop[soundIndex].start();
				}
				
			}
    	}
    }
    
    
    
    /**
     * Maps the index to its slot, so any index besides SOUND_SPARK stops slot 0.
     */
    public void stopLoopSound(int index){
    	int soundIndex = getIDOfSound(index);
    	// The slot's player is stopped and released, playing or not.
    	if(mediaPlayerLoop != null && mediaPlayerLoop[soundIndex] != null){
    		mediaPlayerLoop[soundIndex].stop();
    		mediaPlayerLoop[soundIndex].release();
    		mediaPlayerLoop[soundIndex] = null;
    	}
    }
    
    public void stopLoopSound(){
    	// Walks both slots, skipping any without a player.
    	for (int soundIndex = 0; soundIndex < TOTAL_LOOP_SOUND; soundIndex++) {
			
    		if(mediaPlayerLoop != null && mediaPlayerLoop[soundIndex] != null){
        		mediaPlayerLoop[soundIndex].stop();
        		mediaPlayerLoop[soundIndex].release();
        		mediaPlayerLoop[soundIndex] = null;
        	}
		}
    	
    }
    
    public void addTitleTrack(Context theContext, int titleTrackResourceId, boolean isLoop){
    	titleTrackId = titleTrackResourceId;
    	titleContext = theContext;
    	isTitleInLoop = isLoop;
    }
    
    
    public void playTitleTrack(){
    	// The same guard as the loop slots: a new player is made only when none exists or the
    	// current one has stopped. It plays at half volume, below the full-volume loops.
    	if(!soundOff && titleTrackId != -1 && (mediaPlayer == null || !mediaPlayer.isPlaying())){
    		if(mediaPlayer != null){
    			mediaPlayer.release();
    		}
    		mediaPlayer = MediaPlayer.create(titleContext, titleTrackId);
    		mediaPlayer.setVolume(0.5f, 0.5f);
			
			if(isTitleInLoop){
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			}
		}
    }
    
    public void stopTitleTrack(){
    	if(mediaPlayer != null){
    		mediaPlayer.stop();
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    }

    public void initSounds(Context theContext) {
         mContext = theContext;
         // Up to 4 effects can sound at once on the music stream.
         mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
         mSoundPoolMap = new HashMap<Integer, Integer>();
         mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
         loadSounds();
    }

    public void addSound(int Index, int SoundID)
    {
         // The pool's sample id is stored under the game index; playSound looks it up from there.
         mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
    }

    public void playSound(int index)
     {
	 if (!soundOff) {

	     ArrayList<Integer> list = playedSoundIndexes.get(index);
	     if (list == null) {
		 list = new ArrayList<Integer>();
		 playedSoundIndexes.put(index, list);
	     }

	     float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	     // The stream volume as a share of its maximum, SoundPool's range of 0 to 1. An index that
	     // was never added has no map entry and fails on unboxing here.
	     streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	     // Plays once (loop 0) at normal rate and priority 1. For a stream volume of 6 out of a
	     // maximum of 15, both channels get 0.4.
	     int id = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	     // Every stream id is kept so stopSound can stop all instances still playing; ids are only
	     // removed when stopped. Blasts, which no stop routine stops, keep none.
	     if (index != SOUND_BLAST) {
		 list.add(id);
	     }
	 }
    }

    public void stopSoundWithoutBG() {
    // The title track keeps playing; only the loops and tracked effects stop.
    stopLoopSound();

    Enumeration<Integer> enu = playedSoundIndexes.keys();
    while(enu.hasMoreElements()) {
	int key = enu.nextElement();
	if (SoundManager.SOUND_BLAST != key) {
	    stopSound(key);
	}
    }
    
}
    /**
     * Stops every still-tracked stream of one index. The finally removes each id even if stop
     * throws, so the loop always ends.
     */
    public void stopSound(int index)
     {
    ArrayList<Integer> list = playedSoundIndexes.get(index);
    if (list != null) {
	while (list.size() > 0) {
	    try {
		mSoundPool.stop(list.get(0));
	    } finally {
		list.remove(0);
	    }
	}
    }
     }

    /**
     * Stops all audio, including the title track, except blasts, which have no tracked ids.
     */
    public void stopSound() {

    stopTitleTrack();
    stopLoopSound();

    Enumeration<Integer> enu = playedSoundIndexes.keys();
    while(enu.hasMoreElements()) {
	int key = enu.nextElement();
	if (SoundManager.SOUND_BLAST != key) {
	    stopSound(key);
	}
    }
    
}
     
    /**
     * Releases the title player and the pool; initSounds must run again before effects can play.
     */
    public void distroySound(){
    	stopTitleTrack();
    	mSoundPool.release();
    }
    
    public void soundSwitchToggle(){
		soundOff = !soundOff ;
		// Errors while stopping are ignored so the flag still flips.
		if(soundOff) {
		    try {
			stopSound();
		    } catch (Exception e) {
		    }
		}
		else if (CarRaceCanvas.getInstance().getGameState() == Constant.GAME_MENU) {
		    playTitleTrack();
		}
    }

    public boolean isSoundOff() {
	return soundOff;
    }

    /**
     * Sets only the flag, so nothing already playing is stopped.
     */
    public void setSoundOff(boolean soundOff) {
	this.soundOff = soundOff;
    }
 
    public  void loadSounds()
     {
    try {
        // The loop arrays are built here, not in initSounds, and every slot starts at -1 so unused
        // slots never play.
        loopSoundId = new int[TOTAL_LOOP_SOUND];
    	loopContext = new Context[TOTAL_LOOP_SOUND];
    	isloopInLoop = new boolean[TOTAL_LOOP_SOUND];
    	mediaPlayerLoop =  new MediaPlayer[TOTAL_LOOP_SOUND];
    	
    	for(int i = 0 ; i < TOTAL_LOOP_SOUND; i++){
    		loopSoundId[i] = (-1);
    	}
    	
    	
    	addLoopTrack(CarRaceMidlet.getInstance().getBaseContext(), R.raw.enginesteadyloop, true, SOUND_ENGINE_STEADY);
    	addTitleTrack(CarRaceMidlet.getInstance().getBaseContext(), R.raw.mafdrivermusic, true);
    	addSound(SOUND_BLAST, R.raw.blastsound);
    	addSound(SOUND_SPARK, R.raw.spark);
    	// The spark is both a pool effect and loop slot 1, so playSound and playLoopedSound can
    	// each play it.
    	addLoopTrack(CarRaceMidlet.getInstance().getBaseContext(), R.raw.spark, true, SOUND_SPARK);
    	addSound(SOUND_POLICE, R.raw.policesound);
    	addSound(SOUND_NITROUSE, R.raw.nitrouse);
    	addSound(SOUND_PICKUP_NITRO, R.raw.pickupnitro);
    	addSound(SOUND_PICKUP_CASH, R.raw.pickupcash);
    	addSound(SOUND_PICKUP_COIN, R.raw.pickupcoin);
    	addSound(SOUND_LOSE, R.raw.lose);
    	addSound(SOUND_CONGRATULATION, R.raw.congratulations);

    
    }catch (Exception e) {
        }
    }

}
