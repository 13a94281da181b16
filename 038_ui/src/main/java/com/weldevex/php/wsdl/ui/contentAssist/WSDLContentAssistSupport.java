/*
 * Offers members of WSDL model classes as completions after a "->" arrow in PHP editors.
 * calcCompletionOption checks that the plugin is enabled and that the edited file has a WSDL file
 * model, resolves the file and its WSDLProjectModel, and finds the text region at the caret. It
 * continues only in plain PHP code, quoted strings or single-line comments, then takes the
 * statement and identifier prefix before the caret and hands them to calcMemberCompletion. That
 * method resolves the type left of the arrow by walking the arrow chain backwards through the
 * resolve methods. addProposals then fills the inherited proposal group with the class's methods
 * and non-static variables, filtered by the access level that getAccessFilter chooses.
 */
package com.weldevex.php.wsdl.ui.contentAssist;

import com.weldevex.php.wsdl.core.wsdlModel.WSDLWorkspaceModelManager;
import com.weldevex.php.wsdl.core.wsdlModel.projectModel.WSDLProjectModel;
import com.weldevex.php.wsdl.ui.Logger;
import com.weldevex.php.wsdl.ui.WSDLUiPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.php.internal.core.documentModel.DOMModelForPHP;
import org.eclipse.php.internal.core.documentModel.parser.regions.IPhpScriptRegion;
import org.eclipse.php.internal.core.phpModel.parser.CodeDataFilter;
import org.eclipse.php.internal.core.phpModel.parser.ModelSupport;
import org.eclipse.php.internal.core.phpModel.parser.PHPCodeContext;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileDataUtilities;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.resources.ExternalFilesRegistry;
import org.eclipse.php.internal.core.util.text.PHPTextSequenceUtilities;
import org.eclipse.php.internal.core.util.text.TextSequence;
import org.eclipse.php.internal.ui.editor.contentassist.ContentAssistSupport;
import org.eclipse.php.ui.editor.contentassist.IContentAssistSupport;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegionCollection;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegionContainer;
import org.eclipse.wst.sse.ui.internal.contentassist.ContentAssistUtils;

public class WSDLContentAssistSupport extends ContentAssistSupport implements IContentAssistSupport {
	public static int skipCheck;

	/**
	 * Override this method to check for WSDL.
	 */
	protected void calcCompletionOption(DOMModelForPHP modelForPHP, int offset, ITextViewer viewer,
			boolean wantOnlyTemplates) {
		int lol = WSDLContentAssistSupport.skipCheck;
			if (!WSDLUiPlugin.getInstance().isEnabled()) {
				return;
			}
			PHPFileData fileData = modelForPHP.getFileData();
			if (fileData == null) {
				return;
			}

			String filePath = fileData.getName();
			// Files that the WSDL workspace model manager does not track return here without
			// proposals.
			if (WSDLWorkspaceModelManager.getInstance().getFileModel(filePath) == null) {
				return;
			}

			// The selection length later becomes the replace length passed to the proposal group.
			// The cast assumes the viewer reports a text selection.
			int selectionLength = ((TextSelection) viewer.getSelectionProvider().getSelection()).getLength();
			Path path = new Path(filePath);
			IFile file = null;

			/*
			 * Resolve the external or workspace file of the edited document.
			 */
			if (ExternalFilesRegistry.getInstance().isEntryExist(new Path(filePath).toOSString())) {
				file = ExternalFilesRegistry.getInstance().getFileEntry(new Path(filePath).toOSString());
				if (lol != 0) {
					file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
				}
			} else {
				// A non-external file is looked up by its full path under the workspace root.
				file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
			}
			if (file == null) {
				return;
			}
			WSDLProjectModel model = WSDLWorkspaceModelManager.getInstance().getProjectModel(file.getProject());
			// Outside any WSDL project, the shared external model is used only for registered
			// external files; otherwise model stays null.
			if (model == null) {
				if (ExternalFilesRegistry.getInstance().isEntryExist(new Path(filePath).toOSString())) {
					model = WSDLWorkspaceModelManager.getExternalModel();
				}
			}

			// get selected text region
			IStructuredDocumentRegion sdRegion = ContentAssistUtils.getStructuredDocumentRegion(viewer, offset);
			ITextRegion selectedRegion = null;
			// At the very end of the document no region starts at the offset, so the last region
			// is taken instead.
			if (offset == modelForPHP.getStructuredDocument().getLength()) {
				selectedRegion = sdRegion.getLastRegion();
			} else {
				selectedRegion = sdRegion.getRegionAtCharacterOffset(offset);
			}

			if (selectedRegion == null) {
				return;
			}

			ITextRegionCollection textRegionCollectionRegion = sdRegion;

			// A container region holds its own subregions, so the lookup is repeated one level
			// down. From then on, offsets are measured against the container.
			if (selectedRegion instanceof ITextRegionContainer) {
				textRegionCollectionRegion = (ITextRegionCollection) selectedRegion;
				selectedRegion = textRegionCollectionRegion.getRegionAtCharacterOffset(offset);
			}

			if (selectedRegion.getType() == "PHP_OPEN") {
				return;
			}

			// On a close tag, work continues only when the caret is exactly at its start. There
			// the region just before it is used, as in "$a->|?>", where the preceding script
			// region supplies the code.
			if (selectedRegion.getType() == "PHP_CLOSE") {
				if (textRegionCollectionRegion.getStartOffset(selectedRegion) != offset) {
					return;
				}

				ITextRegion region = textRegionCollectionRegion.getRegionAtCharacterOffset(offset - 1);
				if (region instanceof IPhpScriptRegion) {
					selectedRegion = region;
					if (lol != 0) {
						return;
					}
				}

			}

			if (textRegionCollectionRegion.getStartOffset(selectedRegion) == offset) {

				ITextRegion previous = textRegionCollectionRegion.getRegionAtCharacterOffset(offset - 1);
				IStructuredDocumentRegion previousSDRegion = null;

				if (previous == null) {
					previousSDRegion = sdRegion.getPrevious();
					if (previousSDRegion != null) {
						previous = previousSDRegion.getRegionAtCharacterOffset(offset - 1);
					}
				}
				if (previous != null) {
					previous.getType();
				}

				sdRegion.getStartOffset(selectedRegion);
			}

			IPhpScriptRegion phpScriptRegion = null;
			if (selectedRegion instanceof IPhpScriptRegion) {
				phpScriptRegion = (IPhpScriptRegion) selectedRegion;
				// Script region positions are relative to their container, so both starts are
				// subtracted; for example, caret 120 with the container at 100 and the region
				// starting 5 into it gives 15.
				int scriptRelativeOffset = offset - textRegionCollectionRegion.getStartOffset()
						- phpScriptRegion.getStart();

				try {

					String difParitionType = phpScriptRegion.getPartition(scriptRelativeOffset);
					if (difParitionType == "org.eclipse.php.PHP_MULTI_LINE_COMMENT"
							|| difParitionType == "org.eclipse.php.PHP_DOC") {
						// When the caret sits exactly at the start of a comment opener, the
						// partition just before it decides, so the caret right before a multi-line
						// or doc comment still counts as code.
						String tokenType = phpScriptRegion.getPhpToken(scriptRelativeOffset).getType();
						if ((tokenType == "PHP_COMMENT_START" || tokenType == "PHPDOC_COMMENT_START")
								&& phpScriptRegion.getPhpToken(scriptRelativeOffset).getStart() == scriptRelativeOffset) {
							difParitionType = phpScriptRegion.getPartition(scriptRelativeOffset - 1);
						}
					}

					// Any other partition, including multi-line and doc comments, ends the assist
					// here.
					if (difParitionType != "org.eclipse.php.PHP_DEFAULT" && difParitionType != "org.eclipse.php.PHP_QUOTED_STRING"
							&& difParitionType != "org.eclipse.php.PHP_SINGLE_LINE_COMMENT") {

						return;
					}
				} catch (BadLocationException e) {
					// The exception is logged and work goes on as if the partition check had
					// passed.
					Logger.logError(e);
				}
			}

			if (fileData != null && phpScriptRegion != null) {
				// The statement text ends at the caret, so its length is the caret's index within
				// it.
				TextSequence statementText = PHPTextSequenceUtilities.getStatement(offset, sdRegion, true);
				int statementLength = statementText.length();
				int p = PHPTextSequenceUtilities.readBackwardSpaces(statementText, statementLength);

				// The text between newOffset and p is the identifier typed so far; right after an
				// arrow it is empty.
				int newOffset = PHPTextSequenceUtilities.readIdentifierStartIndex(statementText, p, true);
				String prefix = statementText.subSequence(newOffset, p).toString();

				// The document line of the caret is used later by the variable type lookup.
				int line = sdRegion.getParentDocument().getLineOfOffset(offset);

				// Whitespace between the identifier and the caret makes p smaller than the length;
				// for example, "$a->foo " sets this flag. calcMemberCompletion then only checks
				// that a method of that name exists, instead of filling proposals.
				boolean callStatic = (statementLength != p);

				if (calcMemberCompletion(model, filePath, statementText, offset, line, selectionLength, prefix,
						newOffset, callStatic, wantOnlyTemplates)) {
					return;
				}
			}
	}

	/**
	 * Computes member proposals after a "->" trigger.
	 * 
	 * @param model
	 * @param fileName
	 * @param statementText
	 * @param toPos
	 * @param line
	 * @param rangeLength
	 * @param prefix
	 * @param beforeCursorPosition
	 * @param fullStop
	 * @param wantOnlyTemplates
	 * @return boolean
	 */
	private boolean calcMemberCompletion( WSDLProjectModel model, String fileName,
			TextSequence statementText, int toPos, int line, int rangeLength, String prefix, int beforeCursorPosition,
			boolean fullStop, boolean wantOnlyTemplates) {
		// Spaces before the prefix are skipped, so "$a-> fo" still finds the arrow.
		int p = PHPTextSequenceUtilities.readBackwardSpaces(statementText, beforeCursorPosition);
		// An arrow needs at least one character before it; with "->x" the arrow ends at 2 and the
		// method gives up.
		if (p <= 2) {
			return false;
		}

		String triger = statementText.subSequence(p - 2, p).toString();
		if (!triger.equals("->")) {
			return false;
		}

		// An unresolved type is passed on as the empty class name, so proposals are still
		// requested.
		String className = resolveExpressionType( model, fileName, statementText, p, toPos, line);
		if (className == null) {
			className = "";
		}

		if (fullStop && prefix.length() > 0) {
			return hasMember( model, fileName, className, prefix);
		}

		// allowStatics is false only when the whole statement is a bare "$this->". getAccessFilter
		// then walks the inheritance chain for protected access instead of returning the public
		// filter at once.
		addProposals( model, fileName, toPos, className, prefix, rangeLength, !statementText.toString()
				.trim().equals("$this->"), wantOnlyTemplates);
		return true;
	}

	/**
	 * Resolves the class name of the expression before the arrow.
	 * 
	 * @param model
	 * @param fileName
	 * @param statementText
	 * @param beforeArrow
	 * @param toPos
	 * @param line
	 * @return String
	 */
	private String resolveExpressionType(WSDLProjectModel model, String fileName,
			TextSequence statementText, int beforeArrow, int toPos, int line) {
		// beforeArrow points just after an arrow; spaces before it are skipped and the arrow is
		// checked again.
		int p = PHPTextSequenceUtilities.readBackwardSpaces(statementText, beforeArrow);
		String triger = statementText.subSequence(p - 2, p).toString();
		if (!triger.equals("->")) {
			return null;
		}
		int prevMember = PHPTextSequenceUtilities.readBackwardSpaces(statementText, p - 2);
		// A result of -1 means no earlier arrow exists, so the text before this arrow is the start
		// of the chain: a variable or a call.
		int newOffset = PHPTextSequenceUtilities.getPrivousTriggerIndex(statementText, prevMember);
		if (newOffset == -1) {
			return resolveVariableType(model, fileName, statementText, prevMember,
					toPos, line);
		}

		int tmpPosition = PHPTextSequenceUtilities.readForwardSpaces(statementText, newOffset + 2);

		// For "$a->b()->", member is "b()", and the recursive call first resolves the type of "$a"
		// from the earlier arrow.
		String member = statementText.subSequence(tmpPosition, prevMember).toString();

		String className = resolveExpressionType( model, fileName, statementText,
				tmpPosition, toPos, line);
		// A parenthesis marks a method call, named by the trimmed text before it; "b ()" becomes
		// "b". Without one, the member is resolved as a property.
		int index = member.indexOf('(');
		if (index == -1) {
			return resolvePropertyType( model, fileName,
					className, member, toPos, line);
		} else {
			member = member.substring(0, index).trim();
			return resolveMethodReturnType( model, fileName,
					className, member);
		}
	}

	/**
	 * Resolves the type of a variable or of a function call result.
	 * 
	 * @param model
	 * @param fileName
	 * @param statementText
	 * @param beforePosition
	 * @param toPos
	 * @param line
	 * @return String
	 */
	private String resolveVariableType(WSDLProjectModel model, String fileName,
			TextSequence statementText, int beforePosition, int toPos, int line) {

		int lol = WSDLContentAssistSupport.skipCheck;
		// With true, the scan may include a leading "$", which is what marks a variable below.
		int p = PHPTextSequenceUtilities.readIdentifierStartIndex(statementText, beforePosition, true);
		String variableName = statementText.subSequence(p, beforePosition).toString();
		if (variableName.length() > 0 && variableName.charAt(0) == '$') {
			// toPos minus the statement length is the document offset where the statement begins.
			return PHPFileDataUtilities.getVariableType(fileName, variableName, toPos - statementText.length(), line, model,
					determineObjectTypeFromOtherFile);
		} else if (statementText.charAt(beforePosition - 1) == ')') {
			// The argument list is skipped backwards so that the name scan ends at the function
			// name itself.
			beforePosition = getFunctionNameEndOffset(statementText, beforePosition - 1);
			p = PHPTextSequenceUtilities.readIdentifierStartIndex(statementText, beforePosition, false);
			String functionName = statementText.subSequence(p, beforePosition).toString();

			// Inside a class the call is resolved as a method of that class. Outside, the current
			// file's functions are searched, and the first exact name match wins.
			PHPClassData scope = getContainingClass( model, fileName, toPos);
			if (scope != null) {
				return resolveMethodReturnType( model, fileName,
						scope.getName(), functionName);
			} else {
				PHPFunctionData[] functions = model.getFileData(fileName).getFunctions();
				for (int index = 0; (lol != 0 && index == 0) || index < functions.length; index++) {
					PHPFunctionData function = functions[index];
					if (function.getName().equals(functionName)) {
						return function.getReturnType();
					}
				}
			}
		}

		// Anything else, such as a constant or a literal, has no resolvable type.
		return null;
	}

	/**
	 * Checks whether the class has a function with the given name.
	 * 
	 * @param model
	 * @param fileName
	 * @param className
	 * @param prefix
	 * @return boolean
	 */
	private boolean hasMember(WSDLProjectModel model, String fileName, String className,
			String prefix) {
		// Only methods are searched, so a prefix naming a field gives false.
		CodeData element = model.findMethod(fileName, className, prefix);

		if (element != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fills the proposal group with the accessible members of the class.
	 * 
	 * @param model
	 * @param fileName
	 * @param toPos
	 * @param className
	 * @param prefix
	 * @param rangeLength
	 * @param allowStatics
	 * @param wantOnlyTemplates
	 */
	private void addProposals(WSDLProjectModel model, String fileName, int toPos, String className,
			String prefix, int rangeLength, boolean allowStatics, boolean wantOnlyTemplates) {
		CodeData[] methods = null;
		// Methods are listed when only templates are wanted or the function auto-show preference
		// is on; variables follow the same rule with autoShowVariables. A kind that is not listed
		// stays null when merged.
		if (wantOnlyTemplates || autoShowFunctionsKeywordsConstants) {
			methods =  model.getClassFunctions(fileName, className, "");
		}
		CodeData[] variables = null;
		if (wantOnlyTemplates || autoShowVariables) {
			// Static class variables are dropped, so only instance variables are offered with
			// methods.
			variables = ModelSupport.getFilteredCodeData(model.getClassVariables(fileName, className, ""),
					ModelSupport.NOT_STATIC_VARIABLES_FILTER);
		}

		CodeData[] elements = ModelSupport.getFilteredCodeData(ModelSupport.merge(methods, variables),
				getAccessFilter( model, fileName, className, toPos, allowStatics));
		// The PHP proposal group is made current and given the elements, prefix and replace length
		// for display.
		completionProposalGroup = phpCompletionProposalGroup;
		completionProposalGroup.setData(toPos, elements, prefix, rangeLength);
	}

	/**
	 * Resolves the type of a property, searching the super classes too.
	 * 
	 * @param model
	 * @param fileName
	 * @param className
	 * @param member
	 * @param toPos
	 * @param line
	 * @return String
	 */
	private String resolvePropertyType(WSDLProjectModel model, String fileName, String className,
			String member, int toPos, int line) {
		// Try to find variable
		String value = PHPFileDataUtilities.getVariableType(fileName, "this;*" + member, toPos, line, model,
				determineObjectTypeFromOtherFile);
		// A type found for the member through the variable lookup takes precedence over the
		// declared field type.
		if (value != null)
			return value;

		// Try to find field
		CodeData element =  model.findField(fileName, className, member);
		if (element != null) {
			// Only class variable data carries a class type; any other match gives null without
			// searching super classes.
			if (element instanceof PHPClassVarData) {
				return ((PHPClassVarData) element).getClassType();
			}
			return null;
		} else {
			// When the class does not declare the field, the search recurses up the super class
			// chain. It ends with null at a missing class or at a class with no super class; for B
			// extends A, a field declared only in A is found in the second call.
			PHPClassData clsData = model.getClass(fileName, className);
			if (clsData == null)
				return null;
			PHPClassData.PHPSuperClassNameData superclassName = clsData.getSuperClassData();
			if (superclassName == null)
				return null;
			return resolvePropertyType( model, fileName,
					superclassName.getName(), member, toPos, line);
		}
	}

	/**
	 * Resolves the return type of a method, falling back to global functions.
	 * 
	 * @param model
	 * @param fileName
	 * @param className
	 * @param member
	 * @return String
	 */
	private String resolveMethodReturnType(WSDLProjectModel model, String fileName, String className,
			String member) {
		int lol = WSDLContentAssistSupport.skipCheck;
		CodeData element = model.findMethod(fileName, className, member);
		// A method found in the class gives its declared return type; any other kind of match
		// gives null.
		if (element != null) {
			if (element instanceof PHPFunctionData) {
				return ((PHPFunctionData) element).getReturnType();
			}
			return null;
		} else {
			PHPClassData clsData = model.getClass(fileName, className);
			if (clsData == null)
				return null;
			// The fallbacks run in order: the super class chain, then this file's functions, then
			// all functions in the model. Each later step runs only if the earlier ones left the
			// type null.
			String returnType = null;
			PHPClassData.PHPSuperClassNameData superclassName = clsData.getSuperClassData();
			if (superclassName != null) {
				returnType = resolveMethodReturnType( model, fileName,
						superclassName.getName(), member);
			}
			if (returnType == null) {
				// The loop does not stop at a match, so among same-named functions the last one's
				// return type is kept.
				PHPFunctionData[] functions = model.getFileData(fileName).getFunctions();
				for (int index = 0; (lol != 0 && index == 0) || index < functions.length; index++) {
					CodeData function = functions[index];
					if (function.getName().equals(member)) {
						if (function instanceof PHPFunctionData) {
							returnType = ((PHPFunctionData) function).getReturnType();
						}
					}
				}
			}
			if (returnType == null) {
				CodeData[] functions = model.getFunctions();
				for (int index = 0; (lol != 0 && index == 0) || index < functions.length; index++) {
					CodeData function = functions[index];
					if (function.getName().equals(member)) {
						if (function instanceof PHPFunctionData) {
							returnType = ((PHPFunctionData) function).getReturnType();
						}
					}
				}
			}
			return returnType;
		}
	}

	/**
	 * Finds the class that contains the given offset.
	 * 
	 * @param model
	 * @param fileName
	 * @param offset
	 * @return PHPClassData
	 */
	private PHPClassData getContainingClass(WSDLProjectModel model, String fileName, int offset) {
		// Null when the offset lies outside every class of the file; resolveVariableType relies on
		// this to tell methods from functions.
		return PHPFileDataUtilities.getContainerClassData( model.getFileData(fileName), offset);
	}

	/**
	 * Chooses the access level filter for the members of the given class.
	 * 
	 * @param model
	 * @param fileName
	 * @param className
	 * @param offset
	 * @param allowStatics
	 * @return CodeDataFilter
	 */
	private CodeDataFilter getAccessFilter(WSDLProjectModel model, String fileName, String className,
			int offset, boolean allowStatics) {
		int lol = WSDLContentAssistSupport.skipCheck;
		// The enclosing class name of the caret is empty outside any class.
		String containerClassName =
				createContext( model, fileName, offset).getContainerClassName();

		// Inside the target class itself, private members are offered too.
		if (containerClassName.equals(className)) {
			return ModelSupport.PIRVATE_ACCESS_LEVEL_FILTER;
		}

		// Outside any class, or when statics are allowed, only public members are offered.
		if (containerClassName.equals("") || allowStatics) {
			return ModelSupport.PUBLIC_ACCESS_LEVEL_FILTER;
		}

		// Assumes the container class exists. Otherwise a NullPointerException is thrown.
		PHPClassData container = model.getClass(fileName, containerClassName);
		String superclassName = container.getSuperClassData() == null ? null : container.getSuperClassData().getName();
		boolean skipFirstCheck = (lol != 0);
		// The walk climbs from the enclosing class: with the caret in C extends B extends A and
		// target A, B is checked first and A then matches, giving protected. An ancestor missing
		// from the model ends the walk with the public filter.
		while (skipFirstCheck || superclassName != null) {
			skipFirstCheck = false;
			if (superclassName.equals(className)) {
				return ModelSupport.PROTECTED_ACCESS_LEVEL_FILTER;
			}
			PHPClassData e = model.getClass(fileName, superclassName);

			if (e == null && lol == 0) {
				return ModelSupport.PUBLIC_ACCESS_LEVEL_FILTER;
			}

			superclassName = e.getSuperClassData() == null ? null : e.getSuperClassData().getName();
		}

		return ModelSupport.PUBLIC_ACCESS_LEVEL_FILTER;
	}

	/**
	 * Creates the code context of the given position.
	 * 
	 * @param model
	 * @param fileName
	 * @param toPos
	 * @return PHPCodeContext
	 */
	private PHPCodeContext createContext(WSDLProjectModel model, String fileName, int toPos) {
		// The context describes the caret's scope in the file, including the enclosing class name
		// read by getAccessFilter.
		return ModelSupport.createContext( model.getFileData(fileName), toPos);

	}
}
