package com.weldevex.php.wysiwyg.css.core.model;

import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

import org.eclipse.core.runtime.Assert;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNode;
import org.w3c.dom.Attr;

/**
 * Color model
 */
public class CSSColorModel
{
private static final boolean DEBUG_Entries = false;
private static final boolean DEBUG_Colors = false;
private static final boolean DEBUG_CheckUserData = false;
private HashSet colorListenerList = new HashSet();
private HashSet entryListenerList = new HashSet();

public boolean isMaster()
{
    return isMaster;
}

public boolean setMaster(boolean state)
{
    boolean wasMaster = isMaster;
    isMaster = state;
    return wasMaster;
}

/**
 * Keyed by CSSColor in compareTo order, so getColors returns colors sorted by RGB value, with
 * unparsable ones first.
 */
private TreeMap colorList = new TreeMap();
private boolean isMaster;

public void addPaletteListener(CSSColorListener listener)
{
    colorListenerList.add(listener);
}

public void addEntryListener(CSSEntryListener listener)
{
    entryListenerList.add(listener);
}

public void removePaletteListener(CSSColorListener listener)
{
    colorListenerList.remove(listener);
}

public void removeEntryListener(CSSEntryListener listener)
{
    entryListenerList.remove(listener);
}

/**
 * The listener sets are iterated directly, so a listener that adds or removes listeners during a
 * callback will cause a ConcurrentModificationException.
 */
private void notifyEntryChanged(CSSColor color, CSSColorEntry oldEntry, CSSColorEntry newEntry) {
    Iterator i = colorListenerList.iterator();
    while (i.hasNext()) {
        CSSColorListener l = (CSSColorListener)i.next();
        
        l.entryChanged(color, oldEntry, newEntry);
    }
}

private void notifyFullRefresh() {
    Iterator i = colorListenerList.iterator();
    while (i.hasNext()) {
        CSSColorListener l = (CSSColorListener)i.next();
        l.fullRefresh();
    }
}

private void notifyColorChanged(CSSColor oldColor, CSSColor newColor) {
	Iterator i = colorListenerList.iterator();
    while (i.hasNext()) {
        CSSColorListener l = (CSSColorListener)i.next();
        l.colorChanged(oldColor, newColor);
    }		
}

private void notifyEntryColorChanged(Object group, CSSColorEntry[] entries, CSSColor[] oldColors, CSSColor[] newColors)
{
    Iterator i = entryListenerList.iterator();
    while (i.hasNext()) {
        CSSEntryListener l = (CSSEntryListener)i.next();
        l.entryColorChanged(group, entries, oldColors, newColors);
    }
}

public CSSColorEntryList findEntries(CSSColor color)
{
    return (CSSColorEntryList) colorList.get(color);
}

public Object[] getColors()
{
    return colorList.keySet().toArray();
}

/**
 * Clears color list
 */
public void clear()
{
    // Listeners are told after the map is emptied, so during fullRefresh they see no colors.
    colorList.clear();
    notifyFullRefresh();
}

/**
 * Returns EntryList for specified color, creates if necessary.
 * Used to add palette items and find them.
 * @param color Color to search.
 * @return EntryList object.
 */
public CSSColorEntryList getEntries(CSSColor color)
{
	CSSColorEntryList entries = findEntries(color);
    if (entries == null) {
        entries = new CSSColorEntryList();
        colorList.put(color, entries);
        // A null oldColor announces a new palette color, and removeColor sends the reverse with a
        // null newColor.
        notifyColorChanged(null, color);
    }
    return entries;
}

/**
 * Removes color from palette.
 * @param color Color to search.
 */
private void removeColor(CSSColor color)
{
    colorList.remove(color);
    notifyColorChanged(color, null);
}

/**
 * Checks if given object is valid UserData
 * @param userData must be non-null
 */
public static void checkValid(Object userData)
{
    // Attr values are accepted as they are. Anything else must be an ICSSNode, and Assert throws
    // otherwise.
    if (userData instanceof Attr) {
        return; // OK
    }
    Assert.isTrue(userData instanceof ICSSNode);
    ICSSNode node = (ICSSNode) userData;
    // Walk up the parents until the root or a node of type 7 is reached
    while (node != null && node.getParentNode() != null && node.getNodeType() != 7) {
        node = node.getParentNode();
    }
    Assert.isNotNull(node);
}

/**
 * Adds new color in palette.
 * @param color New color
 * @param tagInfo Color information string
 * @param colorData User-defined data object (ICSSNode/Attr object reference in our case)
 * @return The added entry, or null if an equal entry already exists.
 */
public CSSColorEntry addEntry(CSSColor color, String tagInfo, Object colorData, int colorFlags)
{
    CSSColorEntryList entries = getEntries(color);

    CSSColorEntry entry = new CSSColorEntry(color, tagInfo, colorData, colorFlags);
    // Duplicates are found by equals, meaning the same userData reference and a visible name that
    // matches ignoring case. For a duplicate nothing is added or announced and null is returned.
    if (!entries.contains(entry)) {
        entries.add(entry);
        
        notifyEntryChanged(color, null, entry);
    } else {
        entry = null;
    }
    return entry;
}

/**
 * Removes existing entry from palette.
 * @param entry Entry to remove
 */
public void removeEntry(CSSColorEntry entry)
{
    Assert.isTrue(entry != null);
    CSSColor oldColor = entry.getColor();
    // An entry that was already removed has a null color and is skipped, so removing twice does no
    // harm.
    if (oldColor == null) return;
    CSSColorEntryList oldColorEntries = findEntries(oldColor);
    oldColorEntries.remove(entry);

    notifyEntryChanged(oldColor, entry, null);

    // A color with no entries left is dropped from the palette, after the entry removal has been
    // announced.
    if (oldColorEntries.size()==0)
        removeColor(oldColor);

    // Cleared last, because the notifications above still need the entry's old color.
    entry.relocate(null);
}

/**
 * Changes color group in palette
 * @param entries Entries to modify
 * @param oldColors Color to remove entry from
 * @param newColors Color to assign the entry to
 */
public void changeEntryColor(Object group, CSSColorEntry[] entries, CSSColor[] oldColors, CSSColor[] newColors)
{
    // The three arrays are parallel and must be at least entries.length long. A null new color
    // only removes the entry.
    for (int i=0 ; i<entries.length ; i++) {
        CSSColorEntry entry = entries[i];
        Assert.isTrue(entry != null);

        Assert.isTrue(oldColors[i] != null);

        // Removing first moves the entry through the normal path and may drop its old color if
        // that color is left empty.
        removeEntry(entry);

        if (newColors[i] != null) {
            CSSColorEntryList list = getEntries(newColors[i]);
            if (!list.contains(entry)) {
                list.add(entry);

                notifyEntryChanged(newColors[i], null, entry);
            }
    
            entry.relocate(newColors[i]);
        }    
    } // for i
    
    // Entry listeners get one batched call after every entry has been moved.
    notifyEntryColorChanged(group, entries, oldColors, newColors);
}

}
