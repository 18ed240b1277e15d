package com.talritia.robinhood3.google;

public final class Game implements Constants, 
									Art, 
									CSV_ArtVarious, CSV_ArtEntities, 
									CSV_DesignVarious, CSV_DesignEntities
{
	private static int shop_height;
		
	private static int fade_menu_height_current;
	private static int fade_menu_height_next;
	private static int fade_menu_height_previous;
	
	public static int text_menu_height;
	private static int inventory_height;
	private static int options_height;
	private static int youlose_height;
	
	private static int options_opt_cant = 0;
	private static int[] options_opt;
	
	public static int state_current;
	private static int common_dt_acum;
	public static AnimatedSprite sprite_fxs;
	
	private static int common_selected_option;
	private static int common_menu_posy_to_draw;

	private static int menu_title_current;
	
	public static int banner_counter;
	public static int banner_type;
	public static int delta_time;		
	public static int world_type_current;	
	
	public static int minimap_height;
	
	private static short[] SPACE_Y;						
	public static int camera_x, camera_y;	
	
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
				if ( world_fx_sys_anim_dur != Integer.MIN_VALUE && world_part[4] >= (int)world_fx_sys_anim_dur )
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
		if ( state_current >= 17 && state_current <= 22 )
		{
			if ( fade_menu_height_current == fade_menu_height_next )
			{
				// Once the target is reached, the full height of the menu being opened replaces it
				// and the first text row is centred on it.
				fade_menu_height_current = ( state_current == 17 ? inventory_height
										: ( state_current == 18 ? options_height
										: ( state_current == 19 ? minimap_height
										: ( state_current == 20 ? shop_height
										: ( state_current == 21 ? text_menu_height : youlose_height ) ) ) ) );
				
				MainCanvas.set_font_size( state_current == 22 ? MainCanvas.FONT_SIZE_SMALL : MainCanvas.FONT_SIZE_BIG );
				
				common_menu_posy_to_draw = MainCanvas.view_height_half - ( fade_menu_height_current >> 1 )
										+ MainCanvas.menu_big_border_height + MainCanvas.FONT_HEIGHT;
				
				// The minimap and shop start their content SPACE_Y[13] lower.
				if ( state_current == 19 || state_current == 20 )
					common_menu_posy_to_draw += SPACE_Y[ 13 ];
				
				set_state( state_current == 17 ? 1
						: ( state_current == 18 ? 33
						: ( state_current == 19 ? 2
						: ( state_current == 20 ? 66
						: ( state_current == 21 ? 4
						: ( state_current == 22 ? 257 : -1 ) ) ) ) ) );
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
		else if ( state_current >= 23 && state_current <= 28 )
		{
			if ( fade_menu_height_current == MainCanvas.menu_big_border_height_double )
				set_state( state_current == 28 ? 1024 : 0 );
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
		if ( MainCanvas.key_is_pressed( 128 ) )
		{
			set_state( 27 );
			MainCanvas.KEY_BUFFER = 0;
		}
	}
	
	/**
	 * The inventory is a grid of 15 slots, five per row. Keys 16 and 8 step one slot, clamped to
	 * 0..14, keys 2 and 4 move a whole row, and keys 32 and 64 use the selected slot.
	 */
	public final void process_inventory()
	{
		// While a banner is shown, keys only dismiss it.
		if ( banner_counter <= 0 && banner_type == -1 )
		{
			if ( banner_type == -1 )
			{
				if ( !MainCanvas.key_is_pressed( 32 ) && !MainCanvas.key_is_pressed( 64 ) )
				{
					if ( MainCanvas.key_is_pressed( 128 ) )
						set_state( 23 );
					else if ( MainCanvas.key_is_pressed( 16 ) )
					{
						common_selected_option--;
						if ( common_selected_option < 0 )
							common_selected_option = 0;
					}
					else if ( MainCanvas.key_is_pressed( 8 ) )
					{
						common_selected_option++;
						if ( common_selected_option >= 15 )
							common_selected_option = 14;
					}
					else if ( MainCanvas.key_is_pressed( 2 ) )
					{
						if ( common_selected_option >= 5 )
							common_selected_option -= 5;
					}
					else if ( MainCanvas.key_is_pressed( 4 ) && common_selected_option < 10 )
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
									set_state( 19 );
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
									MainCanvas.snd_play( 4, false );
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
								MainCanvas.snd_play( 4, false );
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
		else if ( MainCanvas.key_is_pressed( 32 ) || MainCanvas.key_is_pressed( 64 ) || MainCanvas.key_is_pressed( 128 ) )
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
			case 34:
				if ( MainCanvas.key_is_pressed( 128 ) || MainCanvas.key_is_pressed( 64 ) || MainCanvas.key_is_pressed( 32 ) )
				{
					set_state( 33 );
					MainCanvas.KEY_BUFFER = 0;
				}
			break;
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			{
				int last_icon = MainCanvas.play_paused_icon;
				MainCanvas.advance_text( dt );
				draw_something_one_time = ( MainCanvas.play_paused_icon != last_icon );
				draw_something_one_time = true;
				
				if ( MainCanvas.key_is_pressed( 128 ) )
				{
					set_state( 37 );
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
						break;
					}
					
					int nstate = state_current;
					
					// Keys 2 and 4 wrap around the options_opt_cant entries.
					if ( MainCanvas.key_is_pressed( 2 ) )
					{
						common_selected_option--;
						if ( common_selected_option < 0 )
							common_selected_option = options_opt_cant - 1;
					}
					else if ( MainCanvas.key_is_pressed( 4 ) )
					{
						common_selected_option++;
						if ( common_selected_option >= options_opt_cant )
							common_selected_option = 0;
					}
					else if ( !MainCanvas.key_is_pressed( 64 ) && !MainCanvas.key_is_pressed( 32 ) )
					{
						if ( MainCanvas.key_is_pressed( 128 ) )
						{
							// Back goes one level up: 33 closes through state 24, 35, 37 and 43
							// return to 33, and 36 returns to 35.
							if ( state_current == 33 )
								nstate = 24;
							else if ( state_current == 35 || state_current == 43 || state_current == 37 )
								nstate = 33;
							else if ( state_current == 36 )
								nstate = 35;
							else
								nstate = state_current;
						}
					}
					else
					{
						switch ( state_current )
						{
							case 33:
								if ( common_selected_option == 0 )
									nstate = 24;
								else if ( common_selected_option == 1 )
									nstate = 34;
								else if ( common_selected_option == 2 )
									nstate = 35;
								else if ( common_selected_option == 3 )
									nstate = 37;
								else if ( common_selected_option == 4 )
									nstate = 43;
								else
									nstate = state_current;
								
								if ( common_selected_option == 1 )
									menu_title_current = 32;
							break;
							case 35:
								switch ( common_selected_option )
								{
									case 0:
										nstate = 36;
									break;
									case 1:
										if ( MainCanvas.game_main_data[ 1 ] == 1 )
										{
											MainCanvas.snd_turn_off();
											// options_opt holds the text ids of the option labels
											// and is updated so the toggle shows its new setting.
											options_opt[ 1 ] = 168;
											break;
										}
										MainCanvas.game_main_data[ 1 ] = 1;
										MainCanvas.write_game_main_data();
										options_opt[ 1 ] = 169;
									break;
									case 2:
										if ( MainCanvas.game_main_data[ 2 ] == 1 )
										{
											MainCanvas.game_main_data[ 2 ] = 0;
											options_opt[ 2 ] = 182;
											MainCanvas.write_game_main_data();
											break;
										}
										MainCanvas.game_main_data[ 2 ] = 1;
										options_opt[ 2 ] = 183;
										MainCanvas.write_game_main_data();
										MainCanvas.vibrate( 500 );
									break;
								}
							break;
							case 36:
								switch ( common_selected_option )
								{
									case 0:
										// These set game_main_data[0] without writing it out, and
										// the menu state stays the same.
										MainCanvas.game_main_data[ 0 ] = 0;
									break;
									case 1:
										MainCanvas.game_main_data[ 0 ] = 1;
									break;
								}
							break;
							case 37:
								// Options 0 to 4 open the text states 38 to 42.
								nstate = common_selected_option + 38;
							break;
							case 43:
								if ( common_selected_option == 0 )
								{
									nstate = 33;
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
	
	private static int world_fx_sys_part_width_max, world_fx_sys_part_height_max;
	private static int world_fx_sys_anim, world_fx_sys_anim_dur, world_fx_sys_time;
	
	private static int world_fx_sys_time_to_drop_min, world_fx_sys_time_to_drop_max, world_fx_sys_time_to_drop_curr;
	private static int world_fx_sys_posx_type, world_fx_sys_posx_min, world_fx_sys_posx_max;
	private static int world_fx_sys_posy_type, world_fx_sys_posy_min, world_fx_sys_posy_max;
	private static int world_fx_sys_posz_type, world_fx_sys_speedx_min, world_fx_sys_speedx_max;
	private static int world_fx_sys_speedy_min, world_fx_sys_speedy_max;
	private static int world_fx_sys_posx_rand_min, world_fx_sys_posx_rand_max, world_fx_sys_posy_rand_min, world_fx_sys_posy_rand_max;
	private static int [][] world_fx_part;
	
	public static boolean draw_something_one_time = false;		
}
