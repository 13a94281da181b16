package com.weldevex.php.ui.core.dialogs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.dltk.internal.core.SourceType;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The rules of the getters/setters dialog: its validator, its two filters and its getter and setter buttons. */
class SourceActionRulesTest {

	/**
	 * Element positions come from indexOf on this text, so editing it moves them along with the
	 * text.
	 */
	private static final String SRC = "<?php\nclass Foo {\n\tprivate $a;\n\tfinal $f;\n\tconst C = 1;\n}\n";

	private static IField[] fields() {
		// Built in memory with no workspace file, so the flags given below decide each field's
		// kind, not parsing.
		SourceModule module = new SourceModule(null, "Foo.php", null, SRC);
		SourceType foo = module.addType("Foo", 0, SRC.indexOf("class Foo"));
		// The tests depend on this order: 0 is the private $a, 1 the final $f, 2 the constant C.
		return new IField[] { foo.addField("$a", Flags.AccPrivate, SRC.indexOf("private $a")),
				foo.addField("$f", Flags.AccFinal, SRC.indexOf("final $f")),
				foo.addField("C", PHPFlags.AccConstant, SRC.indexOf("const C")) };
	}

	/** One selected entry is counted (it used to throw a NullPointerException). */
	@Test
	void oneSelectedEntryIsCounted() {
		IField a = fields()[0];
		// The validator is told there are 2 entries in all, so one checked getter reads "1 of 2
		// selected." at INFO severity.
		IStatus status = new SelectionStatusValidator(2).validate(new Object[] { new FieldEntry(a, true, false, false) });
		assertEquals(IStatus.INFO, status.getSeverity());
		assertEquals("1 of 2 selected.", status.getMessage());
	}

	@Test
	void sameAccessorTwiceIsAWarningAndNoneIsAnError() {
		IField a = fields()[0];
		// The field itself plus two identical setter entries for it counts as the same accessor
		// twice. The field alone, with no entry, is an ERROR.
		IStatus twice = new SelectionStatusValidator(2).validate(new Object[] { a, new FieldEntry(a, false, false, false),
				new FieldEntry(a, false, false, false) });
		assertEquals(IStatus.WARNING, twice.getSeverity());
		assertEquals(IStatus.ERROR, new SelectionStatusValidator(2).validate(new Object[] { a }).getSeverity());
	}

	/** The setter of a final field and the entries of a constant are hidden; the rest show. */
	@Test
	void filtersHideSettersOfFinalFieldsAndConstants() {
		IField[] f = fields();
		Map<IField, Object[]> map = new LinkedHashMap<IField, Object[]>();
		for (IField field : f) {
			// FieldEntry takes the field, then whether it is the getter, then final, then
			// constant; each field gets a getter and a setter entry.
			boolean isFinal = field == f[1];
			map.put(field, new Object[] { new FieldEntry(field, true, isFinal, field == f[2]),
					new FieldEntry(field, false, isFinal, field == f[2]) });
		}
		FieldLabelProvider provider = new FieldLabelProvider(map);
		VisibleMemberFilter visible = new VisibleMemberFilter(provider);
		ConstantFieldFilter constants = new ConstantFieldFilter(provider);
		Object[] a = map.get(f[0]);
		Object[] fin = map.get(f[1]);
		Object[] c = map.get(f[2]);
		// select takes the viewer, the parent and the element; a null viewer is enough for these
		// filters.
		assertTrue(visible.select(null, f[0], a[0]) && visible.select(null, f[0], a[1]));
		assertTrue(visible.select(null, f[1], fin[0]));
		assertFalse(visible.select(null, f[1], fin[1]));
		// The constant is hidden both as an entry under itself and as a top-level element (null
		// parent).
		assertFalse(constants.select(null, f[2], c[0]) || constants.select(null, null, f[2]));
		assertTrue(constants.select(null, f[0], a[1]) && constants.select(null, null, f[0]));
	}

	/** "Select Setters" checks the setters alone, "Select Getters" the getters alone. */
	@Test
	void settersAndGettersAreSelectedApart() throws Exception {
		// Only this test needs the running platform, for the dialog's tree and buttons.
		RunningPlatform.start();
		IField a = fields()[0];
		FieldEntry getter = new FieldEntry(a, true, false, false);
		FieldEntry setter = new FieldEntry(a, false, false, false);
		Map<IField, Object[]> map = new LinkedHashMap<IField, Object[]>();
		map.put(a, new Object[] { getter, setter });
		Shell shell = new Shell();
		try {
			GettersSettersDialog dialog = new GettersSettersDialog(shell, new MethodLabelProvider(), new FieldLabelProvider(map),
					null, a.getDeclaringType(), null);
			dialog.setInput(a.getDeclaringType());
			// the tree and buttons of the dialog's area, which needs the workbench's help system
			dialog.createTreeViewer(shell);
			dialog.createSelectionButtons(shell);
			// The '&' mnemonic is part of the button text, so the label must include it to be
			// found.
			press(shell, "Select &Setters");
			assertArrayEquals(new Object[] { setter }, dialog.getTreeViewer().getCheckedElements());
			press(shell, "Select &Getters");
			assertArrayEquals(new Object[] { getter }, dialog.getTreeViewer().getCheckedElements());
		} finally {
			shell.dispose();
		}
	}

	private static void press(Shell shell, String label) {
		Button button = (Button) Dialogs.find(shell, c -> c instanceof Button && label.equals(((Button) c).getText()));
		button.notifyListeners(SWT.Selection, new Event());
	}
}
