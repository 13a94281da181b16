/*
 * Report entry that copies the raw XML log into the output directory and opens the copy in an
 * editor. It is always persistent. equals treats any two instances as the same, so the recent list
 * holds at most one of them.
 */
package com.weldevex.php.phpunit.ui.view.actions.reporting;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.ui.view.PHPUnitView;

import java.io.File;

import org.eclipse.core.internal.filesystem.local.LocalFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.ide.IDE;

public class XmlReportAction extends ViewReportAction {

	public XmlReportAction(IReportRunListener listener) {
		super(listener, true);
		setText(PHPUnitMessages.XmlReportAction_Original_XML);
		setToolTipText(PHPUnitMessages.XmlReportAction_Original_XML);
	}

	@Override
	protected void openReport(String reportPath) throws CoreException {
		try {
			IDE.openEditorOnFileStore(PHPUnitView.getInstance().getSite().getPage(),
					new LocalFile(new File(reportPath)));
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR,
					"com.weldevex.php.phpunit",
					PHPUnitMessages.XmlReportAction_Unable_to_Open));
		}
	}

	@Override
	protected String generateReport(String xmlPath, String baseName,
			IProgressMonitor monitor) throws CoreException {
		String resultPath = buildOutputPath(baseName, "xml"); //$NON-NLS-1$
		LocalFile srcFile = new LocalFile(new File(xmlPath));
		LocalFile destFile = new LocalFile(new File(resultPath));

		// Flags 0 request no overwrite; buildOutputPath has already chosen a name that did not
		// exist.
		srcFile.copy(destFile, 0, monitor);
		return resultPath;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof XmlReportAction)) {
			return false;
		}
		return true;
	}

	@Override
	protected String getNameSuffix() {
		return ""; //$NON-NLS-1$
	}
}
