package com.talnetra.activity;

import base.BaseActivity;

/** A screen that the Home tab opens; it shows its title. */
public class GPlayActivity extends BaseActivity {
}
