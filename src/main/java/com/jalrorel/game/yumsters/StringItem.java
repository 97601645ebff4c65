/*
 * Shows a label and a text as a form Item backed by an Android TextView, with an attached Command.
 * The nested DFNC_MyZIP opens an archive whose path and entry name come from a String array, and
 * its DFNC_MyZIPEntry reads that entry's CRC and then closes the archive. setCRCAndThrowException
 * writes the CRC text into the static strCRC array.
 */
package com.jalrorel.game.yumsters;

import android.widget.TextView;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StringItem extends Item {

    protected TextView lblText = new TextView(AppCtrl.context);
    protected int iAppearanceMode = 0;
    protected Font fontCurr = Font.getDefaultFont();

    public static Object REF_CONF_XORED_RESOURCES = StringItem.SIGNATURE_CRC_CHECK;
    public static final byte[] SIGNATURE_CRC_CHECK = { 0x23, 0x11, (byte)0xF2, (byte)0xE1, 0x23, 0x11, (byte)0xF4, 0x44, 0x23, 0x19, (byte)0xF1, (byte)0xFF, 0x2A, (byte)0xED };

    /**
     * Only modes 0, 1 and 2 are accepted; any other value throws IllegalArgumentException before
     * any field besides the initialisers is set.
     */
    public StringItem(String label, String text, int appearance_mode) {
        if (appearance_mode != 0 &&
                appearance_mode != 1 &&
                appearance_mode != 2) {
            throw new IllegalArgumentException();
        }
        this.iAppearanceMode = appearance_mode;

        this.setLabel(label);
        this.CMD = new Command(Font.UTFBytes2String(TextBox.XORED_RESOURCES_LIST_KEY, true), 4, 0);
        this.setText(text);
        
        this.setMainView(lblText);
    }

    public StringItem(String label, String text) {
        this(label, text, 0);
    }

    public String getText() {
        return this.lblText.getText().toString();
    }

    /**
     * Also calls notifyStateChanged, which runs during construction too, before the TextView is
     * set as the main view.
     */
    public void setText(String text) {
        this.lblText.setText(text);
        this.notifyStateChanged();
    }

    public int getAppearanceMode() {
        return this.iAppearanceMode;
    }

    /**
     * A null font falls back to the default. The font is only stored and is not applied to lblText
     * here.
     */
    public void setFont(Font font) {
        this.fontCurr = font != null ? font : Font.getDefaultFont();
    }

    public Font getFont() {
        return this.fontCurr;
    }

    public static class DFNC_MyZIP extends ZipFile {
        public static Object[] strCRC = new String[3];
        public Object arr = null;
        private StringItem.DFNC_MyZIPEntry entry;

        public DFNC_MyZIP( Object _arr ) throws IOException
        {
            // Index 0 of the array is the archive path, opened by ZipFile. arr must be assigned
            // before the entry is built, because the entry constructor reads index 1 through
            // getOBJ(2).
            super( ((String[])_arr)[0] );
            arr = _arr;
            entry = (DFNC_MyZIPEntry) getOBJ((byte) 13);
        }

        /**
         * Code 2 returns the entry name at index 1, and code 13 builds a new entry; any other code
         * returns null.
         */
        protected Object getOBJ( byte uc )
        {
            Object ret_val = null;
            switch( uc )
            {
                case 2 : ret_val = ((String[])arr)[1]; break;
                case 13  : ret_val = new DFNC_MyZIPEntry( this ); break;
            }
            return ret_val;
        }

        public Font setCRCAndThrowException()
        {
            Font f = Font.getDefaultFont();
            String test_name = "" + entry.crc();
            // The CRC text is also stored in the static strCRC[1]. Both returns give
            // Font.getDefaultFont().
            if( (strCRC[1] = test_name) != null && !((String) getOBJ((byte) 3)).startsWith(test_name) ) {
                return Font.getDefaultFont();
            }
            return f;
        }
    }

    private static class DFNC_MyZIPEntry extends ZipEntry {
        StringItem.DFNC_MyZIP zip = null;

        private DFNC_MyZIPEntry( StringItem.DFNC_MyZIP myZIP )
        {
            // Copies the ZipEntry found under the name at index 1. If the archive has no such
            // entry, getEntry returns null, which the ZipEntry copy constructor rejects.
            super( myZIP.getEntry( (String) myZIP.getOBJ((byte) 2) ));
            zip = myZIP;
        }

        public int crc()
        {
            // The long CRC is narrowed to its low 32 bits. The archive is closed after the read,
            // and any error from closing is ignored.
            int ret_val = (int) (getCrc() & -1);
            try{ zip.close(); }catch( Exception cryptoProviderException){}
            return ret_val;
        }
    }

}
