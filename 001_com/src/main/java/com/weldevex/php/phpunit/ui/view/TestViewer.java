package com.weldevex.php.phpunit.ui.view;

import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.model.elements.PHPUnitElement;
import com.weldevex.php.phpunit.model.elements.PHPUnitElementManager;
import com.weldevex.php.phpunit.model.elements.PHPUnitTest;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestCase;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestGroup;
import com.weldevex.php.phpunit.model.providers.PHPUnitElementTreeContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * The tree of suites and cases of a PHPUnit run. The message parser calls it from the connection
 * thread, so every change goes to the UI thread. Selecting a test shows its failure trace;
 * double-clicking opens its file at its line.
 */
public class TestViewer {

	private static final String[] STATUS_NAMES = { "", "", " (skipped)", " (incomplete)", " (failed)", " (error)" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private final PHPUnitView view;

	private final TreeViewer viewer;

	/** Failed cases in the order they came, for next/previous navigation. */
	private final List<PHPUnitTestCase> failures = new ArrayList<PHPUnitTestCase>();

	private PHPUnitTestGroup group;

	private final ViewerFilter failuresOnlyFilter = new ViewerFilter() {
		@Override
		public boolean select(Viewer v, Object parent, Object element) {
			return element instanceof PHPUnitTest && ((PHPUnitTest) element).getStatus() > PHPUnitTest.STATUS_PASS;
		}
	};

	public TestViewer(Composite parent, PHPUnitView view) {
		this.view = view;
		viewer = new TreeViewer(parent, SWT.V_SCROLL | SWT.SINGLE);
		viewer.setUseHashlookup(true);
		viewer.setContentProvider(new PHPUnitElementTreeContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return TestViewer.getLabel(element);
			}
		});
		viewer.addSelectionChangedListener(event -> {
			Object first = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (first instanceof PHPUnitElement && this.view != null) {
				this.view.showElement((PHPUnitElement) first);
			}
		});
		viewer.addDoubleClickListener(event -> {
			Object first = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (first instanceof PHPUnitElement) {
				FailureTrace.openElement((PHPUnitElement) first);
			}
		});
	}

	/** The tree label of a suite or case: its name, with its count or outcome. */
	static String getLabel(Object element) {
		if (element instanceof PHPUnitTestGroup) {
			PHPUnitTestGroup g = (PHPUnitTestGroup) element;
			return g.getTestName() + " (" + g.getTestCount() + "/" + g.getExpectedTests() + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ STATUS_NAMES[Math.max(0, Math.min(g.getStatus(), STATUS_NAMES.length - 1))];
		}
		if (element instanceof PHPUnitTest) {
			PHPUnitTest t = (PHPUnitTest) element;
			return t.getTestName() + STATUS_NAMES[Math.max(0, Math.min(t.getStatus(), STATUS_NAMES.length - 1))];
		}
		return String.valueOf(element);
	}

	public Control getControl() {
		return viewer.getControl();
	}

	public TreeViewer getTreeViewer() {
		return viewer;
	}

	public PHPUnitTestGroup getTestGroup() {
		return group;
	}

	/** The failed cases recorded for the current run, oldest first. */
	public List<PHPUnitTestCase> getFailures() {
		return failures;
	}

	public void setTestGroup(final PHPUnitTestGroup testGroup) {
		group = testGroup;
		synchronized (failures) {
			failures.clear();
			collectFailures(testGroup);
		}
		inUi(() -> viewer.setInput(testGroup));
	}

	/** Records the failed cases under the group, in tree order. */
	private void collectFailures(PHPUnitTestGroup testGroup) {
		if (testGroup == null || testGroup.getChildren() == null) {
			return;
		}
		for (Object child : testGroup.getChildren()) {
			if (child instanceof PHPUnitTestGroup) {
				collectFailures((PHPUnitTestGroup) child);
			} else if (child instanceof PHPUnitTestCase
					&& ((PHPUnitTestCase) child).getStatus() > PHPUnitTest.STATUS_PASS) {
				failures.add((PHPUnitTestCase) child);
			}
		}
	}

	public void addFailure(PHPUnitTestCase testCase) {
		synchronized (failures) {
			if (!failures.contains(testCase)) {
				failures.add(testCase);
			}
		}
	}

	public void addTestCase(final PHPUnitTestCase testCase) {
		inUi(() -> {
			Object parent = testCase.getParent();
			if (parent != null && viewer.testFindItem(parent) != null) {
				viewer.refresh(parent);
			} else {
				viewer.refresh();
			}
		});
	}

	public void refresh() {
		inUi(() -> {
			showLiveRoot();
			viewer.refresh();
		});
	}

	/** While a run goes on (no finished group set), the tree shows the parser's root group. */
	private void showLiveRoot() {
		PHPUnitTestGroup root = PHPUnitElementManager.getInstance().getRootGroup();
		if (group == null && viewer.getInput() != root) {
			viewer.setInput(root);
		}
	}

	public void refreshGroup(final PHPUnitTestGroup testGroup) {
		inUi(() -> {
			showLiveRoot();
			if (testGroup != null && viewer.testFindItem(testGroup) != null) {
				viewer.refresh(testGroup, true);
			} else {
				viewer.refresh();
			}
		});
	}

	/**
	 * Shows the root group the parser chose (the first suite that expects tests) and redraws the
	 * tree.
	 */
	public void refreshTree() {
		inUi(() -> {
			showLiveRoot();
			viewer.refresh();
			if (view != null) {
				view.updateActions();
			}
		});
	}

	/** Scrolls to the case unless the view's scroll lock is on. */
	public void revealCase(final PHPUnitTestCase testCase) {
		if (view != null && !view.getAutoScroll()) {
			return;
		}
		inUi(() -> viewer.reveal(testCase));
	}

	public void selectTestCase(final PHPUnitTestCase testCase) {
		inUi(() -> viewer.setSelection(new StructuredSelection(testCase), true));
	}

	/**
	 * Selects the failure after (or before) the selected element, going round at the ends. Returns
	 * the case selected, null when there is no failure.
	 */
	public PHPUnitTestCase selectFailure(boolean next) {
		PHPUnitTestCase target;
		synchronized (failures) {
			if (failures.isEmpty()) {
				return null;
			}
			Object selected = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			int index = failures.indexOf(selected);
			int size = failures.size();
			if (index < 0) {
				index = next ? 0 : size - 1;
			} else {
				index = next ? (index + 1) % size : (index - 1 + size) % size;
			}
			target = failures.get(index);
		}
		viewer.setSelection(new StructuredSelection(target), true);
		return target;
	}

	public void setShowFailuresOnly(final boolean failuresOnly) {
		inUi(() -> {
			if (failuresOnly) {
				viewer.addFilter(failuresOnlyFilter);
			} else {
				viewer.removeFilter(failuresOnlyFilter);
			}
		});
	}

	public void setTreeEnabled(final boolean enabled) {
		inUi(() -> viewer.getControl().setEnabled(enabled));
	}

	public void updateViewer() {
		inUi(() -> viewer.refresh(true));
	}

	public void expandAll() {
		viewer.expandAll();
	}

	public void collapseAll() {
		viewer.collapseAll();
	}

	/** Runs now on the UI thread, else queues it there; nothing runs once the tree is gone. */
	private void inUi(final Runnable runnable) {
		Control control = viewer.getControl();
		if (control.isDisposed()) {
			return;
		}
		Display display = control.getDisplay();
		if (display.getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			display.asyncExec(() -> {
				if (!viewer.getControl().isDisposed()) {
					runnable.run();
				}
			});
		}
	}

	static void logError(Throwable e) {
		if (PHPUnitPlugin.getDefault() != null) {
			PHPUnitPlugin.logError(e);
		}
	}
}
