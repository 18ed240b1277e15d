package com.talritia.robinhood3.google;

/**
 * Holds the running game as static arrays and sprites, plus the cheat menu. The destroy_* methods
 * drop every reference, so a later game starts from fresh loads.
 */
public final class Game
        implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities {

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

    private static int[] dialog_buffer_face;
    private static String[] dialog_buffer_str;
    private static int[][] dropped_number;

    public static short[][] game_SHOP;
    public static short[] game_TIME;

    public static Image image_background;
    public static Image image_megatile;
    public static Image image_minimap_tile_semi_vis;

    public static byte[] map_collision;
    public static byte[][][] map_data;
    public static byte[][] map_items;
    public static short[][] map_tile;
    public static int[][][] map_tile_vis_all;
    public static boolean[][] map_tile_vis_current;
    private static byte[][] minimap_tmp_vis_tile_type;

    private static int[] options_opt;

    public static boolean[] script_activated;
    private static short[][][][] script_data;
    private static boolean[] script_has_or;
    private static long[] script_timer;
    public static short[] script_var;

    private static int[] shop_stack_items_current;

    public static AnimatedSprite sprite_arrow;
    public static AnimatedSprite[] sprite_arrows;
    public static AnimatedSprite sprite_decorations;
    public static AnimatedSprite sprite_decorations_mini;
    public static AnimatedSprite[][] sprite_entities;
    public static AnimatedSprite[] sprite_entity;
    public static AnimatedSprite sprite_face;
    public static AnimatedSprite sprite_fxs;
    public static AnimatedSprite sprite_ground;
    public static AnimatedSprite sprite_ground_mini;
    public static AnimatedSprite sprite_gui;
    public static AnimatedSprite sprite_smallnum;
    public static AnimatedSprite[] sprite_smallnums;
    public static AnimatedSprite sprite_trap;
    public static AnimatedSprite[] sprite_traps;
    public static AnimatedSprite sprite_waters;

    public static int state_current;

    public static int[] water_global_posx;
    public static int[] water_global_posx_prec;
    public static int[] water_global_posy;
    public static int[] water_global_posy_prec;
    public static int[] water_global_speedx;
    public static int[] water_global_speedy;
    public static int[] water_global_time;

    private static int[][] world_fx_part;
    private static int[][] zbuffer;

    /**
     * Everything is released first, and only then does the canvas move to state 32.
     */
    public final void quit_game() {
        destroy();
        canvas.set_state(32);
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
            if (MainCanvas.targetMemoryPassed) {
                MainCanvas.clear_references_safely(sprite_traps);
                sprite_traps = null;
            } else {
                sprite_trap = null;
            }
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
     * The menu reads this by row index 0..6, so it needs at least seven names.
     */
    public static final String[] CHEAT_NAMES;

    /**
     * Only entries 0..3 are toggled from the menu. Rows 4..6 are actions, not flags.
     */
    public static boolean[] CHEAT_STATE;

    //start map for each quest
    private static final byte[] CHEAT_SET_QUEST_MAP_START_QUEST;

    //start door for each quest
    private static final byte[] CHEAT_SET_QUEST_DOOR_START_QUEST;

// cheat_current_option declarations /////////////////////////////////////////////////

    private static int cheat_current_option;
    /**
     * Each of these holds one decimal digit, 0..9. A map, quest or door number is char_1 * 10 +
     * char_2.
     */
    private static int cheat_map_or_quest_char_1;
    private static int cheat_map_or_quest_char_2;
    private static int cheat_map_door_char_1;
    private static int cheat_map_door_char_2;

    /**
     * Set when a quest is chosen from the cheat menu.
     */
    private static boolean display_quest_assigned_in_next_play = false;

    private MainCanvas canvas;


//-------------------------------------------------------------------------------------------------------

    private final void process_cheats_menu() {
        // Cheat menu states: 1536 is the list, 1537/1538 are the map digits, 1539/1540 the door
        // digits and 1541/1542 the quest digits. The odd state of each pair edits the tens digit
        // and the even state edits the units digit.
        switch (state_current) {
            case 1536:

                // Key 128 leaves the list for state 0.
                if (MainCanvas.key_is_pressed(128)) {
                    set_state(0);

                } else if (MainCanvas.key_is_pressed(4)) {
                    // Key 4 moves down and key 2 moves up through the seven rows, wrapping at both
                    // ends (6 -> 0, 0 -> 6).
                    cheat_current_option++;
                    cheat_current_option %= 7;

                } else if (MainCanvas.key_is_pressed(2)) {
                    cheat_current_option--;
                    if (cheat_current_option < 0) {
                        cheat_current_option = 6;
                    }

                } else if (MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(64)) {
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
                                set_state(1537);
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
                                set_state(1541);
                                cheat_map_or_quest_char_1 = cheat_map_or_quest_char_2 = 0;
                                break;
                            }
                        }
                    } //else
                } //else if
                break;

//----------------------------------------------------------------

            case 1537:
            case 1541: {

                if (MainCanvas.key_is_pressed(128)) {
                    set_state(1536);

                } else if (MainCanvas.key_is_pressed(16) || MainCanvas.key_is_pressed(8)) {
                    // Keys 16 and 8 both switch to the units digit of the same number.
                    set_state(state_current == 1537 ? 1538 : 1542);

                } else if (MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(64)) {

                    if (state_current == 1537) {
                        // Confirming a map number does not travel yet; it moves on to door entry.
                        set_state(1539);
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

                } else if (MainCanvas.key_is_pressed(2)) {
                    // On a digit screen, key 2 raises the digit and key 4 lowers it, the opposite
                    // of the list, where key 4 moves down. Both wrap between 9 and 0.
                    cheat_map_or_quest_char_1++;
                    if (cheat_map_or_quest_char_1 > 9) {
                        cheat_map_or_quest_char_1 = 0;
                    }

                } else if (MainCanvas.key_is_pressed(4)) {
                    cheat_map_or_quest_char_1--;
                    if (cheat_map_or_quest_char_1 < 0) {
                        cheat_map_or_quest_char_1 = 9;
                    }
                }
                break;
            }

//----------------------------------------------------------------

            case 1538:
            case 1542: {

                if (MainCanvas.key_is_pressed(128)) {
                    set_state(1536);
                }

                if (MainCanvas.key_is_pressed(16) || MainCanvas.key_is_pressed(8)) {
                    set_state(state_current == 1538 ? 1537 : 1541);

                } else if (MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(64)) {

                    if (state_current == 1538) {
                        set_state(1539);
                    } else {
                        final byte NEW_QUEST = (byte)
                                (cheat_map_or_quest_char_1 * 10 + cheat_map_or_quest_char_2);

                        set_quest(NEW_QUEST);

                        goto_map(CHEAT_SET_QUEST_MAP_START_QUEST[NEW_QUEST],
                                CHEAT_SET_QUEST_DOOR_START_QUEST[NEW_QUEST]
                        );

                        display_quest_assigned_in_next_play = true;
                    } // else go to map

                } else if (MainCanvas.key_is_pressed(2)) {
                    // Same digit rules as above, applied to the units digit.
                    cheat_map_or_quest_char_2++;
                    if (cheat_map_or_quest_char_2 > 9) {
                        cheat_map_or_quest_char_2 = 0;
                    }

                } else if (MainCanvas.key_is_pressed(4)) {
                    cheat_map_or_quest_char_2--;
                    if (cheat_map_or_quest_char_2 < 0) {
                        cheat_map_or_quest_char_2 = 9;
                    }
                }
                break;
            }

//----------------------------------------------------------------

            case 1539: {

                if (MainCanvas.key_is_pressed(128)) {
                    // Back from door entry returns to map entry, not to the list, and keeps the
                    // typed map digits.
                    set_state(1537);
                }

                if (MainCanvas.key_is_pressed(16) || MainCanvas.key_is_pressed(8)) {
                    set_state(1540);

                } else if (MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(64)) {
                    // For example, map digits 1 and 3 with door digits 0 and 2 go to map 13 at
                    // door 2.
                    final byte MAP_TO_GO = (byte)
                            (cheat_map_or_quest_char_1 * 10 + cheat_map_or_quest_char_2);
                    final byte DOOR_TO_APPEAR = (byte)
                            (cheat_map_door_char_1 * 10 + cheat_map_door_char_2);
                    goto_map(MAP_TO_GO, DOOR_TO_APPEAR);

                } else if (MainCanvas.key_is_pressed(2)) {
                    cheat_map_door_char_1++;
                    if (cheat_map_door_char_1 > 9) {
                        cheat_map_door_char_1 = 0;
                    }

                } else if (MainCanvas.key_is_pressed(4)) {
                    cheat_map_door_char_1--;
                    if (cheat_map_door_char_1 < 0) {
                        cheat_map_door_char_1 = 9;
                    }
                }
                break;
            }

//----------------------------------------------------------------

            case 1540: {

                // Back from the door units digit also returns to map entry.
                if (MainCanvas.key_is_pressed(128)) {
                    set_state(1537);

                } else if (MainCanvas.key_is_pressed(16) || MainCanvas.key_is_pressed(8)) {
                    set_state(1539);

                } else if (MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(64)) {
                    final byte MAP_TO_GO = (byte)
                            (cheat_map_or_quest_char_1 * 10 + cheat_map_or_quest_char_2);
                    final byte DOOR_TO_APPEAR = (byte)
                            (cheat_map_door_char_1 * 10 + cheat_map_door_char_2);
                    goto_map(MAP_TO_GO, DOOR_TO_APPEAR);

                } else if (MainCanvas.key_is_pressed(2)) {
                    cheat_map_door_char_2++;
                    if (cheat_map_door_char_2 > 9) {
                        cheat_map_door_char_2 = 0;
                    }

                } else if (MainCanvas.key_is_pressed(4)) {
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
        if (state_to_draw == 1536) {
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

        } else if (state_to_draw >= 1537
                && state_to_draw <= 1542) {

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

            if (state_to_draw == 1537
                    || state_to_draw == 1538) {
                MainCanvas.string_draw("Map to go:",
                        TEXT_X_MARGIN, posy, 0
                );

                MainCanvas.string_draw(cheat_map_or_quest_char_1 + "",
                        first_char_posx, posy, 2
                );

                MainCanvas.string_draw(cheat_map_or_quest_char_2 + "",
                        second_char_posx, posy, 2
                );

            } else if (state_to_draw == 1539
                    || state_to_draw == 1540) {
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
                    (state_to_draw == 1537 ||
                            state_to_draw == 1539 ||
                            state_to_draw == 1541)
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
