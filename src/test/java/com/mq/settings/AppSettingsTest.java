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
        before.flowControlType = 2;
        before.token = "t-1";
        before.imageGuideShown = true;
        before.slidePromptTopCommentFlag = true;
        before.exceptionDate = 1234L;
        AppSettings.saveSettings(app);

        AppSettings.settings = null;
        Settings after = AppSettings.loadSettings(app);

        assertNotSame(before, after);
        assertEquals(24, after.fontSize);
        assertEquals(2, after.flowControlType);
        assertEquals("t-1", after.token);
        assertTrue(after.imageGuideShown);
        assertTrue(after.slidePromptTopCommentFlag);
        assertEquals(1234L, after.exceptionDate);
    }
}
