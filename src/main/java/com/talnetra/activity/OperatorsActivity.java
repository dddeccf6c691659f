package com.talnetra.activity;

import android.os.Bundle;

import base.BaseActivity;
import common.AppConstants;

/** Opened by the Home tiles; shows the title it is given. */
public class OperatorsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(AppConstants.INTENT_TITLE));
    }
}
