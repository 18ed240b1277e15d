package com.talritia.robinhood3.google;

public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities
{
  public static int[][] LOW_MINIMAP;
  public static int map_back_color;

  public static int world_type_current;

  public static int current_time_mills;

  public static AnimatedSprite[] sprite_traps;
  public static AnimatedSprite sprite_trap;
  public static AnimatedSprite sprite_decorations;
  public static AnimatedSprite sprite_gui;
  public static AnimatedSprite sprite_ground_mini;
  public static AnimatedSprite sprite_decorations_mini;

  private static int minimap_posx;
  private static int minimap_posy;
  public static short[][] map_tile;
  private static int[][] zbuffer;
  private static byte[][] minimap_tmp_vis_tile_type;
  public static byte[] map_collision;
  public static int map_width_tiles;
  public static int map_height_tiles;
  public static boolean[][] map_tile_vis_current;


  private static byte[] areas_type;
  private static short[] areas_posx_center;
  private static short[] areas_posy_center;
  private static short[][] areas_value;

  private static int common_menu_width_to_draw;
  private static int minimap_frame_height;
  private static int common_menu_posx_to_draw;
  private static int common_menu_posy_to_draw;

  private static int[] COLOR_RGB;
  private static short[] SPACE_Y;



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
        MainCanvas.string_draw(Lang.lang_get(MainCanvas.current_game_data[2] + 106), common_menu_posx_to_draw, common_menu_posy_to_draw + minimap_frame_height + SPACE_Y[14], common_menu_width_to_draw, MainCanvas.view_height, 1);
    }
}
