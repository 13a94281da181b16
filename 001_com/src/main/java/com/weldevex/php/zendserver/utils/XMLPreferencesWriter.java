package com.weldevex.php.zendserver.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.php.internal.core.util.preferences.IXMLPreferencesStorable;

public class XMLPreferencesWriter {

	public static final char SEPARATOR = '\u0005';


	@SuppressWarnings("unchecked")
	private static void appendMap(StringBuffer buffer, HashMap<String, Object> map) {
		Iterator iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			buffer.append("<"); //$NON-NLS-1$
			buffer.append(key);
			buffer.append(">"); //$NON-NLS-1$//$NON-NLS-2$
			Object value = map.get(key);
			if (value instanceof HashMap)
				appendMap(buffer, (HashMap) value);
			else if (value != null)
				buffer.append(escapeXml(value.toString()));
			else
				buffer.append(XMLPreferencesReader.EMPTY);

			buffer.append("</"); //$NON-NLS-1$
			buffer.append(key);
			buffer.append(">"); //$NON-NLS-1$

		}
	}

	/**
	 * Escapes the <code>String</code> so it can be used inside XML. ie. the
	 * characters <>"'& become entity references.
	 * 
	 * @param raw
	 *            the string to escape
	 * @return the escaped string
	 */
	public static String escapeXml(String raw) {
		StringBuffer buffer = new StringBuffer(raw.length() + 10);
		for (int i = 0; i < raw.length(); i++) {
			appendEscapedChar(buffer, raw.charAt(i));
		}
		return buffer.toString();
	}

	/**
	 * Appends a char to the String being escaped. If the specified character
	 * needs to be escaped, its XML entity reference is appended instead of
	 * the character.
	 * 
	 * @param buffer
	 *            Buffer to append escaped character to.
	 * @param c
	 *            The character.
	 */
	protected static void appendEscapedChar(StringBuffer buffer, char c) {
		String replacement = getEntityName(c);
		if (replacement != null) {
			buffer.append('&');
			buffer.append(replacement);
			buffer.append(';');
		} else {
			buffer.append(c);
		}
	}

	/**
	 * Get the escaped XML entity name for the specified character.
	 * 
	 * @param c
	 *            The character to get escaped XML entity name for.
	 * @return The XML entity name for the escaped character, or <code>null</code>.
	 */
	protected static String getEntityName(char c) {
		switch (c) {
		case '<':
			return XMLPreferencesReader.LT_PATTERN.pattern().substring(1,
					XMLPreferencesReader.LT_PATTERN.pattern().length() - 1);

		case '>':
			return XMLPreferencesReader.GT_PATTERN.pattern().substring(1,
					XMLPreferencesReader.GT_PATTERN.pattern().length() - 1);

		case '"':
			return XMLPreferencesReader.QUOT_PATTERN.pattern().substring(1,
					XMLPreferencesReader.QUOT_PATTERN.pattern().length() - 1);

		case '&':
			return XMLPreferencesReader.AMP_PATTERN.pattern().substring(1,
					XMLPreferencesReader.AMP_PATTERN.pattern().length() - 1);

		case '\'':
			return XMLPreferencesReader.APOS_PATTERN.pattern().substring(1,
					XMLPreferencesReader.APOS_PATTERN.pattern().length() - 1);
		}

		return null;
	}

	/**
	 * Writes the storable's preferences to a file
	 * @param file
	 *            path of the file to write
	 * @param storable
	 *            the object to store
	 * @throws IOException
	 *             if writing the file fails
	 */
	public static void writeToFile(String file, IXMLPreferencesStorable storable)
			throws IOException {
		StringBuffer buffer = new StringBuffer();

		appendMap(buffer, storable.storeToMap());
		writeFile(file, buffer.toString());
	}

	private static void writeFile(String file, String string) throws IOException {
		FileOutputStream output = null;
		output = new FileOutputStream(file);
		output.write(string.getBytes());
		output.flush();
		output.close();
	}

	public static void writeToFile(String file,
			IXMLPreferencesStorable[] storables) throws IOException {
		StringBuffer buffer = new StringBuffer();

		appendAll(buffer, storables);

		writeFile(file, buffer.toString());
	}

	/**
	 * Appends all <code>IXMLStorable</code> objects to the buffer, separated
	 * by the SEPARATOR character.
	 * 
	 * @param buffer
	 *            Buffer to append to.
	 * @param storables
	 *            <code>IXMLStorable[]</code> Expected objects to be store in the
	 *            XML.
	 */
	protected static void appendAll(StringBuffer buffer,
			IXMLPreferencesStorable[] storables) {
		if (storables != null)
			for (int i = 0; i < storables.length; i++) {
				appendMap(buffer, storables[i].storeToMap());
				if (i < storables.length - 1)
					buffer.append(SEPARATOR);
			}
	}

	/**
	 * Converts <code>IXMLStorable[]</code> into a single <code>String</code>.
	 * 
	 * @param storables
	 *            <code>IXMLStorable[]</code> source.
	 * @return <code>String</code> representation of <code>IXMLStorable[]</code>.
	 */
	public static String toXmlString(IXMLPreferencesStorable[] storables) {
		StringBuffer buffer = new StringBuffer();

		appendAll(buffer, storables);

		return buffer.toString();
	}



}
