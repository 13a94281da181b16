/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler syntax tree, which no registry serves:
 * only the members this project calls. The host, a test or a registered source parser builds the tree.
 */
package org.eclipse.dltk.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.parser.ISourceParser;
import org.eclipse.dltk.internal.core.SourceModule;

/**
 * Gives the syntax tree of a module: the one the host built for it, else the one that the source parser
 * registered for a nature of its project makes of its source (kept with the module); else null.
 */
public class SourceParserUtil {
	public static ModuleDeclaration getModuleDeclaration(ISourceModule module) {
		// Null for any other module; DLTK parses any source module with the parser of its
		// language.
		if (!(module instanceof SourceModule)) {
			return null;
		}
		SourceModule source = (SourceModule) module;
		IProject project = source.getScriptProject() == null ? null : source.getScriptProject().getProject();
		if (source.getModuleDeclaration() == null && project != null && project.isAccessible() && Platform.isRunning()) {
			for (IConfigurationElement element : Platform.getExtensionRegistry()
					.getConfigurationElementsFor("org.eclipse.dltk.core.sourceParsers")) { //$NON-NLS-1$
				try {
					if (project.hasNature(element.getAttribute("nature"))) { //$NON-NLS-1$
						ISourceParser parser = (ISourceParser) element.createExecutableExtension("class"); //$NON-NLS-1$
						source.setModuleDeclaration(parser.parse(source.getElementName().toCharArray(),
								source.getSource().toCharArray(), null));
						break;
					}
				} catch (CoreException e) {
					ILog.of(SourceParserUtil.class).log(e.getStatus());
				}
			}
		}
		return source.getModuleDeclaration();
	}
}
