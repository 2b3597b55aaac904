/*
 * Runs challenge mode: a table of per-level goals, progress counters fed by engine events,
 * spawning of money, coin runs and a boss, a goal HUD, and the win or loss decision. The expected
 * order is setCurrentLevel, then reset and loadLevel, then repeated helperEventOccured calls with
 * event ids 0 to 5. The decision ends in levelCompleted, which switches the canvas to the won or
 * lost state. clearLevelData releases the assets that loadLevel loaded. All counters live in this
 * one instance and are cleared only by reset.
 */
package com.garlevel.util.levels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.carrace.CarRaceCanvas;
import com.garlevel.carrace.CarRaceEngine;
import com.garlevel.carrace.CarRaceMidlet;
import com.garlevel.carrace.Constant;
import com.garlevel.carrace.InsertedObject;
import com.garlevel.carrace.Lane;
import com.garlevel.carrace.ObjectType;
import com.garlevel.carrace.Point;
import com.garlevel.carrace.boatai.BoatCar;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GAnimListener;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.menu.GallaryScreen;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.LoadText;
import com.garlevel.util.Resources;
import com.garlevel.util.Util;

import java.util.Vector;

public class LevelGenerator implements LevelHelperAdaptor,GAnimListener {
    private static final int MONEY_VALUE = 100;
    // columns: distance, money, coins, boss, time, police cars (-1 = not used)
    private static final int LEVEL_DATA[][] =
    {
        {60, -1, -1, 1, -1, -1},
        {-1, -1, 30, -1, -1, -1},
        {-1, 200, -1, -1, -1, -1},
        {100, -1, -1, 1, -1, -1},
        {-1, -1, 45, -1, -1, -1},
        {-1, 300, -1, -1, -1, -1},
        {-1, -1, -1, -1, -1, 1},
        {96, -1, -1, -1, 120, -1},
        {104, -1, 65, -1, 130, -1},
        {-1, 400, -1, -1, 140, -1},
        {-1, 400, 75, -1, -1, -1},
        {-1, -1, 80, -1, 160, -1},
        {-1, 500, -1, -1, 180, -1},
        {-1, -1, 85, -1, -1, 2},
        {-1, 500, 95, -1, 190, -1},
        {160, -1, 100, -1, 200, -1},
        {176, -1, -1, 1, 220, -1},
        {200, -1, 125, -1, 250, -1},
        {192, 400, -1, 1, -1, -1},
        {-1, 900, 150, -1, 300, 1},
        {208, 700, 130, -1, 260, -1},
        {232, 800, 145, -1, 290, -1},
        {400, 900, 150, 1, 300, 2},
        {-1, -1, -1, -1, -1, 5}
    };
    private int currentLevel = 0;
    
    private String levelText;
    
    GFont levelDataFont;
    private Point coinCollectAnimPoint = new Point();
    private Lane lastCoinLane;
    private boolean addingCoins = false;
    private int coinCounter;
    /**
     * The number of coins in one run, inserted one per spawn tick.
     */
    private static int MAX_COINS_TOGETHER = 8; 
    private BoatCar lastCopCar;
    private int copCarsDestroyed;
    private int totalMoney;
    private int totalCoins;
    private long timeStored;
    private long time;
    private boolean levelCompleted;
    private GTantra coinAnim;
    private GAnim coinCollectAnim;
    private boolean playCoinCollectAnim;
    private GAnim moneyCollectAnim;
    private boolean playMonyCollectAnim;
    private Point moneyCollectAnimPoint = new Point();
    
    /**
     * Only entries 1 and 2 are read: money spawns every 32 spawn ticks, and a coin run may start
     * every 16.
     */
    private int COUNTERS[] = {-1, 32, 16, 100, -1, -1};
    private int totalTime;
    ImageLoadInfo timeIcon = new ImageLoadInfo("time_icon.png", Resources.RESIZE_BOTH);
    ImageLoadInfo copCarIcon = new ImageLoadInfo("police_car_icon.png", Resources.RESIZE_BOTH);
    ImageLoadInfo coinIcon = new ImageLoadInfo("coin_icon.png", Resources.RESIZE_BOTH);
    ImageLoadInfo moneyIcon = new ImageLoadInfo("money_icon.png", Resources.RESIZE_BOTH);

    public boolean bossEntered = false;
    public boolean isInLevelMode =true;
    private boolean timeToBossEnter = false;
    private static final int PADDING = 2;
    
    /**
     * A level index of -1 forces the first getLevelText call to load.
     */
    private int lastTextLevelId = -1;

    public  void reset(){
        copCarsDestroyed = 0;
        lastCopCar = null;
        coinCounter = 0;
        time = 0;
        totalMoney = 0;
        totalCoins = 0;
        // On untimed levels totalTime becomes -1. The HUD then shows no time row and isLevelLost
        // ignores it.
        totalTime =  LEVEL_DATA[currentLevel][4];
        playCoinCollectAnim = false;
        bossEntered =  false;
        levelCompleted = false;
        timeToBossEnter = false;
        addingCoins = false;
        Vector boatCars = BoatCar.getBoatCars();
        // Clearing each boat car's collided flag keeps hits from an earlier run from counting as
        // police kills.
        for(int i=0; i<boatCars.size(); i++){
            BoatCar object = (BoatCar)boatCars.elementAt(i);
            object.setHasCollidedWithUser( false);
        }
    }
    
    public void setCurrentLevel(int level){
        // Choosing the first level also sets the engine's four help_ counters back to zero.
        if(level == 0){
            CarRaceEngine.help_motion = 0;
            CarRaceEngine.help_nos = 0;
            CarRaceEngine.help_slowdown = 0;
            CarRaceEngine.help_touch = 0;
        }
        currentLevel = level;
    }    
    
    public void paintLevelHud(Canvas g, Paint paintObject) {
        if(isInLevelMode){
            int x = PADDING;
            int y =PADDING;
            // The first pass finds the widest icon among the rows shown, and 4 px are added, so
            // all counter texts start in one column.
            int spaceNeededForIcons = 0;
            if (LEVEL_DATA[currentLevel][1] != -1) {
                spaceNeededForIcons = Math.max(spaceNeededForIcons, moneyIcon.getWidth());
            }

            if (LEVEL_DATA[currentLevel][2] != -1) {
                spaceNeededForIcons = Math.max(spaceNeededForIcons, coinIcon.getWidth());
            }

            if (LEVEL_DATA[currentLevel][5] != -1) {
                spaceNeededForIcons = Math.max(spaceNeededForIcons, copCarIcon.getWidth());
            }

            if (LEVEL_DATA[currentLevel][4] != -1) {
                spaceNeededForIcons = Math.max(spaceNeededForIcons, timeIcon.getWidth());
            }
            spaceNeededForIcons+=4;
            paintObject.setColor(Color.RED);
            GFont meterFont = levelDataFont;
            

            // Rows stack downward, each advancing y by the taller of its icon and the font plus 2
            // px. For example, level index 8 shows a coin row and then a time row. Distance and
            // boss goals have no row.
            if (LEVEL_DATA[currentLevel][1] != -1) {
            
                GraphicsUtil.drawBitmap(g, moneyIcon.getImage(), x, y, 0);
                // The "\\" literal is one backslash, so a row reads collected\target, e.g.
                // 100\200.
                meterFont.drawString(g, totalMoney + "\\" +LEVEL_DATA[currentLevel][1], spaceNeededForIcons, y + 1, 5, paintObject);
                y += (Math.max(moneyIcon.getHeight(), meterFont.getFontHeight()) + 2);

            }

            if (LEVEL_DATA[currentLevel][2] != -1) {
                GraphicsUtil.drawBitmap(g, coinIcon.getImage(), x, y, 0);
                meterFont.drawString(g, totalCoins + "\\" + LEVEL_DATA[currentLevel][2], spaceNeededForIcons, y + 1, 5, paintObject);
                y += (Math.max(coinIcon.getHeight(), meterFont.getFontHeight()) + 2);
            }
            if (LEVEL_DATA[currentLevel][4] != -1) {
                GraphicsUtil.drawBitmap(g, timeIcon.getImage(), x, y, 0);
                meterFont.drawString(g, totalTime + "", spaceNeededForIcons, y, 5, paintObject);

                y += (Math.max(timeIcon.getHeight(), meterFont.getFontHeight()) + 2);
            }

            if (LEVEL_DATA[currentLevel][5] != -1) {
                
                GraphicsUtil.drawBitmap(g, copCarIcon.getImage(), x, y, 0);
                // The police row shows the cars still to destroy rather than the count destroyed.
                meterFont.drawString(g, (LEVEL_DATA[currentLevel][5] - copCarsDestroyed) + "", spaceNeededForIcons, y + 1, 5, paintObject);
            }
              
            if(playCoinCollectAnim){
                    coinCollectAnim.render(g, coinCollectAnimPoint.getX(), coinCollectAnimPoint.getY(), 0, false, paintObject);
            }
            
            if(playMonyCollectAnim){
                    moneyCollectAnim.render(g, moneyCollectAnimPoint.getX(), moneyCollectAnimPoint.getY(), 0, false, paintObject);
            }
        }
    }        
    
    public void helperEventOccured(int id, Object object, int value) {
        
        if(isInLevelMode){
        CarRaceEngine engine = CarRaceCanvas.getInstance().carEngine;
        switch(id){
            case 0:{
                // A pickup while the animation is still playing keeps the current animation at its
                // first point, but the coin is still counted.
                if(!playCoinCollectAnim){
                    coinCollectAnimPoint.copy(((InsertedObject)object).blastPoint);
                    playCoinCollectAnim = true;
                }
                totalCoins++;
                break;
            }
            
            case 1:{
                if(LEVEL_DATA[currentLevel][5] != -1){
                    BoatCar copCar = (BoatCar)object;
                    if(copCar.isHasCollidedWithUser()){
                        // A car equal to the last counted one is skipped, so repeated events from
                        // the same car add only one kill.
                        if(lastCopCar == null || (lastCopCar != null && !lastCopCar.equals(copCar))){
                            copCarsDestroyed++;
                            lastCopCar = copCar;
                        }
                    }
                }
                break;
               
            }

            case 2:{
                // The countdown drops at most once per second of wall-clock time and stops at
                // zero. timeStored starts at 0, so the first call ticks at once.
                if(System.currentTimeMillis() - timeStored > 1000 && totalTime > 0){
                    totalTime--;
                    timeStored = System.currentTimeMillis();
                }

                // Win is checked before loss, so goals met on the final second still count as a
                // win.
                boolean isWon = isLevelWon();
                if(isWon){
                    levelCompleted(true);
                }else if(isLevelLost()){
                    levelCompleted(false);
                }
                break;
            }
               
            case 3:{
                totalMoney += MONEY_VALUE;
                if(!playMonyCollectAnim){
                    moneyCollectAnimPoint.copy(((InsertedObject)object).blastPoint);
                    playMonyCollectAnim = true;
                }
                
                break;
            }
    case 4:{
                // Here the result comes from the goal check alone, without the boss rule of
                // isLevelWon, so boss levels can end as won.
                if(checkLevelWonSubStep()){
                    levelCompleted(true);
                }else{
                    levelCompleted(false);
                }
                
                break;
            }
    case 5:{
                // time counts spawn ticks, not seconds, and drives the 32 and 16 tick periods
                // below. Once the boss has entered, nothing more is spawned.
                time++;
                if(!bossEntered){

                    if(LEVEL_DATA[currentLevel][3] != -1 && !timeToBossEnter && !bossEntered && LEVEL_DATA[currentLevel][0] != -1){
                        // The boss trigger starts half of YPOINT's length before the distance
                        // goal. For example, level 0 with a goal of 60 and a 10-entry YPOINT
                        // triggers once distance passes 55.
                        if(CarRaceEngine.distance > (LEVEL_DATA[currentLevel][0] - (Constant.YPOINT.length >> 1) ) ){
                            timeToBossEnter = true;

                            Vector boatCars = BoatCar.getBoatCars();
                            for(int i=0; i<boatCars.size(); i++){
                                ((BoatCar)boatCars.elementAt(i)).setFinalY(Constant.HEIGHT);
                            }
                        }
                    }

                    // The boss is inserted in the right car lane only when no collidable object is
                    // on the road, and this check is retried on each later tick until it passes.
                    if(timeToBossEnter && !isCollidableObjectThere()){
                        engine.insertObject(new InsertedObject(Constant.OBJECT_TYPE_BOSS, Constant.LANE_CAR_RIGHT));
                        bossEntered = true;
                    }

                    if(time % COUNTERS[1] == 0 && LEVEL_DATA[currentLevel][1] != -1){

                        engine.insertObject(new InsertedObject(Constant.OBJECT_TYPE_MONEY, getRandomLane()));
                    }

                    // A coin run starts only on a tick that is a multiple of 16 with no run
                    // active. Starting at tick 16, coins are added on ticks 16 to 23, tick 24 ends
                    // the run, and tick 32 starts the next.
                    if(!addingCoins && LEVEL_DATA[currentLevel][2] != -1 && time % COUNTERS[2] == 0){
                        lastCoinLane = getRandomLane();
                        addingCoins = true;
                        coinCounter=0;
                    }

                    if(addingCoins){
                        if(coinCounter < MAX_COINS_TOGETHER){
                            // Each coin gets its own animation built on coinAnim, so loadLevel
                            // must have run.
                            engine.insertObject(new InsertedObject(Constant.OBJECT_TYPE_COIN, lastCoinLane, new GAnim(coinAnim, 0)));
                            coinCounter++;

                        }else{
                            addingCoins = false;
                        }

                    }              
                }
                break;
            }

        }
    }
    }
    
    public boolean isCollidableObjectThere(){
        
        // Returns true at the first collidable inserted object, and false when there are none or
        // the list is empty.
        boolean result = true;
        Vector vector = CarRaceCanvas.getInstance().carEngine.getInsertedObjects();
        for(int i =0 ; i < vector.size() ; i++){
            InsertedObject object = (InsertedObject)vector.elementAt(i);
            // Returns true as soon as any inserted object is collidable.
            if(object.getObjectType().getCollideState() == ObjectType.COLLIDABLE ){
                return result;
            }
        }
        result = false;
        return result;
    }
    
    public void clearLevelData(){
        Constant.IMG_BOSS.clear();        
        levelDataFont = null;
        // After this, coinAnim is null, so loadLevel must run again before level play builds coin
        // animations.
        coinAnim.unload();
        coinAnim = null;
        timeIcon.clear();
        copCarIcon.clear();
        coinIcon.clear();
        Constant.IMG_MONEY.clear();
        moneyIcon.clear();
        
    }
    
    public void loadLevel() throws Exception{
        Constant.IMG_BOSS.loadImage();
        moneyIcon.loadImage();
        coinIcon.loadImage();
        timeIcon.loadImage();
        copCarIcon.loadImage();
        Constant.IMG_MONEY.loadImage();
        
        
        levelDataFont = Constant.GFONT_SOFTKEY;
        coinAnim = new GTantra();
        // Both collect animations share coinAnim, as animation ids 1 and 2. With this object as
        // their listener, animationOver can clear their play flags. Any load failure is passed on
        // to the caller.
        byte data[] = GTantra.getFileByteData("/coinanim.GT" ,CarRaceMidlet.getInstance() );
        coinAnim.Load(data, true);
        coinCollectAnim = new GAnim(coinAnim, 1);
        coinCollectAnim.setAnimListener(this);
        
        moneyCollectAnim = new GAnim(coinAnim, 2);
        moneyCollectAnim.setAnimListener(this);
    }
    
    public Lane getRandomLane(){
    
            // A result of 0 picks the left divider lane, and any other value picks the right one.
            int val = Util.getRandomNumber(0, 2);
            Lane lane = Constant.LANE_DIVIDER_LEFT;
            switch(val){
                case 0:
                    lane = Constant.LANE_DIVIDER_LEFT;
                    break;
                default:
                    lane = Constant.LANE_DIVIDER_RIGHT;
                    break;
            }
            return lane;
        }    
    
    public void animationOver(GAnim anim){
        if(anim.getAnimId() == 1){
            playCoinCollectAnim = false;
            // Resetting the finished animation lets the next pickup replay it from the start.
            anim.reset();
        }else if(anim.getAnimId() == 2){
            playMonyCollectAnim = false;
            anim.reset();
        }
    }
    
    public void frameChanged(GAnim anim){
        
    }
    
    public boolean isBossEntered(){
        // This turns true as soon as the boss is triggered, which can be before it is actually
        // inserted.
        return timeToBossEnter;
    }

    public boolean isPoliceLevel(){
        return LEVEL_DATA[currentLevel][5] != -1;
    }
    
    public boolean isLevelLost(){
        // Only timed levels can be lost, once the countdown reaches zero.
        return LEVEL_DATA[currentLevel][4] != -1 && totalTime <= 0;
    }
    
    public boolean checkLevelWonSubStep(){
        boolean result = true;
        // allMet requires every used goal, and anyTrue requires at least one used goal to be met,
        // so a row with none of these four goals never wins. When levelCompleted is set, the
        // result stays true.
        if(!levelCompleted){
            boolean allMet = true;
            boolean anyTrue = false;
            if(LEVEL_DATA[currentLevel][1] != -1){
                if(totalMoney >= LEVEL_DATA[currentLevel][1]){
                    allMet &= true;
                    anyTrue = true;
                }else{
                    allMet &= false;
                }
            }

            if(LEVEL_DATA[currentLevel][2] != -1){
                // Coins must exceed the target, e.g. 31 for a target of 30, while money and police
                // kills only need to reach theirs. For example, level index 18 needs money of at
                // least 400 and distance above 192.
                if(totalCoins > LEVEL_DATA[currentLevel][2]){
                    allMet &= true;
                    anyTrue = true;
                }else{
                    allMet &= false;
                }
            }

            if(LEVEL_DATA[currentLevel][5] != -1){
                if(copCarsDestroyed >= LEVEL_DATA[currentLevel][5]){
                    allMet &= true;
                    anyTrue = true;
                }else{
                    allMet &= false;
                }
            }

            if(LEVEL_DATA[currentLevel][0] != -1){
                if(CarRaceEngine.distance > LEVEL_DATA[currentLevel][0]){
                    allMet &= true;
                    anyTrue = true;
                }else{
                    allMet &= false;
                }
            }
            result = allMet & anyTrue;
        }
        return result;
    }
    
    public boolean isLevelWon(){
        boolean value = checkLevelWonSubStep();
        // Any level with a boss value never counts as won here.
        if(LEVEL_DATA[currentLevel][3] != -1){
            value = false;
        }
        return value;
    }
    
    public void levelCompleted(boolean won){
        if(won){
            CarRaceCanvas.getInstance().setGameState(Constant.GAME_CHALLENGE_WON);
        }
        else{
            CarRaceCanvas.getInstance().setGameState(Constant.GAME_CHALLENGE_LOST);
        }
    }
    public boolean isLevelCompleted(){
        return levelCompleted;
    }
    
    public void updateLevel(){
            // Unlocks the following challenge only if one exists. updateChallange then raises the
            // count only when this level was the newest unlocked one.
            if (currentLevel + 1 < GallaryScreen.MAX_CHALLANGES) {
                CarRaceCanvas.getInstance().getChallengesMenu().updateChallange(currentLevel + 1);
            }
    }
    public boolean isNextLevelThere(){
        return currentLevel + 1 < GallaryScreen.MAX_CHALLANGES;
    }

    public void nextLevel() {
        if(currentLevel + 1 < GallaryScreen.MAX_CHALLANGES){
            // On the last challenge the index stays where it is.
            currentLevel = currentLevel + 1;
        }
    }

    public String getLevelText() {
        // Text is loaded from "langfile" at the level's index and cached until the level changes.
        if(lastTextLevelId != currentLevel) {

            LoadText textLoder = new LoadText();
            levelText = textLoder.loadText("langfile", currentLevel, 0);
            lastTextLevelId = currentLevel;
        }

        return levelText;
    }
}
