package com.talritia.robinhood3.google;

/**
 * Everything in the world: the player, NPCs, enemies, bosses, chests, doors, items and shots, with
 * the traps, decorations and effects kept in static tables, and the player's lasting model.
 */
public class Entity implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities {
	// States, as ordered bands: a living entity has state >= STATE_NORMAL.
	public static final int STATE_DEATH = -1;
	public static final int STATE_NORMAL = 0;
	public static final int STATE_ONFIRE = 1;
	public static final int STATE_FREEZESLOW = 2;
	public static final int STATE_POISON = 3;
	public static final int STATE_FREEZEICE_MIN = 3;
	public static final int STATE_FREEZEICE = 4;
	public static final int STATE_STUNNED_PREV = 4;
	public static final int STATE_STUNNED = 5;
	public static final int STATE_INAWHIRLWIND_PREV = 5;
	public static final int STATE_INAWHIRLWIND_MIN = 5;
	public static final int STATE_INAWHIRLWIND = 6;

	// The world
	public static Entity player;
	public static Entity boss;
	public static Entity[] entities;
	public static Entity[] items;
	public static Entity[] shots;
	public static int[][] traps;
	public static int traps_timer_global;
	public static int[][] decorations_att;
	public static AnimatedSprite[] decorations_sprite;

	// The player's lasting model, saved with the game
	public static byte[] player_attributes;
	public static byte[] player_keys;
	public static short[] player_start_position;
	public static short[] player_money_atts;
	public static byte[] player_inventory;
	public static int player_topicon_showing;
	public static int player_topicon_showing_prev;

	// The bow's crosshair
	public static int target_state;
	public static int target_time_to_dissapear;
	public static int target_posx;
	public static int target_posy;
	public static int target_widht_prec;
	public static int target_height_prec;
	public static int target_widht_prec_max;
	public static int target_height_prec_max;
	public static int target_border_size;
	public static boolean target_pos_moving;
	public static Entity target_locked;
	public static Entity target_shooting_to;

	// Melee turns
	public static Entity enemy_melee_current;
	public static Entity[] enemy_melee_visible;
	public static int enemy_melee_visible_size;
	public static boolean item_collision_checked;

	// Tables
	public static int[] npc_palet;
	public static int[] npc_animation;
	public static int[] FRAME_ITEM_FIRST;
	public static int[] TAGS_BOSS_CANT;
	public static short[] ent_CHAR_ATT;
	public static short[][] ent_SPEED;
	public static short[] ent_TIME;

	public int type;
	public int sub_type;
	public int[] tags;
	public AnimatedSprite sprite;
	public int state;
	public int action;
	public int direction;
	public int animation;
	public int time;
	public int health;
	public int posx_pixel;
	public int posy_pixel;
	public boolean visible;

	public static void initialize() {
		player_attributes = new byte[7];
		player_keys = new byte[6];
		player_start_position = new short[2];
		player_money_atts = new short[2];
		player_inventory = new byte[15];
	}

	public static void load_entities_vars() {
	}

	public static void set_vars_from_loaded_ones() {
	}

	public static void behavior_load_all() {
	}

	public static void restart_effects() {
	}

	public static void restart_shots() {
	}

	public static void null_entities() {
	}

	public static void destroy_when_quit() {
	}

	public static void create_trap(int index, int type, int subtype, int posx, int posy, int trap_id, int initial_state,
			int time_to_start, int time_firing, int time_not_firing) {
	}

	public static void create_decoration(int index, AnimatedSprite sprite, int frame, int state, int posx, int posy,
			int layer, int width, int height, int collision_half_width, int collision_height, int lifetime) {
	}

	public static int get_info_item(boolean get_type, int item_index) {
		return 0;
	}

	public static void pickup_item(int type, int subtype) {
	}

	public static void set_player_topicon_showing(int value) {
	}

	public static boolean player_has_his_sword_up() {
		return false;
	}

	public static boolean player_current_weapon_is_an_arrow() {
		return false;
	}

	public static void player_next_arrow() {
	}

	public static void player_change_health(int delta) {
	}

	public static void process_fx_systems() {
	}

	public static void process_decorations() {
	}

	public static void process_traps() {
	}

	public static boolean process_all_entities() {
		return false;
	}

	public static void draw_effects(Entity owner, int layer) {
	}

	public static void draw_decoration(int index) {
	}

	public static void draw_frame_gui_type(AnimatedSprite sprite, int frame, boolean selected, int x, int y, int color) {
	}

	public static void draw_frame_box_type(AnimatedSprite sprite, int frame, int x, int y, int color) {
	}

	public void restart_entity(int group, int type, int sub_type, int[] tags, int posx, int posy) {
	}

	public boolean is_an_actor() {
		return false;
	}

	public boolean is_a_character_final_boss() {
		return false;
	}

	public void set_script_status(int status) {
	}

	public void set_animation(int anim) {
	}

	public void set_animation(int anim, int second) {
	}

	public void set_action_animation(int action) {
	}

	public void set_direction_to_character(int family_id) {
	}

	public void set_state(int new_state) {
	}

	public void set_state_from_caused_one(int state_caused) {
	}

	public void reload_player_variables() {
	}

	public void display_dialog_and_interrupt(int lang_id) {
	}

	public int get_col_from_posx_pixel() {
		return 0;
	}

	public int get_row_from_posy_pixel() {
		return 0;
	}

	public void set_pos_pixel(int x, int y) {
	}

	public int check_water_collisions() {
		return -1;
	}

	public boolean end_animation() {
		return false;
	}

	public void draw_shadow() {
	}

	public void draw_entity() {
	}

	public void draw_item() {
	}

	public void draw_shot() {
	}

	public void draw_door_hole() {
	}

	public void draw_energy_bar() {
	}
}
