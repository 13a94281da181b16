/*
 * A hyperlink over a fixed text region that, when opened, asks EditorUtility to open the PHP
 * element held in its code data, logging any PartInitException instead of rethrowing it.
 */
package com.weldevex.php.wsdl.ui.hyperLink;

import com.weldevex.php.wsdl.ui.Logger;
import com.weldevex.php.wsdl.ui.util.EditorUtility;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPCodeData;
import org.eclipse.ui.PartInitException;

public class PHPCodeHyperLinkToWSDL implements IHyperlink {

	private IRegion region;
	private PHPCodeData codeData;

	public PHPCodeHyperLinkToWSDL(IRegion region, PHPCodeData codeData) {
		this.region = region;
		this.codeData = codeData;
	}

	public IRegion getHyperlinkRegion() {
		return region;
	}

	/**
	 * Returns null, so the link supplies no text of its own; getTypeLabel does the same.
	 */
	public String getHyperlinkText() {
		return null;
	}

	public String getTypeLabel() {
		return null;
	}

	public void open() {
		try {
			EditorUtility.openPhpElement(codeData);
		} catch (PartInitException e) {
			Logger.logError(e);
		}
	}

}
