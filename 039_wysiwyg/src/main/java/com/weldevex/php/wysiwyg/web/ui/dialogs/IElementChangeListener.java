package com.weldevex.php.wysiwyg.web.ui.dialogs;

import java.util.Map;

/**
 * Receives the attribute changes of an element as one map.
 */
public interface IElementChangeListener {
	/**
	 * Applies changes 
	 * @param changes - Map of changed values ( Pair (String AttributeName, String
	 *            AttributeValue) )
	 */
	public void applyChanges(Map changes);
}
