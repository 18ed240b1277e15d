/*
 * Runs the game's main canvas. A loop in run() reads the two touch pointers and turns them into
 * key bits in the shared KEY_BUFFER. It advances the game once per painted frame and serves one
 * queued sound request, while paint() draws the current state and the touch overlay. Every state
 * change goes through set_state(), which switches between the logo and first-launch screens, the
 * menu, a timed loading screen and the game. The class also holds static helpers the rest of the
 * game calls: packed PNG loading with palette swaps, bitmap text with wrapping, paging and letter
 * reveal, frame and gradient drawing, fixed-point trigonometry, random numbers, and saving
 * settings and slots as byte records. The constructor must run first, because initialize() fills
 * the image pack, fonts and settings these helpers read, and the art tables load later from
 * snd_process() while the logo shows.
 */
package com.talritia.robinhood3.google;

import android.graphics.Canvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Implements the constant interfaces so their names can be used unqualified. One instance is kept
 * in the static canvas field and is also the target passed to GameThread.requestRepaint().
 */
public class MainCanvas implements Constants , Art , CSV_ArtVarious, CSV_ArtEntities , CSV_DesignVarious , CSV_DesignEntities
{
	/**
	 * Owner set by the constructor; vibrate() forwards to it.
	 */
	static public MainMIDlet midlet;
	
	/**
	 * The single live instance, set in the constructor and by initialize(). Static helpers such as
	 * key_check_and_clear() reach the touch pointers through it.
	 */
	static public MainCanvas canvas;	
	
	/**
	 * Logo image for the current screen. paint_others() loads it lazily, load_back_image()
	 * replaces it with the blood logo, and it is dropped when the logo ends.
	 */
	private Image bg_image;
	
	public static final boolean ANYKEY_RESUME = false;
	public static final int ARROW_ANIMATION_OPTS = 0;
	public static final int ARROW_ANIMATION_OPTS_MIRR = 1;
	public static final int ARROW_ANIMATION_SHOP_BUY = 2;
	public static final int ARROW_ANIMATION_SHOP_SELL = 3;
	/**
	 * Resource that load_art_vars() reads as one stream of art tables in fixed order.
	 */
	private static final String ART_FILE = "/av";
	public static final boolean ASSIGNABLE_IN_PLATFORMS = false;
	public static final int BOTTOM_BAR_HEIGHT = 19;
	private static final int B_DOWN = 7;
	private static final int B_LEFT = 4;
	private static final int B_RIGHT = 5;
	private static final int B_UP = 6;
	private static final int CHEAT_STATE_1_WAIT_FOR_KEY4 = 0;
	private static final int CHEAT_STATE_2_WAIT_FOR_KEY3 = 1;
	private static final int CHEAT_STATE_3_WAIT_FOR_KEY3 = 2;
	private static final int CHEAT_STATE_4_WAIT_FOR_KEY3 = 3;
	private static final int CHEAT_STATE_5_WAIT_FOR_KEY2 = 4;
	private static final int COMMON_FRAME_PRIM_BORDERS_CANT = 3;
	private static final int COMMON_FRAME_PRIM_BORDERS_CANT_DOUBLE = 6;
	private static final int COMMON_FRAME_PRIM_LIGHT_LINE_SPACE = 2;
	/**
	 * Indices into current_game_data. The slot entry plus one is the record id the game is saved
	 * under.
	 */
	public static final int CURRENT_GAME_DATA_CANT = 5;
	public static final int CURRENT_GAME_DATA_DIFFICULTY = 1;
	public static final int CURRENT_GAME_DATA_LEVEL_CURRENT = 2;
	public static final int CURRENT_GAME_DATA_LEVEL_CURRENT_DOOR = 3;
	public static final int CURRENT_GAME_DATA_LEVEL_MAX = 4;
	public static final int CURRENT_GAME_DATA_SLOT = 0;
	public static final int CURRENT_SHOPS_ALWAYS = -1;
	/**
	 * current_shops_data has CURRENT_SHOPS_MAX_CANT rows of CURRENT_SHOPS_SPECIFIC_ITEM_CANT
	 * bytes, indexed by the ITEM constants 0 to 3. Save records store exactly that many bytes.
	 */
	public static final int CURRENT_SHOPS_MAX_CANT = 4;
	public static final int CURRENT_SHOPS_NOT_ASSIGNED_YET = -2;
	public static final int CURRENT_SHOPS_SPECIFIC_ITEM_ARMORS = 1;
	public static final int CURRENT_SHOPS_SPECIFIC_ITEM_CANT = 4;
	public static final int CURRENT_SHOPS_SPECIFIC_ITEM_EXTRAHEART = 3;
	public static final int CURRENT_SHOPS_SPECIFIC_ITEM_POTION = 0;
	public static final int CURRENT_SHOPS_SPECIFIC_ITEM_SMALLHEART = 2;
	private static final int C_LD = 2;
	private static final int C_LU = 0;
	private static final int C_RD = 3;
	private static final int C_RU = 1;
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_AIMMING = false;
	public static final boolean DEBUG_BEHAVIOUR = false;
	public static final boolean DEBUG_CAMERA = false;
	public static final boolean DEBUG_CHEATS = false;
	public static final boolean DEBUG_COLLISIONS = false;
	public static final boolean DEBUG_DIALOG = false;
	public static final boolean DEBUG_ENEMIES_INVULNERABLES = false;
	public static final boolean DEBUG_ENEMIES_MELEE_NINJA = false;
	public static final boolean DEBUG_ENEMIES_MELEE_NINJA_ARRAY = false;
	public static final boolean DEBUG_ENEMIES_WITH_LOT_OF_LIVE = false;
	public static final boolean DEBUG_EXCEPTIONS = false;
	public static final boolean DEBUG_EXCEPT_SCREEN = false;
	public static final boolean DEBUG_FRAMERATE = false;
	public static final boolean DEBUG_FRAMEWORK = false;
	public static final boolean DEBUG_INVENTORY = false;
	public static final boolean DEBUG_ITEMS = false;
	public static final boolean DEBUG_LOADING_ARRAYS = false;
	public static final boolean DEBUG_MAP = false;
	public static final boolean DEBUG_MAP_AREAS = false;
	public static final boolean DEBUG_MAP_GRID_FILLS = false;
	public static final boolean DEBUG_MAP_GRID_LINES = false;
	public static final boolean DEBUG_MEMORY = false;
	public static final boolean DEBUG_MEMORY_LOW = false;
	public static final boolean DEBUG_MENU = false;
	public static final boolean DEBUG_ON_SCREEN = false;
	public static final boolean DEBUG_PLAYER_GOD_MODE = false;
	public static final boolean DEBUG_PLAYER_HEALTH_MAX = false;
	public static final boolean DEBUG_RECORDSET = false;
	public static final boolean DEBUG_RECORDSET_MAP_ITEMS = false;
	public static final boolean DEBUG_SCRIPT = false;
	public static final boolean DEBUG_STATE_CURRENT = false;
	public static final boolean DEBUG_STRING = false;
	public static final boolean DEBUG_TESTS = false;
	public static final boolean DEBUG_TIME_TAKEN_GAME_PROCESS = false;
	public static final boolean DEBUG_TO_STRING = false;
	public static final boolean DEBUG_WORLD_PARTICLES = false;
	/**
	 * Milliseconds between revealed letters; delay_btw_letters starts at the slow value.
	 */
	public static final int DELAY_BTW_LETTERS_FAST = 25;
	public static final int DELAY_BTW_LETTERS_SLOW = 50;
	/**
	 * Logo display times in milliseconds. The blood cheat switches delay_logo to the shorter
	 * DELAY_LOGO_BLOOD and restarts the timer.
	 */
	public static final int DELAY_LOGO_BLOOD = 2000;
	public static final int DELAY_LOGO_DEFAULT = 3500;
	public static final boolean DETECT_REAL_MEMORY = false;
	/**
	 * EASY and FIRST share -1, so the difficulties run -1, 0, 1.
	 */
	public static final byte DIFFICULTY_EASY = -1;
	public static final byte DIFFICULTY_FIRST = -1;
	public static final byte DIFFICULTY_HARD = 1;
	public static final byte DIFFICULTY_NORMAL = 0;
	public static final boolean DRAW_BANNERS = true;
	public static final boolean DRAW_CROSSHAIR = true;
	public static final boolean DRAW_DECORATIONS = true;
	public static final boolean DRAW_DOORS_HOLES = true;
	public static final boolean DRAW_EFFECTS = true;
	public static final boolean DRAW_ENTITIES = true;
	public static final boolean DRAW_GUI = true;
	public static final boolean DRAW_ITEMS = true;
	public static final boolean DRAW_MAP_BACK_FLOOR = true;
	public static final boolean DRAW_MAP_BACK_WALLS = true;
	public static final boolean DRAW_MAP_MEGATILE = true;
	public static final boolean DRAW_MAP_WATER = true;
	public static final boolean DRAW_PARTICLES = true;
	public static final boolean DRAW_SHADOWS = true;
	public static final boolean DRAW_SHOTS = true;
	public static final boolean DRAW_WORLD_PARTICLES = true;
	public static final boolean DRAW_ZBUFFER_OBJECTS = true;
	public static final byte GAME_LEVEL_1 = 0;
	public static final byte GAME_LEVEL_10 = 9;
	public static final byte GAME_LEVEL_11 = 10;
	public static final byte GAME_LEVEL_12 = 11;
	public static final byte GAME_LEVEL_13 = 12;
	public static final byte GAME_LEVEL_14 = 13;
	public static final byte GAME_LEVEL_15 = 14;
	public static final byte GAME_LEVEL_16 = 15;
	public static final byte GAME_LEVEL_17 = 16;
	public static final byte GAME_LEVEL_18 = 17;
	public static final byte GAME_LEVEL_19 = 18;
	public static final byte GAME_LEVEL_2 = 1;
	public static final byte GAME_LEVEL_3 = 2;
	public static final byte GAME_LEVEL_4 = 3;
	public static final byte GAME_LEVEL_5 = 4;
	public static final byte GAME_LEVEL_6 = 5;
	public static final byte GAME_LEVEL_7 = 6;
	public static final byte GAME_LEVEL_8 = 7;
	public static final byte GAME_LEVEL_9 = 8;
	/**
	 * Indices into the nine-byte game_main_data settings array, saved as record RECORD_ID_CONFIG.
	 * The three slot-availability flags sit at 4 to 6.
	 */
	public static final int GAME_MAIN_DATA_ATK_SYS_ADV = 0;
	public static final int GAME_MAIN_DATA_CANT = 9;
	public static final int GAME_MAIN_DATA_DEFAULT_ATK_SYS_ADV = 0;
	public static final int GAME_MAIN_DATA_DEFAULT_SOUND = 1;
	public static final int GAME_MAIN_DATA_DEFAULT_VIBRATION = 1;
	public static final int GAME_MAIN_DATA_FIRST_LAUNCH = 7;
	public static final int GAME_MAIN_DATA_LANGUAGE = 3;
	public static final int GAME_MAIN_DATA_SLOT_AVBL_1 = 4;
	public static final int GAME_MAIN_DATA_SLOT_AVBL_2 = 5;
	public static final int GAME_MAIN_DATA_SLOT_AVBL_3 = 6;
	public static final int GAME_MAIN_DATA_SLOT_AVBL_CANT = 3;
	public static final int GAME_MAIN_DATA_SLOT_AVBL_FIRST = 4;
	public static final int GAME_MAIN_DATA_SLOT_AVBL_LAST = 6;
	public static final int GAME_MAIN_DATA_SOUND = 1;
	public static final int GAME_MAIN_DATA_VIBRATION = 2;
	public static final int GAME_MAIN_DATA_WON = 8;
	public static final int ICON_BACK = 4;
	public static final int ICON_BBL = 6;
	public static final int ICON_BBR = 7;
	public static final int ICON_CANCEL = 2;
	public static final int ICON_FAST = 1;
	public static final int ICON_HEIGHT = 15;
	public static final int ICON_NONE = -1;
	public static final int ICON_OK = 5;
	public static final int ICON_PAUSE = 3;
	public static final int ICON_PLAY = 0;
	public static final int ICON_WIDTH = 18;
	public static final int LANG_COUNT = 6;
	public static final boolean LESS_SOUNDS = false;
	public static final int LOAD_BACK_COLOR = 0;
	public static final boolean NO_FAST_SOUNDS = false;
	public static final boolean NO_INGAME_SOUNDS = false;
	public static final int ORIENTATION_CLOCKWISE = 1;
	public static final int ORIENTATION_COUNTERCLOCKWISE = 2;
	public static final int ORIENTATION_PORTRAIT = 0;
	/**
	 * Multiplier and increment of the linear congruential step in rand().
	 */
	private static final int QUICK_A = 1664525;
	private static final int QUICK_B = 1013904223;
	/**
	 * Base name of the record stores. recordset_save() appends the record id, so the settings and
	 * each slot live in separate stores.
	 */
	private static final String RECORDSET_FILE = "gamerec";
	/**
	 * Record 0 holds the settings and records 1 to 3 hold the slots, computed as the slot byte
	 * plus one.
	 */
	public static final int RECORD_ID_CONFIG = 0;
	public static final int RECORD_ID_GAME_SLOT1 = 1;
	public static final int RECORD_ID_GAME_SLOT2 = 2;
	public static final int RECORD_ID_GAME_SLOT3 = 3;
	public static final int SIZE_BYTE = 1;
	public static final int SIZE_INT = 4;
	public static final int SIZE_SHORT = 2;
	public static final byte SLOT_1 = 0;
	public static final byte SLOT_2 = 1;
	public static final byte SLOT_3 = 2;
	public static final byte SLOT_CANT = 3;
	public static final boolean SOME_TEST = false;
	public static final boolean SOUND_SINGLE = false;
	public static final int SPRITE_MENU_PAL_BASIC = 0;
	public static final int SPRITE_MENU_PAL_CANT = 3;
	public static final int SPRITE_MENU_PAL_GREEN = 2;
	public static final int SPRITE_MENU_PAL_RED = 1;
	/**
	 * The values 16, 32, 64 and 128 are separate bits. Values 17 to 20 only request a game start,
	 * and set_state() turns them into STATE_INGAME. Values 65 and 66 carry the STATE_OTHERS bit,
	 * so paint() routes them to paint_others().
	 */
	private static final int STATE_INGAME = 16;
	public static final int STATE_INGAME_CONTINUE = 20;
	public static final int STATE_INGAME_NEW_EASY = 17;
	public static final int STATE_INGAME_NEW_HARD = 19;
	public static final int STATE_INGAME_NEW_NORMAL = 18;
	public static final int STATE_MENU = 32;
	public static final int STATE_OTHERS = 64;
	public static final int STATE_TRANSITION = 128;
	public static final int SUBSTATE_FIRST_LOAD_LANG = 66;
	public static final int SUBSTATE_FIRST_LOAD_SND = 65;
	/**
	 * Equal to STATE_OTHERS, so the logo screen and the plain others state are one value.
	 * set_state() plays the logo sound for it, and snd_process() runs the one-time preload while
	 * it is current.
	 */
	public static final int SUBSTATE_GFLOGO = 64;
	public static final boolean SUPPORT_ALPHA_BLEND = false;
	public static final boolean SUPPORT_FADES = true;
	public static final boolean SUPPORT_FONTS_WITH_PALETTES = true;
	public static final boolean SUPPORT_MAIN_MENU_WITH_TRANSITIONS = true;
	public static final boolean SUPPORT_MENUS_WITH_SPRITES = true;
	public static final boolean SUPPORT_MINIMAP = true;
	public static final boolean SUPPORT_NPCS_ANIMATED = true;
	public static final boolean TOOLOW_REAL_MEMORY = false;
	public static final int VIBRATE_TIME_DIE = 500;
	public static final int VIBRATE_TIME_EXPLOSION = 500;
	public static final int VIBRATE_TIME_SPECIAL_HIT = 500;
	public static final int VIBRATE_TIME_SULTAN = 500;
	public static final int VIBRATE_TIME_WRONG = 500;
	/**
	 * Sound indices into soundsBank. snd_load() maps each one to a file name, and snd_NUM_SOUNDS
	 * sets the bank size.
	 */
	public static final int snd_BOSS_INCOMING = 8;
	public static final int snd_EXPLOSION = 2;
	public static final int snd_ITEM_PICKUP = 3;
	public static final int snd_LOGO = 5;
	public static final int snd_MAIN_SONG = 6;
	public static final int snd_MELEE_ATK = 7;
	public static final int snd_NUM_SOUNDS = 13;
	public static final int snd_OPEN = 0;
	public static final int snd_QUEST_ASSIGNED = 9;
	public static final int snd_RANGED_ATK = 10;
	public static final int snd_SINGLE = 0;
	public static final int snd_START_SOUND = 0;
	public static final int snd_TRAP_ACTIVATED = 11;
	public static final int snd_WRONG = 4;
	public static final int snd_YOU_LOSE = 12;
	public static final int snd_YOU_WIN = 1;

	/**
	 * One bit per key in KEY_BUFFER, and several may be set at once. A touch direction sets both a
	 * number bit and an arrow bit.
	 */
	public static final int KEY_UP    = 1 << 1;
	public static final int KEY_DN    = 1 << 2;
	public static final int KEY_LT    = 1 << 4;
	public static final int KEY_RT    = 1 << 3;

	public static final int KEY_FIRE  = 1 << 5;
	public static final int KEY_CMD_LEFT    = 1 << 6;
	public static final int KEY_CMD_RIGHT   = 1 << 7;

	public static final int KEY_NUM0  = 1 << 8;
	public static final int KEY_NUM1  = 1 << 9;
	public static final int KEY_NUM2  = 1 << 10;
	public static final int KEY_NUM3  = 1 << 11;
	public static final int KEY_NUM4  = 1 << 12;
	public static final int KEY_NUM5  = 1 << 13;
	public static final int KEY_NUM6  = 1 << 14;
	public static final int KEY_NUM7  = 1 << 15;
	public static final int KEY_NUM8  = 1 << 16;
	public static final int KEY_NUM9  = 1 << 17;	
	
	/**
	 * Arrow bits run from KEY_UP at bit 1 to KEY_LT at bit 4, with KEY_RT at bit 3.
	 */
	public static final int KEY_ARROW_FIRST = KEY_UP;
	public static final int KEY_ARROW_LAST = KEY_LT;
	
	/**
	 * key_clear() and key_check_and_clear() AND the buffer with KEY_MASK XOR the given bits.
	 */
	public static final int KEY_MASK  = 0x1ffff;
	
	
	int animation;
	
   /**General Buffer*/
   public static int KEY_BUFFER =0;
   
	public static final boolean SUPPORTS_INFINITE_MEMORY = false;
	public static final boolean DEBUG_MEMORY_PLATFORMS = false;
	public static final boolean DEBUG_SOUND = false;
	public static final boolean DEBUG_CHEAT_AT_START_NO_CLIP = false;
	public static final boolean DEBUG_CHEAT_AT_START_QUAD_DAMAGE = false;
	public static final boolean DEBUG_CHEAT_AT_START_INVULNERABLE = false;
	public static final boolean DEBUG_CHEAT_AT_START_HASTE = false;
	public static final boolean DEBUG_CURRENT_KEY_PRESSED = false;
	
	
	public static final boolean SUPPORT_BACK_DECORATIONS = true;
	public static final boolean SUPPORT_MULTIPLE_LANGUAGES = true;
	public static final boolean DRAW_TRAPS = true;
	public static final boolean SUPPORT_SONG_ON_MENU = true;
	public static final boolean SUPPORT_EFFECTS = true;
		
	public static final boolean SUPPORT_MEGATILES =	true;
	public static final boolean SUPPORT_PALETTES = true;
	public static final boolean SUPPORT_MINIMAP_DETAILS = true;
	public static final boolean SUPPORT_WATER_WITH_SPRITES = true;
	public static final boolean SUPPORT_SMALL_NUMBERS = true;

	/**
	 * Turned on at run time by the cheat sequence on the logo screen. It selects the blood logo
	 * and the other dither color in draw_dark_back().
	 */
	public static boolean ALLOW_BLOOD_FXS = false;
	
	public static final boolean DRAW_INWORLD_GUI= true;
	public static final boolean SUPPORT_ADV_COLLISION = true; /** Advanced collision checks*/
	public static final boolean USE_ANIMATIONS_WITH_PRIMITIVES = false;
		
	/**
	 * Follows USE_ANIMATIONS_WITH_PRIMITIVES, like the other SUPPORT flags derived from it below,
	 * so all of them are true while it is false.
	 */
	public static final boolean SUPPORT_SALGEN_WITH_TROOPS = !USE_ANIMATIONS_WITH_PRIMITIVES;
		
	public static final boolean SUPPORT_TITLE_NAME = true;
	
	
	public static final boolean SUPPORT_DITHERING =	!USE_ANIMATIONS_WITH_PRIMITIVES;

	public static final boolean SUPPORT_DARK_BACK = !USE_ANIMATIONS_WITH_PRIMITIVES;

	public static final boolean SUPPORT_GUI_ADVANCED =true;

	public static final boolean SUPPORT_DIALOGS_WITH_GRAPHICS = !USE_ANIMATIONS_WITH_PRIMITIVES;

	public static final boolean SUPPORT_GRADIENTS = !USE_ANIMATIONS_WITH_PRIMITIVES;
	public static final boolean SUPPORT_BOSS_SULTAN = true;

	
	public static final boolean DEBUG_LANG =false;
	
	public static final boolean DEBUG_ERRORS = false;
													
	public static final boolean SUPPORT_ALL_CHARACTERS_AT_THE_END = true;
			
	
	public static final boolean DEBUG_CHARACTERS_HEALTH = false;
	
	public static final boolean DEBUG_LOADING_ENT_SPRITES = false;
	public static final boolean DEBUG_LOADING_ANIMATED_SPRITES = false;
	public static final boolean DEBUG_LOADING = false;
	public static final boolean DEBUG_GUIS_HEARTS_POSITION = false;
	public static final boolean DEBUG_MINIMAP_DISCOVERED = false;
	public static final boolean DEBUG_INPUT_KEYS = false;
		
	public static final boolean SUPPORT_PACKAGER =true;
	public static final boolean DEBUG_PHONE_KEYCONST = false;
	
	public static final boolean SUPPORT_TRAPS_WITH_OWN_GRAPHICS = !SUPPORTS_INFINITE_MEMORY; /** Better graphics for traps*/
	
	//***************************************************************************************

	static Image touchJoy;
    static Image touchImage;
    static Image touchAction;
    static Image touchMenuInGame;
    static Image touchChangeInGame;
    

    

	/**
	 * While true, advance_text() stops moving text_scrollable_posy; KEY_CMD_LEFT toggles it.
	 */
	public static boolean text_scrollable_paused ;

	/**
	 * Icon that advance_text() picks for the scroll toggle: ICON_PAUSE while scrolling, ICON_PLAY
	 * while paused.
	 */
	public static int play_paused_icon;

	public static final int PALET_DEFAULT = 0;

	/**
	 * Columns of each load_WATER_SPEED row.
	 */
	public static final int load_WATER_SPEED_ATT_CANT = 2;
	public static final int load_WATER_SPEED_ATT_SPEED_IN_X_AXIS = 0;
	public static final int load_WATER_SPEED_ATT_SPEED_IN_Y_AXIS = 1;
	
	/**
	 * Columns of each load_WORLD_FXS row, as read by load_art_vars().
	 */
	public static final int load_WORLD_FXS_CANT = 11;
	public static final int load_WORLD_FXS_MAX_PARTICLES_ON_SCREEN = 1;
	public static final int load_WORLD_FXS_ANIM = 0;
	public static final int load_WORLD_FXS_TIME_TO_DROP_MIN = 2;
	public static final int load_WORLD_FXS_TIME_TO_DROP_MAX = 3;
	public static final int load_WORLD_FXS_POSX = 4;
	public static final int load_WORLD_FXS_POSY = 5;
	public static final int load_WORLD_FXS_POSZ = 6;
	public static final int load_WORLD_FXS_SPEEDX_MIN = 7;
	public static final int load_WORLD_FXS_SPEEDX_MAX = 8;
	public static final int load_WORLD_FXS_SPEEDY_MIN = 9;
	public static final int load_WORLD_FXS_SPEEDY_MAX = 10;

	/**
	 * Reference screen size the art file is laid out for. load_art_vars() scales widths by
	 * view_width/240 and heights by view_height/320.
	 */
	public static final int load_WIDTH_REFERENCE_SIZE = 240;
	public static final int load_HEIGHT_REFERENCE_SIZE = 320;

	/**AnimatedSprites menus*/
	public static AnimatedSprite[] sprite_menu;
	/**
	 * Palette 0 sprite, the source of the menu border sizes below.
	 */
	public static AnimatedSprite sprite_menu_basic;

	/**
	 * Corner sizes of frame 0 (big) and frame 13 (small) of the menu sprite, with doubled copies,
	 * all set by set_menu_variables().
	 */
	public static int menu_big_border_width;
	public static int menu_big_border_height;
	public static int menu_small_border_width;
	public static int menu_small_border_height;
	public static int menu_big_border_width_double;
	public static int menu_big_border_height_double;
	public static int menu_small_border_width_double;
	public static int menu_small_border_height_double;
	
	public static final String MAPZ_BIN = "/MAPZ";	

	/**
	 * Raw code of the last accepted press, before it is mapped to key bits.
	 */
	public static int current_key_pressed;
	public static Image dark_alpha_frame;
	public static String ex;
	private static int fast_count;
	public static Graphics graphics;
	public static int keyAction;
	public static int keyCode;
	public static int key_cheat;
	public static int last_id;
	public static int last_key_code;
	public static int[] load_COLOR_ALPHA;
	public static int[] load_COLOR_ARGB;
	public static int[] load_COLOR_RGB;
	public static short[] load_HEIGHT;
	public static int[] load_LOW_INVENTORY_COLOR;
	public static int[][] load_LOW_ITEM_COLOR;
	public static short[][] load_LOW_MENU;
	public static int[][] load_LOW_MINIMAP;
	public static byte[] load_PALET;
	public static int[][] load_PLOT_SCREEN;
	public static short[] load_SIZE_COMMON;
	public static short[] load_SPACE_X;
	public static short[] load_SPACE_Y;
	public static short[] load_TIME;
	public static byte[][] load_WATER_SPEED;
	public static short[] load_WIDTH;
	public static byte[][] load_WORLD_BACK;
	public static byte[][] load_WORLD_DECO;
	public static short[][] load_WORLD_FXS;
	public static StringBuffer loadingPersuit;
	public static int menu_palette;
	/**
	 * Set to 2 by initialize() on screens 128 pixels wide or narrower.
	 */
	public static int multiline_fix;
	public static int pepe;
	/**
	 * Screen and view sizes with their halves, quarters and eighths, all set together by
	 * sizeChanged().
	 */
	public static int screen_height;
	public static int screen_height_eighth;
	public static int screen_height_half;
	public static int screen_height_quarter;
	public static int screen_width;
	public static int screen_width_eighth;
	public static int screen_width_half;
	public static int screen_width_quarter;
	private static int slow_count;
	private static int[] slow_offset;
	public static int view_height;
	public static int view_height_eighth;
	public static int view_height_half;
	public static int view_height_quarter;
	public static int view_width;
	public static int view_width_eighth;
	public static int view_width_half;
	public static int view_width_quarter;
	public static boolean SUPER_HIEND = true;
	public static int trueScreenWidth = 0;
	public static int trueScreenHeight = 0;
	public static int touch_0_dx = 36;
	public static int touch_0_dy = 18;
	public static long BBtime = 0L;
	public static int BBKey = 0;
	public static long BBtime1 = 0L;
	public static int BBKey1 = 0;
	public static int cursor_sound_on = 0;
	public static final String[] debug_string_list = null;
	public static int debug_string_list_cant = 0;
	/**
	 * -1 means no language is forced, so on first launch the constructor picks one from the device
	 * locale.
	 */
	public static byte LANG_DEFAULT = -1;
	public static int delay_logo = DELAY_LOGO_DEFAULT;
	public static String PNG_LOGO = "LOGO";
	public static String PNG_LOGO_BLOOD = "LGBL";
	public static String PNG_BACK = "BACK";
	public static int cur_orientation = 0;
	public static String STR_ERROR = "";
	/**
	 * When true, each font gets one image per color and load_image() strips the palettes it does
	 * not need. When false, each font gets one image and the PNG is used as is.
	 */
	public static boolean targetMemoryPassed = true;
	public static boolean dynamicMemory = false;
	public static long realMemory = Runtime.getRuntime().totalMemory();
	public static boolean memoryDetected = false;
	/**
	 * Settings bytes indexed by GAME_MAIN_DATA_*. read_game_main_data() may replace the array with
	 * whatever the saved record holds.
	 */
	public static byte[] game_main_data = new byte[GAME_MAIN_DATA_CANT];
	/**
	 * Current slot, difficulty and level bytes, saved first in each slot record.
	 */
	public static byte[] current_game_data = new byte[CURRENT_GAME_DATA_CANT];
	public static byte[][] current_shops_data = new byte[CURRENT_SHOPS_MAX_CANT][CURRENT_SHOPS_SPECIFIC_ITEM_CANT];
	public static Font font_small = Font.getFont(64, 1, 8, -1);
	private static int last_sound_loaded = 0;
	/**
	 * Shared result array of vector_scale(); each call overwrites it.
	 */
	private static final int[] _normalized_vector = new int[2];

	/**
	 * One of the STATE_* values, changed only through set_state().
	 */
	public int current_state;
	/**
	 * Start time in milliseconds for the logo and the transition screen.
	 */
	private long delay;
	int frames;
	public Game game;
	public Menu menu;
	AnimatedSprite sprite;
	int time;
	/**
	 * A different field from menuIsPressed below. menuClickPressed() sets it so a held touch in a
	 * menu fires only once, and a release clears it.
	 */
	boolean MenuIsPressed = false;
	/**
	 * Touch pointers that run() reads on each pass. Their pressed and released flags are set
	 * outside this class and consumed here.
	 */
	CustomPointer pointerLeft = new CustomPointer();
	CustomPointer pointerRight = new CustomPointer();
	/**
	 * Ends the run() loop once set.
	 */
	public boolean finished = false;
	Thread thread = null;
	/**
	 * Guards the one-time art preload in snd_process().
	 */
	private boolean preLoadingDone = false;
	
	/**
	 * Loads the touch images, places the on-screen controls from the true screen size, loads the
	 * settings and language, and starts on the logo. The FIRST_LAUNCH flag is set before
	 * initialize() because read_game_main_data() swaps in the saved array when a config record
	 * exists. So the flag is still 1 only when nothing was saved.
	 */
	public  MainCanvas ( MainMIDlet parent )
	{
		midlet = parent;

		 touchJoy			   = Image.createImage( "/touchJoy.png" );
		 touchImage           = Image.createImage( "/touchImage.png" );
		 touchMenuInGame      = Image.createImage( "/menu.png" );
		 touchChangeInGame    = Image.createImage( "/change.png" );		 
		 touchAction          = Image.createImage( "/fire.png" );		 
		
		LANG_DEFAULT = -1;
		// Copies the true screen size into the view and screen fields before anything scales
		// against them.
		sizeChanged(trueScreenWidth, trueScreenHeight);

		/*Esto es para definir el centro del Joystick*/
		centerJoyY = trueScreenHeight - 80;
		// The joystick center sits 80 pixels above the bottom edge.
		CurrentPointY = trueScreenHeight - 80;
		
		// The right-hand buttons share x = width - 60 and sit at 2/5, 3/5 and 4/5 of the height,
		// raised by a quarter of each image's height. For a 480-high screen col is 96, so menuY is
		// 192 minus a quarter of the menu image height.
		int col  = trueScreenHeight / 5;
		
		fireX =  trueScreenWidth -60;
		menuX =  trueScreenWidth -60;
		
		menuY = (col * 2) - (touchMenuInGame.getHeight() / 4);
		changeY =(col * 3) - (touchChangeInGame.getHeight() / 4);
		fireY =  (col * 4) -  (touchAction.getHeight() / 4);
		
		changeX =  trueScreenWidth -60;
		
		game_main_data[GAME_MAIN_DATA_FIRST_LAUNCH] = 1;
		game_main_data[GAME_MAIN_DATA_LANGUAGE] = LANG_DEFAULT;
		
		// Must run before set_font_size() and load_image(), because it reads the image pack and
		// the font metrics those calls use.
		initialize(this);
		set_font_size(FONT_SIZE_BIG); /*CHANGE FONT*/
		canvas = this;
		
		 // Loads the command icons only if nothing has set them yet.
		 if (icons == null) icons = load_image(PNG_ICON, 0); /*Load Images*/	
		
	 // Still 1 only when no saved config replaced game_main_data.
	 if (game_main_data[GAME_MAIN_DATA_FIRST_LAUNCH] == 1) // first launch
	 {
			cursor_sound_on = 0;
			game_main_data[GAME_MAIN_DATA_ATK_SYS_ADV] = GAME_MAIN_DATA_DEFAULT_ATK_SYS_ADV;
			game_main_data[GAME_MAIN_DATA_SOUND] = GAME_MAIN_DATA_DEFAULT_SOUND;
			game_main_data[GAME_MAIN_DATA_VIBRATION] = GAME_MAIN_DATA_DEFAULT_VIBRATION;
			
			if(LANG_DEFAULT <0)
				game_main_data[GAME_MAIN_DATA_LANGUAGE] = 0;
			else
				game_main_data[GAME_MAIN_DATA_LANGUAGE] = LANG_DEFAULT;
			
			game_main_data[GAME_MAIN_DATA_SLOT_AVBL_1] = 0 ;
			game_main_data[GAME_MAIN_DATA_SLOT_AVBL_2] = 0 ;
			game_main_data[GAME_MAIN_DATA_SLOT_AVBL_3] = 0 ;
			game_main_data[GAME_MAIN_DATA_SLOT_AVBL_3] = 0 ;
			game_main_data[GAME_MAIN_DATA_WON] = 0;
			// Maps the device language to a language index: it 4, es 1, de 2, fr 3, pt 5, anything
			// else 0. These six values match LANG_COUNT.
			String l = Locale.getDefault().getLanguage();
			int lang;
			if (l.equals("it"))
				lang = 4;
			else if (l.equals("es"))
				lang = 1;
			else if (l.equals("de"))
				lang = 2;
			else if (l.equals("pt"))
				lang = 5;
			else if (l.equals("fr"))
				lang = 3;
			else    
				lang = 0;
			Lang.initialize(lang);
			// Cleared and saved so later starts skip this block.
			game_main_data[GAME_MAIN_DATA_FIRST_LAUNCH]=0;
			game_main_data[GAME_MAIN_DATA_SOUND]=1;
			write_game_main_data(); /*Update DATA*/				

		snd_load(snd_MAIN_SONG, 0, 0);					
	}
	 // Forced to 1 on every start, after any saved value has been read.
	 game_main_data[GAME_MAIN_DATA_ATK_SYS_ADV]=1;
	 set_state(SUBSTATE_GFLOGO);			
	}

	/**
	 * Stops the run() loop and drops the static instance. Unlike exit_game(), it neither unloads
	 * sounds nor saves settings.
	 */
	public final void destroy() 
	{
		finished = true;

		canvas = null;
	}
	public Menu getMenu(){
		return menu;
		}

	/**
	 * Unloads every sound and saves the settings before ending the process.
	 */
	public final void exit_game() 
	{
		snd_unload_all();
		write_game_main_data(); /*Update DATA*/
		canvas = null;
		finished = true;		
		System.exit(0);
	}

	/**
	 * Keeps the view and screen sizes equal and derives the fractions with shifts; for w = 480
	 * that gives 240, 120 and 60.
	 */
	protected void sizeChanged(int w, int h) 
	{
		view_width = screen_width = w;
		view_height = screen_height = h;

		view_width_half = screen_width_half = screen_width >> 1;
		view_height_half = screen_height_half = screen_height >> 1;
		view_width_quarter = screen_width_quarter = screen_width >> 2;
		view_height_quarter = screen_height_quarter = screen_height >> 2;
		view_width_eighth = screen_width_eighth = screen_width >> 3;
		view_height_eighth = screen_height_eighth = screen_height >> 3;
		
	}



	/**
	 * Swaps in the blood logo only when ALLOW_BLOOD_FXS is on; otherwise bg_image is left as it
	 * was.
	 */
	protected void load_back_image() 
	{		
		if(ALLOW_BLOOD_FXS) bg_image = load_image(PNG_LOGO_BLOOD,0);
	}

	/**
	 * Called when the canvas becomes visible again.
	 */
	protected void showNotify() 
	{
		// Drops keys that were held when the canvas went away, so nothing stays pressed.
		key_clear(KEY_MASK);

		KEY_BUFFER = 0;
		if (!paused)
		{
			// Restarting the clock keeps the hidden time out of the next delta_time.
			last_logic_call = System.currentTimeMillis();

			GameThread.requestRepaint(this);	

			if (current_state == STATE_MENU) 
			{
				// Clearing lastSound first stops snd_play() from queueing a stop of the old entry
				// before the menu song is requested again.
				lastSound = -1;
				if (game_main_data[GAME_MAIN_DATA_SOUND] == 1) 
				{
					snd_play(snd_MAIN_SONG, true);	
				}
			}
			// Lets run() do a logic step before the next paint.
			paint_it = false;
		}
		else 
		{
			// Resuming from a pause also restarts the clock, so the paused time does not turn into
			// one huge delta_time.
			paused = false;
			last_logic_call = System.currentTimeMillis();
			if (current_state == STATE_MENU                      
					&& game_main_data[GAME_MAIN_DATA_SOUND] == 1) 
			{
				snd_play(snd_MAIN_SONG, true);	
			}
			paint_it = false;
		}
	}

	protected void hideNotify() 
	{
		// stop() calls back into hideNotify(), but it sets paused first, so this check ends the
		// recursion after one round.
		if (!paused) stop();
		

		key_clear(KEY_MASK);
		KEY_BUFFER = 0;
	}
	
	/**
	 * Marks the canvas paused, stops the game and marks every sound stopped, then clears the keys
	 * through hideNotify().
	 */
	public void stop()
	{
		
		paused = true;
		if(game!=null)
			game.stop();

		snd_stop_all();
		hideNotify();
	}
	
	
	/**
	 * the heart of the game.
	 */
		public final void run()
		{
			// Main loop on the game thread. Touch input is handled on every pass, but the game
			// step, sound step and repaint request only happen after paint() has cleared paint_it,
			// so logic and drawing alternate one to one. An exception in a pass is printed, a
			// repaint is requested, and the loop carries on until finished is set.
			while (!finished)
			{
			try {


				// A release goes to the handler for the current screen. Dialogs and the text menu
				// use the right-hand handlers, menus and options use the menu tap handlers, and
				// the game uses the joystick handler.
				if (pointerLeft.released == true) {
					pointerLeft.released = false;
					pointerLeft.pressed  = false;
					
					if((	Game.state_current >= Game.STATE_DIALOG_FIRST &&
							Game.state_current <= Game.STATE_DIALOG_LAST
							) || (Game.state_current == Game.STATE_TEXT_MENU))
						pointerReleasedRight(pointerLeft.x, pointerLeft.y);
					else {
						if(current_state == STATE_MENU || (Game.state_current >= Game.STATE_OPTIONS_FIRST &&  Game.state_current <= Game.STATE_OPTIONS_LAST) )
						{
							menuClickRelesead();					
						}
						else	
						pointerReleasedLeft(pointerLeft.x,pointerLeft.y);
					}
				} else
					if (pointerLeft.pressed == true) {					
						// pointerLeft.pressed is not cleared here, so a held left touch is handled
						// again on every pass. That lets the joystick follow a drag, while
						// menuClickPressed() uses MenuIsPressed to act only once.
						if(	(	Game.state_current >= Game.STATE_DIALOG_FIRST &&
								Game.state_current <= Game.STATE_DIALOG_LAST
								) || (Game.state_current == Game.STATE_TEXT_MENU))
							pointerPressedRight(pointerLeft.x, pointerLeft.y);
						else {
							if(current_state == STATE_MENU || (Game.state_current >= Game.STATE_OPTIONS_FIRST &&  Game.state_current <= Game.STATE_OPTIONS_LAST) )
							{
								menuClickPressed(pointerLeft.x, pointerLeft.y);
								
							}
							else								
							pointerPressedLeft(pointerLeft.x,pointerLeft.y);
						}
					}
				// The right pointer is routed the same way as the left one.
				if (pointerRight.released == true) {
					pointerRight.released = false;
					pointerRight.pressed  = false;		
					if( (	Game.state_current >= Game.STATE_DIALOG_FIRST &&
							Game.state_current <= Game.STATE_DIALOG_LAST
							) || (Game.state_current == Game.STATE_TEXT_MENU))
						pointerReleasedRight(pointerRight.x, pointerRight.y);
					else {
						if(current_state == STATE_MENU || (Game.state_current >= Game.STATE_OPTIONS_FIRST &&  Game.state_current <= Game.STATE_OPTIONS_LAST) )
						{
							menuClickRelesead();
							
						}
						else	
						pointerReleasedRight(pointerRight.x,pointerRight.y);						
					}
				} else {
					if (pointerRight.pressed == true) 
					{									
						// Unlike the left pointer, a right press is handled once and then cleared;
						// its button stays down until the release arrives.
						pointerRight.pressed  = false;		
					if (	(Game.state_current >= Game.STATE_DIALOG_FIRST &&
							Game.state_current <= Game.STATE_DIALOG_LAST
							) || (Game.state_current == Game.STATE_TEXT_MENU))
					   {								
						   pointerPressedRight(pointerRight.x, pointerRight.y);
							}
						else{
							   if(current_state == STATE_MENU || (Game.state_current >= Game.STATE_OPTIONS_FIRST &&  Game.state_current <= Game.STATE_OPTIONS_LAST) )
							   {							 
								   menuClickPressed(pointerRight.x, pointerRight.y);
								  
							   }
							   else		
							   pointerPressedRight(pointerRight.x,pointerRight.y);												
							}
					}
				}				
				long tmp_milis = System.currentTimeMillis();
				if (!paint_it)
				{
					// Milliseconds since the last logic step; game.process() and the cheat timer
					// use it.
					delta_time = (int) (tmp_milis - last_logic_call);
					last_logic_call = tmp_milis;				
					if (!paused) {
						switch (current_state) {

						// Only STATE_INGAME runs game logic here; the menu advances inside paint()
						// through menu.paint_and_process().
						case STATE_INGAME:						
								game.process(delta_time);
							break;
						}
					}					
					// Also runs the one-time art preload while the logo shows.
					snd_process();					
					GameThread.yield();
					paint_it = true;
					GameThread.requestRepaint(this);
					try
					{					
						// Aims for about 50 ms per step. A 20 ms step sleeps 30 ms, any step of 45
						// ms or more sleeps only 5 ms, and the sleep never drops below 5 ms.
						if(delta_time < 45)
						GameThread.sleep(Math.max(5, 50 - delta_time));
						else
						GameThread.sleep(5);

					}
					catch(InterruptedException tE)	
					{
						tE.printStackTrace();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				GameThread.requestRepaint(this);
			}
			}
		}
		
		
		
	
	
	
	private Graphics offGfx;
	private Image offImg;
	/**
	 * run() sets it after a logic step, and paint() clears it once the frame is drawn. set_state()
	 * and showNotify() also clear it so logic runs first.
	 */
	private boolean paint_it;
	/**
	 * Set by stop() and cleared by keyPressed() and showNotify(). While set, paint() draws only
	 * the press-5 prompt and keyReleased() ignores input.
	 */
	public boolean paused;
	/**
	 * Time of the last logic step, used for delta_time.
	 */
	private long last_logic_call;

	/**
	 * Draws a cross with arm length radius. The lines run out to twice the radius on the right and
	 * bottom, and the clip square of side 2·radius cuts them back.
	 */
	final void drawCross(Graphics g, int middleX, int middleY, int radius) {
		g.setClip(middleX - radius, middleY - radius, radius * 2, radius * 2);
		g.drawLine(middleX - radius, middleY, middleX + radius * 2, middleY);
		g.drawLine(middleX, middleY - radius, middleX, middleY + radius * 2);

	}

			
	/**
	 * Joystick base center and the point where the knob is drawn; the constructor moves the Y
	 * values to 80 above the bottom.
	 */
	int centerJoyX = 40;
	int centerJoyY = 80;
	int CurrentPointX = 40;
	int CurrentPointY = 80;
		
	/**
	 * Top-left positions of the menu, fire and change buttons; the constructor replaces these
	 * defaults.
	 */
	int   menuX = 40;
	int   menuY = 60;
	int   fireX = 40;
	int   fireY = 90;
	int   changeX = 40;
	int   changeY = 100;
	
	/**
	 * Zone from Calculate_pos() for the current joystick press, or -1 when the stick is not held.
	 */
	int OldPos = -1;
	/**
	 * These flags pick which half of each button image paint() draws and which key
	 * pointerReleasedRight() releases.
	 */
	boolean menuIsPressed = false;
	boolean changeIsPressed = false;
	boolean fireIsPressed = false;

   /**
    * Draws one frame. While paused it shows a prompt. Otherwise it draws the current state if
    * run() has a step waiting to be shown, then draws the touch overlay in game.
    */
   public final void paint(Graphics g){
      if (g != null) {
         graphics = g;
         System.currentTimeMillis();
         try {
            // While paused only the prompt is drawn. paint_it is left set, so run() takes no logic
            // step until play resumes.
            if (paused) {
               set_font_size(FONT_SIZE_SMALL);
               paint_with(0);
               string_draw(Lang.lang_get(Lang.str_PRESS_5), view_width_half, view_height_half, FONT_ALIGN_CENTER_X | FONT_ALIGN_CENTER_Y);
               set_font_size(FONT_SIZE_DEFAULT);
               graphics = null;
               return;
            }
            int cur_orientation = MainCanvas.cur_orientation;
            if (paint_it){
               // The loading text stays for one second after set_state(STATE_TRANSITION) records
               // delay, then the game starts.
               if (current_state == STATE_TRANSITION){
                  set_font_size(FONT_SIZE_BIG);
                  string_draw(Lang.lang_get(Lang.str_LOADING), view_width_half, view_height_half - (FONT_HEIGHT >> 1), FONT_ALIGN_CENTER_X | FONT_ALIGN_TOP);
                  set_font_size(FONT_SIZE_DEFAULT);
                  if (System.currentTimeMillis() - delay > 1000) set_state(STATE_INGAME);
               }
               else{
                  if(current_state == STATE_INGAME)
                     game.paint(g);
                  else if (current_state == STATE_MENU) 
                     menu.paint_and_process(g, delta_time);
                  else if ((current_state & STATE_OTHERS) != 0) {
                     paint_others(g);
                  }
                  graphics.setClip(0, 0, view_width, view_height); 
                  graphics.setColor(0xff0000);
               }
               // Clearing the flag lets run() take the next logic step.
               paint_it = false;
            }
         } catch (Exception e) {
        	 e.printStackTrace();
         }
         // Resets the clip to the whole view before the overlay is drawn.
         clip_all();
         
         // Touch screen
         
         if((current_state == STATE_INGAME))
         {        	  
               // In game the stick and buttons are drawn unless a dialog, the options or the text
               // menu is open. In the inventory and shops they are always drawn.
               if(Game.state_current != Game.STATE_INVENTORY && (Game.state_current < Game.STATE_SHOP_FIRST || Game.state_current > Game.STATE_SHOP_LAST))
              {
            	  if ((Game.state_current < Game.STATE_DIALOG_FIRST || Game.state_current > Game.STATE_DIALOG_LAST)
            			  && (Game.state_current < Game.STATE_OPTIONS_FIRST || Game.state_current > Game.STATE_OPTIONS_LAST) && Game.state_current != Game.STATE_TEXT_MENU)
            	  {
            		  g.drawImage(touchImage, centerJoyX - (touchImage.getWidth() >> 1), centerJoyY - (touchImage.getHeight() >> 1), 0);
            		  g.drawImage(touchJoy, CurrentPointX - (touchJoy.getWidth() >> 1),CurrentPointY - (touchJoy.getHeight() >> 1), 0);

            		  // Each button image holds two states stacked vertically: the top half is
            		  // drawn while pressed, the bottom half otherwise.
            		  if (menuIsPressed){
            			  g.drawRegion(touchMenuInGame, 0, 0, touchMenuInGame.getWidth(), touchMenuInGame.getHeight() / 2, 0, menuX,  menuY, 0);
            		  }
            		  else {
            			  g.drawRegion(touchMenuInGame, 0, touchMenuInGame.getHeight() / 2, touchMenuInGame.getWidth(), touchMenuInGame.getHeight() / 2, 0, menuX , menuY, 0);
            		  }

            		  if (changeIsPressed){
            			  g.drawRegion(touchChangeInGame, 0, 0, touchChangeInGame.getWidth(), touchChangeInGame.getHeight() / 2, 0, changeX,  changeY, 0);
            		  }
            		  else {
            			  g.drawRegion(touchChangeInGame, 0, touchChangeInGame.getHeight() / 2, touchChangeInGame.getWidth(), touchChangeInGame.getHeight() / 2, 0, changeX , changeY, 0);
            		  }

            		  if (fireIsPressed)  {
            			  g.drawRegion(touchAction, 0, 0, touchAction.getWidth(), touchAction.getHeight() / 2, 0, fireX,  fireY, 0);
            		  }
            		  else {
            			  g.drawRegion(touchAction, 0, touchAction.getHeight() / 2, touchAction.getWidth(), touchAction.getHeight() / 2,0, fireX , fireY, 0);
            		  }
            	  }
              }
              else
              {
            	  g.drawImage(touchImage, centerJoyX - (touchImage.getWidth() >> 1), centerJoyY - (touchImage.getHeight() >> 1), 0);
            	  g.drawImage(touchJoy, CurrentPointX - (touchJoy.getWidth() >> 1),CurrentPointY - (touchJoy.getHeight() >> 1), 0);

                 
                        if (fireIsPressed)  {
                       		g.drawRegion(touchAction, 0, 0, touchAction.getWidth(), touchAction.getHeight() / 2, 0, fireX,  fireY, 0);

                       }
                       else {
                       	g.drawRegion(touchAction, 0, touchAction.getHeight() / 2, touchAction.getWidth(), touchAction.getHeight() / 2,0, fireX , fireY, 0);
                       }
                         if (menuIsPressed){

                       	  g.drawRegion(touchMenuInGame, 0, 0, touchMenuInGame.getWidth(), touchMenuInGame.getHeight() / 2, 0, menuX,  menuY, 0);
                       }
                       else {
                       	g.drawRegion(touchMenuInGame, 0, touchMenuInGame.getHeight() / 2, touchMenuInGame.getWidth(), touchMenuInGame.getHeight() / 2, 0, menuX , menuY, 0);
                       }
                         
                         if (changeIsPressed){

                        	  g.drawRegion(touchChangeInGame, 0, 0, touchChangeInGame.getWidth(), touchChangeInGame.getHeight() / 2, 0, changeX,  changeY, 0);
                        }
                        else {
                        	g.drawRegion(touchChangeInGame, 0, touchChangeInGame.getHeight() / 2, touchChangeInGame.getWidth(), touchChangeInGame.getHeight() / 2, 0, changeX , changeY, 0);
                        }
                         
              }
         }
         
         
         // Because graphics is cleared after every paint, drawAza() builds a new Graphics for the
         // next frame.
         graphics = null;
      }
   }
      
   /** 
    * Paints the loading state.
    * @param g
    */
   public static final void paint_loading(Graphics g) {
      // Draws a box a third of the screen wide and 20 pixels high around the center, then leaves
      // the small font selected. On a 240-wide screen the box is 80 wide and starts at x = 80.
      g.setColor(load_COLOR_RGB[COLOR_RGB_DEBUG_LOADING_FRAME]);
      g.fillRect(screen_width_half - ((screen_width / 3) >> 1), screen_height_half - 10, screen_width / 3, 20);
      g.setColor(load_COLOR_RGB[COLOR_RGB_DEBUG_LOADING_FRAME_BORDER]);
      g.drawRect(screen_width_half - ((screen_width / 3) >> 1), screen_height_half - 10, screen_width / 3, 20);
      set_font_size(FONT_SIZE_BIG);
      string_draw(Lang.lang_get(Lang.str_LOADING), screen_width_half, screen_height_half - 5, FONT_ALIGN_CENTER_X);
      set_font_size(FONT_SIZE_SMALL);
   }

   /**
    * force_paint_loading() sets it so the loading request happens once; set_state(STATE_OTHERS)
    * clears it.
    */
   public boolean draw_please_wait;
   public boolean draw_please_wait_blank;

   /** Forces a repaint of the canvas and paints a suggestive loading screen. */
   public final void force_paint_loading(boolean blank) {
      // Only the first call after the flag is cleared requests a repaint. Later calls change
      // nothing, not even blank.
      if (!draw_please_wait) {
         draw_please_wait = true;
         draw_please_wait_blank = blank;

         GameThread.requestRepaint(this);
      }
   }
      
   
   /**
    * Needed to make the complete set of state changes in a centralized way.
    * A true State Machine
    * @param state The state to set.
    */
   public final void set_state(int state) {
      // Requests the loading screen unless the current state is the others state or the
      // transition.
      if ((current_state != STATE_OTHERS) && (current_state != STATE_TRANSITION)) {
         force_paint_loading(false);
      }
      switch (state) {
         case STATE_INGAME_NEW_EASY:
         case STATE_INGAME_NEW_NORMAL:
         case STATE_INGAME_NEW_HARD:            
         case STATE_INGAME_CONTINUE:
         case STATE_INGAME:
        	// Every game entry stops the menu song, frees the menu and builds the game. The start
        	// variants pass the difficulty or continue request into Game.initialize() and then
        	// collapse to STATE_INGAME.
        	snd_stop(snd_MAIN_SONG);                  
        	if(menu!=null){
        		menu.unload_menu();
        		menu=null;        	
        	}
        	game = Game.initialize(this, state);
        	if (state != STATE_INGAME)
        		state = STATE_INGAME;
            break;
         case STATE_MENU:
            // The game is dropped before gc so its memory can be reclaimed before the menu is
            // built. An existing menu is reused and reset to its first state.
            game = null;
            System.gc();
            if(menu==null)menu=new Menu(this);
            menu.set_state(Menu.STATE_BEGIN);            
            // The song is requested only when lastSound shows it is not playing and sound is on.
            if (!snd_is_playing(snd_MAIN_SONG)) {
               if (game_main_data[GAME_MAIN_DATA_SOUND] == 1) {
                  snd_play(snd_MAIN_SONG, true);
               }
            }
            break;
         case STATE_TRANSITION:
            delay = System.currentTimeMillis();
            break;
         case STATE_OTHERS:
         default:
            // Covers any value with the STATE_OTHERS bit. The exact value, which is also the logo,
            // plays the logo sound. The first-launch screens reload the icons. Any other such
            // value just makes sure a menu exists.
            if ((state & STATE_OTHERS) != 0) {
                  if (state == STATE_OTHERS) {
                     draw_please_wait = false;
                     if (game_main_data[GAME_MAIN_DATA_SOUND] == 1) {
                         snd_play(snd_LOGO, false);
                     }
                  }
                  else if (state == SUBSTATE_FIRST_LOAD_SND || state == SUBSTATE_FIRST_LOAD_LANG) {
                     icons = load_image(PNG_ICON, 0);
                  }                  
                  else if(menu==null)menu=new Menu(this);
            }            
      }
      // Restarting the clock keeps the loading time out of the next delta_time, and clearing
      // paint_it lets logic run first.
      last_logic_call = System.currentTimeMillis();
      current_state = state;      
      paint_it = false;
   }

   public static String text_scrollable;

   public static int text_scrollable_posy;
   
   /**
    * Reads the art tables from ART_FILE in one fixed order, scaling positions to the current view
    * size. A table that is already loaded is skipped but its bytes are not, so the stream only
    * lines up when every table is still null, as on the first call. A read error stops loading and
    * leaves the remaining tables null.
    */
   private final void load_art_vars(){
       int i = 0;	
		InputStream in = null;
		try
		{		
			in = MainMIDlet.midlet.getResourceAsStream(ART_FILE);
		}catch(IOException e1)
		{e1.printStackTrace();}		
		DataInputStream din = new DataInputStream(in);	
			
		try{			
				if (load_COLOR_RGB == null) { /*0*/
					load_COLOR_RGB = new int[84];
					for (i = 0; i < load_COLOR_RGB.length; i++) {
						// Each color is three shorts combined as 0xRRGGBB. The parts are not
						// masked, so each must fit in 0 to 255.
						int red = din.readShort();
						int green = din.readShort();
						int blue = din.readShort();
						load_COLOR_RGB[i] = (red << 16) | (green << 8) | blue;
					}
				}
				if (load_COLOR_ARGB == null) { /*1*/
					load_COLOR_ARGB = new int[2];
					for (i = 0; i < load_COLOR_ARGB.length; i++) {
						int alpha = din.readShort();
						int red = din.readShort();
						int green = din.readShort();
						int blue = din.readShort();
						load_COLOR_ARGB[i] = (alpha << 24) | (red << 16) | (green << 8) | blue;
					}
				}
				if (load_COLOR_ALPHA == null) { /*2*/
					load_COLOR_ALPHA = new int[1];
					for (i = 0; i < load_COLOR_ALPHA.length; i++) {
						load_COLOR_ALPHA[i] = din.readShort();
					}
				}
				if (load_TIME == null) { /*3*/// 9
					load_TIME = new short[9];
					for (i = 0; i < load_TIME.length; i++) {
						load_TIME[i] = din.readShort();
					}
				}
				if (load_PALET == null) { /*4*/ //74
					load_PALET = new byte[74];
					for (i = 0; i < load_PALET.length; i++) {
						load_PALET[i] = din.readByte();
					}
				}				
				// Needs load_PALET, so it comes after the palette table.
				menu_palette  = load_PALET[PALET_MENU_MAIN];
				if (load_WIDTH == null) { /*5*/ //9
					load_WIDTH = new short[9];
					for (i = 0; i < load_WIDTH.length; i++) {
						int tmp_val = din.readShort();
						// Scaled from the 240 reference: with view_width 480, a stored 10 becomes
						// 20.
						load_WIDTH[i] = (short) (view_width * tmp_val / load_WIDTH_REFERENCE_SIZE);
					}
				}
				if (load_HEIGHT == null) { /*6*/ //7
					load_HEIGHT = new short[7];
					for (i = 0; i < load_HEIGHT.length; i++) {
						load_HEIGHT[i] = din.readShort();
						// Entry 5 counts small-font lines, so it becomes that many font heights
						// instead of a scaled height. The small font stays selected afterwards.
						if(i == 5){							
                     		set_font_size(FONT_SIZE_SMALL);
                     		load_HEIGHT[i] *= FONT_HEIGHT;
                     	}else{
						load_HEIGHT[i] = (short) (load_HEIGHT[i] * view_height / load_HEIGHT_REFERENCE_SIZE);
                     	}
					}
				}
                                if (load_SIZE_COMMON == null) { /*7*/ //7
					load_SIZE_COMMON = new short[7];
					for (i = 0; i < load_SIZE_COMMON.length; i++) {
						load_SIZE_COMMON[i] = din.readShort();
					}
				}
				if (load_SPACE_X == null) { /*8*/ //11
					load_SPACE_X = new short[11];
					for (i = 0; i < load_SPACE_X.length; i++) {
                     // Horizontal spacings scale by width and the vertical ones below by height,
                     // the same way as load_WIDTH.
                     load_SPACE_X[i] = (short) (din.readShort()* view_width / load_WIDTH_REFERENCE_SIZE);
					}
				}
				if (load_SPACE_Y == null) { /*9*/ //18
					load_SPACE_Y = new short[18];
					for (i = 0; i < load_SPACE_Y.length; i++) {
						load_SPACE_Y[i] = (short) (din.readShort()* view_height / load_HEIGHT_REFERENCE_SIZE);
					}
				}
                                // The 3x2 back table and the 3x18 deco table are both read on the
                                // first call, because the deco table is still null when this check
                                // runs.
                                if (load_WORLD_DECO == null) { /*10*/ //3x2
					load_WORLD_BACK = new byte[3][2];
					for (i = 0; i < load_WORLD_BACK.length; i++) {
                                            for (int j = 0; j < load_WORLD_BACK[i].length; j++) {
                                               load_WORLD_BACK[i][j] = din.readByte();
                                            }
                                        }
				}
				if (load_WORLD_DECO == null) { /*11*/ //3x18
					load_WORLD_DECO = new byte[3][];
					for (i = 0; i < load_WORLD_DECO.length; i++) {
                                            load_WORLD_DECO[i] = new byte[18];
                                            for (int j = 0; j < load_WORLD_DECO[i].length; j++) {
                                               load_WORLD_DECO[i][j] = din.readByte();
                                            }
					}
				}
				if (load_WATER_SPEED == null) { /*12*/ //4x2
					load_WATER_SPEED = new byte[4][];
					for (i = 0; i < load_WATER_SPEED.length; i++) {
                                            load_WATER_SPEED[i] = new byte[load_WATER_SPEED_ATT_CANT];
                                            for (int j = 0; j < load_WATER_SPEED[i].length; j++) {
                                               load_WATER_SPEED[i][j] = din.readByte();
                                            }
					}
				}
				// Six effect rows of load_WORLD_FXS_CANT shorts each, indexed by the
				// load_WORLD_FXS_* columns; these are not scaled.
				if (load_WORLD_FXS == null) { /*13*/ //6x11
					load_WORLD_FXS = new short[6][load_WORLD_FXS_CANT];
					for (i = 0; i < load_WORLD_FXS.length; i++) {						
						for (int j = 0; j < load_WORLD_FXS[i].length; j++) {
                          load_WORLD_FXS[i][j] = din.readShort();
                       }						
					}
				}
				if (load_PLOT_SCREEN == null) { /*14*/ //2x10
					load_PLOT_SCREEN = new int[2][10];
					for (i = 0; i < load_PLOT_SCREEN.length; i++) {
						for (int j = 0; j < load_PLOT_SCREEN[i].length; j++) {
                     // Columns 8 and 9 are colors read as three shorts. Columns 2, 4 and 7 scale
                     // by view_height/320, columns 3 and 6 by view_width/240, and 0, 1 and 5 stay
                     // raw.
                     if(j == 8 || j == 9){
	                     	int red = din.readShort();
	                        int green = din.readShort();
	                        int blue = din.readShort();
	                        load_PLOT_SCREEN[i][j] = (red << 16) | (green << 8) | blue;
                     }else{
                        load_PLOT_SCREEN[i][j] = din.readShort();
	                     switch (j) {
	                     	case 2 : load_PLOT_SCREEN[i][j] = load_PLOT_SCREEN[i][j] * view_height / 320; break;
							case 3 :                          
							case 6 : load_PLOT_SCREEN[i][j] = load_PLOT_SCREEN[i][j] * view_width / 240; break;
	                     	case 4 : 
	                     	case 7 : load_PLOT_SCREEN[i][j] = load_PLOT_SCREEN[i][j] * view_height / 320; break;
	                     	default: break;
	                     	}
                     }	                  								
						}
					}                                            
				}
                                if (load_LOW_MENU == null) { /*15*/ //3x4
					load_LOW_MENU = new short[3][4];
					for (i = 0; i < load_LOW_MENU.length; i++) {
						for (int j = 0; j < load_LOW_MENU[i].length; j++) {
							// Read as single bytes, though stored in shorts.
							load_LOW_MENU[i][j] = din.readByte();
                        }
					}
				}
                                if (load_LOW_ITEM_COLOR == null) { /*16.*/ //
					load_LOW_ITEM_COLOR = new int[4][];
					for (i = 0; i < load_LOW_ITEM_COLOR.length; i++) {
                                            // Row lengths come from LOW_ITEM_COLOR_SUBTYPE_CANT,
                                            // and every entry is a three-short color.
                                            load_LOW_ITEM_COLOR[i] = new int[LOW_ITEM_COLOR_SUBTYPE_CANT[i]];
                                            for (int j = 0; j < load_LOW_ITEM_COLOR[i].length; j++) {
	                     	int red = din.readShort();
	                        int green = din.readShort();
	                        int blue = din.readShort();
	                        load_LOW_ITEM_COLOR[i][j] = (red << 16) | (green << 8) | blue;
	                    
                            }
					}
				}                               
				if(load_LOW_MINIMAP == null) { /*17.*/
					load_LOW_MINIMAP = new int[LOW_MINIMAP_CANT.length][];
					for (i = 0; i < load_LOW_MINIMAP.length; i++){
						load_LOW_MINIMAP[i] = new int[LOW_MINIMAP_CANT[i]];
						// Rows 7 to 16 share one layout: entries 0 and 1 are sizes and entry 2 is
						// a color.
						boolean tmp_boolean = (i >= 7 && i <= 16);
						for (int j = 0; j < load_LOW_MINIMAP[i].length; j++){
							int tmp_val = din.readShort();
							// sizes are scaled, colors are read as R, G, B
							if( (i == 0 && (j == 0 || j == 1)) ||
								(tmp_boolean && (j == 0 || j == 1)) ){							
								// Sizes are scaled to 18 percent: a stored 50 becomes 9.
								tmp_val  = tmp_val * 18 / 100;
							}else                                                    
								if((i >= 1 && i <= 6) || (tmp_boolean && j == 2) || (i >= 17)){
									int red 	= tmp_val;
									int green 	= din.readShort();
									int blue 	= din.readShort();
									tmp_val		= (red << 16) | (green << 8) | blue;
							}
							load_LOW_MINIMAP[i][j] = tmp_val;						
						}
					}

				}
                                // Built from the item colors, so it must come after
                                // load_LOW_ITEM_COLOR.
                                if( load_LOW_INVENTORY_COLOR == null) { /*18.*/
                                    set_inventory_colors();
                                }				
			}
			
			
			catch(IOException tErr)
			{
			}
			finally
			{
				try { din.close(); } catch (Exception e) {}
			}
		}
	
   /**
    * Builds the 15 inventory colors. Slot 0 is a fixed literal color, followed by entries 0 to 3
    * of item color row 2, entries 0 to 4 of row 3, and entries 1, 2, 5, 3, 4 of row 0 in that
    * order. So row 0 needs at least six entries, row 2 four and row 3 five.
    */
   private static final void set_inventory_colors(){
       load_LOW_INVENTORY_COLOR = new int[15];
       int[]  tmp_color_type;
       tmp_color_type = load_LOW_ITEM_COLOR[2];
       load_LOW_INVENTORY_COLOR[0] 	= 0x979897;
	   load_LOW_INVENTORY_COLOR[1]  	= tmp_color_type[0];
	   load_LOW_INVENTORY_COLOR[2]  	= tmp_color_type[1];
	   load_LOW_INVENTORY_COLOR[3]  	= tmp_color_type[2];
	   load_LOW_INVENTORY_COLOR[4]  	= tmp_color_type[3];
	   
	   tmp_color_type = load_LOW_ITEM_COLOR[3];
	   load_LOW_INVENTORY_COLOR[5]	= tmp_color_type[0];
	   load_LOW_INVENTORY_COLOR[6]	= tmp_color_type[1];
	   load_LOW_INVENTORY_COLOR[7]	= tmp_color_type[2];
	   load_LOW_INVENTORY_COLOR[8]	= tmp_color_type[3];
	   load_LOW_INVENTORY_COLOR[9]	= tmp_color_type[4];
       
	   tmp_color_type = load_LOW_ITEM_COLOR[0];
	   load_LOW_INVENTORY_COLOR[10]	= tmp_color_type[1];
	   load_LOW_INVENTORY_COLOR[11]	= tmp_color_type[2];
	   load_LOW_INVENTORY_COLOR[12]	= tmp_color_type[5];
	   load_LOW_INVENTORY_COLOR[13]	= tmp_color_type[3];
	   load_LOW_INVENTORY_COLOR[14]	= tmp_color_type[4];
    }

	
   
   
    /**
     * Creates the menu frame sprite once per menu palette (basic, red, green). Border sizes come
     * from frame 0, the big corner, and frame 13, the small corner, which
     * draw_common_frame_sprite() also uses.
     */
    private final void set_menu_variables() {
        sprite_menu = new AnimatedSprite[SPRITE_MENU_PAL_CANT];
        for (int i = 0; i < sprite_menu.length; i++) {
            sprite_menu[i] = new AnimatedSprite(PNG_MENU_FRAME, i);
        }
        sprite_menu_basic = sprite_menu[SPRITE_MENU_PAL_BASIC];

        menu_big_border_width = sprite_menu_basic.width[0];
        menu_big_border_height = sprite_menu_basic.height[0];
        menu_small_border_width = sprite_menu_basic.width[13];
        menu_small_border_height = sprite_menu_basic.height[13];

        menu_big_border_width_double = menu_big_border_width << 1;
        menu_big_border_height_double = menu_big_border_height << 1;
        menu_small_border_width_double = menu_small_border_width << 1;
        menu_small_border_height_double = menu_small_border_height << 1;   
    }

	
	
	private int bbAction = 0, bbRepeat = 0;
	
	private boolean n95quit =false;
	
      /**
       * State others repainting. Here more than one state are painted. 
       * @param g. The graphics object to paint with.
       */
      public final void paint_others(Graphics g) {
         // Draws and drives the logo and the two first-launch screens. It reads keys itself,
         // because keyPressed() forwards keys only to the menu.
         set_font_size(FONT_SIZE_SMALL);

         	if (current_state == SUBSTATE_GFLOGO) {
				// The logo image loads on the first frame, and the display timer starts then
				// rather than in set_state().
				if (bg_image == null) {
					bg_image = Image.createImage("/gf.png");
					delay = System.currentTimeMillis();
				}
				paint_with(0);

				// Typing the cheat sequence while the logo shows turns on blood effects, swaps in
				// the blood logo and restarts the timer with the shorter delay.
				if(!ALLOW_BLOOD_FXS && process_cheats_keys()) {
					ALLOW_BLOOD_FXS  = true;
					load_back_image();
					delay = System.currentTimeMillis();
					delay_logo = DELAY_LOGO_BLOOD;
				}
				// Fills with a red that fades from 0xbf to 0 over delay_logo. Halfway through a
				// 2000 ms logo the red part is 191 - 95 = 96.
				if(ALLOW_BLOOD_FXS)paint_with((int)(0xbf-0xbf*(System.currentTimeMillis() - delay) / delay_logo)<<16);

				g.drawImage(bg_image, screen_width_half	- (bg_image.getWidth() >> 1),
						screen_height_half - (bg_image.getHeight() >> 1), 0);
				// When the time is up the image is released and the menu starts.
				if (System.currentTimeMillis() - delay > delay_logo) {
					bg_image = null;
					set_state(STATE_MENU);
				}
			}
		
		
                else {
                if (current_state == SUBSTATE_FIRST_LOAD_LANG) {
                    // Confirming initializes the chosen language and saves the settings.
                    // cursor_sound_on is then reused as the sound cursor, starting at 0 (off).
                    if (key_is_pressed(KEY_FIRE) || key_is_pressed(KEY_CMD_LEFT)) {
                        Lang.initialize((byte) cursor_sound_on);                        
                        write_game_main_data(); /*Update DATA*/
                        cursor_sound_on = 0;
                        set_state(SUBSTATE_FIRST_LOAD_SND);
                        KEY_BUFFER = 0;
                    }
                    else {
                        if (key_check_and_clear(KEY_UP)) {
                            cursor_sound_on--;
                        }
                        else if (key_check_and_clear(KEY_DN)) {
                            cursor_sound_on++;
                        }
                        // Wraps the cursor: from 0, up gives -1, adding 6 gives 5, and mod 6 keeps
                        // 5.
                        cursor_sound_on += LANG_COUNT;
                        cursor_sound_on %= LANG_COUNT;
                        paint_with(0);
                        // Centers the list with each line taking FONT_HEIGHT + 2. With 15-pixel
                        // glyphs six lines take 102 pixels and the first starts 51 above the
                        // center. The selected line is wrapped in < and >.
                        for (int i = 0; i < LANG_COUNT; i++) {
                            string_draw((cursor_sound_on == i ? "<" : "") + Lang.lang_get(Lang.str_LANG1 + i) + (cursor_sound_on == i ? ">" : ""), 
                                    view_width_half, view_height_half - ((((LANG_COUNT)* (FONT_HEIGHT + 2)) >> 1)) + ((FONT_HEIGHT + 2) * i), FONT_ALIGN_CENTER_X | FONT_ALIGN_TOP);
                        }
                        draw_commands(g, ICON_OK, ICON_NONE);
                    }
                }
                else if (current_state == SUBSTATE_FIRST_LOAD_SND) {
                    if (key_is_pressed(KEY_FIRE) || key_is_pressed(KEY_CMD_LEFT)) {
						// Confirming ends first launch whatever is chosen. With sound on, the
						// loading screen is painted before the song is loaded.
						game_main_data[GAME_MAIN_DATA_FIRST_LAUNCH] = 0;
                        
                        if (cursor_sound_on == 0) {
                            game_main_data[GAME_MAIN_DATA_SOUND] = 0;
                            write_game_main_data();
                            set_state(STATE_OTHERS);
                        }
                        else {
                            force_paint_loading(true);
                            paint_loading(g);
                            game_main_data[GAME_MAIN_DATA_SOUND] = 1;
                            write_game_main_data();
                            snd_load(snd_MAIN_SONG, 0, 0);
                            canvas.set_state(STATE_OTHERS);
                        }
                        KEY_BUFFER = 0;
                        return;
                    }
                    if (key_check_and_clear(KEY_DN) || key_check_and_clear(KEY_UP)) {
                        // Up or down toggles between 0 and 1.
                        cursor_sound_on = 1 - cursor_sound_on;
                    }
                    paint_with(0);
                    string_draw((cursor_sound_on == 0 ? "<" : "") + Lang.lang_get(Lang.str_SOUND_OFF) + (cursor_sound_on == 0 ? ">" : ""), view_width_half, view_height_half - 10, FONT_ALIGN_CENTER_X | FONT_ALIGN_TOP);
                    string_draw((cursor_sound_on == 1 ? "<" : "") + Lang.lang_get(Lang.str_SOUND_ON) + (cursor_sound_on == 1 ? ">" : ""), view_width_half, view_height_half + 10, FONT_ALIGN_CENTER_X | FONT_ALIGN_TOP);
                    draw_commands(g, ICON_OK, ICON_NONE);
                    return;
                }
                
      set_font_size(FONT_SIZE_SMALL);
                }
      }

	public static final void draw_commands(Graphics g, int left_ico, int right_ico) {

	}

	/** Maps the touch key codes 8..16 to key buffer actions. */
	private int getKeyAction(int key) {
		int action;
		// The codes form a 3x3 pad: 8, 9, 10 is the top row, 11, 12, 13 the middle and 14, 15, 16
		// the bottom. Straight directions also set their number key, diagonals set only the two
		// arrows, 12 sets KEY_NUM5 with fire, and any other code gives 0.
		switch (key) {
			case 8:  action = KEY_UP | KEY_LT; break;
			case 9:  action = KEY_NUM2 | KEY_UP; break;
			case 10: action = KEY_UP | KEY_RT; break;
			case 11: action = KEY_NUM4 | KEY_LT; break;
			case 12: action = KEY_NUM5 | KEY_FIRE; break;
			case 13: action = KEY_NUM6 | KEY_RT; break;
			case 14: action = KEY_DN | KEY_LT; break;
			case 15: action = KEY_NUM8 | KEY_DN; break;
			case 16: action = KEY_DN | KEY_RT; break;
			default: action = 0; break;
		}
		return action;
	}
	
	
	/**
	 * Snaps the knob back to the base center and releases the key of the last zone. With no zone
	 * held, OldPos -1 maps to code -1, which clears no bits.
	 */
	public void pointerReleasedLeft(int x,int  y)
	{		
		MenuIsPressed = false;
		int CurrentPos;
							
		
		 CurrentPointX = centerJoyX;
	     CurrentPointY = centerJoyY;	
	
		
		CurrentPos = getCorrectKeyCode(OldPos);
		keyReleased(CurrentPos);
		OldPos = -1;
	}
	
	 /**
	  * How far the knob may travel, in pixels. It is worked out on the first press as the base's
	  * half width minus the knob's.
	  */
	 int radius = -1;
/**
 * Approximates the length of (x, y) without a square root: 1007/1024 of the larger part plus
 * 441/1024 of the smaller, minus a correction when the parts are close. For (3, 4) this gives 4028
 * + 1323 - 160 = 5191, and (5191 + 512) >> 10 = 5.
 */
public int approx_distance(int x, int y) 
{
    if (x < 0) x = -x;
    if (y < 0) y = -y;
    int min, max;
    if (x < y) {
        min = x;
        max = y;
    } else {
        min = y;
        max = x;
    }
    int approx = max * 1007 + min * 441;
    if (max < (min << 4))
        approx -= (max * 40);
    return (approx + 512) >> 10;
}
/**
 * Shared result of intersect(), overwritten on each call.
 */
int[] fixedpos = new int[2];
/**
 * Returns the point at the given angle in degrees and the given distance from the origin. Each
 * part is scaled by 1024, as sin() and cos() are.
 */
public int[] intersect(int cx, int cy, int radius, int angle){
    fixedpos[0] = cos(angle) * radius;
    fixedpos[1] = sin(angle) * radius;               
    return fixedpos;
}

/**
 * Ends a menu tap: allows the next press and drops any keys it set.
 */
public void menuClickRelesead(){		

    MenuIsPressed = false;
    KEY_BUFFER = 0;

}

/**
 * Half width of the central band for menu taps. With 0, only a tap exactly on the center column
 * fires.
 */
static int currentMenuW = 0;

/**
 * Turns a menu tap into one key: left of the central band acts as code 9 (up), right of it as 15
 * (down), and inside it as 12 (fire). While the touch is held, later calls clear KEY_BUFFER so the
 * menu sees a single press.
 */
public void menuClickPressed(int px, int py){

if(!MenuIsPressed )
{
	if(px < (view_width_half-currentMenuW))
	{
		keyPressed(9);
	}
	else	
	if(px > (view_width_half+currentMenuW))
		{
		keyPressed(15);
		}			
	else
	{
		keyPressed(12);
	}
	MenuIsPressed = true;
} else
{
	KEY_BUFFER = 0;
}

}


	public void pointerPressedLeft(int x, int y)
	{		
		    MenuIsPressed = false;
		    if(radius == -1){radius = (touchImage.getWidth() >> 1) - (touchJoy.getWidth() >> 1);}
           
            // The knob follows the finger until it leaves the base; then it is placed on the rim
            // in the finger's direction.
            CurrentPointX = x;
            CurrentPointY = y;
            // Flips y so up is positive: graus equals centerJoyY - y, the height above the center.
            int fakeY = trueScreenHeight - y;
            int y1     = trueScreenHeight - centerJoyY;
            int  x2 = x - centerJoyX;
            int graus= fakeY -y1;
            // atan() returns radians scaled by 1024, where PI is 3217; this turns them into
            // degrees. A 45° touch gives 804, and 804 * 180 / 314 * 100 >> 10 = 44.
            int a = atan(x2, graus) * 180 / 314 * 100 >>10;
            if (approx_distance(x2, graus) > radius)
            {
                int[] pos = intersect(x2, graus, radius, a);
                CurrentPointX = pos[0] >> 10;
                CurrentPointX += centerJoyX;
                CurrentPointY = pos[1] >> 10;
                // Screen y grows downward, so the rim offset is subtracted.
                CurrentPointY = centerJoyY - CurrentPointY;
            }
	
		
			// Keys are sent only when the zone changes. The old zone's code is released before the
			// new one is pressed, so one direction at most is held.
			int NewPos = Calculate_pos(x,y,centerJoyX, centerJoyY);
		int pos;		
		if(NewPos != OldPos)
		{
			pos = getCorrectKeyCode(NewPos);
		if(OldPos != -1)										
			keyReleased(getCorrectKeyCode(OldPos));
									
				keyPressed(pos);
		
				OldPos = NewPos;
		}
		
					
		
	}
	
	/**
	 * Maps Calculate_pos() zones to pad codes: 1 left → 11, 2 up → 9, 3 up-left → 8, 4 right → 13,
	 * 5 up-right → 10, 6 down → 15, 7 down-left → 14, 8 down-right → 16. Anything else, including
	 * zone 0 and -1, gives -1.
	 */
	public int getCorrectKeyCode(int i){
		
		int returnInt = -1;				
			switch(i)
			{
			case 1:
				returnInt = 11;
				break;
				
			case 2:
				returnInt = 9;
				break;
				
			case 3:
				returnInt = 8;
				break;
				
			case 4:
				returnInt = 13;
				break;
				
			case 5:
				returnInt = 10;
				break;	
				
			case 6:
				returnInt = 15;
				break;
				
			case 7:
				returnInt = 14;
				break;
								
			case 8:
				returnInt = 16;
				break;		
			}							
			
			return returnInt;
		
		}
	
	
	
	/**
	 * Picks one of eight directions for a touch relative to the stick center. In each quadrant it
	 * measures the distance from the touch to three points at the touch's own radius: one on the
	 * horizontal axis, one on the vertical axis, and one on the diagonal at half that offset,
	 * whose distance is doubled. The smallest wins and ties go to the diagonal. A touch on either
	 * axis through the center returns 0.
	 */
	public int Calculate_pos(int x, int y, int centerJoyX, int centerJoyY){
		
		int posjx = x - centerJoyX;
		int posjy = y - centerJoyY;
		
		int finalpos = 0;
		
		int pixelJoy1 = Distance_point_to_point(x,y,centerJoyX, centerJoyY);
		
		int near1 = 0;
		int near2 = 0;
		int near3 = 0;			
		
			// Example with center (40, 400) and touch (10, 390). The radius is 31, the left point
			// is 10 away, the up point 36, and the diagonal 15, doubled to 30. So the result is 1,
			// left.
			if(posjx < 0 && posjy < 0)
			{
				near1 = Distance_point_to_point(x,y,centerJoyX - pixelJoy1,centerJoyY);
				near2 = Distance_point_to_point(x,y,centerJoyX,centerJoyY - pixelJoy1);
				near3 = Distance_point_to_point(x,y,centerJoyX - pixelJoy1/2,centerJoyY - pixelJoy1/2) * 2;
				if(near1 < near2 && near1 < near3)
				{
					finalpos = 1;										
				}					
				else
					if(near2 < near1 && near2 < near3)
					{
						finalpos = 2;
					}
					else
						{
							finalpos = 3;
						}
				}
				else
					 if(posjx > 0 && posjy < 0)
				{
					 near1 = Distance_point_to_point(x,y,centerJoyX + pixelJoy1,centerJoyY);
					 near2 = Distance_point_to_point(x,y,centerJoyX,centerJoyY - pixelJoy1);
					 near3 = Distance_point_to_point(x,y,centerJoyX + pixelJoy1/2,centerJoyY - pixelJoy1/2) * 2;
					 
					
						if(near1 < near2 && near1 < near3)
					{
							finalpos = 4;										
					}					
						else
							if(near2 < near1 && near2 < near3)
							{
								finalpos = 2;
								}
							else
								{
									finalpos = 5;
								}					
				}
					else
					if(posjx < 0 && posjy > 0)
				{
						near1 = Distance_point_to_point(x,y,centerJoyX - pixelJoy1,centerJoyY);
						near2 = Distance_point_to_point(x,y,centerJoyX,centerJoyY + pixelJoy1);
						near3 = Distance_point_to_point(x,y,centerJoyX - pixelJoy1/2,centerJoyY + pixelJoy1/2) * 2;
						if(near1 < near2 && near1 < near3)
						{
							finalpos = 1;										
						}					
						else
							if(near2 < near1 && near2 < near3)
							{
								finalpos = 6;
								}
						else
						{
							finalpos = 7;
						}					
				}
						else
							if(posjx > 0 && posjy > 0)
				{
								near1 = Distance_point_to_point(x,y,centerJoyX + pixelJoy1,centerJoyY);
								near2 = Distance_point_to_point(x,y,centerJoyX,centerJoyY + pixelJoy1);
								near3 = Distance_point_to_point(x,y,centerJoyX + pixelJoy1/2,centerJoyY + pixelJoy1/2) * 2;
								if(near1 < near2 && near1 < near3)
								{
									finalpos = 4;										
								}					
								else
									if(near2 < near1 && near2 < near3)
									{
										finalpos = 6;
										}
									else
									{
										finalpos = 8;
									}
						}
				
		
		return finalpos;
	}
	
	/**
	 * Euclidean distance truncated to an int; (0, 0) to (3, 4) gives 5.
	 */
	public int Distance_point_to_point(int P1x, int P1y, int P2x, int P2y){
		
		int H = 0;
		
		int dx = Math.abs(P1x - P2x) * Math.abs(P1x - P2x);
		int dy = Math.abs(P1y - P2y) * Math.abs(P1y - P2y);
		
		H = (int)Math.sqrt(dx + dy);
		
		return H;		
		
	}
	
	
	/**
	 * Releases whichever button was down, checked in the order menu, change, fire. For the menu
	 * both -6 and -7 are released, because the press may have used either.
	 */
	public void pointerReleasedRight(int x, int y) 
	{
		MenuIsPressed = false;
		
				if(menuIsPressed)
				{
					menuIsPressed = false;
					keyReleased(-6);
					keyReleased(-7);
				}				
				else
				if(changeIsPressed)
				{
					keyReleased(7);
					changeIsPressed = false;
				}
				else
					{
						
						// With neither flag set, fire is released. This also ends a touch that
						// pressed fire anywhere on the screen.
						keyReleased(12);
						fireIsPressed = false;
					}
	}

	/**
	 * Maps a right-hand touch to a button key, depending on the game screen. Hit boxes extend one
	 * image width on every side of the button's top-left corner, using the width for both axes.
	 * With fireX = W - 60 and a 50-wide image, x from W - 110 to W - 10 counts.
	 */
	public void pointerPressedRight(int px, int py)
	{
		MenuIsPressed = false;		
				
		if (Game.state_current != Game.STATE_INVENTORY && (Game.state_current < Game.STATE_SHOP_FIRST || Game.state_current > Game.STATE_SHOP_LAST))
		{
			// In the options screen only fire, or the menu button as -7, respond.
			if (Game.state_current >= Game.STATE_OPTIONS_FIRST && Game.state_current <= Game.STATE_OPTIONS_LAST)
			{
				if((px >= fireX - touchAction.getWidth()  && px <= fireX + touchAction.getWidth() ) &&
						(py >= fireY - touchAction.getWidth() && py <= fireY + touchAction.getWidth() ))
				{
					fireIsPressed = true;
					keyPressed(12);
				} else
					if((px >= menuX - touchMenuInGame.getWidth() && px <= menuX + touchMenuInGame.getWidth() ) &&
							(py >= menuY - touchMenuInGame.getWidth() && py <= menuY + touchMenuInGame.getWidth() ))
					{
						menuIsPressed = true;
						keyPressed(-7);
					}
			}
			else
				if((Game.state_current >= Game.STATE_DIALOG_FIRST && Game.state_current <= Game.STATE_DIALOG_LAST) || Game.state_current == Game.STATE_TEXT_MENU)
				{
					// In dialogs and the text menu a touch anywhere is fire, pressed only once
					// until release.
					if(!fireIsPressed)
					{									
						fireIsPressed = true;
						keyPressed(12);
					}
				}												
			else
				if((px >= menuX - touchMenuInGame.getWidth() && px <= menuX + touchMenuInGame.getWidth() ) &&
						(py >= menuY - touchMenuInGame.getWidth() && py <= menuY + touchMenuInGame.getWidth() ))
				{
					// During play the menu button sends -6, the change button 7, and any other
					// touch fires.
					menuIsPressed = true;
					keyPressed(-6);
				}else
					if((px >= changeX - touchChangeInGame.getWidth()  && px <= changeX + touchChangeInGame.getWidth() ) &&
							(py >= changeY - touchChangeInGame.getWidth()  && py <= changeY + touchChangeInGame.getWidth() ))
					{
						changeIsPressed = true;
						keyPressed(7);
					}
					else
					{
						fireIsPressed = true;
						keyPressed(12);
					}
		}
		else
			if((px >= fireX - touchAction.getWidth()  && px <= fireX + touchAction.getWidth() ) &&
					(py >= fireY - touchAction.getWidth() && py <= fireY + touchAction.getWidth() ))
			{
				fireIsPressed = true;
				keyPressed(12);
			} else
				if((px >= menuX - touchMenuInGame.getWidth() && px <= menuX + touchMenuInGame.getWidth() ) &&
						(py >= menuY - touchMenuInGame.getWidth() && py <= menuY + touchMenuInGame.getWidth() ))
				{
					menuIsPressed = true;
					// In the inventory, the menu button switches the game to its options fade
					// instead of sending a key; in shops it sends -7.
					if(Game.state_current == Game.STATE_INVENTORY)Game.set_state(Game.STATE_FADE_ON_OPTIONS);
					else
					keyPressed(-7);										
				}
	}
	
   /**
    * Milliseconds of the last logic step, set by run(); starts at 1.
    */
   public static int delta_time = 1;
   /**
    * Turns a raw code into key bits in KEY_BUFFER. Codes 42, 35 and 0 are ignored, and any press
    * while paused only resumes play. The soft keys -6 and -7 replace the whole buffer, while all
    * other bits are ORed in so several keys can be held. The bits are also forwarded to the menu
    * when it is active.
    */
   protected void keyPressed(int cod){
      int key_code = 0;
      if (cod != 42 && cod != 35 && cod != 0) {
         current_key_pressed = cod;         
         if (paused){
            paused = false;            
            showNotify();
         }else{
            
            if (cod == -6)   key_code = KEY_CMD_LEFT;
            else if (cod == -7)   key_code = KEY_CMD_RIGHT;
            
            if (key_code == 0){
               try	{  
                  key_code =  getKeyAction(cod); 
                  }
               catch (Exception e) {}
               // Pad directions are rotated to match the screen orientation. Clockwise turns up
               // into left, left into down, right into up and down into right; counter-clockwise
               // does the reverse; portrait keeps them as they are.
               if (cur_orientation == ORIENTATION_PORTRAIT){
                  if (key_code == 0) {
                     switch (cod){
                        case -11: key_code = KEY_CMD_RIGHT; break;
                        case -7:  key_code = KEY_CMD_RIGHT; break;
                        case -6:  key_code = KEY_CMD_LEFT; break;
                           
                        case 8:  key_code = KEY_NUM1; break;
                        case 10: key_code = KEY_NUM3; break;
                        case 14: key_code = KEY_NUM7; break;
                        case 16: key_code = KEY_NUM9; break;
                        // These cases compare the raw code with the key bit values themselves, so
                        // a code of 1024 maps to KEY_NUM2, and so on.
                        case KEY_NUM2: key_code = KEY_NUM2; break;
                        case KEY_NUM4: key_code = KEY_NUM4; break;
                        case KEY_NUM6: key_code = KEY_NUM6; break;
                        case KEY_NUM8: key_code = KEY_NUM8; break;

                        default: break;
                     }
                  } else {
                     switch (key_code){
                        case KEY_NUM2 | KEY_UP: key_code = KEY_NUM2 | KEY_UP; break;
                        case KEY_NUM4 | KEY_LT: key_code = KEY_NUM4 | KEY_LT; break;
                        case KEY_NUM6 | KEY_RT: key_code = KEY_NUM6 | KEY_RT; break;
                        case KEY_NUM8 | KEY_DN: key_code = KEY_NUM8 | KEY_DN; break;
                        default: break;
                     }
                  }
               }
               else if (cur_orientation == ORIENTATION_CLOCKWISE){
                  if (key_code == 0) {
                     switch (cod){
                        case -11: key_code = KEY_CMD_RIGHT; break;
                        case -8:  key_code = KEY_FIRE; break;
                        case -7:  key_code = KEY_CMD_RIGHT; break;
                        case -6:  key_code = KEY_CMD_LEFT; break;
                           
                        case 8:  key_code = KEY_NUM3; break;
                        case 10: key_code = KEY_NUM9; break;
                        case 14: key_code = KEY_NUM1; break;
                        case 16: key_code = KEY_NUM7; break;
                        case KEY_NUM2: key_code = KEY_NUM4; break;
                        case KEY_NUM4: key_code = KEY_NUM8; break;
                        case KEY_NUM6: key_code = KEY_NUM2; break;
                        case KEY_NUM8: key_code = KEY_NUM6; break;

                        default: break;
                     }
                  } else {
                     switch (key_code){
                        case KEY_NUM2 | KEY_UP: key_code = KEY_NUM4 | KEY_LT; break;
                        case KEY_NUM4 | KEY_LT: key_code = KEY_NUM8 | KEY_DN; break;
                        case KEY_NUM6 | KEY_RT: key_code = KEY_NUM2 | KEY_UP; break;
                        case KEY_NUM8 | KEY_DN: key_code = KEY_NUM6 | KEY_RT; break;
                        default: break;
                     }
                  }
               }
               else if (cur_orientation == ORIENTATION_COUNTERCLOCKWISE){
                  if (key_code == 0) {
                     switch (cod){
                        case -11: key_code = KEY_CMD_RIGHT; break;
                        case -8:  key_code = KEY_FIRE; break;
                        case -7:  key_code = KEY_CMD_RIGHT; break;
                        case -6:  key_code = KEY_CMD_LEFT; break;
                        
                        case 8:  key_code = KEY_NUM7; break;
                        case 10: key_code = KEY_NUM1; break;
                        case 14: key_code = KEY_NUM9; break;
                        case 16: key_code = KEY_NUM3; break;
                        case KEY_NUM2: key_code = KEY_NUM6; break;
                        case KEY_NUM4: key_code = KEY_NUM2; break;
                        case KEY_NUM6: key_code = KEY_NUM8; break;
                        case KEY_NUM8: key_code = KEY_NUM4; break;

                        default: break;
                     }
                  } else {
                     switch (key_code){
                        case KEY_NUM2 | KEY_UP: key_code = KEY_NUM6 | KEY_RT; break;
                        case KEY_NUM4 | KEY_LT: key_code = KEY_NUM2 | KEY_UP; break;
                        case KEY_NUM6 | KEY_RT: key_code = KEY_NUM8 | KEY_DN; break;
                        case KEY_NUM8 | KEY_DN: key_code = KEY_NUM4 | KEY_LT; break;
                        default: break;
                     }
                  }
               }
               // Codes 7 and 12 always override the mapping above: 7, sent by the change button,
               // gives KEY_NUM0, and 12 gives KEY_NUM5 with fire.
               switch(cod){
                  case 7: key_code = KEY_NUM0; break;
                  case 12: key_code = KEY_NUM5 | KEY_FIRE; break;
                  default: break;
               }
            }
            // For example, code 9 followed by 12 leaves KEY_NUM2 | KEY_UP | KEY_NUM5 | KEY_FIRE
            // set, while -6 leaves only KEY_CMD_LEFT.
            if (key_code != KEY_CMD_LEFT && key_code != KEY_CMD_RIGHT) KEY_BUFFER |= key_code;
            else KEY_BUFFER = key_code;

            last_key_code = cod;


            switch (current_state) {
               case STATE_MENU: menu.key_pressed(key_code); break;
            }            
         }
      }
   }
   
   /**
    * Clears the bits a code sets, without orientation rotation, and is ignored while paused. A
    * code that maps to nothing clears nothing.
    */
   protected void keyReleased(int cod) {
      if (!paused && cod != 42 && cod != 35 && cod != 0) {
            int key_code = getKeyAction(cod);
            if (key_code == 0){
                  switch (cod) {
                     case -11: key_code = KEY_CMD_RIGHT; break;
                     case -8:  key_code = KEY_FIRE; break;
                     case -7:  key_code = KEY_CMD_RIGHT; break;
                     case -6:  key_code = KEY_CMD_LEFT; break;
                     case 8:  key_code = KEY_NUM1; break;
                     case 10: key_code = KEY_NUM3; break;
                     case 14: key_code = KEY_NUM7; break;
                     case 16: key_code = KEY_NUM9; break;
                     case KEY_NUM2: key_code = KEY_NUM2; break;
                     case KEY_NUM4: key_code = KEY_NUM4; break;
                     case KEY_NUM6: key_code = KEY_NUM6; break;
                     case KEY_NUM8: key_code = KEY_NUM8; break;
                     
                     default: break;
                  }
            }         
            
            switch(cod){
               case 7: key_code = KEY_NUM0; break;
               case 12: key_code = KEY_NUM5 | KEY_FIRE;  break;
               default: break;
            }
            key_clear(key_code);
      }
   }
    /**
     * Vibrates only when the vibration setting is not 0.
     */
    public static final void vibrate(int time) {
        if (game_main_data[GAME_MAIN_DATA_VIBRATION] != 0) {
            midlet.vibrate(time);
        }
    }
    private Canvas Realcanvas;

    /**
     * Links the Android canvas to the Graphics wrapper that paint() draws with. paint() clears
     * graphics at its end, so a new wrapper is made each frame.
     */
    protected void drawAza(Canvas realC) {
        Realcanvas = realC;
        if (graphics == null) {
            graphics = new Graphics(Realcanvas);
        } else {
            graphics.setCanvas(Realcanvas);
        }
        paint(graphics);
    }

    public static final void flash(int flash_size) {
    }   
   public static Image icons;
   /**
    * The icon sheet is two icons wide: the column is the low bit of icon_type and the row is the
    * rest, and the clip shows one 18x15 cell. For ICON_PAUSE, 3, the sheet is drawn 18 left and 15
    * up. The two bottom-bar icons are moved 20 pixels inward.
    */
   public static final void draw_icon(Graphics g, int icon_type, int x, int y) {
      if (icon_type == ICON_BBL) x += 20; else if(icon_type == ICON_BBR) x -= 20;
      g.setClip(x, y, ICON_WIDTH, ICON_HEIGHT);
		g.drawImage(icons, x - (icon_type & 1) * ICON_WIDTH, 
                           y - (icon_type >> 1) * ICON_HEIGHT, 
                           0);
	}
   
   /**
    * True if any of the given bits is set; it does not clear them.
    */
   public static final boolean key_is_pressed(int KEY_) {
      return ((KEY_BUFFER & KEY_) != 0);
   }
   
   /**
    * Clears the given bits: key_clear(KEY_FIRE) on KEY_FIRE | KEY_UP leaves KEY_UP.
    */
   public static final void key_clear(int KEY_) {
      KEY_BUFFER &= KEY_MASK ^ KEY_;
   }
   
   /**
    * Reads and clears the bits in one step. On a hit it also clears both pointers' pressed flags,
    * so a held touch does not resend the key on the next pass.
    */
   public static final boolean key_check_and_clear(int KEY_) {
      boolean key_result = (KEY_BUFFER & KEY_) != 0;
      KEY_BUFFER &= KEY_MASK ^ KEY_;
      if (key_result) {
         canvas.pointerLeft.pressed = false;
         canvas.pointerRight.pressed = false;
      }
      return key_result;
   }
   
    /**
     * Position in cheat_key_ref, and milliseconds since the last matched key.
     */
    private static int cheats_key_state;
    private static int cheats_key_time;
    private static final int CHEAT_STATE_FIRST = CHEAT_STATE_1_WAIT_FOR_KEY4;
    private static final int CHEAT_STATE_CANT = CHEAT_STATE_5_WAIT_FOR_KEY2 + 1;
    private static final int CHEATS_KEY_TIME_MAX = 1000;
    /**
     * The sequence 4, 3, 3, 3, 2; each CHEAT_STATE value is the index of the key it waits for.
     */
    private static final int[] cheat_key_ref = {KEY_NUM4, KEY_NUM3, KEY_NUM3, KEY_NUM3, KEY_NUM2};

    /**
     * Advances the cheat sequence by at most one matched key per call and returns true when the
     * last key matches. The first key of the sequence always restarts it. A matched key clears
     * KEY_BUFFER so the same press is not counted twice, and more than a second without the next
     * key resets the sequence.
     */
    public static final boolean process_cheats_keys() {//Cheat Menu
        boolean cheat_found = false;
        if (key_is_pressed(cheat_key_ref[CHEAT_STATE_FIRST])) {
            cheats_key_state = CHEAT_STATE_FIRST + 1;
            cheats_key_time = 0;
            KEY_BUFFER = 0;
        } else {
            if (key_is_pressed(cheat_key_ref[cheats_key_state])) {
                cheats_key_state++;
                cheats_key_time = 0;
                KEY_BUFFER = 0;
                if (cheats_key_state >= CHEAT_STATE_CANT) {
                    cheat_found = true;
                    cheats_key_state = CHEAT_STATE_FIRST;
                }
            } else {
                if (cheats_key_state != CHEAT_STATE_FIRST) {
                    cheats_key_time += delta_time;
                    if (cheats_key_time > CHEATS_KEY_TIME_MAX) {
                        cheats_key_state = CHEAT_STATE_FIRST;
                        cheats_key_time = 0;
                    }
                }
            }
        }
        return cheat_found;
    }

   private static String last_string;
   private static String last_string_for_draw;
   
   public static String game_version = "";

    public static final void debug_println(String line) {}
    /**Does nothing if not on debug mode*/
    public static final void debug_clearScr() {}

   public final void detectRealHeap()
   {
   }
      
	public final static int TARGET_MEMORY =1500;
		
   /**
    * Replaces the settings array with the saved record, whatever its length; without a record the
    * current values stay.
    */
   public final static void read_game_main_data() {
	  byte[] data_readed = recordset_load_from(RECORD_ID_CONFIG);
	  if (data_readed != null) game_main_data = data_readed; 
   }
   
   public final static void write_game_main_data() {
      recordset_save(RECORD_ID_CONFIG, game_main_data);
   }
	  
   /**
    * Loads the slot given by current_game_data[CURRENT_GAME_DATA_SLOT] from record slot + 1, in
    * exactly the order write_game_current_data() writes it. A count of -1 stands for a null array.
    * A short or damaged record stops the read where it fails: fields read so far are replaced and
    * the rest stay unchanged, since the error is swallowed.
    */
   public final static void read_game_current_data() {
      byte[] data_readed = recordset_load_from(current_game_data[CURRENT_GAME_DATA_SLOT] + 1);//1,2,3
      
      ByteArrayInputStream bytes_in = new ByteArrayInputStream(data_readed);
      DataInputStream data_in = new DataInputStream(bytes_in);	
      
      int i = 0;
      try{
         for (i = 0; i < CURRENT_GAME_DATA_CANT; i++) {
            // This also overwrites the slot byte with the value saved in the record.
            current_game_data[i] = data_in.readByte();
         }
         for (i = 0; i < 7; i++) {
            Entity.player_attributes[i] = data_in.readByte();
         }       
         for (i = 0; i < 6; i++) {
            Entity.player_keys[i] = data_in.readByte();
         }
         for (i = 0; i < 2; i++) {
            Entity.player_start_position[i] = data_in.readShort();
         }
         for (i = 0; i < 2; i++) {
            Entity.player_money_atts[i] = data_in.readShort();
         }
         for (i = 0; i < 15; i++) {
            Entity.player_inventory[i] = data_in.readByte();
         }
         Game.script_current_quest = data_in.readShort();
         // Counts are single signed bytes, so a count above 127 does not round-trip; -1 means
         // null.
         i = data_in.readByte();
         if (i == -1) {
            Game.script_var = null;
         }
         else {
            // script_var values were saved as bytes, so they come back sign-extended into shorts.
            Game.script_var = new short[i];
            for (i = 0; i < Game.script_var.length; i++) {
               Game.script_var[i] = data_in.readByte();
            }
         }      
         i = data_in.readByte();
         if (i == -1) {
            Game.script_activated = null;
         }
         else {
            Game.script_activated = new boolean[i];
            for (i = 0; i < Game.script_activated.length; i++) {
               Game.script_activated[i] = data_in.readByte() == 1;
            }
         }
         for (i = 0; i < CURRENT_SHOPS_MAX_CANT; i++) {
            for (int j = 0; j < CURRENT_SHOPS_SPECIFIC_ITEM_CANT; j++) {
               current_shops_data[i][j] = data_in.readByte();
            }
         }
         //Map data
         for (i = 0; i < Game.map_data.length; i++) {
        	 
            // Each map has a list of byte arrays and an items array, each with its own -1 marker
            // for null.
            int tmp_val = data_in.readByte();
						if (tmp_val == -1) {
							Game.map_data[i] = null;
						} else {
							Game.map_data[i] = new byte[tmp_val][];
							for (int j = 0; j < Game.map_data[i].length; j++) {
								tmp_val = data_in.readByte();
								if (tmp_val == -1) {
									Game.map_data[i][j] = null;
								} else {
									Game.map_data[i][j] = new byte[tmp_val];
									for (int k = 0; k < Game.map_data[i][j].length; k++) {
										Game.map_data[i][j][k] = data_in.readByte();
									}
								}
							}
						}
						tmp_val = data_in.readByte();
						if (tmp_val == -1) {
							Game.map_items[i] = null;
						} else {
							Game.map_items[i] = new byte[tmp_val];
							for (int j = 0; j < Game.map_items[i].length; j++) {
								Game.map_items[i][j] = data_in.readByte();
							}
						}
				}
         for (i = 0; i < Game.map_tile_vis_all.length; i++) {
            // Two count bytes come first even for a null map, which is written as -1, -1.
            int col_cant = data_in.readByte();
            int row_cant = data_in.readByte();
            if (col_cant == -1) {
               Game.map_tile_vis_all[i] = null;
            }
            else {               
               Game.map_tile_vis_all[i] = new int[col_cant][row_cant];
               for (int j = 0; j < col_cant; j++) {
                  for (int k = 0; k < row_cant; k++) {
                     Game.map_tile_vis_all[i][j][k] = data_in.readInt();
                  }                  
               }
            }
         }
      }catch(Exception err) {
    	  }
	 
}

   /**
    * Saves the settings, then the current slot. new_game is passed on as reset, which skips
    * copying the player's health.
    */
   public final static void write_game(boolean new_game) {      
      write_game_main_data();
      write_game_current_data(new_game);
   }

   /**
    * Writes the slot in the fixed order read_game_current_data() expects and stores it as record
    * slot + 1. Unless reset is set, the live player's health is first copied into attribute 1, so
    * Entity.player must exist. An exception stops the writing, but the bytes written so far are
    * still saved.
    */
   public final static void write_game_current_data(boolean reset) {
        int i = 0;
        ByteArrayOutputStream bytes_out = new ByteArrayOutputStream();
        DataOutputStream data_out = new DataOutputStream(bytes_out);
        try {
            for (i = 0; i < CURRENT_GAME_DATA_CANT; i++) {
                data_out.writeByte(current_game_data[i]);
            }
            if (!reset) {
                Entity.player_attributes[1] = (byte) Entity.player.health;
            }
            for (i = 0; i < 7; i++) {
                data_out.writeByte(Entity.player_attributes[i]);
            }
            for (i = 0; i < 6; i++) {
                data_out.writeByte(Entity.player_keys[i]);
            }
            for (i = 0; i < 2; i++) {
                data_out.writeShort(Entity.player_start_position[i]);
            }
            for (i = 0; i < 2; i++) {
                data_out.writeShort(Entity.player_money_atts[i]);
            }
            for (i = 0; i < 15; i++) {
                data_out.writeByte(Entity.player_inventory[i]);
            }
            data_out.writeShort(Game.script_current_quest);
            if (Game.script_var == null) {
                data_out.writeByte(-1);
            } else {
                int tmp_var_1 = Game.script_var.length;
                data_out.writeByte(tmp_var_1);
               for (i = 0; i < tmp_var_1; i++) {
                  data_out.writeByte(Game.script_var[i]);
               }
            }
            if (Game.script_activated == null) {
                data_out.writeByte(-1);
            } else {
                int tmp_var_1 = Game.script_activated.length;
                data_out.writeByte(tmp_var_1);
               for (i = 0; i < tmp_var_1; i++) {
                  data_out.writeByte(Game.script_activated[i] ? 1 : 0);
               }
            }
            for (i = 0; i < CURRENT_SHOPS_MAX_CANT; i++) {
                for (int j = 0; j < CURRENT_SHOPS_SPECIFIC_ITEM_CANT; j++) {
                    data_out.writeByte(current_shops_data[i][j]);
                }
            }
            for (i = 0; i < Game.map_data.length; i++) {
                if (Game.map_data[i] == null) {
                    data_out.writeByte(-1);
                } else {
                    data_out.writeByte(Game.map_data[i].length);
                    for (int j = 0; j < Game.map_data[i].length; j++) {	
                    	if(Game.map_data[i][j] == null){
                    	 data_out.writeByte(-1);
                    	}else{
                    	data_out.writeByte(Game.map_data[i][j].length);                    	
	                        for (int k = 0; k < Game.map_data[i][j].length; k++) {
	                            data_out.writeByte(Game.map_data[i][j][k]);
	                        }                        
	                   }
					  }
				}
				if (Game.map_items[i] == null) {
					data_out.writeByte(-1);
				} else {
					data_out.writeByte(Game.map_items[i].length);
					for (int j = 0; j < Game.map_items[i].length; j++) {
						data_out.writeByte(Game.map_items[i][j]);
					}
				}
			}

            for (i = 0; i < Game.map_tile_vis_all.length; i++) {
                if (Game.map_tile_vis_all[i] == null) {
                    data_out.writeByte(-1);
                    data_out.writeByte(-1);
                } else {
                    int tmp_var_1 = Game.map_tile_vis_all[i].length;
                    // The row count comes from column 0, so every column must have the same
                    // length.
                    int tmp_var_2 = Game.map_tile_vis_all[i][0].length;
                    data_out.writeByte(tmp_var_1);
                    data_out.writeByte(tmp_var_2);
                   for (int j = 0; j < tmp_var_1; j++) {
                      for (int k = 0; k < tmp_var_2; k++) {
                         data_out.writeInt(Game.map_tile_vis_all[i][j][k]);
                      }
                   }
                }
            }
        } catch (Exception e) {
        }
        recordset_save(current_game_data[CURRENT_GAME_DATA_SLOT] + 1, bytes_out.toByteArray());
    }
   
   /**
    * Each record id has its own store named RECORDSET_FILE plus the id, such as gamerec0 for the
    * settings, with the data in record 1. An existing record is overwritten, otherwise one is
    * added. Any failure is swallowed and nothing is reported.
    */
   public static final void recordset_save(int RECORD_ID_, byte[] p) {
        try {
            RecordStore r = RecordStore.openRecordStore(RECORDSET_FILE + RECORD_ID_, true);
            try {
                if (r.getNumRecords() > 0) {
                    r.setRecord(1, p, 0, p.length);
                } else {
                    r.addRecord(p, 0, p.length);
                }
            } catch (Throwable e) {
                // If overwriting fails, a new record is added instead.
                r.addRecord(p, 0, p.length);
            } finally {
                r.closeRecordStore();
            }
        } catch (Throwable e) {
        }
    }

   /**
    * Returns record 1 of the store for this id, or null when the store is missing, empty or fails
    * to open. The store is closed either way.
    */
   public static final byte[] recordset_load_from(int RECORD_ID_) {
        byte[] saved_data = null;
        RecordStore r = null;
        try {
            r = RecordStore.openRecordStore(RECORDSET_FILE + RECORD_ID_, false);
            if (r.getNumRecords() > 0) {
                saved_data = r.getRecord(1);
            }
        } catch (Throwable e) {
        }
        if (r != null) {
            try {
                r.closeRecordStore();
            } catch (Throwable e) {
            }
        }
        return saved_data;
    }

   /**
    * Sets up the shared resources in dependency order: the image pack first, since fonts load
    * through load_image(), then fonts, sprites, the saved settings and the language they name. The
    * random seed comes from the clock, and one rand() call advances it.
    */
   public static final void initialize(MainCanvas can) {
      canvas = can;
	// Narrow screens of 128 pixels or less get multiline_fix 2.
	if(view_width <= 128) multiline_fix = 2;
     
      imageInitialize();
      load_font();     
      AnimatedSprite.imgz_init();
      
      read_game_main_data();      
      Lang.initialize(game_main_data[GAME_MAIN_DATA_LANGUAGE]);
      
      quick_seed = System.currentTimeMillis();
      rand(0, 1);
      scroll_line_height = FONT_HEIGHT;
   }

   						static final private int SINE_COUNT = 22;
	/**
	 * One quadrant of values from 0 to 1024, used by sin().
	 */
	private static final int[] SINE = {0, 73,146,218,288,358,425,491,554,614,671,724,774,820,861,899,931,959,983,1001,1014,1021,1024};
   /**
    * Returns sine in 1024 fixed point for whole degrees. It indexes the quadrant table with (angle
    * mod 90) / 4 and mirrors or negates the value for the other quadrants; for 135, i is 11 and
    * the result is SINE[11] = 724. Callers pass angles of zero or more, since Java's % keeps the
    * sign and a negative angle would give a negative index.
    */
   public static final int sin(int angle) {
      angle = angle % 360;
      int i = (angle % 90) >> 2;
      if (angle < 90) {
         return SINE[i];
      }
      if (angle < 180) {
         return SINE[SINE_COUNT - i];
      }
      if (angle < 270) {
         return -SINE[i];
      }
      return -SINE[SINE_COUNT - i];    
   }
   
   /**
    * Cosine as sine shifted by 90 degrees, in the same fixed point: cos(0) is sin(90), which is
    * SINE[22 - 0] = 1024.
    */
   public static final int cos(int angle) {
       return sin(angle + 90);
   }

   private static long quick_seed;

   /**
    * Advances a 64-bit linear congruential seed and maps it into the range from from up to, but
    * not including, to. If from equals to it returns from without advancing the seed. rand(0, 1)
    * always returns 0 but still steps the seed, which is how initialize() primes it.
    */
   public static final int rand(int from, int to) {
      if ((to - from) != 0) {
         quick_seed = QUICK_A * quick_seed + QUICK_B;
         long ans = ((quick_seed << 16) / Integer.MAX_VALUE);
         if (ans < 0)
            ans = -ans;
         ans = ans % (to - from);
         return (int) (from + ans);
      }
      return from;
   }

   /**
    * Fixed-point angles where 1024 stands for one radian: PI, 2·PI, 3/4·PI and PI/4.
    */
   public final static int PI = 3217;
   public final static int PI_DOUBLE = 6434;
   public final static int PI_34  = 2412;
   public final static int PI_Q  = 804;
     	
   /**
    * Approximates the angle of (x, y) in the units above, from 0 up to 2·PI, blending linearly
    * between the quarter points. (10, 0) gives 0, (10, 10) gives 804 and (0, 10) gives 1608. A
    * negative y gives 2·PI minus the result, and (0, 0) returns 0.
    */
   public static final int atan(int x, int y){
       int abs_y = (y < 0)? -y : y;
       int res = 0;
       if (x == 0 && y == 0) {
           return 0;
       }
       if (x >= 0) {
           res = PI_Q - (PI_Q * ((x - abs_y << 10)/(x + abs_y))>>10);
       } else {
           res = PI_34 - ((PI_Q * ((x + abs_y << 10)/(abs_y - x))>>10));
       }
       return (y < 0)? PI - res + PI : res;
   }
	private static final String PNG_FONT = "FON";

   /**
    * Two fonts, 0 big and 1 small, with 3 and 5 color images, matching the FONT_COLOR_BIG_* and
    * FONT_COLOR_SMALL_* values.
    */
   public static int FONT_COUNT = 2;
   public static int[] FONT_COLOR_COUNT = {3, 5};
   /**
    * Metrics of glyph 'A' in the current font, set by set_font_size().
    */
   public static int FONT_WIDTH = 9, FONT_HEIGHT = 15;
   public static int FONT_SIZE_BIG = 0;
   public static int FONT_SIZE_SMALL = 1;
   public static int FONT_SIZE_DEFAULT = FONT_SIZE_SMALL;
   private static Image[] img_font;
   private static Image[][] img_fonts;
   /**
    * Alignment flags can be ORed together; LEFT and TOP are 0, the default.
    */
   public static final int FONT_ALIGN_LEFT	 = 0x00;
   public static final int FONT_ALIGN_TOP	 = 0x00;
   public static final int FONT_ALIGN_CENTER_X = 0x01;
   public static final int FONT_ALIGN_RIGHT	 = 0x02;
   public static final int FONT_ALIGN_USE_CURRRENT_CLIPPING = 0x04;
   public static final int FONT_ALIGN_BOTTOM	 = 0x08;
   public static final int FONT_ALIGN_CENTER_Y = 0x10;   
   private static final int FONT_ONLY_ID = 1;
   private static Image img_only_font;
   private static Image[] img_only_fonts;
   private static short[][] font_x;
   private static short[][] font_y;
   private static byte[][] font_w;
   private static byte[][] font_h;
   private static short[] font_only_x;
   private static short[] font_only_y;
   private static byte[] font_only_w;
   private static byte[] font_only_h;
   private static int[] font_count;
   private static int font_only_count;
   public static final int FONT_VCENTER_ALIGN = 32;
   public static final int FONT_SHADED = 16;
   public static final int FONT_COLOR_SMALL_WHITE  = 0;
   public static final int FONT_COLOR_SMALL_BROWN  = 1;
   public static final int FONT_COLOR_SMALL_RED    = 2;
   public static final int FONT_COLOR_SMALL_YELLOW = 3;
   public static final int FONT_COLOR_SMALL_GREEN  = 4;
   public static final int FONT_COLOR_BIG_ORIGINAL = 0;
   public static final int FONT_COLOR_BIG_RED   = 1;
   public static final int FONT_COLOR_BIG_GREEN = 2;
   

   public  static final boolean SUPPORT_MULTIPLE_FONTS = SUPPORT_PALETTES;
   public static final int FONT_OVERRIDE_FLICKER = 0x0040;
   
   /**
    * Chunk type codes that pallettize() compares with each chunk's type field. JAVO plus a palette
    * index names an alternative palette chunk.
    */
   public static final int PLTE = 1347179589;
   public static final int IEND = 1229278788;
   public static final int IDAT = 1229209940;
   public static final int IHDR = 1229472850;  
   public static final int TRNS = 1951551059;
   public static final int JAVO = 1782666863;
   private static final String PNG_ICON = "CMND";
   private static final String PNG_MENU_FRAME = "MENU";
   private static final String PNG_MENU_BLOOD = "BLOD";
	
	/**
	 * Reads /res.dat: one count byte, then for each image a 4-byte name, an int size and an int
	 * offset, then the image bytes back to back in table order, each of its listed size. Names are
	 * four characters, such as FON0, built with the default charset. If reading fails before the
	 * data arrays are made, pack_data stays null and load_image() reads separate PNG resources
	 * instead.
	 */
	public static void imageInitialize()
	{
			DataInputStream data = null;
		try
		{		
			data = new DataInputStream(MainMIDlet.midlet.getResourceAsStream("/res.dat"));
			
		}catch(IOException e1)
		{e1.printStackTrace();}		
		
		try
		{
			int imageAmount = data.read();
			imageName = new String[imageAmount];
			int[] imageOffset = new int[imageAmount];
			int[] imageSize = new int[imageAmount];
			byte[] buff = new byte[4];
			for(int i = 0;i<imageAmount;i++)
			{
				data.readFully(buff);
				imageName[i] = new String(buff);
				imageSize[i] = data.readInt();
				imageOffset[i] = data.readInt();
			}
			pack_data = new byte[imageAmount][];
			for (int i = 0; i < imageAmount; i++)
			{
				pack_data[i] = new byte[imageSize[i]];
				data.readFully(pack_data[i]);
			}
		} catch (IOException e)
		{
		} catch (Throwable e)
		{
		} finally
		{
			try { data.close(); } catch (Exception e) {}
		}
	}
	private static byte[] pack_data[];
	private static int imageAmount, imageOffset[], imageSize[];
	private static String imageName[];
	
	/**
	 * Gets a PNG's bytes from the pack by its 4-character name, or from /name.png when no pack was
	 * loaded, and builds an Image. Palette 0 keeps the file's own palette, and palette n selects
	 * its nth alternative palette chunk through pallettize(palette - 1), but only while
	 * targetMemoryPassed holds. Any failure prints the error and returns null, and so does a name
	 * not found in the pack.
	 */
	public static final Image load_image(String filename, int palette) {
        Image img = null;
        try {
            byte[] idata = null;
            if (pack_data == null) {
                InputStream is = MainMIDlet.midlet.getResourceAsStream("/" + filename + ".png");
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                while (true) {
                    int byt = is.read();

                    if (byt < 0) {
                        break;
                    }
                    bs.write(byt);
                }
                idata = bs.toByteArray();
                is.close();
            } else {
                for (int i = 0; i < pack_data.length && idata == null; i++) {
                    if (imageName[i].equals(filename)) {
                        idata = pack_data[i];
                    }
                }
            }
            if (idata != null) {
               if (targetMemoryPassed) {
                   // pallettize() writes into idata while it works, and for pack images that is
                   // the shared pack buffer. It restores the chunk type afterwards, so later loads
                   // with other palettes still find it.
                   idata = pallettize(idata, palette - 1);
               }
               img = Image.createImage(idata, 0, idata.length);
            }
        }
        catch (Throwable e) {
        	e.printStackTrace();
        }
        return img;
    }

   /**
    * Copies a PNG keeping only the chosen palette. It copies the 8-byte header, the IHDR, IDAT,
    * TRNS and IEND chunks, and either the file's own PLTE when palette_index is negative or the
    * chunk typed JAVO + palette_index, renamed to PLTE. Each chunk copy is len + 12 bytes: length,
    * type, data and CRC. It stops after IEND, or at the first error, returning what it has so far.
    */
   public static byte[] pallettize(final byte[] input, int palette_index) {
        int offset = 0;
        
        ByteArrayOutputStream bytes_out = new ByteArrayOutputStream();
        DataOutputStream data_out = new DataOutputStream(bytes_out);
        try {
        	data_out.write(input, offset, 8);
            offset += 8;
            int id;
            do {
                int len = castByteArrayToInteger(input, offset);
                offset += 4;
                id = castByteArrayToInteger(input, offset);
                /*Remove other palettes*/
                if (id == (JAVO + palette_index) && palette_index >= 0) {
                    castIntegerToByteArray(input, offset, //Simulates the single palette.
                            PLTE);
                    data_out.write(input, offset - 4, len + 12);
                    castIntegerToByteArray(input, offset,
                            JAVO + palette_index);
                }
                else if (id == PLTE && palette_index < 0) {
                	data_out.write(input, offset - 4, len + 12);
                } else { /*Common Image Chunks*/

                    if (id == IHDR || id == IDAT || id == TRNS || id == IEND) {
                    	data_out.write(input, offset - 4, len + 12);
                    }
                }
                // From the type field, the next chunk's length starts len + 8 bytes later: 4 bytes
                // of type, len bytes of data and 4 of CRC.
                offset += len + 4 + 4;
            } while (id != IEND);
        } catch (Exception err) {
        }
         return bytes_out.toByteArray();
     }

    
    /**
     * Writes nro big-endian into the four bytes at base.
     */
    public static void castIntegerToByteArray(byte[] a, int base, int nro) {
        a[base + 3] = (byte) (nro & 0xff);
        a[base + 2] = (byte) ((nro >> 8) & 0xff);
        a[base + 1] = (byte) ((nro >> 16) & 0xff);
        a[base + 0] = (byte) ((nro >> 24) & 0xff);
    }
    
    public static int castByteArrayToInteger(byte[] nro, int base) {
        return castByteArrayToInteger(nro, base, 4);
    }

    /**
     * Reads length bytes big-endian from base. If the array ends early the missing low bytes count
     * as 0, so the two bytes 0x12, 0x34 read as 4 bytes give 0x12340000.
     */
    public static int castByteArrayToInteger(byte[] nro, int base, int length) {
        int n = 0;
        for (int i = 0; i < length && i + base < nro.length; i++) {
            n |= (nro[i + base] & 0xff) << ((length - 1 - i) * 8);
        }
        return n;
    }
   
	/**
	 * Clamps to the last font, so 5 selects font 1, and takes the width and height from glyph 65
	 * ('A'). load_font() must have run.
	 */
	public static void set_font_size(int font_num) {
      font_size = (font_num >= FONT_COUNT)? FONT_COUNT -1 : font_num;
		FONT_WIDTH = font_w[font_size][65];
		FONT_HEIGHT = font_h[font_size][65];
		scroll_line_height = FONT_HEIGHT;
	}	

   public static void set_font_color(int font_col) {
      font_color = font_col;
   }

   /**
    * Takes the color index from the palette table, so load_art_vars() must have run.
    */
   public static void set_font_color_palet(int text_palet) {
          font_color = load_PALET[text_palet];   
   }
    
   
   /**
    * For each font, loads its glyph images: one per color, from palette 0 up, when
    * targetMemoryPassed, otherwise a single image. It then reads the .fnt metrics: a count byte,
    * then for each glyph its character code and x, y, width and height bytes. The tables have 255
    * slots indexed by character code, so only codes below 255 can be drawn.
    */
   private static final void load_font() {

      font_count = new int[FONT_COUNT];
      font_x = new short[FONT_COUNT][];
      font_y = new short[FONT_COUNT][];
      font_w = new byte[FONT_COUNT][];
      font_h = new byte[FONT_COUNT][];
      if (targetMemoryPassed){
          img_fonts = new Image[FONT_COUNT][];
      }else{
          img_font = new Image[FONT_COUNT];
      }

      for (int font_num = 0; font_num < FONT_COUNT; font_num++) {
         if (targetMemoryPassed){
            img_fonts[font_num] = new Image[FONT_COLOR_COUNT[font_num]];
               for (int c = 0; c < FONT_COLOR_COUNT[font_num]; c++) {
                  img_fonts[font_num][c] = load_image(PNG_FONT + font_num, c);
               }
         }else{
         img_font[font_num] = load_image(PNG_FONT + font_num, 0);
         }



         StringBuffer font_path = new StringBuffer();
         font_path.append("/").append(PNG_FONT).append(font_num);
         {
            font_path.append(".fnt");
            InputStream is = null;
                    try 
                    {
                    is = MainMIDlet.midlet.getResourceAsStream(font_path.toString());
                    } 
                    catch (IOException e1) 
                    { e1.printStackTrace();
                    }
                    DataInputStream dis = new DataInputStream(is);
                    int i = 0, c = 0;
              try {
                  font_count[font_num] = i = dis.readUnsignedByte();
                  font_x[font_num] = new short[255];
                  font_y[font_num] = new short[255];
                  font_w[font_num] = new byte[255];
                  font_h[font_num] = new byte[255];
                  for (i = 0; i < font_count[font_num]; i++) {
                     c = dis.readUnsignedByte();
                     font_x[font_num][c] = (short) dis.readUnsignedByte();
                     font_y[font_num][c] = (short) dis.readUnsignedByte();
                     font_w[font_num][c] = (byte) dis.readUnsignedByte();
                     font_h[font_num][c] = (byte) dis.readUnsignedByte();
                  }
                  FONT_WIDTH = font_w[font_num][65];
                  FONT_HEIGHT = font_h[font_num][65];
              } catch (Exception e) {
              } finally {
                  try { dis.close(); } catch (Exception e) {}
              }
         }
      }

      set_font_size(FONT_SIZE_DEFAULT);
   }

   /**
    * Index of the current font, kept below FONT_COUNT by set_font_size().
    */
   public static int font_size = FONT_SIZE_SMALL;
   /**
    * Color image index for the current font in string_draw(), set directly or from the palette
    * table.
    */
   public static int font_color = FONT_COLOR_SMALL_WHITE;   
   
   /**
    * Sums the glyph widths in the current font; spacing from string_set_space_btw_letter_x() is
    * not included.
    */
   public final static int string_len(String s) {
      byte[] fnt_w = font_w[font_size];
      int total = 0;
      int i = s.length();

      while (i-- > 0) {
         total += fnt_w[s.charAt(i)];
      }

      return total;
   }

   public static final void fill_all(int color) {
      graphics.setColor(color);
      graphics.fillRect(0, 0, view_width, view_height);
   }
   
   public static final int GRADIENT_STEP = 4;
   
   /**
    * Fills the area in 4-pixel bands, each colored by linear interpolation from ini_color to
    * fin_color along the chosen axis. For height 15 and red going from 255 to 0, amount is 16, and
    * the bands at 0, 4, 8, 12 and 16 get red 255, 192, 128, 64 and 0.
    */
   public static final void draw_gradient_fill(boolean vertical, int ini_x, int ini_y, int width, int height, int ini_color, int fin_color) {
         int ini_R = (ini_color >> 16);
         int ini_G = (ini_color >> 8) & 0xff;
         int ini_B = (ini_color) & 0xff;
         
         int delta_R = ini_R - (fin_color >> 16);
         int delta_G = ini_G - ((fin_color >> 8) & 0xff);
         int delta_B = ini_B - ((fin_color) & 0xff); 

         int amount = (vertical ? height : width) + 1;
         
         if (amount > 0) {
            for (int i = 0; i <= amount; i += GRADIENT_STEP) {
               graphics.setColor(
                  (((ini_R - (delta_R * i / amount)) & 0xff) << 16) | 
                  (((ini_G - (delta_G * i / amount)) & 0xff) << 8) | 
                   ((ini_B - (delta_B * i / amount)) & 0xff)
               );
               if (vertical) {
                  graphics.fillRect(ini_x, ini_y + i, width, GRADIENT_STEP);
               }
               else {
                  graphics.fillRect(ini_x + i, ini_y, GRADIENT_STEP, height);    
               }
            }
         }
   }   
   
   /**
    * Draws nested filled ellipses centered in the width x height box, from full size down to the
    * opening. The long axis shrinks by gradient_step each time and the short axis in proportion,
    * so the outer ring gets fin_color and the innermost ini_color. With width 40, height 20,
    * openings of 10 and step 10, the ellipses are 40x20, 30x15, 20x10 and 10x5. If the opening is
    * at least the radius, one ellipse in ini_color is drawn centered on posx, posy instead.
    */
   public static final void draw_gradient_circle(Graphics g, int posx, int posy, int width, int height, int opening_x, int opening_y, int gradient_step, int ini_color, int fin_color) {
         int ini_R = (ini_color >> 16);
         int ini_G = (ini_color >> 8) & 0xff;
         int ini_B = (ini_color) & 0xff;
         
         int delta_R = ini_R - (fin_color >> 16);
         int delta_G = ini_G - ((fin_color >> 8) & 0xff);
         int delta_B = ini_B - ((fin_color) & 0xff); 
         
         int radius_max = width >= height ? width : height;
         int radius_min = width >= height ? height : width;
         
         int open_max = opening_x >= opening_y ? opening_x : opening_y;
         int open_min = opening_x >= opening_y ? opening_y : opening_x;
         int inter_radius = radius_max - open_max;
         if (open_max >= radius_max) {
            g.setColor(ini_color);
            if (radius_max == width) {
               g.fillArc(posx - radius_max, posy - radius_min, radius_max << 1, radius_min << 1, 0, 360);
            }
            else {
               g.fillArc(posx - radius_min, posy - radius_max, radius_min << 1, radius_max << 1, 0, 360);
            }   
         }
         else {
            for(int i = radius_max - open_max, j = radius_min - open_min; i >= 0; i -= gradient_step, j -= gradient_step * radius_min / radius_max) {
               g.setColor(
                 (((ini_R - (delta_R * i / inter_radius)) & 0xff) << 16) | 
                 (((ini_G - (delta_G * i / inter_radius)) & 0xff) << 8) | 
                 ((ini_B - (delta_B * i / inter_radius)) & 0xff)
               );
               if (radius_max == width) {
                  g.fillArc((width >> 1) + posx - ((i + opening_x) >> 1), (height >> 1) + posy - ((j + opening_y) >> 1), 
                            i + opening_x, j + opening_y, 0, 360);
               }
               else {
                  g.fillArc((width >> 1) + posx - ((j + opening_x) >> 1), (height >> 1) + posy - ((i + opening_y) >> 1), 
                            j + opening_x, i + opening_y, 0, 360);
               }
            }
         }
   }
   
   
   /**
    * Resets the clip to the full view and fills it, so it also clears any clip left by earlier
    * drawing.
    */
   public static final void paint_with(int color) {
      graphics.setColor(color);
      graphics.setClip(0, 0, view_width, view_height);
      graphics.fillRect(0, 0, view_width, view_height);
   }   
   
   public static final void clip_all() {
      graphics.setClip(0, 0, view_width, view_height);
   }
   
   public static final void clip_all_camera() {
      graphics.setClip(Game.camera_x, Game.camera_y, view_width, view_height);
   }
   
   public static final void draw_common_frame(boolean big_type, int palet, int posx, int posy, int width, int height) {
      draw_common_frame_sprite(palet, big_type, posx, posy, width, height);
   }
   
   /**
    * Builds a frame from eight sprite frames starting at 0 for big frames or 13 for small: four
    * corners, then tiled top and bottom edges, then tiled left and right edges. The inside is
    * filled with color 1 of the palette's menu colors. clip_all() is needed before the fill
    * because draw_texture_fill() leaves the clip set to its last strip.
    */
   public static final void draw_common_frame_sprite(int palet, boolean big_type, int posx, int posy, int width, int height) {
      AnimatedSprite sprite = sprite_menu[palet];
      int i = big_type ? 0 : 13;
      int corners_width = sprite.width[i];
      int corners_width_double = corners_width << 1;
      int corners_height = sprite.height[i];
      int corners_height_double  = corners_height << 1;
      sprite.draw_frame(graphics, posx, posy, i + 0);
      sprite.draw_frame(graphics, posx + width - corners_width, posy, i + 1);
      sprite.draw_frame(graphics, posx, posy + height - corners_height, i + 2);
      sprite.draw_frame(graphics, posx + width - corners_width, posy + height - corners_height, i + 3);
      draw_texture_fill(posx + corners_width, posy, width - corners_width_double, corners_height, sprite, i + 4);
      draw_texture_fill(posx + corners_width, posy + height - corners_height, width - corners_width_double, corners_height, sprite, i + 5);
      draw_texture_fill(posx, posy + corners_height, corners_width, height - corners_height_double, sprite, i + 6);
      draw_texture_fill(posx + width - corners_width, posy + corners_height, corners_width, height - corners_height_double, sprite, i + 7);
      clip_all();
      graphics.setColor(load_COLOR_RGB[COLOR_RGB_MENUS_COMMON_REFERENCE[palet][1]]);
      graphics.fillRect(posx + corners_width, posy + corners_height, width - corners_width_double, height - corners_height_double);
   }
   
   /**
    * Draws the frame without sprites. It fills a rounded rectangle in color 1 and draws three
    * one-pixel edge lines per side in colors 4, 3 and 2 from the outside in. Each corner gets four
    * stepped quarter arcs in colors 4 down to 1, and a highlight line on the top and right plus a
    * top-right arc are drawn in color 0.
    */
   public static final void draw_common_frame_primitive(int palet, boolean big_type, int menuw_posx, int menuw_posy, int menuw_width, int menuw_height) {
      int arc_width = big_type ? menu_big_border_width : menu_small_border_width;
      int arc_height = big_type ? menu_big_border_height : menu_small_border_height;
      int[] color = COLOR_RGB_MENUS_COMMON_REFERENCE[palet];
      graphics.setColor(load_COLOR_RGB[color[1]]);
      graphics.fillRoundRect(menuw_posx, menuw_posy, menuw_width, menuw_height, arc_width, arc_height);
      final int ARC_WIDTH_HALF = arc_width >> 1;
      final int ARC_HEIGHT_HALF = arc_height >> 1;
      for (int i = 0, posx1, posy1, angle, tmp_val_1, tmp_val_2, j; i < 8; i++) {
         if (i >= 4 && i < 8) {
            // 4: left edge, 5: right edge, 6: top edge, 7: bottom edge
            posx1 = menuw_posx;
            posy1 = menuw_posy;
            if (i == 6 || i == 7) posx1 += ARC_WIDTH_HALF; else posy1 += ARC_HEIGHT_HALF;
            for (j = 0; j < 3; j++) {
               switch (i) {
                  case 4:
                     posx1 = menuw_posx + j;
                     tmp_val_1 = 1;
                     tmp_val_2 = menuw_height - arc_height;
                     break;
                  case 5:
                     posx1 = menuw_posx + menuw_width - 1 - j;
                     tmp_val_1 = 1;
                     tmp_val_2 = menuw_height - arc_height;
                     break;
                  case 6:
                     posy1 = menuw_posy + j;
                     tmp_val_1 = menuw_width - arc_width;
                     tmp_val_2 = 1;
                     break;
                  default:
                     posy1 = menuw_posy + menuw_height - 1 - j;
                     tmp_val_1 = menuw_width - arc_width;
                     tmp_val_2 = 1;
                     break;
               }
               
               // j counts inward, so the outermost line gets color[4].
               graphics.setColor(load_COLOR_RGB[color[4 - j]]);
               graphics.fillRect(posx1, posy1, tmp_val_1, tmp_val_2);
            }
         }
         else if (i >= 0 && i < 4) {
            // corners: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right
            posx1 = menuw_posx;
            if (i == 0 || i == 2) posx1 = menuw_posx; else if(i == 1 || i == 3) posx1 = menuw_posx + menuw_width - arc_width;
            posy1 = menuw_posy;
            if (i == 0 || i == 1) posy1 = menuw_posy; else if(i == 2 || i == 3) posy1 = menuw_posy + menuw_height - arc_height;
            if (i == 0) angle = 90; else if (i == 1) angle = 0; else if (i == 2) angle = 180; else angle = 270;
            tmp_val_1 = posx1;
            tmp_val_2 = posy1;
            for (j = 0; j <= 3; j++) {
               posx1 = tmp_val_1 + (((i == 0) || (i == 2)) ? j : -j);
               posy1 = tmp_val_2 + (((i == 0) || (i == 1)) ? j : -j);
               graphics.setColor(load_COLOR_RGB[color[4 - j]]);
               graphics.fillArc(posx1, posy1, arc_width, arc_height, angle, 90);
            }
         }
      }
      graphics.setColor(load_COLOR_RGB[color[0]]);
      graphics.fillRect(menuw_posx + ARC_WIDTH_HALF + 3, menuw_posy + 3 + 2, menuw_width - arc_width - 6, 1);
      graphics.fillRect(menuw_posx + menuw_width - 3 - 2 - 1, menuw_posy + ARC_HEIGHT_HALF + 3, 1, menuw_height - arc_height - 6);
      graphics.drawArc(menuw_posx + menuw_width - 3 - arc_width - 2, menuw_posy + 3 + 2, arc_width - 1, arc_height - 1, 0, 90);
   }
   
   /**
    * Tiles a sprite frame over the area row by row from its top-left corner. The clip is set to
    * the area before every tile, so partial tiles at the right and bottom are cut. The frame must
    * have a positive width and height, or the loops never advance.
    */
   public static final void draw_texture_fill(int posx, int posy, int width, int height, AnimatedSprite sprite, int frame) {
      int pixel_posx = posx;
      int pixel_posy = posy;
      final int last_posx = posx + width;
      final int last_posy = posy + height;
      final int image_width = sprite.width[frame];
      final int image_height = sprite.height[frame];
      
      while(pixel_posy < last_posy) {
         while(pixel_posx < last_posx) {
            graphics.setClip(posx, posy, width, height);
            sprite.draw_frame_no_clip(graphics, pixel_posx, pixel_posy, frame);
            pixel_posx += image_width;
         }
         pixel_posx = posx;
         pixel_posy += image_height;
      }
   }
   
   /**
    * Covers the area with one-pixel diagonal lines two pixels apart in the current color,
    * intersecting the area with the current clip rather than replacing it. The start points run
    * width + height past the edge so the lines reach every corner. For width 4 and height 10,
    * lines go from (posx, i1) to (posx + 3, i1 - 3) for i1 from posy to posy + 12 in steps of 2.
    */
   public static final void draw_dithering(int posx, int posy, int width, int height) {
         graphics.clipRect(posx, posy, width, height);
         if (height > width) {
             /* diagonal lines stepping along y */
             int last_posx = (posx + width - 1);
             int last_posy = (posy + height + width);
             int i = width - 1;
             for (int i1 = posy; i1 < last_posy; i1 += 2) {
                 graphics.drawLine(posx, i1, last_posx, i1 - i);
             }
         } else {
             /* diagonal lines stepping along x */
             int last_posx = (posx + width + height);
             int last_posy = (posy + height - 1);
             int i = height - 1;
             for (int i1 = posx; i1 < last_posx; i1 += 2) {
                 graphics.drawLine(i1, posy, i1 - i, last_posy);
             }
         }
	}
	
   
   /**
    * Clears the clip and dithers the whole view, using palette color 18 when blood effects are on
    * and 17 otherwise.
    */
   public final static void draw_dark_back() {
      clip_all();
      graphics.setColor(load_COLOR_RGB[ALLOW_BLOOD_FXS?18 : 17]);
      draw_dithering(0, 0, view_width, view_height);
   }
   
    /**
     * Wraps the text at width, reusing the cached wrap when the string and width are unchanged,
     * and returns the line count.
     */
    public static int string_get_text_lines(String hole_string, int width) {
        string_calculate_hole_lines(hole_string, width);

        return scroll_lines;
    }

    public static int string_get_text_lines() {
        return scroll_lines;
    }

    /**
     * Uses FONT_HEIGHT, not the line height set by string_set_line_height().
     */
    public static int string_get_text_height(String hole_string, int width) {
        return string_get_text_lines(hole_string, width) * FONT_HEIGHT;
    }

    public static void string_set_line_height(int h) {
        scroll_line_height = h;
    }
    public static void string_set_space_btw_letter_x(int x) {
        scroll_space_btw_letters = x;
    }

    public final static int string_letters_in_page() {
        int lines_in_page = scroll_box_height / scroll_line_height;
        int start_line = lines_in_page * scroll_page;
        int end_line = start_line + lines_in_page;
        end_line = end_line > scroll_lines ? scroll_lines : end_line;
        int letters_in_page = 0;
        for (int i = start_line; i < end_line; i++) {
            letters_in_page += scroll_s[i].length();
        }
        return letters_in_page;
    }
	/**
	 * Called when the player presses on. If the reveal of the current page is still running, it
	 * finishes it at once; otherwise it moves to the next page. Returns true when the text is
	 * finished and has been cleared. letters_to_draw of -1 means no reveal is running.
	 */
	public static final boolean string_page_update() 
	{
		boolean	is_last_page = false;
		int letters_in_page =string_letters_in_page()-1;
		if(letters_to_draw < letters_in_page && letters_to_draw != -1)
		{
			letters_to_draw=letters_in_page;
		} else 
		{
			is_last_page = string_page_next();
		}
		return is_last_page;
	}
	
	/**
	 * Moves to the next page if more lines remain below it, restarting the letter reveal if one is
	 * running. Otherwise it clears all text state and returns true. With 10 lines and 4 per page,
	 * pages 0, 1 and 2 are shown and the third call returns true.
	 */
	static public final boolean string_page_next() {
		boolean is_last_page = false;
		int lines_in_page = scroll_box_height / scroll_line_height;
		if (scroll_lines > lines_in_page && (scroll_page + 1) * lines_in_page < scroll_lines) {
			scroll_page++;
			if(letters_to_draw>=0)
			string_clear_partially();
		} else {
			string_clear_all();
			is_last_page = true;
		}
		return is_last_page;
	}
	
	   /**
	    * Skips to the end by paging until the last page, which leaves the text cleared.
	    */
	   static public final void string_skip_dialog(){
		   while(!string_page_next());		      
	   }
   
   /**
    * Clears the wrapped lines and buffers and forgets the cached string, so the next draw wraps
    * again.
    */
   private final static void string_clear_all(){
       for (int i = 0; i < scroll_s.length; i++) {
            scroll_s[i] = null;
       }
       line_buffer.delete(0, line_buffer.length());
       scroll_word.delete(0, scroll_word.length());
       scroll_lines = 0;
       scroll_page = 0;
       last_string_for_draw = null;
       string_clear_partially();
    }
   
   /**
    * Restarts the reveal at 0 letters if a partial draw is running, or sets -1 if not.
    */
   private final static void string_clear_partially(){
       delay_btw_ltrs = 0;
       letters_to_draw = string_drawing_partially ? 0 : -1;
       letters_left_to_draw = -1;
   }
   
   /**
    * Reveals one more letter each time delay_btw_letters milliseconds of Game.delta_time have
    * built up, at most one per call, and stops at the page's letter count minus one. The partial
    * flag lasts only for this draw, so this must be called every frame.
    */
   public static final boolean string_draw_partially(String hole_string, int x, int y, int width, int height, int scroll_offset, int align) {
      string_drawing_partially = true;
      delay_btw_ltrs += Game.delta_time;
      letters_to_draw = letters_to_draw < 0? 0 : letters_to_draw;
      if (delay_btw_ltrs > delay_btw_letters) {
     	 int letters_in_page =string_letters_in_page()-1;
         if(letters_to_draw < letters_in_page){
            letters_to_draw++;
         }
         delay_btw_ltrs = 0;
      }
      return string_draw(hole_string, x, y, width, height, scroll_offset, align);
   }
   
   public static final boolean string_draw(String hole_string, int x, int y, int width, int height, int align) {
        return string_draw(hole_string, x, y, width, height, 0, align);
    }
   
	/**
	 * Wrapped lines of the current text; a text can wrap to at most 164 lines.
	 */
	private static String[] scroll_s = new String[164];

	/**
	 * Wraps the text to width, then draws the lines of the current page, or those from
	 * scroll_offset when on page 0, into a box of the given height. When the offset is not 0, two
	 * extra lines are drawn for lines partly in view. Returns true once the offset has passed the
	 * whole text.
	 */
	static public final boolean string_draw(String hole_string, int x, int y, int width, int height, int scroll_offset, int align) {
		boolean is_last_page = false;
		if (hole_string != null) 
		{
			string_calculate_hole_lines(hole_string, width);
			scroll_box_height = height;
			scroll_box_width = width;
			int lines_in_page = scroll_box_height / scroll_line_height;
			if (scroll_page > 0) {
				scroll_offset = scroll_line_height * lines_in_page * scroll_page;
			}

			int start_line = scroll_offset >= 0 ? scroll_offset / scroll_line_height : 0;
			int end_line = start_line + lines_in_page + (scroll_offset != 0? 2 : 0);
			end_line = end_line > scroll_lines ? scroll_lines : end_line;
                        
                        if (align > 0) {
                           if ((align & FONT_ALIGN_CENTER_X) != 0) {
                              x += (width >> 1);
                           }
                           else if ((align & FONT_ALIGN_RIGHT) != 0) {
                              x += width;
                           }
                           if ((align & FONT_ALIGN_CENTER_Y) != 0) {
                              int lines_to_draw = end_line - start_line;
                              if (lines_to_draw != lines_in_page) {
                                 // Centers fewer lines in the box: with a 60-pixel box of 4 lines
                                 // and 2 lines to draw, they use 30 pixels and move down 15.
                                 int used_lines_height = (height * lines_to_draw / lines_in_page);
                                 y += (height - used_lines_height) >> 1; 
                              }
                           }
                           if ((align & FONT_ALIGN_USE_CURRRENT_CLIPPING) != 0) {
                              graphics.setClip(0, y, view_width, height);
                           }
                        }
                        
			if (!string_drawing_partially) {
				for (int i = start_line; i < end_line; i++) {
					string_draw(scroll_s[i], x, y + (i * scroll_line_height) - scroll_offset, align);
				}
			}
			else {
				// In reveal mode, whole lines are drawn while the remaining count covers them. The
				// line where the count runs out is drawn cut short, and the loop stops.
				letters_left_to_draw = letters_to_draw;
                for (int i = start_line; i < end_line; i++) {
                	 if(scroll_s[i].length()> letters_left_to_draw ){
                		 string_draw(scroll_s[i], x, y + (i * scroll_line_height) - scroll_offset, align);
                	 	break;
                	 }
                	 else{
					string_draw(scroll_s[i], x, y + (i * scroll_line_height) - scroll_offset, align);
					 letters_left_to_draw -= scroll_s[i].length();
                }
            }
			}

			string_drawing_partially = false;
			if ((scroll_line_height * scroll_lines) < scroll_offset)
				is_last_page = true;
		}
		return is_last_page;
	}
    
    /**
     * Splits text into lines no wider than width, breaking at spaces where possible and always at
     * newlines. The cache test compares the string reference, not its contents, along with the
     * width. When a letter overflows, a space or newline is dropped as the break; otherwise the
     * line is cut back to its last space, so for ab cd with e overflowing the line becomes ab and
     * the next starts at c. A word with no earlier space is broken, and the last letter that fit
     * moves to the next line too.
     */
    static public final int string_calculate_hole_lines(String hole_string, int width) {
        if (last_string_for_draw != hole_string || width != scroll_box_width) {

            string_clear_all();

            int index, total_line_width = 0;
            scroll_lines = 0;
            index = 0;
            while (index < hole_string.length()) {
                char letter = hole_string.charAt(index);
                total_line_width += font_w[font_size][letter] + scroll_space_btw_letters;
                if (total_line_width > width || letter == '\n') {
                    int test;
                    if (letter == ' ' || letter == '\n') {
                        index++;
                    } else {
                        test = scroll_word.length() - 1;
                        // test > 0 means a space at index 0 of the line does not count as a break
                        // point.
                        while (test > 0 && scroll_word.charAt(test) != ' ') {
                            test--;
                        }
                        if (test > 0) {
                            while (hole_string.charAt(index) != ' ' && index > 0) {
                                scroll_word.deleteCharAt(scroll_word.length() - 1);
                                index--;
                            }
                            index++;
                        } else {
                            scroll_word.deleteCharAt(scroll_word.length() - 1);
                            index--;
                        }
                    }
                    total_line_width = 0;
                    scroll_s[scroll_lines] = scroll_word.toString();
                    scroll_lines++;
                    scroll_word.delete(0, scroll_word.length());
                } else {
                    index++;
                    scroll_word.append(letter);
                }
            }
            scroll_s[scroll_lines] = scroll_word.toString();
            scroll_lines++;
            scroll_word.delete(0, scroll_word.length());
            last_string_for_draw = hole_string;
            return scroll_lines;
        }
        return scroll_lines;
    }
	
	private static StringBuffer line_buffer = new StringBuffer() , scroll_word = new StringBuffer();
	 private static int scroll_page , scroll_lines , scroll_box_height , scroll_box_width, scroll_space_btw_letters;
	 /**
	  * Milliseconds between revealed letters.
	  */
	 public static int delay_btw_letters = DELAY_BTW_LETTERS_SLOW;
	 private static int delay_btw_ltrs = 0;
	  private static int scroll_line_height;
	 
	 /**Variables to scroll letter by letter*/
	  private static int letters_to_draw = -1;
	  /**
	   * Letters still allowed in the line being drawn during a reveal.
	   */
	  private static int letters_left_to_draw = -1;
	  private static boolean string_drawing_partially = false;
	 
	public static final int string_draw(int s, int x, int y, int align) 
	{
		return string_draw( Lang.lang_get(s), x,  y,  align);		
	}
	
   /**
    * Draws one line glyph by glyph, clipping the font image to each glyph's box, and returns the x
    * where drawing stopped, or -1 for an empty string. Right alignment draws from the last letter
    * backwards. With FONT_ALIGN_USE_CURRRENT_CLIPPING, each glyph clip is intersected with the
    * caller's clip, which is restored afterwards.
    */
   public static final int string_draw(String s, int x, int y, int align){
      if (s.length() != 0) {
         Image img = null;
         if (targetMemoryPassed){
            img = img_fonts[font_size][font_color];
         }else{
            img = img_font[font_size];
         }            
         
         int i = 0;
         boolean ahead = true;
         boolean no_clipping   = true;
         int char_count = s.length();
         int letter;
         byte b;
         
         if (align > 0) {
            if ((align & FONT_ALIGN_USE_CURRRENT_CLIPPING) != 0) {
               no_clipping = false;
            }
            if ((align & FONT_ALIGN_CENTER_X) != 0) {
               x -= string_len(s) >> 1;
            }
            else if ((align & FONT_ALIGN_RIGHT) != 0) {
               ahead = false;
               i = char_count - 1;
               letter = s.charAt(i);
               x -= font_w[font_size][letter];
            }   	
            if ((align & FONT_ALIGN_BOTTOM) != 0) {
               y -= FONT_HEIGHT;
            }               
         }      
         // In reveal mode only letters up to index letters_left_to_draw are drawn; a negative
         // letters_to_draw draws the whole line.
         while(string_drawing_partially ? ( (letters_to_draw < 0)? true : i <= letters_left_to_draw ) : true) {
            letter = s.charAt(i);
            b = font_w[font_size][letter];
             if (no_clipping){
                 graphics.setClip(x, y, b, font_h[font_size][letter]);
                 graphics.drawImage(img, x - font_x[font_size][letter], y - font_y[font_size][letter], 0);           		 
               } else {
                  int clip_x = graphics.getClipX();
                  int clip_y = graphics.getClipY();
                  int clip_width = graphics.getClipWidth();
                  int clip_height = graphics.getClipHeight();
                  graphics.clipRect(x, y, b, font_h[font_size][letter]);
                  graphics.drawImage(img, x - font_x[font_size][letter], y - font_y[font_size][letter], 0);
                  graphics.setClip(clip_x, clip_y, clip_width, clip_height);
               }
            if (ahead) {
               x += b;
               if (++i >= char_count) break;
            }
            else {
               if (--i < 0) break;
               letter = s.charAt(i);
               x -= font_w[font_size][letter];
            }
            x += scroll_space_btw_letters;
         }
      } else
      {
         x = -1;
      }

      return x;
   }

    public static final void advance_text(int dt) {
        if (!text_scrollable_paused) {
            // Scrolls dt·16 units per step, or about dt·85 while down or fire is held, never less
            // than 10. At dt 50 that is 800 or 4266.
            int v_scroll = !key_is_pressed(KEY_DN) && !key_is_pressed(KEY_FIRE) ? Math.max((dt << 10 >> 6), 10) : Math.max(((dt << 10) / 12), 10);
            text_scrollable_posy += v_scroll;
        }
        if (key_check_and_clear(KEY_CMD_LEFT)) {
            text_scrollable_paused = !text_scrollable_paused;
        }
        play_paused_icon = !text_scrollable_paused ? ICON_PAUSE : ICON_PLAY;
    }
    
    
   /**
    * Only queues the sound, for snd_process() to play on the game thread, and does nothing with
    * sound turned off. A sound already marked playing is asked to stop. The exception is the boss,
    * win or quest sound started under 20 seconds ago, in which case the new request is dropped.
    */
   public static void snd_play(int snd, boolean loop) {
        if (game_main_data[GAME_MAIN_DATA_SOUND] != 0) {
            snd = snd_fix(snd);
			
            if (snd >= 0) {
                if (soundsBank[current_sound] != null && lastSound > 0) {
                    if (((System.currentTimeMillis() - lastStarted) < 20000) && (current_sound == snd_BOSS_INCOMING || current_sound == snd_YOU_WIN || current_sound == snd_QUEST_ASSIGNED)) {
                        return;
                    }
                    snd_stop(current_sound);
                }
                next_sound = snd;
                next_loop = loop;
            }
        }
    }
         /**
          * Start time of the last sound played, used by the 20-second and 5-second holds.
          */
         private static  long lastStarted = -1;
    /**
     * 
     * @param snd
     * @param loop
     * @return true when the request is done with (played, or its loading failed)
     */
    public static boolean snd_play_ex(int snd, boolean loop) 
    {    	
    	// Plays a queued sound, loading it on first use. While the logo sound has played for under
    	// 5 seconds it returns false, so the request waits in the queue. If loading reports
    	// failure, it returns true and the request is dropped. Sound off or an index out of range
    	// also ends the request without playing.
    	boolean done = false;
    	if (lastSound != snd_LOGO || System.currentTimeMillis() - lastStarted >= 5000)
    	{
    	 if(soundsBank[snd]==null && snd_load(snd, 0, 0) != 0)
		{
    			done = true; //sound Load has failed. cancel for minimal emulation
		}
    	 else
    	 {
			if (snd >= 0 && snd < snd_NUM_SOUNDS && game_main_data[GAME_MAIN_DATA_SOUND] == 1) 
			{	
				lastStarted = System.currentTimeMillis();
				
				current_sound = snd;
				if (soundsBank[snd] != null) 
				{
					soundsBank[snd].play(-1, -1, loop);			
					lastSound = snd;
				}
			}
			done = true;
    	 }
    	}
		return done;		
	}
	
   /**
    * Only compares with lastSound, the last sound started and not yet marked stopped.
    */
   public static boolean snd_is_playing(int snd) {
         return lastSound==snd;
    }
	
	/**
	 * Marks no sound as playing; the sound object itself is not called here.
	 */
	public static void snd_stop_ex(int snd) 
	{
		lastSound = -1;		
	}	
    private static  int current_sound;
    
    /**
     * Queues a stop; snd_process() handles it before any queued play.
     */
    public static void snd_stop(int snd) {
        next_stop = snd;
    } 
 
	public static void snd_stop_all()
	{
		lastSound = -1;		
		for(int a = 0 ; a < snd_NUM_SOUNDS ; a ++){
			 snd_stop_ex(a);		
		}
	}
	
	/**
	 * Pending stop and play requests for snd_process(), -1 when there is none.
	 */
	private static int next_sound = -1, next_stop = -1;
	private static boolean next_loop = false;

    
    /**
     * Runs once per logic step. While the logo is up, it first does the one-time preload of the
     * art tables, menu sprites and back image, which depends on the constructor's setup. It then
     * handles either the queued stop or the queued play, never both in one step, so a play queued
     * along with a stop waits a step. A play stays queued until snd_play_ex() reports it done.
     */
    public void snd_process() {
        
        if (current_state == STATE_OTHERS && !preLoadingDone) {
                detectRealHeap();
                load_art_vars();
                set_menu_variables();
                load_back_image();
                preLoadingDone = true;
        }

        if (next_stop >= 0) {
        	snd_stop_ex(next_stop);
            next_stop = -1;
        } else if (next_sound >= 0) {
        	if ( snd_play_ex(next_sound, next_loop))
        	{
	            next_sound = -1;
	            next_loop = false;
        	}
        }
    }
	
	
	/**
	 * One loaded sound per index, created by snd_load() and released by snd_unload().
	 */
	static SoundAPI[] soundsBank = new SoundAPI[snd_NUM_SOUNDS];
	private static int lastSound = -1;
	 
    /**
     * Returns the index unchanged.
     */
    public static int snd_fix (int sound_asked) {
        return sound_asked;
    }
    
    /**
     * Creates and loads the sound for an index from its file name if the bank does not hold it
     * yet. Returns 0 when it loads now, 1 when it was already loaded or the index has no file, and
     * -1 for a negative index. It also clears lastSound.
     */
    public static int snd_load(int snd, int tone, int len) {
        int result = -1;
        snd = snd_fix(snd);
        if(snd >= 0){
            String fileName = null;
            switch(snd){
                case 0:
                    fileName = "OPEN";
                break;
                case 1:
                    fileName = "CHAPTER_END";
                break;
                case 2:
                    fileName = "EXPLOSION";
                break;
                case 3:
                    fileName = "ITEM_PICKUP";
                break;
                case 4:
                    fileName = "LOCKED";
                break;
                case 5:
                    fileName = "LOGO";
                break;
                case 6:
                    fileName = "MAIN_SONG";
                break;
                case 7:
                    fileName = "MELEE_ATK";
                break;
                case 8:
                    fileName = "BOSS_INCOMING";
                break;
                case 9:
                    fileName = "QUEST_ASSIGNED";                    
                break;
                case 10:
                    fileName = "RANGED_ATK";
                break;
                case 11:
                    fileName = "TRAP_ACTIVATED";
                break;
                case 12:
                    fileName = "YOU_LOSE";
                break;
                
                default:
                    return 1;
            }
            lastSound = -1;
            if(soundsBank[snd] == null)
            {
                soundsBank[snd] = new SoundAPI();
                soundsBank[snd].load(tone, len, fileName);
                result = 0;
            }
            else
            {
                result = 1;
            }
        }
        return result;
    }

	
   /**
    * Saves sound off and marks all sounds stopped.
    */
   public final static void snd_turn_off() {
      game_main_data[GAME_MAIN_DATA_SOUND] = 0;
      write_game_main_data();
      snd_stop_all();
   }
	
	
	/**
	 * Stops, unloads and forgets the sound for an index if it is loaded; always returns 0.
	 */
	public static int snd_unload(int snd)
	{
            if(soundsBank[snd] != null)
            {
                soundsBank[snd].stop();
                soundsBank[snd].unload();
                soundsBank[snd] = null;
            }
            return 0;
	}
	
	public static int snd_unload_all()
	{
            for(int a = 0 ; a < snd_NUM_SOUNDS;a++)
                    snd_unload(a);
            return 0;
	}

	
	/**
	 * Name of a sound index for display, or UNKNOWN SOUND.
	 */
	public static final String snd_toString(int s) {
        String out = "UNKNOWN SOUND";
        switch(s) {
            case 0: out = "OPEN"; break;
            case 1: out = "CHAPTER_END"; break;
            case 2: out = "IMPACT_BIG"; break;
            case 3: out = "ITEM_PICKUP"; break;
            case 4: out = "LOCKED"; break;
            case 5: out = "LOGO"; break;
            case 6: out = "MAIN_SONG"; break;   
            case 7: out = "MELEE_ATK"; break;
            case 8: out = "BOSS_INCOMING"; break;
            case 9: out = "QUEST_ASSIGNED"; break;
            case 10: out = "RANGED_ATK"; break;
            case 11: out = "TRAP_ACTIVATED"; break;
            case 12: out = "YOU_LOSE"; break;            
        }
        return out;
    }

	/** Integer square root by Newton iteration, at most 10 steps. */
	public static final int sqrt(int a) {
		// Starts from a / 3 and stops when two guesses match or after 10 steps; for 100 the
		// guesses are 33, 18, 11, 10, 10.
		int last_temp = 0;
		int temp = a / 3;
		for (int i = 10; i > 0 && last_temp != temp; i--) {
			last_temp = temp;
			temp = (a / temp + temp) >> 1;
		}
		return temp;
	}

	/** Scales (x, y) to length NORMAL, in 1024 fixed point. */
	public static final int[] vector_scale(int x, int y, int NORMAL) {
		// For (3, 4) and NORMAL 10 the length is 5 and cte is 2048, so the result is (6144, 8192),
		// which is (6, 8) after >> 10. A zero vector gives (0, 0).
		int normal = sqrt(x * x + y * y);
		if (normal != 0) {
			int cte = (NORMAL << 10) / normal;
			_normalized_vector[0] = x * cte;
			_normalized_vector[1] = y * cte;
		} else {
			_normalized_vector[0] = 0;
			_normalized_vector[1] = 0;
		}
		return _normalized_vector;
	}

	/**
	 * Sets the draw color to part color_menu_part_index of the game's current menu palette.
	 */
	public static final void set_color_menu_current(int color_menu_part_index) {
		graphics.setColor(load_COLOR_RGB[COLOR_RGB_MENUS_COMMON_REFERENCE[Game.menu_palet_current][color_menu_part_index]]);
	}

	/**
	 * Nulls every entry so the objects it refers to can be collected; a null array is ignored.
	 */
	public static final void clear_references_safely(Object[] arr) {
		if (arr != null) {
			int i = arr.length;
			while (--i >= 0) {
				arr[i] = null;
			}
		}
	}

	/**
	 * Clears each nested array first, then drops it from the outer one; the deeper overloads
	 * repeat this at each level.
	 */
	public static final void clear_references_safely(Object[][] arr) {
		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] != null) {
					clear_references_safely(arr[i]);
					arr[i] = null;
				}
			}
		}
	}

	public static final void clear_references_safely(Object[][][] arr) {
		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] != null) {
					clear_references_safely(arr[i]);
					arr[i] = null;
				}
			}
		}
	}

	public static final void clear_references_safely(Object[][][][] arr) {
		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] != null) {
					clear_references_safely(arr[i]);
					arr[i] = null;
				}
			}
		}
	}

}
