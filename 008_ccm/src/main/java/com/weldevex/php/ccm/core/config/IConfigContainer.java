package com.weldevex.php.ccm.core.config;

import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ccm.internal.core.config.ModelSerializer;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.IDocument;

/**
 * A config.xml file and the model read from it.
 */
public interface IConfigContainer {

	/**
	 * The serializer that reads config.xml into this container's model and writes it back.
	 */
	ModelSerializer getModelSerializer();

	void load();

	IWidget getConfigModel();

	IFile getFile();

	/**
	 * From now on the model is read from the document, and each change of the model is written
	 * into it.
	 */
	void connect(IDocument document);

	void save();
}
