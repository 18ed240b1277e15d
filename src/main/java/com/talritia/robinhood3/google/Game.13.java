package com.talritia.robinhood3.google;

public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities  {
	
	private static int[] COLOR_RGB;
	public static int[][] LOW_MINIMAP;
	public static int camera_x;
	public static int camera_y;
	private static int common_dt_acum;
	private static int common_menu_posx_to_draw;
	private static int common_menu_posy_to_draw;
	private static int common_menu_width_to_draw;
	private static int common_selected_option;
	public static int current_time_mills;
	public static short[][] game_SHOP;
	private static int inventory_frame_size;
	private static int inventory_frame_size_half;
	private static int item_max_size;
	public static int map_height_tiles;
	public static boolean[][] map_tile_vis_current;
	public static int map_width_tiles;
	public static int menu_palet_current;
	public static int shop_current_id_displayed;
	private static int shop_frame_height;
	private static int shop_frame_space;
	private static int shop_frame_space_half;
	private static int shop_frame_space_quarter;
	private static int shop_frame_space_six_eights;
	private static int shop_frame_space_three_quarters;
	private static int shop_menu_posx_max;
	private static int shop_options_current_cant_to_show;
	private static int shop_options_current_first;
	private static int[] shop_stack_items_current;
	public static AnimatedSprite sprite_gui;
	public static AnimatedSprite sprite_smallnum;
	public static AnimatedSprite[] sprite_smallnums;
	public static int state_current;
	private static int youlose_counter;
	private static final byte[] SHOP_ITEM_REFERENCE;
	public static int small_number_width;
	private static final int[][] MAPS_ARROUND;
	private static int shop_stack_size;
	private static final byte[] SHOP_ITEM_INDEX_COLOR_FROM_INVENTORY;
	
	private final void draw_minimap_low()
	{
		final int[] arround = MAPS_ARROUND[ MainCanvas.current_game_data[ 2 ] ];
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
		final boolean type_buy = state_current >= 65 && state_current <= 67;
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
		MainCanvas.string_draw( "$" + (int) Entity.player_money_atts[0],posx -  shop_frame_space_half  , posy+(sprite_gui.height[5] >> 1) - (MainCanvas.FONT_HEIGHT >> 1), 2 );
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
			
			MainCanvas.string_draw( "=" + (type_buy ? (int) MainCanvas.current_shops_data[ shop_current_id_displayed ][ shop_stack_items_current[ index ] - 5 ] : playeritem_quantity),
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
			
			MainCanvas.string_draw( "=" + (type_buy ? (int) MainCanvas.current_shops_data[ shop_current_id_displayed ][ shop_stack_items_current[ index ] - 5 ] : playeritem_quantity),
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
			draw_shop_frame_low(i, (state_current == 66 ), posx, posy);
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
		MainCanvas.string_draw( "$" + (int) Entity.player_money_atts[0],posx -  shop_frame_space_half  , posy+(sprite_gui.height[5] >> 1) - (MainCanvas.FONT_HEIGHT >> 1), 2 );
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
		if ( state_current == 257 )
		{
			if ( MainCanvas.targetMemoryPassed )
			MainCanvas.set_font_color_palet( 26 );
			MainCanvas.string_draw("- "+youlose_counter+" -",MainCanvas.view_width_half  ,common_menu_posy_to_draw, 1);
		}
		else 
		{
			draw_plot_screen( 1 );
			if ( state_current == 256 )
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
			if ( state_current == 257 )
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
				if ( state_current == 256 )
				{
					MainCanvas.graphics.translate(-camera_x , -camera_y );
					Entity.player.draw_entity();
					MainCanvas.graphics.translate(camera_x , camera_y );
				}
			}
			if ( MainCanvas.targetMemoryPassed && MainCanvas.font_color != 0 )
					MainCanvas.set_font_color_palet( 0 );
		}
	
}
