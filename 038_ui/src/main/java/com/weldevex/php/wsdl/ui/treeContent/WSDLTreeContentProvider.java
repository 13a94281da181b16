/*
 * Supplies WSDL children and labels to PHP tree views. Files and PHP file data are mapped by path
 * to the workspace WSDL file model, which yields a "Soap Clients" node. A client class yields a
 * "Data Types" node. Those nodes expand to the arrays their model data returns. The nodes are
 * WSDLContentNode instances, whose equality rests on the wrapped element rather than the label.
 */
package com.weldevex.php.wsdl.ui.treeContent;

import com.weldevex.php.wsdl.core.wsdlModel.WSDLWorkspaceModelManager;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPFileWSDLData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.ui.WSDLUiPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPCodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.internal.ui.treecontent.PHPTreeNode;
import org.eclipse.php.internal.ui.util.PHPElementComparer;
import org.eclipse.php.internal.ui.util.PHPPluginImages;
import org.eclipse.php.ui.treecontent.IPHPTreeContentProvider;
import org.eclipse.swt.graphics.Image;

public class WSDLTreeContentProvider implements IPHPTreeContentProvider {

	/**
	 * Ids stored in the nodes built here; getChildren switches on them to choose which model type
	 * to cast the node data to.
	 */
	public static final String SOAP_CLIENTS_NODE = "com.weldevex.php.wsdl.ui.treecontent.SoapClientsNode"; //$NON-NLS-1$
	public static final String DATA_TYPES_NODE = "com.weldevex.php.wsdl.ui.treecontent.DataTypesNode"; //$NON-NLS-1$

	/**
	 * Shared with the plugin actions: GotoWSDLFileAction's constructor raises it while
	 * WSDLUiPlugin.errorsLogged is set, getChildren flips that flag while it is non-zero, and
	 * RefreshSOAPClientAction reads it to pick its path.
	 */
	public static int updateCounter;
	
	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#dispose()
	 */
	public void dispose() {
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
	 *      java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parent) {
				
		if (parent instanceof IFile) {
			IFile file = (IFile)parent;
			WSDLWorkspaceModelManager manager = WSDLWorkspaceModelManager.getInstance();
			// The file model is looked up by the workspace full path string of the file.
			PHPFileWSDLData fileModel = manager.getFileModel(file.getFullPath().toString());
			return getSoapClientChildren(fileModel);
		} else if (parent instanceof PHPFileData) {
			PHPFileData fileData = (PHPFileData) parent;
			WSDLWorkspaceModelManager manager = WSDLWorkspaceModelManager.getInstance();
			// PHPFileData is looked up by its name, passed through Path so its separators are
			// normalized.
			PHPFileWSDLData fileModel = manager.getFileModel((new Path(fileData.getName())).toString());
			return getSoapClientChildren(fileModel);
		} else if (parent instanceof PHPTreeNode) {
			String id = ((PHPTreeNode)parent).getId();
			if(SOAP_CLIENTS_NODE.equals(id)) {
				PHPFileWSDLData model = (PHPFileWSDLData) ((PHPTreeNode)parent).getData();
				return model.getSoapClients();
			}
			if(DATA_TYPES_NODE.equals(id)) {
				PHPWSClassData model = (PHPWSClassData) ((PHPTreeNode)parent).getData();
				return model.getDataTypes();
			}
		} else if (parent instanceof PHPWSClassData) {
			PHPWSClassData classData = (PHPWSClassData) parent;
			// A class without data types gets no group node, even though hasChildren reports true
			// for it.
			if (classData.getDataTypes().length == 0) {
				return new Object[0];
			}
			return new Object[] {createDataTypesNode(classData)}; 
		}
		
		// Reached for every parent no branch returned for, including PHPTreeNodes with other ids;
		// each such call flips the plugin's errorsLogged flag while the counter is non-zero.
		if ((updateCounter)!=0) {
			WSDLUiPlugin.errorsLogged = !WSDLUiPlugin.errorsLogged;
		}
				
		// Unknown parents get null rather than an empty array.
		return null;
	}

	private Object[] getSoapClientChildren(PHPFileWSDLData fileModel) {
		// No WSDL model for the file gives null, and a model with no clients gives an empty array,
		// so no empty "Soap Clients" group is shown.
		if (fileModel == null) {
			return null;
		}
		
		if (fileModel.getSoapClients().length == 0) {
			return new Object[0];
		}
		
		return new Object[] { createSoapClientsNode(fileModel) };
		
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
		return null;
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		
		// Every PHPTreeNode and every client class is reported as expandable without checking its
		// content.
		if (element instanceof PHPTreeNode) {
			return true;
		} else if (element instanceof PHPWSClassData) {
			return true;
		}
		
		return false;
	}

	/**
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		// Top-level elements follow the same rules as children.
		return getChildren(inputElement);
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {
		// Only the tree nodes built here carry their own image and text; other elements get null.
		if (element instanceof PHPTreeNode) {
			return ((PHPTreeNode)element).getImage();
		}
		return null;
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		if (element instanceof PHPTreeNode) {
			return ((PHPTreeNode)element).getText();
		}
		return null;
	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {

	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object,
	 *      java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {

	}

	private WSDLContentNode createSoapClientsNode(PHPFileWSDLData fileModel) {
		Image clientsImage = PHPUiPlugin.getImageDescriptorRegistry().get(PHPPluginImages.DESC_OBJS_LIBRARY);
		// The node keeps the file model as data and the client array as children; getChildren
		// recomputes the clients from the data.
		return new WSDLContentNode("Soap Clients", clientsImage, SOAP_CLIENTS_NODE, fileModel, fileModel.getSoapClients());
	}
	
	private WSDLContentNode createDataTypesNode(PHPWSClassData classData) {
		Image clientsImage = PHPUiPlugin.getImageDescriptorRegistry().get(PHPPluginImages.DESC_OBJS_LIBRARY);
		return new WSDLContentNode("Data Types", clientsImage, DATA_TYPES_NODE, classData, classData.getDataTypes());
	}


	/**
	 * Tree group node whose identity is the element it wraps, not its label or children.
	 */
	static class WSDLContentNode extends PHPTreeNode {

		/**
		 * One comparer shared by all nodes.
		 */
		private static PHPElementComparer comparer = new PHPElementComparer(); 

		WSDLContentNode(String label, Image image, String id, Object data, Object[] children) {
			super(label, image, id, data, children);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof WSDLContentNode)) {
				return false;
			}

			Object data = ((WSDLContentNode)obj).getData();
			Object thisData = this.getData();

			// Nodes are equal only when both wrap PHPCodeData that the comparer deems equal; with
			// any other data they are unequal unless they are the same node.
			if (data instanceof PHPCodeData && thisData instanceof PHPCodeData) {
				return comparer.equals(data, thisData);
			}
			return false;
		}

		/**
		 * Hashes this node's own data and ignores the argument.
		 */
		public int dataHash(Object element) {
			return comparer.hashCode(this.getData());
		}
	}
}
