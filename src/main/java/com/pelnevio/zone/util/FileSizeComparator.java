/*
 * Sorts files ascending by byte length; comparing rather than subtracting avoids overflowing the
 * int result.
 */
package com.pelnevio.zone.util;

import java.io.File;
import java.util.Comparator;

final class FileSizeComparator implements Comparator<File> {

    @Override
    public final int compare(File file0, File file1) {
        return file0.length() > file1.length() ? 1 : (file0.length() < file1.length() ? -1 : 0);
    }
}
