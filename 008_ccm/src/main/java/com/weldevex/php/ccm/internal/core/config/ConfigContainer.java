/*
 * Keeps a config file and its in-memory widget model in step. load parses either the connected
 * editor document or the file into the model, getConfigModel loads lazily on first use, and save
 * serializes the model through the ModelSerializer into whichever store is current. connect
 * switches the output from the file to the document and installs a listener so every model change
 * is written back at once, except changes made while load is running.
 */
package com.weldevex.php.ccm.internal.core.config;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.config.ChangeEvent;
import com.weldevex.php.ccm.core.config.IConfigChangeListener;
import com.weldevex.php.ccm.core.config.IConfigContainer;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ccm.internal.core.config.model.Widget;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.xpath.XPathExpressionException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.IDocument;
import org.xml.sax.SAXException;

public class ConfigContainer implements IConfigContainer {

	/**
	 * Config file this container was created for; it is read by load only while no document is
	 * connected.
	 */
	private IFile fFile;
	private ModelSerializer modelSerializer = new ModelSerializer();
	private IWidget fModel;
	private IDocument fDocument;
	/**
	 * True only while load runs, so model changes made by parsing do not trigger save and write
	 * back the text being parsed.
	 */
	private boolean isLoading;

	public ConfigContainer(IFile file) {
		// Output starts as the file and is replaced by connect.
		modelSerializer.setOutput(new FileStore(file));
		fFile = file;
	}

	@Override
	public ModelSerializer getModelSerializer() {
		return modelSerializer;
	}

	@Override
	public void load() {
		InputStream src = null;
		InputStream src2 = null;
		if (fDocument != null) {
			// A connected document takes priority over the file and supplies only one stream, so
			// src2 stays null in that case.
			src = new ByteArrayInputStream(fDocument.get().getBytes());
		} else if (fFile.exists()) {
			try {
				src = fFile.getContents();
				// The file is opened twice because ModelSerializer.load takes two separate
				// streams.
				src2 = fFile.getContents();
			} catch (CoreException e) {
				MobileCore.logError(e);
			}
		}
		// The model object is created once and reused, so a reload fills the same instance that
		// listeners are registered on.
		if (fModel == null) {
			fModel = new Widget();
		}
		// With no document and no readable file, the model stays empty.
		if (src == null)
			return;

		try {
			isLoading = true;
			modelSerializer.load(src, src2, fModel);
		} catch (XPathExpressionException e) {
			MobileCore.logError(e);
		} catch (SAXException e) {
			// ignored
		} catch (IOException e) {
			// ignored
		} finally {
			try {
				if (src != null) {
					src.close();
				}
			} catch (IOException e) {
				// do nothing;
			}
			try {
				if (src2 != null) {
					src2.close();
				}
			} catch (IOException e) {
				// do nothing;
			}
			isLoading = false;
		}
	}

	@Override
	public IWidget getConfigModel() {
		if (fModel == null) {
			load();
		}
		return fModel;
	}

	@Override
	public IFile getFile() {
		return fFile;
	}

	@Override
	public void connect(IDocument document) {
		fDocument = document;
		modelSerializer.setOutput(new JFaceDocumentStore(document));
		// Loads from the document if no model exists yet; an already loaded model is not reloaded
		// from it.
		IWidget model = getConfigModel();
		model.addListener(new IConfigChangeListener() {

			@Override
			public void configChanged(ChangeEvent event) {
				if (isLoading) {
					return;
				}
				save(event);
			}
		});
	}

	@Override
	public void save() {
		save(null);
	}

	private void save(ChangeEvent event) {
		IWidget model = getConfigModel();
		try {
			modelSerializer.serialize(model, event);
			modelSerializer.write();
		} catch (XPathExpressionException e) {
			MobileCore.logError(e);
		} catch (CoreException e) {
			MobileCore.logError(e);
		} catch (TransformerFactoryConfigurationError e) {
			MobileCore.logError(e);
		} catch (TransformerException e) {
			MobileCore.logError(e);
		}
	}
}
