package com.talnetra.ekodmr.eko;

import base.BaseActivity;

/** A screen that the Home tab opens; it shows its title. */
public class MoneyActivity extends BaseActivity {
}
