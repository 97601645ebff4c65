package com.jalrorel.game.yumsters;

/**
 * A doubly linked list of GObjects on List nodes, with one built-in cursor. add puts a new
 * element at the head. getNextElement walks from the head; the element it returns is the access
 * element, which removeAccessElement unlinks. After a removal the walk goes on with the removed
 * element's successor.
 */
public class GObjectList {

    public int size;

    private List head;
    private List tail;
    // The access element; null with start set means "before the head", null without it means
    // "past the end".
    private List access;
    private boolean start = true;
    // After removeAccessElement: the node the next getNextElement returns.
    private List next;
    private boolean removed;

    public GObjectList() {
    }

    public void add(GObject o) {
        List node = new List(o, head, null);
        if (head != null) {
            head.prev = node;
        } else {
            tail = node;
        }
        head = node;
        size++;
    }

    public void endSearch() {
        access = null;
        start = true;
        removed = false;
        next = null;
    }

    public GObject getNextElement() {
        if (removed) {
            removed = false;
            access = next;
            next = null;
        } else if (start) {
            access = head;
        } else if (access != null) {
            access = access.next;
        }
        start = false;
        return access == null ? null : access.obj;
    }

    /**
     * Returns null when index lies outside 0..size-1. With peek the cursor stays where it is;
     * without it the element becomes the access element.
     */
    public GObject getElementAt(int index, boolean peek) {
        if (index < 0 || index >= size) {
            return null;
        }
        List node = head;
        while (index-- > 0) {
            node = node.next;
        }
        if (!peek) {
            access = node;
            start = false;
            removed = false;
        }
        return node.obj;
    }

    /**
     * The tail, or null for an empty list. Without peek the tail becomes the access element.
     */
    public GObject getLastElement(boolean peek) {
        if (tail == null) {
            return null;
        }
        if (!peek) {
            access = tail;
            start = false;
            removed = false;
        }
        return tail.obj;
    }

    public void removeAccessElement() {
        if (removed || access == null) {
            return;
        }
        List node = access;
        if (node.prev != null) {
            node.prev.next = node.next;
        } else {
            head = node.next;
        }
        if (node.next != null) {
            node.next.prev = node.prev;
        } else {
            tail = node.prev;
        }
        next = node.next;
        removed = true;
        access = null;
        node.next = node.prev = null;
        size--;
    }

    public void removeAll() {
        head = tail = null;
        size = 0;
        endSearch();
    }
}
