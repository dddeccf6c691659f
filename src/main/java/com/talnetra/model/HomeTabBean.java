package com.talnetra.model;

/** A Home tile; nothing reads its service code, so only the id, icon and title are kept. */
public class HomeTabBean extends TabBean {
    public HomeTabBean(int id, int icon, String title, String code) {
        super(id, icon, title, "", "#ffffffff");
    }
}
