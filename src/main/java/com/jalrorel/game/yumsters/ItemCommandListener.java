/*
 * Receives a Command invoked on an Item, together with that item.
 */
package com.jalrorel.game.yumsters;

public interface ItemCommandListener {

    public void commandAction (Command command, Item item);
}
