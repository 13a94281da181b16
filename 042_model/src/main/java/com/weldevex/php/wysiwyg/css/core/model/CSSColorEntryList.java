/*
 * Wraps an ArrayList of entries; contains and remove rely on CSSColorEntry.equals to find matches.
 */
package com.weldevex.php.wysiwyg.css.core.model;

import java.util.ArrayList;
import java.util.List;

public class CSSColorEntryList
{
private List entryList = new ArrayList();

public void add(CSSColorEntry entry)
{
    entryList.add(entry);
}

public boolean contains(CSSColorEntry entry)
{
   return entryList.contains(entry);
}

public void remove(CSSColorEntry entry)
{
    entryList.remove(entry);
}

/**
 * Returns the live backing list, so changes made through it affect this object.
 */
public List getList()
{
    return entryList;
}

public int size()
{
    return entryList.size();
}
}
