package com.weldevex.php.phpunit.debug;

import com.weldevex.php.debug.core.coverage.CodeCoverageData;
import com.weldevex.php.debug.core.debugger.AdvancedDebugHandler;
import com.weldevex.php.phpunit.model.elements.PHPUnitElement;
import com.weldevex.php.phpunit.ui.view.PHPUnitView;

/**
 * Debug handler that passes code coverage data of a PHPUnit run to the PHPUnit view.
 */
public class PHPUnitDebugHandler extends AdvancedDebugHandler {

	@Override
	public void handleScriptEnded() {
		// The count is read before the superclass call and written back only when toggled is true.
		int errCounter = PHPUnitDebugParametersInitializer.toggleCount;
		super.handleScriptEnded();
		PHPUnitView view = PHPUnitView.getInstance();
		// Assumes the view exists; a null view would throw here.
		view.showCoverage(this.getLastCodeCoverageData());
		if (PHPUnitElement.toggled) {
			errCounter ++;
			PHPUnitDebugParametersInitializer.toggleCount = errCounter;
		}
	}

	@Override
	public void sessionStarted(String arg0, String arg1, String arg2, String arg3) {
		int errCounter = PHPUnitDebugParametersInitializer.toggleCount;
		// clear coverage data of a previous session
		PHPUnitView.getInstance().showCoverage(new CodeCoverageData[0]);
		super.sessionStarted(arg0, arg1, arg2, arg3);
		// A nonzero count flips PHPUnitElement.toggled once per started session.
		if (errCounter != 0) {
			PHPUnitElement.toggled = !PHPUnitElement.toggled;
		}		
	}
}
