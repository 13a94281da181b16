/*
 * Builds the details dialog that edits a gateful diagram instruction, choosing the dialog class
 * from the instruction's runtime type. getDialog first asks hasDialog whether the type is
 * supported. It then creates the dialog on the active workbench shell with the editor file's
 * project and passes the instruction in through setObject. Route and Resource dialogs also learn
 * whether an Authenticate instruction sits in the composite that owns the container.
 * isAuthenticateEnabled finds that container from a target context's container or from the shape
 * of the instruction's parent, and Validation dialogs get the same container as their route.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.editor.GatefulEditor;
import com.weldevex.php.gateful.ui.editor.GraphitiUtils;
import com.weldevex.php.gateful.ui.model.gateful.Authenticate;
import com.weldevex.php.gateful.ui.model.gateful.Callback;
import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Response;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.model.gateful.Validation;

import org.eclipse.core.resources.IFile;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ITargetContext;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class DetailsDialogFactory {
	public static DetailsDialog getDialog(IFeatureProvider fp, Instruction instr, IContext context) {
		// The shell and editor file are fetched before the hasDialog check, so an active workbench
		// window and a GatefulEditor are needed even when no dialog results.
		Shell workbench = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		GatefulEditor editor = (GatefulEditor) fp.getDiagramTypeProvider().getDiagramEditor();
		IFile editorFile = editor.getFile();
		// Unsupported instruction types return null here and at the end of the method, so callers
		// must check the result for null.
		if (!hasDialog(fp, instr, context))
			return null;

		if (instr instanceof Route) {
			RouteDetailsDialog dialog = new RouteDetailsDialog(workbench, editorFile.getProject());
			dialog.setObject(instr);
			dialog.setAuthenticationEnabled(isAuthenticateEnabled(fp, instr, context));
			return dialog;
		}

		if (instr instanceof Resource) {
			ResourceDetailsDialog dialog = new ResourceDetailsDialog(workbench, editorFile.getProject());
			dialog.setObject(instr);
			dialog.setAuthenticationEnabled(isAuthenticateEnabled(fp, instr, context));
			return dialog;
		}

		if (instr instanceof Callback) {
			CallbackDetailsDialog dialog = new CallbackDetailsDialog(workbench, editorFile.getProject());
			dialog.setObject(instr);
			return dialog;
		}

		if (instr instanceof Response) {
			RenderDetailsDialog dialog = new RenderDetailsDialog(workbench, editorFile.getProject());
			dialog.setObject(instr);
			return dialog;
		}

		if (instr instanceof Authenticate) {
			AuthenticationDetailsDialog dialog = new AuthenticationDetailsDialog(workbench, editorFile.getProject());
			dialog.setObject(instr);
			return dialog;
		}

		if (instr instanceof Validation) {
			ValidationDetailsDialog dialog = new ValidationDetailsDialog(workbench, editorFile.getProject());
			// In a target context the route is the target container's business object, and without
			// a container the route is left unset. Any other context takes the route from the
			// diagram shape of the instruction's parent.
			if (context instanceof ITargetContext) {
				if (((ITargetContext) context).getTargetContainer() != null) {
					Object containerBo = fp.getBusinessObjectForPictogramElement(((ITargetContext) context)
							.getTargetContainer());
					// The cast requires the container's business object to be an Instruction; any
					// other object throws ClassCastException.
					dialog.setRoute((Instruction) containerBo);
				}
			} else {
				Object containerBo = fp.getBusinessObjectForPictogramElement(GraphitiUtils.getShape(fp, instr
						.getParent()));
				dialog.setRoute((Instruction) containerBo);
			}
			dialog.setObject(instr);
			return dialog;
		}

		return null;
	}
	
	/**
	 * Looks for an Authenticate among the instructions of the composite that owns the container. A
	 * target context without a container leaves containerBo null, and authentication is then not
	 * offered.
	 */
	private static boolean isAuthenticateEnabled(IFeatureProvider fp, Instruction instr, IContext context) {
		Object containerBo = null;
		if (context instanceof ITargetContext) {
			if (((ITargetContext) context).getTargetContainer() != null) {
				containerBo = fp.getBusinessObjectForPictogramElement(((ITargetContext) context)
						.getTargetContainer());
			}
		} else {
			containerBo = fp.getBusinessObjectForPictogramElement(GraphitiUtils.getShape(fp, instr.getParent()));
		}
		if (containerBo == null)
			return false;
		// The container is cast to Instruction and its parent composite is read directly, so a
		// non-Instruction container throws ClassCastException and a null parent throws
		// NullPointerException.
		Composite gateful = ((Instruction) containerBo).getParent();
		for (Composite i : gateful.getInstructions()) {
			if (i instanceof Authenticate) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts exactly the six instruction types that getDialog builds dialogs for; the feature
	 * provider and context are not consulted. Keep this list in step with getDialog, since
	 * getDialog returns null early for anything rejected here.
	 */
	public static boolean hasDialog(IFeatureProvider featureProvider, Instruction instr, IContext context) {
		if (instr instanceof Route) {
			return true;
		}
		if (instr instanceof Callback) {
			return true;
		}
		if (instr instanceof Authenticate) {
			return true;
		}
		if (instr instanceof Validation) {
			return true;
		}
		if (instr instanceof Resource) {
			return true;
		}
		if (instr instanceof Response) {
			return true;
		}

		return false;
	}

}
