/*
 * Latest-version answer. isStrongVersion and hasVersion both treat a missing data block as "no
 * update". hasVersion compares dotted versions part by part and pads the shorter one with zeros,
 * so "1.2" equals "1.2.0" and "1.10" is newer than "1.9".
 */
package com.android.commonbase.Api.vava.Response;

import java.io.Serializable;

/**
 * Answer of the latest-version request: data = {versionName, fileUrl, forceUpdate}.
 */
public class UpdateAppRespone extends BaseRespone {
    public AppVersion data;

    public static class AppVersion implements Serializable {
        public String versionName;
        public String fileUrl;
        public boolean forceUpdate;

        public String getVersionName() {
            return versionName;
        }
    }

    /** A forced update: the user may not skip it. */
    public boolean isStrongVersion() {
        return data != null && data.forceUpdate;
    }

    /**
     * True when the server's version is newer than curVersion, compared number by number between
     * the dots ("1.10" > "1.9"); no version counts as up to date.
     */
    public boolean hasVersion(String curVersion) {
        if (data == null || data.versionName == null || data.versionName.trim().isEmpty()) return false;
        String[] server = data.versionName.trim().split("\\.");
        // A null current version becomes "", whose single empty part reads as 0. Any server
        // version with a non-zero part then counts as newer.
        String[] current = (curVersion == null ? "" : curVersion.trim()).split("\\.");
        for (int i = 0; i < Math.max(server.length, current.length); i++) {
            long s = i < server.length ? number(server[i]) : 0;
            long c = i < current.length ? number(current[i]) : 0;
            // The first differing part decides. For example, server 2.0.1 against 2.0.0 first
            // differs at the third part, and 1 > 0 gives true.
            if (s != c) return s > c;
        }
        return false;
    }

    /** The leading digits of a part ("3-beta" → 3), 0 if none. */
    private static long number(String part) {
        // At most 18 leading digits are kept, so Long.parseLong cannot overflow. "12abc" gives 12,
        // and "abc" or "-1" gives 0.
        String digits = part.replaceFirst("^(\\d{0,18}).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
