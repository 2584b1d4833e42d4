package com.web.ibook;

import static org.junit.Assert.assertEquals;

import com.novel.qingyan.purchase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's resources reach Robolectric through aapt's resources.ap_. */
@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void appResourcesLoad() {
        assertEquals("iBook", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
