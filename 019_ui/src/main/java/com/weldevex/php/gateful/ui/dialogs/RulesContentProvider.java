/*
 * Supplies a JFace tree with a validation's fields as top-level nodes and each field's rules as
 * their children. Filter rules are listed before other rules. Rules are leaves, and a rule's
 * parent is the field it reports through getField. Non-matching inputs yield empty arrays, so an
 * unexpected element simply shows no nodes.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.model.gateful.Validation;
import com.weldevex.php.gateful.ui.model.gateful.ValidationField;
import com.weldevex.php.gateful.ui.model.gateful.ValidationRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Only the getElements argument is used to build roots.
 */
public class RulesContentProvider implements ITreeContentProvider {

	private Validation validation;

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		validation = (Validation) newInput;
	}

	@Override
	public void dispose() {
		validation = null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// only fields with rules have children
		if (getChildren(element).length > 0) {
			return true;
		}
		return false;
	}

	@Override
	public Object getParent(Object element) {
		//validated field
		if (element instanceof ValidationRule) {
			// Fields have no parent here, so fields are always roots.
			return ((ValidationRule) element).getField();
		}
		return null;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		List<String> fields = new ArrayList<String>();

		//collect fields
		if (inputElement instanceof Validation) {
			Validation validation = (Validation) inputElement;
			return validation.getFields().toArray();
		}
		// Any input other than a Validation produces no roots.
		return fields.toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		List<ValidationRule> rules = new ArrayList<ValidationRule>();
		//children of a field are its rules
		if (parentElement instanceof ValidationField) {
			ValidationField field = (ValidationField) parentElement;
			// The comparator sorts a copy, so the field's own rule order is left unchanged.
			List<ValidationRule> list = new ArrayList<ValidationRule>(field.getRules());
			//sort first filters, then rules
			Collections.sort(list, new Comparator<ValidationRule>() {
				@Override
				public int compare(ValidationRule o1, ValidationRule o2) {
					if (o1.equals(o2)) {
						return 0;
					} else {
						if (o1.isIsFilter() && !o2.isIsFilter()) {
							return -1;
						} else if (o1.isIsFilter() && o2.isIsFilter()) {
							return 0;
						} else if (!o1.isIsFilter() && !o2.isIsFilter()) {
							return 0;
						} else if (!o1.isIsFilter() && o2.isIsFilter()) {
							return 1;
						}
						return 0;
					}
				}
			});
			return list.toArray();
		}

		// Non-field elements, including rules, get no children.
		return rules.toArray();
	}

}
