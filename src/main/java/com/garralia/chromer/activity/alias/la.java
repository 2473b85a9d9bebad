/*
 * Subclass of LaBaseActivity with no members of its own.
 */
package com.garralia.chromer.activity.alias;

import com.garralia.chromer.activity.LaBaseActivity;

public class la extends LaBaseActivity {

}
