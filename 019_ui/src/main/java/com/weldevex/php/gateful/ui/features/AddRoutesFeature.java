/*
 * Draws a Routes model element directly on the diagram as a transparent 400 by 200 band, marked by
 * a line along its top and another near its bottom, and fills it with its routes. Each Route or
 * Resource child is handed back to the feature provider with the band as target. There it meets
 * add features such as AddRouteFeature and AddResourceFeature, which accept exactly those types in
 * a container. When the list is empty, a grey hint text is drawn instead. This is the text shape
 * those two features remove when a route or resource is added.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.diagram.StyleUtil;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.model.gateful.Routes;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.datatypes.IDimension;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.impl.AddContext;
import org.eclipse.graphiti.features.impl.AbstractAddFeature;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.algorithms.RoundedRectangle;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeCreateService;
import org.eclipse.graphiti.ui.services.GraphitiUi;

public class AddRoutesFeature extends AbstractAddFeature implements IAddFeature {

    public AddRoutesFeature(IFeatureProvider fp) {
        super(fp);
    }

    @Override
    public boolean canAdd(IAddContext context) {
        // Routes may only be placed on the diagram itself, not inside another shape.
        if (context.getNewObject() instanceof Routes
                && context.getTargetContainer() instanceof Diagram) {
            return true;
        }
        return false;
    }

    @Override
    public PictogramElement add(IAddContext context) {
        Routes routes = (Routes) context.getNewObject();
        Diagram targetDiagram = (Diagram) context.getTargetContainer();
        IPeCreateService peCreateService = Graphiti.getPeCreateService();
        IGaService gaService = Graphiti.getGaService();

        ContainerShape containerShape = peCreateService.createContainerShape(targetDiagram, true);
        RoundedRectangle roundedRectangle = gaService.createRoundedRectangle(containerShape, 0, 0);
        // The size is fixed at 400 by 200 regardless of content, and child routes take their
        // height from this rectangle.
        gaService.setLocationAndSize(roundedRectangle, context.getX(), context.getY(), 400, 200);
        // A transparency of 1 makes the rectangle fully transparent, so only the two lines show
        // the band's extent.
        roundedRectangle.setTransparency(1d);
        
        Shape uplineShape = peCreateService.createShape(containerShape, false);
        int[] upperLinePoints = new int[4];
        // Points are x1, y1, x2, y2. With zeros elsewhere, this draws from (0, 0) to (400, 0)
        // across the top.
        upperLinePoints[2] = roundedRectangle.getWidth();
        Polyline upperLine = gaService.createPlainPolyline(uplineShape, upperLinePoints);
        upperLine.setStyle(StyleUtil.getStyleForInstruction(targetDiagram));

        Shape shape = peCreateService.createShape(containerShape, false);
        int[] lowerLinePoints = new int[4];
        lowerLinePoints[1] = roundedRectangle.getHeight() - 3;
        lowerLinePoints[2] = roundedRectangle.getWidth();
        // For a 400 by 200 band, this runs from (0, 197) to (400, 198), just inside the bottom
        // edge.
        lowerLinePoints[3] = roundedRectangle.getHeight() - 2;
        Polyline lowerLine = gaService.createPlainPolyline(shape, lowerLinePoints);
        lowerLine.setStyle(StyleUtil.getStyleForInstruction(targetDiagram));

        peCreateService.createChopboxAnchor(containerShape);
        link(containerShape, routes);

        EList<Composite> routesList = routes.getInstructions();
        // Either the children are added or the empty hint is shown, never both.
        if (routesList.size() != 0) {
            for (Composite instr : routesList) {
                // Only Route and Resource children are drawn; any other Composite in the list is
                // skipped.
                if (instr instanceof Route) {
                    Route route = (Route) instr;
                    AddContext ac = new AddContext(context, route);
                    ac.setTargetContainer(containerShape);
                    addGraphicalRepresentation(ac, route);
                } else if (instr instanceof Resource) {
                    Resource resource = (Resource) instr;
                    AddContext ac = new AddContext(context, resource);
                    ac.setTargetContainer(containerShape);
                    addGraphicalRepresentation(ac, resource);
                }
            }
        } else {
            // The placeholder is drawn only for an empty list, and it stays until a route or
            // resource feature removes it.
            createEmptyRoutesLabel(targetDiagram, peCreateService, gaService, containerShape);
        }

        return containerShape;

    }

    private void createEmptyRoutesLabel(Diagram targetDiagram,
            IPeCreateService peCreateService,
            IGaService gaService, ContainerShape containerShape) {
        Shape noRoutesTextShape = peCreateService.createShape(containerShape, false);
        String textStr = "There are no defined routes." + "\n" +
                "Drag from palette, and drop here to get started.";
        Text text = gaService.createText(noRoutesTextShape, textStr);
        // manageFont registers a 16-point bold Times New Roman font with the diagram.
        Font font = gaService.manageFont(targetDiagram, "Times New Roman", 16, true, false);
        // Only the longer second line is measured, and its height is doubled below to cover both
        // lines of the message.
        IDimension size = GraphitiUi.getUiLayoutService().calculateTextSize(
                "Drag from palette, and drop here to get started.", font);
        int rectWidth = containerShape.getGraphicsAlgorithm().getWidth();
        int rectHeight = containerShape.getGraphicsAlgorithm().getHeight();
        text.setFont(font);
        text.setForeground(manageColor(200, 200, 200));
        text.setHorizontalAlignment(Orientation.ALIGNMENT_CENTER);
        text.setVerticalAlignment(Orientation.ALIGNMENT_CENTER);
        // Centres the two-line block. With a 400 by 200 band and, say, a 350 by 20 measured line,
        // x = (400 - 350) / 2 = 25 and y = (200 - 40) / 2 = 80.
        gaService.setLocationAndSize(text,
                (rectWidth - size.getWidth()) / 2,
                (rectHeight - (size.getHeight() * 2)) / 2,
                -1, -1);
    }

}
