package com.weldevex.php.wysiwyg.web.core.html.schema;

import com.weldevex.php.wysiwyg.web.internal.core.html.schema.XMLSourceSchema;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the HTML schemas by name, each read once from its XML file beside this class.
 */
public class HTMLSchemaFactory {

	private static final Map FILES = new HashMap();

	/**
	 * The schemas read so far, by name; guarded by the class lock of getSchema.
	 */
	private static final Map SCHEMAS = new HashMap();

	static {
		FILES.put("XHTML 1.0 Transitional", "xhtml1-transitional.xml"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The schema of that name; one without a file has no elements. */
	public static synchronized IHTMLSchema getSchema(String name) {
		// Cached for every name, unknown ones too, so each file is read once.
		IHTMLSchema schema = (IHTMLSchema) SCHEMAS.get(name);
		if (schema == null) {
			String file = (String) FILES.get(name);
			// No file, or no resource beside the class, gives a null stream; try-with-resources
			// does not close a null.
			try (InputStream in = file == null ? null : HTMLSchemaFactory.class.getResourceAsStream(file)) {
				schema = new XMLSourceSchema(name, in);
			} catch (IOException e) {
				// Nothing is cached then, so the next call reads again.
				throw new IllegalStateException(e);
			}
			SCHEMAS.put(name, schema);
		}
		return schema;
	}
}
