package com.talritia.robinhood3.google;

public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities
{
	/// Tablas de diseño
	private static byte[] PALET;
	private static short[] SPACE_X;
	private static short[] SPACE_Y;
	private static short[] TIME;
	private static short[] WIDTH;
	/**
	 * Indexed by difficulty + 1.
	 */
	private static final byte[] HEARTS_AT_START_FROM_DIFFICULTY;			///< Corazones iniciales segun la dificultad (indice: dificultad + 1)
	private static final byte[] SHOP_ITEM_REFERENCE;						///< Item del inventario relacionado con cada opcion del shop

	/// Variables de control general
	public static int current_time_mills;
	public static int delta_time;							// Tiempo transcurrido entre un frame y el siguiente

	public static int state_current;						// Estado actual
	public static int state_previous_last;					// Estado anterior al ultimo cambio de estado realizado
	private static int common_dt_acum;						// Acumulador de tiempo comun a varios estados

	public static int banner_type;							///< Tipo de banner que va a aparecer cuando caminemos por un tile especial del mapa
	public static int banner_counter;						///< Contador de tiempo para determinar cuando mostrar y cuando no mostrar un banner directivo

	/// Camara
	public static int camera_x;
	public static int camera_y;
	public static int camera_from_x;
	public static int camera_from_y;
	public static int camera_dest_dif_x;
	public static int camera_dest_dif_y;

	/// Mapa y areas
	public static int map_width_tiles;
	public static int map_height_tiles;
	public static boolean[][] map_tile_vis_current;					///< Tiles del mapa ya explorados
	private static int area_current;
	private static short[][] areas_value;

	/// Variable de scripting
	public static short script_current_quest;						///< Quest actual del script

	private static int world_fx_sys_posz_type;							///< Tipo de posicion en Z de las particulas del mundo

	private static boolean display_quest_assigned_in_next_play;				///< Indica si en el proximo estado de juego se debe mostrar el dialogo con la nueva quest asignada

	/// Dialogos
	private static String[] dialog_buffer_str;
	private static int dialog_counter;
	private static int dialog_current;
	private static int dialog_recent;
	private static int dialog_step;
	public static int dialog_step_max;
	private static int dialog_time_counter;
	private static int dialog_face_actual_width;

	/// Titulos de las pantallas de texto
	private static int text_screen_title_current;
	private static int text_screen_title_current_str;
	private static int text_screen_title_recent;

	/// Variables de los menus que recorren
	private static int menu_title_current;							///< Titulo actual del menu en pantalla
	public static int menu_palet_current;							///< Paleta de color del menu actual
	private static int common_selected_option;							///< Indica que opcion esta seleccionada en el menu

	private static int fade_menu_width_current;									///< Ancho a utilizar para dibujar el marco del menu
	private static int fade_menu_height_previous;									///< Alto que tenia el menu antes de cambiar al actual
	private static int fade_menu_height_current;									///< Alto actual del menu
	private static int fade_menu_height_next;									///< Alto que tendra el menu luego de terminar un cambio y tenerlo en cuenta
	private static int common_menu_posx_to_draw;									///< Posicion en X donde se dibujara todo lo relativo a menus (Inventario, Shop, ...)
	private static int common_menu_posy_to_draw;									///< Posicion en Y donde se dibujara todo lo relativo a menus (Inventario, Shop, ...)
	private static int common_menu_width_to_draw;									///< Ancho a utilizar para limitar el dibujado de todo lo relativo a menus (Inventario, Shop, ...)

	public static int text_menu_height;								///< Alto del texto scrolleable actual
	public static int text_menu_width;								///< Ancho del texto scrolleable actual

	private static int shop_options_current_first;								///< Primera opcion del shop actual que se mostrara en pantalla
	private static int shop_options_current_cant_to_show;								///< Cantidad de opciones del shop actual que se mostraran en pantalla
	private static int shop_options_max_cant_to_show;								///< Cantidad maxima de opciones que se puede mostrar en un solo menu del shop
	private static int[] shop_stack_items_current;								///< Listado de opciones que se pueden mostrar en el shop actual
	/**
	 * -1 when no shop is shown.
	 */
	public static int shop_current_id_displayed;								///< ID de la tienda actual (-1 si no hay ninguna)
	private static int shop_stack_size;								///< Cantidad de items que se puede mostrar en el shop actual
	private static int shop_height;
	private static int shop_width;
	private static int shop_frame_height;

	private static int shop_menu_height_min;
	private static int shop_menu_posx_max;
	private static int shop_menu_posx;
	private static int shop_menu_path;
	private static int inventory_height;
	private static int inventory_width;

	private static int youlose_counter;
	private static int youlose_height;

	private static int[] options_opt;									///< Opciones del menu de opciones
	private static int options_height;
	private static int options_opt_cant;

	///< Banderas para diferentes cosas
	public static boolean alamierdatodo;
	public static boolean draw_something_one_time;			///< Indica si se necesita un redibujado total

	private static int minimap_posx;
	private static int minimap_posy;
	private static int minimap_posx_prec;
	private static int minimap_posy_prec;
	public static int minimap_height;
	private static int minimap_frame_height;
	private static int minimap_world_width;
	private static int minimap_world_height;
	private static byte[][] minimap_tmp_vis_tile_type;					///< Tipo de tile a mostrar en cada celda del minimapa (0, 1 o 3)

/// Setea el estado actual del juego

	public final static void set_state(final int nstate)
	{
		// -1 means "no change": nothing is reset, the state is kept and KEY_BUFFER is not cleared.
		if (nstate != -1)
		{
			banner_counter = 0;
			banner_type = -1;

			//--- Al entrar al estado, se inicializan las cosas necesarias para ese estado
			///////////////////////////////////////////////////////////////////////////////////

			/// Seteamos datos especificos del estado actual
			if (nstate == 0)
			{
				// The view is placed on the player before the first frame is played.
				update_viewport();

				// Si el arma del player es una flecha, se cancela el objetivo
				if (Entity.player_current_weapon_is_an_arrow())
				{
					// An arrow weapon loses any target it had when play resumes.
					Entity.target_state = -1;
					Entity.target_pos_moving = false;
				}

				// Se resetean los circuitos de agua
				reset_water_circuits();

				common_dt_acum = 0;
				dialog_recent = dialog_current;
				dialog_current = -1;
				text_screen_title_recent = text_screen_title_current;
				text_screen_title_current = -1;

				// Se desactiva el aviso de quest asignada
				turn_off_quest_assigned();

				// Si se viene del dialogo correspondiente, mostrar la quest asignada
				if (state_current == 133 && dialog_recent == 30)
				{
					display_quest_assigned(script_current_quest);
				}
			}
			else
			{
				// Si no se viene de los estados de carga, se descarta mostrar la quest asignada
				if (state_current < 1024 || state_current > 1041)
				{
					display_quest_assigned_in_next_play = false;
				}

				if (nstate == 1)
				{
					draw_something_one_time = true; // Indica que se redibuje todo
					common_dt_acum = 0;

					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[4];
					}
					else
					{
						menu_palet_current = 0;
					}

					common_selected_option = 0;
					menu_title_current = 94;
				}
				else if (nstate == 4)
				{
					// Fixed point with 10 fractional bits (<< 10 is ×1024). The start is one text
					// height up, less a font line and both borders, so the last line fits
					// completely.
					MainCanvas.text_scrollable_posy = (-text_menu_height + MainCanvas.FONT_HEIGHT + MainCanvas.menu_big_border_height_double) << 10; // Se le suma una altura de fuente para que entre un salto de linea y este visible completo
					MainCanvas.text_scrollable_paused = false; // Indica que arranque corriendo sola apenas aparece el menu
					MainCanvas.play_paused_icon = 3;
					draw_something_one_time = true; // Indica que se redibuje todo
					menu_title_current = text_screen_title_current_str;
				}
				else if (nstate >= 17 && nstate <= 28)
				{
					// Ancho del menu segun el estado de fade
					if (nstate == 20 || nstate == 26)
					{
						fade_menu_width_current = shop_width;
					}
					else if (nstate == 17 || nstate == 23)
					{
						fade_menu_width_current = inventory_width;
					}
					else if (nstate == 21 || nstate == 27)
					{
						fade_menu_width_current = text_menu_width;
					}
					else if (nstate == 18 || nstate == 24)
					{
						fade_menu_width_current = WIDTH[2];
					}
					else if (nstate == 22 || nstate == 28)
					{
						fade_menu_width_current = WIDTH[5];
					}
					else
					{
						fade_menu_width_current = WIDTH[3];
					}

					// Indico en que posX se va a dibujar el contenido del menu actual teniendo tambien en cuenta las bandas laterales
					common_menu_posx_to_draw = (MainCanvas.view_width_half - (fade_menu_width_current >> 1)) + MainCanvas.menu_big_border_width;
					common_menu_width_to_draw = fade_menu_width_current - MainCanvas.menu_big_border_width_double;

					/// Asigno el alto que tendra el menu y su paleta
					switch (nstate)
					{
						case 17:
						{
							fade_menu_height_next = inventory_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[4];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						case 18:
						{
							fade_menu_height_next = options_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[3];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						case 19:
						{
							fade_menu_height_next = minimap_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[5];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						case 20:
						{
							// Always computed as shop state 66, so options 5-8 follow the current
							// shop data. shop_menu_posx keeps whatever value it last had.
							calculate_shop_atts(66);

							fade_menu_height_next = shop_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[6];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						case 21:
						{
							fade_menu_height_next = text_menu_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[2];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						case 22:
						{
							fade_menu_height_next = youlose_height;
							if (MainCanvas.targetMemoryPassed)
							{
								menu_palet_current = PALET[8];
							}
							else
							{
								menu_palet_current = 0;
							}
							break;
						}

						default:
						{
							break;
						}
					}

					// A continuacion inicializo el algoritmo para efecto 'fade'
					fade_menu_height_previous = fade_menu_height_current;
				}
				else if (nstate >= 33 && nstate <= 43)
				{
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[3];
					}
					else
					{
						menu_palet_current = 0;
					}

					switch (nstate)
					{
						case 33:
						{
							options_opt_cant = 5;
							options_opt[0] = 28;
							options_opt[1] = 31;
							options_opt[2] = 139;
							options_opt[3] = 84;
							options_opt[4] = 75;
							menu_title_current = 140;
							break;
						}

						case 35:
						{
							options_opt_cant = 3;
							options_opt[0] = 6;
							options_opt[1] = MainCanvas.game_main_data[1] == 1 ? 169 : 168;
							options_opt[2] = MainCanvas.game_main_data[2] == 1 ? 183 : 182;
							menu_title_current = 139;
							break;
						}

						case 36:
						{
							options_opt_cant = 2;
							options_opt[0] = 163;
							options_opt[1] = 1;
							menu_title_current = 6;
							break;
						}

						case 37:
						{
							options_opt_cant = 5;
							options_opt[0] = 91;
							options_opt[1] = 93;
							options_opt[2] = 90;
							options_opt[3] = 92;
							options_opt[4] = 89;
							menu_title_current = 84;
							break;
						}

						// Pantallas de texto scrolleable
						case 38:
						case 39:
						case 40:
						case 41:
						case 42:
						{
							options_opt_cant = 0;
							MainCanvas.text_scrollable = Lang.lang_get(nstate == 38 ? 179
									: nstate == 39 ? 88 : nstate == 40 ? 86 : nstate == 41 ? 87 : 85);
							MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);
							// This uses options_height, not text_menu_height, because these pages
							// are laid out inside the options menu.
							MainCanvas.text_scrollable_posy = (-options_height + MainCanvas.FONT_HEIGHT + MainCanvas.menu_big_border_height_double) << 10;
							MainCanvas.text_scrollable_paused = false;
							MainCanvas.play_paused_icon = 3;
							menu_title_current = nstate == 38 ? 91
									: nstate == 39 ? 93 : nstate == 40 ? 90 : nstate == 41 ? 92 : 89;
							break;
						}

						case 43:
						{
							options_opt_cant = 2;
							options_opt[0] = 134;
							options_opt[1] = 185;
							menu_title_current = 73;
							break;
						}

						default:
						{
							break;
						}
					}

					draw_something_one_time = true;
					common_selected_option = 0;
				}
				else if (nstate == 2)
				{
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[5];
					}
					else
					{
						menu_palet_current = 0;
					}
					menu_title_current = 105;
					draw_something_one_time = true; // Indica que se redibuje todo

					// Ubicamos la ventana del minimapa centrada en el Player
					minimap_posx = Entity.player.posx_pixel / 2 - (common_menu_width_to_draw >> 1);

					// Verificando limites en X
					if (minimap_posx < 0)
					{
						minimap_posx = 0;
					}else if (minimap_posx > minimap_world_width - common_menu_width_to_draw)
					{
						minimap_posx = minimap_world_width - common_menu_width_to_draw;
					}
					// Kept at 10 fractional bits for smooth scrolling, e.g. 70 becomes 71680.
					minimap_posx_prec = (minimap_posx << 10);

					minimap_posy = Entity.player.posy_pixel / 2 - (minimap_frame_height >> 1);

					// Verificando limites en Y
					if (minimap_posy < 0)
					{
						minimap_posy = 0;
					}
					else
					{
						if (minimap_posy > minimap_world_height - minimap_frame_height)
						{
							minimap_posy = minimap_world_height - minimap_frame_height;
						}
					}
					minimap_posy_prec = (minimap_posy << 10);

					// Determinando el tile actual a mostrar de cada celda del mapa resumido
					for (int col = 0; col < map_width_tiles; col++)
					{
						for (int row = 0; row < map_height_tiles; row++)
						{
							// Si se esta 'explorado' el tile
							if (map_tile_vis_current[col][row])
							{
								// Si le falta algun borde o esquina visible se considera no descubierto completamente aun
								if (map_tile_vis_has_no_vis_borders(col, row) || map_tile_vis_has_no_vis_corners(col, row))
								{
									minimap_tmp_vis_tile_type[col][row] = 1;
								}
								// ... de otra manera se esta completamente 'explorado'
								else
								{
									minimap_tmp_vis_tile_type[col][row] = 3;
								}
							}
							else
							{
								minimap_tmp_vis_tile_type[col][row] = 0;
							}
						}
					}
				}
				else if (nstate >= 65 && nstate <= 70)
				{
					// Paleta segun el tipo de shop
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[(nstate >= 65 && nstate <= 67) ? 6 : 7];
					}
					else
					{
						menu_palet_current = 0;
					}
					draw_something_one_time = true; // Indica que se redibuje todo

					// Determinando las coordenadas en X a empezar a dibujar el shop
					shop_menu_posx = (nstate == 65) ? -shop_width : ((nstate == 68) ? MainCanvas.view_width : MainCanvas.view_width_half - (shop_width >> 1));

					// States 67 and 70 keep the options, height and draw position from the
					// previous shop state.
					if (nstate == 66 || nstate == 69 || nstate == 65 || nstate == 68)
					{
						calculate_shop_atts(nstate);

						fade_menu_height_current = shop_height;

						// Indica en que posY comenzara a dibujarse el contenido del shop
						common_menu_posy_to_draw = (MainCanvas.view_height_half - (fade_menu_height_current >> 1)) + MainCanvas.menu_big_border_height + MainCanvas.FONT_HEIGHT + SPACE_Y[13];
					}

					if (nstate >= 65 && nstate <= 67)
					{
						menu_title_current = 9;
					}
					else
					{
						menu_title_current = 159;
					}

					common_dt_acum = 0;
					shop_menu_path = 0;
				}
				else if (nstate == 256)
				{
					// La camara se desplaza desde su posicion actual hacia el player
					MainCanvas.snd_play(12, false);
					MainCanvas.vibrate(500);
					camera_from_x = camera_x; camera_from_y = camera_y;
					camera_dest_dif_x = Entity.player.posx_pixel - MainCanvas.view_width_half;
					camera_dest_dif_y = Entity.player.posy_pixel - MainCanvas.view_height_half;
				}
				else if (nstate == 257)
				{
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[8];
					}
					else
					{
						menu_palet_current = 0;
					}
					common_dt_acum = 0;
					// The game-lost screen counts down from 10.
					youlose_counter = 10;
					draw_something_one_time = true; // Indica que se redibuje todo
					menu_title_current = 29;
				}
				else if (nstate >= 512 && nstate <= 516)
				{
					switch (nstate)
					{
						case 512:
						{
							// La camara se desplaza desde su posicion actual hacia el boss
							MainCanvas.snd_play(2, false);
							MainCanvas.vibrate(500);
							camera_from_x = camera_x; camera_from_y = camera_y;
							camera_dest_dif_x = Entity.boss.posx_pixel - MainCanvas.view_width_half;
							camera_dest_dif_y = Entity.boss.posy_pixel - MainCanvas.view_height_half;
							break;
						}

						case 515:
						{
							MainCanvas.snd_play(2, false);
							MainCanvas.vibrate(500);
							break;
						}

						case 516:
						{
							common_dt_acum = 0;
							MainCanvas.snd_play(1, false);
							break;
						}

						default:
						{
							break;
						}
					}
				}
				else if (nstate >= 129 && nstate <= 134)
				{
					// Se carga el texto actual del dialogo
					if (nstate == 129 || nstate == 131)
					{
						MainCanvas.text_scrollable = dialog_buffer_str[dialog_counter];
						MainCanvas.play_paused_icon = 3;
					}

					// Entering 134, or 133 straight from 129, keeps the running animation. From
					// 131 it restarts after the face width. Otherwise the elapsed time is
					// mirrored, e.g. TIME[4] = 400 and 150 elapsed gives 250, so the reverse run
					// starts at the same point.
					if (nstate == 134 || (nstate == 133 && state_current == 129))
					{
						// Si se viene del estado 131 se reinicia el paso con el ancho de la cara
						if (state_current == 131)
						{
							dialog_step = dialog_face_actual_width + SPACE_X[10];
							dialog_time_counter = 0;
						}
						else // ... por lo contrario se invierte el tiempo transcurrido
						{
							dialog_time_counter = TIME[4] - dialog_time_counter;
						}
					}
					else
					{
						if (nstate == 133)
						{
							dialog_step = dialog_step_max;
						}
						else
						{
							dialog_step = 0;
						}
						dialog_time_counter = 0;
					}
				}
				else if (nstate == 192)
				{
					common_dt_acum = 0;
				}
				else if (nstate == 1024)
				{
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[1];
					}
					else
					{
						menu_palet_current = 0;
					}
					draw_something_one_time = true;
				}
				else if (nstate == 3)
				{
					common_dt_acum = 0;
					if (MainCanvas.targetMemoryPassed)
					{
						menu_palet_current = PALET[9];
					}
					else
					{
						menu_palet_current = 0;
					}
				}
			}
			// Both fields must be written in this order: every check against state_current above
			// still sees the state being left, and only this line moves it into
			// state_previous_last.
			state_previous_last = state_current; // Antes de guardar el state actual se guarda el state anterior
			state_current = nstate; // Seteamos el state actual del juego
			// Cleared on every real change so a key held in the old state does not act in the new
			// one.
			MainCanvas.KEY_BUFFER = 0; // Se limpia el buffer de KEY pulsadas para que no queden datos de estados anteriores
		} // Si hay que cambiar el estado actual
	} // Metodo que asigna el estado actual

	// Calcula las opciones a mostrar en el shop y las dimensiones del menu

	private final static void calculate_shop_atts(final int nstate)
	{
		shop_stack_size = 0;
		// Options 0-4 map to inventory slots 5-9 and appear only when that slot is not -1.
		for (int i = 0; i < 9; i++)
		{
			// Opciones 0 a 4: se muestran si el item correspondiente del inventario esta disponible
			if (i >= 0 && i <= 4)
			{
				if (Entity.player_inventory[i + 5] != -1)
				{
					shop_stack_items_current[shop_stack_size] = i;
					++shop_stack_size;
				}
			}
			// Opciones 5 a 8 en el shop: segun los datos de la tienda actual
			else if (nstate >= 65 && nstate <= 67)
			{
				// Inside 65-67, options 5-8 appear when no shop is shown, or when that shop's
				// entry is neither -2 nor negative. -2 is the empty value written by
				// start_new_game.
				if (i < 5 || i > 8 || shop_current_id_displayed == -1
						|| (MainCanvas.current_shops_data[shop_current_id_displayed][i - 5] != -2
						&& MainCanvas.current_shops_data[shop_current_id_displayed][i - 5] >= 0))
				{
					shop_stack_items_current[shop_stack_size] = i;
					++shop_stack_size;
				}
			}
			// Las opciones 7 y 8 no se muestran; la 5 y la 6 solo si el player tiene el item relacionado
			else if (i != 8 && i != 7 && (i != 5 && i != 6 || Entity.player_inventory[SHOP_ITEM_REFERENCE[i]] > 0))
			{
				shop_stack_items_current[shop_stack_size] = i;
				++shop_stack_size;
			}
		}

		// Indico que el menu comience desde el primer item del shop
		shop_options_current_first = 0;
		common_selected_option = shop_options_current_first;

		shop_options_max_cant_to_show = shop_stack_size;

		/// Calculo la altura real del menu actual, reduciendo opciones hasta que quepa en pantalla
		shop_height = shop_menu_height_min + (shop_frame_height * shop_options_max_cant_to_show);
		// Drops whole rows until the frame fits. With a base of 40, rows of 20 and 9 options, 220
		// exceeds a view of 200, so the result is 200 with 8 rows.
		while (shop_height > MainCanvas.view_height)
		{
			shop_height -= shop_frame_height;
			shop_options_max_cant_to_show--;
		}

		MainCanvas.set_font_size(MainCanvas.FONT_SIZE_BIG);

		/// Determinando el numero de items a mostrar por menu
		shop_options_current_cant_to_show = (shop_stack_size <= shop_options_max_cant_to_show) ? shop_stack_size : shop_options_max_cant_to_show;

		common_menu_posx_to_draw = shop_menu_posx + MainCanvas.menu_big_border_width;
		shop_menu_posx_max = shop_menu_posx + shop_width;
	}

	private final static void start_new_game(final byte game_difficulty)
	{
		MainCanvas.current_game_data[1] = game_difficulty;
		MainCanvas.current_game_data[2] = 0;
		MainCanvas.current_game_data[3] = -1;
		MainCanvas.current_game_data[4] = 0;

		for (int i = 0; i < 7; i++)
		{
			Entity.player_attributes[i] = 0; // Inicializo todos los contadores de atributos del player en un inicio
		}
		// The table is indexed by difficulty + 1, so a difficulty of -1 reads index 0.
		Entity.player_attributes[0] = HEARTS_AT_START_FROM_DIFFICULTY[game_difficulty + 1];
		// Twice the starting hearts, e.g. 3 gives 6. The byte cast wraps values from 64 upward to
		// negative numbers.
		Entity.player_attributes[1] = (byte)(Entity.player_attributes[0] << 1);
		Entity.player_attributes[2] = 50;
		Entity.player_attributes[5] = 0;
		Entity.player_attributes[6] = 5;
		// Copies attribute 5, which must already be reset above.
		Entity.player_attributes[4] = Entity.player_attributes[5];
		Entity.player_start_position[0] = -1;
		Entity.player_start_position[1] = -1;
		Entity.player_money_atts[0] = 0;
		Entity.player_money_atts[1] = 100;

		// Slots 0-9 hold -1 until acquired, and slots 10-14 are counts starting at 0. Slot 0 is
		// then marked as held.
		for (int i = 0; i < 15; i++)
		{
			if (i >= 0 && i <= 9)
			{
				Entity.player_inventory[i] = -1; // No adquirido
			}
			else
			{
				Entity.player_inventory[i] = 0;
			}
		}
		Entity.player_inventory[0] = 0;

		// Se vacian los datos de todos los shops
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				MainCanvas.current_shops_data[i][j] = -2;
			}
		}

		script_current_quest = 0;
		// The fresh game is written out immediately.
		MainCanvas.write_game(true);
	}

	///
	/// Funcion principal de proceso de todos los estados con tick
	///////////////////////////////////////////////////////////////////////////////////

	public final void process(final int dt)
	{
		// While this flag is set nothing advances, not even delta_time or the clock.
		if (alamierdatodo)
		{
			return;
		}
		delta_time = dt;

		// Acumulando tiempo real para animaciones sencillas
		if (current_time_mills >= 16777215) // 2 ^ 24 - 1
		{
			current_time_mills -= 16777215;
		}
		else
		{
			current_time_mills += dt;
		}

		// Proceso lo comun a todos los estados
		process_commons();

		// Proceso el estado actual
		if (state_current == 0)
		{
			process_playing();
		}
		else if (state_current >= 129 && state_current <= 134)
		{
			process_dialog();
		}
		else if (state_current >= 17 && state_current <= 28)
		{
			process_fade_menu();
		}
		else if (state_current == 1)
		{
			process_inventory();
		}
		else if (state_current == 4)
		{
			process_text_menu(dt);
		}
		else if (state_current >= 33 && state_current <= 43)
		{
			process_options_menu(dt);
		}
		else if (state_current == 2)
		{
			process_minimap();
		}
		else if (state_current >= 65 && state_current <= 70)
		{
			process_shop();
		}
		else if (state_current == 192)
		{
			process_quest_complete();
		}
		else if (state_current == 256 || state_current == 257)
		{
			process_youlose();
		}
		else if (state_current >= 512 && state_current <= 516)
		{
			process_youwin();
		}
		else if (state_current == 3)
		{
			process_gameover_screen();
		}
		else if (state_current >= 1024 && state_current <= 1041)
		{
			process_loading();
		}
	} // Funcion que procesa todo lo de las pantallas; llama a la combinacion de los diferentes metodos de ese estado

	//
	////////////////////////////////////////////////////////////////////////////////////////
	//// Pantalla: Common (actualizacion de banner de guia)
	////////////////////////////////////////////////////////////////////////////////////////

	public final void process_commons()
	{
		// Si el state actual es 'jugando', inventario o 'shop' y hay un banner con tiempo de vida
		if ((state_current == 0 || state_current == 1 || state_current == 66 || state_current == 69) && banner_counter > 0)
		{
			banner_counter -= delta_time;

			// Si se es hora de borrar el banner
			if (banner_counter <= 0)
			{
				banner_counter = 0;
				// Indicando que se redibuje todo para eliminar el banner de la vista
				if (state_current != 0)
				{
					draw_something_one_time = true;
				}
				banner_type = -1;
			}
		}
	}

	//
	////////////////////////////////////////////////////////////////////////////////////////
	//// Pantalla: Jugando
	////////////////////////////////////////////////////////////////////////////////////////

	public final void process_playing()
	{
		process_script();
		process_areas_wakeup();
		process_quest_assignation();
		process_water();

		if (world_fx_sys_posz_type != -128)
		{
			process_world_particles();
		}

		Entity.process_fx_systems(); /// Animo cada particula de cada emisor de particulas en todo el mapa
		Entity.process_decorations(); /// Animo todas las decoraciones/objetos del mapa
		// While the sword is raised, traps stop and key input is ignored.
		if (!Entity.player_has_his_sword_up())
		{
			Entity.process_traps(); /// Animo todas las trampas
		}

		// Finalmente proceso todas las entidades del mapa
		if (Entity.process_all_entities())
		{
			if (!Entity.player_has_his_sword_up())
			{
				process_keys_pressed();
			}

			/// Calculando el ViewPort
			update_viewport();

			/// Actualizando el ZBuffer
			update_zbuffer();
		}
	}

	public final void process_keys_pressed()
	{
		// Checked in priority order: inventory, then options, then area interaction. The inventory
		// does not open on an ending map.
		if (MainCanvas.key_is_pressed(64) && !end_map())
		{
			set_state(17);
		}
		else if (MainCanvas.key_is_pressed(128))
		{
			set_state(18);
		}
		// El player puede interactuar con las areas mientras no este en un torbellino, cayendo o usando un objeto
		else if ((Entity.player.state >= Entity.STATE_NORMAL)
				&& (Entity.player.state <= Entity.STATE_INAWHIRLWIND_PREV
				|| Entity.player.state > Entity.STATE_INAWHIRLWIND) && Entity.player.action != 3 && Entity.player.action != 4)
		{
			/// Proceso las areas del mapa
			process_areas();

			// Si el banner esta mostrandose
			if (banner_type != -1)
			{
				if (MainCanvas.key_is_pressed(32))
				{
					switch (banner_type)
					{
						/// 1- Banner de 'usar entrada'
						case 1:
						{
							// Area value 100 leads to state 3 instead of a map change.
							if (areas_value[area_current][0] == 100)
							{
								set_state(3);
							}
							else
							{
								goto_map((byte) areas_value[area_current][0]);
							}
							break;
						}

						/// 2- Banner de 'dialogo con npc'
						case 2:
						{
							// The area value is offset by 36 to give the dialog id.
							Entity.player.display_dialog_and_interrupt(areas_value[area_current][0] + 36);
							break;
						}

						/// 3- Banner de 'shop'
						case 3:
						{
							set_state(20);
							break;
						}

						default:
						{
							break;
						}
					}
				}
			}
		}
		else
		{
			// Any other player state hides the banner at once.
			if (banner_type != -1)
			{
				banner_type = -1;
			}
		}
	}
}
