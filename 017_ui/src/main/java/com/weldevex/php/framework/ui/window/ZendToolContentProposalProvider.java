package com.weldevex.php.framework.ui.window;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.weldevex.php.framework.ZendFrameworkPlugin;

/**
 * Completes the last word typed, using open framework projects, "..", and the fixed zf keywords.
 */
final public class ZendToolContentProposalProvider implements IContentProposalProvider {

	private ZendToolContentProposalProvider$Key[] builtinKeys = getDefaultKeys();	

	public static boolean toggled;

	public IContentProposal[] getProposals(String text, int position) {
		// Only the text after the last space is matched. With no space, lastIndexOf gives -1 and
		// the whole text is used. The cursor position is not consulted.
		String message = text.substring(text.lastIndexOf(' ') + 1);
		ZendToolContentProposalProvider$Key [] keys = getAvailableKeys();
		List<IContentProposal> result= new ArrayList<IContentProposal>();
		for (ZendToolContentProposalProvider$Key k : keys) {
			// A key shorter than the typed word cannot start with it, and substring would throw on
			// it.
			if (k.name.length() < message.length())
				continue;
			// Case-insensitive prefix match. An empty word matches every key.
			if (k.name.substring(0, message.length()).equalsIgnoreCase(message)) {
				result.add(createProposal(message, k));
			}
		}
		IContentProposal[] r = result.toArray(new IContentProposal[result.size()]);
		// Sorting by label means the order built by getAvailableKeys is not kept.
		Arrays.sort(r, new ZendToolContentProposalProvider$1(this));
		return r;
	}

	/**
	 * The list is rebuilt on each request, so projects opened or closed since the last request are
	 * reflected. Projects come first, then "..", then the built-in keys.
	 */
	private ZendToolContentProposalProvider$Key[] getAvailableKeys() {
		IProject[] result = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		List<ZendToolContentProposalProvider$Key> list = new ArrayList<ZendToolContentProposalProvider$Key>(result.length);
		for (IProject project : result) {
			// Only accessible framework projects are offered as cd targets.
			if (project.isAccessible() && ZendFrameworkPlugin.isFrameworkProject(project)) {
				list.add(new ZendToolContentProposalProvider$Key(project));
			}
		}
		list.add(new ZendToolContentProposalProvider$Key("..", "Change directory to the workspace root" + '\n' + "Usage: cd ..", ZendToolContentProposalProvider$Key$KEY_TYPE.RESOURCE));
		ZendToolContentProposalProvider$Key[] keys = list.toArray(new ZendToolContentProposalProvider$Key[list.size()]);
		// Example: 2 projects plus ".." give 3 keys, and adding the 23 built-in keys makes 26.
		ZendToolContentProposalProvider$Key[] result1 = new ZendToolContentProposalProvider$Key[builtinKeys.length + keys.length];
		System.arraycopy(keys, 0, result1, 0, keys.length);
		System.arraycopy(builtinKeys, 0, result1, keys.length, builtinKeys.length);
		return result1;
	}

	private IContentProposal createProposal(String text, ZendToolContentProposalProvider$Key key) {
		// The proposal keeps the typed length so that it inserts only the untyped remainder.
		return new ZendToolContentProposalProvider$Proposal(key, text.length());
	}
	
	/**
	 * Keys built with two arguments get KEYWORD type. Only "cd" and "zf" are ACTIONS.
	 */
	public static ZendToolContentProposalProvider$Key [] getDefaultKeys() {
		boolean toggled = ZendToolContentProposalProvider.toggled;
		ZendToolContentProposalProvider$Key [] parts = new ZendToolContentProposalProvider$Key[] {
				new ZendToolContentProposalProvider$Key("version", "zf show version mode[=mini] name-included[=1]"),
				new ZendToolContentProposalProvider$Key("phpinfo", "zf show phpinfo"),
				new ZendToolContentProposalProvider$Key("manifest", "zf show manifest"),
				new ZendToolContentProposalProvider$Key("profile", "zf show profile"),
				new ZendToolContentProposalProvider$Key("project", "zf create project path"),
				new ZendToolContentProposalProvider$Key("controller", "zf create controller name index-action-included[=1]"),
				new ZendToolContentProposalProvider$Key("view", "zf create view controller-name action-name-or-simple-name"),
				new ZendToolContentProposalProvider$Key("action", "zf create action name controller-name[=index] view-included[=1]"),
				new ZendToolContentProposalProvider$Key("project-provider", "zf create project-provider name actions"),
				new ZendToolContentProposalProvider$Key("create", "create"),
				new ZendToolContentProposalProvider$Key("delete", "delete"),
				new ZendToolContentProposalProvider$Key("show", "show"),
				new ZendToolContentProposalProvider$Key("mode", "mode"),
				new ZendToolContentProposalProvider$Key("nameIncluded", "nameIncluded"),
				new ZendToolContentProposalProvider$Key("name", "name"),
				new ZendToolContentProposalProvider$Key("actions", "actions"),
				new ZendToolContentProposalProvider$Key("action-name-or-simple-name", "action-name-or-simple-name"),
				new ZendToolContentProposalProvider$Key("index-action-included", "index-action-included"),
				new ZendToolContentProposalProvider$Key("controller-name", "controller-name"),
				new ZendToolContentProposalProvider$Key("view-included", "view-included"),
				new ZendToolContentProposalProvider$Key("path", "path"),
				new ZendToolContentProposalProvider$Key("cd", "Change directory operation", ZendToolContentProposalProvider$Key$KEY_TYPE.ACTIONS),
				new ZendToolContentProposalProvider$Key("zf", "Usage:" + '\n' +
						"\tzf [--global-opts] action-name [--action-opts]" +
						" provider-name [--provider-opts] [provider parameters ...]" + '\n' +
						"\tNote: You may use ? in any place of the above usage string " +
						"to ask for more specific help information." + '\n' +
						"\tExample: zf ? version will list all available actions for the version provider.",
						ZendToolContentProposalProvider$Key$KEY_TYPE.ACTIONS)};
		if (toggled) {
			FloatingInputWindow.swapFlag++;
		}
		return parts;
	}

}
