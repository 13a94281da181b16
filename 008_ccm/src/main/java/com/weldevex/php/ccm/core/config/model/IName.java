/*
 * Name entry of the configuration model; it adds no members of its own.
 */
package com.weldevex.php.ccm.core.config.model;

public interface IName extends IModelContainer {

}
