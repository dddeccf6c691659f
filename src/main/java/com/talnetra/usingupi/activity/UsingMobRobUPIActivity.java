package com.talnetra.usingupi.activity;

import base.BaseActivity;

/** A screen that the Home tab opens; it shows its title. */
public class UsingMobRobUPIActivity extends BaseActivity {
}
