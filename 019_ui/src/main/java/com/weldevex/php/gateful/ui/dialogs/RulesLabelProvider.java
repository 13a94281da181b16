/*
 * Builds the styled label and icon for each row of a viewer that shows validation rules and
 * validation fields. For a rule, the text is the validator name followed by its options, drawn in
 * the qualifier style. For a field, the text is its name followed by its parameter source and
 * whether it is required. For each cell, update asks getStyledText for the text and style ranges
 * and getImage for the icon from the plugin's image registry.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.model.gateful.Option;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
import com.weldevex.php.gateful.ui.model.gateful.ValidationField;
import com.weldevex.php.gateful.ui.model.gateful.ValidationRule;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

public class RulesLabelProvider extends StyledCellLabelProvider {

    /**
     * Returns null for any element that is neither a ValidationRule nor a ValidationField; a null
     * validator name is shown as an empty string.
     */
    public StyledString getStyledText(Object element) {
        if (element instanceof ValidationRule) {
            ValidationRule rule = (ValidationRule) element;
            StyledString sb = new StyledString(rule.getValidatorName() == null ? "" : rule.getValidatorName()); //$NON-NLS-1$
            EList<Option> params = rule.getOptions();
            StringBuilder paramsStr = new StringBuilder();
            boolean isFirst = true;
            // Each option is written as a leading space plus name=value, with a comma before every
            // option but the first. Example: options min=1 and an empty max give " min=1, max=''",
            // so the row reads "Between min=1, max=''".
            for (Option p : params) {
                if (!isFirst) {
                    paramsStr.append(","); //$NON-NLS-1$
                }
                paramsStr.append(" ").append(p.getName()).append("="); //$NON-NLS-1$ //$NON-NLS-2$
                if (p.getValue() == null || p.getValue().length() == 0) {
                    paramsStr.append("''"); //$NON-NLS-1$
                } else {
                    paramsStr.append(p.getValue());
                }
                isFirst = false;
            }
            // Only the option text gets the qualifier style; the validator name keeps the default
            // style.
            sb.append(paramsStr.toString(), StyledString.QUALIFIER_STYLER);
            return sb;
        }
        if (element instanceof ValidationField) {
            ValidationField field = (ValidationField) element;
            StyledString sb = new StyledString(field.getName());
            // Required fields use the decorations style and optional ones the qualifier style. A
            // BODY source is shown as "request body", and any other source as its toString, e.g.
            // "(request body, required)".
            if (field.isIsRequired()) {
                sb.append(
                        new StringBuilder(" (").append(field.getSource() == ParameterSource.BODY ? "request body" : field.getSource()).append(", required)").toString(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                        StyledString.DECORATIONS_STYLER);
            } else {
                sb.append(
                        new StringBuilder(" (").append(field.getSource() == ParameterSource.BODY ? "request body" : field.getSource()).append(", optional)").toString(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                        StyledString.QUALIFIER_STYLER);
            }
            return sb;
        }
        return null;
    }

    @Override
    public void update(ViewerCell cell) {
        // The text and its style ranges come from the same StyledString, so the ranges always
        // match the text offsets they style.
        StyledString string = getStyledText(cell.getElement());
        cell.setText(string.getString());
        cell.setStyleRanges(string.getStyleRanges());
        cell.setImage(getImage(cell.getElement()));
        super.update(cell);
    }

    /**
     * Filter rules get the filter icon and other rules the validator icon. Every other element,
     * fields included, gets the argument icon.
     */
    private Image getImage(Object element) {
        if (element instanceof ValidationRule) {
            ValidationRule rule = (ValidationRule) element;
            if (rule.isIsFilter()) {
                return Activator.getDefault().getImageRegistry().get("icons/full/obj16/filter.gif"); //$NON-NLS-1$
            } else {
                return Activator.getDefault().getImageRegistry().get("icons/full/obj16/valid.gif"); //$NON-NLS-1$
            }
        }
        return Activator.getDefault().getImageRegistry().get("icons/full/obj16/metharg_obj.gif"); //$NON-NLS-1$
    }
}
