package com.weldevex.php.refactoring.ui.rename;

import java.util.Comparator;

import org.eclipse.ltk.core.refactoring.TextEditBasedChangeGroup;

class PhpRenameChangeNode$OffsetComparator implements Comparator {
	/**
	 * Orders groups by the start offset of their region. Equal offsets compare as 0.
	 */
	public int compare(Object o1, Object o2) {
		TextEditBasedChangeGroup g1= (TextEditBasedChangeGroup)o1;
		TextEditBasedChangeGroup g2= (TextEditBasedChangeGroup)o2;
		int d1= getOffset2(g1);
		int d2= getOffset2(g2);
		if (d1 < d2)
			return -1;
		if (d1 > d2)
			return 1;
		return 0;
	}

	private int getOffset2(TextEditBasedChangeGroup g1) {
		return g1.getRegion().getOffset();
	}
}
