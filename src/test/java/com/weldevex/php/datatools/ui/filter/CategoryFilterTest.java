package com.weldevex.php.datatools.ui.filter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.datatools.connectivity.ICategory;
import org.eclipse.datatools.connectivity.internal.ConnectionProfile;
import org.junit.jupiter.api.Test;

/** The Data Source Explorer hides the unused categories and the sample profile. */
public class CategoryFilterTest {

	@Test
	public void hidesTheUnusedCategoriesAndTheSample() {
		CategoryFilter filter = new CategoryFilter();
		assertFalse(filter.select(null, null, category("ODA Data Sources")));
		assertFalse(filter.select(null, null, category("Unsupported")));
		assertTrue(filter.select(null, null, category("Database Connections")));
		// The sample profile is hidden by its name, while another profile, "local", of the same
		// type passes.
		assertFalse(filter.select(null, null, new ConnectionProfile("BIRT Classic Models Sample Database", "", "p")));
		assertTrue(filter.select(null, null, new ConnectionProfile("local", "", "p")));
	}

	/**
	 * A category whose id and name are both the given string, so the filter may go by either one.
	 */
	private static ICategory category(String name) {
		return new ICategory() {
			public String getId() {
				return name;
			}

			public String getName() {
				return name;
			}
		};
	}
}
