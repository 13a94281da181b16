/*
 * Supplies a JFace tree viewer with PHPUnit elements, where only PHPUnitTestGroup nodes have
 * children, taken from the group's child set. The root level is the children of the input, and
 * each element reports its own parent.
 */
package com.weldevex.php.phpunit.model.providers;

import com.weldevex.php.phpunit.model.elements.PHPUnitElement;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class PHPUnitElementTreeContentProvider implements ITreeContentProvider {
    public void dispose() {
    }
    
    public Object[] getChildren(Object element) {
        List list = new ArrayList();
        
        if (element instanceof PHPUnitTestGroup) {
            Set children = ((PHPUnitTestGroup)element).getChildren();
            if (children != null) {
                list.addAll(children);
            }
        }
        
        // A fresh array each call; a non-group element or a null child set gives an empty array.
        return list.toArray();
    }

    public Object[] getElements(Object inputElement) {
        return getChildren(inputElement);
    }

    public Object getParent(Object element) {
        // Every element handed to the viewer must be a PHPUnitElement, or this cast fails.
        return ((PHPUnitElement)element).getParent();
    }

    public boolean hasChildren(Object element) {
        if (element instanceof PHPUnitTestGroup) {
            Set children = ((PHPUnitTestGroup)element).getChildren();
            // Null and empty sets both mean a leaf, matching what getChildren returns.
            if (children != null && children.size() > 0) {
                return true;
            }
        }
        
        return false;
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

}
