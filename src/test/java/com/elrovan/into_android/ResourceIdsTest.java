/*
 * Checks the hand-written R class by reflection. Every int field of every nested class is looked
 * up in the runtime resource table. Its package, type and entry name must match the app package,
 * the nested class name and the field name. All mismatches are collected and reported together in
 * one failure message.
 */
package com.elrovan.into_android;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id in the hand-written R.java names the same type/entry in the compiled resource table. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void handWrittenIdsMatchTheResourceTable() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> bad = new ArrayList<>();
        int n = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                // Non-int fields, such as int arrays, are skipped and not counted.
                if (f.getType() != int.class) continue;
                int id = f.getInt(null);
                n++;
                String got;
                try {
                    // Entry names with dots are compared with underscores, since field names
                    // cannot hold dots.
                    got = res.getResourcePackageName(id) + ":" + res.getResourceTypeName(id) + "/"
                            + res.getResourceEntryName(id).replace('.', '_');
                } catch (Resources.NotFoundException e) {
                    // An id absent from the table is recorded as missing instead of aborting the
                    // loop.
                    got = "<missing>";
                }
                String want = "com.elrovan.into_android:" + type.getSimpleName() + "/" + f.getName();
                if (!want.equals(got)) bad.add(want + String.format(" (0x%08x) -> ", id) + got);
            }
        }
        assertEquals(String.join("\n", bad), 0, bad.size());
        // The number of checked fields is pinned, so adding or removing an id means updating this
        // count.
        assertEquals(794, n);
    }
}
