/*
 * Debug parameters initializer whose only addition is a shared static counter.
 */
package com.weldevex.php.phpunit.debug;

import com.weldevex.php.debug.core.debugger.AdvancedDebugParametersInitializer;

public class PHPUnitDebugParametersInitializer extends AdvancedDebugParametersInitializer {

	public static int toggleCount = 0;
}
