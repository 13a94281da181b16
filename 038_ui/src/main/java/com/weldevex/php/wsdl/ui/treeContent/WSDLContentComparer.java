/*
 * Tree element comparer that treats two WSDL tree nodes as the same when the PHP elements they
 * wrap are equal by PHPElementComparer rules, with hashes to match.
 */
package com.weldevex.php.wsdl.ui.treeContent;

import com.weldevex.php.wsdl.ui.treeContent.WSDLTreeContentProvider.WSDLContentNode;

import org.eclipse.php.internal.ui.util.PHPElementComparer;
import org.eclipse.php.ui.util.IPHPTreeElementComparer;

public class WSDLContentComparer extends PHPElementComparer implements IPHPTreeElementComparer {
	
	/**
	 * Only WSDLContentNode instances are claimed by this comparer.
	 */
	public boolean supports (Object o){
		return o instanceof WSDLContentNode;
	}
	
	/**
     * @see org.eclipse.php.internal.ui.util.PHPElementComparer#equals(java.lang.Object, java.lang.Object)
     */
	public boolean equals(Object o1, Object o2) {
		
		if (o1 == o2) {
			return true;
		}
		Object soapClient1  = null;
		Object soapClient2 = null;
		// A node never equals a non-node, and two non-nodes that are not identical are unequal
		// here.
		if (o1 instanceof WSDLContentNode && o2 instanceof WSDLContentNode) {
			soapClient1  = ((WSDLContentNode) o1).getData();
			soapClient2 = ((WSDLContentNode) o2).getData();
		} else {
			return false;
		}
		return super.equals(soapClient1, soapClient2);
	}

	/**
     * @see org.eclipse.php.internal.ui.util.PHPElementComparer#hashCode(java.lang.Object)
     */
	public int hashCode(Object o1) {
		// Unwraps nodes so that equal nodes, which compare by their data, also hash alike.
		if (o1 instanceof WSDLContentNode) {
			return super.hashCode(((WSDLContentNode) o1).getData());
		}
		return super.hashCode(o1);
	}
}
