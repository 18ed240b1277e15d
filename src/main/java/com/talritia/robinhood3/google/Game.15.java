package com.talritia.robinhood3.google;

import java.io.DataInputStream;
import java.io.IOException;

public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities
{
	public static int world_type_current;
	public static int world_type_sprite_id_current;
	public static int world_palet_ground_current;
	public static String world_sprite_ground_current;
	public static String world_sprite_deco_current;
	public static int world_palet_megatile_current;
	public static String world_sprite_megatile_current;

	public static int world_type_prev;
	public static int world_type_sprite_id_prev;
	public static int world_palet_ground_prev;
	public static String world_sprite_ground_prev;
	public static String world_sprite_deco_prev;
	public static int world_palet_megatile_prev;
	public static String world_sprite_megatile_prev;


	private static int[] COLOR_RGB;
	/** Saved entity data, per level. */
	public static byte[][][] map_data;
	/** Saved item data, per level. */
	public static byte[][] map_items;
	public static short[][] map_tile;
	public static byte[] map_collision;
	private static byte[][] minimap_tmp_vis_tile_type;
	/** Tile visible. */
	public static boolean[][] map_tile_vis_current;
	/**
	 * Per level, each column's visited rows are packed 32 per int.
	 */
	public static int[][][] map_tile_vis_all;
	public static int map_width_tiles;
	public static int map_height_tiles;
	public static int map_width_pixels;
	public static int map_height_pixles;
	private static int minimap_world_width;
	private static int minimap_world_height;
	public static int map_back_color;

	private static boolean[] area_visited;
	private static byte[] areas_row_first;
	private static byte[] areas_col_first;
	private static byte[] areas_row_last;
	private static byte[] areas_col_last;
	private static short[] areas_posx_min;
	private static short[] areas_posx_max;
	private static short[] areas_posy_min;
	private static short[] areas_posy_max;
	private static short[] areas_posx_center;
	private static short[] areas_posy_center;
	private static byte[] areas_type;
	private static short[][] areas_value;
	private static Entity[] door_hole_visible;

	public static short script_current_quest;

	private static int zbuffer_current_size;

	/**
	 * Reads one map record from /MAPZ strictly in stream order: world type, tile grid, areas,
	 * entity counts, characters, objects, traps, doors, decorations. Any change to a read here
	 * must match the file layout, or every later field shifts.
	 */
	public final void load_map(int map_id) {
		DataInputStream dis;

		try {
			final int current_level = MainCanvas.current_game_data[2];
			dis = new DataInputStream(MainMIDlet.midlet.getResourceAsStream("/MAPZ"));
			// The file opens with a table of 4-byte offsets, one per map. Skipping map_id * 4
			// bytes reaches this map's entry, and its value is counted from the byte after that
			// entry. For example, map_id 3 skips 12 bytes, reads bytes 12 to 15, and skips forward
			// from byte 16.
			dis.skipBytes(map_id << 2);// == mapID * 4
			dis.skipBytes(dis.readInt());

			// Skipped byte
			dis.readUnsignedByte();
			Entity.boss = null;

			// Keep previous world values
			world_type_prev				= world_type_current;				world_type_sprite_id_prev		= world_type_sprite_id_current;
			// The previous ground palette is kept only when the memory check passed.
			if (MainCanvas.targetMemoryPassed) {
				world_palet_ground_prev		= world_palet_ground_current;
			}
			world_sprite_ground_prev		= world_sprite_ground_current;		world_sprite_deco_prev			= world_sprite_deco_current;
			world_palet_megatile_prev		= world_palet_megatile_current;		world_sprite_megatile_prev 		= world_sprite_megatile_current;
			// Read before load_world_values, and COLOR_RGB is indexed only after the low-memory
			// fallback, so both use the substituted type.
			world_type_current				= dis.readUnsignedByte();
			if (!MainCanvas.targetMemoryPassed) {
			// Without enough memory, some world types fall back to others
			switch (world_type_current) {
			case 2:
				world_type_current=1;
				break;
			case 3:
				world_type_current=0;
				break;
			case 5:
				world_type_current=4;
				break;
			}
			}
			load_world_values();

			dis.skipBytes(4);
			// For example, world type 1 takes entry 59.
			map_back_color = COLOR_RGB[world_type_current + 58];

			/** Map Data. */
			map_width_tiles = dis.readUnsignedByte();
			map_height_tiles = dis.readUnsignedByte();

			// The count is a single byte, so there are at most 255 collision entries.
			final int num_tiles_minimap = dis.readUnsignedByte();
			map_collision = new byte[num_tiles_minimap];
			for(int w = 0; w < map_collision.length; w++) {
				map_collision[w] = (byte) dis.readUnsignedByte();
			}

			// Tiles are 36 pixels square; the minimap uses 18 pixels per tile.
			map_width_pixels = map_width_tiles * 36;
			map_height_pixles = map_height_tiles * 36;

			set_level_margins(0, 0, map_width_pixels, map_height_pixles);

			minimap_world_width = map_width_tiles * 18;
			minimap_world_height = map_height_tiles * 18;

			map_tile = new short[map_width_tiles][map_height_tiles];
			int i, j;

			if(map_tile_vis_all[current_level] == null)	{
				map_tile_vis_current = new boolean[map_width_tiles][map_height_tiles];
				minimap_tmp_vis_tile_type = new byte[map_width_tiles][map_height_tiles];
			} else {
				map_tile_vis_current = new boolean[map_width_tiles][map_height_tiles];
				minimap_tmp_vis_tile_type = new byte[map_width_tiles][map_height_tiles];

				for(i = 0; i < map_width_tiles; i++) {
					for(j = 0; j < map_height_tiles; j++) {
						// Saved visibility packs 32 rows of column i into each int. Row j is bit
						// (j & 31) of word (j >> 5), so row 37 is bit 5 of word 1.
						map_tile_vis_current[i][j] = (((map_tile_vis_all[current_level][i][ j >> 5 ] >>> (j & 31)) & 0x01) != 0);
					}
				}
			}
			// The stream stores tiles row by row, while map_tile is indexed [column][row].
			for(j = 0; j < map_height_tiles; j++) {
				for(i = 0; i < map_width_tiles; i++) {
					map_tile[i][j] = (short)dis.readUnsignedShort();
				}
			}

			/** Map Special Data (areas). */
			// Each area: value count, type, first col, first row, last col, last row, values
			final int num_areas = dis.readUnsignedByte();

			areas_col_first = new byte[num_areas];
			areas_row_first = new byte[num_areas];
			areas_col_last = new byte[num_areas];
			areas_row_last = new byte[num_areas];
			areas_posx_min = new short[num_areas];
			areas_posx_max = new short[num_areas];
			areas_posx_center = new short[num_areas];
			areas_posy_min = new short[num_areas];
			areas_posy_max = new short[num_areas];
			areas_posy_center = new short[num_areas];
			area_visited = new boolean[num_areas];
			areas_type = new byte[num_areas];
			areas_value = new short[num_areas][];

			for(i = 0; i < num_areas; i++) {
				// Num Values
				final int cant_values = dis.readUnsignedByte();
				//Area Type ID
				areas_type[i] = (byte) dis.readUnsignedByte();
				//Area Location
				areas_col_first[i] = (byte) dis.readUnsignedByte();
				areas_row_first[i] = (byte) dis.readUnsignedByte();
				areas_col_last[i] = (byte) dis.readUnsignedByte();
				areas_row_last[i] = (byte) dis.readUnsignedByte();
				areas_posx_min[i] = (short)(areas_col_first[i] * 36);
				areas_posx_max[i] = (short)(areas_col_last[i] * 36);
				// The centre is min plus half the span. Columns 2 to 6 give 72 to 216, with centre
				// 144.
				areas_posx_center[i] = (short)(areas_posx_min[i] + ((areas_posx_max[i] - areas_posx_min[i]) >> 1));
				areas_posy_min[i] = (short)(areas_row_first[i] * 36);
				areas_posy_max[i] = (short)(areas_row_last[i] * 36);
				areas_posy_center[i] = (short)(areas_posy_min[i] + ((areas_posy_max[i] - areas_posy_min[i]) >> 1));
				areas_value[i] = new short[cant_values];
				for (j = 0; j < cant_values; j++) {
					// Values are stored plus one, so a stored 0 becomes -1.
					areas_value[i][j] = (short) (dis.readShort() - 1);
				}
				// Not visited
				area_visited[i] = false;
			}


			// Save Entities
			int[][] items_temp;
			int[][][] entities_temp;

			final int characters_cant = dis.readUnsignedByte();
			final int objects_cant = dis.readUnsignedByte();
			final int traps_cant = dis.readUnsignedByte();
			final int doors_cant = dis.readUnsignedByte();
			final int decorations_cant = dis.readUnsignedShort();
			int ents_cant = 0;
			int items_cant = 0;

			int tmp_var;
			int tmp_tags_cant;
			int tmp_tag;
			int tmp_posx;
			int tmp_posy;

			Entity.restart_effects();

			int enem_script_status;
			int char_group;
			int char_difficulty;
			int char_item_to_drop;
			int char_script_id;
			int npc_dialog;
			int npc_has_some_important;
			int player_dir_at_start = 2;

			// Whirlwind
			boolean left;
			int son_whirlwind;
			// Salgen
			int salgen_speed;
			// Genie
			int son_genie;
			// Sultan
			int sultan_son_genie;

			// One slot for the player, one per character, object and door, plus 16 spare slots for
			// the children that bosses add below (two, two or four per boss).
			entities_temp = new int[characters_cant + 1 + objects_cant + doors_cant + 16][2][];
			items_temp = new int[characters_cant + objects_cant][6];

			// attribute[0]: type // attribute[1]: id // attribute[2]: correlative ID
			// attribute[3]: position x // attribute[4]: position y // attribute[5]: script_id
			entities_temp[ents_cant][0] = new int[6];
			entities_temp[ents_cant][0][0] = 0;
			entities_temp[ents_cant][0][1] = 0;
			entities_temp[ents_cant][0][2] = 0;

			//Aditional args (ex: items & states)
			entities_temp[ents_cant][1] = new int[12];
			entities_temp[ents_cant][1][1] = 0;
			entities_temp[ents_cant][1][2] = -1; 				//CHAR_SCRIPT_STATUS

			// Search player start position on areas
			if(Entity.player_start_position[0] == -1 || Entity.player_start_position[1] == -1) {
				tmp_var = -1;
				for (i = 0; i < areas_type.length; i++) {
					if (areas_type[i] == 1) {
						if (areas_value[i][0] == MainCanvas.current_game_data[3]) {
							tmp_var = i;
							if(areas_value[i].length == 2){
								player_dir_at_start = areas_value[i][1];
							}
							break;
						}
					}
				}
			} else {
				tmp_var = 0;
			}

			if(tmp_var != -1) {
				// attribute[0]: type // attribute[1]: id // attribute[2]: correlative ID
				// attribute[3]: position x // attribute[4]: position y //attribute[5]: script_id
				if(Entity.player_start_position[0] == -1 || Entity.player_start_position[1] == -1) {
					// This uses i as left by the break in the area search, so it points at the
					// matching start area. When no area matches, the player keeps x and y at 0.
					entities_temp[ents_cant][0][3] = areas_col_first[i] * 36 + (((areas_col_last[i] - areas_col_first[i]) * 36) >> 1);
					entities_temp[ents_cant][0][4] = areas_row_first[i] * 36 + (((areas_row_last[i] - areas_row_first[i]) * 36) >> 1);
					entities_temp[ents_cant][0][5] = -1;
					// Save Player Start Position
					Entity.player_start_position[0] = (short)entities_temp[ents_cant][0][3];
					Entity.player_start_position[1] = (short)entities_temp[ents_cant][0][4];
				} else {
					entities_temp[ents_cant][0][3] = Entity.player_start_position[0];
					entities_temp[ents_cant][0][4] = Entity.player_start_position[1];
					entities_temp[ents_cant][0][5] = -1;
				}
			}
			ents_cant++;

			// Define Characters
			for (i = 0; i < characters_cant; i++) {
				// attribute[0]: type // attribute[1]: id // attribute[2]: correlative ID
				// attribute[3]: position x // attribute[4]: position y //attribute[5]: script_id
				entities_temp[ents_cant][0] = new int[6];
				entities_temp[ents_cant][0][0] = 0;

				// Raw types are stored minus one. 1 to 7 are NPCs, 8 to 27 are enemies (four
				// variants per id, ids 2 to 6), and 28 to 34 are bosses (id 7, variants 0 to 6).
				tmp_var = dis.readUnsignedByte() + 1;
				entities_temp[ents_cant][0][3] = dis.readShort() * 36 / 36;
				entities_temp[ents_cant][0][4] = dis.readShort() * 36 / 36;
				entities_temp[ents_cant][0][5] = -1;

				tmp_tags_cant  = dis.readUnsignedByte();
				int shop_keeper_tmp_id = -1;

				if (tmp_var >= 1 && tmp_var <= 7) {
					// NPC Type
					char_group = 0;

					entities_temp[ents_cant][0][1] = 1;
					entities_temp[ents_cant][0][2] = tmp_var - 1;

					// NPC variants 4 and 5 need slot 16, so they get 17 entries. Other NPCs get 16
					// with three or more tags, and no array otherwise.
					entities_temp[ents_cant][1] = (entities_temp[ents_cant][0][2] == 4)?
							new int[17] : (entities_temp[ents_cant][0][2] == 5)?
									new int[17] : ((tmp_tags_cant >= 3)? new int[16] : null);
							if(entities_temp[ents_cant][0][2] == 5) {
								// Shopkeeper slot 16 starts at -2 when shop tags follow (six or
								// more tags), else -1.
								entities_temp[ents_cant][1][16] = (tmp_tags_cant >= 6)?	-2 :	-1;
							}
				} else if (tmp_var >= 8 && tmp_var <= 27) {
					// Enemy Type
					char_group = 1;

					tmp_var = tmp_var - 8;
					entities_temp[ents_cant][0][1] = tmp_var / 4 + 2;
					entities_temp[ents_cant][0][2] = tmp_var % 4;
					// Enemies get 12 slots with four or more tags, one slot (the drop) with
					// exactly three, and no array otherwise. Only arrays of 12 or more receive
					// script data.
					entities_temp[ents_cant][1] = (tmp_tags_cant >= 3)?
							((tmp_tags_cant >= 4)? new int[12] : new int[1]) : null;

					if(end_map())
					{
					}
				} else if (tmp_var >= 28 && tmp_var <= 34) {
					// Boss Type
					char_group = 2;
					entities_temp[ents_cant][0][1] = 7;
					entities_temp[ents_cant][0][2] = tmp_var - 28;

					if(end_map())
					{
					}

					entities_temp[ents_cant][1] = new int[Entity.TAGS_BOSS_CANT[entities_temp[ents_cant][0][2]]];
				} else {
					// Unknown character type
					char_group = -1;
				}

				char_difficulty = MainCanvas.current_game_data[1];
				char_item_to_drop = -1;
				npc_dialog = -1;
				npc_has_some_important = 0;
				char_script_id = -1;
				enem_script_status = -1;

				if (tmp_tags_cant > 0) {
					for (j = 0; j < tmp_tags_cant; j++) {
						// Tags are stored plus one, so a stored 0 becomes -1. Tag 0 is difficulty
						// and tag 1 is the quest script id checked when entities are created.
						tmp_tag = dis.readUnsignedByte() - 1;
						switch(j) {
						case 0:							char_difficulty = tmp_tag;														break;
						case 1:							entities_temp[ents_cant][0][5] = tmp_tag;										break;
						default:{
							if (char_group == 0)				{
								if (entities_temp[ents_cant][0][2] == 5 && j >= 5) {
									if(j == 5) {
										shop_keeper_tmp_id = tmp_tag;
										// Get Shop Data
										final byte[] tmp_shop_data = MainCanvas.current_shops_data[tmp_tag];
										entities_temp[ents_cant][1][16] = tmp_tag;

										for(int k = 0; k < 4; k++) {
											// Delete used item
											if(tmp_shop_data[k] == -2)			tmp_shop_data[k] = -1;
										}
									}
									else if(j >= 6 && j <= 9 && entities_temp[ents_cant][1][16] != -1){
										// Get Shop Data
										final byte[] tmp_shop_data = MainCanvas.current_shops_data[shop_keeper_tmp_id];
										// Tags 6 to 9 fill shop slots 0 to 3, but only slots still
										// at -1, so an item already set keeps its value.
										if(tmp_shop_data[j - 6] == -1)		tmp_shop_data[j-6] = (byte) tmp_tag;
									}
								}	else {
									switch(j) {
									case 2:										char_script_id = tmp_tag;														break;
									case 3:										npc_dialog = tmp_tag;															break;
									case 4:										npc_has_some_important = tmp_tag;												break;
									}
								}
							} else {
								switch(j) {
								case 2:						char_item_to_drop = tmp_tag;													break;
								case 3:						char_script_id = tmp_tag;														break;
								case 4:						enem_script_status = tmp_tag;													break;
								}
							}
						}
						}
					}
				}

				//Aditional args (ex: items & states)
				if (char_difficulty <= MainCanvas.current_game_data[1]) {
					if(entities_temp[ents_cant][1] != null) {
						if (char_item_to_drop != -1) {
							items_temp[items_cant][0] = 0;
							items_temp[items_cant][1] = Entity.get_info_item(true, char_item_to_drop);
							items_temp[items_cant][2] = Entity.get_info_item(false, char_item_to_drop);
							// Slot 0 holds the index of the dropped item in items_temp, or -1.
							entities_temp[ents_cant][1][0] = items_cant;
							items_cant++;
						} else {
							entities_temp[ents_cant][1][0] = char_item_to_drop;
						}

						if (entities_temp[ents_cant][1].length >= 12) {
							entities_temp[ents_cant][1][1] = char_script_id; 				//CHAR_SCRIPT_ID
							entities_temp[ents_cant][1][2] = enem_script_status; 			//CHAR_SCRIPT_STATUS

							if(char_group == 0) {
								entities_temp[ents_cant][1][12] = ents_cant; 				//CHAR_NPC_DEFAULT_TEMP_ID
								entities_temp[ents_cant][1][13] = npc_dialog; 				//CHAR_NPC_DEFAULT_DIALOG
								entities_temp[ents_cant][1][14] = npc_has_some_important; 	//CHAR_NPC_DEFAULT_HAS_ITEM_OR_QUEST
								entities_temp[ents_cant][1][15] = (npc_dialog == -1)? 1 : 0;//CHAR_NPC_DEFAULT_END_DIALOG

								if (entities_temp[ents_cant][0][2] == 4) {
									entities_temp[ents_cant][1][16] = 0;
								}
							}
						}
					}

					tmp_var = ents_cant;
					ents_cant++;
					// Boss children
					if(char_group == 2) {
						// Slots 12 and 13 keep the boss start position; children store their
						// indices from slot 14.
						entities_temp[tmp_var][1][12] = entities_temp[tmp_var][0][3];  // Boss initial pos x
						entities_temp[tmp_var][1][13] = entities_temp[tmp_var][0][4];  // Boss initial pos y
						switch(entities_temp[tmp_var][0][2]) {
						case 0:
						case 1:
							for (son_whirlwind = 0; son_whirlwind < 2; son_whirlwind++) {
								left = (son_whirlwind == 0);
								entities_temp[ents_cant][0] = new int[6];
								entities_temp[ents_cant][0][0] =	0;
								entities_temp[ents_cant][0][1] =	6;
								entities_temp[ents_cant][0][2] =	Entity.ent_CHAR_ATT[(entities_temp[tmp_var][0][2] == 0)?(left)? 4: 5 : (left)? 6 : 7];
								// Whirlwind children are placed 144 pixels (four tiles) left and
								// right of the boss.
								entities_temp[ents_cant][0][3] = 	((left)? -1 : 1) * 144 + entities_temp[tmp_var][0][3];
								entities_temp[ents_cant][0][4] =	entities_temp[tmp_var][0][4];
								entities_temp[ents_cant][0][5] = 	-1;
								entities_temp[ents_cant][1] = 		new int[3];
								entities_temp[ents_cant][1][0] = 	-1;
								entities_temp[ents_cant][1][1] = 	(left)? 0 : 1;
								entities_temp[ents_cant][1][2] = 	tmp_var;			// Father id
								entities_temp[tmp_var][1][14 + son_whirlwind] = 		ents_cant;
								ents_cant++;
							}
							break;
						case 2:
							entities_temp[tmp_var][1][14] = 	0;

							salgen_speed = Entity.ent_SPEED[entities_temp[tmp_var][0][1]][entities_temp[tmp_var][0][2]];
							// The reduced speed is three quarters of the base: speed 8 gives 6.
							entities_temp[tmp_var][1][15] = 	salgen_speed - (salgen_speed >> 2);
							entities_temp[tmp_var][1][16] = 	salgen_speed;
							break;
						case 3:
							for (son_genie = 0; son_genie < 2; son_genie++) {
								entities_temp[ents_cant][0] = new int[6];
								entities_temp[ents_cant][0][0] = 0;
								entities_temp[ents_cant][0][1] = 5;
								entities_temp[ents_cant][0][2] = 0;
								entities_temp[ents_cant][0][3] = 	0;
								entities_temp[ents_cant][0][4] =	0;
								entities_temp[ents_cant][0][5] = 	-1;
								entities_temp[ents_cant][1] = new int[3];
								entities_temp[ents_cant][1][0] = -1;
								entities_temp[ents_cant][1][1] = (son_genie == 0)? 2 : 3;
								entities_temp[ents_cant][1][2] = tmp_var; // Father id
								entities_temp[tmp_var][1][14 + son_genie] = ents_cant;
								ents_cant++;
							}
							break;
						case 5:
						case 6:
							entities_temp[tmp_var][1][14] = 	-1;

							for (sultan_son_genie = 0; sultan_son_genie < 4; sultan_son_genie++) {
								entities_temp[ents_cant][0] = new int[6];
								entities_temp[ents_cant][0][0] = 0;
								entities_temp[ents_cant][0][1] = 5;
								entities_temp[ents_cant][0][2] = Entity.ent_CHAR_ATT[3];
								entities_temp[ents_cant][0][3] =	0;
								entities_temp[ents_cant][0][4] =	0;
								entities_temp[ents_cant][0][5] =	-1;
								entities_temp[ents_cant][1] = new int[3];
								entities_temp[ents_cant][1][0] = -1;
								entities_temp[ents_cant][1][1] = (sultan_son_genie == 0)? 2 : 3;
								entities_temp[ents_cant][1][2] = tmp_var; 								// Father id
								// Sultan children go in father slots 26 to 29, so the boss tag
								// array for variants 5 and 6 must hold at least 30 entries.
								entities_temp[tmp_var][1][26 + sultan_son_genie] = ents_cant;
								ents_cant++;
							}
							break;
						}
					}
				}
			}

			// Define Objects
			for (i = 0; i < objects_cant; i++) {
				tmp_var  = dis.readUnsignedByte() + 1;
				tmp_posx = dis.readShort() * 36 / 36;
				tmp_posy = dis.readShort() * 36 / 36;

				if (tmp_var >= 1 && tmp_var <= 6) {
					// Objects
					// attribute[0]: type // attribute[1]: id // attribute[2]: correlative ID
					// attribute[3]: position x // attribute[4]: position y // attribute[5]: script_id
					entities_temp[ents_cant][0] = new int[6];
					entities_temp[ents_cant][0][3] = tmp_posx;
					entities_temp[ents_cant][0][4] = tmp_posy;
					entities_temp[ents_cant][0][5] = -1;
					entities_temp[ents_cant][0][0] = 0;
					entities_temp[ents_cant][0][1] =  8;
					entities_temp[ents_cant][0][2] =  tmp_var - 1;
					tmp_tags_cant = dis.readUnsignedByte();
					if(tmp_tags_cant > 0) {
						entities_temp[ents_cant][1] = new int[tmp_tags_cant];
						for(j = 0; j < tmp_tags_cant; j++) {
							entities_temp[ents_cant][1][j] = dis.readUnsignedByte() - 1;
						}
					} else {
						entities_temp[ents_cant][1] = null;
					}
					ents_cant++;
				} else if(tmp_var >= 7 && tmp_var <= 28) {
					// Items in World
					items_temp[items_cant][0] = 1;
					tmp_var = tmp_var - 7;
					items_temp[items_cant][2] = Entity.get_info_item(false, tmp_var);
					items_temp[items_cant][1] = Entity.get_info_item(true, tmp_var);
					items_temp[items_cant][3] = tmp_posx;						//item pos x
					items_temp[items_cant][4] = tmp_posy; 						//item pos y
					items_temp[items_cant][5] = -1;
					items_cant++;
				}
			}
			// Reset before traps are queued so earlier maps leave no entries.
			zbuffer_current_size = 0;


			// Define Traps
			Entity.traps_timer_global = 0;
			Entity.traps = new int[traps_cant][11];
			for (i = 0; i < Entity.traps.length; i++) {
				tmp_var  = dis.readUnsignedByte();
				tmp_posx = dis.readUnsignedShort() * 36 / 36;
				tmp_posy = dis.readUnsignedShort() * 36 / 36;

				char_item_to_drop = -1; // Trap id
				enem_script_status = 0;	// Trap state at first
				char_difficulty = 2500;	// Trap Time To Start
				int trap_firing = 5000;			// Trap Time Firing
				int trap_not_firing = 2500;		// Trap Time Not firing

				tmp_tags_cant  = dis.readUnsignedByte();
				for (j = 0; j < tmp_tags_cant; j++) {
					tmp_tag = dis.readUnsignedByte() - 1;
					switch (j) {
					case 0:									char_item_to_drop = tmp_tag;			break;
					case 1:									enem_script_status = tmp_tag;			break;
					// Times are tag * 10. For example, tag 250 gives 2500, the same as the default
					// start delay.
					case 2:									char_difficulty = tmp_tag * 10;			break;
					case 3:									trap_firing = tmp_tag * 10;				break;
					case 4:									trap_not_firing = tmp_tag * 10;			break;
					}
				}

				// Raw trap types 15 and above shift three into the first value and out of the
				// second. For example, 17 gives 5 and 0, and 7 gives 2 and 1.
				Entity.create_trap(i,
						tmp_var % 5 + ((tmp_var >= 15)? 3 : 0),
						tmp_var / 5 - ((tmp_var >= 15)? 3 : 0),
						tmp_posx,
						tmp_posy,
						char_item_to_drop,
						enem_script_status,
						char_difficulty,
						trap_firing,
						trap_not_firing);

				zbuffer_put_object(3, i, Entity.traps[i][3]);
			}

			// Define Doors
			for (i = 0; i < doors_cant; i++) {
				tmp_var = dis.readUnsignedByte();
				entities_temp[ents_cant][0] = new int[6];
				entities_temp[ents_cant][0][0] = 0;
				entities_temp[ents_cant][0][1] = 9;
				// The raw door byte packs variant and state: 7 gives variant 2, state 1. Door
				// positions are read in whole tiles.
				entities_temp[ents_cant][0][2] = tmp_var / 3;
				entities_temp[ents_cant][1] = new int[1];
				entities_temp[ents_cant][1][0] =  tmp_var % 3;

				entities_temp[ents_cant][0][3] = dis.readUnsignedByte() * 36;
				entities_temp[ents_cant][0][4] = dis.readUnsignedByte() * 36;
				entities_temp[ents_cant][0][5] = -1;
				ents_cant++;
			}

			// Define Decorations
			Entity.decorations_att = new int[decorations_cant + ents_cant][11];
			Entity.decorations_sprite = new AnimatedSprite[decorations_cant + ents_cant];
			for (i = 0; i < ents_cant ; i++) {
				Entity.create_decoration(i,
						null,
						Integer.MIN_VALUE,
						-1,
						Integer.MIN_VALUE,
						Integer.MIN_VALUE,
						1,
						72,
						36,
						-1,
						-1,
						(!MainCanvas.ALLOW_BLOOD_FXS && entities_temp[i][0][1] != 7)? (int) Entity.ent_TIME[60] : -512
				);
			}
			for (i = ents_cant; i < (decorations_cant + ents_cant) ; i++) {
				// Java evaluates arguments left to right, so each decoration is read as id, then
				// x, then y.
				Entity.create_decoration(i,
						null,
						dis.readUnsignedByte() + 1,
						0,
						dis.readUnsignedShort() * 36 / 36,
						dis.readUnsignedShort() * 36 / 36,
						Integer.MIN_VALUE,
						Integer.MIN_VALUE,
						Integer.MIN_VALUE,
						Integer.MIN_VALUE,
						Integer.MIN_VALUE,
						-512
				);
			}

			// Create all entities
			Entity.entities = new Entity[ents_cant];
			Entity entity_temp;

			// Restore dead state from saved level data
			boolean[] entity_is_death = new boolean[Entity.entities.length];
			for(i = 0; i < Entity.entities.length; i++) {
				entity_is_death[i] = false;
			}

			// Saved entries are matched to entities by index, so the map must produce the same
			// entity order on each visit. On the first visit an empty save slot is made for each
			// entity.
			if(map_data[current_level] == null) {
				map_data[current_level] = new byte[Entity.entities.length][];
			} else {
				byte[][] map_ent = map_data[current_level];

				for (i = 0; i < Entity.entities.length; i++) {
					// For NPCs (1) and objects (8), the saved bytes replace the tag array
					// wholesale; a null save leaves them without tags. Doors and characters 2 to 7
					// only take a dead flag (saved byte 0 is 1) and, for 12-slot characters, the
					// script status.
					if (entities_temp[i][0][1] != 1 && entities_temp[i][0][1] != 8) {
						if(entities_temp[i][0][1] == 9) {
							if(map_ent[i] != null) {
								entity_is_death[i] = (map_ent[i][0] == 1);
							}
						} else if(entities_temp[i][0][1] >= 2 && entities_temp[i][0][1] <= 7) {
							if(map_ent[i] != null) {
								entity_is_death[i] = (map_ent[i][0] == 1);
								if(map_ent[i].length == 3 && entities_temp[i][1] != null && entities_temp[i][1].length == 12) {
									// Restore saved script status
									if(map_ent[i].length == 3) {
										// A saved value of 1 resets the script status to -1;
										// anything else sets it to 0.
										entities_temp[i][1][2] = (map_ent[i][2] == 1)? -1 : 0;
									}
								}
							}
						}
					} else {
						if(map_ent[i] == null) {
							entities_temp[i][1] = null;
						} else {
							entities_temp[i][1] = new int[map_ent[i].length];
							for(j = 0; j < entities_temp[i][1].length; j++) {
								entities_temp[i][1][j] = map_ent[i][j];
							}
						}
					}
				}
			}

			// The player object is reused across maps and always occupies slot 0.
			if(Entity.player == null)
			{
				Entity.player = new Entity();
			}
			Entity.entities[0] = Entity.player;

			door_hole_visible = new Entity[doors_cant];
			tmp_var = 0;

			for (i = 0; i < ents_cant; i++) {
				// Create character
				if(i != 0) {
					Entity.entities[i] = new Entity();
				}
				entity_temp = Entity.entities[i];
				entity_temp.restart_entity(
						entities_temp[i][0][0],
						entities_temp[i][0][1],
						entities_temp[i][0][2],
						entities_temp[i][1],
						entities_temp[i][0][3],
						entities_temp[i][0][4]
				);

				if(entity_temp.type == 9) {
					door_hole_visible[tmp_var] = entity_temp;
					tmp_var++;
				}

				// An entity that is saved dead, or that is tied to a quest script other than the
				// current one, is disabled. Doors get action -1; everything else is put into the
				// death state.
				if (entity_is_death[i] || entities_temp[i][0][5] != -1 &&
						entities_temp[i][0][5] != (((int)Game.script_current_quest) & 0xFFFFFFFF)) {
					if (entity_temp.type == 9) {

						entity_temp.action = -1;

					} else {
						entity_temp.set_state(Entity.STATE_DEATH);
					}
				}

				if (i == 0) {
					entity_temp.direction = player_dir_at_start;
				}
			}


			Entity.items = new Entity[items_cant];

			entity_is_death = new boolean[Entity.items.length];
			if(map_items[current_level] == null) {
				map_items[current_level] = new byte[Entity.items.length];
			} else {
				byte[] map_ent = map_items[current_level];
				for (i = 0; i < Entity.items.length; i++) {
					// On later visits an item whose saved byte is 0 starts dead. On the first
					// visit every item starts alive, while the new save array starts at 0.
					entity_is_death[i] = (map_ent[i] == 0);
				}
			}


			for (i = 0; i < items_cant; i++) {
				// Create item
				Entity.items[i] = new Entity();
				Entity.items[i].restart_entity(
						1,
						items_temp[i][1],
						items_temp[i][2],
						new int[] { items_temp[i][0]},
						items_temp[i][3],
						items_temp[i][4]
				);

				if(entity_is_death[i]) {
					Entity.items[i].set_state(Entity.STATE_DEATH);
				}
			}

		} catch (IOException ex) {
		}

		System.gc();
	}

}
