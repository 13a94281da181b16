/*
 * Orders event rows by a single IField, looked up by title in FieldsSupport.fields. Both compare
 * methods delegate to that field's compare and multiply the result by the field's own direction;
 * with no field set, every pair compares as 0. The range sort uses Arrays.sort with the same
 * comparison.
 */
package com.weldevex.php.platform.ui.eventsView.viewer;

import com.weldevex.php.platform.core.wsClient.platformWSClient.EventDetails;
import com.weldevex.php.platform.ui.eventsModel.fields.FieldsSupport;
import com.weldevex.php.platform.ui.eventsModel.fields.IField;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class TableSorter extends ViewerSorter
implements Comparator
{

    protected IField sortField;
    /**
     * getDirection returns this value, but compare takes its sign from the sort field instead.
     */
    protected int direction;
    public static final int MAX_SORT_LEVEL = 4;
    public static final String SORTER_NAME = "sorter";
    public static final int SORT_ASCENDING = 1;
    public static final int SORT_DESCENDING = -1;

    /**
     * Scans every field and keeps the last one whose title matches; if none matches, sortField
     * stays null and compare returns 0.
     */
    public TableSorter(String sortFieldName)
    {
        direction = 1;
        IField fields[] = FieldsSupport.fields;
        int i = 0;
        do
        {
            if(i >= fields.length)
                break;
            if(fields[i].getTitle().equals(sortFieldName))
                sortField = fields[i];
            i++;
        } while(true);
    }

    public void reverseDirection()
    {
        direction *= -1;
    }

    public void resetDirection()
    {
        direction = 1;
    }

    public void setSortField(IField field)
    {
        sortField = field;
    }

    /**
     * Stops at the first matching title; if no title matches, the previous sort field is kept.
     */
    public void setSortFieldByName(String name)
    {
        IField fields[] = FieldsSupport.fields;
        int i = 0;
        do
        {
            if(i >= fields.length)
                break;
            if(fields[i].getTitle().equals(name))
            {
                setSortField(fields[i]);
                break;
            }
            i++;
        } while(true);
    }

    public int getDirection()
    {
        return direction;
    }

    /**
     * Throws NullPointerException when no sort field is set.
     */
    public String getSortFieldName()
    {
        return sortField.getTitle();
    }

    public IField getSortField()
    {
        return sortField;
    }

    public int compare(Viewer viewer, Object e1, Object e2)
    {
        // For example, a field result of 1 with field direction -1 gives -1, which puts the pair
        // in descending order.
        if(sortField != null)
            return sortField.compare(e1, e2) * sortField.getDirection();
        else
            return 0;
    }

    public int compare(Object e1, Object e2)
    {
        return compare(null, e1, e2);
    }

    public void sortEvents(TreeViewer treeViewer, EventDetails events[])
    {
        sort(treeViewer, events);
    }

    /**
     * Arrays.sort on objects is stable and excludes end, so rows that compare as 0 keep their
     * relative order.
     */
    public void sort(final Viewer viewer, Object contentsA[], int start, int end)
    {
        Arrays.sort(contentsA, start, end, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return TableSorter.this.compare(viewer, a, b);
            }
        });
    }

}
