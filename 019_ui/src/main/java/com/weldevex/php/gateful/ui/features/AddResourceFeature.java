/*
 * Draws a Resource inside a routes band as a tall rounded box titled "RESTful", with the element's
 * own label beneath, then draws its nested children inside that box. It reuses the size and
 * text-position constants of AddRouteFeature, so resource and route boxes come out the same shape
 * and differ only in title. The add method creates the box and clears the band's placeholder text
 * through removeEmptyText. It then places both labels, anchors and links the box, and recurses
 * into child instructions through the feature provider. Finally it adjusts the band and lays out
 * the box.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.diagram.GatefulFeatureProvider;
import com.weldevex.php.gateful.ui.diagram.StyleUtil;
import com.weldevex.php.gateful.ui.editor.GraphitiUtils;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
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

public class AddResourceFeature extends AbstractAddFeature implements IAddFeature {
    /**
     * Fixed title shown in the top line of every resource box.
     */
    private static final String RESTFUL_LABEL = "RESTful";

    public AddResourceFeature(IFeatureProvider fp) {
        super(fp);
    }

    @Override
    public boolean canAdd(IAddContext context) {
        // The target must be a container, because the new box is nested inside it and sized from
        // its height.
        if (context.getNewObject() instanceof Resource
                && context.getTargetContainer() instanceof ContainerShape) {
            return true;
        }
        return false;
    }

    @Override
    public PictogramElement add(IAddContext context) {
        Resource newObject = (Resource) context.getNewObject();
        ContainerShape containingShape = context.getTargetContainer();
        GraphicsAlgorithm routesRect = containingShape.getGraphicsAlgorithm();
        IPeCreateService peCreateService = Graphiti.getPeCreateService();
        IGaService gaService = Graphiti.getGaService();
        // The container's model object is cast here and cast again to Routes for the size
        // adjustment, so the target is expected to be linked to a Routes object.
        Instruction containingObj = (Instruction) getBusinessObjectForPictogramElement(containingShape);

        // container shape
        ContainerShape routeShape = peCreateService.createContainerShape(containingShape, true);

        // route box
        RoundedRectangle routeRect = gaService.createRoundedRectangle(routeShape, 15, 15);
        int width = AddRouteFeature.ROUTE_RECT_WIDTH;
        // The box fills the band's height minus a margin above and below: for a 200-pixel band
        // this gives 200 - 2 * 10 = 180. Only the size is set; no location is given in this
        // method.
        int height = routesRect.getHeight() - (2 * AddRouteFeature.ROUTE_MARGIN);
        gaService.setSize(routeRect, width, height);

        // Runs after the new child shape is created. That shape holds a rounded rectangle, not
        // text, so it is never the one removed.
        removeEmptyText(containingShape);

        routeRect.setStyle(StyleUtil.getStyleForRoute(getDiagram()));

        // lav text 3px fra top, 20px høj
        int lineHeight = AddRouteFeature.TEXT_LINE_HEIGHT;
        Shape titleShape = peCreateService.createShape(routeShape, false);
        String titleTxt = RESTFUL_LABEL;
        Text titleText = gaService.createText(titleShape, titleTxt);
        titleText.setHorizontalAlignment(Orientation.ALIGNMENT_CENTER);
        titleText.setVerticalAlignment(Orientation.ALIGNMENT_CENTER);
        // The title line starts 3 pixels from the top, spans the full 100-pixel box width and is
        // 20 pixels high.
        gaService.setLocationAndSize(titleText,
                0,
                AddRouteFeature.LABEL_Y,
                AddRouteFeature.ROUTE_RECT_WIDTH,
                lineHeight);

        // text below
        Shape shape = peCreateService.createShape(routeShape, false);
        String txt = ((GatefulFeatureProvider) getFeatureProvider())
                .getLabelProvider().getLabel(newObject);
        Text text = gaService.createText(shape, txt);
        text.setHorizontalAlignment(Orientation.ALIGNMENT_CENTER);
        text.setVerticalAlignment(Orientation.ALIGNMENT_CENTER);
        // The name line starts at y = 17, with the same width and height as the title line.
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
                // Nested children are added with the resource box as target, so any shape they
                // produce sits inside it.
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
     * Removes at most one child: the loop keeps the last child whose graphics algorithm is Text.
     * In a band built by AddRoutesFeature, that is the "no defined routes" placeholder. When no
     * text child exists, nothing changes.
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
            // Removal happens after the loop, so the list is not changed while it is being
            // iterated.
            childShapes.remove(toRemove);
        }
    }

}
