/*
 * Lists the report names from a string array and opens a history screen for the tapped entry.
 */
package com.talnetra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import base.BaseActivity;

/** The reports: recharge history and money-transfer history. */
public class ReportServicesActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(com.talnetra.R.array.reports)));
        // Position 0 opens HistoryActivity and every other position DMRHistoryActivity, so a new
        // array entry would also open the money-transfer history.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, position == 0 ? HistoryActivity.class : DMRHistoryActivity.class)));
        setContentView(list);
    }
}
