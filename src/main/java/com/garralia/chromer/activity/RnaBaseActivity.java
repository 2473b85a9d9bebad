package com.garralia.chromer.activity;

import android.app.Activity;

/**
 * Base of the rna alias; it has no screen of its own.
 */
public class RnaBaseActivity extends Activity {
}
