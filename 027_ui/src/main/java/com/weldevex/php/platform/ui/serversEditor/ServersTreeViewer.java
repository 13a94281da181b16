/*
 * A checkbox tree of servers and their platforms that keeps each parent's check state consistent
 * with its children. Construction installs the content and label providers and a check listener.
 * loadServers fetches a map from server name to platform names, builds ServerElement nodes under a
 * hidden root, and sets that root as input on the UI thread. Each node's grayed flag records
 * whether it is checked, and the listener reads these flags to recompute a parent's state.
 */
package com.weldevex.php.platform.ui.serversEditor;

import com.weldevex.php.platform.ui.eventsModel.store.GetServersWSOperation;
import com.weldevex.php.platform.ui.eventsModel.store.ZPlatformStoreController;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;

public class ServersTreeViewer extends CheckboxTreeViewer {

	ServersTreeContentProvider contentProvider;	
	private ServersTreeLabelProvider labelProvider = new ServersTreeLabelProvider(this);
	
	public ServersTreeViewer(Tree tree) {
		super(tree);
		initialize();
	}

	/**
	 * Internal initializer.
	 */
	private void initialize() {
		// Hash lookup lets setChecked and setGrayChecked find tree items by element.
		setUseHashlookup(true);
		contentProvider = new ServersTreeContentProvider(this);
		setContentProvider(contentProvider);
		labelProvider = new ServersTreeLabelProvider(this);
		setLabelProvider(labelProvider);
		// A change applies to the direct children only, one level down, and then updates the
		// parent. For example, take a server with platforms A and B: checking A alone leaves B's
		// flag false, so the server becomes gray-checked; checking B then finds every flag true,
		// so the server becomes fully checked.
		addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				ServerElement element = (ServerElement) event.getElement();
				boolean checked = event.getChecked();
				element.setGrayed(checked);
				if (element.hasChildren()) {
					ServerElement[] children = (ServerElement[]) contentProvider.getChildren(element);
					for (int i = 0; i < children.length; i++) {
						setChecked(children[i], checked);
						children[i].setGrayed(checked);
					}
				}
				ServerElement parent = element.getParent();
				// When unchecking, the parent stays gray-checked if any sibling is still flagged;
				// otherwise it is fully cleared.
				if (!checked) {
					setGrayChecked(element, false);
					// Only a node built without a parent returns here. Servers from buildTree have
					// the root as parent, so they also run the sibling check below against the
					// root.
					if (!element.hasParent()) {
						return;
					} 

					boolean oneChildGrayed = false;
					ServerElement[] children = parent.getChildren();
					for (int i = 0; i < children.length; i++) {
						if (children[i].isGrayed()) {
							oneChildGrayed = true;
							break;
						}
					}
					if (oneChildGrayed) {
						setGrayChecked(parent, true);
						return;
					}
					
					setGrayChecked(parent, false);
					setChecked(parent, false);
					parent.setGrayed(false);
					return;
				}
				
				// When checking, the parent is fully checked only if every sibling's flag is set.
				// Otherwise it is shown gray-checked with its own flag cleared.
				if (checked && element.hasParent()) {
					boolean allChildren = true;
					ServerElement[] children = parent.getChildren();
					for (int i = 0; i < children.length; i++) {
						if (!children[i].isGrayed()) {
							allChildren = false;
							break;
						}
					}
					if (allChildren) {
						setGrayChecked(parent, false);	
						parent.setGrayed(true);
						setChecked(parent, true);
						return;
					}
					
					setGrayChecked(parent, true);
					parent.setGrayed(false);
					return;
				}					
			}
		});
	}

	/**
	 * A null result clears the viewer through the display as well. A map is built off the UI thread and handed to the
	 * display asynchronously, and it is dropped if the control is already disposed.
	 */
	public void loadServers(String proejctName){
		
		// The operation runs on the calling thread. Its result is cast to a map from server name
		// to a String[] of platform names.
		HashMap servers = (HashMap) ZPlatformStoreController.getInstance().executeOperation(
				new GetServersWSOperation(proejctName));
		if(servers != null) {
			ServerElement root = new ServerElement(this, "root"); //$NON-NLS-1$
			buildTree(root, servers);
			// The anonymous Runnable can only read final locals, so the root is copied into one.
			final ServerElement f_root = root;
			Control c = getControl();
			if(c != null && !c.isDisposed()){
				c.getDisplay().asyncExec(new Runnable() {
					public void run() {
						setInput(f_root);
						refresh();
					}
				});
			}
			return;
		}
		Control c = getControl();
		if(c != null && !c.isDisposed()){
			c.getDisplay().asyncExec(new Runnable() {
				public void run() {
					setInput(null);
					refresh();
				}
			});
		}
	}
	
	
	private void buildTree(ServerElement root, HashMap servers){
		// HashMap key order is unspecified, so servers appear in hash order, not sorted.
		Iterator iter = servers.keySet().iterator(); 
		while(iter.hasNext()) {
			String serverName = (String) iter.next();
			ServerElement server = new ServerElement(this, serverName);
			server.setParent(root);
			root.addChild(server);
			String[] platforms = (String[]) servers.get(serverName);
			// A null platform array leaves the server childless, so it gets the normal font and no
			// child propagation.
			if(platforms != null){
				for (int i = 0; i < platforms.length; i++) {
					// Each entry gets its own node, so duplicate platform names become separate
					// rows.
					ServerElement platform = new ServerElement(this, platforms[i]);
					platform.setParent(server);
					server.addChild(platform);
				}
			}
		}
		
	}
}
