package com.free.movie.ultis;

import com.free.movie.App;

/**
 * Compares the installed versionName with dotted versions such as "2.0.0".
 */
public class VersionChecker {

    /**
     * True when the installed versionName is newer than the given version. Missing or non-numeric
     * parts count as 0, so "2.1" equals "2.1.0".
     */
    public static boolean isNewerVersion(String version) {
        try {
            String installed = App.context.getPackageManager()
                    .getPackageInfo(App.context.getPackageName(), 0).versionName;
            return isNewer(installed, version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when version is newer than other, part by part as numbers, so "2.10" is newer than
     * "2.9".
     */
    public static boolean isNewer(String version, String other) {
        String[] mine = version.split("\\.");
        String[] theirs = other.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            int diff = part(mine, i) - part(theirs, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
