/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) indexer, which no registry serves: only the members
 * this project calls. The indexer is not rebuilt.
 */
package org.eclipse.dltk.core.index2;

/** Takes the declarations that the indexer finds. */
public interface IIndexingRequestor {

	/** A declaration as it goes into the index: its kind (IModelElement's), name and modifier flags. */
	class DeclarationInfo {
		public int elementType;
		public int flags;
		public String elementName;

		public DeclarationInfo(int elementType, int flags, String elementName) {
			this.elementType = elementType;
			this.flags = flags;
			this.elementName = elementName;
		}
	}
}
