package com.weldevex.php.gateful.ui.model.gateful;

/**
 * The routing step: holds the RPC routes and REST resources.
 */
public interface Routes extends Instruction {
}
