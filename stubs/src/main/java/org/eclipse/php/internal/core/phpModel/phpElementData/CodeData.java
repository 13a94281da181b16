/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: an element of
 * the model, by name and place.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class CodeData {
	private final String name;
	private final UserData userData;

	public CodeData(String name, UserData userData) {
		this.name = name;
		this.userData = userData;
	}

	public String getName() {
		return name;
	}

	public UserData getUserData() {
		return userData;
	}

	/** Whether the element is written in a user's file (it has a place there). */
	public boolean isUserCode() {
		return userData != null;
	}
}
