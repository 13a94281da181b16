package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.editor.GraphitiUtils;
import com.weldevex.php.gateful.ui.model.gateful.Gateful;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.custom.AbstractCustomFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.services.Graphiti;

/**
 * Lays out the whole diagram: the chain from Start through the successors to Stop, one box under
 * the other, centred on one line.
 */
public class GEFLayoutCustomFeature extends AbstractCustomFeature {
	private static final int MARGIN = 20;
	private static final int GAP = 40;

	public GEFLayoutCustomFeature(IFeatureProvider fp) {
		super(fp);
	}

	@Override
	public String getName() {
		return "Layout";
	}

	@Override
	public boolean canExecute(ICustomContext context) {
		// The model is read from the second root of the diagram's resource, so at least two roots
		// are needed.
		return getDiagram().eResource() != null && getDiagram().eResource().getContents().size() > 1;
	}

	@Override
	public void execute(ICustomContext context) {
		Gateful gateful = (Gateful) getDiagram().eResource().getContents().get(1);
		List<GraphicsAlgorithm> chain = new ArrayList<>();
		int width = 0;
		// Capped at 1000 steps, so a loop in the successors cannot hang the layout.
		for (Instruction i = gateful.getStart(); i != null && chain.size() < 1000; i = i.getSuccessor()) {
			ContainerShape shape = GraphitiUtils.getShape(getFeatureProvider(), i);
			// Only shapes placed directly on the diagram are moved. Nested shapes move with their
			// container.
			if (shape != null && shape.getContainer() == getDiagram()) {
				chain.add(shape.getGraphicsAlgorithm());
				width = Math.max(width, shape.getGraphicsAlgorithm().getWidth());
			}
		}
		int y = MARGIN;
		for (GraphicsAlgorithm ga : chain) {
			// Boxes are centred on the widest one: widths 200 and 120 give x positions of 20 and
			// 60.
			Graphiti.getGaLayoutService().setLocation(ga, MARGIN + (width - ga.getWidth()) / 2, y);
			// Heights of 50 and 80 put the first three boxes at y 20, 110 and 230.
			y += ga.getHeight() + GAP;
		}
	}
}
