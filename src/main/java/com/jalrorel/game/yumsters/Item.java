/*
 * Base for widgets that wrap an Android LinearLayout: an optional label TextView sits at child
 * index 0 and the item's main view comes right after it. setLabel attaches or detaches the label,
 * setMainView fills or swaps the slot after it, and setLayout turns layout bits into one gravity
 * applied to the TextView children present at the time. Commands are kept in a vector without
 * duplicates, and a non-null default command is added to it too. notifyStateChanged forwards to
 * the owning Screen's item state listener when both are set.
 */
package com.jalrorel.game.yumsters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

public abstract class Item {

    public static final int BUTTON 		  = 2;
    public static final int HYPERLINK 	  = 1;
    public static final int PLAIN 		  = 0;

    /**
     * The two low bits pick the horizontal side: CENTER is LEFT|RIGHT (1|2), so setLayout reads it
     * as both bits set.
     */
    public static final int LAYOUT_DEFAULT      = 0;
    public static final int LAYOUT_LEFT 	    = 1;
    public static final int LAYOUT_RIGHT 		= 2;
    public static final int LAYOUT_CENTER 	    = 3;
    
    /**
     * VCENTER is TOP|BOTTOM (16|32 = 48), which setLayout tests the same way as the horizontal
     * pair.
     */
    public static final int LAYOUT_TOP          = 16;
    public static final int LAYOUT_BOTTOM 	    = 32;
    public static final int LAYOUT_VCENTER 	    = 48;

    public static final int LAYOUT_NEWLINE_BEFORE = 256;
    public static final int LAYOUT_NEWLINE_AFTER  = 512;

    public static final int LAYOUT_SHRINK         = 1024; 
    public static final int LAYOUT_EXPAND         = 2048;
    public static final int LAYOUT_VSHRINK        = 4096; 
    public static final int LAYOUT_VEXPAND        = 8192;

    public static final int LAYOUT_2 		      = 16384;


    /**
     * Shared by all items; dfnc_setHashtable replaces it when given a non-null key, and
     * dfnc_getHashtable returns it for a non-null key.
     */
    private static Object htGameProperties = null;

    public static final TextBox   defenceTextBox   = new TextBox ("", "", 1, 0);
    public static final TextField defenceTextField = new TextField ("1", "", 1, 0);


    /**
     * Root view of the item, built from AppCtrl.context as each Item is constructed, so that
     * context must be set before any Item exists.
     */
    protected LinearLayout linearLayout = new LinearLayout (AppCtrl.context);
    protected TextView     lblLabel     = new TextView  (AppCtrl.context);
    /**
     * Raw layout bits as last passed to setLayout; iGravity holds the Android gravity derived from
     * them.
     */
    protected int          iLayout      = 0;
    protected int          iGravity     = 0;

    /**
     * Commands added through addCommand or setDefaultCommand, each held once.
     */
    protected Vector       vCommands = new Vector();

    protected ItemCommandListener itemCommandListener = null;

    protected Command      commandDefault  = null;

    /**
     * Owning Screen; setLabel rejects changes when it is an Alert, and notifyStateChanged reads
     * its listener.
     */
    protected Screen       container = null;

    protected Command      CMD = null;


    
    /**
     * Tagging the layout with this item lets code that holds only the view find its Item. The
     * label is created here but stays detached until setLabel gets non-null text; setLayout(0)
     * leaves the gravity at none and, with no children yet, touches nothing.
     */
    protected Item() {

        linearLayout.setTag (this);

        linearLayout.setOrientation (LinearLayout.VERTICAL);
        linearLayout.setGravity (Gravity.TOP);
        linearLayout. setLayoutParams (new LinearLayout.LayoutParams (
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        lblLabel.setLayoutParams (
            new LinearLayout.LayoutParams (
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );

        setLayout (iLayout);
    }


    protected View getView() {
        return linearLayout;
    }

    /**
     * The main view slot is index 1 when the label is attached, else 0 (getChildAt(0) gives null
     * on an empty layout). If exactly one view fills that slot it is replaced, unless it is
     * already the given view; otherwise the view is inserted there. Example: label attached and
     * one main view gives offset 1 and count 2, so the old view is removed and the new one added
     * at 1.
     */
    protected void setMainView (View view) {

        int iDescrOffset = (linearLayout.getChildAt (0) == lblLabel) ? 1 : 0;

        if (linearLayout.getChildCount() == (iDescrOffset + 1)) {
            if (linearLayout.getChildAt (iDescrOffset) == view) {
                return;
            }

            linearLayout.removeViewAt (iDescrOffset);
        }

        linearLayout.addView (view, iDescrOffset);
    }

    protected View getMainView() {

        // Returns null when nothing follows the label, since getChildAt gives null for an index
        // out of range.
        int iDescrOffset = (linearLayout.getChildAt (0) == lblLabel) ? 1 : 0;

        return linearLayout.getChildAt (iDescrOffset);
    }


    /**
     * The text is stored even when null; a null label then detaches the label view, and non-null
     * text attaches it at index 0 if it is not already there.
     */
    public void setLabel(String label) {

        if ((container != null) && (container instanceof Alert)) {
            throw new IllegalStateException();
        }

        lblLabel.setText (label);

        if ((label == null) && (linearLayout.getChildAt (0) == lblLabel)) {
            linearLayout.removeViewAt (0);
        } else
        if ((label != null) && (linearLayout.getChildAt (0) != lblLabel)) {
            linearLayout.addView (lblLabel, 0);
        }
    }

    public String getLabel() {

        // Null whenever the label view is detached, even if text was set on it earlier.
        return (linearLayout.getChildAt (0) == lblLabel)
            ? lblLabel.getText().toString()
            : null;
    }

    public int getLayout() {

        return iLayout;
    }

    /**
     * Maps the horizontal and the vertical bits to one Android gravity each. CENTER holds both the
     * LEFT and the RIGHT bit, and VCENTER both the TOP and the BOTTOM bit, so LEFT, RIGHT, TOP and
     * BOTTOM match only without the other bit of their pair.
     */
    public void setLayout (int layout) {

        iLayout  = layout;
        iGravity = Gravity.NO_GRAVITY;

        // Example: LAYOUT_RIGHT|LAYOUT_VCENTER = 50 gives 50&3 = 2, so RIGHT, and 50&48 = 48,
        // neither TOP nor BOTTOM alone, so CENTER_VERTICAL.
        if ((layout & LAYOUT_CENTER) == LAYOUT_LEFT) {
            iGravity |= Gravity.LEFT;
        } else
        if ((layout & LAYOUT_CENTER) == LAYOUT_RIGHT) {
            iGravity |= Gravity.RIGHT;
        } else
        if ((layout & LAYOUT_CENTER) != 0) {
            iGravity |= Gravity.CENTER_HORIZONTAL;
        }

        if ((layout & LAYOUT_VCENTER) == LAYOUT_TOP) {
            iGravity |= Gravity.TOP;
        } else
        if ((layout & LAYOUT_VCENTER) == LAYOUT_BOTTOM) {
            iGravity |= Gravity.BOTTOM;
        } else
        if ((layout & LAYOUT_VCENTER) != 0) {
            iGravity |= Gravity.CENTER_VERTICAL;
        }

        // Gravity reaches only the children present now; a label or main view added later keeps
        // its own gravity until setLayout runs again.
        for (int i = 0, cnt = linearLayout.getChildCount(); i < cnt; i++) {

            View v = linearLayout.getChildAt (i);

            if ((v != null) && (v instanceof TextView)) {
                ((TextView)v).setGravity (iGravity);
            }
        }

        // LAYOUT_2 - not supported;
    }

    public void addCommand(Command cmd) {

        if (cmd == null) {
            throw new NullPointerException();
        }

        // Duplicates are found by the Vector's equals test and silently ignored.
        if (vCommands.contains (cmd) == false) {
            vCommands.addElement (cmd);
        }
    }

    public void removeCommand (Command cmd) {

        // Does nothing when the command is not in the vector.
        vCommands.removeElement (cmd);
    }

    public void setItemCommandListener (ItemCommandListener l) {

        itemCommandListener = l;
    }

    public int getPreferredWidth() {

        // The layout's current measured size, which is 0 until Android has laid the view out.
        return linearLayout.getWidth();
    }

    public int getPreferredHeight() {

        return linearLayout.getHeight();
    }

    public void setPreferredSize (int width, int height)  {

        // Values down to -1 are accepted; both go straight to the layout as its minimum size.
        if ((width  < -1) ||
            (height < -1)
        ) {
            throw new IllegalArgumentException();
        } else {

            linearLayout.setMinimumWidth (width);
            linearLayout.setMinimumHeight (height);
        }
    }

    public int getMinimumWidth() {

        // Same value as the preferred width; no separate minimum is tracked.
        return getPreferredWidth();
    }

    public int getMinimumHeight() {

        return getPreferredHeight();
    }


    public void setDefaultCommand (Command cmd) {

        // A null argument clears the default but leaves any earlier default in the command vector.
        if (cmd != null) {
            addCommand (cmd);
        }

        commandDefault = cmd;
    }

    public void notifyStateChanged() {

        if ((container != null) && (container.itemStateListener != null)) {
            container.itemStateListener.itemStateChanged (this);
        }
    }


    protected Hashtable dfnc_getHashtable (String fake_key) {

        return ((fake_key == null) ? ((Hashtable) new Properties())
            : (Hashtable) htGameProperties);
    }

    protected Object dfnc_setHashtable (String fake_key, Object fake_ht) {

        return ((fake_key == null) ? (Object) new Properties()
            : (htGameProperties = fake_ht));
    }


    /**
     * Returns true when path_to_res matches any regex in res_list from index fake_param on; a bad
     * pattern prints its stack trace and the scan goes on, and any other exception in a test is
     * swallowed.
     */
    protected boolean dfnc_isResourceXored (final int fake_param,
                                            String  path_to_res,
                                            String[] res_list
    ) {
        boolean bRet = false;

        if (res_list != null) {

            for (int i = fake_param; i < res_list.length; i++) {
                try {
                        if (path_to_res.matches (res_list[i])
                        ){
                            bRet = true;
                            break;
                        }
                }
                catch (PatternSyntaxException pse) {
                       pse.printStackTrace();
                } catch (Exception e) {}
            }
        }

        return bRet;
    }

    protected byte[] dfnc_getResourceXorer (final String fake_key) {

        return ((fake_key.equals (lblLabel.getText())) ?
                new byte [ ] { (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
                               (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00 }
            : new byte [ ] { (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
                             (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00 })
        ;
    }

    /**
     * Subtracts the second byte from the first as signed ints, then XORs with 250; for example
     * data 10 and xorer 3 give 7 ^ 250 = 253.
     */
    protected int dfnc_xor (byte data, byte xorer) {

        return (((int)data - (int)xorer) ^ 250);
    }


                    /**
                     * A non-null argument clears CMD; either way the current label, or null when
                     * detached, is returned.
                     */
                    public String dfnc_prepareDEX_CRC (Object fake_obj) {

                        if (fake_obj != null) {
                            CMD = null;
                        }

                        return getLabel();
                    }

                    public String dfnc_setDEX_CRC() {

                        CMD = null;
                        return getLabel();
                    }


    /**
     * A null key returns CMD itself; any other key is handed to CMD, which must then be non-null.
     */
    protected Object dfnc_getProperty (String real_key) {

        return ((real_key == null) ? (Object)CMD
            : CMD.dfnc_getPropertyThrowsNullPointerException (real_key));
    }


    protected Object dfnc_setProperty (Object real_val) {

        return ((real_val == null) ? (Object)CMD
            : CMD.dfnc_setPropertyThrowsNullPointerException (real_val));
    }


    /**
     * Returns the given stream unchanged.
     */
    public InputStream dfnc_cut7 (InputStream is) throws IOException {
        return is;
    }
}
