package com.talritia.robinhood3.google;

/**
 * Holds only constants and static tables. It is final with no instance state, and it implements
 * the constant interfaces so their names resolve unqualified.
 */
public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious,
        CSV_DesignEntities
{

   private static final String GAME_FILE		= "/dv";
   private static final String SCRM_BIN		= "/SKME";
   
   /**
    * Declared without initializers, so these arrays are null until assigned.
    */
   private static short SIZE_COMMON[];
   private static short HEIGHT[];
   private static int COLOR_RGB[];
   private static int COLOR_ALPHA[];
   private static byte PALET[];
   
   
   public static final int DIALOGUE_STR_FIRST = 36;
   
   // Areas
   public static final int AREA_TYPE_EMPTY = 0;
   /**
    * Area types run 0..5 with no gaps.
    */
   public static final int AREA_TYPE_GOTO_MAP = 1;
   public static final int AREA_TYPE_POSTER = 2;
   public static final int AREA_TYPE_TRAP = 3;
   public static final int AREA_TYPE_WAKE_UP = 4;
   public static final int AREA_TYPE_SCRIPT = 5;
   //
   private static final int AREA_POSTER_TEXT = 0;
   //
   private static final int AREA_TRAP_TAG_ZONE = 0;
   private static final int AREA_TRAP_TAG_ONOFF = 1;
   //
   private static final int AREA_GOTO_MAP_TAG_MAP_TOGO = 0;
   private static final int AREA_GOTO_MAP_TAG_START_DIR = 1;
   /**
    * A goto-map area carries a start direction only when it has at least this many tags (map and
    * direction).
    */
   private static final int AREA_GOTO_MAP_TAGS_CANT_TO_HAVE_START_DIR = 2;
   /**
    * 100 lies outside the map indices 0..16, so it cannot clash with a real destination.
    */
   private static final int AREA_GOTO_MAP_TOGO_RETURN_TO_MENU = 100;
   private static final int AREA_GOTO_MAP_START_AREA = -1;
   //
   private static final int AREA_SCRIPT_TAG_ID = 0;
   
   // Entities
   public static final int CAMERA_GOTO_TIME_DEPENDING_THE_DISTANCE = -1;
   
   // Game atts
   private static final int GUI_HEARTS_CANT_PER_ROW = 4; 
   public static final int GUI_WPN_BOX_BORDERS_CANT = 5;
   /**
    * Hard-coded as 2 * GUI_WPN_BOX_BORDERS_CANT (2 * 5). It must be changed together with that
    * constant.
    */
   public static final int GUI_WPN_BOX_BORDERS_CANT_DOUBLE = 10;
   
      // Options
    private static final int OPTIONS_OPT_CONTINUE 		= 0;
      public static final int OPTIONS_MENU_SELECTED_CIRCLE_HEIGHT_DIFF = 4;
      /**
       * 4 >> 1 = 2.
       */
      public static final int OPTIONS_MENU_SELECTED_CIRCLE_HEIGHT_DIFF_HALF = OPTIONS_MENU_SELECTED_CIRCLE_HEIGHT_DIFF >> 1;
    private static final int OPTIONS_OPT_CURRENT_QUEST 	= 1;
    private static final int OPTIONS_OPT_OPTIONS 		= 2;
    private static final int OPTIONS_OPT_HELP 			= 3;
    private static final int OPTIONS_OPT_EXIT 			= 4;
    private static final int OPTIONS_OPT_CANT 			= 5;
    /**
     * Equal to OPTIONS_OPT_CANT (5), so option indices run 0..4.
     */
    private static final int OPTIONS_OPT_MAX_CANT 		= 5;
    
    //help
    private static final int OPTIONS_OPT_HELP_FIRST 		= 0;
    /**
     * Help pages are declared out of value order: history 0, menus 1, controls 2, inventory 3,
     * combat 4. HISTORY shares 0 with OPTIONS_OPT_HELP_FIRST.
     */
    private static final int OPTIONS_OPT_HELP_INVENTORY 	= 3;
    private static final int OPTIONS_OPT_HELP_MENUS 		= 1;
    private static final int OPTIONS_OPT_HELP_HISTORY 	= 0;
    private static final int OPTIONS_OPT_HELP_CONTROLS 	= 2;
    private static final int OPTIONS_OPT_HELP_COMBAT_SYS = 4;
       
    //attack system
    private static final int OPTIONS_OPT_ATTACK_SYST 			= 0;
    private static final int OPTIONS_OPT_AS_SIMPLE 				= 0;
    private static final int OPTIONS_OPT_AS_ADVANCED 			= 1;
    private static final int OPTIONS_MENU_ATK_SYS_OPT_INDEX_SIMPLE = 0;
    private static final int OPTIONS_MENU_ATK_SYS_OPT_INDEX_ADVANCED = 1;
    private static final int OPTIONS_OPT_SOUND 			= 1;
    private static final int OPTIONS_OPT_VIBRATION 		= 2;
    private static final int OPTIONS_OPT_EXIT_NO 		= 0;
    private static final int OPTIONS_OPT_EXIT_YES 		= 1;    
   
   //NPCs
   private static final int CHAR_UNKNOW = -1;
   private static final int CHAR_NPC = 0;
   private static final int CHAR_ENEMY_BASE = 1;
   private static final int CHAR_ENEMY_BOSS = 2;

   // Quests
   public static final short QUEST_00_NOTHING_AT_BEGINNING  = 0;
   public static final short QUEST_01_FIND_THE_MAP  = 1;
   public static final short QUEST_02_FIND_THE_BIG_WALL_IN_THE_DESERT  = 2;
   public static final short QUEST_03_FIND_ALIBABA  = 3;
   public static final short QUEST_04_RUN_AFTER_ALI_BABA  = 4;
   public static final short QUEST_05_BEAT_SALADINS_CAPTAIN  = 5;
   public static final short QUEST_06_FIND_SALADINS_CASTLE  = 6;
   private static final int QUEST_06_SUB_FIND_SALADIN = 7;
   /**
    * Quest 7 aliases the sub-quest value 7, so changing QUEST_06_SUB_FIND_SALADIN also moves
    * QUEST_07 and can break the 6 < 7 < 8 order.
    */
   public static final short QUEST_07_FIND_SALADIN = QUEST_06_SUB_FIND_SALADIN;
   public static final short QUEST_08_RESCUE_SHERAZADE  = 8;
   public static final short QUEST_09_ENDING  = 9;
   public static final short QUEST_10_BE_HAPPY  = 10;
   
   private static final int QUEST_STR_FIRST = 144;
   private static final int QUEST_GLOBAL_1 = 0;
   private static final int QUEST_GLOBAL_2 = 1;
   private static final int QUEST_GLOBAL_3 = 2;
   private static final int QUEST_GLOBAL_4 = 3;
   private static final int QUEST_GLOBAL_5 = 4;
   /**
    * -1 lies outside the global quest indices 0..4.
    */
   private static final int QUEST_SHOWING_NOTHING = -1;
   
   // Dialog
   private static final int DIALOG_STR_CHAR_NAME_FIRST = 18;
   private static final int DIALOG_TEXT_PALET_FIRST = 43;
   public static final int DIALOG_MAX_BLOCKS = 16;
   
   //Menu
   public static final boolean RIGHT = true;
   public static final boolean LEFT = false;
   private static final int FADE_PRECISION = 5;
   private static final byte MINIMAP_TILE_VIS_NONE = 0;
   private static final byte MINIMAP_TILE_VIS_SEMI_VISITED = 1;
   /**
    * Values are 0, 1 and 3, not contiguous, so code must not treat them as a dense 0..2 index.
    */
   private static final byte MINIMAP_TILE_VIS_VISITED = 3;
   
   //dropped numbers
   private static final int DROPPED_NUMBER_MAX_CANT = 16;
   private static final int DROP_NUM_ATT_COLOR = 0;
   private static final int DROP_NUM_ATT_VAL = 1;
   private static final int DROP_NUM_ATT_X = 2;
   private static final int DROP_NUM_ATT_Y = 3;
   private static final int DROP_NUM_ATT_TIME = 4;
   /**
    * Stride of one dropped-number record (attributes 0..4). With 16 records a flat store holds 16
    * * 5 = 80 values.
    */
   private static final int DROP_NUM_ATT_CANT = 5;
   
    // Map
    public static final int MAP_00_No_map = -1;
    public static final int MAP_01_Crusaders_camp = 0;
    public static final int MAP_02_Desert_great_wall = 1;
    public static final int MAP_03_Litle_oasis = 2;
    public static final int MAP_04_Cave_1 = 3;
    public static final int MAP_05_Cave_2_Alibaba = 4;
    public static final int MAP_06_Captain = 5;
    public static final int MAP_07_Town = 6;
    public static final int MAP_08_Tundra = 7;
    public static final int MAP_09_Mountain = 8;
    public static final int MAP_10_Hidden_star = 9;
    public static final int MAP_11_Castle_1 = 10;
    public static final int MAP_12_Castle_2 = 11;
    public static final int MAP_13_Saladin = 12;
    public static final int MAP_14_Palace_1 = 13;
    public static final int MAP_15_Palace_2 = 14;
    public static final int MAP_16_Palace_3_Sultan = 15;
    public static final int MAP_17_End_happy_land = 16;
    
    /**
     * 16 + 1 = 17 maps, indices 0..16. MAP_00_No_map (-1) must never index an array sized by this.
     */
    public static final int MAP_CANT = MAP_17_End_happy_land + 1;
    
   // Objects
    public static final int OBJ_INFO = 0;
    // OBJ_INFO STATS
    public static final int OBJ_INFO_CANT = 6;
    public static final int OBJ_INFO_GROUPTYPE = 0;
    public static final int OBJ_INFO_TYPE = 1;
    public static final int OBJ_INFO_SUBTYPE = 2;
    public static final int OBJ_INFO_POSX = 3;
    public static final int OBJ_INFO_POSY = 4;
    public static final int OBJ_INFO_CHAPTER = 5;
     
    public static final int OBJ_INFO_VISIBLE_FALSE = 0;
    public static final int OBJ_INFO_VISIBLE_TRUE = 1;
    public static final int OBJ_INFO_ITEM_VISIBLE = 0;
    
    public static final int OBJ_TAGS = 1;
    
    // Objects types
    public static final int OBJ_CANT = 2;  
    
    //Minimap
    public static final int MINIMAP_ENT_WIDTH = 18; 
    public static final int MINIMAP_ENT_HEIGHT = MINIMAP_ENT_WIDTH; 
    
    public static final int MINIMAP_TILE_SIZE = MINIMAP_ENT_WIDTH; 
    public static final int MINIMAP_TILE_SIZE_DIV_TIMES = 2;
    /**
     * 18 >> 1 = 9 for both the tile and the entity halves.
     */
    public static final int MINIMAP_TILE_SIZE_HALF = (MINIMAP_TILE_SIZE >> 1);
    public static final int MINIMAP_ENT_WIDTH_HALF = (MINIMAP_ENT_WIDTH >> 1);
    public static final int MINIMAP_ENT_HEIGHT_HALF = MINIMAP_ENT_WIDTH_HALF; 
    /**
     * 72 equals four minimap tiles of 18.
     */
    public static final int MINIMAP_DECO_MAX_WIDTH = (    72     ); 
    public static final int MINIMAP_DECO_MAX_HEIGHT = MINIMAP_DECO_MAX_WIDTH;
    /**
     * Public, mutable and null until assigned.
     */
    public static int[][] LOW_MINIMAP;
    private static final int MINIMAP_SPEED_DISPLACEMENT = 128;
    
    // Objects, items
    public static final int MAP_OBJECT_CHEST_FIRST = 1;
    public static final int MAP_OBJECT_CHEST_LAST = 6;
    public static final int MAP_OBJECT_ITEM_FIRST = MAP_OBJECT_CHEST_LAST+1;
    public static final int MAP_OBJECT_ITEM_LAST = MAP_OBJECT_ITEM_FIRST+21;
    
   //PNG
   public static final String PNG_ARROWS = "ARRO";
   public static final String PNG_BLOOD = "BLOD";
   public static final String PNG_BOSS_ALIBABA = "ALIB";
   public static final String PNG_BOSS_SALADIN = "SALA";
   public static final String PNG_BOSS_SULTAN = "SULT";
   public static final String PNG_DECORATIONS_DESERT = "DCDS";
   public static final String PNG_DECORATIONS_DUNGEON = "DCDG";
   public static final String PNG_DECORATIONS_PALACE = "DCPL";
   public static final String PNG_FACE = "FACE";
   public static final String PNG_FXS = "PFXS";
   public static final String PNG_GENIE = "GENI";
   public static final String PNG_GOLEM = "GOLE";
   public static final String PNG_GROUND_DESERT = "BKDS";
   public static final String PNG_GROUND_DUNGEON = "BKDG";
   public static final String PNG_GROUND_PALACE = "BKPL";
   public static final String PNG_GUI = "GUIS";
   public static final String PNG_GUNP = "GUNP";
   public static final String PNG_KCNP = "KCNP";
   public static final String PNG_KEYS_AND_CHESTS = "KYCH";
   public static final String PNG_MEGATILE_DESERT = "MTDS";
   public static final String PNG_MEGATILE_DUNGEON = "MTDG";
   public static final String PNG_MEGATILE_ICE = "MTIC";
   public static final String PNG_MEGATILE_PALACE = "MTPL";
   public static final String PNG_NPCS = "NPCS";
   public static final String PNG_ROBIN = "ROBI";
   public static final String PNG_SCORPION = "SCRP";
   public static final String PNG_SHADOWS = "SHAW";
   public static final String PNG_SMALLNUMBERS = "SNUM";
   public static final String PNG_TRAPS = "TRAP";
   public static final String PNG_TROOP = "TROP";
   public static final String PNG_WATERS = "WATE";
   public static final String PNG_WHIRLWIND = "WHIR";
   
   public static final int PNG_PLAYER_SUBTYPE_NORMAL = 0;
   public static final int PNG_PLAYER_SUBTYPE_DARKTUNIC = PNG_PLAYER_SUBTYPE_NORMAL + 1;
   
      public static final int PALET_TROOP_BOSS_SALGEN		= 0;
      
      public static final int PALET_GENIE_BOSS_GENIE		= 0;
      /**
       * Genie palettes: boss 0, base colours 1..4, Sultan 5. BASE_LAST must be moved if a base
       * colour is added, and the Sultan value would then collide.
       */
      public static final int PALET_GENIE_BASE_FIRST = 1;
      public static final int PALET_GENIE_BASE_YELLOW   = PALET_GENIE_BASE_FIRST + 0;
      public static final int PALET_GENIE_BASE_BLUE   	= PALET_GENIE_BASE_FIRST + 1;
      public static final int PALET_GENIE_BASE_GREEN 	= PALET_GENIE_BASE_FIRST + 2;
      public static final int PALET_GENIE_BASE_RED 		= PALET_GENIE_BASE_FIRST + 3;
      public static final int PALET_GENIE_BASE_LAST 	= PALET_GENIE_BASE_FIRST + 3;
      public static final int PALET_GENIE_BOSS_SULTAN 	= 5;
   
   // Chars
   public static final int MAPIZO_CHAR_TYPE_NPC_FIRST = 1;
   public static final int MAPIZO_CHAR_TYPE_NPC_LAST = 7;
   public static final int MAPIZO_CHAR_TYPE_ENEMY_BASE_FIRST = MAPIZO_CHAR_TYPE_NPC_LAST + 1; //8
   /**
    * The ranges give 20 base enemy types and 7 bosses. Type 0 falls in no range.
    */
   public static final int MAPIZO_CHAR_TYPE_ENEMY_BASE_LAST = MAPIZO_CHAR_TYPE_ENEMY_BASE_FIRST + 19; //27
   public static final int MAPIZO_CHAR_TYPE_ENEMY_BOSS_FIRST = MAPIZO_CHAR_TYPE_ENEMY_BASE_LAST + 1; //28
   public static final int MAPIZO_CHAR_TYPE_ENEMY_BOSS_LAST = MAPIZO_CHAR_TYPE_ENEMY_BOSS_FIRST + 6; //34
   
   // Sprite sheet types
   public static final int PNG_TYPE_PLAYER = 0;
   public static final int PNG_TYPE_NPC = 1;
   public static final int PNG_TYPE_SCORPION = 2;
   public static final int PNG_TYPE_TROOP = 3;
   public static final int PNG_TYPE_GOLEM = 4;
   public static final int PNG_TYPE_GENIE = 5;
      /**
       * PNG types are declared out of value order: whirlwind is 6 and the bosses 7..9, giving
       * contiguous values 0..10.
       */
      public static final int PNG_TYPE_BOSS_ALIBABA		= 7;
      public static final int PNG_TYPE_BOSS_SALADIN		= 8;
      public static final int PNG_TYPE_BOSS_SULTAN		= 9;
   public static final int PNG_TYPE_WHIRLWIND = 6;
   public static final int PNG_TYPE_KEYS_CHEST_AND_DOORS = 10;
   
   /**
    * The two sentinels differ (-1 and -2), so "no map chosen" and "no door chosen" stay
    * distinguishable.
    */
   private static final int CHEAT_MAP_TO_GO_EMPTY = -1;
   private static final int CHEAT_DOOR_TO_APPEAR_EMPTY = -2;
   
   private static final int CHEATS_ARROW_WIDTH = 9;
   private static final int CHEATS_ARROW_HEIGHT = 14;
   /**
    * 14 >> 1 = 7.
    */
   private static final int CHEATS_ARROW_HEIGHT_HALF = CHEATS_ARROW_HEIGHT >> 1;
   private static final int CHEATS_ARROW_COLOR_FILL = 3;
   private static final int CHEATS_ARROW_COLOR_SHADOW = 4;
   
   /**
    * Toggle cheats take 0..3 and action cheats 4..6, giving CANT = 7. The two groups are
    * contiguous so each can be looped from FIRST to LAST.
    */
   public static final int CHEAT_ATT_FIRST = 0;
   //
   public static final int CHEAT_ATT_BOOLEAN_FIRST = CHEAT_ATT_FIRST + 0;
   public static final int CHEAT_ATT_INVULNERABILITY = CHEAT_ATT_BOOLEAN_FIRST + 0;
   public static final int CHEAT_ATT_NO_CLIP = CHEAT_ATT_BOOLEAN_FIRST + 1;
   public static final int CHEAT_ATT_HASTE = CHEAT_ATT_BOOLEAN_FIRST + 2;
   public static final int CHEAT_ATT_QUAD_DAMAGE = CHEAT_ATT_BOOLEAN_FIRST + 3;
   public static final int CHEAT_ATT_BOOLEAN_LAST = CHEAT_ATT_BOOLEAN_FIRST + 3;
   //
   public static final int CHEAT_ATT_SPECIFIC_FIRST = CHEAT_ATT_BOOLEAN_LAST + 1;
   public static final int CHEAT_ATT_GO_TO_BEGINNING = CHEAT_ATT_SPECIFIC_FIRST + 0;
   public static final int CHEAT_ATT_CHANGE_LEVEL = CHEAT_ATT_SPECIFIC_FIRST + 1;
   public static final int CHEAT_ATT_SET_QUEST = CHEAT_ATT_SPECIFIC_FIRST + 2;
   public static final int CHEAT_ATT_SPECIFIC_LAST = CHEAT_ATT_SPECIFIC_FIRST + 2;
   //
   public static final int CHEAT_ATT_LAST = CHEAT_ATT_SPECIFIC_LAST + 0;
   public static final int CHEAT_ATT_CANT = CHEAT_ATT_LAST + 1;
   
   //Script
    private static final int SCRIPT_DATA_COUNT = 2;
    //
    private static final int SCRIPT_TYPE = 0;
    private static final int SCRIPT_EVENT = 1;
    /**
     * Shares value 0 with SCRIPT_TYPE.
     */
    private static final int SCRIPT_CONDITION = 0;
    private static final int SCRIPT_FRAMES_TO_BE_IDLE = 3;
        
    /**
     * -2 and -1 are distinct, keeping "at start" apart from "not assigned".
     */
    private static final int DIALOG_RECENT_AT_START = -2;
    private static final int DIALOG_CURRENT_NOT_ASSIGNED = -1;
    private static final int DIALOG_FACE_A_ROBIN = 0;
    private static final int DIALOG_FACE_K_ROBIN_DT = 10;
    /**
     * Same value as DIALOG_FACE_K_ROBIN_DT, so the dark-tunic face sits 10 entries after the plain
     * one.
     */
    private static final int DIALOG_FACE_A_ROBIN_DIFF_DT = DIALOG_FACE_K_ROBIN_DT;
    public static final int DIALOG_BORDER_HEIGHT = 3;
    
    public static final int ARROWS_PALET_CANT = 5;
    public static final int SMALLNUMBERS_PALET_CANT = 4;
    public static final int SMALL_NUMBERS_CHARACTER_WIDTH = 5;
    public static final int SMALL_NUMBERS_CHARACTER_HEIGHT = 8;

// Banners
    public static final int BANNER_SHOW_NOTHING = -1;
    public static final int BANNER_SHOW_FIRST = 0;
    public static final int BANNER_SHOW_MAP_TOGO = BANNER_SHOW_FIRST + 1;
    public static final int BANNER_SHOW_TALK = BANNER_SHOW_FIRST + 2;
    public static final int BANNER_SHOW_SHOP = BANNER_SHOW_FIRST + 3;
    public static final int BANNER_SHOW_WHEN_ROBIN_ANIMS = BANNER_SHOW_FIRST + 4;
    public static final int BANNER_SHOW_BUY_QUESTION = BANNER_SHOW_FIRST + 5;
    public static final int BANNER_SHOW_SELL_QUESTION = BANNER_SHOW_FIRST + 6;
    public static final int BANNER_SHOW_FOR_A_TIME = BANNER_SHOW_FIRST + 7;
        /**
         * Shares value 7 with BANNER_SHOW_FOR_A_TIME, so the timed range starts at the plain
         * FOR_A_TIME banner itself.
         */
        public static final int BANNER_SHOW_FOR_A_TIME_FIRST = BANNER_SHOW_FOR_A_TIME;
        public static final int BANNER_SHOW_FOR_A_TIME_POSTER_TEXT = BANNER_SHOW_FOR_A_TIME_FIRST + 1;
        /**
         * Need-item banners start at 9. Keys take 16..22, which is +7 and +6 from here, and the
         * range ends at 22 + 9 = 31.
         */
        public static final int BANNER_SHOW_FOR_A_TIME_NEED_ITEM_FIRST = BANNER_SHOW_FOR_A_TIME_POSTER_TEXT + 1;
            public static final int BANNER_SHOW_FOR_A_TIME_NEED_ITEM_KEY_FIRST = BANNER_SHOW_FOR_A_TIME_NEED_ITEM_FIRST + 7;
            public static final int BANNER_SHOW_FOR_A_TIME_NEED_ITEM_KEY_LAST = BANNER_SHOW_FOR_A_TIME_NEED_ITEM_KEY_FIRST + 6;
            public static final int BANNER_SHOW_FOR_A_TIME_NEED_NEED_ITEM_LAST = BANNER_SHOW_FOR_A_TIME_NEED_ITEM_KEY_LAST + 9;
        /**
         * Any table indexed by timed banner needs 31 - 7 + 1 = 25 entries; widening a sub-range
         * shifts every later value.
         */
        public static final int BANNER_SHOW_FOR_A_TIME_LAST = BANNER_SHOW_FOR_A_TIME_NEED_NEED_ITEM_LAST;
        
    private static final int BANNER_BOTTOM_MARGIN = 45;
    /**
     * Shares value 36 with DIALOGUE_STR_FIRST but is a separate constant; changing one does not
     * change the other.
     */
    private static final int BANNER_POSTER_str_FIRST = 36;
    
    /**
     * Arrows take 0..4 and the specific items 5..8. SHOP_ITEM_CANT is 9, which sizes per-item
     * tables.
     */
    public static final int SHOP_ITEM_ARROWS_FIRST = 0;
        public static final int SHOP_ITEM_ARROWS_NORMAL = 0;
        public static final int SHOP_ITEM_ARROWS_FIRE = SHOP_ITEM_ARROWS_FIRST + 1;
        public static final int SHOP_ITEM_ARROWS_ICE = SHOP_ITEM_ARROWS_FIRST  + 2;
        public static final int SHOP_ITEM_ARROWS_FREEZING = SHOP_ITEM_ARROWS_FIRST  + 3;
        public static final int SHOP_ITEM_ARROWS_EXPLODE = SHOP_ITEM_ARROWS_FIRST  + 4;
    public static final int SHOP_ITEM_ARROWS_LAST = SHOP_ITEM_ARROWS_EXPLODE;
    public static final int SHOP_ITEM_POTIONS = SHOP_ITEM_ARROWS_LAST + 1;//5;
    public static final int SHOP_ITEM_ARMORS = SHOP_ITEM_POTIONS + 1;//6;
    public static final int SHOP_ITEM_SMALLHEARTS = SHOP_ITEM_ARMORS + 1;//7;
    public static final int SHOP_ITEM_BIGHEART = SHOP_ITEM_SMALLHEARTS + 1;//8;
    public static final int SHOP_ITEM_CANT = SHOP_ITEM_BIGHEART + 1;
    
    public static final int SHOP_ITEM_SPECIFIC_FIRST = SHOP_ITEM_POTIONS;
    public static final int SHOP_ITEM_SPECIFIC_LAST = SHOP_ITEM_BIGHEART;
    
    public static final int SHOP_TYPE_IS_NOT_A_SHOP = -1;
    public static final int SHOP_TYPE_BUY = 0;
    public static final int SHOP_TYPE_SELL = 1;
    
    public static final int RECORDSET_SCRIPT_NOTHING = 0;
    public static final int RECORDSET_SCRIPT_SAVE = 1;
    public static final int RECORDSET_SCRIPT_LOAD = 2;
    
    //Map items
    public static final int MAPIZO_CHAR_TAG_DIFFICULTY = 0;
    public static final int MAPIZO_CHAR_TAG_CHAPTER = MAPIZO_CHAR_TAG_DIFFICULTY + 1;
    public static final int MAPIZO_CHAR_NPC_TAG_SCRIPT_ID = MAPIZO_CHAR_TAG_CHAPTER + 1;
    public static final int MAPIZO_CHAR_NPC_TAG_DIALOG = MAPIZO_CHAR_NPC_TAG_SCRIPT_ID + 1;
    public static final int MAPIZO_CHAR_NPC_TAG_HAS_SOME_IMPORTANT = MAPIZO_CHAR_NPC_TAG_DIALOG + 1;
    public static final int MAPIZO_CHAR_NPC_TAG_CANT_TO_HAVE_TAGS_MIN = MAPIZO_CHAR_NPC_TAG_SCRIPT_ID + 1;//3
    
    public static final int MAPIZO_CHAR_ENEM_TAG_ITEM_TO_DROP = MAPIZO_CHAR_TAG_CHAPTER + 1;
    public static final int MAPIZO_CHAR_ENEM_TAG_SCRIPT_ID = MAPIZO_CHAR_ENEM_TAG_ITEM_TO_DROP + 1;
    public static final int MAPIZO_CHAR_ENEM_TAG_SCRIPT_STATUS_START = MAPIZO_CHAR_ENEM_TAG_SCRIPT_ID + 1;
    public static final int MAPIZO_CHAR_ENEM_TAG_CANT_ACTOR_MIN = MAPIZO_CHAR_ENEM_TAG_SCRIPT_STATUS_START + 0;
    /**
     * Adds 0 to the enemy script id slot, so an enemy needs tags 0..2 and the script id is
     * optional.
     */
    public static final int MAPIZO_CHAR_ENEM_TAG_CANT_TO_HAVE_TAGS_MIN = MAPIZO_CHAR_ENEM_TAG_SCRIPT_ID + 0;//3
    
    public static final int MAPIZO_CHAR_VALUE_SCRIPT_ID_NONE = -1;
    
    /**
     * Shop-keeper tags follow the NPC layout: id at 5, items at 6..9. A keeper with exactly 6 tags
     * has no item slots.
     */
    public static final int MAPIZO_CHAR_NPC_SHOP_KEEPER_TAG_SHOP_ID = MAPIZO_CHAR_NPC_TAG_HAS_SOME_IMPORTANT + 1;
    public static final int MAPIZO_CHAR_NPC_SHOP_KEEPER_TAG_SHOP_ITEM_FIRST = MAPIZO_CHAR_NPC_SHOP_KEEPER_TAG_SHOP_ID + 1;
    public static final int MAPIZO_CHAR_NPC_SHOP_KEEPER_TAG_SHOP_ITEM_LAST = MAPIZO_CHAR_NPC_SHOP_KEEPER_TAG_SHOP_ITEM_FIRST + 3;
    public static final int MAPIZO_CHAR_NPC_SHOP_KEEPER_TAGS_MIN_TO_DO_NOT_HAVE_A_SHOP = MAPIZO_CHAR_NPC_SHOP_KEEPER_TAG_SHOP_ITEM_FIRST;
    public static final int MAPIZO_CHAR_NPC_SHOP_KEEPER_SPECIFIC_FIRST = MAPIZO_CHAR_NPC_SHOP_KEEPER_TAG_SHOP_ID;
    
    public static final int MAPIZO_ENTITY_CHAPTER_ALWAYS = -1;
    
    /**
     * Area shop items sit at 1..4 in the same order as SHOP_ITEM_POTIONS..SHOP_ITEM_BIGHEART
     * (5..8), so an item tag maps to a shop item by adding 4.
     */
    public static final int MAPIZO_AREA_SHOP_TAG_ID = 0;
    public static final int MAPIZO_AREA_SHOP_TAG_ITEM_FIRST = 1;
    public static final int MAPIZO_AREA_SHOP_TAG_ITEM_POTION_CANT = MAPIZO_AREA_SHOP_TAG_ITEM_FIRST + 0;
    public static final int MAPIZO_AREA_SHOP_TAG_ITEM_ARMOR_CANT = MAPIZO_AREA_SHOP_TAG_ITEM_FIRST + 1;
    public static final int MAPIZO_AREA_SHOP_TAG_ITEM_SMALL_HEART_CANT = MAPIZO_AREA_SHOP_TAG_ITEM_FIRST + 2;
    public static final int MAPIZO_AREA_SHOP_TAG_ITEM_EXTRA_HEART_CANT = MAPIZO_AREA_SHOP_TAG_ITEM_FIRST + 3;
    
    //map, pj, etc
    public static final int MP_COLL_RIGHTDOWN_TALL = 0x0C0;
    public static final int MP_COLL_LEFTDOWN_TALL = 0x030;
    public static final int MP_COLL_RIGHTDOWN = 0x040; //esquinas
    public static final int MP_COLL_LEFTDOWN = 0x010; //esquinas
    public static final int MP_COLL_RIGHTUP_TALL = 0x00C;
    public static final int MP_COLL_LEFTUP_TALL = 0x003;
    public static final int MP_COLL_RIGHTUP = 0x004; //esquinas
    public static final int MP_COLL_LEFTUP = 0x001; //esquinas
    
    public static final int MAP_DATA_DOOR_IS_OPENED = 0;
    public static final int MAP_DATA_DOOR_CANT = MAP_DATA_DOOR_IS_OPENED + 1;
    
    public static final int MAP_DATA_ENEMY_COMMON_STEP_IS_DEATH = 0;
    public static final int MAP_DATA_ENEMY_COMMON_STEP_LAST = MAP_DATA_ENEMY_COMMON_STEP_IS_DEATH + 0;
    public static final int MAP_DATA_ENEMY_COMMON_STEP_CANT = MAP_DATA_ENEMY_COMMON_STEP_LAST + 1;
    
    
    /**
     * This is common CANT + 1 = 2, not 1, so ACTOR_STEP_CANT is 3 while the no-actor count is 1.
     */
    public static final int MAP_DATA_ENEMY_ACTOR_STEP_IN_BEHAVIOUR = MAP_DATA_ENEMY_COMMON_STEP_CANT + 1;
    public static final int MAP_DATA_ENEMY_ACTOR_STEP_LAST = MAP_DATA_ENEMY_ACTOR_STEP_IN_BEHAVIOUR + 0;
    public static final int MAP_DATA_ENEMY_ACTOR_STEP_CANT = MAP_DATA_ENEMY_ACTOR_STEP_LAST + 1;
    
    public static final int MAP_DATA_ENEMY_NO_ACTOR_LAST = MAP_DATA_ENEMY_COMMON_STEP_LAST;
    public static final int MAP_DATA_ENEMY_NO_ACTOR_CANT = MAP_DATA_ENEMY_NO_ACTOR_LAST + 1;
    
    // Collision margins
    public static final int MAP_COLLISION_MARGIN_X_LEFT = 16;
    public static final int MAP_COLLISION_MARGIN_X_RIGHT = 16;
    public static final int MAP_COLLISION_MARGIN_Y_UP = 40;
    public static final int MAP_COLLISION_MARGIN_Y_DOWN = 9;
    
}
