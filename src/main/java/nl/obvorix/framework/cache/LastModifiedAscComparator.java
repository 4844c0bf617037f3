package nl.obvorix.framework.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last modification, oldest first, so that clean-up removes the least recently used.
 */
class LastModifiedAscComparator implements Comparator<File> {
	@Override
	public int compare(File a, File b) {
		// Long.compare avoids the overflow of subtracting longs; a missing file reports 0 and
		// sorts first.
		return Long.compare(a.lastModified(), b.lastModified());
	}
}
