/*
 * A suite node that keeps its children in insertion order, a running count of finished test cases,
 * per-status counters and the number of tests the suite announced. Adding a child records the
 * child's status, and both status and test count travel up the parent chain, so every ancestor
 * reflects each change. The group's own status is the highest status seen.
 */
package com.weldevex.php.phpunit.model.elements;

import com.weldevex.php.phpunit.model.connection.PHPUnitMessageParser;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;

public class PHPUnitTestGroup extends PHPUnitTest {

	private Set children = null;

	private int testCount = 0;

	private final StatusCount statusCounts = new StatusCount(this);

	private int expectedTests;

	public PHPUnitTestGroup(Map map, PHPUnitTestGroup parent,
			PHPDebugTarget target) {
		super(map, parent, target);

		if (map == null) {
			this.expectedTests = 0;
			return;
		}
		// A non-null map must carry a numeric tests value, otherwise parseInt throws.
		this.expectedTests = Integer.parseInt((String) map
				.get(PHPUnitMessageParser.testsKey));
	}

	public void addChild(PHPUnitTest child, boolean includeInTestCount) {
		if (children == null) {
			children = new LinkedHashSet();
		}
		// Adding a child that is already present keeps a single entry, but setStatus below still
		// runs on every call.
		children.add(child);
		if (child instanceof PHPUnitTestCase) {
			// A case is counted only when added with true, so a case added with false at start and
			// with true at end counts once.
			if (includeInTestCount) {
				addTestCount(1);
			}
		}
		setStatus(child.getStatus());
	}

	/**
	 * Each ancestor gets the same increment: adding 1 to a suite two levels deep raises its own
	 * count, its parent's and its grandparent's by 1.
	 */
	public void addTestCount(int testCount) {
		this.testCount += testCount;
		if (parent != null) {
			PHPUnitTestGroup parentSuite = (PHPUnitTestGroup) parent;
			parentSuite.addTestCount(testCount);
		}
	}

	public Set getChildren() {
		return children;
	}

	public int getTestCount() {
		return testCount;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Gets the counts of the different states in the test group, such as
	 * {@link PHPUnitTest#STATUS_FAIL STATUS_FAIL},
	 * {@link PHPUnitTest#STATUS_SKIP STATUS_SKIP},
	 * {@link PHPUnitTest#STATUS_INCOMPLETE STATUS_INCOMPLETE}
	 */
	public int getStatusCount(int count) {
		// count is a status constant used as an index; values outside 0 to 5 throw
		// ArrayIndexOutOfBoundsException.
		return statusCounts.counts[count];
	}

	/**
	 * @return Number of promised tests.
	 */
	public int getExpectedTests() {
		return expectedTests;
	}

	public void setParentGroup(PHPUnitTestGroup currentSuite) {
		parent = currentSuite;
	}

	// status values index directly into the counts array
	public void setStatus(int status) {
		// status must be between 0 and 5. For example, a child with status 4 (fail) increments
		// counts[4] here and in every ancestor, while a group already at 5 stays at 5.
		statusCounts.counts[status]++;
		this.status = Math.max(this.status, status);
		if (parent != null) {
			PHPUnitTestGroup parentSuite = (PHPUnitTestGroup) parent;
			parentSuite.setStatus(status);
		}
	}

	static class StatusCount {

		final PHPUnitTestGroup group;
		public int[] counts;

		private StatusCount(PHPUnitTestGroup group) {
			this.group = group;
			counts = new int[PHPUnitTest.STATUS_ERROR + 1];
		}
	}
}
