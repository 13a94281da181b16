package com.weldevex.php.ccm.internal.ui.emulator;

import org.eclipse.jetty.util.component.AbstractLifeCycle;

/**
 * A listener of the emulator's server that does nothing at each step of its life cycle; callers
 * override the steps they wait for.
 */
public class LifeCycleAdapter extends AbstractLifeCycle.AbstractLifeCycleListener {
}
