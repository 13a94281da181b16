package org.weldevex.php.common;

/**
 * Changes to the installed features of the IDE (its provisioning profile), which a wizard may make
 * before it creates a project.
 */
public class ProfileModificationHelper {

	/**
	 * The work to go on with once the installed features have changed.
	 */
	public interface Callback {

		/**
		 * Called with the work to go on with once the change is done.
		 */
		void runCallback();
	}
}
