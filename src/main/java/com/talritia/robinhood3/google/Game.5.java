package com.talritia.robinhood3.google;

import javax.microedition.lcdui.Image;

/**
 * Static game state: map areas, loading steps, and the sprites and images they load.
 */
public final class Game implements Constants, Art, CSV_ArtVarious, CSV_ArtEntities, CSV_DesignVarious, CSV_DesignEntities {
    public static boolean area_at_start;
    /**
     * Index of the area holding the player's tile, or -1 when there is none.
     */
    private static int area_current;
    private static boolean[] area_visited;
    /**
     * Area tables are parallel arrays indexed by area. Col/row limits are in tiles and posx/posy
     * limits are in pixels, with the last/max bound exclusive in both.
     */
    private static byte[] areas_col_first;
    private static byte[] areas_col_last;
    private static short[] areas_posx_max;
    private static short[] areas_posx_min;
    private static short[] areas_posy_max;
    private static short[] areas_posy_min;
    private static byte[] areas_row_first;
    private static byte[] areas_row_last;
    private static byte[] areas_type;
    private static short[][] areas_value;
    public static int banner_counter;
    public static int banner_type;
    private static boolean display_quest_assigned_in_next_play;
    private static Entity[] door_hole_visible;
    public static Image image_background;
    public static Image image_megatile;
    public static Image image_minimap_tile_semi_vis;
    public static short script_current_quest;
    public static AnimatedSprite sprite_arrow;
    public static AnimatedSprite[] sprite_arrows;
    public static AnimatedSprite sprite_decorations;
    public static AnimatedSprite sprite_decorations_mini;
    public static AnimatedSprite[][] sprite_entities;
    public static AnimatedSprite[] sprite_entity;
    public static AnimatedSprite sprite_face;
    public static AnimatedSprite sprite_fxs;
    public static AnimatedSprite sprite_ground;
    public static AnimatedSprite sprite_ground_mini;
    public static AnimatedSprite sprite_gui;
    public static AnimatedSprite sprite_smallnum;
    public static AnimatedSprite[] sprite_smallnums;
    public static AnimatedSprite sprite_trap;
    public static AnimatedSprite[] sprite_traps;
    public static AnimatedSprite sprite_waters;
    public static int state_current;
    private static int[][] world_fx_part;
    private static int world_fx_sys_posz_type;
    public static int world_palet_ground_current;
    public static int world_palet_ground_prev;
    public static int world_palet_megatile_current;
    public static int world_palet_megatile_prev;
    public static String world_sprite_deco_current;
    public static String world_sprite_ground_current;
    public static String world_sprite_ground_prev;
    public static String world_sprite_megatile_current;
    public static String world_sprite_megatile_prev;
    /**
     * Number of key/chest sprite variants loaded when targetMemoryPassed is set.
     */
    public static final int KEYS_AND_CHESTS_CANT;
    public static String exwhere;
    private static int loading_bar_percentage;

    public static final int process_areas() {
        int area_previous_current = area_current;
        int player_tile_posx = Entity.player.get_col_from_posx_pixel();
        int player_tile_posy = Entity.player.get_row_from_posy_pixel();
        int i = 0;
        area_current = -1;
        while (i < areas_value.length) {
            // Tile bounds are half-open: first is inclusive, last is exclusive. The first matching
            // area wins, so overlapping areas resolve to the lowest index.
            if (!(player_tile_posx < areas_col_first[i] || player_tile_posx >= areas_col_last[i] || player_tile_posy < areas_row_first[i] || player_tile_posy >= areas_row_last[i])) {
                area_current = i;
                break;
            }
            i++;
        }
        // Areas other than type 2 act only when the area index changes, so banners and trap
        // toggles fire once on entry. Leaving every area clears banner_type.
        if (area_current == -1 || areas_type[area_current] != (byte) 2) {
            if (area_previous_current != area_current) {
                if (area_at_start) {
                    area_at_start = false;
                }
                if (area_current == -1) {
                    banner_type = -1;
                } else {
                    String str;
                    switch (areas_type[area_current]) {
                        case (byte) 1:
                            i = areas_value[area_current][0];
                            // The banner is suppressed (-1) for value -1, for 12 on an end map,
                            // and for 15 when current_game_data[2] is 12.
                            if (i == -1 || (end_map() && i == 12)) {
                                return -1;
                            }
                            if (MainCanvas.current_game_data[2] == 12 && i == 15) {
                                return -1;
                            }
                            // Value 100 uses a fixed text. Other values build a label from text 79
                            // and text i + 106; for example, i = 3 reads text 109.
                            if (i == 100) {
                                str = Lang.lang_get(156);
                            } else {
                                str = new StringBuilder(String.valueOf(Lang.lang_get(79))).append(" ").append(Lang.lang_get(i + 106)).toString();
                            }
                            display_banner(str, 1, 10, 65);
                            break;
                        case (byte) 3:
                            boolean play_sound = false;
                            // Every trap whose traps[i][4] equals value[0] is set to the state
                            // given by value[1]: 1 means on, stored as 0; anything else means off,
                            // stored as -1. Only traps whose state actually changes get [8] reset
                            // to 0. The sound plays at most once per entry, however many traps
                            // change.
                            for (i = 0; i < Entity.traps.length; i++) {
                                if (Entity.traps[i][4] == areas_value[area_current][0]) {
                                    boolean area_trap_on;
                                    boolean toggle;
                                    if (areas_value[area_current][1] == 1) {
                                        area_trap_on = true;
                                    } else {
                                        area_trap_on = false;
                                    }
                                    if (area_trap_on && Entity.traps[i][10] == -1) {
                                        toggle = true;
                                    } else if (area_trap_on || Entity.traps[i][10] == -1) {
                                        toggle = false;
                                    } else {
                                        toggle = true;
                                    }
                                    if (toggle) {
                                        Entity.traps[i][10] = area_trap_on ? 0 : -1;
                                        Entity.traps[i][8] = 0;
                                        if (!play_sound) {
                                            play_sound = true;
                                        }
                                    }
                                }
                            }
                            if (play_sound) {
                                MainCanvas.snd_play(11, false);
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            return banner_type;
        }
        // Type 2 areas are checked on every call, not just on entry. A press of key 32 or 64 shows
        // text value[0] + 36 unless banner_counter is nonzero. The key buffer is cleared even when
        // no banner is shown.
        if (MainCanvas.key_is_pressed(32) || MainCanvas.key_is_pressed(64)) {
            if (banner_counter == 0) {
                display_banner(Lang.lang_get(areas_value[area_current][0] + 36), 8, 10, 65);
            }
            MainCanvas.KEY_BUFFER = 0;
        }
        return 2;
    }

    /**
     * Type 4 areas use pixel bounds, half-open, and fire at most once each. On first entry, every
     * actor with tags[1] equal to value[0] and tags[2] != -1 gets script status -1. The area
     * counts as visited even if no actor matches.
     */
    public static final void process_areas_wakeup() {
        for (int k = 0; k < areas_type.length; k++) {
            if (!area_visited[k] && areas_type[k] == (byte) 4 && Entity.player.posx_pixel >= areas_posx_min[k] && Entity.player.posx_pixel < areas_posx_max[k] && Entity.player.posy_pixel >= areas_posy_min[k] && Entity.player.posy_pixel < areas_posy_max[k]) {
                for (int j = 0; j < Entity.entities.length; j++) {
                    Entity tmp_ent = Entity.entities[j];
                    if (tmp_ent.is_an_actor() && tmp_ent.tags[1] == areas_value[k][0] && tmp_ent.tags[2] != -1) {
                        tmp_ent.set_script_status(-1);
                    }
                }
                area_visited[k] = true;
            }
        }
    }

    /**
     * Drops per-map references. Arrays go through clear_references_safely before their field is
     * nulled. decorations_sprite is cleared but the array itself is kept; load_ground_sprites
     * allocates a new one when the ground sprite changes.
     */
    public final void unload_unused() {
        MainCanvas.clear_references_safely(door_hole_visible);
        door_hole_visible = null;
        MainCanvas.clear_references_safely(Entity.entities);
        Entity.entities = null;
        MainCanvas.clear_references_safely(Entity.items);
        Entity.items = null;
        MainCanvas.clear_references_safely(Entity.shots);
        Entity.shots = null;
        Entity.target_locked = null;
        Entity.target_shooting_to = null;
        Entity.enemy_melee_current = null;
        MainCanvas.clear_references_safely(Entity.enemy_melee_visible);
        Entity.enemy_melee_visible = null;
        MainCanvas.clear_references_safely(Entity.decorations_sprite);
        Entity.boss = null;
        world_fx_part = null;
    }

    /**
     * Loading state machine: each call runs the step for state_current and then advances it, so
     * loading is spread over many calls. When end_map() is true, most steps release their
     * resources instead of loading them. With targetMemoryPassed set, per-variant sprite arrays
     * are used; otherwise a single sprite is used.
     */
    public final void process_loading() {
        // Records the current loading step as text.
        exwhere = "state: " + state_current;
        switch (state_current) {
            case 1024:
                unload_unused();
                break;
            case 1025:
                Entity.behavior_load_all();
                load_map(MainCanvas.current_game_data[2]);
                break;
            case 1026:
                if (end_map()) {
                    if (MainCanvas.targetMemoryPassed) {
                        MainCanvas.clear_references_safely(sprite_smallnums);
                        sprite_smallnums = null;
                        break;
                    }
                    sprite_smallnum = null;
                    break;
                } else if (MainCanvas.targetMemoryPassed) {
                    for (int i = 0; i < 4; i++) {
                        // Sprites are loaded only while their slot is still null, so rerunning a
                        // step keeps what is already loaded.
                        if (sprite_smallnums[i] == null) {
                            sprite_smallnums[i] = packager_loader_get("SNUM", i);
                        }
                    }
                    break;
                } else if (sprite_smallnum == null) {
                    sprite_smallnum = packager_loader_get("SNUM", 0);
                    break;
                }
                break;
            case 1027:
                if (end_map()) {
                    if (MainCanvas.targetMemoryPassed) {
                        MainCanvas.clear_references_safely(sprite_arrows);
                        sprite_arrows = null;
                        break;
                    }
                    sprite_arrow = null;
                    break;
                } else if (MainCanvas.targetMemoryPassed) {
                    for (int i = 0; i < 5; i++) {
                        if (sprite_arrows[i] == null) {
                            sprite_arrows[i] = packager_loader_get("ARRO", i);
                        }
                    }
                    break;
                } else if (sprite_arrow == null) {
                    sprite_arrow = packager_loader_get("ARRO", 0);
                    break;
                }
                break;
            case 1028:
                if (MainCanvas.targetMemoryPassed) {
                    if (end_map()) {
                        if (MainCanvas.targetMemoryPassed) {
                            MainCanvas.clear_references_safely(sprite_traps);
                            sprite_traps = null;
                            break;
                        }
                        sprite_trap = null;
                        break;
                    } else if (MainCanvas.targetMemoryPassed) {
                        for (int i = 0; i < 3; i++) {
                            if (sprite_traps[i] == null) {
                                sprite_traps[i] = packager_loader_get("TRAP", i);
                            }
                        }
                        break;
                    } else if (sprite_trap == null) {
                        sprite_trap = packager_loader_get("TRAP", 0);
                        break;
                    }
                }
                break;
            case 1029:
                if (end_map()) {
                    sprite_gui = null;
                    break;
                } else if (sprite_gui == null) {
                    if (MainCanvas.targetMemoryPassed) {
                        sprite_gui = packager_loader_get("GUIS", 0);
                        break;
                    }
                    sprite_gui = packager_loader_get("GUNP", 0);
                    break;
                }
                break;
            case 1030:
                if (end_map()) {
                    sprite_waters = null;
                    break;
                } else if (sprite_waters == null) {
                    sprite_waters = packager_loader_get("WATE", 0);
                    break;
                }
                break;
            case 1032:
                if (end_map()) {
                    if (MainCanvas.targetMemoryPassed) {
                        MainCanvas.clear_references_safely(sprite_entities[10]);
                        sprite_entities[10] = null;
                        break;
                    }
                    sprite_entity[10] = null;
                    break;
                } else if (MainCanvas.targetMemoryPassed) {
                    for (int i = 0; i < KEYS_AND_CHESTS_CANT; i++) {
                        if (sprite_entities[10][i] == null) {
                            sprite_entities[10][i] = packager_loader_get("KYCH", i);
                        }
                    }
                    break;
                } else if (sprite_entity[10] == null) {
                    sprite_entity[10] = packager_loader_get("KCNP", 0);
                    break;
                }
                break;
            case 1033:
                if (end_map()) {
                    sprite_face = null;
                    break;
                } else if (sprite_face == null) {
                    sprite_face = packager_loader_get("FACE", 0);
                    break;
                }
                break;
            case 1034:
                load_ground_sprites();
                break;
            case 1035:
                // The megatile image is reloaded only when its sprite name or palette differs from
                // the _prev values.
                if (!(world_sprite_megatile_current == world_sprite_megatile_prev && world_palet_megatile_current == world_palet_megatile_prev)) {
                    image_megatile = MainCanvas.load_image(world_sprite_megatile_current, world_palet_megatile_current);
                    break;
                }
                break;
            case 1036:
                if (end_map()) {
                    image_minimap_tile_semi_vis = null;
                    break;
                }
                break;
            case 1037:
                if (end_map()) {
                    sprite_fxs = null;
                    break;
                } else if (sprite_fxs == null) {
                    sprite_fxs = packager_loader_get("PFXS", 0);
                    break;
                }
                break;
            case 1038:
                load_entities_sprites_stuff();
                break;
            case 1039:
                load_decorations_attributes();
                load_dropped_numbers();
                Entity.restart_shots();
                Entity.boss = null;
                if (!end_map()) {
                    // This runs after steps 1029 and 1032, so sprite_gui and the key/chest sprites
                    // already exist. Type 1 items take the key/chest sprite by sub_type, which
                    // must be below KEYS_AND_CHESTS_CANT. set_variables() runs once, after every
                    // item has a sprite.
                    int i = Entity.items.length;
                    while (true) {
                        i--;
                        if (i < 0) {
                            set_variables();
                            break;
                        }
                        Entity tmp_item = Entity.items[i];
                        if (MainCanvas.targetMemoryPassed) {
                            tmp_item.sprite = tmp_item.type == (byte) 1 ? sprite_entities[10][tmp_item.sub_type] : sprite_gui;
                        } else {
                            tmp_item.sprite = tmp_item.type == (byte) 1 ? sprite_entity[10] : sprite_gui;
                        }
                    }
                }
                break;
            case 1040:
                if (end_map()) {
                    // On end maps the particle type is reset to -128 and world_fx_part is dropped.
                    world_fx_sys_posz_type = -128;
                    MainCanvas.clear_references_safely(world_fx_part);
                    world_fx_part = null;
                    break;
                }
                load_world_particles();
                break;
            case 1041:
                Entity.set_player_topicon_showing(-1);
                set_state(0);
                if (display_quest_assigned_in_next_play) {
                    display_quest_assigned(script_current_quest);
                    // The final step returns before the increment below, so state_current is not
                    // advanced past 1041 here.
                    return;
                }
                return;
            // States with no case, such as 1031, just advance.
            default:
                break;
        }
        state_current++;
        // Progress across the 17 steps from 1024 to 1041. After step 1032 the state is 1033 and
        // the bar shows 9 * 100 / 17 = 52.
        loading_bar_percentage = ((state_current - 1024) * 100) / 17;
        return;
    }

    public static final void load_ground_sprites() {
        // On end maps the mini sprites are dropped before any rebuild.
        if (end_map()) {
            if (MainCanvas.targetMemoryPassed) {
                sprite_ground_mini = null;
            }
            sprite_decorations_mini = null;
        }
        // The ground image, sprites and decorations are rebuilt only when the ground sprite name
        // changes, or, with targetMemoryPassed, when the palette changes. Without
        // targetMemoryPassed palette 0 is always used, so a palette change alone triggers nothing.
        if (world_sprite_ground_current != world_sprite_ground_prev || (MainCanvas.targetMemoryPassed && world_palet_ground_current != world_palet_ground_prev)) {
            sprite_ground = null;
            if (MainCanvas.targetMemoryPassed) {
                sprite_ground_mini = null;
            }
            sprite_decorations = null;
            sprite_decorations_mini = null;
            if (MainCanvas.targetMemoryPassed) {
                image_background = MainCanvas.load_image(world_sprite_ground_current, world_palet_ground_current);
            } else {
                image_background = MainCanvas.load_image(world_sprite_ground_current, 0);
            }
            // Ground and decoration sprites share one image_background.
            sprite_ground = new AnimatedSprite(world_sprite_ground_current, image_background);
            sprite_decorations = new AnimatedSprite(world_sprite_deco_current, image_background);
            // Fresh per-decoration sprite slots, one per decorations_att entry, all null.
            Entity.decorations_sprite = new AnimatedSprite[Entity.decorations_att.length];
            // Half-size copies are built only outside end maps and only with targetMemoryPassed.
            if (!end_map() && MainCanvas.targetMemoryPassed) {
                int i;
                int last;
                int IMG_BACK_WIDTH = image_background.getWidth();
                int IMG_BACK_HEIGHT = image_background.getHeight();
                int[] pixels_original = new int[(IMG_BACK_WIDTH * IMG_BACK_HEIGHT)];
                image_background.getRGB(pixels_original, 0, IMG_BACK_WIDTH, 0, 0, IMG_BACK_WIDTH, IMG_BACK_HEIGHT);
                int IMG_MINI_WIDTH = IMG_BACK_WIDTH / 2;
                int IMG_MINI_HEIGHT = IMG_BACK_HEIGHT / 2;
                int pixel_left;
                int pixel_right;
                int pixel_below;
                int count;
                int[] pixels_mini = new int[(IMG_MINI_WIDTH * IMG_MINI_HEIGHT)];
                int px_mini = 0;
                int px_original = 0;
                // Half-size image: each mini pixel averages the opaque ones among a pixel, its right and its lower neighbour
                for (int y = 0; y < IMG_BACK_HEIGHT; y += 2) {
                    for (int x = 0; x < IMG_BACK_WIDTH; x += 2) {
                        // Only the top-left, top-right and bottom-left pixels of each 2x2 block
                        // are read; the bottom-right one is never sampled. Width and height must
                        // be even: an odd height makes the last row read past the array, and an
                        // odd width shifts every later block.
                        pixel_left = pixels_original[px_original];
                        pixel_right = pixels_original[px_original + 1];
                        pixel_below = pixels_original[px_original + IMG_BACK_WIDTH];
                        count = 0;
                        // 0xFF000000 masks alpha. Fully transparent pixels are zeroed so they add
                        // nothing to the sums and are not counted.
                        if ((pixel_left & -16777216) == 0) {
                            pixel_left = 0;
                        } else {
                            count++;
                        }
                        if ((pixel_right & -16777216) == 0) {
                            pixel_right = 0;
                        } else {
                            count++;
                        }
                        if ((pixel_below & -16777216) == 0) {
                            pixel_below = 0;
                        } else {
                            count++;
                        }
                        // With no opaque sample the mini pixel stays fully transparent, which also
                        // avoids dividing by zero.
                        if (count == 0) {
                            pixels_mini[px_mini] = 0;
                        } else {
                            // Alpha bytes are OR'd rather than averaged, so any opaque sample
                            // keeps the result opaque. Each colour channel is the mean of the
                            // opaque samples only. The & 255 after each shift drops the sign bits
                            // that >> copies in from an opaque ARGB value. Example: 0xFF102030, a
                            // transparent right pixel and 0xFF302050 give count 2 and 0xFF202040.
                            pixels_mini[px_mini] = (((pixel_left & -16777216) | (pixel_right & -16777216)) | (pixel_below & -16777216)) | (((((((pixel_left >> 16) & 255) + ((pixel_right >> 16) & 255)) + ((pixel_below >> 16) & 255)) / count) << 16) | ((((((pixel_left >> 8) & 255) + ((pixel_right >> 8) & 255)) + ((pixel_below >> 8) & 255)) / count) << 8)) | (((((pixel_left & 255) + (pixel_right & 255)) + (pixel_below & 255)) / count) << 0);
                        }
                        px_mini++;
                        px_original += 2;
                    }
                    // The inner loop has already advanced one full row, so this skips the second
                    // row of the pair.
                    px_original += IMG_BACK_WIDTH;
                }
                if (MainCanvas.targetMemoryPassed) {
                    i = 0;
                    last = 2;
                } else {
                    i = 1;
                    last = 2;
                }
                while (i < last) {
                    AnimatedSprite sprite;
                    // Ground (i == 0) and decorations (i == 1) each get their own Image built from
                    // the same half-size pixels, using the sprite definition named for each.
                    AnimatedSprite sprite_mini = sprite = new AnimatedSprite(i == 0 ? world_sprite_ground_current : world_sprite_deco_current, Image.createRGBImage(pixels_mini, IMG_MINI_WIDTH, IMG_MINI_HEIGHT, true));
                    // Frame metrics are halved with integer division, truncating toward zero: a
                    // width of 15 becomes 7, and a center_x of -3 becomes -1.
                    for (int j = 0; j < sprite_mini.tile_count; j += 1) {
                        sprite_mini.width[j] = (short) (sprite_mini.width[j] / 2);
                        sprite_mini.height[j] = (short) (sprite_mini.height[j] / 2);
                        sprite_mini.center_x[j] = (short) (sprite_mini.center_x[j] / 2);
                        sprite_mini.center_y[j] = (short) (sprite_mini.center_y[j] / 2);
                        sprite_mini.normal_x[j] = (short) (sprite_mini.normal_x[j] / 2);
                        sprite_mini.normal_y[j] = (short) (sprite_mini.normal_y[j] / 2);
                    }
                    int anim = 0;
                    while (anim < sprite_mini.anim_count) {
                        for (int p = 0; p < sprite_mini.part_count[anim]; p++) {
                            // Part offsets are looked up for frame 0 of each animation.
                            int off = sprite_mini.getArrayOff(anim, 0, p);
                            sprite_mini.ox[off] = (short) (sprite_mini.ox[off] / 2);
                            sprite_mini.oy[off] = (short) (sprite_mini.oy[off] / 2);
                        }
                        anim++;
                    }
                    if (i == 0) {
                        sprite_ground_mini = sprite_mini;
                    } else {
                        sprite_decorations_mini = sprite_mini;
                    }
                    i++;
                }
            }
        }
    }

}
