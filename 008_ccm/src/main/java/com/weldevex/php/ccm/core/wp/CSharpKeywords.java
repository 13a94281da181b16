/*
 * Enumerates the C# reserved words, and each constant carries its exact spelling. isKeyword checks
 * a candidate word against that set by scanning values() in order, so each lookup costs up to one
 * string comparison per constant.
 */
package com.weldevex.php.ccm.core.wp;

public enum CSharpKeywords {
	C_ABSTRACT("abstract"), C_EVENT("event"), C_NEW("new"), C_STRUCT(
			"struct"), C_AS("as"), C_EXPLICIT("explicit"), C_NULL("null"), C_SWITCH(
			"switch"), C_BASE("base"), C_EXTERN("extern"), C_OBJECT("object"), C_THIS(
			"this"), C_BOOL("bool"), C_FALSE("false"), C_OPERATOR("operator"), C_THROW(
			"throw"), C_BREAK("break"), C_FINALLY("finally"), C_OUT("out"), C_TRUE(
			"true"), C_BYTE("byte"), C_FIXED("fixed"), C_OVERRIDE("override"), C_TRY(
			"try"), C_CASE("case"), C_FLOAT("float"), C_PARAMS("params"), C_TYPEOF(
			"typeof"), C_CATCH("catch"), C_FOR("for"), C_PRIVATE("private"), C_UINT(
			"uint"), C_CHAR("char"), C_FOREACH("foreach"), C_PROTECTED(
			"protected"), C_ULONG("ulong"), C_CHECKED("checked"), C_GOTO("goto"), C_PUBLIC(
			"public"), C_UNCHECKED("unchecked"), C_CLASS("class"), C_IF("if"), C_READONLY(
			"readonly"), C_UNSAFE("unsafe"), C_CONST("const"), C_IMPLICIT(
			"implicit"), C_REF("ref"), C_USHORT("ushort"), C_CONTINUE(
			"continue"), C_IN("in"), C_RETURN("return"
			), C_USING("using"), C_DECIMAL("decimal"), C_INT("int"), C_SBYTE(
			"sbyte"), C_VIRTUAL("virtual"), C_DEFAULT("default"), C_INTERFACE(
			"interface"), C_SEALED("sealed"), C_VOLATILE("volatile"), C_DELEGATE(
			"delegate"), C_INTERNAL("internal"), C_SHORT("short"), C_VOID("void"), C_DO(
			"do"), C_IS("is"), C_SIZEOF("sizeof"), C_WHILE("while"), C_DOUBLE("double"), C_LOCK(
			"lock"), C_STACKALLOCC_("stackalloc"), C_ELSE("else"), C_LONG(
			"long"), C_STATICC_("static"), C_ENUM("enum"), C_NAMESPACE(
			"namespace"), C_STRING("string");
	
	/**
	 * Exact keyword spelling as passed to the constructor. Matching is case-sensitive, so "class"
	 * is a keyword and "Class" is not.
	 */
	private String name;
	
	private CSharpKeywords(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Returns false for null instead of throwing. Any other word is compared with equals, so extra
	 * whitespace or a different case means no match, e.g. " int" gives false.
	 */
	public static boolean isKeyword(String word) {
		if(word == null) {
			return false;
		}
		for(CSharpKeywords keyword : values()) {
			if(word.equals(keyword.getName())) {
				return true;
			}
		}
		return false;
	}
}
