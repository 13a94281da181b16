/*
 * Keeps a process-wide, lazily created record of Dojo type inheritance and of the attribute names
 * found on each type. Callers feed it through addSuperHierarchy and addTypeAttributes, and the
 * content-model code reads it through getFieldNames and getAllWidgetSubtypes. Inheritance is
 * stored twice, child to parents and parent to children. Both maps change together under one lock,
 * so they stay mirrored. Attributes sit behind a separate lock. Readers always get new arrays,
 * never the stored sets.
 */
package com.weldevex.jsdt.support.dojo.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.core.runtime.jobs.Job;

public class DojoModelCache {

    public static final String WIDGET_TYPE = "dijit._Widget"; //$NON-NLS-1$

    private static final String[] EMPTY_STRING_LIST = new String[0];

    /**
     * Static lock that makes the lazy singleton creation in getInstance happen only once across
     * threads.
     */
    private static final ILock instanceLock = Job.getJobManager().newLock();
    private static DojoModelCache instance;

    private final ILock typeAttributesCacheLock = Job.getJobManager().newLock();
    private Map<String, Set<String>> typeAttributesCache;

    private final ILock hierarchyCacheLock = Job.getJobManager().newLock();
    /**
     * Maps a type to its direct supertypes; subtypeHierarchyCache holds the reverse edges, and
     * both are guarded by hierarchyCacheLock.
     */
    private Map<String, Set<String>> superHierarchyCache;
    private Map<String, Set<String>> subtypeHierarchyCache;

    private DojoModelCache() {
        super();
        this.typeAttributesCache = new HashMap<String, Set<String>>();
        this.superHierarchyCache = new HashMap<String, Set<String>>();
        this.subtypeHierarchyCache = new HashMap<String, Set<String>>();
    }

    public static DojoModelCache getInstance() {
        instanceLock.acquire();
        try {
            if (instance == null) {
                instance = new DojoModelCache();
            }
            return instance;
        } finally {
            instanceLock.release();
        }
    }

    /**
     * The two locks are taken one after the other, never nested. Example: with Button under
     * _FormWidget, Button storing {label, _focus} and _FormWidget storing {disabled}, the result
     * is {label, disabled}.
     */
    public String[] getFieldNames(String typeName) {
        Set<String> fieldNames = new HashSet<String>();
        for (String superType : getAllSupertypes(typeName)) {
            for (String attr : getTypeAttributes(superType)) {
                if (!attr.startsWith("_")) { //$NON-NLS-1$
                    fieldNames.add(attr);
                }
            }
        }
        return fieldNames.toArray(new String[fieldNames.size()]);
    }

    public String[] getAllWidgetSubtypes() {
        return getAllSubtypes(WIDGET_TYPE);
    }

    public void addSuperHierarchy(String type, String superType) {
        hierarchyCacheLock.acquire();
        try {
            Set<String> superTypes = superHierarchyCache.get(type);
            if (superTypes == null) {
                superTypes = new HashSet<String>();
            }
            superTypes.add(superType);

            // Needed when the set was just created; for an existing set it simply stores the same
            // set again.
            superHierarchyCache.put(type, superTypes);

            // Records the reverse edge so getAllSubtypes can walk down from superType.
            Set<String> subTypes = subtypeHierarchyCache.get(superType);
            if (subTypes == null) {
                subTypes = new HashSet<String>();
            }
            subTypes.add(type);

            subtypeHierarchyCache.put(superType, subTypes);
        } finally {
            hierarchyCacheLock.release();
        }
    }

    public String[] getAllSupertypes(String typeName) {
        hierarchyCacheLock.acquire();
        try {
            // The lock stays held for the whole walk so no other thread changes the maps in the
            // middle of a traversal.
            return getAllReferencedTypes(typeName, superHierarchyCache);
        } finally {
            hierarchyCacheLock.release();
        }
    }

    public String[] getAllSubtypes(String typeName) {
        hierarchyCacheLock.acquire();
        try {
            return getAllReferencedTypes(typeName, subtypeHierarchyCache);
        } finally {
            hierarchyCacheLock.release();
        }
    }

    /**
     * Breadth-first walk from typeName over the given map. The start type is always in the result,
     * and a type with no map entry ends its branch. Already-visited types are not queued again,
     * which stops cycles; the result set absorbs any repeats.
     */
    private String[] getAllReferencedTypes(String typeName, Map<String, Set<String>> cache) {
        Set<String> allReferencedTypes = new HashSet<String>();
        LinkedList<String> typesQueue = new LinkedList<String>();
        typesQueue.addLast(typeName);
        while (!typesQueue.isEmpty()) {
            typeName = typesQueue.removeFirst();
            allReferencedTypes.add(typeName);
            Set<String> referencedTypes = cache.get(typeName);
            if (referencedTypes == null) {
                continue;
            }
            for (String superType : referencedTypes) {
                if (!allReferencedTypes.contains(superType)) {
                    typesQueue.addLast(superType);
                }
            }
        }
        return allReferencedTypes.toArray(new String[allReferencedTypes.size()]);
    }

    public void addTypeAttributes(String typeName, Collection<String> attributes) {
        typeAttributesCacheLock.acquire();
        try {
            Set<String> storedAttributes = typeAttributesCache.get(typeName);
            if (storedAttributes == null) {
                storedAttributes = new HashSet<String>();
            }
            // Merges with names already stored, so repeated calls add to the set and never replace
            // it.
            storedAttributes.addAll(attributes);
            typeAttributesCache.put(typeName, storedAttributes);
        } finally {
            typeAttributesCacheLock.release();
        }
    }

    public String[] getTypeAttributes(String typeName) {
        typeAttributesCacheLock.acquire();
        try {
            Set<String> storedAttributes = typeAttributesCache.get(typeName);
            if (storedAttributes == null) {
                // Shared zero-length array for types with no recorded attributes.
                return EMPTY_STRING_LIST;
            } else {

                // Returns a copy, so callers cannot alter the stored set.
                return storedAttributes.toArray(new String[storedAttributes.size()]);
            }
        } finally {
            typeAttributesCacheLock.release();
        }
    }
}
