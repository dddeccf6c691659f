package com.talnetra.ipaykyc;

import base.BaseActivity;

/** A screen that the Home tab opens; it shows its title. */
public class KYCIPayActivity extends BaseActivity {
}
