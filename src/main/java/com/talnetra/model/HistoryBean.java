package com.talnetra.model;

import common.AppConstants;

/** One row of a recharge or money-transfer history reply. */
public class HistoryBean {
    private final String id, date, number, name, amount, status;

    public HistoryBean(String id, String date, String number, String name, String amount, String status) {
        this.id = id;
        this.date = date;
        this.number = number;
        this.name = name;
        this.amount = amount;
        this.status = status;
    }

    /** The row as the list shows it, which is also the text the search filter matches. */
    public String getText() {
        return id + "  " + date + "\n" + name + "  " + number + "\n" + AppConstants.CURRENCY + amount + "  " + status;
    }
}
