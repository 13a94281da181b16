/*
 * Supplies content-assist proposals for a command input field. The last space-separated word typed
 * is matched, ignoring case, as a prefix against a list of keys. That list combines the accessible
 * framework projects in the workspace, a ".." entry, and a fixed set of zf commands and parameter
 * names. Each match becomes a Proposal that inserts only the untyped rest of the key name, and the
 * results are sorted by label. Each key's type picks its icon from the plugin image registry.
 */
package com.weldevex.php.framework.ui.window;

import com.weldevex.php.framework.ui.FrameworkUiPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.weldevex.php.framework.ZendFrameworkPlugin;

final public class ZendToolContentProposalProvider implements IContentProposalProvider {

	/**
	 * The built-in keys are built once per provider, while the project keys are rebuilt on each
	 * request so that workspace changes show up.
	 */
	private Key[] builtinKeys = getDefaultKeys();	

	public static boolean toggled;

	public IContentProposal[] getProposals(String text, int position) {
		// Only the text after the last space is matched. With no space, lastIndexOf gives -1 and
		// the whole text is used, so "zf show ver" yields "ver".
		String message = text.substring(text.lastIndexOf(' ') + 1);
		Key [] keys = getAvailableKeys();
		List<IContentProposal> result= new ArrayList<IContentProposal>();
		for (Key k : keys) {
			// A key shorter than the typed word cannot match, and the substring call below would
			// throw for it.
			if (k.name.length() < message.length())
				continue;
			// An empty word, as after a trailing space, matches every key.
			if (k.name.substring(0, message.length()).equalsIgnoreCase(message)) {
				result.add(createProposal(message, k));
			}
		}
		IContentProposal[] r = result.toArray(new IContentProposal[result.size()]);
		// Labels are compared with String.compareTo, so the order is case-sensitive and uppercase
		// names sort before lowercase ones.
		Arrays.sort(r, new LabelComparator(this));
		return r;
	}

	private Key[] getAvailableKeys() {
		// Only open projects that the framework plugin recognizes become keys. The list then gets
		// "..", and after it come the built-in keys.
		IProject[] result = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		List<Key> list = new ArrayList<Key>(result.length);
		for (IProject project : result) {
			if (project.isAccessible() && ZendFrameworkPlugin.isFrameworkProject(project)) {
				list.add(new Key(project));
			}
		}
		list.add(new Key("..", "Change directory to the workspace root" + '\n' + "Usage: cd ..", Key.KEY_TYPE.RESOURCE));
		Key[] keys = list.toArray(new Key[list.size()]);
		Key[] result1 = new Key[builtinKeys.length + keys.length];
		System.arraycopy(keys, 0, result1, 0, keys.length);
		System.arraycopy(builtinKeys, 0, result1, keys.length, builtinKeys.length);
		return result1;
	}

	private IContentProposal createProposal(String text, Key key) {
		// The typed prefix length is stored so that the proposal inserts only the rest of the
		// name.
		return new Proposal(key, text.length());
	}
	
	/**
	 * Returns a new array on each call. Keys whose description equals their name show no
	 * description.
	 */
	public static Key [] getDefaultKeys() {
		boolean toggled = ZendToolContentProposalProvider.toggled;
		Key [] parts = new Key[] {
				new Key("version", "zf show version mode[=mini] name-included[=1]"),
				new Key("phpinfo", "zf show phpinfo"),
				new Key("manifest", "zf show manifest"),
				new Key("profile", "zf show profile"),
				new Key("project", "zf create project path"),
				new Key("controller", "zf create controller name index-action-included[=1]"),
				new Key("view", "zf create view controller-name action-name-or-simple-name"),
				new Key("action", "zf create action name controller-name[=index] view-included[=1]"),
				new Key("project-provider", "zf create project-provider name actions"),
				new Key("create", "create"),
				new Key("delete", "delete"),
				new Key("show", "show"),
				new Key("mode", "mode"),
				new Key("nameIncluded", "nameIncluded"),
				new Key("name", "name"),
				new Key("actions", "actions"),
				new Key("action-name-or-simple-name", "action-name-or-simple-name"),
				new Key("index-action-included", "index-action-included"),
				new Key("controller-name", "controller-name"),
				new Key("view-included", "view-included"),
				new Key("path", "path"),
				new Key("cd", "Change directory operation", Key.KEY_TYPE.ACTIONS),
				new Key("zf", "Usage:" + '\n' +
						"\tzf [--global-opts] action-name [--action-opts]" +
						" provider-name [--provider-opts] [provider parameters ...]" + '\n' +
						"\tNote: You may use ? in any place of the above usage string " +
						"to ask for more specific help information." + '\n' +
						"\tExample: zf ? version will list all available actions for the version provider.",
						Key.KEY_TYPE.ACTIONS)};
		if (toggled) {
			FloatingInputWindow.swapFlag++;
		}
		return parts;
	}

	/**
	 * Orders proposals by their labels.
	 */
	static class LabelComparator implements Comparator<IContentProposal> {

		/** The provider that created this comparator. */
		final ZendToolContentProposalProvider outerProvider;

		LabelComparator(ZendToolContentProposalProvider provider1) {
			this.outerProvider = provider1;
		}

		/**
		 * Orders proposals by plain string comparison of their labels, which are the key names.
		 */
		public int compare(IContentProposal o1, IContentProposal o2) {
			return o1.getLabel().compareTo(o2.getLabel());
		}
	}

	/**
	 * A completion entry: name is matched and shown as the label, description fills the popup, and
	 * type picks the icon.
	 */
	public static class Key {

		public final String name;
		public final String description;
		public final KEY_TYPE type;

		public Key(String name, String description, KEY_TYPE type) {
			this.name = name;
			this.description = description;
			this.type = type;
		}

		public Key(String name, String description) {
			this(name, description, KEY_TYPE.KEYWORD);
		}


		/**
		 * A project becomes a RESOURCE key with a cd hint, so a project named "site" gets the
		 * description "Usage: cd site".
		 */
		public Key(IProject project) {
			this(project.getName(),
					"Usage: cd " + project.getName(),
					KEY_TYPE.RESOURCE);
		}

		/**
		 * Fetches the registry descriptor stored under the type's handler string and creates a new
		 * Image from it on each call.
		 */
		public Image getImage() {
			ImageDescriptor handler = FrameworkUiPlugin.getInstance().
			getImageRegistry().getDescriptor(type.getHandler());
			return handler.createImage();
		}

		/**
		 * Each constant's handler string is the image registry key for its icon.
		 */
		enum KEY_TYPE {

			KEYWORD("ZF"), 

			ACTIONS("ACTION"), 

			RESOURCE("RESOURCE")
			; 

			private final String handler;

			KEY_TYPE(String handler) {
				this.handler = handler;
			}

			public String getHandler() {
				return handler;
			}
		}
	}

	/**
	 * Completes a key by inserting only the part of its name after the typed prefix.
	 */
	public static class Proposal implements IContentProposal {

		private final Key key;
		private final int prefixLength;

		public Proposal(Key key, int prefixLength) {
			this.key = key;
			this.prefixLength = prefixLength;
		}

		public String getContent() {
			// For key "version" with prefix length 3 (from "ver"), the content is "sion".
			return getRemainingText();
		}

		public String getLabel() {
			return key.name;
		}

		public String getDescription() {
			// null means no description, used when the description would only repeat the name, as
			// for the plain parameter keys.
			return key.name.equals(key.description) ? null : key.description;
		}

		public int getCursorPosition() {
			// Places the cursor just after the inserted text, so the 4-character remainder "sion"
			// gives position 4.
			return getRemainingText().length();
		}

		private String getRemainingText() {
			return key.name.substring(prefixLength);
		}

		public Image getImage() {
			return key.getImage();
		}
	}
}
