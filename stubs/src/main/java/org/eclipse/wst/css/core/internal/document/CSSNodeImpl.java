/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.document;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.Position;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSDocument;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNode;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNodeList;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapterFactory;
import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;

/**
 * A node of the CSS model: its place in the document's text (a position that the document moves
 * with its edits), its children and its adapters.
 */
public abstract class CSSNodeImpl implements ICSSNode, INodeNotifier, IndexedRegion {

	final CSSModelImpl model;
	CSSNodeImpl parent;
	final List<CSSNodeImpl> children = new ArrayList<CSSNodeImpl>();
	Position position;
	private final List<INodeAdapter> adapters = new ArrayList<INodeAdapter>();

	CSSNodeImpl(CSSModelImpl model, int start, int end) {
		this.model = model;
		position = model.track(start, end);
	}

	void add(CSSNodeImpl child) {
		child.parent = this;
		children.add(child);
	}

	/** Takes the node and its children out of the document's positions. */
	void untrack() {
		model.untrack(position);
		for (CSSNodeImpl child : children) {
			child.untrack();
		}
	}

	public ICSSNodeList getChildNodes() {
		final List<CSSNodeImpl> list = new ArrayList<CSSNodeImpl>(children);
		return new ICSSNodeList() {
			public int getLength() {
				return list.size();
			}

			public ICSSNode item(int index) {
				return index < list.size() ? list.get(index) : null;
			}
		};
	}

	public ICSSNode getParentNode() {
		return parent;
	}

	public ICSSDocument getOwnerDocument() {
		return model.getDocument();
	}

	public boolean hasChildNodes() {
		return !children.isEmpty();
	}

	public int getStartOffset() {
		return position.getOffset();
	}

	public int getLength() {
		return position.getLength();
	}

	public int getEndOffset() {
		return position.getOffset() + position.getLength();
	}

	public String getCssText() {
		return model.text(getStartOffset(), getEndOffset());
	}

	public INodeAdapter getAdapterFor(Object type) {
		INodeAdapter adapter = getExistingAdapter(type);
		if (adapter == null) {
			INodeAdapterFactory factory = model.getFactoryRegistry().getFactoryFor(type);
			if (factory != null) {
				adapter = factory.adapt(this);
			}
		}
		return adapter;
	}

	public INodeAdapter getExistingAdapter(Object type) {
		for (INodeAdapter adapter : adapters) {
			if (adapter.isAdapterForType(type)) {
				return adapter;
			}
		}
		return null;
	}

	public void addAdapter(INodeAdapter adapter) {
		if (!adapters.contains(adapter)) {
			adapters.add(adapter);
		}
	}

	void notify(int eventType, Object oldValue, Object newValue) {
		for (INodeAdapter adapter : new ArrayList<INodeAdapter>(adapters)) {
			adapter.notifyChanged(this, eventType, null, oldValue, newValue, -1);
		}
	}

	/** Rules and their blocks (0 the sheet, 1 a rule, 11 a block, 12 an item, 13 a value). */
	public abstract short getNodeType();

	public String toString() {
		return getCssText();
	}
}
