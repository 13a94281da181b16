/*
 * Unchecked exception that XMLSourceSchema throws for malformed declarations such as unnamed,
 * duplicate or unresolved ones; the constructor lets it propagate.
 */
package com.weldevex.php.wysiwyg.web.internal.core.html.schema;

/**
 * @see RuntimeException
 * 
 */
public class IllegalSchemaException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public IllegalSchemaException(){
		super();
	}
	
	public IllegalSchemaException(String s){
		super(s);	
	}

	public IllegalSchemaException(Throwable cause) {
		super(cause);
	}

	public IllegalSchemaException(String message, Throwable cause) {
		super(message, cause);
	}

}
