package ru.minonix.pearlib;

import static org.junit.Assert.assertEquals;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void numericIdsInTheCodeNameTheGeneratedResources() {
        assertEquals("keyboard", RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(DrawableIds.iconId));
        assertEquals(ru.minonix.pear.R.attr.noteRadius, StyleableAttrs.attrs[0]);
        assertEquals(ru.minonix.pear.R.attr.antiAliasing, StyleableAttrs.attrs[2]);
    }
}
