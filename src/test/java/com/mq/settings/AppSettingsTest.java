package com.mq.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void settingsSurviveARestart() {
        Context app = RuntimeEnvironment.getApplication();
        Settings before = AppSettings.loadSettings(app);
        before.fontSize = 24;
        before.slideCount = 2;
        before.token = "t-1";
        before.fpBgFlag = true;
        before.slidePromptTopCommentFlag = true;
        before.exceptionTimestamp = 1234L;
        AppSettings.saveSettings(app);

        AppSettings.settings = null;
        Settings after = AppSettings.loadSettings(app);

        assertNotSame(before, after);
        assertEquals(24, after.fontSize);
        assertEquals(2, after.slideCount);
        assertEquals("t-1", after.token);
        assertTrue(after.fpBgFlag);
        assertTrue(after.slidePromptTopCommentFlag);
        assertEquals(1234L, after.exceptionTimestamp);
    }
}
