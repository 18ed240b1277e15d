package com.talritia.robinhood3.google;

import javax.microedition.lcdui.Graphics;

public final class Game
implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities {
    private static short[] SPACE_X;
    private static short[] TIME;
    public static int banner_counter;
    public static int banner_type;
    public static int camera_dest_dif_x;
    public static int camera_dest_dif_y;
    public static int camera_from_x;
    public static int camera_from_y;
    public static int camera_x;
    public static int camera_y;
    private static int common_dt_acum;
    private static int common_menu_posx_to_draw;
    private static int common_menu_width_to_draw;
    private static int common_selected_option;
    public static int delta_time;
    private static int[] dialog_buffer_face;
    private static String[] dialog_buffer_str;
    private static int dialog_cant;
    private static int dialog_counter;
    private static int dialog_face_actual_width;
    public static int dialog_posy;
    private static int dialog_step;
    public static int dialog_step_max;
    private static int dialog_time_counter;
    /**
     * Row 0 holds each item's price, row 1 the quantity in one pack.
     */
    public static short[][] game_SHOP;
    public static short[] game_TIME;
    private static int minimap_frame_height;
    private static int minimap_posx;
    private static int minimap_posx_prec;
    private static int minimap_posy;
    private static int minimap_posy_prec;
    private static int minimap_world_height;
    private static int minimap_world_width;
    public static int shop_current_id_displayed;
    private static int shop_menu_path;
    private static int shop_menu_posx;
    private static int shop_menu_posx_max;
    private static int shop_options_current_cant_to_show;
    private static int shop_options_current_first;
    /**
     * Maps a row in the shop list to a shop item index.
     */
    private static int[] shop_stack_items_current;
    private static int shop_width;
    public static int state_current;
    private static int youlose_counter;

    public static String extype;
    public static String exwhere;
    public static boolean alamierdatodo;    // bandera para activar el bloqueo de emergencia
    /**
     * Maps a shop item index to its slot in Entity.player_inventory.
     */
    private static final byte[] SHOP_ITEM_REFERENCE;
    public static boolean draw_something_one_time;
    private static int shop_stack_size;
    private static boolean dialog_using_faces;

    public final void process_minimap() {
        // Leaving the minimap clears the key buffer so the same press is not handled again by
        // state 25.
        if (MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(64) || MainCanvas.key_is_pressed(128)) {
            Game.set_state(25);
            MainCanvas.KEY_BUFFER = 0;
            return;
        }
        // Positions are fixed point with 10 fractional bits, and each millisecond moves 128/1024
        // of a pixel. For example, delta_time 40 adds 5120, which is 5 pixels.
        final int MINIMAP_SPEED_DISPLACEMENT_DT = delta_time * 128;
        if (MainCanvas.key_is_pressed(16)) {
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
        } else if (MainCanvas.key_is_pressed(8)) {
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
        if (MainCanvas.key_is_pressed(2)) {
            if (minimap_posy > 0) {
                minimap_posy_prec -= MINIMAP_SPEED_DISPLACEMENT_DT;
                minimap_posy = minimap_posy_prec >> 10;
                if (minimap_posy < 0) {
                    minimap_posy = 0;
                    minimap_posy_prec = 0;
                }
            }
        } else if (MainCanvas.key_is_pressed(4)) {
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
        if (Game.state_current == 66 || Game.state_current == 69) {
            item_select = Game.shop_stack_items_current[Game.common_selected_option];
            item_reference_current = Entity.player_inventory[SHOP_ITEM_REFERENCE[item_select]];
            current_type_buy = Game.state_current == 66 ? true : false;
            slected_item_is_an_arrow = item_select >= 0 && item_select <= 4 ? true : false;
            if (banner_type == -1) {
                StringBuilder stringBuilder;
                if (MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(64)) {
                    // Items 5 and up have limited stock in current_shops_data, indexed from 0 by
                    // item_select - 5; arrows (0 to 4) are never out of stock.
                    THE_SHOP_IS_EMPTY = Game.shop_stack_size <= 0 || current_type_buy && !slected_item_is_an_arrow && MainCanvas.current_shops_data[shop_current_id_displayed][item_select - 5] <= 0 ? true : false;
                    NOT_ENOUGH_MONEY = current_type_buy && Entity.player_money_atts[0] < game_SHOP[0][item_select] ? true : false;
                    // Item 7 is refused when player_attributes[0] is 8 and slot 12 holds 2 or
                    // more; item 8 is refused whenever player_attributes[0] is 8. Other items stop
                    // at the same caps applied after buying: player_attributes[2] for arrows, 5
                    // otherwise.
                    INVENTORY_FULL = current_type_buy && (item_select == 7 && Entity.player_attributes[0] == 8 && Entity.player_inventory[12] >= 2 || item_select == 8 && Entity.player_attributes[0] == 8 || item_reference_current >= (slected_item_is_an_arrow ? Entity.player_attributes[2] : 5)) ? true : false;
                    YOU_DONOT_HAVE_ANY = current_type_buy ? false : item_reference_current <= 0;
                    // A full wallet does not block a sale; it only adds a prefix to the message.
                    SELLING_WITH_WALLET_FULL = current_type_buy ? false : Entity.player_money_atts[0] == Entity.player_money_atts[1];
                    YOU_CAN_NOT = NOT_ENOUGH_MONEY || INVENTORY_FULL || YOU_DONOT_HAVE_ANY || THE_SHOP_IS_EMPTY;
                    stringBuilder = new StringBuilder(String.valueOf(SELLING_WITH_WALLET_FULL ? new StringBuilder(String.valueOf(Lang.lang_get(184))).append(". ").toString() : ""));
                    // Every refusal uses banner type 7, so the next key press only dismisses it
                    // and runs no transaction. Types 5 and 6 wait for a second confirm press to
                    // buy or sell.
                    Game.display_banner(stringBuilder.append(Lang.lang_get(current_type_buy ? (NOT_ENOUGH_MONEY ? 137 : (THE_SHOP_IS_EMPTY ? 12 : (INVENTORY_FULL ? 95 : 11))) : (YOU_DONOT_HAVE_ANY ? 186 : 160))).toString(), NOT_ENOUGH_MONEY || INVENTORY_FULL || YOU_DONOT_HAVE_ANY || THE_SHOP_IS_EMPTY ? 7 : (current_type_buy ? 5 : 6), YOU_CAN_NOT ? 17 : 18, YOU_CAN_NOT ? 59 : 60);
                    if (YOU_CAN_NOT) {
                        MainCanvas.snd_play(4, false);
                        MainCanvas.vibrate(500);
                    }
                } else if (Game.state_current == 66 && MainCanvas.key_is_pressed(8) || Game.state_current == 69 && MainCanvas.key_is_pressed(16)) {
                    Game.set_state(Game.state_current == 66 ? 67 : 70);
                } else if (MainCanvas.key_is_pressed(2)) {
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
                } else if (MainCanvas.key_is_pressed(4)) {
                    if (Game.common_selected_option < Game.shop_stack_size - 1) {
                        ++Game.common_selected_option;
                        if (Game.common_selected_option >= Game.shop_options_current_first + Game.shop_options_current_cant_to_show) {
                            ++Game.shop_options_current_first;
                        }
                        Game.draw_something_one_time = true;
                    }
                } else if (MainCanvas.key_is_pressed(128)) {
                    // If the selected arrow slot is empty, another arrow type is selected before
                    // leaving the shop.
                    if (Entity.player_inventory[Entity.player_attributes[6]] < 1) {
                        Entity.player_next_arrow();
                    }
                    Game.set_state(26);
                }
            } else if (MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(64) || MainCanvas.key_is_pressed(128)) {
                // Key 128 on a non-refusal banner falls through to clear it, cancelling the sale
                // or purchase.
                if (banner_type == 7) {
                    banner_counter = 0;
                } else if (MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(64)) {
                    index = Entity.player_inventory[SHOP_ITEM_REFERENCE[item_select]];
                    int item_quantity = Game.game_SHOP[1][item_select];
                    if (current_type_buy) {
                        Entity.player_money_atts[0] = (short)(Entity.player_money_atts[0] - Game.game_SHOP[0][item_select]);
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
                        byte[] byArray = Entity.player_inventory;
                        byte by = SHOP_ITEM_REFERENCE[item_select];
                        // Removes at most one pack; a partial stack is emptied to zero.
                        byArray[by] = (byte)(byArray[by] - (index < item_quantity ? index : item_quantity));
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
            if (Game.state_current == 67 || Game.state_current == 68) {
                shop_menu_posx -= common_dt_acum;
            } else if (Game.state_current == 65 || Game.state_current == 70) {
                shop_menu_posx += common_dt_acum;
            }
            common_menu_posx_to_draw = shop_menu_posx + MainCanvas.menu_big_border_width;
            shop_menu_posx_max = shop_menu_posx + shop_width;
            if (shop_menu_path == index) {
                // After the slide, 65 goes to 66, 67 to 68, 68 to 69, and any other state (70) to
                // 65.
                Game.set_state(Game.state_current == 65 ? 66 : (Game.state_current == 67 ? 68 : (Game.state_current == 68 ? 69 : 65)));
            }
        }
    }

    public final void process_youlose() {
        if (Game.state_current == 257) {
            common_dt_acum += delta_time;
            if (common_dt_acum >= 1000) {
                --youlose_counter;
                common_dt_acum = 0;
                // The counter may reach zero and still wait one more second before the game-over
                // state.
                if (youlose_counter < 0) {
                    Game.set_state(3);
                }
            } else if (MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(64)) {
                MainCanvas.KEY_BUFFER = 0;
                // Retrying reloads the saved game data and clears all entities before state 28.
                MainCanvas.read_game_current_data();
                Entity.null_entities();
                Game.set_state(28);
            } else if (MainCanvas.key_is_pressed(128)) {
                common_dt_acum = 0;
                Game.set_state(3);
            }
        } else if (Game.state_current == 256) {
            Entity.player.time += delta_time;
            int time_max = game_TIME[6];
            // Linear move from camera_from toward camera_dest_dif over game_TIME[6]. For example,
            // from 0 to 300 at half time gives 150.
            camera_x = camera_from_x + (camera_dest_dif_x - camera_from_x) * Entity.player.time / time_max;
            camera_y = camera_from_y + (camera_dest_dif_y - camera_from_y) * Entity.player.time / time_max;
            if (Entity.player.time >= time_max) {
                Game.set_state(22);
            }
        }
    }

    public final void process_youwin() {
        switch (Game.state_current) {
            case 512: {
                // Each phase measures its own duration because boss time is reset to 0 before
                // every state change.
                Entity.boss.time += delta_time;
                final int TIME_CAMERA_GOTO = TIME[5];
                camera_x = camera_from_x + (camera_dest_dif_x - camera_from_x) * Entity.boss.time / TIME_CAMERA_GOTO;
                camera_y = camera_from_y + (camera_dest_dif_y - camera_from_y) * Entity.boss.time / TIME_CAMERA_GOTO;
                if (Entity.boss.time >= TIME_CAMERA_GOTO) {
                    Entity.boss.time = 0;
                    Entity.boss.set_animation(59);
                    Game.set_state(513);
                }
                break;
            }
            case 513: {
                Entity.boss.time += delta_time;
                if (Entity.boss.time >= TIME[6]) {
                    Entity.boss.time = 0;
                    Entity.boss.set_animation(59);
                    Game.set_state(514);
                }
                break;
            }
            case 514: {
                Entity.boss.time += delta_time;
                if (Entity.boss.time >= TIME[7]) {
                    Entity.boss.time = 0;
                    Entity.boss.set_animation(57);
                    Game.set_state(515);
                }
                break;
            }
            case 515: {
                Entity.boss.time += delta_time;
                if (Entity.boss.end_animation()) {
                    Entity.boss.time = 0;
                    Entity.boss.set_state(Entity.STATE_DEATH);
                    Game.set_state(516);
                }
                break;
            }
            case 516: {
                // The last phase never changes state here; only the script runs.
                Game.process_script();
                common_dt_acum += delta_time;
            }
        }
    }

    public final void process_gameover_screen() {
        common_dt_acum += delta_time;
        // Any key, or game_TIME[7] having elapsed, ends the game.
        if (MainCanvas.KEY_BUFFER != 0 || common_dt_acum >= game_TIME[7]) {
            this.quit_game();
        }
    }

    public final void process_buy_online_screen() {
        // Only key 128 quits, and only when neither 32 nor 64 is held.
        if (!MainCanvas.key_is_pressed(32) && !MainCanvas.key_is_pressed(64) && MainCanvas.key_is_pressed(128)) {
            this.quit_game();
        }
    }

    public final void process_dialog() {
        dialog_time_counter += delta_time;
        // States 133 and 134 are already closing, so skipping is ignored there. With faces, the
        // skip first slides the face out (134); otherwise the counter jumps to the end and the box
        // closes.
        if (MainCanvas.key_is_pressed(128) && Game.state_current != 134 && Game.state_current != 133) {
            if (dialog_using_faces && Game.state_current != 129) {
                Game.set_state(134);
            } else {
                dialog_counter = dialog_cant;
                Game.set_state(133);
            }
            MainCanvas.KEY_BUFFER = 0;
        }
        switch (Game.state_current) {
            case 129: {
                // The box opens linearly to dialog_step_max over TIME[3]; a press jumps straight
                // to the end.
                dialog_step = dialog_step_max * dialog_time_counter / TIME[3];
                if (dialog_time_counter <= TIME[3] && !MainCanvas.key_is_pressed(96)) break;
                dialog_step = dialog_step_max;
                Game.set_state(dialog_using_faces ? 130 : 131);
                break;
            }
            case 130: 
            case 132: 
            case 134: {
                if (Game.state_current == 134) {
                    // Sliding out subtracts a share per frame, while sliding in is recomputed from
                    // the total elapsed time.
                    dialog_step -= (dialog_face_actual_width + SPACE_X[10]) * delta_time / TIME[4];
                } else {
                    dialog_step = (dialog_face_actual_width + SPACE_X[10]) * dialog_time_counter / TIME[4];
                }
                if (dialog_time_counter <= TIME[4] && !MainCanvas.key_is_pressed(96)) break;
                // Every face slide ends at the SPACE_X[10] offset.
                dialog_step = SPACE_X[10];
                if (Game.state_current == 130) {
                    Game.set_state(131);
                    break;
                }
                if (Game.state_current == 132) {
                    if (dialog_next() < dialog_cant) {
                        Game.display_dialog(dialog_buffer_str[dialog_counter]);
                        break;
                    }
                    Game.set_state(133);
                    break;
                }
                if (Game.state_current != 134) break;
                dialog_counter = dialog_cant;
                Game.set_state(133);
                break;
            }
            case 131: {
                if (MainCanvas.key_is_pressed(96)) {
                    MainCanvas.set_font_size(MainCanvas.FONT_SIZE_SMALL);
                    // Only when the page update returns true does the dialog go on; with faces the
                    // face slides out first (132).
                    if (MainCanvas.string_page_update()) {
                        if (dialog_using_faces) {
                            Game.set_state(132);
                        } else if (dialog_next() < dialog_cant) {
                            // A line with a face index of 0 or more slides its face in first; a
                            // negative index shows the text directly.
                            if (dialog_buffer_face[dialog_counter] >= 0) {
                                Game.set_state(130);
                            } else {
                                Game.display_dialog(dialog_buffer_str[dialog_counter]);
                            }
                        } else {
                            Game.set_state(133);
                        }
                    }
                    MainCanvas.KEY_BUFFER = 0;
                    break;
                }
                if (MainCanvas.key_is_pressed(4)) {
                    // Holding key 4 halves the delay between letters; releasing it restores 50.
                    MainCanvas.delay_btw_letters = 25;
                    break;
                }
                if (MainCanvas.delay_btw_letters != 25) break;
                MainCanvas.delay_btw_letters = 50;
                break;
            }
            case 133: {
                // Closing shrinks the box by dialog_posy over TIME[3], then returns to state 0.
                dialog_step -= dialog_posy * delta_time / TIME[3];
                if (dialog_time_counter <= TIME[3] && !MainCanvas.key_is_pressed(96)) break;
                dialog_step = dialog_posy;
                Game.set_state(0);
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

                if (Game.state_current == 0) {
                    this.draw_world();
                    if (banner_type != -1) {
                        this.draw_banner();
                    }
                    this.draw_gui();
                } else if (Game.state_current >= 17 && Game.state_current <= 28) {
                    if (Game.state_current == 22 || Game.state_current == 28) {
                        this.draw_plot_screen(1);
                    } else {
                        this.draw_world();
                    }
                    this.draw_common_menu();
                } else if (Game.state_current >= 33 && Game.state_current <= 43 || Game.state_current == 1 || Game.state_current == 2 || Game.state_current == 257 || Game.state_current >= 65 && Game.state_current <= 70 || Game.state_current == 4) {
                    // The background and dark layer are drawn only when this flag is set; the menu
                    // content above is drawn every frame.
                    if (draw_something_one_time) {
                        if (Game.state_current == 257) {
                            this.draw_plot_screen(1);
                        } else {
                            this.draw_world();
                        }
                        MainCanvas.draw_dark_back();
                        if (Game.state_current < 33 || Game.state_current > 43) {
                            if (Game.state_current != 257) {
                                this.draw_common_menu();
                            }
                        }
                    }
                    if (Game.state_current == 1) {
                        if (banner_type != -1) {
                            this.draw_world();
                            this.draw_common_menu();
                        }
                        this.draw_inventory();
                        MainCanvas.draw_commands(MainCanvas.graphics, 5, 4);
                    }
                    if (Game.state_current == 4) {
                        this.draw_common_menu();
                        this.draw_text_menu();
                        MainCanvas.draw_commands(MainCanvas.graphics, MainCanvas.play_paused_icon, 2);
                    } else if (Game.state_current >= 33 && Game.state_current <= 43) {
                        this.draw_common_menu();
                        if (Game.state_current >= 38 && Game.state_current <= 42) {
                            this.draw_options_help();
                            MainCanvas.draw_commands(MainCanvas.graphics, MainCanvas.play_paused_icon, 4);
                        } else {
                            switch (Game.state_current) {
                                case 34: {
                                    this.draw_current_quest_menu();
                                    break;
                                }
                                default: {
                                    this.draw_options_menu();
                                }
                            }
                            MainCanvas.draw_commands(MainCanvas.graphics, 5, 4);
                        }
                    } else if (Game.state_current == 2) {
                        this.draw_minimap();
                        MainCanvas.draw_commands(MainCanvas.graphics, -1, 4);
                    } else if (Game.state_current >= 65 && Game.state_current <= 70) {
                        // The world is redrawn while a banner shows or the shop is sliding, since
                        // the dark back drawn once does not cover those frames.
                        if (banner_type != -1 || Game.state_current == 67 || Game.state_current == 65 || Game.state_current == 70 || Game.state_current == 68) {
                            this.draw_world();
                        }
                        this.draw_common_menu();
                        this.draw_shop();
                        MainCanvas.draw_commands(MainCanvas.graphics, 5, 4);
                    } else if (Game.state_current == 257) {
                        this.draw_common_menu();
                        this.draw_youlose_screen();
                        MainCanvas.draw_commands(MainCanvas.graphics, 5, 2);
                    }
                    if (banner_type != -1) {
                        if (Game.state_current == 1 || Game.state_current >= 65 && Game.state_current <= 70) {
                            MainCanvas.draw_dark_back();
                        }
                        this.draw_banner();
                        // Banner types 7 to 31 show no command bar.
                        if (banner_type < 7 || banner_type > 31) {
                            MainCanvas.draw_commands(MainCanvas.graphics, 5, 4);
                        }
                    }
                } else if (Game.state_current == 192) {
                    this.draw_quest_completed();
                } else if (Game.state_current == 256) {
                    this.draw_youlose_screen();
                } else if (Game.state_current >= 512 && Game.state_current <= 516) {
                    this.draw_youwin();
                } else if (Game.state_current >= 129 && Game.state_current <= 134) {
                    this.draw_world();
                    this.draw_gui();
                    this.draw_dialog();
                } else if (Game.state_current >= 1024 && Game.state_current <= 1041) {
                    this.draw_loading();
                } else if (Game.state_current == 3) {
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
}
