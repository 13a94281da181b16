/*
 * Draws an Instruction model element as a rounded box with a centred label, then draws its nested
 * children inside it. The add method builds the box through createBoxWithTitle and gives it a
 * chopbox anchor so connections can attach. It links the box to the model object, then asks the
 * feature provider to add each nested Composite with this box as target, so drawing recurses down
 * the model tree. Only after the children exist does it grow the enclosing container and lay out
 * the new box, since both steps depend on the final set of child shapes.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.diagram.GatefulFeatureProvider;
import com.weldevex.php.gateful.ui.diagram.StyleUtil;
import com.weldevex.php.gateful.ui.editor.GraphitiUtils;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.impl.AddContext;
import org.eclipse.graphiti.features.impl.AbstractAddFeature;
import org.eclipse.graphiti.mm.algorithms.RoundedRectangle;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Orientation;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.services.IPeCreateService;

public class AddInstructionFeature extends AbstractAddFeature implements IAddFeature {

    /**
     * Current implementation supports same width for every Instruction
     */
    public static final int INSTRUCTION_RECT_WIDTH = 80;

    /**
     * Current implementation supports same height for every Instruction
     */
    public static final int INSTRUCTION_RECT_HEIGHT = 30;

    public AddInstructionFeature(IFeatureProvider fp) {
        super(fp);
    }

    @Override
    public boolean canAdd(IAddContext context) {
        // Only the model type is checked. The target may be any container, including the diagram
        // itself, and add tests it for null before resizing.
        return context.getNewObject() instanceof Instruction;
    }

    @Override
    public PictogramElement add(IAddContext context) {
        Instruction addedDomainObject = (Instruction) context.getNewObject();
        Diagram targetDiagram = getDiagram();
        IPeCreateService peCreateService = Graphiti.getPeCreateService();
        IGaService gaService = Graphiti.getGaService();
        ContainerShape targetContainerShape = context.getTargetContainer();

        // --- ContainerShape
        ContainerShape containerShape = createBoxWithTitle(context,
                addedDomainObject, targetContainerShape, targetDiagram,
                peCreateService, gaService);

        // define anchor for connection
        peCreateService.createChopboxAnchor(containerShape);

        // link figure with business model element
        link(containerShape, addedDomainObject);

        // add the nested instructions
        EList<Composite> instrs = addedDomainObject.getInstructions();
        if (instrs.size() > 0) {
            for (Composite instr : instrs) {
                // Each child gets its own context derived from this one and retargeted at the new
                // box. The feature provider then picks the add feature that accepts the child's
                // type, so a nested Instruction re-enters this method one level deeper.
                AddContext ac = new AddContext(context, instr);
                ac.setTargetContainer(containerShape);
                addGraphicalRepresentation(ac, instr);
            }
        }

        // adjust target container size to fit this instruction
        if (targetContainerShape != null) {
            // Runs after the children are added, so the enclosing container is sized against the
            // complete box. It is skipped when the context carries no target container.
            GraphitiUtils.expandParent(getFeatureProvider(), targetContainerShape, 0);
        }

        // Lays out the new box last, once its label and every nested child shape exist.
        GraphitiUtils.layout(getFeatureProvider(), containerShape);

        return containerShape;
    }

    private ContainerShape createBoxWithTitle(IAddContext context,
            Instruction addedDomainObject,
            ContainerShape targetContainerShape, Diagram targetDiagram,
            IPeCreateService peCreateService, IGaService gaService) {
        // container
        ContainerShape containerShape = peCreateService.createContainerShape(
                targetContainerShape, true);

        // Corner radii of 15 by 15 give the rounded look. The box always starts at the fixed 80 by
        // 30 size, at the drop point given by the context.
        RoundedRectangle roundedRectangle = gaService.createRoundedRectangle(
                containerShape, 15, 15); // TODO choose values, react on
                                         // resizing,
                                         // attributes
        roundedRectangle.setStyle(StyleUtil.getStyleForInstruction(targetDiagram));
        gaService.setSize(roundedRectangle, INSTRUCTION_RECT_WIDTH,
                INSTRUCTION_RECT_HEIGHT);
        gaService.setLocation(roundedRectangle, context.getX(), context.getY());

        // create and set text graphics algorithm
        Shape shape = peCreateService.createShape(containerShape, false);
        // The label is reached through a cast to GatefulFeatureProvider, so this feature needs to
        // be created by that provider or the cast throws a ClassCastException.
        String txt = ((GatefulFeatureProvider) getFeatureProvider())
                .getLabelProvider().getLabel(addedDomainObject);
        Text text = gaService.createText(shape, txt);
        text.setStyle(StyleUtil.getStyleForInstruction(targetDiagram));
        text.setHorizontalAlignment(Orientation.ALIGNMENT_CENTER);
        text.setVerticalAlignment(Orientation.ALIGNMENT_CENTER);
        // The text covers the whole box from its top-left corner, so centred alignment puts the
        // label in the middle of the 80 by 30 rectangle.
        gaService.setLocationAndSize(text, 0, 0, INSTRUCTION_RECT_WIDTH,
                INSTRUCTION_RECT_HEIGHT);
        return containerShape;
    }

}
