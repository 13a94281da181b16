/*
 * Extends the JSDT inference engine so that calls on a bare `dojo` receiver shape the inferred
 * types. A `declare` call creates or reuses a named type, records its parents, and fills its
 * members from the object-literal body. An `extend` call adds members to an already known type on
 * the second pass. The names of non-function properties are stored in the shared DojoModelCache.
 * InferEngine keeps `populateType` and its current-context type to itself, so the constructor
 * looks both up by reflection once and the helper methods call through those handles.
 */
package com.weldevex.jsdt.support.dojo.inference;

import com.weldevex.jsdt.support.dojo.model.DojoModelCache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.wst.jsdt.core.ast.IExpression;
import org.eclipse.wst.jsdt.core.ast.IFunctionCall;
import org.eclipse.wst.jsdt.core.ast.IObjectLiteral;
import org.eclipse.wst.jsdt.core.compiler.CharOperation;
import org.eclipse.wst.jsdt.core.infer.InferEngine;
import org.eclipse.wst.jsdt.core.infer.InferredMethod;
import org.eclipse.wst.jsdt.core.infer.InferredType;
import org.eclipse.wst.jsdt.internal.compiler.ast.ASTNode;
import org.eclipse.wst.jsdt.internal.compiler.ast.AllocationExpression;
import org.eclipse.wst.jsdt.internal.compiler.ast.ArrayInitializer;
import org.eclipse.wst.jsdt.internal.compiler.ast.Assignment;
import org.eclipse.wst.jsdt.internal.compiler.ast.CompilationUnitDeclaration;
import org.eclipse.wst.jsdt.internal.compiler.ast.Expression;
import org.eclipse.wst.jsdt.internal.compiler.ast.FieldReference;
import org.eclipse.wst.jsdt.internal.compiler.ast.FunctionExpression;
import org.eclipse.wst.jsdt.internal.compiler.ast.Javadoc;
import org.eclipse.wst.jsdt.internal.compiler.ast.MethodDeclaration;
import org.eclipse.wst.jsdt.internal.compiler.ast.ObjectLiteral;
import org.eclipse.wst.jsdt.internal.compiler.ast.ObjectLiteralField;
import org.eclipse.wst.jsdt.internal.compiler.ast.SingleNameReference;
import org.eclipse.wst.jsdt.internal.compiler.ast.StringLiteral;

@SuppressWarnings("restriction")
public class DojoInferenceEngine extends InferEngine {

    /**
     * Name arrays compared with CharOperation.equals against identifiers and call selectors, such
     * as the `dojo` in `dojo.declare`.
     */
    protected static final char[] DOJO = { 'd', 'o', 'j', 'o' };

    protected static final char[] DECLARE = { 'd', 'e', 'c', 'l', 'a', 'r', 'e' };

    protected static final char[] PROVIDE = { 'p', 'r', 'o', 'v', 'i', 'd', 'e' };

    protected static final char[] REQUIRE = { 'r', 'e', 'q', 'u', 'i', 'r', 'e' };

    protected static final char[] EXTEND = { 'e', 'x', 't', 'e', 'n', 'd' };

    protected static final char[] CONSTRUCTOR = { 'c', 'o', 'n', 's', 't', 'r', 'u', 'c', 't', 'o', 'r' };

    /**
     * Kept by setCompilationUnit so the handlers can look up types already inferred for this unit
     * by name; it is null until that call.
     */
    protected CompilationUnitDeclaration compUnit;

    /**
     * Type of the `dojo.declare` call being visited: set in handleDojoClassDeclaration, cleared in
     * endVisit, and read by visit(IObjectLiteral) in between.
     */
    private InferredType currentDojoType;

    /**
     * Reflective handle to InferEngine.populateType; while it is null, populateType here does
     * nothing.
     */
    private Method populateTypeMethod;

    /**
     * The `currentType` field of the class of `currentContext`; while it is null, setCurrentType
     * and getCurrentType do nothing.
     */
    private Field currentContextTypeField;

    /**
     * True when the `populateType` found takes three parameters, which makes populateType pass an
     * extra `false` argument.
     */
    private boolean isWST301 = false;

    private Field currentContextField;

    /**
     * Takes the first declared method named `populateType`, then the context fields. Any failure
     * is only printed, so the handles found before it stay set and the rest stay null.
     */
    public DojoInferenceEngine() {
        try {
            for (Method method : InferEngine.class.getDeclaredMethods()) {
                if ("populateType".equals(method.getName())) {
                    method.setAccessible(true);
                    isWST301 = method.getParameterTypes().length == 3;
                    populateTypeMethod = method;
                    break;
                }
            }
            currentContextField = InferEngine.class.getDeclaredField("currentContext");
            currentContextField.setAccessible(true);
            currentContextTypeField = currentContextField.getType().getDeclaredField("currentType");
            currentContextTypeField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see org.eclipse.wst.jsdt.core.infer.InferEngine#setCompilationUnit(org.eclipse.wst.jsdt
     *      .internal.compiler.ast.CompilationUnitDeclaration)
     */
    @Override
    public void setCompilationUnit(CompilationUnitDeclaration compilationUnit) {
        compUnit = compilationUnit;
        super.setCompilationUnit(compilationUnit);
    }

    /**
     * Extracts the type name from an expression.
     */
    protected char[] getTypeName(IExpression expression) {
        // A reference such as `a.b.C` is resolved by constructTypeName; only when that gives null
        // does a string literal fall back to its source characters.
        char[] typeName = constructTypeName(expression);
        if (typeName == null && expression instanceof StringLiteral) {
            typeName = ((StringLiteral) expression).source();
        }
        return typeName;
    }

    /**
     * @see org.eclipse.wst.jsdt.core.infer.InferEngine#visit(org.eclipse.wst.jsdt.core.ast.IObjectLiteral)
     */
    @Override
    public boolean visit(IObjectLiteral literal) {
        // On pass 1 only, an untyped literal visited while a declare call is active is given the
        // declared type.
        if (passNumber == 1 && literal.getInferredType() == null && currentDojoType != null) {
            literal.setInferredType(currentDojoType);
        }
        return super.visit(literal);
    }

    /**
     * @see org.eclipse.wst.jsdt.core.infer.InferEngine#isKnownType(char[])
     */
    @Override
    protected boolean isKnownType(char[] possibleTypeName) {
        // `dojo` counts as known here without asking the base engine.
        if (CharOperation.equals(possibleTypeName, DOJO)) return true;
        return super.isKnownType(possibleTypeName);
    }

    /**
     * @see org.eclipse.wst.jsdt.core.infer.InferEngine#visit(org.eclipse.wst.jsdt.core.ast.IFunctionCall)
     */
    @Override
    public boolean visit(IFunctionCall functionCall) {
        // Only a plain name receiver matches, so `dojo.declare(...)` is handled but
        // `window.dojo.declare(...)` goes to the base engine.
        IExpression receiver = functionCall.getReceiver();
        if (receiver instanceof SingleNameReference
                && CharOperation.equals(DOJO, ((SingleNameReference) receiver).token)) {
            IExpression[] arguments = functionCall.getArguments();
            if (arguments != null && arguments.length > 0) {
                char[] selector = functionCall.getSelector();
                if (CharOperation.equals(DECLARE, selector)) {
                    // The context is pushed before the handler so that setCurrentType changes a
                    // fresh context, which endVisit pops again.
                    pushContext();
                    handleDojoClassDeclaration(arguments);
                } else if (CharOperation.equals(PROVIDE, selector)) {
                    handleDojoNamespaceDeclaration((ASTNode) functionCall, arguments);
                } else if (CharOperation.equals(REQUIRE, selector)) {
                    handleDojoImport((ASTNode) functionCall, arguments);
                } else if (CharOperation.equals(EXTEND, selector)) {
                    handleDojoExtend(arguments);
                }
            }
            // False is returned for every `dojo` call, including unknown selectors and calls
            // without arguments, so the base engine does not descend into those arguments.
            return false;
        }
        return super.visit(functionCall);
    }

    /**
     * @see org.eclipse.wst.jsdt.core.infer.InferEngine#endVisit(org.eclipse.wst.jsdt.core.ast.IFunctionCall)
     */
    @Override
    public void endVisit(IFunctionCall functionCall) {
        // Repeats the checks of visit so that the pop here matches the push made for the same
        // declare call.
        IExpression receiver = functionCall.getReceiver();
        if (receiver instanceof SingleNameReference
                && CharOperation.equals(DOJO, ((SingleNameReference) receiver).token)) {
            IExpression[] arguments = functionCall.getArguments();
            if (arguments != null && arguments.length > 0) {
                char[] selector = functionCall.getSelector();
                if (CharOperation.equals(DECLARE, selector)) {
                    popContext();
                    currentDojoType = null;
                }
            }
        }
        super.endVisit(functionCall);
    }

    /**
     * Handles the Dojo declare() call.
     */
    protected void handleDojoClassDeclaration(IExpression[] arguments) {
        // The caller ensures at least one argument: index 0 is the type name, 1 the parent or
        // parents, and 2 the body literal.
        IExpression typeArgument = arguments[0];
        char[] typeName = getTypeName(typeArgument);
        if (typeName != null) {
            // Reuses a type that already exists for the name; a new one has its positions narrowed
            // by one character at each end, so an argument spanning 10..20 gives 11..19.
            InferredType inferredType = compUnit.findInferredType(typeName);
            if (inferredType == null) {
                inferredType = addType(typeName, true);
                inferredType.updatePositions(typeArgument.sourceStart() + 1, typeArgument.sourceEnd() - 1);
            }
            setCurrentType(inferredType);
            currentDojoType = inferredType;
            // Parents and members are only taken in pass 1; later passes only reset the current
            // type.
            if (passNumber == 1) {
                // pull in inheritance
                if (arguments.length > 1) {
                    IExpression parentArguments = arguments[1];
                    DojoModelCache dojoModelCache = DojoModelCache.getInstance();
                    // In array form only the first named entry becomes superClass, but every named
                    // entry is cached: `[a.B, c.D]` sets superClass a.B and caches both a.B and
                    // c.D.
                    if (parentArguments instanceof ArrayInitializer) {
                        Expression[] parentReferences = ((ArrayInitializer) parentArguments).expressions;
                        if (parentReferences != null && parentReferences.length > 0) {
                            char[] superTypeName = getTypeName(parentReferences[0]);
                            if (superTypeName != null) {
                                inferredType.superClass = addType(superTypeName);
                            }
                            for (int i = 0; i < parentReferences.length; i++) {
                                superTypeName = getTypeName(parentReferences[i]);
                                if (superTypeName != null)
                                    dojoModelCache.addSuperHierarchy(new String(typeName), new String(superTypeName));
                            }
                        }
                    } else if (parentArguments instanceof FieldReference) {
                        char[] superTypeName = getTypeName(parentArguments);
                        if (superTypeName != null) {
                            inferredType.superClass = addType(superTypeName);
                            dojoModelCache.addSuperHierarchy(new String(typeName), new String(superTypeName));
                        }
                    }
                }
                if (arguments.length > 2) {
                    IExpression body = arguments[2];
                    if (body instanceof ObjectLiteral) {
                        ObjectLiteral objectLit = (ObjectLiteral) body;
                        objectLit.inferredType = null;
                        populateType(inferredType, objectLit);
                        // process constructor
                        List<InferredMethod> methods = inferredType.methods;
                        if (methods != null) {
                            // Walks every method of the type, including ones added earlier,
                            // marking any named `constructor` as a constructor and pointing each
                            // declaration at the type.
                            for (InferredMethod method : methods) {
                                if (CharOperation.equals(CONSTRUCTOR, method.name)) {
                                    method.isConstructor = true;
                                }
                                method.getFunctionDeclaration().setInferredType(inferredType);
                            }
                        }
                        cacheTypeAttributes(typeName, objectLit);
                    }
                }
            }
        }
    }

    /**
     * Handles Dojo package declaration
     */
    protected void handleDojoNamespaceDeclaration(ASTNode declarationNode, IExpression[] arguments) {
    }

    /**
     * Handles Dojo package declaration imports
     */
    protected void handleDojoImport(ASTNode declarationNode, IExpression[] arguments) {
    }

    /**
     * Only an `extend` call with exactly two arguments on pass 2 is handled, and only for a type
     * found by name; no new type is created here.
     */
    protected void handleDojoExtend(IExpression[] arguments) {
        if (arguments.length == 2 && passNumber == 2) {
            IExpression typeArgument = arguments[0];
            InferredType inferredType = null;
            char[] possibleTypeName = constructTypeName(typeArgument);
            if (possibleTypeName != null) {
                inferredType = compUnit.findInferredType(possibleTypeName);
                if (inferredType != null) {
                    IExpression objectArgument = arguments[1];
                    if (objectArgument instanceof ObjectLiteral) {
                        ObjectLiteral objectLit = (ObjectLiteral) objectArgument;
                        objectLit.inferredType = null;
                        populateType(inferredType, objectLit);
                        cacheTypeAttributes(possibleTypeName, objectLit);
                    }
                }
            }
        }

    }

    /**
     * @see org.eclipse.wst.jsdt.core.infer.InferEngine#handleFunctionExpressionAssignment(org.eclipse.wst.jsdt.internal.compiler.ast.Assignment)
     */
    @Override
    protected boolean handleFunctionExpressionAssignment(Assignment assignment) {
        // For an assignment whose value is an allocation, such as `x = new function(){...}`, the
        // left side's name is registered as a type before the base engine runs. The base handler
        // is called in every case.
        FunctionExpression functionExpression = null;
        if (assignment.expression instanceof AllocationExpression) {
            // The cast requires the allocated member to be a function expression.
            functionExpression = (FunctionExpression) ((AllocationExpression) assignment.expression).member;
            MethodDeclaration methodDeclaration = functionExpression.methodDeclaration;
            char[] possibleTypeName = constructTypeName(assignment.lhs);
            InferredType type = null;
            if (possibleTypeName != null) {
                type = compUnit.findInferredType(possibleTypeName);
                if (type == null) {
                    type = addType(possibleTypeName, true);
                }
                if (type == null && methodDeclaration.getJsDoc() != null
                        && ((Javadoc) methodDeclaration.getJsDoc()).isConstructor) {
                    type = addType(possibleTypeName, true);
                    handleJSDocConstructor(type, methodDeclaration, assignment.sourceStart);
                }
            }
        }
        return super.handleFunctionExpressionAssignment(assignment);
    }

    /**
     * Populate given type with attributes declared within DoJo object literal
     */
    protected void populateType(InferredType inferredType, ObjectLiteral objectLiteral) {
        // Any reflective failure is printed and the type is left as populated so far.
        try {
            if (populateTypeMethod != null) {
                if (isWST301) {
                    populateTypeMethod.invoke(this, inferredType, objectLiteral, false);
                } else {
                    populateTypeMethod.invoke(this, inferredType, objectLiteral);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setCurrentType(InferredType inferredType) {
        if (currentContextTypeField != null) {
            try {
                // The context object is read at call time, so after pushContext the new context
                // receives the type.
                currentContextTypeField.set(currentContextField.get(this), inferredType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected InferredType getCurrentType() {
        if (currentContextTypeField != null) {
            try {
                // Returns null when the handles are missing or the reflective read fails.
                return (InferredType) currentContextTypeField.get(currentContextField.get(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Caches the plain-identifier keys whose values are not function expressions. For example,
     * `{label: "", onClick: function(){}}` yields `[label]`. Keys written as strings are skipped,
     * and nothing is cached when no name remains.
     */
    private void cacheTypeAttributes(char[] typeName, ObjectLiteral objectLit) {
        List<String> attributes = new LinkedList<String>();
        if (objectLit.fields != null) {
            for (ObjectLiteralField field : objectLit.fields) {
                if (field.fieldName instanceof SingleNameReference
                        && !(field.initializer instanceof FunctionExpression)) {
                    attributes.add(new String(((SingleNameReference) field.fieldName).token));
                }
            }
            if (attributes.size() > 0) {
                DojoModelCache dojoModelCache = DojoModelCache.getInstance();
                dojoModelCache.addTypeAttributes(new String(typeName), attributes);
            }
        }
    }

    /**
     * Strips matching single or double quotes surrounding the name, if present.
     */
    protected static char[] stripQuotes(char[] name) {
        // Needs at least two characters with matching quotes at both ends: `'abc'` becomes `abc`
        // and `""` becomes empty. A single `'` or mismatched quotes return the same array
        // unchanged.
        if (name.length > 1
                && ((name[0] == '\'' && name[name.length - 1] == '\'') || (name[0] == '"' && name[name.length - 1] == '"'))) {
            char[] tmp = new char[name.length - 2];
            System.arraycopy(name, 1, tmp, 0, name.length - 2);
            return tmp;
        }
        return name;
    }
}
