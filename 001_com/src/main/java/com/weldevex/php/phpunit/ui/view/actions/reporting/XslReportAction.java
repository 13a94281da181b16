/*
 * Report entry that applies one XSL stylesheet to the XML log and shows the result in the
 * workbench browser. generateReport wraps transform with progress and error handling. transform
 * asks the stylesheet handler for the output extension and writes to a unique path from
 * buildOutputPath. Entries are equal when their stylesheet paths match, which lets the recent list
 * replace older entries for the same file, and getXslPath supplies the string that saveState
 * stores.
 */
package com.weldevex.php.phpunit.ui.view.actions.reporting;

import com.weldevex.php.core.reporting.XslTransformerHandler;
import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

class XslReportAction extends ViewReportAction {

	private String xslPath;

	public XslReportAction(String xslName, IReportRunListener listener,
			boolean persistent) {
		super(listener, persistent);
		this.xslPath = xslName;
		// The label shows only the file name, and the tooltip shows the full path.
		setText(PHPUnitMessages.XslReportAction_TransformWith + ' '
				+ '\'' + new Path(xslName).lastSegment() + '\'');
		setToolTipText(PHPUnitMessages.XslReportAction_TransformWith + ' '
				+ '\'' + xslName + '\'');
	}

	public String getXslPath() {
		return xslPath;
	}

	@Override
	protected void openReport(String reportPath) throws CoreException {
		IWorkbenchBrowserSupport browserSupport = PHPUnitPlugin.getDefault()
				.getWorkbench().getBrowserSupport();
		// The report path is passed as the browser id, name and tooltip.
		IWebBrowser browser = browserSupport.createBrowser(
				IWorkbenchBrowserSupport.LOCATION_BAR
						| IWorkbenchBrowserSupport.NAVIGATION_BAR,
				reportPath,
				reportPath, 
				reportPath);
		
		try {
			browser.openURL(new URL("file://" + reportPath)); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			throw new CoreException(new Status(IStatus.ERROR,
					"com.weldevex.php.phpunit",
					PHPUnitMessages.XslReportAction_MalformedUrl, e));
		}
	}

	@Override
	protected String generateReport(String xml, String baseName,
			IProgressMonitor monitor) throws CoreException {
		try {
			// Policy.monitorFor/checkCanceled are gone from the 4.34 file system bundle
			monitor = SubMonitor.convert(monitor);
			if (monitor.isCanceled()) {
				throw new OperationCanceledException();
			}
			monitor.beginTask(PHPUnitMessages.XslReportAction_TransformingXml,
					IProgressMonitor.UNKNOWN);
			return transform(xml, baseName);
		} catch (Throwable e) {
			throw new CoreException(new Status(IStatus.ERROR,
					"com.weldevex.php.phpunit", PHPUnitMessages.XslReportAction_UnableToTransform,
					e));
		} finally {
			monitor.done();
		}
	}

	private String transform(String xml, String baseName)
			throws TransformerConfigurationException,
			TransformerFactoryConfigurationError, CoreException,
			TransformerException {
		XslTransformerHandler handler = new XslTransformerHandler(xslPath);
		String string = handler.getOutputExtension();
		// When the handler reports no extension, output files end in .transformed.
		if (string == null) {
			string = "transformed"; //$NON-NLS-1$
		}
		String resultPath = buildOutputPath(baseName, string);
		handler.transform(xml, resultPath);
		return resultPath;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof XslReportAction)) {
			return false;
		}
		XslReportAction other = (XslReportAction) obj;
		if (!xslPath.equals(other.xslPath)) {
			return false;
		}
		return true;
	}

	@Override
	protected String getNameSuffix() {
		// Example: for /x/reports/plain.xsl, the last segment plain.xsl is cut at its first dot to
		// give .plain, so output files look like tests.plain followed by the extension.
		return '.' + new Path(xslPath).lastSegment().split("\\.")[0]; //$NON-NLS-1$
	}

}
