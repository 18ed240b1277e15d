package com.talritia.robinhood3.google;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities {

	private static byte[] PALET;
	private static short[] SPACE_Y, TIME;

	public static short[] game_TIME;

	public static int delta_time;
	private static int common_dt_acum;

	public static boolean draw_something_one_time;

	private static long[] script_timer;
	
	private static short[][][][] script_data;  // event, trigger_id, logic_operator_id, data
	public static boolean[] script_activated;
	private static boolean[] script_has_or;
	public static short script_current_quest;
	public static int 	state_current,
						global_trigger_count,
						trigger_count,
						script_level_count,
						banner_palet,
						banner_text_color,
						banner_type,
						banner_counter;
	private static int	plot_screen_quest_str,
						quest_showing_str,
						quest_showing_time,
						text_screen_title_recent,
						text_screen_title_current,
						text_screen_title_current_str,
						dialog_counter,
						dialog_cant,
						dialog_current,
						dialog_recent;
	private static boolean quest_showing_type_mini;
	private static String banner_text_current;

	public static int map_width_pixels,
					  map_height_pixles,
					  map_margin_x_min,
					  map_margin_x_max,
					  map_margin_y_min,
					  map_margin_y_max,
					  camera_margin_x_min,
					  camera_margin_x_max,
					  camera_margin_y_min,
					  camera_margin_y_max;

	public static int camera_x,
					  camera_y,
					  camera_from_x,
					  camera_from_y,
					  camera_dest_dif_x,
					  camera_dest_dif_y,
					  camera_time_last,
					  camera_time;

	public static boolean camera_lock_on_player;

	public static String world_sprite_ground_current, world_sprite_deco_current, world_sprite_megatile_current;
	public static int world_type_sprite_id_current,
					  world_type_current,
					  world_palet_ground_current,
					  world_palet_megatile_current,
					  world_frame_wall_first,
					  world_frame_wall_last;

	private static int zbuffer_current_size;

	private static int[][] zbuffer, dropped_number;
	
	private static int[] dialog_buffer_face;

	private static String[] dialog_buffer_str;
	
	private static boolean dialog_using_faces, dialog_face_actual_side;
	public static AnimatedSprite sprite_face;
	private static int dialog_face_actual_width;

	public static int gui_energy_bar_posy_next;
		
	public static final void display_banner(String banner_str, int type, int frame_palet, int text_palet) {
    	banner_text_current = banner_str;
    	banner_type = type;
		// Without targetMemoryPassed the frame palette is always 0.
		if ( MainCanvas.targetMemoryPassed ) {
			banner_palet = PALET[frame_palet];
		} else	{ banner_palet = 0; }
	    banner_text_color = PALET[text_palet];
	    // Types 7 to 31 are timed banners. Their length comes from game_TIME[2] in state 0,
	    // otherwise game_TIME[3].
	    final boolean display_a_time_banner = ( type >= 7 && type <= 31 );
		if ( display_a_time_banner ) {
    		banner_counter = game_TIME[ (state_current == 0) ? 2 : 3 ];
    	} else if ( type == 4 ) {
    		// A type 4 banner lasts as long as the player's current animation.
    		banner_counter = Entity.player.sprite.anim_duration[ Entity.player.animation ];
    	} else { banner_counter = 0; }
    	if ( display_a_time_banner || type == 5 || type == 6 ) {
    		draw_something_one_time = true;
    	}
	}
	
	public static final void display_text_screen(int title, int content) {
		text_screen_title_recent = text_screen_title_current;
		text_screen_title_current = title;
		// Title strings start at id 180 and content strings at id 179.
		text_screen_title_current_str = text_screen_title_current + 180;
		MainCanvas.text_scrollable = Lang.lang_get( content + 179 );
		set_state( 21 );		
	}
	
	private final void process_quest_assignation() {
		// -1 means no quest text is showing, so the countdown is clamped there instead of going
		// further negative.
		if ( quest_showing_time > -1 ) {
			quest_showing_time -= delta_time;
			if ( quest_showing_time < 0 ) {
				quest_showing_time = -1;
			}
		}
	}
	
	public static final void process_quest_complete() {
		// Accumulates across calls and is not reset here. Keys 32, 128 or 64 close the screen
		// early.
		common_dt_acum += delta_time;
		if ( common_dt_acum >= game_TIME[ 4 ] || MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(128) || MainCanvas.key_is_pressed(64) ) {
			quest_showing_time = -1;
			set_state( 0 );
		}
	}	
	
	public static final void set_quest(short new_script_quest) {
		// The script must be reloaded before the quest text is chosen and before the state is
		// saved.
		script_current_quest = new_script_quest;
		load_script(true);
		display_quest_assigned(new_script_quest);
		if (new_script_quest != 0) {
			MainCanvas.snd_play(9, false);
		}
		save_data(true);
		MainCanvas.write_game(false);
	}
	
	private static final void display_quest_assigned(int new_script_quest) {
		quest_showing_type_mini = false;
		quest_showing_str = get_current_quest(false, new_script_quest);
		// Quests 0, 9 and 10 show their text without a timeout.
		if (new_script_quest != 0 && new_script_quest != 9 && new_script_quest != 10) {
			quest_showing_time = (int)game_TIME[0];
		} else {
			quest_showing_time = -1;	
		}
	}
	
	private static final void turn_off_quest_assigned() {
		quest_showing_type_mini = false;
		// -2 marks that no quest string is selected.
		quest_showing_str = -2;
		quest_showing_time = -1;
	}
	
	public static final void display_dialog(int lang_id) {
		display_dialog( Lang.lang_get(lang_id) );
		dialog_recent = dialog_current;
		// Recorded after the dialog call, so dialog_current is still the old value while the
		// dialog is being set up.
		dialog_current = (lang_id - 36);
	}
	
	public static final void display_dialog(String dialog_str) {
		int FACE_CURRENT;
		
		// Text is parsed again only after every buffered line has been shown.
		if ( dialog_counter >= dialog_cant ) {
			dialog_parse(dialog_str);
		}
		FACE_CURRENT = dialog_buffer_face[dialog_counter];
		dialog_using_faces = FACE_CURRENT >= 0;
		if ( dialog_using_faces ) {
			dialog_face_actual_width = sprite_face.width[ FACE_CURRENT ];
		}
		// Faces 0 and 10 are drawn on one side, and all others on the opposite side.
		dialog_face_actual_side = ( FACE_CURRENT != 0 && FACE_CURRENT != 10 );
		// From states 132 and 134 the dialog goes to 130, and from any other state to 129.
		if ( state_current != 132 && state_current != 134 ) {
			set_state( 129 );
		} else {
			set_state( 130 );			
		}
	}
	
	private final static int dialog_next() {
		// Pre-increment, so the caller must leave at least one more buffered line.
		dialog_using_faces = dialog_buffer_face[++dialog_counter] >= 0;
		if ( dialog_using_faces ) {
			dialog_face_actual_width = sprite_face.width[ dialog_buffer_face[dialog_counter] ];
		}
		return dialog_counter;
	}

	// Splits a dialog text into lines; "<X>" selects face X, "\n" starts a new line
	private final static void dialog_parse(String str_to_parse) {	
		int i;
		// Buffers hold at most 16 lines, and -1 means no face on that line.
		for (i = 0; i < 16; ++i) {
			dialog_buffer_face[i] = -1;
		}
		MainCanvas.clear_references_safely(dialog_buffer_str);
		dialog_cant = 0;
		dialog_counter = 0;
		final StringBuffer temporary_string_buffer = new StringBuffer(30);
		for (i = 0; i < str_to_parse.length(); ++i) {
			final char c = str_to_parse.charAt(i);
			// "<X>" sets the face to X - 'A', so "<A>" is face 0. Text gathered before the tag is
			// flushed as its own line first.
			if (c == '<' && i < str_to_parse.length() - 2 && str_to_parse.charAt(i + 2) == '>') {
				if ( temporary_string_buffer.length() != 0 ) {
					dialog_buffer_str[dialog_cant] = temporary_string_buffer.toString();
					++dialog_cant;
					temporary_string_buffer.delete( 0, temporary_string_buffer.length() );
				}
				dialog_buffer_face[dialog_cant] = str_to_parse.charAt( ++i ) - 'A';
				++i;
			} else if ( c == '\\' ) {
				if ( str_to_parse.charAt(i + 1) == 'n' ) {
					++i;
					dialog_buffer_str[dialog_cant] = temporary_string_buffer.toString();
					++dialog_cant;
					temporary_string_buffer.delete( 0, temporary_string_buffer.length() );
					dialog_buffer_face[dialog_cant] = dialog_buffer_face[dialog_cant - 1];
				}
			} else {
				temporary_string_buffer.append(c);
			}
		}
		// The last line is always stored, even when empty, so dialog_cant is at least 1.
		dialog_buffer_str[dialog_cant] = temporary_string_buffer.toString();
		++dialog_cant;
	}
    
    public final Image packager_loader_get_img(String file_name, int param) {
    	return MainCanvas.load_image(file_name, param);
    }

    public final AnimatedSprite packager_loader_get(String file_name, int param) {
    	Image temp_img = packager_loader_get_img(file_name, param);
    	// Returns null when the image cannot be loaded.
    	return ( ( temp_img != null ) ? (new AnimatedSprite(file_name, temp_img)) : null );
    }

	/**
	 * goto_time must be above 0, since update_viewport divides by it.
	 */
	public static final void goto_camera(int goto_x, int goto_y, int goto_time) {
		camera_lock_on_player = false;
		Entity.player.set_action_animation(0);
		camera_from_x = camera_x;
		camera_from_y = camera_y;
		if ( goto_x < camera_margin_x_min ) {
			goto_x = camera_margin_x_min;
		} else if (goto_x > camera_margin_x_max) {
			goto_x = camera_margin_x_max;
		}
		if (goto_y < camera_margin_y_min) {
			goto_y = camera_margin_y_min;
		} else if (goto_y > camera_margin_y_max) {
			goto_y = camera_margin_y_max;
		}
		camera_dest_dif_x = goto_x - camera_from_x;
		camera_dest_dif_y = goto_y - camera_from_y;
		camera_time = 0;
		camera_time_last = goto_time;
	}

	public final static void update_viewport() {
		if ( camera_lock_on_player ) {
			camera_x = Entity.player.posx_pixel - MainCanvas.view_width_half;
			if ( camera_x < camera_margin_x_min ) {
				camera_x = camera_margin_x_min;
			} else if ( camera_x > camera_margin_x_max ) {
				camera_x = camera_margin_x_max;
			}
			camera_y = Entity.player.posy_pixel - MainCanvas.view_height_half;
			if ( camera_y < camera_margin_y_min ) {
				camera_y = camera_margin_y_min;
			} else if ( camera_y > camera_margin_y_max ) {
				camera_y = camera_margin_y_max;
			}
		} else {
			// Linear move: from 100 with difference 60, at time 250 of 500, this gives 130.
			camera_x = camera_from_x + camera_dest_dif_x * camera_time / camera_time_last;
			camera_y = camera_from_y + camera_dest_dif_y * camera_time / camera_time_last;
			camera_time += delta_time;
			// At the end, snap exactly onto the target and follow the player again.
			if (camera_time >= camera_time_last) {
				camera_x = camera_from_x + camera_dest_dif_x;
				camera_y = camera_from_y + camera_dest_dif_y;
				camera_lock_on_player = true;
				if (camera_time > camera_time_last) {
					camera_time = 0;
				}
			}
		}
	}
	
	public static void set_level_margins(int margin_x_min, int margin_y_min, int margin_x_max, int margin_y_max) {
		if ( margin_x_min > camera_x ) {
			margin_x_min = camera_x;
		}
		// Margins are first widened to contain the current view so the camera cannot jump, then
		// clamped to the map.
		if ( margin_x_max < ( camera_x + MainCanvas.view_width ) ) {
			margin_x_max = camera_x + MainCanvas.view_width;
		}
		if ( margin_y_min > camera_y ) {
			margin_y_min = camera_y;
		}
		if ( margin_y_max < ( camera_y + MainCanvas.view_height) ) {
			margin_y_max = camera_y + MainCanvas.view_height;
		}
		if (margin_x_min < 0) {
			margin_x_min = 0;
		}
		if (margin_x_max > map_width_pixels) {
			margin_x_max = map_width_pixels;
		}
		if (margin_y_min < 0) {
			margin_y_min = 0;
		}
		if (margin_y_max > map_height_pixles) {
			margin_y_max = map_height_pixles;
		}
		camera_margin_x_min = margin_x_min;
		camera_margin_y_min = margin_y_min;
		// Camera margins are top-left positions. A right edge of 800 with a view 240 wide gives
		// camera_x at most 560.
		camera_margin_x_max = margin_x_max - MainCanvas.view_width;
		camera_margin_y_max = margin_y_max - MainCanvas.view_height;

		if ( camera_margin_x_min == 0 ) {
			// When the map is narrower than the view, the max would fall below 0, so it is pinned
			// to the min.
			if ( camera_margin_x_max < camera_margin_x_min ) {
				camera_margin_x_max = camera_margin_x_min;
			} else if ( camera_margin_x_max > ( margin_x_max - MainCanvas.view_width ) ) {
				camera_margin_x_max = margin_x_max - MainCanvas.view_width;
			}
		} else if ( camera_margin_x_max == margin_x_max - MainCanvas.view_width ) {
			if ( camera_margin_x_min > camera_margin_x_max ) {
				camera_margin_x_min = camera_margin_x_max;
			} else if ( camera_margin_x_min < 0 ) {
				camera_margin_x_min = 0;
			}
		}
		if ( camera_margin_y_min == 0 ) {
			if ( camera_margin_y_max < camera_margin_y_min ) {
				camera_margin_y_max = camera_margin_y_min;
			} else if ( camera_margin_y_max > ( margin_y_max - MainCanvas.view_height ) ) {
				camera_margin_y_max = margin_y_max - MainCanvas.view_height;
			}
		} else if ( camera_margin_y_max == margin_y_max - MainCanvas.view_height ) {
			if ( camera_margin_y_min > camera_margin_y_max ) {
				camera_margin_y_min = camera_margin_y_max;
			} else if ( camera_margin_y_min < 0 ) {
				camera_margin_y_min = 0;
			}
		}

		// Entities stay 16 pixels inside the view, and 40 from the top plus the boss bar when a
		// boss exists.
		map_margin_x_min = camera_margin_x_min + 16;
		map_margin_y_min = camera_margin_y_min + 40 + ( ( Entity.boss != null ) ? gui_energy_bar_posy_next : 0 );
		map_margin_x_max = camera_margin_x_max + MainCanvas.view_width - 16;
		map_margin_y_max = camera_margin_y_max + MainCanvas.view_height - 16;
	}
	
	// Inserts an object sorted by y; each entry holds { type, index, y }
	public static final void zbuffer_put_object(int object_type, int object_index, int object_posy) {
		int i, j, k;
		int last_object = zbuffer_current_size;
		final int first_object = ( object_type != 3 ) ? Entity.traps.length : 0;
		if ( zbuffer_current_size > first_object ) {
	    	for ( i = first_object; i < zbuffer_current_size; ++i ) {
	    		// Strict less-than, so an object with equal y goes after existing ones and keeps
	    		// insertion order.
	    		if (object_posy < zbuffer[i][2]) {
	    			for ( j = zbuffer_current_size; j > i; --j ) {
	        			for ( k = 3; --k >= 0; ) {
	        				zbuffer[j][k] = zbuffer[j - 1][k];
	        			}
	    			}
	    			last_object = i;
	    			break;
	    		}
	    	}
		}
		zbuffer[last_object][0] = object_type;
		zbuffer[last_object][1] = object_index;
		zbuffer[last_object][2] = object_posy;
		++zbuffer_current_size;
	}
	
	public static final void update_zbuffer() {
		// Resets to the trap count without rewriting those rows, then re-inserts items, entities,
		// shots and decorations.
		zbuffer_current_size = Entity.traps.length;
    	for ( int i = Entity.items.length; --i >= 0; ) {
    		Entity ent = Entity.items[i];
    		if ( ent.state == Entity.STATE_NORMAL && ent.visible ) {
    			zbuffer_put_object(1, i, ent.posy_pixel);
    		}
    	}    	
    	for ( int i = Entity.entities.length; --i >= 0; ) {
    		if ( Entity.entities[i].visible ) {
    			if ( Entity.entities[i].type == 9 && Entity.entities[i].action == -1 ) {
    				// always drawn behind everything else
    				zbuffer_put_object(0, i, Integer.MIN_VALUE);
    			} else {
    				zbuffer_put_object(0, i, Entity.entities[i].posy_pixel);
    			}
    		}
    	}
    	if ( Entity.shots != null ) {
	    	for ( int i = Entity.shots.length; --i >= 0; ) {
	    		Entity ent = Entity.shots[i];
	    		if ( ent.state != Entity.STATE_DEATH ) {
	    			switch ( ent.type ) {
	    				case 2:
	    					// always drawn on top
	    					zbuffer_put_object(2, i, Integer.MAX_VALUE);
	    					break;
	    				default:
	    					if ( ent.visible ) {
	    						zbuffer_put_object(2, i, ent.posy_pixel);
	    					}
							break;
	    			}
	    		}
	    	}
    	}
    	for ( int i = Entity.decorations_att.length; --i >= 0; ) {
    		final int[] tmp_deco = Entity.decorations_att[i];
    		if ( tmp_deco[4] == 1 && tmp_deco[1] == 1 ) {
    			zbuffer_put_object(4, i, Entity.decorations_att[i][3]);
    		}
    	}
	}
	
	private final static void load_world_values() {
		switch (world_type_current) {
		case 0:
			world_type_sprite_id_current = 0;
			// The ground palette changes only with targetMemoryPassed. An unknown world type keeps
			// all previous values.
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 0;
			}
			world_palet_megatile_current = 0;
			world_sprite_ground_current = "BKDS";
			world_sprite_deco_current = "DCDS";
			world_sprite_megatile_current = "MTDS";
			break;
		case 1:
			world_type_sprite_id_current = 1;
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 0;
			}
			world_palet_megatile_current = 0;
			world_sprite_ground_current = "BKDG";
			world_sprite_deco_current = "DCDG";
			world_sprite_megatile_current = "MTDG";
			break;
		case 2:
			world_type_sprite_id_current = 1;
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 1;
			}
			world_palet_megatile_current = 1;
			world_sprite_ground_current = "BKDG";
			world_sprite_deco_current = "DCDG";
			world_sprite_megatile_current = "MTDG";
			break;
		case 3:
			world_type_sprite_id_current = 0;
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 1;
			}
			world_palet_megatile_current = 0;
			world_sprite_ground_current = "BKDS";
			world_sprite_deco_current = "DCDS";
			world_sprite_megatile_current = "MTIC";
			break;
		case 4:
			world_type_sprite_id_current = 2;
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 0;
			}
			world_palet_megatile_current = 0;
			world_sprite_ground_current = "BKPL";
			world_sprite_deco_current = "DCPL";
			world_sprite_megatile_current = "MTPL";
			break;
		case 5:
			world_type_sprite_id_current = 2;
			if ( MainCanvas.targetMemoryPassed ) {
				world_palet_ground_current = 1;
			}
			world_palet_megatile_current = 1;
			world_sprite_ground_current = "BKPL";
			world_sprite_deco_current = "DCPL";
			world_sprite_megatile_current = "MTPL";
			break;
		}
		world_frame_wall_first = MainCanvas.load_WORLD_BACK[world_type_sprite_id_current][0];
		world_frame_wall_last = MainCanvas.load_WORLD_BACK[ world_type_sprite_id_current ][1];
	}
	
	private static final void draw_dropped_numbers() {
		for ( int i = 0; i < 16; ++i ) {
			if ( dropped_number[i][0] != -1 ) {
				dropped_number[i][4] += delta_time;
				// The number rises SPACE_Y[12] pixels over TIME[2]. With 20 and 1000, it has risen
				// 10 pixels after 500.
				draw_small_number( dropped_number[i][2], dropped_number[i][3] - ( ( SPACE_Y[12] * dropped_number[i][4] ) / TIME[2] ), dropped_number[i][1],
								   0, dropped_number[i][0], true);
				// Colour -1 frees the slot once the age passes TIME[2].
				if ( dropped_number[i][4] > TIME[2] ) {
					dropped_number[i][0] = -1;
				}
			}
		}
	}
	
	public final void drop_number(int color, int val, int posx, int posy) {
		int drop_num_index = 0;
		// Takes the last free slot. When all 16 are in use, slot 0 is overwritten.
		for ( int i = 0; i < 16; ++i ) {
			if ( dropped_number[i][0] == -1 ) {
				drop_num_index = i;
			}
		}
		dropped_number[drop_num_index][0] = color;
		dropped_number[drop_num_index][1] = val;
		dropped_number[drop_num_index][2] = posx;
		dropped_number[drop_num_index][3] = posy;
		dropped_number[drop_num_index][4] = 0;
	}
	
	private final void load_dropped_numbers() {
		for ( int i = 0; i < 16; ++i ) {
			dropped_number[i][0] = -1;
			dropped_number[i][4] = 0;
		}
	}
    
	public final static void set_door_hole_(Entity door) {
	}

    /**
     * Only timer 0 is cleared, and only level triggers are deactivated. Global triggers keep their
     * state.
     */
    private final static void script_kill() {
    	for ( int t = 0; t < 1; ++t ) {
    		script_timer[t] = 0L;
    	}
    	for ( int t = global_trigger_count; t < trigger_count; ++t ) {
    		script_activated[t] = false;
    	}
    }
    
	public final static void load_script(boolean restart_activated_array) {
		int t, c, i, m, d, tag_count;
		int offset_start_of_global, offset_level, offset_end_of_global;
		boolean[] last_level_triggers;
		InputStream is = null;
		DataInputStream iStream;
		script_data = null;
		script_data = new short[2][][][];
		try {
			is = MainMIDlet.midlet.getResourceAsStream("/SKME");
		} catch ( IOException e1 ) {
			e1.printStackTrace();
		}
		iStream = new DataInputStream(is);
		try {
			script_level_count = iStream.readUnsignedByte();
			
			global_trigger_count = iStream.readUnsignedByte();
			// The per-quest trigger counts are one byte each, indexed by script_current_quest, so
			// skip to this quest's entry.
			iStream.skipBytes(script_current_quest);
			trigger_count = global_trigger_count + iStream.readUnsignedByte();
			
			script_has_or = new boolean[ trigger_count ];
			
			iStream.skipBytes((int)script_level_count - script_current_quest - 2);
			offset_start_of_global = iStream.readUnsignedShort();
			offset_end_of_global = iStream.readUnsignedShort();
			iStream.skipBytes(script_current_quest << 1);
			// Level offset becomes relative to the end of the global block, because the stream
			// sits exactly there once both global passes are read.
			offset_level = iStream.readUnsignedShort() - offset_end_of_global;

			// The offsets in the header count from the start of the stream, so this skips past
			// what was already read: 7 + level count + 2 * quest bytes. For 12 levels and quest 3,
			// that is 25 bytes.
			iStream.skipBytes(offset_start_of_global - ( 7 + script_level_count + (script_current_quest << 1) ) );

			// Pass 0 reads global triggers 0 to global_trigger_count, and pass 1 reads this
			// quest's triggers after them. Each pass reads d = 0 then d = 1.
			for ( m = 0; m < 2; ++m ) {
				
				if ( m == 1 ) {
					iStream.skipBytes( offset_level );
				}
				for ( d = 0; d < 2; ++d ) {
					if ( m == 0 ) {
						// Arrays are allocated once at full trigger_count, so level triggers land
						// after the globals in the same arrays.
						script_data[d] = new short[ trigger_count ][][];
					}					
					for ( t = (m == 0) ? 0 : global_trigger_count; t < ( (m == 0) ? global_trigger_count : trigger_count ); ++t ) {
						script_data[d][t] = new short[ iStream.readUnsignedByte() ][];
						for ( c = 0; c < script_data[d][t].length; ++c ) {
							tag_count = iStream.readUnsignedByte();
							script_data[d][t][c] = new short[ tag_count >> 1 ];
							for ( i = 0; i < script_data[d][t][c].length; ++i ) {
								if ( ( tag_count & 1 ) != 0 ) {
									// Low bit set: values are stored as shorts
									script_data[d][t][c][i] = iStream.readShort();
								} else {
									// Low bit clear: values are stored as bytes
									script_data[d][t][c][i] = (short)iStream.readByte();									
								}
								// Only global triggers can get script_has_or; level triggers keep
								// false.
								if ( m == 0 && script_data[d][t][c][i] == 0 ) {
									script_has_or[ t ] = true;
								}
							}
						}
					}
				}				
			}
			
			// The first load starts every trigger active. Later loads keep global trigger flags
			// from the previous array and re-arm all level triggers.
			if ( restart_activated_array ) {
				if ( script_activated == null ) {
					script_activated = new boolean[ trigger_count ];
					for ( t = 0; t < trigger_count; ++t ) {
						script_activated[t] = true;
					}
				} else {
					last_level_triggers = script_activated;
					script_activated = new boolean[ trigger_count ];
					for ( t = 0; t < trigger_count; ++t ) {
						script_activated[t] = ( t < global_trigger_count ) ? last_level_triggers[t] : true;
					}
				}
			}
		} catch ( Exception ex) {
		}
	}
	
}
