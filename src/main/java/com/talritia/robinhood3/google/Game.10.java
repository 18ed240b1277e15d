package com.talritia.robinhood3.google;

/**
 * Draws menu title bars, the in-game GUI (hearts, gold, item frames, keys, boss bar, quest text)
 * and the inventory grid. All drawing goes through MainCanvas.graphics, with layout taken from the
 * static SPACE_X and SPACE_Y tables.
 */
public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities
{
    private static int COLOR_RGB[];
    private static short SPACE_X[];
    private static short SPACE_Y[];

    private static int weapon_frame_border_lines_cant;
    private static int item_max_size_half;
    private static int item_max_size;
    private static int weapon_frame_diff_size_half;
    private static int weapon_frame_fill_size;

    private static int menu_title_current;
    public static int menu_palet_current;
    private static int common_selected_option;
    private static int common_menu_posy_to_draw;
	private static int inventory_posx_to_draw;
    private static int inventory_frame_border_lines;
    private static int inventory_frame_inner_border_lines;
    private static int inventory_frame_size;
    private static int inventory_frame_size_half;
    private static int inventory_frame_inner_size;

    private static int quest_showing_str;
    private static int quest_showing_time;

    public static AnimatedSprite[][] sprite_entities;
    public static AnimatedSprite[] sprite_entity;
    public static AnimatedSprite sprite_gui;

    public static int state_current;

    public static final int[] INV_ITEM_VAR_FRAME_REF;

    public static int current_time_mills;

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
		MainCanvas.set_font_size(state_current == 257? MainCanvas.FONT_SIZE_SMALL : MainCanvas.FONT_SIZE_BIG);

        // Shop buy / shop sell
        if(state_current == 66 || state_current == 69)
        {
            MainCanvas.graphics.setColor(COLOR_RGB[COLOR_RGB_MENUS_COMMON_REFERENCE[menu_palet_current][2]]);
            MainCanvas.graphics.fillRoundRect(0, MainCanvas.menu_big_border_height, MainCanvas.view_width, MainCanvas.FONT_HEIGHT, 18, 18);
            // The buy arrow sits at the right screen edge and the sell arrow at
            // menu_big_border_width. Its y is the middle of the title bar (FONT_HEIGHT >> 1 below
            // the bar's top).
            draw_shop_top_arrow(state_current == 66, state_current == 66? MainCanvas.view_width : MainCanvas.menu_big_border_width, MainCanvas.menu_big_border_height + (MainCanvas.FONT_HEIGHT >> 1));
        }

        if(MainCanvas.targetMemoryPassed)
        {
            // The palette depends only on the state. Any state not listed keeps 23.
            int font_palet = 23; // Default
            if(state_current == 66)
            {
                font_palet = 24;
            }
            else if(state_current == 69)
            {
                font_palet = 25;
            }
            else
            {
                switch(state_current)
                {
                    case 1:
                    {
                        font_palet = 22;
                        break;
                    }
                    case 2:
                    {
                        font_palet = 21;
                        break;
                    }
                    case 4:
                    {
                        font_palet = 20;
                        break;
                    }
                    case 257:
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
            MainCanvas.string_draw(Lang.lang_get(192), MainCanvas.view_width_half, SPACE_Y[10], 1);
        }
        else
        {
            int HEART_MAX_WIDTH = sprite_gui.width[1];
            int heart_height = sprite_gui.height[1];
            int HEARTH_SPACE_X = HEART_MAX_WIDTH + SPACE_X[1];

            int POSY_MIN = SPACE_Y[1];
            int temp_posx = SPACE_X[0];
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
                        temp_posx = SPACE_X[0];
                        temp_posy += sprite_gui.height[1] + SPACE_Y[2];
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
                        temp_posx = SPACE_X[0];
                        temp_posy += sprite_gui.height[1] + SPACE_Y[2];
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
            temp_posx = MainCanvas.view_width - SPACE_X[2] - GOLD_NUMBERS_WIDTH_MAX - 1;
            MainCanvas.string_draw("x" + (int)Entity.player_money_atts[0], temp_posx, SPACE_Y[4], 0);
            sprite_gui.draw_frame(MainCanvas.graphics, temp_posx, SPACE_Y[3], 5);


            // Item frames and keys are drawn only in state 0.
            if(state_current == 0)
            {
                int frame_complete_posx = SPACE_X[4];
                int frame_complete_posy = MainCanvas.view_height - SPACE_Y[5] - item_max_size;

                if(MainCanvas.targetMemoryPassed)
                {
                    int FRAME_MINI_POSX = frame_complete_posx + weapon_frame_diff_size_half;
                    int FRAME_MINI_POSY = frame_complete_posy + weapon_frame_diff_size_half;
                    int FRAME_MINI_FILL_POSX = FRAME_MINI_POSX + weapon_frame_border_lines_cant;
                    int FRAME_MINI_FILL_POSY = FRAME_MINI_POSY + weapon_frame_border_lines_cant;

                    MainCanvas.clip_all();
                    MainCanvas.graphics.setColor(COLOR_RGB[Entity.player_attributes[5] + 36]);
                    MainCanvas.graphics.fillRect(FRAME_MINI_FILL_POSX, FRAME_MINI_FILL_POSY, weapon_frame_fill_size, weapon_frame_fill_size);

                    // Set the item frame selector
                    sprite_gui.draw_frame(MainCanvas.graphics, frame_complete_posx, frame_complete_posy, (MainCanvas.game_main_data[0] == 1 && Entity.player_attributes[4] >= 0 && Entity.player_attributes[4] <= 4) ? 7 : 6);

                    // An inventory count of -1 means the slot is empty, so no item image is drawn.
                    if(Entity.player_inventory[Entity.player_attributes[5]] != -1)
                    {
                        sprite_gui.draw_frame_fast(MainCanvas.graphics, frame_complete_posx, frame_complete_posy, Entity.player_attributes[5] + 8);
                    }

                    // Second item frame with its amount
                    if(Entity.player_inventory[Entity.player_attributes[6]] != -1)
                    {
                        frame_complete_posx += item_max_size + SPACE_X[5];

                        MainCanvas.clip_all();
                        // A zero count uses colour 35. Otherwise slots 5..9 map to colours 30..34
                        // (slot + 25).
                        MainCanvas.graphics.setColor(COLOR_RGB[Entity.player_inventory[Entity.player_attributes[6]] == 0? 35 :  Entity.player_attributes[6] + 30 - 5]);
                        MainCanvas.graphics.fillRect(weapon_frame_diff_size_half + frame_complete_posx + weapon_frame_border_lines_cant, FRAME_MINI_FILL_POSY, weapon_frame_fill_size, weapon_frame_fill_size);

                        // Set the item frame selector
                        sprite_gui.draw_frame(MainCanvas.graphics, frame_complete_posx + weapon_frame_diff_size_half, FRAME_MINI_POSY, (MainCanvas.game_main_data[0] == 1 && Entity.player_attributes[4] >= 5 && Entity.player_attributes[4] <= 9) ? 7 : 6);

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
                            MainCanvas.string_draw("x" + (int)Entity.player_inventory[Entity.player_attributes[6]], item_max_size + frame_complete_posx + SPACE_X[6], item_max_size_half + frame_complete_posy - (MainCanvas.FONT_HEIGHT >> 1), 0);
                            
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
                        Entity.draw_frame_gui_type(sprite_gui, Entity.player_attributes[5] + 8, MainCanvas.game_main_data[0] == 1 && Entity.player_attributes[4] >= 0 && Entity.player_attributes[4] <= 4, frame_complete_posx, frame_complete_posy, Entity.player_attributes[5] == 0 ? 0x979797 : MainCanvas.load_LOW_ITEM_COLOR[2][Entity.player_attributes[5] - 1]);
                    }
                    // Second item frame with its amount
                    if(Entity.player_inventory[Entity.player_attributes[6]] != -1)
                    {
                        // The extra pixel keeps the second frame one pixel further right than in
                        // the other path.
                        frame_complete_posx += item_max_size + SPACE_X[5] + 1;
                        MainCanvas.clip_all();
                        Entity.draw_frame_gui_type(sprite_gui, (Entity.player_attributes[6] - 5) + 13, MainCanvas.game_main_data[0] == 1 && Entity.player_attributes[4] >= 5 && Entity.player_attributes[4] <= 9, frame_complete_posx, frame_complete_posy, MainCanvas.load_LOW_ITEM_COLOR[3][Entity.player_attributes[6] - 5]);
                        if(Entity.player_inventory[Entity.player_attributes[6]] >= 0)
                        {
                            if(MainCanvas.targetMemoryPassed)
                            {
                            }
                            MainCanvas.string_draw("x" + (int)Entity.player_inventory[Entity.player_attributes[6]], (item_max_size_half + frame_complete_posx) + SPACE_X[6], frame_complete_posy + (item_max_size >> 2) - (MainCanvas.FONT_HEIGHT >> 1), 0);
                        }
                    }
                }

                // Key types fill columns from the right edge leftwards. Only types with at least
                // one key take a column, and each key stacks upward by SPACE_Y[7].
                temp_posx = MainCanvas.view_width - SPACE_X[7];
                for(int key_index = 0; key_index < 6; key_index++)
                {
                    // for all possible keys, if contain at least 1 draw
                    if(Entity.player_keys[key_index] > 0)
                    {
                        temp_posy = MainCanvas.view_height - SPACE_Y[6];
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
                            temp_posy -= SPACE_Y[7];
                        }
                        // The column step comes from SPACE_X[8] in one mode. In the other it is
                        // the key sprite width plus 4.
                        temp_posx -= MainCanvas.targetMemoryPassed? (int)SPACE_X[8] : (sprite_entity[10].width[0] + 4);
                    }
                }
            }

            // Paint boss energy bar if exists
            if(Entity.boss != null && Entity.boss.health > 0)
            {
                Entity.boss.draw_energy_bar();
            }

            if(state_current == 0)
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
        MainCanvas.string_draw(Lang.lang_get(quest_showing_str), 0, SPACE_Y[9], MainCanvas.view_width, MainCanvas.view_height, 1);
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
                MainCanvas.graphics.setColor(!MainCanvas.targetMemoryPassed?  MainCanvas.load_LOW_INVENTORY_COLOR[i] : COLOR_RGB[23]);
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
                    if(MainCanvas.game_main_data[0] == 1)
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
}
