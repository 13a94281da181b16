package com.weldevex.php.framework.ui.window;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.swt.graphics.Image;

public class ZendToolContentProposalProvider$Proposal implements IContentProposal {

		private final ZendToolContentProposalProvider$Key key;
		private final int prefixLength;

		public ZendToolContentProposalProvider$Proposal(ZendToolContentProposalProvider$Key key, int prefixLength) {
			this.key = key;
			this.prefixLength = prefixLength;
		}
		
		public String getContent() {
			return getRemainingText();
		}

		public String getLabel() {
			return key.name;
		}

		public String getDescription() {
			// Returns null when the description only repeats the name, so plain keywords show no
			// description text.
			return key.name.equals(key.description) ? null : key.description;
		}

		public int getCursorPosition() {
			// Example: name "version" with "ver" typed inserts "sion" and puts the cursor at 4.
			return getRemainingText().length();
		}

		private String getRemainingText() {
			// prefixLength must not exceed the name's length, which getProposals guarantees.
			return key.name.substring(prefixLength);
		}
		
		public Image getImage() {
			return key.getImage();
		}
	}
