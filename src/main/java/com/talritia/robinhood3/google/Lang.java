/*
 * Loads the game's translated strings from resource files and serves them by integer id.
 * initialize picks a language file, loadText reads it from a binary stream into the static LANG
 * table, and initialize then rewrites escape characters and records string_count, the bound that
 * lang_get checks. Call initialize before lang_get, since until then string_count is 0 and every
 * lookup returns null. resourceReadLang separately reads a two-byte-per-character text resource
 * into an array of lines, using resourceReadUnicode for each character. The str_ constants are
 * indices into LANG.
 */
package com.talritia.robinhood3.google;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * multi-lang strings management
 */
public final class Lang
{

    /**
     * string constants
     */
    public final static int str_EOF = -1;

    /**
     * Like str_EOF (-1), this negative id is below the lower bound of 0 that lang_get checks, so
     * lang_get returns null for both.
     */
    public final static int str_NULL_STRING = -2;

    /**
     * Reads a little-endian UTF-16 resource in two passes: the first pass counts lines so the
     * array can be sized exactly, and the second fills it. For example, the characters A, CR, LF,
     * B give two lines, "A" and "B". The first character of the file is always discarded as a byte
     * order mark, and on any exception the method returns filler strings instead of throwing.
     */
    public static final String[] resourceReadLang(String cam_name) {

        int ch = 0;
        String[] tmp;
        StringBuffer sb;

        try {
            sb = new StringBuffer();
            // The stream is opened by resource name, so the same name must resolve again for the
            // second pass.
            DataInputStream res_in = new DataInputStream(MainMIDlet.midlet.getResourceAsStream(cam_name));

            // skip the byte order mark
            resourceReadUnicode(res_in);

            // ch1 trails ch by one read, so when the loop sees -1, ch1 holds the last real
            // character of the file.
            int dim = 0, ch1;

            ch = 0;
            ch1 = 0;

            // first pass: count the lines
            while (ch != -1) {
                // The first read of the loop sets ch1 to 0, the starting value of ch, which is not
                // a line break.
                ch1 = ch;
                ch = resourceReadUnicode(res_in);

                if (ch == '\n' || ch == '\r') {

                    // After a CR the next character is always consumed, so CR LF counts as one
                    // break; the consumed character is never tested as a break itself.
                    if (ch == '\r') {
                        ch = resourceReadUnicode(res_in);
                    }
                    dim++;
                }
            }
            // A final line with no break after it still counts. In the A, CR, LF, B example the
            // breaks give dim 1, ch1 ends as 'B', and dim becomes 2.
            if (ch1 != '\n' && ch1 != '\r') {
                dim++;
            }

            res_in.close();

            // DataInputStream cannot rewind, so the resource is reopened and its first character
            // is skipped again, keeping both passes aligned.
            res_in = new DataInputStream(MainMIDlet.midlet.getResourceAsStream(cam_name));
            resourceReadUnicode(res_in);

            // second pass: read the lines
            tmp = new String[dim];
            // Exactly dim lines are read, so the array never has empty trailing slots even when
            // the file ends in a line break.
            for (int i = 0; i < dim; i++) {
                sb = new StringBuffer();
                ch = resourceReadUnicode(res_in);

                // The previous line stopped at CR or LF; a break character read first here is
                // dropped, which drops the LF of a CR LF pair.
                if (ch == '\n' || ch == '\r') {
                    ch = resourceReadUnicode(res_in);
                }

                // A line ends at CR, LF or end of stream. The break character is left in ch and
                // handled by the check at the start of the next line.
                while ((ch != -1) && (ch != '\n') && (ch != '\r')) {
                    // an escape sequence becomes a line break
                    if (ch == '\\') {
                        // A backslash and the character after it become one newline. For example,
                        // the characters a, backslash, n, b give "a" + newline + "b".
                        ch = resourceReadUnicode(res_in);
                        ch = '\n';
                    }
                    sb.append((char) ch);
                    ch = resourceReadUnicode(res_in);
                }

                tmp[i] = sb.toString();
            }

            res_in.close();
            return tmp;
        } catch (Exception e) {

            // Any failure, such as a missing resource where getResourceAsStream returns null,
            // lands here and yields 57 filler entries.
            int dim = 57;

            // == compares references, so this matches only when the caller passes the same
            // interned literal; the array then has 5 entries.
            if (cam_name == "/lang.txt") {
                dim = 5;
            }

            tmp = new String[dim];

            for (int i = 0; i < dim; i++) {
                // Each slot holds "ex " followed by the exception's text, so callers that index
                // into the result get a message instead of null.
                tmp[i] = "ex " + e;
            }

            return tmp;
        }

    }

    public static final void get_langs() {
    }

    /**
     * Lista dos IDs dos indices
     */
    public final static int str_EMPTY1 = 70;

    public final static int str_EMPTY2 = 71;

    public final static int str_EMPTY3 = 72;

    public final static int str_LANGUAGE = 102;

    /**
     * list of languages
     */
    public final static int str_LANG1 = 96;

    public final static int str_LANG2 = 97;

    public final static int str_LANG3 = 98;

    public final static int str_LANG4 = 99;

    public final static int str_LANG5 = 100;

    public final static int str_LANG6 = 101;

    /**
     * Menu
     */
    public final static int str_PLEASE_WAIT = 141;

    public final static int str_LOADING = 103;

    public final static int str_PAUSED = 140;

    public final static int str_MAIN = 104;

    public final static int str_ARROWS = 5;

    /**
     * initialize pads this entry with one space on each side after loading.
     */
    public final static int str_ATTACK_SYSTEM = 6;

    public final static int str_SWORDS = 176;

    public final static int str_NEWGAME = 133;

    public final static int str_CONTINUE = 28;

    public final static int str_OPTIONS = 139;

    public final static int str_HELP = 84;

    public final static int str_CREDITS = 30;

    public final static int str_ABOUT = 0;

    public final static int str_QUIT_GAME = 156;

    public final static int str_MAP = 105;

    public final static int str_PRESS_5 = 142;

    public final static int str_PRESS_KEY_TO_CONTINUE = 143;

    public final static int str_SLOT1 = 164;

    public final static int str_SLOT2 = 165;

    public final static int str_SLOT3 = 166;

    public final static int str_SOUND = 167;

    public final static int str_SOUND_ON = 169;

    public final static int str_SOUND_OFF = 168;

    public final static int str_VIBRATION = 181;

    public final static int str_EASY_NG = 69;

    public final static int str_VIBRATION_ON = 183;

    public final static int str_NORMAL_NG = 136;

    public final static int str_VIBRATION_OFF = 182;

    public final static int str_HARD_NG = 81;

    public final static int str_DIFFICULT = 67;

    public final static int str_EASY_BF = 68;

    public final static int str_NORMAL_BF = 135;

    public final static int str_HARD_BF = 80;

    public final static int str_SIMPLE = 163;

    public final static int str_ADVANCED = 1;

    /**
     * Gameplay
     */
    public final static int str_CURRENT_QUEST = 31;

    public final static int str_CURRENT_QUEST_TITLE = 32;

    public final static int str_QUEST_00_TALK_TO_THE_CAPTAIN = 144;

    public final static int str_QUEST_01_FIND_THE_MAP = 145;

    public final static int str_QUEST_02_FIND_THE_BIG_WALL_IN_THE_DESERT = 146;

    public final static int str_QUEST_03_FIND_ALI_BABA = 147;

    public final static int str_QUEST_04_RUN_AFTER_ALI_BABA = 148;

    public final static int str_QUEST_05_BEAT_SALADINS_CAPTAIN_IN_THE_SOUTH = 149;

    public final static int str_QUEST_06_FIND_SALADINS_CASTLE = 150;

    public final static int str_QUEST_07_FIND_SALADIN = 151;

    public final static int str_QUEST_08_RESCUE_THE_PRINCESS = 152;

    public final static int str_QUEST_09_ENDING = 153;

    public final static int str_QUEST_10_BE_HAPPY = 154;

    public final static int str_SUB_QUEST_BRING_MAP = 174;

    public final static int str_SUB_QUEST_TALK_TO_THE_CAPTAIN = 175;

    public final static int str_QUEST_COMPLETED = 155;

    public final static int str_TEXT_SCREEN_0_TITLE = 180;

    public final static int str_TEXT_SCREEN_0_CONTENT = 179;

    public final static int str_NEW_QUEST = 132;

    public final static int str_DEMO_OVER = 35;

    public final static int str_NOT_ENOUGH_MONEY = 137;

    public final static int str_WALLET_FULL = 184;

    public final static int str_YOU_GOT = 187;

    public final static int str_EXIT_TO_MAIN_MENU = 75;

    public final static int str_STARS = 170;

    public final static int str_NO = 134;

    public final static int str_YES = 185;

    public final static int str_TALK = 177;

    public final static int str_BUY = 9;

    public final static int str_SELL = 159;

    public final static int str_SELL_QUESTION = 160;

    public final static int str_SHOP_CLOSE = 161;

    public final static int str_SHOP_FAR = 162;

    public final static int str_EXIT = 73;

    public final static int str_SAVE_GAME_CLOSE = 157;

    public final static int str_SAVE_GAME_FAR = 158;

    public final static int str_GAME_SAVED = 77;

    public final static int str_GO_TO = 79;

    public final static int str_YOU_DO_NOT_HAVE_ANY = 186;

    public final static int str_HEALTH_FULL = 82;

    public final static int str_HEALTH_RESTORED = 83;

    public final static int str_INVENTORY = 94;

    public final static int str_BOSS_FIGHT = 8;

    public final static int str_YOU_WIN = 192;

    public final static int str_YOU_LOSE = 189;

    public final static int str_GAME_OVER = 76;

    public final static int str_CONTINUE_QUESTION = 29;

    public final static int str_EXIT_CMD = 74;

    public final static int str_GATHER_STARS = 78;

    public final static int str_DELGAME_NO = 33;

    public final static int str_DELGAME_YES = 34;

    public final static int str_DIALOGUE_000 = 36;

    public final static int str_DIALOGUE_001 = 37;

    public final static int str_DIALOGUE_002 = 38;

    public final static int str_TALK_EXCLAMATION_NPC = 178;

    public final static int str_DIALOGUE_008 = 44;

    public final static int str_DIALOGUE_009 = 45;

    public final static int str_DIALOGUE_010 = 46;

    public final static int str_DIALOGUE_011 = 47;

    public final static int str_INVENTORY_FULL = 95;

    public final static int str_YOU_HAVE_DONE_IT = 188;

    public final static int str_STARS_BONUS_1 = 171;

    public final static int str_STARS_BONUS_2 = 172;

    public final static int str_STARS_BONUS_3 = 173;

    public final static int str_DIALOGUE_012 = 48;

    public final static int str_DIALOGUE_013 = 49;

    public final static int str_DIALOGUE_014 = 50;

    public final static int str_DIALOGUE_015 = 51;

    public final static int str_DIALOGUE_016 = 52;

    public final static int str_DIALOGUE_017 = 53;

    public final static int str_DIALOGUE_018 = 54;

    public final static int str_DIALOGUE_019 = 55;

    public final static int str_DIALOGUE_020 = 56;

    public final static int str_DIALOGUE_021 = 57;

    public final static int str_DIALOGUE_022 = 58;

    public final static int str_DIALOGUE_023 = 59;

    public final static int str_DIALOGUE_024 = 60;

    public final static int str_DIALOGUE_025 = 61;

    public final static int str_DIALOGUE_026 = 62;

    public final static int str_DIALOGUE_027 = 63;

    public final static int str_DIALOGUE_028 = 64;

    public final static int str_DIALOGUE_029 = 65;

    public final static int str_DIALOGUE_030 = 66;

    public final static int str_ARMOR_FULL = 4;

    public final static int str_ARMOR_APPLIED = 3;

    public final static int str_YOU_NEED = 190;

    public final static int str_YOU_NEED_3_HEARTS = 191;

    public final static int str_MINIMAP_WEST = 131;

    public final static int str_MINIMAP_EAST = 124;

    public final static int str_MINIMAP_NORTH = 125;

    public final static int str_MINIMAP_SOUTH = 128;

    public final static int str_MINIMAP_SOUTHWEST = 130;

    public final static int str_MINIMAP_SOUTHEAST = 129;

    public final static int str_MINIMAP_NORTHWEST = 127;

    public final static int str_MINIMAP_NORTHEAST = 126;

    public final static int str_MENUS_AND_ITEMS = 123;

    public final static int str_HELP_TITLE_MENUS = 93;

    public final static int str_HELP_MENUS = 88;

    public final static int str_HELP_TITLE_INVENTORY = 92;

    public final static int str_HELP_INVENTORY = 87;

    public final static int str_HELP_TITLE_COMBAT_SYSTEM = 89;

    public final static int str_HELP_COMBAT_SYSTEM = 85;

    public final static int str_HELP_TITLE_CONTROLS = 90;

    public final static int str_HELP_CONTROLS = 86;

    public final static int str_HELP_TITLE_HISTORY = 91;

    /**
     * 190 * 0 adds nothing, so the value is 39. The ids from str_DIALOGUE_002 (38) to
     * str_DIALOGUE_008 (44) are therefore consecutive.
     */
    public final static int str_DIALOGUE_003 = 190 * 0 + 39;

    public final static int str_DIALOGUE_004 = 190 * 0 + 40;

    public final static int str_DIALOGUE_005 = 190 * 0 + 41;

    public final static int str_DIALOGUE_006 = 190 * 0 + 42;

    public final static int str_DIALOGUE_007 = 190 * 0 + 43;

    /**
     * Evaluates to 2, between str_ADVANCED (1) and str_ARMOR_APPLIED (3).
     */
    public final static int str_ADVENTURE = 190 * 0 + 2;

    public final static int str_BACK = 7;

    public final static int str_BUY_ONLINE = 10;

    public final static int str_BUY_QUESTION = 11;

    public final static int str_BUY_SHOP_IS_EMPTY = 12;

    public final static int str_CHARACTER_A_NAME = 18;

    public final static int str_CHARACTER_B_NAME = 19;

    public final static int str_CHARACTER_C_NAME = 20;

    public final static int str_CHARACTER_D_NAME = 21;

    public final static int str_CHARACTER_E_NAME = 22;

    public final static int str_CHARACTER_F_NAME = 23;

    public final static int str_CHARACTER_G_NAME = 24;

    public final static int str_CHARACTER_H_NAME = 25;

    public final static int str_CHARACTER_I_NAME = 26;

    public final static int str_CHARACTER_J_NAME = 27;

    public final static int str_MAP_NAME_01 = 106;

    public final static int str_MAP_NAME_02 = 107;

    public final static int str_MAP_NAME_03 = 108;

    public final static int str_MAP_NAME_04 = 109;

    public final static int str_MAP_NAME_05 = 110;

    public final static int str_MAP_NAME_06 = 111;

    public final static int str_MAP_NAME_07 = 112;

    public final static int str_MAP_NAME_08 = 113;

    public final static int str_MAP_NAME_09 = 114;

    public final static int str_MAP_NAME_10 = 115;

    public final static int str_MAP_NAME_11 = 116;

    public final static int str_MAP_NAME_12 = 117;

    public final static int str_MAP_NAME_13 = 118;

    public final static int str_MAP_NAME_14 = 119;

    public final static int str_MAP_NAME_15 = 120;

    public final static int str_MAP_NAME_16 = 121;

    public final static int str_MAP_NAME_17 = 122;

    public final static int str_OK = 138;

    public final static int str_CHAR_STATE_1_ON_FIRE = 13;

    public final static int str_CHAR_STATE_2_SLOWED = 14;
    public final static int str_CHAR_STATE_3_FREEZED = 15;
    public final static int str_CHAR_STATE_4_POISONED = 16;
    public final static int str_CHAR_STATE_5_STUNNED = 17;

    public static boolean sys_font = false;

    public static int lang_count = 0;

    /**
     * Valid language indices run from 0 to 5. initialize maps any other value to 0 and adds 1 to
     * build the file suffix, so files 1 to 6 can be loaded.
     */
    public final static int NUM_LANG = 6;

    /**
     * LANG interface
     */
    private static int string_count;
    String indexString = null;

    /**
     * Holds the current language's strings, indexed by the str_ constants. loadText sets it to
     * null at the start of each load, and initialize caches its length in string_count.
     */
    private static String[] LANG = null;

    ////////////////////////////////////////////////////////////
    private final static int NEXTBREAK_INDEX = 0;

    private final static int NEXTBREAK_WIDTH = 1;

    private final static int NEXTBREAK_WIDTHNOBREAK = 2;

    private final static int NEXTBREAK_BREAKTYPE = 3;

    private final static int NEXTBREAK_HEIGHT = 4;

    /**
     * Equals the number of NEXTBREAK_ slot indices, 0 to 4.
     */
    private final static int NEXTBREAK_RETURNSIZE = 5;

    private final static int NEXTLINE_WIDTH = 3;

    private final static int NEXTLINE_BREAKTYPE = 4;

    private final static int NEXTLINE_INDEX = 2;

    private final static int NEXTLINE_LINEEND = 1;

    private final static int NEXTLINE_LINESTART = 0;

    private final static int NEXTLINE_HEIGHT = 5;

    /**
     * One more than the highest NEXTLINE_ index (NEXTLINE_HEIGHT, 5), so it is the count of those
     * slots.
     */
    private final static int NEXTLINE_RETURNSIZE = 6;

    public final static int NEXTPAGE_OFFSET = 0;

    public final static int NEXTPAGE_WIDTH = 1;

    /**
     * Equals the number of NEXTPAGE_ slot indices, 0 and 1.
     */
    public final static int NEXTPAGE_RETURNSIZE = 2;

    ////////////////////////////////////////////////////////////
    public final static char CHARACTER_SPACE = ' ';

    /**
     * These are the Unicode zero-width space, no-break space (U+00A0) and soft hyphen (U+00AD).
     */
    public final static char CHARACTER_ZEROSPACE = '\u200B';

    public final static char CHARACTER_NBSPACE = '\u00A0';

    public final static char CHARACTER_SOFTHYPHEN = '\u00AD';

    public final static char CHARACTER_LINEBREAK = '\n';

    ////////////////////////////////////////////////////////////
    public final static boolean SUPPORT_EXTRA_BREAKTYPES = false;

    private final static int BREAKTYPE_SHY = 3;

    private final static int BREAKTYPE_CURRENT = 1;

    private final static int BREAKTYPE_NEXT = 2;

    private final static int BREAKTYPE_END = 5;

    private final static int BREAKTYPE_REMOVE = 0;

    private final static int BREAKTYPE_LINE = 4;

    /**
     * -1 lies outside the range 0 to 5 used by the other BREAKTYPE_ values.
     */
    private final static int BREAKTYPE_NONE = -1;

    ////////////////////////////////////////////////////////////
    // packed language file prefix
    private final static String LANG_BIN = "/l20";

    private final static int NUM_EXTRACHARS = 5;

    /*
     * reads one little-endian UTF-16 character, or -1 at end of stream
     */
    public static final int resourceReadUnicode(DataInputStream res_in) {

        // The default of -1 is returned for end of stream, a missing second byte and any error, so
        // callers see all three the same way.
        int ch = -1;

        try {
            int cbyte = res_in.read();

            if (cbyte >= 0) {
                // A lone final byte with no partner gives -1, so an odd-length resource ends one
                // byte early.
                int cbyte2 = res_in.read();

                if (cbyte2 >= 0) {
                    // The second byte is the high byte; bytes 0x41, 0x00 give 0x0041, 'A'. The
                    // masks keep each byte in 0 to 255, so the result always lies in 0 to 0xFFFF.
                    ch = (cbyte2 & 0x00ff) << 8;
                    ch |= (cbyte & 0x00ff);
                }
            }
        } catch (Throwable e) {
            // Throwable is caught, so no error from the stream reaches the caller.
            ch = -1;
        }

        return ch;

    }

    public static void loadText(String textFileName) {
        // Delegates with language number 0.
        loadText(textFileName, 0);
    }

    /*
     * used to load the string buffer
     */
    public static void loadText(String textFileName, int textLangNum) {

        InputStream is = null;
        DataInputStream dis = null;

        // Clearing first means a load that fails before the array is built leaves LANG null rather
        // than holding the previous language.
        LANG = null;

        try {
            StringBuffer externalBuffer = new StringBuffer();

            is = MainMIDlet.midlet.getResourceAsStream(textFileName);

            // A missing resource is turned into an IOException, which the outer catch absorbs,
            // leaving LANG null.
            if (is == null) {
                throw new IOException();
            } else {
                dis = new DataInputStream(is);

                try {

                    // The file starts with a big-endian signed 16-bit count of strings.
                    int numStrings = dis.readShort();

                    LANG = new String[numStrings];
                    for (int i = 0; i < numStrings; i++) {
                        // Each string uses the DataInput modified UTF-8 form, prefixed by a
                        // two-byte length. If the data ends early, the inner catch absorbs the
                        // IOException and every later slot stays null.
                        String tmp = dis.readUTF();

                        LANG[i] = tmp;
                    }

                } catch (IOException e) {
                } finally {

                    // stream cleanup
                    for (int i = 0; i < 2; i++) {
                        // Closes the raw stream and then its wrapper, ignoring IOException from
                        // each. Setting each variable to null after closing stops the outer
                        // finally from closing it again.
                        try {
                            // close InputStream
                            switch (i) {
                                case 0:
                                    if (is != null) {
                                        is.close();
                                        is = null;
                                    }
                                    break;
                                case 1:
                                    if (dis != null) {
                                        dis.close();
                                        dis = null;
                                    }
                                    break;
                            }

                        } catch (IOException ioException) {
                        }
                    }
                }
            }

        } catch (IOException ioException) {

        } finally {

            // stream cleanup
            for (int i = 0; i < 2; i++) {
                // This outer cleanup runs on every path, including the one where no stream was
                // opened, where both variables are still null.
                try {
                    // close InputStream
                    switch (i) {
                        case 0:
                            if (is != null) {
                                is.close();
                                is = null;
                            }
                            break;
                        case 1:
                            if (dis != null) {
                                dis.close();
                                dis = null;
                            }
                            break;
                    }

                } catch (IOException ioException) {
                }
            }
        }

    }

    public static final void initialize(int lang) {
        try {
            // Out-of-range indices fall back to language 0 rather than failing.
            if (lang < 0 || lang >= NUM_LANG) {
                lang = 0;
            }
            // The file name is LANG_BIN followed by the 1-based language number, so lang 2 loads
            // "/l203.dat".
            loadText(LANG_BIN + (lang + 1) + ".dat");
            // If loadText left LANG null, this throws a NullPointerException. The catch below
            // prints it, and the language byte is not stored.
            string_count = LANG.length;

            for (int i = 0; i < string_count; i++) {
                // Three fixes are applied to every entry: the acute accent U+00B4 becomes an
                // apostrophe, and the two-character backslash-n and backslash-pound (U+00A3)
                // sequences become real newlines.
                LANG[i] = replace(LANG[i], "\u00B4", "'");
                LANG[i] = replace(LANG[i], "\\n", "\n");
                LANG[i] = replace(LANG[i], "\\\u00A3", "\n");
            }

            // The index is stored as a byte, which holds any value from 0 to NUM_LANG - 1.
            MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_LANGUAGE] = (byte) lang;
            MainCanvas.last_id = -1;
            // This runs after the escape fixes, so the spaces are added to the already rewritten
            // text.
            LANG[str_ATTACK_SYSTEM] = " " + LANG[str_ATTACK_SYSTEM] + " ";
        } catch (Exception e) {
            // Every failure in this method is printed and absorbed; the caller is never told that
            // loading failed.
            e.printStackTrace();
        }

    }

    /**
     * Returns the rest of the first line of "/GMG_settings.txt" that starts with strId.
     *
     * @param strId prefix of the wanted line
     * @return the text after the prefix, or null if not found
     */
    private static String searchGMGFile(String strId) {

        // Stays null if strId is null, no line matches, or any error occurs while reading.
        String test = null;

        if (strId != null) {

            try {

                StringBuffer sBuff = new StringBuffer();
                // A missing resource gives a null stream, and the NullPointerException from read
                // is absorbed by the Throwable catch, so the method returns null.
                InputStream _is = MainMIDlet.midlet.getResourceAsStream("/GMG_settings.txt");
                int temp = 0;

                while (temp != -1) {

                    // Bytes are read one at a time and each is cast to a char, so every byte
                    // becomes one character.
                    temp = _is.read();

                    if (temp == '\n' || temp == '\r') {

                        // The byte after a CR is always read and discarded, which treats CR LF as
                        // one break.
                        if (temp == '\r') {
                            temp = _is.read();
                        }

                        String strTemp = sBuff.toString();

                        // Only lines that end with a break are tested. For strId "abc=", the line
                        // "abc=5" gives "5", and the first matching line wins.
                        if (strTemp.startsWith(strId)) {
                            test = strTemp.substring(strId.length());
                            break;
                        }

                        sBuff = new StringBuffer();
                    } else {
                        // At end of stream, -1 also reaches this branch, but the loop then ends
                        // without testing the last unterminated line.
                        sBuff.append((char) temp);
                    }
                }

                _is.close();
                _is = null;
            } catch (Throwable t) {
            }
        }

        // test stays null when no line matches.
        return (test);

    }

    /**
     * Replaces every non-overlapping match of find in s, scanning left to right. s and find must
     * not be null, since indexOf is called on them directly.
     */
    public static String replace(String s, String find, String content) {
        String ts;
        int pos, last_pos;

        // With no match, the same s object is returned unchanged.
        if (s.indexOf(find, 0) < 0) {
            return s;
        }

        ts = new String();

        last_pos = pos = 0;

        // For example, s "x--y--", find "--", content "+": the first match at 1 gives "x+", the
        // search resumes at 3, the match at 4 gives "x+y+", and the empty tail after 6 is
        // appended.
        while ((pos = s.indexOf(find, pos)) >= 0) {
            ts = ts.concat(s.substring(last_pos, pos)).concat(content);
            // Searching resumes after the whole match, so text inserted from content is never
            // searched again.
            pos += find.length();
            last_pos = pos;
        }

        // Appends the text after the last match, which may be empty.
        ts = ts.concat(s.substring(last_pos));
        s = ts;

        return s;
    }

    public static final String lang_get(int string_id) {

        // Ids from 0 to string_count - 1 return their entry, which is null only if loading stopped
        // early. Anything else, including str_EOF and str_NULL_STRING, returns null instead of
        // throwing.
        return (string_id < string_count && string_id >= 0) ? LANG[string_id] : null;

    }

}
