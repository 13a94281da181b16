/*
 * Stand-in for PDT core's XML preferences storable (org.eclipse.php.core), which no registry serves:
 * an object that gives its preferences as a (nested) map.
 */
package org.eclipse.php.internal.core.util.preferences;

import java.util.HashMap;

public interface IXMLPreferencesStorable {

	HashMap<String, Object> storeToMap();
}
