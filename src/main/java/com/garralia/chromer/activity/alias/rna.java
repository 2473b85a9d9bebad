/*
 * Subclass of RnaBaseActivity with no members of its own.
 */
package com.garralia.chromer.activity.alias;

import com.garralia.chromer.activity.RnaBaseActivity;

public class rna extends RnaBaseActivity {
}
