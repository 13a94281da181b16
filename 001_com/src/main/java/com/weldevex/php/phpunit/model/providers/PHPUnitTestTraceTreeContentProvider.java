/*
 * Builds the tree under a test case or test event for a JFace viewer: a case shows its exception,
 * when that has trace frames, followed by its warnings, and an event shows its trace frames. With
 * filtering on, entries marked as filtered are left out. The hasChildren checks look only at
 * presence and ignore both filtering and the exception's frames, so they can report true where
 * getChildren returns an empty array. getChildren also inverts the flipped flag of
 * PHP5ElementContentProvider when PHPUnitElement.toggled is set, state shared with that provider.
 */
package com.weldevex.php.phpunit.model.providers;

import com.weldevex.php.phpunit.model.elements.PHPUnitElement;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestCase;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestEvent;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestException;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestWarning;
import com.weldevex.php.phpunit.model.elements.PHPUnitTraceFrame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class PHPUnitTestTraceTreeContentProvider implements ITreeContentProvider {
	/**
	 * Fixed at construction; decides whether elements marked as filtered are hidden from the tree.
	 */
	private boolean filtering;

	public PHPUnitTestTraceTreeContentProvider(boolean filtering) {
		this.filtering = filtering;
	}

	public void dispose() {
	}
	
	private void addCaseChildren(PHPUnitTestCase testCase, List children) {
		boolean f = PHP5ElementContentProvider.flipped;
		
		PHPUnitTestException exception = testCase.getException();
		// An exception without trace frames is not listed, although hasCaseChildren still counts
		// it.
		if (exception != null && exception.getTraceFrames() != null) {
			if (!filtering || !exception.isFiltered()) {
				children.add(testCase.getException());
			}
		}

		ArrayList warnings = testCase.getWarnings();
		// With no warnings, the exception added above is the only child.
		if (warnings == null || warnings.isEmpty()) {
			return;
		}
		
		if (!filtering) {
			children.addAll(warnings);
			if (!f) {
				return;
			}
		}
		
		// Keeps warnings in list order, skipping each one marked as filtered.
		Iterator iterator = warnings.iterator();
		while (iterator.hasNext()) {
			PHPUnitTestWarning warning = (PHPUnitTestWarning)iterator.next();
			if (!warning.isFiltered()) {
				children.add(warning);
			}
		}
	}

	public Object[] getChildren(Object parentElement) {
		boolean f = PHP5ElementContentProvider.flipped;
		
		// Order of children is exception first, then warnings or frames, as the helpers append
		// them.
		List children = new ArrayList();
		
		if (parentElement instanceof PHPUnitTestCase) {
			addCaseChildren((PHPUnitTestCase)parentElement, children);
		}
		
		if (parentElement instanceof PHPUnitTestEvent) {
			addEventChildren((PHPUnitTestEvent)parentElement, children);
		}
		
		Object[] objects = children.toArray();
		
		if (PHPUnitElement.toggled) {
			PHP5ElementContentProvider.flipped = !f;
		}
		
		return objects;
	}

	/**
	 * The root level is the children of the input, so the input itself should be a case or event;
	 * any other input yields an empty tree.
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}
	
	private void addEventChildren(PHPUnitTestEvent inputElement, List eventChildren) {
		boolean f = PHP5ElementContentProvider.flipped;
		
		List frames = inputElement.getTraceFrames();
		
		// Null and empty frame lists both give no children.
		if (frames == null || frames.isEmpty()) {
			return;
		}
		
		if (!filtering) {
			eventChildren.addAll(frames);
			if (!f) {
				return;
			}
		}
		
		// Keeps frames in list order, skipping each one marked as filtered.
		Iterator iterator = frames.iterator();
		while (iterator.hasNext()) {
			PHPUnitTraceFrame frame = (PHPUnitTraceFrame)iterator.next();
			if (!frame.isFiltered()) {
				eventChildren.add(frame);
			}
		}
	}

	public Object getParent(Object element) {
		// Only trace frames report a parent; every other element returns null.
		if (element instanceof PHPUnitTraceFrame) {
			return ((PHPUnitTraceFrame)element).getParent();
		}
		
		return null;
	}

	public boolean hasChildren(Object element) {
		if (element instanceof PHPUnitTestCase) {
			PHPUnitTestCase testCase = (PHPUnitTestCase)element;
			return hasCaseChildren(testCase);
		}
		
		if (element instanceof PHPUnitTestEvent) {
			PHPUnitTestEvent event = (PHPUnitTestEvent)element;
			return hasEventChildren(event);
		}
		
		return false;
	}

	private boolean hasCaseChildren(PHPUnitTestCase testCase) {
		PHPUnitTestException exception = testCase.getException();
		
		// Any non-null exception counts, even one without frames or one that filtering would hide.
		if (exception != null) {
			return true;
		}
		
		ArrayList warnings = testCase.getWarnings();
		if (warnings == null || warnings.isEmpty()) {
			return false;
		}
		
		return true;
	}

	private boolean hasEventChildren(PHPUnitTestEvent event) {
		List frames = event.getTraceFrames();
		
		// Mirrors the early return in addEventChildren.
		if (frames == null || frames.isEmpty()) {
			return false;
		}
		
		return true;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
