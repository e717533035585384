/*
 * Orders File objects by lastModified, newest first, so 200 sorts before 100 and equal times give
 * 0; non-File arguments throw ClassCastException.
 */
package com.obvotra.components.util;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator for file modification dates, newest first
 */
final class FileModifiedComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return (((File) o1).lastModified() > ((File) o2).lastModified() ? -1 : (((File) o1).lastModified() < ((File) o2).lastModified() ? 1 : 0));
    }
}
