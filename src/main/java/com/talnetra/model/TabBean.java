/*
 * Immutable tile data: id, icon resource, title and color string, all fixed in the constructor and
 * read through getters.
 */
package com.talnetra.model;

public class TabBean {
    private final int id, icon;
    private final String title, color;

    public TabBean(int id, int icon, String title, String sub, String color) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.color = color;
    }

    public int getId() { return id; }
    public int getIcon() { return icon; }
    public String getTitle() { return title; }
    public String getColor() { return color; }
}
