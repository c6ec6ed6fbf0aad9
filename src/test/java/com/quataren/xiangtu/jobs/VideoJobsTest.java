package com.quataren.xiangtu.jobs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.quataren.xiangtu.AppTestSupport;

/**
 * J29 short videos, J30 publishing a video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }
}
