package com.weldevex.php.wsdl.generator.generator;

import com.weldevex.php.wsdl.generator.WsdlGeneratorMessages;

/**
 * Severity is also an index into MESSAGES, so it must be 0 to 4 or getDescription throws
 * ArrayIndexOutOfBoundsException.
 */
public class WsdlError implements Cloneable {
	/** Constant to indicate that there is no line information for the error */
	public static final int	NO_LINE	= -1;

	/** Error type; selects the message and whether it is an error or a warning */
	private int severity;

	/** SourceFile in which the error was found */
	private String file;

	/** Line at which the error occurred */
	private int line;

	/** The message for the error */
	private String message;

	/**
	 * Index 0 is the error name, index 1 the warning name, chosen by severityIndex.
	 */
	private static String TYPE_NAMES[] =
			{WsdlGeneratorMessages.getString("WsdlError.Error_Name"), WsdlGeneratorMessages.getString("WsdlError.Warning_Name")
			}; //$NON-NLS-2$ //$NON-NLS-1$ //$NON-NLS-1$

	/**
	 * Entries 2 and 4 use the same message key.
	 */
	private static String MESSAGES[] =
			{WsdlGeneratorMessages.getString("WsdlError.Unknown_Class_Message"),
					WsdlGeneratorMessages.getString("WsdlError.Unknown_Class_Var_Message"),
					WsdlGeneratorMessages.getString("WsdlError.Unknown_Var_Type_Message"),
					WsdlGeneratorMessages.getString("WsdlError.Unknown_Function_Return_Type_Message"),
					WsdlGeneratorMessages.getString("WsdlError.Unknown_Var_Type_Message")}; //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$

	/**
	 * Returns the file.
	 * 
	 * @return String
	 */
	public String getFile() {
		return file;
	}

	/**
	 * Returns the line.
	 * 
	 * @return int
	 */
	public int getLine() {
		return line;
	}

	/**
	 * Helper function to determine wether the severity is warning or error
	 */
	private static int severityIndex(int severity) {
		// Severities 0 and 1 count as errors; everything higher counts as a warning.
		if (severity <= 1)
			return 0;
		else
			return 1;
	}

	/**
	 * Helper function to obtain a readable severity name
	 */
	private static String getTypeName(int type) {
		return TYPE_NAMES[severityIndex(type)];
	}

	/**
	 * Method getMessage.
	 * 
	 * @return String
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Method getDescription.
	 * 
	 * @return String
	 */
	public String getDescription() {
		// The type name and message are joined with no separator.
		return getTypeName(severity) + MESSAGES[severity];
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getDescription());
		if (getMessage() != null && !getMessage().trim().equals("")) //$NON-NLS-1$
			sb.append(" - " + getMessage()); //$NON-NLS-1$
		// line is zero-based; it is printed one higher, and NO_LINE or any negative value leaves
		// out the location.
		if (line >= 0)
			sb.append(" (" + getFile() + ":" + (line + 1) + ")"); //$NON-NLS-2$ //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		// file and message must not be null or this throws NullPointerException. hashCode is not
		// overridden, so equal errors can hash differently.
		if (o instanceof WsdlError) {
			WsdlError e = (WsdlError) o;
			return (severity == e.severity && file.equals(e.file)
					&& line == e.line && message.equals(e.message));
		} else
			return false;
	}

	public WsdlError(int severity, String file, int line, String message) {
		this.severity = severity;
		this.file = file;
		this.line = line;
		this.message = message;
	}
}
