/*
 * An abstract base for dialogs that edit one HTML DOM element's attributes and inner contents
 * through SWT controls. getProperty fills a cache of Property records on demand, from the
 * element's attributes or, for "$contents", its serialized children, and normalizes each value
 * against the schema. Controls from createControlByName validate each edit with the schema, store
 * it through setProperty and call applyChanges. applyChanges writes every flagged Property back to
 * the element and passes the whole map to the registered change listeners. updateControlValue
 * works the other way and fills a control from getProperty, while update() marks a refresh with
 * the updating flag and can suppress write-back during it.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogs;

import com.xored.composer.sse.viewer.HTMLParser;
import com.xored.swt.composer.dom.NSHTMLElement;
import com.weldevex.php.wysiwyg.web.core.html.schema.HTMLColor;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLAttribute;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLElement;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLElementDynamic;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLEnumerationType;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLNumericType;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLSchema;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLType;
import com.weldevex.php.wysiwyg.web.ui.HTMLPropertySourceProvider;
import com.weldevex.php.wysiwyg.web.ui.dialogfields.BrowseControl;
import com.weldevex.php.wysiwyg.web.ui.dialogfields.ClassSelectionControl;
import com.weldevex.php.wysiwyg.web.ui.dialogfields.ColorButton;
import com.weldevex.php.wysiwyg.web.ui.dialogfields.LengthComposite;
import com.weldevex.php.wysiwyg.web.ui.dialogfields.NonexpandableCombo;
import com.weldevex.php.wysiwyg.web.ui.dialogfields.NonexpandableText;
import com.weldevex.php.wysiwyg.web.ui.dialogfields.NumberComposite;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class ElementPropertiesDialog extends
		BaseElementPropertiesDialog {
	/**
	 * Control type keys for createControlByName. BROWSE is matched as a prefix, so any type
	 * beginning with "browse" gets a BrowseControl and the full type string is passed to it.
	 */
	protected static final String TEXTBOX = "textbox"; //$NON-NLS-1$
	protected static final String NUMBER = "number"; //$NON-NLS-1$
	protected static final String CHECKBOX = "checkbox"; //$NON-NLS-1$
	protected static final String COMBOBOX = "combobox"; //$NON-NLS-1$
	protected static final String TEXTAREA = "textarea"; //$NON-NLS-1$
	protected static final String COLOR = "color"; //$NON-NLS-1$
	protected static final String LENGTH = "length"; //$NON-NLS-1$
	protected static final String BROWSE = "browse"; //$NON-NLS-1$
	protected static final String NAME = "name"; //$NON-NLS-1$

	/**
	 * A pseudo attribute name that stands for the element's inner HTML. getProperty, setProperty,
	 * applyChanges and the text listeners all branch on it and skip schema lookup for it.
	 */
	protected static final String ELEMENTS_CONTENTS = "$contents"; //$NON-NLS-1$

	/**
	 * One cached edit: original keeps the value the record was created with, value is the current
	 * edit, and changed marks it for write-back in applyChanges.
	 */
	public class Property {
		String value;
		String original;
		boolean changed = false;

		public Property(String value) {
			original = value;
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Two flags are updated here. The dialog-wide flag is set when the new value differs from
		 * the current one, and a null current value counts as different. The record's own flag is
		 * set once the value differs from original, and it is never cleared here. For example,
		 * with original "a", setting "b" and then "a" leaves changed true.
		 */
		public void setValue(String newValue) {
			if (value == null || !value.equals(newValue))
				ElementPropertiesDialog.this.changed = true;
			value = newValue;
			if (original == null || !original.equals(value))
				changed = true;
		}

	}

	/**
	 * Attribute name to Property cache, filled lazily by getProperty and setProperty and replaced
	 * wholesale by resetProperties.
	 */
	private Map properties = new HashMap(16);

	private Map creationProperties = new HashMap(4);

	/**
	 * Set only when a new element is being created, and then passed to a dynamic schema's
	 * getAttributes in resetProperties.
	 */
	private Element selection;

	/**
	 * The element being edited. It stays null for a new element, and applyChanges then throws if
	 * there is something to write.
	 */
	private Element element;

	private boolean elementExist; // element exists

	/**
	 * Dialog-wide dirty flag. It starts true for new elements, is set by Property.setValue and is
	 * cleared at the end of a successful applyChanges, which returns early while it is false.
	 */
	private boolean changed = false;

	private boolean applied = false;

	private IHTMLSchema model;

	/**
	 * Schema entry for the element, resolved once by getElementSchema and then reused.
	 */
	private IHTMLElement modelElement;

	/**
	 * True while update or applyChanges runs; exposed through isUpdating.
	 */
	private boolean updating = false;

	/**
	 * Starts as an empty array, so it is never null; add and remove install a new array instead of
	 * changing the old one in place.
	 */
	private IElementChangeListener[] elementChangeListeners = new IElementChangeListener[0];

	/**
	 * With newElement true, the argument is only context: element stays null and the dialog starts
	 * out changed. Otherwise the argument itself is the element being edited.
	 */
	protected ElementPropertiesDialog(Element selection, boolean newElement) {
		if (newElement) {
			this.selection = selection;
			changed = true;
		} else {
			elementExist = true;
			element = selection;
		}
		model = HTMLPropertySourceProvider.getModel();
	}

	public ElementPropertiesDialog(Element element) {
		this(element, false);
	}

	/**
	 * NSHTMLElement supplies its inner HTML directly. Other nodes concatenate the generated source
	 * of each child in order, so a node without children gives "".
	 */
	private String getElementContents(Node element) {
		if (element instanceof NSHTMLElement) {
			return ((NSHTMLElement) element).getInnerHTML();
		}
		String value = ""; //$NON-NLS-1$
		for (Node child = element.getFirstChild(); child != null; child = child
				.getNextSibling()) {
			value += HTMLParser.generateSource(child);
		}
		return value;
	}

	/**
	 * Get attribute from it's name
	 * 
	 * @param name
	 * @return a string value
	 */
	public final String getCachedProperty(String name) {
		// Reads only the cache: the name must already have been loaded by getProperty, setProperty
		// or resetProperties, because unlike getProperty this never reads the element.
		return ((Property) properties.get(name)).getValue();

	}

	/**
	 * Get attribute from it's name
	 * 
	 * @param name
	 * @return a string value
	 */
	protected final String getProperty(String name) {
		// On a cache miss the raw value is read from the element (null if the attribute is absent
		// or there is no element), normalized against the schema, cached and returned.
		Property prop = (Property) properties.get(name);
		if (prop == null) {
			String value = null;
			if (element != null) {
				if (!name.equals(ELEMENTS_CONTENTS)) {
					value = element.hasAttribute(name) ? element
							.getAttribute(name) : null;
				} else {
					value = getElementContents(element);
				}
			}

			// Contents are cached as read, with no schema normalization.
			if (!name.equals(ELEMENTS_CONTENTS)) {
				IHTMLAttribute attribute = getElementSchema().getAttribute(name);
				// The schema's textarea has no "value" attribute of its own here, so the
				// definition from "input" is borrowed; the same fallback appears in applyChanges
				// and the textarea listener.
				if (attribute == null && TEXTAREA.equals(getElementSchema().getName()) && "value".equals(name)) { //$NON-NLS-1$
					attribute = model.getElement("input").getAttribute(name); //$NON-NLS-1$
				}
				// Names unknown to the schema return "" without being cached, so every call looks
				// them up again.
				if (attribute == null) {
					return ""; //$NON-NLS-1$
				}
				IHTMLType type = attribute.getType();
				if (type instanceof IHTMLEnumerationType) {
					List enumeration = ((IHTMLEnumerationType) type)
							.getEnumeration();
					// A boolean-style attribute has a single allowed value equal to its own name,
					// as in checked="checked". The attribute set to "", "true" in any case or that
					// name becomes "true"; anything else, including absent, becomes "false".
					if (enumeration.size() == 1
							&& attribute.getName().equals(enumeration.get(0))) {
						if (value != null
								&& ("".equals(value) //$NON-NLS-1$
										|| "true".equalsIgnoreCase(value) //$NON-NLS-1$
										|| enumeration.get(0).equals(value))) {
							value = "true"; //$NON-NLS-1$
						} else {
							value = "false"; //$NON-NLS-1$
						}
					}
				}
				// Absent values and values equal to the schema default both become "", so "" means
				// unset or default. For example, with default "1", an attribute written as "1" is
				// shown as "".
				String defaultValue = attribute.getDefaultValue();
				if (defaultValue == null) {
					defaultValue = ""; //$NON-NLS-1$
				}
				if (value == null || value.equals(defaultValue)) {
					value = ""; //$NON-NLS-1$
				}
			}
			// Cached with original equal to the normalized value, so changed compares later edits
			// against what the controls display.
			prop = new Property(value);
			properties.put(name, prop);
		}
		return prop.value;
	}

	/**
	 * Set element attribute
	 * 
	 * @param name
	 * @param value
	 */
	protected final void setProperty(String name, String value) {
		// On a cache miss the Property's original is the raw attribute text, the schema default
		// for a new element, or the current contents. It is not normalized the way getProperty
		// normalizes it, so calling getProperty first changes what counts as a change.
		Property prop = (Property) properties.get(name);
		if (prop == null) {
			if (!name.equals(ELEMENTS_CONTENTS)) {
				if (element != null) {
					prop = new Property(element.getAttribute(name));
				} else {
					IHTMLAttribute attribute = getElementSchema().getAttribute(
							name);
					prop = new Property(attribute.getDefaultValue());
				}
			} else {
				if (element != null) {
					prop = new Property(getElementContents(element));
				} else {
					prop = new Property(""); //$NON-NLS-1$
				}
			}
			properties.put(name, prop);
		}
		prop.setValue(value);
	}

	/**
	 * The title depends only on whether an element is being edited: a new element has none until
	 * it is set.
	 */
	protected String getDialogTitle() {
		if (element != null) {
			return getElementTitle();
		} else {
			return getNewElementTitle();
		}
	}

	/**
	 * Hook with no body here; it runs before updateDialogValues and after every control edit.
	 */
	protected void updateButtonAvailability() {
	}

	protected abstract String getNewElementTitle();

	protected abstract String getElementTitle();

	protected abstract void updateDialogValues();

	/**
	 * While true, applyChanges returns at once. Edits still collect in the cache and are written
	 * by the next apply that runs.
	 */
	private boolean doNotApplyChanges = false;

	public boolean isDoNotApplyChanges() {
		return doNotApplyChanges;
	}

	public void setDoNotApplyChanges(boolean doNotApplyChanges) {
		this.doNotApplyChanges = doNotApplyChanges;
	}

	public void update() {
		update(false);
	}

	/**
	 * The flag is set and cleared only when the argument is true. A flag already set through
	 * setDoNotApplyChanges(true) therefore survives update(false), but is cleared by update(true).
	 */
	public void update(boolean doNotApplyChanges) {
		if (doNotApplyChanges) {
			this.doNotApplyChanges = true;
		}
		updating = true;
		try {
			updateButtonAvailability();
			updateDialogValues();
		} finally {
			if (doNotApplyChanges) {
				this.doNotApplyChanges = false;
			}
			updating = false;
		}
	}

	/**
	 * Apply changes to elements attributes
	 */
	private void applyChanges() {
		// Checked before updating is raised, so a suppressed apply leaves that flag unchanged.
		if (doNotApplyChanges) {
			return;
		}
		updating = true;
		try {
			// Returning here still passes through finally, which resets updating.
			if (!changed) {
				return;
			}
			// A new element must have been assigned to element before any edit can be applied.
			if (!elementExist && element == null) {
				throw new RuntimeException("element creation failed"); //$NON-NLS-1$
			}
			for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
				String name = (String) i.next();
				Property prop = (Property) properties.get(name);
				// Only records flagged as changed are written; other cached entries leave the
				// element untouched.
				if (prop.changed) {
					if (!name.equals(ELEMENTS_CONTENTS)) {
						IHTMLAttribute attribute = getElementSchema()
								.getAttribute(name);
						if (attribute == null && TEXTAREA.equals(getElementSchema().getName()) && "value".equals(name)) { //$NON-NLS-1$
							attribute = model.getElement("input").getAttribute(name); //$NON-NLS-1$
						}
						IHTMLType type = attribute.getType();
						String value = prop.value;
						// "" means unset: a required attribute falls back to its schema default,
						// and an optional one is removed.
						if (value.length() == 0) {// === "".equals(value)
							if (attribute.isRequired()) {
								element
										.setAttribute(name, attribute
												.getDefaultValue());
							} else {
								element.removeAttribute(name);
							}
						} else if (type instanceof IHTMLEnumerationType) {
							List values = ((IHTMLEnumerationType) type)
									.getEnumeration();
							// For boolean-style attributes, "true" in any case (read through
							// Boolean) writes the attribute with an empty value. Anything else
							// removes it, so the presence of the attribute carries the meaning.
							if (values.size() == 1
									&& values.get(0).equals(name)) {

								if (new Boolean(value).booleanValue()) {
									element.setAttribute(name, ""); //$NON-NLS-1$
								} else {
									element.removeAttribute(name);
								}

							} else {
								element.setAttribute(name, value);
							}
						} else {
							element.setAttribute(name, value);
							// <object> <embed>: copy the size to the nested
							// <embed> elements as well
							if ("object".equalsIgnoreCase(element //$NON-NLS-1$
									.getNodeName())
									&& ("width".equals(name) //$NON-NLS-1$
											|| "height".equals(name))) { //$NON-NLS-1$
								for (Node child = element.getFirstChild(); child != null; child = child
										.getNextSibling()) {
									if (child.getNodeType() == Node.ELEMENT_NODE
											&& "embed".equalsIgnoreCase(child //$NON-NLS-1$
													.getNodeName())) {
										((Element) child).setAttribute(name,
												value);
									}
								}
							}
						}
					} else {
						// Contents are replaced wholesale: all children are removed from the last
						// one back, then the text is parsed into nodes of the same document and
						// appended in parse order.
						String value = prop.value;
						while (element.hasChildNodes()) {
							element.removeChild(element.getLastChild());
						}
						List childs = HTMLParser.parse(value, element
								.getOwnerDocument());
						for (Iterator it = childs.iterator(); it.hasNext();) {
							Node childNode = (Node) it.next();
							element.appendChild(childNode);
						}
					}
				}
			}
			// The flag is cleared only after every write has succeeded. Listeners then get the
			// full cache, including entries that did not change, in the order they were added.
			applied = true;
			changed = false;
			for (int listenerIndex = 0; listenerIndex < elementChangeListeners.length; listenerIndex++) {
				elementChangeListeners[listenerIndex].applyChanges(properties);
			}
		} finally {
			updating = false;
		}
	}

	/**
	 * Builds a two-column row with the label in the first column and a horizontal separator
	 * filling the rest. An empty label also drops the column spacing, so the separator starts at
	 * the left edge.
	 */
	protected Composite createGroupComposite(Composite parent, String label) {
		Composite group = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		if (label == null | label.length() == 0) {
			layout.horizontalSpacing = 0;
		}
		group.setLayout(layout);

		// create label
		Label groupLabel = new Label(group, SWT.NONE);
		groupLabel.setText(label);
		groupLabel.setLayoutData(new GridData());
		// create separator
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		Label separator = new Label(group, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(data);
		return group;
	}

	/**
	 * Resolved only once: an existing element is looked up by its lower-cased tag name, and a new
	 * one by the subclass's getTagName.
	 */
	protected IHTMLElement getElementSchema() {
		if (modelElement == null) {
			if (element != null) {
				modelElement = model.getElement(element.getTagName().toLowerCase());
			} else {
				modelElement = model.getElement(getTagName());
			}
		}
		return modelElement;
	}

	protected abstract String getTagName();

	protected Control createControlByName(Composite parent, final String type,
			final String attributeName) {
		return createControlByName(parent, type, attributeName, null);
	}

	/**
	 * Each branch builds one kind of control, adapts it to the optional forms toolkit and adds a
	 * listener. On each edit the listener asks the schema's isValid for an error message (null
	 * means valid), marks the control on error, and otherwise stores the value, applies it and
	 * refreshes the buttons. Unknown type keys return null.
	 */
	protected Control createControlByName(Composite parent, final String type,
			final String attributeName, FormToolkit toolkit) {
		if (TEXTBOX.equals(type)) {
			Text control = null;
			control = new NonexpandableText(parent, SWT.BORDER | SWT.SINGLE);
			if (toolkit != null) {
				toolkit.adapt(control, true, true);
			}
			control.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					Text control = (Text) e.widget;
					String value = control.getText();
					// Contents skip validation. An attribute the schema does not know makes the
					// edit do nothing at all, and the value is not stored.
					if (!attributeName.equals(ELEMENTS_CONTENTS)) {
						IHTMLAttribute attribute = getElementSchema()
								.getAttribute(attributeName);
						if (attribute != null) {
							String error = attribute.isValid(value);
							if (error != null) {
								setError(control, error);
							} else {
								removeError(control);
								setProperty(attributeName, value);
								applyChanges();
							}
							updateButtonAvailability();
						}
					} else {
						setProperty(attributeName, value);
						applyChanges();
						updateButtonAvailability();
					}
				}
			});
			return control;
		} else if (NUMBER.equals(type)) {
			NumberComposite control = new NumberComposite(parent, SWT.NONE,
					toolkit);
			if (toolkit != null) {
				toolkit.adapt(control, true, true);
			}
			// Numeric schema types set the control's minimum and maximum; other types leave the
			// control's own bounds in place.
			IHTMLType attrType = getElementSchema().getAttribute(attributeName).getType();
			if (attrType instanceof IHTMLNumericType) {
				int min = ((IHTMLNumericType) attrType).getMinValue();
				control.setMinimum(min);
				control.setMaximum(((IHTMLNumericType) attrType).getMaxValue());
			}
			control.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					NumberComposite control = (NumberComposite) e.widget;
					String value = control.getText();
					IHTMLAttribute attribute = getElementSchema()
							.getAttribute(attributeName);
					if (attribute != null) {
						String error = attribute.isValid(value);
						if (error != null) {
							setError(control, error);
							updateButtonAvailability();
							return;
						}
						removeError(control);
						setProperty(attributeName, control.getText());
						applyChanges();
						updateButtonAvailability();
					}
				}
			});
			return control;
		} else if (LENGTH.equals(type)) {
			LengthComposite control = new LengthComposite(parent, 4, toolkit);
			if (toolkit != null) {
				toolkit.adapt(control);
			}
			IHTMLType attrType = getElementSchema().getAttribute(attributeName).getType();
			if (attrType instanceof IHTMLNumericType) {
				control.setMinimum(((IHTMLNumericType) attrType).getMinValue());
				control.setMaximum(((IHTMLNumericType) attrType).getMaxValue());
			}
			control.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					LengthComposite control = (LengthComposite) e.widget;
					String value = control.getText();
					IHTMLAttribute attribute = getElementSchema()
							.getAttribute(attributeName);
					if (attribute != null) {
						String error = attribute.isValid(value);
						if (error != null) {
							setError(control, error);
							updateButtonAvailability();
							return;
						}
						removeError(control);
						setProperty(attributeName, control.getText());
						applyChanges();
						updateButtonAvailability();
					}
				}
			});
			return control;

		} else if (CHECKBOX.equals(type)) {
			Button control = null;
			if (toolkit == null) {
				control = new Button(parent, SWT.CHECK);
			} else {
				control = toolkit.createButton(parent, "", SWT.CHECK); //$NON-NLS-1$
			}
			control.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
					// Stores "true" or "false", which applyChanges turns into presence or absence
					// for boolean-style attributes.
					setProperty(attributeName, ((Button) e.widget)
							.getSelection() ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
					applyChanges();
					updateButtonAvailability();
				}
			});
			return control;
		} else if (COMBOBOX.equals(type)) {
			IHTMLAttribute attribute = getElementSchema().getAttribute(attributeName);
			IHTMLType attrType = attribute.getType();
			int style = 0;
			// The combo is read-only only for a pure enumeration without a base type; otherwise
			// free text is accepted next to the listed values.
			if (attrType instanceof IHTMLEnumerationType && attrType.getBaseType() == null) {
				style = SWT.READ_ONLY;
			}
			Combo control = new NonexpandableCombo(parent, SWT.BORDER
					| SWT.SINGLE
					| style);
			if (toolkit != null) {
				toolkit.adapt(control, true, true);
			}
			if (attrType instanceof IHTMLEnumerationType) {
				List list = ((IHTMLEnumerationType) attrType).getEnumeration();
				java.util.Vector v = new java.util.Vector(list.size()+1);
				// Optional attributes get a leading "" item meaning unset. For example, an
				// optional [left, right] becomes ["", left, right].
				if (!attribute.isRequired()) {
					v.add(""); //$NON-NLS-1$
				}
				v.addAll(list);
				control.setItems((String[])v.toArray(new String[v.size()]));
			}
			control.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					Combo control = (Combo) e.widget;
					String value = control.getText();
					IHTMLAttribute attribute = getElementSchema()
							.getAttribute(attributeName);
					String error = attribute.isValid(value);
					if (error != null) {
						setError(control, error);
						updateButtonAvailability();
						return;
					}
					setProperty(attributeName, value);
					applyChanges();
					updateButtonAvailability();
				}
			});
			return control;
		} else if (TEXTAREA.equals(type)) {
			Text control = null;
			control = new NonexpandableText(parent, SWT.BORDER | SWT.MULTI
					| SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
			if (toolkit != null) {
				toolkit.adapt(control, true, true);
			}
			control.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					Text control = (Text) e.widget;
					String value = control.getText();
					if (!attributeName.equals(ELEMENTS_CONTENTS)) {
						IHTMLAttribute attribute = getElementSchema()
								.getAttribute(attributeName);
						// Same textarea "value" fallback to the input definition as in
						// getProperty.
						if (attribute == null && TEXTAREA.equals(getElementSchema().getName()) && "value".equals(attributeName)) { //$NON-NLS-1$
							attribute = model.getElement("input").getAttribute(attributeName); //$NON-NLS-1$
						}
						String error = attribute.isValid(value);
						if (error != null) {
							setError(control, error);
							updateButtonAvailability();
							return;
						}
					}
					setProperty(attributeName, value);
					applyChanges();
					updateButtonAvailability();
				}
			});
			return control;
		} else if (COLOR.equals(type)) {
			ColorButton control = new ColorButton(parent, SWT.NONE);
			if (toolkit != null) {
				toolkit.adapt(control);
			}
			control.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					ColorButton control = (ColorButton) e.widget;
					RGB rgb = control.getRGB();
					// With no colour chosen the value is "", which applyChanges treats as unset;
					// otherwise the RGB triplet is converted to a string by HTMLColor.parseColor.
					String value = (rgb != null) ? HTMLColor
							.parseColor(new int[] { rgb.red, rgb.green,
									rgb.blue }) : ""; //$NON-NLS-1$
					IHTMLAttribute attribute = getElementSchema()
							.getAttribute(attributeName);
					String error = attribute.isValid(value);
					if (error != null) {
						setError(control, error);
						updateButtonAvailability();
						return;
					}
					setProperty(attributeName, value);
					applyChanges();
					updateButtonAvailability();
				}
			});
			return control;
		} else if (type.startsWith(BROWSE)) {
			BrowseControl control = null;
			control = new BrowseControl(parent, SWT.SINGLE,
					toolkit, type);
			if (toolkit != null) {
				toolkit.adapt(control, true, true);
			}
			control.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					BrowseControl control = (BrowseControl) e.widget;
					String value = control.getText();
					IHTMLAttribute attribute = getElementSchema()
							.getAttribute(attributeName);
					if (attribute != null) {
						String error = attribute.isValid(value);
						if (error != null) {
							setError(control, error);
						} else {
							removeError(control);
							setProperty(attributeName, value);
							applyChanges();
						}
						updateButtonAvailability();
					}
				}
			});
			return control;
		} else if ("classSelection".equals(type)) { //$NON-NLS-1$
			ClassSelectionControl control = null;
			control = new ClassSelectionControl(parent, SWT.SINGLE,
					toolkit);
			if (toolkit != null) {
				toolkit.adapt(control, true, true);
			}
			control.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					ClassSelectionControl control = (ClassSelectionControl) e.widget;
					String value = control.getText();
					IHTMLAttribute attribute = getElementSchema()
							.getAttribute(attributeName);
					if (attribute != null) {
						String error = attribute.isValid(value);
						if (error != null) {
							setError(control, error);
						} else {
							removeError(control);
							setProperty(attributeName, value);
							applyChanges();
						}
						updateButtonAvailability();
					}
				}
			});
			return control;
		} else if (NAME.equals(type)) {
			Text control = null;
			control = new NonexpandableText(parent, SWT.BORDER | SWT.SINGLE);
			if (toolkit != null) {
				toolkit.adapt(control, true, true);
			}
			// Checks the text that would result from the edit, built by splicing e.text into the
			// current text. The text must start with an ASCII letter and may go on with letters,
			// digits, '-', '_', ':' or '.'; empty text is allowed. For example, "a1-b" passes,
			// while "1a" and "a b" are refused.
			control.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e) {
					Text control = (Text) e.widget;
					String s = control.getText();
					s = s.substring(0, e.start) + e.text
							+ s.substring(e.end);
					if (s.length() == 0)
						return;
					char ch = s.charAt(0);
					if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z') {
						for (int i = 1; i < s.length(); i++) {
							ch = s.charAt(i);
							if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z') {
								continue;
							} else if (ch >= '0' && ch <= '9') {
								continue;
							} else if (ch == '-' || ch == '_' || ch == ':'
									|| ch == '.') {
								continue;
							}
							else
							{
								e.doit = false;
								break;
							}
						}
					} else {
						e.doit = false;
					}
				}
			});
			control.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					Text control = (Text) e.widget;
					String value = control.getText();
					if (!attributeName.equals(ELEMENTS_CONTENTS)) {
						IHTMLAttribute attribute = getElementSchema()
								.getAttribute(attributeName);
						if (attribute != null) {
							String error = attribute.isValid(value);
							if (error != null) {
								setError(control, error);
							} else {
								removeError(control);
								setProperty(attributeName, value);
								applyChanges();
							}
							updateButtonAvailability();
						}
					} else {
						setProperty(attributeName, value);
						applyChanges();
						updateButtonAvailability();
					}
				}
			});
			return control;
		}
		return null;
	}

	/**
	 * Set dialog field values from attributes
	 * 
	 * @param control
	 * @param attributeName
	 */
	protected void updateControlValue(Control control, String attributeName) {
		// The instanceof checks run in this order and the first match wins. Setting text on an SWT
		// Text fires its ModifyListener, which stores the value again, and update(true) keeps that
		// from being applied.
		if (control instanceof Text) {
			Text text = (Text) control;
			text.setText(getProperty(attributeName));
		} else if (control instanceof NumberComposite) {
			NumberComposite slider = (NumberComposite) control;
			slider.setText(getProperty(attributeName));
		} else if (control instanceof LengthComposite) {
			LengthComposite length = (LengthComposite) control;
			length.setText(getProperty(attributeName));
		} else if (control instanceof Button) {
			Button button = (Button) control;
			String value = getProperty(attributeName);
			// Only "true", in any case, checks the box; "", "false" and anything else leave it
			// unchecked.
			button.setSelection(new Boolean(value).booleanValue());
		} else if (control instanceof Combo) {
			Combo combo = (Combo) control;
			String value = getProperty(attributeName);
			// A value missing from an editable combo is inserted just after the "" item, or at
			// index 0 if there is none, since indexOf gives -1. For example, ["", left] with the
			// value "center" gives ["", center, left]. A read-only combo with an unknown value
			// keeps its current selection.
			int index = combo.indexOf(value);
			if (index != -1) {
				combo.select(index);
			} else if ((combo.getStyle() & SWT.READ_ONLY) == 0) {
				index = combo.indexOf("")+1; //$NON-NLS-1$
				combo.add(value,index);
				combo.select(index);
			}
		} else if (control instanceof ColorButton) {
			ColorButton button = (ColorButton) control;
			String value = getProperty(attributeName);
			try {
				RGB rgb = null;
				// "" clears the button through a null RGB, and a string that parseColor rejects
				// with IllegalArgumentException clears it as well.
				if (value.length() != 0) {
					int[] rgbi = HTMLColor
							.parseColor(value);
					rgb = new RGB(rgbi[0], rgbi[1], rgbi[2]);
				}
				button.setRGB(rgb);
			} catch (IllegalArgumentException e) {
				button.clearRGB();
			}
		} else if (control instanceof BrowseControl) {
			BrowseControl browse = (BrowseControl) control;
			browse.setText(getProperty(attributeName));
		} else if (control instanceof ClassSelectionControl) {
			ClassSelectionControl clazz = (ClassSelectionControl) control;
			clazz.setText(getProperty(attributeName));
		}
	}

	public boolean isUpdating() {
		return updating;
	}

	/**
	 * Drops every cached edit and preloads each schema attribute through getProperty. A dynamic
	 * schema chooses its attributes from selection, and "$contents" is not preloaded.
	 */
	public void resetProperties() {
		properties = new HashMap<String, Property>(16);
		IHTMLElement elementSchema = getElementSchema();
		IHTMLAttribute[] attributes;
		if (elementSchema instanceof IHTMLElementDynamic) {
			attributes = ((IHTMLElementDynamic)elementSchema).getAttributes(selection);
		} else {
			attributes = elementSchema.getAttributes();
		}
		for (int i = 0; i < attributes.length; i++) {
			getProperty(attributes[i].getName());
		}
	}

	/**
	 * A null listener makes SWT.error throw. Duplicates are allowed and are kept in the order
	 * added, which is the order applyChanges notifies them.
	 */
	public void addElementChangeListener(IElementChangeListener listener) {
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		IElementChangeListener[] newElementChangeListeners = new IElementChangeListener[elementChangeListeners.length + 1];
		System.arraycopy(elementChangeListeners, 0, newElementChangeListeners,
				0, elementChangeListeners.length);
		elementChangeListeners = newElementChangeListeners;
		elementChangeListeners[elementChangeListeners.length - 1] = listener;
	}

	/**
	 * Removes only the first entry identical to the argument, and does nothing if the listener is
	 * not registered.
	 */
	public void removeElementChangeListener(IElementChangeListener listener) {
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);

		if (elementChangeListeners.length == 0)
			return;
		int index = -1;
		for (int i = 0; i < elementChangeListeners.length; i++) {
			if (listener == elementChangeListeners[i]) {
				index = i;
				break;
			}
		}
		if (index == -1)
			return;

		if (elementChangeListeners.length == 1) {
			elementChangeListeners = new IElementChangeListener[0];
			return;
		}
		IElementChangeListener[] newElementChangeListeners = new IElementChangeListener[elementChangeListeners.length - 1];
		System.arraycopy(elementChangeListeners, 0, newElementChangeListeners,
				0, index);
		System.arraycopy(elementChangeListeners, index + 1,
				newElementChangeListeners, index, elementChangeListeners.length
						- index - 1);
		elementChangeListeners = newElementChangeListeners;
	}

}
