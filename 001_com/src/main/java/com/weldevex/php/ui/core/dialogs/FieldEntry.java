package com.weldevex.php.ui.core.dialogs;

import org.eclipse.dltk.core.IField;

/**
 * One child row under a field in the tree; the flags say which accessor the row stands for, and whether its field is final or a constant.
 */
public class FieldEntry {
	public final IField field;
	public final boolean isGetter;
	public final boolean isFinal;
	public final boolean isConstant;

	/**
	 * Constructor for FieldEntry.
	 */
	public FieldEntry(IField field, boolean isGetter, boolean isFinal, boolean isConstant) {
		this.field = field;
		this.isGetter = isGetter;
		this.isFinal = isFinal;
		this.isConstant = isConstant;
	}
}
