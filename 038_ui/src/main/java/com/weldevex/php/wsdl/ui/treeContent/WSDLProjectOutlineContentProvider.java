/*
 * Lifts the WSDL tree content to project level: a project gets one "Soap Clients" node holding its
 * WSDLProjectModel, and that node expands to the model's SOAP clients. Every other parent goes to
 * the inherited file-level logic.
 */
package com.weldevex.php.wsdl.ui.treeContent;

import com.weldevex.php.wsdl.core.wsdlModel.WSDLWorkspaceModelManager;
import com.weldevex.php.wsdl.core.wsdlModel.projectModel.WSDLProjectModel;
import com.weldevex.php.wsdl.ui.treeContent.WSDLTreeContentProvider.WSDLContentNode;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.internal.ui.treecontent.PHPTreeNode;
import org.eclipse.php.internal.ui.util.PHPPluginImages;
import org.eclipse.swt.graphics.Image;

public class WSDLProjectOutlineContentProvider extends WSDLTreeContentProvider {

	/* (non-Javadoc)
	 * @see org.eclipse.php.ui.treecontent.IPHPTreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parent) {
		
		// This node check runs before super because the inherited branch would cast the node's
		// data to a file model, whereas here it holds a project model.
		if (parent instanceof PHPTreeNode) {
			String id = ((PHPTreeNode)parent).getId();
			// Nodes with other ids, such as the data types node, fall through to the inherited
			// handling.
			if(SOAP_CLIENTS_NODE.equals(id)) {
				WSDLProjectModel model = (WSDLProjectModel) ((PHPTreeNode)parent).getData();
				return model.getSoapClients();
			}
		} else if(parent instanceof IProject) {
			// A project without a WSDL model shows no children.
			WSDLProjectModel model = WSDLWorkspaceModelManager.getInstance().getProjectModel((IProject) parent);
			if (model != null) {
				return new Object[] {createSoapClientsNode(model)};
			}
			return new Object[0];
		}
		return super.getChildren(parent);
	}

	/**
	 * Same label, image and id as the file-level node, but built from the project model.
	 */
	private WSDLContentNode createSoapClientsNode(WSDLProjectModel model) {
		Image clientsImage = PHPUiPlugin.getImageDescriptorRegistry().get(PHPPluginImages.DESC_OBJS_LIBRARY);
		return new WSDLContentNode("Soap Clients", clientsImage, SOAP_CLIENTS_NODE, model, model.getSoapClients());
	}
	
	
}
