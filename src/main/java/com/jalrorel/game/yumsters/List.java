/*
 * Node of a doubly linked list of GObject values. next and prev stay null unless passed in, and no
 * constructor links the neighbour back, so callers must set the other side of each link
 * themselves.
 */
package com.jalrorel.game.yumsters;

class List {
    
    GObject obj;
    List next;
    List prev;
    
    public List() {
        this.obj = null;
        this.next = null;
        this.prev = null;
    }
    
    public List(final GObject obj) {
        this.obj = obj;
    }
    
    public List(final GObject obj, final List next) {
        this.obj = obj;
        this.next = next;
    }
    
    public List(final GObject obj, final List next, final List prev) {
        this.obj = obj;
        this.next = next;
        this.prev = prev;
    }
}
