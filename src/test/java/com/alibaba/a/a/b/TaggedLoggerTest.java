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
        d_2 log = new d_2("grp");
        log.b("hidden");
        log.c("hidden");
        assertTrue(ShadowLog.getLogsForTag("grp").isEmpty());
        log.a(true);
        log.b("shown");
        assertEquals("shown", ShadowLog.getLogsForTag("grp").get(0).msg);
    }
}
