/*
 * Holds a drawer row's title and an integer id; itemId stays 0 until setItemId is called.
 */
package com.sybetro.line.cards.adapter;

public class DrawerItem {
    String title;
    int itemId;

    public DrawerItem(String drawerTitle) {
        this.title = drawerTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setItemId(int id) {
        itemId = id;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public int getItemId() {
        return itemId;
    }

}
