package com.talnetra.ekosettlement.act;

import base.BaseActivity;

/** A screen that the Home tab opens; it shows its title. */
public class EkoSettlementActivity extends BaseActivity {
}
