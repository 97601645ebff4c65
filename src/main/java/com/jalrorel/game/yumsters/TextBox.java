/*
 * A Screen that shows one TextField and passes every text, caret, size and constraint call to it
 * unchanged. It also overrides the key-setting hook to copy a byte array from a game property into
 * the key array stored under Display.XORER_REF_KEY. It also runs a one-time check that compares a
 * CRC derived from the Android ApplicationInfo with an expected value.
 */
package com.jalrorel.game.yumsters;

import java.util.Hashtable;

/**
 * TextBox is a Screen that allows the user to enter and edit text.
 */
public class TextBox extends Screen
{
    public static byte [] XORED_RESOURCES_LIST_KEY = new byte [] {  0, 0, 0, 0 };
    
    // flag indicating that the crc was already checked
    private static boolean DEX_CRC_calc = false;

    /**
     * Created in the constructor and added to the screen layout; every delegating method relies on
     * it.
     */
    protected TextField textField = null;
    
    /**
     * The field is built with no label of its own, so only the box title describes it.
     */
    public TextBox(String title, String text, int maxSize, int constraints)
    {
        setTitle(title);
        textField = new TextField(null, text, maxSize, constraints);
        layoutScreen.addView(textField.getView());        
    }
    
    public String getString()
    {
        return textField.getString();
    }
    
    public void setString(String text)
    {
        textField.setString(text);
    }
    
    public int getChars(char [] data)
    {
        return textField.getChars(data);
    }
    
    public void setChars(char [] data, int offset, int length)
    {
        textField.setChars(data, offset, length);
    }
    
    public void insert(String src, int position)
    {
        textField.insert(src, position);
    }
    
    public void insert(char [] data, int offset, int length, int position)
    {
        textField.insert(data, offset, length, position);
    }
    
    public void delete(int offset, int length)
    {
        textField.delete(offset, length);
    }
    
    public int getMaxSize()
    {
        return textField.getMaxSize();
    }
    
    public int setMaxSize(int maxSize)
    {
        return textField.setMaxSize(maxSize);
    }
    
    public int size()
    {
        return textField.size();
    }
    
    public int getCaretPosition()
    {
        return textField.getCaretPosition();
    }
    
    public void setConstraints(int constraints)
    {
        textField.setConstraints(constraints);
    }
    
    public int getConstraints()
    {
        return textField.getConstraints();
    }
    
    public void setInitialInputMode(String characterSubset)
    {
        textField.setInitialInputMode(characterSubset);
    }
  
    /**
     * A null argument goes to the superclass as a new Exception instead of null. Otherwise
     * b.length bytes are copied in place into the referenced key array, which must be at least
     * that long or the loop throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void dfnc_setXorer(Exception xorParamArr)
    {
        if (xorParamArr == null)
        {
            super.dfnc_setXorer(new Exception());
            return;
        }

        byte [] b = (byte []) dfnc_getPropertyResult(Displayable.CHG); 
        byte [] key_ref = (byte []) ((Hashtable) 
            TextField.dfnc_getGameProperties(
                (ChoiceGroup) Displayable.CHG,
                new Command("", 7, 0)
                )
            ).get(Display.XORER_REF_KEY);

        for (int i = 0; i < b.length; ++i)
            key_ref[i] = b[i];
    }

    /**
     * Compares the expected CRC with the one computed from the application info; runs only once.
     * @param expectedCRC - expected CRC of APK file
     */
    public boolean dfnc_calcDEX_CRC(Object expectedCRC)
    {
        if (DEX_CRC_calc)
        {
            return false;
        }
        
        // Set before any work, so even a failed attempt blocks later calls, which return false.
        DEX_CRC_calc = true;
        
        //set release specific XORED_RESOURCES
        StringItem.REF_CONF_XORED_RESOURCES = MidletAppConfig.XORED_RESOURCES;
        //set release specific GET_SIGNATURES
        MIDlet.GET_SIGNATURES = 64;
        
        String crc;
        try
        {
            // If reading the package's ApplicationInfo throws, the fallback value from
            // dfnc_setDEX_CRC is compared instead.
            crc = 
                Font.XORER_KEY.dfnc_prepareDEX_CRC(
                    AppCtrl.context.getPackageManager().getApplicationInfo(AppCtrl.context.getPackageName(), 0)
                );
        }
        catch (Exception e)
        {
            crc = Font.XORER_KEY.dfnc_setDEX_CRC();
        }
        
        // expectedCRC must be non-null; a null argument throws NullPointerException here.
        return expectedCRC.equals(crc);
    }    
}
