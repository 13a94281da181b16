/*
 * Routes tab events to a LicenseFlags instance. A tab change selects that tab, and a visibility
 * change is passed on only for tab index 4, with other indices ignored.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.core.IVisibilityChangeListener;

class VisibilityChangeForwarder implements IVisibilityChangeListener {
    final LicenseFlags dialog;

    VisibilityChangeForwarder(LicenseFlags dialog) {
        super();
        this.dialog = dialog;
    }

    public void onTabChanged(int tabIndex) {
        dialog.selectTab(tabIndex);
    }

    public void onTabVisibilityChanged(int tabIndex, boolean visible) {
        switch (tabIndex) {
        case 4:
            LicenseFlags.updateVisibility(dialog, visible);
            break;
        default:
            break;
        }
    }

}
