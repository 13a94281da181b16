/*
 * Stand-in for the WST HTML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.html.core.internal.htmlcss;

/**
 * The adapter of a link element: the style sheet file it links.
 */
public abstract class LinkElementAdapter extends StyleElementAdapter {
}
