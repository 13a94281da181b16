package com.weldevex.php.customization;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Reverts the installation to plain PDT: the next start runs the plain Eclipse IDE product.
 */
public class RevertUtil {

	/**
	 * The product that config.ini names after reverting.
	 */
	private static final String PDT_PRODUCT_ID = "org.eclipse.platform.ide"; //$NON-NLS-1$
	private static final String PRODUCT_KEY = "eclipse.product="; //$NON-NLS-1$

	/**
	 * Whether the installation holds the plain product to revert to.
	 */
	public boolean isRevertAvailable() {
		// The product counts as there when its extension is registered.
		return Platform.getExtensionRegistry().getExtension(Platform.PI_RUNTIME, Platform.PT_PRODUCT,
				PDT_PRODUCT_ID) != null;
	}

	/**
	 * Makes the plain product the one the installation starts, when it is there.
	 */
	public static void revert() {
		if (!new RevertUtil().isRevertAvailable()) {
			return;
		}
		// The config.ini of the configuration area; when it is missing or unreadable, the error is
		// logged.
		File config = new File(Platform.getConfigurationLocation().getURL().getFile(), "config.ini"); //$NON-NLS-1$
		try {
			List<String> lines = new ArrayList<String>();
			for (String line : Files.readAllLines(config.toPath())) {
				// Only the product line changes, and the file is written back whole; a file
				// without such a line stays as it was.
				lines.add(line.startsWith(PRODUCT_KEY) ? PRODUCT_KEY + PDT_PRODUCT_ID : line);
			}
			Files.write(config.toPath(), lines);
		} catch (IOException e) {
			// Logged, not thrown; the installation then keeps its product.
			Platform.getLog(RevertUtil.class).log(new Status(IStatus.ERROR, "com.weldevex.php.customization", //$NON-NLS-1$
					e.getMessage(), e));
		}
	}
}
