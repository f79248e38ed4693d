/*
 * Checks that SharedPrefsUtil writes, reads back and removes typed values under one preferences
 * file and key, and that rejected values leave the stored one untouched.
 */
package com.jalnotra.loader;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typedValuesRoundTripInTheirOwnTypeAndAreRemoved() {
        // assertEquals compares boxed values, so 7 must come back as an Integer and 7L as a Long;
        // one type read back as the other would fail, since Integer.equals(Long) is false.
        Object[] values = {true, 1.5f, 7, 7L, "text", new HashSet<>(Arrays.asList("a", "b"))};
        for (Object value : values) {
            assertTrue(SharedPrefsUtil.putValue(context, "prefs", "key", value));
            assertEquals(value, SharedPrefsUtil.getValue(context, "prefs", "key"));
        }
        assertTrue(SharedPrefsUtil.remove(context, "prefs", "key"));
        assertNull(SharedPrefsUtil.getValue(context, "prefs", "key"));
    }

    @Test
    public void nullOrAnUnknownTypeWritesNothingAndAnswersFalse() {
        // Writing "kept" first lets the last assertion prove that the refused null and Double
        // writes changed nothing.
        SharedPrefsUtil.putValue(context, "prefs", "key", "kept");
        assertFalse(SharedPrefsUtil.putValue(context, "prefs", "key", null));
        assertFalse(SharedPrefsUtil.putValue(context, "prefs", "key", 2.5d));
        assertEquals("kept", SharedPrefsUtil.getValue(context, "prefs", "key"));
    }
}
