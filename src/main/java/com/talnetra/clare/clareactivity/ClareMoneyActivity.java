package com.talnetra.clare.clareactivity;

import base.BaseActivity;

/** A screen that the Home tab opens; it shows its title. */
public class ClareMoneyActivity extends BaseActivity {
}
