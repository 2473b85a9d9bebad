/*
 * Subclass of HogaBaseActivity with no members of its own.
 */
package com.garralia.chromer.activity.alias;

import com.garralia.chromer.activity.HogaBaseActivity;

public class hoga extends HogaBaseActivity {

}
