/*
 * Replacement for the context menu library, which no registry serves: written from the app's
 * calls, with only the members that it uses.
 */
package com.yalantis.contextmenu.lib;

import java.util.List;

/**
 * What ContextMenuDialogFragment shows: the rows, the height of each (actionBarSize, in pixels)
 * and whether a tap outside closes the menu.
 */
public class MenuParams {
    int actionBarSize;
    List<MenuObject> menuObjects;
    boolean closableOutside;

    public void setActionBarSize(int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = menuObjects;
    }

    public void setClosableOutside(boolean closableOutside) {
        this.closableOutside = closableOutside;
    }
}
