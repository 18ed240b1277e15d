package com.talritia.robinhood3.google;

import javax.microedition.lcdui.Image;

/**
 * Final class whose state lives in static fields, so every user shares one copy of the game state.
 */
public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities {
	/**
	 * A 24-bit RGB value with 0x97 on each channel.
	 */
	public final static int SWORD_NORMAL_LOWEND_COLOR = 0x979797;

	// Small number rendering
	public final static int SMALL_NUMBERS_MAX_CHARACTERS_CANT = 6;
	public final static int SMALL_NUMBER_ALIGN_CENTER = 0;
	public final static int SMALL_NUMBER_ALIGN_LEFT = 1;
	public final static int SMALL_NUMBER_ALIGN_RIGHT = 2;
	public final static int SMALL_NUMBER_COLOR_WHITE = 0;
	public final static int SMALL_NUMBER_COLOR_GREEN = 1;
	public final static int SMALL_NUMBER_COLOR_YELLOW = 2;
	public final static int SMALL_NUMBER_COLOR_RED = 3;
	private final static int SNUM_MINUS_SPACE_Y = 3;
	private final static int SNUM_PLU_SPACE_Y = 2;
	private static short[] SPACE_X;
	private static short[] SPACE_Y;
	private static short[] TIME;
	private static short[] WIDTH;

	/**
	 * -1 lies below every state code. Each group below takes its own numeric block (0..5, 0x11..,
	 * 33.., 0x41.., 0x81.., 0xC0, 0x100.., 0x200.., 0x400.., 0x600..), so a group can be found
	 * with a FIRST..LAST range test. A new state must stay inside its block.
	 */
	public static final int STATE_NO_CHANGE = -1;
	public static final int STATE_PLAYING = 0;
	public static final int STATE_INVENTORY = 1;
	public static final int STATE_MINIMAP = 2;
	public static final int STATE_GAMEOVER = 3;
	public static final int STATE_TEXT_MENU = 4;
	public static final int STATE_BUY_ONLINE = 5;

	public final static int STATE_CHEAT_MAIN = 0x600;
	public final static int STATE_CHEAT_FIRST = STATE_CHEAT_MAIN;
	public final static int STATE_CHEAT_CHANGE_LEVEL_CHAR_1 = STATE_CHEAT_MAIN + 1;
	public final static int STATE_CHEAT_CHANGE_LEVEL_CHAR_2 = STATE_CHEAT_MAIN + 2;
	public final static int STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_1 = STATE_CHEAT_MAIN + 3;
	public final static int STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_2 = STATE_CHEAT_MAIN + 4;
	public final static int STATE_CHEAT_SET_QUEST_CHAR_1 = STATE_CHEAT_MAIN + 5;
	public final static int STATE_CHEAT_SET_QUEST_CHAR_2 = STATE_CHEAT_MAIN + 6;

	public final static int STATE_CHEAT_CHANGE_LEVEL_FIRST = STATE_CHEAT_CHANGE_LEVEL_CHAR_1;
	public final static int STATE_CHEAT_CHANGE_LEVEL_LAST = STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_2;
	public final static int STATE_CHEAT_CHANGE_MENU_FIRST = STATE_CHEAT_CHANGE_LEVEL_CHAR_1;
	public final static int STATE_CHEAT_CHANGE_MENU_LAST = STATE_CHEAT_SET_QUEST_CHAR_2;
	public final static int STATE_CHEAT_SET_QUEST_FIRST = STATE_CHEAT_SET_QUEST_CHAR_1;
	public final static int STATE_CHEAT_SET_QUEST_LAST = STATE_CHEAT_SET_QUEST_CHAR_2;
	/**
	 * Equals STATE_CHEAT_SET_QUEST_CHAR_2 (0x606), so the cheat block is 0x600..0x606. The level
	 * range (0x601..0x604) and the quest range (0x605..0x606) together make the change-menu range.
	 */
	public final static int STATE_CHEAT_LAST = STATE_CHEAT_MAIN + 6;

	public final static int STATE_DIALOG_FIRST = 0x81;
	public final static int STATE_DIALOG_FADE_ON = STATE_DIALOG_FIRST;
	public final static int STATE_DIALOG_PUT_CHARACTER = STATE_DIALOG_FIRST + 1;
	public final static int STATE_DIALOG_TALKING = STATE_DIALOG_FIRST + 2;
	public final static int STATE_DIALOG_TAKE_OFF_CHAR = STATE_DIALOG_FIRST + 3;
	public final static int STATE_DIALOG_FADE_OFF = STATE_DIALOG_FIRST + 4;
	public final static int STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE = STATE_DIALOG_FIRST + 5;
	public final static int STATE_DIALOG_LAST = STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE;

	public final static int STATE_YOUWIN_SULTAN_GENIE_FIRST = 0x200;
	public final static int STATE_YOUWIN_SULTAN_GENIE_CAMERA_GOTO = STATE_YOUWIN_SULTAN_GENIE_FIRST;
	public final static int STATE_YOUWIN_SULTAN_GENIE_RECHARGING = STATE_YOUWIN_SULTAN_GENIE_FIRST + 1;
	public final static int STATE_YOUWIN_SULTAN_GENIE_RECHARGING_IDLE = STATE_YOUWIN_SULTAN_GENIE_FIRST + 2;
	public final static int STATE_YOUWIN_SULTAN_GENIE_EXPLODES = STATE_YOUWIN_SULTAN_GENIE_FIRST + 3;
	public final static int STATE_YOUWIN_SULTAN_GENIE_YOU_HAVE_DONE_IT = STATE_YOUWIN_SULTAN_GENIE_FIRST + 4;
	public final static int STATE_YOUWIN_SULTAN_GENIE_LAST = STATE_YOUWIN_SULTAN_GENIE_YOU_HAVE_DONE_IT;

	public final static int STATE_LOADING = 0x400;
	public final static int STATE_LOADING_MAP = STATE_LOADING + 0x1;
	public final static int STATE_LOADING_IMG_SMALLNUMS = STATE_LOADING + 0x2;
	public final static int STATE_LOADING_IMG_ARROWS = STATE_LOADING + 0x3;
	public final static int STATE_LOADING_IMG_GUI = STATE_LOADING + 0x5;
	/**
	 * Declared out of order. By value the traps step (0x404) comes before the GUI step (0x405), so
	 * anything walking these steps by value sees traps first.
	 */
	public final static int STATE_LOADING_IMG_TRAPS = STATE_LOADING + 0x4;
	public final static int STATE_LOADING_WATERS = STATE_LOADING + 0x6;
	public final static int STATE_LOADING_SHADOWS = STATE_LOADING + 0x7;
	public final static int STATE_LOADING_IMG_KYCHS = STATE_LOADING + 0x8;
	public final static int STATE_LOADING_IMG_FACES = STATE_LOADING + 0x9;
	public final static int STATE_LOADING_IMG_GROUND = STATE_LOADING + 0xa;
	public final static int STATE_LOADING_IMG_MEGATILE = STATE_LOADING + 0xb;
	public final static int STATE_LOADING_IMG_MINIMAP_DARK_TILES = STATE_LOADING + 0xc;
	public final static int STATE_LOADING_IMG_FXS = STATE_LOADING + 0xd;
	public final static int STATE_LOADING_ENTITIES_SPRITES_STUFF = STATE_LOADING + 0xe;
	public final static int STATE_LOADING_SET_VARS = STATE_LOADING + 0xf;
	public final static int STATE_LOADING_PARTICLES = STATE_LOADING + 0x10;
	public final static int STATE_LOADING_END = STATE_LOADING + 0x11;

	public final static int STATE_YOULOSE_ROBIN_ONFLOOR = 0x100;
	public final static int STATE_YOULOSE_COUNTER = STATE_YOULOSE_ROBIN_ONFLOOR + 1;

	public final static int STATE_QUEST_COMPLETE = 0xC0;

	// States used for display some warning or whatever
	public final static int STATE_FADE_ON_FIRST = 0x11;
	/**
	 * Fade-on spans 0x11..0x16 and fade-off 0x17..0x1C. The blocks touch, so
	 * STATE_FADE_FIRST..STATE_FADE_LAST covers both in one test. One more fade-on state would
	 * collide with STATE_FADE_OFF_FIRST.
	 */
	public final static int STATE_FADE_ON_INVENTORY = STATE_FADE_ON_FIRST;
	public final static int STATE_FADE_ON_OPTIONS = STATE_FADE_ON_FIRST + 1;
	public final static int STATE_FADE_ON_MINIMAP = STATE_FADE_ON_FIRST + 2;
	public final static int STATE_FADE_ON_SHOP = STATE_FADE_ON_FIRST + 3;
	public final static int STATE_FADE_ON_TEXT = STATE_FADE_ON_FIRST + 4;
	public final static int STATE_FADE_ON_YOULOSE_CONT = STATE_FADE_ON_FIRST + 5;
	public final static int STATE_FADE_ON_LAST = STATE_FADE_ON_YOULOSE_CONT;
	public final static int STATE_FADE_OFF_FIRST = 0x17;
	public final static int STATE_FADE_OFF_INVENTORY = STATE_FADE_OFF_FIRST;
	public final static int STATE_FADE_OFF_OPTIONS = STATE_FADE_OFF_FIRST + 1;
	public final static int STATE_FADE_OFF_MINIMAP = STATE_FADE_OFF_FIRST + 2;
	public final static int STATE_FADE_OFF_SHOP = STATE_FADE_OFF_FIRST + 3;
	public final static int STATE_FADE_OFF_TEXT = STATE_FADE_OFF_FIRST + 4;
	public final static int STATE_FADE_OFF_YOULOSE_CONT = STATE_FADE_OFF_FIRST + 5;
	public final static int STATE_FADE_OFF_LAST = STATE_FADE_OFF_YOULOSE_CONT;
	public final static int STATE_FADE_FIRST = STATE_FADE_ON_FIRST;
	public final static int STATE_FADE_LAST = STATE_FADE_OFF_LAST;
	public final static int STATE_OPTIONS_MAIN = 33;
	public final static int STATE_OPTIONS_FIRST = STATE_OPTIONS_MAIN;
	public final static int STATE_OPTIONS_CURRENT_QUEST = STATE_OPTIONS_MAIN + 1;
	public final static int STATE_OPTIONS_OPTIONS = STATE_OPTIONS_MAIN + 2;
	public final static int STATE_OPTIONS_ATT_SYST = STATE_OPTIONS_MAIN + 3;
	public final static int STATE_OPTIONS_HELP = STATE_OPTIONS_MAIN + 4;
	/**
	 * The help pages 38..42 follow STATE_OPTIONS_HELP (37) and lie inside
	 * STATE_OPTIONS_FIRST..STATE_OPTIONS_LAST (33..43), so an options range test also matches
	 * every help page.
	 */
	public final static int STATE_OPTIONS_HELP_FIRST = 38;
	public final static int STATE_OPTIONS_HELP_HISTORY = STATE_OPTIONS_HELP_FIRST;
	public final static int STATE_OPTIONS_HELP_MENUS = 39;
	public final static int STATE_OPTIONS_HELP_CONTROLS = 40;
	public final static int STATE_OPTIONS_HELP_INVENTORY = 41;
	public final static int STATE_OPTIONS_HELP_COMBAT_SYS = 42;
	public final static int STATE_OPTIONS_HELP_LAST = STATE_OPTIONS_HELP_COMBAT_SYS;
	public final static int STATE_OPTIONS_EXIT = 43;
	public final static int STATE_OPTIONS_LAST = STATE_OPTIONS_EXIT;


	/**
	 * Buy takes 0x41..0x43 and sell 0x44..0x46. By value each runs go-on, main, go-off, though
	 * they are declared in another order. STATE_SHOP_FIRST..STATE_SHOP_LAST spans both.
	 */
	public final static int STATE_SHOP_BUY_GO_ON = 0x41;
	public final static int STATE_SHOP_BUY_GO_OFF = STATE_SHOP_BUY_GO_ON + 2;
	public final static int STATE_SHOP_BUY = STATE_SHOP_BUY_GO_ON + 1;
	public final static int STATE_SHOP_BUY_FIRST = STATE_SHOP_BUY_GO_ON;
	public final static int STATE_SHOP_BUY_LAST = STATE_SHOP_BUY_GO_OFF;
	public final static int STATE_SHOP_SELL_GO_ON = STATE_SHOP_BUY_GO_ON + 3;
	public final static int STATE_SHOP_SELL_GO_OFF = STATE_SHOP_BUY_GO_ON + 5;
	public final static int STATE_SHOP_SELL = STATE_SHOP_BUY_GO_ON + 4;
	public final static int STATE_SHOP_SELL_FIRST = STATE_SHOP_SELL_GO_ON;
	public final static int STATE_SHOP_SELL_LAST = STATE_SHOP_SELL_GO_OFF;
	public final static int STATE_SHOP_FIRST = STATE_SHOP_BUY_GO_ON;
	public final static int STATE_SHOP_LAST = STATE_SHOP_SELL_GO_OFF;

	// Script conditions
	private final static int S_COND_OR = 0;
	private final static int S_COND_NEVER = 1;
	private final static int S_COND_ALWAYS = 2;
	private final static int S_COND_SCRIPT_IDLE = 3;
	private final static int S_COND_GET_VAR = 4;
	private final static int S_COND_TIMER_TRIGGERED = 5;
	private final static int S_COND_LAST_TRIGGER = 6;
	private final static int S_COND_GET_MISSION = 7;
	private final static int S_COND_MAP_CURRENT = 8;
	private final static int S_COND_PLAYER_ATTACK = 9;
	private final static int S_COND_PLAYER_IS_IN_AREA = 10;
	private final static int S_COND_CHAR_FINISH_STATUS = 11;
	private final static int S_COND_DIALOG_FINISH = 12;
	private final static int S_COND_TEXT_SCREEN_FINISH = 13;
	private final static int S_COND_RECENTLY_RECEIVES_AN_ITEM = 14;
	private final static int S_COND_CHAR_IS_IN_AREA = 15;
	private final static int S_COND_CHAR_IS_DEATH = 16;
	private final static int S_COND_HAS_AN_ITEM = 17;
	private final static int S_COND_HAS_A_NEW_STAR = 18;
	private final static int S_COND_HAS_A_SPECIAL_SWORD = 19;
	private final static int S_COND_QUEST_HAS_JUST_FINISHED = 20;
	private final static int S_COND_YOU_HAVE_DONE_IT = 21;
	/**
	 * Negative, so it never equals any of the 0-based condition codes above.
	 */
	private final static int S_CONST_ANIM_CURRENT = -1;

	// Script events
	private final static int S_EVENT_NOTHING = 0;
	private final static int S_EVENT_PRESSERVE_TRIGGER = 1;
	private final static int S_EVENT_CONTINUE_SCRIPT = 2;
	private final static int S_EVENT_SET_VAR = 3;
	private final static int S_EVENT_TIMER_SET = 4;
	private final static int S_EVENT_SET_MISSION = 5;
	private final static int S_EVENT_DISPLAY_DIALOG = 6;
	private final static int S_EVENT_DISPLAY_DIALOG_AND_INTERRUPT_ACTORS = 7;
	private final static int S_EVENT_DISPLAY_TEXT_SCREEN = 8;
	private final static int S_EVENT_CHANGE_MAP = 9;
	/**
	 * The FIRST and LAST markers share the values of CHAR_SET_STATUS (10) and CHAR_SET_STATE (18),
	 * so 10..18 marks the character events. A new character event must go inside that span and
	 * push later codes up.
	 */
	private final static int S_EVENT_CHAR_FIRST = 10;
	private final static int S_EVENT_CHAR_SET_STATUS = 10;
	private final static int S_EVENT_CHAR_SET_ANIM = 11;
	private final static int S_EVENT_CHAR_SET_DIR = 12;
	private final static int S_EVENT_CHAR_SET_DIR_WITH_CHAR = 13;
	private final static int S_EVENT_CHAR_WALK_TO = 14;
	private final static int S_EVENT_CHAR_MOVE_IN_DIR = 15;
	private final static int S_EVENT_CHAR_GIVE_DIALOG = 16;
	private final static int S_EVENT_CHAR_SET_EXCLAMATION_DIALOG_STATE = 17;
	private final static int S_EVENT_CHAR_SET_STATE = 18;
	private final static int S_EVENT_CHAR_LAST = 18;
	private final static int S_EVENT_GIVE_ITEM_TO_PLAYER = 19;
	private final static int S_EVENT_TURN_TRAPS_STATE = 20;
	private final static int S_EVENT_SET_QUEST = 21;
	private final static int S_EVENT_QUEST_COMPLETED = 22;
	private final static int S_EVENT_GOTO_MAP = 23;

	// Script comparison operators
	private final static int S_OPER_EQUAL = 0;
	private final static int S_OPER_DIFFERENT = 1;
	private final static int S_OPER_MORE_THAN = 2;
	private final static int S_OPER_LESS_THAN = 3;
	private final static int S_OPER_EQUAL_OR_MORE_THAN = 4;
	private final static int S_OPER_EQUAL_OR_LESS_THAN = 5;

	public final static int S_TIMER_0 = 0;
	/**
	 * Only one timer exists, so S_TIMER_0 is the only valid timer index. Likewise S_VAR_CANT (3)
	 * allows variable indices 0..2.
	 */
	public final static int S_TIMER_CANT = 1;
	public final static int S_VAR_MQUEST_FOUND_ARROWS = 0;
	public final static int S_VAR_MQUEST_FOUND_A_NEW_SWORD = 1;
	public final static int S_VAR_MQUEST_FOUND_A_STAR = 2;
	public final static int S_VAR_CANT = 3;

	private final static int TEXT_SCREEN_CONTENT_STR_FIRST = 179;
	private final static int TEXT_SCREEN_CURR_NOT_ASSIGNED = -1;
	/**
	 * Both markers are negative, so neither can match a string index; they must also stay distinct
	 * from each other.
	 */
	private final static int TEXT_SCREEN_RECENT_AT_START = -2;
	/**
	 * One above TEXT_SCREEN_CONTENT_STR_FIRST (179).
	 */
	private final static int TEXT_SCREEN_TITLE_STR_FIRST = 180;

	public final static int TRAPS_PALET_CANT = 3;
	private final static int TRAP_FLOOR_COMMON_OFF = 0x6C4949;

	// World effect array slots and values
	private final static int WORLD_FX_CANT = 7;
	private final static int WORLD_FX_POSX = 0;
	private final static int WORLD_FX_POSX_PREC = 1;
	private final static int WORLD_FX_POSY = 2;
	private final static int WORLD_FX_POSY_PREC = 3;
	private final static int WORLD_FX_TIME = 4;
	private final static int WORLD_FX_SPEEDX = 5;
	private final static int WORLD_FX_SPEEDY = 6;
	/**
	 * Integer.MIN_VALUE cannot be a real duration, so it marks a looping animation.
	 */
	private final static int WORLD_FX_SYS_ANIMA_DUR_VAL_LOOPED = Integer.MIN_VALUE;
	private final static int WORLD_FX_SYS_POSX_VAL_ALL = 0;
	private final static int WORLD_FX_SYS_POSX_VAL_LEFT = 1;
	private final static int WORLD_FX_SYS_POSX_VAL_RIGHT = 2;
	private final static int WORLD_FX_SYS_POSX_VAL_CENTER = 3;
	private final static int WORLD_FX_SYS_POSX_VAL_CENTER_AND_LEFT = 4;
	private final static int WORLD_FX_SYS_POSX_VAL_CENTER_AND_RIGHT = 5;
	private final static int WORLD_FX_SYS_POSY_VAL_ALL = 0;
	private final static int WORLD_FX_SYS_POSY_VAL_TOP = 1;
	private final static int WORLD_FX_SYS_POSY_VAL_BOTTOM = 2;
	private final static int WORLD_FX_SYS_POSY_VAL_CENTER = 3;
	private final static int WORLD_FX_SYS_POSY_VAL_CENTER_AND_TOP = 4;
	private final static int WORLD_FX_SYS_POSY_VAL_CENTER_AND_BOTTOM = 5;
	private final static int WORLD_FX_SYS_POSZ_VAL_BACK_OF_ALL = 0;
	private final static int WORLD_FX_SYS_POSZ_VAL_FRONT_OF_ALL = 1;
	/**
	 * -128 is the lowest byte value and lies outside the two depth codes 0 and 1.
	 */
	private final static int WORLD_FX_SYS_POSZ_VAL_DO_NOT_USE = -128;
	/**
	 * A time of -1 marks the effect as finished.
	 */
	private final static int WORLD_FX_TIME_VAL_DEATH = -1;

	// Z-buffer for sorting drawn objects by vertical position
	public final static int ZBUFFER_MAX_OBJECTS_CANT = 128;
	/**
	 * The extreme int values sort before and after every real y, keeping those objects behind or
	 * in front of everything else.
	 */
	private final static int ZBUFFER_POSY_TO_DRAW_IN_BACK_OF_ALL = Integer.MIN_VALUE;
	private final static int ZBUFFER_POSY_TO_DRAW_IN_FRONT_OF_ALL = Integer.MAX_VALUE;
	public final static int ZBUFFER_STEPS_CANT = 3;
	public final static int ZBUFFER_STEP_TYPE = 0;
	public final static int ZBUFFER_STEP_INDEX = 1;
	public final static int ZBUFFER_STEP_POSY = 2;

	public static int map_margin_x_min, map_margin_y_min, map_margin_x_max, map_margin_y_max;

	public final static int WATER_TYPE_NONE = 0;
	public final static int WATER_TYPE_1 = 1;
	public final static int WATER_TYPE_2 = 2;
	public final static int WATER_TYPE_3 = 3;
	public final static int WATER_TYPE_CANT = 4;
	public final static int WATER_TYPE_VISIBLE_FIRST = WATER_TYPE_1;
	/**
	 * WATER_TYPE_4 equals WATER_TYPE_CANT (4), so an array sized by the count and indexed by type
	 * has no slot for it. It also needs more than the two low bits that WATER_MASK_GRH keeps.
	 */
	public final static int WATER_TYPE_4 = WATER_TYPE_CANT;
	/**
	 * The masks use separate bits. 3 keeps bits 0-1, which hold the values 0..3
	 * (WATER_TYPE_NONE..WATER_TYPE_3). 4 is bit 2 and 8 is bit 3, so an arc flag can sit beside a
	 * type and be tested on its own.
	 */
	public final static int WATER_MASK_GRH = 3;
	public final static int WATER_MASK_ARC_SMALL = 4;
	public final static int WATER_MASK_ARC_BIG = 8;
	public final static int WATER_SIZE_ARC_SMALL = 54;
	public final static int WATER_SIZE_ARC_BIG = 72;
	/**
	 * Integer division truncates: 54 / 4 gives 13, not 13.5, while 72 / 4 gives exactly 18.
	 */
	public final static int WATER_SIZE_ARC_SMALL_QUARTER = WATER_SIZE_ARC_SMALL / 4;
	public final static int WATER_SIZE_ARC_BIG_QUARTER = WATER_SIZE_ARC_BIG / 4;

	public static Image image_background = null;
	public static Image image_megatile = null;
	public static Image image_minimap_tile_semi_vis = null;

	public static int camera_x, camera_y, camera_dest_dif_x, camera_dest_dif_y, camera_time, camera_time_last, camera_from_x, camera_from_y;
	public static int camera_margin_x_min, camera_margin_x_max, camera_margin_y_min, camera_margin_y_max;

	public static boolean camera_lock_on_player;

	public static boolean area_at_start;
	private static int area_current;
	private static boolean[] area_visited;
	private static byte[] areas_col_first;
	private static byte[] areas_col_last;
	private static short[] areas_posx_center;
	private static short[] areas_posx_max;
	private static short[] areas_posx_min;
	private static short[] areas_posy_center;
	private static short[] areas_posy_max;
	private static short[] areas_posy_min;
	private static byte[] areas_row_first;
	private static byte[] areas_row_last;
	private static byte[] areas_type;
	private static short[][] areas_value;

	public static int codeLine;

	private static Entity[] door_hole_visible;

	public static int menu_palet_current;
	private static int menu_title_current;
	private static int fade_menu_height_previous;
	private static int fade_menu_height_next;
	private static int fade_menu_height_current;
	private static int fade_menu_width_current;
	private static int plot_screen_quest_str;
	private static int common_selected_option;
	private static int common_menu_posx_to_draw;
	private static int common_menu_posy_to_draw;
	private static int common_menu_width_to_draw;
	private static int common_menu_height_to_draw;
	private static int common_dt_acum;
	private static int shop_frame_height;
	private static int item_max_size, item_max_size_half;
	private static int inventory_frame_size, inventory_frame_size_half, inventory_frame_inner_size;
	private static int inventory_frame_border_lines, inventory_frame_inner_border_lines, inventory_frame_border_lines_double;
	private static int inventory_width, inventory_height;
	private static int inventory_posx_to_draw;
	private static int minimap_frame_height, minimap_posx, minimap_posy, minimap_posx_prec, minimap_posy_prec;
	private static int minimap_world_width, minimap_world_height;
	public static int minimap_height;
	private static byte[][] minimap_tmp_vis_tile_type;
	private static int cheat_map_or_quest_char_1, cheat_map_or_quest_char_2, cheat_current_option, cheat_map_door_char_1, cheat_map_door_char_2;
	private static String banner_text_current;

	public static int banner_counter, banner_type, banner_text_color, banner_palet;

	private static int[][] dropped_number;

	private static int[] options_opt;

	private static int options_opt_cant, options_height;

	private static int quest_showing_time;

	public static int current_time_mills;
	public static int delta_time;

	public static int global_trigger_count;

	public static short[] game_TIME;
	/**
	 * World types run 0..5, while the sprite ids and palettes below have fewer values, so several
	 * world types share one.
	 */
	public static final int WORLD_TYPE_CANT = 6;
	public static final int WORLD_TYPE_DESERT = 0;
	public static final int WORLD_TYPE_DUNGEOUN_1 = 1;
	public static final int WORLD_TYPE_DUNGEOUN_2 = 2;
	public static final int WORLD_TYPE_ICE = 3;
	public static final int WORLD_TYPE_PALACE_1 = 4;
	public static final int WORLD_TYPE_PALACE_2 = 5;
	public static final int WORLD_SPRITE_ID_CANT = 3;
	public static final int WORLD_SPRITE_ID_DESERT = 0;
	public static final int WORLD_SPRITE_ID_DUNGEON = 1;
	public static final int WORLD_SPRITE_ID_PALACE = 2;
	/**
	 * Palettes are only 0 or 1. Ice shares megatile palette 0 with desert but uses ground palette
	 * 1.
	 */
	public static final int WORLD_MEGATILE_PALET_DESERT = 0;
	public static final int WORLD_MEGATILE_PALET_ICE = 0;
	public static final int WORLD_MEGATILE_PALET_PALACE_1 = 0;
	public static final int WORLD_MEGATILE_PALET_PALACE_2 = 1;
	public static final int WORLD_MEGATILE_PALET_DUNGEON_1 = 0;
	public static final int WORLD_MEGATILE_PALET_DUNGEON_2 = 1;
	public static final int WORLD_GROUND_PALET_DESERT = 0;
	public static final int WORLD_GROUND_PALET_ICE = 1;
	public static final int WORLD_GROUND_PALET_PALACE_1 = 0;
	public static final int WORLD_GROUND_PALET_PALACE_2 = 1;
	public static final int WORLD_GROUND_PALET_DUNGEON_1 = 0;
	public static final int WORLD_GROUND_PALET_DUNGEON_2 = 1;

	public static int shop_current_id_displayed;
	public static short script_current_quest;
	public static int dialog_step_max;
	public static int dialog_posy;
	public static int dialog_text_posy;
	public static int dialog_text_width;
	public static int dialog_height;
	public static int dialog_border_top_posy_max;
	public static int dialog_border_bottom_posy_max;
	public static int gui_energy_bar_posy;
	public static int gui_energy_bar_posy_next;
	public static int recordset_script_status;
	public static short[][] game_SHOP;
	private static int[] dialog_buffer_face;
	private static String[] dialog_buffer_str;
	private static int dialog_cant;
	private static int dialog_counter;
	private static int dialog_current;
	private static int dialog_recent;
	private static int dialog_step;
	private static int dialog_time_counter;
	private static int dialog_face_actual_width;
	private static boolean dialog_face_actual_side;
	private static boolean display_quest_assigned_in_next_play;

	public static boolean[] script_activated;
	private static short[][][][] script_data;
	public static int script_frames_idle;
	private static boolean[] script_has_or;
	public static int script_level_count;
	private static long[] script_timer;
	public static short[] script_var;

	public static short[][] map_tile;
	public static int[][][] map_tile_vis_all;
	public static boolean[][] map_tile_vis_current;
	public static byte[][][] map_data;
	public static byte[][] map_items;
	public static byte[] map_collision;
	public static int map_width_tiles, map_height_tiles;
	public static int map_width_pixels, map_height_pixles;
	public static int map_back_color;
	private static boolean quest_showing_type_mini;

	private static int quest_showing_str;

	public static Game game;


}
