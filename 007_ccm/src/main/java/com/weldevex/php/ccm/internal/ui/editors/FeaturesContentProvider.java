package com.weldevex.php.ccm.internal.ui.editors;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * The core plugins (an array of CorePlugin) that a list offers.
 */
public class FeaturesContentProvider extends ArrayContentProvider {
}
