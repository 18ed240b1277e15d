package com.talritia.robinhood3.google;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Everything in the world: the player, NPCs, enemies, bosses, chests, doors, items and shots, with
 * the traps, decorations and effects kept in static tables, and the player's lasting model.
 * Positions are pixels, kept also in fixed point (PRECISION bits); y is the foot line. Directions
 * are those of the minimap's arrow: 0 down, 1 left, 2 up, 3 right.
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

	public static final int DIR_DOWN = 0, DIR_LEFT = 1, DIR_UP = 2, DIR_RIGHT = 3;
	private static final int SHOTS_CANT = 24;
	/** The state that each STATE_CAUSED_* value (0..4) brings. */
	private static final int[] STATE_FROM_CAUSED = { STATE_ONFIRE, STATE_FREEZESLOW, STATE_FREEZEICE, STATE_POISON, STATE_STUNNED };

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

	// Tables: NPC palette and model by subtype; first GUI frame of each item type; tags of each boss
	public static final int[] npc_palet = { 0, 0, 1, 0, 1, 0, 1 };
	public static final int[] npc_animation = { 0, 1, 2, 3, 4, 5, 6 };
	public static final int[] FRAME_ITEM_FIRST = { FRAME_GUIS_ITEM_VARIOUS_FIRST, FRAME_KYCH_KEY_ITEM, FRAME_GUIS_ITEM_SWORD_BROAD, FRAME_GUIS_ITEM_ARROW_FIRST };
	public static final int[] TAGS_BOSS_CANT = { 16, 16, 17, 16, 16, 30, 30 };

	// Design tables, from /de
	public static short[] DIST;
	public static short[][] DIST_MARG;
	public static short[][] ent_SPEED;
	public static short[] ent_EXT_DAMAGE;
	public static short[] ent_CHAR_ATT;
	public static short[][] ent_MELEE;
	public static short[][][] ent_SHOT;
	public static short[] ent_TIME;
	/** Hit points of each character type and subtype. */
	public static short[][] ent_LIFE;
	// Art tables, from /ae
	public static short[] ent_WIDTH;
	public static short[] ent_HEIGHT;
	public static short[] ent_SPACEY;
	/** The action lists of each character type and subtype, from /bh. */
	public static short[][][] behaviors;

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

	public int group;
	/** Position in fixed point. */
	public int posx, posy;
	public boolean mirrored;
	/** Time in the current state, and how long the player has been walking. */
	public int state_time, walk_time;
	/** Time left to blink, unhurt; the knockback's speed in fixed point a second. */
	public int blink_time, knock_dx, knock_dy;
	/** A shot's speed in fixed point a second, the pixels it may still fly, and who shot it. */
	public int speed_x, speed_y, range;
	public Entity owner;
	/** How long the player has held FIRE. */
	private static int fire_held;
	/** Where the behaviour list stands, where a hit sends it, and whether its action has begun. */
	public int behavior_index, behavior_interrupt;
	private boolean behavior_started;
	/** Where an action goes; a boss's shield's time left; gone from sight, and not to be hit. */
	private int goal_x, goal_y, shield_time;
	private boolean hidden;

	public static void initialize() {
		player_attributes = new byte[7];
		player_keys = new byte[6];
		player_start_position = new short[2];
		player_money_atts = new short[2];
		player_inventory = new byte[15];
		player_topicon_showing = player_topicon_showing_prev = -1;
		player = boss = null;
	}

	private static short[] read(DataInputStream in, int n) throws IOException {
		short[] t = new short[n];
		for (int i = 0; i < n; i++) {
			t[i] = in.readShort();
		}
		return t;
	}

	private static short[][] read(DataInputStream in, int[] rows) throws IOException {
		short[][] t = new short[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			t[i] = read(in, rows[i]);
		}
		return t;
	}

	/** Loads the design tables from /de and the art tables from /ae, once. */
	public static void load_entities_vars() {
		if (ent_TIME != null) {
			return;
		}
		int[] characters = { 1, NPC_SUBTYPE_CANT, 4, 4, 4, 4, 4, 7 };
		int[] speeds = { 1, NPC_SUBTYPE_CANT, 4, 4, 4, 4, 4, 7, ent_SPEED_OTHERS_CANT };
		try {
			DataInputStream in = new DataInputStream(MainMIDlet.midlet.getResourceAsStream("/de"));
			DIST = read(in, DIST_I_CANT);
			DIST_MARG = read(in, new int[] { 7, 7 });
			ent_SPEED = read(in, speeds);
			ent_EXT_DAMAGE = read(in, ent_EXT_DAMAGE_CANT);
			ent_CHAR_ATT = read(in, ent_CHAR_ATT_CANT);
			ent_MELEE = new short[46][];
			for (int i = 0; i < ent_MELEE.length; i++) {
				ent_MELEE[i] = read(in, ent_MELEE_ATT_CANT);
			}
			ent_SHOT = new short[TYPE_SHOT_CANT][][];
			for (int t = 0; t < TYPE_SHOT_CANT; t++) {
				ent_SHOT[t] = new short[SHOT_SUBTYPES_CANT[t]][];
				for (int s = 0; s < SHOT_SUBTYPES_CANT[t]; s++) {
					ent_SHOT[t][s] = read(in, ent_SHOT_ATT_CANT);
				}
			}
			ent_TIME = read(in, ent_TIME_CANT);
			ent_LIFE = read(in, characters);
			in.close();
			in = new DataInputStream(MainMIDlet.midlet.getResourceAsStream("/ae"));
			ent_WIDTH = read(in, ent_WIDTH_CANT);
			ent_HEIGHT = read(in, ent_HEIGHT_CANT);
			ent_SPACEY = read(in, ent_SPACEY_CANT);
			in.close();
		} catch (IOException e) {
		}
	}

	/** The loaded tables are used as they are. */
	public static void set_vars_from_loaded_ones() {
	}

	/** Loads the action list of each character type and subtype from /bh, once. */
	public static void behavior_load_all() {
		if (behaviors != null) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(MainMIDlet.midlet.getResourceAsStream("/bh"));
			behaviors = new short[in.readUnsignedByte()][][];
			for (int t = 0; t < behaviors.length; t++) {
				behaviors[t] = new short[in.readUnsignedByte()][];
				for (int s = 0; s < behaviors[t].length; s++) {
					behaviors[t][s] = read(in, in.readUnsignedByte());
				}
			}
			in.close();
		} catch (IOException e) {
		}
	}

	/** The particles: animation of PFXS, x, y, age, life and layer (-2 behind things, 2 above). */
	private static final int[][] fx = new int[48][6];
	/** The particle that each state sends up, by state (STATE_ONFIRE .. STATE_STUNNED). */
	private static final int[] STATE_FX = { 0, ANIM_PFXS_FLAME, ANIM_PFXS_ICE_PARTICLE, ANIM_PFXS_POISON_VAPOR, ANIM_PFXS_ICE_PARTICLE, ANIM_PFXS_STARS_STUNNED };

	/** Clears every particle. */
	public static void restart_effects() {
		for (int[] p : fx) {
			p[4] = 0;
		}
	}

	/** Starts a particle of animation anim at (x, y) for life ms. */
	static void spawn_fx(int anim, int x, int y, int life, int layer) {
		for (int[] p : fx) {
			if (p[3] >= p[4]) {
				p[0] = anim;
				p[1] = x;
				p[2] = y;
				p[3] = 0;
				p[4] = life;
				p[5] = layer;
				return;
			}
		}
	}

	/** Makes the pool of shots, all unused. */
	public static void restart_shots() {
		if (shots == null) {
			shots = new Entity[SHOTS_CANT];
			for (int i = 0; i < shots.length; i++) {
				shots[i] = new Entity();
				shots[i].group = GROUPTYPE_SHOT;
			}
		}
		for (Entity shot : shots) {
			shot.state = STATE_DEATH;
			shot.visible = false;
		}
	}

	/** Drops the live player and fight, so that the next map load builds them again from the model. */
	public static void null_entities() {
		player = boss = null;
		target_locked = target_shooting_to = enemy_melee_current = null;
	}

	public static void destroy_when_quit() {
		null_entities();
		entities = items = shots = enemy_melee_visible = null;
		traps = decorations_att = null;
		decorations_sprite = null;
		DIST = ent_EXT_DAMAGE = ent_CHAR_ATT = ent_TIME = ent_WIDTH = ent_HEIGHT = ent_SPACEY = null;
		DIST_MARG = ent_SPEED = ent_MELEE = ent_LIFE = null;
		ent_SHOT = behaviors = null;
	}

	/** Fills trap index: type, subtype, x, y, id, the three times, its timer, draw flag and state. */
	public static void create_trap(int index, int type, int subtype, int posx, int posy, int trap_id, int initial_state,
			int time_to_start, int time_firing, int time_not_firing) {
		traps[index] = new int[] { type, subtype, posx, posy, trap_id, time_to_start, time_firing, time_not_firing, 0, 1, initial_state };
	}

	/** Fills decoration index: frame (or -animation), state, x, y, layer, size, collision box and lifetime. */
	public static void create_decoration(int index, AnimatedSprite sprite, int frame, int state, int posx, int posy,
			int layer, int width, int height, int collision_half_width, int collision_height, int lifetime) {
		decorations_att[index] = new int[] { frame, state, posx, posy, layer, width, height, collision_half_width, collision_height, lifetime, 0 };
		if (sprite != null) {
			decorations_sprite[index] = sprite;
		}
	}

	/** The type (get_type) or the subtype of an item index 0..21. */
	public static int get_info_item(boolean get_type, int item_index) {
		int type = item_index < ITEM_INDEX_KEY_FIRST ? TYPE_ITEM_VARIOUS
				: item_index < ITEM_INDEX_SWORD_FIRST ? TYPE_ITEM_KEY
				: item_index < ITEM_INDEX_ARROW_FIRST ? TYPE_ITEM_SWORD : TYPE_ITEM_ARROW;
		int[] first = { ITEM_INDEX_VARIOUS_FIRST, ITEM_INDEX_KEY_FIRST, ITEM_INDEX_SWORD_FIRST, ITEM_INDEX_ARROW_FIRST };
		return get_type ? type : item_index - first[type];
	}

	/** Gives the player an item; false when he can carry no more of it. */
	public static boolean pickup_item(int type, int subtype) {
		byte[] inv = player_inventory, attr = player_attributes;
		switch (type) {
		case TYPE_ITEM_KEY:
			player_keys[subtype]++;
			return true;
		case TYPE_ITEM_SWORD:
			inv[subtype + 1] = 0;
			return true;
		case TYPE_ITEM_ARROW:
			if (inv[subtype + 5] >= attr[2]) {
				return false;
			}
			inv[subtype + 5] = (byte) Math.min(attr[2], Math.max(inv[subtype + 5], 0) + Game.game_SHOP[1][subtype]);
			return true;
		default:
			break;
		}
		switch (subtype) {
		case 0:
			if (player_money_atts[0] >= player_money_atts[1]) {
				return false;
			}
			player_money_atts[0] = (short) Math.min(player_money_atts[1], player_money_atts[0] + 10);
			return true;
		case 1:
			inv[10] = 1;
			return true;
		case 2:
			inv[11]++;
			return true;
		case 3:
		case 4:
			if (inv[10 + subtype] >= 5) {
				return false;
			}
			inv[10 + subtype]++;
			return true;
		case 5:
			if (++inv[12] >= 3 && attr[0] < 8) {
				inv[12] = 0;
				attr[0]++;
				player_change_health(2);
			}
			return true;
		default:
			if (attr[0] >= 8) {
				return false;
			}
			attr[0]++;
			if (player != null) {
				player.health = attr[0] << 1;
			}
			return true;
		}
	}

	public static void set_player_topicon_showing(int value) {
		player_topicon_showing_prev = player_topicon_showing;
		player_topicon_showing = value;
	}

	/** True while the player holds an item over his head. */
	public static boolean player_has_his_sword_up() {
		return player != null && player.action >= ACTION_PLAYER_GET_AN_ITEM_FROM_CHEST && player.action <= ACTION_PLAYER_GETTING_AN_ITEM_STAR_BONUS;
	}

	public static boolean player_current_weapon_is_an_arrow() {
		return player_attributes[4] >= 5;
	}

	/** Selects the next arrow type that has arrows; the bow, when wielded, takes it too. */
	public static void player_next_arrow() {
		for (int i = 1; i <= 5; i++) {
			int slot = 5 + (player_attributes[6] - 5 + i) % 5;
			if (player_inventory[slot] > 0) {
				if (player_current_weapon_is_an_arrow()) {
					player_attributes[4] = (byte) slot;
				}
				player_attributes[6] = (byte) slot;
				return;
			}
		}
	}

	/** Adds delta half hearts to the player's health, within 0 and his hearts. */
	public static void player_change_health(int delta) {
		if (player != null) {
			player.health = Math.max(0, Math.min(player_attributes[0] << 1, player.health + delta));
		}
	}

	/** Ages the particles, and has every character in a state send up that state's particle now and then. */
	public static void process_fx_systems() {
		int dt = Game.delta_time;
		for (int[] p : fx) {
			p[3] += dt;
			if (p[0] == ANIM_PFXS_FLAME || p[0] == ANIM_PFXS_POISON_VAPOR) {
				p[2] -= dt / 25;
			}
		}
		for (Entity e : entities) {
			if (e.group == GROUPTYPE_CHARACTER && e.visible && e.state > STATE_NORMAL && e.state <= STATE_STUNNED
					&& (e.state_time + dt) / 250 > e.state_time / 250) {
				spawn_fx(STATE_FX[e.state], e.posx_pixel + (e.state_time / 250 % 3 - 1) * 8, e.posy_pixel - CHARACTER_HEIGHT_HALF, 600, 2);
			}
		}
	}

	/** Keeps each decoration's flag, 1 on screen and 0 off, and ends corpses whose time is up. */
	public static void process_decorations() {
		for (int i = 0; i < decorations_att.length; i++) {
			int[] att = decorations_att[i];
			if (att == null || att[1] == -1) {
				continue;
			}
			att[1] = on_screen(att[2], att[3], att[5]) ? 1 : 0;
			if (entities != null && i < entities.length && att[9] > 0 && (att[10] += Game.delta_time) >= att[9]) {
				att[1] = -1;
			}
		}
	}

	/**
	 * Each trap that is on waits its start time, then fires and rests by turns ([10] 1 and 0);
	 * a floor trap that fires hurts the player standing on it ([9] tells whether it shows).
	 */
	public static void process_traps() {
		int dt = Game.delta_time;
		traps_timer_global += dt;
		for (int[] t : traps) {
			t[9] = on_screen(t[2], t[3], TILE_SIZE) ? 1 : 0;
			if (t[10] == -1) {
				continue;
			}
			t[8] += dt;
			if (t[10] == 0 && t[8] >= (traps_timer_global <= t[5] + dt ? t[5] : t[7])) {
				t[10] = 1;
				t[8] = 0;
				if (t[9] == 1) {
					MainCanvas.snd_play(MainCanvas.snd_TRAP_ACTIVATED, false);
				}
				if (t[0] >= TYPE_TRAP_WALL_FIRST) {
					int[] way = { 0, 1, -1, 0, 0, -1, 1, 0 };
					int w = t[0] - TYPE_TRAP_WALL_FIRST;
					fire_shot(null, TYPE_SHOT_TRAP_ARROW, Math.max(0, Math.min(4, t[1])), t[2], t[3], way[w * 2], way[w * 2 + 1], TILE_SIZE * 12);
				}
			} else if (t[10] == 1 && t[8] >= t[6]) {
				t[10] = 0;
				t[8] = 0;
			}
			int half_w = t[0] == TYPE_TRAP_FLOOR_SMALL_VER ? 6 : 18, half_h = t[0] == TYPE_TRAP_FLOOR_SMALL_HOR ? 6 : 18;
			if (t[10] == 1 && t[0] <= 2 && Math.abs(player.posx_pixel - t[2]) <= half_w + CHARACTER_COLL_MAP_WIDTH_HALF
					&& player.posy_pixel - CHARACTER_COLL_MAP_HEIGHT_HALF >= t[3] - half_h && player.posy_pixel - CHARACTER_COLL_MAP_HEIGHT_HALF <= t[3] + half_h) {
				short[] hit = ent_MELEE[ent_MELEE_TRAP_FLOOR_FIRST + t[1]];
				player.hurt(hit[ent_MELEE_ATT_DAMAGE], hit[ent_MELEE_ATT_STATE_CAUSED], t[2], t[3]);
			}
		}
	}

	/** True when a thing at (x, y) of the given size shows in the camera's view. */
	private static boolean on_screen(int x, int y, int size) {
		int margin = size + TILE_SIZE;
		return x > Game.camera_x - margin && x < Game.camera_x + MainCanvas.view_width + margin
				&& y > Game.camera_y - margin && y < Game.camera_y + MainCanvas.view_height + margin * 2;
	}

	/**
	 * One frame of the world: the player moves from the keys, every clock advances, and what shows
	 * on screen is marked visible. True while play goes on in state 0.
	 */
	public static boolean process_all_entities() {
		int dt = Game.delta_time;
		for (Entity e : entities) {
			e.time += dt;
			e.state_time += dt;
			if (e.group == GROUPTYPE_CHARACTER && e.type != TYPE_PLAYER) {
				e.visible = !e.hidden && e.state != STATE_DEATH && on_screen(e.posx_pixel, e.posy_pixel, TILE_SIZE);
			}
		}
		for (Entity e : items) {
			e.visible = e.state != STATE_DEATH && e.tags[0] == 1 && on_screen(e.posx_pixel, e.posy_pixel, TILE_SIZE);
		}
		for (Entity e : entities) {
			if (e != player && e.state != STATE_DEATH && e.is_an_actor() && e.tags[2] > 0) {
				e.process_script_status(dt);
			}
			if (e != player && e.state != STATE_DEATH && e.type >= TYPE_SCORPION && e.type <= TYPE_BOSS) {
				e.process_reactions(dt);
				e.process_behavior(dt);
			}
		}
		player.process_interactions();
		if (Game.state_current == Game.STATE_PLAYING) {
			player.process_reactions(dt);
			player.process_player(dt);
			process_target(dt);
			for (Entity shot : shots) {
				if (shot.state != STATE_DEATH) {
					shot.process_shot(dt);
				}
			}
		}
		mark_explored();
		return Game.state_current == Game.STATE_PLAYING;
	}

	/** How long each state lasts, ms, by state (STATE_ONFIRE .. STATE_STUNNED). */
	private static final int[] STATE_TIME = { 0, ent_TIME_STATE_ONFIRE, ent_TIME_STATE_FREEZESLOW, ent_TIME_STATE_POISON, ent_TIME_STATE_FREEZEICE, ent_TIME_STATE_STUNNED };

	/**
	 * Blinking, knockback and dying, which a hit sets going; the dead leave a corpse and their drop.
	 * A state ends after its time (a boss's in part); fire and poison hurt by ticks meanwhile, and
	 * the player breaks the ice sooner by pressing FIRE.
	 */
	private void process_reactions(int dt) {
		blink_time = Math.max(0, blink_time - dt);
		if (this == player && (state == STATE_FREEZEICE || state == STATE_INAWHIRLWIND) && MainCanvas.key_check_and_clear(MainCanvas.KEY_FIRE)) {
			state_time += ent_TIME[state == STATE_FREEZEICE ? ent_TIME_PLAYER_KEY_PRESSED_TO_ECAPE_FROM_ICE : ent_TIME_PLAYER_KEY_PRESSED_TO_ECAPE_FROM_WHIRLWIND];
		}
		if (state == STATE_INAWHIRLWIND && state_time > ent_TIME[ent_TIME_WHIRLWIND_WITH_ROBIN] + dt) {
			set_state(STATE_NORMAL);
		}
		if (state > STATE_NORMAL && state <= STATE_STUNNED) {
			int last = ent_TIME[STATE_TIME[state]];
			if (type == TYPE_BOSS) {
				last = last * ent_TIME[ent_TIME_STATE_BOSS_PERCENT_OF_ORIGINAL_STATES] / 100;
			}
			if (state == STATE_ONFIRE || state == STATE_POISON) {
				int tick = ent_TIME[state == STATE_ONFIRE ? ent_TIME_STATE_ONFIRE_TO_DO_DAMAGE : ent_TIME_STATE_POISON_TO_DO_DAMAGE];
				if (state_time / tick > (state_time - dt) / tick) {
					short[] hit = ent_MELEE[state == STATE_ONFIRE ? 44 : 45];
					health = Math.max(1, health - hit[ent_MELEE_ATT_DAMAGE]);
				}
			}
			if (state_time >= last) {
				set_state(STATE_NORMAL);
				if (action == ACTION_FREEZE || action == ACTION_STUNNED) {
					set_action_animation(ACTION_IDLE);
				}
			}
		}
		if (action == ACTION_KNOCK_BACK) {
			move(knock_dx * dt / 1000, knock_dy * dt / 1000);
			if (time >= ent_TIME[ent_TIME_VARIOUS_KNOCKBACK]) {
				set_action_animation(ACTION_IDLE);
			}
		} else if (action == ACTION_DIE && end_animation() && this != player) {
			set_state(STATE_DEATH);
			int i = index();
			int[] corpse = decorations_att[i];
			corpse[0] = -ANIM_CHAR_DIE_RIGHT;
			corpse[1] = 1;
			corpse[2] = posx_pixel;
			corpse[3] = posy_pixel;
			corpse[10] = 0;
			if (tags != null && tags[0] >= 0) {
				Entity drop = items[tags[0]];
				drop.tags[0] = 1;
				drop.set_pos_pixel(posx_pixel, posy_pixel);
				drop.state = STATE_NORMAL;
			}
			if (this == boss) {
				boss = null;
				summon(false);
				Game.set_level_margins(0, 0, Game.map_width_pixels, Game.map_height_pixles);
			}
		}
	}

	/** The melee row of each enemy type (scorpion .. whirlwind) and boss by subtype. */
	private static final int[][] MELEE_OF = { { 10, 11, 12, 14 }, { 15, 15, 15, 17 }, { 19, 19, 22, 25 }, { 29, 28, 29, 29 }, { 31, 31, 31, 32 }, { 33, 34, 35, 36, 39, 40, 40 } };
	/** The charged hit's melee row of troops and golems by subtype. */
	private static final int[][] CHARGED_OF = { { 16, 16, 16, 18 }, { 20, 21, 23, 26 } };
	/** The positions that a boss's UPDATE_NEXT_ACTION picks from, by subtype. */
	private static final int[][] BOSS_NEXT = { { ACTION_INDEX_BOSS_ALIBABA_FIRST_MOVEMENT }, { ACTION_INDEX_BOSS_ALIBABA_FIRST_MOVEMENT },
			{ ACTION_INDEX_BOSS_SALGEN_ATK_FROM_LEFT, ACTION_INDEX_BOSS_SALGEN_ESCAPE_FROM_RIGHT, ACTION_INDEX_BOSS_SALGEN_ESCAPE_FROM_LEFT, ACTION_INDEX_BOSS_SALGEN_ESCAPE_FROM_BOTTOM, ACTION_INDEX_BOSS_SALGEN_ESCAPE_FROM_TOP },
			{ ACTION_INDEX_BOSS_GENIE_SUMMOND_GENIES, ACTION_INDEX_BOSS_GENIE_ATK_RANGED, ACTION_INDEX_BOSS_GENIE_TRANSFORM_POODLE, ACTION_INDEX_BOSS_GENIE_ATK_MELEE, ACTION_INDEX_BOSS_GENIE_RECHARGING_TO_EXPLOTE },
			{ ACTION_INDEX_BOSS_FIRST_MOVEMENT },
			{ ACTION_INDEX_BOSS_SULTAN_CREATE_SHIELD, ACTION_INDEX_BOSS_SULTAN_SUMMOND_GENIES, ACTION_INDEX_BOSS_SULTAN_DISAPPEAR, ACTION_INDEX_BOSS_SULTAN_SHOOT_FIRST },
			{ ACTION_INDEX_BOSS_SULTAN_GENIE_MOVE_OPPOSITE_Y, ACTION_INDEX_BOSS_SULTAN_GENIE_DISAPPEAR, ACTION_INDEX_BOSS_SULTAN_GENIE_DISAPPEAR + 4 } };
	/** The way out of each side (top, left, bottom, right) of the arena. */
	private static final int[] SIDE_WAY = { 0, -1, -1, 0, 0, 1, 1, 0 };

	/**
	 * Runs the behaviour list of a free enemy or boss: JUMP_TO and INTERRUPT_GO_TO take no time,
	 * each action runs until done, and a hit sends the list to the interrupt's position.
	 */
	private void process_behavior(int dt) {
		if (action == ACTION_DIE || action == ACTION_KNOCK_BACK || state == STATE_FREEZEICE || state == STATE_STUNNED || is_an_actor() && tags[2] != -1) {
			return;
		}
		if (type == TYPE_GOLEM && sub_type >= 2) {
			strike(sub_type == 2 ? ent_MELEE_GOLEM_BLACK_SHIELD_CIRCLING_ROCKS : ent_MELEE_GOLEM_LAVA_SHIELD_CIRCLING_ROCKS, DIST[DIST_I_RANGE_ENEMY_ATK_MELEE]);
		}
		shield_time = Math.max(0, shield_time - dt);
		short[] list = behaviors[type][sub_type];
		for (int n = 0; n < list.length && !behavior_started; n++) {
			int a = list[behavior_index];
			if (a >= ACTION_COMMAND_JUMP_TO) {
				behavior_index = a - ACTION_COMMAND_JUMP_TO;
			} else if (a >= ACTION_COMMAND_INTERRUPT_GO_TO) {
				behavior_interrupt = a - ACTION_COMMAND_INTERRUPT_GO_TO;
				behavior_index = (behavior_index + 1) % list.length;
			} else {
				behavior_started = true;
				begin(a);
			}
		}
		if (behavior_started && act(dt)) {
			behavior_started = false;
			behavior_index = (behavior_index + 1) % list.length;
		}
	}

	/** The distance to the player, the larger of its two axes. */
	private int player_distance() {
		return Math.max(Math.abs(player.posx_pixel - posx_pixel), Math.abs(player.posy_pixel - posy_pixel));
	}

	/** Hurts the player with a row of the melee table when he stands within reach. */
	private void strike(int melee, int reach) {
		if (Math.abs(player.posx_pixel - posx_pixel) <= reach && Math.abs(player.posy_pixel - posy_pixel) <= reach) {
			player.hurt(ent_MELEE[melee][ent_MELEE_ATT_DAMAGE], ent_MELEE[melee][ent_MELEE_ATT_STATE_CAUSED], posx_pixel, posy_pixel);
		}
	}

	/** Walks toward (x, y) at speed px a second; true once within stop pixels, or when long blocked. */
	private boolean approach(int x, int y, int speed, int stop, int dt) {
		int dx = x - posx_pixel, dy = y - posy_pixel;
		if (Math.max(Math.abs(dx), Math.abs(dy)) <= stop) {
			return true;
		}
		int d = Math.max(1, (int) Math.sqrt(dx * dx + dy * dy)), step = ((state == STATE_FREEZESLOW ? speed >> 1 : speed) << PRECISION) * dt / 1000;
		int facing = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? DIR_LEFT : DIR_RIGHT) : dy < 0 ? DIR_UP : DIR_DOWN, was_x = posx, was_y = posy, t = time;
		if (facing != direction) {
			direction = facing;
			set_action_animation(action);
			time = t;
		}
		move(step * dx / d, step * dy / d);
		return posx == was_x && posy == was_y && time > ent_TIME[ent_TIME_ENEMY_COMMON_MOVING_TO_BE_IDLE];
	}

	/** Brings the boss's dead children (slots from tags[14], or tags[26] for the Sultans) back around it; alive false takes them all away. */
	private void summon(boolean alive) {
		int from = sub_type >= 5 ? 26 : 14, n = sub_type >= 5 ? 4 : sub_type == 2 || sub_type == 4 ? 0 : 2;
		for (int k = 0; k < n; k++) {
			Entity son = entities[tags[from + k]];
			if (!alive) {
				son.set_state(STATE_DEATH);
			} else if (son.state == STATE_DEATH) {
				son.restart_entity(son.group, son.type, son.sub_type, son.tags, posx_pixel + (k % 2 == 0 ? -TILE_SIZE_THREE_TIMES : TILE_SIZE_THREE_TIMES) / 2, posy_pixel + (k < 2 ? 0 : TILE_SIZE));
				son.set_state(STATE_NORMAL);
				son.set_action_animation(son.type == TYPE_GENIE ? ACTION_GENIE_APPARITION : ACTION_WHIRLWIND_APARITION);
				son.behavior_started = true;
			}
		}
	}

	/** Starts an action of the list: its animation, and what it does at once. */
	private void begin(int a) {
		direction = facing_to(this, player);
		set_action_animation(a);
		goal_x = player.posx_pixel;
		goal_y = player.posy_pixel;
		if (a == ACTION_ATK_RANGED) {
			int[] shot = { TYPE_SHOT_SCORPION_BALL, Math.max(0, sub_type - 1), TYPE_SHOT_TROOP_BOMB, 0, TYPE_SHOT_GOLEM_ROCK, sub_type == 3 ? 1 : 0,
					TYPE_SHOT_GENIE_HAND, sub_type == 2 ? 1 : 0, 0, 0, TYPE_SHOT_BOSS, sub_type == 3 ? 0 : sub_type == 5 ? 1 : 2 };
			int t = (type - TYPE_SCORPION) * 2;
			MainCanvas.snd_play(MainCanvas.snd_RANGED_ATK, false);
			fire_shot(this, shot[t], shot[t + 1], posx_pixel, posy_pixel - CHARACTER_HEIGHT_HALF, goal_x - posx_pixel, goal_y - posy_pixel,
					type == TYPE_TROOP ? Math.abs(goal_x - posx_pixel) + Math.abs(goal_y - posy_pixel) : DIST[DIST_I_RANGE_ENEMY_SHOT]);
		} else if (a == ACTION_BOSS_ALIBABA_CREATE_WHIRLWINDS || a == ACTION_BOSS_GENIE_SUMMOND_GENIES || a == ACTION_BOSS_SULTAN_SUMMOND_GENIES || a == ACTION_BOSS_SULTAN_GENIE_SUMMOND_GENIES) {
			summon(true);
		} else if (a == ACTION_BOSS_SULTAN_CREATE_SHIELD || a == ACTION_BOSS_SULTAN_GENIE_CREATE_SHIELD) {
			shield_time = ent_TIME[ent_TIME_BOSS_SALADIN_ATTAKING] * 2;
		} else if (a == ACTION_BOSS_SULTAN_DISAPPEAR || a == ACTION_GENIE_DESAPARITION) {
			hidden = true;
		} else if (a == ACTION_BOSS_SULTAN_APPEAR || a == ACTION_GENIE_APPARITION) {
			hidden = false;
			if (type == TYPE_BOSS) {
				set_pos_pixel(player.posx_pixel + (player.posx_pixel > tags[12] ? -1 : 1) * DIST[DIST_I_TO_PLAYER_BOSS_SULTAN_MIN_TO_APPEAR], player.posy_pixel);
			}
		} else if (a == ACTION_ATK_SULTAN_GENIE_FROM_TOP || a == ACTION_ATK_SULTAN_GENIE_FROM_BOTTOM) {
			hidden = false;
			set_pos_pixel(player.posx_pixel, a == ACTION_ATK_SULTAN_GENIE_FROM_TOP ? Game.map_margin_y_min : Game.map_margin_y_max);
		} else if (a == ACTION_BOSS_SULTAN_GENIE_FIRST_APARITION) {
			strike(ent_MELEE_BOSS_SULTAN_GENIE_APPARITION, DIST[DIST_I_TO_PLAYER_MOVE_SEMICLOSE]);
		} else if (a >= ACTION_MOVE_SALGEN_ATK_FIRST && a <= ACTION_MOVE_SALGEN_ATK_LAST) {
			int side = a - ACTION_MOVE_SALGEN_ATK_FIRST;
			hidden = false;
			set_pos_pixel(side == 1 ? Game.map_margin_x_min : side == 3 ? Game.map_margin_x_max : player.posx_pixel,
					side == 0 ? Game.map_margin_y_min : side == 2 ? Game.map_margin_y_max : player.posy_pixel);
			goal_x = posx_pixel - SIDE_WAY[side * 2] * Game.map_width_pixels;
			goal_y = posy_pixel - SIDE_WAY[side * 2 + 1] * Game.map_height_pixles;
		} else if (a >= ACTION_MOVE_SALGEN_ESCAPE_FIRST && a <= ACTION_MOVE_SALGEN_ESCAPE_LAST) {
			int side = a - ACTION_MOVE_SALGEN_ESCAPE_FIRST;
			goal_x = posx_pixel + SIDE_WAY[side * 2] * Game.map_width_pixels;
			goal_y = posy_pixel + SIDE_WAY[side * 2 + 1] * Game.map_height_pixles;
		} else if (a == ACTION_MOVE_SULTAN_GENIE_OPPOSITE_Y) {
			goal_y = player.posy_pixel > tags[13] ? Game.map_margin_y_min : Game.map_margin_y_max;
		} else if (a == ACTION_BOSS_SULTAN_GENIE_MOVE_SIDESTEP) {
			goal_y = posy_pixel;
		} else if (a == ACTION_WHIRLWIND_MOVE_RANDOM_ALONE) {
			goal_x += MainCanvas.rand(-TILE_SIZE, TILE_SIZE);
			goal_y += MainCanvas.rand(-TILE_SIZE, TILE_SIZE);
		}
	}

	/** One frame of the current action; true when it is done. */
	private boolean act(int dt) {
		int speed = ent_SPEED[type][sub_type], a = action;
		short[] others = ent_SPEED[ent_SPEED_TYPE_OTHERS];
		if (a >= ACTION_MOVE_TOPLAYER_FIRST && a <= ACTION_MOVE_TOPLAYER_LAST) {
			int stop = DIST[a - ACTION_MOVE_TOPLAYER_FIRST];
			if (a == ACTION_MOVE_TOPLAYER_DIST_MELEE || a == ACTION_MOVE_TOPLAYER_DIST_CHARGED) {
				if (enemy_melee_current != null && enemy_melee_current != this && enemy_melee_current.is_a_live_enemy()) {
					approach(player.posx_pixel, player.posy_pixel, speed, DIST[DIST_I_TO_PLAYER_MOVE_NINJA_TO_WAIT_MAX], dt);
					return false;
				}
				enemy_melee_current = this;
			}
			return approach(player.posx_pixel, player.posy_pixel, a == ACTION_MOVE_TOPLAYER_DIST_POODLE ? others[type == TYPE_BOSS ? ent_SPEED_OTHERS_BOSS_GENIE_POODLE : ent_SPEED_OTHERS_GENIE_BLUE_POODLE] : speed, stop, dt);
		}
		if (a >= ACTION_WAIT_TIME_FIRST && a <= ACTION_WAIT_TIME_LAST) {
			if (time < ent_TIME[a - ACTION_WAIT_TIME_FIRST + ent_TIME_WAITING_FIRST]) {
				return false;
			}
			if (enemy_melee_current == this) {
				enemy_melee_current = null;
			}
			return true;
		}
		if (a >= ACTION_MOVE_SALGEN_FIRST && a <= ACTION_MOVE_SALGEN_LAST) {
			strike(ent_MELEE_BOSS_SALGEN_CHARGED_HIT, DIST[DIST_I_RANGE_ENEMY_ATK_CHARGED]);
			int fog = ent_TIME[ent_TIME_BOSS_SALGEN_TROOP_TO_DROP_PARTICLE_FOG];
			if (!hidden && time / fog > (time - dt) / fog) {
				spawn_fx(ANIM_PFXS_FOG, posx_pixel, posy_pixel, 600, -2);
			}
			boolean out = approach(goal_x, goal_y, a >= ACTION_MOVE_SALGEN_ESCAPE_FIRST ? others[ent_SPEED_OTHERS_BOSS_SALGEN_FAST] : tags[16], 0, dt);
			hidden = out && a >= ACTION_MOVE_SALGEN_ESCAPE_FIRST;
			return out;
		}
		switch (a) {
		case ACTION_WAIT_FOR_BEEN_ON_SCREEN:
			return visible;
		case ACTION_CHARGED_HIT_PREPARING:
			return time >= ent_TIME[ent_TIME_TROOP_CHARGED_PREPARING];
		case ACTION_MOVE_ATK_CHARGED_HIT:
		case ACTION_MOVE_SALADIN_IN_DIR:
			int charged = a == ACTION_MOVE_SALADIN_IN_DIR ? others[ent_SPEED_OTHERS_BOSS_SALADIN_CHARGED]
					: others[(type == TYPE_TROOP ? ent_SPEED_OTHERS_CHARGED_TROOP_FIRST : ent_SPEED_OTHERS_CHARGED_GOLEM_FIRST) + sub_type];
			strike(a == ACTION_MOVE_SALADIN_IN_DIR ? ent_MELEE_BOSS_SALADIN_SPEAR : CHARGED_OF[type - TYPE_TROOP][sub_type], DIST[DIST_I_RANGE_ENEMY_ATK_CHARGED]);
			return approach(goal_x, goal_y, charged, 4, dt) || time >= ent_TIME[a == ACTION_MOVE_SALADIN_IN_DIR ? ent_TIME_BOSS_SALADIN_ATTAKING : ent_TIME_TROOP_CHARGED_HITTING];
		case ACTION_ATK_MELEE:
		case ACTION_ATK_GENIE_POODLE:
		case ACTION_ATK_SALADIN_SPEAR:
		case ACTION_ATK_SULTAN_GENIE_FROM_TOP:
		case ACTION_ATK_SULTAN_GENIE_FROM_BOTTOM:
			if (a >= ACTION_ATK_SULTAN_GENIE_FROM_TOP && !approach(player.posx_pixel, player.posy_pixel, others[ent_SPEED_OTHERS_BOSS_SULTAN_GENIE_SIDE_STEP], DIST[DIST_I_RANGE_ENEMY_ATK_MELEE], dt)) {
				return false;
			}
			if (!end_animation()) {
				return false;
			}
			MainCanvas.snd_play(MainCanvas.snd_MELEE_ATK, false);
			strike(a == ACTION_ATK_GENIE_POODLE && type == TYPE_BOSS ? ent_MELEE_BOSS_GENIE_POODLE_PUNCH : MELEE_OF[type - TYPE_SCORPION][sub_type], DIST[a == ACTION_ATK_SALADIN_SPEAR ? DIST_I_RANGE_ENEMY_BOSS_SALADIN_ATK_SPEAR : DIST_I_RANGE_ENEMY_ATK_MELEE]);
			return true;
		case ACTION_GENIE_IDLE_WITH_NO_HANDS:
			for (Entity shot : shots) {
				if (shot.owner == this && shot.state != STATE_DEATH && time < ent_TIME[ent_TIME_GENIE_WITH_NO_HANDS]) {
					return false;
				}
			}
			return true;
		case ACTION_GENIE_RECHARGING_TO_EXPLOTE:
			return time >= ent_TIME[ent_TIME_GENIE_RECHARGING_TO_EXPLOTE];
		case ACTION_GENIE_EXPLOTE:
			if (!end_animation()) {
				return false;
			}
			MainCanvas.snd_play(MainCanvas.snd_EXPLOSION, false);
			spawn_fx(ANIM_PFXS_EXPLOSION, posx_pixel, posy_pixel, 600, 2);
			strike(type == TYPE_BOSS ? ent_MELEE_BOSS_GENIE_DEATH_EXPLOTION : ent_MELEE_GENIE_RED_DEATH_EXPLODE, DIST[DIST_I_RANGE_ENEMY_GENIE_EXPLOTION]);
			if (type != TYPE_BOSS) {
				health = 0;
				set_action_animation(ACTION_DIE);
			}
			return true;
		case ACTION_WHIRLWIND_MOVE_RANDOM_ALONE:
			if (approach(goal_x, goal_y, speed, 2, dt) || time > ent_TIME[ent_TIME_ENEMY_COMMON_MOVING_TO_BE_IDLE]) {
				begin(a);
			}
			if (player_distance() <= DIST[DIST_I_RANGE_ENEMY_WHIRLWINDS_TO_CAPTURE] && player.state == STATE_NORMAL && player.blink_time == 0 && player.action != ACTION_DIE) {
				player.set_state(STATE_INAWHIRLWIND);
				set_action_animation(ACTION_WHIRLWIND_MOVE_RANDOM_PLAYER);
			}
			return false;
		case ACTION_WHIRLWIND_MOVE_RANDOM_PLAYER:
			if (approach(goal_x, goal_y, speed, 2, dt)) {
				goal_x = posx_pixel + MainCanvas.rand(-TILE_SIZE_THREE_TIMES, TILE_SIZE_THREE_TIMES);
				goal_y = posy_pixel + MainCanvas.rand(-TILE_SIZE_THREE_TIMES, TILE_SIZE_THREE_TIMES);
			}
			if (player.state != STATE_INAWHIRLWIND) {
				return true;
			}
			player.set_pos_pixel(posx_pixel, posy_pixel + 1);
			int tick = ent_TIME[sub_type == 3 ? ent_TIME_WHIRLWIND_LAVA_TO_HIT : ent_TIME_WHIRLWIND_SAND_TO_HIT];
			if ((sub_type == 1 || sub_type == 3) && time / tick > (time - dt) / tick) {
				player.blink_time = 0;
				strike(MELEE_OF[type - TYPE_SCORPION][sub_type], TILE_SIZE);
			}
			if (player.state == STATE_INAWHIRLWIND && player.state_time < ent_TIME[ent_TIME_WHIRLWIND_WITH_ROBIN]) {
				return false;
			}
			if (player.state == STATE_INAWHIRLWIND) {
				player.set_state(STATE_NORMAL);
			}
			player.blink_time = ent_TIME[ent_TIME_BLINK_AFTER_WHIRLWIND_CAPTURE];
			return true;
		case ACTION_WAIT_BOSS_DISTANCE:
			if (player_distance() > DIST[DIST_I_TO_PLAYER_BOSS_REACTION]) {
				return false;
			}
			boss = this;
			MainCanvas.snd_play(MainCanvas.snd_BOSS_INCOMING, false);
			Game.set_level_margins(tags[12] - DIST_MARG[DIST_MARG_TYPE_X][sub_type], tags[13] - DIST_MARG[DIST_MARG_TYPE_Y][sub_type],
					tags[12] + DIST_MARG[DIST_MARG_TYPE_X][sub_type], tags[13] + DIST_MARG[DIST_MARG_TYPE_Y][sub_type]);
			Game.goto_camera(posx_pixel - MainCanvas.view_width_half, posy_pixel - MainCanvas.view_height_half, ent_TIME[ent_TIME_VARIOUS_TO_CHANGE_CAMERA_BOSS_APARITION]);
			return true;
		case ACTION_WAIT_BOSS_CAMERA:
			return time >= ent_TIME[ent_TIME_VARIOUS_TO_CHANGE_CAMERA_BOSS_APARITION];
		case ACTION_BOSS_UPDATE_NEXT_ACTION:
			behavior_index = BOSS_NEXT[sub_type][MainCanvas.rand(0, BOSS_NEXT[sub_type].length)];
			behavior_started = false;
			return false;
		case ACTION_MOVE_SULTAN_GENIE_OPPOSITE_Y:
		case ACTION_BOSS_SULTAN_GENIE_MOVE_SIDESTEP:
			return approach(goal_x, goal_y, a == ACTION_MOVE_SULTAN_GENIE_OPPOSITE_Y ? speed : others[ent_SPEED_OTHERS_BOSS_SULTAN_GENIE_SIDE_STEP], 4, dt);
		case ACTION_BOSS_SULTAN_RECHARGING_TO_CONVERT:
			if (end_animation()) {
				set_action_animation(ACTION_DIE);
			}
			return false;
		default:
			return a == ACTION_IDLE || end_animation();
		}
	}

	private int index() {
		for (int i = 0; i < entities.length; i++) {
			if (entities[i] == this) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A hit of damage half hearts that may cause a state, from a thing at (from_x, from_y): the
	 * player's armour takes it first, then his health; the hurt blink unhurt for a while and are
	 * knocked back; at no health they die, the player ending the game's play (state 256).
	 */
	public void hurt(int damage, int state_caused, int from_x, int from_y) {
		if (blink_time > 0 || state == STATE_DEATH || action == ACTION_DIE || action == ACTION_BOSS_SULTAN_RECHARGING_TO_CONVERT || this == player && Game.CHEAT_STATE[0]) {
			return;
		}
		if (shield_time > 0) {
			blink_time = ent_TIME[ent_TIME_BLINK_BLOCKED];
			return;
		}
		if (this == player && player_attributes[3] > 0) {
			int armour = Math.min(player_attributes[3], damage);
			player_attributes[3] -= armour;
			damage -= armour;
		}
		health -= damage;
		spawn_fx(state_caused == 0 ? ANIM_PFXS_IMPACT_FIRE : state_caused == 1 || state_caused == 2 ? ANIM_PFXS_IMPACT_ICE
				: state_caused == 3 ? ANIM_PFXS_IMPACT_POISON : ANIM_PFXS_IMPACT_BASIC, posx_pixel, posy_pixel - CHARACTER_HEIGHT_HALF, 400, 2);
		Game.game.drop_number(this == player ? Game.SMALL_NUMBER_COLOR_RED : Game.SMALL_NUMBER_COLOR_WHITE, damage, posx_pixel, posy_pixel - CHARACTER_HEIGHT);
		if (health <= 0) {
			health = 0;
			if (is_a_character_final_boss()) {
				boss = this;
				time = 0;
				Game.set_state(Game.STATE_YOUWIN_SULTAN_GENIE_CAMERA_GOTO);
				return;
			}
			if (type == TYPE_BOSS && sub_type == 5) {
				behavior_index = ACTION_INDEX_BOSS_SULTAN_RECHARGING_TO_CONVERT;
				behavior_started = true;
				set_action_animation(ACTION_BOSS_SULTAN_RECHARGING_TO_CONVERT);
				return;
			}
			set_action_animation(ACTION_DIE);
			if (this == player) {
				MainCanvas.vibrate(500);
				time = 0;
				Game.set_state(Game.STATE_YOULOSE_ROBIN_ONFLOOR);
			}
			return;
		}
		blink_time = ent_TIME[this == player ? ent_TIME_BLINK_PLAYER : type == TYPE_BOSS ? ent_TIME_BLINK_BOSS : ent_TIME_BLINK_ENEMY];
		if (type != TYPE_BOSS || boss == this) {
			behavior_index = behavior_interrupt;
			behavior_started = false;
		}
		set_state_from_caused_one(state_caused);
		if (state != STATE_FREEZEICE && state != STATE_STUNNED && type != TYPE_BOSS) {
			int dx = posx_pixel - from_x, dy = posy_pixel - from_y, d = Math.max(1, Math.abs(dx) + Math.abs(dy));
			int speed = ent_SPEED[ent_SPEED_TYPE_OTHERS][ent_SPEED_OTHERS_KNOCKBACK] << PRECISION;
			knock_dx = speed * dx / d;
			knock_dy = speed * dy / d;
			set_action_animation(ACTION_KNOCK_BACK);
		}
	}

	/** True for an enemy or boss that can still be hit. */
	private boolean is_a_live_enemy() {
		return group == GROUPTYPE_CHARACTER && type >= TYPE_SCORPION && type <= TYPE_BOSS && state != STATE_DEATH && action != ACTION_DIE && !hidden;
	}

	/** True for a character of the ice (the ice subtypes), which fire hurts more, and fire for ice. */
	private boolean is_of_element(boolean ice) {
		return ice ? (type == TYPE_GOLEM || type == TYPE_WHIRLWIND) && sub_type == 1 : (type == TYPE_GOLEM || type == TYPE_WHIRLWIND || type == TYPE_SCORPION) && sub_type == 3;
	}

	/**
	 * The sword's hit (melee 0..4, or the special 5..9) on the enemies in reach, only those in front
	 * for a swing; the fire sword hurts ice more and the ice sword fire.
	 */
	private void sword_hit(int melee, int reach, boolean ahead_only) {
		int sword = player_attributes[5];
		int[] ahead = { 0, 1, -1, 0, 0, -1, 1, 0 };
		for (Entity e : entities) {
			int dx = e.posx_pixel - posx_pixel, dy = e.posy_pixel - posy_pixel;
			if (e.is_a_live_enemy() && Math.abs(dx) <= reach && Math.abs(dy) <= reach
					&& (!ahead_only || dx * ahead[direction * 2] + dy * ahead[direction * 2 + 1] >= 0)) {
				int damage = ent_MELEE[melee + sword][ent_MELEE_ATT_DAMAGE];
				if (sword == 2 && e.is_of_element(true) || sword == 3 && e.is_of_element(false)) {
					damage += ent_EXT_DAMAGE[(sword == 2 ? ent_EXT_DAMAGE_SWORD_FIRE_TO_ICE_CHARS : ent_EXT_DAMAGE_SWORD_ICE_TO_FIRE_CHARS) + (melee == 0 ? 0 : 1)];
				}
				e.hurt(damage, ent_MELEE[melee + sword][ent_MELEE_ATT_STATE_CAUSED], posx_pixel, posy_pixel);
			}
		}
	}

	private void swing() {
		set_action_animation(ACTION_ATK_MELEE);
		MainCanvas.snd_play(MainCanvas.snd_MELEE_ATK, false);
		sword_hit(ent_MELEE_SWORD_NORMAL, DIST[DIST_I_RANGE_PLAYER_ATK_MELEE], true);
	}

	/** The special attack, after FIRE was held: every enemy around takes the special hit. */
	private void special_hit() {
		set_action_animation(ACTION_PLAYER_SPECIAL_HIT_ATK);
		MainCanvas.snd_play(MainCanvas.snd_MELEE_ATK, false);
		MainCanvas.vibrate(500);
		sword_hit(ent_MELEE_SWORD_NORMAL_SPECIAL, DIST[DIST_I_RANGE_PLAYER_ATK_SPECIAL], false);
	}

	/** Locks the nearest enemy within the bow's target range while the bow is wielded; the crosshair grows on it. */
	private static void process_target(int dt) {
		Entity best = null;
		if (player_current_weapon_is_an_arrow()) {
			int best_d = Integer.MAX_VALUE;
			for (Entity e : entities) {
				int d = Math.abs(e.posx_pixel - player.posx_pixel) + Math.abs(e.posy_pixel - player.posy_pixel);
				if (e.is_a_live_enemy() && e.visible && d >= DIST[DIST_I_RANGE_PLAYER_SHOT_TARGET_MIN] && d <= DIST[DIST_I_RANGE_PLAYER_SHOT_TARGET_MAX] && d < best_d) {
					best = e;
					best_d = d;
				}
			}
		}
		if (best != target_locked) {
			target_widht_prec = target_height_prec = 0;
		}
		target_locked = best;
		target_state = best == null ? -1 : 1;
		if (best != null) {
			target_posx = best.posx_pixel << PRECISION;
			target_posy = (best.posy_pixel - CHARACTER_HEIGHT_HALF) << PRECISION;
			target_widht_prec = Math.min(target_widht_prec_max, target_widht_prec + target_widht_prec_max * dt / 300);
			target_height_prec = Math.min(target_height_prec_max, target_height_prec + target_height_prec_max * dt / 300);
		}
	}

	/** Shoots an arrow of the selected type, at the locked target or the way the player faces; the last one passes to the next type. */
	private void shoot_arrow() {
		int slot = player_attributes[6];
		if (player_inventory[slot] <= 0) {
			player_next_arrow();
			return;
		}
		player_inventory[slot]--;
		set_action_animation(ACTION_ATK_RANGED);
		MainCanvas.snd_play(MainCanvas.snd_RANGED_ATK, false);
		int tx = target_locked != null ? target_locked.posx_pixel : posx_pixel + new int[] { 0, -100, 0, 100 }[direction];
		int ty = target_locked != null ? target_locked.posy_pixel : posy_pixel + new int[] { 100, 0, -100, 0 }[direction];
		target_shooting_to = target_locked;
		fire_shot(this, TYPE_SHOT_PLAYER_ARROW, slot - 5, posx_pixel, posy_pixel - CHARACTER_HEIGHT_HALF, tx - posx_pixel, ty - posy_pixel,
				DIST[DIST_I_RANGE_PLAYER_SHOT]);
		if (player_inventory[slot] <= 0) {
			player_next_arrow();
		}
	}

	/** Starts a shot of the pool from (x, y) the way (dx, dy), at its table's speed, for range pixels. */
	static void fire_shot(Entity owner, int type, int sub, int x, int y, int dx, int dy, int range) {
		for (Entity shot : shots) {
			if (shot.state == STATE_DEATH) {
				int d = Math.max(1, (int) Math.sqrt(dx * dx + dy * dy)), speed = ent_SHOT[type][sub][ent_SHOT_ATT_SPEED] << PRECISION;
				shot.type = type;
				shot.sub_type = sub;
				shot.owner = owner;
				shot.state = STATE_NORMAL;
				shot.action = ACTION_SHOT_ADVANCE;
				shot.visible = true;
				shot.time = 0;
				shot.speed_x = speed * dx / d;
				shot.speed_y = speed * dy / d;
				shot.range = range;
				shot.set_pos_pixel(x, y);
				return;
			}
		}
	}

	/**
	 * A shot flies; a tall obstacle or the end of its range stops it; the player's arrows hit
	 * enemies (the exploding one all around), the others hit the player.
	 */
	private void process_shot(int dt) {
		int x = posx + speed_x * dt / 1000, y = posy + speed_y * dt / 1000;
		range -= Math.abs((x >> PRECISION) - posx_pixel) + Math.abs((y >> PRECISION) - posy_pixel);
		posx = x;
		posy = y;
		posx_pixel = x >> PRECISION;
		posy_pixel = y >> PRECISION;
		visible = on_screen(posx_pixel, posy_pixel, TILE_SIZE);
		short[] att = ent_SHOT[type][sub_type];
		if (range <= 0 || blocked_on_map(posx_pixel, posy_pixel + CHARACTER_HEIGHT_HALF)) {
			if (type == TYPE_SHOT_GENIE_HAND && action == ACTION_SHOT_ADVANCE) {
				action = ACTION_SHOT_ADVANCE_BACK;
				speed_x = -speed_x;
				speed_y = -speed_y;
				range = DIST[DIST_I_RANGE_ENEMY_SHOT];
				return;
			}
			if (type == TYPE_SHOT_TROOP_BOMB) {
				MainCanvas.snd_play(MainCanvas.snd_EXPLOSION, false);
				spawn_fx(ANIM_PFXS_EXPLOSION, posx_pixel, posy_pixel, 600, 2);
				int area = DIST[DIST_I_RANGE_ENEMY_SHOT_EXPLOSION_AREA];
				if (Math.abs(player.posx_pixel - posx_pixel) <= area && Math.abs(player.posy_pixel - CHARACTER_HEIGHT_HALF - posy_pixel) <= area) {
					player.hurt(att[ent_SHOT_ATT_DAMAGE], att[ent_SHOT_ATT_STATE_CAUSED], posx_pixel, posy_pixel);
				}
			}
			set_state(STATE_DEATH);
			return;
		}
		if (type == TYPE_SHOT_PLAYER_ARROW) {
			for (Entity e : entities) {
				if (e.is_a_live_enemy() && Math.abs(e.posx_pixel - posx_pixel) < 16 && Math.abs(e.posy_pixel - CHARACTER_HEIGHT_HALF - posy_pixel) < 20) {
					int area = sub_type == 4 ? DIST[DIST_I_RANGE_PLAYER_SHOT_EXPLOSION_AREA] : 0;
					for (Entity o : entities) {
						if (o == e || area > 0 && o.is_a_live_enemy() && Math.abs(o.posx_pixel - posx_pixel) <= area && Math.abs(o.posy_pixel - posy_pixel) <= area) {
							int damage = att[ent_SHOT_ATT_DAMAGE];
							if (sub_type == 1 && o.is_of_element(true)) {
								damage += ent_EXT_DAMAGE[ent_EXT_DAMAGE_ARROW_FIRE_TO_ICE_CHARS];
							} else if ((sub_type == 2 || sub_type == 3) && o.is_of_element(false)) {
								damage += ent_EXT_DAMAGE[sub_type == 2 ? ent_EXT_DAMAGE_ARROW_ICE_SLOW_TO_FIRE_CHARS : ent_EXT_DAMAGE_ARROW_ICE_FREEZE_TO_FIRE_CHARS];
							}
							o.hurt(damage, att[ent_SHOT_ATT_STATE_CAUSED], posx_pixel, posy_pixel);
						}
					}
					if (area > 0) {
						MainCanvas.snd_play(MainCanvas.snd_EXPLOSION, false);
						spawn_fx(ANIM_PFXS_EXPLOSION, posx_pixel, posy_pixel, 600, 2);
					}
					set_state(STATE_DEATH);
					return;
				}
			}
		} else if (Math.abs(player.posx_pixel - posx_pixel) < 12 && Math.abs(player.posy_pixel - CHARACTER_HEIGHT_HALF - posy_pixel) < 18) {
			player.hurt(att[ent_SHOT_ATT_DAMAGE], att[ent_SHOT_ATT_STATE_CAUSED], posx_pixel, posy_pixel);
			set_state(STATE_DEATH);
		}
	}

	/** The item index 0..21 of an item type and subtype. */
	static int item_index(int type, int subtype) {
		return new int[] { ITEM_INDEX_VARIOUS_FIRST, ITEM_INDEX_KEY_FIRST, ITEM_INDEX_SWORD_FIRST, ITEM_INDEX_ARROW_FIRST }[type] + subtype;
	}

	/** The player shows an item over his head while he plays the action that goes with it. */
	private void receive(int index, int with_action) {
		set_action_animation(with_action);
		set_player_topicon_showing(index);
		Game.display_banner(Lang.lang_get(Lang.str_YOU_GOT), 4, 10, 65);
	}

	/**
	 * What the player meets: items he walks on, doors he touches (opened by a key of their
	 * colour), and, in reach, a chest or an NPC, with FIRE: the chest opens (with its key where it
	 * needs one), the save NPC saves, another NPC talks; near the shopkeeper the shop's banner shows.
	 */
	private void process_interactions() {
		if (action != ACTION_IDLE && action != ACTION_MOVE_PLAYER) {
			return;
		}
		for (Entity item : items) {
			if (item.visible && Math.abs(item.posx_pixel - posx_pixel) < 18 && Math.abs(item.posy_pixel - posy_pixel) < 18) {
				int index = item_index(item.type, item.sub_type);
				if (pickup_item(item.type, item.sub_type)) {
					item.set_state(STATE_DEATH);
					MainCanvas.snd_play(MainCanvas.snd_ITEM_PICKUP, false);
					receive(index, index == ITEM_INDEX_STAR ? ACTION_PLAYER_GETTING_AN_ITEM_STAR_BONUS : ACTION_PLAYER_RECEIVE_AN_ITEM);
					return;
				}
				if (Game.banner_type != 7) {
					Game.display_banner(Lang.lang_get(index == ITEM_INDEX_GOLD ? Lang.str_WALLET_FULL : Lang.str_INVENTORY_FULL), 7, 12, 62);
				}
			}
		}
		Entity near = null;
		int reach = DIST[DIST_I_RANGE_NPC_TO_TALK];
		for (Entity e : entities) {
			if (e.state == STATE_DEATH || e == this) {
				continue;
			}
			int ddx = Math.abs(e.posx_pixel - posx_pixel), ddy = Math.abs(e.posy_pixel - posy_pixel);
			if (e.type == TYPE_DOOR && e.group == GROUPTYPE_CHARACTER && e.action != ACTION_OBSTACLE_DOOR_OPENED) {
				boolean touching = ddx < TILE_SIZE / 2 + CHARACTER_COLL_MAP_WIDTH_HALF + 4 && ddy < TILE_SIZE / 2 + CHARACTER_COLL_MAP_HEIGHT + 4;
				if (touching && player_keys[e.sub_type] > 0) {
					player_keys[e.sub_type]--;
					e.action = ACTION_OBSTACLE_DOOR_OPENED;
					MainCanvas.snd_play(MainCanvas.snd_OPEN, false);
				} else if (touching && e.action != ACTION_OBSTACLE_SELECTED) {
					e.action = ACTION_OBSTACLE_SELECTED;
					need_key(e.sub_type);
				} else if (!touching) {
					e.action = ACTION_OBSTACLE_NONE;
				}
			} else if ((e.type == TYPE_NPC || e.type == TYPE_CHEST && e.tags != null) && ddx < reach && ddy < reach) {
				near = e;
			}
		}
		if (near == null) {
			if (Game.banner_type == 2 || Game.banner_type == 3) {
				Game.banner_type = -1;
			}
			return;
		}
		if (near.type == TYPE_NPC && near.sub_type == 5) {
			Game.shop_current_id_displayed = near.tags[16];
			if (Game.banner_type == -1 || Game.banner_type == 2) {
				Game.display_banner(Lang.lang_get(Lang.str_SHOP_CLOSE), 3, 10, 65);
			}
			return;
		}
		if (Game.banner_type == -1) {
			Game.display_banner(Lang.lang_get(near.type == TYPE_CHEST ? Lang.str_OK : near.sub_type == 4 ? Lang.str_SAVE_GAME_CLOSE : Lang.str_TALK), 2, 10, 65);
		}
		if (!MainCanvas.key_check_and_clear(MainCanvas.KEY_FIRE)) {
			return;
		}
		Game.banner_type = -1;
		if (near.type == TYPE_CHEST) {
			int key = near.tags.length > 1 ? near.tags[1] : -1;
			if (key >= 0 && player_keys[key] <= 0) {
				need_key(key);
				return;
			}
			if (key >= 0) {
				player_keys[key]--;
			}
			int index = near.tags[0];
			near.tags = null;
			MainCanvas.snd_play(MainCanvas.snd_OPEN, false);
			pickup_item(get_info_item(true, index), get_info_item(false, index));
			receive(index, ACTION_PLAYER_GET_AN_ITEM_FROM_CHEST);
		} else if (near.sub_type == 4) {
			Game.save_data(true);
			MainCanvas.write_game(false);
			set_player_topicon_showing(128);
		} else if (near.tags != null && near.tags.length > 13 && near.tags[13] >= 0) {
			near.direction = facing_to(near, this);
			near.set_action_animation(ACTION_IDLE);
			near.tags[15] = 1;
			display_dialog_and_interrupt(near.tags[13] + Game.DIALOGUE_STR_FIRST);
		}
	}

	/** Shows that the key of this colour is needed, with the sound of a locked thing. */
	private static void need_key(int colour) {
		MainCanvas.snd_play(MainCanvas.snd_WRONG, false);
		Game.display_banner(Lang.lang_get(Lang.str_YOU_NEED), 9 + ITEM_INDEX_KEY_FIRST + colour, 13, 63);
	}

	/** The direction in which from faces to. */
	private static int facing_to(Entity from, Entity to) {
		int dx = to.posx_pixel - from.posx_pixel, dy = to.posy_pixel - from.posy_pixel;
		return Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? DIR_LEFT : DIR_RIGHT) : (dy < 0 ? DIR_UP : DIR_DOWN);
	}

	/**
	 * Runs an actor's script status: 1 plays its animation for tags[5] ms (or to its end), 2 walks
	 * to (tags[7], tags[8]), 3 moves tags[9] px the way (tags[7], tags[8]); when done, tags[3] is 0.
	 */
	private void process_script_status(int dt) {
		if (tags[3] == 0) {
			return;
		}
		int speed = tags.length > 10 && tags[2] == 3 && tags[10] > 0 ? tags[10] : ent_SPEED[type][type == TYPE_PLAYER ? 0 : sub_type];
		int step = Math.max(1, speed * dt / 1000);
		switch (tags[2]) {
		case 1:
			if (tags[5] > 0 ? time >= tags[5] : end_animation()) {
				tags[3] = 0;
			}
			break;
		case 2: {
			int dx = tags[7] - posx_pixel, dy = tags[8] - posy_pixel;
			if (Math.abs(dx) <= step && Math.abs(dy) <= step) {
				set_pos_pixel(tags[7], tags[8]);
				tags[3] = 0;
				set_action_animation(ACTION_IDLE);
			} else {
				walk_by(Integer.signum(dx) * Math.min(step, Math.abs(dx)), Integer.signum(dy) * Math.min(step, Math.abs(dy)));
			}
			break;
		}
		case 3: {
			int n = Math.min(step, tags[9]);
			tags[9] -= n;
			walk_by(Integer.signum(tags[7]) * n, Integer.signum(tags[8]) * n);
			if (tags[9] <= 0) {
				tags[3] = 0;
				set_action_animation(ACTION_IDLE);
			}
			break;
		}
		default:
			tags[3] = 0;
		}
	}

	/** A step of (dx, dy) pixels that a script asks for, facing and walking that way. */
	private void walk_by(int dx, int dy) {
		int facing = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? DIR_LEFT : DIR_RIGHT) : (dy < 0 ? DIR_UP : DIR_DOWN);
		if (action != ACTION_MOVE_PLAYER || facing != direction) {
			direction = facing;
			set_action_animation(ACTION_MOVE_PLAYER);
		}
		set_pos_pixel(posx_pixel + dx, posy_pixel + dy);
	}

	/** Marks the tiles in the camera's view as explored, for the minimap. */
	private static void mark_explored() {
		int c0 = Math.max(0, Game.camera_x / TILE_SIZE), r0 = Math.max(0, Game.camera_y / TILE_SIZE);
		int c1 = Math.min(Game.map_width_tiles - 1, (Game.camera_x + MainCanvas.view_width) / TILE_SIZE);
		int r1 = Math.min(Game.map_height_tiles - 1, (Game.camera_y + MainCanvas.view_height) / TILE_SIZE);
		for (int c = c0; c <= c1; c++) {
			for (int r = r0; r <= r1; r++) {
				Game.map_tile_vis_current[c][r] = true;
			}
		}
	}

	/** The player walks in eight directions from the keys, and runs after a while. */
	private void process_player(int dt) {
		if ((player_has_his_sword_up() || action == ACTION_ATK_MELEE || action == ACTION_ATK_RANGED || action == ACTION_PLAYER_SPECIAL_HIT_ATK) && end_animation()) {
			if (player_has_his_sword_up()) {
				set_player_topicon_showing(-1);
			}
			set_action_animation(ACTION_IDLE);
		}
		if (action == ACTION_PLAYER_SPECIAL_HIT_PREPARING && !MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE)) {
			fire_held = 0;
			special_hit();
			return;
		}
		if (state == STATE_DEATH || state == STATE_INAWHIRLWIND || action != ACTION_IDLE && action != ACTION_MOVE_PLAYER) {
			return;
		}
		if (MainCanvas.key_check_and_clear(MainCanvas.KEY_NUM0)) {
			player_attributes[4] = player_current_weapon_is_an_arrow() ? player_attributes[5] : player_attributes[6];
		}
		if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) && Game.banner_type == -1) {
			fire_held += dt;
			if (fire_held >= ent_TIME[ent_TIME_PLAYER_HOLDING_FIRE_TO_SPECIAL] && !player_current_weapon_is_an_arrow()) {
				set_action_animation(ACTION_PLAYER_SPECIAL_HIT_PREPARING);
			}
			return;
		}
		if (fire_held > 0) {
			fire_held = 0;
			if (player_current_weapon_is_an_arrow()) {
				shoot_arrow();
			} else {
				swing();
			}
			return;
		}
		int dx = 0, dy = 0;
		if (MainCanvas.key_is_pressed(MainCanvas.KEY_UP | MainCanvas.KEY_NUM1 | MainCanvas.KEY_NUM3)) {
			dy = -1;
		}
		if (MainCanvas.key_is_pressed(MainCanvas.KEY_DN | MainCanvas.KEY_NUM7 | MainCanvas.KEY_NUM9)) {
			dy = 1;
		}
		if (MainCanvas.key_is_pressed(MainCanvas.KEY_LT | MainCanvas.KEY_NUM1 | MainCanvas.KEY_NUM7)) {
			dx = -1;
		}
		if (MainCanvas.key_is_pressed(MainCanvas.KEY_RT | MainCanvas.KEY_NUM3 | MainCanvas.KEY_NUM9)) {
			dx = 1;
		}
		if (dx == 0 && dy == 0) {
			walk_time = 0;
			if (action != ACTION_IDLE) {
				set_action_animation(ACTION_IDLE);
			}
			return;
		}
		int facing = dx < 0 ? DIR_LEFT : dx > 0 ? DIR_RIGHT : dy < 0 ? DIR_UP : DIR_DOWN;
		if (action != ACTION_MOVE_PLAYER || facing != direction) {
			direction = facing;
			set_action_animation(ACTION_MOVE_PLAYER);
		}
		walk_time += dt;
		int speed = walk_time > ent_TIME[ent_TIME_PLAYER_WALK_TO_START_RUN] ? ent_SPEED[ent_SPEED_TYPE_OTHERS][ent_SPEED_OTHERS_PLAYER_WALK_MAX] : ent_SPEED[TYPE_PLAYER][0];
		if (state == STATE_FREEZESLOW) {
			speed >>= 1;
		}
		int step = (speed << PRECISION) * dt / 1000;
		if (dx != 0 && dy != 0) {
			step = step * 181 >> 8;
		}
		move(dx * step, dy * step);
	}

	/** Moves by (dx, dy) in fixed point, each axis alone, as far as nothing blocks and the margins allow. */
	private void move(int dx, int dy) {
		int x = posx + dx, y = posy + dy;
		if (dx != 0 && can_stand(x >> PRECISION, posy_pixel)) {
			posx = x;
		}
		if (dy != 0 && can_stand(posx >> PRECISION, y >> PRECISION)) {
			posy = y;
		}
		posx = Math.max(Game.map_margin_x_min << PRECISION, Math.min(Game.map_margin_x_max << PRECISION, posx));
		posy = Math.max(Game.map_margin_y_min << PRECISION, Math.min(Game.map_margin_y_max << PRECISION, posy));
		posx_pixel = posx >> PRECISION;
		posy_pixel = posy >> PRECISION;
	}

	/**
	 * True when this character's feet fit at (x, y): no map obstacle, closed door, chest or NPC,
	 * no y-sorted decoration's collision box and no solid decoration (one whose frame has no centre).
	 */
	boolean can_stand(int x, int y) {
		int x0 = x - CHARACTER_COLL_MAP_WIDTH_HALF, x1 = x + CHARACTER_COLL_MAP_WIDTH_HALF - 1;
		int y0 = y - CHARACTER_COLL_MAP_HEIGHT, y1 = y - 1;
		if (blocked_on_map(x0, y0) || blocked_on_map(x1, y0) || blocked_on_map(x0, y1) || blocked_on_map(x1, y1)) {
			return false;
		}
		for (Entity e : entities) {
			if (e != this && e.state != STATE_DEATH && e.blocks(x0, y0, x1, y1)) {
				return false;
			}
		}
		for (int i = entities.length; i < decorations_att.length; i++) {
			int[] d = decorations_att[i];
			if (d[1] != -1 && (d[4] == 1 && d[7] >= 0 && x1 >= d[2] - d[7] && x0 <= d[2] + d[7] && y1 >= d[3] - d[8] && y0 <= d[3]
					|| d[4] == 0 && x1 >= d[2] && x0 <= d[2] + d[5] && y1 >= d[3] && y0 <= d[3] + d[6])) {
				return false;
			}
		}
		return true;
	}

	/** True when the quarter tile holding (x, y) has an obstacle, or (x, y) is off the map. */
	static boolean blocked_on_map(int x, int y) {
		if (x < 0 || y < 0 || x >= Game.map_width_pixels || y >= Game.map_height_pixles) {
			return true;
		}
		int frame = Game.map_tile[x / TILE_SIZE][y / TILE_SIZE] & 0xFF;
		int quarter = (x % TILE_SIZE >= TILE_SIZE / 2 ? 1 : 0) + (y % TILE_SIZE >= TILE_SIZE / 2 ? 2 : 0);
		return frame < Game.map_collision.length && (Game.map_collision[frame] >> (quarter << 1) & 3) != 0;
	}

	/** True when this thing stands in the box x0..x1, y0..y1: a closed door, a chest or an NPC. */
	private boolean blocks(int x0, int y0, int x1, int y1) {
		int half, top, bottom;
		if (type == TYPE_DOOR && group == GROUPTYPE_CHARACTER) {
			if (action == ACTION_OBSTACLE_DOOR_OPENED) {
				return false;
			}
			half = TILE_SIZE / 2;
			top = posy_pixel - half;
			bottom = posy_pixel + half;
		} else if (type == TYPE_CHEST || type == TYPE_NPC) {
			half = 12;
			top = posy_pixel - 12;
			bottom = posy_pixel;
		} else {
			return false;
		}
		return x1 >= posx_pixel - half && x0 <= posx_pixel + half && y1 >= top && y0 <= bottom;
	}

	/** Draws the particles of a layer (owner null: all of them). */
	public static void draw_effects(Entity owner, int layer) {
		AnimatedSprite s = Game.sprite_fxs;
		if (s == null) {
			return;
		}
		for (int[] p : fx) {
			if (p[3] < p[4] && p[5] == layer) {
				s.paint(MainCanvas.graphics, p[1], p[2], p[0], s.anim_process(p[0], p[3]));
			}
		}
	}

	/** Draws decoration index: its frame, or its animation by the game's clock (a corpse by its own). */
	public static void draw_decoration(int index) {
		int[] att = decorations_att[index];
		AnimatedSprite s = decorations_sprite[index];
		if (s == null || att[0] == Integer.MIN_VALUE) {
			return;
		}
		if (att[0] > 0) {
			s.draw_frame(MainCanvas.graphics, att[2], att[3], att[0]);
		} else {
			int clock = entities != null && index < entities.length ? att[10] : Game.current_time_mills;
			s.paint(MainCanvas.graphics, att[2], att[3], -att[0], s.anim_process(-att[0], clock));
		}
	}

	/** Low-end icon box centred on (x, y): a square of the colour, its border lighter when selected, the frame on it. */
	public static void draw_frame_gui_type(AnimatedSprite sprite, int frame, boolean selected, int x, int y, int color) {
		Graphics g = MainCanvas.graphics;
		int half = TILE_SIZE / 3;
		g.setColor(color);
		g.fillRect(x - half, y - half, half * 2, half * 2);
		g.setColor(selected ? 0xFFFFFF : 0x000000);
		g.drawRect(x - half, y - half, half * 2, half * 2);
		if (sprite != null) {
			sprite.draw_frame(g, x, y, frame);
		}
	}

	/** Low-end box of the colour two pixels larger than the frame on every side, centred on (x, y), and the frame. */
	public static void draw_frame_box_type(AnimatedSprite sprite, int frame, int x, int y, int color) {
		Graphics g = MainCanvas.graphics;
		int w = sprite == null ? 8 : sprite.width[frame], h = sprite == null ? 8 : sprite.height[frame];
		g.setColor(color);
		g.fillRect(x - (w >> 1) - 2, y - (h >> 1) - 2, w + 4, h + 4);
		if (sprite != null) {
			sprite.draw_frame(g, x, y, frame);
		}
	}

	/**
	 * Readies this object for a map: group 0 characters, chests and doors (a door faces its KYCH
	 * frame), group 1 items, shown where tags[0] is 1 and kept off the map while an enemy holds them.
	 */
	public void restart_entity(int group, int type, int sub_type, int[] tags, int posx, int posy) {
		this.group = group;
		this.type = type;
		this.sub_type = sub_type;
		this.tags = tags;
		state = STATE_NORMAL;
		time = state_time = walk_time = behavior_index = behavior_interrupt = shield_time = 0;
		behavior_started = hidden = false;
		if (group == GROUPTYPE_CHARACTER && tags != null && tags.length == 3) {
			state = STATE_DEATH;
		}
		action = ACTION_IDLE;
		animation = 0;
		mirrored = false;
		direction = DIR_UP;
		health = group == GROUPTYPE_CHARACTER && type <= TYPE_BOSS ? ent_LIFE[type][type == TYPE_PLAYER ? 0 : sub_type] : 1;
		if (group == GROUPTYPE_CHARACTER && type == TYPE_DOOR) {
			direction = FRAME_KYCH_DOOR_FIRST + tags[0];
			action = ACTION_OBSTACLE_NONE;
		}
		visible = group != GROUPTYPE_ITEM || tags[0] == 1;
		set_pos_pixel(visible ? posx : -TILE_SIZE_THREE_TIMES, visible ? posy : -TILE_SIZE_THREE_TIMES);
	}

	/** A character with script data: the player, and NPCs, enemies and bosses given a family. */
	public boolean is_an_actor() {
		return tags != null && tags.length >= 12;
	}

	public boolean is_a_character_final_boss() {
		return type == TYPE_BOSS && sub_type == 6;
	}

	/** Starts a script status (-1 free, 0 idle, 1 animate, 2 walk to, 3 move); tags[3] is 1 while it runs. */
	public void set_script_status(int status) {
		tags[2] = status;
		tags[3] = status > 0 ? 1 : 0;
		time = 0;
	}

	public void set_animation(int anim) {
		animation = anim;
		time = 0;
	}

	/** Plays anim (-1 keeps the current one), mirrored when second is 1. */
	public void set_animation(int anim, int second) {
		if (anim != -1) {
			animation = anim;
		}
		mirrored = second == 1;
		time = 0;
	}

	/** Takes the action, and the animation that shows it in the entity's direction. */
	public void set_action_animation(int action) {
		this.action = action;
		time = 0;
		int base;
		switch (action) {
		case ACTION_MOVE_PLAYER:
			base = ANIM_CHAR_WALK;
			break;
		case ACTION_KNOCK_BACK:
			base = ANIM_CHAR_KNOCKBACK;
			break;
		case ACTION_ATK_MELEE:
			base = ANIM_CHAR_ATTACK_MELEE;
			break;
		case ACTION_ATK_RANGED:
			base = ANIM_CHAR_SHOOTING;
			break;
		case ACTION_FREEZE:
			animation = ANIM_CHAR_FREEZE;
			return;
		case ACTION_STUNNED:
			animation = ANIM_CHAR_STUNNED;
			return;
		case ACTION_HAPPY:
			animation = ANIM_CHAR_HAPPY;
			return;
		case ACTION_DIE:
			animation = ANIM_CHAR_DIE_RIGHT;
			mirrored = direction == DIR_LEFT;
			return;
		default:
			if (action >= ACTION_PLAYER_FIRST && action <= ACTION_PLAYER_GETTING_AN_ITEM_STAR_BONUS) {
				animation = new int[] { 24, 30, 30, 27, 33, 34, 35 }[action - ACTION_PLAYER_FIRST];
				return;
			}
			int specific = specific_animation(action);
			if (specific >= 0) {
				animation = specific;
				mirrored = false;
				return;
			}
			base = action >= ACTION_MOVE_FIRST && action <= ACTION_MOVE_LAST ? ANIM_CHAR_WALK : ANIM_CHAR_IDLE;
		}
		animation = base + (direction == DIR_UP ? 0 : direction == DIR_DOWN ? 1 : 2);
		mirrored = direction == DIR_LEFT;
	}

	/** The animation of an action that shows no way: the genies', whirlwinds', bosses' and charges; -1 for the others. */
	private int specific_animation(int action) {
		if (action >= ACTION_GENIE_FIRST && action <= ACTION_GENIE_LAST) {
			return new int[] { 24, 27, 30, 31, 34, 35, 37, 38 }[action - ACTION_GENIE_FIRST];
		}
		if (type == TYPE_WHIRLWIND) {
			return action == ACTION_WHIRLWIND_APARITION ? ANIM_CHAR_WHIRLWIND_APARITION : action == ACTION_WHIRLWIND_DISSAPEAR ? ANIM_CHAR_WHIRLWIND_DISSAPEAR : ANIM_CHAR_WHIRLWIND_MOVING;
		}
		if (action >= ACTION_BOSS_ALIBABA_CREATE_WHIRLWINDS && action <= ACTION_BOSS_LAST) {
			return new int[] { 24, 36, 24, 27, 30, 33, 36, 49, 56, 39, 50 }[action - ACTION_BOSS_ALIBABA_CREATE_WHIRLWINDS];
		}
		if (action == ACTION_ATK_MELEE && type == TYPE_BOSS && sub_type < 2) {
			return ANIM_CHAR_BOSS_ALIBABA_SPIN_MOVEMENTS;
		}
		return action == ACTION_CHARGED_HIT_PREPARING || action == ACTION_ATK_SALADIN_SPEAR || action == ACTION_ATK_MELEE && type == TYPE_SCORPION && sub_type == 3 ? ANIM_CHAR_CHARGE
				: action == ACTION_ATK_GENIE_POODLE ? ANIM_CHAR_GENIE_POODLE_HIT : -1;
	}

	/** Faces the actor of this family (0, the player). */
	public void set_direction_to_character(int family_id) {
		for (Entity e : entities) {
			if (e != this && e.is_an_actor() && e.tags[1] == family_id && e.state != STATE_DEATH) {
				direction = facing_to(this, e);
				set_action_animation(action);
				return;
			}
		}
	}

	/** Takes a state; freezing and stunning bring their actions, death hides. */
	public void set_state(int new_state) {
		state = new_state;
		state_time = 0;
		if (new_state == STATE_DEATH) {
			visible = false;
		} else if (new_state == STATE_FREEZEICE) {
			set_action_animation(ACTION_FREEZE);
		} else if (new_state == STATE_STUNNED) {
			set_action_animation(ACTION_STUNNED);
		}
	}

	/** Takes the state that a STATE_CAUSED_* value brings (-1 normal, -2 death, -128 nothing). */
	public void set_state_from_caused_one(int state_caused) {
		if (state_caused == -2) {
			set_state(STATE_DEATH);
		} else if (state_caused == -1) {
			set_state(STATE_NORMAL);
		} else if (state_caused >= 0 && state_caused < STATE_FROM_CAUSED.length) {
			set_state(STATE_FROM_CAUSED[state_caused]);
		}
	}

	/** Makes the player again from the lasting model: his saved health (full when none), standing. */
	public void reload_player_variables() {
		health = player_attributes[1] > 0 ? player_attributes[1] : player_attributes[0] << 1;
		state = STATE_NORMAL;
		walk_time = 0;
		set_action_animation(ACTION_IDLE);
	}

	/** Stops what the entity does, and shows the dialogue. */
	public void display_dialog_and_interrupt(int lang_id) {
		set_action_animation(ACTION_IDLE);
		Game.display_dialog(lang_id);
	}

	public int get_col_from_posx_pixel() {
		return posx_pixel / TILE_SIZE;
	}

	public int get_row_from_posy_pixel() {
		return posy_pixel / TILE_SIZE;
	}

	public void set_pos_pixel(int x, int y) {
		posx_pixel = x;
		posy_pixel = y;
		posx = x << PRECISION;
		posy = y << PRECISION;
	}

	/** The water type of the tile under the entity, or -1 where there is no water. */
	public int check_water_collisions() {
		int c = get_col_from_posx_pixel(), r = get_row_from_posy_pixel();
		if (c < 0 || r < 0 || c >= Game.map_width_tiles || r >= Game.map_height_tiles) {
			return -1;
		}
		int water = Game.map_tile[c][r] >>> 8 & 3;
		return water == 0 ? -1 : water;
	}

	/** True once a non-looping animation has played to its end. */
	public boolean end_animation() {
		return sprite == null || time >= sprite.anim_duration[animation];
	}

	/** The ground ellipse under a character, in the world's shadow colour (or the water's). */
	public void draw_shadow() {
		int size = type == TYPE_GOLEM || type == TYPE_BOSS ? 2 : type == TYPE_SCORPION || group == GROUPTYPE_SHOT ? 0 : 1;
		int water = check_water_collisions();
		MainCanvas.clip_all_camera();
		MainCanvas.graphics.setColor(MainCanvas.load_COLOR_RGB[water > 0 ? COLOR_RGB_SHADOW_ON_WATER_TYPE_1 + Math.min(water, 2) - 1
				: COLOR_RGB_SHADOW_WORLD_FIRST + Game.world_type_current]);
		MainCanvas.graphics.fillArc(posx_pixel - (ent_WIDTH[size] >> 1), posy_pixel - (ent_HEIGHT[size] >> 1), ent_WIDTH[size], ent_HEIGHT[size], 0, 360);
	}

	/** Draws the entity: a door or chest by its frame, a character by its animation and time, an NPC with its marker. */
	public void draw_entity() {
		if (sprite == null) {
			return;
		}
		Graphics g = MainCanvas.graphics;
		if (type == TYPE_DOOR) {
			sprite.draw_frame(g, posx_pixel, posy_pixel, direction);
			if (action == ACTION_OBSTACLE_SELECTED) {
				sprite.draw_frame(g, posx_pixel, posy_pixel, FRAME_KYCH_DOOR_FIRST_AURA + tags[0]);
			}
			return;
		}
		if (type == TYPE_CHEST) {
			sprite.draw_frame(g, posx_pixel, posy_pixel, tags == null ? FRAME_KYCH_CHEST_CAP_OR_CHEST_OPENED_FOR_LOWEND : FRAME_KYCH_CHEST);
			return;
		}
		if (blink_time / 100 % 2 == 1) {
			return;
		}
		sprite.paint_mirror(g, posx_pixel, posy_pixel, animation, sprite.anim_process(animation, time), mirrored);
		if (type == TYPE_GOLEM && sub_type >= 2) {
			// The dark and lava golems' shield: their rocks circle them.
			int rocks = ent_CHAR_ATT[sub_type - 1];
			for (int k = 0; k < rocks; k++) {
				double angle = Game.current_time_mills / 300.0 + k * 2 * Math.PI / rocks;
				sprite.paint(g, posx_pixel + (int) (24 * Math.cos(angle)), posy_pixel - CHARACTER_HEIGHT_HALF + (int) (12 * Math.sin(angle)),
						ANIM_CHAR_GOLEM_ROCK, sprite.anim_process(ANIM_CHAR_GOLEM_ROCK, time));
			}
		}
		if (type == TYPE_NPC && tags != null && tags.length > 15 && tags[14] > 0 && tags[15] == 0 && Game.sprite_gui != null) {
			Game.sprite_gui.paint(g, posx_pixel, posy_pixel - CHARACTER_HEIGHT - 8, ANIM_GUIS_NPC_EXCLAMATION,
					Game.sprite_gui.anim_process(ANIM_GUIS_NPC_EXCLAMATION, Game.current_time_mills));
		}
	}

	/** Draws an item by its GUI frame; keys by the key frame of their KYCH palette. */
	public void draw_item() {
		if (sprite != null) {
			sprite.draw_frame(MainCanvas.graphics, posx_pixel, posy_pixel, FRAME_ITEM_FIRST[type] + (type == TYPE_ITEM_KEY ? 0 : sub_type));
		}
	}

	/** Draws an arrow at the angle of its flight, another shot by its shooter's shot image. */
	public void draw_shot() {
		Graphics g = MainCanvas.graphics;
		if (type == TYPE_SHOT_PLAYER_ARROW || type == TYPE_SHOT_TRAP_ARROW) {
			AnimatedSprite arrows = Game.sprite_arrows[sub_type];
			if (arrows != null) {
				int angle = (int) Math.round(Math.atan2(-speed_y, speed_x) / (Math.PI / 8));
				arrows.paint(g, posx_pixel, posy_pixel, ANIM_ARRO_ANGLES, (angle + 16) % 16);
			}
		} else if (owner != null && owner.sprite != null) {
			owner.sprite.paint(g, posx_pixel, posy_pixel, ANIM_CHAR_SHOT_IMAGE, owner.sprite.anim_process(ANIM_CHAR_SHOT_IMAGE, time));
		}
	}

	/** Draws the hole that an opened door leaves. */
	public void draw_door_hole() {
		if (sprite != null) {
			sprite.draw_frame(MainCanvas.graphics, posx_pixel, posy_pixel, FRAME_KYCH_HOLE_FIRST + tags[0]);
		}
	}

	/** The boss's energy bar across the screen's top half, filled as its health stands to its life. */
	public void draw_energy_bar() {
		Graphics g = MainCanvas.graphics;
		int w = MainCanvas.view_width >> 1, h = 6, x = MainCanvas.view_width_quarter, y = Game.gui_energy_bar_posy;
		int life = Math.max(1, ent_LIFE[TYPE_BOSS][sub_type]);
		MainCanvas.clip_all();
		g.setColor(MainCanvas.load_COLOR_RGB[COLOR_RGB_GUI_BOSS_ENERGY_BAR_FILL_BACK]);
		g.fillRect(x, y, w, h);
		g.setColor(MainCanvas.load_COLOR_RGB[COLOR_RGB_GUI_BOSS_ENERGY_BAR_FILL_FRONT]);
		g.fillRect(x, y, w * Math.min(health, life) / life, h);
		g.setColor(MainCanvas.load_COLOR_RGB[COLOR_RGB_GUI_BOSS_ENERGY_BAR_BORDERS]);
		g.drawRect(x - 1, y - 1, w + 1, h + 1);
	}
}
