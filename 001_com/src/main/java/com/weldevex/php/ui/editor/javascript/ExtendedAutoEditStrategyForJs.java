/*
 * Returns the inherited JavaScript auto-edit strategies with a CharAutoEditStrategy placed first,
 * so its bracket and quote handling sees each command before the others.
 */
package com.weldevex.php.ui.editor.javascript;

import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.jsdt.web.ui.internal.autoedit.AutoEditStrategyForJs;

public class ExtendedAutoEditStrategyForJs extends AutoEditStrategyForJs {
	@Override
	public IAutoEditStrategy[] getAutoEditStrategies(IDocument sourceViewer) {
		IAutoEditStrategy[] superStrategies = super.getAutoEditStrategies(sourceViewer);
		
		IAutoEditStrategy[] fStrategies = new IAutoEditStrategy[superStrategies.length + 1];
		
		// A new instance on every call; the inherited strategies move up by one slot.
		fStrategies[0] = new CharAutoEditStrategy();
		System.arraycopy(superStrategies, 0, fStrategies, 1, superStrategies.length);
		
		return fStrategies;
	}

  
}
