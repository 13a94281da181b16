/*
 * Builds the tree shown in the refactoring preview for a text change that can be adapted to a PHP
 * AST Program. Non-empty change groups are sorted by offset, and each group is mapped to an
 * enclosing AST node. Those nodes become PhpLanguageNode entries, cached in a per-call map so each
 * node appears once. Edit groups are attached beneath their entry, or directly under this file
 * node when the enclosing node is the program. OffsetComparator supplies the order, and
 * PhpLanguageNode supplies the label, image and source range of each entry.
 */
package com.weldevex.php.refactoring.ui.rename;

import com.weldevex.php.refactoring.ui.RefactoringUIPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.ltk.core.refactoring.TextEditBasedChange;
import org.eclipse.ltk.core.refactoring.TextEditBasedChangeGroup;
import org.eclipse.ltk.ui.refactoring.LanguageElementNode;
import org.eclipse.ltk.ui.refactoring.TextEditChangeNode;
import org.eclipse.php.internal.core.ast.nodes.ASTNode;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.text.edits.TextEdit;

public class PhpRenameChangeNode extends TextEditChangeNode {

	/**
	 * Returned when the change cannot be adapted to a Program, so no per-element grouping is
	 * shown.
	 */
	static final TextEditChangeNode.ChildNode[] EMPTY_CHILDREN = new TextEditChangeNode.ChildNode[0];

	public PhpRenameChangeNode(TextEditBasedChange change) {
		super(change);
	}

	/**
	 * {@inheritDoc}
	 */
	protected TextEditChangeNode.ChildNode[] createChildNodes() {
		TextEditBasedChange change = getTextEditBasedChange();
		Program program = (Program) change.getAdapter(Program.class);
		if (program != null) {
			List result = new ArrayList(5);
			// Maps AST nodes to their preview entries, so several groups inside the same element
			// share one parent.
			Map nodeMap = new HashMap(20);
			
			TextEditBasedChangeGroup[] cgs = getSortedChangeGroups(change);
			for (int i = 0; i < cgs.length; i++) {
				TextEditBasedChangeGroup cg = cgs[i];
				try {
					ASTNode node = findNodeForGroup(cg, program);
					addGroupNodes(program, result, nodeMap, cg, node);
				} catch (Exception e) {
					// A failure while locating or attaching one group is logged, and only that
					// group is left out of the tree.
					RefactoringUIPlugin.log(e);
				}
			}
			return (TextEditChangeNode.ChildNode[])result.toArray(new TextEditChangeNode.ChildNode[result.size()]);			
		} else {
			return EMPTY_CHILDREN;
		}
	}
	
	/**
	 * Groups whose enclosing node is of type 46 go directly under this file node; the others go
	 * under the language entry for their enclosing element.
	 */
	private void addGroupNodes(Program program, List result, Map nodeMap, TextEditBasedChangeGroup cg, ASTNode node) {
		// 46: the program node itself
		if (node.getType() == 46) {
			result.add(createTextEditGroupNode(this, cg));
		} else {
			PhpLanguageNode langElement = getOrCreateLanguageNode(nodeMap, node, result, this);
			langElement.addChild(createTextEditGroupNode(langElement, cg));
		}
	}
	
	/**
	 * Drops groups that have no edits and orders the rest by region start, so preview children
	 * follow source order; Collections.sort is stable, so groups with equal offsets keep their
	 * relative order.
	 */
	private TextEditBasedChangeGroup[] getSortedChangeGroups(TextEditBasedChange change) {
		TextEditBasedChangeGroup[] cgs = change.getChangeGroups();
		List nonEmpty = new ArrayList(cgs.length);
		for (int i = 0; i < cgs.length; i++) {
			if (!cgs[i].getTextEditGroup().isEmpty())
				nonEmpty.add(cgs[i]);
		}
		Collections.sort(nonEmpty, new OffsetComparator());
		return (TextEditBasedChangeGroup[])nonEmpty.toArray(new TextEditBasedChangeGroup[nonEmpty.size()]);
	}
	
	/**
	 * @return a node for a given group (inside a program)
	 * @throws Exception
	 */
	private ASTNode findNodeForGroup(TextEditBasedChangeGroup cg, Program program) throws Exception {
		IRegion region= cg.getRegion();
		// A group with an empty region at offset 0, or whose offset maps to no element, is
		// attributed to the whole program.
		if (region.getOffset() == 0 && region.getLength() == 0) {
			return program;
		}
		
		ASTNode node= program.getElementAt(region.getOffset());
		if (node == null) {
			return program;
		}
		// Otherwise the group belongs to the nearest enclosing element of the node at the group's
		// start offset.
		return findEnclosingNode(node);
	}

	/**
	 * @param node
	 *            node to find or create a language node for
	 * @param contentModelElements
	 *            list of child nodes
	 * @param contentModelElement
	 *            enclosing element
	 * @return an element of a language node
	 */
	private PhpLanguageNode getOrCreateLanguageNode(Map nodeMap, ASTNode node, List contentModelElements, TextEditChangeNode contentModelElement) {
		PhpLanguageNode result= (PhpLanguageNode)nodeMap.get(node);
		if (result != null) {
			return result;
		}
		// Node types 12, 40 and 29 are created as top-level entries of the result list and cached.
		switch (node.getType()) {
		case 12:
		case 40:
		case 29:
			result= new PhpLanguageNode(contentModelElement, node);
			contentModelElements.add(result);
			nodeMap.put(node, result);
			return result;
		default:
			break;
		}

		// Any other type is expected to be 42; its parent entry is fetched or created recursively
		// from findEnclosingNode. For example, a type 42 node inside a type 12 node yields a type
		// 12 entry holding a type 42 child.
		assert node.getType() == 42;
		PhpLanguageNode parent = getOrCreateLanguageNode(nodeMap, findEnclosingNode(node), contentModelElements, contentModelElement);
		result= new PhpLanguageNode(parent, node);
		parent.addChild(result);
		nodeMap.put(node, result);
		return result;
	}

    /**
     * Return the nearest enclosing parent of node types 12, 40, 42 or 46.
     * 
     * For a parent of type 29 whose own parent is of type 42, that
     * grandparent is returned; otherwise the type 29 parent itself.
     * 
     * @param node
     * @return
     */
    private ASTNode findEnclosingNode(ASTNode node) {
        // Walks up the parents recursively until one of the listed types is found, so the node is
        // expected to have such an ancestor; a null parent would be dereferenced.
        ASTNode parent = node.getParent();
        switch(parent.getType()) {
        	case 12:
        	case 40:	
        	case 42:
        	case 46:
        		return parent;
        	case 29:
        		ASTNode parentsParent = parent.getParent();
        		if (parentsParent.getType() == 42) {
        			return parentsParent;
        		}
        		return parent;
        	default: 
            	return findEnclosingNode(parent);                
        }
    }

    private boolean isRegionCovered(TextEditBasedChangeGroup cg, IRegion region) {
		int length= region.getLength();
		if (length == 0)
			return false;
		
		int childEnd= region.getOffset() + length - 1;

		TextEdit[] edits= cg.getTextEdits();
		for (int i= 0; i < edits.length; i++) {
			TextEdit  edit= edits[i];
			
			if (edit.isDeleted()) {
				return false;
			}
			int offset= edit.getOffset();
			int length2= edit.getLength();
			int end= offset + length2 - 1;
			if (length2 == 0) {
				// insertion: check endpoints
				if (region.getOffset() >=  offset || offset > childEnd) {
					return false;
				}
				
			} else {
				if (region.getOffset() >  offset || end > childEnd) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Preview entry for one AST node, created either under the change node as a top-level entry or
	 * under another PhpLanguageNode as a nested entry.
	 */
	static class PhpLanguageNode extends LanguageElementNode {
		private ASTNode node;

		/**
		 * One image provider shared by all instances.
		 */
		private static final ASTNodeImageProvider imageProvider= new ASTNodeImageProvider();

		public PhpLanguageNode(TextEditChangeNode changeNode, ASTNode node) {
			super(changeNode);
			this.node= node;
			Assert.isNotNull(this.node);
		}

		public PhpLanguageNode(TextEditChangeNode.ChildNode parentNode, ASTNode node) {
			super(parentNode);
			assert node != null;
			this.node= node;
		}

		/**
		 * {@inheritDoc}
		 */
		public String getText() {
			return ASTNodeLabels.getElementLabel(this.node, 3L);
		}

		/**
		 * {@inheritDoc}
		 */
		public ImageDescriptor getImageDescriptor() {
			return imageProvider.getImageDescriptor(this.node, 3);
		}

		/**
		 * {@inheritDoc}
		 */
		public IRegion getTextRange() throws CoreException {
			// The range is the node's start and length in the program's source, which the preview
			// uses to locate the element.
			return new Region(this.node.getStart(), this.node.getLength());
		}
	}

	/**
	 * Compares groups by region offset only; equal offsets return 0.
	 */
	static class OffsetComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			TextEditBasedChangeGroup g1= (TextEditBasedChangeGroup)o1;
			TextEditBasedChangeGroup g2= (TextEditBasedChangeGroup)o2;
			int d1= getOffset2(g1);
			int d2= getOffset2(g2);
			if (d1 < d2)
				return -1;
			if (d1 > d2)
				return 1;
			return 0;
		}

		private int getOffset2(TextEditBasedChangeGroup g1) {
			return g1.getRegion().getOffset();
		}
	}
}
