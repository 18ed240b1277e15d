package com.talritia.robinhood3.google;

public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious,CSV_DesignEntities {
    public static boolean draw_something_one_time;

    public static short[][] map_tile;
    public static int camera_x, camera_y;
    private static int zbuffer_current_size;
    public static int current_time_mills;
    public static int state_current;
    public static int menu_palet_current;
    public static int world_type_current;
    private static short[] SPACE_Y;
    private static Entity[] door_hole_visible;
    public static Image image_megatile;
    public static AnimatedSprite[][] sprite_entities;
    public static AnimatedSprite[] sprite_entity;
    public static AnimatedSprite sprite_ground;
    public static AnimatedSprite sprite_gui;
    public static AnimatedSprite sprite_trap;
    public static AnimatedSprite[] sprite_traps;
    public static AnimatedSprite sprite_waters;
    private static final int[] TRAP_FLOOR_TYPES_COLOR;
    /**
     * Z - BUFFER
     */
    private static int[][] zbuffer;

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

    public static int[] water_global_posx;
    public static int[] water_global_posy;

    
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
                tmp_val = ((int) map_tile[tile_col][tile_row]) & 0xff;
                // Frame 0 is an empty tile. Frames in the wall range are left for
                // draw_map_back_walls so that walls are drawn over the shadows.
                if (tmp_val != 0 && !(tmp_val >= world_frame_wall_first && tmp_val <= world_frame_wall_last)) {
                    sprite_ground.draw_frame(MainCanvas.graphics, draw_x, draw_y, tmp_val);
                }
            }
        }
    }

    public static int world_frame_wall_first, world_frame_wall_last;

    private static final void draw_map_back_walls() {
        MainCanvas.clip_all();
        int tmp_val;
        int draw_x, draw_y, tile_col, tile_row;

        draw_y = -(camera_y % 36);
        for (tile_row = camera_y / 36; draw_y < MainCanvas.view_height; tile_row++, draw_y += 36) {
            draw_x = -(camera_x % 36);
            for (tile_col = camera_x / 36; draw_x < (MainCanvas.view_width); tile_col++, draw_x += 36) {
                tmp_val = ((int) map_tile[tile_col][tile_row]) & 0xff;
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

    private static int world_fx_sys_posz_type;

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
        int posy_frame = (Entity.player.posy_pixel - 36 - SPACE_Y[11]);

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
                boolean item_is_a_key = ((Entity.player_topicon_showing >= 7 && Entity.player_topicon_showing <= 12)) ? true : false;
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
        MainCanvas.graphics.setColor(COLOR_RGB[44]);
        MainCanvas.graphics.fillArc(ARC_POSX, ARC_POSY, ARC_WIDTH, ARC_HEIGHT, 0, 360);

        MainCanvas.graphics.setColor(COLOR_RGB[45]);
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
            MainCanvas.graphics.setColor(COLOR_RGB[19]);
            MainCanvas.graphics.fillRect(0, 0, MainCanvas.view_width, MainCanvas.view_height);
            
            MainCanvas.draw_common_frame(true, menu_palet_current, 0, 0, MainCanvas.view_width, MainCanvas.view_height);
            
            MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
            MainCanvas.string_draw(Lang.lang_get(MainCanvas.current_game_data[2] + 106), MainCanvas.menu_small_border_width, Game.SPACE_Y[0], MainCanvas.view_width - MainCanvas.menu_small_border_width_double, MainCanvas.view_height, 1);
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
        MainCanvas.graphics.setColor(COLOR_RGB[20]);
        MainCanvas.graphics.fillRect(posx_bar, posy_bar, bar_width, bar_height);
        //progress of the loading states clips the gradient fill
        MainCanvas.graphics.setClip(posx_bar, posy_bar, (state_current - 1024) * bar_width / 17, bar_height);

        MainCanvas.draw_gradient_fill(false, posx_bar, posy_bar, bar_width, bar_height, COLOR_RGB[21], COLOR_RGB[22]);
        if (MainCanvas.targetMemoryPassed) {
            MainCanvas.set_font_color_palet(33);
        }

        MainCanvas.string_draw(loading_bar_percentage + "%", MainCanvas.view_width_half, posy_bar, 1);
       
    }
    private static int loading_bar_percentage;

    private static int shop_menu_posx;

    private static int[] COLOR_RGB;

    private final void draw_common_menu() {
        int menu_posx, menu_posy;

        // Shop states 65 to 70 use the stored shop_menu_posx, and every other menu is centred
        // horizontally.
        if (state_current >= 65 && state_current <= 70) {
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
        if (state_current == 1 || state_current == 2 || state_current == 257 || state_current == 4 || (state_current >= 33 && state_current <= 43) || (state_current >= 65 && state_current <= 70)) {
            MainCanvas.set_font_size(state_current == 257 ? MainCanvas.FONT_SIZE_SMALL : MainCanvas.FONT_SIZE_BIG);
            int shop_type;
            // States 65 to 67 are shop type 0 and states 68 to 70 are shop type 1. All other
            // states are -1.
            switch (state_current) {
                default:
                    shop_type = -1;
                    break;
                
                case 65:
                case 66:
                case 67:
                    shop_type = 0;
                    break;
                
                case 68:
                case 69:
                case 70:
                    shop_type = 1;
                    break;
                
            }

            // The rounded header band is drawn only for shop states and state 2.
            if (shop_type != -1 || state_current == 2) {
                MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_MENUS_COMMON_REFERENCE[menu_palet_current][2]]);
                MainCanvas.graphics.fillRoundRect(menu_posx, menu_posy, common_menu_width_to_draw, MainCanvas.FONT_HEIGHT, 18, 18);

                //draw shop arrow on top
                if (state_current == 66 || state_current == 69) {
                    // For state 66 the arrow sits at the right end of the header band and for
                    // state 69 at the left end. Both are centred vertically on the band.
                    draw_shop_top_arrow(state_current == 66, menu_posx + (state_current == 66 ? common_menu_width_to_draw : 0), menu_posy + (MainCanvas.FONT_HEIGHT >> 1));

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
                            case 1:
                                font_palet = 22;
                                break;
                            
                            case 2:
                                font_palet = 21;
                                break;
                            
                            case 4:
                                font_palet = 20;
                                break;
                            case 257:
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

    private static int menu_title_current;
    private static int fade_menu_width_current, fade_menu_height_current, common_menu_width_to_draw;

}
