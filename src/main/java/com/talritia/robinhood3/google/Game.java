package com.talritia.robinhood3.google;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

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

	private static int options_height;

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
	private MainCanvas canvas;
	
	// current state
	public static int state_current;
	public static int state_previous_last;
	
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
	public static int text_menu_height;
	public static int text_menu_width;
	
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
		MainCanvas.snd_load(MainCanvas.snd_BOSS_INCOMING, 0, 0);
		MainCanvas.snd_load(MainCanvas.snd_YOU_WIN, 0, 0);
		MainCanvas.snd_load(MainCanvas.snd_EXPLOSION, 0, 0);
		MainCanvas.snd_load(MainCanvas.snd_WRONG, 0, 0);
		MainCanvas.snd_load(MainCanvas.snd_MELEE_ATK, 0, 0);
		MainCanvas.snd_load(MainCanvas.snd_OPEN, 0, 0);
		MainCanvas.snd_load(MainCanvas.snd_QUEST_ASSIGNED, 0, 0);
		MainCanvas.snd_load(MainCanvas.snd_RANGED_ATK, 0, 0);
		MainCanvas.snd_load(MainCanvas.snd_TRAP_ACTIVATED, 0, 0);
		MainCanvas.snd_load(MainCanvas.snd_YOU_LOSE, 0, 0);
		
		set_state(STATE_LOADING);
	}
	
	public final void restart() {
	}
	
	/**
	 * Only moves to state 18 when the game is in state 0. In any other state stopping does
	 * nothing.
	 */
	public final void stop() {
		if(state_current == STATE_PLAYING) {
			set_state(STATE_FADE_ON_OPTIONS);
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
				Game.water_global_posx_prec[ngroup] = (Game.water_global_posx_prec[ngroup] + Game.water_global_speedx[ngroup] * delta_time) % (36 << 10);
				// Positions are fixed point with 10 fractional bits; prec and the position both wrap
				// to a 36-pixel cycle. With speed 512 and delta_time 20, prec grows by 10240, i.e. 10
				// pixels per frame.
				// A negative speed gives a negative prec, and Java's % then yields -35..0, not
				// 0..35.
				Game.water_global_posx[ngroup] = (Game.water_global_posx_prec[ngroup] >> 10) % 36;
			}
			if( Game.water_global_speedy[ngroup] != 0 ) {
				Game.water_global_posy_prec[ngroup] = (Game.water_global_posy_prec[ngroup] + Game.water_global_speedy[ngroup] * delta_time) % (36 << 10);
				Game.water_global_posy[ngroup] = (Game.water_global_posy_prec[ngroup] >> 10) % 36;
			}
		}
	}					///< Tipo de tile a mostrar en cada celda del minimapa (0, 1 o 3)

/// Setea el estado actual del juego

	public final static void set_state(final int nstate)
	{
		// -1 means "no change": nothing is reset, the state is kept and KEY_BUFFER is not cleared.
		if (nstate != STATE_NO_CHANGE)
		{
			banner_counter = 0;
			banner_type = -1;

			//--- Al entrar al estado, se inicializan las cosas necesarias para ese estado
			///////////////////////////////////////////////////////////////////////////////////

			/// Seteamos datos especificos del estado actual
			if (nstate == STATE_PLAYING)
			{
				// The view is placed on the player before the first frame is played.
				update_viewport();

				// Si el arma del player es una flecha, se cancela el objetivo
				if (Entity.player_current_weapon_is_an_arrow())
				{
					// An arrow weapon loses any target it had when play resumes.
					Entity.target_state = -1;
					Entity.target_pos_moving = false;
				}

				// Se resetean los circuitos de agua
				reset_water_circuits();

				common_dt_acum = 0;
				dialog_recent = dialog_current;
				dialog_current = -1;
				text_screen_title_recent = text_screen_title_current;
				text_screen_title_current = -1;

				// Se desactiva el aviso de quest asignada
				turn_off_quest_assigned();

				// Si se viene del dialogo correspondiente, mostrar la quest asignada
				if (state_current == STATE_DIALOG_FADE_OFF && dialog_recent == 30)
				{
					display_quest_assigned(script_current_quest);
				}
			}
			else
			{
				// Si no se viene de los estados de carga, se descarta mostrar la quest asignada
				if (state_current < STATE_LOADING || state_current > STATE_LOADING_END)
				{
					display_quest_assigned_in_next_play = false;
				}

				if (nstate == STATE_INVENTORY)
				{
					draw_something_one_time = true; // Indica que se redibuje todo
					common_dt_acum = 0;

					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[PALET_MENU_INVENTORY];
					}
					else
					{
						menu_palet_current = 0;
					}

					common_selected_option = 0;
					menu_title_current = Lang.str_INVENTORY;
				}
				else if (nstate == STATE_TEXT_MENU)
				{
					// Fixed point with 10 fractional bits (<< 10 is ×1024). The start is one text
					// height up, less a font line and both borders, so the last line fits
					// completely.
					MainCanvas.text_scrollable_posy = (-text_menu_height + MainCanvas.FONT_HEIGHT + MainCanvas.menu_big_border_height_double) << 10; // Se le suma una altura de fuente para que entre un salto de linea y este visible completo
					MainCanvas.text_scrollable_paused = false; // Indica que arranque corriendo sola apenas aparece el menu
					MainCanvas.play_paused_icon = 3;
					draw_something_one_time = true; // Indica que se redibuje todo
					menu_title_current = text_screen_title_current_str;
				}
				else if (nstate >= STATE_FADE_FIRST && nstate <= STATE_FADE_LAST)
				{
					// Ancho del menu segun el estado de fade
					if (nstate == STATE_FADE_ON_SHOP || nstate == STATE_FADE_OFF_SHOP)
					{
						fade_menu_width_current = shop_width;
					}
					else if (nstate == STATE_FADE_ON_INVENTORY || nstate == STATE_FADE_OFF_INVENTORY)
					{
						fade_menu_width_current = inventory_width;
					}
					else if (nstate == STATE_FADE_ON_TEXT || nstate == STATE_FADE_OFF_TEXT)
					{
						fade_menu_width_current = text_menu_width;
					}
					else if (nstate == STATE_FADE_ON_OPTIONS || nstate == STATE_FADE_OFF_OPTIONS)
					{
						fade_menu_width_current = WIDTH[WIDTH_MENUS_INGAME_OPTIONS];
					}
					else if (nstate == STATE_FADE_ON_YOULOSE_CONT || nstate == STATE_FADE_OFF_YOULOSE_CONT)
					{
						fade_menu_width_current = WIDTH[WIDTH_MENUS_INGAME_YOULOSE_COUNT];
					}
					else
					{
						fade_menu_width_current = WIDTH[WIDTH_MENUS_INGAME_MAP];
					}

					// Indico en que posX se va a dibujar el contenido del menu actual teniendo tambien en cuenta las bandas laterales
					common_menu_posx_to_draw = (MainCanvas.view_width_half - (fade_menu_width_current >> 1)) + MainCanvas.menu_big_border_width;
					common_menu_width_to_draw = fade_menu_width_current - MainCanvas.menu_big_border_width_double;

					/// Asigno el alto que tendra el menu y su paleta
					switch (nstate)
					{
						case STATE_FADE_ON_INVENTORY:
						{
							fade_menu_height_next = inventory_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[PALET_MENU_INVENTORY];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						case STATE_FADE_ON_OPTIONS:
						{
							fade_menu_height_next = options_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[PALET_MENU_OPTIONS];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						case STATE_FADE_ON_MINIMAP:
						{
							fade_menu_height_next = minimap_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[PALET_MENU_MAP];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						case STATE_FADE_ON_SHOP:
						{
							// Always computed as shop state 66, so options 5-8 follow the current
							// shop data. shop_menu_posx keeps whatever value it last had.
							calculate_shop_atts(STATE_SHOP_BUY);

							fade_menu_height_next = shop_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[PALET_MENU_SHOP_BUY];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						case STATE_FADE_ON_TEXT:
						{
							fade_menu_height_next = text_menu_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[PALET_MENU_TEXT_SCREEN];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						case STATE_FADE_ON_YOULOSE_CONT:
						{
							fade_menu_height_next = youlose_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[PALET_MENU_YOULOSE];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						default:
						{
							break;
						}
					}

					// A continuacion inicializo el algoritmo para efecto 'fade'
					fade_menu_height_previous = fade_menu_height_current;
				}
				else if (nstate >= STATE_OPTIONS_FIRST && nstate <= STATE_OPTIONS_LAST)
				{
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[PALET_MENU_OPTIONS];
					}
					else
					{
						menu_palet_current = 0;
					}

					switch (nstate)
					{
						case STATE_OPTIONS_MAIN:
						{
							options_opt_cant = 5;
							options_opt[0] = Lang.str_CONTINUE;
							options_opt[1] = Lang.str_CURRENT_QUEST;
							options_opt[2] = Lang.str_OPTIONS;
							options_opt[3] = Lang.str_HELP;
							options_opt[4] = Lang.str_EXIT_TO_MAIN_MENU;
							menu_title_current = Lang.str_PAUSED;
							break;
						}

						case STATE_OPTIONS_OPTIONS:
						{
							options_opt_cant = 3;
							options_opt[0] = Lang.str_ATTACK_SYSTEM;
							options_opt[1] = MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_SOUND] == 1 ? Lang.str_SOUND_ON : Lang.str_SOUND_OFF;
							options_opt[2] = MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_VIBRATION] == 1 ? Lang.str_VIBRATION_ON : Lang.str_VIBRATION_OFF;
							menu_title_current = Lang.str_OPTIONS;
							break;
						}

						case STATE_OPTIONS_ATT_SYST:
						{
							options_opt_cant = 2;
							options_opt[0] = Lang.str_SIMPLE;
							options_opt[1] = Lang.str_ADVANCED;
							menu_title_current = Lang.str_ATTACK_SYSTEM;
							break;
						}

						case STATE_OPTIONS_HELP:
						{
							options_opt_cant = 5;
							options_opt[0] = Lang.str_HELP_TITLE_HISTORY;
							options_opt[1] = Lang.str_HELP_TITLE_MENUS;
							options_opt[2] = Lang.str_HELP_TITLE_CONTROLS;
							options_opt[3] = Lang.str_HELP_TITLE_INVENTORY;
							options_opt[4] = Lang.str_HELP_TITLE_COMBAT_SYSTEM;
							menu_title_current = Lang.str_HELP;
							break;
						}

						// Pantallas de texto scrolleable
						case STATE_OPTIONS_HELP_HISTORY:
						case STATE_OPTIONS_HELP_MENUS:
						case STATE_OPTIONS_HELP_CONTROLS:
						case STATE_OPTIONS_HELP_INVENTORY:
						case STATE_OPTIONS_HELP_COMBAT_SYS:
						{
							options_opt_cant = 0;
							MainCanvas.text_scrollable = Lang.lang_get(nstate == STATE_OPTIONS_HELP_HISTORY ? Lang.str_TEXT_SCREEN_0_CONTENT
									: nstate == STATE_OPTIONS_HELP_MENUS ? Lang.str_HELP_MENUS : nstate == STATE_OPTIONS_HELP_CONTROLS ? Lang.str_HELP_CONTROLS : nstate == STATE_OPTIONS_HELP_INVENTORY ? Lang.str_HELP_INVENTORY : Lang.str_HELP_COMBAT_SYSTEM);
							MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
							// This uses options_height, not text_menu_height, because these pages
							// are laid out inside the options menu.
							MainCanvas.text_scrollable_posy = (-options_height + MainCanvas.FONT_HEIGHT + MainCanvas.menu_big_border_height_double) << 10;
							MainCanvas.text_scrollable_paused = false;
							MainCanvas.play_paused_icon = 3;
							menu_title_current = nstate == STATE_OPTIONS_HELP_HISTORY ? Lang.str_HELP_TITLE_HISTORY
									: nstate == STATE_OPTIONS_HELP_MENUS ? Lang.str_HELP_TITLE_MENUS : nstate == STATE_OPTIONS_HELP_CONTROLS ? Lang.str_HELP_TITLE_CONTROLS : nstate == STATE_OPTIONS_HELP_INVENTORY ? Lang.str_HELP_TITLE_INVENTORY : Lang.str_HELP_TITLE_COMBAT_SYSTEM;
							break;
						}

						case STATE_OPTIONS_EXIT:
						{
							options_opt_cant = 2;
							options_opt[0] = Lang.str_NO;
							options_opt[1] = Lang.str_YES;
							menu_title_current = Lang.str_EXIT;
							break;
						}

						default:
						{
							break;
						}
					}

					draw_something_one_time = true;
					common_selected_option = 0;
				}
				else if (nstate == STATE_MINIMAP)
				{
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[PALET_MENU_MAP];
					}
					else
					{
						menu_palet_current = 0;
					}
					menu_title_current = Lang.str_MAP;
					draw_something_one_time = true; // Indica que se redibuje todo

					// Ubicamos la ventana del minimapa centrada en el Player
					minimap_posx = Entity.player.posx_pixel / 2 - (common_menu_width_to_draw >> 1);

					// Verificando limites en X
					if (minimap_posx < 0)
					{
						minimap_posx = 0;
					}else if (minimap_posx > minimap_world_width - common_menu_width_to_draw)
					{
						minimap_posx = minimap_world_width - common_menu_width_to_draw;
					}
					// Kept at 10 fractional bits for smooth scrolling, e.g. 70 becomes 71680.
					minimap_posx_prec = (minimap_posx << 10);

					minimap_posy = Entity.player.posy_pixel / 2 - (minimap_frame_height >> 1);

					// Verificando limites en Y
					if (minimap_posy < 0)
					{
						minimap_posy = 0;
					}
					else
					{
						if (minimap_posy > minimap_world_height - minimap_frame_height)
						{
							minimap_posy = minimap_world_height - minimap_frame_height;
						}
					}
					minimap_posy_prec = (minimap_posy << 10);

					// Determinando el tile actual a mostrar de cada celda del mapa resumido
					for (int col = 0; col < map_width_tiles; col++)
					{
						for (int row = 0; row < map_height_tiles; row++)
						{
							// Si se esta 'explorado' el tile
							if (map_tile_vis_current[col][row])
							{
								// Si le falta algun borde o esquina visible se considera no descubierto completamente aun
								if (map_tile_vis_has_no_vis_borders(col, row) || map_tile_vis_has_no_vis_corners(col, row))
								{
									minimap_tmp_vis_tile_type[col][row] = 1;
								}
								// ... de otra manera se esta completamente 'explorado'
								else
								{
									minimap_tmp_vis_tile_type[col][row] = 3;
								}
							}
							else
							{
								minimap_tmp_vis_tile_type[col][row] = 0;
							}
						}
					}
				}
				else if (nstate >= STATE_SHOP_FIRST && nstate <= STATE_SHOP_LAST)
				{
					// Paleta segun el tipo de shop
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[(nstate >= STATE_SHOP_BUY_FIRST && nstate <= STATE_SHOP_BUY_LAST) ? 6 : 7];
					}
					else
					{
						menu_palet_current = 0;
					}
					draw_something_one_time = true; // Indica que se redibuje todo

					// Determinando las coordenadas en X a empezar a dibujar el shop
					shop_menu_posx = (nstate == STATE_SHOP_BUY_GO_ON) ? -shop_width : ((nstate == STATE_SHOP_SELL_GO_ON) ? MainCanvas.view_width : MainCanvas.view_width_half - (shop_width >> 1));

					// States 67 and 70 keep the options, height and draw position from the
					// previous shop state.
					if (nstate == STATE_SHOP_BUY || nstate == STATE_SHOP_SELL || nstate == STATE_SHOP_BUY_GO_ON || nstate == STATE_SHOP_SELL_GO_ON)
					{
						calculate_shop_atts(nstate);

						fade_menu_height_current = shop_height;

						// Indica en que posY comenzara a dibujarse el contenido del shop
						common_menu_posy_to_draw = (MainCanvas.view_height_half - (fade_menu_height_current >> 1)) + MainCanvas.menu_big_border_height + MainCanvas.FONT_HEIGHT + SPACE_Y[SPACE_Y_MENUS_INGAME_COMMON_BTW_TITLE_AND_INFO];
					}

					if (nstate >= STATE_SHOP_BUY_FIRST && nstate <= STATE_SHOP_BUY_LAST)
					{
						menu_title_current = Lang.str_BUY;
					}
					else
					{
						menu_title_current = Lang.str_SELL;
					}

					common_dt_acum = 0;
					shop_menu_path = 0;
				}
				else if (nstate == STATE_YOULOSE_ROBIN_ONFLOOR)
				{
					// La camara se desplaza desde su posicion actual hacia el player
					MainCanvas.snd_play(MainCanvas.snd_YOU_LOSE, false);
					MainCanvas.vibrate(500);
					camera_from_x = camera_x; camera_from_y = camera_y;
					camera_dest_dif_x = Entity.player.posx_pixel - MainCanvas.view_width_half;
					camera_dest_dif_y = Entity.player.posy_pixel - MainCanvas.view_height_half;
				}
				else if (nstate == STATE_YOULOSE_COUNTER)
				{
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[PALET_MENU_YOULOSE];
					}
					else
					{
						menu_palet_current = 0;
					}
					common_dt_acum = 0;
					// The game-lost screen counts down from 10.
					youlose_counter = 10;
					draw_something_one_time = true; // Indica que se redibuje todo
					menu_title_current = Lang.str_CONTINUE_QUESTION;
				}
				else if (nstate >= STATE_YOUWIN_SULTAN_GENIE_FIRST && nstate <= STATE_YOUWIN_SULTAN_GENIE_LAST)
				{
					switch (nstate)
					{
						case STATE_YOUWIN_SULTAN_GENIE_CAMERA_GOTO:
						{
							// La camara se desplaza desde su posicion actual hacia el boss
							MainCanvas.snd_play(MainCanvas.snd_EXPLOSION, false);
							MainCanvas.vibrate(500);
							camera_from_x = camera_x; camera_from_y = camera_y;
							camera_dest_dif_x = Entity.boss.posx_pixel - MainCanvas.view_width_half;
							camera_dest_dif_y = Entity.boss.posy_pixel - MainCanvas.view_height_half;
							break;
						}

						case STATE_YOUWIN_SULTAN_GENIE_EXPLODES:
						{
							MainCanvas.snd_play(MainCanvas.snd_EXPLOSION, false);
							MainCanvas.vibrate(500);
							break;
						}

						case STATE_YOUWIN_SULTAN_GENIE_YOU_HAVE_DONE_IT:
						{
							common_dt_acum = 0;
							MainCanvas.snd_play(MainCanvas.snd_YOU_WIN, false);
							break;
						}

						default:
						{
							break;
						}
					}
				}
				else if (nstate >= STATE_DIALOG_FIRST && nstate <= STATE_DIALOG_LAST)
				{
					// Se carga el texto actual del dialogo
					if (nstate == STATE_DIALOG_FADE_ON || nstate == STATE_DIALOG_TALKING)
					{
						MainCanvas.text_scrollable = dialog_buffer_str[dialog_counter];
						MainCanvas.play_paused_icon = 3;
					}

					// Entering 134, or 133 straight from 129, keeps the running animation. From
					// 131 it restarts after the face width. Otherwise the elapsed time is
					// mirrored, e.g. TIME[4] = 400 and 150 elapsed gives 250, so the reverse run
					// starts at the same point.
					if (nstate == STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE || (nstate == STATE_DIALOG_FADE_OFF && state_current == STATE_DIALOG_FADE_ON))
					{
						// Si se viene del estado 131 se reinicia el paso con el ancho de la cara
						if (state_current == STATE_DIALOG_TALKING)
						{
							dialog_step = dialog_face_actual_width + SPACE_X[SPACE_X_DIALOG_CHARACTER_FACE_MARGIN];
							dialog_time_counter = 0;
						}
						else // ... por lo contrario se invierte el tiempo transcurrido
						{
							dialog_time_counter = TIME[TIME_DIALOG_CHARACTER_TO_APPEAR] - dialog_time_counter;
						}
					}
					else
					{
						if (nstate == STATE_DIALOG_FADE_OFF)
						{
							dialog_step = dialog_step_max;
						}
						else
						{
							dialog_step = 0;
						}
						dialog_time_counter = 0;
					}
				}
				else if (nstate == STATE_QUEST_COMPLETE)
				{
					common_dt_acum = 0;
				}
				else if (nstate == STATE_LOADING)
				{
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[PALET_MENU_LOADING];
					}
					else
					{
						menu_palet_current = 0;
					}
					draw_something_one_time = true;
				}
				else if (nstate == STATE_GAMEOVER)
				{
					common_dt_acum = 0;
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[PALET_MENU_GAMEOVER];
					}
					else
					{
						menu_palet_current = 0;
					}
				}
			}
			// Both fields must be written in this order: every check against state_current above
			// still sees the state being left, and only this line moves it into
			// state_previous_last.
			state_previous_last = state_current; // Antes de guardar el state actual se guarda el state anterior
			state_current = nstate; // Seteamos el state actual del juego
			// Cleared on every real change so a key held in the old state does not act in the new
			// one.
			MainCanvas.KEY_BUFFER = 0; // Se limpia el buffer de KEY pulsadas para que no queden datos de estados anteriores
		} // Si hay que cambiar el estado actual
	} // Metodo que asigna el estado actual

	// Calcula las opciones a mostrar en el shop y las dimensiones del menu

	private final static void calculate_shop_atts(final int nstate)
	{
		shop_stack_size = 0;
		// Options 0-4 map to inventory slots 5-9 and appear only when that slot is not -1.
		for (int i = 0; i < 9; i++)
		{
			// Opciones 0 a 4: se muestran si el item correspondiente del inventario esta disponible
			if (i >= 0 && i <= 4)
			{
				if (Entity.player_inventory[i + 5] != -1)
				{
					shop_stack_items_current[shop_stack_size] = i;
					++shop_stack_size;
				}
			}
			// Opciones 5 a 8 en el shop: segun los datos de la tienda actual
			else if (nstate >= STATE_SHOP_BUY_FIRST && nstate <= STATE_SHOP_BUY_LAST)
			{
				// Inside 65-67, options 5-8 appear when no shop is shown, or when that shop's
				// entry is neither -2 nor negative. -2 is the empty value written by
				// start_new_game.
				if (i < 5 || i > 8 || shop_current_id_displayed == -1
						|| (MainCanvas.current_shops_data[shop_current_id_displayed][i - 5] != -2
						&& MainCanvas.current_shops_data[shop_current_id_displayed][i - 5] >= 0))
				{
					shop_stack_items_current[shop_stack_size] = i;
					++shop_stack_size;
				}
			}
			// Las opciones 7 y 8 no se muestran; la 5 y la 6 solo si el player tiene el item relacionado
			else if (i != 8 && i != 7 && (i != 5 && i != 6 || Entity.player_inventory[SHOP_ITEM_REFERENCE[i]] > 0))
			{
				shop_stack_items_current[shop_stack_size] = i;
				++shop_stack_size;
			}
		}

		// Indico que el menu comience desde el primer item del shop
		shop_options_current_first = 0;
		common_selected_option = shop_options_current_first;

		shop_options_max_cant_to_show = shop_stack_size;

		/// Calculo la altura real del menu actual, reduciendo opciones hasta que quepa en pantalla
		shop_height = shop_menu_height_min + (shop_frame_height * shop_options_max_cant_to_show);
		// Drops whole rows until the frame fits. With a base of 40, rows of 20 and 9 options, 220
		// exceeds a view of 200, so the result is 200 with 8 rows.
		while (shop_height > MainCanvas.view_height)
		{
			shop_height -= shop_frame_height;
			shop_options_max_cant_to_show--;
		}

		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);

		/// Determinando el numero de items a mostrar por menu
		shop_options_current_cant_to_show = (shop_stack_size <= shop_options_max_cant_to_show) ? shop_stack_size : shop_options_max_cant_to_show;

		common_menu_posx_to_draw = shop_menu_posx + MainCanvas.menu_big_border_width;
		shop_menu_posx_max = shop_menu_posx + shop_width;
	}

	private final static void start_new_game(final byte game_difficulty)
	{
		MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_DIFFICULTY] = game_difficulty;
		MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] = 0;
		MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT_DOOR] = -1;
		MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_MAX] = 0;

		for (int i = 0; i < 7; i++)
		{
			Entity.player_attributes[i] = 0; // Inicializo todos los contadores de atributos del player en un inicio
		}
		// The table is indexed by difficulty + 1, so a difficulty of -1 reads index 0.
		Entity.player_attributes[0] = HEARTS_AT_START_FROM_DIFFICULTY[game_difficulty + 1];
		// Twice the starting hearts, e.g. 3 gives 6. The byte cast wraps values from 64 upward to
		// negative numbers.
		Entity.player_attributes[1] = (byte)(Entity.player_attributes[0] << 1);
		Entity.player_attributes[2] = 50;
		Entity.player_attributes[5] = 0;
		Entity.player_attributes[6] = 5;
		// Copies attribute 5, which must already be reset above.
		Entity.player_attributes[4] = Entity.player_attributes[5];
		Entity.player_start_position[0] = -1;
		Entity.player_start_position[1] = -1;
		Entity.player_money_atts[0] = 0;
		Entity.player_money_atts[1] = 100;

		// Slots 0-9 hold -1 until acquired, and slots 10-14 are counts starting at 0. Slot 0 is
		// then marked as held.
		for (int i = 0; i < 15; i++)
		{
			if (i >= 0 && i <= 9)
			{
				Entity.player_inventory[i] = -1; // No adquirido
			}
			else
			{
				Entity.player_inventory[i] = 0;
			}
		}
		Entity.player_inventory[0] = 0;

		// Se vacian los datos de todos los shops
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				MainCanvas.current_shops_data[i][j] = -2;
			}
		}

		script_current_quest = 0;
		// The fresh game is written out immediately.
		MainCanvas.write_game(true);
	}

	///
	/// Funcion principal de proceso de todos los estados con tick
	///////////////////////////////////////////////////////////////////////////////////

	public final void process(final int dt)
	{
		// While this flag is set nothing advances, not even delta_time or the clock.
		if (alamierdatodo)
		{
			return;
		}
		delta_time = dt;

		// Acumulando tiempo real para animaciones sencillas
		if (current_time_mills >= 16777215) // 2 ^ 24 - 1
		{
			current_time_mills -= 16777215;
		}
		else
		{
			current_time_mills += dt;
		}

		// Proceso lo comun a todos los estados
		process_commons();

		// Proceso el estado actual
		if (state_current == STATE_PLAYING)
		{
			process_playing();
		}
		else if (state_current >= STATE_DIALOG_FIRST && state_current <= STATE_DIALOG_LAST)
		{
			process_dialog();
		}
		else if (state_current >= STATE_FADE_FIRST && state_current <= STATE_FADE_LAST)
		{
			process_fade_menu();
		}
		else if (state_current == STATE_INVENTORY)
		{
			process_inventory();
		}
		else if (state_current == STATE_TEXT_MENU)
		{
			process_text_menu(dt);
		}
		else if (state_current >= STATE_OPTIONS_FIRST && state_current <= STATE_OPTIONS_LAST)
		{
			process_options_menu(dt);
		}
		else if (state_current == STATE_MINIMAP)
		{
			process_minimap();
		}
		else if (state_current >= STATE_SHOP_FIRST && state_current <= STATE_SHOP_LAST)
		{
			process_shop();
		}
		else if (state_current == STATE_QUEST_COMPLETE)
		{
			process_quest_complete();
		}
		else if (state_current == STATE_YOULOSE_ROBIN_ONFLOOR || state_current == STATE_YOULOSE_COUNTER)
		{
			process_youlose();
		}
		else if (state_current >= STATE_YOUWIN_SULTAN_GENIE_FIRST && state_current <= STATE_YOUWIN_SULTAN_GENIE_LAST)
		{
			process_youwin();
		}
		else if (state_current == STATE_GAMEOVER)
		{
			process_gameover_screen();
		}
		else if (state_current >= STATE_LOADING && state_current <= STATE_LOADING_END)
		{
			process_loading();
		}
	} // Funcion que procesa todo lo de las pantallas; llama a la combinacion de los diferentes metodos de ese estado

	//
	////////////////////////////////////////////////////////////////////////////////////////
	//// Pantalla: Common (actualizacion de banner de guia)
	////////////////////////////////////////////////////////////////////////////////////////

	public final void process_commons()
	{
		// Si el state actual es 'jugando', inventario o 'shop' y hay un banner con tiempo de vida
		if ((state_current == STATE_PLAYING || state_current == STATE_INVENTORY || state_current == STATE_SHOP_BUY || state_current == STATE_SHOP_SELL) && banner_counter > 0)
		{
			banner_counter -= delta_time;

			// Si se es hora de borrar el banner
			if (banner_counter <= 0)
			{
				banner_counter = 0;
				// Indicando que se redibuje todo para eliminar el banner de la vista
				if (state_current != STATE_PLAYING)
				{
					draw_something_one_time = true;
				}
				banner_type = -1;
			}
		}
	}

	//
	////////////////////////////////////////////////////////////////////////////////////////
	//// Pantalla: Jugando
	////////////////////////////////////////////////////////////////////////////////////////

	public final void process_playing()
	{
		process_script();
		process_areas_wakeup();
		process_quest_assignation();
		process_water();

		if (world_fx_sys_posz_type != -128)
		{
			process_world_particles();
		}

		Entity.process_fx_systems(); /// Animo cada particula de cada emisor de particulas en todo el mapa
		Entity.process_decorations(); /// Animo todas las decoraciones/objetos del mapa
		// While the sword is raised, traps stop and key input is ignored.
		if (!Entity.player_has_his_sword_up())
		{
			Entity.process_traps(); /// Animo todas las trampas
		}

		// Finalmente proceso todas las entidades del mapa
		if (Entity.process_all_entities())
		{
			if (!Entity.player_has_his_sword_up())
			{
				process_keys_pressed();
			}

			/// Calculando el ViewPort
			update_viewport();

			/// Actualizando el ZBuffer
			update_zbuffer();
		}
	}

	public final void process_keys_pressed()
	{
		// Checked in priority order: inventory, then options, then area interaction. The inventory
		// does not open on an ending map.
		if (MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT) && !end_map())
		{
			set_state(STATE_FADE_ON_INVENTORY);
		}
		else if (MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT))
		{
			set_state(STATE_FADE_ON_OPTIONS);
		}
		// El player puede interactuar con las areas mientras no este en un torbellino, cayendo o usando un objeto
		else if ((Entity.player.state >= Entity.STATE_NORMAL)
				&& (Entity.player.state <= Entity.STATE_INAWHIRLWIND_PREV
				|| Entity.player.state > Entity.STATE_INAWHIRLWIND) && Entity.player.action != 3 && Entity.player.action != 4)
		{
			/// Proceso las areas del mapa
			process_areas();

			// Si el banner esta mostrandose
			if (banner_type != -1)
			{
				if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE))
				{
					switch (banner_type)
					{
						/// 1- Banner de 'usar entrada'
						case 1:
						{
							// Area value 100 leads to state 3 instead of a map change.
							if (areas_value[area_current][0] == 100)
							{
								set_state(STATE_GAMEOVER);
							}
							else
							{
								goto_map((byte) areas_value[area_current][0]);
							}
							break;
						}

						/// 2- Banner de 'dialogo con npc'
						case 2:
						{
							// The area value is offset by 36 to give the dialog id.
							Entity.player.display_dialog_and_interrupt(areas_value[area_current][0] + 36);
							break;
						}

						/// 3- Banner de 'shop'
						case 3:
						{
							set_state(STATE_FADE_ON_SHOP);
							break;
						}

						default:
						{
							break;
						}
					}
				}
			}
		}
		else
		{
			// Any other player state hides the banner at once.
			if (banner_type != -1)
			{
				banner_type = -1;
			}
		}
	}

    public static final int process_areas() {
        int area_previous_current = area_current;
        int player_tile_posx = Entity.player.get_col_from_posx_pixel();
        int player_tile_posy = Entity.player.get_row_from_posy_pixel();
        int i = 0;
        area_current = -1;
        while (i < areas_value.length) {
            // Tile bounds are half-open: first is inclusive, last is exclusive. The first matching
            // area wins, so overlapping areas resolve to the lowest index.
            if (!(player_tile_posx < areas_col_first[i] || player_tile_posx >= areas_col_last[i] || player_tile_posy < areas_row_first[i] || player_tile_posy >= areas_row_last[i])) {
                area_current = i;
                break;
            }
            i++;
        }
        // Areas other than type 2 act only when the area index changes, so banners and trap
        // toggles fire once on entry. Leaving every area clears banner_type.
        if (area_current == -1 || areas_type[area_current] != (byte) 2) {
            if (area_previous_current != area_current) {
                if (area_at_start) {
                    area_at_start = false;
                }
                if (area_current == -1) {
                    banner_type = -1;
                } else {
                    String str;
                    switch (areas_type[area_current]) {
                        case (byte) 1:
                            i = areas_value[area_current][0];
                            // The banner is suppressed (-1) for value -1, for 12 on an end map,
                            // and for 15 when current_game_data[2] is 12.
                            if (i == -1 || (end_map() && i == 12)) {
                                return -1;
                            }
                            if (MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] == 12 && i == 15) {
                                return -1;
                            }
                            // Value 100 uses a fixed text. Other values build a label from text 79
                            // and text i + 106; for example, i = 3 reads text 109.
                            if (i == 100) {
                                str = Lang.lang_get(Lang.str_QUIT_GAME);
                            } else {
                                str = Lang.lang_get(Lang.str_GO_TO) + " " + Lang.lang_get(i + Lang.str_MAP_NAME_01);
                            }
                            display_banner(str, 1, 10, 65);
                            break;
                        case (byte) 3:
                            boolean play_sound = false;
                            // Every trap whose traps[i][4] equals value[0] is set to the state
                            // given by value[1]: 1 means on, stored as 0; anything else means off,
                            // stored as -1. Only traps whose state actually changes get [8] reset
                            // to 0. The sound plays at most once per entry, however many traps
                            // change.
                            for (i = 0; i < Entity.traps.length; i++) {
                                if (Entity.traps[i][4] == areas_value[area_current][0]) {
                                    boolean area_trap_on;
                                    boolean toggle;
                                    if (areas_value[area_current][1] == 1) {
                                        area_trap_on = true;
                                    } else {
                                        area_trap_on = false;
                                    }
                                    if (area_trap_on && Entity.traps[i][10] == -1) {
                                        toggle = true;
                                    } else if (area_trap_on || Entity.traps[i][10] == -1) {
                                        toggle = false;
                                    } else {
                                        toggle = true;
                                    }
                                    if (toggle) {
                                        Entity.traps[i][10] = area_trap_on ? 0 : -1;
                                        Entity.traps[i][8] = 0;
                                        if (!play_sound) {
                                            play_sound = true;
                                        }
                                    }
                                }
                            }
                            if (play_sound) {
                                MainCanvas.snd_play(MainCanvas.snd_TRAP_ACTIVATED, false);
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            return banner_type;
        }
        // Type 2 areas are checked on every call, not just on entry. A press of KEY_FIRE or KEY_CMD_LEFT shows
        // text value[0] + 36 unless banner_counter is nonzero. The key buffer is cleared even when
        // no banner is shown.
        if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT)) {
            if (banner_counter == 0) {
                display_banner(Lang.lang_get(areas_value[area_current][0] + 36), 8, 10, 65);
            }
            MainCanvas.KEY_BUFFER = 0;
        }
        return 2;
    }

    /**
     * Type 4 areas use pixel bounds, half-open, and fire at most once each. On first entry, every
     * actor with tags[1] equal to value[0] and tags[2] != -1 gets script status -1. The area
     * counts as visited even if no actor matches.
     */
    public static final void process_areas_wakeup() {
        for (int k = 0; k < areas_type.length; k++) {
            if (!area_visited[k] && areas_type[k] == (byte) 4 && Entity.player.posx_pixel >= areas_posx_min[k] && Entity.player.posx_pixel < areas_posx_max[k] && Entity.player.posy_pixel >= areas_posy_min[k] && Entity.player.posy_pixel < areas_posy_max[k]) {
                for (int j = 0; j < Entity.entities.length; j++) {
                    Entity tmp_ent = Entity.entities[j];
                    if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == areas_value[k][0] && tmp_ent.tags[2] != -1) {
                        tmp_ent.set_script_status(-1);
                    }
                }
                area_visited[k] = true;
            }
        }
    }

    /**
     * Drops per-map references. Arrays go through clear_references_safely before their field is
     * nulled. decorations_sprite is cleared but the array itself is kept; load_ground_sprites
     * allocates a new one when the ground sprite changes.
     */
    public final void unload_unused() {
        MainCanvas.clear_references_safely(door_hole_visible);
        door_hole_visible = null;
        MainCanvas.clear_references_safely(Entity.entities);
        Entity.entities = null;
        MainCanvas.clear_references_safely(Entity.items);
        Entity.items = null;
        MainCanvas.clear_references_safely(Entity.shots);
        Entity.shots = null;
        Entity.target_locked = null;
        Entity.target_shooting_to = null;
        Entity.enemy_melee_current = null;
        MainCanvas.clear_references_safely(Entity.enemy_melee_visible);
        Entity.enemy_melee_visible = null;
        MainCanvas.clear_references_safely(Entity.decorations_sprite);
        Entity.boss = null;
        world_fx_part = null;
    }

    /**
     * Loading state machine: each call runs the step for state_current and then advances it, so
     * loading is spread over many calls. When end_map() is true, most steps release their
     * resources instead of loading them. With targetMemoryPassed set, per-variant sprite arrays
     * are used; otherwise a single sprite is used.
     */
    public final void process_loading() {
        // Records the current loading step as text.
        exwhere = "state: " + state_current;
        switch (state_current) {
            case STATE_LOADING:
                unload_unused();
                break;
            case STATE_LOADING_MAP:
                Entity.behavior_load_all();
                load_map(MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT]);
                break;
            case STATE_LOADING_IMG_SMALLNUMS:
                if (end_map()) {
                    if (MainCanvas.targetMemoryPassed) {
                        MainCanvas.clear_references_safely(sprite_smallnums);
                        sprite_smallnums = null;
                        break;
                    }
                    sprite_smallnum = null;
                    break;
                } else if (MainCanvas.targetMemoryPassed) {
                    for (int i = 0; i < 4; i++) {
                        // Sprites are loaded only while their slot is still null, so rerunning a
                        // step keeps what is already loaded.
                        if (sprite_smallnums[i] == null) {
                            sprite_smallnums[i] = packager_loader_get("SNUM", i);
                        }
                    }
                    break;
                } else if (sprite_smallnum == null) {
                    sprite_smallnum = packager_loader_get("SNUM", 0);
                    break;
                }
                break;
            case STATE_LOADING_IMG_ARROWS:
                if (end_map()) {
                    if (MainCanvas.targetMemoryPassed) {
                        MainCanvas.clear_references_safely(sprite_arrows);
                        sprite_arrows = null;
                        break;
                    }
                    sprite_arrow = null;
                    break;
                } else if (MainCanvas.targetMemoryPassed) {
                    for (int i = 0; i < 5; i++) {
                        if (sprite_arrows[i] == null) {
                            sprite_arrows[i] = packager_loader_get("ARRO", i);
                        }
                    }
                    break;
                } else if (sprite_arrow == null) {
                    sprite_arrow = packager_loader_get("ARRO", 0);
                    break;
                }
                break;
            case STATE_LOADING_IMG_TRAPS:
                if (end_map()) {
                    if (MainCanvas.targetMemoryPassed) {
                        MainCanvas.clear_references_safely(sprite_traps);
                        sprite_traps = null;
                        break;
                    }
                    sprite_trap = null;
                    break;
                } else if (MainCanvas.targetMemoryPassed) {
                    for (int i = 0; i < 3; i++) {
                        if (sprite_traps[i] == null) {
                            sprite_traps[i] = packager_loader_get("TRAP", i);
                        }
                    }
                    break;
                } else if (sprite_trap == null) {
                    sprite_trap = packager_loader_get("TRAP", 0);
                    break;
                }
                break;
            case STATE_LOADING_IMG_GUI:
                if (end_map()) {
                    sprite_gui = null;
                    break;
                } else if (sprite_gui == null) {
                    if (MainCanvas.targetMemoryPassed) {
                        sprite_gui = packager_loader_get("GUIS", 0);
                        break;
                    }
                    sprite_gui = packager_loader_get("GUNP", 0);
                    break;
                }
                break;
            case STATE_LOADING_WATERS:
                if (end_map()) {
                    sprite_waters = null;
                    break;
                } else if (sprite_waters == null) {
                    sprite_waters = packager_loader_get("WATE", 0);
                    break;
                }
                break;
            case STATE_LOADING_IMG_KYCHS:
                if (end_map()) {
                    if (MainCanvas.targetMemoryPassed) {
                        MainCanvas.clear_references_safely(sprite_entities[10]);
                        sprite_entities[10] = null;
                        break;
                    }
                    sprite_entity[10] = null;
                    break;
                } else if (MainCanvas.targetMemoryPassed) {
                    for (int i = 0; i < KEYS_AND_CHESTS_CANT; i++) {
                        if (sprite_entities[10][i] == null) {
                            sprite_entities[10][i] = packager_loader_get("KYCH", i);
                        }
                    }
                    break;
                } else if (sprite_entity[10] == null) {
                    sprite_entity[10] = packager_loader_get("KCNP", 0);
                    break;
                }
                break;
            case STATE_LOADING_IMG_FACES:
                if (end_map()) {
                    sprite_face = null;
                    break;
                } else if (sprite_face == null) {
                    sprite_face = packager_loader_get("FACE", 0);
                    break;
                }
                break;
            case STATE_LOADING_IMG_GROUND:
                load_ground_sprites();
                break;
            case STATE_LOADING_IMG_MEGATILE:
                // The megatile image is reloaded only when its sprite name or palette differs from
                // the _prev values.
                if (!(world_sprite_megatile_current == world_sprite_megatile_prev && world_palet_megatile_current == world_palet_megatile_prev)) {
                    image_megatile = MainCanvas.load_image(world_sprite_megatile_current, world_palet_megatile_current);
                    break;
                }
                break;
            case STATE_LOADING_IMG_MINIMAP_DARK_TILES:
                if (end_map()) {
                    image_minimap_tile_semi_vis = null;
                    break;
                }
                break;
            case STATE_LOADING_IMG_FXS:
                if (end_map()) {
                    sprite_fxs = null;
                    break;
                } else if (sprite_fxs == null) {
                    sprite_fxs = packager_loader_get("PFXS", 0);
                    break;
                }
                break;
            case STATE_LOADING_ENTITIES_SPRITES_STUFF:
                load_entities_sprites_stuff();
                break;
            case STATE_LOADING_SET_VARS:
                load_decorations_attributes();
                load_dropped_numbers();
                Entity.restart_shots();
                Entity.boss = null;
                if (!end_map()) {
                    // This runs after steps 1029 and 1032, so sprite_gui and the key/chest sprites
                    // already exist. Type 1 items take the key/chest sprite by sub_type, which
                    // must be below KEYS_AND_CHESTS_CANT. set_variables() runs once, after every
                    // item has a sprite.
                    int i = Entity.items.length;
                    while (true) {
                        i--;
                        if (i < 0) {
                            set_variables();
                            break;
                        }
                        Entity tmp_item = Entity.items[i];
                        if (MainCanvas.targetMemoryPassed) {
                            tmp_item.sprite = tmp_item.type == (byte) 1 ? sprite_entities[10][tmp_item.sub_type] : sprite_gui;
                        } else {
                            tmp_item.sprite = tmp_item.type == (byte) 1 ? sprite_entity[10] : sprite_gui;
                        }
                    }
                }
                break;
            case STATE_LOADING_PARTICLES:
                if (end_map()) {
                    // On end maps the particle type is reset to -128 and world_fx_part is dropped.
                    world_fx_sys_posz_type = -128;
                    MainCanvas.clear_references_safely(world_fx_part);
                    world_fx_part = null;
                    break;
                }
                load_world_particles();
                break;
            case STATE_LOADING_END:
                Entity.set_player_topicon_showing(-1);
                set_state(STATE_PLAYING);
                if (display_quest_assigned_in_next_play) {
                    display_quest_assigned(script_current_quest);
                    // The final step returns before the increment below, so state_current is not
                    // advanced past 1041 here.
                    return;
                }
                return;
            // States with no case, such as 1031, just advance.
            default:
                break;
        }
        state_current++;
        // Progress across the 17 steps from 1024 to 1041. After step 1032 the state is 1033 and
        // the bar shows 9 * 100 / 17 = 52.
        loading_bar_percentage = ((state_current - 1024) * 100) / 17;
        return;
    }

    public static final void load_ground_sprites() {
        // On end maps the mini sprites are dropped before any rebuild.
        if (end_map()) {
            if (MainCanvas.targetMemoryPassed) {
                sprite_ground_mini = null;
            }
            sprite_decorations_mini = null;
        }
        // The ground image, sprites and decorations are rebuilt only when the ground sprite name
        // changes, or, with targetMemoryPassed, when the palette changes. Without
        // targetMemoryPassed palette 0 is always used, so a palette change alone triggers nothing.
        if (world_sprite_ground_current != world_sprite_ground_prev || (MainCanvas.targetMemoryPassed && world_palet_ground_current != world_palet_ground_prev)) {
            sprite_ground = null;
            if (MainCanvas.targetMemoryPassed) {
                sprite_ground_mini = null;
            }
            sprite_decorations = null;
            sprite_decorations_mini = null;
            if (MainCanvas.targetMemoryPassed) {
                image_background = MainCanvas.load_image(world_sprite_ground_current, world_palet_ground_current);
            } else {
                image_background = MainCanvas.load_image(world_sprite_ground_current, 0);
            }
            // Ground and decoration sprites share one image_background.
            sprite_ground = new AnimatedSprite(world_sprite_ground_current, image_background);
            sprite_decorations = new AnimatedSprite(world_sprite_deco_current, image_background);
            // Fresh per-decoration sprite slots, one per decorations_att entry, all null.
            Entity.decorations_sprite = new AnimatedSprite[Entity.decorations_att.length];
            // Half-size copies are built only outside end maps and only with targetMemoryPassed.
            if (!end_map() && MainCanvas.targetMemoryPassed) {
                int i;
                int last;
                int IMG_BACK_WIDTH = image_background.getWidth();
                int IMG_BACK_HEIGHT = image_background.getHeight();
                int[] pixels_original = new int[(IMG_BACK_WIDTH * IMG_BACK_HEIGHT)];
                image_background.getRGB(pixels_original, 0, IMG_BACK_WIDTH, 0, 0, IMG_BACK_WIDTH, IMG_BACK_HEIGHT);
                int IMG_MINI_WIDTH = IMG_BACK_WIDTH / 2;
                int IMG_MINI_HEIGHT = IMG_BACK_HEIGHT / 2;
                int pixel_left;
                int pixel_right;
                int pixel_below;
                int count;
                int[] pixels_mini = new int[(IMG_MINI_WIDTH * IMG_MINI_HEIGHT)];
                int px_mini = 0;
                int px_original = 0;
                // Half-size image: each mini pixel averages the opaque ones among a pixel, its right and its lower neighbour
                for (int y = 0; y < IMG_BACK_HEIGHT; y += 2) {
                    for (int x = 0; x < IMG_BACK_WIDTH; x += 2) {
                        // Only the top-left, top-right and bottom-left pixels of each 2x2 block
                        // are read; the bottom-right one is never sampled. Width and height must
                        // be even: an odd height makes the last row read past the array, and an
                        // odd width shifts every later block.
                        pixel_left = pixels_original[px_original];
                        pixel_right = pixels_original[px_original + 1];
                        pixel_below = pixels_original[px_original + IMG_BACK_WIDTH];
                        count = 0;
                        // 0xFF000000 masks alpha. Fully transparent pixels are zeroed so they add
                        // nothing to the sums and are not counted.
                        if ((pixel_left & -16777216) == 0) {
                            pixel_left = 0;
                        } else {
                            count++;
                        }
                        if ((pixel_right & -16777216) == 0) {
                            pixel_right = 0;
                        } else {
                            count++;
                        }
                        if ((pixel_below & -16777216) == 0) {
                            pixel_below = 0;
                        } else {
                            count++;
                        }
                        // With no opaque sample the mini pixel stays fully transparent, which also
                        // avoids dividing by zero.
                        if (count == 0) {
                            pixels_mini[px_mini] = 0;
                        } else {
                            // Alpha bytes are OR'd rather than averaged, so any opaque sample
                            // keeps the result opaque. Each colour channel is the mean of the
                            // opaque samples only. The & 255 after each shift drops the sign bits
                            // that >> copies in from an opaque ARGB value. Example: 0xFF102030, a
                            // transparent right pixel and 0xFF302050 give count 2 and 0xFF202040.
                            pixels_mini[px_mini] = (((pixel_left & -16777216) | (pixel_right & -16777216)) | (pixel_below & -16777216)) | (((((((pixel_left >> 16) & 255) + ((pixel_right >> 16) & 255)) + ((pixel_below >> 16) & 255)) / count) << 16) | ((((((pixel_left >> 8) & 255) + ((pixel_right >> 8) & 255)) + ((pixel_below >> 8) & 255)) / count) << 8)) | (((((pixel_left & 255) + (pixel_right & 255)) + (pixel_below & 255)) / count) << 0);
                        }
                        px_mini++;
                        px_original += 2;
                    }
                    // The inner loop has already advanced one full row, so this skips the second
                    // row of the pair.
                    px_original += IMG_BACK_WIDTH;
                }
                if (MainCanvas.targetMemoryPassed) {
                    i = 0;
                    last = 2;
                } else {
                    i = 1;
                    last = 2;
                }
                while (i < last) {
                    AnimatedSprite sprite;
                    // Ground (i == 0) and decorations (i == 1) each get their own Image built from
                    // the same half-size pixels, using the sprite definition named for each.
                    AnimatedSprite sprite_mini = sprite = new AnimatedSprite(i == 0 ? world_sprite_ground_current : world_sprite_deco_current, Image.createRGBImage(pixels_mini, IMG_MINI_WIDTH, IMG_MINI_HEIGHT, true));
                    // Frame metrics are halved with integer division, truncating toward zero: a
                    // width of 15 becomes 7, and a center_x of -3 becomes -1.
                    for (int j = 0; j < sprite_mini.tile_count; j += 1) {
                        sprite_mini.width[j] = (short) (sprite_mini.width[j] / 2);
                        sprite_mini.height[j] = (short) (sprite_mini.height[j] / 2);
                        sprite_mini.center_x[j] = (short) (sprite_mini.center_x[j] / 2);
                        sprite_mini.center_y[j] = (short) (sprite_mini.center_y[j] / 2);
                        sprite_mini.normal_x[j] = (short) (sprite_mini.normal_x[j] / 2);
                        sprite_mini.normal_y[j] = (short) (sprite_mini.normal_y[j] / 2);
                    }
                    int anim = 0;
                    while (anim < sprite_mini.anim_count) {
                        for (int p = 0; p < sprite_mini.part_count[anim]; p++) {
                            // Part offsets are looked up for frame 0 of each animation.
                            int off = sprite_mini.getArrayOff(anim, 0, p);
                            sprite_mini.ox[off] = (short) (sprite_mini.ox[off] / 2);
                            sprite_mini.oy[off] = (short) (sprite_mini.oy[off] / 2);
                        }
                        anim++;
                    }
                    if (i == 0) {
                        sprite_ground_mini = sprite_mini;
                    } else {
                        sprite_decorations_mini = sprite_mini;
                    }
                    i++;
                }
            }
        }
    }
	
    public final void load_entities_sprites_stuff()
	{
    	final boolean[] entities_pngs_to_load;
    	final boolean[] entities_pngs_to_unload;
    	final boolean[][] entities_palets_to_load;
    	final boolean[][] entities_palets_to_unload;
    	if ( MainCanvas.targetMemoryPassed )
    	{
    		entities_pngs_to_load = null;
    		entities_pngs_to_unload = null;
    		entities_palets_to_load = new boolean[ ENTITY_PNG.length ][];
        	entities_palets_to_unload = new boolean[ ENTITY_PNG.length ][];
        	// Row 10 gets empty arrays, so neither the unload nor the load pass ever touches the
        	// row 10 sprites that types 8 and 9 read directly.
        	for (int i=entities_palets_to_unload.length; --i >= 0;)
        	{
        		if ( i == 10 )
    			{
    				entities_palets_to_load[i] = new boolean[0];
    				entities_palets_to_unload[i] = new boolean[0];
    				continue;
    			}
        		entities_palets_to_load[i] = new boolean[ ENTITY_PALET[i].length ];
        		entities_palets_to_unload[i] = new boolean[ ENTITY_PALET[i].length ];
        		for (int n=entities_palets_to_unload[i].length; --n >= 0;)
        		{
        			// Every cached palette starts marked for unload; the entity pass below clears
        			// the flag for each one still in use, so unused sprites are dropped.
        			entities_palets_to_unload[i][n] = sprite_entities[i][n] != null;
        		}
        	}
    	}
    	else
    	{
    		entities_palets_to_load = null; 
    		entities_palets_to_unload = null;
    		entities_pngs_to_load = new boolean[ ENTITY_PNG.length ];
        	entities_pngs_to_unload = new boolean[ ENTITY_PNG.length ];
        	for (int i=entities_pngs_to_unload.length; --i >= 0;)
        	{
        		if ( i == 10 )
    				continue;
        		entities_pngs_to_unload[i] = sprite_entity[i] != null;
        	}
    	}
    	
    	// Inventory slot 11 at 15 or more switches Robin to palette 1, but only in the per-palette
    	// mode.
    	final boolean robin_has_dark_tunic = ( Entity.player_inventory[ 11 ] >= 15 ); 
		
		System.gc();
		for (int i=Entity.entities.length; --i >= 0; )
		{
			Entity ent = Entity.entities[i];
			final int ent_type = ent.type; 
			final int ent_subtype = ent.sub_type; 
			
			if ( ent_type == 8 || ent_type == 9 )
			{
				if ( MainCanvas.targetMemoryPassed )
				{
					int j = 10;
					int k = ent_subtype;
					ent.sprite = sprite_entities[j][k];
				}
				else
					ent.sprite = sprite_entity[10];
				if ( ent_type == 9 ) //align the door by its handle side
				{
					final int offset_x = ent.sprite.width[ ent.direction ] / 6;
					// Moves the door from its placed corner to its handle side. With width 60
					// (offset 10): tags[0]==2 gives posx+16, tags[0]==1 gives posx+20, otherwise
					// posx+30.
					final int x = ent.posx_pixel + (ent.tags[0] == 2 ? 
											( 36 ) - (ent.sprite.width[ ent.direction ] >> 1) + offset_x :
											(ent.sprite.width[ ent.direction ] >> 1) - (ent.tags[0] == 1 ? offset_x : 0));
					final int y = ent.posy_pixel + (ent.sprite.height[ ent.direction ] >> 1 );
					ent.set_pos_pixel(x, y);
				}
				// The first entities.length slots of decorations_sprite mirror the entities.
				// Decorations start after them.
				Entity.decorations_sprite[i] = ent.sprite;
				continue;
			}
				ent.sprite = null;
				// Bosses map subtype to a sheet through PNG_BOSS_INDEX; every other type is used
				// directly as the sheet index.
				int entity_png_index = ( ent_type == 7 ? PNG_BOSS_INDEX[ ent_subtype ] : ent_type );
				final int entity_palet_index;
				if ( MainCanvas.targetMemoryPassed )
				{
					if (ent.type == 0 && robin_has_dark_tunic)
						entity_palet_index = 1;
					else if ( ent_type == 7 )
						entity_palet_index = PALET_BOSS_INDEX[ent_subtype];
					else if ( ent_type == 1 )
						entity_palet_index = Entity.npc_palet[ ent_subtype ];
					else
						entity_palet_index = ent_subtype + ( ent_type == 5 ? 1 : 0 );
				}
				else
					entity_palet_index = 0;
				
				if ( MainCanvas.targetMemoryPassed )
				{
					if ( sprite_entities[entity_png_index][entity_palet_index] == null )
						entities_palets_to_load[entity_png_index][entity_palet_index] = true;
					else
						entities_palets_to_unload[entity_png_index][entity_palet_index] = false;
				}
				else
				{		 
					if ( sprite_entity[entity_png_index] == null )
						entities_pngs_to_load[entity_png_index] = true;
					else
						entities_pngs_to_unload[entity_png_index] = false;
				}
				// When end_map() is true, the extra boss palettes are not re-marked, so the unload
				// pass frees any that were cached.
				if ( MainCanvas.targetMemoryPassed && !end_map() )
				{
					if ( ent_type == 7 ) //load the extra palettes this boss needs
					{
						if ( ent_subtype == 3 || ent_subtype == 5 ||
								ent_subtype == 6 )
						{
							for (int n = 1; n <= 4; n++)
							{
								if ( sprite_entities[5][n] == null )
									entities_palets_to_load[5][n] = true;
								else
									entities_palets_to_unload[5][n] = false;
							}
							if ( ent_subtype == 5 )
							{
								if ( sprite_entities[5][ 5 ] == null )
									entities_palets_to_load[5][5] = true;
								else
									entities_palets_to_unload[5][5] = false;
							}
						}
						else if ( ent_subtype == 2 )
						{
							final int index = Entity.ent_CHAR_ATT[0];
							if( sprite_entities[3][ index ] == null )
								entities_palets_to_load[3][ index ] = true;
							else
								entities_palets_to_unload[3][ index ] = false;
						}
					}
				}
		}
		
		if (!MainCanvas.targetMemoryPassed)
		{
			int i=entities_pngs_to_unload.length; 
			while(--i >= 0)
	    	{
				if (entities_pngs_to_unload[i])
				{
					sprite_entity[i] = null;
				}
	    	}
			// Collect between freeing and loading so the old images are reclaimed before new ones
			// are allocated.
			System.gc();
			
			i=entities_pngs_to_load.length;
			while(--i >= 0)
	    	{
				if (!entities_pngs_to_load[i])
					continue;
				// Sheet 10 is loaded under the name "KCNP", not its ENTITY_PNG entry.
				if ( i == 10 )
					sprite_entity[i] = packager_loader_get("KCNP", 0);
				else
					sprite_entity[i] = packager_loader_get(ENTITY_PNG[i], 0);
	    	}
		}
		else
		{
			int i=entities_palets_to_unload.length; 
			while(--i >= 0)
	    	{
				for (int n=entities_palets_to_unload[i].length; --n >= 0;)
				{
					if (entities_palets_to_unload[i][n])
						sprite_entities[i][n] = null;
				}
	    	}
			System.gc();
			i=entities_palets_to_load.length; //PNG
			while(--i >= 0)
	    	{
				for (int n=entities_palets_to_load[i].length; --n >= 0;)
				{
					if (entities_palets_to_load[i][n])
						sprite_entities[i][n] = packager_loader_get(ENTITY_PNG[i], ENTITY_PALET[i][n]);
				}
	    	}
		}
		
		System.gc();
		// Second pass after loading. The palette choice below must stay identical to the first
		// pass, or an entity gets a sprite that was never loaded.
		for (int i=Entity.entities.length; --i >= 0; )
		{
			Entity ent = Entity.entities[i];
			final int ent_type = ent.type; 
			final int ent_subtype = ent.sub_type; 
			
			if ( ent_type == 8 || ent_type == 9 )
				continue;
			else
			{
				int entity_png_index = ( ent_type == 7 ? PNG_BOSS_INDEX[ ent_subtype ] : ent_type );
				final int entity_palet_index;
				if ( MainCanvas.targetMemoryPassed )
				{
					if ( ent.type == 0 && robin_has_dark_tunic )
						entity_palet_index = 1;
					else if ( ent_type == 7 )
						entity_palet_index = PALET_BOSS_INDEX[ ent_subtype ];
					else if ( ent_type == 1 )
						entity_palet_index = Entity.npc_palet[ ent_subtype ];
					else
						entity_palet_index = ent_subtype + ( ent_type == 5 ? 1 : 0 );
				}
				else
					entity_palet_index = 0;
				
				ent.sprite = ( MainCanvas.targetMemoryPassed ? sprite_entities[entity_png_index][entity_palet_index] : sprite_entity[entity_png_index] );
				// Robin's palette 1 is kept only with the dark tunic and is cut into shape.
				// Otherwise it is dropped even if another entity marked it.
				if ( MainCanvas.targetMemoryPassed && entity_png_index == 0 )
				{
					if ( entity_palet_index == 1 )
						cut_sprite_dark_tunic();
					else  
						sprite_entities[entity_png_index][1] = null;
				}
			}
			Entity.decorations_sprite[i] = ent.sprite;
		}
	}

	
    public static final void cut_sprite_dark_tunic()
    {
		AnimatedSprite robisprite;
		if (MainCanvas.targetMemoryPassed)
			robisprite = sprite_entities[0][1];
		else
			robisprite = sprite_entity[0];
		// Zeroes frames 2 to 23 in the shared sprite itself, so every holder of this sprite sees
		// those frames as empty. The sprite must already be loaded.
		for (int n = 2; n < 24; n++)
		{
			robisprite.width[n] = 0;
			robisprite.height[n] = 0;
		}
    }
	
    public final void set_variables()
	{
		//----------GUI
    	gui_energy_bar_posy = SPACE_Y[SPACE_Y_GUI_GOLD_BAG_FROM_TOP_SCREEN] + sprite_gui.height[5] + SPACE_Y[SPACE_Y_GUI_ENERGY_BAR_FROM_GOLD_BAG_BOTTOM];
    	gui_energy_bar_posy_next = gui_energy_bar_posy + 18;
		// The per-sheet mode adds 6 px to each item slot.
		item_max_size = sprite_gui.width[8] + ( MainCanvas.targetMemoryPassed ? 0 : 6 );
		item_max_size_half = item_max_size >> 1;
		weapon_frame_size = sprite_gui.width[7];
		weapon_frame_diff_size = item_max_size - weapon_frame_size;
		weapon_frame_diff_size_half = weapon_frame_diff_size >> 1;
		weapon_frame_border_lines_cant = 5;
		weapon_frame_border_lines_cant_double = weapon_frame_border_lines_cant << 1;
		weapon_frame_fill_size = weapon_frame_size - weapon_frame_border_lines_cant_double;

		//----------MENUS
		inventory_frame_inner_border_lines = SIZE_COMMON[SIZE_COMMON_MENUS_INGAME_INVENTORY_ITEM_FRAME_BORDER_INNER_HIRES];
		inventory_frame_border_lines	 = SIZE_COMMON[SIZE_COMMON_MENUS_INGAME_INVENTORY_ITEM_FRAME_BORDER_OUTER_HIRES];
		inventory_frame_inner_size = item_max_size + (inventory_frame_inner_border_lines << 1);
		inventory_frame_border_lines_double = inventory_frame_border_lines << 1;
		inventory_frame_size = inventory_frame_inner_size + inventory_frame_border_lines_double;
		inventory_frame_size_half = inventory_frame_size >> 1;
		// Five frames per row. With item 24, inner border 2 and border 3: inner 28, frame 34,
		// total 170.
		int width_total_to_draw = (inventory_frame_size * 5);
		inventory_width = MainCanvas.menu_big_border_width_double + width_total_to_draw;
		// Clamped so the menu never exceeds the view.
		inventory_width = (inventory_width > MainCanvas.view_width ? MainCanvas.view_width : inventory_width);
		// Centers only the frame grid, not the menu border.
		inventory_posx_to_draw = MainCanvas.view_width_half - (width_total_to_draw >> 1);
		// FONT_HEIGHT follows the last set_font_size call. One big-font title line plus three
		// small-font lines make up the inventory height.
		MainCanvas.set_font_size( MainCanvas.FONT_SIZE_BIG );
		inventory_height = MainCanvas.menu_big_border_height_double + MainCanvas.FONT_HEIGHT;
		MainCanvas.set_font_size( MainCanvas.FONT_SIZE_SMALL );
		inventory_height += (inventory_frame_size * 3) + ( MainCanvas.FONT_HEIGHT*3 + 0  );
		inventory_height = (inventory_height > MainCanvas.view_height ? MainCanvas.view_height : inventory_height);
		
		minimap_height = HEIGHT[HEIGHT_MENUS_INGAME_MAP];
		MainCanvas.set_font_size( MainCanvas.FONT_SIZE_BIG );
		minimap_frame_height = HEIGHT[HEIGHT_MENUS_INGAME_MAP] - MainCanvas.menu_big_border_height_double - MainCanvas.FONT_HEIGHT - SPACE_Y[SPACE_Y_MENUS_INGAME_COMMON_BTW_TITLE_AND_INFO] - SPACE_Y[SPACE_Y_MAP_BETWIN_TITLE_AND_SCENARY];
		MainCanvas.set_font_size( MainCanvas.FONT_SIZE_SMALL );
		// Subtracts the wrapped height of a language string at index current_game_data[2]+106.
		minimap_frame_height -= MainCanvas.string_get_text_height(Lang.lang_get(MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] + Lang.str_MAP_NAME_01), WIDTH[WIDTH_MENUS_INGAME_MAP]-MainCanvas.menu_big_border_width_double);
		
		text_menu_width = WIDTH[WIDTH_MENUS_INGAME_TEXT_SCREEN];
		text_menu_height = HEIGHT[HEIGHT_MENUS_INGAME_TEXT_SCREEN] ;
		
		MainCanvas.set_font_size( MainCanvas.FONT_SIZE_SMALL );
		youlose_height = MainCanvas.menu_big_border_height_double + MainCanvas.FONT_HEIGHT;
		MainCanvas.set_font_size( MainCanvas.FONT_SIZE_BIG );
		youlose_height += MainCanvas.FONT_HEIGHT;
		
		shop_frame_space = inventory_frame_size - item_max_size;
		shop_frame_space_half = shop_frame_space >> 1;
		shop_frame_space_quarter = shop_frame_space >> 2;
		shop_frame_space_three_quarters = shop_frame_space_half + shop_frame_space_quarter;
		// With shop_frame_space 8: half 4, quarter 2, three quarters 6, this 12.
		shop_frame_space_six_eights = shop_frame_space_three_quarters << 1;
		shop_frame_height = inventory_frame_size + shop_frame_space;
		shop_width = WIDTH[WIDTH_MENUS_INGAME_SHOPS];
		MainCanvas.set_font_size( MainCanvas.FONT_SIZE_BIG );
		shop_menu_height_min = MainCanvas.menu_big_border_height_double + MainCanvas.FONT_HEIGHT
									+ SPACE_Y[SPACE_Y_MENUS_INGAME_COMMON_BTW_TITLE_AND_INFO] + shop_frame_space + sprite_gui.height[5];
		shop_current_id_displayed = -1;
		
		dialog_text_width = MainCanvas.view_width - (SPACE_X[SPACE_X_DIALOG_TEXT_MARGIN] << 1);
		dialog_height = HEIGHT[HEIGHT_DIALOG_TEXT] + SPACE_Y[SPACE_Y_DIALOG_TEXT_MARGIN_TOP] + SPACE_Y[SPACE_Y_DIALOG_TEXT_MARGIN_BOTTOM];
		dialog_posy = MainCanvas.view_height - dialog_height - 19;
		dialog_text_posy = dialog_posy + SPACE_Y[SPACE_Y_DIALOG_TEXT_MARGIN_TOP];
		dialog_border_top_posy_max = dialog_posy - 1;
		dialog_border_bottom_posy_max = dialog_border_top_posy_max + dialog_height;
		// Distance from the dialog top to the bottom of the view.
		dialog_step_max = MainCanvas.view_height - dialog_posy;
		// Recent and current start with different values.
		dialog_recent = -2;
		dialog_current = -1;
		text_screen_title_recent = -1;
		text_screen_title_current = -2;
		
		//----------GAME

		Entity.target_time_to_dissapear = TIME[TIME_BOW_TARGET_TO_DISSAPEAR];
		Entity.target_state = -1;
		// Scaled by 1024 (10 fraction bits): a width of 40 becomes 40960.
		Entity.target_widht_prec_max = WIDTH[WIDTH_GAME_BOW_TARGET] << 10;
		Entity.target_height_prec_max = HEIGHT[HEIGHT_GAME_BOW_TARGET] << 10;
		Entity.target_border_size = SIZE_COMMON[SIZE_COMMON_GAME_BOW_TARGET_BORDER_LINES] ;
		Entity.target_locked = null;
		
		camera_lock_on_player = true;
		Entity.player.reload_player_variables();
		Entity.enemy_melee_current = null;
		// Sized to the entity count so every entity can be listed.
		Entity.enemy_melee_visible = new Entity[ Entity.entities.length ];
		Entity.enemy_melee_visible_size = 0;
		Entity.item_collision_checked = false;

		quest_showing_time = -1;
		
		if (MainCanvas.targetMemoryPassed)
			small_number_width = sprite_smallnums[0].width[0];
		else
			small_number_width = sprite_smallnum.width[0];
	}
	
	
	public final void load_decorations_attributes()
	{
		byte[] env_def = MainCanvas.load_WORLD_DECO[ world_type_sprite_id_current ];
		for (int i = Entity.entities.length; i < Entity.decorations_att.length; i++)
		{
			int[] att = Entity.decorations_att[i];
			Entity.decorations_sprite[i] = sprite_decorations;
			int id_frame = att[0];
			
			// Frames in the env_def[12]..env_def[13] (force), [14]..[15] (random) and [10]..[11]
			// (stairs) ranges are animated. With env_def[12]=40 and env_def[6]=3, frame 42 becomes
			// animation 5.
			if ( id_frame >= env_def[ 12 ] && id_frame <= env_def[ 13 ]
				|| id_frame >= env_def[ 14 ] && id_frame <= env_def[ 15 ]
				|| id_frame >= env_def[ 10 ] && id_frame <= env_def[ 11 ] ) //anim
			{
				final int id_anim = env_def[ 6 ] + (id_frame - env_def[ 12 ]);
				int[] bounds = sprite_decorations.getAnimBounds( id_anim, 0 );
				att[ 5 ] = bounds[ 2 ]-bounds[ 0 ];
				att[ 6 ] = bounds[ 3 ]-bounds[ 1 ];
				if ( id_frame >= env_def[ 12 ] && id_frame <= env_def[ 13 ] ) //force
				{
					att[ 4 ] = 1;
					att[ 7 ] = att[ 5 ] >> 1;
					att[ 8 ] = bounds[ 3 ];
				}
				else if ( id_frame >= env_def[ 14 ] && id_frame <= env_def[ 15 ] ) //random
				{
					att[ 4 ] = 0;
					att[ 7 ] = -1;
					att[ 8 ] = -1;
				}
				else if ( id_frame >= env_def[ 10 ] && id_frame <= env_def[ 11 ] ) //stairs
				{
					att[ 4 ] = -1;
					att[ 7 ] = -1;
					att[ 8 ] = -1;
				}
				else
					continue;
				// The animation id is stored negated in att[0]; continue skips the frame
				// classification below.
				att[ 0 ] = -id_anim;
				continue;
			}
			else //frame
			{
				att[ 5 ] = sprite_decorations.width[ id_frame ];
				att[ 6 ] = sprite_decorations.height[ id_frame ];
			}
			final int space_x = sprite_decorations.center_x[ id_frame ];
			final int space_y = sprite_decorations.center_y[ id_frame ];
			// center_x and center_y both -1 mark a solid frame. Both equal to the frame size mark
			// it fully walkable.
			if (space_x == -1 && space_y == -1) //solid
			{
				att[ 4 ] = 0;
				att[ 7 ] = -1;
				att[ 8 ] = -1;
			}
			else  if (space_x == att[ 5 ] && space_y == att[ 6 ]) //totally walkable
			{
				att[ 4 ] = -1;
				att[ 7 ] = -1;
				att[ 8 ] = -1;
			}
			else
			{
				att[ 4 ] = 1;
				att[ 7 ] = att[ 5 ] >> 1;
				// Height minus center_y. A 50 px frame with center_y 20 gives 30.
				att[ 8 ] = att[ 6 ] - sprite_decorations.center_y[ id_frame ] ;
			}
		}
	}
	
	private static int options_opt_cant = 0;	
	
	private static final boolean load_world_particles()
	{
		boolean loaded = false;		 
		short [] world_fx_load = MainCanvas.load_WORLD_FXS[world_type_current];
		world_fx_sys_anim = world_fx_load[ 0 ];
		int current_particles_cant = world_fx_load[ 1 ];
		world_fx_sys_time_to_drop_min = world_fx_load[ 2 ];
		world_fx_sys_time_to_drop_max = world_fx_load[ 3 ];
		world_fx_sys_posx_type = world_fx_load[ 4 ];
		world_fx_sys_posy_type = world_fx_load[ 5 ];
		world_fx_sys_posz_type = world_fx_load[ 6 ];
		world_fx_sys_speedx_min = world_fx_load[ 7 ];
		world_fx_sys_speedx_max = world_fx_load[ 8 ];
		world_fx_sys_speedy_min = world_fx_load[ 9 ];
		world_fx_sys_speedy_max = world_fx_load[ 10 ];
	
		// -128 marks a world without particles
		if ( current_particles_cant != -128 ) 
		{
			world_fx_sys_time = 0;
			// A looped animation gets Integer.MIN_VALUE as its duration, so its particles are
			// never freed by age, only by leaving the view.
			world_fx_sys_anim_dur = ( (sprite_fxs.looped[ world_fx_sys_anim ]) ? Integer.MIN_VALUE : sprite_fxs.anim_duration[ world_fx_sys_anim ] );
			
			set_world_fx_anim_max_sizes();
			set_world_fx_position_margins();
			set_world_fx_speeds();
			set_world_fx_random_positions();
			
			// per particle: x, x << 10, y, y << 10, anim time (-1 = free), speed x, speed y
			world_fx_part = new int[current_particles_cant][7];
			
			// Every slot starts free (-1), and the drop timer fills them one at a time.
			for ( int i = 0; i < world_fx_part.length; i++ )			
				world_fx_part[i][ 4 ] = -1;
			
			loaded = true;
		}
		else if ( world_fx_part != null )
			world_fx_part = null;
		
		return loaded;
	}
	/**
	 * Each size is twice the largest absolute bound over all frames, so it covers the sprite on
	 * whichever side of the anchor it reaches; bounds -6 and 10 give a width of 20.
	 */
	private static final void set_world_fx_anim_max_sizes()
	{
		world_fx_sys_part_width_max = 0; world_fx_sys_part_height_max = 0;
		
		for ( int i = 0; i < sprite_fxs.frame_count[ world_fx_sys_anim ]; i++ )
		{
			int [] tmp_bounds = sprite_fxs.getAnimBounds( world_fx_sys_anim, i );
			int tmp_bound_1 = Math.abs( tmp_bounds[ 0 ] ), tmp_bound_2 = Math.abs( tmp_bounds[ 2 ] );
			int tmp_size;
			
			tmp_size = ( ( ( tmp_bound_1 <= tmp_bound_2 ) ? tmp_bound_2 : tmp_bound_1 ) << 1 );
				
			if ( tmp_size > world_fx_sys_part_width_max )
				world_fx_sys_part_width_max = tmp_size;
			
			tmp_bound_1 = Math.abs( tmp_bounds[ 1 ] );
			tmp_bound_2 = Math.abs( tmp_bounds[ 3 ] );
			
			tmp_size = ( ( ( tmp_bound_1 <= tmp_bound_2 ) ? tmp_bound_2 : tmp_bound_1 ) << 1 );
			
			if ( tmp_size > world_fx_sys_part_height_max )
				world_fx_sys_part_height_max = tmp_size;
		}
	}
	
	/**
	 * Limits are relative to the view and reach half a particle past each edge, so particles spawn
	 * and are freed fully off screen; camera_x and camera_y are added where they are used.
	 */
	private static final void set_world_fx_position_margins()
	{
		world_fx_sys_posx_min = -( world_fx_sys_part_width_max >> 1 );
		world_fx_sys_posx_max = ( MainCanvas.view_width + ( world_fx_sys_part_width_max >> 1 ) );
		
		world_fx_sys_posy_min = -( world_fx_sys_part_height_max >> 1 );
		world_fx_sys_posy_max = ( MainCanvas.view_height + ( world_fx_sys_part_height_max >> 1 ) );
	}
	
	/**
	 * When both limits are negative and given high to low they are swapped, so rand gets min <=
	 * max: -2 and -5 become -5 and -2. Mixed signs are left as they are.
	 */
	private static final void set_world_fx_speeds()
	{
		int tmp_speed_min = world_fx_sys_speedx_min, tmp_speed_max = world_fx_sys_speedx_max;
		
		if ( tmp_speed_min < 0 && tmp_speed_max < 0 && tmp_speed_min > tmp_speed_max )
		{
			world_fx_sys_speedx_min = tmp_speed_max;
			world_fx_sys_speedx_max = tmp_speed_min;
		}
		tmp_speed_min = world_fx_sys_speedy_min; tmp_speed_max = world_fx_sys_speedy_max;
		
		if ( tmp_speed_min < 0 && tmp_speed_max < 0 && tmp_speed_min > tmp_speed_max )
		{
			world_fx_sys_speedy_min = tmp_speed_max;
			world_fx_sys_speedy_max = tmp_speed_min;
		}
	}
	
	/**
	 * The three switches per axis run in order and together set the spawn range: 0 the whole
	 * margin span, 1 pinned at the low margin, 2 pinned at the high margin, 3 inset by one
	 * particle size at both ends, 4 inset only at the high end, 5 inset only at the low end. Any
	 * other type keeps the previous world's range.
	 */
	private static final void set_world_fx_random_positions()
	{
		switch ( world_fx_sys_posx_type )
		{
			case 0:			
			case 1:	
			case 4:
				world_fx_sys_posx_rand_min = world_fx_sys_posx_min;	
				
				if ( world_fx_sys_posx_type == 1 )
					world_fx_sys_posx_rand_max = world_fx_sys_posx_rand_min;
				else if ( world_fx_sys_posx_type == 4 )
					world_fx_sys_posx_rand_max = ( world_fx_sys_posx_max - world_fx_sys_part_width_max );
			break;			
		}
		switch ( world_fx_sys_posx_type )
		{
			case 0:					
			case 2:
			case 5:
				world_fx_sys_posx_rand_max = world_fx_sys_posx_max;
				
				if ( world_fx_sys_posx_type == 2 )
					world_fx_sys_posx_rand_min = world_fx_sys_posx_rand_max;
			break;
		}
		switch ( world_fx_sys_posx_type )
		{
			case 3:
			case 5:
				world_fx_sys_posx_rand_min = ( world_fx_sys_posx_min + world_fx_sys_part_width_max );
				
				if ( world_fx_sys_posx_type == 3 )
					world_fx_sys_posx_rand_max = ( world_fx_sys_posx_max - world_fx_sys_part_width_max );
			break;
		}
		switch ( world_fx_sys_posy_type )
		{
			case 0:					
			case 1:
			case 4:
				world_fx_sys_posy_rand_min = world_fx_sys_posy_min;				
				if ( world_fx_sys_posy_type == 1 )
					world_fx_sys_posy_rand_max = world_fx_sys_posy_rand_min;
				else if ( world_fx_sys_posy_type == 4 )
					world_fx_sys_posy_rand_max = ( world_fx_sys_posy_max - world_fx_sys_part_height_max );
			break;
		}
		
		switch ( world_fx_sys_posy_type )
		{
			case 0:					
			case 2:
			case 5:
				world_fx_sys_posy_rand_max = world_fx_sys_posy_max;							
				if ( world_fx_sys_posy_type == 2 )
					world_fx_sys_posy_rand_min = world_fx_sys_posy_rand_max;
			break;			
		}	
		switch ( world_fx_sys_posy_type )
		{
			case 3:
			case 5:
				world_fx_sys_posy_rand_min = ( world_fx_sys_posy_min + world_fx_sys_part_height_max );				
				if ( world_fx_sys_posy_type == 3 )
					world_fx_sys_posy_rand_max = ( world_fx_sys_posy_max - world_fx_sys_part_height_max );				
			break;			
		}
	}
	
	private static final void process_world_particles()
	{
		int i;
		
		for ( i = 0; i < world_fx_part.length; i++ )
		{
			if ( world_fx_part[i][4] != -1 )
			{
				int [] world_part = world_fx_part[i];				
				world_part[4] += delta_time;				
				
				// Reaching the animation duration frees the slot.
				if ( world_fx_sys_anim_dur != Integer.MIN_VALUE && world_part[4] >= world_fx_sys_anim_dur )
					world_part[4] = -1;
				else
				{
					// Positions are fixed point with 10 fraction bits: speed 512 over a delta_time
					// of 40 adds 20480, which is 20 pixels. Motion and the out-of-view check on an
					// axis run only when that axis's minimum speed is nonzero.
					if ( world_fx_sys_speedx_min != 0 )
					{
						world_part[1] += ( world_part[5] * delta_time );		
						world_part[0] = ( world_part[1] >> 10 );
						// Leaving the horizontal range frees the slot and skips the vertical
						// update.
						if ( world_part[0] < ( camera_x + world_fx_sys_posx_min ) 
							|| world_part[0] >= ( camera_x + world_fx_sys_posx_max ) )
						{	world_part[4] = -1; continue; }
					}
					if ( world_fx_sys_speedy_min != 0 )
					{
						world_part[3] += ( world_part[6] * delta_time );		
						world_part[2] = ( world_part[3] >> 10 );
						if ( world_part[2] < ( camera_y + world_fx_sys_posy_min ) 
							|| world_part[2] >= ( camera_y + world_fx_sys_posy_max ) )
							world_part[4] = -1;
					}
				}
			}			
		}
		
		world_fx_sys_time += delta_time;
				
		if ( world_fx_sys_time >= world_fx_sys_time_to_drop_curr )
		{
			// Subtracting the interval keeps the overshoot for the next drop. At most one particle
			// drops per interval; if every slot is busy none does, and the timer still rearms.
			world_fx_sys_time -= world_fx_sys_time_to_drop_curr;
			
			for ( i = 0; i < world_fx_part.length; i++ )
			{
				if ( world_fx_part[i][4] == -1 )
				{
					drop_world_particle( i );
					break;
				}
			}
			
			world_fx_sys_time_to_drop_curr = MainCanvas.rand( world_fx_sys_time_to_drop_min, world_fx_sys_time_to_drop_max );
		}		
	}
	
	private static final void drop_world_particle( int index )
	{
		int [] world_part = world_fx_part[ index ];
		
		// Spawn ranges are relative to the view, so the camera offset turns them into world
		// coordinates; the fixed-point copies start with no fraction.
		world_part[0] = camera_x + MainCanvas.rand( world_fx_sys_posx_rand_min, world_fx_sys_posx_rand_max );
		world_part[1] = (world_part[0] << 10);
		world_part[2] = camera_y + MainCanvas.rand( world_fx_sys_posy_rand_min, world_fx_sys_posy_rand_max );
		world_part[3] = (world_part[2] << 10);
		world_part[5] = MainCanvas.rand( world_fx_sys_speedx_min, world_fx_sys_speedx_max );
		world_part[6] = MainCanvas.rand( world_fx_sys_speedy_min, world_fx_sys_speedy_max );
		// Set last, which marks the slot live.
		world_part[4] = 0;
	}
		
	private static final void draw_world_particles()
	{
		for ( int i = 0; i < world_fx_part.length; i++ )
		{
			int [] world_part = world_fx_part[i];
			
			if ( world_part[4] != -1 )
			{
				MainCanvas.clip_all_camera();
				sprite_fxs.paint_no_clip( MainCanvas.graphics, world_part[0], world_part[2], world_fx_sys_anim,
										  sprite_fxs.anim_process( world_fx_sys_anim, world_part[4] ) );
			}
		}
	}
	
	/**
	 * States 17 to 22 move the frame toward fade_menu_height_next, then switch to the matching
	 * menu state; 23 to 28 shrink it to the border height, then go to state 0, or 1024 from 28.
	 */
	public final void process_fade_menu()
	{
		common_dt_acum += delta_time;
		
		// opening menus
		if ( state_current >= STATE_FADE_ON_FIRST && state_current <= STATE_FADE_ON_LAST )
		{
			if ( fade_menu_height_current == fade_menu_height_next )
			{
				// Once the target is reached, the full height of the menu being opened replaces it
				// and the first text row is centred on it.
				fade_menu_height_current = ( state_current == STATE_FADE_ON_INVENTORY ? inventory_height
										: ( state_current == STATE_FADE_ON_OPTIONS ? options_height
										: ( state_current == STATE_FADE_ON_MINIMAP ? minimap_height
										: ( state_current == STATE_FADE_ON_SHOP ? shop_height
										: ( state_current == STATE_FADE_ON_TEXT ? text_menu_height : youlose_height ) ) ) ) );
				
				MainCanvas.set_font_size( state_current == STATE_FADE_ON_YOULOSE_CONT ? MainCanvas.FONT_SIZE_SMALL : MainCanvas.FONT_SIZE_BIG );
				
				common_menu_posy_to_draw = MainCanvas.view_height_half - ( fade_menu_height_current >> 1 )
										+ MainCanvas.menu_big_border_height + MainCanvas.FONT_HEIGHT;
				
				// The minimap and shop start their content SPACE_Y[13] lower.
				if ( state_current == STATE_FADE_ON_MINIMAP || state_current == STATE_FADE_ON_SHOP )
					common_menu_posy_to_draw += SPACE_Y[ SPACE_Y_MENUS_INGAME_COMMON_BTW_TITLE_AND_INFO ];
				
				set_state( state_current == STATE_FADE_ON_INVENTORY ? STATE_INVENTORY
						: ( state_current == STATE_FADE_ON_OPTIONS ? STATE_OPTIONS_MAIN
						: ( state_current == STATE_FADE_ON_MINIMAP ? STATE_MINIMAP
						: ( state_current == STATE_FADE_ON_SHOP ? STATE_SHOP_BUY
						: ( state_current == STATE_FADE_ON_TEXT ? STATE_TEXT_MENU
						: ( state_current == STATE_FADE_ON_YOULOSE_CONT ? STATE_YOULOSE_COUNTER : STATE_NO_CHANGE ) ) ) ) ) );
			}
			else if ( fade_menu_height_previous < fade_menu_height_next )
			{
				// The step is the accumulated delta time over 32, so the fade speeds up as it
				// goes: three frames of 32 ms move it 1, 2, then 3 pixels. It is clamped at the
				// target.
				fade_menu_height_current += ( common_dt_acum >> 5 );
				
				if ( fade_menu_height_current > fade_menu_height_next )
					fade_menu_height_current = fade_menu_height_next;
			}
			else if ( fade_menu_height_previous > fade_menu_height_next )
			{
				fade_menu_height_current -= ( common_dt_acum >> 5 );
				
				if ( fade_menu_height_current < fade_menu_height_next )
					fade_menu_height_current = fade_menu_height_next;
			}
		}
		// closing menus
		else if ( state_current >= STATE_FADE_OFF_FIRST && state_current <= STATE_FADE_OFF_LAST )
		{
			if ( fade_menu_height_current == MainCanvas.menu_big_border_height_double )
				set_state( state_current == STATE_FADE_OFF_YOULOSE_CONT ? STATE_LOADING : STATE_PLAYING );
			else
			{
				fade_menu_height_current -= ( common_dt_acum >> 5 );
				
				if ( fade_menu_height_current < MainCanvas.menu_big_border_height_double )
					fade_menu_height_current = MainCanvas.menu_big_border_height_double;
			}
		}
	}
	
	public final void process_text_menu( int dt )
	{
		int last_icon = MainCanvas.play_paused_icon;
		MainCanvas.advance_text( dt );
		draw_something_one_time = ( MainCanvas.play_paused_icon != last_icon );
		draw_something_one_time = true;
		
		// Clearing KEY_BUFFER keeps the same press from being handled again in the new state.
		if ( MainCanvas.key_is_pressed( MainCanvas.KEY_CMD_RIGHT ) )
		{
			set_state( STATE_FADE_OFF_TEXT );
			MainCanvas.KEY_BUFFER = 0;
		}
	}
	
	/**
	 * The inventory is a grid of 15 slots, five per row. KEY_LT and KEY_RT step one slot, clamped
	 * to 0..14, KEY_UP and KEY_DN move a whole row, and KEY_FIRE and KEY_CMD_LEFT use the selected
	 * slot.
	 */
	public final void process_inventory()
	{
		// While a banner is shown, keys only dismiss it.
		if ( banner_counter <= 0 && banner_type == -1 )
		{
			if ( banner_type == -1 )
			{
				if ( !MainCanvas.key_is_pressed( MainCanvas.KEY_FIRE ) && !MainCanvas.key_is_pressed( MainCanvas.KEY_CMD_LEFT ) )
				{
					if ( MainCanvas.key_is_pressed( MainCanvas.KEY_CMD_RIGHT ) )
						set_state( STATE_FADE_OFF_INVENTORY );
					else if ( MainCanvas.key_is_pressed( MainCanvas.KEY_LT ) )
					{
						common_selected_option--;
						if ( common_selected_option < 0 )
							common_selected_option = 0;
					}
					else if ( MainCanvas.key_is_pressed( MainCanvas.KEY_RT ) )
					{
						common_selected_option++;
						if ( common_selected_option >= 15 )
							common_selected_option = 14;
					}
					else if ( MainCanvas.key_is_pressed( MainCanvas.KEY_UP ) )
					{
						if ( common_selected_option >= 5 )
							common_selected_option -= 5;
					}
					else if ( MainCanvas.key_is_pressed( MainCanvas.KEY_DN ) && common_selected_option < 10 )
						common_selected_option += 5;
				}
				else if ( common_selected_option >= 0 && common_selected_option <= 4 )
				{
					// Slots 0 to 4 are selected when their inventory value is 0, and 5 to 9 when
					// their count is positive. 11 and 12 show their text even when empty.
					if ( Entity.player_inventory[ common_selected_option ] == 0 )
						Entity.player_attributes[ 4 ] = Entity.player_attributes[ 5 ] = (byte) common_selected_option;
				}
				else if ( Entity.player_inventory[ common_selected_option ] > 0 || common_selected_option == 12
						|| common_selected_option == 11 )
				{
					if ( common_selected_option >= 5 && common_selected_option <= 9 )
						Entity.player_attributes[ 4 ] = Entity.player_attributes[ 6 ] = (byte) common_selected_option;
					else
					{
						int text_to_show = -2;
						int frame_palet = 0;
						int text_palet = 0;
						
						switch ( common_selected_option )
						{
							case 10:
								if ( Entity.player_inventory[ 10 ] == 1 )
									set_state( STATE_FADE_ON_MINIMAP );
							break;
							case 11:
								frame_palet = 16;
								text_to_show = 78;
								text_palet = 68;
							break;
							case 12:
								frame_palet = 15;
								text_to_show = 191;
								text_palet = 67;
							break;
							case 13:
								// Any state above normal outside the stunned and whirlwind ranges
								// is reset before healing.
								if ( Entity.player.state > Entity.STATE_NORMAL 
									&& ( Entity.player.state <= Entity.STATE_STUNNED_PREV || Entity.player.state > Entity.STATE_STUNNED )
									&& ( Entity.player.state <= Entity.STATE_INAWHIRLWIND_PREV || Entity.player.state > Entity.STATE_INAWHIRLWIND ) )
									Entity.player.set_state( Entity.STATE_NORMAL );
								
								// nothing to heal
								if ( Entity.player.health >= Entity.player_attributes[ 0 ] << 1
									&& Entity.player.state <= Entity.STATE_NORMAL )
								{
									// Health runs at twice the scale of player_attributes[0], so
									// full is player_attributes[0] << 1. A refusal plays sound 4
									// and vibrates.
									frame_palet = 15;
									text_to_show = 82;
									text_palet = 67;
									MainCanvas.snd_play( MainCanvas.snd_WRONG, false );
									MainCanvas.vibrate( 500 );
									break;
								}
								
								// Heals by 2 and uses one item; the action animation is reset
								// unless the player is in a whirlwind.
								Entity.player_change_health( 2 );
								Entity.player_inventory[ common_selected_option ]--;
								
								if ( Entity.player.state <= Entity.STATE_INAWHIRLWIND_PREV
									|| Entity.player.state > Entity.STATE_INAWHIRLWIND )
								{
									Entity.player.set_action_animation( 0 );
									Entity.player.set_state( Entity.STATE_NORMAL );
								}
								frame_palet = 14;
								text_to_show = 83;
								text_palet = 66;
							break;
							case 14:
								// The item is used only while player_attributes[3] is below its
								// maximum in player_attributes[0].
								if ( Entity.player_attributes[ 3 ] < Entity.player_attributes[ 0 ] )
								{
									Entity.player_attributes[ 3 ] = Entity.player_attributes[ 0 ];
									Entity.player_inventory[ common_selected_option ]--;
									frame_palet = 14;
									text_to_show = 3;
									text_palet = 66;
									break;
								}
								frame_palet = 15;
								text_to_show = 4;
								text_palet = 67;
								MainCanvas.snd_play( MainCanvas.snd_WRONG, false );
								MainCanvas.vibrate( 500 );
							break;
						}
						
						if ( text_to_show != -2 )
						{
							display_banner( Lang.lang_get( text_to_show ), 7, frame_palet, text_palet );
							draw_something_one_time = true;
						}
					}
				}
			}
		}
		else if ( MainCanvas.key_is_pressed( MainCanvas.KEY_FIRE ) || MainCanvas.key_is_pressed( MainCanvas.KEY_CMD_LEFT ) || MainCanvas.key_is_pressed( MainCanvas.KEY_CMD_RIGHT ) )
		{
			banner_counter = 0;
			banner_type = -1;
			draw_something_one_time = true;
		}
		
		// Any leftover key is dropped so that one press acts only once.
		if ( MainCanvas.KEY_BUFFER != 0 )
			MainCanvas.KEY_BUFFER = 0;
	}
	
	public final void process_options_menu( int dt )
	{
		switch ( state_current )
		{
			case STATE_OPTIONS_CURRENT_QUEST:
				if ( MainCanvas.key_is_pressed( MainCanvas.KEY_CMD_RIGHT ) || MainCanvas.key_is_pressed( MainCanvas.KEY_CMD_LEFT ) || MainCanvas.key_is_pressed( MainCanvas.KEY_FIRE ) )
				{
					set_state( STATE_OPTIONS_MAIN );
					MainCanvas.KEY_BUFFER = 0;
				}
			break;
			case STATE_OPTIONS_HELP_HISTORY:
			case STATE_OPTIONS_HELP_MENUS:
			case STATE_OPTIONS_HELP_CONTROLS:
			case STATE_OPTIONS_HELP_INVENTORY:
			case STATE_OPTIONS_HELP_COMBAT_SYS:
			{
				int last_icon = MainCanvas.play_paused_icon;
				MainCanvas.advance_text( dt );
				draw_something_one_time = ( MainCanvas.play_paused_icon != last_icon );
				draw_something_one_time = true;
				
				if ( MainCanvas.key_is_pressed( MainCanvas.KEY_CMD_RIGHT ) )
				{
					set_state( STATE_OPTIONS_HELP );
					MainCanvas.KEY_BUFFER = 0;
				}
			}
			break;
			default:
				if ( MainCanvas.KEY_BUFFER != 0 )
				{
					// A key press while banner 7 is shown only dismisses it.
					if ( banner_type == 7 )
					{
						banner_type = -1;
						MainCanvas.KEY_BUFFER = 0;
						break;
					}
					
					int nstate = state_current;
					
					// KEY_UP and KEY_DN wrap around the options_opt_cant entries.
					if ( MainCanvas.key_is_pressed( MainCanvas.KEY_UP ) )
					{
						common_selected_option--;
						if ( common_selected_option < 0 )
							common_selected_option = options_opt_cant - 1;
					}
					else if ( MainCanvas.key_is_pressed( MainCanvas.KEY_DN ) )
					{
						common_selected_option++;
						if ( common_selected_option >= options_opt_cant )
							common_selected_option = 0;
					}
					else if ( !MainCanvas.key_is_pressed( MainCanvas.KEY_CMD_LEFT ) && !MainCanvas.key_is_pressed( MainCanvas.KEY_FIRE ) )
					{
						if ( MainCanvas.key_is_pressed( MainCanvas.KEY_CMD_RIGHT ) )
						{
							// Back goes one level up: the main options close through their fade-off,
							// options, help and exit return to the main options, and the attack
							// system returns to options.
							if ( state_current == STATE_OPTIONS_MAIN )
								nstate = STATE_FADE_OFF_OPTIONS;
							else if ( state_current == STATE_OPTIONS_OPTIONS || state_current == STATE_OPTIONS_EXIT || state_current == STATE_OPTIONS_HELP )
								nstate = STATE_OPTIONS_MAIN;
							else if ( state_current == STATE_OPTIONS_ATT_SYST )
								nstate = STATE_OPTIONS_OPTIONS;
							else
								nstate = state_current;
						}
					}
					else
					{
						switch ( state_current )
						{
							case STATE_OPTIONS_MAIN:
								if ( common_selected_option == 0 )
									nstate = STATE_FADE_OFF_OPTIONS;
								else if ( common_selected_option == 1 )
									nstate = STATE_OPTIONS_CURRENT_QUEST;
								else if ( common_selected_option == 2 )
									nstate = STATE_OPTIONS_OPTIONS;
								else if ( common_selected_option == 3 )
									nstate = STATE_OPTIONS_HELP;
								else if ( common_selected_option == 4 )
									nstate = STATE_OPTIONS_EXIT;
								else
									nstate = state_current;
								
								if ( common_selected_option == 1 )
									menu_title_current = Lang.str_CURRENT_QUEST_TITLE;
							break;
							case STATE_OPTIONS_OPTIONS:
								switch ( common_selected_option )
								{
									case 0:
										nstate = STATE_OPTIONS_ATT_SYST;
									break;
									case 1:
										if ( MainCanvas.game_main_data[ MainCanvas.GAME_MAIN_DATA_SOUND ] == 1 )
										{
											MainCanvas.snd_turn_off();
											// options_opt holds the text ids of the option labels
											// and is updated so the toggle shows its new setting.
											options_opt[ 1 ] = Lang.str_SOUND_OFF;
											break;
										}
										MainCanvas.game_main_data[ MainCanvas.GAME_MAIN_DATA_SOUND ] = 1;
										MainCanvas.write_game_main_data();
										options_opt[ 1 ] = Lang.str_SOUND_ON;
									break;
									case 2:
										if ( MainCanvas.game_main_data[ MainCanvas.GAME_MAIN_DATA_VIBRATION ] == 1 )
										{
											MainCanvas.game_main_data[ MainCanvas.GAME_MAIN_DATA_VIBRATION ] = 0;
											options_opt[ 2 ] = Lang.str_VIBRATION_OFF;
											MainCanvas.write_game_main_data();
											break;
										}
										MainCanvas.game_main_data[ MainCanvas.GAME_MAIN_DATA_VIBRATION ] = 1;
										options_opt[ 2 ] = Lang.str_VIBRATION_ON;
										MainCanvas.write_game_main_data();
										MainCanvas.vibrate( 500 );
									break;
								}
							break;
							case STATE_OPTIONS_ATT_SYST:
								switch ( common_selected_option )
								{
									case 0:
										// These set game_main_data[0] without writing it out, and
										// the menu state stays the same.
										MainCanvas.game_main_data[ MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV ] = 0;
									break;
									case 1:
										MainCanvas.game_main_data[ MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV ] = 1;
									break;
								}
							break;
							case STATE_OPTIONS_HELP:
								// Options 0 to 4 open the help pages STATE_OPTIONS_HELP_FIRST onwards.
								nstate = common_selected_option + STATE_OPTIONS_HELP_FIRST;
							break;
							case STATE_OPTIONS_EXIT:
								if ( common_selected_option == 0 )
								{
									nstate = STATE_OPTIONS_MAIN;
									break;
								}
								if ( common_selected_option == 1 )
								{
									MainMIDlet.requestAds();
									MainCanvas.KEY_BUFFER = 0;
									// Returns at once, so nothing below runs after quitting.
									quit_game();
									return;
								}
							break;
						}
					}
					
					if ( state_current != nstate )
						set_state( nstate );
					
					MainCanvas.KEY_BUFFER = 0;
				}
			break;
		}
	}

    public final void process_minimap() {
        // Leaving the minimap clears the key buffer so the same press is not handled again by
        // state 25.
        if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT)) {
            Game.set_state(STATE_FADE_OFF_MINIMAP);
            MainCanvas.KEY_BUFFER = 0;
            return;
        }
        // Positions are fixed point with 10 fractional bits, and each millisecond moves 128/1024
        // of a pixel. For example, delta_time 40 adds 5120, which is 5 pixels.
        final int MINIMAP_SPEED_DISPLACEMENT_DT = delta_time * 128;
        if (MainCanvas.key_is_pressed(MainCanvas.KEY_LT)) {
            if (minimap_posx > 0) {
                minimap_posx_prec -= MINIMAP_SPEED_DISPLACEMENT_DT;
                minimap_posx = minimap_posx_prec >> 10;
                if (minimap_posx < 0) {
                    minimap_posx = 0;
                    // Resetting the precise value too keeps the fraction from drifting past the
                    // edge.
                    minimap_posx_prec = 0;
                }
            }
        } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_RT)) {
            // When the world is no wider than the drawn area the limit is zero or negative, so the
            // map never scrolls on that axis.
            int max_posx = minimap_world_width - common_menu_width_to_draw;
            if (minimap_posx < max_posx) {
                minimap_posx_prec += MINIMAP_SPEED_DISPLACEMENT_DT;
                minimap_posx = minimap_posx_prec >> 10;
                if (minimap_posx > max_posx) {
                    minimap_posx = max_posx;
                    // The precise value is resynced to the clamped whole pixel.
                    minimap_posx_prec = minimap_posx << 10;
                }
            }
        }
        // The vertical axis is checked apart from the horizontal one, so diagonal moves work.
        if (MainCanvas.key_is_pressed(MainCanvas.KEY_UP)) {
            if (minimap_posy > 0) {
                minimap_posy_prec -= MINIMAP_SPEED_DISPLACEMENT_DT;
                minimap_posy = minimap_posy_prec >> 10;
                if (minimap_posy < 0) {
                    minimap_posy = 0;
                    minimap_posy_prec = 0;
                }
            }
        } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_DN)) {
            int max_posy = minimap_world_height - minimap_frame_height;
            if (minimap_posy < max_posy) {
                minimap_posy_prec += MINIMAP_SPEED_DISPLACEMENT_DT;
                minimap_posy = minimap_posy_prec >> 10;
                if (minimap_posy > max_posy) {
                    minimap_posy = max_posy;
                    minimap_posy_prec = minimap_posy << 10;
                }
            }
        }
    }

    public final void process_shop() {
        int item_select;
        int index;
        int item_reference_current;
        boolean current_type_buy;
        boolean slected_item_is_an_arrow;
        boolean THE_SHOP_IS_EMPTY;
        boolean NOT_ENOUGH_MONEY;
        boolean INVENTORY_FULL;
        boolean YOU_DONOT_HAVE_ANY;
        boolean SELLING_WITH_WALLET_FULL;
        boolean YOU_CAN_NOT;
        if (Game.state_current == STATE_SHOP_BUY || Game.state_current == STATE_SHOP_SELL) {
            item_select = Game.shop_stack_items_current[Game.common_selected_option];
            item_reference_current = Entity.player_inventory[SHOP_ITEM_REFERENCE[item_select]];
            current_type_buy = Game.state_current == STATE_SHOP_BUY;
            slected_item_is_an_arrow = item_select >= 0 && item_select <= 4;
            if (banner_type == -1) {
                if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT)) {
                    // Items 5 and up have limited stock in current_shops_data, indexed from 0 by
                    // item_select - 5; arrows (0 to 4) are never out of stock.
                    THE_SHOP_IS_EMPTY = Game.shop_stack_size <= 0 || current_type_buy && !slected_item_is_an_arrow && MainCanvas.current_shops_data[shop_current_id_displayed][item_select - 5] <= 0;
                    NOT_ENOUGH_MONEY = current_type_buy && Entity.player_money_atts[0] < game_SHOP[0][item_select];
                    // Item 7 is refused when player_attributes[0] is 8 and slot 12 holds 2 or
                    // more; item 8 is refused whenever player_attributes[0] is 8. Other items stop
                    // at the same caps applied after buying: player_attributes[2] for arrows, 5
                    // otherwise.
                    INVENTORY_FULL = current_type_buy && (item_select == 7 && Entity.player_attributes[0] == 8 && Entity.player_inventory[12] >= 2 || item_select == 8 && Entity.player_attributes[0] == 8 || item_reference_current >= (slected_item_is_an_arrow ? Entity.player_attributes[2] : 5));
                    YOU_DONOT_HAVE_ANY = current_type_buy ? false : item_reference_current <= 0;
                    // A full wallet does not block a sale; it only adds a prefix to the message.
                    SELLING_WITH_WALLET_FULL = current_type_buy ? false : Entity.player_money_atts[0] == Entity.player_money_atts[1];
                    YOU_CAN_NOT = NOT_ENOUGH_MONEY || INVENTORY_FULL || YOU_DONOT_HAVE_ANY || THE_SHOP_IS_EMPTY;
                    // Every refusal uses banner type 7, so the next key press only dismisses it
                    // and runs no transaction. Types 5 and 6 wait for a second confirm press to
                    // buy or sell.
                    Game.display_banner((SELLING_WITH_WALLET_FULL ? Lang.lang_get(Lang.str_WALLET_FULL) + ". " : "") + Lang.lang_get(current_type_buy ? (NOT_ENOUGH_MONEY ? Lang.str_NOT_ENOUGH_MONEY : (THE_SHOP_IS_EMPTY ? Lang.str_BUY_SHOP_IS_EMPTY : (INVENTORY_FULL ? Lang.str_INVENTORY_FULL : Lang.str_BUY_QUESTION))) : (YOU_DONOT_HAVE_ANY ? Lang.str_YOU_DO_NOT_HAVE_ANY : Lang.str_SELL_QUESTION)), NOT_ENOUGH_MONEY || INVENTORY_FULL || YOU_DONOT_HAVE_ANY || THE_SHOP_IS_EMPTY ? 7 : (current_type_buy ? 5 : 6), YOU_CAN_NOT ? PALET_BANNER_SHOP_CAN_NOT_PROCED : PALET_BANNER_SHOP_QUESTION, YOU_CAN_NOT ? PALET_FON1_SHOP_CAN_NOT_PROCED : PALET_FON1_SHOP_QUESTION);
                    if (YOU_CAN_NOT) {
                        MainCanvas.snd_play(MainCanvas.snd_WRONG, false);
                        MainCanvas.vibrate(500);
                    }
                } else if (Game.state_current == STATE_SHOP_BUY && MainCanvas.key_is_pressed(MainCanvas.KEY_RT) || Game.state_current == STATE_SHOP_SELL && MainCanvas.key_is_pressed(MainCanvas.KEY_LT)) {
                    Game.set_state(Game.state_current == STATE_SHOP_BUY ? STATE_SHOP_BUY_GO_OFF : STATE_SHOP_SELL_GO_OFF);
                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_UP)) {
                    if (Game.common_selected_option > 0) {
                        --Game.common_selected_option;
                        // The visible window starts at shop_options_current_first and is
                        // shop_options_current_cant_to_show rows long; moving the cursor past
                        // either edge scrolls it by one row.
                        if (Game.common_selected_option < Game.shop_options_current_first) {
                            --Game.shop_options_current_first;
                        }
                        Game.draw_something_one_time = true;
                    }
                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_DN)) {
                    if (Game.common_selected_option < Game.shop_stack_size - 1) {
                        ++Game.common_selected_option;
                        if (Game.common_selected_option >= Game.shop_options_current_first + Game.shop_options_current_cant_to_show) {
                            ++Game.shop_options_current_first;
                        }
                        Game.draw_something_one_time = true;
                    }
                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT)) {
                    // If the selected arrow slot is empty, another arrow type is selected before
                    // leaving the shop.
                    if (Entity.player_inventory[Entity.player_attributes[6]] < 1) {
                        Entity.player_next_arrow();
                    }
                    Game.set_state(STATE_FADE_OFF_SHOP);
                }
            } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT)) {
                // KEY_CMD_RIGHT on a non-refusal banner falls through to clear it, cancelling the sale
                // or purchase.
                if (banner_type == 7) {
                    banner_counter = 0;
                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT)) {
                    index = Entity.player_inventory[SHOP_ITEM_REFERENCE[item_select]];
                    int item_quantity = Game.game_SHOP[1][item_select];
                    if (current_type_buy) {
                        Entity.player_money_atts[0] -= Game.game_SHOP[0][item_select];
                        if (!slected_item_is_an_arrow) {
                            MainCanvas.current_shops_data[shop_current_id_displayed][item_select - 5]--;
                        }
                        if (item_select == 8) {
                            Entity.player_attributes[0] += item_quantity;
                            // Health is set to twice the new value and stored in a byte.
                            Entity.player.health = (byte)(Entity.player_attributes[0] << 1);
                        } else {
                            Entity.player_inventory[SHOP_ITEM_REFERENCE[item_select]] += item_quantity;
                            if (slected_item_is_an_arrow) {
                                if (Entity.player_inventory[SHOP_ITEM_REFERENCE[item_select]] > Entity.player_attributes[2]) {
                                    Entity.player_inventory[SHOP_ITEM_REFERENCE[item_select]] = Entity.player_attributes[2];
                                }
                            } else if (Entity.player_inventory[SHOP_ITEM_REFERENCE[item_select]] > 5) {
                                Entity.player_inventory[SHOP_ITEM_REFERENCE[item_select]] = 5;
                            }
                        }
                        // Scroll position and selection are kept across re-entering the same
                        // state, so the cursor stays on the bought item.
                        index = shop_options_current_first;
                        item_quantity = common_selected_option;
                        Game.set_state(Game.state_current);
                        shop_options_current_first = index;
                        common_selected_option = item_quantity;
                    } else {
                        // Money only rises while below the cap in player_money_atts[1]; the item
                        // is still taken when the wallet is full.
                        if (Entity.player_money_atts[0] < Entity.player_money_atts[1]) {
                            // Selling refunds half the price of a full pack, or a share of it when
                            // fewer units are held. For example, price 100, pack 10 and 4 held
                            // give (100*4>>1)/10 = 20; 10 or more held give 50.
                            Entity.player_money_atts[0] = (short)(Entity.player_money_atts[0] + (index < item_quantity ? (Game.game_SHOP[0][item_select] * index >> 1) / item_quantity : Game.game_SHOP[0][item_select] >> 1));
                            if (Entity.player_money_atts[0] > Entity.player_money_atts[1]) {
                                Entity.player_money_atts[0] = Entity.player_money_atts[1];
                            }
                        }
                        // Removes at most one pack; a partial stack is emptied to zero.
                        Entity.player_inventory[SHOP_ITEM_REFERENCE[item_select]] -= index < item_quantity ? index : item_quantity;
                    }
                }
                banner_type = -1;
                Game.draw_something_one_time = true;
            }
            // Clearing the buffer every frame in these states keeps one press from being read
            // again on the next frame.
            if (MainCanvas.KEY_BUFFER != 0) {
                MainCanvas.KEY_BUFFER = 0;
            }
        } else {
            // Half of delta_time is the step for this frame, so the slide moves half a pixel per
            // millisecond; it is overwritten, not summed.
            common_dt_acum = delta_time >> 1;
            shop_menu_path += common_dt_acum;
            // The slide runs until the path reaches the shop width plus half the free screen
            // width. For example, view 240 and shop 200 give 200 + 20 = 220.
            index = shop_width + (MainCanvas.view_width - shop_width >> 1);
            if (shop_menu_path > index) {
                shop_menu_path = index;
            }
            if (Game.state_current == STATE_SHOP_BUY_GO_OFF || Game.state_current == STATE_SHOP_SELL_GO_ON) {
                shop_menu_posx -= common_dt_acum;
            } else if (Game.state_current == STATE_SHOP_BUY_GO_ON || Game.state_current == STATE_SHOP_SELL_GO_OFF) {
                shop_menu_posx += common_dt_acum;
            }
            common_menu_posx_to_draw = shop_menu_posx + MainCanvas.menu_big_border_width;
            shop_menu_posx_max = shop_menu_posx + shop_width;
            if (shop_menu_path == index) {
                // After the slide, buy's go-on goes to buy, buy's go-off to sell's go-on, sell's
                // go-on to sell, and any other state (sell's go-off) to buy's go-on.
                Game.set_state(Game.state_current == STATE_SHOP_BUY_GO_ON ? STATE_SHOP_BUY : (Game.state_current == STATE_SHOP_BUY_GO_OFF ? STATE_SHOP_SELL_GO_ON : (Game.state_current == STATE_SHOP_SELL_GO_ON ? STATE_SHOP_SELL : STATE_SHOP_BUY_GO_ON)));
            }
        }
    }

    public final void process_youlose() {
        if (Game.state_current == STATE_YOULOSE_COUNTER) {
            common_dt_acum += delta_time;
            if (common_dt_acum >= 1000) {
                --youlose_counter;
                common_dt_acum = 0;
                // The counter may reach zero and still wait one more second before the game-over
                // state.
                if (youlose_counter < 0) {
                    Game.set_state(STATE_GAMEOVER);
                }
            } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT)) {
                MainCanvas.KEY_BUFFER = 0;
                // Retrying reloads the saved game data and clears all entities before state 28.
                MainCanvas.read_game_current_data();
                Entity.null_entities();
                Game.set_state(STATE_FADE_OFF_YOULOSE_CONT);
            } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT)) {
                common_dt_acum = 0;
                Game.set_state(STATE_GAMEOVER);
            }
        } else if (Game.state_current == STATE_YOULOSE_ROBIN_ONFLOOR) {
            Entity.player.time += delta_time;
            int time_max = game_TIME[game_TIME_PLOT_YOU_LOSE];
            // Linear move from camera_from toward camera_dest_dif over game_TIME[6]. For example,
            // from 0 to 300 at half time gives 150.
            camera_x = camera_from_x + (camera_dest_dif_x - camera_from_x) * Entity.player.time / time_max;
            camera_y = camera_from_y + (camera_dest_dif_y - camera_from_y) * Entity.player.time / time_max;
            if (Entity.player.time >= time_max) {
                Game.set_state(STATE_FADE_ON_YOULOSE_CONT);
            }
        }
    }

    public final void process_youwin() {
        switch (Game.state_current) {
            case STATE_YOUWIN_SULTAN_GENIE_CAMERA_GOTO: {
                // Each phase measures its own duration because boss time is reset to 0 before
                // every state change.
                Entity.boss.time += delta_time;
                final int TIME_CAMERA_GOTO = TIME[TIME_YOUWIN_SULTAN_GENIE_CAMERA_GOTO];
                camera_x = camera_from_x + (camera_dest_dif_x - camera_from_x) * Entity.boss.time / TIME_CAMERA_GOTO;
                camera_y = camera_from_y + (camera_dest_dif_y - camera_from_y) * Entity.boss.time / TIME_CAMERA_GOTO;
                if (Entity.boss.time >= TIME_CAMERA_GOTO) {
                    Entity.boss.time = 0;
                    Entity.boss.set_animation(59);
                    Game.set_state(STATE_YOUWIN_SULTAN_GENIE_RECHARGING);
                }
                break;
            }
            case STATE_YOUWIN_SULTAN_GENIE_RECHARGING: {
                Entity.boss.time += delta_time;
                if (Entity.boss.time >= TIME[TIME_YOUWIN_SULTAN_GENIE_RECHARGING]) {
                    Entity.boss.time = 0;
                    Entity.boss.set_animation(59);
                    Game.set_state(STATE_YOUWIN_SULTAN_GENIE_RECHARGING_IDLE);
                }
                break;
            }
            case STATE_YOUWIN_SULTAN_GENIE_RECHARGING_IDLE: {
                Entity.boss.time += delta_time;
                if (Entity.boss.time >= TIME[TIME_YOUWIN_SULTAN_GENIE_IDLE_AFTER_RECHARGING]) {
                    Entity.boss.time = 0;
                    Entity.boss.set_animation(57);
                    Game.set_state(STATE_YOUWIN_SULTAN_GENIE_EXPLODES);
                }
                break;
            }
            case STATE_YOUWIN_SULTAN_GENIE_EXPLODES: {
                Entity.boss.time += delta_time;
                if (Entity.boss.end_animation()) {
                    Entity.boss.time = 0;
                    Entity.boss.set_state(Entity.STATE_DEATH);
                    Game.set_state(STATE_YOUWIN_SULTAN_GENIE_YOU_HAVE_DONE_IT);
                }
                break;
            }
            case STATE_YOUWIN_SULTAN_GENIE_YOU_HAVE_DONE_IT: {
                // The last phase never changes state here; only the script runs.
                Game.process_script();
                common_dt_acum += delta_time;
            }
        }
    }

    public final void process_gameover_screen() {
        common_dt_acum += delta_time;
        // Any key, or game_TIME[7] having elapsed, ends the game.
        if (MainCanvas.KEY_BUFFER != 0 || common_dt_acum >= game_TIME[game_TIME_GAMEOVER_SCREEN_TO_CONTINUE]) {
            this.quit_game();
        }
    }

    public final void process_buy_online_screen() {
        // Only KEY_CMD_RIGHT quits, and only when neither KEY_FIRE nor KEY_CMD_LEFT is held.
        if (!MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) && !MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT) && MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT)) {
            this.quit_game();
        }
    }

    public final void process_dialog() {
        dialog_time_counter += delta_time;
        // States 133 and 134 are already closing, so skipping is ignored there. With faces, the
        // skip first slides the face out (134); otherwise the counter jumps to the end and the box
        // closes.
        if (MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT) && Game.state_current != STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE && Game.state_current != STATE_DIALOG_FADE_OFF) {
            if (dialog_using_faces && Game.state_current != STATE_DIALOG_FADE_ON) {
                Game.set_state(STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE);
            } else {
                dialog_counter = dialog_cant;
                Game.set_state(STATE_DIALOG_FADE_OFF);
            }
            MainCanvas.KEY_BUFFER = 0;
        }
        switch (Game.state_current) {
            case STATE_DIALOG_FADE_ON: {
                // The box opens linearly to dialog_step_max over TIME[3]; a press jumps straight
                // to the end.
                dialog_step = dialog_step_max * dialog_time_counter / TIME[TIME_DIALOG_FRAME_TO_APPEAR];
                if (dialog_time_counter <= TIME[TIME_DIALOG_FRAME_TO_APPEAR] && !MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE | MainCanvas.KEY_CMD_LEFT)) break;
                dialog_step = dialog_step_max;
                Game.set_state(dialog_using_faces ? 130 : 131);
                break;
            }
            case STATE_DIALOG_PUT_CHARACTER: 
            case STATE_DIALOG_TAKE_OFF_CHAR: 
            case STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE: {
                if (Game.state_current == STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE) {
                    // Sliding out subtracts a share per frame, while sliding in is recomputed from
                    // the total elapsed time.
                    dialog_step -= (dialog_face_actual_width + SPACE_X[SPACE_X_DIALOG_CHARACTER_FACE_MARGIN]) * delta_time / TIME[TIME_DIALOG_CHARACTER_TO_APPEAR];
                } else {
                    dialog_step = (dialog_face_actual_width + SPACE_X[SPACE_X_DIALOG_CHARACTER_FACE_MARGIN]) * dialog_time_counter / TIME[TIME_DIALOG_CHARACTER_TO_APPEAR];
                }
                if (dialog_time_counter <= TIME[TIME_DIALOG_CHARACTER_TO_APPEAR] && !MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE | MainCanvas.KEY_CMD_LEFT)) break;
                // Every face slide ends at the SPACE_X[10] offset.
                dialog_step = SPACE_X[SPACE_X_DIALOG_CHARACTER_FACE_MARGIN];
                if (Game.state_current == STATE_DIALOG_PUT_CHARACTER) {
                    Game.set_state(STATE_DIALOG_TALKING);
                    break;
                }
                if (Game.state_current == STATE_DIALOG_TAKE_OFF_CHAR) {
                    if (dialog_next() < dialog_cant) {
                        Game.display_dialog(dialog_buffer_str[dialog_counter]);
                        break;
                    }
                    Game.set_state(STATE_DIALOG_FADE_OFF);
                    break;
                }
                if (Game.state_current != STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE) break;
                dialog_counter = dialog_cant;
                Game.set_state(STATE_DIALOG_FADE_OFF);
                break;
            }
            case STATE_DIALOG_TALKING: {
                if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE | MainCanvas.KEY_CMD_LEFT)) {
                    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
                    // Only when the page update returns true does the dialog go on; with faces the
                    // face slides out first (132).
                    if (MainCanvas.string_page_update()) {
                        if (dialog_using_faces) {
                            Game.set_state(STATE_DIALOG_TAKE_OFF_CHAR);
                        } else if (dialog_next() < dialog_cant) {
                            // A line with a face index of 0 or more slides its face in first; a
                            // negative index shows the text directly.
                            if (dialog_buffer_face[dialog_counter] >= 0) {
                                Game.set_state(STATE_DIALOG_PUT_CHARACTER);
                            } else {
                                Game.display_dialog(dialog_buffer_str[dialog_counter]);
                            }
                        } else {
                            Game.set_state(STATE_DIALOG_FADE_OFF);
                        }
                    }
                    MainCanvas.KEY_BUFFER = 0;
                    break;
                }
                if (MainCanvas.key_is_pressed(MainCanvas.KEY_DN)) {
                    // Holding KEY_DN halves the delay between letters; releasing it restores 50.
                    MainCanvas.delay_btw_letters = 25;
                    break;
                }
                if (MainCanvas.delay_btw_letters != 25) break;
                MainCanvas.delay_btw_letters = 50;
                break;
            }
            case STATE_DIALOG_FADE_OFF: {
                // Closing shrinks the box by dialog_posy over TIME[3], then returns to state 0.
                dialog_step -= dialog_posy * delta_time / TIME[TIME_DIALOG_FRAME_TO_APPEAR];
                if (dialog_time_counter <= TIME[TIME_DIALOG_FRAME_TO_APPEAR] && !MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE | MainCanvas.KEY_CMD_LEFT)) break;
                dialog_step = dialog_posy;
                Game.set_state(STATE_PLAYING);
                break;
            }
        }
    }

    public final void paint(Graphics g) {
        StringBuffer loadingPersuit;

        // Emergency mode resets translation to the origin and fills the screen red with the two
        // exception strings, skipping all normal drawing.
        if(Game.alamierdatodo){
           // apago cualquier cosa y pinto rojo
           g.translate(-g.getTranslateX(),-g.getTranslateY());
           g.setColor(0xaa0000);
           g.setClip(0, 0, 555, 555);
           g.fillRect(0, 0, 555, 555);
           g.setColor(0xffff00);
           g.drawString("a: "+extype, 10, 10, 0);
           g.drawString("b: "+exwhere, 10, 100, 0);
        } else{
                loadingPersuit = MainCanvas.loadingPersuit;

                if (Game.state_current == STATE_PLAYING) {
                    this.draw_world();
                    if (banner_type != -1) {
                        this.draw_banner();
                    }
                    this.draw_gui();
                } else if (Game.state_current >= STATE_FADE_FIRST && Game.state_current <= STATE_FADE_LAST) {
                    if (Game.state_current == STATE_FADE_ON_YOULOSE_CONT || Game.state_current == STATE_FADE_OFF_YOULOSE_CONT) {
                        this.draw_plot_screen(1);
                    } else {
                        this.draw_world();
                    }
                    this.draw_common_menu();
                } else if (Game.state_current >= STATE_OPTIONS_FIRST && Game.state_current <= STATE_OPTIONS_LAST || Game.state_current == STATE_INVENTORY || Game.state_current == STATE_MINIMAP || Game.state_current == STATE_YOULOSE_COUNTER || Game.state_current >= STATE_SHOP_FIRST && Game.state_current <= STATE_SHOP_LAST || Game.state_current == STATE_TEXT_MENU) {
                    // The background and dark layer are drawn only when this flag is set; the menu
                    // content above is drawn every frame.
                    if (draw_something_one_time) {
                        if (Game.state_current == STATE_YOULOSE_COUNTER) {
                            this.draw_plot_screen(1);
                        } else {
                            this.draw_world();
                        }
                        MainCanvas.draw_dark_back();
                        if (Game.state_current < STATE_OPTIONS_FIRST || Game.state_current > STATE_OPTIONS_LAST) {
                            if (Game.state_current != STATE_YOULOSE_COUNTER) {
                                this.draw_common_menu();
                            }
                        }
                    }
                    if (Game.state_current == STATE_INVENTORY) {
                        if (banner_type != -1) {
                            this.draw_world();
                            this.draw_common_menu();
                        }
                        this.draw_inventory();
                        MainCanvas.draw_commands(MainCanvas.graphics, 5, 4);
                    }
                    if (Game.state_current == STATE_TEXT_MENU) {
                        this.draw_common_menu();
                        this.draw_text_menu();
                        MainCanvas.draw_commands(MainCanvas.graphics, MainCanvas.play_paused_icon, 2);
                    } else if (Game.state_current >= STATE_OPTIONS_FIRST && Game.state_current <= STATE_OPTIONS_LAST) {
                        this.draw_common_menu();
                        if (Game.state_current >= STATE_OPTIONS_HELP_FIRST && Game.state_current <= STATE_OPTIONS_HELP_LAST) {
                            this.draw_options_help();
                            MainCanvas.draw_commands(MainCanvas.graphics, MainCanvas.play_paused_icon, 4);
                        } else {
                            switch (Game.state_current) {
                                case STATE_OPTIONS_CURRENT_QUEST: {
                                    this.draw_current_quest_menu();
                                    break;
                                }
                                default: {
                                    this.draw_options_menu();
                                }
                            }
                            MainCanvas.draw_commands(MainCanvas.graphics, 5, 4);
                        }
                    } else if (Game.state_current == STATE_MINIMAP) {
                        this.draw_minimap();
                        MainCanvas.draw_commands(MainCanvas.graphics, -1, 4);
                    } else if (Game.state_current >= STATE_SHOP_FIRST && Game.state_current <= STATE_SHOP_LAST) {
                        // The world is redrawn while a banner shows or the shop is sliding, since
                        // the dark back drawn once does not cover those frames.
                        if (banner_type != -1 || Game.state_current == STATE_SHOP_BUY_GO_OFF || Game.state_current == STATE_SHOP_BUY_GO_ON || Game.state_current == STATE_SHOP_SELL_GO_OFF || Game.state_current == STATE_SHOP_SELL_GO_ON) {
                            this.draw_world();
                        }
                        this.draw_common_menu();
                        this.draw_shop();
                        MainCanvas.draw_commands(MainCanvas.graphics, 5, 4);
                    } else if (Game.state_current == STATE_YOULOSE_COUNTER) {
                        this.draw_common_menu();
                        this.draw_youlose_screen();
                        MainCanvas.draw_commands(MainCanvas.graphics, 5, 2);
                    }
                    if (banner_type != -1) {
                        if (Game.state_current == STATE_INVENTORY || Game.state_current >= STATE_SHOP_FIRST && Game.state_current <= STATE_SHOP_LAST) {
                            MainCanvas.draw_dark_back();
                        }
                        this.draw_banner();
                        // Banner types 7 to 31 show no command bar.
                        if (banner_type < 7 || banner_type > 31) {
                            MainCanvas.draw_commands(MainCanvas.graphics, 5, 4);
                        }
                    }
                } else if (Game.state_current == STATE_QUEST_COMPLETE) {
                    this.draw_quest_completed();
                } else if (Game.state_current == STATE_YOULOSE_ROBIN_ONFLOOR) {
                    this.draw_youlose_screen();
                } else if (Game.state_current >= STATE_YOUWIN_SULTAN_GENIE_FIRST && Game.state_current <= STATE_YOUWIN_SULTAN_GENIE_LAST) {
                    this.draw_youwin();
                } else if (Game.state_current >= STATE_DIALOG_FIRST && Game.state_current <= STATE_DIALOG_LAST) {
                    this.draw_world();
                    this.draw_gui();
                    this.draw_dialog();
                } else if (Game.state_current >= STATE_LOADING && Game.state_current <= STATE_LOADING_END) {
                    this.draw_loading();
                } else if (Game.state_current == STATE_GAMEOVER) {
                    this.draw_gameover_screen();
                }
                // The font color is reset to 0 at the end of each frame.
                if (MainCanvas.targetMemoryPassed) {
                    if (MainCanvas.font_color != 0) {
                        MainCanvas.set_font_color(0);
                    }
                }
        }
    }

    public static final void draw_zbuffer_shadows() {
        // Only the path without targetMemoryPassed sets a clip and a colour for each shadow here.
        if (!MainCanvas.targetMemoryPassed) {
            MainCanvas.clip_all_camera();
        }
        //SHADOWS (no item shadows)
        for (int i = Entity.traps.length; i < zbuffer_current_size; i++) {
            Entity tmp_ent;
            // Only entities (0) and shots (2) cast shadows. Items (1), decorations (4) and any
            // other kind are skipped.
            switch (zbuffer[i][0]) {
                case 0:
                    tmp_ent = Entity.entities[zbuffer[i][1]];
                    break;
                
                case 2:
                    tmp_ent = Entity.shots[zbuffer[i][1]];
                    break;
                
                default:
                    continue;
            }

            if (!MainCanvas.targetMemoryPassed) {
                int water_coll_type = tmp_ent.check_water_collisions();
                // A water collision type of -1 means no water and gives the per-world colour
                // COLOR_RGB[world_type_current + 49]. Otherwise water type t selects COLOR_RGB[t +
                // 54], so type 1 gives index 55.
                MainCanvas.graphics.setColor(COLOR_RGB[(water_coll_type == -1) ? world_type_current + 49 : water_coll_type + 55 - 1]);
            }

            tmp_ent.draw_shadow();
        }
    }

    public static final void draw_zbuffer_objects() {
        for (int i = Entity.traps.length; i < zbuffer_current_size; i++) {
            switch (zbuffer[i][0]) {
                case 0:
                    Entity.entities[zbuffer[i][1]].draw_entity();
                    break;
                
                case 1:
                    Entity.items[zbuffer[i][1]].draw_item();
                    break;
                
                case 2:
                    Entity.shots[zbuffer[i][1]].draw_shot();
                    break;
                
                case 4:
                    Entity.draw_decoration(zbuffer[i][1]);
                    break;
                
                default:
                    break;
            }
        }
    }

    public static final void draw_door_holes() {
        for (int i = 0; i < door_hole_visible.length; i++) {
            if (door_hole_visible[i].action == -1) {
                door_hole_visible[i].draw_door_hole();
            }
        }
    }

    private static final void draw_megatiles() {
        MainCanvas.clip_all();
        // Megatiles are 144 pixels, four map tiles, and the same image repeats across the view.
        // With camera_x 300 the first column is drawn at x = -12, then 132 and 276.
        for (int draw_y = -(camera_y % 144); draw_y < (MainCanvas.view_height); draw_y += 144) {
            for (int draw_x = -(camera_x % 144); draw_x < (MainCanvas.view_width); draw_x += 144) {
                MainCanvas.graphics.drawImage(image_megatile, draw_x, draw_y, 0);
            }
        }
    }

    
    private static final void draw_water() {
        int draw_x, draw_y, tile_col, tile_row, tmp_val;
        int tmp_water_global_posx, tmp_water_global_posy;

        draw_y = -(camera_y % 36);
        // The tile row and column come from division and the start offset from the remainder, and
        // both assume camera_x and camera_y are not negative. map_tile is indexed [column][row]
        // with no bounds check, so it must cover every tile the view reaches.
        for (tile_row = camera_y / 36; draw_y < (MainCanvas.view_height); tile_row++, draw_y += 36) {
            draw_x = -(camera_x % 36);
            for (tile_col = camera_x / 36; draw_x < (MainCanvas.view_width); tile_col++, draw_x += 36) {
                // Bits 8 and 9 of a map tile hold the water type 0 to 3, where 0 means no water.
                // The low byte is the ground frame used by the floor and wall passes.
                tmp_val = ((map_tile[tile_col][tile_row] >>> 8) & 3);
                if (tmp_val != 0) {
                    tmp_water_global_posx = water_global_posx[tmp_val - 1];
                    tmp_water_global_posy = water_global_posy[tmp_val - 1];

                    int tmp_posx = draw_x + tmp_water_global_posx;
                    int tmp_posy = draw_y + tmp_water_global_posy;
                    // Clipping to the 36 by 36 tile keeps the shifted water frame from spilling
                    // into neighbouring tiles.
                    MainCanvas.graphics.setClip(draw_x, draw_y, 36, 36);

                    sprite_waters.draw_frame_no_clip(MainCanvas.graphics, tmp_posx, tmp_posy, tmp_val);

                    //shifted water also fills the uncovered part of the tile from the neighbouring copy
                    if (tmp_water_global_posx != 0) {
                        // With an x offset of 10 the main copy starts at draw_x + 10, and this
                        // copy at draw_x - 26 covers the first 10 pixels. A negative offset puts
                        // the copy 36 pixels to the right instead.
                        sprite_waters.draw_frame_no_clip(MainCanvas.graphics, (tmp_posx < draw_x) ? tmp_posx + 36 : tmp_posx - 36, tmp_posy, tmp_val);
                    }
                    if (tmp_water_global_posy != 0) {
                        sprite_waters.draw_frame_no_clip(MainCanvas.graphics, tmp_posx, (tmp_posy < draw_y) ? tmp_posy + 36 : tmp_posy - 36, tmp_val);
                    }
                    // When both offsets are non-zero the diagonal corner is still uncovered, so a
                    // fourth copy is drawn shifted on both axes.
                    if (tmp_water_global_posx != 0 && tmp_water_global_posy != 0) {
                        sprite_waters.draw_frame_no_clip(MainCanvas.graphics, tmp_posx + (tmp_posx < draw_x ? 36 : -36), (tmp_posy < draw_y ? 36 : -36) + tmp_posy, tmp_val);
                    }
                }
            }
        }
    }

    private static final void draw_map_back_floor() {
        MainCanvas.clip_all();
        int tmp_val;
        int draw_x, draw_y, tile_col, tile_row;

        draw_y = -(camera_y % 36);
        for (tile_row = camera_y / 36; draw_y < MainCanvas.view_height; tile_row++, draw_y += 36) {
            draw_x = -(camera_x % 36);
            for (tile_col = camera_x / 36; draw_x < (MainCanvas.view_width); tile_col++, draw_x += 36) {
                tmp_val = map_tile[tile_col][tile_row] & 0xff;
                // Frame 0 is an empty tile. Frames in the wall range are left for
                // draw_map_back_walls so that walls are drawn over the shadows.
                if (tmp_val != 0 && !(tmp_val >= world_frame_wall_first && tmp_val <= world_frame_wall_last)) {
                    sprite_ground.draw_frame(MainCanvas.graphics, draw_x, draw_y, tmp_val);
                }
            }
        }
    }

    private static final void draw_map_back_walls() {
        MainCanvas.clip_all();
        int tmp_val;
        int draw_x, draw_y, tile_col, tile_row;

        draw_y = -(camera_y % 36);
        for (tile_row = camera_y / 36; draw_y < MainCanvas.view_height; tile_row++, draw_y += 36) {
            draw_x = -(camera_x % 36);
            for (tile_col = camera_x / 36; draw_x < (MainCanvas.view_width); tile_col++, draw_x += 36) {
                tmp_val = map_tile[tile_col][tile_row] & 0xff;
                if (tmp_val != 0 && (tmp_val >= world_frame_wall_first && tmp_val <= world_frame_wall_last)) {
                    sprite_ground.draw_frame(MainCanvas.graphics, draw_x, draw_y, tmp_val);
                }
            }
        }
    }

    /**
     * DEBUG
     */
    private static final void draw_tiles_debug_fills() {
        MainCanvas.clip_all();
        int draw_x, draw_y, tile_col, tile_row;

        draw_y = -(camera_y % 36);
        for (tile_row = camera_y / 36; draw_y < MainCanvas.view_height; tile_row++, draw_y += 36) {
            draw_x = -(camera_x % 36);
            for (tile_col = camera_x / 36; draw_x < (MainCanvas.view_width); tile_col++, draw_x += 36) {
                boolean tmp_is_even = (tile_col % 2 == 0);
          
                MainCanvas.clip_all();
                MainCanvas.graphics.setColor((tmp_is_even && tile_row % 2 == 0) || (!tmp_is_even && tile_row % 2 != 0) ? 0x7F0000 : 0x007F00);
                MainCanvas.graphics.fillRect(draw_x, draw_y, 36, 36);
            }
        }
    }

    /**
     * Debug drawing hook, does nothing in this build.
     */
    private static final void draw_map_debug(int TYPE, int tile_col, int tile_row, int draw_x, int draw_y) {
    }

    /**
     * Draw order is back to front. Megatiles, water and floor work in screen coordinates from
     * camera_x and camera_y, so they run before the first translate, and everything after it draws
     * in world coordinates. Each translate by minus the camera is undone by a translate by plus
     * the camera, so the origin is back at the screen corner on return.
     */
    public final void draw_world() {
        draw_megatiles();

        draw_water();

        // draw ground
        draw_map_back_floor();

        MainCanvas.graphics.translate(-camera_x, -camera_y);

        if (MainCanvas.targetMemoryPassed) {
            draw_door_holes();
        }

        draw_decorations_back_of_all();

        // Type 0 draws world particles behind the objects, and type 1 draws them in front, after
        // the zbuffer.
        if (world_fx_sys_posz_type == 0) {
            //weffects back
            draw_world_particles();
        }

        draw_zbuffer_shadows();

        // Walls are drawn on the tile grid in screen coordinates, so the origin is moved back for
        // them. They come after the shadows so that a wall tile covers any shadow falling onto it.
        MainCanvas.graphics.translate(camera_x, camera_y);
        //Back="wall" in "floor" decoration
        if (world_frame_wall_first != 0 && world_frame_wall_last != 0) {
            draw_map_back_walls();
        }

        MainCanvas.graphics.translate(-camera_x, -camera_y);

        //effects behind the objects
        Entity.draw_effects(null, -2);

        draw_traps();

        //player aim (crosshair)
        if (Entity.target_state != -1) {
            draw_crosshair();

        }
        //DRAW ALL AT ONCE
        draw_zbuffer_objects();

        //effects over the objects
        Entity.draw_effects(null, 2);

        if (world_fx_sys_posz_type == 1) {
            //weffects front
            draw_world_particles();

        }
        draw_decorations_front_of_all();

        //GUI in world (like shield)
        draw_inworld_gui();

        MainCanvas.graphics.translate(camera_x, camera_y);

    }

    private static final void draw_inworld_gui() {
        // The icon sits 36 pixels plus SPACE_Y[11] above the player's pixel position.
        int posy_frame = (Entity.player.posy_pixel - 36 - SPACE_Y[SPACE_Y_GUI_INWORLD_PLAYER_TOP_ICON_RESULT_FROM_TOP]);

        if (
        (Entity.player.state > Entity.STATE_INAWHIRLWIND_MIN  && Entity.player.state <= Entity.STATE_INAWHIRLWIND) ||
            (Entity.player.state > Entity.STATE_FREEZEICE_MIN  && Entity.player.state <= Entity.STATE_FREEZEICE)
        )
        {
            if (MainCanvas.targetMemoryPassed) {
                //icon kept inside the top of the camera
                sprite_gui.paint(MainCanvas.graphics, Entity.player.posx_pixel, (posy_frame < (camera_y + (sprite_gui.height[25] >> 1))) ? camera_y + (sprite_gui.height[25] >> 1) : posy_frame, 0, sprite_gui.anim_process(0, current_time_mills));

            } else {
                //string write...
                MainCanvas.string_draw(142, Entity.player.posx_pixel, (posy_frame - MainCanvas.FONT_HEIGHT), 1);

            }

        } else {
            //user icon / hasitems
            if (Entity.player_topicon_showing != -1) {
                // Topicon values 7 to 12 are keys, drawn from sprite_entities[10] at index value -
                // 7 with frame 6. Value 128 has its own frame 35 or text 77. Any other value is an
                // item whose frame is FRAME_ITEM_FIRST of its type plus its subtype.
                boolean item_is_a_key = Entity.player_topicon_showing >= 7 && Entity.player_topicon_showing <= 12;
                if (MainCanvas.targetMemoryPassed) {
                    AnimatedSprite sprite_icon = item_is_a_key ? sprite_entities[10][Entity.player_topicon_showing - 7] : sprite_gui;

                    sprite_icon.draw_frame(MainCanvas.graphics, Entity.player.posx_pixel, posy_frame, Entity.player_topicon_showing == 128 ? 35 : (item_is_a_key ? 6 : Entity.FRAME_ITEM_FIRST[Entity.get_info_item(true, Entity.player_topicon_showing)] + Entity.get_info_item(false, Entity.player_topicon_showing)));
                } else {
                    AnimatedSprite sprite_icon = item_is_a_key ? sprite_entity[10] : sprite_gui;

                    if (Entity.player_topicon_showing == 128) {
                        MainCanvas.string_draw(77, Entity.player.posx_pixel, (Entity.player.posy_pixel - 36 - MainCanvas.FONT_HEIGHT), 1);
                    } else {
                        //draw item current in hand (or key)
                        int item_type = Entity.get_info_item(true, Entity.player_topicon_showing);
                        int item_subtype = Entity.get_info_item(false, Entity.player_topicon_showing);

                        Entity.draw_frame_box_type(sprite_icon, (item_is_a_key) ? 6 : Entity.FRAME_ITEM_FIRST[item_type] + item_subtype, Entity.player.posx_pixel, posy_frame, MainCanvas.load_LOW_ITEM_COLOR[item_type][item_subtype]);
                    }
                }
            }
        }

        //draw (moving) dropped numbers
        draw_dropped_numbers();

    }

    public static final void draw_crosshair() {
        // Target size and position carry 10 fractional bits, so shifting by 10 gives pixels. A
        // target_widht_prec of 40960 is 40 pixels wide, and the arc is centred on the target
        // position.
        int ARC_WIDTH = (Entity.target_widht_prec >> 10);
        int ARC_HEIGHT = (Entity.target_height_prec >> 10);

        int ARC_POSX = (Entity.target_posx >> 10) - (ARC_WIDTH >> 1);
        int ARC_POSY = (Entity.target_posy >> 10) - (ARC_HEIGHT >> 1);

        MainCanvas.clip_all_camera();
        MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_GAME_BOW_TARGET_BORDER]);
        MainCanvas.graphics.fillArc(ARC_POSX, ARC_POSY, ARC_WIDTH, ARC_HEIGHT, 0, 360);

        MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_GAME_BOW_TARGET_FILL]);
        // The inner arc is inset by target_border_size on each side. A border of 3 on a 40 pixel
        // target leaves a 34 pixel fill inside a ring of COLOR_RGB[44].
        MainCanvas.graphics.fillArc(ARC_POSX + Entity.target_border_size, ARC_POSY + Entity.target_border_size, ARC_WIDTH - (Entity.target_border_size << 1), ARC_HEIGHT - (Entity.target_border_size << 1), 0, 360);

    }

    public static final void draw_decorations_back_of_all() {
        for (int i = 0; i < Entity.decorations_att.length; i++) {
            int[] tmp_deco = Entity.decorations_att[i];
            // Only decorations whose field 1 is 1 are drawn here. Field 4 equal to 0 puts them
            // behind all objects, and draw_decorations_front_of_all takes those with -1.
            if (tmp_deco[4] == 0 && tmp_deco[1] == 1) {
                Entity.draw_decoration(i);
            }
        }
    }

    public static final void draw_decorations_front_of_all() {
        for (int i = 0; i < Entity.decorations_att.length; i++) {
            int[] tmp_deco = Entity.decorations_att[i];
            if (tmp_deco[4] == -1 && tmp_deco[1] == 1) {
                Entity.draw_decoration(i);
            }
        }
    }

    public static final void draw_traps() {
        //traps take the first entries of the zbuffer
        for (int i = 0; i < Entity.traps.length; i++) {
            // For the trap entries of the zbuffer, column 1 is the index into Entity.traps, so
            // traps are drawn in zbuffer order rather than array order.
            int[] trap = Entity.traps[zbuffer[i][1]];

            // A trap whose field 9 is 0 is not drawn. Field 10 equal to 1 selects the active look,
            // which is the frame for the same type plus 7.
            if (trap[9] != 0) {
                int obj_x, obj_y;
                obj_x = trap[2];
                obj_y = trap[3];

                if (trap[0] >= 0 && trap[0] <= 2) {

                    if (MainCanvas.targetMemoryPassed) {
                        if (MainCanvas.targetMemoryPassed) {
                            if (trap[10] == 1) {
                                sprite_traps[trap[1]].paint(MainCanvas.graphics, obj_x, obj_y, trap[0] + 7, sprite_traps[trap[1]].anim_process(trap[0] + 7, current_time_mills));
                            } else {
                                sprite_traps[trap[1]].paint(MainCanvas.graphics, obj_x, obj_y, trap[0], 0);
                            }
                        } else {
                            if (trap[10] == 1) {
                                sprite_trap.paint(MainCanvas.graphics, obj_x, obj_y, trap[0] + 7, sprite_trap.anim_process(trap[0] + 7, current_time_mills));
                            } else {
                                sprite_trap.paint(MainCanvas.graphics, obj_x, obj_y, trap[0], 0);
                            }

                        }
                    } else {
                        MainCanvas.clip_all_camera();
                        // Without targetMemoryPassed, traps are drawn as plain shapes. An active
                        // trap switches to its floor colour for 16 of every 32 counts of
                        // current_time_mills, so it blinks.
                        MainCanvas.graphics.setColor(((trap[10] == 1) && (current_time_mills % 0x20 < 16)) ? TRAP_FLOOR_TYPES_COLOR[trap[1]] : 0x6C4949);
                        // Type 2 is a 36 by 36 square with three frame 26 icons, and type 1 is a
                        // 12 by 36 vertical strip with one. Type 0 is a 36 by 12 horizontal strip
                        // with frame 25. All are centred on the trap position.
                        if (trap[0] == 1 || trap[0] == 2) {
                            if (trap[0] == 2) {
                                MainCanvas.graphics.fillRect(obj_x - 18, obj_y - 18, 36, 36);
                                sprite_gui.draw_frame(MainCanvas.graphics, obj_x - 12, obj_y, 26);
                                sprite_gui.draw_frame(MainCanvas.graphics, obj_x + 12, obj_y, 26);
                            } else {
                                MainCanvas.graphics.fillRect(obj_x - 6, obj_y - 18, 12, 36);

                            }
                            sprite_gui.draw_frame(MainCanvas.graphics, obj_x, obj_y, 26);

                        } else {
                            MainCanvas.graphics.fillRect(obj_x - 18, obj_y - 6, 36, 12);
                            sprite_gui.draw_frame(MainCanvas.graphics, obj_x, obj_y, 25);

                        }

                    }

                } else {
                    if (MainCanvas.targetMemoryPassed) {
                        if (MainCanvas.targetMemoryPassed) {
                            sprite_traps[0].paint(MainCanvas.graphics, obj_x, obj_y, ((trap[10] == 1) ? 7 : 0) + trap[0], 0);

                        } else {
                            sprite_trap.paint(MainCanvas.graphics, obj_x, obj_y, ((trap[10] == 1) ? 7 : 0) + trap[0], 0);
                        }
                    } else {
                        // Types from 3 up map to GUI frames from 27, or from 31 when active, so
                        // type 3 gives frame 27 or 31.
                        sprite_gui.draw_frame(MainCanvas.graphics, obj_x, obj_y, ((trap[10] == 1) ? 31 : 27) + (trap[0] - 3));

                    }

                }

            }

        }
    }

    public final void draw_loading() {
        MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
        int bar_width = (MainCanvas.view_width - MainCanvas.menu_big_border_width_double);
        int bar_height = MainCanvas.FONT_HEIGHT;
        int posx_bar = (MainCanvas.view_width_half - (bar_width >> 1));
        int posy_bar = (MainCanvas.view_height_half);

        // The background, title and bar frame are painted only when draw_something_one_time is
        // set. Later calls repaint just the inside of the bar.
        if (draw_something_one_time) {
            MainCanvas.clip_all();
            MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_LOADING_BACK]);
            MainCanvas.graphics.fillRect(0, 0, MainCanvas.view_width, MainCanvas.view_height);
            
            MainCanvas.draw_common_frame(true, menu_palet_current, 0, 0, MainCanvas.view_width, MainCanvas.view_height);
            
            MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
            MainCanvas.string_draw(Lang.lang_get(MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] + Lang.str_MAP_NAME_01), MainCanvas.menu_small_border_width, Game.SPACE_Y[SPACE_Y_LOAD_SCREEN_MAP_NAME_FROM_TOP], MainCanvas.view_width - MainCanvas.menu_small_border_width_double, MainCanvas.view_height, 1);
            MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
            MainCanvas.string_draw(141, MainCanvas.view_width_half, (MainCanvas.view_height_half - MainCanvas.FONT_HEIGHT), 1);

            MainCanvas.clip_all();
            MainCanvas.set_color_menu_current(4);
            MainCanvas.graphics.fillRect(posx_bar, posy_bar, bar_width, bar_height);
        }
        MainCanvas.clip_all();
        // The fill is inset by one pixel so that the frame drawn around it stays visible.
        posx_bar += 1;
        posy_bar += 1;
        bar_width -= 2;
        bar_height -= 2;
        MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_LOADING_BAR_BACK]);
        MainCanvas.graphics.fillRect(posx_bar, posy_bar, bar_width, bar_height);
        //progress of the loading states clips the gradient fill
        MainCanvas.graphics.setClip(posx_bar, posy_bar, (state_current - 1024) * bar_width / 17, bar_height);

        MainCanvas.draw_gradient_fill(false, posx_bar, posy_bar, bar_width, bar_height, COLOR_RGB[COLOR_RGB_LOADING_BAR_FILL_FROM], COLOR_RGB[COLOR_RGB_LOADING_BAR_FILL_TO]);
        if (MainCanvas.targetMemoryPassed) {
            MainCanvas.set_font_color_palet(33);
        }

        MainCanvas.string_draw(loading_bar_percentage + "%", MainCanvas.view_width_half, posy_bar, 1);
       
    }

    private final void draw_common_menu() {
        int menu_posx, menu_posy;

        // Shop states 65 to 70 use the stored shop_menu_posx, and every other menu is centred
        // horizontally.
        if (state_current >= STATE_SHOP_FIRST && state_current <= STATE_SHOP_LAST) {
            menu_posx = shop_menu_posx;
        } else {
            menu_posx = (MainCanvas.view_width_half - (fade_menu_width_current >> 1));
        }
        menu_posy = (MainCanvas.view_height_half - (fade_menu_height_current >> 1));

        MainCanvas.draw_common_frame(true, menu_palet_current, menu_posx, menu_posy, fade_menu_width_current, fade_menu_height_current);
        menu_posx += MainCanvas.menu_big_border_width;
        menu_posy += MainCanvas.menu_big_border_height;
        // Only these states draw a header title. State 257 uses the small font and all others the
        // big one.
        if (state_current == STATE_INVENTORY || state_current == STATE_MINIMAP || state_current == STATE_YOULOSE_COUNTER || state_current == STATE_TEXT_MENU || (state_current >= STATE_OPTIONS_FIRST && state_current <= STATE_OPTIONS_LAST) || (state_current >= STATE_SHOP_FIRST && state_current <= STATE_SHOP_LAST)) {
            MainCanvas.set_font_size(state_current == STATE_YOULOSE_COUNTER ? MainCanvas.FONT_SIZE_SMALL : MainCanvas.FONT_SIZE_BIG);
            int shop_type;
            // States 65 to 67 are shop type 0 and states 68 to 70 are shop type 1. All other
            // states are -1.
            switch (state_current) {
                default:
                    shop_type = -1;
                    break;
                
                case STATE_SHOP_BUY_GO_ON:
                case STATE_SHOP_BUY:
                case STATE_SHOP_BUY_GO_OFF:
                    shop_type = 0;
                    break;
                
                case STATE_SHOP_SELL_GO_ON:
                case STATE_SHOP_SELL:
                case STATE_SHOP_SELL_GO_OFF:
                    shop_type = 1;
                    break;
                
            }

            // The rounded header band is drawn only for shop states and state 2.
            if (shop_type != -1 || state_current == STATE_MINIMAP) {
                MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_MENUS_COMMON_REFERENCE[menu_palet_current][2]]);
                MainCanvas.graphics.fillRoundRect(menu_posx, menu_posy, common_menu_width_to_draw, MainCanvas.FONT_HEIGHT, 18, 18);

                //draw shop arrow on top
                if (state_current == STATE_SHOP_BUY || state_current == STATE_SHOP_SELL) {
                    // For state 66 the arrow sits at the right end of the header band and for
                    // state 69 at the left end. Both are centred vertically on the band.
                    draw_shop_top_arrow(state_current == STATE_SHOP_BUY, menu_posx + (state_current == STATE_SHOP_BUY ? common_menu_width_to_draw : 0), menu_posy + (MainCanvas.FONT_HEIGHT >> 1));

                }

            }

            //TEXT HEADER
            if (MainCanvas.targetMemoryPassed) {
                int font_palet = 23;

                if (shop_type == 0) {
                    font_palet = 24;

                } else {
                    if (shop_type == 1) {
                        font_palet = 25;

                    } else {
                        switch (state_current) {
                            case STATE_INVENTORY:
                                font_palet = 22;
                                break;
                            
                            case STATE_MINIMAP:
                                font_palet = 21;
                                break;
                            
                            case STATE_TEXT_MENU:
                                font_palet = 20;
                                break;
                            case STATE_YOULOSE_COUNTER:
                                font_palet = 61;
                                break;
                            
                            default:
                                break;
                        }

                    }

                }

                if (MainCanvas.targetMemoryPassed) {
                    MainCanvas.set_font_color_palet(font_palet);
                }
            }

            MainCanvas.string_draw(menu_title_current, menu_posx + (common_menu_width_to_draw >> 1), menu_posy, 1);
            if (MainCanvas.targetMemoryPassed) {
                // The font colour is reset to 0 after the header so that later text is not drawn
                // in the header palette.
                if (MainCanvas.font_color != 0) {
                    MainCanvas.set_font_color(0);
                }
            }

        }

    }

	/**
	 * Paints the shared menu background and title. The font is small only in state 257 and big in
	 * every other state. States 66 and 69 are shop buy and shop sell; they also get a rounded
	 * title bar and an arrow.
	 */
	private final void draw_common_menu_low()
	{
        MainCanvas.clip_all();

        MainCanvas.set_color_menu_current(1);
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.view_width, MainCanvas.view_height);
		MainCanvas.set_font_size(state_current == STATE_YOULOSE_COUNTER? MainCanvas.FONT_SIZE_SMALL : MainCanvas.FONT_SIZE_BIG);

        // Shop buy / shop sell
        if(state_current == STATE_SHOP_BUY || state_current == STATE_SHOP_SELL)
        {
            MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_MENUS_COMMON_REFERENCE[menu_palet_current][2]]);
            MainCanvas.graphics.fillRoundRect(0, MainCanvas.menu_big_border_height, MainCanvas.view_width, MainCanvas.FONT_HEIGHT, 18, 18);
            // The buy arrow sits at the right screen edge and the sell arrow at
            // menu_big_border_width. Its y is the middle of the title bar (FONT_HEIGHT >> 1 below
            // the bar's top).
            draw_shop_top_arrow(state_current == STATE_SHOP_BUY, state_current == STATE_SHOP_BUY? MainCanvas.view_width : MainCanvas.menu_big_border_width, MainCanvas.menu_big_border_height + (MainCanvas.FONT_HEIGHT >> 1));
        }

        if(MainCanvas.targetMemoryPassed)
        {
            // The palette depends only on the state. Any state not listed keeps 23.
            int font_palet = 23; // Default
            if(state_current == STATE_SHOP_BUY)
            {
                font_palet = 24;
            }
            else if(state_current == STATE_SHOP_SELL)
            {
                font_palet = 25;
            }
            else
            {
                switch(state_current)
                {
                    case STATE_INVENTORY:
                    {
                        font_palet = 22;
                        break;
                    }
                    case STATE_MINIMAP:
                    {
                        font_palet = 21;
                        break;
                    }
                    case STATE_TEXT_MENU:
                    {
                        font_palet = 20;
                        break;
                    }
                    case STATE_YOULOSE_COUNTER:
                    {
                        font_palet = 61;
                        break;
                    }
                }
            }
            if(MainCanvas.targetMemoryPassed)
            {
                MainCanvas.set_font_color_palet(font_palet);
            }
        }

		MainCanvas.string_draw(menu_title_current, MainCanvas.view_width_half, MainCanvas.menu_big_border_height, 1);

        // Resets the title palette so later strings are not tinted. The reset is skipped when the
        // colour is already 0.
        if(MainCanvas.targetMemoryPassed && MainCanvas.font_color != 0)
		{
		    MainCanvas.set_font_color(0);
		}
	}

    /**
     * Buy uses animation 2 and sell uses animation 3. Both are stepped by current_time_mills, so
     * the arrow animates across frames.
     */
    private static final void draw_shop_top_arrow(boolean type_buy, int menu_posx, int menu_posy)
    {
        int anim_frame;
        if(type_buy)
        {
            anim_frame = 2;
        }
        else
        {
            // sell
            anim_frame = 3;
        }
        MainCanvas.sprite_menu[menu_palet_current].paint(MainCanvas.graphics, menu_posx, menu_posy, anim_frame, MainCanvas.sprite_menu[menu_palet_current].anim_process(anim_frame, current_time_mills));
    }

    /**
     * When end_map() returns true, only message 192 is drawn and the rest of the GUI is skipped.
     * Otherwise the GUI is built in order: hearts, gold, item frames and keys (state 0 only), boss
     * bar, then quest text (state 0 only).
     */
    public final void draw_gui()
    {
        boolean need_to_draw_gui = end_map();
        if(need_to_draw_gui)
        {
            MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
            if(MainCanvas.targetMemoryPassed)
            {
                MainCanvas.set_font_color_palet(28);
            }
            MainCanvas.string_draw(Lang.lang_get(Lang.str_YOU_WIN), MainCanvas.view_width_half, SPACE_Y[SPACE_Y_GUI_END_MAP_YOUWIN_FROM_TOP], 1);
        }
        else
        {
            int HEART_MAX_WIDTH = sprite_gui.width[1];
            int heart_height = sprite_gui.height[1];
            int HEARTH_SPACE_X = HEART_MAX_WIDTH + SPACE_X[SPACE_X_GUI_HEARTS_BETWIN_OTHER_HEARTS];

            int POSY_MIN = SPACE_Y[SPACE_Y_GUI_HEARTS_FROM_TOP_SCREEN];
            int temp_posx = SPACE_X[SPACE_X_GUI_HEARTS_LEFT_SCREEN];
            int temp_posy = POSY_MIN;

            // A positive player_attributes[3] replaces the health display with that many plain
            // frame-4 hearts.
            if(Entity.player_attributes[3] > 0)
            {
                for(int heart_index = 0; heart_index < Entity.player_attributes[3]; heart_index++ )
                {
                    // Start a new row every 4 hearts
                    if(heart_index >= 4 && heart_index % 4 == 0)
                    {
                        temp_posx = SPACE_X[SPACE_X_GUI_HEARTS_LEFT_SCREEN];
                        temp_posy += sprite_gui.height[1] + SPACE_Y[SPACE_Y_GUI_HEARTS_BETWIN_ROW_HEARTS];
                    }
                    sprite_gui.draw_frame(MainCanvas.graphics, temp_posx, temp_posy, 4);
                    temp_posx += HEARTH_SPACE_X;
                }
            }
            else
            {
                // Each heart holds 2 health points. For health 5, visible is 2, so hearts 0 and 1
                // are full, heart 2 is half and the rest are empty. For health 4, half becomes -1,
                // which matches no index, so only 2 full hearts are drawn.
                int player_health_visible = Entity.player.health;
                int player_health_half = Entity.player.health;
                player_health_visible = player_health_visible >> 1;
                if(Entity.player.health % 2 == 0)
                {
                    player_health_half = -1;
                }
                else
                {
                    player_health_half = player_health_visible;
                }
                // Each heart holds 2 health points: full, half or empty
                for(int health_box_index = 0; health_box_index < Entity.player_attributes[0]; health_box_index++ )
                {
                    // Start a new row every 4 hearts
                    if(health_box_index >= 4 && health_box_index % 4 == 0)
                    {
                        temp_posx = SPACE_X[SPACE_X_GUI_HEARTS_LEFT_SCREEN];
                        temp_posy += sprite_gui.height[1] + SPACE_Y[SPACE_Y_GUI_HEARTS_BETWIN_ROW_HEARTS];
                    }

                    // Frame 1 is full, 2 is half and 3 is empty. The row stops at
                    // player_attributes[0] hearts.
                    sprite_gui.draw_frame(MainCanvas.graphics, temp_posx, temp_posy, health_box_index < player_health_visible ? 1 : health_box_index == player_health_half ? 2 : 3);
                    temp_posx += HEARTH_SPACE_X;
                }
            }

            MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
            if(MainCanvas.targetMemoryPassed)
            {
            }
            // Reserves room for four characters so the gold count stays inside the right margin.
            // The coin icon shares the same x.
            int GOLD_NUMBERS_WIDTH_MAX = (MainCanvas.FONT_WIDTH << 2);
            temp_posx = MainCanvas.view_width - SPACE_X[SPACE_X_GUI_GOLD_NUMBERS_FROM_RIGHT_SCREEN] - GOLD_NUMBERS_WIDTH_MAX - 1;
            MainCanvas.string_draw("x" + Entity.player_money_atts[0], temp_posx, SPACE_Y[SPACE_Y_GUI_GOLD_NUMBERS_FROM_TOP_SCREEN], 0);
            sprite_gui.draw_frame(MainCanvas.graphics, temp_posx, SPACE_Y[SPACE_Y_GUI_GOLD_BAG_FROM_TOP_SCREEN], 5);


            // Item frames and keys are drawn only in state 0.
            if(state_current == STATE_PLAYING)
            {
                int frame_complete_posx = SPACE_X[SPACE_X_GUI_WEAPON_FIRST_BOX_FROM_LEFT_SCREEN];
                int frame_complete_posy = MainCanvas.view_height - SPACE_Y[SPACE_Y_GUI_WEAPON_BOXES_BOTTOM_SCREEN] - item_max_size;

                if(MainCanvas.targetMemoryPassed)
                {
                    int FRAME_MINI_POSX = frame_complete_posx + weapon_frame_diff_size_half;
                    int FRAME_MINI_POSY = frame_complete_posy + weapon_frame_diff_size_half;
                    int FRAME_MINI_FILL_POSX = FRAME_MINI_POSX + weapon_frame_border_lines_cant;
                    int FRAME_MINI_FILL_POSY = FRAME_MINI_POSY + weapon_frame_border_lines_cant;

                    MainCanvas.clip_all();
                    MainCanvas.graphics.setColor(COLOR_RGB[Entity.player_attributes[5] + 30]);
                    MainCanvas.graphics.fillRect(FRAME_MINI_FILL_POSX, FRAME_MINI_FILL_POSY, weapon_frame_fill_size, weapon_frame_fill_size);

                    // Set the item frame selector
                    sprite_gui.draw_frame(MainCanvas.graphics, frame_complete_posx, frame_complete_posy, (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 1 && Entity.player_attributes[4] >= 0 && Entity.player_attributes[4] <= 4) ? 7 : 6);

                    // An inventory count of -1 means the slot is empty, so no item image is drawn.
                    if(Entity.player_inventory[Entity.player_attributes[5]] != -1)
                    {
                        sprite_gui.draw_frame_fast(MainCanvas.graphics, frame_complete_posx, frame_complete_posy, Entity.player_attributes[5] + 8);
                    }

                    // Second item frame with its amount
                    if(Entity.player_inventory[Entity.player_attributes[6]] != -1)
                    {
                        frame_complete_posx += item_max_size + SPACE_X[SPACE_X_GUI_WEAPON_FIRST_BOX_BETWIN_SECON_ONE];

                        MainCanvas.clip_all();
                        // A zero count uses colour 35. Otherwise slots 5..9 map to colours 36..40
                        // (slot + 31).
                        MainCanvas.graphics.setColor(COLOR_RGB[Entity.player_inventory[Entity.player_attributes[6]] == 0? 35 :  Entity.player_attributes[6] + 36 - 5]);
                        MainCanvas.graphics.fillRect(weapon_frame_diff_size_half + frame_complete_posx + weapon_frame_border_lines_cant, FRAME_MINI_FILL_POSY, weapon_frame_fill_size, weapon_frame_fill_size);

                        // Set the item frame selector
                        sprite_gui.draw_frame(MainCanvas.graphics, frame_complete_posx + weapon_frame_diff_size_half, FRAME_MINI_POSY, (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 1 && Entity.player_attributes[4] >= 5 && Entity.player_attributes[4] <= 9) ? 7 : 6);

                        // Slots 5..9 map to item frames 13..17, which follows on from frames 8..12
                        // used for slots 0..4.
                        sprite_gui.draw_frame_fast(MainCanvas.graphics, frame_complete_posx, frame_complete_posy, (Entity.player_attributes[6] - 5) + 13);
                        // The amount is shown only for counts of 0 or more, so any other negative
                        // value draws the image without a number.
                        if(Entity.player_inventory[Entity.player_attributes[6]] >= 0)
                        {
                            if(MainCanvas.targetMemoryPassed)
                            {
                            }
                            MainCanvas.string_draw("x" + Entity.player_inventory[Entity.player_attributes[6]], item_max_size + frame_complete_posx + SPACE_X[SPACE_X_GUI_WEAPON_SECON_FRAME_BETWIN_QUANTITY], item_max_size_half + frame_complete_posy - (MainCanvas.FONT_HEIGHT >> 1), 0);
                            
                        }
                    }

                }
                else
                {
                    // Positions here are the frame centres used by draw_frame_gui_type, so the
                    // corner is shifted by half an item size.
                    frame_complete_posx += item_max_size_half;
                    frame_complete_posy += item_max_size_half;
                    MainCanvas.clip_all();
                    // Check if have any item on selector 1
                    if(Entity.player_inventory[Entity.player_attributes[5]] != -1)
                    {
                        // Slot 0 uses a fixed grey. Slots 1..4 take their colour from
                        // load_LOW_ITEM_COLOR[2][slot - 1].
                        Entity.draw_frame_gui_type(sprite_gui, Entity.player_attributes[5] + 8, MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 1 && Entity.player_attributes[4] >= 0 && Entity.player_attributes[4] <= 4, frame_complete_posx, frame_complete_posy, Entity.player_attributes[5] == 0 ? 0x979797 : MainCanvas.load_LOW_ITEM_COLOR[2][Entity.player_attributes[5] - 1]);
                    }
                    // Second item frame with its amount
                    if(Entity.player_inventory[Entity.player_attributes[6]] != -1)
                    {
                        // The extra pixel keeps the second frame one pixel further right than in
                        // the other path.
                        frame_complete_posx += item_max_size + SPACE_X[SPACE_X_GUI_WEAPON_FIRST_BOX_BETWIN_SECON_ONE] + 1;
                        MainCanvas.clip_all();
                        Entity.draw_frame_gui_type(sprite_gui, (Entity.player_attributes[6] - 5) + 13, MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 1 && Entity.player_attributes[4] >= 5 && Entity.player_attributes[4] <= 9, frame_complete_posx, frame_complete_posy, MainCanvas.load_LOW_ITEM_COLOR[3][Entity.player_attributes[6] - 5]);
                        if(Entity.player_inventory[Entity.player_attributes[6]] >= 0)
                        {
                            if(MainCanvas.targetMemoryPassed)
                            {
                            }
                            MainCanvas.string_draw("x" + Entity.player_inventory[Entity.player_attributes[6]], (item_max_size_half + frame_complete_posx) + SPACE_X[SPACE_X_GUI_WEAPON_SECON_FRAME_BETWIN_QUANTITY], frame_complete_posy + (item_max_size >> 2) - (MainCanvas.FONT_HEIGHT >> 1), 0);
                        }
                    }
                }

                // Key types fill columns from the right edge leftwards. Only types with at least
                // one key take a column, and each key stacks upward by SPACE_Y[7].
                temp_posx = MainCanvas.view_width - SPACE_X[SPACE_X_GUI_KEYS_FROM_LEFT_SCREEN];
                for(int key_index = 0; key_index < 6; key_index++)
                {
                    // for all possible keys, if contain at least 1 draw
                    if(Entity.player_keys[key_index] > 0)
                    {
                        temp_posy = MainCanvas.view_height - SPACE_Y[SPACE_Y_GUI_KEYS_BOTTOM_SCREEN];
                        for(int key = 0; key < Entity.player_keys[key_index]; key++)
                        {
                            if(MainCanvas.targetMemoryPassed)
                            {
                                sprite_entities[10][key_index].draw_frame(MainCanvas.graphics, temp_posx, temp_posy, 0);
                            }
                            else
                            {
                                MainCanvas.clip_all();
                                Entity.draw_frame_gui_type(sprite_entity[10], 0, false, temp_posx, temp_posy, MainCanvas.load_LOW_ITEM_COLOR[1][key_index]);
                            }
                            temp_posy -= SPACE_Y[SPACE_Y_GUI_KEYS_BETWIN_SAME_KEYS];
                        }
                        // The column step comes from SPACE_X[8] in one mode. In the other it is
                        // the key sprite width plus 4.
                        temp_posx -= MainCanvas.targetMemoryPassed? SPACE_X[SPACE_X_GUI_KEYS_BETWIN_OTHER_KEYS] : (sprite_entity[10].width[0] + 4);
                    }
                }
            }

            // Paint boss energy bar if exists
            if(Entity.boss != null && Entity.boss.health > 0)
            {
                Entity.boss.draw_energy_bar();
            }

            if(state_current == STATE_PLAYING)
            {
                // A quest_showing_time of -1 or below means no quest text is being shown.
                if(quest_showing_time > -1)
                {
                    draw_quest_assigned();
                }
            }
        }
    }

    /**
     * Shows the text of the quest currently assigned
     */
    private final void draw_quest_assigned()
    {
        if(MainCanvas.targetMemoryPassed)
        {
            	MainCanvas.set_font_color_palet(35);
        }
        MainCanvas.string_draw(Lang.lang_get(quest_showing_str), 0, SPACE_Y[SPACE_Y_GUI_QUEST_ASSIGNED], MainCanvas.view_width, MainCanvas.view_height, 1);
    }

	/**
	 * Lays out 15 slots in 3 rows of 5 under header string 176. The second and third rows are each
	 * preceded by a label line (string 5 before slot 5, string 123 before slot 10).
	 */
	public final void draw_inventory()
	{
            int posx = inventory_posx_to_draw;

            int posy = common_menu_posy_to_draw;
            MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
            MainCanvas.string_draw(176, posx, posy, 0);
            posy += MainCanvas.FONT_HEIGHT;
            int items_drawed_cant = 0;
            for(int i = 0; i < 15; i++)
            {
                if(items_drawed_cant >= 5)
                {
                    items_drawed_cant = 0;
                    posx = inventory_posx_to_draw;
                    posy += inventory_frame_size;

                    // Wraps only happen at slots 5 and 10, so every wrap gets a label before it.
                    if(i == 5 || i == 10)
                    {
                        MainCanvas.string_draw((i == 5? 5: 123), posx, posy, 0);
                    }
                    posy += MainCanvas.FONT_HEIGHT;
                }

                // The selected slot's outer cell uses colour 25 and all others use 24.
                MainCanvas.graphics.setColor(COLOR_RGB[common_selected_option == i ? 25 : 24]);
                MainCanvas.clip_all();
                MainCanvas.graphics.fillRect(posx, posy, inventory_frame_size, inventory_frame_size);

                // Slots 0..9 show their image when the count is 0 or more. Slots 11 and 12 always
                // show. Slots 10, 13 and 14 need a count above 0.
                boolean item_image_visible = i == 11 || i == 12 || (i >= 0 && i <= 9 && Entity.player_inventory[i] >= 0) || (i >= 10 && Entity.player_inventory[i] > 0);
                MainCanvas.graphics.setColor(!MainCanvas.targetMemoryPassed?  MainCanvas.load_LOW_INVENTORY_COLOR[i] : COLOR_RGB[COLOR_RGB_INVENTORY_FRAME_BACK]);
                MainCanvas.graphics.fillRect(posx + inventory_frame_border_lines, posy + inventory_frame_border_lines,
                                             inventory_frame_inner_size, inventory_frame_inner_size);

                // The inner border offset applies only when targetMemoryPassed is true.
                int tmp_posx = posx + inventory_frame_border_lines + (MainCanvas.targetMemoryPassed? inventory_frame_inner_border_lines : 0);
                int tmp_posy = posy + inventory_frame_border_lines + (MainCanvas.targetMemoryPassed? inventory_frame_inner_border_lines : 0);
                // Will highlight the current selected items
                if(i >= 0 && i <= 9)
                {
                    MainCanvas.clip_all();
                    // When game_main_data[0] is 1, only the slot in player_attributes[4] is
                    // highlighted, with frame 7. Otherwise the slots in player_attributes[5] and
                    // player_attributes[6] get frame 6, and the second only when it is not empty.
                    if(MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 1)
                    {
                        if(i == Entity.player_attributes[4])
                        {
                            if(MainCanvas.targetMemoryPassed)
                            {
                                MainCanvas.graphics.setColor(COLOR_RGB[Entity.player_attributes[5] + 30]);
                                MainCanvas.graphics.fillRect(weapon_frame_border_lines_cant + tmp_posx, weapon_frame_border_lines_cant + tmp_posy, weapon_frame_fill_size, weapon_frame_fill_size);
                                sprite_gui.draw_frame(MainCanvas.graphics, tmp_posx, tmp_posy, 7);
                            }
                            else
                            {
                                // This is a double outline, white outside and black inside, for
                                // the mode without a frame sprite.
                                MainCanvas.graphics.setColor(0xFFFFFF);
                                MainCanvas.graphics.drawRect(tmp_posx, tmp_posy, inventory_frame_inner_size - 1, inventory_frame_inner_size - 1);
                                MainCanvas.graphics.setColor(0);
                                MainCanvas.graphics.drawRect(tmp_posx + 1, tmp_posy + 1, inventory_frame_inner_size - 3, inventory_frame_inner_size - 3);
                            }
                        }
                    }
                    else
                    {
                        if(i == Entity.player_attributes[5])
                        {
                            if(MainCanvas.targetMemoryPassed)
                            {
                                MainCanvas.graphics.setColor(COLOR_RGB[Entity.player_attributes[5] + 30]);
                                MainCanvas.graphics.fillRect(weapon_frame_border_lines_cant + tmp_posx, weapon_frame_border_lines_cant + tmp_posy, weapon_frame_fill_size, weapon_frame_fill_size);
                                sprite_gui.draw_frame(MainCanvas.graphics, tmp_posx, tmp_posy, 6);
                            }
                            else
                            {
                                MainCanvas.graphics.setColor(0);
                                MainCanvas.graphics.drawRect(tmp_posx + 1, tmp_posy + 1, inventory_frame_inner_size - 3, inventory_frame_inner_size - 3);
                            }
                        }
                        else if(i == Entity.player_attributes[6])
                        {
                            if(Entity.player_inventory[i] != -1)
                            {
                                if(MainCanvas.targetMemoryPassed)
                                {
                                    MainCanvas.graphics.setColor(COLOR_RGB[Entity.player_attributes[6] + 36 - 5]);
                                    MainCanvas.graphics.fillRect(weapon_frame_border_lines_cant + tmp_posx, weapon_frame_border_lines_cant + tmp_posy, weapon_frame_fill_size, weapon_frame_fill_size);
                                    sprite_gui.draw_frame(MainCanvas.graphics, tmp_posx, tmp_posy, 6);
                                }
                                else
                                {
                                    MainCanvas.graphics.setColor(0);
                                    MainCanvas.graphics.drawRect(tmp_posx + 1, tmp_posy + 1, inventory_frame_inner_size - 3, inventory_frame_inner_size - 3);
                                }
                            }
                        }
                    }
                }

                if(item_image_visible)
                {
                    // Slots 10..14 take their frame from INV_ITEM_VAR_FRAME_REF[i - 10]. Slots
                    // 0..9 use frames 8..17.
                    int frame_ref = i >= 10 ? INV_ITEM_VAR_FRAME_REF[i - 10] : i + 8;
                    sprite_gui.draw_frame(MainCanvas.graphics, inventory_frame_size_half + posx, inventory_frame_size_half + posy, frame_ref);

                    // Counts are shown for slots 5..9, 11 and 12. Slots 13 and 14 show a count
                    // only when it is above 1. Slots 0..4 and 10 never show one.
                    if((i != 10 && i >= 5 && i <= 12) || ((i == 13 || i == 14) && Entity.player_inventory[i] > 1) )
                    {
                        Game.draw_small_number(item_max_size + tmp_posx, tmp_posy, Entity.player_inventory[i], 2, 0, false);
                    }
                }

                items_drawed_cant++;
                posx += inventory_frame_size;
            }
	}


  public final void draw_inventory_low()
  {
    // Three rows of five slots, centred horizontally. With a frame size of 20 a row is 100 wide
    // and starts 50 left of the screen centre.
    int currentItemX = (MainCanvas.view_width_half - (inventory_frame_size * 5 >> 1));
    // FONT_HEIGHT is read here before the small font is selected, and again after it, so the two
    // additions can differ.
    int currentItemY = (MainCanvas.FONT_HEIGHT + MainCanvas.menu_big_border_height);
    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
    currentItemY += MainCanvas.FONT_HEIGHT;
    int items_drawed_cant = 0;

    for (int slot = 0; slot < 15; slot++) {
      // After every fifth slot, start a new row one frame plus one font height lower.
      if (items_drawed_cant >= 5) {
        items_drawed_cant = 0;
        currentItemX = (MainCanvas.view_width_half - (inventory_frame_size * 5 >> 1));
        currentItemY += inventory_frame_size;
        currentItemY += MainCanvas.FONT_HEIGHT;
      }

      MainCanvas.graphics.setColor(COLOR_RGB[(common_selected_option == slot ? 25 : 24)]);
      MainCanvas.clip_all();
      MainCanvas.graphics.fillRect(currentItemX, currentItemY, inventory_frame_size, inventory_frame_size);
      boolean item_image_visible;
      // Slots 11 and 12 always show their image. In slots 0-9 a value of -1 means empty, while
      // slots 10-14 need a count above zero.
      if ((slot == 11
              || slot == 12
              || ((0 <= slot && slot <= 9) && Entity.player_inventory[slot] >= 0) || (slot >= 10 && Entity.player_inventory[slot] > 0))) {
        item_image_visible = true;
      }else {
        item_image_visible = false;
      }

      // Without targetMemoryPassed the inner fill comes from a per-slot colour table and the
      // contents are not inset.
      MainCanvas.graphics.setColor(!MainCanvas.targetMemoryPassed ? MainCanvas.load_LOW_INVENTORY_COLOR[slot] : COLOR_RGB[COLOR_RGB_INVENTORY_FRAME_BACK]);
      MainCanvas.graphics.fillRect(currentItemX + inventory_frame_border_lines,
                                   currentItemY + inventory_frame_border_lines,
                                   inventory_frame_inner_size,
                                   inventory_frame_inner_size);
      int posx_current = currentItemX + inventory_frame_border_lines + (MainCanvas.targetMemoryPassed ? inventory_frame_inner_border_lines : 0);
      int posy_current = currentItemY + inventory_frame_border_lines + (MainCanvas.targetMemoryPassed ? inventory_frame_inner_border_lines : 0);

      if (0 <= slot && slot <= 9)
      {
        MainCanvas.clip_all();

        // When game_main_data[0] is 1 only the slot in player_attributes[4] is marked. Otherwise
        // the [5] check comes first, so it wins when [5] and [6] name the same slot.
        if (MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 1)
        {
          if (slot == Entity.player_attributes[4]) {
            if (MainCanvas.targetMemoryPassed)
            {
              MainCanvas.graphics.setColor(COLOR_RGB[(30 + Entity.player_attributes[5])]);
              MainCanvas.graphics.fillRect(posx_current + weapon_frame_border_lines_cant,
                                           posy_current + weapon_frame_border_lines_cant,
                                           weapon_frame_fill_size,
                                           weapon_frame_fill_size);
              sprite_gui.draw_frame(MainCanvas.graphics, posx_current, posy_current, 7);
            }else {
              MainCanvas.graphics.setColor(16777215);
              MainCanvas.graphics.drawRect(posx_current,
                                           posy_current,
                                           inventory_frame_inner_size - 1,
                                           inventory_frame_inner_size - 1);
              MainCanvas.graphics.setColor(0);
              MainCanvas.graphics.drawRect(posx_current + 1,
                                           posy_current + 1,
                                           inventory_frame_inner_size - 3,
                                           inventory_frame_inner_size - 3);
            }
          }
        }else if (slot == Entity.player_attributes[5]) {
          if (MainCanvas.targetMemoryPassed)
          {
            MainCanvas.graphics.setColor(COLOR_RGB[(30 + Entity.player_attributes[5])]);
            MainCanvas.graphics.fillRect(posx_current + weapon_frame_border_lines_cant,
                                         posy_current + weapon_frame_border_lines_cant,
                                         weapon_frame_fill_size,
                                         weapon_frame_fill_size);
            sprite_gui.draw_frame(MainCanvas.graphics, posx_current, posy_current, 6);
          }else {
            MainCanvas.graphics.setColor(0);
            MainCanvas.graphics.drawRect(posx_current + 1,
                                         posy_current + 1,
                                         inventory_frame_inner_size - 3,
                                         inventory_frame_inner_size - 3);
          }
        }else if (slot == Entity.player_attributes[6]
                  && (Entity.player_inventory[slot] != -1)) {
          if (MainCanvas.targetMemoryPassed)
          {
            MainCanvas.graphics.setColor(COLOR_RGB[(36 + Entity.player_attributes[6] - 5)]);
            MainCanvas.graphics.fillRect(posx_current + weapon_frame_border_lines_cant,
                                         posy_current + weapon_frame_border_lines_cant,
                                         weapon_frame_fill_size,
                                         weapon_frame_fill_size);
            sprite_gui.draw_frame(MainCanvas.graphics, posx_current, posy_current, 6);
          }else {
            MainCanvas.graphics.setColor(0);
            MainCanvas.graphics.drawRect(posx_current + 1,
                                         posy_current + 1,
                                         inventory_frame_inner_size - 3,
                                         inventory_frame_inner_size - 3);
          }
        }
      }
      
      if (item_image_visible)
      {
        // Slots 0-9 map to frames slot+8, and slots 10-14 go through INV_ITEM_VAR_FRAME_REF.
        int frame = (slot >= 10 ? INV_ITEM_VAR_FRAME_REF[(slot - 10)] : slot + 8);
        sprite_gui.draw_frame(MainCanvas.graphics,
                              inventory_frame_size_half + currentItemX,
                              inventory_frame_size_half + currentItemY,
                              frame);

        // Counts show for slots 5-9, 11 and 12, for slots 13 and 14 only above 1, and never for
        // slot 10. They are right-aligned (align 2) at item_max_size.
        if (((slot != 10 && slot >= 5 && slot <= 12))
            || ((slot == 13 || slot == 14) && (Entity.player_inventory[slot] > 1))) {
          draw_small_number(item_max_size + posx_current,
                            posy_current,
                            Entity.player_inventory[slot],
                            2,
                            0,
                            false);
        }
      }

      items_drawed_cant++;
      currentItemX += inventory_frame_size;
    }
  }
  
  /**
   * Draws val with 5-pixel-wide glyphs and returns the x just past the last glyph. align 0 centres
   * on posx, 2 ends at posx, any other value starts at posx.
   */
  public static final int draw_small_number(int posx, int posy, int val, int align, int font_color, boolean show_signs)
  {
    boolean is_negative;
    
    if (val < 0) {
      is_negative = true;
    }else {
      is_negative = false;
    }

    int chars = -1;
    // Holds at most six symbols: five digits plus a sign, or six digits without one.
    int[] symbols = new int[6];
    int i;
                          
    for (i = 0; i < symbols.length; i++) {
      symbols[i] = -1;
    }

    // Zero is stored as a single digit and never gets a sign, even with show_signs.
    if (val == 0) {
      chars++;
      symbols[chars] = 0;
    } else {
      do
      {
        chars++;
        // Digits are stored least significant first. Math.abs is needed because Java's % keeps the
        // sign of a negative val.
        symbols[chars] = Math.abs(val % 10);
        val /= 10;
      } while (Math.abs(val) > 0);

      // Symbol 10 is the minus glyph and 11 the plus glyph. A plus is added only for positive
      // values when show_signs is set.
      if (is_negative) {
        chars++;
        symbols[chars] = 10;
      } else if (show_signs) {
        chars++;
        symbols[chars] = 11;
      }
    }

    chars++;
    int x = posx;
    i = chars;
    int j = 0;
    // Walks the symbols backwards so the sign comes first and the most significant digit leads.
    // For -42 the array is [2,4,10] and the output is 10, 4, 2; with align 2, x starts at posx-15
    // and 15 is returned.
    while (--i >= 0)
    {
      x = posx + j * 5 - (align == 0 ? chars * 5 >> 1 : align == 2 ? chars * 5 : 0);

      if (MainCanvas.targetMemoryPassed) {
        // Sign glyphs sit lower than digits: 3 pixels for minus, 2 for plus.
        sprite_smallnums[font_color].draw_frame_fast(MainCanvas.graphics, x, (symbols[i] == 10 ? 3 : symbols[i] == 11 ? 2 : 0) + posy, symbols[i]);
      }else {
        sprite_smallnum.draw_frame_fast(MainCanvas.graphics, x, (symbols[i] == 10 ? 3 : symbols[i] == 11 ? 2 : 0) + posy, symbols[i]);
      }
      j++;
    }
    return x + 5;
  }
  
  public final void draw_text_menu()
  {
    int TEXT_POSX = common_menu_posx_to_draw;
    int TEXT_POSY = common_menu_posy_to_draw;
    int TEXT_WIDTH = common_menu_width_to_draw;
    int TEXT_HEIGHT = text_menu_height - MainCanvas.FONT_HEIGHT - MainCanvas.menu_big_border_height_double;

    if (MainCanvas.targetMemoryPassed) {
      MainCanvas.set_font_color_palet(40);
    }
    MainCanvas.graphics.setClip(TEXT_POSX, TEXT_POSY, TEXT_WIDTH, TEXT_HEIGHT);
    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);

    // This reads as (posy >> 10) | 3: the scroll position carries 10 fractional bits and the low
    // two bits of the result are forced on. A true result moves to state 27.
    if (MainCanvas.string_draw(MainCanvas.text_scrollable, TEXT_POSX, TEXT_POSY, TEXT_WIDTH, TEXT_HEIGHT, MainCanvas.text_scrollable_posy >> 10 | 3, 5))
    {
      set_state(STATE_FADE_OFF_TEXT);
    }else {
      // Dithered bands of load_HEIGHT[0] rows cover the top and bottom edges of the text area.
      int DITH_MARGING_HEIGHT = MainCanvas.load_HEIGHT[HEIGHT_MENUS_MAIN_COMMON_DITH_TRANSITION];
      MainCanvas.set_color_menu_current(1);
      MainCanvas.draw_dithering(TEXT_POSX, TEXT_POSY, TEXT_WIDTH, DITH_MARGING_HEIGHT);
      // The text-area clip is applied again before the bottom band, so both bands are bounded by
      // the same rectangle.
      MainCanvas.graphics.setClip(TEXT_POSX, TEXT_POSY, TEXT_WIDTH, TEXT_HEIGHT);
      MainCanvas.draw_dithering(TEXT_POSX, TEXT_POSY + TEXT_HEIGHT - DITH_MARGING_HEIGHT, TEXT_WIDTH, DITH_MARGING_HEIGHT);
    }
  }
  
  public final void draw_text_menu_low() {
    int TEXT_POSX = MainCanvas.menu_big_border_width;
    int TEXT_POSY = MainCanvas.menu_big_border_height + MainCanvas.FONT_HEIGHT;
    int TEXT_WIDTH = MainCanvas.view_width - MainCanvas.menu_big_border_width_double;
    int TEXT_HEIGHT = MainCanvas.view_height - MainCanvas.menu_big_border_height_double - MainCanvas.FONT_HEIGHT;

    if (MainCanvas.targetMemoryPassed) {
      MainCanvas.set_font_color_palet(40);
    }
    MainCanvas.graphics.setClip(TEXT_POSX, TEXT_POSY, TEXT_WIDTH, TEXT_HEIGHT);
    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);

    if (MainCanvas.string_draw(MainCanvas.text_scrollable, TEXT_POSX, TEXT_POSY, TEXT_WIDTH, TEXT_HEIGHT, MainCanvas.text_scrollable_posy >> 10 | 3, 5)) {
      set_state(STATE_FADE_OFF_TEXT);
    }else {
      int DITH_MARGING_HEIGHT = MainCanvas.load_HEIGHT[HEIGHT_MENUS_MAIN_COMMON_DITH_TRANSITION];
      MainCanvas.set_color_menu_current(1);
      MainCanvas.draw_dithering(TEXT_POSX, TEXT_POSY, TEXT_WIDTH, DITH_MARGING_HEIGHT);
      MainCanvas.graphics.setClip(TEXT_POSX, TEXT_POSY, TEXT_WIDTH, TEXT_HEIGHT);
      MainCanvas.draw_dithering(TEXT_POSX, TEXT_POSY + TEXT_HEIGHT - DITH_MARGING_HEIGHT, TEXT_WIDTH, DITH_MARGING_HEIGHT);
    }
  }
  
  public final void draw_options_menu() {
    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
    int i = common_menu_posy_to_draw + (MainCanvas.FONT_HEIGHT >> 2);
    int option_posy = MainCanvas.view_height_half;

    // Only the selected option is drawn, centred on the screen
    for (int option = 0; option < options_opt_cant; option++) {
      if (common_selected_option == option)
      {
        // In state 36 the option equal to game_main_data[0] (0 or 1) is ringed with an ellipse.
        if ((state_current == STATE_OPTIONS_ATT_SYST)
            && (((MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 1) && (option == 1))
                || ((MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 0) && (option == 0))))
        {
          MainCanvas.clip_all();
          MainCanvas.set_color_menu_current(3);
          int SELECT_WIDTH = WIDTH[WIDTH_MENUS_INGAME_OPTIONS] - MainCanvas.menu_big_border_width_double;
          MainCanvas.graphics.drawArc(MainCanvas.view_width_half - (SELECT_WIDTH >> 1), option_posy + 2, SELECT_WIDTH, MainCanvas.FONT_HEIGHT - 4, 0, 360);
        }
        if (MainCanvas.targetMemoryPassed) {
          MainCanvas.set_font_color_palet(common_selected_option == option ? 41 : 42);
        }
        MainCanvas.string_draw(options_opt[option], MainCanvas.view_width_half, option_posy, 1);
      }
    }
    // The two animated markers sit a quarter screen width to either side of the centre.
    int SELECTION_WIDTH_HALF = MainCanvas.view_width_quarter;
    MainCanvas.currentMenuW = SELECTION_WIDTH_HALF - MainCanvas.sprite_menu_basic.getCurrentWidth(1);
    MainCanvas.sprite_menu_basic.paint(MainCanvas.graphics, MainCanvas.view_width_half - SELECTION_WIDTH_HALF, option_posy + (MainCanvas.FONT_HEIGHT >> 1), 1, MainCanvas.sprite_menu_basic.anim_process(0, current_time_mills));
    MainCanvas.sprite_menu_basic.paint(MainCanvas.graphics, MainCanvas.view_width_half + SELECTION_WIDTH_HALF, option_posy + (MainCanvas.FONT_HEIGHT >> 1), 0, MainCanvas.sprite_menu_basic.anim_process(1, current_time_mills));
  }

  public final void draw_current_quest_menu() {
    // The big font is selected only so FONT_HEIGHT is its height when TEXT_HEIGHT is computed.
    // Text is then drawn in the small font.
    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);

    int TEXT_HEIGHT = options_height - MainCanvas.FONT_HEIGHT - MainCanvas.menu_big_border_height_double;
    MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, TEXT_HEIGHT);

    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
    MainCanvas.string_draw(Lang.lang_get(Game.get_current_quest(false, script_current_quest)),
                common_menu_posx_to_draw,
                common_menu_posy_to_draw,
                common_menu_width_to_draw,
                TEXT_HEIGHT,
                1);
  }
  
  /**
   * Returns a text id, by default quest+144, so quest 3 gives 147. quest_completed_type only
   * affects quest 1, which gives 174 while player_inventory[10] is 1. Quest 6 gives 175 once
   * script_activated[7] is set.
   */
  public static final int get_current_quest(boolean quest_completed_type, int quest)
  {
    switch(quest) {
      case 1:
        if ((!quest_completed_type) && (Entity.player_inventory[10] == 1)) {
          return 174;
        }break;
      case 6:
        if (script_activated[7]) {
          return 175;
        }break;
    }
    return quest + 144; 
  }

  public final void draw_current_quest_menu_low()
  {
    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
    MainCanvas.string_draw(Lang.lang_get(get_current_quest(false, script_current_quest)),
            0,
            0,
            MainCanvas.view_width,
            MainCanvas.view_height,
            17);
  }
  
  public final void draw_options_help_low()
  {
    // The big font's height sizes the area reserved above the text, which is two lines high,
    // before switching to the small font.
    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
    
    int TEXT_HEIGHT = MainCanvas.view_height - (MainCanvas.FONT_HEIGHT << 1) - MainCanvas.menu_big_border_height_double;
    
    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
    
    if (MainCanvas.string_draw(MainCanvas.text_scrollable,
            0,
            (MainCanvas.FONT_HEIGHT << 1) + MainCanvas.menu_big_border_height,
            MainCanvas.view_width,
            TEXT_HEIGHT,
            MainCanvas.text_scrollable_posy >> 10 | 3,
            5))
    {
      set_state(STATE_OPTIONS_MAIN);
    }
  }


  public final void draw_options_help()
  {
    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);

    int TEXT_HEIGHT = options_height - MainCanvas.FONT_HEIGHT - MainCanvas.menu_big_border_height_double;
    MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, TEXT_HEIGHT);

    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
    if (MainCanvas.string_draw(MainCanvas.text_scrollable, common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, TEXT_HEIGHT, MainCanvas.text_scrollable_posy >> 10 | 3, 5))
    {
      set_state(STATE_OPTIONS_HELP);
    } else
    {
      int DITH_MARGING_HEIGHT = MainCanvas.load_HEIGHT[HEIGHT_MENUS_MAIN_COMMON_DITH_TRANSITION];
      MainCanvas.graphics.setColor(MainCanvas.load_COLOR_RGB[COLOR_RGB_MENUS_COMMON_ORIGINAL_FILL]);
      MainCanvas.draw_dithering(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, DITH_MARGING_HEIGHT);
      MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, TEXT_HEIGHT);
      MainCanvas.draw_dithering(common_menu_posx_to_draw, common_menu_posy_to_draw + TEXT_HEIGHT - DITH_MARGING_HEIGHT, common_menu_width_to_draw, DITH_MARGING_HEIGHT);
    }
  }

  
  public final void draw_options_menu_low()
  {
    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
    // Centres the whole list vertically: (count*FONT_HEIGHT)>>1, so 4 options at height 12 start
    // 24 above the centre.
    int posy = MainCanvas.view_height_half - (options_opt_cant * MainCanvas.FONT_HEIGHT >> 1);
    
    int option_posy = posy;

    for (int i = 0; i < options_opt_cant; i++)
    {
      if ((state_current == STATE_OPTIONS_ATT_SYST)
          && (((MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 1) && (i == 1))
              || ((MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_ATK_SYS_ADV] == 0) && (i == 0))))
      {
        MainCanvas.clip_all();
        MainCanvas.set_color_menu_current(2);
        MainCanvas.graphics.fillArc(MainCanvas.menu_big_border_width, option_posy, MainCanvas.view_width - MainCanvas.menu_big_border_width_double, MainCanvas.FONT_HEIGHT - 1, 0, 360);
      }

      if (MainCanvas.targetMemoryPassed) {
        MainCanvas.set_font_color_palet(common_selected_option == i ? 41 : 42);
      }
      MainCanvas.string_draw(options_opt[i], MainCanvas.view_width_half, option_posy, 1);
      option_posy += MainCanvas.FONT_HEIGHT;
    }

    // The selection ring is one character width wider than the selected option's text and is
    // placed on that option's row.
    int SELECTION_WIDTH = MainCanvas.string_len(Lang.lang_get(options_opt[common_selected_option])) + MainCanvas.FONT_WIDTH;
    MainCanvas.clip_all();
    MainCanvas.set_color_menu_current(3);
    MainCanvas.graphics.drawArc(MainCanvas.view_width_half - (SELECTION_WIDTH >> 1), posy + common_selected_option * MainCanvas.FONT_HEIGHT, SELECTION_WIDTH - 1, MainCanvas.FONT_HEIGHT - 2, 0, 360);
  }



    /**
     * Draws the minimap inside the menu frame at half world scale. Paint order is ground and
     * collision, decorations, traps, fog over unexplored tiles, entities, items, area markers, the
     * player, then a title under the frame. When targetMemoryPassed is false, sprites are replaced
     * by plain shapes whose size and colour come from LOW_MINIMAP rows.
     */
    private final void draw_minimap()
    {
        MainCanvas.clip_all();
        MainCanvas.set_color_menu_current(2);
        // drawRect covers width+1 by height+1 pixels. Starting one pixel out with size +1 puts the
        // border one pixel outside the fill on every side: the fill covers x..x+w-1 and the border
        // x-1..x+w.
        MainCanvas.graphics.drawRect(common_menu_posx_to_draw - 1, common_menu_posy_to_draw - 1, common_menu_width_to_draw + 1, minimap_frame_height + 1);
        MainCanvas.graphics.setColor(map_back_color);
        MainCanvas.graphics.fillRect(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);

        final int posx_max = common_menu_posx_to_draw + common_menu_width_to_draw;
        final int posy_max = common_menu_posy_to_draw + minimap_frame_height;

        // minimap_posx and minimap_posy are in minimap pixels. A tile is 18 of them, half its 36
        // world pixels, so every world coordinate below is halved. Example: minimap_posy 40 gives
        // first row 2, drawn 4 pixels above the frame top.
        int tmp_row = minimap_posy / 18;
        int tmp_col = minimap_posx / 18;

        final int posy_tile_min = common_menu_posy_to_draw - 18;
        int tmp_posy_1, tmp_posy_2 = posy_tile_min - minimap_posy % 18;

        int tmp_posx_1, tmp_posx_2 = common_menu_posx_to_draw - minimap_posx % 18;

        int i, j, c, i1, x2, y2, collision, tmp_color_1, tmp_color_2, tmp_val_1, tmp_val_2, tmp_width, tmp_height;
        int tmp_low_data[], tmp_trap[], tmp_deco[];

        // In low detail the clip is set once per pass; in high detail it is set again before every
        // sprite draw. Either way, everything stays inside the frame.
        if (!MainCanvas.targetMemoryPassed)
        {
            MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);
        }

        // Row world_type_current + 1 holds the two collision colours for the current world type.
        tmp_low_data = LOW_MINIMAP[Game.world_type_current + 1];
        tmp_color_1 = tmp_low_data[0];
        tmp_color_2 = tmp_low_data[1];

        // Ground colours of the row below, then the collision tiles of the current row
        for (tmp_posy_1 = tmp_posy_2, j = tmp_row - 1; tmp_posy_1 < posy_max; tmp_posy_1 += 18, j++)
        {
            for (tmp_posx_1 = tmp_posx_2, i = tmp_col; tmp_posx_1 < posx_max; tmp_posx_1 += 18, i++)
            {
                // Each pass paints the colour of row j+1 before the tiles of row j, so a row's
                // colour always lies under its own tiles. Starting one row above the view is what
                // gives the first visible row its colour.
                tmp_val_1 = tmp_posy_1 + 18;

                if (tmp_val_1 > posy_tile_min && tmp_val_1 < posy_max)
                {
                    if ((j + 1) < Game.map_height_tiles
                            && i < Game.map_width_tiles
                            && (j + 1) >= 0
                            && i >= 0)
                    {
                        // An exception while painting one colour cell is dropped, so the rest of
                        // the minimap still draws.
                        try
                        {
                            // Only the colour depends on map_tile_vis_current. Tiles are drawn for
                            // every cell in range, and the fog pass later covers those whose
                            // minimap_tmp_vis_tile_type is 0.
                            if (Game.map_tile_vis_current[i][j + 1])
                            {
                                // Bits 8 and 9 of a tile hold its ground colour, where 0 means
                                // none. Values 1 to 3 pick COLOR_RGB[64] to COLOR_RGB[66].
                                tmp_val_2 = ((Game.map_tile[i][j + 1] >>> 8) & 0x3);

                                if (tmp_val_2 != 0)
                                {
                                    MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);
                                    MainCanvas.graphics.setColor(COLOR_RGB[tmp_val_2 + 64 - 1]);
                                    MainCanvas.graphics.fillRect(tmp_posx_1, tmp_val_1, 18, 18);
                                }
                            }
                        }
                        catch (Throwable err) {}
                    }
                }

                // With a non-negative minimap_posy the leading row starts at or above
                // posy_tile_min and fails this test, so that pass only paints colour.
                if (tmp_posy_1 > posy_tile_min && j < Game.map_height_tiles && i < Game.map_width_tiles && j >= 0 && i >= 0)
                {
                    // The low 8 bits are the ground frame in high detail and the index into
                    // map_collision in low detail. A value of 0 draws nothing.
                    if ((tmp_val_1 = (Game.map_tile[i][j] & 0xFF)) != 0)
                    {
                        if (MainCanvas.targetMemoryPassed)
                        {
                            MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);
                            sprite_ground_mini.draw_frame_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, tmp_val_1);
                        }
                        else if ((collision = map_collision[tmp_val_1]) != 0)
                        {
                            c = 4;

                            // Each tile quarter holds two collision bits
                            while ((--c) >= 0)
                            {
                                // Quarter c owns bits 2c and 2c+1. Either bit set fills the
                                // quarter, and the upper bit picks the second colour. Bit 0 of c
                                // moves the fill right by 9 and bit 1 moves it down by 9, so c
                                // runs bottom-right, bottom-left, top-right, top-left. Example:
                                // collision 0x90 fills bottom-right with tmp_color_2 and
                                // bottom-left with tmp_color_1.
                                if ((collision & (0x3 << (c << 1))) != 0)
                                {
                                    MainCanvas.graphics.setColor((collision & (0x2 << (c << 1))) != 0 ? tmp_color_2 : tmp_color_1);
                                    MainCanvas.graphics.fillRect(tmp_posx_1 + ((c & 0x1) != 0 ? 9 : 0),  tmp_posy_1 + ((c & 0x2) != 0 ? 9 : 0), 9, 9);
                                }
                            }
                        }
                    }
                }

            }
        }

        if (MainCanvas.targetMemoryPassed)
        {
            for (i = 0; i < Entity.decorations_att.length; i++)
            {
                if (Entity.decorations_sprite[i] == sprite_decorations)
                {
                    tmp_deco = Entity.decorations_att[i];

                    // Decorations with [1] == -1 are not shown. Entries [2] and [3] are world x
                    // and y.
                    if (tmp_deco[1] != -1)
                    {
                        tmp_posy_1 = (common_menu_posy_to_draw - minimap_posy) + tmp_deco[3] / 2;

                        // The 72-pixel margin lets a decoration anchored just outside the frame
                        // still draw the part that overlaps it.
                        if (tmp_posy_1 + 72 >= common_menu_posy_to_draw
                                && tmp_posy_1 - 72 <= posy_max)
                        {
                            tmp_posx_1 = (common_menu_posx_to_draw - minimap_posx) + tmp_deco[2] / 2;

                            if (tmp_posx_1 + 72 >= common_menu_posx_to_draw
                                    && tmp_posx_1 - 72 <= posx_max)
                            {
                                MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);

                                // A positive [0] is a fixed frame. Zero or negative is a negated
                                // animation index, drawn at that animation's frame 0.
                                if (tmp_deco[0] > 0)
                                {
                                    sprite_decorations_mini.draw_frame_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, tmp_deco[0]);
                                }
                                else
                                {
                                    sprite_decorations_mini.paint_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, -tmp_deco[0], 0);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!MainCanvas.targetMemoryPassed)
        {
            MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);
        }

        int tmp_width1, tmp_height1, tmp_width_half, tmp_height_half, tmp_middle_width;

        for (i = 0; i < Entity.traps.length; i++)
        {
            // Traps are drawn in zbuffer order. zbuffer[i][1] indexes Entity.traps, so zbuffer
            // needs at least as many rows as there are traps.
            tmp_trap = Entity.traps[zbuffer[i][1]];

            tmp_posy_1 = (common_menu_posy_to_draw - minimap_posy) + tmp_trap[3] / 2;

            if (tmp_posy_1 + 9 >= common_menu_posy_to_draw && tmp_posy_1 - 9 <= posy_max)
            {
                tmp_posx_1 = (common_menu_posx_to_draw - minimap_posx) + tmp_trap[2] / 2;

                if (tmp_posx_1 + 9 >= common_menu_posx_to_draw && tmp_posx_1 - 9 <= posx_max)
                {
                    tmp_val_1 = tmp_trap[0];

                    if (MainCanvas.targetMemoryPassed)
                    {
                        MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);

                        // Both branches end at frame type + 20. Types 0 to 2 take the sprite set
                        // named by [1]; every other type uses sprite_traps[0].
                        if (tmp_val_1 >= 0 && tmp_val_1 <= 2)
                        {
                            if (MainCanvas.targetMemoryPassed)
                            {
                                sprite_traps[tmp_trap[1]].draw_frame_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, tmp_val_1 + 0 + 20);
                            }
                            else
                            {
                                sprite_trap.draw_frame_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, tmp_val_1 + 0 + 20);
                            }
                        }
                        else
                        {
                            if (MainCanvas.targetMemoryPassed)
                            {
                                sprite_traps[0].draw_frame_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, tmp_val_1 - 3 + 23);
                            }
                            else
                            {
                                sprite_trap.draw_frame_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, tmp_val_1 - 3 + 23);
                            }
                        }
                    }
                    else
                    {
                        // Row 13 sizes and colours traps of type 0 to 2, and row 14 all others. In
                        // each row, [0] is width, [1] height and [2] colour.
                        tmp_low_data = LOW_MINIMAP[(tmp_val_1 >= 0 && tmp_val_1 <= 2) ? 13 : 14];

                        tmp_width = tmp_low_data[0];
                        tmp_height = tmp_low_data[1];

                        // Low detail: draw the trap as a thick cross
                        tmp_posx_1 -= (tmp_width >> 1);
                        x2 = tmp_posx_1 + tmp_width - 1;
                        tmp_posy_1 -=  (tmp_height >> 1);
                        y2 = tmp_posy_1 + tmp_height - 1;
                        MainCanvas.graphics.setColor(tmp_low_data[2]);
                        // Three parallel lines per diagonal make each arm three pixels thick.
                        // Example: width 7 spans from 3 left of the centre to 3 right of it.
                        MainCanvas.graphics.drawLine(tmp_posx_1, tmp_posy_1, x2, y2);
                        MainCanvas.graphics.drawLine(tmp_posx_1 + 1, tmp_posy_1, x2, y2 - 1);
                        MainCanvas.graphics.drawLine(tmp_posx_1, tmp_posy_1 + 1, x2 - 1, y2);
                        MainCanvas.graphics.drawLine(x2, tmp_posy_1, tmp_posx_1, y2);
                        MainCanvas.graphics.drawLine(tmp_posx_1, y2 - 1, x2 - 1, tmp_posy_1);
                        MainCanvas.graphics.drawLine(tmp_posx_1 + 1, y2, x2, tmp_posy_1 + 1);
                    }
                }
            }
        }

        // These are recomputed because the first tile loop began one row higher; the fog pass
        // starts at the first visible row.
        tmp_posx_2 = common_menu_posx_to_draw - minimap_posx % 18;
        tmp_posy_2 = common_menu_posy_to_draw - minimap_posy % 18;

        // Fog goes over ground, decorations and traps but under entities, items, area markers and
        // the player.
        MainCanvas.graphics.setColor(COLOR_RGB[56 + 1]);

        // Cover the tiles that are still unexplored
        for (tmp_posy_1 = tmp_posy_2, j = tmp_row; tmp_posy_1 < posy_max; tmp_posy_1 += 18, j++)
        {
            for (tmp_posx_1 = tmp_posx_2, i = tmp_col; tmp_posx_1 < posx_max; tmp_posx_1 += 18, i++)
            {
                MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);

                if (j < Game.map_height_tiles && i < Game.map_width_tiles && j >= 0 && i >= 0)
                {
                    switch (minimap_tmp_vis_tile_type[i][j])
                    {
                        case 0:
                            MainCanvas.graphics.fillRect(tmp_posx_1, tmp_posy_1, 18, 18);
                            break;
                    }
                }
            }
        }

        // tmp_col and tmp_row are reused below for each entity's tile, so both tile passes must
        // stay above this loop.
        for (i = 0; i < Entity.entities.length; i++)
        {
            Entity tmp_ent = Entity.entities[i];

            if (tmp_ent.state != Entity.STATE_DEATH)
            {
                tmp_posx_1 = (common_menu_posx_to_draw - minimap_posx) + tmp_ent.posx_pixel / 2;

                if (tmp_posx_1 + 9 >= common_menu_posx_to_draw && tmp_posx_1 - 9 <= posx_max)
                {
                    tmp_posy_1 = (common_menu_posy_to_draw - minimap_posy) + tmp_ent.posy_pixel / 2;

                    if (tmp_posy_1 + 9 >= common_menu_posy_to_draw && tmp_posy_1 - 9 <= posy_max)
                    {
                        // A world tile is 36 pixels. An entity is shown only when its tile has
                        // type 3 in minimap_tmp_vis_tile_type.
                        if ((tmp_col = (tmp_ent.posx_pixel / 36)) >= 0 && tmp_col < map_width_tiles)
                        {
                            if ((tmp_row = (tmp_ent.posy_pixel / 36)) >= 0 && tmp_row < map_height_tiles)
                            {
                                if (minimap_tmp_vis_tile_type[tmp_col][tmp_row] == 3)
                                {
                                    MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);

                                    switch (tmp_ent.type)
                                    {
                                        // Type 8 shows frame 15 with no tags and frame 14 with
                                        // tags. Low detail draws an outline box or a filled box
                                        // the same way, coloured by sub_type from row 17.
                                        case 8:
                                            if (MainCanvas.targetMemoryPassed)
                                            {
                                                tmp_ent.sprite.draw_frame_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, (tmp_ent.tags == null) ? 15 : 14);
                                            }
                                            else
                                            {
                                                tmp_low_data = LOW_MINIMAP[15];

                                                tmp_width = tmp_low_data[0];
                                                tmp_height = tmp_low_data[1];

                                                MainCanvas.graphics.setColor(LOW_MINIMAP[17][tmp_ent.sub_type]);

                                                if (tmp_ent.tags == null)
                                                {
                                                    MainCanvas.graphics.drawRect(tmp_posx_1 - (tmp_width >> 1), tmp_posy_1 - (tmp_height >> 1), tmp_width - 1, tmp_height - 1);
                                                }
                                                else
                                                {
                                                    MainCanvas.graphics.fillRect(tmp_posx_1 - (tmp_width >> 1), tmp_posy_1 - (tmp_height >> 1), tmp_width, tmp_height);
                                                }
                                            }

                                            break;

                                        case 9:
                                            // Type 9 is hidden while its action is -1.
                                            if (tmp_ent.action != -1)
                                            {
                                                if (MainCanvas.targetMemoryPassed)
                                                {
                                                    tmp_ent.sprite.draw_frame_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, 16);
                                                }
                                                else
                                                {
                                                    MainCanvas.graphics.setColor(LOW_MINIMAP[17][tmp_ent.sub_type]);

                                                    tmp_low_data = LOW_MINIMAP[16];

                                                    tmp_width = tmp_low_data[0];
                                                    tmp_height = tmp_low_data[1];

                                                    MainCanvas.graphics.fillRect(tmp_posx_1 - (tmp_width >> 1), tmp_posy_1 - (tmp_height >> 1), tmp_width, tmp_height);
                                                }
                                            }

                                            break;

                                        default:
                                            // Type 0 is never shown, nor type 6 while its action
                                            // is 154.
                                            if (tmp_ent.type != 0 && !(tmp_ent.type == 6 && tmp_ent.action == 154))
                                            {
                                                if (MainCanvas.targetMemoryPassed)
                                                {
                                                    // Frame 1 is the default. Type 1 uses 11 plus
                                                    // npc_animation[sub_type], and a final boss uses 82.
                                                    // The chosen frame's own size centres it on the
                                                    // point.
                                                    tmp_val_1 = 1;

                                                    if (tmp_ent.type == 1)
                                                    {
                                                        tmp_val_1 = tmp_val_1 + 10 + Entity.npc_animation[tmp_ent.sub_type];
                                                    }
                                                    else if (tmp_ent.is_a_character_final_boss())
                                                    {
                                                        tmp_val_1 = 82;
                                                    }

                                                    tmp_ent.sprite.draw_frame_no_clip(MainCanvas.graphics, tmp_posx_1 - (tmp_ent.sprite.width[tmp_val_1] >> 1), tmp_posy_1 - (tmp_ent.sprite.height[tmp_val_1] >> 1), tmp_val_1);

                                                    // NPC sub types 4 and 5 get gui animation 7 or 8
                                                    // drawn on top, timed by current_time_mills.
                                                    if (tmp_ent.type == 1 && (tmp_ent.sub_type == 4 || tmp_ent.sub_type == 5))
                                                    {
                                                        i1 = ((tmp_ent.sub_type == 4) ? 7 : 8);
                                                        sprite_gui.paint_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, i1, sprite_gui.anim_process(i1, Game.current_time_mills));
                                                    }
                                                }
                                                else
                                                {
                                                    // Row 9 is for type 1 with sub type 4, 5 or 6, row 8
                                                    // for other type 1, row 11 for type 7 and row 10 for
                                                    // the rest.
                                                    tmp_low_data = LOW_MINIMAP[(tmp_ent.type == 1) ? ((tmp_ent.sub_type == 4 || tmp_ent.sub_type == 5 || tmp_ent.sub_type == 6) ? 9 : 8) : ((tmp_ent.type == 7) ? 11 : 10)];

                                                    MainCanvas.graphics.setColor(tmp_low_data[2]);

                                                    tmp_width = tmp_low_data[0];
                                                    tmp_height = tmp_low_data[1];

                                                    MainCanvas.graphics.fillArc(tmp_posx_1 - (tmp_width >> 1), tmp_posy_1 - (tmp_height >> 1), tmp_width, tmp_height, 0, 360);
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        for (i = 0; i < Entity.items.length; i++)
        {
            Entity tmp_ent = Entity.items[i];

            // Items follow the same rule as entities: alive, near the frame and on a type 3 tile.
            if (tmp_ent.state != Entity.STATE_DEATH)
            {
                tmp_posx_1 = (common_menu_posx_to_draw - minimap_posx) + tmp_ent.posx_pixel / 2;

                if (tmp_posx_1 + 9 >= common_menu_posx_to_draw && tmp_posx_1 - 9 <= posx_max)
                {
                    tmp_posy_1 = (common_menu_posy_to_draw - minimap_posy) + tmp_ent.posy_pixel / 2;

                    if (tmp_posy_1 + 9 >= common_menu_posy_to_draw && tmp_posy_1 - 9 <= posy_max)
                    {
                        if ((tmp_col = (tmp_ent.posx_pixel / 36)) >= 0 && tmp_col < map_width_tiles)
                        {
                            if ((tmp_row = (tmp_ent.posy_pixel / 36)) >= 0 && tmp_row < map_height_tiles)
                            {
                                if (minimap_tmp_vis_tile_type[tmp_col][tmp_row] == 3)
                                {
                                    if (MainCanvas.targetMemoryPassed)
                                    {
                                        MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);

                                        sprite_gui.draw_frame_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, 40);
                                    }
                                    else
                                    {
                                        tmp_low_data = LOW_MINIMAP[12];

                                        MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);

                                        MainCanvas.graphics.setColor(tmp_low_data[2]);

                                        tmp_width = tmp_low_data[0];
                                        tmp_height = tmp_low_data[1];

                                        MainCanvas.graphics.fillArc(tmp_posx_1 - (tmp_width >> 1), tmp_posy_1 - (tmp_height >> 1), tmp_width, tmp_height, 0, 360);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        tmp_width1 = MainCanvas.sprite_menu_basic.width[8];
        tmp_height1 = MainCanvas.sprite_menu_basic.height[8];

        tmp_width_half = (tmp_width1 >> 1);
        tmp_height_half = (tmp_height1 >> 1);
        tmp_middle_width = ((tmp_width_half >= tmp_height_half) ? tmp_width_half : tmp_height_half) >> 1;

        for (i = 0; i < areas_type.length; i++)
        {
            // Only type 1 areas whose value[0] is neither -1 nor 9 are marked. Once end_map() is
            // true, only those with value[0] 100 remain.
            if (areas_type[i] == 1 && areas_value[i][0] != -1 && areas_value[i][0] != 9)
            {
                if (!end_map() || areas_value[i][0] == 100)
                {
                    tmp_posy_1 = (common_menu_posy_to_draw - minimap_posy) + areas_posy_center[i] / 2;

                    // The cull margin is half the size of frame 8 of sprite_menu_basic.
                    if (tmp_posy_1 + tmp_height_half >= common_menu_posy_to_draw && tmp_posy_1 - tmp_height_half <= posy_max)
                    {
                        tmp_posx_1 = (common_menu_posx_to_draw - minimap_posx) + areas_posx_center[i] / 2;

                        if (tmp_posx_1 + tmp_width_half >= common_menu_posx_to_draw && tmp_posx_1 - tmp_width_half <= posx_max)
                        {
                            MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);

                            // value[1] of 0, 1, 2 and anything else picks animation 6, 7, 4 and 5
                            // after the +4 below.
                            switch (areas_value[i][1])
                            {
                                case 0:
                                    tmp_val_1 = 2;
                                    break;

                                case 1:
                                    tmp_val_1 = 3;
                                    break;

                                case 2:
                                    tmp_val_1 = 0;
                                    break;

                                default:
                                    tmp_val_1 = 1;
                                    break;
                            }

                            tmp_val_1 = tmp_val_1 + 4;

                            MainCanvas.sprite_menu_basic.paint_no_clip(MainCanvas.graphics, tmp_posx_1, tmp_posy_1, tmp_val_1, MainCanvas.sprite_menu_basic.anim_process(tmp_val_1, Game.current_time_mills));
                        }
                    }
                }
            }
        }

        // The player is drawn last, so it sits on top of every other mark.
        MainCanvas.graphics.setClip(common_menu_posx_to_draw, common_menu_posy_to_draw, common_menu_width_to_draw, minimap_frame_height);

        if (MainCanvas.targetMemoryPassed)
        {
            // The player is snapped to its tile centre: col * 36 / 2 + 9 = col * 18 + 9, so column
            // 5 sits 99 pixels past the map origin.
            Entity.player.sprite.draw_frame_no_clip(MainCanvas.graphics, (common_menu_posx_to_draw - minimap_posx) + (Entity.player.get_col_from_posx_pixel() * 36 / 2) + 9, (common_menu_posy_to_draw - minimap_posy) + (Entity.player.get_row_from_posy_pixel() * 36 / 2) + 9, 1);
        }
        else
        {
            tmp_low_data = LOW_MINIMAP[7];
            MainCanvas.graphics.setColor(tmp_low_data[2]);

            tmp_width = tmp_low_data[0];
            tmp_height = tmp_low_data[1];

            MainCanvas.graphics.fillArc((common_menu_posx_to_draw - minimap_posx) + (Entity.player.get_col_from_posx_pixel() * 36 / 2) + 9 - (tmp_width >> 1), (common_menu_posy_to_draw - minimap_posy) + (Entity.player.get_row_from_posy_pixel() * 36 / 2) + 9 - (tmp_height >> 1), tmp_width, tmp_height, 0, 360);
        }

        MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
        // Text id current_game_data[2] + 106 is drawn SPACE_Y[14] below the frame, across the full
        // frame width.
        MainCanvas.string_draw(Lang.lang_get(MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] + Lang.str_MAP_NAME_01), common_menu_posx_to_draw, common_menu_posy_to_draw + minimap_frame_height + SPACE_Y[SPACE_Y_MAP_BETWIN_TITLE_AND_SCENARY], common_menu_width_to_draw, MainCanvas.view_height, 1);
    }
	
	private final void draw_minimap_low()
	{
		final int[] arround = MAPS_ARROUND[ MainCanvas.current_game_data[ MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT ] ];
		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
		// Centres the list vertically, one font line per array entry. Example: 4 entries with a
		// font height of 10 start 20 pixels above the view centre.
		int posy = MainCanvas.view_height_half - ( ( MainCanvas.FONT_HEIGHT * arround.length  ) >> 1 );
		// Entries come in pairs, and the odd entry is drawn above the even one. The array length
		// must be even or n+1 runs past the end.
		for ( int n = 0 ; n < arround.length ; n +=2 )
		{
			MainCanvas.string_draw( arround[ n+1 ], MainCanvas.menu_big_border_width >> 1, posy, 0 );			
			posy+=MainCanvas.FONT_HEIGHT;
			MainCanvas.string_draw( arround[ n ], MainCanvas.menu_big_border_width >> 1, posy, 0 );
			posy+=MainCanvas.FONT_HEIGHT;
		}		
	}
	/**
	 * Direction 0 points down, 1 left, 2 up, and any other value right. width_half runs along the
	 * pointing axis and height_half across it.
	 */
	private final static void draw_minimap_goto_prim_arrow( int direction, int posx, int posy, int width_half, int height_half )
	{
		int tmp_val = 0;
		MainCanvas.set_color_menu_current( LOW_MINIMAP[ 0 ][ 3 ] );
		// first pass draws the outline color, second pass the inner color one pixel smaller
		for ( int n = 0 ; n < 2 ; n++ )
		{
			if ( n == 1 ) 
			{
				// Only the tip vertex moves in by one pixel, so the outline colour stays visible
				// at the tip.
				tmp_val = 1;
				MainCanvas.set_color_menu_current( LOW_MINIMAP[ 0 ][ 2 ] );
			}
			switch ( direction )
			{
				case 0:					
					MainCanvas.graphics.fillTriangle( posx - height_half, posy - width_half, posx, posy + width_half - tmp_val, posx + height_half, posy - width_half );
				break;
				case 1:					
					MainCanvas.graphics.fillTriangle( posx + width_half, posy - height_half, posx - width_half + tmp_val, posy, posx + width_half, posy + height_half );
				break;
				case 2:					
					MainCanvas.graphics.fillTriangle( posx - height_half, posy + width_half, posx, posy - width_half + tmp_val, posx + height_half, posy + width_half );
				break;
				default:
					MainCanvas.graphics.fillTriangle( posx - width_half, posy - height_half, posx + width_half - tmp_val, posy, posx - width_half, posy + height_half );					
			}			
		}
	}
	/**
	 * Returns false only when every orthogonal neighbour is off the map or visible, so map edges
	 * count as visible. col and row must already lie inside the map, because only the neighbours
	 * are range checked.
	 */
	private static final boolean map_tile_vis_has_no_vis_borders(final int col ,final int row)
	{
		boolean result = true;
		int tmp_col = col - 1 ;
		if ( tmp_col < 0 || map_tile_vis_current[ tmp_col ][ row ] )    //WEST
		{
			tmp_col = col + 1 ;
			if (  tmp_col >= map_width_tiles || map_tile_vis_current[ tmp_col ][ row ] ) //EAST
			{					
				int tmp_row = row - 1 ;
				if ( tmp_row < 0 || map_tile_vis_current[ col ][ tmp_row ] ) //NORTH
				{
					tmp_row = row + 1 ;
					if ( tmp_row >= map_height_tiles || map_tile_vis_current[ col ][ tmp_row ] ) //SOUTH
					{
						result = false;
					}
				}
			}				
		}
		return result;
	}
	// true when any diagonal neighbour inside the map is not visible
	private static final boolean map_tile_vis_has_no_vis_corners(final int col ,final int row)
	{
		boolean result = true;
		// As with the borders, a diagonal outside the map counts as visible.
		int tmp_col = col - 1 ;
		if ( tmp_col >= 0 )    //WEST
		{
			int tmp_row = row - 1 ;
			if ( tmp_row >= 0 && !map_tile_vis_current[ tmp_col ][ tmp_row ] )
			{
				return result;
			}
			int tmp_row1 = row + 1 ;
			if ( tmp_row1 < map_height_tiles && !map_tile_vis_current[ tmp_col ][ tmp_row1 ] ) 
			{
				return result;
			}
		}
		
		tmp_col = col + 1 ;
		if ( tmp_col < map_width_tiles ) //EAST
		{
			int tmp_row = row - 1 ;
			if ( tmp_row >= 0 && !map_tile_vis_current[ tmp_col ][ tmp_row ] )
			{
				return result;
			}
			tmp_row = row + 1 ;
			if ( tmp_row < map_height_tiles && !map_tile_vis_current[ tmp_col ][ tmp_row ] )
			{
				return result;
			}
		}
		return false;
	}
	
	public final void draw_shop()
	{		
		MainCanvas.clip_all();
		// States 65 to 67 draw buy prices and the shop stock. Any other state draws sell prices
		// and the player's holdings.
		final boolean type_buy = state_current >= STATE_SHOP_BUY_FIRST && state_current <= STATE_SHOP_BUY_LAST;
		// Exclusive end of the visible window. first plus cant_to_show must not exceed
		// shop_stack_size, or shop_stack_items_current is read past its filled rows.
		final int OPTION_CURRENT_LAST = shop_options_current_first + shop_options_current_cant_to_show;
		int posx = common_menu_posx_to_draw;
		int posy = common_menu_posy_to_draw;		
		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
		for ( int i = shop_options_current_first ; i < OPTION_CURRENT_LAST ; i++ )
		{
			draw_shop_frame(i, type_buy, posx, posy);
			posy += shop_frame_height;
		}
		posy+=shop_frame_space_half;
		posx = common_menu_posx_to_draw + shop_frame_space_three_quarters;
		MainCanvas.clip_all();
		MainCanvas.set_color_menu_current( 2 );	
		MainCanvas.graphics.fillRect( common_menu_posx_to_draw ,posy , common_menu_width_to_draw ,1 );
		posy+=shop_frame_space_half;
		// True once the visible window reaches the last stack item. The down arrow then stays
		// idle.
		draw_shop_down_up_arrows(posx, posy, OPTION_CURRENT_LAST != shop_stack_size ? false:true);
		
		// The money icon sits four font widths left of the right border. The amount is right
		// aligned half a space to its left and centred on the icon's height.
		posx = shop_menu_posx_max - MainCanvas.menu_big_border_width - MainCanvas.FONT_WIDTH*4;
		sprite_gui.draw_frame_fast( MainCanvas.graphics, posx , posy, 5 );
		if ( MainCanvas.targetMemoryPassed )
			MainCanvas.set_font_color_palet( 53 );		
		MainCanvas.string_draw( "$" + Entity.player_money_atts[0],posx -  shop_frame_space_half  , posy+(sprite_gui.height[5] >> 1) - (MainCanvas.FONT_HEIGHT >> 1), 2 );
	}
			
	public final void draw_shop_frame( final int index , final boolean type_buy ,int posx, int posy  )
	{			
		MainCanvas.clip_all();
		// Two quarter arcs and a bar form the rounded left edge of the highlight. The gradient
		// then runs from that colour to the palette colour.
		if ( index == common_selected_option )
		{
			MainCanvas.set_color_menu_current( 3 );
			MainCanvas.graphics.fillArc(posx  , posy, shop_frame_space_six_eights, shop_frame_space_six_eights, 90, 90);
			MainCanvas.graphics.fillRect( posx, posy+shop_frame_space_three_quarters, shop_frame_space_three_quarters ,inventory_frame_size);
			MainCanvas.graphics.fillArc(posx  , posy+inventory_frame_size, shop_frame_space_six_eights, shop_frame_space_six_eights, 180, 90);
			// Shifts the item frame right on the selected row, so its gradient is drawn that much
			// narrower.
			posx+=shop_frame_space_three_quarters;
			MainCanvas.draw_gradient_fill(false,posx,posy,common_menu_width_to_draw - shop_frame_space_half - shop_frame_space_quarter , inventory_frame_size + shop_frame_space_six_eights
			,MainCanvas.graphics.getColor()
			, COLOR_RGB[ COLOR_RGB_MENUS_COMMON_REFERENCE[ menu_palet_current ][ 1 ] ] );
							
		}
		
		posy+=(shop_frame_space_quarter+shop_frame_space_half);
		MainCanvas.set_color_menu_current( 2 );
		MainCanvas.graphics.fillArc( posx , posy,  shop_frame_space, shop_frame_space, 90, 90);
		MainCanvas.graphics.fillRect( posx, posy+shop_frame_space_half, shop_frame_space_half,item_max_size );
		MainCanvas.graphics.fillArc( posx, posy+item_max_size, shop_frame_space, shop_frame_space, 180, 90);
		
		MainCanvas.draw_gradient_fill(false,posx + shop_frame_space_half,posy,common_menu_width_to_draw - shop_frame_space_half - ( index == common_selected_option ? shop_frame_space_three_quarters : 0) , inventory_frame_size
		,MainCanvas.graphics.getColor()
		,COLOR_RGB[ COLOR_RGB_MENUS_COMMON_REFERENCE[ menu_palet_current ][ 1 ] ] );
		
		// game_SHOP rows are price (0), stack quantity (1) and sprite frame (2), one column per
		// shop item.
		final int CURRENT_FRAME = game_SHOP[ 2 ][ shop_stack_items_current[ index ] ];
		
		// Without the memory flag, the frame is tinted with a colour looked up from the item's
		// inventory info.
		if( MainCanvas.targetMemoryPassed )
			sprite_gui.draw_frame( MainCanvas.graphics, posx + inventory_frame_size_half, posy +inventory_frame_size_half, CURRENT_FRAME );
		else
			Entity.draw_frame_gui_type( sprite_gui, CURRENT_FRAME , index == common_selected_option, posx + inventory_frame_size_half ,posy + inventory_frame_size_half,  MainCanvas.load_LOW_ITEM_COLOR[ Entity.get_info_item( true, SHOP_ITEM_INDEX_COLOR_FROM_INVENTORY[ shop_stack_items_current[ index ] ] ) ][ Entity.get_info_item( false, SHOP_ITEM_INDEX_COLOR_FROM_INVENTORY[ shop_stack_items_current[ index ] ] ) ] );
			
		int smallnumbers_posy = inventory_frame_size + posy - shop_frame_space_half - 8;
		int playeritem_quantity;
		if ( shop_stack_items_current[ index ] == 8 )
		{//money is kept in the player attributes, not in the inventory
			playeritem_quantity = Entity.player_attributes[ 0 ];
		}
		else
		{
			playeritem_quantity = Entity.player_inventory[SHOP_ITEM_REFERENCE[ shop_stack_items_current[index] ] ];
		}
		final int item_quantity = game_SHOP[ 1 ][ shop_stack_items_current[ index ] ];
		// selling gives half of the buying price
		final int item_price = game_SHOP[ 0 ][ shop_stack_items_current[ index ] ] >> (type_buy ? 0 : 1 );
		// Items 5 to 8 show "=" and a count. When buying, the count is the shop's stock from
		// current_shops_data, whose row holds entries for these four items only. When selling, it
		// is the player's holding.
		if ( shop_stack_items_current[ index ] >= 5 && shop_stack_items_current[ index ] <= 8 )
		{
			MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
			if ( MainCanvas.targetMemoryPassed )
				MainCanvas.set_font_color_palet( type_buy ? 56 : 58 );
			
			MainCanvas.string_draw( "=" + (type_buy ? MainCanvas.current_shops_data[ shop_current_id_displayed ][ shop_stack_items_current[ index ] - 5 ] : playeritem_quantity),
			inventory_frame_size_half + posx + (sprite_gui.width[CURRENT_FRAME]>>1) + (MainCanvas.FONT_WIDTH>>1)
			,posy + inventory_frame_size - (inventory_frame_size >> 2) - MainCanvas.FONT_HEIGHT
			,0 );
		}
		else
		{
			posx+=inventory_frame_size+shop_frame_space_quarter;
			if ( MainCanvas.targetMemoryPassed )
				Game.sprite_smallnums[0].draw_frame_fast( MainCanvas.graphics, posx, smallnumbers_posy, 12 );
			else
				sprite_smallnum.draw_frame_fast( MainCanvas.graphics, posx, smallnumbers_posy, 12 );
			
			posx += small_number_width;
			
			// When selling with less than a full stack, the player's own quantity is shown instead
			// of the stack size.
			draw_small_number(posx + ( small_number_width >> 2 ), smallnumbers_posy  , ( type_buy == false  && playeritem_quantity  < item_quantity ) ? playeritem_quantity
			: item_quantity, 1, 0, false );
		}
		
		if ( MainCanvas.targetMemoryPassed )
			MainCanvas.set_font_color_palet( type_buy ? (Entity.player_money_atts[0] < item_price ? 54 : 55 ) : 57 );
			
		// when selling fewer items than a full stack, the price is proportional
		MainCanvas.string_draw( "$" + ((!type_buy  && playeritem_quantity  < item_quantity ) ? (playeritem_quantity * item_price )/ item_quantity : item_price)
		, (shop_menu_posx_max - MainCanvas.menu_big_border_width -  shop_frame_space_half)+ (index == common_selected_option ? shop_frame_space_three_quarters : 0)
		+ 0,posy +  inventory_frame_size_half - (MainCanvas.FONT_HEIGHT>>1),2);
	}
	public final void draw_shop_frame_low( final int index , final boolean type_buy ,int posx, int posy  )
	{			
		MainCanvas.clip_all();
		
		// With no gradients here, the selected row becomes a rounded box across the full view
		// width.
		if ( index == common_selected_option )
		{
			MainCanvas.set_color_menu_current( 0 );
			MainCanvas.graphics.fillRoundRect(posx, posy+shop_frame_space_half+shop_frame_space_quarter, MainCanvas.view_width, inventory_frame_size, 9, 9  );
		}
		
		posy+=(shop_frame_space_half+shop_frame_space_quarter);
		
		final int CURRENT_FRAME = game_SHOP[ 2 ][ shop_stack_items_current[ index ] ];
		
		if( MainCanvas.targetMemoryPassed )
			sprite_gui.draw_frame( MainCanvas.graphics, posx + inventory_frame_size_half, posy +inventory_frame_size_half, CURRENT_FRAME );
		else
			Entity.draw_frame_gui_type( sprite_gui, CURRENT_FRAME , index == common_selected_option, posx + inventory_frame_size_half ,posy + inventory_frame_size_half,  MainCanvas.load_LOW_ITEM_COLOR[ Entity.get_info_item( true, SHOP_ITEM_INDEX_COLOR_FROM_INVENTORY[ shop_stack_items_current[ index ] ] ) ][ Entity.get_info_item( false, SHOP_ITEM_INDEX_COLOR_FROM_INVENTORY[ shop_stack_items_current[ index ] ] ) ] );
		
		int smallnumbers_posy = inventory_frame_size + posy - shop_frame_space_half - 8;
		int playeritem_quantity;
		if ( shop_stack_items_current[ index ] == 8 )
		{//money is kept in the player attributes, not in the inventory
			playeritem_quantity = Entity.player_attributes[ 0 ];
		}
		else
		{
			playeritem_quantity = Entity.player_inventory[SHOP_ITEM_REFERENCE[ shop_stack_items_current[index] ] ];
		}
		final int item_quantity = game_SHOP[ 1 ][ shop_stack_items_current[ index ] ];
		// selling gives half of the buying price
		final int item_price = game_SHOP[ 0 ][ shop_stack_items_current[ index ] ] >> (type_buy ? 0 : 1 );
		if ( shop_stack_items_current[ index ] >= 5 && shop_stack_items_current[ index ] <= 8 )
		{
			MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
			if ( MainCanvas.targetMemoryPassed )
				MainCanvas.set_font_color_palet( type_buy ? 56 : 58 );
			
			MainCanvas.string_draw( "=" + (type_buy ? MainCanvas.current_shops_data[ shop_current_id_displayed ][ shop_stack_items_current[ index ] - 5 ] : playeritem_quantity),
			inventory_frame_size_half + posx + (sprite_gui.width[CURRENT_FRAME]>>1) + (MainCanvas.FONT_WIDTH>>1)
			,posy + inventory_frame_size - (inventory_frame_size >> 2) - MainCanvas.FONT_HEIGHT
			,0 );
		}
		else
		{
			posx+=inventory_frame_size+shop_frame_space_quarter;
			if ( MainCanvas.targetMemoryPassed )
				Game.sprite_smallnums[0].draw_frame_fast( MainCanvas.graphics, posx, smallnumbers_posy, 12 );
			else
				sprite_smallnum.draw_frame_fast( MainCanvas.graphics, posx, smallnumbers_posy, 12 );
			
			posx += small_number_width;
			
			draw_small_number(posx + ( small_number_width >> 2 ), smallnumbers_posy  , ( type_buy == false  && playeritem_quantity  < item_quantity ) ? playeritem_quantity
			: item_quantity, 1, 0, false );
		}
		
		if ( MainCanvas.targetMemoryPassed )
			MainCanvas.set_font_color_palet( type_buy ? (Entity.player_money_atts[0] < item_price ? 54 : 55 ) : 57 );
				
		// when selling fewer items than a full stack, the price is proportional
		MainCanvas.string_draw( "$" + ((!type_buy  && playeritem_quantity  < item_quantity ) ? (playeritem_quantity * item_price )/ item_quantity : item_price)
		, (shop_menu_posx_max - MainCanvas.menu_big_border_width -  shop_frame_space_half)+ (index == common_selected_option ? shop_frame_space_three_quarters : 0)
		+ 0,posy +  inventory_frame_size_half - (MainCanvas.FONT_HEIGHT>>1),2);
	}
		
	private static final void draw_shop_down_up_arrows(final int posx, final int posy, final boolean opt_curr_last)
	{
		// blinking arrows
		boolean arrow_bring = ((current_time_mills & 0x200) > 0xFF) ? true:false;
		
		final int i = posy + ((sprite_gui.height[5] - MainCanvas.sprite_menu[ menu_palet_current ].height[ 9 ]) >> 1);
		final AnimatedSprite menu_sprite=MainCanvas.sprite_menu[ menu_palet_current ];
		
		// Frames 11 and 12 are the lit arrows. Each one lights only in its on phase and only while
		// the list can still scroll that way. Otherwise the idle frames 9 and 10 are drawn.
		menu_sprite.draw_frame(MainCanvas.graphics, posx, i,  arrow_bring && (shop_options_current_first > 0) ? 11:9);
		menu_sprite.draw_frame(MainCanvas.graphics, posx + MainCanvas.sprite_menu[ menu_palet_current ].width[ 9 ], i,  arrow_bring && !opt_curr_last ? 12:10);

	}
	public final void draw_shop_low() 
	{
				
		MainCanvas.clip_all();
		// FONT_HEIGHT is read while the big font is set, leaving room for one big title line above
		// the rows. Switching to the small font first would move the rows up.
		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
		
		final int OPTION_CURRENT_LAST = shop_options_current_first + shop_options_current_cant_to_show;
		int posx = 0;
		int posy = MainCanvas.FONT_HEIGHT + MainCanvas.menu_big_border_height_double;
		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
		for ( int i = shop_options_current_first ; i < OPTION_CURRENT_LAST ; i++ )
		{			
			// Only state 66 counts as buying here, while draw_shop accepts 65 to 67.
			draw_shop_frame_low(i, (state_current == STATE_SHOP_BUY ), posx, posy);
			posy += shop_frame_height;
		}
		posy+=shop_frame_space_half;
		posx = shop_frame_space_three_quarters;
		MainCanvas.clip_all();
		MainCanvas.set_color_menu_current( 2 );
		MainCanvas.graphics.fillRect( 0 ,posy , MainCanvas.view_width ,1 );
		posy+=shop_frame_space_half;
		
		posx = shop_menu_posx_max - MainCanvas.menu_big_border_width - MainCanvas.FONT_WIDTH*4;
		sprite_gui.draw_frame_fast( MainCanvas.graphics, posx , posy, 5 );
		if ( MainCanvas.targetMemoryPassed )
			MainCanvas.set_font_color_palet( 53 );		
		MainCanvas.string_draw( "$" + Entity.player_money_atts[0],posx -  shop_frame_space_half  , posy+(sprite_gui.height[5] >> 1) - (MainCanvas.FONT_HEIGHT >> 1), 2 );
	}
	public final void draw_quest_completed()
	{
		draw_plot_screen(0);
		Entity play = Entity.player;
		// Plays animation 23 of the player at the screen centre, advanced by the accumulated frame
		// time.
		play.sprite.paint(MainCanvas.graphics, MainCanvas.view_width_half, MainCanvas.view_height_half, 23 , play.sprite.anim_process(23, common_dt_acum));
	}
	
	public final void draw_youlose_screen()
	{
		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
		// State 257 shows only the countdown. Other states show plot screen 1, and state 256 also
		// draws the player over it.
		if ( state_current == STATE_YOULOSE_COUNTER )
		{
			if ( MainCanvas.targetMemoryPassed )
			MainCanvas.set_font_color_palet( 26 );
			MainCanvas.string_draw("- "+youlose_counter+" -",MainCanvas.view_width_half  ,common_menu_posy_to_draw, 1);
		}
		else 
		{
			draw_plot_screen( 1 );
			if ( state_current == STATE_YOULOSE_ROBIN_ONFLOOR )
			{
				// The player is drawn in map coordinates. The translation must be undone
				// afterwards, or everything drawn later is offset by the camera.
				MainCanvas.graphics.translate( -camera_x , -camera_y );
				Entity.player.draw_entity();
				MainCanvas.graphics.translate(camera_x , camera_y );
			}
		}
		// Resets the palette so later text is not left in the countdown colour.
		if ( MainCanvas.targetMemoryPassed && MainCanvas.font_color != 0 )
				MainCanvas.set_font_color_palet( 0 );
	}
	public final void draw_youlose_screen_low()
		{
			MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
			if ( state_current == STATE_YOULOSE_COUNTER )
			{
				if ( MainCanvas.targetMemoryPassed )
				MainCanvas.set_font_color_palet( 26 );
				// Unlike the full version, the countdown is centred on the view rather than on the
				// menu position.
				MainCanvas.string_draw("- "+youlose_counter+" -",MainCanvas.view_width_half  ,MainCanvas.view_height_half, 1);
			}
			else 
			{
				draw_plot_screen( 1 );
				if ( state_current == STATE_YOULOSE_ROBIN_ONFLOOR )
				{
					MainCanvas.graphics.translate(-camera_x , -camera_y );
					Entity.player.draw_entity();
					MainCanvas.graphics.translate(camera_x , camera_y );
				}
			}
			if ( MainCanvas.targetMemoryPassed && MainCanvas.font_color != 0 )
					MainCanvas.set_font_color_palet( 0 );
		}

    public final void draw_youwin() {
        switch (state_current) {
            case STATE_YOUWIN_SULTAN_GENIE_CAMERA_GOTO:
            case STATE_YOUWIN_SULTAN_GENIE_RECHARGING_IDLE:
                MainCanvas.graphics.setColor(0);
                break;
            case STATE_YOUWIN_SULTAN_GENIE_RECHARGING:
                // Blink between black and white
                int TIME_LIGHT = TIME[TIME_YOUWIN_SULTAN_GENIE_RECHARGING] - Entity.boss.time;
                // The blink period is TIME[6] - boss.time, so it shortens as boss.time rises. With
                // 40 and 10 the period is 30: black while boss.time % 30 is below 15, white
                // otherwise. boss.time must stay below TIME[6], or the modulo divides by zero.
                MainCanvas.graphics.setColor((Entity.boss.time % TIME_LIGHT < (TIME_LIGHT >> 1)) ? 0 : 0xFFFFFF);
                break;
            case STATE_YOUWIN_SULTAN_GENIE_EXPLODES:
            case STATE_YOUWIN_SULTAN_GENIE_YOU_HAVE_DONE_IT:
                MainCanvas.graphics.setColor(0xFFFFFF);
                break;
        }
        MainCanvas.clip_all();
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.view_width, MainCanvas.view_height);
        if (state_current == STATE_YOUWIN_SULTAN_GENIE_YOU_HAVE_DONE_IT) {
            if (MainCanvas.targetMemoryPassed) {
                MainCanvas.set_font_color(0);
            }
            MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
            MainCanvas.string_draw(188, MainCanvas.view_width_half, MainCanvas.view_height_half - MainCanvas.FONT_HEIGHT, 1);
        } else {
            MainCanvas.graphics.translate(-camera_x, -camera_y);
            if (state_current == STATE_YOUWIN_SULTAN_GENIE_YOU_HAVE_DONE_IT) {
                Entity.boss.sprite.draw_frame(MainCanvas.graphics, Entity.boss.posx_pixel, Entity.boss.posy_pixel, 0);
            } else {
                Entity.boss.draw_entity();
            }
            MainCanvas.graphics.translate(+camera_x, +camera_y);
        }
    }

    public final void draw_plot_screen(int plot_screen_type) {
        int[] plot = MainCanvas.load_PLOT_SCREEN[plot_screen_type];
        MainCanvas.clip_all();
        // plot[9] is the background and the circle's last colour. plot[3] and plot[4] size the
        // circle, which is centred on screen.
        MainCanvas.fill_all(plot[9]);
        MainCanvas.draw_gradient_circle(MainCanvas.graphics, MainCanvas.view_width_half - (plot[3] >> 1), MainCanvas.view_height_half - (plot[4] >> 1), plot[3], plot[4], plot[6], plot[7], plot[5], plot[8], plot[9]);
        MainCanvas.set_font_size(plot[0]);
        if (MainCanvas.targetMemoryPassed) {
            MainCanvas.set_font_color(plot[1]);
        }
        MainCanvas.string_draw(Lang.lang_get(PLOT_SCREEN_TITLE[plot_screen_type]), MainCanvas.view_width_half, plot[2], 1);
        switch (plot_screen_type) {
            case 0: {
                // The title's font height is kept before the switch to the small font, so the
                // subtitle sits one title line below the title.
                int TITLE_FONT_HEIGHT = MainCanvas.FONT_HEIGHT;
                MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
                if (MainCanvas.targetMemoryPassed) {
                    MainCanvas.set_font_color_palet((plot_screen_type == 0) ? 36 : 39);
                }
                MainCanvas.string_draw("(" + Lang.lang_get(plot_screen_quest_str) + ")", 0, plot[2] + TITLE_FONT_HEIGHT, MainCanvas.view_width, MainCanvas.view_height, 1);
                break;
            }
        }
    }

    public final void draw_gameover_screen() {
        MainCanvas.clip_all();
        MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_GAMEOVER_BACK]);
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.view_width, MainCanvas.view_height);
        MainCanvas.draw_common_frame(true, menu_palet_current, 0, 0, MainCanvas.view_width, MainCanvas.view_height);
        MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
        // Leaves a 36-pixel margin on each side, 72 in total.
        MainCanvas.string_draw(Lang.lang_get(Lang.str_GAME_OVER), 36, MainCanvas.view_height_half - (MainCanvas.FONT_HEIGHT >> 1), MainCanvas.view_width - 72, MainCanvas.view_height_half, 1);
    }

    public final void draw_buy_online_screen() {
        MainCanvas.clip_all();
        MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_GAMEOVER_BACK]);
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.view_width, MainCanvas.view_height);
        // -------------------------------------------------------------------------------------------
        MainCanvas.draw_common_frame(true, menu_palet_current, 0, 36, MainCanvas.view_width, MainCanvas.view_height - 72);
        MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
        MainCanvas.string_draw(Lang.lang_get(35), 36, MainCanvas.view_height_quarter, MainCanvas.view_width - 72, MainCanvas.view_height_half, 1);
        MainCanvas.draw_commands(MainCanvas.graphics, 5, 2);
    }

    public final void draw_banner() {
        MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
        int iwidth = MainCanvas.string_len(banner_text_current) + MainCanvas.menu_small_border_width_double, iheight = MainCanvas.menu_small_border_height_double;
        // The banner width is clamped between WIDTH[6] and WIDTH[7]. Wider text wraps, and the
        // height comes from the wrapped text instead of one line.
        if (iwidth > WIDTH[WIDTH_MENUS_INGAME_BANNERS_MAX]) {
            iwidth = WIDTH[WIDTH_MENUS_INGAME_BANNERS_MAX];
            iheight += MainCanvas.string_get_text_height(banner_text_current, iwidth - MainCanvas.menu_small_border_width_double);
        } else {
            if (iwidth < WIDTH[WIDTH_MENUS_INGAME_BANNERS_MIN]) {
                iwidth = WIDTH[WIDTH_MENUS_INGAME_BANNERS_MIN];
            }
            iheight += MainCanvas.FONT_HEIGHT;
        }
        int posx = MainCanvas.view_width_half - (iwidth >> 1);
        int posy;
        // Banner types 9 to 31 show an item, and the item index is the type minus 9.
        boolean has_an_item_image = ((banner_type >= 9) && (banner_type <= 31));
        int banner_item_type = banner_type - 9;
        if (has_an_item_image) {
            iheight += SPACE_Y[SPACE_Y_BANNER_BTW_TEXT_AND_ITEM_IMAGE] + get_item_sprite(banner_item_type).height[FRAME_ITEM_INDEX[banner_type - 9]];
        }
        if (!MainCanvas.targetMemoryPassed) {
            // Without targetMemoryPassed the item is drawn in a box, and these 4 pixels make room
            // for it (see the +4 below).
            iheight += 4;
        }
        // In state 0 the banner sits 45 pixels above the bottom edge; otherwise it is centred
        // vertically.
        posy = (state_current == STATE_PLAYING) ? (MainCanvas.view_height - 45 - iheight) : (MainCanvas.view_height_half - (iheight >> 1));
        MainCanvas.draw_common_frame(false, banner_palet, posx, posy, iwidth, iheight);
        if (MainCanvas.targetMemoryPassed) {
            MainCanvas.set_font_color(banner_text_color);
        }
        MainCanvas.string_draw(banner_text_current, posx + MainCanvas.menu_small_border_width, posy + MainCanvas.menu_small_border_height, iwidth - MainCanvas.menu_small_border_width_double, iheight - MainCanvas.menu_small_border_height_double, 1);
        // Resets the font colour to 0 so that later text is not drawn in the banner colour.
        if (MainCanvas.targetMemoryPassed && (MainCanvas.font_color != 0)) {
            MainCanvas.set_font_color(0);
        }
        if (has_an_item_image) {
            AnimatedSprite sprite = get_item_sprite(banner_item_type);
            int frame = FRAME_ITEM_INDEX[banner_item_type];
            posy += iheight - MainCanvas.menu_small_border_height;
            if (MainCanvas.targetMemoryPassed) {
                sprite.draw_frame(MainCanvas.graphics, MainCanvas.view_width_half, posy - (sprite.height[frame] >> 1), frame);
            } else {
                MainCanvas.clip_all();
                Entity.draw_frame_box_type(sprite, frame, MainCanvas.view_width_half, posy - ((sprite.height[frame] + 4) >> 1), MainCanvas.load_LOW_ITEM_COLOR[Entity.get_info_item(true, banner_item_type)][Entity.get_info_item(false, banner_item_type)]);
            }
        }
    }

    private final AnimatedSprite get_item_sprite(int item_index) {
        // Items 7 to 12 use entity sprite set 10, and every other item uses sprite_gui. With
        // targetMemoryPassed, the sprite within set 10 is chosen by get_info_item.
        return (MainCanvas.targetMemoryPassed ? ((item_index >= 7) && (item_index <= 12) ? sprite_entities[10][Entity.get_info_item(false, item_index)] : sprite_gui) : ((item_index >= 7) && (item_index <= 12) ? sprite_entity[10] : sprite_gui));
    }

    public final void draw_dialog() {
        switch (state_current) {
            case STATE_DIALOG_FADE_ON:
            case STATE_DIALOG_FADE_OFF: {
                // dialog_step is how many pixels of the dialog have slid up from the bottom edge.
                int posy = MainCanvas.view_height - dialog_step;
                MainCanvas.clip_all();
                MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_DIALOG_BORDER_FILL]);
                // Three outlines, each 1 pixel lower and 2 pixels shorter, frame the filled body
                // that starts 3 pixels down.
                MainCanvas.graphics.drawRect(0, posy, MainCanvas.view_width, dialog_height - 1);
                MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_DIALOG_BORDER_LINE]);
                MainCanvas.graphics.drawRect(0, posy + 1, MainCanvas.view_width, dialog_height - 3);
                MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_DIALOG_BORDER_FILL]);
                MainCanvas.graphics.drawRect(0, posy + 2, MainCanvas.view_width, dialog_height - 5);
                MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_DIALOG]);
                MainCanvas.graphics.fillRect(0, posy + 3, MainCanvas.view_width, dialog_height - 6);
                break;
            }
            case STATE_DIALOG_PUT_CHARACTER:
            case STATE_DIALOG_TALKING:
            case STATE_DIALOG_TAKE_OFF_CHAR:
            case STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE: {
                MainCanvas.clip_all();
                MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_DIALOG_BORDER_FILL]);
                MainCanvas.graphics.drawRect(0, dialog_posy, MainCanvas.view_width - 1, dialog_height - 1);
                MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_DIALOG_BORDER_LINE]);
                MainCanvas.graphics.drawRect(0, dialog_posy + 1, MainCanvas.view_width, dialog_height - 3);
                MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_DIALOG_BORDER_FILL]);
                MainCanvas.graphics.drawRect(0, dialog_posy + 2, MainCanvas.view_width, dialog_height - 5);
                MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_DIALOG]);
                MainCanvas.graphics.fillRect(0, dialog_posy + 3, MainCanvas.view_width, dialog_height - 6);
                int character_face_posx = 0;
                if ((state_current == STATE_DIALOG_PUT_CHARACTER) || (state_current == STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE)) {
                    // States 130 and 134 slide the face in from off screen to the left, 131 holds
                    // it at SPACE_X[10], and 132 slides it back by dialog_step.
                    character_face_posx = -dialog_face_actual_width + dialog_step;
                } else if (state_current == STATE_DIALOG_TALKING) {
                    character_face_posx = SPACE_X[SPACE_X_DIALOG_CHARACTER_FACE_MARGIN];
                } else if (state_current == STATE_DIALOG_TAKE_OFF_CHAR) {
                    character_face_posx = SPACE_X[SPACE_X_DIALOG_CHARACTER_FACE_MARGIN] - dialog_step;
                }
                if (dialog_face_actual_side) {
                    // Mirrors the face x about the screen width for the right-hand side.
                    character_face_posx = -character_face_posx + MainCanvas.view_width;
                }
                if (dialog_using_faces) {
                    // The frame is the face index, plus 11 on the right side, plus 10 for face 0
                    // when player_inventory[11] is at least 15.
                    sprite_face.draw_frame(MainCanvas.graphics, character_face_posx, dialog_posy, (dialog_buffer_face[dialog_counter] + ((dialog_face_actual_side ? 11 : 0))) + ((((dialog_buffer_face[dialog_counter] == 0) && (Entity.player_inventory[11] >= 15)) ? 10 : 0)));
                }
                if (state_current == STATE_DIALOG_TALKING) {
                    if (dialog_using_faces) {
                        MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
                        if (MainCanvas.targetMemoryPassed) {
                            MainCanvas.set_font_color_palet(43 + dialog_buffer_face[dialog_counter]);
                        }
                    }
                    // The clip keeps scrolled text inside the text box.
                    MainCanvas.graphics.setClip(SPACE_X[SPACE_X_DIALOG_TEXT_MARGIN], dialog_text_posy, dialog_text_width, HEIGHT[HEIGHT_DIALOG_TEXT]);
                    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
                    MainCanvas.string_draw_partially((MainCanvas.text_scrollable), MainCanvas.view_width_half - (dialog_text_width >> 1), dialog_text_posy, dialog_text_width, HEIGHT[HEIGHT_DIALOG_TEXT], 0, 5);
                    MainCanvas.draw_commands(MainCanvas.graphics, 1, 2);
                }
                break;
            }
        }
    }

    public static final void goto_map(byte map_num) {
        // -1 means there is no checkpoint position. save_data(false) leaves it that way.
        Entity.player_start_position[0] = -1;
        Entity.player_start_position[1] = -1;
        // Saves the current map while slot 2 still names it, then writes the game, then switches
        // state.
        save_data(false);

        // With no door given, slot 3 holds the map being left, and slot 2 holds the destination.
        MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT_DOOR] = MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT];
        MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] = map_num;
        MainCanvas.write_game(false);
        set_state(STATE_LOADING);
    }

    public static final void goto_map(byte map_num, byte door_to_appear) {
        Entity.player_start_position[0] = -1;
        Entity.player_start_position[1] = -1;
        save_data(false);
        // Slot 3 holds the door to appear at rather than the previous map.
        MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT_DOOR] = door_to_appear;
        MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] = map_num;
        MainCanvas.write_game(false);
        set_state(STATE_LOADING);
    }

    public static final void save_data(boolean check_point_type) {
        if (check_point_type) {
            Entity.player_start_position[0] = (short) Entity.player.posx_pixel;
            Entity.player_start_position[1] = (short) Entity.player.posy_pixel;
        }
        // The level index comes from current_game_data[2], so this must run before goto_map
        // overwrites that slot with the destination map.
        int current_level = MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT];
        byte[][] map_ent = map_data[current_level];
        int i, j;
        // Entity i is stored in slot i of the map data, so the entity order must match between
        // saving and reloading the same map.
        for (i = 0; i < Entity.entities.length; i++) {
            Entity ent = Entity.entities[i];
            // Types 1 and 8 keep their tags, narrowed to bytes. Type 9 keeps one flag. Types 2 to
            // 7 keep data only at a checkpoint. Any other type leaves its slot as it was.
            if ((ent.type != 1) && (ent.type != 8)) {
                if (ent.type == 9) {
                    map_ent[i] = new byte[1];
                    map_ent[i][0] = (ent.action == -1) ? (byte) 1 : (byte) 0;
                } else if ((ent.type >= 2) && (ent.type <= 7)) {
                    if (check_point_type) {
                        if (ent.tags == null) {
                            map_ent[i] = new byte[1];
                        } else {
                            // A 12-tag entity (an actor) gets 3 bytes, its script status in
                            // byte 2, and any other tag count gets 1.
                            int tag_len = (ent.tags.length == 12 ? 2 : 0) + 1;
                            map_ent[i] = new byte[tag_len];
                            if (map_ent[i].length == 3) {
                                if (ent.tags == null) {
                                    map_ent[i][2] = 0;
                                } else {
                                    map_ent[i][2] = (ent.tags[2] == -1) ? (byte) 1 : (byte) 0;
                                }
                            }
                        }
                        // Byte 0 is 1 when the entity's state is negative.
                        map_ent[i][0] = (ent.state < 0) ? (byte) 1 : (byte) 0;
                    } else {
                        // An ordinary save drops types 2 to 7 so they start fresh on the next
                        // visit.
                        map_ent[i] = null;
                    }
                }
            } else {
                if (ent.tags == null) {
                    map_ent[i] = null;
                } else {
                    map_ent[i] = new byte[ent.tags.length];
                    for (j = 0; j < map_ent[i].length; j++) {
                        map_ent[i][j] = (byte) ent.tags[j];
                    }
                }
            }
        }
        for (i = 0; i < Entity.items.length; i++) {
            // A dead item is stored as 0 and any other as 1.
            map_items[current_level][i] = (Entity.items[i].state == Entity.STATE_DEATH) ? (byte) 0 : (byte) 1;
        }
        // Pack tile visibility as bits, 32 rows per int
        int curr_map_col_cant = map_tile_vis_current.length;
        int curr_map_row_cant = map_tile_vis_current[0].length;
        // One int holds 32 rows, so each column gets (rows >> 5) + 1 ints. With 40 rows that is 2
        // ints, and row 35 lands in int 1, bit 3. A new array is built on every save because the
        // loop only ORs bits in and never clears any.
        map_tile_vis_all[current_level] = new int[curr_map_col_cant][(curr_map_row_cant >> 5) + 1];
        for (i = 0; i < curr_map_col_cant; i++) {
            for (j = 0; j < curr_map_row_cant; j++) {
                // j & 31 is the bit position of row j inside its int, and j >> 5 picks the int.
                int vis_bit = ((map_tile_vis_current[i][j] ? 1 : 0) << (j & 31));
                map_tile_vis_all[current_level][i][j >> 5] |= vis_bit;
            }
        }
    }

    private static final void load_game_vars() {
        InputStream in = null;
        try {
            in = MainMIDlet.midlet.getResourceAsStream("/dv");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        DataInputStream din = new DataInputStream(in);
        try {
            // Each table is read only once. The reads must follow the resource order: 8 shorts of
            // game_TIME, then 3 rows of 9 shorts for game_SHOP.
            if (game_TIME == null) {
                game_TIME = new short[8];
                for (int i = 0; i < game_TIME.length; i++) {
                    game_TIME[i] = din.readShort();
                }
            }
            if (game_SHOP == null) {
                game_SHOP = new short[3][];
                for (int i = 0; i < game_SHOP.length; i++) {
                    game_SHOP[i] = new short[9];
                    for (int j = 0; j < game_SHOP[i].length; j++) {
                        game_SHOP[i][j] = din.readShort();
                    }
                }
            }
        } catch (IOException e) {
        } finally {
            try { din.close(); } catch (Exception e) {}
        }
    }

    public static final boolean end_map() {
        // Map 16 is treated as the end map.
        return MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] == 16;
    }

	/**
	 * Reads one map record from /MAPZ strictly in stream order: world type, tile grid, areas,
	 * entity counts, characters, objects, traps, doors, decorations. Any change to a read here
	 * must match the file layout, or every later field shifts.
	 */
	public final void load_map(int map_id) {
		DataInputStream dis = null;

		try {
			final int current_level = MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT];
			dis = new DataInputStream(MainMIDlet.midlet.getResourceAsStream("/MAPZ"));
			// The file opens with a table of 4-byte offsets, one per map. Skipping map_id * 4
			// bytes reaches this map's entry, and its value is counted from the byte after that
			// entry. For example, map_id 3 skips 12 bytes, reads bytes 12 to 15, and skips forward
			// from byte 16.
			dis.skipBytes(map_id << 2);// == mapID * 4
			dis.skipBytes(dis.readInt());

			// Skipped byte
			dis.readUnsignedByte();
			Entity.boss = null;

			// Keep previous world values
			world_type_prev				= world_type_current;				world_type_sprite_id_prev		= world_type_sprite_id_current;
			// The previous ground palette is kept only when the memory check passed.
			if (MainCanvas.targetMemoryPassed) {
				world_palet_ground_prev		= world_palet_ground_current;
			}
			world_sprite_ground_prev		= world_sprite_ground_current;		world_sprite_deco_prev			= world_sprite_deco_current;
			world_palet_megatile_prev		= world_palet_megatile_current;		world_sprite_megatile_prev 		= world_sprite_megatile_current;
			// Read before load_world_values, and COLOR_RGB is indexed only after the low-memory
			// fallback, so both use the substituted type.
			world_type_current				= dis.readUnsignedByte();
			if (!MainCanvas.targetMemoryPassed) {
			// Without enough memory, some world types fall back to others
			switch (world_type_current) {
			case 2:
				world_type_current=1;
				break;
			case 3:
				world_type_current=0;
				break;
			case 5:
				world_type_current=4;
				break;
			}
			}
			load_world_values();

			dis.skipBytes(4);
			// For example, world type 1 takes entry 59.
			map_back_color = COLOR_RGB[world_type_current + 58];

			/** Map Data. */
			map_width_tiles = dis.readUnsignedByte();
			map_height_tiles = dis.readUnsignedByte();

			// The count is a single byte, so there are at most 255 collision entries.
			final int num_tiles_minimap = dis.readUnsignedByte();
			map_collision = new byte[num_tiles_minimap];
			for(int w = 0; w < map_collision.length; w++) {
				map_collision[w] = (byte) dis.readUnsignedByte();
			}

			// Tiles are 36 pixels square; the minimap uses 18 pixels per tile.
			map_width_pixels = map_width_tiles * 36;
			map_height_pixles = map_height_tiles * 36;

			set_level_margins(0, 0, map_width_pixels, map_height_pixles);

			minimap_world_width = map_width_tiles * 18;
			minimap_world_height = map_height_tiles * 18;

			map_tile = new short[map_width_tiles][map_height_tiles];
			int i, j;

			if(map_tile_vis_all[current_level] == null)	{
				map_tile_vis_current = new boolean[map_width_tiles][map_height_tiles];
				minimap_tmp_vis_tile_type = new byte[map_width_tiles][map_height_tiles];
			} else {
				map_tile_vis_current = new boolean[map_width_tiles][map_height_tiles];
				minimap_tmp_vis_tile_type = new byte[map_width_tiles][map_height_tiles];

				for(i = 0; i < map_width_tiles; i++) {
					for(j = 0; j < map_height_tiles; j++) {
						// Saved visibility packs 32 rows of column i into each int. Row j is bit
						// (j & 31) of word (j >> 5), so row 37 is bit 5 of word 1.
						map_tile_vis_current[i][j] = (((map_tile_vis_all[current_level][i][ j >> 5 ] >>> (j & 31)) & 0x01) != 0);
					}
				}
			}
			// The stream stores tiles row by row, while map_tile is indexed [column][row].
			for(j = 0; j < map_height_tiles; j++) {
				for(i = 0; i < map_width_tiles; i++) {
					map_tile[i][j] = (short)dis.readUnsignedShort();
				}
			}

			/** Map Special Data (areas). */
			// Each area: value count, type, first col, first row, last col, last row, values
			final int num_areas = dis.readUnsignedByte();

			areas_col_first = new byte[num_areas];
			areas_row_first = new byte[num_areas];
			areas_col_last = new byte[num_areas];
			areas_row_last = new byte[num_areas];
			areas_posx_min = new short[num_areas];
			areas_posx_max = new short[num_areas];
			areas_posx_center = new short[num_areas];
			areas_posy_min = new short[num_areas];
			areas_posy_max = new short[num_areas];
			areas_posy_center = new short[num_areas];
			area_visited = new boolean[num_areas];
			areas_type = new byte[num_areas];
			areas_value = new short[num_areas][];

			for(i = 0; i < num_areas; i++) {
				// Num Values
				final int cant_values = dis.readUnsignedByte();
				//Area Type ID
				areas_type[i] = (byte) dis.readUnsignedByte();
				//Area Location
				areas_col_first[i] = (byte) dis.readUnsignedByte();
				areas_row_first[i] = (byte) dis.readUnsignedByte();
				areas_col_last[i] = (byte) dis.readUnsignedByte();
				areas_row_last[i] = (byte) dis.readUnsignedByte();
				areas_posx_min[i] = (short)(areas_col_first[i] * 36);
				areas_posx_max[i] = (short)(areas_col_last[i] * 36);
				// The centre is min plus half the span. Columns 2 to 6 give 72 to 216, with centre
				// 144.
				areas_posx_center[i] = (short)(areas_posx_min[i] + ((areas_posx_max[i] - areas_posx_min[i]) >> 1));
				areas_posy_min[i] = (short)(areas_row_first[i] * 36);
				areas_posy_max[i] = (short)(areas_row_last[i] * 36);
				areas_posy_center[i] = (short)(areas_posy_min[i] + ((areas_posy_max[i] - areas_posy_min[i]) >> 1));
				areas_value[i] = new short[cant_values];
				for (j = 0; j < cant_values; j++) {
					// Values are stored plus one, so a stored 0 becomes -1.
					areas_value[i][j] = (short) (dis.readShort() - 1);
				}
				// Not visited
				area_visited[i] = false;
			}


			// Save Entities
			int[][] items_temp;
			int[][][] entities_temp;

			final int characters_cant = dis.readUnsignedByte();
			final int objects_cant = dis.readUnsignedByte();
			final int traps_cant = dis.readUnsignedByte();
			final int doors_cant = dis.readUnsignedByte();
			final int decorations_cant = dis.readUnsignedShort();
			int ents_cant = 0;
			int items_cant = 0;

			int tmp_var;
			int tmp_tags_cant;
			int tmp_tag;
			int tmp_posx;
			int tmp_posy;

			Entity.restart_effects();

			int enem_script_status;
			int char_group;
			int char_difficulty;
			int char_item_to_drop;
			int char_script_id;
			int npc_dialog;
			int npc_has_some_important;
			int player_dir_at_start = 2;

			// Whirlwind
			boolean left;
			int son_whirlwind;
			// Salgen
			int salgen_speed;
			// Genie
			int son_genie;
			// Sultan
			int sultan_son_genie;

			// One slot for the player, one per character, object and door, plus 16 spare slots for
			// the children that bosses add below (two, two or four per boss).
			entities_temp = new int[characters_cant + 1 + objects_cant + doors_cant + 16][2][];
			items_temp = new int[characters_cant + objects_cant][6];

			// attribute[0]: type // attribute[1]: id // attribute[2]: correlative ID
			// attribute[3]: position x // attribute[4]: position y // attribute[5]: script_id
			entities_temp[ents_cant][0] = new int[6];
			entities_temp[ents_cant][0][0] = 0;
			entities_temp[ents_cant][0][1] = 0;
			entities_temp[ents_cant][0][2] = 0;

			//Aditional args (ex: items & states)
			entities_temp[ents_cant][1] = new int[12];
			entities_temp[ents_cant][1][1] = 0;
			entities_temp[ents_cant][1][2] = -1; 				//CHAR_SCRIPT_STATUS

			// Search player start position on areas
			if(Entity.player_start_position[0] == -1 || Entity.player_start_position[1] == -1) {
				tmp_var = -1;
				for (i = 0; i < areas_type.length; i++) {
					if (areas_type[i] == 1) {
						if (areas_value[i][0] == MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT_DOOR]) {
							tmp_var = i;
							if(areas_value[i].length == 2){
								player_dir_at_start = areas_value[i][1];
							}
							break;
						}
					}
				}
			} else {
				tmp_var = 0;
			}

			if(tmp_var != -1) {
				// attribute[0]: type // attribute[1]: id // attribute[2]: correlative ID
				// attribute[3]: position x // attribute[4]: position y //attribute[5]: script_id
				if(Entity.player_start_position[0] == -1 || Entity.player_start_position[1] == -1) {
					// This uses i as left by the break in the area search, so it points at the
					// matching start area. When no area matches, the player keeps x and y at 0.
					entities_temp[ents_cant][0][3] = areas_col_first[i] * 36 + (((areas_col_last[i] - areas_col_first[i]) * 36) >> 1);
					entities_temp[ents_cant][0][4] = areas_row_first[i] * 36 + (((areas_row_last[i] - areas_row_first[i]) * 36) >> 1);
					entities_temp[ents_cant][0][5] = -1;
					// Save Player Start Position
					Entity.player_start_position[0] = (short)entities_temp[ents_cant][0][3];
					Entity.player_start_position[1] = (short)entities_temp[ents_cant][0][4];
				} else {
					entities_temp[ents_cant][0][3] = Entity.player_start_position[0];
					entities_temp[ents_cant][0][4] = Entity.player_start_position[1];
					entities_temp[ents_cant][0][5] = -1;
				}
			}
			ents_cant++;

			// Define Characters
			for (i = 0; i < characters_cant; i++) {
				// attribute[0]: type // attribute[1]: id // attribute[2]: correlative ID
				// attribute[3]: position x // attribute[4]: position y //attribute[5]: script_id
				entities_temp[ents_cant][0] = new int[6];
				entities_temp[ents_cant][0][0] = 0;

				// Raw types are stored minus one. 1 to 7 are NPCs, 8 to 27 are enemies (four
				// variants per id, ids 2 to 6), and 28 to 34 are bosses (id 7, variants 0 to 6).
				tmp_var = dis.readUnsignedByte() + 1;
				entities_temp[ents_cant][0][3] = dis.readShort() * 36 / 36;
				entities_temp[ents_cant][0][4] = dis.readShort() * 36 / 36;
				entities_temp[ents_cant][0][5] = -1;

				tmp_tags_cant  = dis.readUnsignedByte();
				int shop_keeper_tmp_id = -1;

				if (tmp_var >= 1 && tmp_var <= 7) {
					// NPC Type
					char_group = 0;

					entities_temp[ents_cant][0][1] = 1;
					entities_temp[ents_cant][0][2] = tmp_var - 1;

					// NPC variants 4 and 5 need slot 16, so they get 17 entries. Other NPCs get 16
					// with three or more tags, and no array otherwise.
					entities_temp[ents_cant][1] = (entities_temp[ents_cant][0][2] == 4)?
							new int[17] : (entities_temp[ents_cant][0][2] == 5)?
									new int[17] : ((tmp_tags_cant >= 3)? new int[16] : null);
							if(entities_temp[ents_cant][0][2] == 5) {
								// Shopkeeper slot 16 starts at -2 when shop tags follow (six or
								// more tags), else -1.
								entities_temp[ents_cant][1][16] = (tmp_tags_cant >= 6)?	-2 :	-1;
							}
				} else if (tmp_var >= 8 && tmp_var <= 27) {
					// Enemy Type
					char_group = 1;

					tmp_var = tmp_var - 8;
					entities_temp[ents_cant][0][1] = tmp_var / 4 + 2;
					entities_temp[ents_cant][0][2] = tmp_var % 4;
					// Enemies get 12 slots with four or more tags, one slot (the drop) with
					// exactly three, and no array otherwise. Only arrays of 12 or more receive
					// script data.
					entities_temp[ents_cant][1] = (tmp_tags_cant >= 3)?
							((tmp_tags_cant >= 4)? new int[12] : new int[1]) : null;

					if(end_map())
					{
					}
				} else if (tmp_var >= 28 && tmp_var <= 34) {
					// Boss Type
					char_group = 2;
					entities_temp[ents_cant][0][1] = 7;
					entities_temp[ents_cant][0][2] = tmp_var - 28;

					if(end_map())
					{
					}

					entities_temp[ents_cant][1] = new int[Entity.TAGS_BOSS_CANT[entities_temp[ents_cant][0][2]]];
				} else {
					// Unknown character type
					char_group = -1;
				}

				char_difficulty = MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_DIFFICULTY];
				char_item_to_drop = -1;
				npc_dialog = -1;
				npc_has_some_important = 0;
				char_script_id = -1;
				enem_script_status = -1;

				if (tmp_tags_cant > 0) {
					for (j = 0; j < tmp_tags_cant; j++) {
						// Tags are stored plus one, so a stored 0 becomes -1. Tag 0 is difficulty
						// and tag 1 is the quest script id checked when entities are created.
						tmp_tag = dis.readUnsignedByte() - 1;
						switch(j) {
						case 0:							char_difficulty = tmp_tag;														break;
						case 1:							entities_temp[ents_cant][0][5] = tmp_tag;										break;
						default:{
							if (char_group == 0)				{
								if (entities_temp[ents_cant][0][2] == 5 && j >= 5) {
									if(j == 5) {
										shop_keeper_tmp_id = tmp_tag;
										// Get Shop Data
										final byte[] tmp_shop_data = MainCanvas.current_shops_data[tmp_tag];
										entities_temp[ents_cant][1][16] = tmp_tag;

										for(int k = 0; k < 4; k++) {
											// Delete used item
											if(tmp_shop_data[k] == -2)			tmp_shop_data[k] = -1;
										}
									}
									else if(j >= 6 && j <= 9 && entities_temp[ents_cant][1][16] != -1){
										// Get Shop Data
										final byte[] tmp_shop_data = MainCanvas.current_shops_data[shop_keeper_tmp_id];
										// Tags 6 to 9 fill shop slots 0 to 3, but only slots still
										// at -1, so an item already set keeps its value.
										if(tmp_shop_data[j - 6] == -1)		tmp_shop_data[j-6] = (byte) tmp_tag;
									}
								}	else {
									switch(j) {
									case 2:										char_script_id = tmp_tag;														break;
									case 3:										npc_dialog = tmp_tag;															break;
									case 4:										npc_has_some_important = tmp_tag;												break;
									}
								}
							} else {
								switch(j) {
								case 2:						char_item_to_drop = tmp_tag;													break;
								case 3:						char_script_id = tmp_tag;														break;
								case 4:						enem_script_status = tmp_tag;													break;
								}
							}
						}
						}
					}
				}

				//Aditional args (ex: items & states)
				if (char_difficulty <= MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_DIFFICULTY]) {
					if(entities_temp[ents_cant][1] != null) {
						if (char_item_to_drop != -1) {
							items_temp[items_cant][0] = 0;
							items_temp[items_cant][1] = Entity.get_info_item(true, char_item_to_drop);
							items_temp[items_cant][2] = Entity.get_info_item(false, char_item_to_drop);
							// Slot 0 holds the index of the dropped item in items_temp, or -1.
							entities_temp[ents_cant][1][0] = items_cant;
							items_cant++;
						} else {
							entities_temp[ents_cant][1][0] = char_item_to_drop;
						}

						if (entities_temp[ents_cant][1].length >= 12) {
							entities_temp[ents_cant][1][1] = char_script_id; 				//CHAR_SCRIPT_ID
							entities_temp[ents_cant][1][2] = enem_script_status; 			//CHAR_SCRIPT_STATUS

							if(char_group == 0) {
								entities_temp[ents_cant][1][12] = ents_cant; 				//CHAR_NPC_DEFAULT_TEMP_ID
								entities_temp[ents_cant][1][13] = npc_dialog; 				//CHAR_NPC_DEFAULT_DIALOG
								entities_temp[ents_cant][1][14] = npc_has_some_important; 	//CHAR_NPC_DEFAULT_HAS_ITEM_OR_QUEST
								entities_temp[ents_cant][1][15] = (npc_dialog == -1)? 1 : 0;//CHAR_NPC_DEFAULT_END_DIALOG

								if (entities_temp[ents_cant][0][2] == 4) {
									entities_temp[ents_cant][1][16] = 0;
								}
							}
						}
					}

					tmp_var = ents_cant;
					ents_cant++;
					// Boss children
					if(char_group == 2) {
						// Slots 12 and 13 keep the boss start position; children store their
						// indices from slot 14.
						entities_temp[tmp_var][1][12] = entities_temp[tmp_var][0][3];  // Boss initial pos x
						entities_temp[tmp_var][1][13] = entities_temp[tmp_var][0][4];  // Boss initial pos y
						switch(entities_temp[tmp_var][0][2]) {
						case 0:
						case 1:
							for (son_whirlwind = 0; son_whirlwind < 2; son_whirlwind++) {
								left = (son_whirlwind == 0);
								entities_temp[ents_cant][0] = new int[6];
								entities_temp[ents_cant][0][0] =	0;
								entities_temp[ents_cant][0][1] =	6;
								entities_temp[ents_cant][0][2] =	Entity.ent_CHAR_ATT[(entities_temp[tmp_var][0][2] == 0)?(left)? 4: 5 : (left)? 6 : 7];
								// Whirlwind children are placed 144 pixels (four tiles) left and
								// right of the boss.
								entities_temp[ents_cant][0][3] = 	((left)? -1 : 1) * 144 + entities_temp[tmp_var][0][3];
								entities_temp[ents_cant][0][4] =	entities_temp[tmp_var][0][4];
								entities_temp[ents_cant][0][5] = 	-1;
								entities_temp[ents_cant][1] = 		new int[3];
								entities_temp[ents_cant][1][0] = 	-1;
								entities_temp[ents_cant][1][1] = 	(left)? 0 : 1;
								entities_temp[ents_cant][1][2] = 	tmp_var;			// Father id
								entities_temp[tmp_var][1][14 + son_whirlwind] = 		ents_cant;
								ents_cant++;
							}
							break;
						case 2:
							entities_temp[tmp_var][1][14] = 	0;

							salgen_speed = Entity.ent_SPEED[entities_temp[tmp_var][0][1]][entities_temp[tmp_var][0][2]];
							// The reduced speed is three quarters of the base: speed 8 gives 6.
							entities_temp[tmp_var][1][15] = 	salgen_speed - (salgen_speed >> 2);
							entities_temp[tmp_var][1][16] = 	salgen_speed;
							break;
						case 3:
							for (son_genie = 0; son_genie < 2; son_genie++) {
								entities_temp[ents_cant][0] = new int[6];
								entities_temp[ents_cant][0][0] = 0;
								entities_temp[ents_cant][0][1] = 5;
								entities_temp[ents_cant][0][2] = 0;
								entities_temp[ents_cant][0][3] = 	0;
								entities_temp[ents_cant][0][4] =	0;
								entities_temp[ents_cant][0][5] = 	-1;
								entities_temp[ents_cant][1] = new int[3];
								entities_temp[ents_cant][1][0] = -1;
								entities_temp[ents_cant][1][1] = (son_genie == 0)? 2 : 3;
								entities_temp[ents_cant][1][2] = tmp_var; // Father id
								entities_temp[tmp_var][1][14 + son_genie] = ents_cant;
								ents_cant++;
							}
							break;
						case 5:
						case 6:
							entities_temp[tmp_var][1][14] = 	-1;

							for (sultan_son_genie = 0; sultan_son_genie < 4; sultan_son_genie++) {
								entities_temp[ents_cant][0] = new int[6];
								entities_temp[ents_cant][0][0] = 0;
								entities_temp[ents_cant][0][1] = 5;
								entities_temp[ents_cant][0][2] = Entity.ent_CHAR_ATT[3];
								entities_temp[ents_cant][0][3] =	0;
								entities_temp[ents_cant][0][4] =	0;
								entities_temp[ents_cant][0][5] =	-1;
								entities_temp[ents_cant][1] = new int[3];
								entities_temp[ents_cant][1][0] = -1;
								entities_temp[ents_cant][1][1] = (sultan_son_genie == 0)? 2 : 3;
								entities_temp[ents_cant][1][2] = tmp_var; 								// Father id
								// Sultan children go in father slots 26 to 29, so the boss tag
								// array for variants 5 and 6 must hold at least 30 entries.
								entities_temp[tmp_var][1][26 + sultan_son_genie] = ents_cant;
								ents_cant++;
							}
							break;
						}
					}
				}
			}

			// Define Objects
			for (i = 0; i < objects_cant; i++) {
				tmp_var  = dis.readUnsignedByte() + 1;
				tmp_posx = dis.readShort() * 36 / 36;
				tmp_posy = dis.readShort() * 36 / 36;

				if (tmp_var >= 1 && tmp_var <= 6) {
					// Objects
					// attribute[0]: type // attribute[1]: id // attribute[2]: correlative ID
					// attribute[3]: position x // attribute[4]: position y // attribute[5]: script_id
					entities_temp[ents_cant][0] = new int[6];
					entities_temp[ents_cant][0][3] = tmp_posx;
					entities_temp[ents_cant][0][4] = tmp_posy;
					entities_temp[ents_cant][0][5] = -1;
					entities_temp[ents_cant][0][0] = 0;
					entities_temp[ents_cant][0][1] =  8;
					entities_temp[ents_cant][0][2] =  tmp_var - 1;
					tmp_tags_cant = dis.readUnsignedByte();
					if(tmp_tags_cant > 0) {
						entities_temp[ents_cant][1] = new int[tmp_tags_cant];
						for(j = 0; j < tmp_tags_cant; j++) {
							entities_temp[ents_cant][1][j] = dis.readUnsignedByte() - 1;
						}
					} else {
						entities_temp[ents_cant][1] = null;
					}
					ents_cant++;
				} else if(tmp_var >= 7 && tmp_var <= 28) {
					// Items in World
					items_temp[items_cant][0] = 1;
					tmp_var = tmp_var - 7;
					items_temp[items_cant][2] = Entity.get_info_item(false, tmp_var);
					items_temp[items_cant][1] = Entity.get_info_item(true, tmp_var);
					items_temp[items_cant][3] = tmp_posx;						//item pos x
					items_temp[items_cant][4] = tmp_posy; 						//item pos y
					items_temp[items_cant][5] = -1;
					items_cant++;
				}
			}
			// Reset before traps are queued so earlier maps leave no entries.
			zbuffer_current_size = 0;


			// Define Traps
			Entity.traps_timer_global = 0;
			Entity.traps = new int[traps_cant][11];
			for (i = 0; i < Entity.traps.length; i++) {
				tmp_var  = dis.readUnsignedByte();
				tmp_posx = dis.readUnsignedShort() * 36 / 36;
				tmp_posy = dis.readUnsignedShort() * 36 / 36;

				char_item_to_drop = -1; // Trap id
				enem_script_status = 0;	// Trap state at first
				char_difficulty = 2500;	// Trap Time To Start
				int trap_firing = 5000;			// Trap Time Firing
				int trap_not_firing = 2500;		// Trap Time Not firing

				tmp_tags_cant  = dis.readUnsignedByte();
				for (j = 0; j < tmp_tags_cant; j++) {
					tmp_tag = dis.readUnsignedByte() - 1;
					switch (j) {
					case 0:									char_item_to_drop = tmp_tag;			break;
					case 1:									enem_script_status = tmp_tag;			break;
					// Times are tag * 10. For example, tag 250 gives 2500, the same as the default
					// start delay.
					case 2:									char_difficulty = tmp_tag * 10;			break;
					case 3:									trap_firing = tmp_tag * 10;				break;
					case 4:									trap_not_firing = tmp_tag * 10;			break;
					}
				}

				// Raw trap types 15 and above shift three into the first value and out of the
				// second. For example, 17 gives 5 and 0, and 7 gives 2 and 1.
				Entity.create_trap(i,
						tmp_var % 5 + ((tmp_var >= 15)? 3 : 0),
						tmp_var / 5 - ((tmp_var >= 15)? 3 : 0),
						tmp_posx,
						tmp_posy,
						char_item_to_drop,
						enem_script_status,
						char_difficulty,
						trap_firing,
						trap_not_firing);

				zbuffer_put_object(3, i, Entity.traps[i][3]);
			}

			// Define Doors
			for (i = 0; i < doors_cant; i++) {
				tmp_var = dis.readUnsignedByte();
				entities_temp[ents_cant][0] = new int[6];
				entities_temp[ents_cant][0][0] = 0;
				entities_temp[ents_cant][0][1] = 9;
				// The raw door byte packs variant and state: 7 gives variant 2, state 1. Door
				// positions are read in whole tiles.
				entities_temp[ents_cant][0][2] = tmp_var / 3;
				entities_temp[ents_cant][1] = new int[1];
				entities_temp[ents_cant][1][0] =  tmp_var % 3;

				entities_temp[ents_cant][0][3] = dis.readUnsignedByte() * 36;
				entities_temp[ents_cant][0][4] = dis.readUnsignedByte() * 36;
				entities_temp[ents_cant][0][5] = -1;
				ents_cant++;
			}

			// Define Decorations
			Entity.decorations_att = new int[decorations_cant + ents_cant][11];
			Entity.decorations_sprite = new AnimatedSprite[decorations_cant + ents_cant];
			for (i = 0; i < ents_cant ; i++) {
				Entity.create_decoration(i,
						null,
						Integer.MIN_VALUE,
						-1,
						Integer.MIN_VALUE,
						Integer.MIN_VALUE,
						1,
						72,
						36,
						-1,
						-1,
						(!MainCanvas.ALLOW_BLOOD_FXS && entities_temp[i][0][1] != 7)? Entity.ent_TIME[ent_TIME_VARIOUS_CORPSE_TO_DISAPPEAR] : -512
				);
			}
			for (i = ents_cant; i < (decorations_cant + ents_cant) ; i++) {
				// Java evaluates arguments left to right, so each decoration is read as id, then
				// x, then y.
				Entity.create_decoration(i,
						null,
						dis.readUnsignedByte() + 1,
						0,
						dis.readUnsignedShort() * 36 / 36,
						dis.readUnsignedShort() * 36 / 36,
						Integer.MIN_VALUE,
						Integer.MIN_VALUE,
						Integer.MIN_VALUE,
						Integer.MIN_VALUE,
						Integer.MIN_VALUE,
						-512
				);
			}

			// Create all entities
			Entity.entities = new Entity[ents_cant];
			Entity entity_temp;

			// Restore dead state from saved level data
			boolean[] entity_is_death = new boolean[Entity.entities.length];
			for(i = 0; i < Entity.entities.length; i++) {
				entity_is_death[i] = false;
			}

			// Saved entries are matched to entities by index, so the map must produce the same
			// entity order on each visit. On the first visit an empty save slot is made for each
			// entity.
			if(map_data[current_level] == null) {
				map_data[current_level] = new byte[Entity.entities.length][];
			} else {
				byte[][] map_ent = map_data[current_level];

				for (i = 0; i < Entity.entities.length; i++) {
					// For NPCs (1) and objects (8), the saved bytes replace the tag array
					// wholesale; a null save leaves them without tags. Doors and characters 2 to 7
					// only take a dead flag (saved byte 0 is 1) and, for 12-slot characters, the
					// script status.
					if (entities_temp[i][0][1] != 1 && entities_temp[i][0][1] != 8) {
						if(entities_temp[i][0][1] == 9) {
							if(map_ent[i] != null) {
								entity_is_death[i] = (map_ent[i][0] == 1);
							}
						} else if(entities_temp[i][0][1] >= 2 && entities_temp[i][0][1] <= 7) {
							if(map_ent[i] != null) {
								entity_is_death[i] = (map_ent[i][0] == 1);
								if(map_ent[i].length == 3 && entities_temp[i][1] != null && entities_temp[i][1].length == 12) {
									// Restore saved script status
									if(map_ent[i].length == 3) {
										// A saved value of 1 resets the script status to -1;
										// anything else sets it to 0.
										entities_temp[i][1][2] = (map_ent[i][2] == 1)? -1 : 0;
									}
								}
							}
						}
					} else {
						if(map_ent[i] == null) {
							entities_temp[i][1] = null;
						} else {
							entities_temp[i][1] = new int[map_ent[i].length];
							for(j = 0; j < entities_temp[i][1].length; j++) {
								entities_temp[i][1][j] = map_ent[i][j];
							}
						}
					}
				}
			}

			// The player object is reused across maps and always occupies slot 0.
			if(Entity.player == null)
			{
				Entity.player = new Entity();
			}
			Entity.entities[0] = Entity.player;

			door_hole_visible = new Entity[doors_cant];
			tmp_var = 0;

			for (i = 0; i < ents_cant; i++) {
				// Create character
				if(i != 0) {
					Entity.entities[i] = new Entity();
				}
				entity_temp = Entity.entities[i];
				entity_temp.restart_entity(
						entities_temp[i][0][0],
						entities_temp[i][0][1],
						entities_temp[i][0][2],
						entities_temp[i][1],
						entities_temp[i][0][3],
						entities_temp[i][0][4]
				);

				if(entity_temp.type == 9) {
					door_hole_visible[tmp_var] = entity_temp;
					tmp_var++;
				}

				// An entity that is saved dead, or that is tied to a quest script other than the
				// current one, is disabled. Doors get action -1; everything else is put into the
				// death state.
				if (entity_is_death[i] || entities_temp[i][0][5] != -1 &&
						entities_temp[i][0][5] != Game.script_current_quest) {
					if (entity_temp.type == 9) {

						entity_temp.action = -1;

					} else {
						entity_temp.set_state(Entity.STATE_DEATH);
					}
				}

				if (i == 0) {
					entity_temp.direction = player_dir_at_start;
				}
			}


			Entity.items = new Entity[items_cant];

			entity_is_death = new boolean[Entity.items.length];
			if(map_items[current_level] == null) {
				map_items[current_level] = new byte[Entity.items.length];
			} else {
				byte[] map_ent = map_items[current_level];
				for (i = 0; i < Entity.items.length; i++) {
					// On later visits an item whose saved byte is 0 starts dead. On the first
					// visit every item starts alive, while the new save array starts at 0.
					entity_is_death[i] = (map_ent[i] == 0);
				}
			}


			for (i = 0; i < items_cant; i++) {
				// Create item
				Entity.items[i] = new Entity();
				Entity.items[i].restart_entity(
						1,
						items_temp[i][1],
						items_temp[i][2],
						new int[] { items_temp[i][0]},
						items_temp[i][3],
						items_temp[i][4]
				);

				if(entity_is_death[i]) {
					Entity.items[i].set_state(Entity.STATE_DEATH);
				}
			}

		} catch (IOException ex) {
		} finally {
			try { dis.close(); } catch (Exception e) {}
		}

		System.gc();
	}
		
	public static final void display_banner(String banner_str, int type, int frame_palet, int text_palet) {
    	banner_text_current = banner_str;
    	banner_type = type;
		// Without targetMemoryPassed the frame palette is always 0.
		if ( MainCanvas.targetMemoryPassed ) {
			banner_palet = PALET[frame_palet];
		} else	{ banner_palet = 0; }
	    banner_text_color = PALET[text_palet];
	    // Types 7 to 31 are timed banners. Their length comes from game_TIME[2] in state 0,
	    // otherwise game_TIME[3].
	    final boolean display_a_time_banner = ( type >= 7 && type <= 31 );
		if ( display_a_time_banner ) {
    		banner_counter = game_TIME[ (state_current == STATE_PLAYING) ? game_TIME_BANNER_MOMENTARY_INGAME_TO_TURN_OFF : game_TIME_BANNER_MOMENTARY_INMENUS_TO_TURN_OFF ];
    	} else if ( type == 4 ) {
    		// A type 4 banner lasts as long as the player's current animation.
    		banner_counter = Entity.player.sprite.anim_duration[ Entity.player.animation ];
    	} else { banner_counter = 0; }
    	if ( display_a_time_banner || type == 5 || type == 6 ) {
    		draw_something_one_time = true;
    	}
	}
	
	public static final void display_text_screen(int title, int content) {
		text_screen_title_recent = text_screen_title_current;
		text_screen_title_current = title;
		// Title strings start at id 180 and content strings at id 179.
		text_screen_title_current_str = text_screen_title_current + 180;
		MainCanvas.text_scrollable = Lang.lang_get( content + 179 );
		set_state( STATE_FADE_ON_TEXT );		
	}
	
	private final void process_quest_assignation() {
		// -1 means no quest text is showing, so the countdown is clamped there instead of going
		// further negative.
		if ( quest_showing_time > -1 ) {
			quest_showing_time -= delta_time;
			if ( quest_showing_time < 0 ) {
				quest_showing_time = -1;
			}
		}
	}
	
	public static final void process_quest_complete() {
		// Accumulates across calls and is not reset here. KEY_FIRE, KEY_CMD_RIGHT or
		// KEY_CMD_LEFT close the screen early.
		common_dt_acum += delta_time;
		if ( common_dt_acum >= game_TIME[ game_TIME_QUEST_COMPLETED ] || MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT) ) {
			quest_showing_time = -1;
			set_state( STATE_PLAYING );
		}
	}	
	
	public static final void set_quest(short new_script_quest) {
		// The script must be reloaded before the quest text is chosen and before the state is
		// saved.
		script_current_quest = new_script_quest;
		load_script(true);
		display_quest_assigned(new_script_quest);
		if (new_script_quest != 0) {
			MainCanvas.snd_play(MainCanvas.snd_QUEST_ASSIGNED, false);
		}
		save_data(true);
		MainCanvas.write_game(false);
	}
	
	private static final void quest_completed(short quest) {
		plot_screen_quest_str = get_current_quest(true, quest);
		set_state(STATE_QUEST_COMPLETE);
	}
	
	private static final void display_quest_assigned(int new_script_quest) {
		quest_showing_type_mini = false;
		quest_showing_str = get_current_quest(false, new_script_quest);
		// Quests 0, 9 and 10 show their text without a timeout.
		if (new_script_quest != 0 && new_script_quest != 9 && new_script_quest != 10) {
			quest_showing_time = game_TIME[game_TIME_TEXT_QUEST_ASSIGNED];
		} else {
			quest_showing_time = -1;	
		}
	}
	
	private static final void turn_off_quest_assigned() {
		quest_showing_type_mini = false;
		// -2 marks that no quest string is selected.
		quest_showing_str = -2;
		quest_showing_time = -1;
	}
	
	public static final void display_dialog(int lang_id) {
		display_dialog( Lang.lang_get(lang_id) );
		dialog_recent = dialog_current;
		// Recorded after the dialog call, so dialog_current is still the old value while the
		// dialog is being set up.
		dialog_current = (lang_id - 36);
	}
	
	public static final void display_dialog(String dialog_str) {
		int FACE_CURRENT;
		
		// Text is parsed again only after every buffered line has been shown.
		if ( dialog_counter >= dialog_cant ) {
			dialog_parse(dialog_str);
		}
		FACE_CURRENT = dialog_buffer_face[dialog_counter];
		dialog_using_faces = FACE_CURRENT >= 0;
		if ( dialog_using_faces ) {
			dialog_face_actual_width = sprite_face.width[ FACE_CURRENT ];
		}
		// Faces 0 and 10 are drawn on one side, and all others on the opposite side.
		dialog_face_actual_side = ( FACE_CURRENT != 0 && FACE_CURRENT != 10 );
		// From states 132 and 134 the dialog goes to 130, and from any other state to 129.
		if ( state_current != STATE_DIALOG_TAKE_OFF_CHAR && state_current != STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE ) {
			set_state( STATE_DIALOG_FADE_ON );
		} else {
			set_state( STATE_DIALOG_PUT_CHARACTER );			
		}
	}
	
	private final static int dialog_next() {
		// Pre-increment, so the caller must leave at least one more buffered line.
		dialog_using_faces = dialog_buffer_face[++dialog_counter] >= 0;
		if ( dialog_using_faces ) {
			dialog_face_actual_width = sprite_face.width[ dialog_buffer_face[dialog_counter] ];
		}
		return dialog_counter;
	}

	// Splits a dialog text into lines; "<X>" selects face X, "\n" starts a new line
	private final static void dialog_parse(String str_to_parse) {	
		int i;
		// Buffers hold at most 16 lines, and -1 means no face on that line.
		for (i = 0; i < 16; ++i) {
			dialog_buffer_face[i] = -1;
		}
		MainCanvas.clear_references_safely(dialog_buffer_str);
		dialog_cant = 0;
		dialog_counter = 0;
		final StringBuffer temporary_string_buffer = new StringBuffer(30);
		for (i = 0; i < str_to_parse.length(); ++i) {
			final char c = str_to_parse.charAt(i);
			// "<X>" sets the face to X - 'A', so "<A>" is face 0. Text gathered before the tag is
			// flushed as its own line first.
			if (c == '<' && i < str_to_parse.length() - 2 && str_to_parse.charAt(i + 2) == '>') {
				if ( temporary_string_buffer.length() != 0 ) {
					dialog_buffer_str[dialog_cant] = temporary_string_buffer.toString();
					++dialog_cant;
					temporary_string_buffer.delete( 0, temporary_string_buffer.length() );
				}
				dialog_buffer_face[dialog_cant] = str_to_parse.charAt( ++i ) - 'A';
				++i;
			} else if ( c == '\\' ) {
				if ( str_to_parse.charAt(i + 1) == 'n' ) {
					++i;
					dialog_buffer_str[dialog_cant] = temporary_string_buffer.toString();
					++dialog_cant;
					temporary_string_buffer.delete( 0, temporary_string_buffer.length() );
					dialog_buffer_face[dialog_cant] = dialog_buffer_face[dialog_cant - 1];
				}
			} else {
				temporary_string_buffer.append(c);
			}
		}
		// The last line is always stored, even when empty, so dialog_cant is at least 1.
		dialog_buffer_str[dialog_cant] = temporary_string_buffer.toString();
		++dialog_cant;
	}
    
    public final Image packager_loader_get_img(String file_name, int param) {
    	return MainCanvas.load_image(file_name, param);
    }

    public final AnimatedSprite packager_loader_get(String file_name, int param) {
    	Image temp_img = packager_loader_get_img(file_name, param);
    	// Returns null when the image cannot be loaded.
    	return ( ( temp_img != null ) ? (new AnimatedSprite(file_name, temp_img)) : null );
    }

	/**
	 * goto_time must be above 0, since update_viewport divides by it.
	 */
	public static final void goto_camera(int goto_x, int goto_y, int goto_time) {
		camera_lock_on_player = false;
		Entity.player.set_action_animation(0);
		camera_from_x = camera_x;
		camera_from_y = camera_y;
		if ( goto_x < camera_margin_x_min ) {
			goto_x = camera_margin_x_min;
		} else if (goto_x > camera_margin_x_max) {
			goto_x = camera_margin_x_max;
		}
		if (goto_y < camera_margin_y_min) {
			goto_y = camera_margin_y_min;
		} else if (goto_y > camera_margin_y_max) {
			goto_y = camera_margin_y_max;
		}
		camera_dest_dif_x = goto_x - camera_from_x;
		camera_dest_dif_y = goto_y - camera_from_y;
		camera_time = 0;
		camera_time_last = goto_time;
	}

	public final static void update_viewport() {
		if ( camera_lock_on_player ) {
			camera_x = Entity.player.posx_pixel - MainCanvas.view_width_half;
			if ( camera_x < camera_margin_x_min ) {
				camera_x = camera_margin_x_min;
			} else if ( camera_x > camera_margin_x_max ) {
				camera_x = camera_margin_x_max;
			}
			camera_y = Entity.player.posy_pixel - MainCanvas.view_height_half;
			if ( camera_y < camera_margin_y_min ) {
				camera_y = camera_margin_y_min;
			} else if ( camera_y > camera_margin_y_max ) {
				camera_y = camera_margin_y_max;
			}
		} else {
			// Linear move: from 100 with difference 60, at time 250 of 500, this gives 130.
			camera_x = camera_from_x + camera_dest_dif_x * camera_time / camera_time_last;
			camera_y = camera_from_y + camera_dest_dif_y * camera_time / camera_time_last;
			camera_time += delta_time;
			// At the end, snap exactly onto the target and follow the player again.
			if (camera_time >= camera_time_last) {
				camera_x = camera_from_x + camera_dest_dif_x;
				camera_y = camera_from_y + camera_dest_dif_y;
				camera_lock_on_player = true;
				if (camera_time > camera_time_last) {
					camera_time = 0;
				}
			}
		}
	}
	
	public static void set_level_margins(int margin_x_min, int margin_y_min, int margin_x_max, int margin_y_max) {
		if ( margin_x_min > camera_x ) {
			margin_x_min = camera_x;
		}
		// Margins are first widened to contain the current view so the camera cannot jump, then
		// clamped to the map.
		if ( margin_x_max < ( camera_x + MainCanvas.view_width ) ) {
			margin_x_max = camera_x + MainCanvas.view_width;
		}
		if ( margin_y_min > camera_y ) {
			margin_y_min = camera_y;
		}
		if ( margin_y_max < ( camera_y + MainCanvas.view_height) ) {
			margin_y_max = camera_y + MainCanvas.view_height;
		}
		if (margin_x_min < 0) {
			margin_x_min = 0;
		}
		if (margin_x_max > map_width_pixels) {
			margin_x_max = map_width_pixels;
		}
		if (margin_y_min < 0) {
			margin_y_min = 0;
		}
		if (margin_y_max > map_height_pixles) {
			margin_y_max = map_height_pixles;
		}
		camera_margin_x_min = margin_x_min;
		camera_margin_y_min = margin_y_min;
		// Camera margins are top-left positions. A right edge of 800 with a view 240 wide gives
		// camera_x at most 560.
		camera_margin_x_max = margin_x_max - MainCanvas.view_width;
		camera_margin_y_max = margin_y_max - MainCanvas.view_height;

		if ( camera_margin_x_min == 0 ) {
			// When the map is narrower than the view, the max would fall below 0, so it is pinned
			// to the min.
			if ( camera_margin_x_max < camera_margin_x_min ) {
				camera_margin_x_max = camera_margin_x_min;
			} else if ( camera_margin_x_max > ( margin_x_max - MainCanvas.view_width ) ) {
				camera_margin_x_max = margin_x_max - MainCanvas.view_width;
			}
		} else if ( camera_margin_x_max == margin_x_max - MainCanvas.view_width ) {
			if ( camera_margin_x_min > camera_margin_x_max ) {
				camera_margin_x_min = camera_margin_x_max;
			} else if ( camera_margin_x_min < 0 ) {
				camera_margin_x_min = 0;
			}
		}
		if ( camera_margin_y_min == 0 ) {
			if ( camera_margin_y_max < camera_margin_y_min ) {
				camera_margin_y_max = camera_margin_y_min;
			} else if ( camera_margin_y_max > ( margin_y_max - MainCanvas.view_height ) ) {
				camera_margin_y_max = margin_y_max - MainCanvas.view_height;
			}
		} else if ( camera_margin_y_max == margin_y_max - MainCanvas.view_height ) {
			if ( camera_margin_y_min > camera_margin_y_max ) {
				camera_margin_y_min = camera_margin_y_max;
			} else if ( camera_margin_y_min < 0 ) {
				camera_margin_y_min = 0;
			}
		}

		// Entities stay 16 pixels inside the view, and 40 from the top plus the boss bar when a
		// boss exists.
		map_margin_x_min = camera_margin_x_min + 16;
		map_margin_y_min = camera_margin_y_min + 40 + ( ( Entity.boss != null ) ? gui_energy_bar_posy_next : 0 );
		map_margin_x_max = camera_margin_x_max + MainCanvas.view_width - 16;
		map_margin_y_max = camera_margin_y_max + MainCanvas.view_height - 16;
	}
	
	// Inserts an object sorted by y; each entry holds { type, index, y }
	public static final void zbuffer_put_object(int object_type, int object_index, int object_posy) {
		int i, j, k;
		int last_object = zbuffer_current_size;
		final int first_object = ( object_type != 3 ) ? Entity.traps.length : 0;
		if ( zbuffer_current_size > first_object ) {
	    	for ( i = first_object; i < zbuffer_current_size; ++i ) {
	    		// Strict less-than, so an object with equal y goes after existing ones and keeps
	    		// insertion order.
	    		if (object_posy < zbuffer[i][2]) {
	    			for ( j = zbuffer_current_size; j > i; --j ) {
	        			for ( k = 3; --k >= 0; ) {
	        				zbuffer[j][k] = zbuffer[j - 1][k];
	        			}
	    			}
	    			last_object = i;
	    			break;
	    		}
	    	}
		}
		zbuffer[last_object][0] = object_type;
		zbuffer[last_object][1] = object_index;
		zbuffer[last_object][2] = object_posy;
		++zbuffer_current_size;
	}
	
	public static final void update_zbuffer() {
		// Resets to the trap count without rewriting those rows, then re-inserts items, entities,
		// shots and decorations.
		zbuffer_current_size = Entity.traps.length;
    	for ( int i = Entity.items.length; --i >= 0; ) {
    		Entity ent = Entity.items[i];
    		if ( ent.state == Entity.STATE_NORMAL && ent.visible ) {
    			zbuffer_put_object(1, i, ent.posy_pixel);
    		}
    	}    	
    	for ( int i = Entity.entities.length; --i >= 0; ) {
    		if ( Entity.entities[i].visible ) {
    			if ( Entity.entities[i].type == 9 && Entity.entities[i].action == -1 ) {
    				// always drawn behind everything else
    				zbuffer_put_object(0, i, Integer.MIN_VALUE);
    			} else {
    				zbuffer_put_object(0, i, Entity.entities[i].posy_pixel);
    			}
    		}
    	}
    	if ( Entity.shots != null ) {
	    	for ( int i = Entity.shots.length; --i >= 0; ) {
	    		Entity ent = Entity.shots[i];
	    		if ( ent.state != Entity.STATE_DEATH ) {
	    			switch ( ent.type ) {
	    				case 2:
	    					// always drawn on top
	    					zbuffer_put_object(2, i, Integer.MAX_VALUE);
	    					break;
	    				default:
	    					if ( ent.visible ) {
	    						zbuffer_put_object(2, i, ent.posy_pixel);
	    					}
							break;
	    			}
	    		}
	    	}
    	}
    	for ( int i = Entity.decorations_att.length; --i >= 0; ) {
    		final int[] tmp_deco = Entity.decorations_att[i];
    		if ( tmp_deco[4] == 1 && tmp_deco[1] == 1 ) {
    			zbuffer_put_object(4, i, Entity.decorations_att[i][3]);
    		}
    	}
	}
	
	private final static void load_world_values() {
		switch (world_type_current) {
		case 0:
			world_type_sprite_id_current = 0;
			// The ground palette changes only with targetMemoryPassed. An unknown world type keeps
			// all previous values.
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 0;
			}
			world_palet_megatile_current = 0;
			world_sprite_ground_current = "BKDS";
			world_sprite_deco_current = "DCDS";
			world_sprite_megatile_current = "MTDS";
			break;
		case 1:
			world_type_sprite_id_current = 1;
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 0;
			}
			world_palet_megatile_current = 0;
			world_sprite_ground_current = "BKDG";
			world_sprite_deco_current = "DCDG";
			world_sprite_megatile_current = "MTDG";
			break;
		case 2:
			world_type_sprite_id_current = 1;
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 1;
			}
			world_palet_megatile_current = 1;
			world_sprite_ground_current = "BKDG";
			world_sprite_deco_current = "DCDG";
			world_sprite_megatile_current = "MTDG";
			break;
		case 3:
			world_type_sprite_id_current = 0;
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 1;
			}
			world_palet_megatile_current = 0;
			world_sprite_ground_current = "BKDS";
			world_sprite_deco_current = "DCDS";
			world_sprite_megatile_current = "MTIC";
			break;
		case 4:
			world_type_sprite_id_current = 2;
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 0;
			}
			world_palet_megatile_current = 0;
			world_sprite_ground_current = "BKPL";
			world_sprite_deco_current = "DCPL";
			world_sprite_megatile_current = "MTPL";
			break;
		case 5:
			world_type_sprite_id_current = 2;
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 1;
			}
			world_palet_megatile_current = 1;
			world_sprite_ground_current = "BKPL";
			world_sprite_deco_current = "DCPL";
			world_sprite_megatile_current = "MTPL";
			break;
		}
		world_frame_wall_first = MainCanvas.load_WORLD_BACK[world_type_sprite_id_current][0];
		world_frame_wall_last = MainCanvas.load_WORLD_BACK[ world_type_sprite_id_current ][1];
	}
	
	private static final void draw_dropped_numbers() {
		for ( int i = 0; i < 16; ++i ) {
			if ( dropped_number[i][0] != -1 ) {
				dropped_number[i][4] += delta_time;
				// The number rises SPACE_Y[12] pixels over TIME[2]. With 20 and 1000, it has risen
				// 10 pixels after 500.
				draw_small_number( dropped_number[i][2], dropped_number[i][3] - ( ( SPACE_Y[SPACE_Y_GUI_INWORLD_DROP_NUMS_BETW_START_AND_END] * dropped_number[i][4] ) / TIME[TIME_GAME_DROP_NUMS_TO_DISAPPEAR] ), dropped_number[i][1],
								   0, dropped_number[i][0], true);
				// Colour -1 frees the slot once the age passes TIME[2].
				if ( dropped_number[i][4] > TIME[TIME_GAME_DROP_NUMS_TO_DISAPPEAR] ) {
					dropped_number[i][0] = -1;
				}
			}
		}
	}
	
	public final void drop_number(int color, int val, int posx, int posy) {
		int drop_num_index = 0;
		// Takes the last free slot. When all 16 are in use, slot 0 is overwritten.
		for ( int i = 0; i < 16; ++i ) {
			if ( dropped_number[i][0] == -1 ) {
				drop_num_index = i;
			}
		}
		dropped_number[drop_num_index][0] = color;
		dropped_number[drop_num_index][1] = val;
		dropped_number[drop_num_index][2] = posx;
		dropped_number[drop_num_index][3] = posy;
		dropped_number[drop_num_index][4] = 0;
	}
	
	private final void load_dropped_numbers() {
		for ( int i = 0; i < 16; ++i ) {
			dropped_number[i][0] = -1;
			dropped_number[i][4] = 0;
		}
	}
    
	public final static void set_door_hole_(Entity door) {
	}

    /**
     * Only timer 0 is cleared, and only level triggers are deactivated. Global triggers keep their
     * state.
     */
    private final static void script_kill() {
    	for ( int t = 0; t < 1; ++t ) {
    		script_timer[t] = 0L;
    	}
    	for ( int t = global_trigger_count; t < trigger_count; ++t ) {
    		script_activated[t] = false;
    	}
    }
    
	public final static void load_script(boolean restart_activated_array) {
		int t, c, i, m, d, tag_count;
		int offset_start_of_global, offset_level, offset_end_of_global;
		boolean[] last_level_triggers;
		InputStream is = null;
		DataInputStream iStream;
		script_data = null;
		script_data = new short[2][][][];
		try {
			is = MainMIDlet.midlet.getResourceAsStream("/SKME");
		} catch ( IOException e1 ) {
			e1.printStackTrace();
		}
		iStream = new DataInputStream(is);
		try {
			script_level_count = iStream.readUnsignedByte();
			
			global_trigger_count = iStream.readUnsignedByte();
			// The per-quest trigger counts are one byte each, indexed by script_current_quest, so
			// skip to this quest's entry.
			iStream.skipBytes(script_current_quest);
			trigger_count = global_trigger_count + iStream.readUnsignedByte();
			
			script_has_or = new boolean[ trigger_count ];
			
			iStream.skipBytes(script_level_count - script_current_quest - 2);
			offset_start_of_global = iStream.readUnsignedShort();
			offset_end_of_global = iStream.readUnsignedShort();
			iStream.skipBytes(script_current_quest << 1);
			// Level offset becomes relative to the end of the global block, because the stream
			// sits exactly there once both global passes are read.
			offset_level = iStream.readUnsignedShort() - offset_end_of_global;

			// The offsets in the header count from the start of the stream, so this skips past
			// what was already read: 7 + level count + 2 * quest bytes. For 12 levels and quest 3,
			// that is 25 bytes.
			iStream.skipBytes(offset_start_of_global - ( 7 + script_level_count + (script_current_quest << 1) ) );

			// Pass 0 reads global triggers 0 to global_trigger_count, and pass 1 reads this
			// quest's triggers after them. Each pass reads d = 0 then d = 1.
			for ( m = 0; m < 2; ++m ) {
				
				if ( m == 1 ) {
					iStream.skipBytes( offset_level );
				}
				for ( d = 0; d < 2; ++d ) {
					if ( m == 0 ) {
						// Arrays are allocated once at full trigger_count, so level triggers land
						// after the globals in the same arrays.
						script_data[d] = new short[ trigger_count ][][];
					}					
					for ( t = (m == 0) ? 0 : global_trigger_count; t < ( (m == 0) ? global_trigger_count : trigger_count ); ++t ) {
						script_data[d][t] = new short[ iStream.readUnsignedByte() ][];
						for ( c = 0; c < script_data[d][t].length; ++c ) {
							tag_count = iStream.readUnsignedByte();
							script_data[d][t][c] = new short[ tag_count >> 1 ];
							for ( i = 0; i < script_data[d][t][c].length; ++i ) {
								if ( ( tag_count & 1 ) != 0 ) {
									// Low bit set: values are stored as shorts
									script_data[d][t][c][i] = iStream.readShort();
								} else {
									// Low bit clear: values are stored as bytes
									script_data[d][t][c][i] = (short)iStream.readByte();									
								}
								// Only global triggers can get script_has_or; level triggers keep
								// false.
								if ( m == 0 && script_data[d][t][c][i] == 0 ) {
									script_has_or[ t ] = true;
								}
							}
						}
					}
				}				
			}
			
			// The first load starts every trigger active. Later loads keep global trigger flags
			// from the previous array and re-arm all level triggers.
			if ( restart_activated_array ) {
				if ( script_activated == null ) {
					script_activated = new boolean[ trigger_count ];
					for ( t = 0; t < trigger_count; ++t ) {
						script_activated[t] = true;
					}
				} else {
					last_level_triggers = script_activated;
					script_activated = new boolean[ trigger_count ];
					for ( t = 0; t < trigger_count; ++t ) {
						script_activated[t] = ( t < global_trigger_count ) ? last_level_triggers[t] : true;
					}
				}
			}
		} catch ( Exception ex) {
		} finally {
			try { iStream.close(); } catch ( Exception e ) {}
		}
	}
    
    /* runs the activated triggers: checks their conditions and, when met, executes their actions */
    public static final void process_script () 
	{

        boolean continue_script = false; // when set by an action, keep on with the next triggers
        boolean condition = true; // condition keeps true while all attributes are meet

		// idle managing
		if (condition) {
			// condition starts true, so this branch runs on every call and the counter grows by
			// one per call.
			script_frames_idle++;
		} else {
			script_frames_idle = 0;
		}

		// Any exception while processing ends the whole call silently. Triggers after the failing
		// one are not reached on that call.
		try {
			for (int i = 0; i < trigger_count; i++) 
			{
				if (script_activated[i]) // we want to look at those which are activated only
			    {
					// assume is true, change to fail if attribute fails
					condition = true;

					boolean has_or = script_has_or[i];
					
					// get the amount of attributes for loop					
					int script_tmp_size = script_data[0][i].length;
					for (int c = 0; c < script_tmp_size; c++)
					{						
						// get attribute and values of it
						short attribute[] = script_data[0][i][c];						

						// check the attribute and weatever it contains
						switch (attribute[0]) 
						{ 
							// NONE (stops when already met, otherwise starts again)
							case 0:
							if (condition){
								// A NONE marker splits the attributes into OR groups. If the group
								// before it ended true, the loop jumps to the end so later groups
								// can't overwrite that result. Otherwise condition is reset to
								// true and the next group is tried.
								c = script_tmp_size; // just in case to avoid overwritten 2 or more true or's
							}else{
								condition = true;
							}
							break;
						
							// NEVER (force fail)
							case 1:
							condition = false;
							break;

							// ALWAYS (force TRUE)
							case 2:
							condition = true;
							break;

							// IDLE_FRAME ( stopped in a frame, idle (used for loop (must be without interruption)) )
							case 3:
							// Passes only from the third counted idle frame on (script_frames_idle
							// >= 3).
							if (script_frames_idle < 3) {
								condition = false;
							}
							break;

	                        // VARIABLE
							case 4:
							// attribute[1] is the variable index, [2] the operator code of
							// compare_values, [3] the value.
							condition = compare_values(Game.script_var[attribute[1]], attribute[2], attribute[3]);
							break;

                            // TIME_AFTER
                            case 5:
                            // Fails while the stored deadline is still in the future.
                            if ( script_timer[attribute[1]] > current_time_mills){
                            	condition = false;
                            }
                            break;                                
                            
							// PREVIOUS SCRIPT NOT ACTIVATED
                            case 6:
                            // Looks at the trigger immediately before this one in trigger order.
                            if ( script_activated[ (i-1) ] ){
                            	condition = false;
                            } else {
                            	condition = true;
                            }
                            break;
                        
                            // QUESTS (1st value operator, 2nd value to compare with the current quest)
                            case 7:
                            condition = compare_values(script_current_quest, attribute[1], attribute[2]);
                            break;
                            
                            // GAME STATUS (1st: operator, 2nd: value to check)
                            case 8:
                            // Compares element 2 of MainCanvas.current_game_data using operator
                            // [1] and value [2].
                            condition = compare_values(MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT], attribute[1], attribute[2]);
                            break;
                            
                            // PLAYER ATTACKING
                            case 9:
                            // Only action codes 56, 57, 65 and 66 count as attacking.
                            if (Entity.player.action == 56 || Entity.player.action == 57 || Entity.player.action == 65 || Entity.player.action == 66)
                            {
                                condition = true;
                            }
                            else
                            {
                                condition = false;
                            }
                            break;

                            // PLAYER INSIDE AREA (has no effect on the condition)
                            case 10:
                            for (int ii = 0; ii < areas_type.length; ii++)
                            {
                                if (areas_type[ii] == 5)
								{
                                	if (	
                                			Entity.player.posx_pixel < areas_posx_min[ii] 
                                			|| Entity.player.posx_pixel >= areas_posx_max[ii] 
                                			|| Entity.player.posy_pixel < areas_posy_min[ii] 
                                			|| Entity.player.posy_pixel < areas_posy_max[ii] ){
	
                                	}
								}
                            }
                            break;
                            
                            // ACTOR PRESENT (1st: idfam, 2nd: ident, with normal script status)
                            case 11:
                            // Passes only for an actor with family attribute[1], ident
                            // attribute[2] and tags[3] equal to 0.
                            condition = false;
                            for (int ii = 0; ii < Entity.entities.length; ii++)
                            {
                                Entity tmp_ent = Entity.entities[ii];
                                if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == attribute[1] && tmp_ent.tags[2] == attribute[2] && tmp_ent.tags[3] == 0)
                                {
                                    condition = true;
                                    break;
                                }
                            }
                            
                            break;
                            
                            // LAST DIALOG (1st: dialog id)
	                        case 12:                            
	                            if (dialog_recent == attribute[1]) 
	                            {
	                            	condition = true;
	                            } 
	                            else 
	                            {
	                            	condition = false;
	                            }
	                           break;
	                          
                                // LAST TEXT SCREEN (ID)
                            case 13:
                            if (text_screen_title_recent == attribute[1]) {
                            	condition = true;
                            } else {
                            	condition = false;
                            }
                            break;
                            
                            // LAST TEXT BUBBLE (ID)
                            case 14:
                            if ( Entity.player_topicon_showing == -1 &&  Entity.player_topicon_showing_prev == attribute[1] ) {
                                condition = true;
                            } else {
                                condition = false;
                            }
                            break;
							
							// ACTOR INSIDE AREA - 1st: idfam of entity, 2nd: value of the area to check
							case 15:
				            // The inner break only leaves the area loop. The actor loop keeps
				            // scanning, but nothing clears condition once it is true. Area max
				            // bounds are exclusive.
				            condition = false;
                            for (int ii=0; ii < Entity.entities.length; ii++)
                            {
                                Entity tmp_ent = Entity.entities[ii];
                                if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == attribute[1] )
                                {
                                    for ( int iii = 0; iii < areas_type.length; iii ++) {
	                                        if (   areas_type[iii] == 5 && attribute[2] == areas_value[iii][0]
	                                        && tmp_ent.posx_pixel >= areas_posx_min[iii] && tmp_ent.posx_pixel < areas_posx_max[iii]
                                            && tmp_ent.posy_pixel >= areas_posy_min[iii] && tmp_ent.posy_pixel < areas_posy_max[iii]
                                            ) {
                                            condition = true;
                                            break;
                                        }
	                               } // for
                                }
                            }
							
							break;

							// ACTORS DEAD (every actor of the family 1st must be dead)
							case 16:
							// Starts false, so a family with no actors fails. Any matching actor
							// not in STATE_DEATH fails at once, e.g. one dead and one alive gives
							// false.
							condition = false;
							for (int ii = 0; ii < Entity.entities.length; ii++)
							{
								Entity tmp_ent = Entity.entities[ii];
								if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == attribute[1])
								{
									if (tmp_ent.state != Entity.STATE_DEATH)
									{
										condition = false;
										break;
									}
									condition = true;
								}
							}
							break;

                            // ITEM QUANTITY AND PLAYER HAS NO SWORD OUT
                            case 17:
                            // Quantity of item index attribute[1], compared with operator [2] and
                            // value [3]. The sword must also be down.
                            if ( compare_values( get_inventory_item_quantity_from_index( attribute[1] ), attribute[2], attribute[3] ) && Entity.player_has_his_sword_up() == false)  {
                                condition = true;
                            }else{
                                condition = false;
                            }
                            break;

                            // ITEM 2 IN INVENTORY
                            case 18:
                            if ( get_inventory_item_quantity_from_index( 2 ) > 0 )  {
                                condition = true;
                            }else{
                                condition = false;
                            }
                            break;

							// ANY OF THE ITEMS 13 TO 16 WITH QUANTITY 1
							case 19:

							condition = false;
							// Indexes 13 to 16 read inventory slots 1 to 4 plus one, so quantity 1
							// means the slot holds 0.
							for ( int ii = 13; ii <= 16; ii++ ) 
							{
								if ( get_inventory_item_quantity_from_index( ii ) == 1 ) 
								{
									condition = true;
									break;
								}
							}					
							
							break;	

                            // LEAVING STATE 192
                            case 20:
                            // True only while state_previous_last is 192 and the current state has
                            // moved away from it.
                            if ( state_previous_last == STATE_QUEST_COMPLETE && state_current != STATE_QUEST_COMPLETE ) 
                            {
                                    condition = true;
                            } 
                            else 
                            {
                                    condition = false;
                            }
                            break;
                           
                            // STATE 516 LASTING TIME[8]
                            case 21:
                            // Needs state 516 and an accumulated time of at least TIME[8].
                            if (  state_current == STATE_YOUWIN_SULTAN_GENIE_YOU_HAVE_DONE_IT && common_dt_acum >= TIME[TIME_YOUWIN_SULTAN_GENIE_DISSAPEARED_AFTER_EXPLODE] ) 
                            {
                                    condition = true;
                            } 
                            else 
                            {
                                    condition = false;
                            }
                            break;

                            default:
                            break;
                            
						}

						
						// now we proceed to compare with the OR bool and the conditions false
						if (!condition && !has_or) {
							break;
						}
						
					}
					
					// everything is meet, run all it's actions!
					if ( condition )
					{

						// avoid re-check until someone else activate it (may be manual or automatic)
						script_activated[i] = false;

						// get the amount of actions for loop
						script_tmp_size = script_data[1][i].length;
						// Actions run in stored order.
						for (int e= 0; e < script_tmp_size; e++)
						{
							// get action and values of it
							short attribute[] = script_data[1][i][e];

							// actions 10 to 18 are applied to every actor of the family given in the 1st value
							if (attribute[0] >= 10 && attribute[0] <= 18)
							{
	                            // Actions 10 to 18 apply to every actor of family attribute[1].
	                            // With no such actor they do nothing.
	                            for (int ii = 0; ii < Entity.entities.length; ii++)
	                            {
	                                Entity tmp_ent = Entity.entities[ii];
	                                if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == attribute[1] )
	                                {
	                                    switch (attribute[0]) {
	                                        
	                                        // SET SCRIPT STATUS
	                                        case 10:
	                                        tmp_ent.set_script_status(attribute[2]);
	                                        break;
	                                        
	                                        // STATUS 1 WITH ANIMATION
											case 11:
											tmp_ent.set_script_status(1);
											// An animation of -1 keeps the actor's current one.
											tmp_ent.set_animation(attribute[2] == -1 ? tmp_ent.animation : attribute[2], attribute[3] );
											tmp_ent.tags[5] = attribute[4];
											tmp_ent.tags[6]   = 0;
											tmp_ent.time = 0;
											break;

											// STATUS TO DIRECTION (CHANGE IT)
											case 12:
											tmp_ent.direction = attribute[2];
											break; 
								
											// STATUS TO FACING_CHARACTER
											case 13:
											tmp_ent.set_direction_to_character(attribute[2]);
											break;

											// MOVE TO AREA CENTER
											case 14:
											// Status 2 is set even when no type 5 area matches.
											// The target tags then keep their earlier values.
											tmp_ent.set_script_status(2);
		                                    for (int iii = 0; iii < areas_type.length; iii++) {
		                                        if (areas_type[iii] == 5 && attribute[2] == areas_value[iii][0]) {
		                                            tmp_ent.tags[7] = areas_posx_center[iii];
		                                            tmp_ent.tags[8] = areas_posy_center[iii];
		                                            tmp_ent.tags[9] = attribute[3];
		                                            break;
		                                        }
		                                    }
		                                    break;
								
											// MOVE TO POSITION
											case 15:
											tmp_ent.tags[7] = attribute[2];
											tmp_ent.tags[8] = attribute[3];
											// The third value is scaled by 36, e.g. 2 becomes 72.
											tmp_ent.tags[9]   = attribute[4] * 36;
											tmp_ent.tags[10]   = attribute[5];
											// The status is set after the target is stored.
											tmp_ent.set_script_status(3);
											break;
										
											case 16:
											tmp_ent.tags[13]   = attribute[2];
											tmp_ent.tags[15]   = 0;
											break;

											case 17:
											tmp_ent.tags[14] = attribute[2];
											break;

											// CHANGE STATE
											case 18:
											tmp_ent.set_state_from_caused_one( attribute[2] );
											break;

											default:
											break;
	                                    }
	                                }
	                            }
							}
							else
							{
								switch (attribute[0]) {

	                            // ACTIVATE_SCRIPT
	                            case 1:
	                            // The trigger was deactivated before its actions ran, so this
	                            // re-arms it to be checked again on a later call.
	                            script_activated[i] = true;
	                            break;
	
	                            // CONTINUE WITH THE NEXT TRIGGERS
	                            case 2:
	                            continue_script = true;
	                            break;
	
	                            // CHANGE  VARIABLE
	                            case 3:
	                            // The value is narrowed to byte before storing, e.g. 200 is stored
	                            // as -56.
	                            script_var[attribute[1]] = (byte) attribute[2];
	                            break;
	                            
	                            // TIME
	                            case 4:
	                            // Stores an absolute deadline, e.g. at 10000 ms with 2500 the
	                            // timer holds 12500, and TIME_AFTER passes from then on.
	                            script_timer[attribute[1]] = current_time_mills + attribute[2]; // current time + the amount in miliseconds to be activated
	                            break;
	
	                            // CHANGE QUEST
	                            case 5:
	                            script_current_quest = attribute[1];
	                            // Runs only after the new quest is stored.
	                            script_kill ();
	                            break;
	                            
								// DIALOG
								case 6:							
								// Dialog ids are offset by 36, e.g. 2 opens dialog 38.
								display_dialog(attribute[1] + 36);
								break;							

								// DIALOG, RESETTING THE ACTION ANIMATION OF THE FAMILY 2ND
								case 7:
								display_dialog(attribute[1] + 36);
								for (int ii = 0; ii < Entity.entities.length; ii++) { 		
	                                Entity tmp_ent = Entity.entities[ii];
									if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == attribute[2] ) {
										tmp_ent.set_action_animation( 0 );
									}
								}
								break;
	
								// TEXT SCREEN
								case 8:							
								display_text_screen( attribute[1], attribute[2] );
								break;
	
	                            // CHANGE MAP
	                            case 9:
	                            // The map id is narrowed to byte.
	                            goto_map ((byte)attribute[1]);
	                            break;
	                            
	                            // GET OBJECT
	                            case 19:
	                            int item_id = attribute[1];
	                            Entity.pickup_item (Entity.get_info_item(true, item_id),Entity.get_info_item(false, item_id));
	                            Entity.set_player_topicon_showing(item_id);
				                Entity.player.set_action_animation( 69 );
	                            break;
	                                    
	                            // TRAPS / DOOR ATTRIBUTE
	                            case 20:
	                            for (int ii = 0; ii < Entity.traps.length; ii++) {
	                                // Traps are matched on column 4 and column 10 is set. A value
	                                // of 1 also clears column 8.
	                                if ( Entity.traps[ii][4] == attribute[1] ) {
	                                    Entity.traps[ii][10] = attribute[2];
	                                    if (Entity.traps[ii][10] == 1) {
		                                     Entity.traps[ii][8] = 0;
		                                }
	                                }
		                        }
				    	        break;

							    // SET QUEST
							    case 21:
							    set_quest ( attribute[1] );
							    break;
								
							    // QUEST COMPLETED
							    case 22:
							    quest_completed ( attribute[1] );
							    break;
	                                
							    // CHANGE TO ANOTHER MAP (1ST ATTRIB) AT DOOR (2ND ATTRIB)
						        case 23:
						        goto_map( (byte)attribute[1] , (byte)attribute[2] );
						        break;

						        default:
						        break;
							    
								}
							}
						
						}

						// only one trigger runs per call unless an action asked to continue
						if ( !continue_script ) {
							// Only the first trigger whose condition is met runs per call, unless
							// one of its actions asked to continue. Later triggers wait for a
							// later call.
							return;
						}
						// Reset, so the next trigger that fires needs its own CONTINUE action to
						// go on past it.
						continue_script = false;

                    }

				}

			}
			return;
		}catch (Exception ex) { ex.printStackTrace(); }
	} //process script
    
	/** compares a with b: 0 equal, 1 different, 2 greater, 3 lesser, 4 greater or equal, other lesser or equal */
	public static final boolean compare_values(int a, int oper, int b) {
		// Starts true and each case clears it on mismatch. Any operator above 4 or negative means
		// lesser or equal, e.g. compare_values(3, 5, 3) is true.
		boolean result = true;
		switch (oper) {
			case 0:
			if (a != b) {
				result = false;
			}
			break;

			case 1:
			if (a == b) {
				result = false;
			}
			break;

			case 2:
			if (a <= b) {
				result = false;
			}
			break;

			case 3:
			if (a >= b) {
				result = false;
			}
			break;

			case 4:
			if (a < b) {
				result = false;
			}
			break;

			default:
			if (a > b) {
				result = false;
			}
			break;
		}
		return result;
	}

	/** returns the quantity of the item with the given script index, -1 when unknown */
	public static final int get_inventory_item_quantity_from_index(int item_index) {
		// Default slot 13 is the one used for index 3. Mapping: 1 to slot 10, 2 to 11, 3 to 13, 4
		// to 14, 5 to 12.
		int slot = 13;
		int quantity;
		if (item_index >= 0 && item_index <= 6) {
			switch (item_index) {
				case 0:
				quantity = Entity.player_money_atts[0];
				break;

				case 6:
				quantity = Entity.player_attributes[0];
				break;

				default:
				if (item_index == 1) {
					slot = 10;
				} else if (item_index == 2) {
					slot = 11;
				} else if (item_index != 3) {
					slot = item_index == 4 ? 14 : 12;
				}
				quantity = Entity.player_inventory[slot];
				break;
			}
		} else if (item_index >= 7 && item_index <= 12) {
			// Indexes 7 to 12 map to keys 0 to 5.
			quantity = Entity.player_keys[item_index - 7];
		} else if (item_index >= 13 && item_index <= 16) {
			quantity = Entity.player_inventory[item_index + 1 - 13] + 1;
		} else if (item_index >= 17 && item_index <= 21) {
			// Indexes 17 to 21 read slots 5 to 9 plus one, e.g. index 19 reads slot 7.
			quantity = Entity.player_inventory[item_index + 5 - 17] + 1;
		} else {
			// Unknown indexes give -1, which callers still pass to compare_values.
			quantity = -1;
		}
		return quantity;
	}

	private static final void debug_state_current() {
	// Unlisted states print STATE_UNKNOW followed by the number.
	System.out.println ( "Current state: " + (state_current==-1 ?"STATE_NO_CHANGE":state_current==0?"STATE_PLAYING":state_current==1?"STATE_INVENTORY":state_current==2?"STATE_MINIMAP":state_current==3?"STATE_GAMEOVER":state_current==5?"STATE_BUY_ONLINE":state_current==17?"STATE_FADE_ON_INVENTORY":state_current==18?"STATE_FADE_ON_INGAMEMENU":state_current==4?"STATE_TEXT_MENU":state_current==19?"STATE_FADE_ON_MINIMAP":state_current==20?"STATE_FADE_ON_SHOP":state_current==22?"STATE_FADE_ON_YOULOSE_CONT":state_current==17?"STATE_FADE_ON_FIRST":state_current==23?"STATE_FADE_OFF_INVENTORY":state_current==24?"STATE_FADE_OFF_INGAMEMENU":state_current==25?"STATE_FADE_OFF_MINIMAP":state_current==26?"STATE_FADE_OFF_SHOP":state_current==28?"STATE_FADE_OFF_YOULOSE_CONT":state_current==33?"STATE_INGAMEMENU_MAIN":state_current==34?"STATE_OPTIONS_CURRENT_QUEST":state_current==35?"STATE_INGAMEMENU_OPTIONS":state_current==37?"STATE_OPTIONS_HELP":state_current==36?"STATE_INGAMEMENU_ATT_SYST":state_current==43?"STATE_INGAMEMENU_EXIT":state_current==65?"STATE_SHOP_BUY_GO_ON":state_current==66?"STATE_SHOP_BUY":state_current==67?"STATE_SHOP_BUY_GO_OFF":state_current==68?"STATE_SHOP_SELL_GO_ON":state_current==69?"STATE_SHOP_SELL":state_current==70?"STATE_SHOP_SELL_GO_OFF":state_current==129?"STATE_DIALOG_FADE_ON":state_current==130?"STATE_DIALOG_PUT_CHARACTER":state_current==131?"STATE_DIALOG_TALKING":state_current==132?"STATE_DIALOG_TAKE_OFF_CHAR":state_current==133?"STATE_DIALOG_FADE_OFF":state_current==134?"STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE":state_current==256?"STATE_YOULOSE_ROBIN_ONFLOOR":state_current==257?"STATE_YOULOSE_COUNTER":state_current==1024?"STATE_LOADING":state_current==1025?"STATE_LOADING_MAP":state_current==1026?"STATE_LOADING_IMG_SMALLNUMS":state_current==1027?"STATE_LOADING_IMG_ARROWS":state_current==1028?"STATE_LOADING_IMG_TRAPS":state_current==1029?"STATE_LOADING_IMG_GUI":state_current==1032?"STATE_LOADING_IMG_KYCHS":state_current==1033?"STATE_LOADING_IMG_FACES":state_current==1034?"STATE_LOADING_IMG_GROUND":state_current==1035?"STATE_LOADING_IMG_MEGATILE":state_current==1037?"STATE_LOADING_IMG_FXS":state_current==1038?"STATE_LOADING_ENTITIES_ALL":state_current==1039?"STATE_LOADING_SET_VARS":state_current==1040?"STATE_LOADING_PARTICLES":state_current==1041?"STATE_LOADING_END":"STATE_UNKNOW" ) + " ("+state_current+")" );
	}

    /**
     * Everything is released first, and only then does the canvas move to state 32.
     */
    public final void quit_game() {
        destroy();
        canvas.set_state(MainCanvas.STATE_MENU);
    } //quit_game()

    public final void destroy() {
        destroy_images_and_sprites();
        destroy_loaded_arrays();
        destroy_loaded_array_refs_from_mc();
        destroy_map();
        destroy_areas();
        destroy_script();
        destroy_water_global();
        destroy_various();

        // Sounds are unloaded only after all game arrays are dropped, and entities are torn down
        // after that.
        MainCanvas.snd_unload_all();

        Entity.destroy_when_quit();

        // Dropping the singleton before System.gc() lets the collector reclaim this instance along
        // with the arrays released above.
        game = null;
        System.gc();

    } //destroy


//========================================================================================================

    public static final void destroy_images_and_sprites() {
        image_megatile = null;
        image_background = null;
        image_minimap_tile_semi_vis = null;

        // With targetMemoryPassed the game holds arrays of sprites; otherwise it holds one sprite
        // of each kind. Each block here releases the form that matches the flag.
        if (MainCanvas.targetMemoryPassed) {
            MainCanvas.clear_references_safely(sprite_entities);
            sprite_entities = null;
        } else {
            MainCanvas.clear_references_safely(sprite_entity);
            sprite_entity = null;
        }

        if (MainCanvas.targetMemoryPassed) {
            MainCanvas.clear_references_safely(sprite_smallnums);
            sprite_smallnums = null;
        } else {
            sprite_smallnum = null;
        }

        if (MainCanvas.targetMemoryPassed) {
            MainCanvas.clear_references_safely(sprite_arrows);
            sprite_arrows = null;
        } else {
            sprite_arrow = null;
        }

        if (MainCanvas.targetMemoryPassed) {
            MainCanvas.clear_references_safely(sprite_traps);
            sprite_traps = null;
        } else {
            sprite_trap = null;
        }

        sprite_gui = null;
        sprite_ground = null;
        sprite_decorations = null;

        // The mini ground sprite is released only when targetMemoryPassed is set.
        if (MainCanvas.targetMemoryPassed) {
            sprite_ground_mini = null;
        }

        sprite_decorations_mini = null;
        sprite_face = null;
        sprite_fxs = null;
        sprite_waters = null;

    } //destroy_images_and_sprites

//------------------------------------------------------------------------------------------------------------------

    public static final void destroy_map() {
        // Nested arrays are handed to clear_references_safely before the field itself is set to
        // null.
        MainCanvas.clear_references_safely(map_tile);
        map_tile = null;

        MainCanvas.clear_references_safely(minimap_tmp_vis_tile_type);
        minimap_tmp_vis_tile_type = null;

        MainCanvas.clear_references_safely(map_data);
        map_data = null;

        MainCanvas.clear_references_safely(map_items);
        map_items = null;

        MainCanvas.clear_references_safely(map_tile_vis_all);
        map_tile_vis_all = null;

        map_tile_vis_current = null;

        map_collision = null;

    } //destroy_map

//------------------------------------------------------------------------------------------------------------------

    public static final void destroy_areas() {
        areas_type = null;
        areas_col_first = null;
        areas_row_first = null;
        areas_col_last = null;
        areas_row_last = null;

        areas_posx_min = null;
        areas_posx_max = null;
        areas_posx_center = null;

        areas_posy_min = null;
        areas_posy_max = null;
        areas_posy_center = null;

        area_visited = null;

        MainCanvas.clear_references_safely(areas_value);
        areas_value = null;

    } //destroy_areas

//------------------------------------------------------------------------------------------------------------------

    public static final void destroy_script() {
        script_var = null;
        script_timer = null;
        script_has_or = null;
        script_data = null;
        script_activated = null;

    } //destroy_script

//------------------------------------------------------------------------------------------------------------------

    public static final void destroy_loaded_arrays() {
        game_TIME = null;

        MainCanvas.clear_references_safely(game_SHOP);
        game_SHOP = null;

    } //destroy_loaded_arrays

//------------------------------------------------------------------------------------------------------------------

    public static final void destroy_loaded_array_refs_from_mc() {
        //loaded/set from MainCanvas class
        COLOR_RGB = null;
        COLOR_ALPHA = null;
        PALET = null;
        TIME = null;
        WIDTH = null;
        HEIGHT = null;
        SIZE_COMMON = null;
        SPACE_X = null;
        SPACE_Y = null;
        LOW_MINIMAP = null;

    } //destroy_loaded_array_refs_from_mc

//------------------------------------------------------------------------------------------------------------------

    public static final void destroy_water_global() {
        water_global_time = null;
        water_global_posx = null;
        water_global_posx_prec = null;
        water_global_posy = null;
        water_global_posy_prec = null;
        water_global_speedx = null;
        water_global_speedy = null;

    } //destroy_water_global

//------------------------------------------------------------------------------------------------------------------

    public static final void destroy_various() {
        zbuffer = null;
        options_opt = null;
        shop_stack_items_current = null;
        dialog_buffer_face = null;
        dialog_buffer_str = null;
        dropped_number = null;

        MainCanvas.clear_references_safely(world_fx_part);
        world_fx_part = null;

    } //destroy_various


//========================================================================================================

    public static Game game = null;

    /**
     * Set when a quest is chosen from the cheat menu.
     */
    private static boolean display_quest_assigned_in_next_play = false;


//-------------------------------------------------------------------------------------------------------

    private final void process_cheats_menu() {
        // Cheat menu states: 1536 is the list, 1537/1538 are the map digits, 1539/1540 the door
        // digits and 1541/1542 the quest digits. The odd state of each pair edits the tens digit
        // and the even state edits the units digit.
        switch (state_current) {
            case STATE_CHEAT_MAIN:

                // KEY_CMD_RIGHT leaves the list for play.
                if (MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT)) {
                    set_state(STATE_PLAYING);

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_DN)) {
                    // KEY_DN moves down and KEY_UP moves up through the seven rows, wrapping at both
                    // ends (6 -> 0, 0 -> 6).
                    cheat_current_option++;
                    cheat_current_option %= 7;

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_UP)) {
                    cheat_current_option--;
                    if (cheat_current_option < 0) {
                        cheat_current_option = 6;
                    }

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT)) {
                    // Rows 0..3 flip a cheat flag in place and stay on the list.
                    if (cheat_current_option >= 0
                            && cheat_current_option <= 3) {
                        CHEAT_STATE[cheat_current_option] = !CHEAT_STATE[cheat_current_option];

                    } else {
                        switch (cheat_current_option) {
                            case 4: {//go to start map
                                // Jumps straight to map 0 with door -1, without asking for digits.
                                goto_map((byte) 0, (byte) -1);
                                break;
                            }

                            case 5: {//edit map
                                set_state(STATE_CHEAT_CHANGE_LEVEL_CHAR_1);
                                // Map entry clears both the map and the door digits, so each entry
                                // starts at 00. The quest path below clears only its own two
                                // digits.
                                cheat_map_or_quest_char_1 =
                                cheat_map_or_quest_char_2 =
                                cheat_map_door_char_1 =
                                cheat_map_door_char_2 = 0;
                                break;
                            }

                            case 6: {//edit init quest
                                set_state(STATE_CHEAT_SET_QUEST_CHAR_1);
                                cheat_map_or_quest_char_1 = cheat_map_or_quest_char_2 = 0;
                                break;
                            }
                        }
                    } //else
                } //else if
                break;

//----------------------------------------------------------------

            case STATE_CHEAT_CHANGE_LEVEL_CHAR_1:
            case STATE_CHEAT_SET_QUEST_CHAR_1: {

                if (MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT)) {
                    set_state(STATE_CHEAT_MAIN);

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_LT) || MainCanvas.key_is_pressed(MainCanvas.KEY_RT)) {
                    // KEY_LT and KEY_RT both switch to the units digit of the same number.
                    set_state(state_current == STATE_CHEAT_CHANGE_LEVEL_CHAR_1 ? STATE_CHEAT_CHANGE_LEVEL_CHAR_2 : STATE_CHEAT_SET_QUEST_CHAR_2);

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT)) {

                    if (state_current == STATE_CHEAT_CHANGE_LEVEL_CHAR_1) {
                        // Confirming a map number does not travel yet; it moves on to door entry.
                        set_state(STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_1);
                    } else {
                        // Two digits give 0..99, which fits in a byte; for example, digits 4 and 2
                        // give quest 42. The number indexes both start tables directly.
                        final byte NEW_QUEST = (byte)
                                (cheat_map_or_quest_char_1 * 10 + cheat_map_or_quest_char_2);

                        set_quest(NEW_QUEST);

                        goto_map(CHEAT_SET_QUEST_MAP_START_QUEST[NEW_QUEST],
                                CHEAT_SET_QUEST_DOOR_START_QUEST[NEW_QUEST]
                        );

                        display_quest_assigned_in_next_play = true;
                    } // else go to map

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_UP)) {
                    // On a digit screen, KEY_UP raises the digit and KEY_DN lowers it, the
                    // opposite of the list, where KEY_DN moves down. Both wrap between 9 and 0.
                    cheat_map_or_quest_char_1++;
                    if (cheat_map_or_quest_char_1 > 9) {
                        cheat_map_or_quest_char_1 = 0;
                    }

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_DN)) {
                    cheat_map_or_quest_char_1--;
                    if (cheat_map_or_quest_char_1 < 0) {
                        cheat_map_or_quest_char_1 = 9;
                    }
                }
                break;
            }

//----------------------------------------------------------------

            case STATE_CHEAT_CHANGE_LEVEL_CHAR_2:
            case STATE_CHEAT_SET_QUEST_CHAR_2: {

                if (MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT)) {
                    set_state(STATE_CHEAT_MAIN);
                }

                if (MainCanvas.key_is_pressed(MainCanvas.KEY_LT) || MainCanvas.key_is_pressed(MainCanvas.KEY_RT)) {
                    set_state(state_current == STATE_CHEAT_CHANGE_LEVEL_CHAR_2 ? STATE_CHEAT_CHANGE_LEVEL_CHAR_1 : STATE_CHEAT_SET_QUEST_CHAR_1);

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT)) {

                    if (state_current == STATE_CHEAT_CHANGE_LEVEL_CHAR_2) {
                        set_state(STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_1);
                    } else {
                        final byte NEW_QUEST = (byte)
                                (cheat_map_or_quest_char_1 * 10 + cheat_map_or_quest_char_2);

                        set_quest(NEW_QUEST);

                        goto_map(CHEAT_SET_QUEST_MAP_START_QUEST[NEW_QUEST],
                                CHEAT_SET_QUEST_DOOR_START_QUEST[NEW_QUEST]
                        );

                        display_quest_assigned_in_next_play = true;
                    } // else go to map

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_UP)) {
                    // Same digit rules as above, applied to the units digit.
                    cheat_map_or_quest_char_2++;
                    if (cheat_map_or_quest_char_2 > 9) {
                        cheat_map_or_quest_char_2 = 0;
                    }

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_DN)) {
                    cheat_map_or_quest_char_2--;
                    if (cheat_map_or_quest_char_2 < 0) {
                        cheat_map_or_quest_char_2 = 9;
                    }
                }
                break;
            }

//----------------------------------------------------------------

            case STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_1: {

                if (MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT)) {
                    // Back from door entry returns to map entry, not to the list, and keeps the
                    // typed map digits.
                    set_state(STATE_CHEAT_CHANGE_LEVEL_CHAR_1);
                }

                if (MainCanvas.key_is_pressed(MainCanvas.KEY_LT) || MainCanvas.key_is_pressed(MainCanvas.KEY_RT)) {
                    set_state(STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_2);

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT)) {
                    // For example, map digits 1 and 3 with door digits 0 and 2 go to map 13 at
                    // door 2.
                    final byte MAP_TO_GO = (byte)
                            (cheat_map_or_quest_char_1 * 10 + cheat_map_or_quest_char_2);
                    final byte DOOR_TO_APPEAR = (byte)
                            (cheat_map_door_char_1 * 10 + cheat_map_door_char_2);
                    goto_map(MAP_TO_GO, DOOR_TO_APPEAR);

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_UP)) {
                    cheat_map_door_char_1++;
                    if (cheat_map_door_char_1 > 9) {
                        cheat_map_door_char_1 = 0;
                    }

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_DN)) {
                    cheat_map_door_char_1--;
                    if (cheat_map_door_char_1 < 0) {
                        cheat_map_door_char_1 = 9;
                    }
                }
                break;
            }

//----------------------------------------------------------------

            case STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_2: {

                // Back from the door units digit also returns to map entry.
                if (MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_RIGHT)) {
                    set_state(STATE_CHEAT_CHANGE_LEVEL_CHAR_1);

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_LT) || MainCanvas.key_is_pressed(MainCanvas.KEY_RT)) {
                    set_state(STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_1);

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_FIRE) || MainCanvas.key_is_pressed(MainCanvas.KEY_CMD_LEFT)) {
                    final byte MAP_TO_GO = (byte)
                            (cheat_map_or_quest_char_1 * 10 + cheat_map_or_quest_char_2);
                    final byte DOOR_TO_APPEAR = (byte)
                            (cheat_map_door_char_1 * 10 + cheat_map_door_char_2);
                    goto_map(MAP_TO_GO, DOOR_TO_APPEAR);

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_UP)) {
                    cheat_map_door_char_2++;
                    if (cheat_map_door_char_2 > 9) {
                        cheat_map_door_char_2 = 0;
                    }

                } else if (MainCanvas.key_is_pressed(MainCanvas.KEY_DN)) {
                    cheat_map_door_char_2--;
                    if (cheat_map_door_char_2 < 0) {
                        cheat_map_door_char_2 = 9;
                    }
                }
                break;
            }
        } //switch (state_current)

        // Whatever key was read in this pass is discarded before the next one.
        if (MainCanvas.KEY_BUFFER != 0) {
            MainCanvas.KEY_BUFFER = 0;
        }

    } //process_cheats_menu

//-------------------------------------------------------------------------------------------------------

    private final void draw_cheats_menu(final int state_to_draw) {
        int posy, i, menu_height, TEXT_X_MARGIN, SEPARATION_Y_BTW_OPTS,
                LINE_SEPARATION_FROM_TITLE, MARGIN_X_SEPARATION, MARGIN_X_SEPARATION_TEXT;

        // List screen: a full-screen frame, a title, then seven rows, each with an icon.
        if (state_to_draw == STATE_CHEAT_MAIN) {
            MainCanvas.draw_common_frame(false, 0, 0, 0,
                    MainCanvas.view_width, MainCanvas.view_height
            );

            MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
            if (MainCanvas.targetMemoryPassed) {
                MainCanvas.set_font_color(0);
            }

            MainCanvas.string_draw("Cheats", MainCanvas.view_width_half,
                    MainCanvas.menu_small_border_height, 1);

            // posy is computed while the big font is set, so the title offset uses the big
            // FONT_HEIGHT. Row spacing below uses the small font.
            LINE_SEPARATION_FROM_TITLE = MainCanvas.FONT_HEIGHT >> 1;
            posy = MainCanvas.menu_small_border_height + MainCanvas.FONT_HEIGHT
                    + LINE_SEPARATION_FROM_TITLE;

            MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
            // Each row takes one and a half line heights; for example, FONT_HEIGHT 12 gives 18.
            SEPARATION_Y_BTW_OPTS = MainCanvas.FONT_HEIGHT + (MainCanvas.FONT_HEIGHT >> 1);

            MARGIN_X_SEPARATION = MainCanvas.menu_small_border_width;
            // Text starts one cursor width plus a third past the margin; for example, a cursor 9
            // wide adds 12 pixels.
            MARGIN_X_SEPARATION_TEXT = MARGIN_X_SEPARATION +
                    (MainCanvas.sprite_menu_basic.width[8]
                            + MainCanvas.sprite_menu_basic.width[8] / 3);

            for (i = 0; i < 7; i++) {
                //gap between the toggles and the actions
                if (i == 4) {
                    posy += SEPARATION_Y_BTW_OPTS;
                }

                if (cheat_current_option == i) {
                    // The cursor is centred on the text line by (FONT_HEIGHT - cursor height) >>
                    // 1; for example, (12 - 8) >> 1 = 2.
                    MainCanvas.sprite_menu_basic.draw_frame(MainCanvas.graphics,
                            MARGIN_X_SEPARATION, posy +
                                    ((MainCanvas.FONT_HEIGHT
                                            - MainCanvas.sprite_menu_basic.height[8]
                                    ) >> 1),
                            8
                    );
                }

                // Rows are numbered from 1, so index 0 reads "1- ".
                MainCanvas.string_draw((i + 1) + "- " + CHEAT_NAMES[i],
                        MARGIN_X_SEPARATION_TEXT, posy,
                        0
                );

                // Action rows 4..6 always show icon 1. Toggle rows show icon 5 when on and icon 2
                // when off. The icon sits 18 pixels in from the right margin.
                MainCanvas.draw_icon(MainCanvas.graphics, ((i >= 4 && i <= 6)
                        ? 1
                        : (CHEAT_STATE[i] ? 5
                        : 2)
                ),
                        MainCanvas.view_width - MARGIN_X_SEPARATION - 18, posy + 2
                );

                posy += SEPARATION_Y_BTW_OPTS;
            }

        } else if (state_to_draw >= STATE_CHEAT_CHANGE_MENU_FIRST
                && state_to_draw <= STATE_CHEAT_CHANGE_MENU_LAST) {

            MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
            // The box holds two text lines plus top and bottom borders and is centred vertically.
            // For example, FONT_HEIGHT 12 with borders totalling 16 gives 40, so on a 320-high
            // view the box starts at 140.
            menu_height = (MainCanvas.FONT_HEIGHT << 1) + MainCanvas.menu_small_border_height_double;
            posy = MainCanvas.view_height_half - (menu_height >> 1);
            TEXT_X_MARGIN = MainCanvas.menu_small_border_width + (MainCanvas.FONT_WIDTH << 1);

            MainCanvas.draw_common_frame(false, 0, 0, posy,
                    MainCanvas.view_width, menu_height
            );

            // Text sits one border plus half a line below the box top.
            posy += MainCanvas.menu_small_border_height + (MainCanvas.FONT_HEIGHT >> 1);

            if (MainCanvas.targetMemoryPassed) {
                MainCanvas.set_font_color(3);
            }

            int first_char_posx = MainCanvas.view_width - TEXT_X_MARGIN;
            // The units digit sits one and a quarter font widths right of the tens digit; for
            // example, FONT_WIDTH 8 gives 10.
            int second_char_posx = first_char_posx + MainCanvas.FONT_WIDTH
                    + (MainCanvas.FONT_WIDTH >> 2);

            if (state_to_draw == STATE_CHEAT_CHANGE_LEVEL_CHAR_1
                    || state_to_draw == STATE_CHEAT_CHANGE_LEVEL_CHAR_2) {
                MainCanvas.string_draw("Map to go:",
                        TEXT_X_MARGIN, posy, 0
                );

                MainCanvas.string_draw(cheat_map_or_quest_char_1 + "",
                        first_char_posx, posy, 2
                );

                MainCanvas.string_draw(cheat_map_or_quest_char_2 + "",
                        second_char_posx, posy, 2
                );

            } else if (state_to_draw == STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_1
                    || state_to_draw == STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_2) {
                MainCanvas.string_draw("Door to appear:",
                        TEXT_X_MARGIN, posy, 0
                );

                MainCanvas.string_draw(cheat_map_door_char_1 + "",
                        first_char_posx, posy, 2
                );

                MainCanvas.string_draw(cheat_map_door_char_2 + "",
                        second_char_posx, posy, 2
                );

            } else {
                MainCanvas.string_draw("Quest number:",
                        TEXT_X_MARGIN, posy, 0
                );

                MainCanvas.string_draw(cheat_map_or_quest_char_1 + "",
                        first_char_posx, posy, 2
                );

                MainCanvas.string_draw(cheat_map_or_quest_char_2 + "",
                        second_char_posx, posy, 2
                );
            }

            MainCanvas.clip_all();

            if (MainCanvas.targetMemoryPassed) {
                MainCanvas.set_font_color(0);
            }

            // The red box runs from x - FONT_WIDTH - 2 up to the digit's x, so it covers
            // FONT_WIDTH + 2 pixels just left of that position. The odd states 1537, 1539 and 1541
            // frame the tens digit.
            MainCanvas.graphics.setColor(0xff0000); //red

            //frame around the digit being edited
            MainCanvas.graphics.drawRect(
                    (state_to_draw == STATE_CHEAT_CHANGE_LEVEL_CHAR_1 ||
                            state_to_draw == STATE_CHEAT_CHANGE_LEVEL_DOOR_CHAR_1 ||
                            state_to_draw == STATE_CHEAT_SET_QUEST_CHAR_1)
                            ? first_char_posx - MainCanvas.FONT_WIDTH - 2
                            : second_char_posx - MainCanvas.FONT_WIDTH - 2, posy,
                    MainCanvas.FONT_WIDTH + 2,
                    MainCanvas.FONT_HEIGHT - 1
            );
        } //ifs

        // The command bar is drawn on both the list and the digit screens.
        MainCanvas.draw_commands(MainCanvas.graphics, 5, 4);

        // The font colour goes back to 0, so later drawing does not keep colour 3 from the digit
        // screens.
        if (MainCanvas.targetMemoryPassed) {
            MainCanvas.set_font_color(0);
        }

    } //draw_cheats_menu
}
