/*
 * Draws a Stop marker on the diagram as a 30-pixel circle at the drop point with a filled black
 * inner circle. The marker is anchored for connections and linked to the Stop model object. Apart
 * from the inner fill colour, it follows the same steps as AddStartFeature.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.diagram.StyleUtil;
import com.weldevex.php.gateful.ui.model.gateful.Stop;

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

public class AddStopFeature extends AbstractAddFeature implements IAddFeature {

    public AddStopFeature(IFeatureProvider fp) {
        super(fp);
    }

    @Override
    public boolean canAdd(IAddContext context) {
        // Stop markers are only accepted directly on the diagram.
        if (context.getNewObject() instanceof Stop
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
        // The outer circle is a fixed 30 by 30 at the drop coordinates, styled like instructions.
        gaService.setLocationAndSize(elipse, context.getX(), context.getY(), 30, 30);
        elipse.setStyle(StyleUtil.getStyleForInstruction(targetDiagram));

        Shape shape = peCreateService.createShape(containerShape, false);
        Ellipse insideElipse = gaService.createEllipse(shape);
        // The inner circle is 20 by 20 at offset 5, 5, centred in the outer one: 5 + 20 + 5 = 30.
        gaService.setLocationAndSize(insideElipse, 5, 5, 20, 20);
        // The black fill distinguishes the stop marker from the start marker's white one.
        insideElipse.setBackground(manageColor(IColorConstant.BLACK));

        peCreateService.createChopboxAnchor(containerShape);

        Object addedDomainObject = context.getNewObject(); // stop
        link(containerShape, addedDomainObject);
        return containerShape;

    }
}
