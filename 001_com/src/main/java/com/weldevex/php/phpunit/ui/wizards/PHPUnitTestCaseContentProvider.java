/*
 * Supplies the tree contents for a PHPUnit wizard's element chooser, built on the PHP explorer
 * content provider. getChildren merges a project's non-external project fragments, splices the
 * default (empty-named) script folder of a source fragment into the fragment's own list, returns
 * script folder contents unfiltered, and ends at a source module's types, which match no branch
 * and so become leaves. hasChildren answers from cheap type checks first and only then falls back
 * to getChildren. Model errors are logged and give an empty result.
 */
package com.weldevex.php.phpunit.ui.wizards;

import com.weldevex.php.phpunit.PHPUnitPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IParent;
import org.eclipse.dltk.core.IProjectFragment;
import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.ExternalProjectFragment;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.php.internal.ui.explorer.PHPExplorerContentProvider;

public class PHPUnitTestCaseContentProvider extends PHPExplorerContentProvider {

    public PHPUnitTestCaseContentProvider() {
        // The public constructor turns member provision off, which selects the else branch in
        // hasChildren.
        super(false);
    }

    private PHPUnitTestCaseContentProvider(final boolean provideMembers) {
        super(provideMembers);
    }

    public Object[] getChildren(Object parentElement) {
        // Elements failing the inherited exists check get no children, so the branches below never
        // query a missing model element.
        if (!exists(parentElement)) {
            return NO_CHILDREN;
        }

        try {
            if (parentElement instanceof IProject) {
                final IProject project = (IProject) parentElement;
                // The workspace project is wrapped as a script project and the children of all its
                // fragments are merged into one list.
                final IProjectFragment[] fragments = DLTKCore.create(project).getProjectFragments();
                final List r = new LinkedList();
                for (IProjectFragment pf : fragments) {
                    // External fragments are left out. Each local fragment recurses into the
                    // IProjectFragment branch below; a fragment that is not K_SOURCE matches no
                    // later branch and adds nothing.
                    if (!(pf instanceof ExternalProjectFragment)) {
                        r.addAll(Arrays.asList(this.getChildren(pf)));
                    }
                }

                return r.toArray(new Object[r.size()]);
            }

            if (parentElement instanceof IProjectFragment) {
                final IProjectFragment root = (IProjectFragment) parentElement;

                if (root.getKind() == IProjectFragment.K_SOURCE) {
                    final List r = new LinkedList();
                    for (IModelElement me : root.getChildren()) {
                        // The default script folder has an empty name; its contents are spliced in
                        // directly, so a fragment holding a default folder with a.php and a folder
                        // "tests" yields [a.php, tests] rather than an unnamed node.
                        if (me.getElementType() == IModelElement.SCRIPT_FOLDER && "".equals(me.getElementName())) {//$NON-NLS-1$
                            r.addAll(Arrays.asList(this.getChildren(me)));
                        } else {
                            r.add(me);
                        }
                    }

                    return r.toArray(new Object[r.size()]);
                }
            }

            if (parentElement instanceof IScriptFolder) {
                return ((IScriptFolder) parentElement).getChildren();
            }

            if (parentElement instanceof IResource) {
                // Plain workspace resources are mapped to model elements, and only those that
                // resolve to a script folder expand.
                final IModelElement element = DLTKCore.create((IResource) parentElement);
                if (element != null && element.getElementType() == IModelElement.SCRIPT_FOLDER) {
                    return ((IScriptFolder) element).getChildren();
                }
            }

            final List<IType> r = new ArrayList<IType>();
            if (parentElement instanceof SourceModule) {
                // A source module expands to its types; an IType matches no branch here, so types
                // get NO_CHILDREN.
                final IType[] types = ((SourceModule) parentElement).getTypes();
                for (IType type : types) {
                    r.add(type);
                }
                return types;
            }

            return NO_CHILDREN;

        } catch (ModelException e) {
            // The error is logged and the method falls through to return no children.
            PHPUnitPlugin.logError(e);
        }

        return NO_CHILDREN;
    }

    /**
     * Always empty, so the base provider cannot add module children through this hook; getChildren
     * handles source modules itself.
     */
    protected Object[] getSourceModuleChildren(ISourceModule sourceModule) {
        return NO_CHILDREN;
    }

    public boolean hasChildren(Object element) {
        // With members provided, only source modules are assumed expandable up front; otherwise
        // any IFile is too, whether or not it holds types.
        if (getProvideMembers()) {
            if (element instanceof ISourceModule) {
                return true;
            }
        } else {
            if (element instanceof ISourceModule || element instanceof IFile) {
                return true;
            }
        }
        if (element instanceof IScriptProject) {
            // Closed projects are reported as leaves without touching their model.
            if (!((IScriptProject) element).getProject().isOpen()) {
                return false;
            }
        }
        if (element instanceof IParent) {
            try {
                if (((IParent) element).hasChildren()) {
                    return true;
                }
            } catch (final ModelException e) {
                // On a model error the element is shown as expandable rather than hidden;
                // expanding it then goes through getChildren, which logs and returns nothing.
                return true;
            }
        }

        // Last resort: build the full child list, which covers elements such as IProject that are
        // not IParent.
        Object[] children = getChildren(element);
        if (children != null && children.length > 0) {
            return true;
        }
        return false;
    }
}
