/*
 * Declares integer indices into the animation and frame tables of several sprite sets, plus one
 * lookup array. Names are grouped by the short prefix after ANIM_ or FRAME_ (CHAR, GUIS, KYCH,
 * PFXS, TRAP, SHAW, MENU, SNUM and others). Many names share a value, so one index can mean
 * different things depending on the sprite set it is applied to. Some values are computed as a
 * FIRST constant plus an offset, so moving such a block means changing only its FIRST. The
 * interface holds no state and no methods; a class that implements it reads these as its own
 * constants, together with those of Constants.
 */
package com.talritia.robinhood3.google;

/**
 * Every field in an interface is implicitly public, static and final, so the explicit modifiers
 * below add nothing; implementing classes, and any interface extending this one, see every name
 * unqualified.
 */
public interface Art extends Constants {
   
    public static final int FRAME_CHAR_COMMON_GUI_MINI_FACE = 1;
    /**
     * ANIM_ARRO_ANGLES and FRAME_ARRO_ANGLE_RIGHT are both 0: the first animation and the first
     * frame of their sprite set.
     */
    public static final int ANIM_ARRO_ANGLES = 0;
    public static final int FRAME_ARRO_ANGLE_RIGHT = 0;
    /**
     * Maps a position to a GUI frame: positions 0 to 6 give 18 to 24 (FRAME_GUIS_ITEM_GOLD through
     * FRAME_GUIS_ITEM_EXTRA_HEART), 7 to 12 all give 6 (FRAME_GUIS_ICON_FRAME), and 13 to 22 give
     * 8 to 17 (the sword frames, then the arrow frames). For example, position 15 reads 10, which
     * is FRAME_GUIS_ITEM_SWORD_FIRE. The array has 23 entries, so an index outside 0..22 throws
     * ArrayIndexOutOfBoundsException. The reference is final, but its elements can still be
     * written.
     */
    public static final int[] FRAME_ITEM_INDEX = {18, 19, 20, 21, 22, 23, 24, 6, 6, 6, 6, 6, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
    /**
     * Common character animations sit three apart: idle 0, walk 3, melee attack 6, knockback 9 and
     * shooting 12. The KYCH chest animations 0 and 1 reuse these low numbers but index a different
     * sprite set.
     */
    public static final int ANIM_CHAR_IDLE = 0;
    public static final int ANIM_CHAR_KYCH_CHEST_SHYNING = 0;
    public static final int ANIM_CHAR_KYCH_CHEST_OPENED = 1;
    /**
     * WALK and WALK_LAST bound the inclusive range 3..5; MENU_ARROW_MINIMAP_FIRST (4) falls inside
     * it by value only.
     */
    public static final int ANIM_CHAR_WALK = 3;
    public static final int ANIM_CHAR_WALK_LAST = 5;
    public static final int ANIM_CHAR_MENU_ARROW_MINIMAP_FIRST = 4;
    public static final int ANIM_CHAR_ATTACK_MELEE = 6;
    public static final int ANIM_CHAR_KNOCKBACK = 9;
    public static final int ANIM_CHAR_SHOOTING = 12;
    public static final int ANIM_CHAR_DIE_RIGHT = 17;
    /**
     * GOLEM_ROCK and SHOT_IMAGE share 18, and shooting (12) reappears as the Saladin move-attack,
     * so which name applies depends on the character.
     */
    public static final int ANIM_CHAR_GOLEM_ROCK = 18;
    public static final int ANIM_CHAR_SHOT_PARTICLE = 19;
    public static final int ANIM_CHAR_SHOT_IMAGE = 18;
    public static final int ANIM_CHAR_SHOT_IMPACT = 20;
    public static final int ANIM_CHAR_FREEZE = 21;
    public static final int ANIM_CHAR_STUNNED = 22;
    public static final int ANIM_CHAR_HAPPY = 23;
    /**
     * From 24 up, animation numbers are specific to each character. Depending on the sprite in
     * use, 24 is the charge, scorpion ring of fire, player roll, genie without hands, Saladin
     * spear, Sultan shield or Ali Baba whirlwinds. Code must not assume that two names with the
     * same number mean the same animation.
     */
    public static final int ANIM_CHAR_FIRST_SPECIFIC = 24;
    public static final int ANIM_CHAR_CHARGE = 24;
    public static final int ANIM_CHAR_SCORPION_RING_OF_FIRE = 24;
    public static final int ANIM_CHAR_PLAYER_ROLL = 24;
    public static final int ANIM_CHAR_GENIE_NO_HANDS = 24;
    public static final int ANIM_CHAR_PLAYER_SPECIAL_PREPARING = 27;
    public static final int ANIM_CHAR_GENIE_RECHARGE_HANDS = 27;
    public static final int ANIM_CHAR_PLAYER_SPECIAL_HIT = 30;
    public static final int ANIM_CHAR_GENIE_TRANSFORM = 30;
    public static final int ANIM_CHAR_GENIE_TRANSFORM_BACK = 31;
    public static final int ANIM_CHAR_GENIE_POODLE = 32;
    public static final int ANIM_CHAR_GENIE_POODLE_HIT = 33;
    /**
     * SWORD_UP_FIRST and SWORD_UP_LAST bound the inclusive range 33..35, which overlaps the other
     * player animations numbered 33, 34 and 35.
     */
    public static final int ANIM_CHAR_PLAYER_SWORD_UP_FIRST = 33;
    public static final int ANIM_CHAR_PLAYER_GETTING_ITEM_FROM_CHEST = 33;
    public static final int ANIM_CHAR_GENIE_RECHARGING = 34;
    public static final int ANIM_CHAR_PLAYER_RECEIVE_ITEM = 34;
    public static final int ANIM_CHAR_PLAYER_SWORD_UP_LAST = 35;
    public static final int ANIM_CHAR_PLAYER_GETTING_STAR_EFFECT = 35;
    public static final int ANIM_CHAR_GENIE_EXPLODING = 35;
    public static final int ANIM_CHAR_GENIE_SUMMOND_GENIES = 36;
    public static final int ANIM_CHAR_GENIE_APARITION = 37;
    public static final int ANIM_CHAR_GENIE_DESAPARITION = 38;
    
    /**
     * Final boss animations run from 39 to 63 but are not declared in numeric order, since 49, 58
     * and 59 appear further down. Numbers 41, 42, 44, 45, 47 and 48 have no name here.
     */
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_FIRST_APARITION = 39;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_IDLE = 40;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_WALK = 43;
    
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_KNOCKBACK = 46;
    
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_SIDESTEP_RIGHT_BACK = 50;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_SIDESTEP_RIGHT_FRONT = 51;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_FULL_ATTACK_BACK = 52;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_FULL_ATTACK_FRONT = 53;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_FULL_APARITION = 54;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_FULL_DESAPARITION = 55;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_SUMMOND_GENIES = 56; 
    
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_DEATH_EXPLOSION = 57;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_HAPPY = 60;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_HANDS_SHOT = 61;   
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_APPARITION_EXPLOSION = 63;
    /**
     * FREEZE and STUNNED (58, 59) fall between DEATH_EXPLOSION (57) and HAPPY (60), which are
     * declared above them.
     */
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_FREEZE = 58;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_STUNNED = 59;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_HANDS_SHOT_IMPACT = 62;
    public static final int ANIM_CHAR_GENIE_FINAL_BOSS_CREATE_SHIELD = 49;
    /**
     * Boss numbers reuse the generic set: Saladin takes 12 and 24, Sultan takes 24 to 36 in steps
     * of three, and Ali Baba takes 24 to 27 in steps of one.
     */
    public static final int ANIM_CHAR_BOSS_SALADIN_MOVE_ATK = 12;
    public static final int ANIM_CHAR_BOSS_SALADIN_ATK_SPEAR = 24;
    public static final int ANIM_CHAR_BOSS_SULTAN_CREATE_SHIELD = 24;
    public static final int ANIM_CHAR_BOSS_SULTAN_SUMMOND_GENIES = 27;
    public static final int ANIM_CHAR_BOSS_SULTAN_DESAPARITION = 30;
    public static final int ANIM_CHAR_BOSS_SULTAN_APARITION = 33;
    public static final int ANIM_CHAR_BOSS_SULTAN_RECHARGING_TO_CONVERT = 36;
    public static final int ANIM_CHAR_BOSS_ALIBABA_CREATE_WHIRLWINDS = 24; 
    public static final int ANIM_CHAR_BOSS_ALIBABA_SPIN_MOVEMENTS = 25;
    public static final int ANIM_CHAR_BOSS_ALIBABA_LAUGH = 26;
    public static final int ANIM_CHAR_BOSS_ALIBABA_FACE = 27;
    
    /**
     * 16 sits between FRAME_GUIS_ITEM_ARROW_ICE_SLOW (15) and FRAME_GUIS_ITEM_ARROW_EXPLODING
     * (17), both declared further down, completing the arrow frames 13..17.
     */
    public static final int FRAME_GUIS_ITEM_ARROW_ICE_FREEZE = 16;
    
    /**
     * Whirlwind animations start again at 0, so they index their own sprite set rather than the
     * character one.
     */
    public static final int ANIM_CHAR_WHIRLWIND_APARITION = 0;
    public static final int ANIM_CHAR_WHIRLWIND_MOVING = 1;
    public static final int ANIM_CHAR_WHIRLWIND_DISSAPEAR = 2;
    
    /**
     * Two inclusive ranges that meet without overlapping: 0..11 (twelve animations) for CROSS_4
     * and 12..17 (six) for CROSS_8.
     */
    public static final int ANIM_CHAR_IN_CROSS_8_FIRST = 12;
    public static final int ANIM_CHAR_IN_CROSS_8_LAST = 17;
    public static final int ANIM_CHAR_IN_CROSS_4_FIRST = 0;
    public static final int ANIM_CHAR_IN_CROSS_4_LAST = 11;

    /**
     * Both are 7 but belong to different sprite sets, PFXS and TRAP.
     */
    public static final int ANIM_PFXS_SAND_WAVE = 7;
    public static final int ANIM_TRAP_FIRST_FIRING = 7;
    /* GUIS */
    public static final int ANIM_GUIS_BUTTON_5 = 0;
    /**
     * Each ANIM_GUIS value is followed by the FRAME_GUIS values of its animation; these groups use
     * GUI frame numbers 25 to 40.
     */
    public static final int FRAME_GUIS_BUTTON5_OFF = 25;
    public static final int FRAME_GUIS_BUTTON5_ON = 26;
    public static final int ANIM_GUIS_DIALOG_BALLOON = 1;
    public static final int FRAME_GUIS_DIALOG_1 = 27;
    public static final int FRAME_GUIS_DIALOG_2 = 28;
    public static final int ANIM_GUIS_NPC_EXCLAMATION = 2;
    public static final int FRAME_GUIS_EXCLAMATION_1 = 29;
    public static final int FRAME_GUIS_EXCLAMATION_2 = 30;

    /**
     * The save dialog frames 31..34 and the game-saved frame 35 come before the shop frames
     * 36..40.
     */
    public static final int ANIM_GUIS_DIALOG_SAVE_GAME_FAR = 3;
    public static final int ANIM_GUIS_DIALOG_SAVE_GAME_CLOSE = 4;
    public static final int FRAME_GUIS_SAVE_GAME_1 = 31;
    public static final int FRAME_GUIS_SAVE_GAME_ARROW_1 = 32;
    public static final int FRAME_GUIS_SAVE_GAME_CLOSE_1 = 33;
    public static final int FRAME_GUIS_SAVE_GAME_CLOSE_ARROW_2 = 34;
    
    public static final int FRAME_FACE_ROBIN = 0;
    public static final int FRAME_FACE_ROBIN_WITH_TUNIC = 10;
    /**
     * FRAME_FACE_MIRROR_FIRST and FRAME_NPCS_FACE_GUI_FIRST share 11, so both sequences begin at
     * the same frame.
     */
    public static final int FRAME_FACE_MIRROR_FIRST = 11;
    /* GUIS NPC */
    public static final int FRAME_NPCS_FACE_GUI_FIRST = 11;

    public static final int ANIM_GUIS_SHOP_FAR = 5;
    public static final int ANIM_GUIS_SHOP_CLOSE = 6;
    public static final int ANIM_GUIS_MAP_SAVE_ICON = 7;
    public static final int ANIM_GUIS_MAP_SHOP_ICON = 8;
    public static final int FRAME_GUIS_SHOP = 36;
    public static final int FRAME_GUIS_SHOP_CLOSE = 37;
    public static final int FRAME_GUIS_MAP_ICON_SAVE = 38;
    public static final int FRAME_GUIS_MAP_ICON_SHOP = 39;
    public static final int FRAME_GUIS_GAME_SAVED = 35;
    public static final int FRAME_GUIS_MAP_ICON_ITEM = 40;

    public static final int FRAME_KYCH_KEY_GUI = 0;
    public static final int FRAME_KYCH_CHEST = 1;
    public static final int FRAME_KYCH_CHEST_CAP_OR_CHEST_OPENED_FOR_LOWEND = 2;
    public static final int FRAME_KYCH_CHEST_AURA = 7;

    public static final int FRAME_KYCH_KEY_ITEM = 6;
    /**
     * The _DIF values are offsets from FRAME_KYCH_DOOR_FIRST, not frame numbers on their own.
     */
    public static final int FRAME_KYCH_DOOR_FIRST_AURA_DIF = 3;
    public static final int FRAME_KYCH_DOOR_FIRST = 8;
    public static final int FRAME_KYCH_DOOR_FIRST_HOLE_DIF = 9;
    
    /**
     * 8 + 3 = 11, so changing FRAME_KYCH_DOOR_FIRST moves the aura frame with it. The hole offset
     * 9 is not added anywhere here; FRAME_KYCH_HOLE_FIRST is set directly to 17, which equals 8 +
     * 9.
     */
    public static final int FRAME_KYCH_DOOR_FIRST_AURA = FRAME_KYCH_DOOR_FIRST + FRAME_KYCH_DOOR_FIRST_AURA_DIF;
    /**
     * Map frames are declared with the closed chest before the open one: 14 is the closed chest,
     * 15 the open chest and 16 the door.
     */
    public static final int FRAME_KYCH_CHEST_OPEN_MAP = 15;
    public static final int FRAME_KYCH_CHEST_CLOSE_MAP = 14;
    public static final int FRAME_KYCH_DOOR_MAP = 16;
    
    
    public static final int FRAME_KYCH_HOLE_FIRST = 17;
    
    /**
     * The SNUM frames are minus 10, plus 11 and x 12.
     */
    public static final int FRAME_SNUM_X = 12;
    public static final int FRAME_SNUM_PLUS = 11;
    public static final int FRAME_SNUM_MINUS = 10;

    /**
     * Effect animations cover 0..21 with no gaps: 7 is ANIM_PFXS_SAND_WAVE, declared above, and
     * FIRE (20) is declared after SMOKE (21). FRAME_PFXS_SAND_ICE_BOX is a frame number, not an
     * animation.
     */
    public static final int ANIM_PFXS_IMPACT_BASIC = 0;
    public static final int ANIM_PFXS_FLAME = 1;
    public static final int ANIM_PFXS_ICE_PARTICLE = 2;
    public static final int ANIM_PFXS_POISON_VAPOR = 3;
    public static final int ANIM_PFXS_FOG = 4;
    public static final int ANIM_PFXS_EXPLOSION = 5;
    public static final int ANIM_PFXS_FLASH = 6;
    public static final int FRAME_PFXS_SAND_ICE_BOX = 1;
    
    public static final int ANIM_PFXS_IMPACT_FIRE = 8;
    public static final int ANIM_PFXS_IMPACT_ICE = 9;
    public static final int ANIM_PFXS_IMPACT_POISON = 10;
    public static final int ANIM_PFXS_STARS_STUNNED = 11;

    /**
     * The four fog snake directions run up, right, down, left from 12, so
     * PFXS_ANIM_FOG_SNAKE_FIRST plus an offset of 0..3 selects one. The lowend wall trap frames
     * below use the same order.
     */
    public static final int ANIM_PFXS_FOG_SNAKE_UP = 12;
    public static final int ANIM_PFXS_FOG_SNAKE_RIGHT = 13;
    public static final int ANIM_PFXS_FOG_SNAKE_DOWN = 14;
    public static final int ANIM_PFXS_FOG_SNAKE_LEFT = 15;
    public static final int ANIM_PFXS_SNOWFAKE = 16;
    public static final int ANIM_PFXS_RAT = 17;
    public static final int ANIM_PFXS_FLOOR_EXPLOSION = 18;

    public static final int ANIM_PFXS_ICE_BOX_EXPLOSION = 19;
    public static final int ANIM_PFXS_SMOKE = 21;
    public static final int ANIM_PFXS_FIRE = 20;

    /**
     * Floor fire frames are FIRST plus 0, 1 and 2: 20 horizontal, 21 vertical, 22 big.
     */
    public static final int FRAME_TRAP_GUI_FLOOR_FIRE_FIRST = 20;
    public static final int FRAME_TRAP_GUI_FLOOR_FIRE_HORIZONTAL = FRAME_TRAP_GUI_FLOOR_FIRE_FIRST;
    public static final int FRAME_TRAP_GUI_FLOOR_FIRE_VERTICAL = FRAME_TRAP_GUI_FLOOR_FIRE_FIRST + 1;
    public static final int FRAME_TRAP_GUI_FLOOR_FIRE_BIG = FRAME_TRAP_GUI_FLOOR_FIRE_FIRST + 2;

    /**
     * All four arrow head directions resolve to 23, so a single frame serves every direction.
     */
    public static final int FRAME_TRAP_GUI_ARROW_HEAD_FIRST = 23;
    public static final int FRAME_TRAP_GUI_ARROW_HEAD_FRONT = FRAME_TRAP_GUI_ARROW_HEAD_FIRST;
    public static final int FRAME_TRAP_GUI_ARROW_HEAD_RIGHT = FRAME_TRAP_GUI_ARROW_HEAD_FIRST;
    public static final int FRAME_TRAP_GUI_ARROW_HEAD_LEFT = FRAME_TRAP_GUI_ARROW_HEAD_FIRST;
    public static final int FRAME_TRAP_GUI_ARROW_HEAD_BACK = FRAME_TRAP_GUI_ARROW_HEAD_FIRST;
    /**
     * Shadow frames are ordered by size: 0 small, 1 medium, 2 big.
     */
    public static final int FRAME_SHAW_SHADOW_SMALL = 0;
    public static final int FRAME_SHAW_SHADOW_MEDIUM = 1;
    public static final int FRAME_SHAW_SHADOW_BIG = 2;

// GUIS
    public static final int FRAME_GUIS_WPN_FIRST = 8;  
    /**
     * The sword frames 8..12 follow the icon frames 6 and 7 and come before the arrow frames
     * 13..17 and item frames 18..24. These are the same runs that FRAME_ITEM_INDEX draws from.
     */
    public static final int FRAME_GUIS_ITEM_SWORD_FIRST = 8;  
    public static final int FRAME_GUIS_ITEM_SWORD_NORMAL = 8;  
    public static final int FRAME_GUIS_ITEM_SWORD_BROAD = 9;  
    public static final int FRAME_GUIS_ITEM_SWORD_FIRE = 10;  
    public static final int FRAME_GUIS_ITEM_SWORD_ICE = 11;  
    public static final int FRAME_GUIS_ITEM_SWORD_SOA = 12;  
    
    public static final int FRAME_GUIS_ITEM_ARROW_FIRST = 13;  
    public static final int FRAME_GUIS_ITEM_ARROW_NORMAL = 13;  
    public static final int FRAME_GUIS_ITEM_ARROW_FIRE = 14;  
    public static final int FRAME_GUIS_ITEM_ARROW_ICE_SLOW = 15;  
    public static final int FRAME_GUIS_ITEM_ARROW_EXPLODING = 17;  
    
    public static final int FRAME_GUIS_ITEM_VARIOUS_FIRST = 18;  
    public static final int FRAME_GUIS_ITEM_GOLD = 18;  
    public static final int FRAME_GUIS_ITEM_MAP = 19;
    public static final int FRAME_GUIS_ITEM_STAR = 20;  
    public static final int FRAME_GUIS_ITEM_POTION = 21;  
    public static final int FRAME_GUIS_ITEM_ARMOR = 22;
    public static final int FRAME_GUIS_ITEM_SMALL_HEART = 23;
    public static final int FRAME_GUIS_ITEM_EXTRA_HEART = 24;
    
    
    public static final int FRAME_GUIS_HEART_BIG = 1;
    public static final int FRAME_GUIS_HEART_SMALL = 2;
    public static final int FRAME_GUIS_HEART_NULL = 3;
    public static final int FRAME_GUIS_HEART_ARMOR = 4;
    public static final int FRAME_GUIS_GOLD_WALLET = 5;
    
    /**
     * 6 is the frame that FRAME_ITEM_INDEX returns for positions 7 to 12.
     */
    public static final int FRAME_GUIS_ICON_FRAME = 6;
    public static final int FRAME_GUIS_ICON_FRAME_CURRENT = 7;
    
    /**
     * A count, not a frame index.
     */
    public static final int GUIS_WEAPON_FRAME_SELECTED_BORDER_LINES_CANT = 5;
    public static final int FRAME_GENIE_FINAL_BOSS_FACE_GUI = 82;  
    /**
     * Lowend trap frames are floor 25 and 26, then wall off 27..30 and wall on 31..34. Each wall
     * group is ordered up, right, down, left from its FIRST.
     */
    public static final int FRAME_GUIS_LOWEND_TRAP_FLOOR_HORIZONTAL = 25;
    public static final int FRAME_GUIS_LOWEND_TRAP_FLOOR_VERTICAL = 26;
    public static final int FRAME_GUIS_LOWEND_TRAP_WALL_OFF_FIRST = 27;
    public static final int FRAME_GUIS_LOWEND_TRAP_WALL_OFF_UP = FRAME_GUIS_LOWEND_TRAP_WALL_OFF_FIRST;
    public static final int FRAME_GUIS_LOWEND_TRAP_WALL_OFF_RIGHT = FRAME_GUIS_LOWEND_TRAP_WALL_OFF_FIRST + 1;
    public static final int FRAME_GUIS_LOWEND_TRAP_WALL_OFF_DOWN = FRAME_GUIS_LOWEND_TRAP_WALL_OFF_FIRST + 2;
    public static final int FRAME_GUIS_LOWEND_TRAP_WALL_OFF_LEFT = FRAME_GUIS_LOWEND_TRAP_WALL_OFF_FIRST + 3;
    
    /**
     * ON_FIRST is 31, directly after the last wall-off frame (27 + 3 = 30), so the two groups are
     * contiguous. Shifting one FIRST without the other would make them overlap or leave a gap.
     */
    public static final int FRAME_GUIS_LOWEND_TRAP_WALL_ON_FIRST = 31;
    public static final int FRAME_GUIS_LOWEND_TRAP_WALL_ON_UP = FRAME_GUIS_LOWEND_TRAP_WALL_ON_FIRST;
    public static final int FRAME_GUIS_LOWEND_TRAP_WALL_ON_RIGHT = FRAME_GUIS_LOWEND_TRAP_WALL_ON_FIRST + 1;
    public static final int FRAME_GUIS_LOWEND_TRAP_WALL_ON_DOWN = FRAME_GUIS_LOWEND_TRAP_WALL_ON_FIRST + 2;
    public static final int FRAME_GUIS_LOWEND_TRAP_WALL_ON_LEFT = FRAME_GUIS_LOWEND_TRAP_WALL_ON_FIRST + 3;
          
    /**
     * 32 + 8 = 40, so LAST is derived from FIRST and moves with it.
     */
    public static final int FRAME_PFXS_SAND_WAVE_FIRST = 32;
    public static final int FRAME_PFXS_SAND_WAVE_LAST = FRAME_PFXS_SAND_WAVE_FIRST + 8;
    
    public static final int PFXS_ANIM_FOG_SNAKE_FIRST = 12;
    
    /**
     * Shop arrows occupy 9..12, dark up and down, then light up and down.
     * FRAME_MENU_ARROW_SHOP_REF equals the first of them, so the others are REF plus 1 to 3.
     */
    public static final int FRAME_MENU_ARROW_TYPE_1 = 8;
    public static final int FRAME_MENU_ARROW_SHOP_REF = 9;
    public static final int FRAME_MENU_ARROW_SHOP_UP_DARK = 9;
    public static final int FRAME_MENU_ARROW_SHOP_DOWN_DARK = 10;
    public static final int FRAME_MENU_ARROW_SHOP_UP_LIGHT = 11;
    public static final int FRAME_MENU_ARROW_SHOP_DOWN_LIGHT = 12;
    
    /**
     * Each menu frame set starts with its corner frame: 0 for the big set and 13 for the small
     * set.
     */
    public static final int FRAME_MENU_FRAME_BIG_FIRST = 0;
    public static final int FRAME_MENU_FRAME_BIG_CORNER = 0;
    public static final int FRAME_MENU_FRAME_SMALL_FIRST = 13;
    public static final int FRAME_MENU_FRAME_SMALL_CORNER = 13;
    
}
