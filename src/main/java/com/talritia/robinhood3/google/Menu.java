/*
 * Runs the title and main-menu screens of the game. A table of menu items, each an int array keyed
 * by its translated title, links every item to a child, a back target and next and previous
 * neighbours that form rings. key_pressed walks those links, skipping items marked unavailable,
 * and turns negative child codes into commands such as starting a game, changing a setting or
 * opening a scrolling help or credits page. set_state records the new state and the target frame
 * height, and paint_and_process draws each frame, handing the boxed menu to draw_frame, which
 * resizes the frame and then draws the options from a small queue that update_menues refills. The
 * frame geometry and title-slide values are static, so every Menu instance shares them.
 */
package com.talritia.robinhood3.google;

import java.util.Hashtable;

public class Menu implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities {

	/**
	 * The y where the title image ends its slide; the constructor sets title_pos_initial to minus
	 * the title height, so the slide starts with the image just above the view.
	 */
	public static final int				TITLE_POS_FINAL							= 0;
	private static final String			PNG_TITLE								= "GLRH";
	private static final String			PNG_BACK								= "BACK";

	/**
	 * Right shift applied to the accumulated frame_time when the frame height changes; with
	 * frame_time at 96 the frame moves 96 >> 5 = 3 pixels that frame, so the resize speeds up as
	 * time accumulates.
	 */
	public final int					FRAME_CHANGE_PRECISION					= 5;
	/**
	 * set_state copies one of these durations into frame_time_to_open: CURRENT when re-entering
	 * the same state, CHANGE_OPTION for a move to the next or previous item, OPEN_STATE otherwise.
	 * They are in the same units as dt.
	 */
	public final int					FRAME_TIME_TO_OPEN_STATE				= 1000;
	public final int					FRAME_TIME_TO_OPEN_CURRENT				= 250;
	public final int					FRAME_TIME_TO_CHANGE_OPTION				= 200;
	private static final int			SLOT_CURRENT_NONE						= -1;
	/**
	 * Value of selected_circle_counter at which the start circle has swept the full 360 degrees;
	 * at 500 the arc covers (500 * 360) / 1000 = 180 degrees.
	 */
	private static final int			SELECTED_CIRCLE_TIME_MAX				= 1000;

	/**
	 * Command codes are negative so key_pressed can tell them from option ids in an item's child
	 * field by sign alone: a child of zero or more is another menu item, a negative child is run
	 * as a command.
	 */
	private static final int			cmd_NONE								= -1;
	private static final int			cmd_START								= -2;
	private static final int			cmd_ATTCKS_SMP							= -3;
	private static final int			cmd_ATTCKS_ADV							= -4;
	private static final int			cmd_SOUND_ON							= -5;
	private static final int			cmd_SOUND_OFF							= -6;
	private static final int			cmd_VBRTN_ON							= -7;
	private static final int			cmd_VBRTN_OFF							= -8;
	/**
	 * The six language commands run downward from -9 to -14, so language i (0 to 5) has code -9 -
	 * i, and key_pressed recovers i as abs(code) - 9.
	 */
	private static final int			cmd_LANG_CHG_FIRST						= -9;
	private static final int			cmd_LANG_CHG_1							= -9;
	private static final int			cmd_LANG_CHG_2							= -10;
	private static final int			cmd_LANG_CHG_3							= -11;
	private static final int			cmd_LANG_CHG_4							= -12;
	private static final int			cmd_LANG_CHG_5							= -13;
	private static final int			cmd_LANG_CHG_6							= -14;
	private static final int			cmd_LANG_CHG_LAST						= -14;
	private static final int			cmd_EXIT								= -15;
	private static final int			cmd_SHOW_HELP_HISTORY					= -16;
	private static final int			cmd_SHOW_HELP_MENUS						= -17;
	private static final int			cmd_SHOW_HELP_CONTROLS					= -18;
	private static final int			cmd_SHOW_HELP_INVENTORY					= -19;
	private static final int			cmd_SHOW_HELP_COMBAT_SYS				= -20;
	private static final int			cmd_SHOW_CRED							= -21;
	private static final int			cmd_HARD_CORE							= -22;
	private static final int			cmd_BUY_ONLINE 							= -23;

	/**
	 * Option ids are text ids for Lang.lang_get, and the translated text is also the item's key in
	 * the menus table, so the table has to be rebuilt whenever the language changes.
	 */
	private static final int			opt_ABOUT								= 0;
	private static final int			opt_AS_ADVCD							= 1;
	private static final int			opt_ADVENTURE							= 2;
	private static final int			opt_AS_SIMPLE							= 163;
	private static final int			opt_ATTACK_S							= 6;
	private static final int			opt_BUY_ONLINE							= 10;
	private static final int			opt_CONTINUE							= 28;
	private static final int			opt_DELG_NO								= 33;
	private static final int			opt_DELG_YES							= 34;
	private static final int			opt_EXIT								= 74;
	private static final int			opt_EXIT_NO								= 134;
	private static final int			opt_EXIT_YES							= 185;
	private static final int			opt_HELP								= 84;
	private static final int			opt_HELP_COMBAT_SYS						= 89;
	private static final int			opt_HELP_CONTROLS						= 90;
	private static final int			opt_HELP_HISTORY						= 91;
	private static final int			opt_HELP_INVENTORY						= 92;
	private static final int			opt_HELP_MENUS							= 93;
	private static final int			opt_LANG								= 102;
	private static final int			opt_LNG_IDIOM1							= 96;
	private static final int			opt_LNG_IDIOM2							= 97;
	private static final int			opt_LNG_IDIOM3							= 98;
	private static final int			opt_LNG_IDIOM4							= 99;
	private static final int			opt_LNG_IDIOM5							= 100;
	private static final int			opt_LNG_IDIOM6							= 101;
	private static final int			opt_NEW_GAME							= 133;
	private static final int			opt_NG_EASY								= 69;
	private static final int			opt_NG_HARD								= 81;
	private static final int			opt_NG_NORMAL							= 136;
	private static final int			opt_OPTIONS								= 139;
	private static final int			opt_SOUND								= 167;
	private static final int			opt_SOUND_OFF							= 168;
	private static final int			opt_SOUND_ON							= 169;
	private static final int			opt_VIBRATION							= 181;
	private static final int			opt_VBRTN_OFF							= 182;
	private static final int			opt_VBRTN_ON							= 183;

	/**
	 * The two CHANGING states are short waits before moving to the next or previous item;
	 * START_CIRCLING_OPTION runs the circle animation that ends by handing control to the canvas.
	 */
	public static final int				STATE_BEGIN								= 0;
	public static final int				STATE_MAIN_MENU							= 1;
	public static final int				STATE_SHOW_INFO_CREDITS					= 2;
	public static final int				STATE_CHANGING_TO_NEXT					= 3;
	public static final int				STATE_CHANGING_TO_PREVIOUS				= 4;
	public static final int				STATE_SHOW_INFO_HELP_HISTORY			= 5;
	public static final int				STATE_SHOW_INFO_HELP_MENUS				= 6;
	public static final int				STATE_SHOW_INFO_HELP_CONTROLS			= 7;
	public static final int				STATE_SHOW_INFO_HELP_INVENTORY			= 8;
	public static final int				STATE_SHOW_INFO_HELP_COMBAT_SYS			= 9;
	public static final int				STATE_START_CIRCLING_OPTION				= 10;

	/**
	 * Indices into a menu item array: title id, availability flag (1 shown, 0 skipped), child
	 * (item id or negative command), back target, next item and previous item.
	 */
	public static final int				stp_TITLE								= 0;
	public static final int				stp_AVAILABLE							= 1;
	public static final int				stp_CHILD								= 2;
	public static final int				stp_BACK								= 3;
	public static final int				stp_NEXT								= 4;
	public static final int				stp_PREVIOUS							= 5;

	/**
	 * During a transition frame_height moves from frame_previous_height toward frame_next_height,
	 * and frame_posy is recomputed each step to keep the frame centred vertically.
	 */
	public static int					frame_next_height						= 0;
	public static int					frame_height							= 0;
	public static int					frame_previous_height					= 0;
	public static int					frame_posx								= 0;
	public static int					frame_posy								= 0;
	public static int					frame_width								= 0;
	public static int					frame_width_to_draw						= 0;
	public static int					frame_posx_to_draw						= 0;
	public static int					frame_title_height						= 0;
	public static int					frame_options_height					= 0;
	public static int					frame_selected_options_text				= 0;
	public static int					frame_selected_options_posy				= 0;
	public static int					frame_time								= 0;
	public static int					frame_time_to_open						= 0;

	public static Image					OurTouchbar, OurTouchbar1;
	public static boolean				swithTOUCHBAR							= false;
	public static boolean				Load = false;
	/**
	 * These static finals read MainCanvas.view_width_half once, when the class is initialized, so
	 * the start circle is half the view wide and centred on that value.
	 */
	private  static final int			SELECTION_CIRCLE_WIDTH					= MainCanvas.view_width_half;
	private  static final int			SELECTION_CIRCLE_POSX					= MainCanvas.view_width_half - (SELECTION_CIRCLE_WIDTH >> 1);
	private  static int					selection_arc_width						= 0;
	private  static int					selection_arc_posx						= 0;
	/**
	 * Title ids of the three save slots, rebuilt by add_menus_all: the 164-based id when a slot
	 * holds data and the 70-based id when it is free. key_pressed and draw_frame rely on these two
	 * ranges.
	 */
	private static int[]				opt_SLOT								= new int[3];
	/**
	 * title_time counts up from 0 to the title-appear time; until it gets there the title keeps
	 * sliding and key presses in STATE_BEGIN are ignored.
	 */
	public static int					title_pos_initial, title_pos, title_time = 0;
	/**
	 * Number of fraction bits in the fixed-point text_scrollable_posy; shifting right by 10 gives
	 * whole pixels.
	 */
	public static final int				PRECISION								= 10;
	/**
	 * Capacity of the option queue; stack_put refuses items beyond ten, so a ring with more
	 * available items queues only its first ten.
	 */
	public static final int				MAX_LINES_CANT							= 10;

	/**
	 * Text scrolled on the credits page; the game version is joined in when the Menu is
	 * constructed.
	 */
	private String						CREDITS_STRING							= "Great Legends:\nRobin Hood in The Crusades \nv"
																						+ MainCanvas.game_version
																						+ "\ncontact@game-studio.example\ngame-studio.example\n\n\n\nPRODUCER\nAdam Ames\n\nLEAD "
																						+ "PROGRAMMER\nBrian Bell\n\nPROGRAMMING\nCarl Crane\nDana "
																						+ "Drake\nEvan East\n\nTECH PROGRAMMING\nFrank Field\nGary Gale\n\n"
																						+ "LEAD DESIGNER\nAdam Ames\n\nART DIRECTOR\nHenry Hale\n\nART\nIan Irwin\nJack "
																						+ "Jones\nKaren Kent\nLaura Lane\nMike Moss\n\nQA Team Leader\nNina Noble\n\n"
																						+ "QA TEAM\nOscar Owen\nPaul Page\n\nPORTING\nQuinn Quill\nRita Reed\n\nCOMPOSER\nSam "
																						+ "Stone\n\nEXECUTIVE\nPRODUCER\nTina Tate";

	private MainCanvas					canvas									= null;
	public int							state;
	public Image						title;
	public Image[]						bg_image;

	/**
	 * Used as a queue: stack_put appends at the end, stack_pop takes from index 0, and unused
	 * cells hold -1.
	 */
	public int[]						stack									= new int[MAX_LINES_CANT];
	/**
	 * Points at the very array stored in menus, so changes that menu_modify makes to the current
	 * item show here at once.
	 */
	private int[]						menu_current;
	public int							stack_size								= 0;

	/**
	 * Maps translated title text to its int[7] item; menu_kill replaces it wholesale.
	 */
	private Hashtable					menus;

	/**
	 * True while the frame is resizing; key_pressed ignores all input and draw_frame only animates
	 * the height until it clears.
	 */
	public boolean						state_transition;
	/**
	 * Time fed to the arrow sprite animation; it grows by dt twice per frame, once per arrow.
	 */
	private int							arrow_counter;
	private int							slot_current;
	private int							selected_circle_counter;
	private int							selecion_circle_angle;

	/**
	 * The item table is built before set_current because set_current looks items up in it, so the
	 * menu opens on the adventure item. The constructor then loads the images, measures both fonts
	 * and centres a frame tall enough for the title row only.
	 */
	public Menu(MainCanvas temp_canvas) {
		canvas = temp_canvas;

		add_menus_all();

		state_transition = false;
		this.set_current(opt_ADVENTURE);

		if (bg_image == null) {
			bg_image = new Image[2];

			bg_image[0] = Image.createImage("/" + PNG_BACK + ".png");
			bg_image[1] = Image.createImage("/" + PNG_BACK + "1.png");
			title = Image.createImage("/TITLE.png");
			// Starting at minus the image height puts the title just above the top edge, so the
			// slide brings it fully into view.
			title_pos_initial = -title.getHeight();
		}

		slot_current = SLOT_CURRENT_NONE;

		// FONT_HEIGHT reflects the last set_font_size call, so each size is set before its height
		// is read; the small font stays selected afterwards.
		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
		frame_title_height = MainCanvas.FONT_HEIGHT;
		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
		frame_options_height = MainCanvas.FONT_HEIGHT;

		frame_width = MainCanvas.load_WIDTH[WIDTH_MENUS_MAIN_COMMON];
		frame_width_to_draw = frame_width - MainCanvas.menu_big_border_width_double;
		frame_posx = MainCanvas.view_width_half - (frame_width >> 1);
		frame_posx_to_draw = frame_posx + MainCanvas.menu_big_border_width;

		// The starting frame holds only the borders and the title row; set_state grows it by one
		// row per queued option.
		frame_height = MainCanvas.menu_big_border_height_double + frame_title_height;
		frame_posy = MainCanvas.view_height_half - (frame_height >> 1);

		selection_arc_width = frame_width - MainCanvas.menu_big_border_width_double;
		selection_arc_posx = MainCanvas.view_width_half - (selection_arc_width >> 1);

		arrow_counter = 0;
	}

	/**
	 * Rebuilds the whole item graph from the saved slot flags and the current language; each
	 * menu_add lists title, availability, child, back, next and previous. The root ring runs help,
	 * about, adventure, options, buy online and exit, and every root item backs to the exit
	 * confirmation. The chosen slot is reset to 0.
	 */
	public final void add_menus_all() {
		menu_kill();

		int slot_cant = 0;
		int slot_available = -1;

		int any_slot_used = 0;

		// Each slot title is picked from its availability flag; a used second slot gets 165, while
		// a free one gets 71.
		opt_SLOT[0] = (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_SLOT_AVBL_1] == 1 ? 164 : 70);
		opt_SLOT[1] = (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_SLOT_AVBL_2] == 1 ? 165 : 71);
		opt_SLOT[2] = (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_SLOT_AVBL_3] == 1 ? 166 : 72);

		MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_SLOT] = 0;

		// Counts the used slots and notes the first free one; flags 0,1,0 give slot_cant 1,
		// any_slot_used 1 and slot_available 0.
		for (int i = 0; i < 3; i++) {
			if (MainCanvas.game_main_data[i + MainCanvas.GAME_MAIN_DATA_SLOT_AVBL_FIRST] == 1) {
				any_slot_used = 1;
				slot_cant++;
			} else {
				if (slot_available == -1) {
					slot_available = i;
				}
			}
		}

		// root element
		menu_add(opt_HELP, stp_AVAILABLE, opt_HELP_HISTORY, opt_EXIT_NO, opt_EXIT, opt_ABOUT);
		menu_add(opt_ABOUT, stp_AVAILABLE, cmd_SHOW_CRED, opt_EXIT_NO, opt_HELP, opt_ADVENTURE);

		// With no saved game the slot items are unavailable, so adventure leads straight to normal
		// difficulty; otherwise it opens the first slot.
		menu_add(opt_ADVENTURE, stp_AVAILABLE, (any_slot_used == 1 ? opt_SLOT[0] : opt_NG_NORMAL), opt_EXIT_NO, opt_ABOUT, opt_OPTIONS);

		menu_add(opt_OPTIONS, stp_AVAILABLE, opt_SOUND, opt_EXIT_NO, opt_ADVENTURE, opt_BUY_ONLINE);
		// Availability 0 keeps buy online out of the ring: update_menues does not queue it, and
		// next and previous moves step over it.
		menu_add(opt_BUY_ONLINE, 0, cmd_BUY_ONLINE, opt_EXIT_NO, opt_OPTIONS, opt_EXIT);

		menu_add(opt_EXIT, stp_AVAILABLE, opt_EXIT_NO, opt_EXIT_NO, opt_BUY_ONLINE, opt_HELP);

		// Slot items are available only if some slot is used; a free slot leads to the difficulty
		// choice, a used one to continue, and back returns to adventure.
		menu_add(opt_SLOT[0], any_slot_used, (opt_SLOT[0] == 70 ? opt_NG_NORMAL
				: opt_CONTINUE), opt_ADVENTURE, opt_SLOT[2], opt_SLOT[1]);
		menu_add(opt_SLOT[1], any_slot_used, (opt_SLOT[1] == 71 ? opt_NG_NORMAL
				: opt_CONTINUE), opt_ADVENTURE, opt_SLOT[0], opt_SLOT[2]);
		menu_add(opt_SLOT[2], any_slot_used, (opt_SLOT[2] == 72 ? opt_NG_NORMAL
				: opt_CONTINUE), opt_ADVENTURE, opt_SLOT[1], opt_SLOT[0]);

		// Continue and new game back to the first slot id; for that case draw_frame shows the
		// chosen slot's title as the heading.
		menu_add(opt_CONTINUE, stp_AVAILABLE, cmd_START, opt_SLOT[0],
				opt_NEW_GAME, opt_NEW_GAME);
		menu_add(opt_NEW_GAME, stp_AVAILABLE, opt_DELG_NO, opt_SLOT[0], opt_CONTINUE, opt_CONTINUE);
		menu_add(opt_NG_EASY, stp_AVAILABLE, cmd_START, opt_ADVENTURE, opt_NG_HARD, opt_NG_NORMAL);
		menu_add(opt_NG_NORMAL, stp_AVAILABLE, cmd_START, opt_ADVENTURE, opt_NG_EASY, opt_NG_HARD);
		menu_add(opt_NG_HARD, stp_AVAILABLE, cmd_START, opt_ADVENTURE, opt_NG_NORMAL, opt_NG_EASY);
		// Choosing yes on the delete question leads to normal difficulty; choosing no returns to
		// new game.
		menu_add(opt_DELG_NO, stp_AVAILABLE, opt_NEW_GAME, opt_NEW_GAME, opt_DELG_YES, opt_DELG_YES);
		menu_add(opt_DELG_YES, stp_AVAILABLE, opt_NG_NORMAL, opt_NEW_GAME, opt_DELG_NO, opt_DELG_NO);

		// options
		menu_add(opt_ATTACK_S, stp_AVAILABLE, opt_AS_SIMPLE, opt_OPTIONS, opt_LANG, opt_SOUND);
		menu_add(opt_SOUND, stp_AVAILABLE, opt_SOUND_ON, opt_OPTIONS, opt_ATTACK_S, opt_VIBRATION);
		menu_add(opt_VIBRATION, stp_AVAILABLE, opt_VBRTN_ON, opt_OPTIONS,
				opt_SOUND, opt_LANG);
		menu_add(opt_LANG, stp_AVAILABLE, opt_LNG_IDIOM1, opt_OPTIONS,
				opt_VIBRATION, opt_ATTACK_S);

		menu_add(opt_HELP_HISTORY, stp_AVAILABLE, cmd_SHOW_HELP_HISTORY, opt_HELP, opt_HELP_COMBAT_SYS, opt_HELP_MENUS);
		menu_add(opt_HELP_MENUS, stp_AVAILABLE, cmd_SHOW_HELP_MENUS, opt_HELP, opt_HELP_HISTORY, opt_HELP_CONTROLS);
		menu_add(opt_HELP_CONTROLS, stp_AVAILABLE, cmd_SHOW_HELP_CONTROLS, opt_HELP, opt_HELP_MENUS, opt_HELP_INVENTORY);
		menu_add(opt_HELP_INVENTORY, stp_AVAILABLE, cmd_SHOW_HELP_INVENTORY, opt_HELP, opt_HELP_CONTROLS, opt_HELP_COMBAT_SYS);
		menu_add(opt_HELP_COMBAT_SYS, stp_AVAILABLE, cmd_SHOW_HELP_COMBAT_SYS, opt_HELP, opt_HELP_INVENTORY, opt_HELP_HISTORY);

		menu_add(opt_AS_SIMPLE, stp_AVAILABLE, cmd_ATTCKS_SMP, opt_ATTACK_S, opt_AS_ADVCD, opt_AS_ADVCD);
		menu_add(opt_AS_ADVCD, stp_AVAILABLE, cmd_ATTCKS_ADV, opt_ATTACK_S, opt_AS_SIMPLE, opt_AS_SIMPLE);

		menu_add(opt_SOUND_ON, stp_AVAILABLE, cmd_SOUND_ON, opt_SOUND, opt_SOUND_OFF, opt_SOUND_OFF);
		menu_add(opt_SOUND_OFF, stp_AVAILABLE, cmd_SOUND_OFF, opt_SOUND, opt_SOUND_ON, opt_SOUND_ON);

		menu_add(opt_VBRTN_ON, stp_AVAILABLE, cmd_VBRTN_ON, opt_VIBRATION, opt_VBRTN_OFF, opt_VBRTN_OFF);
		menu_add(opt_VBRTN_OFF, stp_AVAILABLE, cmd_VBRTN_OFF, opt_VIBRATION, opt_VBRTN_ON, opt_VBRTN_ON);

		// Languages form a ring of six; for i = 5 the next item is 96 + 0 = 96 and the previous is
		// 96 + 4 = 100.
		for (int i = 0; i < 6; i++) {
			menu_add(opt_LNG_IDIOM1 + i, stp_AVAILABLE, cmd_LANG_CHG_FIRST - i,
					opt_LANG, opt_LNG_IDIOM1 + ((i + 1) % 6),
					opt_LNG_IDIOM1 + ((i + 6 - 1) % 6));
		}

		// YES/NO quick choice
		menu_add(opt_EXIT_NO, stp_AVAILABLE, opt_EXIT, opt_EXIT, opt_EXIT_YES, opt_EXIT_YES);
		menu_add(opt_EXIT_YES, stp_AVAILABLE, cmd_EXIT, opt_EXIT, opt_EXIT_NO, opt_EXIT_NO);
	}

	/**
	 * Drops every item by replacing the table.
	 */
	public final void menu_kill() {
		menus = new Hashtable();
	}

	/**
	 * Builds an item array and stores it under the translated title; an item with the same text
	 * replaces the earlier one, which lets add_menus_all be rerun.
	 */
	public final void menu_add(int title, int available, int on_ok_to, int on_back_to, int next,
			int previous) {
		int[] item = new int[7];

		item[stp_TITLE] = title;
		item[stp_AVAILABLE] = available;
		item[stp_CHILD] = on_ok_to;
		item[stp_BACK] = on_back_to;
		item[stp_NEXT] = next;
		item[stp_PREVIOUS] = previous;

		menus.put(Lang.lang_get(title), item);
	}

	public final void add_menu(int[] item) {
		menus.put(Lang.lang_get(item[stp_TITLE]), item);
	}

	/**
	 * Switches the screen state and sets up the frame transition. The old state is read throughout
	 * and replaced only at the end, which the main-menu case depends on.
	 */
	public final void set_state(int nstate) {
		int[] new_menu;
		// The current height becomes the transition start and is compared with frame_next_height
		// below to decide whether to animate.
		frame_previous_height = frame_height;
		switch (nstate) {
		case STATE_BEGIN:
			state_transition = false;
			MainCanvas.KEY_BUFFER = 0;
			break;
		case STATE_MAIN_MENU:
			title_pos = TITLE_POS_FINAL;
			title_time = MainCanvas.load_TIME[TIME_MAIN_MENU_TITLE_TO_APPEAR];
			// One small-font row per queued option: with borders 10, title 20, rows of 12 and
			// three queued options, the target is 10 + 20 + 36 = 66.
			frame_next_height = MainCanvas.menu_big_border_height_double + frame_title_height
					+ (stack_size * frame_options_height);

			// Arriving from a CHANGING state performs the delayed move: it follows next or
			// previous from the current item, skips unavailable ones and makes the result current.
			if (state == STATE_CHANGING_TO_NEXT || state == STATE_CHANGING_TO_PREVIOUS) {
				new_menu = get_menu(menu_current[(state == STATE_CHANGING_TO_NEXT ? stp_NEXT : stp_PREVIOUS)]);

				while (new_menu[stp_AVAILABLE] == 0) {
					new_menu = get_menu(new_menu[(state == STATE_CHANGING_TO_NEXT ? stp_NEXT
							: stp_PREVIOUS)]);
				}

				set_current(new_menu[stp_TITLE]);
			}
			break;
		case STATE_START_CIRCLING_OPTION:
			selecion_circle_angle = 0;
			selected_circle_counter = 0;

			// Difficulty byte: easy is -1, normal 0 and any other item 1.
			MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_DIFFICULTY] = (menu_current[stp_TITLE] == opt_NG_EASY ? (byte) -1
					: menu_current[stp_TITLE] == opt_NG_NORMAL ? (byte) 0 : (byte) 1);

			// Marks the chosen slot as holding a game, so later menus show it as used.
			if (MainCanvas.game_main_data[MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_SLOT] + MainCanvas.GAME_MAIN_DATA_SLOT_AVBL_FIRST] == 0) {
				MainCanvas.game_main_data[MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_SLOT] + MainCanvas.GAME_MAIN_DATA_SLOT_AVBL_FIRST] = 1;
			}
			break;
		case STATE_SHOW_INFO_CREDITS:
			MainCanvas.text_scrollable = CREDITS_STRING;
			// Scroll start in fixed point: the content-area offset minus the page height, shifted
			// left by PRECISION.
			MainCanvas.text_scrollable_posy = (frame_title_height + MainCanvas.menu_big_border_height_double
					- MainCanvas.load_HEIGHT[HEIGHT_MENUS_MAIN_CREDITS]) << PRECISION;
			MainCanvas.play_paused_icon = 3;
			frame_next_height = MainCanvas.load_HEIGHT[HEIGHT_MENUS_MAIN_CREDITS];
			break;
		case STATE_SHOW_INFO_HELP_HISTORY:
		case STATE_SHOW_INFO_HELP_MENUS:
		case STATE_SHOW_INFO_HELP_CONTROLS:
		case STATE_SHOW_INFO_HELP_INVENTORY:
		case STATE_SHOW_INFO_HELP_COMBAT_SYS:
			// Each help state picks its own text; the combat system text covers the last case.
			MainCanvas.text_scrollable = Lang.lang_get((nstate == STATE_SHOW_INFO_HELP_HISTORY ? Lang.str_TEXT_SCREEN_0_CONTENT
					: (nstate == STATE_SHOW_INFO_HELP_MENUS ? Lang.str_HELP_MENUS
							: (nstate == STATE_SHOW_INFO_HELP_CONTROLS ? Lang.str_HELP_CONTROLS
									: (nstate == STATE_SHOW_INFO_HELP_INVENTORY ? Lang.str_HELP_INVENTORY
											: Lang.str_HELP_COMBAT_SYSTEM)))));
			MainCanvas.text_scrollable_posy = (frame_title_height + MainCanvas.menu_big_border_height_double
					- MainCanvas.load_HEIGHT[HEIGHT_MENUS_MAIN_HELP]) << PRECISION;
			MainCanvas.play_paused_icon = 3;
			frame_next_height = MainCanvas.load_HEIGHT[HEIGHT_MENUS_MAIN_HELP];
			break;
		}

		frame_time = 0;

		if (state == nstate)
			frame_time_to_open = FRAME_TIME_TO_OPEN_CURRENT;
		else if (nstate == STATE_CHANGING_TO_NEXT || nstate == STATE_CHANGING_TO_PREVIOUS)
			frame_time_to_open = FRAME_TIME_TO_CHANGE_OPTION;
		else
			frame_time_to_open = FRAME_TIME_TO_OPEN_STATE;

		// No animation starts when the height stays the same or when going back to the title, so
		// keys keep working.
		if (nstate != STATE_BEGIN && frame_previous_height != frame_next_height)
			state_transition = true;

		// Clearing the key buffer stops the key that caused the change from also acting in the new
		// state.
		MainCanvas.KEY_BUFFER = 0;
		state = nstate;
	}

	/**
	 * Releases the background and title images and the scroll text; the GC call asks the VM to
	 * reclaim them now.
	 */
	public final void unload_menu() {
		MainCanvas.clear_references_safely(bg_image);

		bg_image = null;
		title = null;

		MainCanvas.text_scrollable = null;

		System.gc();
	}

	/**
	 * Dispatches input by state while no transition is running. In the main menu, fire or the left
	 * command selects, the right command goes back, and up or down start the delayed move to the
	 * next or previous item.
	 */
	public final void key_pressed(int key) {
		if (state_transition)
			return;
		switch (state) {
		case STATE_BEGIN:
			// Any buffered key leaves the title screen, but only once the title slide has
			// finished.
			if (MainCanvas.KEY_BUFFER != 0)
				if (title_time >= MainCanvas.load_TIME[TIME_MAIN_MENU_TITLE_TO_APPEAR]) {
					set_state(STATE_MAIN_MENU);
				}
			break;
		case STATE_MAIN_MENU:
			if (MainCanvas.key_check_and_clear(MainCanvas.KEY_FIRE)
					|| MainCanvas.key_check_and_clear(MainCanvas.KEY_CMD_LEFT)) {
				boolean ok = false;
				int[] menu_temporary = menu_current;

				// Follows child links until it reaches an available item or a command; an
				// unavailable child is passed over by trying its own child next.
				while (!ok) {
					
					if (menu_temporary[stp_CHILD] >= 0) {
						// selecting a save slot makes it the slot used and the back target of the difficulty options
						if ((menu_current[stp_TITLE] >= 164 && menu_current[stp_TITLE] <= 166)
								|| (menu_current[stp_TITLE] >= 70 && menu_current[stp_TITLE] <= 72)) {
							// Slot index from the title id: 165 - 164 = 1, and 72 - 70 = 2. The
							// test looks at the item on screen, not the one being followed.
							MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_SLOT] = (byte) (menu_current[stp_TITLE] + 0 - (menu_current[stp_TITLE] >= 164 && menu_current[stp_TITLE] <= 166 ? 164
									: 70));
							menu_modify(opt_NG_EASY, stp_BACK, menu_current[stp_TITLE]);
							menu_modify(opt_NG_NORMAL, stp_BACK, menu_current[stp_TITLE]);
							menu_modify(opt_NG_HARD, stp_BACK, menu_current[stp_TITLE]);
						}
						menu_temporary = get_menu(menu_temporary[stp_CHILD]);
						if (menu_temporary[stp_AVAILABLE] == 1) {
							set_current(menu_temporary[stp_TITLE]);
							// Re-entering the main menu makes the frame resize to the new ring's
							// option count.
							set_state(state);

							ok = true;
						}
						continue;
					} else {
						switch (menu_temporary[stp_CHILD]) {
						case cmd_SHOW_CRED:
							set_state(STATE_SHOW_INFO_CREDITS);
							break;
						case cmd_SHOW_HELP_HISTORY:
							set_state(STATE_SHOW_INFO_HELP_HISTORY);
							break;
						case cmd_SHOW_HELP_CONTROLS:
							set_state(STATE_SHOW_INFO_HELP_CONTROLS);
							break;
						case cmd_SHOW_HELP_MENUS:
							set_state(STATE_SHOW_INFO_HELP_MENUS);
							break;
						case cmd_SHOW_HELP_INVENTORY:
							set_state(STATE_SHOW_INFO_HELP_INVENTORY);
							break;
						case cmd_SHOW_HELP_COMBAT_SYS:
							set_state(STATE_SHOW_INFO_HELP_COMBAT_SYS);
							break;
						case cmd_START:
							set_state(STATE_START_CIRCLING_OPTION);
							break;
						case cmd_ATTCKS_ADV:
							MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] = 1;
							break;
						case cmd_ATTCKS_SMP:
							MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] = 0;
							break;
						case cmd_SOUND_ON:
							MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_SOUND] = 1;
							MainCanvas.write_game_main_data();
							MainCanvas.snd_play(MainCanvas.snd_MAIN_SONG, true);
							break;
						case cmd_SOUND_OFF:
							MainCanvas.snd_turn_off();
							break;
						case cmd_VBRTN_ON:
							MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_VIBRATION] = 1;
							MainCanvas.write_game_main_data();
							MainCanvas.vibrate(500);
							break;
						case cmd_VBRTN_OFF:
							MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_VIBRATION] = 0;
							MainCanvas.write_game_main_data();
							break;
						case cmd_LANG_CHG_1:
						case cmd_LANG_CHG_2:
						case cmd_LANG_CHG_3:
						case cmd_LANG_CHG_4:
						case cmd_LANG_CHG_5:
						case cmd_LANG_CHG_6:
							// Language index from the code: -11 gives 11 - 9 = 2.
							Lang.initialize((byte) (Math.abs(menu_temporary[stp_CHILD]) - Math
									.abs(cmd_LANG_CHG_FIRST)));

							MainCanvas.write_game_main_data();
							// Rebuilding re-keys every item under the new language's texts.
							add_menus_all();
							break;
						case cmd_EXIT:
							canvas.exit_game();
							break;
						case cmd_HARD_CORE:
							menu_modify(opt_NEW_GAME, stp_AVAILABLE, 1);
							break;
						case cmd_BUY_ONLINE:
							
							break;
						}

						ok = true;
					}
				}
			} else if (MainCanvas.key_check_and_clear(MainCanvas.KEY_CMD_RIGHT)) {
				// Back follows back links past unavailable items; a negative back target does
				// nothing.
				if (menu_current[stp_BACK] >= 0) {
					int[] menu_back = get_menu(menu_current[stp_BACK]);
					while (menu_back[stp_AVAILABLE] == 0) {
						menu_back = get_menu(menu_back[stp_BACK]);
					}
					set_current(menu_back[stp_TITLE]);
					set_state(state);
				}
			} else if (MainCanvas.key_check_and_clear(MainCanvas.KEY_UP)) {
				set_state(STATE_CHANGING_TO_NEXT);
			} else if (MainCanvas.key_check_and_clear(MainCanvas.KEY_DN)) {
				set_state(STATE_CHANGING_TO_PREVIOUS);
			}
			break;
		case STATE_SHOW_INFO_CREDITS:
		case STATE_SHOW_INFO_HELP_HISTORY:
		case STATE_SHOW_INFO_HELP_MENUS:
		case STATE_SHOW_INFO_HELP_CONTROLS:
		case STATE_SHOW_INFO_HELP_INVENTORY:
		case STATE_SHOW_INFO_HELP_COMBAT_SYS:
			// A key value of 128 closes a help or credits page and unpauses its scrolling.
			if (key == 128) {
				MainCanvas.text_scrollable_paused = false;
				set_state(STATE_MAIN_MENU);
			}
			break;
		}
	}
	public final void print_menu(int[] menu) {

	}

	public final void print_level(int menu) {

	}

	/**
	 * Appends an option id; returns false and drops it when ten are already queued.
	 */
	public boolean stack_put(int object) {
		if (stack_size < MAX_LINES_CANT) {
			stack[stack_size++] = object;

			return true;
		}

		return false;
	}

	/**
	 * Removes and returns the front item, shifting the rest down one cell; returns -1 when empty,
	 * which draw_frame uses as its end marker. A queue of 5,7,9 returns 5 and leaves 7,9,-1.
	 */
	public int stack_pop() {
		if (stack_size > 0) {
			int item = stack[0];
			stack_size--;

			for (int i = 0; i < stack_size; i += 1)
				stack[i] = stack[i + 1];

			stack[stack_size] = SLOT_CURRENT_NONE;

			return item;
		}

		return SLOT_CURRENT_NONE;
	}

	/**
	 * Empties the queue and marks every cell -1.
	 */
	public void stack_clear() {
		for (int i = 0; i < MAX_LINES_CANT; i += 1)
			stack[i] = SLOT_CURRENT_NONE;

		stack_size = 0;
	}

	/**
	 * Draws the menu box. While state_transition is set it only moves the height toward
	 * frame_next_height; otherwise it draws a scrolling page, or the current option with its
	 * arrows, using up the option queue.
	 */
	public final void draw_frame(Graphics g, int dt) {
		// Background
		MainCanvas.draw_common_frame(true, MainCanvas.menu_palette, frame_posx, frame_posy, frame_width, frame_height);

		// Title
		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
		if (MainCanvas.targetMemoryPassed)
			MainCanvas.set_font_color_palet(19);

		// Heading: in menu states it names the parent of the current item (a fixed text for root
		// items, the chosen slot for slot-level items, else the back item's title); info pages use
		// their own titles.
		MainCanvas.string_draw(
				(state == STATE_MAIN_MENU || state == STATE_CHANGING_TO_NEXT
						|| state == STATE_CHANGING_TO_PREVIOUS || state == STATE_START_CIRCLING_OPTION ? (menu_current[stp_BACK] == opt_EXIT_NO ? 104
						: (menu_current[stp_BACK] == opt_SLOT[0] ? MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_SLOT]
								+ 164
								: get_menu(menu_current[stp_BACK])[stp_TITLE]))
						: (state == STATE_SHOW_INFO_CREDITS ? 30 : (state == STATE_SHOW_INFO_HELP_HISTORY ? opt_HELP_HISTORY : (state == STATE_SHOW_INFO_HELP_MENUS ? opt_HELP_MENUS
								: (state == STATE_SHOW_INFO_HELP_CONTROLS ? opt_HELP_CONTROLS
										: (state == STATE_SHOW_INFO_HELP_INVENTORY ? opt_HELP_INVENTORY
												: (state == STATE_SHOW_INFO_HELP_COMBAT_SYS ? opt_HELP_COMBAT_SYS
														: -2))))))), frame_posx
						+ (frame_width >> 1), frame_posy
						+ MainCanvas.menu_big_border_height,
						1);

		if (!state_transition) {
			int FRAME_POSY_TO_DRAW = frame_posy + MainCanvas.menu_big_border_height + frame_title_height;
			int FRAME_HEIGHT_TO_DRAW = frame_height - MainCanvas.menu_big_border_height_double
					- frame_title_height;
			final int DITH_MARGING_HEIGHT = MainCanvas.load_HEIGHT[HEIGHT_MENUS_MAIN_COMMON_DITH_TRANSITION];
			MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
			switch (state) {
			case STATE_MAIN_MENU:
			case STATE_START_CIRCLING_OPTION:
				break;
			case STATE_SHOW_INFO_CREDITS:
			case STATE_SHOW_INFO_HELP_HISTORY:
			case STATE_SHOW_INFO_HELP_MENUS:
			case STATE_SHOW_INFO_HELP_CONTROLS:
			case STATE_SHOW_INFO_HELP_INVENTORY:
			case STATE_SHOW_INFO_HELP_COMBAT_SYS:
				// Advances the scroll by dt, then clips drawing to the area under the heading.
				MainCanvas.advance_text(dt);

				g.setClip(frame_posx_to_draw, FRAME_POSY_TO_DRAW, frame_width_to_draw,
						FRAME_HEIGHT_TO_DRAW);

				if (MainCanvas.targetMemoryPassed)
					MainCanvas.set_font_color_palet((state == STATE_SHOW_INFO_CREDITS ? 31
							: 32));

				// string_draw returning true ends the page and goes back to the menu.
				if (MainCanvas.string_draw(MainCanvas.text_scrollable, frame_posx_to_draw,
						FRAME_POSY_TO_DRAW, frame_width_to_draw, FRAME_HEIGHT_TO_DRAW,
						(MainCanvas.text_scrollable_posy >> PRECISION) | 3,
						5)) {
					set_state(STATE_MAIN_MENU);
					return;
				}

				// Dithered strips along the top and bottom edges of the content area fade the
				// scrolling text.
				g.setColor(MainCanvas.load_COLOR_RGB[COLOR_RGB_MENUS_COMMON_ORIGINAL_FILL]);
				MainCanvas.draw_dithering(frame_posx_to_draw, FRAME_POSY_TO_DRAW, frame_width_to_draw,
						DITH_MARGING_HEIGHT);

				g.setClip(frame_posx_to_draw, FRAME_POSY_TO_DRAW, frame_width_to_draw,
						FRAME_HEIGHT_TO_DRAW);
				MainCanvas.draw_dithering(frame_posx_to_draw,
						(FRAME_POSY_TO_DRAW + FRAME_HEIGHT_TO_DRAW - DITH_MARGING_HEIGHT),
						frame_width_to_draw, DITH_MARGING_HEIGHT);

				return;
			case STATE_CHANGING_TO_NEXT:
			case STATE_CHANGING_TO_PREVIOUS:
				// After FRAME_TIME_TO_CHANGE_OPTION of waiting, set_state(STATE_MAIN_MENU) makes
				// the move.
				frame_time += dt;

				if (frame_time > frame_time_to_open)
					set_state(STATE_MAIN_MENU);

				break;
			default:
				return;
			}
			
			if (stack_size == 2) {
			}
			
			// Centre row: frame_posy plus half of frame_height plus title height, raised a full
			// row for an even queue size and half a row for an odd one; 100 + (80 + 20) / 2 - 6 =
			// 144 with an odd size and 12-pixel rows.
			frame_selected_options_posy = frame_posy
					+ ((frame_height + frame_title_height) >> 1)
					- ((stack_size & 1) == 0 ? MainCanvas.FONT_HEIGHT
							: (MainCanvas.FONT_HEIGHT >> 1));

			// Scrolling
			g.setClip(0, frame_posy + MainCanvas.menu_big_border_height + frame_title_height,
					MainCanvas.view_width, frame_height - MainCanvas.menu_big_border_height_double
							- frame_title_height);

			if (state == STATE_MAIN_MENU || state == STATE_START_CIRCLING_OPTION) {
				if (MainCanvas.targetMemoryPassed)
					MainCanvas.set_font_color_palet(29);
			} else {
				if (MainCanvas.targetMemoryPassed)
					MainCanvas.set_font_color_palet(30);

				frame_selected_options_posy -= (state == STATE_CHANGING_TO_NEXT ? 1
						: -1)
						* (0 * MainCanvas.FONT_HEIGHT);
			}
			
			// The front of the queue is the current item, drawn on the centre row and remembered
			// for the start circle. The rest is popped, and update_menues refills the queue before
			// returning, so the next frame finds it full again.
			int actual_title = stack_pop();
			frame_selected_options_text = actual_title;

			MainCanvas.graphics.setColor(MainCanvas.load_COLOR_RGB[COLOR_RGB_MENUS_COMMON_REFERENCE[MainCanvas.menu_palette][3]]);
			draw_options(actual_title, frame_selected_options_posy);

			if (MainCanvas.targetMemoryPassed)
				MainCanvas.set_font_color_palet(30);

			int TOP_LINES_CANT = (stack_size >> 1) + (stack_size <= 1 ? 0 : 1);

			for (int i = 1; i < TOP_LINES_CANT; i++)
				stack_pop();

			while ((actual_title = stack_pop()) != SLOT_CURRENT_NONE) {
			}

			// The arrows sit a quarter of the view width left and right of centre, level with the
			// middle of the option row.
			if (state == STATE_MAIN_MENU) {
				MainCanvas.currentMenuW = MainCanvas.view_width_quarter
						- MainCanvas.sprite_menu_basic.getCurrentWidth(1);

				MainCanvas.sprite_menu_basic.paint(g, MainCanvas.view_width_half
						- MainCanvas.view_width_quarter, frame_selected_options_posy
						+ (MainCanvas.FONT_HEIGHT >> 1), 1,
						MainCanvas.sprite_menu_basic.anim_process(0, (arrow_counter += dt)));

				MainCanvas.sprite_menu_basic.paint(g, MainCanvas.view_width_half
						+ MainCanvas.view_width_quarter, frame_selected_options_posy
						+ (MainCanvas.FONT_HEIGHT >> 1), 0,
						MainCanvas.sprite_menu_basic.anim_process(0, (arrow_counter += dt)));
			}

			if (state == STATE_CHANGING_TO_NEXT || state == STATE_CHANGING_TO_PREVIOUS) {
				g.setColor(MainCanvas.load_COLOR_RGB[COLOR_RGB_MENUS_COMMON_ORIGINAL_FILL]);
				g.setClip(frame_posx_to_draw, FRAME_POSY_TO_DRAW, frame_width_to_draw,
						FRAME_HEIGHT_TO_DRAW);
				MainCanvas.draw_dithering(frame_posx_to_draw, FRAME_POSY_TO_DRAW, frame_width_to_draw,
						DITH_MARGING_HEIGHT);

				g.setClip(frame_posx_to_draw, FRAME_POSY_TO_DRAW, frame_width_to_draw,
						FRAME_HEIGHT_TO_DRAW);
				MainCanvas.draw_dithering(frame_posx_to_draw,
						(FRAME_POSY_TO_DRAW + FRAME_HEIGHT_TO_DRAW - DITH_MARGING_HEIGHT),
						frame_width_to_draw, DITH_MARGING_HEIGHT);
			}

			// END Scrolling

			update_menues();

			return;
		}

		// Transition branch: frame_time keeps growing, so each frame moves the frame further than
		// the last.
		frame_time += dt;

		// Moves toward the target in the direction fixed when set_state saved
		// frame_previous_height, clamping so it stops exactly on the target.
		if (frame_previous_height < frame_next_height) {
			frame_height += (frame_time >> FRAME_CHANGE_PRECISION);

			if (frame_height > frame_next_height)
				frame_height = frame_next_height;
		} else if (frame_previous_height > frame_next_height) {
			frame_height -= (frame_time >> FRAME_CHANGE_PRECISION);

			if (frame_height < frame_next_height)
				frame_height = frame_next_height;
		}

		frame_posy = MainCanvas.view_height_half - (frame_height >> 1);

		// Reaching the target ends the transition and lets input through.
		if (frame_height == frame_next_height)
			state_transition = false;
	}

	/**
	 * Draws an option centred on the view, with an ellipse around it when option_checked reports
	 * it as the active setting.
	 */
	public final void draw_options(int option_current, int posy_current) {
		if (option_checked(option_current)) {
				MainCanvas.graphics.drawArc(
						selection_arc_posx,
						posy_current + 2,
						selection_arc_width,
						MainCanvas.FONT_HEIGHT - 4,
						0,
						360);
		}

		MainCanvas.string_draw(Lang.lang_get(option_current),
				MainCanvas.view_width_half, posy_current,
				5);
	}

	/**
	 * True when the option matches the saved setting; options without a setting return false.
	 */
	public final boolean option_checked(int opt) {
		boolean checked = false;

		switch (opt) {
		case opt_AS_ADVCD:
			checked = (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 1);
			break;
		case opt_AS_SIMPLE:
			checked = (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 0);
			break;
		case opt_SOUND_OFF:
			checked = (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_SOUND] == 0);
			break;
		case opt_SOUND_ON:
			checked = (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_SOUND] == 1);
			break;
		case opt_VBRTN_OFF:
			checked = (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_VIBRATION] == 0);
			break;
		case opt_VBRTN_ON:
			checked = (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_VIBRATION] == 1);
			break;
		case opt_LNG_IDIOM1:
		case opt_LNG_IDIOM2:
		case opt_LNG_IDIOM3:
		case opt_LNG_IDIOM4:
		case opt_LNG_IDIOM5:
		case opt_LNG_IDIOM6:
			// Language items are checked by their offset from the first; 98 matches language 2.
			checked = (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_LANGUAGE] == (opt - opt_LNG_IDIOM1));
			break;
		}

		return checked;
	}

	/**
	 * Per-frame entry point: clears to black, draws the background, slides the title in, then
	 * draws the title screen or the menu box plus the extras for the current state.
	 */
	public final void paint_and_process(Graphics g, int dt) {
		MainCanvas.clip_all();
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.view_width, MainCanvas.view_height);
		g.setColor(0xFFFFFF);

		if (state == STATE_BEGIN || state == STATE_MAIN_MENU
				|| state == STATE_START_CIRCLING_OPTION
				|| state == STATE_SHOW_INFO_CREDITS
				|| state == STATE_SHOW_INFO_HELP_HISTORY
				|| state == STATE_SHOW_INFO_HELP_MENUS
				|| state == STATE_SHOW_INFO_HELP_CONTROLS
				|| state == STATE_SHOW_INFO_HELP_INVENTORY
				|| state == STATE_SHOW_INFO_HELP_COMBAT_SYS
				|| state == STATE_CHANGING_TO_NEXT
				|| state == STATE_CHANGING_TO_PREVIOUS) {
			boolean incoming_title;

			boolean state_begin = (state == STATE_BEGIN);

			// Background 0 on the title screen and 1 elsewhere, centred on the screen.
			g.drawImage(bg_image[(state_begin ? 0 : 1)],
					MainCanvas.screen_width_half
							- (bg_image[(state_begin ? 0 : 1)].getWidth() >> 1),
					MainCanvas.screen_height_half
							- (bg_image[(state_begin ? 0 : 1)].getHeight() >> 1),
					0);

			incoming_title = (title_time < MainCanvas.load_TIME[TIME_MAIN_MENU_TITLE_TO_APPEAR] ? true
					: false);

			if (incoming_title) {
				title_time += dt;
				// Quadratic ease: pos = final - (final - initial) * (t - T)^2 / T^2. For a
				// 100-pixel title and a T of 1000, t = 500 gives 0 - 100 * 250000 / 1000000 = -25.
				// title_time grows first, so each frame uses the updated time.
				title_pos = TITLE_POS_FINAL
						- ((TITLE_POS_FINAL - title_pos_initial)
								* (title_time - MainCanvas.load_TIME[TIME_MAIN_MENU_TITLE_TO_APPEAR]) * (title_time - MainCanvas.load_TIME[TIME_MAIN_MENU_TITLE_TO_APPEAR]))
						/ (MainCanvas.load_TIME[TIME_MAIN_MENU_TITLE_TO_APPEAR] * MainCanvas.load_TIME[TIME_MAIN_MENU_TITLE_TO_APPEAR]);
			}

			if (state_begin) {
				g.drawImage(title, MainCanvas.view_width_half - (title.getWidth() >> 1),
						title_pos, 0);

				// Once the slide ends, the title screen shows a prompt line at the bottom.
				if (!incoming_title) {
					MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);

					MainCanvas.string_draw(
							143,
							MainCanvas.view_width_half,
							MainCanvas.view_height
									- MainCanvas.FONT_HEIGHT,
							1);
				}
			} else {
				draw_frame(g, dt);
			}
		}

		switch (state) {
		case STATE_BEGIN:
			break;
		case STATE_MAIN_MENU:
		case STATE_CHANGING_TO_NEXT:
		case STATE_CHANGING_TO_PREVIOUS:
			MainCanvas.draw_commands(g, 5,
					4);
			break;
		case STATE_START_CIRCLING_OPTION:
			selected_circle_counter += dt;
			selecion_circle_angle = ((selected_circle_counter * 360) / SELECTED_CIRCLE_TIME_MAX);

			MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);

			MainCanvas.clip_all();
			g.setColor(MainCanvas.load_COLOR_RGB[COLOR_RGB_MENUS_COMMON_REFERENCE[MainCanvas.menu_palette][3]]);

			g.drawArc(SELECTION_CIRCLE_POSX, frame_selected_options_posy,
					SELECTION_CIRCLE_WIDTH, MainCanvas.FONT_HEIGHT, 0,
					selecion_circle_angle);

			// Clamping after drawing turns any overshoot into exactly 360, so the check below
			// fires.
			if (selecion_circle_angle > 360) {
				selecion_circle_angle = 360;
			}

			if (MainCanvas.targetMemoryPassed)
				MainCanvas.set_font_color_palet(29);

			MainCanvas.string_draw(Lang.lang_get(frame_selected_options_text),
					MainCanvas.view_width_half, frame_selected_options_posy,
					1);

			// A full sweep passes control to the canvas, with a state chosen by the difficulty
			// item.
			if (selecion_circle_angle == 360)
				canvas.set_state((menu_current[stp_TITLE] == opt_NG_EASY ? 17
						: (menu_current[stp_TITLE] == opt_NG_NORMAL ? 18
								: (menu_current[stp_TITLE] == opt_NG_HARD ? 19
										: 20))));
			break;
		case STATE_SHOW_INFO_CREDITS:
		case STATE_SHOW_INFO_HELP_HISTORY:
		case STATE_SHOW_INFO_HELP_MENUS:
		case STATE_SHOW_INFO_HELP_CONTROLS:
		case STATE_SHOW_INFO_HELP_INVENTORY:
		case STATE_SHOW_INFO_HELP_COMBAT_SYS:
			MainCanvas.draw_commands(g, MainCanvas.play_paused_icon,
					4);
			break;
		}
	}

	/**
	 * Makes the item with this title current and refills the option queue; returns false and keeps
	 * the old item when no such title exists.
	 */
	private final boolean set_current(int title) {
		boolean set_menu_ok = false;

		int[] new_menu = get_menu(title);

		if (new_menu != null) {
			menu_current = new_menu;

			// MainMIDlet.requestAds is called each time the exit confirmation item becomes
			// current.
			if (new_menu[stp_TITLE] == opt_EXIT_NO) {
				MainMIDlet.requestAds();
			}
			update_menues();

			set_menu_ok = true;
		}
		return set_menu_ok;
	}

	// fills the stack with the current option followed by the available options of its ring
	private final void update_menues() {
		// Walks next links from the current item until the ring returns to it or a link is -1,
		// queuing the available items in ring order after the current one.
		stack_clear();

		stack_put(menu_current[stp_TITLE]);

		int[] new_menu;
		int title = menu_current[stp_NEXT];
		get_menu(title);

		while (title != menu_current[stp_TITLE] && title != -1) {
			new_menu = get_menu(title);

			if (new_menu[stp_AVAILABLE] == 1)
				stack_put(title);

			title = new_menu[stp_NEXT];
		}
	}

	/**
	 * Looks an item up by the translated text of its id; null when absent.
	 */
	private final int[] get_menu(int title) {
		return (int[]) menus.get(Lang.lang_get(title));
	}

	/**
	 * Writes one field of a stored item in place; items are shared arrays, so menu_current sees
	 * the change too.
	 */
	private final void menu_modify(int codo, int step, int value) {
		int[] menu;
		menu = (int[]) menus.get(Lang.lang_get(codo));

		menu[step] = value;
	}
}
