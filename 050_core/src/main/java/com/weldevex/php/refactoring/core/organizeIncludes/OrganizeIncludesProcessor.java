package com.weldevex.php.refactoring.core.organizeIncludes;

import com.weldevex.php.core.fileNetwork.EnableFileNetworkHandler;
import com.weldevex.php.core.fileNetwork.FileNetwork;
import com.weldevex.php.core.fileNetwork.FileNetworkModelManager;
import com.weldevex.php.core.fileNetwork.FileNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.SourceParserUtil;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.TextFileChange;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.ast.nodes.ASTParser;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.core.compiler.ast.nodes.CatchClause;
import org.eclipse.php.internal.core.compiler.ast.nodes.ClassInstanceCreation;
import org.eclipse.php.internal.core.compiler.ast.nodes.InstanceOfExpression;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPCallExpression;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticDispatch;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticMethodInvocation;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.text.edits.DeleteEdit;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.text.edits.TextEditGroup;

/**
 * Organizes the includes of PHP files. A file gets a require_once of each file of its project that
 * declares a class or function it uses and that it does not reach yet through its includes (as the
 * project's file network links them); an include of a file that declares classes or functions of which,
 * with those of the files it includes, the file uses none is removed, and so is a second include of a
 * file. Includes that the file network does not resolve are left as they are.
 */
public class OrganizeIncludesProcessor extends RefactoringProcessor {

	public static final String ID = "com.weldevex.php.refactoring.core.organizeIncludes"; //$NON-NLS-1$
	private static final String NAME = "Organize Includes"; //$NON-NLS-1$
	private static final String PLUGIN_ID = "com.weldevex.php.refactoring.core"; //$NON-NLS-1$
	/**
	 * Lowercased names that stand for the current, parent or late-bound class; no file declares
	 * them, so they are never looked up.
	 */
	private static final Set<String> NOT_CLASSES = Set.of("self", "parent", "static"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final Set<IFile> files;
	/**
	 * Filled by checkFinalConditions and read by createChange; before the check, createChange
	 * gives an empty composite.
	 */
	private final List<Change> changes = new ArrayList<Change>();

	public OrganizeIncludesProcessor(Set<IFile> files) {
		this.files = files;
	}

	@Override
	public Object[] getElements() {
		return files.toArray();
	}

	@Override
	public String getIdentifier() {
		return ID;
	}

	@Override
	public String getProcessorName() {
		return NAME;
	}

	@Override
	public boolean isApplicable() {
		return !files.isEmpty();
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) {
		if (files.isEmpty()) {
			return RefactoringStatus.createFatalErrorStatus("No PHP file to organize: select PHP files, or folders or projects that hold some"); //$NON-NLS-1$
		}
		for (IFile file : files) {
			if (!EnableFileNetworkHandler.isEnabled(file)) {
				return RefactoringStatus.createFatalErrorStatus("The file network of the project " //$NON-NLS-1$
						+ file.getProject().getName() + " is off"); //$NON-NLS-1$
			}
		}
		return new RefactoringStatus();
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws CoreException {
		// Cleared so that checking the conditions again does not add each file's change twice.
		changes.clear();
		List<IFile> sorted = new ArrayList<IFile>(files);
		// Sorted by full path so the changes come in the same order whatever the set's iteration
		// order.
		sorted.sort(Comparator.comparing(f -> f.getFullPath().toString()));
		for (IFile file : sorted) {
			Change change = organize(file);
			if (change != null) {
				changes.add(change);
			}
		}
		return changes.isEmpty() ? RefactoringStatus.createInfoStatus("The includes are in order") //$NON-NLS-1$
				: new RefactoringStatus();
	}

	@Override
	public Change createChange(IProgressMonitor pm) {
		return new CompositeChange(NAME, changes.toArray(new Change[changes.size()]));
	}

	@Override
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status, SharableParticipants participants) {
		return new RefactoringParticipant[0];
	}

	/** The change of the file's includes; null when they are in order. */
	private Change organize(IFile file) throws CoreException {
		IProject project = file.getProject();
		PHPProjectModel model = PHPWorkspaceModelManager.getInstance().getModelForProject(project);
		if (model == null) {
			return null;
		}
		// Brings the model's data of the file up to date before its includes are read.
		model.fileChanged(file);
		FileNetworkModelManager networks = FileNetworkModelManager.getInstance();
		// A project's file network is created on first need.
		if (networks.getNetwork(model) == null) {
			networks.projectModelAdded(project);
		}
		FileNetwork network = networks.getNetwork(model);
		PHPFileData data = model.getFileData(file.getFullPath().toString());
		String source = read(file);
		Set<String> used = used(DLTKCore.createSourceModuleFrom(file));
		// Names the file declares itself never need an include.
		used.removeAll(declared(file));
		Map<String, IFile> declaring = declarations(project);

		Set<String> reached = new HashSet<String>();
		// Dependencies are named by full path, the form compared with the declarer's path below.
		network.getDependencies(data).forEach(d -> reached.add(d.getName()));
		// Keyed by path: one require_once per declaring file, however many of its names are used,
		// inserted in path order.
		Map<String, IFile> needed = new TreeMap<String, IFile>();
		for (String name : used) {
			IFile declarer = declaring.get(name);
			// Names that no project file declares, such as built-in functions, add nothing.
			if (declarer != null && !declarer.equals(file) && !reached.contains(declarer.getFullPath().toString())) {
				needed.put(declarer.getFullPath().toString(), declarer);
			}
		}

		MultiTextEdit root = new MultiTextEdit();
		TextFileChange change = new TextFileChange(file.getName(), file) {
			@Override
			public <T> T getAdapter(Class<T> adapter) {
				// The preview asks the change for a Program to group the edits; it is parsed from
				// the source read above, not from the file's current contents.
				return adapter == Program.class ? adapter.cast(program(source)) : super.getAdapter(adapter);
			}
		};
		change.setEdit(root);
		// By default, insert on the line after "<?php", or after the first line when there is no
		// such tag. For "<?php\n$a;" that is offset 6.
		int insertAt = lineAfter(source, Math.max(0, source.indexOf("<?php"))); //$NON-NLS-1$
		FileNode node = network.getNode(data);
		Set<IFile> seen = new HashSet<IFile>();
		List<PHPIncludeFileData> includes = new ArrayList<PHPIncludeFileData>(List.of(data.getIncludeFiles()));
		// Processed in source order so that insertAt ends after the last kept include.
		includes.sort(Comparator.comparingInt(i -> i.getUserData().getStartPosition()));
		for (PHPIncludeFileData include : includes) {
			FileNode child = node == null ? null : node.getChild(new Path(include.getName()));
			if (child == null) {
				// An include the network does not resolve is kept, and new includes go after it.
				insertAt = Math.max(insertAt, lineAfter(source, include.getUserData().getEndPosition()));
				continue;
			}
			IFile included = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(child.getFileData().getName()));
			Set<String> given = new HashSet<String>();
			for (PHPFileData reachedData : network.getDependencies(child.getFileData())) {
				// given collects what the files reached from the included one declare.
				given.addAll(declared(ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(reachedData.getName()))));
			}
			boolean declaresSome = !declared(included).isEmpty();
			// Removed when the file was already included earlier, or when it declares something
			// yet nothing in given is used. A file that declares nothing is always kept.
			if (!seen.add(included) || declaresSome && Collections.disjoint(given, used)) {
				int start = include.getUserData().getStartPosition();
				// The deletion runs to the semicolon after the include; with none (indexOf gives
				// -1, so 0) it ends one past the include's end.
				int end = source.indexOf(';', include.getUserData().getEndPosition()) + 1;
				end = end == 0 ? include.getUserData().getEndPosition() + 1 : end;
				// When the include is alone on its line, the whole line and its newline go, so no
				// blank line is left behind.
				if (source.substring(lineStart(source, start), start).isBlank()
						&& source.substring(end, lineAfter(source, end)).isBlank()) {
					start = lineStart(source, start);
					end = lineAfter(source, end);
				}
				add(change, new DeleteEdit(start, end - start), "Remove the include of " + include.getName()); //$NON-NLS-1$
			} else {
				insertAt = Math.max(insertAt, lineAfter(source, include.getUserData().getEndPosition()));
			}
		}
		// New lines use CRLF when the file has any CRLF, LF otherwise.
		String delimiter = source.contains("\r\n") ? "\r\n" : "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (IFile include : needed.values()) {
			// Relative to the including file's folder: /p/lib/A.php included from /p/web/x.php
			// gives ../lib/A.php.
			String path = include.getFullPath().makeRelativeTo(file.getParent().getFullPath()).toString();
			// At the end of a file with no final newline, a line break comes first so the
			// require_once starts its own line.
			String text = (insertAt == source.length() && !source.endsWith("\n") ? delimiter : "") //$NON-NLS-1$ //$NON-NLS-2$
					+ "require_once '" + path + "';" + delimiter; //$NON-NLS-1$ //$NON-NLS-2$
			add(change, new InsertEdit(insertAt, text), "Add an include of " + path); //$NON-NLS-1$
		}
		// Null when there are no edits, so checkFinalConditions leaves the file out.
		return root.hasChildren() ? change : null;
	}

	private static void add(TextFileChange change, TextEdit edit, String label) {
		// Each edit goes both into the root and into its own labelled group, so the preview lists
		// it by label.
		change.getEdit().addChild(edit);
		change.addTextEditGroup(new TextEditGroup(label, edit));
	}

	/** The syntax tree of the source, over which the preview groups the changes. */
	private static Program program(String source) {
		try {
			// Always parsed with the latest PHP version, whatever the project's version. On a
			// parse failure the result is null, and so is the adapter's Program.
			ASTParser parser = ASTParser.newParser(PHPVersion.getLatestVersion(), false);
			parser.setSource(source.toCharArray());
			return parser.createAST(null);
		} catch (ModelException e) {
			return null;
		}
	}

	/**
	 * The classes ("c:name") and functions ("f:name") that the module uses: those it creates,
	 * extends, implements, catches, tests, calls statically, and the functions it calls.
	 */
	private static Set<String> used(ISourceModule module) throws CoreException {
		Set<String> used = new HashSet<String>();
		ModuleDeclaration tree = SourceParserUtil.getModuleDeclaration(module);
		// With no tree the set stays empty: nothing is added, and every include that declares
		// something counts as unused.
		if (tree == null) {
			return used;
		}
		try {
			tree.traverse(new ASTVisitor() {
				@Override
				public boolean visitGeneral(ASTNode node) {
					if (node instanceof ClassInstanceCreation) {
						useClass(((ClassInstanceCreation) node).getClassName());
					} else if (node instanceof StaticDispatch) {
						useClass(((StaticDispatch) node).getDispatcher());
					} else if (node instanceof StaticMethodInvocation) {
						useClass(((StaticMethodInvocation) node).getReceiver());
					} else if (node instanceof InstanceOfExpression) {
						useClass(((InstanceOfExpression) node).getClassName());
					} else if (node instanceof CatchClause) {
						((CatchClause) node).getClassNames().forEach(this::useClass);
					} else if (node instanceof TypeDeclaration) {
						((TypeDeclaration) node).getSuperClassNames().forEach(n -> used.add("c:" + simple(n))); //$NON-NLS-1$
					} else if (node instanceof PHPCallExpression && ((PHPCallExpression) node).getReceiver() == null) {
						used.add("f:" + simple(((PHPCallExpression) node).getName())); //$NON-NLS-1$
					}
					return true;
				}

				private void useClass(ASTNode name) {
					// Only names held as a SimpleReference count. They are lowercased because PHP
					// class names are case-insensitive.
					if (name instanceof SimpleReference && !NOT_CLASSES.contains(((SimpleReference) name).getName().toLowerCase())) {
						used.add("c:" + simple(((SimpleReference) name).getName())); //$NON-NLS-1$
					}
				}
			});
		} catch (Exception e) {
			// Any failure in the traversal reaches organize as a CoreException.
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		}
		return used;
	}

	/** The classes ("c:name") and functions ("f:name") that the file declares. */
	private static Set<String> declared(IFile file) throws ModelException {
		Set<String> declared = new HashSet<String>();
		// A missing or non-PHP file declares nothing, so its include never counts as declaring
		// some.
		if (file.exists() && PHPToolkitUtil.hasPhpExtention(file)) {
			ISourceModule module = DLTKCore.createSourceModuleFrom(file);
			for (IType type : module.getTypes()) {
				// Lowercased, as the used names are, so the two sets compare case-insensitively.
				declared.add("c:" + type.getElementName().toLowerCase()); //$NON-NLS-1$
			}
			for (IMethod function : ((SourceModule) module).getMethods()) {
				declared.add("f:" + function.getElementName().toLowerCase()); //$NON-NLS-1$
			}
		}
		return declared;
	}

	/** For each class and function of the project, the first PHP file (by path) that declares it. */
	private static Map<String, IFile> declarations(IProject project) throws CoreException {
		List<IFile> phpFiles = new ArrayList<IFile>();
		project.accept(resource -> {
			if (resource instanceof IFile && PHPToolkitUtil.hasPhpExtention((IFile) resource)) {
				phpFiles.add((IFile) resource);
			}
			return true;
		});
		phpFiles.sort(Comparator.comparing(f -> f.getFullPath().toString()));
		Map<String, IFile> declaring = new LinkedHashMap<String, IFile>();
		for (IFile file : phpFiles) {
			for (String name : declared(file)) {
				declaring.putIfAbsent(name, file);
			}
		}
		return declaring;
	}

	private static String simple(String name) {
		// The namespace is dropped: "\Lib\Foo" gives "foo", so classes with the same simple name
		// in different namespaces count as one.
		return name.substring(name.lastIndexOf('\\') + 1).toLowerCase();
	}

	private static String read(IFile file) throws CoreException {
		try (InputStream in = file.getContents()) {
			// Decoded with the file's charset so that character offsets agree with the document
			// the TextFileChange edits.
			return new String(in.readAllBytes(), file.getCharset());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		}
	}

	private static int lineStart(String source, int offset) {
		// Searching from offset - 1 makes an offset at a line's start return itself: in
		// "abc\ndef", both 4 and 6 give 4.
		return source.lastIndexOf('\n', Math.max(0, offset - 1)) + 1;
	}

	/** The offset of the line after the one that holds the offset; the end of the source on the last line. */
	private static int lineAfter(String source, int offset) {
		int newline = source.indexOf('\n', offset);
		// In "abc\ndef", offset 1 gives 4 and offset 5 gives 7, the length.
		return newline < 0 ? source.length() : newline + 1;
	}
}
