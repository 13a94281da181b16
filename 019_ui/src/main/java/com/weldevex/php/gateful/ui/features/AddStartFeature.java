/*
 * Draws a Start marker on the diagram as a 30-pixel circle at the drop point, holding a smaller
 * white circle. The marker is anchored so connections can attach and linked to the Start model
 * object. The add method sets up the outer ellipse, the inner ellipse and the anchor, then links.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.diagram.StyleUtil;
import com.weldevex.php.gateful.ui.model.gateful.Start;

import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.impl.AbstractAddFeature;
import org.eclipse.graphiti.mm.algorithms.Ellipse;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeCreateService;
import org.eclipse.graphiti.util.IColorConstant;

public class AddStartFeature extends AbstractAddFeature implements IAddFeature {

    public AddStartFeature(IFeatureProvider fp) {
        super(fp);
    }

    @Override
    public boolean canAdd(IAddContext context) {
        // Start markers are only accepted directly on the diagram.
        if (context.getNewObject() instanceof Start
                && context.getTargetContainer() instanceof Diagram) {
            return true;
        }
        return false;
    }

    @Override
    public PictogramElement add(IAddContext context) {
        Diagram targetDiagram = (Diagram) context.getTargetContainer();
        IPeCreateService peCreateService = Graphiti.getPeCreateService();
        IGaService gaService = Graphiti.getGaService();

        ContainerShape containerShape = peCreateService.createContainerShape(targetDiagram, true);
        Ellipse elipse = gaService.createEllipse(containerShape);
        // The outer circle is a fixed 30 by 30, placed at the drop coordinates and styled like
        // instructions.
        gaService.setLocationAndSize(elipse, context.getX(), context.getY(), 30, 30);
        elipse.setStyle(StyleUtil.getStyleForInstruction(targetDiagram));

        Shape shape = peCreateService.createShape(containerShape, false);
        Ellipse insideElipse = gaService.createEllipse(shape);
        // The inner circle is 20 by 20 at offset 5, 5, leaving a 5-pixel ring on each side: 5 + 20
        // + 5 = 30.
        gaService.setLocationAndSize(insideElipse, 5, 5, 20, 20);
        insideElipse.setBackground(manageColor(IColorConstant.WHITE));
        // The inner circle's outline is drawn, framing the white fill.
        insideElipse.setLineVisible(true);

        peCreateService.createChopboxAnchor(containerShape);

        Object addedDomainObject = context.getNewObject(); // start
        link(containerShape, addedDomainObject);
        return containerShape;

    }
}
