/*
 * Subclass of AccelerateActivity that adds nothing of its own.
 */
package com.garralia.chromer.activity.alias;

import com.garralia.chromer.activity.AccelerateActivity;

public class aca extends AccelerateActivity {
}
