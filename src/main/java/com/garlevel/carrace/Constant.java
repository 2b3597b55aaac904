/*
 * Holds the game's shared settings: key and screen-state codes, menu and message text, image
 * descriptors, lane geometry, object types, and the car and HUD positions, almost all laid out for
 * a 360×640 master screen. Most positions are mutable statics that port() rescales in place once
 * WIDTH and HEIGHT hold the real screen size. It derives percentage scale factors, adjusts the
 * velocity limits for screen density, rescales point arrays, lanes and HUD coordinates, builds the
 * two divider lanes and then calls BoatCar.port(). Code that reads these positions must run after
 * port(), and port() must run only once, because each call scales values that are already scaled.
 */
package com.garlevel.carrace;

import android.content.Context;
import android.util.DisplayMetrics;

import com.garlevel.carrace.boatai.BoatCar;
import com.garlevel.gtantra.GFont;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.Resources;
import com.garlevel.util.Util;

public final class Constant {

    /**
     * Key codes for the four directions, fire and the two soft keys; LSK_VALUE and RSK_VALUE (0
     * and 1) are kept apart from the soft-key codes KEY_LSK and KEY_RSK (6 and 7).
     */
    public static final int RIGHT = 3;
    public static final int LEFT = 2;
    public static final int UP = 4;
    public static final int DOWN = 5;
    public static final int FIRE = 1;
    public static final int LSK_VALUE = 0;
    public static final int RSK_VALUE = 1;
    public static final int KEY_LSK = 6;
    public static final int KEY_RSK = 7;

    /**
     * Screen-state codes, all distinct: the splash screen uses 16, outside the 2–15 run of the
     * other game states, and the two logo states take 0 and 1.
     */
    public static final int GAME_SPLASH_SCREEN = 16;
    public static final int GAME_MENU = 2;
    public static final int GAME_PLAY = 3;
    public static final int GAME_HELP = 4;
    public static final int GAME_CREDIT = 5;
    public static final int GAME_COLLISION = 6;
    public static final int GAME_OVER = 7;
    public static final int GAME_CHALLENGE_LOST = 8;
    public static final int GAME_CHALLENGE_WON = 9;
    public static final int GAME_CHALLENGES_SCREEN = 10;
    public static final int GAME_CHALLENGE = 11;
    public static final int GAME_INGAME_MENU = 12;
    public static final int GAME_INGAME_MENU_LEVEL = 13;
    public static final int GAME_LOADING_MENU = 14;
    public static final int GAME_LOADING_INGAME = 15;
    public static final int GAME_HIGH_SCORE = 17;
    public static final int GAME_MORE_GAME = 18;
    public static final int SCREEN_LOGO_LOAD = 0;
    public static final int SCREEN_LOGO = 1;
    public static final int LOADING_WAIT_TIME = 2000;

    public static final String LEVEL_WON_TEXT = "Congratulation! Level Completed.";
    public static final String LEVEL_LOST_TEXT = "You lost the challenge.";
    /**
     * Durations are written as seconds times 1000, so the speed-up interval and the NOS and coin
     * holds are 5000 and the post-blast police hold is 10000.
     */
    public static final int TIME_GAME_SPEED_INCREASE = 5 * 1000;
    public static final int TIME_POLICE_HOLD_AFTER_BLAST = 10 * 1000;
    public static final int TIME_NOS_HOLD = 5 * 1000;
    public static final int TIME_COIN_HOLD = 5 * 1000;
    /**
     * Bounds of the game speed, from 2 up to 7.
     */
    public static final int SPEED_GAME_MIN = 2;
    public static final int SPEED_GAME_MAX = 7;

    /**
     * Both fonts start as null, and nothing in this class assigns them.
     */
    public static GFont GFONT = null;
    public static GFont GFONT_SOFTKEY = null;

    public static final String CREDIT_STR = "MAFIA DRIVER \n "
            + "Version 2.2 ~ 2012 \n"
            + "Example Studio Ltd.\n www.studio.example info@studio.example \n\n "
            + "PROGRAMMER \n John Doe \n Jane Roe \n\n "
            + "ART DIRECTOR \n A.Smith \n \n "
            + "QUALITY ASSUR.\n Sam Taylor \n\n "
            + "C.T.O \n Chris Brown";

    /**
     * The doubled backslash in the source puts a single backslash between Fire and Center in the
     * displayed text.
     */
    public static final String HELP_STR = "1. Press Left side of screen or Press Left key to move car left. \n\n "
            + "2.  Press Right side of screen or Press Right key to move car right. \n\n "
            + "3.  Press NOS icon or Press Fire\\Center key to apply NOS.";

    /**
     * Help page indexes 0–3, one for each of the four IMG_HELP_* images declared below.
     */
    public static final int HELP_MOTION = 0;
    public static final int HELP_TOUCH = 1;
    public static final int HELP_NOS = 2;
    public static final int HELP_SLOWDOWN = 3;

    /**
     * Indexes into the rows of MENU_STR; rows holding two strings are toggles, such as sound
     * on/off and motion/touch control.
     */
    public static final int MENU_PLAY = 0;
    public static final int MENU_CHALLENGES = 1;
    public static final int MENU_SOUND = 2;
    public static final int MENU_CONTROL = 3;
    public static final int MENU_CREDIT = 4;
    public static final int MENU_HELP = 5;
    public static final int MENU_MOREGAME = 6;
    public static final int MENU_HIGHSCORE = 7;

    /**
     * Indexes into the rows of INGAME_MENU_STR.
     */
    public static final int INGAME_MENU_RESUME = 0;
    public static final int INGAME_MENU_SOUND = 1;
    public static final int INGAME_MENU_CONTROL = 2;
    public static final int INGAME_MENU_MAIN_MENU = 3;

    public static final int MENU_DISPLAY_SPEED = 50;

    /**
     * Object type ids; together with NOS (5), money (11), silver cars (14) and red cars (15),
     * declared further down, they cover every value from 1 to 15 exactly once.
     */
    public static final int CONST_OBJECT_TYPE_BIKE = 1;
    public static final int CONST_OBJECT_TYPE_CARS_BLUE = 2;
    public static final int CONST_OBJECT_TYPE_CARS_YELLOW = 3;
    public static final int CONST_OBJECT_TYPE_HOUSE = 4;
    public static final int CONST_OBJECT_TYPE_TREES_CO = 6;
    public static final int CONST_OBJECT_TYPE_BRIDGE = 7;
    public static final int CONST_OBJECT_TYPE_APARTMENTS = 8;
    public static final int CONST_OBJECT_TYPE_BUILDING = 9;
    public static final int CONST_OBJECT_TYPE_COIN = 10;

    public static final int CONST_OBJECT_TYPE_TREES = 13;
    public static final int CONST_OBJECT_TYPE_BOSS = 12;

    /**
     * Reference screen size that every unscaled coordinate in this class assumes; port() measures
     * the real screen against it.
     */
    public static final int MASTER_VERSION_WIDTH = 360;
    public static final int MASTER_VERSION_HEIGHT = 640;

    public static final int FLOAT_POINT_CONSTANT = 14;

    /**
     * Real screen size, 0 until set; port() needs both, since with WIDTH at 0 the x scale comes
     * out as -100.
     */
    public static int HEIGHT = 0;
    public static int WIDTH = 0;

    /**
     * Percentage by which the real screen differs from the master size, set by port(); for
     * example, a width of 480 gives (480-360)*100/360 = 33 after integer division.
     */
    public static int xScale = 0;
    public static int yScale = 0;

    /**
     * Ten x positions in master coordinates; the "+ 0" terms add nothing, and port() rescales the
     * array in place with xScale.
     */
    public static int[] XPOINT = new int[]{106 + 0, 98 + 0, 89 + 0, 79 + 0, 69 + 0, 56 + 0, 42 + 0, 28 + 0, 14 + 0,
            7 + 0};

    /**
     * Ten y positions running from just above the top edge (-17) to past the bottom; TOTAL_BLOCKS
     * stays 10 after port(), since rescaling in place cannot change an array's length.
     */
    public static int[] YPOINT = new int[]{-17, 38, 98, 165, 238, 321, 414, 513, 621, 675};
    public static final int TOTAL_BLOCKS = YPOINT.length;

    /**
     * Each descriptor pairs an asset file name with a resize mode; only the boss and the down
     * arrow use RESIZE_NONE.
     */
    public static ImageLoadInfo IMG_BG = new ImageLoadInfo("roadbg.png",
            Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_LOGO = new ImageLoadInfo("appon_logo.png",
            Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_SPLASH = new ImageLoadInfo("splash.jpg",
            Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_PAUSE = new ImageLoadInfo("pause.png", Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_BOSS = new ImageLoadInfo("boss.png", Resources.RESIZE_NONE);

    public static ImageLoadInfo IMG_LEVEL_LOCKED = new ImageLoadInfo("challenges_0.png",
            Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_LEVEL_UNLOCKED = new ImageLoadInfo("challenges_1.png",
            Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_LEVEL_SELECTED = new ImageLoadInfo("challenges_2.png",
            Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_CHALLENGE_ARROW = new ImageLoadInfo("arrow_01.png",
            Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_LEADY = new ImageLoadInfo("lady.png",
            Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_MONEY = new ImageLoadInfo("m_5.png",
            Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_SELECTED_DOT = new ImageLoadInfo("selecteddot.png",
            Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_UNSELECTED_DOT = new ImageLoadInfo("unselecteddot.png",
            Resources.RESIZE_BOTH);

    /**
     * The player's car is a UserCar object rather than an ImageLoadInfo.
     */
    public static UserCar IMG_CAR_USER = new UserCar();

    /**
     * Image arrays are sized to match their MAX_*_IMAGES counts, and their slots are null until
     * filled.
     */
    public static ImageLoadInfo[] IMG_LEFT_MOVING = new ImageLoadInfo[1];

    public static ImageLoadInfo[] IMG_TREES = new ImageLoadInfo[1];
    public static ImageLoadInfo[] IMG_TREES_CO = new ImageLoadInfo[1];
    public static final int MAX_TREE_CO_IMAGES = 1;

    public static ImageLoadInfo[] IMG_BIKES = new ImageLoadInfo[2];
    public static final int MAX_CAR_BIKE_IMAGES = 2;

    public static final int MAX_CAR_RED_IMAGES = 2;
    public static final int MAX_CAR_SELVER_IMAGES = 2;
    public static final int MAX_CAR_BLUE_IMAGES = 2;
    public static final int MAX_CAR_YELLOW_IMAGES = 2;
    public static ImageLoadInfo[] IMG_CARS_SELVER = new ImageLoadInfo[2];
    public static final int CONST_OBJECT_TYPE_CARS_SELVER = 14;

    public static final int CONST_OBJECT_TYPE_CARS_RED = 15;
    public static ImageLoadInfo[] IMG_CARS_RED = new ImageLoadInfo[2];
    public static ImageLoadInfo[] IMG_CARS_BLUE = new ImageLoadInfo[2];
    public static ImageLoadInfo[] IMG_CARS_YELLOW = new ImageLoadInfo[2];

    public static ImageLoadInfo[] IMG_NOS = new ImageLoadInfo[1];
    public static final int MAX_NOS_IMAGES = 1;
    public static final int CONST_OBJECT_TYPE_NOS = 5;

    /**
     * The coin and money counts have no image array in this class.
     */
    public static final int MAX_COIN_IMAGES = 1;
    public static final int MAX_MONNY_IMAGES = 1;
    public static final int CONST_OBJECT_TYPE_MONEY = 11;

    public static ImageLoadInfo IMG_NOS_BUTTON = new ImageLoadInfo("nos_button.png",
            Resources.RESIZE_BOTH);
    public static ImageLoadInfo IMG_SCORE_POST = new ImageLoadInfo("score_post.png",
            Resources.RESIZE_BOTH);
    public static ImageLoadInfo IMG_SPEEDOMETER = new ImageLoadInfo("speed_meter.png",
            Resources.RESIZE_BOTH);

    // help images
    public static ImageLoadInfo IMG_HELP_MOTION = new ImageLoadInfo(
            "help_motion.png", Resources.RESIZE_BOTH);
    public static ImageLoadInfo IMG_HELP_NOS = new ImageLoadInfo("help_nos.png",
            Resources.RESIZE_BOTH);
    public static ImageLoadInfo IMG_HELP_SLOWDOWN = new ImageLoadInfo(
            "help_slowdown.png", Resources.RESIZE_BOTH);
    public static ImageLoadInfo IMG_HELP_TOUCH = new ImageLoadInfo(
            "help_touch.png", Resources.RESIZE_BOTH);

    public static ImageLoadInfo IMG_ARROW = new ImageLoadInfo("down_arrow.png", Resources.RESIZE_NONE);

    /**
     * Lane coordinates are given in master pixels, with 641 one past the 640-pixel master height;
     * port() rescales each lane, except the two divider lanes, which it builds itself.
     */
    public static final BGLane LANE_BG_MIDDLE = new BGLane(
            2, 180, 0, 200, 641);

    public static final Lane LANE_TREE_LEFT = new Lane(
            0, 79, 0, 0, 350);

    public static final Lane LANE_TREE_LEFT_MOST = new Lane(
            0, 50, 0, 0, 300);

    public static final Lane LANE_TREE_RIGHT = new Lane(
            4, 273, 0, 390, 641);

    public static final Lane LANE_TREE_RIGHT_MOST = new Lane(
            4, 285, 0, 360, 377);

    public static final Lane LANE_CAR_RIGHT = new Lane(
            1, 219, 0, 272, 641);

    public static final Lane LANE_CAR_MIDDLE = new Lane(
            2, 180, 0, 185, 641);

    public static final Lane LANE_CAR_LEFT = new Lane(
            3, 138, 0, 84, 641);

    /**
     * Null until port() builds them from the scaled DIVIDER_POINTS.
     */
    public static Lane LANE_DIVIDER_LEFT;
    public static Lane LANE_DIVIDER_RIGHT;

    public static int WIDTH_SPEEDO_DIGIT = 53;
    public static int HEIGHT_SPEEDO_DIGIT = 14;

    /**
     * Top and bottom (x, y) endpoints of the left divider in master coordinates; port() scales
     * them and mirrors them to form the right divider.
     */
    public static int[][] DIVIDER_POINTS = new int[][]{
            {159, 0}, {131, 641}
    };

    /**
     * Pairs each object type id with two extra numbers; only the boss uses -1 as its first.
     */
    public static final ObjectType OBJECT_TYPE_TREES = new ObjectType(CONST_OBJECT_TYPE_TREES, 1, 2);
    public static final ObjectType OBJECT_TYPE_TREE_CO = new ObjectType(CONST_OBJECT_TYPE_TREES_CO, 1, 2);
    public static final ObjectType OBJECT_TYPE_CAR_BIKE = new ObjectType(CONST_OBJECT_TYPE_BIKE, 2, 1);
    public static final ObjectType OBJECT_TYPE_CAR_BLUE = new ObjectType(CONST_OBJECT_TYPE_CARS_BLUE, 2, 1);
    public static final ObjectType OBJECT_TYPE_CAR_SELVER = new ObjectType(CONST_OBJECT_TYPE_CARS_SELVER, 2, 1);
    public static final ObjectType OBJECT_TYPE_CAR_RED = new ObjectType(CONST_OBJECT_TYPE_CARS_RED, 2, 1);
    public static final ObjectType OBJECT_TYPE_CAR_YELLOW = new ObjectType(CONST_OBJECT_TYPE_CARS_YELLOW, 2, 1);
    public static final ObjectType OBJECT_TYPE_NOS = new ObjectType(CONST_OBJECT_TYPE_NOS, 1, 3);
    public static final ObjectType OBJECT_TYPE_COIN = new ObjectType(CONST_OBJECT_TYPE_COIN, 1, 3);
    public static final ObjectType OBJECT_TYPE_MONEY = new ObjectType(CONST_OBJECT_TYPE_MONEY, 1, 3);
    public static final ObjectType OBJECT_TYPE_BOSS = new ObjectType(CONST_OBJECT_TYPE_BOSS, -1, 3);

    /**
     * Event codes 0–6 for the red, blast, spark, NOS, NOS-effect, coin-effect and money-effect
     * cases.
     */
    public static final int CAR_RED_OCCURED = 0;
    public static final int CAR_BLAST_OCCURED = 1;
    public static final int CAR_SPARK_OCCURED = 2;
    public static final int CAR_NOS_OCCURED = 3;
    public static final int CAR_NOS_EFFECT_OCCURED = 4;
    public static final int CAR_COIN_EFFECT_OCCURED = 5;
    public static final int CAR_MONNY_EFFECT_OCCURED = 6;

    public static final int NOS_MAX_COUNT = 3;

    /**
     * port() scales CAR_MIN_X and CONSTANT_CAR_MAX_X with xScale; this class never assigns
     * CAR_MAX_X, so it stays 0 here.
     */
    public static int CAR_MIN_X = 68;
    public static int CAR_MAX_X;
    public static int CONSTANT_CAR_MAX_X = 292;
    public static int CAR_Y = 430;

    public static int CAR_SCRATCHES = 5;
    public static int CAR_MOTION_SPEED = 12;

    public static int NOS_BUTTON_XPOINT;
    public static int NOS_BUTTON_YPOINT;

    /**
     * Two x positions for each side; port() scales them with xScale only.
     */
    public static int[] LEFT_LANEX_BOAT_CAR = {
            118, 42
    };

    public static int[] RIGHT_LANEX_BOAT_CAR = {
            214, 316
    };

    // Game Menu
    public static int MENU_DISPALAY_POSITION = 140;
    public static int MAIN_MENU_START_Y = 290;
    public static int GAMEOVER_MENU_START_Y = 100;

    /**
     * Row order follows the MENU_* indexes; for toggle rows, the first string is the first state.
     */
    public static final String MENU_STR[][] = {{"Play"},
            {"Challenges"},
            {"Sound On", "Sound Off"},
            {"Control: Motion", "Control: Touch"},
            {"Credit"},
            {"Help"},
            {"Moregame"},
            {"HighScore"}
    };

    public static final String GAME_OVER_STR[][] = {{"GAME OVER "},
            {"Distance covered"},
            {" KM"},
            {"Best Score"},
            {"5000"}
    };

    /**
     * Row order follows the INGAME_MENU_* indexes; the level variant inserts "Challenges" at index
     * 3, so its Menu row sits at index 4, not INGAME_MENU_MAIN_MENU.
     */
    public static final String INGAME_MENU_STR[][] = {{"Resume"}, {"Sound: On", "Sound: Off"},
            {"Control: Motion", "Control: Touch"}, {"Menu"}};

    public static final String INGAME_MENU_STR_LEVEL[][] = {{"Resume"}, {"Sound: On", "Sound: Off"},
            {"Control: Motion", "Control: Touch"}, {"Challenges"}, {"Menu"}};

    public static final String CHALLENGES_MENU_STR[][] = {{"Menu"}};

    // Speedometer drawing

    public static int SPEEDOMETER_WIDTH = 100;
    public static int SPEEDOMETER_HEIGHT = 100;

    /**
     * Start angle and sweep of the speedometer arc; both are final, and port() leaves them
     * unscaled.
     */
    public static final int SPEEDOMETER_START_ANGLE_0_TO_70_KM = 135;
    public static final int SPEEDOMETER_ARC_ANGLE = 275;
    public static int SPEEDOMETER_ARC_XPOINT = 254 + 0;
    public static int SPEEDOMETER_ARC_YPOINT = 8 + 0;
    public static int NOSBAR_XPOINT = 279 + 0;
    public static int NOSBAR_YPOINT = 87 + 0;
    public static int WIDTH_NITRO = 48;
    public static int HEIGHT_NITRO = 8;

    /**
     * Starts at 254 + 27 = 281; port() recomputes it from the scaled arc x plus a scaled 27.
     */
    public static int XPOINT_NITRO = SPEEDOMETER_ARC_XPOINT + 27;

    /**
     * Velocity limits that port() rescales against a 240-pixel base width, then raises for medium
     * or high density screens.
     */
    public static int MIN_ADDITION_VELOCITY = 2;
    public static int MAX_ADDITION_VELOCITY = 25;

    /**
     * Raised to 0.8 by port() on high-density screens; every other density keeps 0.25.
     */
    public static float CAR_STATIC_DELAY_THRASHHOLD = 0.25f;

    /**
     * Requires WIDTH and HEIGHT to be set first, and mutates every scaled value in place, so a
     * second call would scale again.
     */
    public static void port() {


        xScale = ((Constant.WIDTH - Constant.MASTER_VERSION_WIDTH)
                * 100 / Constant.MASTER_VERSION_WIDTH);
        yScale = ((Constant.HEIGHT - Constant.MASTER_VERSION_HEIGHT)
                * 100 / Constant.MASTER_VERSION_HEIGHT);

        // Measured against a 240-pixel width rather than the 360 master; a width of 480 gives
        // (240*100)/240 = 100, and a width of 240 gives 0.
        int accelometerScale = ((Constant.WIDTH - 240)
                * 100) / 240;
        Constant.MIN_ADDITION_VELOCITY = Util.getScaleValue(
                Constant.MIN_ADDITION_VELOCITY, accelometerScale);
        Constant.MAX_ADDITION_VELOCITY = Util.getScaleValue(
                Constant.MAX_ADDITION_VELOCITY, accelometerScale);

        // The running CarRaceMidlet instance serves as the Context for the density lookups.
        Context context = CarRaceMidlet.getInstance();
        // The two checks compare against different densities, so at most one branch applies; any
        // other density gets only the scaled values.
        if (Util.getDensity(context) == DisplayMetrics.DENSITY_MEDIUM) {
            Constant.MIN_ADDITION_VELOCITY += 1;
            Constant.MAX_ADDITION_VELOCITY += 2;
        }

        if (Util.getDensity(context) == DisplayMetrics.DENSITY_HIGH) {
            Constant.MIN_ADDITION_VELOCITY += 2;
            Constant.MAX_ADDITION_VELOCITY += 10;
            Constant.CAR_STATIC_DELAY_THRASHHOLD = 0.8f;

        }

        // Point arrays are scaled in place, each axis with its own factor.
        Util.portArray(XPOINT, xScale);
        Util.portArray(YPOINT, yScale);

        LANE_BG_MIDDLE.port(xScale, yScale);
        LANE_CAR_LEFT.port(xScale, yScale);
        LANE_CAR_MIDDLE.port(xScale, yScale);
        LANE_CAR_RIGHT.port(xScale, yScale);
        LANE_TREE_LEFT.port(xScale, yScale);
        LANE_TREE_LEFT_MOST.port(xScale, yScale);
        LANE_TREE_RIGHT.port(xScale, yScale);
        LANE_TREE_RIGHT_MOST.port(xScale, yScale);


        // The only image this method loads; the other descriptors are only declared here.
        IMG_LEVEL_UNLOCKED.loadImage();

        // The divider endpoints must be scaled before the two divider lanes are built from them on
        // the next lines.
        Constant.DIVIDER_POINTS[0][0] = Util.getScaleValue(Constant.DIVIDER_POINTS[0][0], xScale);
        Constant.DIVIDER_POINTS[0][1] = Util.getScaleValue(Constant.DIVIDER_POINTS[0][1], yScale);
        Constant.DIVIDER_POINTS[1][0] = Util.getScaleValue(Constant.DIVIDER_POINTS[1][0], xScale);
        Constant.DIVIDER_POINTS[1][1] = Util.getScaleValue(Constant.DIVIDER_POINTS[1][1], yScale);
        LANE_DIVIDER_LEFT = new Lane(3, DIVIDER_POINTS[0][0], DIVIDER_POINTS[0][1], DIVIDER_POINTS[1][0], DIVIDER_POINTS[1][1]);
        // Mirrors the left divider about the screen width: each x becomes WIDTH minus the left x,
        // and the y values are unchanged.
        LANE_DIVIDER_RIGHT = new Lane(1, WIDTH - DIVIDER_POINTS[0][0], DIVIDER_POINTS[0][1], WIDTH - DIVIDER_POINTS[1][0], DIVIDER_POINTS[1][1]);

        Constant.LEFT_LANEX_BOAT_CAR[0] = Util.getScaleValue(Constant.LEFT_LANEX_BOAT_CAR[0], xScale);
        Constant.LEFT_LANEX_BOAT_CAR[1] = Util.getScaleValue(Constant.LEFT_LANEX_BOAT_CAR[1], xScale);

        Constant.RIGHT_LANEX_BOAT_CAR[0] = Util.getScaleValue(Constant.RIGHT_LANEX_BOAT_CAR[0], xScale);
        Constant.RIGHT_LANEX_BOAT_CAR[1] = Util.getScaleValue(Constant.RIGHT_LANEX_BOAT_CAR[1], xScale);

        Constant.CAR_MIN_X = Util.getScaleValue(Constant.CAR_MIN_X, xScale);
        Constant.CONSTANT_CAR_MAX_X = Util.getScaleValue(Constant.CONSTANT_CAR_MAX_X, xScale);


        // Vertical positions use yScale, while horizontal positions and sizes use xScale.
        Constant.CAR_Y = (Util.getScaleValue(Constant.CAR_Y, yScale));


        Constant.MAIN_MENU_START_Y = Util.getScaleValue(Constant.MAIN_MENU_START_Y, yScale);

        Constant.GAMEOVER_MENU_START_Y = Util.getScaleValue(Constant.GAMEOVER_MENU_START_Y, yScale);

        Constant.MENU_DISPALAY_POSITION = Util.getScaleValue(Constant.MENU_DISPALAY_POSITION, yScale);

        Constant.SPEEDOMETER_WIDTH = Util.getScaleValue(Constant.SPEEDOMETER_WIDTH, xScale);
        Constant.SPEEDOMETER_HEIGHT = Util.getScaleValue(Constant.SPEEDOMETER_HEIGHT, yScale);

        Constant.SPEEDOMETER_ARC_XPOINT = Util.getScaleValue(Constant.SPEEDOMETER_ARC_XPOINT, xScale);
        Constant.SPEEDOMETER_ARC_YPOINT = Util.getScaleValue(Constant.SPEEDOMETER_ARC_YPOINT, yScale);
        Constant.NOSBAR_XPOINT = Util.getScaleValue(Constant.NOSBAR_XPOINT, xScale);
        Constant.NOSBAR_YPOINT = Util.getScaleValue(Constant.NOSBAR_YPOINT, yScale);


        Constant.WIDTH_SPEEDO_DIGIT = Util.getScaleValue(Constant.WIDTH_SPEEDO_DIGIT, xScale);
        Constant.HEIGHT_SPEEDO_DIGIT = Util.getScaleValue(Constant.HEIGHT_SPEEDO_DIGIT, xScale);

        // Scaled with xScale, so the car's sideways step grows with screen width.
        Constant.CAR_MOTION_SPEED = Util.getScaleValue(Constant.CAR_MOTION_SPEED, xScale);

        Constant.WIDTH_NITRO = Util.getScaleValue(Constant.WIDTH_NITRO, xScale);
        Constant.HEIGHT_NITRO = Util.getScaleValue(Constant.HEIGHT_NITRO, yScale);

        // Recomputed from the already scaled arc x plus a separately scaled offset of 27.
        Constant.XPOINT_NITRO = Constant.SPEEDOMETER_ARC_XPOINT
                + Util.getScaleValue(27, xScale);


        // Called last, after all of this class's values have been scaled.
        BoatCar.port();

    }
}
