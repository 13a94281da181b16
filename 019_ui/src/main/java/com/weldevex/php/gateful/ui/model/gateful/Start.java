package com.weldevex.php.gateful.ui.model.gateful;

/**
 * The start of the gateway chain.
 */
public interface Start extends Instruction {
}
