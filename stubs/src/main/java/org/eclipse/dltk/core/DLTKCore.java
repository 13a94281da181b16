/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.internal.core.ScriptProject;
import org.eclipse.dltk.internal.core.SourceModule;

/** Entry to the in-memory script model: projects, their modules and buildpath containers. */
public class DLTKCore {
	public static boolean DEBUG = false;
	public static boolean DEBUG_COMPLETION = false;

	private static final Map<IProject, ScriptProject> PROJECTS = new HashMap<IProject, ScriptProject>();
	private static final Map<String, IBuildpathContainer> CONTAINERS = new HashMap<String, IBuildpathContainer>();

	public static synchronized IScriptProject create(IProject project) {
		ScriptProject p = PROJECTS.get(project);
		if (p == null) {
			p = new ScriptProject(project);
			PROJECTS.put(project, p);
		}
		return p;
	}

	/** The module of the project that stands for the file, made from its contents when new. */
	public static synchronized ISourceModule createSourceModuleFrom(IFile file) {
		if (file == null) {
			return null;
		}
		ScriptProject project = (ScriptProject) create(file.getProject());
		for (ISourceModule m : project.getModules()) {
			if (file.equals(((SourceModule) m).getFile())) {
				if (!((SourceModule) m).isStale()) {
					return m;
				}
				project.remove(m);
			}
		}
		String source = ""; //$NON-NLS-1$
		if (file.exists()) {
			try (InputStream in = file.getContents()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				source = out.toString(file.getCharset());
			} catch (Exception e) {
				// an unreadable file gives an empty module
			}
		}
		SourceModule module = new SourceModule(project, file.getName(), file, source);
		declare(module, source);
		return module;
	}

	private static final java.util.regex.Pattern TYPE = java.util.regex.Pattern.compile(
			"\\b(abstract\\s+|final\\s+)?(class|interface)\\s+(\\w+)(?:\\s+extends\\s+([\\w\\\\]+(?:\\s*,\\s*[\\w\\\\]+)*))?(?:\\s+implements\\s+([\\w\\\\]+(?:\\s*,\\s*[\\w\\\\]+)*))?"); //$NON-NLS-1$
	private static final java.util.regex.Pattern FIELD = java.util.regex.Pattern
			.compile("\\b((?:(?:var|public|protected|private|static)\\s+)+)(\\$\\w+)"); //$NON-NLS-1$
	private static final java.util.regex.Pattern FUNCTION = java.util.regex.Pattern.compile(
			"\\b((?:(?:public|protected|private|static|abstract|final)\\s+)*)function\\s+&?\\s*(\\w+)\\s*\\("); //$NON-NLS-1$
	private static final java.util.regex.Pattern PARAMETER = java.util.regex.Pattern
			.compile("(\\$\\w+)\\s*(?:=\\s*(.*?))?\\s*$", java.util.regex.Pattern.DOTALL); //$NON-NLS-1$

	/**
	 * Declares the module's classes and interfaces, with the names they extend and their functions (their
	 * modifiers and parameters with default values), and the functions outside them, as a look at the
	 * declarations finds them: this stand-in parses no PHP.
	 */
	private static void declare(SourceModule module, String source) {
		java.util.regex.Matcher type = TYPE.matcher(source);
		java.util.List<org.eclipse.dltk.internal.core.SourceType> types = new java.util.ArrayList<>();
		java.util.List<Integer> starts = new java.util.ArrayList<>();
		while (type.find()) {
			int flags = ("interface".equals(type.group(2)) ? Flags.AccInterface : 0) //$NON-NLS-1$
					| (type.group(1) != null && type.group(1).startsWith("abstract") ? Flags.AccAbstract : 0); //$NON-NLS-1$
			org.eclipse.dltk.internal.core.SourceType declared = module.addType(type.group(3), flags, type.start());
			// Example: "extends A implements B, C" gives "A,B, C", split into A, B and C; with no
			// extends, ",B" loses its leading comma before the split.
			String supers = (type.group(4) == null ? "" : type.group(4)) + "," + (type.group(5) == null ? "" : type.group(5)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (supers.length() > 1) {
				declared.setSuperClasses(supers.replaceAll("^,|,$", "").trim().split("\\s*,\\s*")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			types.add(declared);
			starts.add(type.start());
		}
		java.util.regex.Matcher function = FUNCTION.matcher(source);
		while (function.find()) {
			String words = function.group(1);
			int flags = words.contains("private") ? Flags.AccPrivate //$NON-NLS-1$
					: words.contains("protected") ? Flags.AccProtected : Flags.AccPublic; //$NON-NLS-1$
			flags |= (words.contains("static") ? Flags.AccStatic : 0) | (words.contains("abstract") ? Flags.AccAbstract : 0) //$NON-NLS-1$ //$NON-NLS-2$
					| (words.contains("final") ? Flags.AccFinal : 0); //$NON-NLS-1$
			java.util.List<String> names = new java.util.ArrayList<>(), values = new java.util.ArrayList<>();
			// The match ends just after the opening parenthesis, so this offset is that
			// parenthesis.
			for (String parameter : parameters(source, function.end() - 1)) {
				java.util.regex.Matcher p = PARAMETER.matcher(parameter);
				if (p.find()) {
					names.add(p.group(1));
					values.add(p.group(2));
				}
			}
			org.eclipse.dltk.internal.core.SourceMethod declared = null;
			// Types are tried from the last one found, the nearest that starts before the
			// function, so the first whose range still holds it owns it.
			for (int i = types.size() - 1; i >= 0 && declared == null; i--) {
				try {
					ISourceRange range = types.get(i).getSourceRange();
					if (starts.get(i) < function.start() && function.start() < range.getOffset() + range.getLength()) {
						declared = types.get(i).addMethod(function.group(2), flags, function.start(), names.toArray(new String[0]));
					}
				} catch (ModelException e) {
					// a type whose range cannot be read holds no functions
				}
			}
			if (declared == null) {
				declared = module.addMethod(function.group(2), flags, function.start(), names.toArray(new String[0]));
			}
			declared.setDefaultValues(values.toArray(new String[0]));
		}
		java.util.regex.Matcher field = FIELD.matcher(source);
		while (field.find()) {
			for (org.eclipse.dltk.internal.core.SourceType owner : types) {
				if (inBody(owner, field.start())) {
					String words = field.group(1);
					owner.addField(field.group(2), (words.contains("private") ? Flags.AccPrivate //$NON-NLS-1$
							: words.contains("protected") ? Flags.AccProtected : Flags.AccPublic) //$NON-NLS-1$
							| (words.contains("static") ? Flags.AccStatic : 0), field.start()); //$NON-NLS-1$
				}
			}
		}
	}

	/** The parameters between the parenthesis at the offset and the one that closes it, split at their commas. */
	private static java.util.List<String> parameters(String source, int open) {
		java.util.List<String> parameters = new java.util.ArrayList<>();
		for (int i = open + 1, start = i, depth = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (c == '\'' || c == '"') {
				while (++i < source.length() && source.charAt(i) != c) {
					i += source.charAt(i) == '\\' ? 1 : 0;
				}
			} else if (c == '(' || c == '[') {
				depth++;
			} else if (depth == 0 && (c == ',' || c == ')')) {
				parameters.add(source.substring(start, i));
				start = i + 1;
				if (c == ')') {
					break;
				}
			} else if (c == ')' || c == ']') {
				depth--;
			}
		}
		return parameters;
	}

	/** Whether the offset is in the body of the type and in none of its methods. */
	private static boolean inBody(IMember type, int offset) {
		try {
			if (!contains(type, offset)) {
				return false;
			}
			for (IMethod method : ((IType) type).getMethods()) {
				if (contains(method, offset)) {
					return false;
				}
			}
			return true;
		} catch (ModelException e) {
			return false;
		}
	}

	private static boolean contains(IMember member, int offset) throws ModelException {
		ISourceRange range = member.getSourceRange();
		return range.getOffset() < offset && offset < range.getOffset() + range.getLength();
	}

	public static synchronized IBuildpathContainer getBuildpathContainer(IPath containerPath, IScriptProject project)
			throws ModelException {
		IBuildpathContainer container = CONTAINERS.get(key(containerPath, project));
		BuildpathContainerInitializer initializer = container != null || containerPath.segmentCount() == 0 ? null
				: BuildpathContainerInitializer.find(containerPath.segment(0));
		if (initializer != null) {
			try {
				initializer.initialize(containerPath, project);
			} catch (org.eclipse.core.runtime.CoreException e) {
				throw new ModelException(e);
			}
			container = CONTAINERS.get(key(containerPath, project));
		}
		return container;
	}

	public static synchronized void setBuildpathContainer(IPath containerPath, IScriptProject[] projects,
			IBuildpathContainer[] containers, IProgressMonitor monitor) throws ModelException {
		for (int i = 0; i < projects.length; i++) {
			CONTAINERS.put(key(containerPath, projects[i]), containers[i]);
		}
	}

	public static IBuildpathEntry newContainerEntry(IPath containerPath) {
		return new org.eclipse.dltk.internal.core.BuildpathEntry(IBuildpathEntry.BPE_CONTAINER, containerPath);
	}

	public static IBuildpathEntry newSourceEntry(IPath path) {
		return newSourceEntry(path, new IPath[0]);
	}

	public static IBuildpathEntry newSourceEntry(IPath path, IPath[] exclusionPatterns) {
		return new org.eclipse.dltk.internal.core.BuildpathEntry(IBuildpathEntry.BPE_SOURCE, path, exclusionPatterns);
	}

	public static IBuildpathEntry newSourceEntry(IPath path, IPath[] inclusionPatterns, IPath[] exclusionPatterns,
			IBuildpathAttribute[] extraAttributes) {
		return new org.eclipse.dltk.internal.core.BuildpathEntry(IBuildpathEntry.BPE_SOURCE, path, inclusionPatterns,
				exclusionPatterns, extraAttributes);
	}

	/** The names of the user libraries of a language. */
	public static String[] getUserLibraryNames(IDLTKLanguageToolkit toolkit) {
		return org.eclipse.dltk.internal.core.ModelManager.getUserLibraryManager().getUserLibraryNames(toolkit);
	}

	public static IBuildpathEntry newLibraryEntry(IPath path, IAccessRule[] accessRules,
			IBuildpathAttribute[] extraAttributes, IPath[] inclusionPatterns, IPath[] exclusionPatterns,
			boolean isExported, boolean externalLib) {
		// Only the kind and the path reach the entry here; DLTK's entry also keeps the access
		// rules, extra attributes, inclusion and exclusion patterns and the exported flag.
		return new org.eclipse.dltk.internal.core.BuildpathEntry(IBuildpathEntry.BPE_LIBRARY, path);
	}

	private static String key(IPath path, IScriptProject project) {
		return path + "@" + (project == null ? "" : project.getElementName()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static IModelElement create(org.eclipse.core.resources.IResource resource) {
		if (resource instanceof IFile) {
			return createSourceModuleFrom((IFile) resource);
		}
		if (resource instanceof IProject) {
			return create((IProject) resource);
		}
		if (resource instanceof org.eclipse.core.resources.IFolder) {
			return new org.eclipse.dltk.internal.core.ScriptFolder((ScriptProject) create(resource.getProject()),
					(org.eclipse.core.resources.IFolder) resource);
		}
		return null;
	}
}
