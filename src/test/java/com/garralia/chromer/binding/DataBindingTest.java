/*
 * Inflates the add tile's layout and asks DataBinderMapperImpl to bind it as app_item. The mapper
 * must reject it, because the root's tag belongs to a different layout.
 */
package com.garralia.chromer.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.view.View;

import com.garralia.chromer.DataBinderMapperImpl;
import com.parallel.privacybrowser.arm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data binding mapper's check of a layout's tag. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void wronglyTaggedRootThrows() {
        View addTile = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.app_item_clone_add_btn, null);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new DataBinderMapperImpl().getDataBinder(null, addTile, R.layout.app_item));
        // The message names the requested layout and quotes the tag the root really carries,
        // layout/app_item_clone_add_btn_0.
        assertEquals("The tag for app_item is invalid. Received: layout/app_item_clone_add_btn_0", e.getMessage());
    }
}
