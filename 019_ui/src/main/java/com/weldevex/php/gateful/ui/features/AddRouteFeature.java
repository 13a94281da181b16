/*
 * Draws a Route inside a routes band as a tall rounded box titled "RPC" above the route's own
 * label, then draws its nested children inside that box. The add method sizes the box from the
 * band's height and clears the band's placeholder text with removeEmptyText. It places the two
 * labels, adds a chopbox anchor, links the box to the model object and recurses into child
 * instructions through the feature provider. Last, it adjusts the band and lays out the box. The
 * public constants here set the route geometry and are also read by AddResourceFeature, so
 * changing them changes both kinds of box.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.diagram.GatefulFeatureProvider;
import com.weldevex.php.gateful.ui.diagram.StyleUtil;
import com.weldevex.php.gateful.ui.editor.GraphitiUtils;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.model.gateful.Routes;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.impl.AddContext;
import org.eclipse.graphiti.features.impl.AbstractAddFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.RoundedRectangle;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeCreateService;

public class AddRouteFeature extends AbstractAddFeature implements IAddFeature {
    /**
     * Fixed title shown in the top line of every route box.
     */
    private static final String ROUTE_LABEL = "RPC";

    /**
     * Margin for routes inside routes rectangle
     */
    public static final int ROUTE_MARGIN = 10;

    /**
     * Routes in diagram will be of this width
     */
    public static final int ROUTE_RECT_WIDTH = 100;

    /**
     * Margin for elements inside a route
     */
    public static final int INNER_MARGIN = 5;

    public static final int ROUTE_PATH_TEXT_HEIGHT = 40;

    /**
     * Top offset of the title line inside the box, in pixels.
     */
    public static final int LABEL_Y = 3;

    /**
     * Top offset of the name line, 14 pixels below the title line's top offset of 3.
     */
    public static final int NAME_Y = 17;

    public static final int TEXT_LINE_HEIGHT = 20;

    public AddRouteFeature(IFeatureProvider fp) {
        super(fp);
    }

    @Override
    public boolean canAdd(IAddContext context) {
        // The target must be a container, because the new box is nested in it and takes its height
        // from it.
        if (context.getNewObject() instanceof Route
                && context.getTargetContainer() instanceof ContainerShape) {
            return true;
        }
        return false;
    }

    @Override
    public PictogramElement add(IAddContext context) {
        Route newObject = (Route) context.getNewObject();
        ContainerShape containingShape = context.getTargetContainer();
        GraphicsAlgorithm routesRect = containingShape.getGraphicsAlgorithm();
        IPeCreateService peCreateService = Graphiti.getPeCreateService();
        IGaService gaService = Graphiti.getGaService();
        // The band's model object is later cast to Routes for the size adjustment, so the target
        // is expected to be linked to a Routes object.
        Instruction containingObj = (Instruction) getBusinessObjectForPictogramElement(containingShape);

        // container shape
        ContainerShape routeShape = peCreateService.createContainerShape(containingShape, true);

        // route box
        RoundedRectangle routeRect = gaService.createRoundedRectangle(routeShape, 15, 15);
        int width = AddRouteFeature.ROUTE_RECT_WIDTH;
        // For a 200-pixel band this gives 200 - 2 * 10 = 180, leaving a 10-pixel margin above and
        // below. No location is set in this method.
        int height = routesRect.getHeight() - (2 * AddRouteFeature.ROUTE_MARGIN);
        gaService.setSize(routeRect, width, height);

        // Called after the route shape exists. That shape's graphics algorithm is a rounded
        // rectangle, so it can never be the child removed.
        removeEmptyText(containingShape);

        routeRect.setStyle(StyleUtil.getStyleForRoute(getDiagram()));

        // lav text 3px fra top, 20px høj
        int lineHeight = AddRouteFeature.TEXT_LINE_HEIGHT;
        Shape titleShape = peCreateService.createShape(routeShape, false);
        String titleTxt = ROUTE_LABEL;
        Text titleText = gaService.createText(titleShape, titleTxt);
        titleText.setHorizontalAlignment(Orientation.ALIGNMENT_CENTER);
        titleText.setVerticalAlignment(Orientation.ALIGNMENT_CENTER);
        gaService.setLocationAndSize(titleText,
                0,
                AddRouteFeature.LABEL_Y,
                AddRouteFeature.ROUTE_RECT_WIDTH,
                lineHeight);

        // text below
        Shape shape = peCreateService.createShape(routeShape, false);
        // The label provider is reached through a cast, so this feature must be created by a
        // GatefulFeatureProvider.
        String txt = ((GatefulFeatureProvider) getFeatureProvider())
                .getLabelProvider().getLabel(newObject);
        Text text = gaService.createText(shape, txt);
        text.setHorizontalAlignment(Orientation.ALIGNMENT_CENTER);
        text.setVerticalAlignment(Orientation.ALIGNMENT_CENTER);
        gaService.setLocationAndSize(text,
                0,
                AddRouteFeature.NAME_Y,
                AddRouteFeature.ROUTE_RECT_WIDTH,
                lineHeight);

        // define anchor for connection
        peCreateService.createChopboxAnchor(routeShape);

        // link figure with business model element
        link(routeShape, newObject);

        // bygge instructions under
        EList<Composite> instrs = newObject.getInstructions();
        if (instrs.size() > 0) {
            for (Composite instr : instrs) {
                AddContext ac = new AddContext(context, instr);
                ac.setTargetContainer(routeShape);
                // The feature provider hands each child to the add feature that accepts its type,
                // with the route box as its container.
                addGraphicalRepresentation(ac, instr);
            }
        }

        // layout box with contents
        GraphitiUtils.adjustRoutesSize(getFeatureProvider(), (Routes) containingObj, 0);
        // Laid out only after the band has been adjusted and every child has been drawn.
        GraphitiUtils.layout(getFeatureProvider(), routeShape);

        return routeShape;
    }

    /**
     * Removes at most one child: the last one whose graphics algorithm is Text. In a band built by
     * AddRoutesFeature, that is the empty-routes placeholder; with no text child, nothing changes.
     * The removal waits until after the loop, so the list isn't modified during iteration.
     */
    private void removeEmptyText(ContainerShape containingShape) {
        EList<Shape> childShapes = containingShape.getChildren();
        Shape toRemove = null;
        for (Shape shape : childShapes) {
            GraphicsAlgorithm shapeGA = shape.getGraphicsAlgorithm();
            if (shapeGA instanceof Text) {
                toRemove = shape;
            }
        }
        if (toRemove != null) {
            childShapes.remove(toRemove);
        }
    }

}
