package com.talnetra.model;

/** A Home tile: a tab whose code is the service it stands for. */
public class HomeTabBean extends TabBean {
    private final String code;

    public HomeTabBean(int id, int icon, String title, String code) {
        super(id, icon, title, "", "#ffffffff");
        this.code = code;
    }
}
