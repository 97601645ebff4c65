/*
 * Keeps global static key and pointer flags that game code polls. setKey and the two translateKey
 * methods each take one key event, record its code and anyKey, and set the flag for the key's role
 * to the press state, falling back to the canvas game action for codes not matched directly.
 * setKey also tracks a fixed key sequence that toggles cheatMode, and releaseKeys clears the held
 * flags. qVerifyURL and needParamsCheck compare application properties with stored hex values, and
 * qVerifyURL writes its result into StringManager.items.
 */
package com.jalrorel.game.yumsters;

import java.util.Hashtable;

public class Kbd {
    
    /**
     * Each soft key has two codes, and setKey treats both as that soft key.
     */
    public static int KEY_LEFTSOFT = -6;
    public static int KEY_LEFTSOFT2 = 0x15;
    public static int KEY_RIGHTSOFT = -7;
    public static int KEY_RIGHTSOFT2 = 0x16;
    
    public static int KEY_MIDDLESOFT = 0x17;
    
    /**
     * Matched only in setKey, where they set menu and back.
     */
    public static int KEY_MENU = 1048561;
    public static int KEY_BACK = 1048560;
    
    public static int preX;
    public static int preY;
    public static boolean drag;
    static boolean needReleaseKey;
    /**
     * Created once in the static block when Kbd is first loaded.
     */
    static ScreenCanvas SC;
    /**
     * Code of the last event passed to setKey or a translateKey method, kept after release.
     */
    public static int keyCode;
    public static int keyRepeated;
    public static boolean anyKey;
    public static boolean left;
    public static boolean right;
    public static boolean up;
    public static boolean fire;
    public static boolean down;
    public static boolean change;
    public static boolean upRight;
    public static boolean upLeft;
    public static boolean downRight;
    public static boolean downLeft;
    public static boolean star;
    public static boolean softLeft;
    public static boolean softRight;
    public static boolean menu;
    public static boolean back;
    public static boolean stilPressed;
    public static boolean stilReleased;
    public static boolean stilDrag;
    public static Point stilPos;
    
    /**
     * Key codes that must be pressed in this order to toggle cheatMode; currentCodePos counts how
     * many have matched so far.
     */
    public static int[] cheatCode;
    public static int currentCodePos;
    public static boolean cheatMode;
    
    public static StringManager stringManager;
    
    static {
        Kbd.SC = new ScreenCanvas();
        Kbd.keyCode = 0;
        Kbd.anyKey = false;
        Kbd.left = false;
        Kbd.right = false;
        Kbd.up = false;
        Kbd.fire = false;
        Kbd.down = false;
        Kbd.change = false;
        Kbd.upRight = false;
        Kbd.upLeft = false;
        Kbd.downRight = false;
        Kbd.downLeft = false;
        Kbd.star = false;
        Kbd.softLeft = false;
        Kbd.softRight = false;
        Kbd.menu = false;
        Kbd.back = false;
        Kbd.stilPressed = false;
        Kbd.stilReleased = false;
        Kbd.stilDrag = false;
        // Starts at the screen center from ScreenCanvas's size as it is when Kbd loads; for
        // example 240x320 gives (120, 160).
        Kbd.stilPos = new Point(ScreenCanvas.width >> 1, ScreenCanvas.height >> 1);
        Kbd.cheatCode = new int[] { 52, 49, 51 };
        Kbd.currentCodePos = 0;
        Kbd.cheatMode = false;
    }
    
    public static final void setKey(final int keyCode, final boolean state, final Canvas canvas) {
        // Only presses move the cheat sequence; releases leave the position alone. A press that is
        // not the expected code resets it to 0 without testing it against the first code, so the
        // first code pressed twice and then the rest does not toggle cheatMode.
        if (state) {
            if (Kbd.cheatCode[Kbd.currentCodePos] == keyCode) {
                ++Kbd.currentCodePos;
                if (Kbd.currentCodePos == Kbd.cheatCode.length) {
                    Kbd.currentCodePos = 0;
                    Kbd.cheatMode = !Kbd.cheatMode;
                }
            }
            else {
                Kbd.currentCodePos = 0;
            }
        }
        // Reflects only the latest event, so releasing one key clears anyKey even while another
        // key is held.
        Kbd.anyKey = state;
        Kbd.keyCode = keyCode;
        // Soft keys are handled alone and never reach the direction or game action tests.
        if (keyCode == Kbd.KEY_LEFTSOFT || keyCode == Kbd.KEY_LEFTSOFT2) {
            Kbd.softLeft = state;
        }
        else if (keyCode == Kbd.KEY_RIGHTSOFT || keyCode == Kbd.KEY_RIGHTSOFT2) {
            Kbd.softRight = state;
        }
        else {
            int n = keyCode;
            // On iDen this code is read as -14, which the fire test below accepts.
            if (Game.iDen && keyCode == -23) {
                n = -14;
            }
            // The QWERTY_ALCATEL and QWERTY_NOKIA flags each add a second code for a role on those
            // keyboards.
            if (n == 42 || (Game.QWERTY_ALCATEL && n == 97) || (Game.QWERTY_NOKIA && n == 117)) {
                Kbd.star = state;
            }
            else if (n == 48 || (Game.QWERTY_ALCATEL && n == 37) || (Game.QWERTY_NOKIA && n == 109)) {
                Kbd.change = state;
            }
            else if (n == 49 || (Game.QWERTY_ALCATEL && n == 119) || (Game.QWERTY_NOKIA && n == 114)) {
                Kbd.upLeft = state;
            }
            // The direction keys are checked independently of the keys above.
            if (n == 50 || (Game.QWERTY_ALCATEL && n == 101) || (Game.QWERTY_NOKIA && n == 116)) {
                Kbd.up = state;
            }
            else if (n == 51 || (Game.QWERTY_ALCATEL && n == 114) || (Game.QWERTY_NOKIA && n == 121)) {
                Kbd.upRight = state;
            }
            else if (n == 52 || (Game.QWERTY_ALCATEL && n == 115) || (Game.QWERTY_NOKIA && n == 102)) {
                Kbd.left = state;
            }
            else if (n == 53 || n == Kbd.KEY_MIDDLESOFT || (Game.iDen && n == -14) || (Game.QWERTY_ALCATEL && n == 100) || (Game.QWERTY_NOKIA && n == 103)) {
                Kbd.fire = state;
            }
            else if (n == 54 || (Game.QWERTY_ALCATEL && n == 102) || (Game.QWERTY_NOKIA && n == 104)) {
                Kbd.right = state;
            }
            else if (n == 55 || (Game.QWERTY_ALCATEL && n == 122) || (Game.QWERTY_NOKIA && n == 118)) {
                Kbd.downLeft = state;
            }
            else if (n == 56 || (Game.QWERTY_ALCATEL && n == 120) || (Game.QWERTY_NOKIA && n == 98)) {
                Kbd.down = state;
            }
            else if (n == 57 || (Game.QWERTY_ALCATEL && n == 99) || (Game.QWERTY_NOKIA && n == 110)) {
                Kbd.downRight = state;
            }
            else if (n == Kbd.KEY_MENU) {
                Kbd.menu = state;
            }
            else if (n == Kbd.KEY_BACK) {
                Kbd.back = state;
            }
            else {
                // Game actions 1, 2, 5, 6 and 8 set up, left, right, down and fire; any other
                // action changes only anyKey and keyCode.
                final int a = canvas.getGameAction(n);
                if (a == 1) {
                    Kbd.up = state;
                }
                else if (a == 2) {
                    Kbd.left = state;
                }
                else if (a == 5) {
                    Kbd.right = state;
                }
                else if (a == 6) {
                    Kbd.down = state;
                }
                else if (a == 8) {
                    Kbd.fire = state;
                }
            }
        }
    }
    
    /**
     * Clears the direction, soft, fire and pointer flags; star, menu, back, keyCode and the cheat
     * sequence state stay as they were.
     */
    public static final void releaseKeys() {
        Kbd.softRight = false;
        Kbd.softLeft = false;
        Kbd.downLeft = false;
        Kbd.downRight = false;
        Kbd.upLeft = false;
        Kbd.upRight = false;
        Kbd.change = false;
        Kbd.down = false;
        Kbd.up = false;
        Kbd.right = false;
        Kbd.left = false;
        Kbd.fire = false;
        Kbd.anyKey = false;
        Kbd.drag = false;
        Kbd.stilReleased = false;
        Kbd.stilDrag = false;
        Kbd.stilPressed = false;
    }
    
    static int qVerifyURL() {
        // Starts from a random delay; with no stored value under URL_DEFENCE_PARAM it negates that
        // delay, stores it under the jar URL key and returns it.
        int iRet = PopupText.getRandomDelay();
        final String strPropertyValue = (String)StringManager.items.get(new String(StringManager.URL_DEFENCE_PARAM));
        if (strPropertyValue == null) {
            iRet = -iRet;
            StringManager.items.put(new String(PopupText.str_b8JarURL), new StringBuilder().append("").append(iRet).toString());
        }
        else {
            try {
                final String strProp = new String(PopupText.str_b8JarURL);
                String strURL = Main.self.getAppProperty(strProp);
                final String hexURLEtalon = new String(Utils.hexToBytes(strPropertyValue, Main.currentGame.iDefence_xorParam, false));
                int countDiff = 0;
                // When the decoded value equals PopupText.str_bbFileSlash the whole check is
                // skipped, nothing is stored and the positive delay is returned.
                boolean isCorrect = hexURLEtalon.equals(new String(PopupText.str_bbFileSlash));
                if (!isCorrect) {
                    // The URL passes only if it starts with the first prefix; both prefixes are
                    // then stripped, the URL is split on '/' and the expected list on '$', and a
                    // pass needs the first URL part to contain any expected entry.
                    if (strURL.startsWith(new String(PopupText.str_httpSlash)) && strURL.startsWith(new String(PopupText.str_httpSlash))) {
                        if (strURL.startsWith(new String(PopupText.str_httpSlash))) {
                            strURL = strURL.substring(PopupText.str_httpSlash.length);
                        }
                        if (strURL.startsWith(new String(PopupText.str_httpsSlash))) {
                            strURL = strURL.substring(PopupText.str_httpsSlash.length);
                        }
                        final String[] urlArray = StringManager.SplitValue(strURL, '/');
                        final String[] strURLEtalon = StringManager.SplitValue(hexURLEtalon, '$');
                        for (int i = 0; i < strURLEtalon.length; ++i) {
                            if (urlArray[0].indexOf(strURLEtalon[i]) >= 0) {
                                isCorrect = true;
                                break;
                            }
                        }
                    }
                    // Counts the URL characters that share no bits with the cycled property name.
                    final byte[] tmp = new byte[strURL.length()];
                    int ii = 0;
                    for (int i = 0; i < tmp.length; ++i, ++ii) {
                        if (ii >= strProp.length()) {
                            ii = 0;
                        }
                        tmp[i] = (byte)(strProp.charAt(ii) & strURL.charAt(i));
                        if (tmp[i] == 0) {
                            ++countDiff;
                        }
                    }
                    // Example: a property name of length 10, countDiff 3 and a delay of 50 give
                    // -(10*3) - 50 = -80; a URL that did not pass keeps the positive delay.
                    if (isCorrect) {
                        iRet = -(strProp.length() * countDiff) - iRet;
                    }
                    StringManager.items.put(strProp, new StringBuilder().append("").append(iRet).toString());
                }
            }
            catch (Exception ex) {}
        }
        return iRet;
    }
    
    /**
     * True only when the hex value under prop, decoded with xorp, equals the text of
     * Main.currentGame.defTypeHero; any exception during lookup or decoding gives false.
     */
    public static boolean needParamsCheck(final Hashtable hash, final String prop, final int xorp) {
        boolean res = false;
        try {
            final String val = (String)hash.get(prop);
            final String defType = new String(Utils.hexToBytes(val, xorp, false));
            if (defType.equals(new String(Main.currentGame.defTypeHero))) {
                res = true;
            }
        }
        catch (Exception ex) {}
        return res;
    }
    
    /**
     * If getGameAction throws, gameAction stays 0, so only the directly listed codes can set a
     * flag.
     */
    public static void translateKeyQWERTY(final int keyCode, final boolean state) {
        int gameAction = 0;
        try {
            gameAction = Main.libCanvas.getGameAction(keyCode);
        }
        catch (Exception ex) {}
        Kbd.anyKey = state;
        Kbd.keyCode = keyCode;
        if (keyCode == 49 || keyCode == 87 || keyCode == 119) {
            Kbd.upLeft = state;
        }
        else if (keyCode == 50 || keyCode == 1 || keyCode == 69 || keyCode == 101) {
            Kbd.up = state;
        }
        else if (keyCode == 51 || keyCode == 82 || keyCode == 114) {
            Kbd.upRight = state;
        }
        else if (keyCode == 52 || keyCode == 2 || keyCode == 83 || keyCode == 115) {
            Kbd.left = state;
        }
        else if (keyCode == 53 || keyCode == 8 || keyCode == 68 || keyCode == 100 || ScreenCanvas.bb_KEY_SPACE || ScreenCanvas.bb_KEY_ENTER) {
            Kbd.fire = state;
        }
        else if (keyCode == 54 || keyCode == 5 || keyCode == 70 || keyCode == 102) {
            Kbd.right = state;
        }
        else if (keyCode == 55 || keyCode == 90 || keyCode == 122) {
            Kbd.downLeft = state;
        }
        else if (keyCode == 56 || keyCode == 6 || keyCode == 88 || keyCode == 120) {
            Kbd.down = state;
        }
        else if (keyCode == 57 || keyCode == 67 || keyCode == 99) {
            Kbd.downRight = state;
        }
        else if (keyCode == 42 || keyCode == 65 || keyCode == 97) {
            Kbd.star = state;
        }
        else if (gameAction == 1) {
            Kbd.up = state;
        }
        else if (gameAction == 2) {
            Kbd.left = state;
        }
        else if (gameAction == 5) {
            Kbd.right = state;
        }
        else if (gameAction == 6) {
            Kbd.down = state;
        }
        else if (gameAction == 8) {
            Kbd.fire = state;
        }
    }
    
    /**
     * Same order of tests and fallbacks as translateKeyQWERTY, but with its own code table and a
     * single star code.
     */
    public static void translateKeyReduced(final int keyCode, final boolean state) {
        int gameAction = 0;
        try {
            gameAction = Main.libCanvas.getGameAction(keyCode);
        }
        catch (Exception ex) {}
        Kbd.anyKey = state;
        Kbd.keyCode = keyCode;
        if (keyCode == 69 || keyCode == 101) {
            Kbd.upLeft = state;
        }
        else if (keyCode == 84 || keyCode == 116 || keyCode == 1) {
            Kbd.up = state;
        }
        else if (keyCode == 85 || keyCode == 117) {
            Kbd.upRight = state;
        }
        else if (keyCode == 68 || keyCode == 100 || keyCode == 2) {
            Kbd.left = state;
        }
        else if (keyCode == 71 || keyCode == 103 || keyCode == 8 || keyCode == -8 || ScreenCanvas.bb_KEY_SPACE || ScreenCanvas.bb_KEY_ENTER) {
            Kbd.fire = state;
        }
        else if (keyCode == 74 || keyCode == 106 || keyCode == 5) {
            Kbd.right = state;
        }
        else if (keyCode == 67 || keyCode == 99) {
            Kbd.downLeft = state;
        }
        else if (keyCode == 66 || keyCode == 98 || keyCode == 6) {
            Kbd.down = state;
        }
        else if (keyCode == 77 || keyCode == 109) {
            Kbd.downRight = state;
        }
        else if (keyCode == 20) {
            Kbd.star = state;
        }
        else if (gameAction == 1) {
            Kbd.up = state;
        }
        else if (gameAction == 2) {
            Kbd.left = state;
        }
        else if (gameAction == 5) {
            Kbd.right = state;
        }
        else if (gameAction == 6) {
            Kbd.down = state;
        }
        else if (gameAction == 8) {
            Kbd.fire = state;
        }
    }
}
