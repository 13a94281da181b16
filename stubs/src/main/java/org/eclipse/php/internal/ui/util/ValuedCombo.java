/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import java.util.List;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/** A combo whose items show a text and stand for a value. */
public class ValuedCombo {

	/** One item: its value and the text shown. */
	public static class Entry {
		private final String value;
		private final String text;

		public Entry(String value, String text) {
			this.value = value;
			this.text = text;
		}

		public String getValue() {
			return value;
		}

		public String getText() {
			return text;
		}
	}

	private final Combo combo;
	private final List<Entry> entries;

	public ValuedCombo(Composite parent, int style, List<Entry> entries) {
		combo = new Combo(parent, style);
		this.entries = entries;
		for (Entry e : entries) {
			combo.add(e.getText());
		}
		if (!entries.isEmpty()) {
			combo.select(0);
		}
	}

	public void addSelectionListener(SelectionListener listener) {
		combo.addSelectionListener(listener);
	}

	/** The value of the selected item. */
	public String getText() {
		int i = combo.getSelectionIndex();
		return i < 0 ? combo.getText() : entries.get(i).getValue();
	}

	/** Selects the item of the value. */
	public void setText(String value) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).getValue().equals(value)) {
				combo.select(i);
			}
		}
	}
}
