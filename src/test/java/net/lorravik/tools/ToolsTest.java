/*
 * Checks several utilities under Robolectric: emulator detection from faked build fields, string
 * re-encoding, and encrypted preferences that survive a rebuilt store and expire by lifetime. It
 * also covers the shared singleton, and disk-cache trimming by file age and then by total size.
 */
package net.lorravik.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import net.lorravik.tools.cache.DiskCache;
import net.lorravik.tools.device.util.EmulatorDetector;
import net.lorravik.tools.device.util.StringReencoder;
import net.lorravik.tools.secure.EncryptedPrefs;
import net.lorravik.tools.singleton.SharedInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/**
	 * Sets the five build fields, then returns the detected type, or 0 when no emulator is found.
	 * That lets a real phone and each type be checked with one assertEquals.
	 */
	private static int emulatorType(String board, String device, String brand, String tags, String model) {
		ShadowBuild.setBoard(board);
		ShadowBuild.setDevice(device);
		ShadowBuild.setBrand(brand);
		ShadowBuild.setTags(tags);
		ShadowBuild.setModel(model);
		return EmulatorDetector.isEmulator(RuntimeEnvironment.getApplication()) ? EmulatorDetector.getEmulatorType() : 0;
	}

	@Test
	public void emulatorTypes() {
		// Values of a real phone give 0.
		assertEquals(0, emulatorType("msm8996", "herolte", "samsung", "release-keys", "SM-G930F"));
		assertEquals(1, emulatorType("unknown", "generic", "generic", "test-keys", "x"));
		// The model alone, padded with spaces and with the other fields ordinary, is enough for
		// type 1.
		assertEquals(1, emulatorType("b", "d", "x", "t", " SDK "));
		// Same fields as the type-1 case except the device, which switches the result to type 2.
		assertEquals(2, emulatorType("unknown", "vbox86p", "generic", "test-keys", "x"));
		assertEquals(3, emulatorType("b", "d", "x", "t", "TianTian"));
		assertEquals(4, emulatorType("b", "Droid4X", "x", "test-keys", "Droid4X-MAC"));
	}

	@Test
	public void reencode() throws Exception {
		// é as UTF-8 is the two bytes C3 A9; read back as ISO-8859-1 each byte becomes its own
		// character.
		assertEquals("\u00c3\u00a9", StringReencoder.reencode("\u00e9", "UTF-8", "ISO-8859-1"));
		// é as ISO-8859-1 is the single byte E9, which is not valid UTF-8, so decoding yields the
		// replacement character.
		assertEquals("\ufffd", StringReencoder.reencode("\u00e9", "ISO-8859-1", "UTF-8"));
		// An empty string gives null, not an empty result.
		assertNull(StringReencoder.reencode(""));
	}

	@Test
	public void encryptedPrefs() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The last argument is a lifetime in ms. Per this test, 0 keeps the entry and 1 lets it
		// lapse before the 20 ms sleep ends.
		assertTrue(EncryptedPrefs.putString(context, "name", "secret value", 0));
		assertTrue(EncryptedPrefs.putBoolean(context, "sound", false, 60000));
		assertTrue(EncryptedPrefs.putString(context, "short", "gone", 1));
		Thread.sleep(20);
		// A new process: the store is built again and reads the file the first one wrote
		ReflectionHelpers.setStaticField(EncryptedPrefs.class, "store", null);
		assertEquals("secret value", EncryptedPrefs.getString(context, "name", "def"));
		assertFalse(EncryptedPrefs.getBoolean(context, "sound", true));
		assertEquals("def", EncryptedPrefs.getString(context, "short", "def"));
		assertEquals("def", EncryptedPrefs.getString(context, "missing", "def"));
		assertTrue(EncryptedPrefs.getBoolean(context, "missing", true));
		// The stored file must not contain the plain value.
		assertFalse(new String(Files.readAllBytes(context.getFileStreamPath("R42ga7hZ").toPath()), "UTF-8").contains("secret"));
	}

	@Test
	public void sharedInstance() {
		assertNotNull(SharedInstance.getInstance());
		// Every call returns the same instance.
		assertSame(SharedInstance.getInstance(), SharedInstance.getInstance());
	}

	@Test
	public void diskCacheTrim() throws Exception {
		File dir = Files.createTempDirectory("cache").toFile();
		long now = System.currentTimeMillis();
		File[] files = new File[4];
		for (int i = 0; i < 4; i++) {
			files[i] = new File(dir, "f" + i);
			Files.write(files[i].toPath(), new byte[100]);
			// Each file holds 100 bytes; f0 to f3 are 40, 30, 20 and 10 minutes old.
			files[i].setLastModified(now - (4 - i) * 600000L);
		}
		// Size not limited: only f0, older than 35 minutes, goes
		new DiskCache(dir, 0, 2100000).trim();
		assertArrayEquals(new boolean[] { false, true, true, true }, exist(files));
		// No expiry: the oldest go until 250 bytes are left at most
		new DiskCache(dir, 250, 0).trim();
		// f1 to f3 hold 300 bytes, over 250; removing the oldest, f1, leaves 200.
		assertArrayEquals(new boolean[] { false, false, true, true }, exist(files));
	}

	private static boolean[] exist(File[] files) {
		boolean[] res = new boolean[files.length];
		for (int i = 0; i < files.length; i++) {
			res[i] = files[i].exists();
		}
		return res;
	}
}
