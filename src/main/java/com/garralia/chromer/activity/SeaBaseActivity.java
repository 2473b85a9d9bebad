package com.garralia.chromer.activity;

import android.app.Activity;

/**
 * Base of the sea alias; it has no screen of its own.
 */
public class SeaBaseActivity extends Activity {
}
