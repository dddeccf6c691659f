package com.talnetra.ipaydmr.activity;

import base.BaseActivity;

/** A screen that the Home tab opens; it shows its title. */
public class MoneyIPayActivity extends BaseActivity {
}
