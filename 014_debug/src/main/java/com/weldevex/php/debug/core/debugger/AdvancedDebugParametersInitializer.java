package com.weldevex.php.debug.core.debugger;

/**
 * Base of the initializers that give the debugger (a host) the parameters of a debug session.
 */
public class AdvancedDebugParametersInitializer {
}
