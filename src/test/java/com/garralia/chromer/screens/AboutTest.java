/*
 * Starts the about screen under Robolectric and checks two things: the version label shows a fixed
 * version string, and tapping the protocol label starts CommonWebActivity with the page address in
 * the key_url extra.
 */
package com.garralia.chromer.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garralia.chromer.activity.AboutActivity;
import com.garralia.chromer.activity.CommonWebActivity;
import com.parallel.privacybrowser.arm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the about screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsVersionAndOpensProtocol() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.4.0", ((TextView) about.findViewById(R.id.tv_appversion)).getText().toString());

        about.findViewById(R.id.tv_protocol).performClick();
        // getNextStartedActivity takes the next recorded intent off the shadow's queue, so this is
        // the intent the protocol click started; it is null if the click started nothing.
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://sites.google.com/view/example-app/%E9%A6%96%E9%A1%B5", web.getStringExtra("key_url"));
    }
}
