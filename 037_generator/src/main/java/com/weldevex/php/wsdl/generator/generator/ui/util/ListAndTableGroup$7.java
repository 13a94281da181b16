package com.weldevex.php.wsdl.generator.generator.ui.util;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Handles selection event.
 */
class ListAndTableGroup$7 implements Runnable {
	final ListAndTableGroup group;
	private final SelectionChangedEvent event;

	ListAndTableGroup$7(ListAndTableGroup group, SelectionChangedEvent event) {
		this.group = group;
		this.event = event;
	}

	public void run() {
		// The cast assumes the viewer reports a structured selection.
		Object firstElement = ((IStructuredSelection) event.getSelection())
				.getFirstElement();
		// An empty selection clears the table. tableInput is reset to null and passed to the
		// viewer, so no rows from the previous element stay visible.
		if (firstElement == null) {
			group.tableInput = null;
			group.tableViewer.setInput(group.tableInput);
			return;
		}
		group.updateTable(firstElement);
	}
}
