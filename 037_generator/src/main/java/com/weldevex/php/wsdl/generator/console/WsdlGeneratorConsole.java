/*
 * Text console for the WSDL generator whose text persists between sessions in a file under the
 * plug-in's state location. loadContent fills the document from that file, or with default text
 * when there is no file. dispose calls saveContent, which writes the document back. The factory
 * calls loadContent after construction and reaches dispose through shutdown. A nested partitioner
 * leaves every offset editable and applies no styling.
 */
package com.weldevex.php.wsdl.generator.console;

import com.weldevex.php.wsdl.generator.GeneratorPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.ui.console.IConsoleDocumentPartitioner;
import org.eclipse.ui.console.TextConsole;

public class WsdlGeneratorConsole extends TextConsole {
	/**
	 * Java runs this initializer after the TextConsole constructor returns, so the partitioner's
	 * own constructor can already call getDocument() to install itself.
	 */
	private WsdlConsolePartitioner partitioner = new WsdlConsolePartitioner(this);

	public static final String CONSOLE_ID = "wsdlConsole"; //$NON-NLS-1$

	/**
	 * Computed when the class loads, so GeneratorPlugin.getInstance() must already be set by then.
	 */
	public static final String STATE_FILE_PATH = GeneratorPlugin
			.getInstance().getStateLocation().toOSString()
			+ File.separator + "wsdlConsole" + ".txt"; //$NON-NLS-1$ //$NON-NLS-2$

	class WsdlConsolePartitioner extends FastPartitioner implements
			IConsoleDocumentPartitioner {
		public WsdlConsolePartitioner(WsdlGeneratorConsole console) {
			super(new RuleBasedPartitionScanner(), null);
			console.getDocument().setDocumentPartitioner(this);
		}

		public boolean isReadOnly(int offset) {
			return false;
		}

		@Override
		public StyleRange[] getStyleRanges(int offset, int length) {
			// No styles, all output to the console has the same style.
			return null;
		}
	}

	public WsdlGeneratorConsole(String name, String consoleType,
			ImageDescriptor imageDescriptor, boolean autoLifecycle) {
		super(name, consoleType, imageDescriptor, autoLifecycle);
	}

	public WsdlGeneratorConsole() {
		super("WSDL Generator console", CONSOLE_ID, null, true); //$NON-NLS-1$
		// Only this constructor connects the partitioner to the document; the four-argument one
		// does not.
		partitioner.connect(getDocument());
	}

	void loadContent() {
		boolean b = WsdlGeneratorConsoleFactory.debug;
		
		File file = new File(STATE_FILE_PATH);
		if (file.exists()) {
			try {
				// The file length sizes the buffer. The loop alternates between checking whether
				// rd has reached len and adding one read's byte count to rd. An empty file with
				// the flag unset sets the document to "" at once.
				int len = (int) file.length();
				byte[] read = new byte[len];
				int rd = 0;

				FileInputStream inputStream = new FileInputStream(file);

				// with the flag set the first read happens before the length check
				boolean b1 = !b;
				while (true) {
					if (b1) {
						if (rd >= len) {
							getDocument().set(new String(read));
							inputStream.close();
							return;
						}
						b1 = false;
					} else {
						rd += inputStream.read(read);
						b1 = true;
					}
				}
			} catch (IOException e) {
				if (!b)
					return;
			}
		}
		// Default text used when the file does not exist.
		getDocument().set("wsdl console"); //$NON-NLS-1$
	}

	@Override
	protected void dispose() {
		// Saved before super.dispose so the document still holds the console text.
		saveContent();
		super.dispose();
	}

	public void shutdown() {
		dispose();
	}

	void saveContent() {
		boolean b = WsdlGeneratorConsoleFactory.debug; 
		
		try {
			IDocument document = getDocument();
			if (document != null) {
				if (document.getLength() > 0) {
					String message = document.get();
					FileOutputStream os = new FileOutputStream(STATE_FILE_PATH);
					os.write(message.getBytes());
					os.close();
					if (!b)
					 return;
				}
				// With an empty document, any earlier state file is deleted, so the next
				// loadContent shows the default text.
				File stateFile = new File(STATE_FILE_PATH);
				stateFile.delete();
			}
		} catch (IOException e) {
		}
	}

	@Override
	protected IConsoleDocumentPartitioner getPartitioner() {
		return partitioner;
	}
}
