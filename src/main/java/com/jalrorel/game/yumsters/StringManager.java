/*
 * Loads key-value text resources into one static table shared by every instance, and reads typed
 * values back from it. The constructor calls init, which opens a resource through Main and reads
 * it line by line with readLine. Each line is split at its first colon and the pair is stored: all
 * pairs, only the pairs above the first game string, or only the pairs tagged with a language
 * suffix. The getProperty overloads and setProperty then read and write that same table. Static
 * helpers split delimited values, wrap text to a pixel width with PackFont, convert Vectors to
 * arrays, and check a jar-size property against the manifest, writing the outcome into a given
 * Hashtable.
 */
package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class StringManager
{
    /**
     * Separates a key from its value in each resource line; init and mVerifyJarSize both split at
     * its first occurrence.
     */
    public static final char DELIMITER = ':';
    /**
     * Static, so every StringManager and every init call add to one table, and later loads
     * overwrite earlier values that have the same key.
     */
    public static final Hashtable<Object, Object> items = new Hashtable<Object, Object>();
    private static String STRMAN_JADPRP = "JADPRP-";
    /**
     * Passing this exact object as lang selects settings-only loading. init compares it by
     * identity, so an equal string built elsewhere is treated as a language code instead.
     */
    public static String SETTINGS_ONLY = "_SO";
    /**
     * In settings-only mode, the first key starting with this prefix ends loading, so only entries
     * above it in the file are kept.
     */
    private static String FIRST_GAME_STRING = "ABOUT";

    static int[] iDefenceParam = new int[] { 199474, 155452, 183318, 99657, 150160 };


    final static byte[] Vendor_DEFENCE_PARAM = new byte[] { 'Z', 'L', 'P' };
    final static byte[] MEP_DEFENCE_PARAM = new byte[] { 'Y', 'U', 'H' };
    final static byte[] JarSize_DEFENCE_PARAM = new byte[] { 'P', 'Z', 'D' };
    final static byte[] URL_DEFENCE_PARAM = new byte[] { 'A', 'S', 'S' };

    private static boolean bDefenceInited = false;

    /**
     * Any exception from init, including a missing resource, is dropped, leaving the table with
     * whatever it held before.
     */
    public StringManager(String fname, boolean isJavaUTF, String lang)
    {
        try
        {
            init(fname, isJavaUTF, lang);
        }
        catch (Exception e) {}
    }

    /**
     * In UTF mode each entry is a length-prefixed string from readUTF. Otherwise bytes are read up
     * to a carriage return, the byte after it is skipped, and each byte becomes one char with no
     * multi-byte decoding. A read error or end of stream ends the line quietly, and an empty
     * result comes back as null, so an empty line stops callers that loop until null.
     */
    public static final String readLine(DataInputStream in, boolean isJavaUTF) throws IOException
    {
        String s;
        if (isJavaUTF)
        {
            s = in.readUTF();
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            byte ch;
            try
            {
                while ((ch = in.readByte()) != '\r')
                {
                    buf.append((char)ch);
                }
                // Consumes the byte that follows the carriage return, expected to be the line feed
                // of a CRLF pair.
                in.readByte();
            }
            catch (Exception e) { }

            if (buf.length() > 0)
            {
                s = buf.toString();
            }
            else
            {
                s = null;
            }
        }
        return s;
    }

    /**
     * Reads lines until readLine returns null. With lang null or SETTINGS_ONLY, every pair is
     * stored under its own name; with any other lang, only names ending in "_" plus lang are kept,
     * and they are stored without that suffix. The reader is closed in every case; an
     * end-of-stream exception is swallowed, and other IO errors propagate.
     */
    protected void init(String fname, boolean isJavaUTF, String lang) throws IOException
    {
        InputStream in = Main.getResourceAsStream(fname);
        DataInputStream reader = new DataInputStream(in);

        String langPostfix = null;
        if (lang != null && lang != SETTINGS_ONLY)
        {
            langPostfix = "_" + lang;
        }
        // The first time the shared table is filled, it is seeded with two entries keyed by
        // Main.self and Game.trialLogicHTKeyArr rather than by strings.
        if (items.size() == 0)
        {
            items.put(Main.self, new String(PopupText.str_c2AndroidCRC));
            items.put(Game.trialLogicHTKeyArr, Game.TRIAL_LOGIC_ARR);
        }

        if (reader != null)
        {
            try
            {
                String line;
                while ((line = readLine(reader, isJavaUTF)) != null)
                {
                    int index = line.indexOf(DELIMITER);
                    if (index > -1)
                    {
                        String name = line.substring(0, index);
                        // index + 2 skips the colon and the one character after it, so "TITLE: Hi"
                        // gives "Hi". A line ending at the colon gives an empty value.
                        String value = line.substring(Math.min(index + 2, line.length()), line.length());
                        if (lang == null || lang == SETTINGS_ONLY)
                        {
                            // Stops the whole read, not just this line.
                            if (lang == SETTINGS_ONLY && name.startsWith(FIRST_GAME_STRING)) { break; }
                            items.put(name, value);
                        }
                        else
                        {
                            if (name.endsWith(langPostfix))
                            {
                                // Strips "_" plus the language code. For example, with lang "EN"
                                // the line "PLAY_EN: Start" stores "Start" under "PLAY".
                                items.put(name.substring(0, name.length() - (lang.length() + 1)), value);
                            }
                        }
                    }
                }

            }
            catch (EOFException eof)
            {
            }
            finally
            {
                reader.close();
            }
            System.gc();
        }
    }

    /**
     * Returns null for an absent key; a non-String value under the key throws ClassCastException.
     */
    public final String getProperty(String key)
    {
        return (String) items.get(key);
    }

    /**
     * Only "true", "TRUE" or "1" give true, and any other stored value, such as "True" or "yes",
     * gives false. defValue is used only when the key is absent.
     */
    public final boolean getProperty(String key, boolean defValue)
    {
        String val = getProperty(key);
        boolean res = defValue;

        if (val != null)
        {
            if ("true".equals(val) || "TRUE".equals(val) || "1".equals(val))
            {
                res = true;
            }
            else
            {
                res = false;
            }
        }
        return res;
    }

    /**
     * An absent key, or a value that Integer.parseInt rejects such as "12a", leaves defValue
     * unchanged.
     */
    public final int getProperty(String key, int defValue)
    {
        String Str = (String) items.get(key);
        if (Str != null)
        {
            try
            {
                defValue = Integer.parseInt((String) items.get(key));
            }
            catch (Exception e) { }
        }
        return defValue;
    }

    /**
     * Writes into the shared static table, so the value is seen by every instance.
     */
    public final void setProperty(String key,String val)
    {
        items.put(key, val);
    }

    /**
     * Counts delimiters to size the array, then takes fields off the end. For "a:b:c" count is 3,
     * the loop fills values[2]="c" and values[1]="b", and the remainder "a" goes to values[0].
     * Adjacent delimiters give empty fields, and a value without the delimiter returns a
     * one-element array holding that value.
     */
    public static final String[] SplitValue(String value, char delimiter)
    {
        int count = 1;
        for (int i = 0; i < value.length(); i++)
        {
            if (value.charAt(i) == delimiter)
            {
                count++;
            }
        }
        String[] values = new String[count];
        // fill from the end, cutting the value at its last delimiter each time
        while (--count > 0)
        {
            values[count] = value.substring(value.lastIndexOf(delimiter) + 1);
            value = value.substring(0, value.lastIndexOf(delimiter));
        }
        values[0] = value;
        return values;
    }

    /**
     * Greedy word wrap: '^' forces a line break, and space-separated words are added while
     * PackFont.stringWidth of the line stays within textWidth. A single word wider than the line
     * is cut. A textWidth of zero or less returns an empty array, and any exception during
     * wrapping returns the lines collected so far.
     */
    public static String[] splitText (int textWidth,String text,int font)
    {
        char [] delim =
        {
            '.', '-', ',', '@', '/', ':'
        };
        // Turns each caret into a newline, so the newline search below treats it as a hard break.
        text = text.replace('^', '\n');
        Vector<String> vLines = new Vector<String>();
        if (textWidth > 0)
        {
            // pos1 marks the last break found (a space or a newline) and pos0 the start of the
            // current line; both advance through text.
            int pos1 = -1;
            int lineCount = 0;
            boolean redo = false;
            try
            {
                while (true)
                {
                    int pos0;
                    if (!redo)
                    {
                        pos0 = pos1 + 1;
                    }
                    else
                    {
                        // After a word was cut, the next line starts exactly at the cut point,
                        // since no separator character was consumed there.
                        redo = false;
                        pos0 = pos1;
                        pos1--;
                    }

                    int end;
                    while (true)
                    {
                        // The candidate line ends at the nearer of the next space and the next
                        // newline, or at the end of text.
                        end = text.indexOf(" ", pos1 + 1);
                        if (end == -1)
                        {
                            end = text.length();
                        }
                        int pos2 = text.indexOf("\n", pos1 + 1);
                        if (pos2 == -1)
                        {
                            pos2 = text.length();
                        }
                        if (pos2 < end)
                        {
                            end = pos2;
                        }
                        // When the candidate is too wide, the line ends at the previous break if
                        // there is one; otherwise the single word has to be cut.
                        if (PackFont.stringWidth(font, text.substring(pos0, end)) > textWidth)
                        {
                            if (pos1 < pos0)
                            {// its possible to break the word into two separate lines
                                int n = 0;
                                // Finds the smallest n whose prefix reaches textWidth, then
                                // searches backwards for one of the delim characters, so the cut
                                // lands just after it, for example after the hyphen in a long
                                // hyphenated word.
                                while ((pos0 + n < text.length()) && (PackFont.stringWidth(font, text.substring(pos0, pos0 + n)) < textWidth))
                                {
                                    ++n;
                                }
                                {
                                    String delim_test = text.substring(pos0, pos0+n-1);
                                    for (int i = n - 1; i > 0; )
                                    {
                                        boolean distruptWord = false;
                                        for (int j = 0; j < delim.length; ++j)
                                        {
                                            if (delim_test.charAt(i - 1) == delim[j]) // found one of delimeters
                                            {
                                                distruptWord = true;
                                                break;
                                            }
                                        }
                                        if (distruptWord)
                                        {
                                            n = i + 1;
                                            break;
                                        }
                                        else
                                        {
                                            --i;
                                        }
                                    }

                                }
                                redo = true;
                                // redo is always true here. Without a delimiter, the cut falls at
                                // pos0 + n - 1, one character before the prefix that first reached
                                // textWidth.
                                end = pos0 + n - ((redo) ? 1 : 0);
                            }
                            else
                            {
                                end = pos1;
                            }
                            break;
                        }
                        // A newline or the end of text ends the line even when it still fits, so
                        // hard breaks are kept.
                        if (end == pos2 || end == text.length())
                        {
                            break;
                        }
                        pos1 = end;
                    }
                    if (vLines != null)
                        vLines.addElement(text.substring(pos0, end));
                    ++lineCount;
                    // Continues from the break; the space or newline at end is skipped by the pos1
                    // + 1 at the start of the next line.
                    if (end < text.length())
                    {
                        pos1 = end;
                    }
                    else
                    {
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                return Utils.vector2strArray(vLines);
            }
            return Utils.vector2strArray(vLines);
        }
        return Utils.vector2strArray(vLines);
    }

    /**
     * Each element must be a String; any other type throws ClassCastException.
     */
    public static String[] vector2strArray(Vector v)
    {
        int iVSize = v.size();
        String[] retval = new String[iVSize];
        for (int i = 0; i < iVSize; i++)
        {
            retval[i] = (String) v.elementAt(i);
        }
        return retval;
    }

    /**
     * Each element must be an Integer; values are unboxed with intValue and keep their order.
     */
    public static int[] vector2iArray(Vector v)
    {
        int iVSize = v.size();
        int[] retval = new int[iVSize];
        for (int i = 0; i < iVSize; i++)
        {
            retval[i] = ((Integer) v.elementAt(i)).intValue();
        }
        return retval;
    }


    /**
     * Starts from a random value from PopupText.getRandomDelay. It looks up propertyName in the
     * application properties, then in the system properties, then in the manifest resource read
     * line by line. When the property is still missing, the negated value is stored in hash under
     * the jar-size property name and returned.
     */
    static int mVerifyJarSize(Hashtable hash, String propertyName, int xorParam)
    {
        int iRet = PopupText.getRandomDelay();
        String strProp = new String(PopupText.str_b7JarSize);
        try {
        String strJarSize = Main.self.getAppProperty(strProp);
        String midletProrerty = Main.self.getAppProperty(propertyName);
        if (midletProrerty == null)
        {
            midletProrerty = System.getProperty(propertyName);
        }

        if (midletProrerty == null)
        {
            InputStream inputstream = Main.getResourceAsStream(new String(PopupText.str_baMANIFEST_Path));
            DataInputStream datainputstream = new DataInputStream(inputstream);
            if (datainputstream != null)
            {
                try
                {
                    String line;
                    while ((line = StringManager.readLine(datainputstream, false)) != null)
                    {
                        int index = line.indexOf(StringManager.DELIMITER);
                        if (index > -1)
                        {
                            String name = line.substring(0, index);
                            if (name.equals(propertyName))
                            {
                                // index + 2 skips the colon and the space expected after it, as in
                                // init.
                                midletProrerty = line.substring(index + 2, line.length());
                                break;
                            }
                        }
                    }
                }
                catch (EOFException eof) { }

                datainputstream.close();
            }
        }
        if (midletProrerty == null)
        {
            iRet = -iRet;
            hash.put(strProp, "" + iRet);
        }
        else
        {
            if (midletProrerty == null)
            {
                byte[] tBytes = Utils.hexToBytes(midletProrerty, xorParam, false);
                int jarSize = (strJarSize == null) ? -1 : Integer.parseInt(strJarSize);

                // Packs the first four decoded bytes big-endian, so the bytes 00 00 10 00 give
                // 4096.
                int etalon = ((tBytes[0] & 0xFF) << 24);
                etalon |= ((tBytes[1] & 0xFF) << 16);
                etalon |= ((tBytes[2] & 0xFF) << 8);
                etalon |= ((tBytes[3] & 0xFF) << 0);
                String strJarSizeEtalon = new String();
                // Sizes within 2 of each other pass this first check.
                if (Math.abs(jarSize - etalon) < 3)
                {
                    {
                        // Compares again after dropping the low two bits; for example, 4099 and
                        // 4096 both become 1024.
                        int iSize = jarSize >> 2;
                        etalon = etalon >> 2;

                        if (Math.abs(iSize - etalon) < 2)
                        {

                            iRet = -PopupText.getRandomDelay();
                            hash.put(strProp, "" + iRet);
                        }
                    }
                }

                strProp = new String(PopupText.str_b9NoUse4);
                String strJarSize1 = Main.self.getAppProperty(strProp);
                if (strJarSize1.equals(strJarSizeEtalon))
                {
                    hash.put(strProp, strJarSizeEtalon);
                }
                else
                {
                    strProp = "";
                    // Builds the reverse of strJarSize1 into strProp, so the equality below holds
                    // only for a palindrome such as "1221".
                    for (int charIndex = strJarSize1.length() - 1; charIndex >= 0; charIndex--)
                    {
                        strProp += strJarSize1.charAt(charIndex);
                    }
                    if (strJarSize1.equals(strProp))
                    {
                        iRet -= iRet - 320987 - (Integer.parseInt(strJarSize1) >> 8);
                        hash.put(strProp, "" + iRet);
                    }
                }
            }
        }
         }
         catch (Exception e)
         {
             // Any exception during the lookup or the parsing takes the same negative path as a
             // missing property.
             iRet = -iRet;
             hash.put(strProp, "" + iRet);
         }
        return iRet;
    }
}
