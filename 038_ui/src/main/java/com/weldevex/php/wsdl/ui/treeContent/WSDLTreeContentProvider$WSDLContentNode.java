package com.weldevex.php.wsdl.ui.treeContent;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPCodeData;
import org.eclipse.php.internal.ui.treecontent.PHPTreeNode;
import org.eclipse.php.internal.ui.util.PHPElementComparer;
import org.eclipse.swt.graphics.Image;

/**
 * Tree node whose identity is its wrapped data, so nodes rebuilt on refresh compare equal to the
 * old ones.
 */
class WSDLContentNode extends PHPTreeNode {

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
		
		// Equality holds only when both sides wrap PHPCodeData; other data, such as the project
		// model, never compares equal.
		if (data instanceof PHPCodeData && thisData instanceof PHPCodeData) {
			return comparer.equals(data, thisData);
		}
		return false;
	}
	
	/**
	 * Hash of the wrapped data. This does not override Object.hashCode.
	 */
	public int dataHash(Object element) {
		return comparer.hashCode(this.getData());
	}
}
