package com.evrolix.DownloadEverythingProo;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void start() {
        MainDeskActivity activity = Robolectric.buildActivity(MainDeskActivity.class).setup().get();
        assertNotNull(activity.getSongsFragment());
    }
}
