/*
 * Saves a one-entry Properties set with PropertiesStore and loads it back. It checks that a file
 * of that name exists in the app's files dir and that the value survives the round trip.
 */
package net.lorravik.tools.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@Test
	public void propertiesSavedThenLoaded() {
		Context context = RuntimeEnvironment.getApplication();
		Properties properties = new Properties();
		properties.setProperty("level", "7");
		// saveProperties answers true when the file was written.
		assertTrue(PropertiesStore.saveProperties(context, properties, "game.properties"));
		assertTrue(context.getFileStreamPath("game.properties").exists());
		assertEquals("7", PropertiesStore.loadProperties(context, "game.properties").getProperty("level"));
	}
}
