/*
 * Gives the Git project wizard its localized strings as static fields, which Eclipse's NLS fills
 * from a properties bundle when the class is first used.
 */
package com.weldevex.php.ide.git.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
		/**
		 * Base name of the properties file; each public static String below gets the value of the
		 * key equal to its field name.
		 */
		private static final String BUNDLE_NAME = "com.weldevex.php.ide.git.internal.ui.wizards.messages"; //$NON-NLS-1$
		/**
		 * NLS matches fields to keys by name, so renaming a field also means renaming its key in
		 * the bundle.
		 */
		public static String NewPHPProjectGitWizard_0;
		public static String NewPHPProjectGitWizard_1;
		public static String NewPHPProjectGitWizard_5;
		public static String GitCloneWizard_jobName;
		public static String GitCloneWizard_errorCannotCreate;
		public static String NewGitProjectCreationOp_0;
		public static String NewGitProjectCreationOp_1;
		public static String NewGitProjectCreationOp_2;
		public static String NewGitProjectCreationOp_3;
		public static String NewGitProjectCreationOp_4;
		public static String NewGitProjectCreationOp_5;
		public static String NewGitProjectCreationOp_6;
		public static String NewGitProjectCreationOp_8;
		public static String NewGitProjectCreationPage_0;
		public static String NewGitProjectCreationPage_1;
		public static String NewGitProjectCreationPage_2;
		public static String NewGitProjectCreationPage_3;
		public static String NewGitProjectCreationPage_4;
		public static String NewGitProjectCreationPage_5;
		// Repository Page
		public static String RepositorySelectionPage_groupAuthentication;
		public static String RepositorySelectionPage_groupLocation;
		public static String RepositorySelectionPage_promptURI;
		public static String RepositorySelectionPage_promptHost;
		public static String RepositorySelectionPage_promptPath;
		public static String RepositorySelectionPage_promptUser;
		public static String RepositorySelectionPage_promptPassword;
		public static String RepositorySelectionPage_UriMustNotHaveTrailingSpacesMessage;
		public static String RepositorySelectionPage_fileNotFound;
		public static String RepositorySelectionPage_fieldNotSupported;
		public static String RepositorySelectionPage_fieldRequired;
		public static String RepositorySelectionPage_internalError;
		public static String RepositorySelectionPage_errorValidating;

		static {
			// initialize resource bundle
			NLS.initializeMessages(BUNDLE_NAME, Messages.class);
		}

		/**
		 * Private, so the class is used only through its static fields.
		 */
		private Messages() {
		}
	}
