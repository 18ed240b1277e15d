package com.talritia.robinhood3.google;

public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities 
{

    /* TIME values (index 8 is compared with common_dt_acum by the script) */
    private static short TIME[];

    /* SCRIPT */
    public static boolean script_activated[];
    /**
     * Compared by the QUESTS condition and replaced by the CHANGE QUEST action.
     */
    public static short   script_current_quest;
    public static short   script_var[];

	private static long	 script_timer[]; // timer in miliseconds
	public static int script_frames_idle; // amount of frames idle (used for loop (must be without interruption))

    /**
     * Layout: [0][trigger][attribute][values] holds conditions and [1][trigger][action][values]
     * holds actions. Element 0 of each entry is the type code and the rest are its parameters.
     */
    private static short script_data[][][][];
	/**
	 * script_activated, script_has_or and both halves of script_data need at least trigger_count
	 * entries.
	 */
	public static int trigger_count;
	/**
	 * When true, a failing attribute doesn't stop the check, so a later NONE marker can still make
	 * the trigger pass. When false, the first failure ends the check.
	 */
	private static boolean script_has_or[];

	// areas attributes
	private static byte  areas_type[];
	/**
	 * Element 0 is the value that conditions 15 and action 14 match. Only areas of type 5 take
	 * part.
	 */
	private static short areas_value[][];
	/**
	 * Min bounds are inclusive and max bounds exclusive in condition 15. The centers are the
	 * targets of action 14.
	 */
	private static short areas_posx_min[];
	private static short areas_posx_max[];
	private static short areas_posx_center[];
	private static short areas_posy_min[];
	private static short areas_posy_max[];
	private static short areas_posy_center[];
	
	public static int state_current;
	/**
	 * Read together with state_current by condition 20.
	 */
	public static int state_previous_last;
	/**
	 * Matched by the LAST TEXT SCREEN condition.
	 */
	private static int text_screen_title_recent;
	private static int dialog_recent; // id of the most recent dialog

		
    // current time in miliseconds for keeping timing
    public static int current_time_mills;

	// time accumulator
    private static int common_dt_acum;
    
    /* runs the activated triggers: checks their conditions and, when met, executes their actions */
    public static final void process_script () 
	{

        boolean continue_script = false; // when set by an action, keep on with the next triggers
        boolean condition = true; // condition keeps true while all attributes are meet

		// idle managing
		if (condition) {
			// condition starts true, so this branch runs on every call and the counter grows by
			// one per call.
			script_frames_idle++;
		} else {
			script_frames_idle = 0;
		}

		// Any exception while processing ends the whole call silently. Triggers after the failing
		// one are not reached on that call.
		try {
			for (int i = 0; i < trigger_count; i++) 
			{
				if (script_activated[i]) // we want to look at those which are activated only
			    {
					// assume is true, change to fail if attribute fails
					condition = true;

					boolean has_or = script_has_or[i];
					
					// get the amount of attributes for loop					
					int script_tmp_size = script_data[0][i].length;
					for (int c = 0; c < script_tmp_size; c++)
					{						
						// get attribute and values of it
						short attribute[] = script_data[0][i][c];						

						// check the attribute and weatever it contains
						switch (attribute[0]) 
						{ 
							// NONE (stops when already met, otherwise starts again)
							case 0:
							if (condition){
								// A NONE marker splits the attributes into OR groups. If the group
								// before it ended true, the loop jumps to the end so later groups
								// can't overwrite that result. Otherwise condition is reset to
								// true and the next group is tried.
								c = script_tmp_size; // just in case to avoid overwritten 2 or more true or's
							}else{
								condition = true;
							}
							break;
						
							// NEVER (force fail)
							case 1:
							condition = false;
							break;

							// ALWAYS (force TRUE)
							case 2:
							condition = true;
							break;

							// IDLE_FRAME ( stopped in a frame, idle (used for loop (must be without interruption)) )
							case 3:
							// Passes only from the third counted idle frame on (script_frames_idle
							// >= 3).
							if (script_frames_idle < 3) {
								condition = false;
							}
							break;

	                        // VARIABLE
							case 4:
							// attribute[1] is the variable index, [2] the operator code of
							// compare_values, [3] the value.
							condition = compare_values(Game.script_var[attribute[1]], attribute[2], attribute[3]);
							break;

                            // TIME_AFTER
                            case 5:
                            // Fails while the stored deadline is still in the future.
                            if ( script_timer[attribute[1]] > current_time_mills){
                            	condition = false;
                            }
                            break;                                
                            
							// PREVIOUS SCRIPT NOT ACTIVATED
                            case 6:
                            // Looks at the trigger immediately before this one in trigger order.
                            if ( script_activated[ (i-1) ] ){
                            	condition = false;
                            } else {
                            	condition = true;
                            }
                            break;
                        
                            // QUESTS (1st value operator, 2nd value to compare with the current quest)
                            case 7:
                            condition = compare_values(script_current_quest, attribute[1], attribute[2]);
                            break;
                            
                            // GAME STATUS (1st: operator, 2nd: value to check)
                            case 8:
                            // Compares element 2 of MainCanvas.current_game_data using operator
                            // [1] and value [2].
                            condition = compare_values(MainCanvas.current_game_data[2], attribute[1], attribute[2]);
                            break;
                            
                            // PLAYER ATTACKING
                            case 9:
                            // Only action codes 56, 57, 65 and 66 count as attacking.
                            if (Entity.player.action == 56 || Entity.player.action == 57 || Entity.player.action == 65 || Entity.player.action == 66)
                            {
                                condition = true;
                            }
                            else
                            {
                                condition = false;
                            }
                            break;

                            // PLAYER INSIDE AREA (has no effect on the condition)
                            case 10:
                            for (int ii = 0; ii < areas_type.length; ii++)
                            {
                                if (areas_type[ii] == 5)
								{
                                	if (	
                                			Entity.player.posx_pixel < areas_posx_min[ii] 
                                			|| Entity.player.posx_pixel >= areas_posx_max[ii] 
                                			|| Entity.player.posy_pixel < areas_posy_min[ii] 
                                			|| Entity.player.posy_pixel < areas_posy_max[ii] ){
	
                                	}
								}
                            }
                            break;
                            
                            // ACTOR PRESENT (1st: idfam, 2nd: ident, with normal script status)
                            case 11:
                            // Passes only for an actor with family attribute[1], ident
                            // attribute[2] and tags[3] equal to 0.
                            condition = false;
                            for (int ii = 0; ii < Entity.entities.length; ii++)
                            {
                                Entity tmp_ent = Entity.entities[ii];
                                if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == attribute[1] && tmp_ent.tags[2] == attribute[2] && tmp_ent.tags[3] == 0)
                                {
                                    condition = true;
                                    break;
                                }
                            }
                            
                            break;
                            
                            // LAST DIALOG (1st: dialog id)
	                        case 12:                            
	                            if (dialog_recent == attribute[1]) 
	                            {
	                            	condition = true;
	                            } 
	                            else 
	                            {
	                            	condition = false;
	                            }
	                           break;
	                          
                                // LAST TEXT SCREEN (ID)
                            case 13:
                            if (text_screen_title_recent == attribute[1]) {
                            	condition = true;
                            } else {
                            	condition = false;
                            }
                            break;
                            
                            // LAST TEXT BUBBLE (ID)
                            case 14:
                            if ( Entity.player_topicon_showing == -1 &&  Entity.player_topicon_showing_prev == attribute[1] ) {
                                condition = true;
                            } else {
                                condition = false;
                            }
                            break;
							
							// ACTOR INSIDE AREA - 1st: idfam of entity, 2nd: value of the area to check
							case 15:
				            // The inner break only leaves the area loop. The actor loop keeps
				            // scanning, but nothing clears condition once it is true. Area max
				            // bounds are exclusive.
				            condition = false;
                            for (int ii=0; ii < Entity.entities.length; ii++)
                            {
                                Entity tmp_ent = Entity.entities[ii];
                                if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == attribute[1] )
                                {
                                    for ( int iii = 0; iii < areas_type.length; iii ++) {
	                                        if (   areas_type[iii] == 5 && attribute[2] == areas_value[iii][0]
	                                        && tmp_ent.posx_pixel >= areas_posx_min[iii] && tmp_ent.posx_pixel < areas_posx_max[iii]
                                            && tmp_ent.posy_pixel >= areas_posy_min[iii] && tmp_ent.posy_pixel < areas_posy_max[iii]
                                            ) {
                                            condition = true;
                                            break;
                                        }
	                               } // for
                                }
                            }
							
							break;

							// ACTORS DEAD (every actor of the family 1st must be dead)
							case 16:
							// Starts false, so a family with no actors fails. Any matching actor
							// not in STATE_DEATH fails at once, e.g. one dead and one alive gives
							// false.
							condition = false;
							for (int ii = 0; ii < Entity.entities.length; ii++)
							{
								Entity tmp_ent = Entity.entities[ii];
								if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == attribute[1])
								{
									if (tmp_ent.state != Entity.STATE_DEATH)
									{
										condition = false;
										break;
									}
									condition = true;
								}
							}
							break;

                            // ITEM QUANTITY AND PLAYER HAS NO SWORD OUT
                            case 17:
                            // Quantity of item index attribute[1], compared with operator [2] and
                            // value [3]. The sword must also be down.
                            if ( compare_values( get_inventory_item_quantity_from_index( attribute[1] ), attribute[2], attribute[3] ) && Entity.player_has_his_sword_up() == false)  {
                                condition = true;
                            }else{
                                condition = false;
                            }
                            break;

                            // ITEM 2 IN INVENTORY
                            case 18:
                            if ( get_inventory_item_quantity_from_index( 2 ) > 0 )  {
                                condition = true;
                            }else{
                                condition = false;
                            }
                            break;

							// ANY OF THE ITEMS 13 TO 16 WITH QUANTITY 1
							case 19:

							condition = false;
							// Indexes 13 to 16 read inventory slots 1 to 4 plus one, so quantity 1
							// means the slot holds 0.
							for ( int ii = 13; ii <= 16; ii++ ) 
							{
								if ( get_inventory_item_quantity_from_index( ii ) == 1 ) 
								{
									condition = true;
									break;
								}
							}					
							
							break;	

                            // LEAVING STATE 192
                            case 20:
                            // True only while state_previous_last is 192 and the current state has
                            // moved away from it.
                            if ( state_previous_last == 192 && state_current != 192 ) 
                            {
                                    condition = true;
                            } 
                            else 
                            {
                                    condition = false;
                            }
                            break;
                           
                            // STATE 516 LASTING TIME[8]
                            case 21:
                            // Needs state 516 and an accumulated time of at least TIME[8].
                            if (  state_current == 516 && common_dt_acum >= TIME[8] ) 
                            {
                                    condition = true;
                            } 
                            else 
                            {
                                    condition = false;
                            }
                            break;

                            default:
                            break;
                            
						}

						
						// now we proceed to compare with the OR bool and the conditions false
						if (!condition && !has_or) {
							break;
						}
						
					}
					
					// everything is meet, run all it's actions!
					if ( condition )
					{

						// avoid re-check until someone else activate it (may be manual or automatic)
						script_activated[i] = false;

						// get the amount of actions for loop
						script_tmp_size = script_data[1][i].length;
						// Actions run in stored order.
						for (int e= 0; e < script_tmp_size; e++)
						{
							// get action and values of it
							short attribute[] = script_data[1][i][e];

							// actions 10 to 18 are applied to every actor of the family given in the 1st value
							if (attribute[0] >= 10 && attribute[0] <= 18)
							{
	                            // Actions 10 to 18 apply to every actor of family attribute[1].
	                            // With no such actor they do nothing.
	                            for (int ii = 0; ii < Entity.entities.length; ii++)
	                            {
	                                Entity tmp_ent = Entity.entities[ii];
	                                if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == attribute[1] )
	                                {
	                                    switch (attribute[0]) {
	                                        
	                                        // SET SCRIPT STATUS
	                                        case 10:
	                                        tmp_ent.set_script_status(attribute[2]);
	                                        break;
	                                        
	                                        // STATUS 1 WITH ANIMATION
											case 11:
											tmp_ent.set_script_status(1);
											// An animation of -1 keeps the actor's current one.
											tmp_ent.set_animation(attribute[2] == -1 ? tmp_ent.animation : attribute[2], attribute[3] );
											tmp_ent.tags[5] = attribute[4];
											tmp_ent.tags[6]   = 0;
											tmp_ent.time = 0;
											break;

											// STATUS TO DIRECTION (CHANGE IT)
											case 12:
											tmp_ent.direction = attribute[2];
											break; 
								
											// STATUS TO FACING_CHARACTER
											case 13:
											tmp_ent.set_direction_to_character(attribute[2]);
											break;

											// MOVE TO AREA CENTER
											case 14:
											// Status 2 is set even when no type 5 area matches.
											// The target tags then keep their earlier values.
											tmp_ent.set_script_status(2);
		                                    for (int iii = 0; iii < areas_type.length; iii++) {
		                                        if (areas_type[iii] == 5 && attribute[2] == areas_value[iii][0]) {
		                                            tmp_ent.tags[7] = areas_posx_center[iii];
		                                            tmp_ent.tags[8] = areas_posy_center[iii];
		                                            tmp_ent.tags[9] = attribute[3];
		                                            break;
		                                        }
		                                    }
		                                    break;
								
											// MOVE TO POSITION
											case 15:
											tmp_ent.tags[7] = attribute[2];
											tmp_ent.tags[8] = attribute[3];
											// The third value is scaled by 36, e.g. 2 becomes 72.
											tmp_ent.tags[9]   = attribute[4] * 36;
											tmp_ent.tags[10]   = attribute[5];
											// The status is set after the target is stored.
											tmp_ent.set_script_status(3);
											break;
										
											case 16:
											tmp_ent.tags[13]   = attribute[2];
											tmp_ent.tags[15]   = 0;
											break;

											case 17:
											tmp_ent.tags[14] = attribute[2];
											break;

											// CHANGE STATE
											case 18:
											tmp_ent.set_state_from_caused_one( attribute[2] );
											break;

											default:
											break;
	                                    }
	                                }
	                            }
							}
							else
							{
								switch (attribute[0]) {

	                            // ACTIVATE_SCRIPT
	                            case 1:
	                            // The trigger was deactivated before its actions ran, so this
	                            // re-arms it to be checked again on a later call.
	                            script_activated[i] = true;
	                            break;
	
	                            // CONTINUE WITH THE NEXT TRIGGERS
	                            case 2:
	                            continue_script = true;
	                            break;
	
	                            // CHANGE  VARIABLE
	                            case 3:
	                            // The value is narrowed to byte before storing, e.g. 200 is stored
	                            // as -56.
	                            script_var[attribute[1]] = (byte) attribute[2];
	                            break;
	                            
	                            // TIME
	                            case 4:
	                            // Stores an absolute deadline, e.g. at 10000 ms with 2500 the
	                            // timer holds 12500, and TIME_AFTER passes from then on.
	                            script_timer[attribute[1]] = current_time_mills + attribute[2]; // current time + the amount in miliseconds to be activated
	                            break;
	
	                            // CHANGE QUEST
	                            case 5:
	                            script_current_quest = attribute[1];
	                            // Runs only after the new quest is stored.
	                            script_kill ();
	                            break;
	                            
								// DIALOG
								case 6:							
								// Dialog ids are offset by 36, e.g. 2 opens dialog 38.
								display_dialog(attribute[1] + 36);
								break;							

								// DIALOG, RESETTING THE ACTION ANIMATION OF THE FAMILY 2ND
								case 7:
								display_dialog(attribute[1] + 36);
								for (int ii = 0; ii < Entity.entities.length; ii++) { 		
	                                Entity tmp_ent = Entity.entities[ii];
									if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == attribute[2] ) {
										tmp_ent.set_action_animation( 0 );
									}
								}
								break;
	
								// TEXT SCREEN
								case 8:							
								display_text_screen( attribute[1], attribute[2] );
								break;
	
	                            // CHANGE MAP
	                            case 9:
	                            // The map id is narrowed to byte.
	                            goto_map ((byte)attribute[1]);
	                            break;
	                            
	                            // GET OBJECT
	                            case 19:
	                            int item_id = attribute[1];
	                            Entity.pickup_item (Entity.get_info_item(true, item_id),Entity.get_info_item(false, item_id));
	                            Entity.set_player_topicon_showing(item_id);
				                Entity.player.set_action_animation( 69 );
	                            break;
	                                    
	                            // TRAPS / DOOR ATTRIBUTE
	                            case 20:
	                            for (int ii = 0; ii < Entity.traps.length; ii++) {
	                                // Traps are matched on column 4 and column 10 is set. A value
	                                // of 1 also clears column 8.
	                                if ( Entity.traps[ii][4] == attribute[1] ) {
	                                    Entity.traps[ii][10] = attribute[2];
	                                    if (Entity.traps[ii][10] == 1) {
		                                     Entity.traps[ii][8] = 0;
		                                }
	                                }
		                        }
				    	        break;

							    // SET QUEST
							    case 21:
							    set_quest ( attribute[1] );
							    break;
								
							    // QUEST COMPLETED
							    case 22:
							    quest_completed ( attribute[1] );
							    break;
	                                
							    // CHANGE TO ANOTHER MAP (1ST ATTRIB) AT DOOR (2ND ATTRIB)
						        case 23:
						        goto_map( (byte)attribute[1] , (byte)attribute[2] );
						        break;

						        default:
						        break;
							    
								}
							}
						
						}

						// only one trigger runs per call unless an action asked to continue
						if ( !continue_script ) {
							// Only the first trigger whose condition is met runs per call, unless
							// one of its actions asked to continue. Later triggers wait for a
							// later call.
							return;
						}
						// Reset, so the next trigger that fires needs its own CONTINUE action to
						// go on past it.
						continue_script = false;

                    }

				}

			}
			return;
		}catch (Exception ex) {}
	} //process script
    
	/** compares a with b: 0 equal, 1 different, 2 greater, 3 lesser, 4 greater or equal, other lesser or equal */
	public static final boolean compare_values(int a, int oper, int b) {
		// Starts true and each case clears it on mismatch. Any operator above 4 or negative means
		// lesser or equal, e.g. compare_values(3, 5, 3) is true.
		boolean result = true;
		switch (oper) {
			case 0:
			if (a != b) {
				result = false;
			}
			break;

			case 1:
			if (a == b) {
				result = false;
			}
			break;

			case 2:
			if (a <= b) {
				result = false;
			}
			break;

			case 3:
			if (a >= b) {
				result = false;
			}
			break;

			case 4:
			if (a < b) {
				result = false;
			}
			break;

			default:
			if (a > b) {
				result = false;
			}
			break;
		}
		return result;
	}

	/** returns the quantity of the item with the given script index, -1 when unknown */
	public static final int get_inventory_item_quantity_from_index(int item_index) {
		// Default slot 13 is the one used for index 3. Mapping: 1 to slot 10, 2 to 11, 3 to 13, 4
		// to 14, 5 to 12.
		int slot = 13;
		int quantity;
		if (item_index >= 0 && item_index <= 6) {
			switch (item_index) {
				case 0:
				quantity = Entity.player_money_atts[0];
				break;

				case 6:
				quantity = Entity.player_attributes[0];
				break;

				default:
				if (item_index == 1) {
					slot = 10;
				} else if (item_index == 2) {
					slot = 11;
				} else if (item_index != 3) {
					slot = item_index == 4 ? 14 : 12;
				}
				quantity = Entity.player_inventory[slot];
				break;
			}
		} else if (item_index >= 7 && item_index <= 12) {
			// Indexes 7 to 12 map to keys 0 to 5.
			quantity = Entity.player_keys[item_index - 7];
		} else if (item_index >= 13 && item_index <= 16) {
			quantity = Entity.player_inventory[item_index + 1 - 13] + 1;
		} else if (item_index >= 17 && item_index <= 21) {
			// Indexes 17 to 21 read slots 5 to 9 plus one, e.g. index 19 reads slot 7.
			quantity = Entity.player_inventory[item_index + 5 - 17] + 1;
		} else {
			// Unknown indexes give -1, which callers still pass to compare_values.
			quantity = -1;
		}
		return quantity;
	}

	private static final void debug_state_current() {
	// Unlisted states print STATE_UNKNOW followed by the number.
	System.out.println ( "Current state: " + (state_current==-1 ?"STATE_NO_CHANGE":state_current==0?"STATE_PLAYING":state_current==1?"STATE_INVENTORY":state_current==2?"STATE_MINIMAP":state_current==3?"STATE_GAMEOVER":state_current==5?"STATE_BUY_ONLINE":state_current==17?"STATE_FADE_ON_INVENTORY":state_current==18?"STATE_FADE_ON_INGAMEMENU":state_current==4?"STATE_TEXT_MENU":state_current==19?"STATE_FADE_ON_MINIMAP":state_current==20?"STATE_FADE_ON_SHOP":state_current==22?"STATE_FADE_ON_YOULOSE_CONT":state_current==17?"STATE_FADE_ON_FIRST":state_current==23?"STATE_FADE_OFF_INVENTORY":state_current==24?"STATE_FADE_OFF_INGAMEMENU":state_current==25?"STATE_FADE_OFF_MINIMAP":state_current==26?"STATE_FADE_OFF_SHOP":state_current==28?"STATE_FADE_OFF_YOULOSE_CONT":state_current==33?"STATE_INGAMEMENU_MAIN":state_current==34?"STATE_OPTIONS_CURRENT_QUEST":state_current==35?"STATE_INGAMEMENU_OPTIONS":state_current==37?"STATE_OPTIONS_HELP":state_current==36?"STATE_INGAMEMENU_ATT_SYST":state_current==43?"STATE_INGAMEMENU_EXIT":state_current==65?"STATE_SHOP_BUY_GO_ON":state_current==66?"STATE_SHOP_BUY":state_current==67?"STATE_SHOP_BUY_GO_OFF":state_current==68?"STATE_SHOP_SELL_GO_ON":state_current==69?"STATE_SHOP_SELL":state_current==70?"STATE_SHOP_SELL_GO_OFF":state_current==129?"STATE_DIALOG_FADE_ON":state_current==130?"STATE_DIALOG_PUT_CHARACTER":state_current==131?"STATE_DIALOG_TALKING":state_current==132?"STATE_DIALOG_TAKE_OFF_CHAR":state_current==133?"STATE_DIALOG_FADE_OFF":state_current==134?"STATE_DIALOG_TAKE_OFF_CHAR_THEN_CLOSE":state_current==256?"STATE_YOULOSE_ROBIN_ONFLOOR":state_current==257?"STATE_YOULOSE_COUNTER":state_current==1024?"STATE_LOADING":state_current==1025?"STATE_LOADING_MAP":state_current==1026?"STATE_LOADING_IMG_SMALLNUMS":state_current==1027?"STATE_LOADING_IMG_ARROWS":state_current==1028?"STATE_LOADING_IMG_TRAPS":state_current==1029?"STATE_LOADING_IMG_GUI":state_current==1032?"STATE_LOADING_IMG_KYCHS":state_current==1033?"STATE_LOADING_IMG_FACES":state_current==1034?"STATE_LOADING_IMG_GROUND":state_current==1035?"STATE_LOADING_IMG_MEGATILE":state_current==1037?"STATE_LOADING_IMG_FXS":state_current==1038?"STATE_LOADING_ENTITIES_ALL":state_current==1039?"STATE_LOADING_SET_VARS":state_current==1040?"STATE_LOADING_PARTICLES":state_current==1041?"STATE_LOADING_END":"STATE_UNKNOW" ) + " ("+state_current+")" );
	}
    
}
