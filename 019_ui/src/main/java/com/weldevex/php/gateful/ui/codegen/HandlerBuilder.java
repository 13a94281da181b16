/*
 * Adds methods to one PHP class in one workspace file, or rewrites the route parameters of one of
 * its methods, and can first create that file from a class template. Each editing operation calls
 * openDocument and then createAST. The text comes from the document of an open editor when there
 * is one, otherwise from disk, and is parsed into the program, ast and parser fields that the rest
 * of the operation edits. Changes are recorded on the AST, turned into text edits and applied to
 * the document, which is written back to the file only when no editor held it. Because every
 * operation re-reads the document, later calls on one builder see the edits of earlier ones.
 * Static helpers map a qualified name to a file under the project's src folder and format a saved
 * file.
 */
package com.weldevex.php.gateful.ui.codegen;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.diagram.GatewayUtils;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
import com.weldevex.php.gateful.ui.parameters.PHPMethodSignatureParameters;
import com.weldevex.php.gateful.ui.parameters.RequestParametersFinder;
import com.weldevex.php.ui.wizards.phpElementsWizard.NewPHPElementData;
import com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPClassTemplate;
import com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPElementTemplate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.ast.nodes.AST;
import org.eclipse.php.internal.core.ast.nodes.ASTParser;
import org.eclipse.php.internal.core.ast.nodes.Block;
import org.eclipse.php.internal.core.ast.nodes.ClassDeclaration;
import org.eclipse.php.internal.core.ast.nodes.FormalParameter;
import org.eclipse.php.internal.core.ast.nodes.FunctionDeclaration;
import org.eclipse.php.internal.core.ast.nodes.MethodDeclaration;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.core.ast.nodes.Scalar;
import org.eclipse.php.internal.core.ast.nodes.Statement;
import org.eclipse.php.internal.core.project.ProjectOptions;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.ui.Logger;
import org.eclipse.php.internal.ui.util.CodeInjector;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

public class HandlerBuilder {
	/**
	 * Project-relative folder under which getFile places handler files, one file per class.
	 */
	public static final String SRC_PATH = "src";
	/**
	 * program, ast and parser are replaced by createAST at the start of every editing operation;
	 * ast makes the new nodes added to program, and parser is reused to parse method body text.
	 */
	private Program program;
	private AST ast;
	private ASTParser parser;
	private IFile file;
	private String namespace;
	private String className;
	private String superclass;
	private boolean addUnimplementedMethods;
	/**
	 * document and mustWriteToFile are set together by openDocument; mustWriteToFile is true only
	 * when the document was loaded from disk rather than taken from an open editor.
	 */
	private IDocument document;
	private boolean mustWriteToFile;

	/**
	 * Only stores the target file; nothing is read or created until an operation runs, and one
	 * builder can run several operations in turn.
	 */
	public HandlerBuilder(IFile destFile) {
		file = destFile;
	}

	/**
	 * The namespace is read only when building template data for a new file.
	 */
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/**
	 * The class name is used both to find the class being edited and as the name of the class a
	 * template creates; an edit throws a CoreException if no class of this name is declared in the
	 * file.
	 */
	public void setClassname(String classname) {
		this.className = classname;
	}

	/**
	 * The supertype name is resolved in the project only when a new file is created from the
	 * template.
	 */
	public void setSupertype(String supertype) {
		superclass = supertype;
	}

	/**
	 * Has an effect only together with a supertype, when a new file is generated.
	 */
	public void setAddUnimplementedMethods(boolean addUnimplementedMethods) {
		this.addUnimplementedMethods = addUnimplementedMethods;
	}

	/**
	 * Appends a new method to the named class, with untyped parameters that have no defaults and
	 * an optional body, then stores the result in the editor document or the file. A
	 * MethodAlreadyExists, thrown when the name is taken, passes through the catch below because
	 * it is not an Exception. Every other failure, the missing-class error included, is rewrapped
	 * in a CoreException with a generic message.
	 */
	void createMethod(String methodName, Collection<String> params, String methodBody, IProgressMonitor monitor)
			throws CoreException, MethodAlreadyExists {
		try {
			document = openDocument();
			createAST(file, monitor, document);

			ClassDeclaration clazz = ClassByName.find(program, className);
			if (clazz == null) {
				throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.gateful.ui",
						"Class " + className + " not found in file " + file.getName()));
			}

			if (MethodByName.find(program, className, methodName) != null) {
				throw new MethodAlreadyExists();
			}

			List<FormalParameter> formalParameters = new ArrayList<>();
			// A null collection gives a method with no parameters; otherwise each name becomes a
			// variable with no type and no default, in iteration order.
			if (params != null) {
				for (String p : params)
					formalParameters.add(ast.newFormalParameter(null, ast.newVariable(p), null, false));
			}
			Block funcBody = ast.newBlock();
			FunctionDeclaration func = ast.newFunctionDeclaration(ast.newIdentifier(methodName), formalParameters,
					funcBody, false);

			// A null body leaves the block empty; an empty string parses to no statements and
			// gives the same result.
			if (methodBody != null) {
				// The body is prefixed with an open tag so the parser reads it as PHP statements
				// rather than inline text; the parser configured in createAST is reused for this.
				parser.setSource(("<? " + methodBody).toCharArray());
				Program stubProg = parser.createAST(monitor);
				if (stubProg.statements().size() > 0) {
					for (Statement stmt : stubProg.statements()) {
						// Each statement is detached from the temporary program before it is
						// added, so that it can take the new function body as its parent.
						stmt.setParent(null, null);
						func.getBody().statements().add(stmt);
					}
				}
			}

			// The declaration is appended after the existing members of the class.
			MethodDeclaration methodDecl = ast.newMethodDeclaration(64, func);
			clazz.getBody().statements().add(methodDecl);

			// The edits are computed against the text that createAST parsed, so they are applied
			// to that same document.
			TextEdit edits = program.rewrite(document, null);
			edits.apply(document);
			if (mustWriteToFile) {
				// Only a document loaded from disk is written back, with force set and history
				// kept; an editor's document is changed but not saved here. Reading and writing
				// both use the platform default charset.
				InputStream output = new ByteArrayInputStream(document.get().getBytes());
				file.setContents(output, true, true, monitor);
			}
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.gateful.ui",
					"An error occured while creating " + className + " class.", e));
		}
	}

	/**
	 * Replaces the parameter list of an existing method. Each ROUTE parameter becomes a formal
	 * parameter, and optional ones default to null. Existing parameters that
	 * RequestParametersFinder reports as special are kept after them; other existing parameters
	 * and non-ROUTE inputs are dropped. For example, existing ($id, special $s) with ROUTE id
	 * required, ROUTE page optional and QUERY q gives ($id, $page = null, $s).
	 */
	public void updateMethodParameters(String methodName, List<Parameter> parameters, IProgressMonitor monitor) throws MethodNotExists, CoreException
	{
		try {
			document = openDocument();
			createAST(file, monitor, document);

			ClassDeclaration clazz = ClassByName.find(program, className);
			if (clazz == null) {
				throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.gateful.ui",
						"Class " + className + " not found in file " + file.getName()));
			}
			MethodDeclaration method = MethodByName.find(program, className, methodName);
			if (method == null)
				throw new MethodNotExists();

			List<FormalParameter> formalParameters = new ArrayList<>();

			List<FormalParameter> methodFormalParameters = method.getFunction().formalParameters();
			List<FormalParameter> specialFormalParameters = new ArrayList<>();
			// The special parameters are collected before the list is cleared, so the same nodes
			// can be re-added after the route parameters.
			for (FormalParameter mParameter : methodFormalParameters) {
				String name = mParameter.getParameterNameIdentifier().getName();
				String type = PHPMethodSignatureParameters.getParameterTypeIdentifier(mParameter);
				if (RequestParametersFinder.isZendServerGatewaySpecialParameter(name, type))
					specialFormalParameters.add(mParameter);
			}

			if (parameters != null) {
				for (Parameter p : parameters) {
					if (p.getSource() == ParameterSource.ROUTE) {
						Scalar defaultVal = null;
						if (!p.isRequired())
							defaultVal = ast.newScalar("null");
						formalParameters.add(ast.newFormalParameter(null, ast.newVariable(p.getName()), defaultVal, p.isRequired()));
					}
				}
			}
			method.getFunction().formalParameters().clear();
			method.getFunction().formalParameters().addAll(formalParameters);
			method.getFunction().formalParameters().addAll(specialFormalParameters);

			TextEdit edits = program.rewrite(document, null);
			edits.apply(document);
			if (mustWriteToFile) {
				InputStream output = new ByteArrayInputStream(document.get().getBytes());
				file.setContents(output, true, true, monitor);
			}
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.gateful.ui",
					"An error occured while updating method " + methodName + " in " + className + ".", e));
		}
	}

	/**
	 * Chooses the text to edit. If an editor is already open on the file, its document is used, so
	 * edits show in that editor; otherwise the file's contents are read into a new Document.
	 * mustWriteToFile is reset on every call, so it reflects the latest choice.
	 */
	private IDocument openDocument() throws CoreException, IOException {
		IRewriteTarget target = getOpenEditor(file);

		mustWriteToFile = false;
		if (target != null)
			document = target.getDocument();
		else {
			document = new Document(loadFromFile(file));
			mustWriteToFile = true;
		}

		return document;
	}

	/**
	 * Does nothing if the file exists, so this method never replaces existing contents. Otherwise
	 * it creates missing parent folders and writes PHPClassTemplate output built from the
	 * namespace, class name and supertype settings.
	 */
	public void createNewFileFromTemplate(IProgressMonitor monitor) throws CoreException, IOException {
		if (file.exists())
			return;

		createParentFolder(monitor);

		PHPElementTemplate templateEngine = new PHPClassTemplate();
		templateEngine.prepare();
		NewPHPElementData data = createNewPHPElementData();
		String contents = templateEngine.generateContent(data);
		file.create(new ByteArrayInputStream(contents.getBytes()), true, monitor);
	}

	/**
	 * Parses the current document text using the PHP version of the file's project and the
	 * short-tag setting, and stores the parser, program and ast for the caller.
	 * recordModifications must run before any node changes so that program.rewrite can later
	 * produce the text edits.
	 */
	private void createAST(IFile file, IProgressMonitor monitor, IDocument document) throws IOException, Exception {
		parser = ASTParser.newParser(ProjectOptions.getPhpVersion(file), ProjectOptions.useShortTags(null));
		parser.setSource(document.get().toCharArray());
		program = parser.createAST(monitor);
		ast = program.getAST();
		program.recordModifications();
	}

	/**
	 * Only missing folders are created; if the parent already exists nothing happens.
	 */
	public void createParentFolder(IProgressMonitor monitor) throws CoreException {
		IContainer parent = file.getParent();
		if (!parent.exists()) {
			createRecursive(parent, monitor);
		}
	}

	/**
	 * Recurses up to the first existing ancestor, then creates folders top-down. For src/a/b with
	 * only src present, the call for b recurses to a, creates a under src, and then creates b
	 * under a.
	 */
	private static void createRecursive(IContainer container, IProgressMonitor monitor) throws CoreException {
		if (container.exists()) {
			return;
		}
		IContainer parent = container.getParent();
		if (!parent.exists()) {
			createRecursive(parent, monitor);
		}
		parent.getFolder(new Path(container.getName())).create(true, true, monitor);
	}

	/**
	 * Reads the whole file in 4096-character chunks using the platform default charset; the loop
	 * ends when read reports end of stream with -1.
	 */
	private String loadFromFile(IFile file) throws CoreException, IOException {
		InputStream is = file.getContents();
		StringBuilder sb = new StringBuilder();
		Reader reader = new InputStreamReader(is);
		char[] buf = new char[4096];
		int rlen;
		while ((rlen = reader.read(buf)) > 0)
			sb.append(buf, 0, rlen);
		String inFile = sb.toString();
		return inFile;
	}

	/**
	 * Looks only at the active page of each workbench window. It returns the first editor whose
	 * file input equals the file and that adapts to IRewriteTarget, and getEditor(true) restores
	 * an editor not yet created. Returns null when there is no such editor, which makes
	 * openDocument read from disk.
	 */
	private static IRewriteTarget getOpenEditor(IFile file) throws PartInitException {
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			IWorkbenchPage page = window.getActivePage();
			if (page == null) {
				continue;
			}

			for (IEditorReference editorRef : page.getEditorReferences()) {
				IEditorInput editorInput = editorRef.getEditorInput();
				if (editorInput instanceof IFileEditorInput) {
					IFileEditorInput fileInput = (IFileEditorInput) editorInput;
					if (!file.equals(fileInput.getFile())) {
						continue;
					}

					IEditorPart editor = editorRef.getEditor(true);
					if (editor != null) {
						IRewriteTarget rewriteTarget = (IRewriteTarget) editor.getAdapter(IRewriteTarget.class);
						if (rewriteTarget != null) {
							return rewriteTarget;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Builds the template input: class name and namespace always, and supertype, imports and
	 * unimplemented methods only when a supertype was set. A ModelException from the
	 * unimplemented-method lookup is logged and leaves that field unset.
	 */
	private NewPHPElementData createNewPHPElementData() {
		NewPHPElementData data = new NewPHPElementData();
		data.className = className;
		data.namespace = namespace;
		if (superclass != null) {
			// The supertype is looked up in the project; if it is not found, no import is added,
			// and unimplementedMethods is still requested with a null type.
			data.superClass = GatewayUtils.getTypeFor(superclass, file.getProject());
			List<String> imports = new ArrayList<>();
			if (data.superClass != null)
				addImport(imports, data.superClass);
			// The import list holds at most one name, the supertype's.
			data.importNames = imports.toArray(new String[0]);

			if (addUnimplementedMethods) {
				try {
					data.unimplementedMethods = PHPModelUtils.getUnimplementedMethods(data.superClass, null);
				} catch (ModelException e) {
					Activator.log(e);
				}
			}
		}
		return data;
	}

	/**
	 * Adds a use name only for a type whose parent is a namespace, joining the two element names
	 * with a backslash: a namespace element named A\B and a type X give A\B\X. Other parents add
	 * nothing, and lookup errors are logged.
	 */
	private void addImport(List<String> imports, IType type) {
		IModelElement parent = type.getParent();
		if (parent instanceof IType) {
			IType parentType = (IType) parent;
			try {
				if (PHPFlags.isNamespace(parentType.getFlags())) {
					String use = parent.getElementName() + "\\" + type.getElementName();
					imports.add(use);
				}
			} catch (ModelException e) {
				Activator.log(e);
			}
		}
	}

	/**
	 * Opens the file in an editor, then formats and saves the whole structured document. It always
	 * returns true. A file without a structured model is left as it is.
	 */
	public static boolean formatFile(IFile file) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			// If the editor fails to open, the error is only logged and formatting still goes on
			// through the structured model manager.
			IDE.openEditor(page, file, true);
		} catch (Exception e) {
			Logger.logException(e);
		}

		IStructuredModel model = null;
		try {
			model = StructuredModelManager.getModelManager().getModelForEdit(file);
		} catch (Exception e) {
			Activator.log(e);
		}
		if (model == null)
			return true;
		IStructuredDocument document = model.getStructuredDocument();
		model.releaseFromEdit();
		CodeInjector injector = new CodeInjector();
		injector.formatDocument(document, 0, document.getLength());
		try {
			model.save();
		} catch (Exception e) {
			Activator.log(e);
		}

		return true;
	}

	/**
	 * Maps a qualified name to src/<namespace as folders>/<class>.php in the project and returns a
	 * handle that may not exist yet; namespace App\Api with class Users gives
	 * src/App/Api/Users.php. The method part of the name is not used.
	 */
	public static IFile getFile(IProject project, FullyQualifiedMethodName fullName) {
		IPath newFilePath = new Path(fullName.getNamespace().replace("\\", Character.toString('/')) + '/'
				+ fullName.getClassname() + ".php");
		IFile file = project.getFolder(SRC_PATH).getFile(newFilePath);
		return file;
	}

}
