/*
 * Starts the game under Robolectric and checks three things. Main is running, DeviceUtils.instance
 * is the current displayable, and DeviceUtils.gameTime moves more than 200 past its first reading
 * within five seconds.
 */
package com.cylazo.qmjywyh;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startingTheActivityLaunchesMainAndRunsTheGameLoop() {
		Host host = new Host();
		try {
			assertTrue(Main.running);
			assertSame(DeviceUtils.instance, Display.getDisplay(Main.instance).getCurrent());
			long start = DeviceUtils.gameTime;
			assertTrue(host.waitFor(() -> DeviceUtils.gameTime > start + 200, 5000));
		} finally {
			host.stop();
		}
	}
}
