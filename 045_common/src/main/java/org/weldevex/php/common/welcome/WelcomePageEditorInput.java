package org.weldevex.php.common.welcome;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of the welcome page editor: the page to show and the editor's title.
 */
public class WelcomePageEditorInput implements IEditorInput {

	private final URL url;
	private final String title;

	/**
	 * The page at url under the given title. The browser style and id, the discovery file and the
	 * flags are the page's settings for other hosts; this editor shows the page as it is.
	 */
	public WelcomePageEditorInput(URL url, int style, String browserId, String discoveryFile, boolean showDiscovery,
			String title, boolean showToolbar, boolean showStatus) {
		// Only url and title are kept.
		this.url = url;
		this.title = title;
	}

	public URL getURL() {
		return url;
	}

	@Override
	public boolean exists() {
		// false keeps the editor out of the most recently used list.
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return title;
	}

	@Override
	public IPersistableElement getPersistable() {
		// Without a persistable element, the editor is not reopened when the workbench restarts.
		return null;
	}

	@Override
	public String getToolTipText() {
		// The tooltip shows the page's URL.
		return url.toString();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
