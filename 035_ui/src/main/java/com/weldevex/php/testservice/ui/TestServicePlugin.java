package com.weldevex.php.testservice.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The test service UI plug-in, which gives the Test Service view its images.
 */
public class TestServicePlugin extends AbstractUIPlugin {
}
