package com.weldevex.php.gateful.ui.model.gateful;

/**
 * The end of the gateway chain.
 */
public interface Stop extends Instruction {
}
