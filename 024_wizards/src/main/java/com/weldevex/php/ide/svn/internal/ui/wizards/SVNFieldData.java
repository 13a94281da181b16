package com.weldevex.php.ide.svn.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.ProjectFieldData;

/**
 * Project field data plus the SVN URL to check out and the user name and password for it.
 */
public class SVNFieldData extends ProjectFieldData {

	/**
	 * All three are null until set and are kept exactly as given.
	 */
	private String svnURL;

	private String userName;

	private String password;

	public String getSvnURL() {
		return svnURL;
	}

	public void setSvnURL(String svnURL) {
		this.svnURL = svnURL;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
