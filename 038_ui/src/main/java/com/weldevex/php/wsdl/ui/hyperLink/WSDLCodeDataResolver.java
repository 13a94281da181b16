package com.weldevex.php.wsdl.ui.hyperLink;

import com.weldevex.php.wsdl.core.wsdlModel.WSDLWorkspaceModelManager;
import com.weldevex.php.wsdl.core.wsdlModel.projectModel.WSDLProjectModel;
import com.weldevex.php.wsdl.ui.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.ITextViewer;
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
import org.eclipse.php.internal.core.util.text.PHPTextSequenceUtilities;
import org.eclipse.php.internal.core.util.text.TextSequence;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegionCollection;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegionContainer;
import org.eclipse.wst.sse.ui.internal.contentassist.ContentAssistUtils;

/**
 * Resolves the code data of member accesses in PHP files that belong to a
 * WSDL project model.
 */
public class WSDLCodeDataResolver {

	/**
	 * Lazily created singleton; the check is not synchronized, so it relies on being called from
	 * one thread.
	 */
	private static final String ARROW_OPERATOR = "->";
    private static WSDLCodeDataResolver instance = null;
	
	private WSDLCodeDataResolver() {
		
	}
	
	/**
	 * @return code data resolver
	 */
	public static WSDLCodeDataResolver getInstance() {
		if (instance == null) {
			instance = new WSDLCodeDataResolver();
		}
		return instance;
	}
	
	/**
	 * The model is taken for read and must be released on every path, including when it is not a
	 * PHP model.
	 */
	public CodeData resolve(ITextViewer textViewer, final int offset) throws BadLocationException {
		IStructuredModel model = StructuredModelManager.getModelManager().getExistingModelForRead(textViewer.getDocument());
		if (model instanceof DOMModelForPHP) {
			DOMModelForPHP phpModel = (DOMModelForPHP) model;
			try {
				return resolveWithModel(textViewer, phpModel, offset);
			} catch (BadLocationException e) {
				// A bad location is logged and reported as no result.
				Logger.logError(e);
			} finally {
				model.releaseFromRead();
			}
		} else if (model != null){
			model.releaseFromRead();
		}
		return null;
	}
	
	/**
	 * This is where the core resolving lies.
	 * @param modelForPHP
	 * @param offset
	 * @return
	 * @throws BadLocationException
	 */
	public CodeData resolveWithModel(ITextViewer textViewer, final DOMModelForPHP modelForPHP, final int offset) throws BadLocationException {
		// Works only on files the WSDL workspace model knows; any other file yields null before
		// any text is parsed.
		PHPFileData fileData = modelForPHP.getFileData();
		if (fileData == null) {
			return null;
		}
		String filePath = fileData.getName();
		if (WSDLWorkspaceModelManager.getInstance().getFileModel(filePath) == null) {
			return null;
		}
		Path path = new Path(filePath);
		
		IFile ifile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		if (ifile == null) {
			return null;
		}
		
		WSDLProjectModel wsdlProjectModel = WSDLWorkspaceModelManager.getInstance().getProjectModel(ifile.getProject());
		
		// resolve
		final IStructuredDocumentRegion structuredDocumentRegion = ContentAssistUtils.getStructuredDocumentRegion(textViewer, offset);
		if (structuredDocumentRegion == null) {
			return null;
		}
		
		ITextRegionCollection container = structuredDocumentRegion;
		ITextRegion textRegion = container.getRegionAtCharacterOffset(offset);
		// Descend into a nested region container:
		if (textRegion instanceof ITextRegionContainer) {
			container = (ITextRegionContainer) textRegion;
			textRegion = container.getRegionAtCharacterOffset(offset);
		}
		// Same reference comparison of the region type as in the detector; non-PHP regions give no
		// result.
		if (textRegion.getType() != "PHP_CONTENT") {
			return null;
		}
		IPhpScriptRegion phpScriptRegion = (IPhpScriptRegion) textRegion;
		
		// Get token:
		ITextRegion phpToken = phpScriptRegion.getPhpToken(offset - container.getStartOffset() - phpScriptRegion.getStart());
		int tokStart = container.getStartOffset(phpToken);
		// At a token boundary the token before the caret is used, since the caret ends the
		// identifier being resolved.
		if (tokStart == offset) {
			// The text position is between two tokens,
			// use the prefix token:
			phpToken = phpScriptRegion.getPhpToken(offset - container.getStartOffset() - phpScriptRegion.getStart() - 1);
			if (phpToken == null)
				return null;
			tokStart = container.getStartOffset(phpToken);
		}
		// Get statement:
		final TextSequence statementText = PHPTextSequenceUtilities.getStatement(offset, structuredDocumentRegion, true);
		// Statement text ends at the offset, so its length is the caret position within the
		// statement.
		final int bwIndex = statementText.length();
		// Skip trailing spaces:
		int endIndex = PHPTextSequenceUtilities.readBackwardSpaces(statementText, bwIndex);
		// Find where the identifier before the spaces starts:
		int startIndex = PHPTextSequenceUtilities.readIdentifierStartIndex(statementText, endIndex, true);
		// Handle the deserved identifier:
		final String deserved = statementText.subSequence(startIndex, endIndex).toString();
		// This index is relative to the statement text, not the document.
		final int deservedStartOffset = startIndex;
		
		// Test for member-access:
		return resolveMemberAccess(
				wsdlProjectModel, filePath, statementText, offset, structuredDocumentRegion.getParentDocument().getLineOfOffset(offset), deserved, deservedStartOffset, (bwIndex == endIndex ? false : true));
	}
	
	/**
	 * Attempts to resolve member access
	 * @param wsdlProjectModel
	 * @param filePath 
	 * @param statementText
	 * @param offset 
	 * @param lineNumber 
	 * @param deserved
	 * @param deservedStartOffset
	 * @param stillEditing
	 * @return
	 */
	private CodeData resolveMemberAccess(WSDLProjectModel wsdlProjectModel, String filePath, TextSequence statementText, int offset, int lineNumber, String deserved, int deservedStartOffset, boolean stillEditing) {
		// An arrow needs two characters plus a receiver before it, so an index of two or less can
		// never be a member access.
		int arrowIndex = PHPTextSequenceUtilities.readBackwardSpaces(statementText, deservedStartOffset);
		// Check if there is room for an arrow before the identifier
		if (arrowIndex <= ARROW_OPERATOR.length()) {
			// No arrow, so there is no member access
			return null;
		}
		if (!statementText.subSequence(arrowIndex - ARROW_OPERATOR.length(), arrowIndex).toString().equals(ARROW_OPERATOR)) {
			// Not an arrow, so there is no member access.
			return null;
		}
		// An unknown receiver type becomes the empty class name, so lookups go by an empty class
		// name.
		String className = resolveReceiverType(wsdlProjectModel, filePath, statementText, arrowIndex, offset, lineNumber);
		if (className == null) {
			className = "";
		}

		// Test whether we are editing the deserved value and if so, return the method with the same name:
		if (stillEditing && deserved.length() > 0) {
			CodeData[] functions = findFunctions(wsdlProjectModel, filePath, className, deserved);
			// Return only the first match:
			return selectFirstMatch(functions, deserved);
		}

		// Return all related code items, filtering in all also the non-static class members:
		CodeData[] candidates = collectCandidates(wsdlProjectModel, filePath, offset, className, deserved, !statementText.toString().trim().equals("$this->"));
		// Return only the first match:
		return selectFirstMatch(candidates, deserved);		
	}
	
	/**
	 * Selects a single CodeData entity from given array by name
	 * @param datas
	 * @param name
	 * @return
	 */
	private CodeData selectFirstMatch(final CodeData[] datas, String name) {
		// Return only the first match:
		int idx = ModelSupport.getFirstMatch(datas, name, true);
		// ModelSupport returns -1 when nothing matches by name.
		if (idx != -1) {
			return datas[idx];
		}
		return null;
	}
	
	/**
	 * Attempts to resolve type of the member access receiver and returns its type
	 * @param statementText
	 * @param arrowIndex
	 * @return
	 */
	private String resolveReceiverType(WSDLProjectModel wsdlProjectModel, String filePath, TextSequence statementText, int arrowIndex, int offset, int line) {
		// Recursive: each step strips one arrow and resolves the chain to its left, so "$a->b->c"
		// resolves $a, then b, then c.
		arrowIndex = PHPTextSequenceUtilities.readBackwardSpaces(statementText, arrowIndex);
		if (!statementText.subSequence(arrowIndex - ARROW_OPERATOR.length(), arrowIndex).toString().equals(ARROW_OPERATOR)) {
			return null;
		}
		arrowIndex = PHPTextSequenceUtilities.readBackwardSpaces(statementText, arrowIndex - ARROW_OPERATOR.length());
		// A trigger index of -1 means no earlier arrow, so the remaining text is the chain's base
		// expression.
		int triggerIndex = PHPTextSequenceUtilities.getPrivousTriggerIndex(statementText, arrowIndex);
		// Case there is no arrow anymore, return the variable type
		if (triggerIndex == -1) {
			return resolveExpressionType(wsdlProjectModel, filePath, statementText, arrowIndex, offset, line);
		}
		int startIndex = PHPTextSequenceUtilities.readForwardSpaces(statementText, triggerIndex + ARROW_OPERATOR.length());
		String identifier = statementText.subSequence(startIndex, arrowIndex).toString();
		String result = resolveReceiverType(wsdlProjectModel, filePath, statementText, startIndex, offset, line);
		// An identifier with a parenthesis is a method call; the name before it is used to look up
		// the return type.
		int parenIndex = identifier.indexOf('(');
		if (parenIndex == -1) {
			return resolveFieldType(wsdlProjectModel, filePath, result, identifier, offset, line);
		}
		return resolveMethodReturnType(wsdlProjectModel, filePath, result, identifier.substring(0, parenIndex).trim());
	}
	
	private String resolveExpressionType(WSDLProjectModel wsdlProjectModel, String filePath, TextSequence statementText, int end, int offset, int line) {
		final String varName = statementText.subSequence(PHPTextSequenceUtilities.readIdentifierStartIndex(statementText, end, true), end).toString();
		// Variables are typed from the file data at the document offset where the statement
		// starts.
		if (varName.length() > 0 && varName.charAt(0) == '$') {
			return PHPFileDataUtilities.getVariableType(filePath, varName, (offset - statementText.length()), line, wsdlProjectModel, true);
		}
		// Check if maybe it's a function call:
		if (statementText.charAt(end - 1) == ')') {
			int startIndex = findMatchingParen(statementText, end - 1);
			int identifierIndex = PHPTextSequenceUtilities.readIdentifierStartIndex(statementText, startIndex, false);
			String functionName = statementText.subSequence(identifierIndex, startIndex).toString();
			// Return from model or global:
			final PHPClassData classData = getContainerClass(wsdlProjectModel, filePath, offset);
			// Inside a class the call is resolved as a method of that class; outside, against the
			// file's functions by exact name.
			if (classData != null) {
				return resolveMethodReturnType(wsdlProjectModel, filePath, classData.getName(), functionName);
			} else {
				PHPFunctionData[] fileMethods = wsdlProjectModel.getFileData(filePath).getFunctions();
				for (PHPFunctionData phpFunctionData : fileMethods) {
					if (phpFunctionData.getName().equals(functionName)) {
						return phpFunctionData.getReturnType();
					}
				}
				return null;
			}
		}
		return null;
	}

	private CodeData[] findFunctions(WSDLProjectModel wsdlProjectModel, String filePath, String className, String functionName) {
		// The array holds one element, which can be null when no method is found.
		return new CodeData[]{ wsdlProjectModel.findMethod(filePath, className, functionName) };
	}
	
	private String resolveFieldType(WSDLProjectModel wsdlProjectModel, String filePath, String className, String fieldName, int offset, int line) {
		// Look up the field type through the file data first:
		final String identifier = "this;*" + fieldName;
		String result = PHPFileDataUtilities.getVariableType(filePath, identifier, offset, line, wsdlProjectModel, true);
		if (result != null) {
			return result;
		}
		
		CodeData codeData = wsdlProjectModel.findField(filePath, className, fieldName);
		if (codeData != null) {
			// Only class variables carry a type; any other match ends the search with no type.
			if (codeData instanceof PHPClassVarData) {
				return ((PHPClassVarData) codeData).getClassType();
			}
			return null;
		}
		
		PHPClassData phpClassData = wsdlProjectModel.getClass(filePath, className);
		if (phpClassData == null) {
			// can't find this class within this model
			return null;
		}
		
		PHPClassData.PHPSuperClassNameData classData = phpClassData.getSuperClassData();
		if (classData == null) {
			// class does not need to have super class defined
			return null;
		}
		// Fields not declared in the class are searched up the superclass chain.
		return resolveFieldType(wsdlProjectModel, filePath, classData.getName(), fieldName, offset, line);
	}
	

	private String resolveMethodReturnType(WSDLProjectModel wsdlProjectModel, String filePath, String className, String name) {
		CodeData codeData = wsdlProjectModel.findMethod(filePath, className, name);
        
		if (codeData != null) {
			if (codeData instanceof PHPFunctionData) {
				return ((PHPFunctionData) codeData).getReturnType();
			}
			return null;
		}

		PHPClassData phpClassData = wsdlProjectModel.getClass(filePath, className);
		if (phpClassData == null) {
			// can't find this class within this model
			return null;
		}
		
		String result = null;
		PHPClassData.PHPSuperClassNameData classData = phpClassData.getSuperClassData();
		if (classData != null) {
			// Method lookup falls back first to the superclass chain, then to the file's functions
			// and then to all functions of the project model.
			result = resolveMethodReturnType(wsdlProjectModel, filePath, classData.getName(), name);
		}

		if (result == null) {
			// Try resolving with the file's functions
			for (CodeData data : wsdlProjectModel.getFileData(filePath).getFunctions()) {
				if (data.getName().equals(name) && data instanceof PHPFunctionData) {
					// No break, so with duplicate names the last match wins.
					result = ((PHPFunctionData) data).getReturnType();
				}
			}
		}
		if (result == null) {
			// Try resolving with global functions
			CodeData[] allcodeData = wsdlProjectModel.getFunctions();
			for (CodeData data : allcodeData) {
				if (data.getName().equals(name) && data instanceof PHPFunctionData) {
					result = ((PHPFunctionData) data).getReturnType();
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns all visible functions/fields/etc...
	 * @param wsdlProjectModel
	 * @param filePath
	 * @param offset
	 * @param result
	 * @param deserved
	 * @param notStaticMembers
	 * @return
	 */
	private CodeData[] collectCandidates(WSDLProjectModel wsdlProjectModel, String filePath, int offset,  String result, String deserved, boolean notStaticMembers) {
		CodeData methodData = wsdlProjectModel.findMethod(filePath, result, deserved);
		CodeData fieldData = wsdlProjectModel.findField(filePath, result, deserved);
		CodeData constantData = wsdlProjectModel.findConstant(filePath, result, deserved);
		
		CodeData[] datas = null;
		// Matches are merged with the newest first, so the order is constant, field, method; a
		// null result means nothing is found.
		if (methodData != null)
			datas = ModelSupport.merge(new CodeData[]{methodData}, datas);
		if (fieldData != null) {
			datas = ModelSupport.merge(new CodeData[]{fieldData}, datas);
		}
		if (constantData != null) {
			datas = ModelSupport.merge(new CodeData[]{constantData}, datas);
		}
		return ModelSupport.getFilteredCodeData(datas, createAccessFilter(wsdlProjectModel, filePath, result, offset, notStaticMembers));
	}
	
	private PHPClassData getContainerClass(WSDLProjectModel wsdlProjectModel, String filePath, int offset) {
		return PHPFileDataUtilities.getContainerClassData(wsdlProjectModel.getFileData(filePath), offset);
	}
	
	// Returns the index of the '(' that matches the ')' at startIndex
	private int findMatchingParen(final TextSequence text, int startIndex) {
		if (text.charAt(startIndex) != ')') {
			// Zero is returned when the start character is not a ')'.
			return 0;
		}
		int index = startIndex;
		int depth = 1;
		// Walks left counting nested parentheses until the one that matches; the index returned is
		// that of the '('.
		while (depth != 0 && index >= 0) {
			--index;
			if (text.charAt(index) == ')') {
				++depth;
			}
			if (text.charAt(index) == '(') {
				--depth;
			}
		}
		return index;
	}
	
	private CodeDataFilter createAccessFilter(WSDLProjectModel wsdlProjectModel, String filePath,  final String containerClassName, int offset, boolean csMember) {
		PHPCodeContext context = createContext(wsdlProjectModel, filePath, offset);
		String contextClassName = context.getContainerClassName();

		// If same class, private fields are ok:
		if (contextClassName.equals(containerClassName)) {
			return ModelSupport.PIRVATE_ACCESS_LEVEL_FILTER;
		}

		// If not in container, public fields only are ok:
		if (contextClassName.equals("") || csMember) {
			return ModelSupport.PUBLIC_ACCESS_LEVEL_FILTER;
		}
		
		// In case of class member, check also for protected:
		String fileName = getSuperClassOfContainer(wsdlProjectModel, filePath, contextClassName);
		// Protected members are visible when the target class is an ancestor of the enclosing
		// class; the chain ends at the first class missing from the model.
		while (fileName != null) {
			if (fileName.equals(containerClassName)) {
				return ModelSupport.PROTECTED_ACCESS_LEVEL_FILTER;
			}
			PHPClassData classData = wsdlProjectModel.getClass(filePath, fileName);
			if (classData == null) {
				break;
			}
			fileName = classData.getSuperClassData() == null ? null : classData.getSuperClassData().getName();
		}
		return ModelSupport.PUBLIC_ACCESS_LEVEL_FILTER;
	}
	
	private String getSuperClassOfContainer(WSDLProjectModel wsdlProjectModel, String filePath, String contextClassName) {
		PHPClassData classData = wsdlProjectModel.getClass(filePath, contextClassName);
		PHPClassData.PHPSuperClassNameData classNameData = classData.getSuperClassData();
		return classNameData == null ? null : classNameData.getName(); 
	}

	private PHPCodeContext createContext(WSDLProjectModel wsdlProjectModel, String filePath, int offset) {
		return ModelSupport.createContext(wsdlProjectModel.getFileData(filePath), offset);
	}
	
	public static boolean toggle;
}
