/*
 * Stand-in for the application server SDK's deployment target, a library that no registry serves and
 * whose deployment service is not rebuilt: the type that project wizards hand on; no target is made.
 */
package org.weldevex.sdklib.target;

/** A deployment target of the application server. */
public interface IZendTarget {
}
