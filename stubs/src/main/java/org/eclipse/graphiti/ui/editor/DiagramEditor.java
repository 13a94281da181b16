/*
 * Stand-in for the Graphiti UI, which no registry serves: only the members this project calls. The
 * editor draws the diagram's shapes, texts, lines and connections on a canvas, offers the palette's
 * creation tools beside it, selects, double-clicks, deletes and opens the context menu through the
 * features of the diagram type, and undoes and redoes on its command stack; it is no renderer of Graphiti's own.
 */
package org.eclipse.graphiti.ui.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IDeleteFeature;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IUpdateFeature;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.impl.CreateContext;
import org.eclipse.graphiti.features.context.impl.DeleteContext;
import org.eclipse.graphiti.features.context.impl.DoubleClickContext;
import org.eclipse.graphiti.features.context.impl.UpdateContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.algorithms.Ellipse;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Polyline;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.algorithms.styles.Point;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.palette.IPaletteCompartmentEntry;
import org.eclipse.graphiti.palette.impl.ObjectCreationToolEntry;
import org.eclipse.graphiti.platform.IDiagramEditor;
import org.eclipse.graphiti.ui.platform.GraphitiShapeEditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.EditorPart;

/** An editor of one diagram, whose type provider comes from the diagramTypeProviders extension point. */
public class DiagramEditor extends EditorPart implements IDiagramEditor {
	private TransactionalEditingDomain editingDomain;
	private DefaultPersistencyBehavior persistencyBehavior;
	private IDiagramTypeProvider diagramTypeProvider;
	private final ActionRegistry actionRegistry = new ActionRegistry();
	private final Viewer viewer = new Viewer();
	private Canvas canvas;
	private PictogramElement selected;
	private ICreateFeature tool;
	private final List<Button> toolButtons = new ArrayList<>();
	private final Map<String, Color> colors = new HashMap<>();
	private final Map<String, Font> fonts = new HashMap<>();

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		if (input instanceof IFileEditorInput && !(input instanceof IDiagramEditorInput))
			input = new DiagramEditorInput(((IFileEditorInput) input).getFile());
		if (!(input instanceof IDiagramEditorInput))
			throw new PartInitException("Not a diagram: " + input.getName());
		setInput(input);
	}

	@Override
	protected void setInput(IEditorInput input) {
		super.setInput(input);
		setPartName(input.getName());
		editingDomain = new TransactionalEditingDomain();
		persistencyBehavior = createPersistencyBehavior();
		Diagram diagram = persistencyBehavior.loadDiagram(((IDiagramEditorInput) input).getUri());
		diagramTypeProvider = createDiagramTypeProvider(diagram.getDiagramTypeId());
		diagramTypeProvider.init(diagram, this);
	}

	private static IDiagramTypeProvider createDiagramTypeProvider(String type) {
		List<String> typeIds = new ArrayList<>();
		for (IConfigurationElement e : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.graphiti.ui.diagramTypes"))
			if (type != null && type.equals(e.getAttribute("type")))
				typeIds.add(e.getAttribute("id"));
		for (IConfigurationElement e : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.graphiti.ui.diagramTypeProviders")) {
			for (IConfigurationElement t : e.getChildren("diagramType")) {
				if (typeIds.contains(t.getAttribute("id"))) {
					try {
						return (IDiagramTypeProvider) e.createExecutableExtension("class");
					} catch (CoreException ex) {
						throw new IllegalStateException(ex);
					}
				}
			}
		}
		throw new IllegalStateException("No diagram type provider for the diagram type " + type);
	}

	protected DefaultPersistencyBehavior createPersistencyBehavior() {
		return new DefaultPersistencyBehavior(this);
	}

	protected ContextMenuProvider createContextMenuProvider() {
		// Gives null in this stub, so the canvas has no context menu unless a subclass supplies
		// one; Graphiti's editor supplies its own menu provider by default.
		return null;
	}

	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	public IDiagramTypeProvider getDiagramTypeProvider() {
		return diagramTypeProvider;
	}

	public GraphicalViewer getGraphicalViewer() {
		return viewer;
	}

	public ActionRegistry getActionRegistry() {
		return actionRegistry;
	}

	public Object executeFeature(IFeature feature, IContext context) {
		if (!feature.canExecute(context))
			return null;
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain, feature.getName()) {
			@Override
			protected void doExecute() {
				feature.execute(context);
			}
		});
		return null;
	}

	/** Brings every element whose update feature says so up to date with its business object, and redraws. */
	public void refresh() {
		IFeatureProvider fp = diagramTypeProvider.getFeatureProvider();
		List<PictogramElement> all = new ArrayList<>();
		collect(diagramTypeProvider.getDiagram(), all);
		for (PictogramElement pe : all) {
			UpdateContext ctx = new UpdateContext(pe);
			IUpdateFeature update = fp.getUpdateFeature(ctx);
			if (update != null && update.canUpdate(ctx) && update.updateNeeded(ctx).toBoolean())
				update.update(ctx);
		}
		if (canvas != null && !canvas.isDisposed())
			canvas.redraw();
	}

	private static void collect(ContainerShape c, List<PictogramElement> all) {
		for (Shape s : c.getChildren()) {
			all.add(s);
			if (s instanceof ContainerShape)
				collect((ContainerShape) s, all);
		}
	}

	/** Loads the diagram anew from its resource. */
	public void refreshContent() {
		// Always reloads, which in this stub yields a new empty diagram; Graphiti's reloads only
		// when the shown diagram is no longer alive, and otherwise just refreshes.
		Diagram diagram = persistencyBehavior.loadDiagram(((IDiagramEditorInput) getEditorInput()).getUri());
		diagramTypeProvider.init(diagram, this);
		select(null);
	}

	public void updateDirtyState() {
		firePropertyChange(PROP_DIRTY);
	}

	@Override
	public boolean isDirty() {
		return persistencyBehavior.isDirty();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		persistencyBehavior.saveDiagram(monitor);
		updateDirtyState();
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {
		if (canvas != null)
			canvas.setFocus();
	}

	@Override
	public void createPartControl(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(2, false));
		Composite palette = new Composite(area, SWT.NONE);
		palette.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		palette.setLayout(new GridLayout(1, false));
		for (IPaletteCompartmentEntry compartment : diagramTypeProvider.getCurrentToolBehaviorProvider().getPalette()) {
			new Label(palette, SWT.NONE).setText(compartment.getLabel());
			for (ObjectCreationToolEntry entry : compartment.getToolEntries()) {
				Button b = new Button(palette, SWT.TOGGLE);
				b.setText(entry.getLabel());
				b.setToolTipText(entry.getDescription());
				b.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
				b.addListener(SWT.Selection, e -> {
					tool = b.getSelection() ? entry.getCreateFeature() : null;
					for (Button other : toolButtons)
						other.setSelection(other == b && tool != null);
				});
				toolButtons.add(b);
			}
		}
		canvas = new Canvas(area, SWT.DOUBLE_BUFFERED | SWT.BORDER);
		canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		canvas.setBackground(canvas.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		canvas.addPaintListener(e -> paint(e.gc));
		canvas.addListener(SWT.MouseDown, this::mouseDown);
		canvas.addListener(SWT.MouseDoubleClick, this::doubleClick);
		canvas.addListener(SWT.KeyDown, e -> {
			if (e.keyCode == SWT.DEL && selected != null)
				delete(selected);
		});
		ContextMenuProvider menu = createContextMenuProvider();
		if (menu != null)
			canvas.setMenu(menu.createContextMenu(canvas));
		getSite().setSelectionProvider(viewer);
		editingDomain.getCommandStack().addCommandStackListener(e -> {
			refresh();
			updateDirtyState();
		});
		IHandlerService handlers = getSite().getService(IHandlerService.class);
		handlers.activateHandler(IWorkbenchCommandConstants.EDIT_UNDO, new AbstractHandler() {
			public Object execute(ExecutionEvent event) {
				editingDomain.getCommandStack().undo();
				return null;
			}

			public boolean isEnabled() {
				return editingDomain.getCommandStack().canUndo();
			}
		});
		handlers.activateHandler(IWorkbenchCommandConstants.EDIT_REDO, new AbstractHandler() {
			public Object execute(ExecutionEvent event) {
				editingDomain.getCommandStack().redo();
				return null;
			}

			public boolean isEnabled() {
				return editingDomain.getCommandStack().canRedo();
			}
		});
		refresh();
	}

	private void delete(PictogramElement pe) {
		DeleteContext ctx = new DeleteContext(pe);
		IDeleteFeature feature = diagramTypeProvider.getFeatureProvider().getDeleteFeature(ctx);
		if (feature != null && feature.canDelete(ctx)) {
			select(null);
			executeFeature(feature, ctx);
		}
	}

	private void mouseDown(Event e) {
		canvas.setFocus();
		Diagram diagram = diagramTypeProvider.getDiagram();
		PictogramElement hit = hit(e.x, e.y);
		if (e.button == 1 && tool != null) {
			CreateContext ctx = new CreateContext();
			if (hit instanceof Connection) {
				ctx.setTargetConnection((Connection) hit);
				ctx.setTargetContainer(diagram);
				ctx.setLocation(e.x, e.y);
			} else {
				ContainerShape container = diagram;
				for (PictogramElement pe = hit; pe instanceof Shape; pe = ((Shape) pe).getContainer()) {
					if (pe instanceof ContainerShape && pe.isActive()) {
						container = (ContainerShape) pe;
						break;
					}
				}
				Rectangle r = bounds(container);
				ctx.setTargetContainer(container);
				ctx.setLocation(e.x - r.x, e.y - r.y);
			}
			ICreateFeature feature = tool;
			tool = null;
			for (Button b : toolButtons)
				b.setSelection(false);
			if (feature.canCreate(ctx)) {
				executeFeature(feature, ctx);
			} else {
				getEditorSite().getActionBars().getStatusLineManager()
						.setErrorMessage(feature.getCreateName() + " cannot be placed there");
			}
			return;
		}
		getEditorSite().getActionBars().getStatusLineManager().setErrorMessage(null);
		select(selectable(hit));
	}

	private void doubleClick(Event e) {
		PictogramElement inner = hit(e.x, e.y);
		if (inner == null)
			return;
		DoubleClickContext ctx = new DoubleClickContext(selectable(inner), inner);
		ICustomFeature feature = diagramTypeProvider.getCurrentToolBehaviorProvider().getDoubleClickFeature(ctx);
		if (feature != null)
			executeFeature(feature, ctx);
	}

	private static PictogramElement selectable(PictogramElement pe) {
		while (pe instanceof Shape && !pe.isActive())
			pe = ((Shape) pe).getContainer();
		return pe;
	}

	private void select(PictogramElement pe) {
		selected = pe;
		viewer.fire();
		if (canvas != null && !canvas.isDisposed())
			canvas.redraw();
	}

	/** The innermost shape, or else the connection, at the point; null for the empty diagram. */
	private PictogramElement hit(int x, int y) {
		Diagram diagram = diagramTypeProvider.getDiagram();
		PictogramElement shape = hit(diagram, 0, 0, x, y);
		if (shape != null)
			return shape;
		for (Connection c : diagram.getConnections()) {
			int[] line = line(c);
			if (line != null && distance(line, x, y) < 5)
				return c;
		}
		return null;
	}

	private static PictogramElement hit(ContainerShape container, int ox, int oy, int x, int y) {
		List<Shape> children = container.getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			Shape s = children.get(i);
			GraphicsAlgorithm ga = s.getGraphicsAlgorithm();
			if (ga == null || !s.isVisible())
				continue;
			int sx = ox + ga.getX(), sy = oy + ga.getY();
			if (x >= sx && y >= sy && x < sx + ga.getWidth() && y < sy + ga.getHeight()) {
				PictogramElement inner = s instanceof ContainerShape ? hit((ContainerShape) s, sx, sy, x, y) : null;
				return inner != null ? inner : s;
			}
		}
		return null;
	}

	/** The element's box on the canvas. */
	private static Rectangle bounds(PictogramElement pe) {
		GraphicsAlgorithm ga = pe.getGraphicsAlgorithm();
		Rectangle r = ga == null ? new Rectangle(0, 0, 0, 0)
				: new Rectangle(ga.getX(), ga.getY(), ga.getWidth(), ga.getHeight());
		for (Shape s = pe instanceof Shape ? ((Shape) pe).getContainer() : null; s != null; s = s.getContainer()) {
			if (s.getGraphicsAlgorithm() != null) {
				r.x += s.getGraphicsAlgorithm().getX();
				r.y += s.getGraphicsAlgorithm().getY();
			}
		}
		return r;
	}

	private void paint(GC gc) {
		Diagram diagram = diagramTypeProvider.getDiagram();
		gc.setAntialias(SWT.ON);
		gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		// Each connection is drawn straight with a fixed arrowhead in this stub; Graphiti draws
		// the connection's own decorators and bendpoints.
		for (Connection c : diagram.getConnections()) {
			int[] l = line(c);
			if (l == null)
				continue;
			gc.setLineWidth(1);
			gc.drawLine(l[0], l[1], l[2], l[3]);
			double a = Math.atan2(l[3] - l[1], l[2] - l[0]);
			gc.fillPolygon(new int[] { l[2], l[3], (int) (l[2] - 9 * Math.cos(a - 0.4)), (int) (l[3] - 9 * Math.sin(a - 0.4)),
					(int) (l[2] - 9 * Math.cos(a + 0.4)), (int) (l[3] - 9 * Math.sin(a + 0.4)) });
		}
		paint(gc, diagram, 0, 0);
		if (selected != null && !(selected instanceof Diagram)) {
			Rectangle r;
			if (selected instanceof Connection) {
				int[] l = line((Connection) selected);
				r = l == null ? new Rectangle(0, 0, 0, 0)
						: new Rectangle(Math.min(l[0], l[2]), Math.min(l[1], l[3]), Math.abs(l[2] - l[0]), Math.abs(l[3] - l[1]));
			} else {
				r = bounds(selected);
			}
			gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_BLUE));
			gc.setLineStyle(SWT.LINE_DASH);
			gc.setLineWidth(1);
			gc.drawRectangle(r.x - 3, r.y - 3, r.width + 6, r.height + 6);
			gc.setLineStyle(SWT.LINE_SOLID);
		}
	}

	private void paint(GC gc, ContainerShape container, int ox, int oy) {
		for (Shape s : container.getChildren()) {
			GraphicsAlgorithm ga = s.getGraphicsAlgorithm();
			if (ga == null || !s.isVisible())
				continue;
			int x = ox + ga.getX(), y = oy + ga.getY(), w = ga.getWidth(), h = ga.getHeight();
			// Colours come only from the algorithm itself in this stub; Graphiti falls back to its
			// style for unset values.
			gc.setForeground(color(ga.getForeground(), SWT.COLOR_BLACK));
			gc.setBackground(color(ga.getBackground(), SWT.COLOR_WHITE));
			gc.setLineWidth(ga.getLineWidth() == null ? 1 : ga.getLineWidth());
			boolean outline = ga.getTransparency() == null || ga.getTransparency() < 1;
			if (ga instanceof Text) {
				Text t = (Text) ga;
				String value = t.getValue() == null ? "" : t.getValue();
				if (t.getFont() != null)
					gc.setFont(font(t.getFont()));
				org.eclipse.swt.graphics.Point size = gc.textExtent(value);
				// Only centred horizontal alignment is honoured and text is always centred
				// vertically in this stub; Graphiti also honours right alignment and the vertical
				// alignment.
				int tx = w > 0 && t.getHorizontalAlignment() == org.eclipse.graphiti.mm.algorithms.styles.Orientation.ALIGNMENT_CENTER
						? x + (w - size.x) / 2 : x;
				int ty = h > 0 ? y + (h - size.y) / 2 : y;
				gc.drawText(value, tx, ty, true);
				gc.setFont(null);
			} else if (ga instanceof Polyline) {
				List<Point> points = ((Polyline) ga).getPoints();
				int[] xy = new int[points.size() * 2];
				for (int i = 0; i < points.size(); i++) {
					xy[2 * i] = x + points.get(i).getX();
					xy[2 * i + 1] = y + points.get(i).getY();
				}
				gc.drawPolyline(xy);
			} else if (ga instanceof Ellipse) {
				gc.fillOval(x, y, w, h);
				if (!Boolean.FALSE.equals(ga.getLineVisible()))
					gc.drawOval(x, y, w - 1, h - 1);
			} else if (outline) {
				int corner = ga instanceof org.eclipse.graphiti.mm.algorithms.RoundedRectangle
						? ((org.eclipse.graphiti.mm.algorithms.RoundedRectangle) ga).getCornerWidth() : 0;
				gc.fillRoundRectangle(x, y, w, h, corner, corner);
				// Rectangles get an outline even when lineVisible is false in this stub; Graphiti
				// leaves it off.
				gc.drawRoundRectangle(x, y, w - 1, h - 1, corner, corner);
			}
			if (s instanceof ContainerShape)
				paint(gc, (ContainerShape) s, x, y);
		}
	}

	/** The connection from the outline of its start shape to that of its end shape. */
	private static int[] line(Connection c) {
		if (c.getStart() == null || c.getEnd() == null || c.getStart().getParent() == null
				|| c.getEnd().getParent() == null)
			return null;
		Rectangle a = bounds(c.getStart().getParent()), b = bounds(c.getEnd().getParent());
		double ax = a.x + a.width / 2.0, ay = a.y + a.height / 2.0, bx = b.x + b.width / 2.0, by = b.y + b.height / 2.0;
		double[] p = clip(a, ax, ay, bx - ax, by - ay), q = clip(b, bx, by, ax - bx, ay - by);
		return new int[] { (int) p[0], (int) p[1], (int) q[0], (int) q[1] };
	}

	private static double[] clip(Rectangle r, double cx, double cy, double dx, double dy) {
		double t = Math.min(dx == 0 ? Double.MAX_VALUE : Math.abs(r.width / 2.0 / dx),
				dy == 0 ? Double.MAX_VALUE : Math.abs(r.height / 2.0 / dy));
		t = Math.min(t, 1);
		return new double[] { cx + dx * t, cy + dy * t };
	}

	private static double distance(int[] l, int x, int y) {
		double dx = l[2] - l[0], dy = l[3] - l[1];
		double len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - l[0]) * dx + (y - l[1]) * dy) / len));
		return Math.hypot(x - (l[0] + t * dx), y - (l[1] + t * dy));
	}

	private Color color(org.eclipse.graphiti.mm.algorithms.styles.Color c, int fallback) {
		if (c == null)
			return canvas.getDisplay().getSystemColor(fallback);
		return colors.computeIfAbsent(c.getRed() + "," + c.getGreen() + "," + c.getBlue(),
				k -> new Color(canvas.getDisplay(), c.getRed(), c.getGreen(), c.getBlue()));
	}

	private Font font(org.eclipse.graphiti.mm.algorithms.styles.Font f) {
		return fonts.computeIfAbsent(f.getName() + f.getSize() + f.isBold() + f.isItalic(),
				k -> new Font(canvas.getDisplay(), new FontData(f.getName(), f.getSize(),
						(f.isBold() ? SWT.BOLD : 0) | (f.isItalic() ? SWT.ITALIC : 0))));
	}

	@Override
	public void dispose() {
		colors.values().forEach(Color::dispose);
		fonts.values().forEach(Font::dispose);
		super.dispose();
	}

	/** The canvas as a viewer: its selection is the selected element's edit part. */
	private class Viewer implements GraphicalViewer {
		private final List<ISelectionChangedListener> listeners = new ArrayList<>();

		public Control getControl() {
			return canvas;
		}

		public ISelection getSelection() {
			return selected == null || selected instanceof Diagram ? StructuredSelection.EMPTY
					: new StructuredSelection(new GraphitiShapeEditPart(selected, diagramTypeProvider.getFeatureProvider()));
		}

		/**
		 * Ignored in this stub: the selection changes only through clicks on the canvas, whereas a
		 * GEF viewer selects the edit parts it is given.
		 */
		public void setSelection(ISelection selection) {
		}

		public void addSelectionChangedListener(ISelectionChangedListener l) {
			listeners.add(l);
		}

		public void removeSelectionChangedListener(ISelectionChangedListener l) {
			listeners.remove(l);
		}

		void fire() {
			SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
			for (ISelectionChangedListener l : new ArrayList<>(listeners))
				l.selectionChanged(event);
		}
	}
}
