/*
 * Told about an Item whose state changed, as notifyStateChanged does.
 */
package com.jalrorel.game.yumsters;

public interface ItemStateListener {
    
    public void itemStateChanged (Item item);
}
