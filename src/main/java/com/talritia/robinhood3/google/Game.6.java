package com.talritia.robinhood3.google;

/**
 * Loads entity and decoration sprites and derives the screen layout values. There are two sprite
 * modes: one sheet per type, or one sprite per sheet and palette when
 * MainCanvas.targetMemoryPassed.
 */
public final class Game implements Constants, Art,
                                   CSV_ArtVarious, CSV_ArtEntities, 
                                   CSV_DesignVarious, CSV_DesignEntities 
{
	/**
	 * Layout tables read by fixed slot; they must be filled before set_variables runs.
	 */
	private static short[] HEIGHT;
	private static short[] SIZE_COMMON;
	private static short[] SPACE_X;
	private static short[] SPACE_Y;
	private static short[] TIME;
	private static short[] WIDTH;

	//entities [0]ROBI [1]NPCS [2]SCRP [3]TROP [4]GOLE [5]GENI [6]WHIR [7]ALIB [8]SALA [9]SULT [10]KYCH
	public static final String[] ENTITY_PNG = {"ROBI", "NPCS", "SCRP", "TROP","GOLE", "GENI", "WHIR", "ALIB", "SALA", "SULT", "KYCH"};
	public static final int[][] ENTITY_PALET;
	
	public static final int[] PNG_BOSS_INDEX;
	public static final int[] PALET_BOSS_INDEX;
	
	public static AnimatedSprite sprite_gui, sprite_decorations, sprite_smallnum;
	public static AnimatedSprite[] sprite_smallnums;
	public static int world_type_sprite_id_current;
	public static AnimatedSprite[] sprite_entity;
	/**
	 * Indexed [sheet][palette] and used only when targetMemoryPassed; sprite_entity holds one
	 * palette-0 sprite per sheet otherwise.
	 */
	public static AnimatedSprite[][] sprite_entities;
	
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
    	final boolean robin_has_dark_tunic = ( Entity.player_inventory[ 11 ] >= 15 ? true : false ); 
		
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
    	gui_energy_bar_posy = SPACE_Y[3] + sprite_gui.height[5] + SPACE_Y[8];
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
		inventory_frame_inner_border_lines = SIZE_COMMON[1];
		inventory_frame_border_lines	 = SIZE_COMMON[0];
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
		
		minimap_height = HEIGHT[4];
		MainCanvas.set_font_size( MainCanvas.FONT_SIZE_BIG );
		minimap_frame_height = HEIGHT[4] - MainCanvas.menu_big_border_height_double - MainCanvas.FONT_HEIGHT - SPACE_Y[13] - SPACE_Y[14];
		MainCanvas.set_font_size( MainCanvas.FONT_SIZE_SMALL );
		// Subtracts the wrapped height of a language string at index current_game_data[2]+106.
		minimap_frame_height -= MainCanvas.string_get_text_height(Lang.lang_get(MainCanvas.current_game_data[2] + 106), WIDTH[3]-MainCanvas.menu_big_border_width_double);
		
		text_menu_width = WIDTH[1];
		text_menu_height = HEIGHT[3] ;
		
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
		shop_width = WIDTH[4];
		MainCanvas.set_font_size( MainCanvas.FONT_SIZE_BIG );
		shop_menu_height_min = MainCanvas.menu_big_border_height_double + MainCanvas.FONT_HEIGHT
									+ SPACE_Y[13] + shop_frame_space + sprite_gui.height[5];
		shop_current_id_displayed = -1;
		
		dialog_text_width = MainCanvas.view_width - (SPACE_X[9] << 1);
		dialog_height = HEIGHT[5] + SPACE_Y[16] + SPACE_Y[17];
		dialog_posy = MainCanvas.view_height - dialog_height - 19;
		dialog_text_posy = dialog_posy + SPACE_Y[16];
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

		Entity.target_time_to_dissapear = TIME[1];
		Entity.target_state = -1;
		// Scaled by 1024 (10 fraction bits): a width of 40 becomes 40960.
		Entity.target_widht_prec_max = WIDTH[8] << 10;
		Entity.target_height_prec_max = HEIGHT[6] << 10;
		Entity.target_border_size = SIZE_COMMON[6] ;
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

    private static int inventory_height;
    private static int inventory_width;
    public static int minimap_height;
    private static int minimap_frame_height;
	public static int gui_energy_bar_posy_next;
	public static int dialog_height;
	public static int text_menu_width;
	public static int text_menu_height;
	
	//---------dialog_texts -----------
	private static int dialog_recent;
	private static int dialog_current;
	public static int dialog_text_posy;
	public static int dialog_posy;
	public static int dialog_text_width;
	public static int dialog_border_top_posy_max;
	public static int dialog_step_max;
	public static int dialog_border_bottom_posy_max;
	
	public static boolean camera_lock_on_player;
	
	private static int text_screen_title_recent;
	private static int text_screen_title_current;
    public static int gui_energy_bar_posy;
	private static int item_max_size;
	private static int item_max_size_half;
	private static int weapon_frame_size;
	private static int weapon_frame_diff_size;
	private static int weapon_frame_diff_size_half;
	private static int weapon_frame_border_lines_cant;
	private static int weapon_frame_border_lines_cant_double;
	private static int weapon_frame_fill_size;
	private static int inventory_frame_inner_border_lines;
	private static int inventory_frame_border_lines;
	private static int inventory_frame_inner_size;
	private static int inventory_frame_border_lines_double;
	private static int inventory_frame_size;
	private static int inventory_frame_size_half;
	private static int youlose_height;
	private static int shop_frame_height;
	private static int shop_width;
	public static int shop_current_id_displayed;
	private static int shop_menu_height_min;
	private static int shop_frame_space;
	private static int shop_frame_space_half;
	private static int shop_frame_space_quarter;
	private static int shop_frame_space_three_quarters;
	private static int shop_frame_space_six_eights;
	private static int quest_showing_time;
	
	private static int inventory_posx_to_draw;


	public static int small_number_width;
	
	
	public final void load_decorations_attributes()
	{
		byte[] env_def = MainCanvas.load_WORLD_DECO[ world_type_sprite_id_current ];
		for (int i = Entity.entities.length; i < Entity.decorations_att.length; i++)
		{
			int[] att = Entity.decorations_att[i];
			Entity.decorations_sprite[i] = sprite_decorations;
			int id_frame = att[0];
			
			// Frames in the env_def[12]..env_def[13] range are animated. With env_def[12]=40 and
			// env_def[6]=3, frame 42 becomes animation 5.
			if ( id_frame >= env_def[ 12 ] && id_frame <= env_def[ 13 ] ) //anim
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
	
}
