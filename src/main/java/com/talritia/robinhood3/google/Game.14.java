package com.talritia.robinhood3.google;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities {

    // State
    public static int state_current;
    // camera
    public static int camera_x, camera_y;
    // Dialog
    public static int dialog_posy, dialog_height;
    public static int dialog_text_posy, dialog_text_width;
    private static int dialog_counter;
    private static int dialog_step;
    public static AnimatedSprite sprite_gui;
    // Banner
    public static AnimatedSprite sprite_face;
    private static String banner_text_current;
    public static int banner_text_color;
    public static int banner_type;
    private static boolean dialog_using_faces;
    public static int banner_palet;
    public static AnimatedSprite[] sprite_entity;
    public static AnimatedSprite[][] sprite_entities;
    public static int menu_palet_current;
    private static int[] COLOR_RGB;
    private static short[] TIME;
    private static short[] WIDTH;
    private static short[] HEIGHT;
    private static short[] SPACE_X;
    private static short[] SPACE_Y;
    private static final int[] PLOT_SCREEN_TITLE;
    private static int dialog_face_actual_width;
    private static boolean dialog_face_actual_side;
    public static short[] game_TIME;
    public static short[][] game_SHOP;
    private static int[] dialog_buffer_face;
    public static byte[][][] map_data;
    public static byte[][] map_items;
    // Vars Referent to the current map
    public static boolean[][] map_tile_vis_current;
    public static int[][][] map_tile_vis_all;

    public final void draw_youwin() {
        switch (state_current) {
            case 512:
            case 514:
                MainCanvas.graphics.setColor(0);
                break;
            case 513:
                // Blink between black and white
                int TIME_LIGHT = TIME[6] - Entity.boss.time;
                // The blink period is TIME[6] - boss.time, so it shortens as boss.time rises. With
                // 40 and 10 the period is 30: black while boss.time % 30 is below 15, white
                // otherwise. boss.time must stay below TIME[6], or the modulo divides by zero.
                MainCanvas.graphics.setColor((Entity.boss.time % TIME_LIGHT < (TIME_LIGHT >> 1)) ? 0 : 0xFFFFFF);
                break;
            case 515:
            case 516:
                MainCanvas.graphics.setColor(0xFFFFFF);
                break;
        }
        MainCanvas.clip_all();
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.view_width, MainCanvas.view_height);
        if (state_current == 516) {
            if (MainCanvas.targetMemoryPassed) {
                MainCanvas.set_font_color(0);
            }
            MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
            MainCanvas.string_draw(188, MainCanvas.view_width_half, MainCanvas.view_height_half - MainCanvas.FONT_HEIGHT, 1);
        } else {
            MainCanvas.graphics.translate(-camera_x, -camera_y);
            if (state_current == 516) {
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
    private static int plot_screen_quest_str;

    public final void draw_gameover_screen() {
        MainCanvas.clip_all();
        MainCanvas.graphics.setColor(COLOR_RGB[48]);
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.view_width, MainCanvas.view_height);
        MainCanvas.draw_common_frame(true, menu_palet_current, 0, 0, MainCanvas.view_width, MainCanvas.view_height);
        MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
        // Leaves a 36-pixel margin on each side, 72 in total.
        MainCanvas.string_draw(Lang.lang_get(76), 36, MainCanvas.view_height_half - (MainCanvas.FONT_HEIGHT >> 1), MainCanvas.view_width - 72, MainCanvas.view_height_half, 1);
    }

    public final void draw_buy_online_screen() {
        MainCanvas.clip_all();
        MainCanvas.graphics.setColor(COLOR_RGB[48]);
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
        if (iwidth > WIDTH[7]) {
            iwidth = WIDTH[7];
            iheight += MainCanvas.string_get_text_height(banner_text_current, iwidth - MainCanvas.menu_small_border_width_double);
        } else {
            if (iwidth < WIDTH[6]) {
                iwidth = WIDTH[6];
            }
            iheight += MainCanvas.FONT_HEIGHT;
        }
        int posx = MainCanvas.view_width_half - (iwidth >> 1);
        int posy;
        // Banner types 9 to 31 show an item, and the item index is the type minus 9.
        boolean has_an_item_image = ((banner_type >= 9) && (banner_type <= 31));
        int banner_item_type = banner_type - 9;
        if (has_an_item_image) {
            iheight += SPACE_Y[15] + get_item_sprite(banner_item_type).height[FRAME_ITEM_INDEX[banner_type - 9]];
        }
        if (!MainCanvas.targetMemoryPassed) {
            // Without targetMemoryPassed the item is drawn in a box, and these 4 pixels make room
            // for it (see the +4 below).
            iheight += 4;
        }
        // In state 0 the banner sits 45 pixels above the bottom edge; otherwise it is centred
        // vertically.
        posy = (state_current == 0) ? (MainCanvas.view_height - 45 - iheight) : (MainCanvas.view_height_half - (iheight >> 1));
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
            case 129:
            case 133: {
                // dialog_step is how many pixels of the dialog have slid up from the bottom edge.
                int posy = MainCanvas.view_height - dialog_step;
                MainCanvas.clip_all();
                MainCanvas.graphics.setColor(COLOR_RGB[28]);
                // Three outlines, each 1 pixel lower and 2 pixels shorter, frame the filled body
                // that starts 3 pixels down.
                MainCanvas.graphics.drawRect(0, posy, MainCanvas.view_width, dialog_height - 1);
                MainCanvas.graphics.setColor(COLOR_RGB[29]);
                MainCanvas.graphics.drawRect(0, posy + 1, MainCanvas.view_width, dialog_height - 3);
                MainCanvas.graphics.setColor(COLOR_RGB[28]);
                MainCanvas.graphics.drawRect(0, posy + 2, MainCanvas.view_width, dialog_height - 5);
                MainCanvas.graphics.setColor(COLOR_RGB[26]);
                MainCanvas.graphics.fillRect(0, posy + 3, MainCanvas.view_width, dialog_height - 6);
                break;
            }
            case 130:
            case 131:
            case 132:
            case 134: {
                MainCanvas.clip_all();
                MainCanvas.graphics.setColor(COLOR_RGB[28]);
                MainCanvas.graphics.drawRect(0, dialog_posy, MainCanvas.view_width - 1, dialog_height - 1);
                MainCanvas.graphics.setColor(COLOR_RGB[29]);
                MainCanvas.graphics.drawRect(0, dialog_posy + 1, MainCanvas.view_width, dialog_height - 3);
                MainCanvas.graphics.setColor(COLOR_RGB[28]);
                MainCanvas.graphics.drawRect(0, dialog_posy + 2, MainCanvas.view_width, dialog_height - 5);
                MainCanvas.graphics.setColor(COLOR_RGB[26]);
                MainCanvas.graphics.fillRect(0, dialog_posy + 3, MainCanvas.view_width, dialog_height - 6);
                int character_face_posx = 0;
                if ((state_current == 130) || (state_current == 134)) {
                    // States 130 and 134 slide the face in from off screen to the left, 131 holds
                    // it at SPACE_X[10], and 132 slides it back by dialog_step.
                    character_face_posx = -dialog_face_actual_width + dialog_step;
                } else if (state_current == 131) {
                    character_face_posx = SPACE_X[10];
                } else if (state_current == 132) {
                    character_face_posx = SPACE_X[10] - dialog_step;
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
                if (state_current == 131) {
                    if (dialog_using_faces) {
                        MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
                        if (MainCanvas.targetMemoryPassed) {
                            MainCanvas.set_font_color_palet(43 + dialog_buffer_face[dialog_counter]);
                        }
                    }
                    // The clip keeps scrolled text inside the text box.
                    MainCanvas.graphics.setClip(SPACE_X[9], dialog_text_posy, dialog_text_width, HEIGHT[5]);
                    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
                    MainCanvas.string_draw_partially((MainCanvas.text_scrollable), MainCanvas.view_width_half - (dialog_text_width >> 1), dialog_text_posy, dialog_text_width, HEIGHT[5], 0, 5);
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
        MainCanvas.current_game_data[3] = MainCanvas.current_game_data[2];
        MainCanvas.current_game_data[2] = map_num;
        MainCanvas.write_game(false);
        set_state(1024);
    }

    public static final void goto_map(byte map_num, byte door_to_appear) {
        Entity.player_start_position[0] = -1;
        Entity.player_start_position[1] = -1;
        save_data(false);
        // Slot 3 holds the door to appear at rather than the previous map.
        MainCanvas.current_game_data[3] = door_to_appear;
        MainCanvas.current_game_data[2] = map_num;
        MainCanvas.write_game(false);
        set_state(1024);
    }

    public static final void save_data(boolean check_point_type) {
        if (check_point_type) {
            Entity.player_start_position[0] = (short) Entity.player.posx_pixel;
            Entity.player_start_position[1] = (short) Entity.player.posy_pixel;
        }
        // The level index comes from current_game_data[2], so this must run before goto_map
        // overwrites that slot with the destination map.
        int current_level = MainCanvas.current_game_data[2];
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
                            // A 12-tag entity gets 4 bytes and any other tag count gets 2.
                            int tag_len = (ent.tags.length == 12 ? 3 : 1) + 1;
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
        }
    }

    public static final boolean end_map() {
        // Map 16 is treated as the end map.
        return MainCanvas.current_game_data[2] == 16;
    }
}
