/*
 * Decides whether the app runs on an emulator by trying fixed Build property patterns first and
 * then a scan of installed system packages, in that order. The first check that matches stores its
 * type code in emulatorType and returns true, and every failure inside a check is swallowed into
 * false. getEmulatorType only returns what the last matching isEmulator call stored, so its value
 * means something only after isEmulator has run. The package scan result is cached in static
 * flags.
 */
package net.lorravik.tools.device.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import net.lorravik.tools.storage.StringUtil;

import java.util.List;

public class EmulatorDetector {
    /** 模拟器类型 */
    private static int emulatorType = 0;

    /**
     * blueStacksChecked turns true only once a scan ends without an exception; after that, the
     * cached blueStacksFound is returned without scanning again.
     */
    private static boolean blueStacksChecked = false;
    private static boolean blueStacksFound = false;


    private static final String BLUE_STACKS_PACKAGE_0 = "com.bluestacks.appsettings";
    private static final String BLUE_STACKS_PACKAGE_1 = "com.bluestacks.settings";
    private static final String BLUE_STACKS_PACKAGE_2 = "com.bluestacks.bluestackslocationprovider";


    public final static int getEmulatorType(){
        return emulatorType;
    }

    public final static boolean isEmulator(Context context) {
        try {


            if (("unknown".equals(Build.BOARD)
                    && "generic".equals(Build.DEVICE)
                    && "generic".equals(Build.BRAND))) {
                emulatorType = 1;
                return true;
            }

            // MODEL is trimmed and lowercased, so " SDK " also matches the "sdk" test.
            if (!StringUtil.isEmpty(Build.MODEL)) {
                String model = Build.MODEL.trim().toLowerCase();

                if( "sdk".equals(model) ) {
                    emulatorType = 1;
                    return true;
                }

                if( "google_sdk".equals(model) ) {
                    emulatorType = 1;
                    return true;
                }

            }

            if (isVboxBuild(context)) {
                emulatorType = 2;
                return true;
            }

            if (isTiantianModel(context)) {
                emulatorType = 3;
                return true;
            }


            if (isDroid4X(context)) {
                emulatorType = 4;
                return true;
            }

            if (hasBlueStacksPackages(context)) {
                emulatorType = 5;
                return true;
            }

        } catch (final Throwable ignored) {

        }
        // Reached when no check matches or when any Throwable escapes a check; emulatorType is
        // left unchanged.
        return false;
    }

    private final static boolean isVboxBuild(Context context) {
        try {
            return "unknown".equals(Build.BOARD)
                    && "vbox86p".equals(Build.DEVICE)
                    && "generic".equals(Build.BRAND)
                    && "test-keys".equals(Build.TAGS) ;
        } catch (final Throwable ignored) {

        }
        return false;
    }


    private final static boolean isTiantianModel(Context context) {
        try {
            return !StringUtil.isEmpty(Build.MODEL) && Build.MODEL.trim().toLowerCase().contains("tiantian");
        } catch (final Throwable ignored) {

        }
        return false;
    }


    private final static boolean isDroid4X(Context context) {
        try {
            // DEVICE and the model substring are compared case-sensitively here, unlike the
            // lowercased model checks.
            return !StringUtil.isEmpty(Build.MODEL)
                    && "Droid4X".equals(Build.DEVICE)
                    && "test-keys".equals(Build.TAGS) && Build.MODEL.contains("Droid4X");
        } catch (final Throwable ignored) {

        }
        return false;
    }

    /**
     * 判断是否已安装了蓝叠模拟器
     */
    private final static boolean hasBlueStacksPackages(final Context context) {
        if (blueStacksChecked) {
            return blueStacksFound;
        }

        try {
            int count = 0;
            PackageInfo packageInfo;
            // If this call throws, the flag update is skipped, so the next call scans again.
            final List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);// 获得所有已经安装的软件
            for (int i = 0; i < pinfo.size(); i++) {
                try {
                    packageInfo = pinfo.get(i);
                    final String pName = packageInfo.packageName;
                    // Only system apps count.
                    if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)) {

                        // Names are trimmed and lowercased before comparing, and only packages
                        // flagged as system apps are compared.
                        if (pName.trim().toLowerCase().equals(BLUE_STACKS_PACKAGE_0)) {
                            count++;
                        }
                        if (pName.trim().toLowerCase().equals(BLUE_STACKS_PACKAGE_1)) {
                            count++;
                        }

                        if (pName.trim().toLowerCase().equals(BLUE_STACKS_PACKAGE_2)) {
                            count++;
                        }

                        // The scan stops early only when all three names are found; with two
                        // matches the rest of the list is still scanned.
                        if (count > 2) { // Skip remaining app scan.
                            break;
                        }
                    }
                } catch (final Throwable ignored) {
                    // Ignore.
                }
            }

            blueStacksChecked = true;

            // At least two of the three packages must be present: a count of 2 sets the flag,
            // while a single match leaves it false.
            if (count >= 2) { // Found blue stacks.
                blueStacksFound = true;
            }

        } catch (final Exception ignored) {
            // Ignore.
        }

        return blueStacksFound;
    }
}
