/*
 * Shared numeric vocabulary for the game: entity kinds and subtypes, item and shot tables, action
 * codes, sizes in world units and small sentinel bytes. Most groups are contiguous runs bracketed
 * by inclusive *_FIRST and *_LAST bounds or closed by a *_CANT count, so a value can be classified
 * with two comparisons or used to size an array. Action codes share one integer space split into
 * disjoint bands (common, move, attack, player, genie, whirlwind, boss, wait, shot, facing,
 * commands), so a single action value can hold any of them. Derived constants are computed at
 * compile time from their bases, while many size fractions are plain literals.
 */
package com.talritia.robinhood3.google;

/**
 * Every field in an interface is implicitly public static final, so the explicit modifiers change
 * nothing and any implementing class can use these names unqualified.
 */
public interface Constants
{
	/**
	 * Four consecutive values 0 to 3, ordered left, top, right, bottom, so they fit as positions
	 * in a four-entry bounds array.
	 */
	public static final int  ANIM_BOUND_LEFT = 0;
	public static final int  ANIM_BOUND_TOP = 1;
	public static final int  ANIM_BOUND_RIGHT = 2;
	public static final int  ANIM_BOUND_BOTTOM = 3;


	/**
	 * Group kinds run 0 to 4 with GROUPTYPE_NULL at -1, so a non-negative check separates a real
	 * group from the empty marker.
	 */
	public static final int GROUPTYPE_CHARACTER = 0;
	public static final int GROUPTYPE_ITEM	= 1;
	public static final int GROUPTYPE_SHOT = 2;
	public static final int GROUPTYPE_TRAP	= 3;
	public static final int GROUPTYPE_DECORATION	= 4;
	public static final int GROUPTYPE_NULL	= -1;

	/**
	 * NOT_ASSIGNED_YET, NONE, DO_NOT_USE, DO_NOT_KNOW and NULL all equal -1, so a comparison
	 * cannot tell them apart; TO_BE_ASSIGNED at -2 is the only other negative marker. FALSE and
	 * OFF are 0, and TRUE and ON are 1, so a byte field can stand in for a boolean.
	 */
	public static final byte NOT_ASSIGNED_YET = -1;
	public static final byte TO_BE_ASSIGNED = -2;
	public static final byte NONE = -1;
	public static final byte DO_NOT_USE = -1;
	public static final byte DO_NOT_KNOW = -1;
	public static final byte FALSE = 0;
	public static final byte TRUE = 1;
	public static final byte NULL = -1;
	public static final byte OFF = 0;
	public static final byte ON = 1;

	/**
	 * One second written as 1000 milliseconds.
	 */
	public static final int ONE_SECOND = 1000;

	// Fixed-point shift
	public static final int PRECISION = 10;

	/**
	 * Common actions take 0 to 6, bounded inclusively by ACTION_COMMON_FIRST and
	 * ACTION_COMMON_LAST; no action code here falls between 7 and 15.
	 */
	public static final int ACTION_COMMON_FIRST = 0;

	public static final int ACTION_IDLE = 0;
	public static final int ACTION_DIE = 1;
	public static final int ACTION_KNOCK_BACK = 2;
	public static final int ACTION_FREEZE = 3;
	public static final int ACTION_STUNNED = 4;
	public static final int ACTION_HAPPY = 5;
	public static final int ACTION_CHARGED_HIT_PREPARING = 6;

	public static final int ACTION_COMMON_LAST = 6;
	
	/**
	 * Movement codes span 16 to 42 and nest sub-bands: to-player moves run 17 to 29, and the
	 * SALGEN block 33 to 40 splits into attack (33 to 36) and escape (37 to 40), each ordered top,
	 * left, bottom, right. ACTION_MOVE_LAST is declared before ACTION_MOVE_TOPLAYER_LAST, but
	 * declaration order has no effect on the values. Example: 38 is above the SALGEN attack bound
	 * 36 and within 37 to 40, so it is the escape from the left.
	 */
	public static final int	ACTION_MOVE_FIRST = 16;
	public static final int	ACTION_MOVE_PLAYER = 16;
	/**
	 * ACTION_MOVE_TOPLAYER_FIRST shares 17 with DIST_OVER, and ACTION_MOVE_TOPLAYER_LAST shares 29
	 * with DIST_SHOT_GENIE, so both bounds are themselves valid actions.
	 */
	public static final int	ACTION_MOVE_TOPLAYER_FIRST = 17;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_OVER = 17;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_CLOSE = 18;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_NINJA_TO_WAIT_CLOSE = 19;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_NINJA_TO_WAIT_FARAWAY = 20;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_SEMICLOSE = 21;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_FAR_AWAY = 22;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_MELEE = 23;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_CHARGED = 24;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_POODLE = 25;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_SHOT_SCORPION = 26;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_SHOT_TROP = 27;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_SHOT_GOLEM = 28;
	public static final int	ACTION_MOVE_TOPLAYER_DIST_SHOT_GENIE = 29;
	public static final int	ACTION_MOVE_LAST = 42;		
	public static final int	ACTION_MOVE_TOPLAYER_LAST = 29;
	/**
	 * Codes 30 to 32 and 41 to 42 lie inside the movement band but outside both the to-player and
	 * SALGEN sub-bands.
	 */
	public static final int	ACTION_MOVE_ALIGNED_IN_CROSS_4DIRS = 30;
	public static final int	ACTION_MOVE_ALIGNED_IN_CROSS_8DIRS = 31;
	public static final int	ACTION_MOVE_ATK_CHARGED_HIT = 32;
	public static final int	ACTION_MOVE_SALGEN_FIRST = 33;
	public static final int	ACTION_MOVE_SALGEN_ATK_FIRST = 33;
	public static final int	ACTION_MOVE_SALGEN_ATK_FROM_TOP = 33;
	public static final int	ACTION_MOVE_SALGEN_ATK_FROM_LEFT = 34;
	public static final int	ACTION_MOVE_SALGEN_ATK_FROM_BOTTOM = 35;
	public static final int	ACTION_MOVE_SALGEN_ATK_FROM_RIGHT = 36;
	public static final int	ACTION_MOVE_SALGEN_ATK_LAST = 36;
	public static final int	ACTION_MOVE_SALGEN_ESCAPE_FIRST = 37;
	public static final int	ACTION_MOVE_SALGEN_ESCAPE_FROM_TOP = 37;
	public static final int	ACTION_MOVE_SALGEN_ESCAPE_FROM_LEFT = 38;
	public static final int	ACTION_MOVE_SALGEN_ESCAPE_FROM_BOTTOM = 39;
	public static final int	ACTION_MOVE_SALGEN_ESCAPE_FROM_RIGHT = 40;
	public static final int	ACTION_MOVE_SALGEN_ESCAPE_LAST = 40;
	public static final int	ACTION_MOVE_SALGEN_LAST = 40;
	public static final int	ACTION_MOVE_SALADIN_IN_DIR = 41;
	public static final int	ACTION_MOVE_SULTAN_GENIE_OPPOSITE_Y = 42;

	
	
	/**
	 * Attack codes run 56 to 61; a value v is an attack when ACTION_ATK_FIRST <= v <=
	 * ACTION_ATK_LAST.
	 */
	public static final int ACTION_ATK_FIRST = 56;
	public static final int ACTION_ATK_MELEE = 56;
	public static final int ACTION_ATK_RANGED = 57;
	public static final int ACTION_ATK_GENIE_POODLE = 58;
	public static final int ACTION_ATK_SALADIN_SPEAR = 59;
	public static final int ACTION_ATK_SULTAN_GENIE_FROM_TOP = 60;
	public static final int ACTION_ATK_SULTAN_GENIE_FROM_BOTTOM = 61;
	public static final int ACTION_ATK_LAST = 61;


	/**
	 * Player-only actions run 64 to 70, just above the attack band, with 62 and 63 left free.
	 */
	public static final int ACTION_PLAYER_FIRST = 64;

	public static final int ACTION_PLAYER_ROLL = 64;
	public static final int ACTION_PLAYER_SPECIAL_HIT_ATK_IMPACT = 65;
	public static final int ACTION_PLAYER_SPECIAL_HIT_ATK = 66;
	public static final int ACTION_PLAYER_SPECIAL_HIT_PREPARING = 67;
	public static final int ACTION_PLAYER_GET_AN_ITEM_FROM_CHEST = 68;
	public static final int ACTION_PLAYER_RECEIVE_AN_ITEM = 69;
	public static final int ACTION_PLAYER_GETTING_AN_ITEM_STAR_BONUS = 70;
	public static final int ACTION_PLAYER_LAST = 70;




	/**
	 * Genie actions run 76 to 83.
	 */
	public static final int ACTION_GENIE_FIRST = 76;

	public static final int ACTION_GENIE_IDLE_WITH_NO_HANDS = 76;
	public static final int ACTION_GENIE_RECHARGE_HANDS = 77;
	public static final int ACTION_GENIE_TRANSFORM = 78;
	public static final int ACTION_GENIE_TRANSFORM_BACK = 79;
	public static final int ACTION_GENIE_RECHARGING_TO_EXPLOTE = 80;
	
	public static final int ACTION_GENIE_EXPLOTE = 81;
	public static final int ACTION_GENIE_APPARITION = 82;
	public static final int ACTION_GENIE_DESAPARITION = 83;
	
	
	public static final int ACTION_GENIE_LAST = 83;

	
	/**
	 * These two are small positions, not action codes: 7 and 4 use a different numbering from the
	 * genie action codes 76 to 83.
	 */
	public static final int ACTION_INDEX_GENIE_TRANSFORM_BACK = 7;
	public static final int ACTION_INDEX_GENIE_RECHARGING_TO_EXPLOTE = 4;
	
	

	/**
	 * Whirlwind actions run 88 to 92, between the genie band and the boss band that starts at 96.
	 */
	public static final int ACTION_WHIRLWIND_FIRST = 88;
	public static final int ACTION_WHIRLWIND_MOVE_RANDOM_ALONE = 88;
	public static final int ACTION_WHIRLWIND_MOVE_RANDOM_PLAYER = 89;
	public static final int ACTION_WHIRLWIND_MOVE_SPECIAL_ALIBABA = 90;
	public static final int ACTION_WHIRLWIND_APARITION = 91;
	public static final int ACTION_WHIRLWIND_DISSAPEAR = 92;
	public static final int ACTION_WHIRLWIND_LAST = 92;

	

	/**
	 * Shot actions 160 to 162 are declared before the wait band but lie above it; each band's
	 * place is set by its values, not by where it appears in the file.
	 */
	public static final int ACTION_SHOT_FIRST = 160;
	public static final int ACTION_SHOT_ADVANCE = 160;
	public static final int ACTION_SHOT_ADVANCE_BACK = 161;
	public static final int ACTION_SHOT_EXPLODE = 162;
	public static final int ACTION_SHOT_LAST = 162;
 
	/**
	 * Wait actions run 128 to 155. The timed waits 128 to 148 form a sub-band. Inside it, the
	 * SALGEN margins 134 to 137 are ordered left, right, top, bottom, unlike the SALGEN move
	 * codes, which go top, left, bottom, right. Codes 149 to 155 are waits outside the timed
	 * sub-band.
	 */
	public static final int ACTION_WAIT_FIRST = 128;

	public static final int ACTION_WAIT_TIME_FIRST = 128;

	public static final int ACTION_WAIT_TIME_NINJA_TO_CHANGE_CHARACTER = 128;
	public static final int ACTION_WAIT_TIME_SCORPION_RED = 129;
	public static final int ACTION_WAIT_TIME_TROOP_AFTER_CHARGED_HIT = 130;
	public static final int ACTION_WAIT_TIME_TROOP_THROW_BOMB = 131;
	public static final int ACTION_WAIT_TIME_GENIE_POODLE_BEFORE_HIT = 132;
	public static final int ACTION_WAIT_TIME_GENIE_POODLE_AFTER_HIT = 133;
	
	public static final int ACTION_WAIT_TIME_BOSS_SALGEN_FIRST = 134;
	public static final int ACTION_WAIT_TIME_BOSS_SALGEN_MARGIN_LEFT = 134;
	public static final int ACTION_WAIT_TIME_BOSS_SALGEN_MARGIN_RIGHT = 135;
	public static final int ACTION_WAIT_TIME_BOSS_SALGEN_MARGIN_TOP = 136;
	public static final int ACTION_WAIT_TIME_BOSS_SALGEN_MARGIN_BOTTOM = 137;
	public static final int ACTION_WAIT_TIME_BOSS_SALGEN_LAST = 137;
	public static final int ACTION_WAIT_TIME_BOSS_SALADIN_BEFORE_SPEAR_ATK = 138;
	public static final int ACTION_WAIT_TIME_BOSS_SALADIN_AFTER_SPEAR_ATK = 139;
	
	public static final int ACTION_WAIT_TIME_BOSS_SULTAN_DISAPPEARED = 140;
	public static final int ACTION_WAIT_TIME_BOSS_SULTAN_AFTER_CREATE_SHIELD = 141;
	public static final int ACTION_WAIT_TIME_BOSS_SULTAN_AFTER_SUMMOND_GENIES = 142;
	public static final int ACTION_WAIT_TIME_BOSS_SULTAN_AFTER_APARITION = 143;
	public static final int ACTION_WAIT_TIME_BOSS_SULTAN_AFTER_SHOOT = 144;
	
	public static final int ACTION_WAIT_TIME_BOSS_SULTAN_GENIE_AFTER_CREATE_SHIELD = 145;
	public static final int ACTION_WAIT_TIME_BOSS_SULTAN_GENIE_DISSAPEARED = 146;
	public static final int ACTION_WAIT_TIME_BOSS_SULTAN_GENIE_AFTER_APARITION = 147;
	public static final int ACTION_WAIT_TIME_BOSS_SULTAN_GENIE_WITHOUT_SHIELD = 148;
	public static final int ACTION_WAIT_TIME_LAST = 148;
	
	public static final int ACTION_WAIT_MELEE_FAR_DISTANCE = 149;
	public static final int ACTION_WAIT_BOSS_DISTANCE = 150;
	public static final int ACTION_WAIT_BOSS_CAMERA = 151;
	public static final int ACTION_WAIT_FOR_BEEN_ON_SCREEN = 152;
	public static final int ACTION_WAIT_FOR_PLAYER_RECOVER = 153;
	public static final int ACTION_WAIT_BOSS_SON_WHIRLWIND = 154;
	public static final int ACTION_WAIT_BOSS_SON_GENIE = 155;
	
	public static final int ACTION_WAIT_LAST = 155;




	/**
	 * Obstacle states: -1 for an opened door, 0 for none, 1 for selected; the door value is
	 * negative and so lies outside any 0-based index.
	 */
	public static final int  ACTION_OBSTACLE_DOOR_OPENED = -1;	
	public static final int  ACTION_OBSTACLE_NONE = 0;	
	public static final int  ACTION_OBSTACLE_SELECTED = 1;	

	/**
	 * Door placements run 0 to 2: horizontal, then vertical on the left, then vertical on the
	 * right.
	 */
	public static final int  DOOR_LOCATION_HORIZONTAL = 0;	
	public static final int  DOOR_LOCATION_VERTICAL_LEFT = 1;	
	public static final int  DOOR_LOCATION_VERTICAL_RIGHT = 2;

	//--------------------------------------------------------------------------------------------

	public static final int CHAR_CORPSE_WIDTH_MAX  = 72; 	//Maximum World size of a char 
	public static final int CHAR_CORPSE_HEIGHT_MAX  = 36; 	//Maximum world size of a char 



	//--------- CHARACTERS VALUES ------------------------------------------------------------------


	public static final int CHARACTER_WIDTH_FOR_HI_RES    = 22; 	//22 World size of width to collide 
	public static final int CHARACTER_HEIGHT_FOR_HI_RES   = 36; 	//36 World Size of Height to collide 
	public static final int CHARACTER_COLL_WIDTH_FOR_HI_RES  = 20; 	//20 World size of width to collide 
	public static final int CHARACTER_COLL_HEIGHT_FOR_HI_RES = 12; 	//12 World Size of Height to collide 

    /**
     * In each resolution set the collision box is narrower than the sprite: low resolution fits 10
     * inside 12, mid 16 inside 18 and high 20 inside 22.
     */
    public static final int CHARACTER_WIDTH_FOR_LOW_RES    = 12; 	//World size of Width to collide 
    public static final int CHARACTER_HEIGHT_FOR_LOW_RES  = 20; 	//World Size of Height to collide 
    public static final int CHARACTER_COLL_WIDTH_FOR_LOW_RES = 10; 	//World size of width to collide 
    public static final int CHARACTER_COLL_HEIGHT_FOR_LOW_RES = 8; 	//World Size of Height to collide 

    public static final int CHARACTER_WIDTH_FOR_MID_RES    = 18; 	//World size of width to collide 
    public static final int CHARACTER_HEIGHT_FOR_MID_RES  = 32; 	//World Size of Height to collide 
    public static final int CHARACTER_COLL_WIDTH_FOR_MID_RES = 16; 	//World size of width to collide 
    public static final int CHARACTER_COLL_HEIGHT_FOR_MID_RES = 10; 	//World Size of Height to collide 

    /**
     * These defaults repeat the high-resolution numbers 22, 36, 20 and 12 as separate literals, so
     * editing one set does not update the other.
     */
    public static final int CHARACTER_WIDTH = 22           ;	//22 World size of width to collide 
	public static final int CHARACTER_HEIGHT = 36         ;  	//36 World Size of Height to collide 
	public static final int CHARACTER_COLL_WIDTH = 20    ; 	//20 World size of width to collide 
	public static final int CHARACTER_COLL_HEIGHT = 12   ; 	//12 World Size of Height to collide 

    /**
     * MEGATILE_SIZE (144) equals TILE_SIZE_FOUR_TIMES, which is 4 × 36; TILE_SIZE_FOUR_TIMES_CUAD
     * squares that span to 20736.
     */
    public static final int MEGATILE_SIZE = 144;
    /**
     * TILE_SIZE_MAX has the same 36 as TILE_SIZE further down, but as its own literal, so changing
     * one leaves the other as it is.
     */
    public static final int   TILE_SIZE_MAX = 36;
    public static final int   TILE_SIZE_FOUR_TIMES = (TILE_SIZE_MAX * 4);
    public static final int   TILE_SIZE_FOUR_TIMES_CUAD = TILE_SIZE_FOUR_TIMES * TILE_SIZE_FOUR_TIMES;
    /**
     * Eight tiles are 36 × 8 = 288 world units and six tiles are 36 × 6 = 216.
     */
    public static final int   TILE_SIZE_EIGHT_TIMES = (TILE_SIZE_MAX * 8);
    public static final int   TILE_SIZE_SIX_TIMES = (TILE_SIZE_MAX * 6);


	/**
	 * These character fractions are fixed literals taken from the 22 × 36 default, rounded down:
	 * 22/4 = 5.5 gives 5, 36/4 = 9, 22/8 = 2.75 gives 2, 36/8 = 4.5 gives 4, and three quarters of
	 * 22 is 16.5, which gives 16. They do not follow CHARACTER_WIDTH or CHARACTER_HEIGHT if those
	 * change.
	 */
	public static final int CHARACTER_WIDTH_QUARTER = 5  ; 	//Distance to Move to reach a quarter of ENT and start animation 
	public static final int CHARACTER_HEIGHT_QUARTER = 9 ; 	//Distance to Move to reach a Quarter of ENT and start animation 

	public static final int CHARACTER_WIDTH_EIGHTH = 2  ; 	//Distance to Move to reach 1/8 of ENT and start animation 
	public static final int CHARACTER_HEIGHT_EIGHTH = 4 ; 	//Distance to Move to reach 1/8 of ENT and start animation 

	public static final int CHARACTER_HEIGHT_SIXTH = 6   ;
	public static final int CHARACTER_WIDTH_HALF = 11  ; 	//Distance to Move to reach width/2 
	public static final int CHARACTER_HEIGHT_HALF = 18 ; 	//Distance to Move to reach Height/2 
	/**
	 * Unlike its neighbours this one is computed: 36 / 16 = 2.25, which integer division truncates
	 * to 2.
	 */
	public static final int CHARACTER_HEIGHT_SIXTEEN_PART = ( TILE_SIZE_MAX / 16   ) ;
	/**
	 * Pre-shifted by PRECISION: 18 << 10 = 18 × 1024 = 18432, the half height in fixed-point
	 * units, so no shift is needed at run time.
	 */
	public static final int CHARACTER_HEIGHT_HALF_SHIFTED = 18432   ;
	public static final int CHARACTER_HEIGHT_THIRD = 12   ;
	/**
	 * The same shift for the third: 12 << 10 = 12 × 1024 = 12288.
	 */
	public static final int CHARACTER_HEIGHT_THIRD_SHIFTED = 12288   ;
	public static final int CHARACTER_HEIGHT_DOUBLE = 72 ;
	public static final int CHARACTER_WIDTH_THREE_QUARTERS = 16   ;







    /**
     * Halves and quarters of the default 20 × 12 collision box, again as literals: 12/2 = 6, 20/2
     * = 10, 12/4 = 3 and 20/4 = 5.
     */
    public static final int CHARACTER_COLL_HEIGHT_HALF = 6 ;
    public static final int CHARACTER_COLL_WIDTH_HALF = 10 ;

	public static final int CHARACTER_COLL_HEIGHT_QUARTER = 3 ;
	public static final int CHARACTER_COLL_WIDTH_QUARTER = 5 ;

    /**
     * A separate 14 × 14 box; its half is 7, and its quarter 3 is 14/4 = 3.5 rounded down.
     */
    public static final int CHARACTER_COLL_MAP_HEIGHT = 14;
    public static final int CHARACTER_COLL_MAP_WIDTH = 14;
    public static final int CHARACTER_COLL_MAP_HEIGHT_HALF = 7;
    public static final int CHARACTER_COLL_MAP_WIDTH_HALF = 7;
    public static final int CHARACTER_COLL_MAP_HEIGHT_QUARTER = 3;
    public static final int CHARACTER_COLL_MAP_WIDTH_QUARTER = 3;


    public static final int SHOT_TYPE_DIFF_WITH_ENT = 1 ;   //To distiguish what is a shot or an Ent

	/**
	 * Troop variants run 0 to 3.
	 */
	public static final int TROOP_NORMAL = 0 ;
	public static final int TROOP_MOUNTAIN = 1 ;
	public static final int TROOP_PURPLE = 2 ;
	public static final int TROOP_BLACKGUARD = 3 ;


    /**
     * The colour-variant enemy families below each use four subtypes, 0 to 3, which matches this
     * count; ENEMY_BASE_SUBTYPE_SPECIAL_FIRST works out to 4 - 3 = 1, leaving subtype 0 as the
     * only one below it.
     */
    public static final int ENEMIES_SUBTYPE_CANT = 0x4 ;

	public static final int GENIE_YELLOW = 0x0;
	public static final int GENIE_BLUE = 0x1;
	public static final int GENIE_GREEN = 0x2;
	public static final int GENIE_RED= 0x3;

	public static final int SCORPION_NORMAL = 0x0;
	public static final int SCORPION_BLUE= 0x1;
	public static final int SCORPION_GREEN= 0x2;
	public static final int SCORPION_RED= 0x3;


	public static final int GOLEM_ROCK = 0x0;
	public static final int GOLEM_ICE = 0x1;
	public static final int GOLEM_DARK = 0x2;
	public static final int GOLEM_LAVA= 0x3;

	/**
	 * Arrow item subtypes 0 to 4 use the same numbers as SHOT_ARROW_* 0 to 4: normal, fire,
	 * slowing ice, freezing ice, explode.
	 */
	public static final int ITEM_ARROW_NORMAL = 0;
	public static final int ITEM_ARROW_FIRE = 1;
	public static final int ITEM_ARROW_ICE = 2;
	public static final int ITEM_ARROW_FREEZING = 3;
	public static final int ITEM_ARROW_EXPLODE = 4;
	
	
    public static final int ENEMY_BASE_SUBTYPE_SPECIAL_FIRST	= (ENEMIES_SUBTYPE_CANT - 0x3) ;

	/**
	 * Trap effect subtypes run 0 to 2.
	 */
	public static final int TRAP_SUBTYPE_FIRE	= 0	;
	public static final int TRAP_SUBTYPE_ICE      = 1	;
	public static final int TRAP_SUBTYPE_POSION   = 2 ;


	/**
	 * NPC subtypes run 0 to 6, and NPC_SUBTYPE_CANT = 7 gives their count for sizing per-subtype
	 * tables.
	 */
	public static final int NPC_CITIZEN_1         =  0x0	 ;   //GUY IN CITY	
	public static final int NPC_CITIZEN_2         =  0x1	 ;   //GUY IN CITY	
	public static final int NPC_GUARDIAN_1         =  0x2	 ;   //GUARDIAN OF ACRE
	public static final int NPC_GUARDIAN_2         =  0x3	 ;   //GUY protecting the city 
	public static final int NPC_SAVE_GUY         =  0x4	 ;   //GUY information of the game
	public static final int NPC_SHOP_KEEPER         =  0x5	 ;   //who sell items 
	public static final int NPC_SHERAZADE         =  0x6	 ;
	public static final int NPC_SUBTYPE_CANT         =  0x7	 ;


    /**
     * Living types span 0 to 7 and enemies 2 to 7. No living type uses 6, but TYPE_WHIRLWIND
     * further down also holds 6. Non-living types begin at 8, which is also TYPE_LIVE_CANT, so v <
     * TYPE_LIVE_CANT is the same test as v <= TYPE_LIVE_LAST.
     */
    public static final int TYPE_LIVE_FIRST             = 0 ;
	public static final int TYPE_PLAYER                 = 0 ;
	public static final int TYPE_NPC                    = 1 ;
	public static final int TYPE_SCORPION               = 2 ;
	public static final int TYPE_TROOP                  = 3 ;
	public static final int TYPE_GOLEM                  = 4 ;
	public static final int TYPE_GENIE                  = 5 ;
	public static final int TYPE_BOSS                   = 7 ;
	public static final int TYPE_LIVE_LAST              = 7 ;

    public static final int TYPE_ENEMY_FIRST            = 2 ;
	public static final int TYPE_ENEMY_LAST             = 7 ;
    public static final int TYPE_NO_LIVE_FIRST          = 8 ;  
	public static final int TYPE_CHEST                  = 8 ;
	public static final int TYPE_DOOR                   = 9 ;
	public static final int TYPE_LIVE_CANT              = 8 ;


    /**
     * The player arrow is 0 and every other shot type is 1 or above, so v >= TYPE_SHOT_ENEMY_FIRST
     * selects all non-player shots, trap arrows (6) included. TYPE_SHOT_CANT = 7 counts types 0 to
     * 6 and matches the seven entries of SHOT_SUBTYPES_CANT, where the trap arrow reuses the arrow
     * count 5.
     */
    public static final int TYPE_SHOT_ENEMY_FIRST        = 1 ;  
	public static final int TYPE_SHOT_PLAYER_ARROW       = 0 ;  
	public static final int TYPE_SHOT_SCORPION_BALL      = 1 ;  
	public static final int TYPE_SHOT_TROOP_BOMB	     = 2 ;  
	public static final int TYPE_SHOT_GOLEM_ROCK		 = 3 ;  
	public static final int TYPE_SHOT_GENIE_HAND		 = 4 ;  
	public static final int TYPE_SHOT_BOSS               = 5 ;  
	public static final int TYPE_SHOT_TRAP_ARROW         = 6 ;  
	public static final int TYPE_SHOT_CANT       = 7 ;  

	/**
	 * Each shot family numbers its subtypes from 0 and ends with a *_CANT count: scorpion balls 3,
	 * golem rocks 2, genie hands 2, troop bombs 1, boss shots 3, arrows 5. These are the counts
	 * that fill SHOT_SUBTYPES_CANT.
	 */
	public static final int SHOT_SCORPION_BALL_BLUE       = 0 ;   
	public static final int SHOT_SCORPION_BALL_GREEN      = 1 ;   
	public static final int SHOT_SCORPION_BALL_RED		  = 2 ;   
	public static final int SHOT_SCORPION_BALL_CANT		  = 3 ;   

	public static final int SHOT_GOLEM_ROCK_ICE       = 0 ;   
	public static final int SHOT_GOLEM_ROCK_LAVA      = 1 ;   
	public static final int SHOT_GOLEM_ROCK_CANT      = 2 ;   

	public static final int SHOT_GENIE_HAND_YELLOW       = 0 ;   
	public static final int SHOT_GENIE_HAND_GREEN      = 1 ;   
	public static final int SHOT_GENIE_HAND_CANT      = 2 ;   

	public static final int SHOT_TROOP_BOMB       = 0 ;   
	public static final int SHOT_TROOP_BOMB_CANT      = 1 ;

	public static final int SHOT_BOSS_GENIE_HAND       = 0 ;   
	public static final int SHOT_BOSS_SULTAN_MAGIC      = 1 ;   
	public static final int SHOT_BOSS_SULTAN_GENIE_HANDS      = 2 ;   
	public static final int SHOT_BOSS_CANT      = 3 ;   

	public static final int SHOT_ARROW_NORMAL = 0;
	public static final int SHOT_ARROW_FIRE = 1;
	public static final int SHOT_ARROW_FREEZESLOW = 2;
	public static final int SHOT_ARROW_FREEZEICE = 3;
	public static final int SHOT_ARROW_EXPLODE = 4;
	public static final int SHOT_ARROW_CANT = 5;

    /**
     * Floor traps run 0 to 2, directly below the wall band, so a single type value tells floor
     * from wall.
     */
    public static final int TYPE_TRAP_FLOOR_FIRST = 0 ;   
    public static final int TYPE_TRAP_FLOOR_SMALL_HOR	  = 0	 ; //small trap in horizontal direction 
	public static final int TYPE_TRAP_FLOOR_SMALL_VER        =  0x1 ; //small trap in vertical direction 
	public static final int TYPE_TRAP_FLOOR_BIG              = 0x2 ;
	public static final int TYPE_TRAP_FLOOR_LAST             = 0x2 ;


    /**
     * Wall traps run 3 to 6, ordered back, right, front, left, so TYPE_TRAP_WALL_FIRST equals BACK
     * and TYPE_TRAP_WALL_LAST equals LEFT.
     */
    public static final int TYPE_TRAP_WALL_FIRST          = 0x3 ;
	public static final int TYPE_TRAP_WALL_RIGHT          =  0x4	 ;   
	public static final int TYPE_TRAP_WALL_FRONT          =  0x5 ;
	public static final int TYPE_TRAP_WALL_LEFT           =  0x6	 ; 
	public static final int TYPE_TRAP_WALL_BACK           =  0x3	 ; 
	public static final int TYPE_TRAP_WALL_LAST           =  0x6	 ; 

	/**
	 * Effects 0 to 4 can index a table of STATE_CAUSED_CANT = 5 entries. NORMAL (-1), DEATH (-2)
	 * and NOTHING (-128) are negative and would be out of range for such a table; -128 is the
	 * lowest value a byte can hold.
	 */
	public static final int STATE_CAUSED_ONFIRE= 0;   
	public static final int STATE_CAUSED_FREEZESLOW= 1;   
	public static final int STATE_CAUSED_FREEZEICE= 2;   
	public static final int STATE_CAUSED_POISON= 3;   
	public static final int STATE_CAUSED_STUNNED= 4;   
	
	public static final int STATE_CAUSED_CANT= 5;   
	public static final int STATE_CAUSED_NORMAL= -1;   
	public static final int STATE_CAUSED_DEATH= -2;   
	public static final int STATE_CAUSED_NOTHING= -128;
	
	/**
	 * Item families are TYPE_ITEM_VARIOUS 0, KEY 1, SWORD 2 and ARROW 3, and each family numbers
	 * its own subtypes from 0.
	 */
	public static final int TYPE_ITEM_VARIOUS = 0 ;
    public static final int ITEM_MONEY   =  0x0; // Money to buy 		
    public static final int ITEM_MAP   =  0x1; // MAP of each level 		
    public static final int ITEM_STAR   =  0x2;
    public static final int ITEM_POTION   =  0x3;
    public static final int ITEM_ARMOR    =  0x4; // armor items 
    public static final int ITEM_SMALLHEART    =  0x5; 
    public static final int ITEM_EXTRAHEART    =  0x6; 
    
	
	
    public static final int TYPE_ITEM_KEY   =  0x1;

    public static final int ITEM_KEY_1   =  0x0; 
    public static final int ITEM_KEY_2   =  0x1; 	
    public static final int ITEM_KEY_3   =  0x2; 	
    public static final int ITEM_KEY_4   =  0x3; 	
    public static final int ITEM_KEY_5   =  0x4; 	
    public static final int ITEM_KEY_6   =  0x5; 	
    public static final int ITEM_KEYS_CANT   =  0x6;



    public static final int TYPE_ITEM_SWORD   =  0x2;
    public static final int ITEM_SWORD_BROAD   =  0x0;
    public static final int ITEM_SWORD_FIRE   =  0x1;
    public static final int ITEM_SWORD_ICE   = 0x2;
    public static final int ITEM_SWORD_SOA = 0x3;

    public static final int TYPE_ITEM_ARROW   =  0x3;



    /**
     * Whirlwind variants run 0 to 3.
     */
    public static final int TYPE_WHIRLWIND   =  0x6;
	public static final int WHIRLWIND_WIND   =  0x0;
	public static final int WHIRLWIND_SAND   =  0x1;
	public static final int WHIRLWIND_ICE    =  0x2;
	public static final int WHIRLWIND_LAVA   =  0x3;


	/**
	 * Flat item index 0 to 21, with ITEM_INDEX_CANT = 22. A family's FIRST plus its subtype gives
	 * the flat index: the fire sword is ITEM_INDEX_SWORD_FIRST 13 + ITEM_SWORD_FIRE 1 = 14 =
	 * ITEM_INDEX_SWORD_FIRE, and the freezing arrow is 17 + ITEM_ARROW_FREEZING 3 = 20 =
	 * ITEM_INDEX_ARROW_ICE_FREEZE.
	 */
	public static final int ITEM_INDEX_VARIOUS_FIRST = 0 ;
	public static final int ITEM_INDEX_GOLD = 0 ;
	public static final int ITEM_INDEX_MAP = 1 ;
	public static final int ITEM_INDEX_STAR = 2 ;
	public static final int ITEM_INDEX_HEALTH_POTION = 3 ;
	public static final int ITEM_INDEX_SHIELD = 4 ;
	public static final int ITEM_INDEX_HEART_SMALL = 5 ;
	public static final int ITEM_INDEX_HEART_BIG = 6 ;
	public static final int ITEM_INDEX_VARIOUS_LAST = 6 ;
	
	/**
	 * The six keys 7 to 12 line up with ITEM_KEY_1 to ITEM_KEY_6 (0 to 5) plus 7, in line with
	 * ITEM_KEYS_CANT = 6.
	 */
	public static final int ITEM_INDEX_KEY_FIRST = 7 ;
	public static final int ITEM_INDEX_KEY_CHEST_BROWN = 7 ;
	public static final int ITEM_INDEX_KEY_CHEST_GREEN = 8 ;
	public static final int ITEM_INDEX_KEY_CHEST_BLUE = 9 ;
	public static final int ITEM_INDEX_KEY_DOOR_VIOLET= 10 ;
	public static final int ITEM_INDEX_KEY_DOOR_RED= 11 ;
	public static final int ITEM_INDEX_KEY_DOOR_BLACK= 12 ;
	public static final int ITEM_INDEX_KEY_LAST= 12 ;
	
	
	public static final int ITEM_INDEX_SWORD_FIRST = 13 ;
	public static final int ITEM_INDEX_SWORD_BROAD= 13 ;
	public static final int ITEM_INDEX_SWORD_FIRE= 14 ;
	public static final int ITEM_INDEX_SWORD_ICE= 15 ;
	public static final int ITEM_INDEX_SWORD_ALLIANCE= 16 ;
	public static final int ITEM_INDEX_SWORD_LAST= 16 ;
	
	
	public static final int ITEM_INDEX_ARROW_FIRST = 17 ;
	public static final int ITEM_INDEX_ARROW_NORMAL= 17 ;
	public static final int ITEM_INDEX_ARROW_FIRE= 18 ;
	public static final int ITEM_INDEX_ARROW_ICE_SLOW= 19 ;
	public static final int ITEM_INDEX_ARROW_ICE_FREEZE= 20 ;
	public static final int ITEM_INDEX_ARROW_EXPLODE= 21 ;
	public static final int ITEM_INDEX_ARROW_LAST= 21 ;
	
	
	/**
	 * ITEM_INDEX_LAST equals ITEM_INDEX_ARROW_LAST and ITEM_INDEX_CANT is one more, so adding a
	 * family after arrows means moving both; ITEM_INDEX_NONE at -1 lies outside the table.
	 */
	public static final int ITEM_INDEX_LAST= 21 ;
	public static final int ITEM_INDEX_CANT= 22 ;
	public static final int ITEM_INDEX_FIRST= 0 ;
	public static final int ITEM_INDEX_NONE= -1 ;




    /**
     * Chest-door blocks run 0 to 5, with CHEST_DOORS_CANT = 6. CHEST_BLOCK_FIRST at 1 skips the
     * free block 0 and shares its value with CHEST_DOOR_BLOCK2.
     */
    public static final int CHEST_FREE_DOOR_BLOCK1   =  0x0; 
    public static final int CHEST_BLOCK_FIRST   =  0x1; 
    public static final int CHEST_DOOR_BLOCK2   =  0x1; 
    public static final int CHEST_DOOR_BLOCK3   =  0x2; 
    public static final int CHEST_DOOR_BLOCK4   =  0x3; 
    public static final int CHEST_DOOR_BLOCK5   =  0x4; 
    public static final int CHEST_DOOR_BLOCK6   =  0x5; 
    public static final int CHEST_DOORS_CANT   =  0x6; 

	/**
	 * Knock areas for appearances, in world units; the genie height works out to TILE_SIZE_MAX / 3
	 * = 36 / 3 = 12.
	 */
	public static final int   FINAL_BOSS_APPAR_KNOCK_AREA_WIDTH	= 40;
	public static final int   FINAL_BOSS_APPAR_KNOCK_AREA_HEIGHT	= 24;
	public static final int   GENIE_APPAR_KNOCK_AREA_WIDTH	= 20;
	public static final int   GENIE_APPAR_KNOCK_AREA_HEIGHT	= TILE_SIZE_MAX/3;
	
	
	/**
	 * Boss ids run 0 to 6, so BOSS_CANT 7 is BOSS_LAST + 1.
	 */
	public static final int   BOSS_CANT	= 7;
	public static final int   BOSS_FIRST	= 0;
	public static final int   BOSS_ALIBABA_1	= 0;
	public static final int   BOSS_ALIBABA_2	= 1;
	public static final int   BOSS_SALGEN	= 2;
	public static final int   BOSS_GENIE	= 3;
	public static final int   BOSS_SALADIN	= 4;
	public static final int   BOSS_SULTAN	= 5;
	public static final int   BOSS_SULTAN_GENIE	= 6;
	public static final int   BOSS_LAST	= 6;
	
	/**
	 * Boss actions run 96 to 107, between the whirlwind band (88 to 92) and the wait band at 128.
	 */
	public static final int   ACTION_BOSS_FIRST = 96;
	public static final int   ACTION_BOSS_UPDATE_NEXT_ACTION = 96;
	public static final int   ACTION_BOSS_ALIBABA_CREATE_WHIRLWINDS = 97;
	public static final int   ACTION_BOSS_GENIE_SUMMOND_GENIES = 98;
	public static final int   ACTION_BOSS_SULTAN_CREATE_SHIELD = 99;
	public static final int   ACTION_BOSS_SULTAN_SUMMOND_GENIES = 100;
	public static final int   ACTION_BOSS_SULTAN_DISAPPEAR = 101;
	public static final int   ACTION_BOSS_SULTAN_APPEAR= 102;
	public static final int   ACTION_BOSS_SULTAN_RECHARGING_TO_CONVERT=103;
	public static final int   ACTION_BOSS_SULTAN_GENIE_CREATE_SHIELD =104;
	public static final int   ACTION_BOSS_SULTAN_GENIE_SUMMOND_GENIES =105;
	public static final int   ACTION_BOSS_SULTAN_GENIE_FIRST_APARITION =106;
	public static final int   ACTION_BOSS_SULTAN_GENIE_MOVE_SIDESTEP =107;
	public static final int   ACTION_BOSS_LAST = 107;



	/**
	 * ACTION_INDEX_* values are small positions, not action codes;
	 * ACTION_INDEX_BOSS_UPDATE_NEXT_ACTION and ACTION_INDEX_BOSS_FIRST_MOVEMENT are both 3.
	 */
	public static final int   ACTION_INDEX_BOSS_UPDATE_NEXT_ACTION = 3;
	public static final int   ACTION_INDEX_BOSS_WAIT_DISTANCE  = 1;
	public static final int   ACTION_INDEX_BOSS_WAIT_CAMERA  = 2;
	public static final int   ACTION_INDEX_BOSS_FIRST_MOVEMENT  = 3;
	public static final int   ACTION_INDEX_BOSS_ALIBABA_FIRST_MOVEMENT  = 4;

	/**
	 * Genie boss positions are 4, 6, 12, 20 and 23, listed here out of numeric order.
	 */
	public static final int   ACTION_INDEX_BOSS_GENIE_SUMMOND_GENIES  = 4;
	public static final int   ACTION_INDEX_BOSS_GENIE_ATK_RANGED = 6;
	public static final int   ACTION_INDEX_BOSS_GENIE_TRANSFORM_POODLE = 12;
	public static final int   ACTION_INDEX_BOSS_GENIE_RECHARGING_TO_EXPLOTE = 23;
	public static final int   ACTION_INDEX_BOSS_GENIE_ATK_MELEE = 20;

 


	/**
	 * Sultan positions are 4 for the shield, 7 for the summon, 10 for the disappearance, 14 for
	 * the first shot and 19 for recharging.
	 */
	public static final int  ACTION_INDEX_BOSS_SULTAN_CREATE_SHIELD   =4;

	public static final int   ACTION_INDEX_BOSS_SULTAN_SUMMOND_GENIES = 7;//4 + 3
	public static final int   ACTION_INDEX_BOSS_SULTAN_DISAPPEAR= 10;//7 + 3 
	public static final int   ACTION_INDEX_BOSS_SULTAN_RECHARGING_TO_CONVERT= 19; 
	public static final int   ACTION_INDEX_BOSS_SULTAN_SHOOT_FIRST	= 14;
	
	
	/**
	 * The create-shield, disappear and first-appearance positions are tied to
	 * ACTION_INDEX_BOSS_FIRST_MOVEMENT (3 + 1 = 4, 3 + 7 = 10, and 3), so they follow it if that
	 * base changes, while 6 and 7 above are fixed literals.
	 */
	public static final int   ACTION_INDEX_BOSS_SULTAN_GENIE_MOVE_OPPOSITE_Y = 6;
	public static final int   ACTION_INDEX_BOSS_SULTAN_GENIE_MOVE_SIDESTEP = 7;
	public static final int   ACTION_INDEX_BOSS_SULTAN_GENIE_CREATE_SHIELD =ACTION_INDEX_BOSS_FIRST_MOVEMENT + 1;
	public static final int   ACTION_INDEX_BOSS_SULTAN_GENIE_DISAPPEAR= ACTION_INDEX_BOSS_FIRST_MOVEMENT + 7; 
	public static final int   ACTION_INDEX_BOSS_SULTAN_GENIE_FIRST_APARITION= ACTION_INDEX_BOSS_FIRST_MOVEMENT; 

	
	

	/**
	 * SALGEN positions per side (wait, escape, attack): left 7, 10, 4; right 11, 6, 8; top 15, 18,
	 * 12; bottom 19, 14, 16. The twelve values are all distinct and range from 4 to 19.
	 */
	public static final int   ACTION_INDEX_BOSS_SALGEN_WAIT_TIME_MARGIN_LEFT = 7; 
	public static final int   ACTION_INDEX_BOSS_SALGEN_ESCAPE_FROM_LEFT = 10; 
	public static final int   ACTION_INDEX_BOSS_SALGEN_ATK_FROM_LEFT = 4;

	public static final int   ACTION_INDEX_BOSS_SALGEN_WAIT_TIME_MARGIN_RIGHT = 11; 
	public static final int   ACTION_INDEX_BOSS_SALGEN_ESCAPE_FROM_RIGHT = 6; 
	public static final int   ACTION_INDEX_BOSS_SALGEN_ATK_FROM_RIGHT = 8; 

	public static final int   ACTION_INDEX_BOSS_SALGEN_WAIT_TIME_MARGIN_TOP = 15; 
	public static final int   ACTION_INDEX_BOSS_SALGEN_ESCAPE_FROM_TOP = 18; 
	public static final int   ACTION_INDEX_BOSS_SALGEN_ATK_FROM_TOP = 12; 

	public static final int   ACTION_INDEX_BOSS_SALGEN_WAIT_TIME_MARGIN_BOTTOM = 19; 
	public static final int   ACTION_INDEX_BOSS_SALGEN_ESCAPE_FROM_BOTTOM = 14; 
	public static final int   ACTION_INDEX_BOSS_SALGEN_ATK_FROM_BOTTOM= 16;

	/**
	 * Table capacities of 200 each; the jump-to and interrupt go-to counts also set the width of
	 * the command bands below.
	 */
	public static final int   DIALOGS_MAX_CANT = 200;
	public static final int   ACTIONS_CANT = 200;
	public static final int   ACTIONS_JUMP_TO_CANT = 200;
	public static final int   ACTIONS_INTERRUPT_GO_TO_CANT = 200;


	/**
	 * Commands start at 512, above every other action band. Interrupt go-to covers 512 up to its
	 * LAST, 512 + 200 = 712; jump-to starts at that 712 and ends at 712 + 200 = 912, which is also
	 * ACTION_COMMAND_LAST.
	 */
	public static final int   ACTION_COMMAND_FIRST = 512;
	public static final int   ACTION_COMMAND_INTERRUPT_GO_TO = ACTION_COMMAND_FIRST;
	public static final int   ACTION_COMMAND_INTERRUPT_GO_TO_LAST = ACTION_COMMAND_INTERRUPT_GO_TO + ACTIONS_INTERRUPT_GO_TO_CANT;
	public static final int   ACTION_COMMAND_JUMP_TO = ACTION_COMMAND_INTERRUPT_GO_TO_LAST;
	public static final int   ACTION_COMMAND_JUMP_TO_LAST = ACTION_COMMAND_JUMP_TO + ACTIONS_JUMP_TO_CANT;
	public static final int   ACTION_COMMAND_LAST = ACTION_COMMAND_JUMP_TO_LAST;

 


	/**
	 * The tile fractions derive step by step: half 18, quarter 18/2 = 9, eighth 9/2 = 4 (4.5
	 * truncated), sixteenth 4/2 = 2, sixth 36/6 = 6, third 36/3 = 12, three quarters 36 - 9 = 27,
	 * double 72.
	 */
	public static final int   TILE_SIZE = 36;

	public static final int   TILE_SIZE_HALF = 18;
	public static final int   TILE_SIZE_QUARTER = TILE_SIZE_HALF/2 ;
	public static final int   TILE_SIZE_EIGHTH = TILE_SIZE_QUARTER/2  ;
	public static final int   TILE_SIZE_SIXTEEN_PART = TILE_SIZE_EIGHTH/2 ;
	public static final int   TILE_SIZE_SIXTH = TILE_SIZE/6 ;
	public static final int   TILE_SIZE_THIRD = TILE_SIZE/3 ;
	public static final int   TILE_SIZE_THREE_QUARTERS = TILE_SIZE - TILE_SIZE_QUARTER;
	public static final int   TILE_SIZE_DOUBLE = TILE_SIZE * 2;

	/**
	 * One tile in fixed-point units is 36 << 10 = 36864; TILE_SIZE_CUAD is 36 × 36 = 1296 and
	 * TILE_SIZE_THREE_HALFS is 36 + 18 = 54.
	 */
	public static final int   TILE_SIZE_PRECISION = TILE_SIZE << PRECISION;
	public static final int   TILE_SIZE_CUAD  = TILE_SIZE * TILE_SIZE;
	public static final int   TILE_SIZE_THREE_HALFS = TILE_SIZE + TILE_SIZE_HALF;


	/**
	 * Facing actions run 192 to 199: up, down, left and right, then the diagonals up-right,
	 * down-right, down-left and up-left.
	 */
	public static final int   ACTION_FACE_UP = 192;
	public static final int   ACTION_FACE_DOWN = 193;
	public static final int   ACTION_FACE_LEFT = 194;
	public static final int   ACTION_FACE_RIGHT = 195;
	public static final int   ACTION_FACE_UP_RIGHT = 196;
	public static final int   ACTION_FACE_DOWN_RIGHT = 197;
	public static final int   ACTION_FACE_DOWN_LEFT = 198;
	public static final int   ACTION_FACE_UP_LEFT = 199;


	/**
	 * Three tiles: 36 × 3 = 108 world units.
	 */
	public static final int   TILE_SIZE_THREE_TIMES = TILE_SIZE * 3;

	// Number of subtypes for each shot type, indexed by TYPE_SHOT_*
	public static final int[] SHOT_SUBTYPES_CANT = {
			SHOT_ARROW_CANT,
			SHOT_SCORPION_BALL_CANT,
			SHOT_TROOP_BOMB_CANT,
			SHOT_GOLEM_ROCK_CANT,
			SHOT_GENIE_HAND_CANT,
			SHOT_BOSS_CANT,
			SHOT_ARROW_CANT,
	};

}
