package com.weldevex.php.core.phpModel;

import com.weldevex.php.core.core.basic.BasicSupport;

import org.eclipse.php.internal.core.phpModel.IPHPModelExtension;

/**
 * i5 PHP model extension; it is enabled only when basic support is available.
 */
public class I5PHPModelExtension implements IPHPModelExtension {

    public static boolean enabled;

    public String getFile() {
        // Always null; this extension supplies no file.
        return null;
    }

    public boolean isEnabled() {
		// Evaluated on every call rather than cached, so the extension follows BasicSupport
		// availability as it changes.
		return BasicSupport.isAvailable();
    }

    public String getPHPVersion() {
        // Always null; no PHP version is supplied.
        return null;
    }

}
