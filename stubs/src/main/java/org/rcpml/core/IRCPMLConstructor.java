/*
 * Stand-in for RCPML (user interfaces described in XML), which no registry serves: only the members
 * this project calls. The engine that builds widgets from RCPML is not rebuilt.
 */
package org.rcpml.core;

/**
 * Builds the user interface of an RCPML document.
 */
public interface IRCPMLConstructor {
}
