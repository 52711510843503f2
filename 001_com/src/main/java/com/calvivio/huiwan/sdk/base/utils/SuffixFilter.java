/*
 * Filename filter for directory listings that decides each entry by a suffix test on its name.
 */
package com.calvivio.huiwan.sdk.base.utils;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter implements FilenameFilter {

    SuffixFilter(CrashHandler handler){}

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith("");
    }
}
