/*
 * Static helpers that keep a Graphiti diagram in step with the gateful instruction model. They
 * find the container shape and anchor linked to a business object, add or delete connections
 * between two instructions' first anchors, and resize and re-place container shapes. Sizing moves
 * upward: expandParent resizes a shape from its instruction count and lays out its children, in
 * one row for Routes and in one column otherwise. When that instruction's parent is a Routes, it
 * then calls adjustRoutesSize, which widens that row and re-places its children. Placement passes
 * an offset through alignChildren, so each child sits after the previous one in list order.
 */
package com.weldevex.php.gateful.ui.editor;

import com.weldevex.php.gateful.ui.features.GEFLayoutCustomFeature;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.model.gateful.Routes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.impl.AddConnectionContext;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.algorithms.RoundedRectangle;
import org.eclipse.graphiti.mm.algorithms.styles.Point;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.platform.IDiagramEditor;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;

public class GraphitiUtils {
	public static void layout( IFeatureProvider fp, ContainerShape containerShape ) {
		// Runs the GEF layout feature with an empty custom context through customExecute, so any
		// failure reaches the caller as an unchecked exception.
		customExecute(new GEFLayoutCustomFeature( fp ), new CustomContext());
	}
	/** 
	 * Execute a custom feature
	 * @param feature the feature to execute
	 * @param featureContext the context for the execution 
	 */
	public static void customExecute( IFeature feature, IContext featureContext ) {
	   IFeatureProvider fp = feature.getFeatureProvider();
	   // The editor is reached through the feature's own provider, so the feature must belong to a
	   // provider whose diagram type provider has an editor.
	   IDiagramEditor diagramEditor =  fp.getDiagramTypeProvider().getDiagramEditor();
	   try {
	           diagramEditor.executeFeature( feature, featureContext );
	   }
	   catch ( Exception e ) {
	       // Unchecked exceptions are rethrown as they are, and checked ones are wrapped, so
	       // callers need no throws clause.
	       if ( e instanceof RuntimeException ) {
	           throw (RuntimeException) e;
	       }
	    throw new RuntimeException( e );
	    }
	}
	
	/**
	 * Returns the first anchor of the first linked container shape whose business object is this
	 * very instance (identity, not equals). Returns null when no linked shape is a container or
	 * none has anchors.
	 */
	public static Anchor getAnchor(IFeatureProvider fp, EObject bo) {
		Diagram diag = fp.getDiagramTypeProvider().getDiagram();
		List<PictogramElement> pictograms = Graphiti.getLinkService().getPictogramElements(diag, bo );
		for (PictogramElement e : pictograms) {
			EObject ebo = (EObject) fp.getBusinessObjectForPictogramElement(e );
			if ( bo == ebo ) {
				if ( e instanceof ContainerShape ) {
					ContainerShape shape = (ContainerShape) e;
					EList<Anchor> anchors = shape.getAnchors();
					if ( anchors.size() > 0 ) {
						return anchors.get( 0 );
					}
				}
			}
		}
		return null;
	}

	public static void connect( IFeatureProvider featureProvider, Instruction source, Instruction target) {
		
		Anchor srcAnchor = GraphitiUtils.getAnchor(featureProvider, source);
		Anchor targetAnchor = GraphitiUtils.getAnchor(featureProvider, target);
		// Links the first anchor of each instruction, with the target as the new object.
		// addIfPossible adds the connection only if the provider has an add feature that accepts
		// this context.
		AddConnectionContext linkCtx = new AddConnectionContext(srcAnchor, targetAnchor);
		linkCtx.setNewObject( target );
		featureProvider.addIfPossible(linkCtx);
	}
	public static void disconnect(IFeatureProvider featureProvider, Instruction source, Instruction target) {
		Anchor srcAnchor = GraphitiUtils.getAnchor(featureProvider, source);
		Anchor targetAnchor = GraphitiUtils.getAnchor(featureProvider, target);
		// Both instructions need a linked container shape with an anchor, or getAnchor returns
		// null and this throws NullPointerException. A connection is removed only if it lies in
		// both lists, leaving source and entering target.
		EList<Connection> incoming = srcAnchor.getOutgoingConnections();
		EList<Connection> outgoing = targetAnchor.getIncomingConnections();
		List<Connection> toRemove = new ArrayList<Connection>();
		for ( Connection in : incoming) {
			if ( outgoing.contains(  in  )) {
				toRemove.add(in);
			}
		}
		// Deletion runs after the scan, so the anchor lists are not changed while they are being
		// iterated.
		for (Connection c : toRemove) {
			Graphiti.getPeService().deletePictogramElement(c);
		}
		
		
	}
	public static void adjustRoutesSize(IFeatureProvider fp, Routes routes, int delta) {
		// get routes rectangle
		ContainerShape containingShape = GraphitiUtils.getShape(fp, routes);
		Instruction containingObj = (Instruction) fp.getBusinessObjectForPictogramElement(containingShape);
		int instrs = containingObj.getInstructions().size() + delta;
		// At least three slots are reserved. For example, two instructions with delta 0 give
		// max(2,3)=3 and a width of 3*110+10=340, and six give 670.
		instrs = Math.max(instrs, 3);
		int newsize = instrs * 110+10;
		GraphicsAlgorithm routesRect = containingShape.getGraphicsAlgorithm();
		IGaService gaService = Graphiti.getGaService();
		// Only the width changes, and the current height is kept.
		gaService.setSize(routesRect, newsize, routesRect.getHeight());
		
		// Adjust top line
		EList<Shape> childShapes = containingShape.getChildren();
		for ( Shape shape : childShapes ) {
			GraphicsAlgorithm shapeGA = shape.getGraphicsAlgorithm();
			if ( shapeGA instanceof Polyline) {
				// Each polyline child has its second point moved to the new right edge, so its
				// point list must hold at least two points.
				Polyline line = (Polyline) shapeGA;
				((Point) line.getPoints().get(1)).setX(newsize);
			}
		}
		
		// Children are re-placed in one row, starting at x=10.
		alignChildren(fp, containingShape, containingObj.getInstructions(), true);
	}

	/**
	 * Adjust container shape size when adding children.
	 */
	public static void expandParent(final IFeatureProvider fp, EObject bo, int delta) {
		ContainerShape containingShape = GraphitiUtils.getShape(fp, bo);
		expandParent(fp, containingShape, delta);
	}
	/**
	 * Returns the first pictogram element linked to bo, or null if there is none. A first element
	 * that is not a container makes the cast throw ClassCastException.
	 */
	public static ContainerShape getShape(IFeatureProvider fp, EObject bo) {
		Diagram diag = fp.getDiagramTypeProvider().getDiagram();
		List<PictogramElement> pictograms = Graphiti.getLinkService().getPictogramElements(diag, bo );
		if ( pictograms.size() == 0 ) {
			return null;
		}
		ContainerShape containingShape = (ContainerShape) pictograms.get(0);
		return containingShape;
	}
	public static void expandParent(final IFeatureProvider fp,ContainerShape targetContainerShape, int delta ) {
		IGaService gaService = Graphiti.getGaService();
		Object bo = fp.getBusinessObjectForPictogramElement(targetContainerShape);
		Instruction parentObj = null;
		// Only shapes backed by an Instruction are resized, and anything else is left unchanged.
		if ( bo instanceof Instruction ) {
			parentObj = (Instruction) bo;
			boolean changeHeight = true;
			// Route and Resource shapes keep their height and only get a new width.
			if ( parentObj instanceof Route || parentObj instanceof Resource) {
				changeHeight = false;
			}
			RoundedRectangle parentRect = (RoundedRectangle) targetContainerShape.getGraphicsAlgorithm();

			int instrs = parentObj.getInstructions().size() + delta;
			int w = parentRect.getWidth();
			int h = parentRect.getHeight();
			// The width is 100 when the adjusted count is positive and 80 otherwise.
			w = 80+(instrs > 0 ? 20 : 0);
			if (changeHeight ) {
				// For example, two instructions with delta 1 give 40+3*35=145.
				h = 40+instrs * 35;
			}
			gaService.setSize(parentRect, w, h );
			
			// Children of a Routes run in a row, and all others stack in a column.
			boolean horizontal = parentObj instanceof Routes;

			alignChildren(fp, targetContainerShape, parentObj.getInstructions(), horizontal);
			Composite grandpa = parentObj.getParent();
			if ( grandpa != null ) {
				// The resize propagates one level up: a Routes parent is resized with delta 0 and
				// then re-places its children, including this one.
				if ( grandpa instanceof Routes) {
					GraphitiUtils.adjustRoutesSize(fp, (Routes) grandpa, 0);
				}
			}
		}
		
	}
	private static void alignChildren(IFeatureProvider fp, ContainerShape targetContainerShape, EList<Composite> items, boolean horizontal) {
		int offset = 0;
		// Each returned offset becomes the start of the next child, so shapes follow list order
		// without overlap.
		for ( Composite instr : items) {
			int out = alignToParent(fp, targetContainerShape, instr, offset, horizontal);
			offset = out;
		}
	}
	/**
	 * Places the child's shape inside its parent and returns the offset for the next child.
	 */
	private static int alignToParent(IFeatureProvider fp, ContainerShape targetContainerShape, Composite addedObj, int offset, boolean horizontal) {
		IGaService gaService = Graphiti.getGaService();
		
		ContainerShape shape = GraphitiUtils.getShape(fp, addedObj);
		if ( shape == null ) {
			// A child with no linked shape is skipped, and the offset passes through unchanged.
			return offset;
		}
		RoundedRectangle roundedRectangle = (RoundedRectangle) shape.getGraphicsAlgorithm();
		int hoffset = horizontal ? offset : 0;
		int voffset = horizontal ? 0 : offset;
		int x = hoffset== 0 ? 10 : hoffset;
		// An offset of 0 marks the first child: in a row it goes to (10,10), and in a column to
		// (10,40), below the header area.
		int y = voffset == 0 ? horizontal ? 10 : 40 : voffset;
		gaService.setLocation(roundedRectangle,x, y);
		
		// Worked example: in a column, a first child of height 40 sits at y=40 and returns 85 for
		// the next. In a row, a first child of width 100 at x=10 returns 120.
		int out = horizontal ? x + roundedRectangle.getWidth() + 10 : y + roundedRectangle.getHeight() + 5;
		return out;
	}
	
	
}
