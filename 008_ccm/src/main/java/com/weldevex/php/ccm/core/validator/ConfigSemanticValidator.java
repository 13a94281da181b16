package com.weldevex.php.ccm.core.validator;

import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IModelObject;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ccm.internal.core.validator.AttributeNotEmptyTester;
import com.weldevex.php.ccm.internal.core.validator.FieldNotEmptyTester;
import com.weldevex.php.ccm.internal.core.validator.PropertyTester;
import com.weldevex.php.ccm.internal.core.validator.TagExistsTester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * Checks the config model against the rules a Cordova application needs: the widget has an id and
 * a version, and a name that is not empty.
 */
public class ConfigSemanticValidator {

	private IFile file;

	public void setFile(IFile file) {
		this.file = file;
	}

	/**
	 * The problems of the model; the document is the text it was read from, for their places.
	 */
	public ValidationStatus[] validate(IWidget widget, IDocument document) {
		// The arrays run in parallel: the tester at index i checks the feature at index i. NAME
		// appears twice, once for the tag and once for its text.
		Feature[] features = { ConfigFeature.ID, ConfigFeature.VERSION, ConfigFeature.NAME, ConfigFeature.NAME };
		PropertyTester[] testers = { new AttributeNotEmptyTester(ConfigFeature.ID, this),
				new AttributeNotEmptyTester(ConfigFeature.VERSION, this), new TagExistsTester(ConfigFeature.NAME, this),
				new FieldNotEmptyTester(ConfigFeature.NAME_VALUE, this) };
		List<ValidationStatus> result = new ArrayList<ValidationStatus>();
		for (int i = 0; i < features.length; i++) {
			Feature feature = features[i];
			// A feature that is a child element is tested as its list of children, any other as
			// the property's value.
			boolean child = Arrays.asList(widget.getChildNames()).contains(feature);
			Object property = child ? widget.getChildren(feature) : widget.get(feature);
			String message = testers[i].test(feature, property, widget);
			if (message != null) {
				// an empty field is shown on its element, anything else on the widget's start tag
				Object element = child ? widget.getChild(feature) : null;
				IModelObject object = element instanceof IModelObject ? (IModelObject) element : widget;
				int start = object.getOffset(testers[i].getTarget());
				// Ends just past the next ">", so the range covers the start tag; with no ">"
				// after it, indexOf gives -1, and max keeps the end at the start.
				int end = Math.max(start, document.get().indexOf('>', start) + 1);
				int line;
				try {
					line = document.getLineOfOffset(start) + 1;
				} catch (BadLocationException e) {
					line = 1;
				}
				// objectNo is always 0 here, and the feature's id is both the object id and the
				// feature id.
				result.add(new ValidationStatus(feature.id, 0, feature.id, testers[i].getTarget().id, line, start, end,
						testers[i].getSeverity(), message));
			}
		}
		return result.toArray(new ValidationStatus[result.size()]);
	}
}
