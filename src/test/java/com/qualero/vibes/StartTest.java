/*
 * Checks one launch from the launcher. After setUp resets the process and Device.startWebStandIn
 * runs, every permission is granted, and the launched screen must be MainActivity with three tabs
 * labelled Home, Radio and My Music in that order.
 */
package com.qualero.vibes;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Device.freshProcess();
        Device.startWebStandIn();
    }

    @Test
    public void launcherReachesMainWithItsThreeTabs() {
        Device.grantAll();
        Activity activity = Device.launch();
        assertTrue(activity instanceof MainActivity);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Radio", tabs.getTabAt(1).getText().toString());
        assertEquals("My Music", tabs.getTabAt(2).getText().toString());
    }
}
