/*
 * Robolectric tests that pin three shared-library rules. hasVersion compares version numbers part
 * by part. A value put through getPreferenceHelper reads back through getPreferences. JsonUtil
 * returns null for JSON that does not fit the type.
 */
package com.android.commonbase;

import static org.junit.Assert.*;

import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.Utils.tools.JsonUtil;
import com.android.commonbase.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommonRulesTest {
    @Test
    public void hasVersionComparesEachNumberBetweenDots() {
        UpdateAppRespone r = new UpdateAppRespone();
        // With no data set, hasVersion is false for any version.
        assertFalse(r.hasVersion("1.0"));
        r.data = new UpdateAppRespone.AppVersion();
        r.data.versionName = "1.10.0";
        // 1.10.0 is newer than 1.9.3 because 10 and 9 compare as numbers, not as text; 1.10 counts
        // as not older.
        assertTrue(r.hasVersion("1.9.3"));
        assertTrue(r.hasVersion("1.9"));
        assertFalse(r.hasVersion("1.10"));
        assertFalse(r.hasVersion("2.0"));
    }

    @Test
    public void countryPutIsReadBackByGetString() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getPreferenceHelper().put("default_country_code", "44");
        // The default of 86 would come back if the two accessors used different storage.
        assertEquals("44", app.getPreferences().getString("default_country_code", "86"));
    }

    @Test
    public void fromJsonOnBadInputIsNull() {
        // An array given for an object type returns null instead of throwing.
        assertNull(JsonUtil.fromJson("[1,2]", (Type) UpdateAppRespone.class));
    }
}
