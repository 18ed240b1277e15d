package com.talritia.robinhood3.google;

public final class Game
  implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities
{
  public static final int[] INV_ITEM_VAR_FRAME_REF;
  private static int[]      COLOR_RGB;
  private static short[]    WIDTH;
  private static int        common_menu_posx_to_draw;
  private static int        common_menu_posy_to_draw;
  private static int        common_menu_width_to_draw;
  private static int        common_selected_option;
  public static int         current_time_mills;
  private static int        inventory_frame_border_lines;
  private static int        inventory_frame_inner_border_lines;
  private static int        inventory_frame_inner_size;
  private static int        inventory_frame_size;
  private static int        inventory_frame_size_half;
  private static int        item_max_size;
  private static int        options_height;
  private static int[]      options_opt;
  private static int        options_opt_cant;
  public static boolean[]   script_activated;
  public static short       script_current_quest;
  public static AnimatedSprite sprite_gui;
  public static AnimatedSprite sprite_smallnum;
  public static AnimatedSprite[] sprite_smallnums;
  public static int             state_current;
  public static int             text_menu_height;
  private static int            weapon_frame_border_lines_cant;
  private static int            weapon_frame_fill_size;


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
      MainCanvas.graphics.setColor(!MainCanvas.targetMemoryPassed ? MainCanvas.load_LOW_INVENTORY_COLOR[slot] : COLOR_RGB[23]);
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
        if (MainCanvas.game_main_data[0] == 1)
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
      set_state(27);
    }else {
      // Dithered bands of load_HEIGHT[0] rows cover the top and bottom edges of the text area.
      int DITH_MARGING_HEIGHT = MainCanvas.load_HEIGHT[0];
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
      set_state(27);
    }else {
      int DITH_MARGING_HEIGHT = MainCanvas.load_HEIGHT[0];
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
        if ((state_current == 36)
            && (((MainCanvas.game_main_data[0] == 1) && (option == 1))
                || ((MainCanvas.game_main_data[0] == 0) && (option == 0))))
        {
          MainCanvas.clip_all();
          MainCanvas.set_color_menu_current(3);
          int SELECT_WIDTH = WIDTH[2] - MainCanvas.menu_big_border_width_double;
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
      set_state(33);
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
      set_state(37);
    } else
    {
      int DITH_MARGING_HEIGHT = MainCanvas.load_HEIGHT[0];
      MainCanvas.graphics.setColor(MainCanvas.load_COLOR_RGB[1]);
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
      if ((state_current == 36)
          && (((MainCanvas.game_main_data[0] == 1) && (i == 1))
              || ((MainCanvas.game_main_data[0] == 0) && (i == 0))))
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
}
