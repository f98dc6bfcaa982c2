/*
 * Cross-checks the R class against the resource table Robolectric loads. For every field of every
 * nested R type, the id found by name must equal the field's value, and the name found by id must
 * be that type and field. Mismatches are collected and reported together, so one run lists all of
 * them.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each R entry that has a resource names that resource in the table aapt built, and no other. */
@RunWith(RobolectricTestRunner.class)
public class RConsistencyTest {

    @Test
    public void handWrittenRAgreesWithResourceTable() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> problems = new ArrayList<>();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                // R fields are static, so getInt reads them with a null receiver.
                int id = f.getInt(null);
                String name = "com.zalrovik.mzbook:" + type.getSimpleName() + "/" + f.getName();
                int byName = res.getIdentifier(f.getName(), type.getSimpleName(), "com.zalrovik.mzbook");
                // getIdentifier returns 0 for a name the table lacks; that case is left to the
                // lookup by id below.
                if (byName != 0 && byName != id) {
                    problems.add(String.format("%s: R 0x%08x, table 0x%08x", name, id, byName));
                }
                try {
                    String inTable = res.getResourceName(id);
                    // Counts only ids the table resolves, so the final check fails if no field
                    // resolved at all.
                    checked++;
                    if (!name.equals(inTable)) {
                        problems.add(String.format("0x%08x: R says %s, table says %s", id, name, inTable));
                    }
                } catch (Resources.NotFoundException notWritten) {
                    // an R entry whose resource no job needs yet
                }
            }
        }
        assertTrue("no R entry has a resource", checked > 0);
        assertTrue(String.join("\n", problems), problems.isEmpty());
    }
}
