package com.talnetra.secure;

import base.BaseActivity;

/** A screen that the main screen opens; it shows its title. */
public class ForgotMpinActivity extends BaseActivity {
}
