/*
 * Checks under Robolectric that the built app carries package com.belsavo.parking3d and version
 * name 1.0.3. It also checks that an app_banner drawable resolves both by its id and by its entry
 * name.
 */
package com.belsavo.parking3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

	@Test
	public void buildPacksManifestAndBanner() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("com.belsavo.parking3d", context.getPackageName());
		assertEquals("1.0.3", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		assertNotNull(context.getResources().getDrawable(R.drawable.app_banner, null));
		assertEquals("app_banner", context.getResources().getResourceEntryName(R.drawable.app_banner));
	}
}
