/*
 * Translates a Java type name, either a fully qualified wrapper class or a primitive keyword, into
 * a PHP-style type name through a fixed table built once when the class loads. Names the table
 * lacks come back unchanged.
 */
package com.weldevex.php.javabridge.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for mapping Java types to PHP-related types 
 */
public final class TypeMapping {
	
	private static final String STRING_CLASS = "java.lang.String";
	
	private static final String INTEGER_CLASS = "java.lang.Integer";
	
	private static final String LONG_CLASS = "java.lang.Long";
	
	private static final String LONG_PRIMITIVE = "long";
	
	private static final String BYTE_CLASS = "java.lang.Byte";

	private static final String BYTE_PRIMITIVE = "byte";

	private static final String CHAR_CLASS = "java.lang.Character";

	private static final String CHAR_PRIMITIVE = "char";

	private static final String SHORT_CLASS = "java.lang.Short";

	private static final String SHORT_PRIMITIVE = "short";

	private static final String DOUBLE_CLASS = "java.lang.Double";

	private static final String DOUBLE_PRIMITIVE = "double";

	private static final String FLOAT_CLASS = "java.lang.Float";

	private static final String BOOLEAN_CLASS = "java.lang.Boolean";

	private static final String BOOLEAN_PRIMITIVE = "boolean";
	
	private static final String INT_PRIMITIVE = "int";

	private static final String FLOAT_PRIMITIVE = "float";

	private static final String STRING_TYPE = "string";

	private static final String BOOL_TYPE = "bool";

	/**
	 * Keys are Java type names and values are PHP names; the static block below is the only place
	 * that fills it.
	 */
	private static final Map typeMap = new HashMap();
	
	static {
		// Every integral type, char included, collapses to int, and both floating types collapse
		// to float; int and float themselves have no entry because the fallback in mapType already
		// returns them unchanged.
		typeMap.put(STRING_CLASS, STRING_TYPE);
		typeMap.put(INTEGER_CLASS, INT_PRIMITIVE);
		typeMap.put(LONG_CLASS, INT_PRIMITIVE);
		typeMap.put(LONG_PRIMITIVE, INT_PRIMITIVE);
		typeMap.put(BYTE_CLASS, INT_PRIMITIVE);
		typeMap.put(BYTE_PRIMITIVE, INT_PRIMITIVE);
		typeMap.put(CHAR_CLASS, INT_PRIMITIVE);
		typeMap.put(CHAR_PRIMITIVE, INT_PRIMITIVE);
		typeMap.put(SHORT_CLASS, INT_PRIMITIVE);
		typeMap.put(SHORT_PRIMITIVE, INT_PRIMITIVE);
		typeMap.put(DOUBLE_CLASS, FLOAT_PRIMITIVE);
		typeMap.put(DOUBLE_PRIMITIVE, FLOAT_PRIMITIVE);
		typeMap.put(FLOAT_CLASS, FLOAT_PRIMITIVE);
		typeMap.put(BOOLEAN_CLASS, BOOL_TYPE);
		typeMap.put(BOOLEAN_PRIMITIVE, BOOL_TYPE);
	}

	private TypeMapping() {
	}
	
	public static final String mapType(String javaType) {
		String type = (String)typeMap.get(javaType);
		// A miss returns the input itself: mapType("java.lang.Long") gives "int", but
		// mapType("java.util.List") gives "java.util.List"; a null input also misses and comes
		// back as null.
		if (type == null) {
			return javaType;
		}
		return type;
	}
	
}
