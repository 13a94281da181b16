/*
 * Builds the PHP source for a new class by filling named values into a block-based template and
 * compiling nested blocks (superclass, interfaces, implements, functions, class, namespace, use)
 * out of the "input" template. generateContent drives the order; appendFunctions,
 * appendConstructor and appendDestructor each add one function to "functions_compiled", reading
 * signatures and PHPDoc tags from the parsed source of existing methods. Values set through
 * setValue are shared by all helpers and stay set between compiles, so each helper resets the
 * per-function values it uses before compiling. The functions block is finished before the class
 * block is compiled, and the class block before php_content, so each enclosing block sees its
 * finished children.
 */
package com.weldevex.php.ui.wizards.phpElementsWizard.templates;

import com.weldevex.php.ui.wizards.phpElementsWizard.NewPHPElementData;

import java.util.List;

import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.MethodDeclaration;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.SourceParserUtil;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.compiler.ast.nodes.FormalParameter;
import org.eclipse.php.internal.core.compiler.ast.nodes.IPHPDocAwareDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocBlock;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocTag;
import org.eclipse.php.internal.core.compiler.ast.nodes.Scalar;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.ui.Logger;

public class PHPClassTemplate extends PHPElementTemplate {

    private String content;

    @Override
    public String generateContent(NewPHPElementData data) {
        setValue("default_phpdoc", "");

        extractBlock("input", "superclass", "superclass_compiled");
        setValue("superclass", "");
        
        // A superclass that is not imported is written with a leading backslash so PHP resolves it
        // from the global namespace rather than the current one.
        if (data.superClass != null) {
        	String fExtName = data.superClass.getElementName();
        	if(!isTypeImported(data, data.superClass)){
        		fExtName = "\\" + fExtName;
        	}
            setValue("superclass_name", fExtName);
            compile("superclass_compiled", "superclass", true);
        }

        extractBlock("input", "interfaces", "interfaces_compiled");
        setValue("interfaces", "");
        if (data.interfaces.length > 0) {
            for (int i = 0; i < data.interfaces.length; i++) {
            	String intfName = data.interfaces[i].getElementName();
            	if(!isTypeImported(data, data.interfaces[i])){
            		intfName = "\\" + intfName;
            	}
                // Every name but the last gets a separator; with interfaces A (imported) and B
                // (not imported) the entries compiled are "A, " and then "\B".
                if (i + 1 < data.interfaces.length)
                    intfName += ", ";
                setValue("interface_name", intfName);
                compile("interfaces_compiled", "interfaces", true);
            }

        }

        extractBlock("input", "implements", "implements_compiled");
        setValue("implements", "");
        // The implements keyword block is compiled only when at least one interface exists, so no
        // empty "implements" clause is emitted.
        if (data.interfaces.length > 0) {
            compile("implements_compiled", "implements", true);
        }

        extractBlock("input", "func_params", "func_params_compiled");
        extractBlock("input", "func_phpdoc_params", "func_phpdoc_params_compiled");
        extractBlock("input", "func_phpdoc", "func_phpdoc_compiled");
        extractBlock("input", "functions", "functions_compiled");

        setValue("func_params", "");
        setValue("func_phpdoc", "");
        setValue("functions", "");
        setValue("func_modifier", "");
        setValue("func_static_modifier", "");
        setValue("func_parent_call", "");
        // The constructor is skipped when an unimplemented method named __construct (any case)
        // will already be generated by appendFunctions.
        if (data.generateConstructor) {
            if (!hasMethod(data.unimplementedMethods, "__construct")) {
                if (data.superClass != null) {
                    int flags = 0;
                    try {
                        // If reading the flags fails they stay 0, which counts as not abstract, so
                        // appendConstructor still searches the superclass for a constructor.
                        flags = data.superClass.getFlags();
                    } catch (ModelException e) {
                        Logger.logException(e);
                    }
                    appendConstructor(data, Flags.isAbstract(flags));
                } else {
                    // Passing true makes appendConstructor skip the superclass lookup, so no
                    // parent call is generated; this happens when the superclass is abstract or
                    // there is none.
                    appendConstructor(data, true); 
                }
            }
        }
        
        setValue("todo_text", "");
        if (data.unimplementedMethods.length > 0) {
            appendFunctions(data, data.unimplementedMethods);
            setValue("todo_text", "");

        } else if (data.generateTodo) {
            setValue("todo_text", "//TODO - Insert your code here");	
        }

        // Appended after the constructor and the unimplemented methods, so the destructor is
        // always the last generated function.
        if (data.generateDestructor) {
            if (!hasMethod(data.unimplementedMethods, "__destruct")) {
                appendDestructor(data);
            }
        }
        extractBlock("input", "class", "class_compiled");
        setValue("class", "");

        setValue("abstract_var", "");
        setValue("final_var", "");
        if (data.isFinal)
            setValue("final_var", "final");
        if (data.isAbstract)
            setValue("abstract_var", "abstract");
        if (data.generatePHPDoc) {
            // The class-level PHPDoc is only filled in when requested; otherwise default_phpdoc
            // keeps the empty value set at the top.
            setValue("default_phpdoc", getClassDoc());
        }
        setValue("class_name", data.className);
        setValue("element_type", "class");
        // Compiled once without appending, after all function entries are collected, so the class
        // block contains the finished functions block.
        compile("class_compiled", "class", false);

        extractBlock("input", "namespace", "namespace_compiled");
        setValue("namespace", "");
        if (data.namespace != null) {
            if (!data.namespace.isEmpty()) {
                setValue("namespace_name", data.namespace);
                compile("namespace_compiled", "namespace", true);
            }
        }

        setFileHeader(data);

        extractBlock("input", "use", "use_compiled");
        setValue("use", "");
        // One use statement is compiled per unimplemented name; an empty array leaves the use
        // block empty.
        for (int i = 0; i < data.unimplementedNames.length; i++) {
            setValue("use_full_name", data.unimplementedNames[i]);
            compile("use_compiled", "use", true);
        }

        // These two blocks live inside the class block, not the input template, and are filled
        // only when a new module is created with overwrite.
        extractBlock("class", "namespace_in_file",
                "namespace_in_file_compiled");
        setValue("namespace_in_file", "");
        extractBlock("class", "use_in_file", "use_in_file_compiled");
        setValue("use_in_file", "");

        if (data.createNewModule && data.overwrite) {

            if (data.namespace != null) {
                if (!data.namespace.isEmpty()) {
                    setValue("namespace_name", data.namespace);
                    compile("namespace_in_file_compiled",
                            "namespace_in_file", true);
                }
            }
            for (int i = 0; i < data.unimplementedNames.length; i++) {
                setValue("use_full_name", data.unimplementedNames[i]);
                compile("use_in_file_compiled", "use_in_file", true);
            }

        }

        extractBlock("input", "php_content", "php_content_compiled");
        compile("php_content_compiled", "php_content", false);

        // For a new, overwritten module that uses the source module, only the class block is
        // returned, which already carries the in-file namespace and use lines; otherwise the full
        // input template is rendered.
        if (data.createNewModule && data.overwrite && data.useSourceModule) {
            return render(getBlock("class"));
        } else {
            render(getBlock("php_content"));
            return render(getBlock("input"));
        }
    }

    private void appendFunctions(NewPHPElementData data, IMethod[] methods) {

        MethodDeclaration methodDeclaration = null;
        for (int i = 0; i < methods.length; i++) {
            IMethod method = methods[i];
            ISourceModule sourceModule = method.getSourceModule();
            ModuleDeclaration moduleDeclaration = SourceParserUtil
                    .getModuleDeclaration(sourceModule);

            // Reset on each pass so a lookup failure for this method cannot reuse the previous
            // method's declaration; a null declaration yields no parameters and no copied tags.
            methodDeclaration = null;
            try {
                methodDeclaration = PHPModelUtils.getNodeByMethod(
                        moduleDeclaration, method);
            } catch (ModelException e) {
                Logger.logException(e);
            }

            // Generate PHPDoc block for a method definition
            if (data.generatePHPDoc) {
                setValue("func_phpdoc_param", "");
                if (method != null) {
                    // For a method run declared in Base this produces "* @see Base::run()\n".
                    setValue("func_phpdoc_see", "* @see "
                            + method.getParent().getElementName() + "::"
                            + method.getElementName() + "()\n");
                } else {
                    setValue("func_phpdoc_see", "");
                }
                // The non-appending compile with an empty value restarts the tag block for this
                // function before the loop appends one line per existing tag.
                compile("func_phpdoc_params_compiled", "func_phpdoc_params",
                        false);

                PHPDocBlock phpDocBlock = null;
                if (methodDeclaration != null
                        && methodDeclaration instanceof IPHPDocAwareDeclaration) {
                    phpDocBlock = ((IPHPDocAwareDeclaration) methodDeclaration)
                            .getPHPDoc();
                }
                if (phpDocBlock != null) {
                    for (PHPDocTag param : phpDocBlock.getTags()) {

                        // Each tag becomes a line such as " @param" followed by a space and the
                        // tag's value text.
                        String kind = " @"
                                + PHPDocTag.getTagKind(param.getTagKind());
                        String value = param.getValue();
                        setValue("func_phpdoc_param", kind + " " + value);
                        compile("func_phpdoc_params_compiled",
                                "func_phpdoc_params", true);
                    }
                }
                compile("func_phpdoc_compiled", "func_phpdoc", false);
            }

            // Append parameters of the method to generated code
            FormalParameter[] params = new FormalParameter[0];
            if (methodDeclaration != null) {
                List arguments = methodDeclaration.getArguments();
                params = (FormalParameter[]) arguments
                        .toArray(new FormalParameter[arguments.size()]);
            }

            setValue("func_param_name", "");
            compile("func_params_compiled", "func_params", false);
            for (int paramNum = 0; paramNum < params.length; paramNum++) {
                SimpleReference paramType = null;
                if (params[paramNum].getParameterType() != null)
                    paramType = params[paramNum].getParameterType();
                String className = "";
                if (paramType != null) {
                    className = paramType.getName();
                    boolean nativeType = false;
                    // Native type hints are dropped and class hints kept with a trailing space:
                    // type int on $x gives "$x", type Foo gives "Foo $x"; the match ignores case.
                    for (String reservedType : NATIVE_TYPES) {
                        if (reservedType.equalsIgnoreCase(className))
                            nativeType = true;
                    }
                    if (nativeType) {
                        className = "";
                    } else {
                        className += " ";
                    }
                }

                String paramName = className + params[paramNum].getName();

                String paramDefaultValueString = null;
                String deftValue = null;
                ASTNode paramDefaultValue = params[paramNum].getInitialization();
                try {
                    if (paramDefaultValue != null) {
                        // The default value is cut verbatim out of the method's own source text
                        // using the node's offsets, so any expression, not only scalars, is
                        // carried over.
                        paramDefaultValueString = sourceModule.getSource();
                    }
                    if (paramDefaultValueString != null) {
                        deftValue = paramDefaultValueString.substring(
                                paramDefaultValue.sourceStart(),
                                paramDefaultValue.sourceEnd());
                    }
                    if (deftValue != null) {
                        if (!deftValue.equals(""))
                            paramName += " = " + deftValue;
                    }
                    // A comma follows every parameter except the last, so $a and $b compile as
                    // "$a," and "$b".
                    if (paramNum + 1 < params.length)
                        paramName += ",";
                    setValue("func_param_name", paramName);
                    compile("func_params_compiled", "func_params", true);

                } catch (ModelException e) {
                    // A failure reading the source skips only this parameter; the others are still
                    // emitted.
                    Logger.logException(e);
                }
            }
            if (data.generateTodo) {
                setValue("todo_text", "//TODO - Insert your code here");
            } else {
                setValue("todo_text", "");
            }
            setValue("func_parent_call", "");
            int flags = 0;
            try {
                // If the flags cannot be read they stay 0 and getModifiers receives no modifier
                // bits; the exception is printed only in DLTK debug mode.
                flags = method.getFlags();
            } catch (ModelException e) {
                if (DLTKCore.DEBUG) {
                    e.printStackTrace();
                }
            }
            setValue("func_modifier", getModifiers(flags));
            if (isStaticType(method.getElementType())) {
                setValue("func_static_modifier", "static");
            } else {
                setValue("func_static_modifier", "");
            }
            setValue("func_name", method.getElementName());
            compile("functions_compiled", "functions", true);
        }
    }

    /**
     * Emits a constructor stub; when a superclass constructor is found it copies that
     * constructor's parameters, PHPDoc and modifiers and adds a matching parent call.
     */
    private void appendConstructor(NewPHPElementData data,
            boolean addParentConstructor) {

        IMethod constructor = null;
        if ((!addParentConstructor) && (data.superClass != null)) {
            IMethod[] methods = null;
            try {
                methods = data.superClass.getMethods();
            } catch (ModelException e) {
                Logger.logException(e);
            }
            if (methods != null) {
                // The first method whose name equals the superclass name (a PHP4-style
                // constructor) or __construct, ignoring case, is taken as the parent constructor.
                for (IMethod method : methods) {
                    if (method.getElementName().equalsIgnoreCase(
                            data.superClass.getElementName())
                            || method.getElementName().equalsIgnoreCase(
                                    "__construct")) {
                        constructor = method;
                        break;
                    }
                }
            }
        }

        MethodDeclaration constructorDeclaration = null;
        if (constructor != null) {
            ISourceModule sourceModule = constructor.getSourceModule();
            ModuleDeclaration moduleDeclaration = SourceParserUtil
                    .getModuleDeclaration(sourceModule);
            try {
                constructorDeclaration = PHPModelUtils.getNodeByMethod(
                        moduleDeclaration, constructor);
            } catch (ModelException e) {
                if (DLTKCore.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        if (data.generatePHPDoc) {

            setValue("func_phpdoc_param", "");
            setValue("func_phpdoc_see", "");
            compile("func_phpdoc_params_compiled", "func_phpdoc_params", false);
            // Without a parent constructor the PHPDoc has no tags; with one, existing tags are
            // copied, and only if it has no PHPDoc are @param lines built from its arguments.
            if (constructor != null) {
                PHPDocBlock phpDocBlock = null;

                if (constructorDeclaration != null
                        && constructorDeclaration instanceof IPHPDocAwareDeclaration) {
                    phpDocBlock = ((IPHPDocAwareDeclaration) constructorDeclaration)
                            .getPHPDoc();
                }

                if (phpDocBlock != null) {
                    for (PHPDocTag param : phpDocBlock.getTags()) {
                        String kind = " @"
                                + PHPDocTag.getTagKind(param.getTagKind());
                        String value = param.getValue();
                        setValue("func_phpdoc_param", kind + " " + value);
                        compile("func_phpdoc_params_compiled",
                                "func_phpdoc_params", true);
                    }
                } else if (constructorDeclaration != null) {

                    List arguments = constructorDeclaration.getArguments();
                    FormalParameter[] argumentArray = (FormalParameter[]) arguments
                            .toArray(new FormalParameter[arguments.size()]);

                    if (argumentArray != null) {
                        for (int i = 0; i < argumentArray.length; i++) {
                            String argument = argumentArray[i].getName();
                            if (argumentArray[i].getParameterType() != null)
                                argument = argumentArray[i].getParameterType()
                                        .getName()
                                        + " " + argument;
                            // A parameter $bar typed Foo becomes the line " @param Foo $bar\n".
                            argument = " @param " + argument + "\n";
                            setValue("func_phpdoc_param", argument);
                            compile("func_phpdoc_params_compiled",
                                    "func_phpdoc_params", true);
                        }
                    }
                }
            }
            compile("func_phpdoc_compiled", "func_phpdoc", false);
        }

        FormalParameter[] argumentArray = null;
        if (constructorDeclaration != null) {
            List arguments = constructorDeclaration.getArguments();
            argumentArray = (FormalParameter[]) arguments
                    .toArray(new FormalParameter[arguments.size()]);
        }

        StringBuffer parentCall = new StringBuffer();
        // PHP4 targets call the parent constructor by the superclass name, later versions through
        // parent::__construct; nothing is opened when no parent constructor was found.
        if ((constructor != null)
                && (!data.phpVersion.equals(PHPVersion.PHP4)))
            parentCall.append("parent::__construct(");
        else if (constructor != null)
            parentCall.append("parent::" + data.superClass.getElementName() + "(");

        setValue("func_param_name", "");
        compile("func_params_compiled", "func_params", false);
        if (argumentArray != null) {
            // Append constructor parameters
            for (int i = 0; i < argumentArray.length; i++) {
                String paramDefaultValue = null;
                String argument = argumentArray[i].getName();
                ASTNode param_def_value_ast = argumentArray[i]
                        .getInitialization();
                // Only scalar defaults are kept here, unlike appendFunctions which copies source
                // text; an array default, for example, is left out of the signature.
                if (param_def_value_ast instanceof Scalar)
                    paramDefaultValue = ((Scalar) param_def_value_ast)
                            .getValue();
                if (paramDefaultValue != null) {
                    if (!paramDefaultValue.equals(""))
                        argument = argument + " = " + paramDefaultValue;
                }

                if (i + 1 < argumentArray.length)
                    argument += ",";
                // The parent call gets only the parameter name. The call therefore passes "$a,"
                // without the type or default, while the signature includes them.
                parentCall.append(argumentArray[i].getName()
                        + (i + 1 < argumentArray.length ? "," : ""));
                // The type is prefixed after the default and comma were added, so $a typed Foo
                // with default 1 becomes "Foo $a = 1," while the parent call reads
                // "parent::__construct($a,$b);".
                if (argumentArray[i].getParameterType() != null)
                    argument = argumentArray[i].getParameterType().getName()
                            + " " + argument;
                setValue("func_param_name", argument);
                compile("func_params_compiled", "func_params", true);
            }
        }

        // The closing parenthesis is added only when the call was opened above, so without a
        // parent constructor func_parent_call is empty.
        if (constructor != null)
            parentCall.append(");");
        setValue("func_parent_call", parentCall.toString());
        // Generate body of the function
        if (data.generateTodo) {
            setValue("todo_text", "//TODO - Insert your code here");
        } else {
            setValue("todo_text", "");
        }

        String funcModifier = "";
        String funcName = "";
        // PHP4 uses the new class's name as constructor name; later versions use __construct
        // unless a parent constructor was found, whose exact name and modifiers are then reused.
        if (data.phpVersion.equals(PHPVersion.PHP4)) {
            funcName = data.className;
        } else {
            funcName = "__construct";
        }
        if (constructor != null) {
            if (!data.phpVersion.equals(PHPVersion.PHP4)) {
                int flags = 0;
                try {
                    flags = constructor.getFlags();
                } catch (ModelException e) {
                    if (DLTKCore.DEBUG) {
                        e.printStackTrace();
                    }
                }
                funcModifier = getModifiers(flags);
                funcName = constructor.getElementName();
            } else {
                funcModifier = "";
            }
        }

        setValue("func_modifier", funcModifier);
        setValue("func_name", funcName);
        compile("functions_compiled", "functions", true);
    }

    /**
     * Emits a parameterless __destruct stub with no parent call, no modifiers and, when PHPDoc is
     * on, a doc block without tags.
     */
    private void appendDestructor(NewPHPElementData data) {
        setValue("func_parent_call", "");
        if (data.generatePHPDoc) {
            setValue("func_phpdoc_param", "");
            setValue("func_phpdoc_see", "");
            // Both tag values were cleared first so the doc block carries no leftover @param or
            // @see lines from a previously generated function.
            compile("func_phpdoc_params_compiled", "func_phpdoc_params", false);

            compile("func_phpdoc_compiled", "func_phpdoc", false);
        }
        setValue("func_param_name", "");
        compile("func_params_compiled", "func_params", false);
        // Generate body
        if (data.generateTodo) {
            setValue("todo_text", "//TODO - Insert your code here");
        } else {
            setValue("todo_text", "");
        }

        setValue("func_modifier", "");
        setValue("func_name", "__destruct");
        compile("functions_compiled", "functions", true);
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getTemplatePath() {
        // Resource path of the template file whose blocks generateContent extracts and compiles.
        return "resources/templates/ClassTemplate.tpl.php"; //$NON-NLS-1$
    }

    /**
     * Compares names ignoring case, matching PHP's case-insensitive function names; an empty array
     * returns false.
     */
    private boolean hasMethod(IMethod[] functions, String name) {
        for (int i = 0; i < functions.length; i++) {
            if (functions[i].getElementName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

}
