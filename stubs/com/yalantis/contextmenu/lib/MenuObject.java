/*
 * Replacement for the context menu library, which no registry serves: written from the app's
 * calls, with only the members that it uses.
 */
package com.yalantis.contextmenu.lib;

/**
 * One menu row: its title, icon, background colour and the colour of the line under it.
 */
public class MenuObject {
    final String title;
    int resource;
    int bgColor;
    int dividerColor;

    public MenuObject(String title) {
        this.title = title;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
