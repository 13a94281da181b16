/*
 * Builds the HTML shown by the preview browser: a base href line, an optional stylesheet link,
 * then the page text with every region covered by a JSP-style tag cut out. The file variant loads
 * the file's structured model through the handler the registry gives for that file. It then hands
 * the file's raw location, text and DOM to the shared builder, while the string variant passes no
 * header.
 */
package com.weldevex.php.wysiwyg.web.ui;

import com.xored.composer.sse.viewer.RangeHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.wst.sse.core.internal.ltk.modelhandler.IModelHandler;
import org.eclipse.wst.sse.core.internal.modelhandler.ModelHandlerRegistry;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMElement;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper for HTMLPreviewBrowser
 */
public class HTMLPreviewHelper
{
  private static ModelHandlerRegistry fModelHandlerRegistry;
  
  public static String generateSource(IFile file, IPath cssPath)
  {
	try
	{
	  ModelHandlerRegistry modelHandlerRegistry = getModelHandlerRegistry();
	  IModelHandler modelHandler = modelHandlerRegistry.getHandlerFor(file);
	  IStructuredModel model = modelHandler.getModelLoader().createModel();
	  modelHandler.getModelLoader().load(file, model);
	  
	  // The DOM is needed to find the tag regions, so any other model kind is rejected.
	  if (!(model instanceof IDOMModel))
	  {
		throw new IllegalStateException("Document model must be an instance of IDOMModel"); //$NON-NLS-1$
	  }
	  
	  // The base tag makes relative links in the page resolve against the file's own location.
	  return generateSource(file.getRawLocationURI().toString(),
		  cssPath != null 
		  ? "<link href=\"" + cssPath.toOSString() + "\" type=\"text/css\" rel=\"stylesheet\">" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		  : null,
		  model.getStructuredDocument().get(),
		  ((IDOMModel)model).getDocument());
	}
	catch (IOException e)
	{
	  // Load and parse failures are rethrown unchecked, so callers handle no checked exception.
	  throw new RuntimeException(e);
	}
	catch (CoreException e)
	{
	  throw new RuntimeException(e);
	}
  }
  
  public static String generateSource(String path, String source, Document document)
  {
	return generateSource(path, null, source, document);
  }
  
  private static String generateSource(String path, String header, String source, Document document)
  {
	StringBuffer bld = new StringBuffer();
	bld.append("<base href=\"" + path + "\">\r\n" ); //$NON-NLS-1$ //$NON-NLS-2$
	if (header != null)
	{
	  bld.append(header);
	}
	
	bld.append(filterPHPElements(source, document));
	return bld.toString();
  }
  
  private static String filterPHPElements(String source, Document document)
  {
	List removeRegions = new ArrayList();
	filterNode(document, removeRegions);
	
	// Regions are collected in document order, so cutting from the last one back leaves earlier
	// offsets valid; with regions (2,5) and (10,4), removing (10,4) first keeps offset 2 pointing
	// at the same text.
	for (int i = removeRegions.size()-1; i >= 0; i--)
	{
	  IRegion region = (IRegion)removeRegions.get(i);
	  source = source.substring(0, region.getOffset()) + 
			   source.substring(region.getOffset()+region.getLength());
	}
	
	return source;
  }
  
  private static void filterNode(Node node, List removeRegions)
  {
	// The descent stops below a removed PHP/JSP tag, so nested tags add no regions of their
	// own.
	if ((node instanceof IDOMElement) &&
		((IDOMElement)node).isJSPTag())
	{
	  RangeHelper.Range range = RangeHelper.getRegionRange(node);
	  // A missing or empty range is not cut, and the walk goes on into this node's children.
	  if ((range != null) && (range.getLength() != 0))
	  {
		removeRegions.add(new Region(range.getStart(), range.getLength()));
		return;
	  }
	}
	
	NodeList childs = node.getChildNodes();
	for (int i = 0; i < childs.getLength(); i++)
	{
	  filterNode(childs.item(i), removeRegions);
	}
  }
  
  private static ModelHandlerRegistry getModelHandlerRegistry()
  {
	// Fetched once and kept in a static field for every later call.
	if (fModelHandlerRegistry == null)
	{
	  fModelHandlerRegistry = ModelHandlerRegistry.getInstance();
	}
	return fModelHandlerRegistry;
  }
}
