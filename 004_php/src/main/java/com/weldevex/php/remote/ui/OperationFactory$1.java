package com.weldevex.php.remote.ui;

import org.eclipse.ui.dialogs.IOverwriteQuery;

/**
 * Overwrite query that holds its factory but ignores the path it is given.
 */
class OperationFactory$1 implements IOverwriteQuery {
    final OperationFactory factory;

    OperationFactory$1(OperationFactory this$0) {
        this.factory = this$0;
    }

    /**
     * Always returns the empty string, whatever the path.
     */
    public String queryOverwrite(String pathString) {
        return "";
    }
}
