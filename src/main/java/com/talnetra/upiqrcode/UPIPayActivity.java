package com.talnetra.upiqrcode;

import base.BaseActivity;

/** A screen that the Home tab opens; it shows its title. */
public class UPIPayActivity extends BaseActivity {
}
