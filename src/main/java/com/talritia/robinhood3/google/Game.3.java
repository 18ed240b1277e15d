package com.talritia.robinhood3.google;

public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities
{
	private MainCanvas canvas;
	
	// timming
	public static int current_time_mills;
	public static int camera_time_last;
	public static int delta_time;
	
	// current state
	public static int state_current;
	public static int state_previous_last;
	
	// some important vars
	public static short[] script_var;
	
	public static Game game;
	
	// design tables taken from MainCanvas
	private static int[] COLOR_ALPHA;
	private static int[] COLOR_RGB;
	private static short[] HEIGHT;
	public static int[][] LOW_MINIMAP;
	private static byte[] PALET;
	private static short[] SIZE_COMMON;
	private static short[] SPACE_X;
	private static short[] SPACE_Y;
	private static short[] TIME;
	private static short[] WIDTH;
	
	// images
	public static AnimatedSprite sprite_gui;
	public static AnimatedSprite sprite_traps[];
	public static AnimatedSprite sprite_arrows[];
	public static AnimatedSprite sprite_arrow;
	public static AnimatedSprite sprite_smallnums[];
	public static AnimatedSprite sprite_smallnum;
	public static AnimatedSprite sprite_trap;
	public static AnimatedSprite sprite_ground, sprite_ground_mini, sprite_decorations, sprite_decorations_mini, sprite_shadows, sprite_waters;
	public static AnimatedSprite sprite_entities[][];
	public static AnimatedSprite sprite_entity[];
	public static AnimatedSprite sprite_fxs;
	public static AnimatedSprite sprite_face;
	
	public static final String ENTITY_PNG[] = { "ROBI", "NPCS", "SCRP", "TROP", "GOLE", "GENI", "WHIR", "ALIB", "SALA",  "SULT", "KYCH" };
	/**
	 * One row per ENTITY_PNG entry, in the same order, listing the palettes each sheet is drawn
	 * with. Both arrays must keep the same length.
	 */
	public static final int ENTITY_PALET[][] = { { 0, 1 }, { 0, 1 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3, 4 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3, 4, 5 }, { 0, 1, 2, 3 }, { 0 }, { 0 }, { 0 }, { 0, 1, 2, 3, 4, 5 } };
	/**
	 * Indexes into ENTITY_PNG, paired by position with PALET_BOSS_INDEX. Each palette listed there
	 * must exist in that entity's ENTITY_PALET row.
	 */
	public static final int[] PNG_BOSS_INDEX = { 7, 7, 3, 5, 8, 9, 5 };
	public static final int[] PALET_BOSS_INDEX = { 0, 0, 0, 0, 0, 0, 5 };
	
	/**
	 * Tied to the number of palettes of the last ENTITY_PNG entry, currently 6.
	 */
	public static final int KEYS_AND_CHESTS_CANT = ENTITY_PALET[10].length;
	
	private static final byte HEARTS_AT_START_FROM_DIFFICULTY[] = { 4, 3, 3 };
	
	public static String extype = "type none";
	public static String exwhere = "where none";
	public static boolean alamierdatodo = false;
	
	/**
	 * Nine entries, matching SHOP_ITEM_INDEX_COLOR_FROM_INVENTORY and the nine-slot
	 * shop_stack_items_current.
	 */
	private static final byte[] SHOP_ITEM_REFERENCE = { 5, 6, 7, 8, 9, 13, 14, 12, 0 };
	public static boolean draw_something_one_time = false;
	private static final int[] TRAP_FLOOR_TYPES_COLOR = { 16744749, 3014647, 8316237 };
	
	private static int loading_bar_percentage = 0;
	
	public static final int[] INV_ITEM_VAR_FRAME_REF = { 19, 20, 23, 21, 22 };
	public static int small_number_width = 0;
	private static final int[][] MAPS_ARROUND = { { 107, 126 }, { 106, 130, 108, 127, 111, 128, 113, 126 }, { 109, 128, 107, 126 },
			{ 108, 127, 110, 126 }, { 109, 127 }, { 107, 128 }, { 114, 125, 116, 129 }, { 107, 131, 114, 125 },
			{ 113, 128, 112, 129, 119, 126 }, { 114, 131 }, { 112, 127, 117, 129 }, { 116, 131, 118, 124 }, { 117, 131 },
			{ 114, 130, 120, 127 }, { 119, 129, 121, 127 }, { 120, 128 } };
	private static int shop_stack_size = 0;
	private static final byte[] SHOP_ITEM_INDEX_COLOR_FROM_INVENTORY = { 17, 18, 19, 20, 21, 3, 4, 5, 6 };
	private static final int[] PLOT_SCREEN_TITLE = { 155, 189 };
	private static boolean dialog_using_faces = false;
	public static int script_change_state = -1;
	
	// cheats
	public static final String[] CHEAT_NAMES = { "Invulnerable", "No clip mode", "Haste!", "Quad damage!", "Go to first map",
			"Go to map...", "Set quest..." };
	/**
	 * Four flags, so only the first four CHEAT_NAMES can be indexed here.
	 */
	public static boolean[] CHEAT_STATE = new boolean[4];
	/**
	 * Parallel to the door table below, 11 entries each.
	 */
	private static final byte[] CHEAT_SET_QUEST_MAP_START_QUEST = { 0, 0, 1, 2, 3, 3, 1, 6, 11, 12, 16 };
	private static final byte[] CHEAT_SET_QUEST_DOOR_START_QUEST = { -1, -1, 0, 1, 2, 4, 5, 8, 12, 15, 12 };
	
	private static int text_screen_title_current;
	private static int text_screen_title_recent;
	private static int text_screen_title_current_str;
	
	// dialogs
	private static int[] dialog_buffer_face;
	private static String[] dialog_buffer_str;
	private static boolean display_quest_assigned_in_next_play;
	
	private static int[][] dropped_number;
	
	// menus
	private static int fade_menu_height_current;
	private static int fade_menu_height_next;
	private static int fade_menu_height_previous;
	private static int options_height;
	private static int[] options_opt;
	public static int text_menu_height;
	public static int text_menu_width;
	
	// maps
	public static byte[][][] map_data;
	public static byte[][] map_items;
	public static int[][][] map_tile_vis_all;
	
	private static long[] script_timer;
	
	public static int trigger_count;
	
	// shop
	private static int shop_frame_space;
	private static int shop_frame_space_half;
	private static int shop_frame_space_quarter;
	private static int shop_frame_space_six_eights;
	private static int shop_frame_space_three_quarters;
	private static int shop_height;
	private static int shop_menu_height_min;
	private static int shop_menu_path;
	private static int shop_menu_posx;
	private static int shop_menu_posx_max;
	private static int shop_options_current_cant_to_show;
	private static int shop_options_current_first;
	private static int shop_options_max_cant_to_show;
	private static int[] shop_stack_items_current;
	private static int shop_width;
	
	// weapon frame
	private static int weapon_frame_border_lines_cant;
	private static int weapon_frame_border_lines_cant_double;
	private static int weapon_frame_diff_size;
	private static int weapon_frame_diff_size_half;
	private static int weapon_frame_fill_size;
	private static int weapon_frame_size;
	
	// world
	public static int world_frame_wall_first;
	public static int world_frame_wall_last;
	private static int[][] world_fx_part;
	private static int world_fx_sys_anim;
	private static int world_fx_sys_anim_dur;
	private static int world_fx_sys_part_height_max;
	private static int world_fx_sys_part_width_max;
	private static int world_fx_sys_posx_max;
	private static int world_fx_sys_posx_min;
	private static int world_fx_sys_posx_rand_max;
	private static int world_fx_sys_posx_rand_min;
	private static int world_fx_sys_posx_type;
	private static int world_fx_sys_posy_max;
	private static int world_fx_sys_posy_min;
	private static int world_fx_sys_posy_rand_max;
	private static int world_fx_sys_posy_rand_min;
	private static int world_fx_sys_posy_type;
	private static int world_fx_sys_posz_type;
	private static int world_fx_sys_speedx_max;
	private static int world_fx_sys_speedx_min;
	private static int world_fx_sys_speedy_max;
	private static int world_fx_sys_speedy_min;
	private static int world_fx_sys_time;
	private static int world_fx_sys_time_to_drop_curr;
	private static int world_fx_sys_time_to_drop_max;
	private static int world_fx_sys_time_to_drop_min;
	public static int world_palet_ground_current;
	public static int world_palet_ground_prev;
	public static int world_palet_megatile_current;
	public static int world_palet_megatile_prev;
	public static String world_sprite_deco_current;
	public static String world_sprite_deco_prev;
	public static String world_sprite_ground_current;
	public static String world_sprite_ground_prev;
	public static String world_sprite_megatile_current;
	public static String world_sprite_megatile_prev;
	public static int world_type_current;
	public static int world_type_prev;
	public static int world_type_sprite_id_current;
	public static int world_type_sprite_id_prev;
	
	private static int youlose_counter;
	private static int youlose_height;
	
	private static int[][] zbuffer;
	private static int zbuffer_current_size;
	
	/**
	 * Allocates the static game state in order. Entity setup and game vars load before the saved
	 * or new game is read, and the script loads after that. Returns the single Game instance, also
	 * stored in game.
	 */
	public static final Game initialize(MainCanvas new_canvas, int starting_game_type) {
		game = new Game();
		game.canvas = new_canvas;
		
		current_time_mills = 0;
		
		Entity.initialize();
		load_game_vars();
		
		Entity.load_entities_vars();
		Entity.set_vars_from_loaded_ones();
		
		map_data = new byte[17][][];
		map_items = new byte[17][];
		map_tile_vis_all = new int[17][][];
		// Allocated only when still null, so values already held in script_var carry over a later
		// initialize call.
		if(script_var == null) {
			script_var = new short[3];
		}
		script_timer = new long[1];
		
		// 20 continues the saved game, any other type starts a new one
		if(starting_game_type == 20) {
			MainCanvas.read_game_current_data();
			load_script(false);
			display_quest_assigned_in_next_play = true;
		} else {
			start_new_game(starting_game_type == 17 ? (byte) -1 : starting_game_type == 18 ? (byte)0 : (byte)1);
			
			load_script(true);
			display_quest_assigned_in_next_play = false;
		}
		
		// for z order
		zbuffer = new int[ 128 ][ 3 ];
		
		// Two sprite layouts. With enough memory, each entity keeps one sprite per palette entry
		// (sized from ENTITY_PALET). Otherwise only one sprite per entity is kept in
		// sprite_entity.
		if(MainCanvas.targetMemoryPassed) {
			sprite_entities = new AnimatedSprite[ ENTITY_PNG.length ][];
			for(int io = 0; io < ENTITY_PNG.length; io++) {
				sprite_entities[io] = new AnimatedSprite[ ENTITY_PALET[io].length ];
			}
			sprite_smallnums = new AnimatedSprite[4];
			sprite_arrows = new AnimatedSprite[5];
			if(MainCanvas.targetMemoryPassed) {
				sprite_traps = new AnimatedSprite[3];
			}
		} else {
			sprite_entity = new AnimatedSprite[ ENTITY_PNG.length ];
		}
		
		// for options
		options_opt = new int[5];

		// for shop
		shop_stack_items_current = new int[ 9 ];

		// Face and text buffers are parallel, 16 entries each.
		dialog_buffer_face = new int[16];
		dialog_buffer_str = new String[16];

		dropped_number = new int[ 16 ][ 5 ];
		
		initialize_water_global();

		world_type_current = -1;
		world_type_sprite_id_current = -1;
		// The ground palette is reset only in the high-memory layout. Otherwise it keeps its
		// previous value.
		if(MainCanvas.targetMemoryPassed) world_palet_ground_current = -1;
		world_palet_megatile_current = -1;
		world_sprite_ground_current = "0";
		world_sprite_deco_current = "0";
		world_sprite_megatile_current = "0";
		
		return game;
	}

	private         Game() {
		MainCanvas.KEY_BUFFER = 0;
		
		camera_time_last = 1;

		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
		options_height = MainCanvas.FONT_HEIGHT + MainCanvas.menu_big_border_height_double;
		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
		// Room for one big-font title line with its borders, plus five and a half small-font
		// lines. The font is left at the small size afterwards.
		options_height += MainCanvas.FONT_HEIGHT * 5 + (MainCanvas.FONT_HEIGHT >> 1);
		fade_menu_height_previous = fade_menu_height_next = fade_menu_height_current = MainCanvas.menu_big_border_height_double;

		// These share the arrays loaded by MainCanvas rather than copying them, so changes through
		// either side are seen by both.
		COLOR_RGB   = MainCanvas.load_COLOR_RGB;
		COLOR_ALPHA = MainCanvas.load_COLOR_ALPHA;
		TIME        = MainCanvas.load_TIME;
		PALET       = MainCanvas.load_PALET;
		WIDTH       = MainCanvas.load_WIDTH;
		HEIGHT      = MainCanvas.load_HEIGHT;
		SIZE_COMMON = MainCanvas.load_SIZE_COMMON;
		SPACE_X     = MainCanvas.load_SPACE_X;
		SPACE_Y     = MainCanvas.load_SPACE_Y;

		LOW_MINIMAP = MainCanvas.load_LOW_MINIMAP;
		
		// preload the sounds
		MainCanvas.snd_load(8, 0, 0);
		MainCanvas.snd_load(1, 0, 0);
		MainCanvas.snd_load(2, 0, 0);
		MainCanvas.snd_load(4, 0, 0);
		MainCanvas.snd_load(7, 0, 0);
		MainCanvas.snd_load(0, 0, 0);
		MainCanvas.snd_load(9, 0, 0);
		MainCanvas.snd_load(10, 0, 0);
		MainCanvas.snd_load(11, 0, 0);
		MainCanvas.snd_load(12, 0, 0);
		
		set_state(1024);
	}
	
	public final void restart() {
	}
	
	/**
	 * Only moves to state 18 when the game is in state 0. In any other state stopping does
	 * nothing.
	 */
	public final void stop() {
		if(state_current == 0) {
			set_state(18);
		}
	}

	/** for the water parallax */
	public static int[] water_global_speedx;
	public static int[] water_global_speedy;
	public static int[] water_global_posx;
	public static int[] water_global_posx_prec;
	public static int[] water_global_posy;
	public static int[] water_global_posy_prec;
	public static int[] water_global_time;

	/**
	 * Four parallel arrays indexed by water group 0..3. reset_water_circuits and process_water
	 * loop over exactly four groups.
	 */
	public static final void initialize_water_global() {
		water_global_time   = new int[4]; 
		water_global_posx   = new int[4];
		water_global_posx_prec = new int[4];
		water_global_posy   = new int[4];
		water_global_posy_prec = new int[4];
		water_global_speedx = new int[4]; 
		water_global_speedy = new int[4]; 
	}

	/**
	 * Needs initialize_water_global to have run first, since it writes into those arrays. Clears
	 * every position, precision accumulator and timer, then takes each group's x/y speed from rows
	 * 0..3 of load_WATER_SPEED.
	 */
	public static final void reset_water_circuits() {
		for(byte ngroup = 0; ngroup < 4; ngroup++) {
			water_global_posy_prec[ngroup] = water_global_posy[ngroup] = water_global_posx_prec[ngroup] = water_global_posx[ngroup] = water_global_time[ngroup] = 0;
			water_global_speedx[ngroup] = MainCanvas.load_WATER_SPEED[ngroup][0]; 
			water_global_speedy[ngroup] = MainCanvas.load_WATER_SPEED[ngroup][1]; 
		}
	}

	public static final void process_water() {
		for(int ngroup = 0; ngroup < 4; ngroup++) {
			// Groups with zero speed on an axis are never advanced, so their offset on that axis
			// stays as reset_water_circuits left it.
			if( Game.water_global_speedx[ngroup] != 0 ) {
				Game.water_global_posx_prec[ngroup] += (Game.water_global_speedx[ngroup] * delta_time);
				// Positions are fixed point with 10 fractional bits, wrapped to a 36-pixel cycle.
				// With speed 512 and delta_time 20, prec grows by 10240, i.e. 10 pixels per frame.
				// A negative speed gives a negative prec, and Java's % then yields -35..0, not
				// 0..35.
				Game.water_global_posx[ngroup] = (Game.water_global_posx_prec[ngroup] >> 10) % 36;
			}
			if( Game.water_global_speedy[ngroup] != 0 ) {
				Game.water_global_posy_prec[ngroup] += (Game.water_global_speedy[ngroup] * delta_time);
				Game.water_global_posy[ngroup] = (Game.water_global_posy_prec[ngroup] >> 10) % 36;
			}
		}
	}
}
