/*
 * Uses Robolectric's ShadowLog to check that a TaggedLogger writes nothing under its tag until
 * setEnabled(true), and writes under that tag afterwards.
 */
package com.alibaba.a.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaggedLoggerTest {
    @Test
    public void logsOnlyAfterEnabled() {
        TaggedLogger log = new TaggedLogger("grp");
        log.info("hidden");
        log.error("hidden");
        // Both info and error are silent while the logger is disabled.
        assertTrue(ShadowLog.getLogsForTag("grp").isEmpty());
        log.setEnabled(true);
        log.info("shown");
        // get(0) being the later message shows the earlier calls left no entries.
        assertEquals("shown", ShadowLog.getLogsForTag("grp").get(0).msg);
    }
}
