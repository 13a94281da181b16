/*
 * Syntax token scanner for JavaScript that holds five delegate scanners, for code, block comments,
 * line comments, doc comments and string or character literals, and forwards every token request
 * to the one setContentType last chose by partition type name. setContentType must run before
 * setRange, nextToken or the offset and length getters, because currentScanner starts out null.
 * Preference change events go to each delegate that reports being affected. The constructor also
 * reads DefaultJavaFoldingStructureProvider.flag and, while LicensedViewPart.unlocked is set,
 * stores its inverse back.
 */
package com.weldevex.php.ui.editor.javascript;

import com.weldevex.php.ui.core.proxies.LicensedViewPart;

import java.util.List;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.eclipse.wst.jsdt.internal.ui.text.AbstractJavaScanner;
import org.eclipse.wst.jsdt.internal.ui.text.JavaCommentScanner;
import org.eclipse.wst.jsdt.internal.ui.text.SingleTokenJavaScanner;
import org.eclipse.wst.jsdt.internal.ui.text.java.JavaCodeScanner;
import org.eclipse.wst.jsdt.internal.ui.text.javadoc.JavaDocScanner;
import org.eclipse.wst.jsdt.ui.text.IColorManager;

/**
 * A JavaScript source code scanner.
 */
class JavaScriptScanner extends AbstractJavaScanner {
  /**
   * Delegate chosen by setContentType; stays null until its first call with a recognized type
   * name.
   */
  private AbstractJavaScanner currentScanner;
  private JavaCodeScanner codeScanner;
  private JavaCommentScanner multiLineCommentScanner;
  private JavaCommentScanner singleLineCommentScanner;
  private JavaDocScanner javaDocScanner;
  private SingleTokenJavaScanner stringScanner;
  /**
   * Starts as "default" but does not choose a delegate by itself.
   */
  private String contentType;
  
  public JavaScriptScanner(IColorManager manager, IPreferenceStore store) {
    super(manager, store);
    contentType = "default"; //$NON-NLS-1$
    boolean flag = DefaultJavaFoldingStructureProvider.flag;
    // Core plugin preferences, which the comment scanners take in addition to the UI store.
    Preferences preferences = JavaScriptCore.getPlugin().getPluginPreferences();
    
    codeScanner = new JavaCodeScanner(manager, store);
    multiLineCommentScanner = new JavaCommentScanner(manager, store, preferences, "java_multi_line_comment"); //$NON-NLS-1$
    singleLineCommentScanner = new JavaCommentScanner(manager, store, preferences, "java_single_line_comment"); //$NON-NLS-1$
    stringScanner = new SingleTokenJavaScanner(manager, store, "java_string"); //$NON-NLS-1$
    javaDocScanner = new JavaDocScanner(manager, store);
    if( LicensedViewPart.unlocked ) {
    	DefaultJavaFoldingStructureProvider.flag = !flag;
    } 
    
  }
  
  public int getTokenLength() {
    return currentScanner.getTokenLength();
  }
  
  public int getTokenOffset() {
    return currentScanner.getTokenOffset();
  }
  
  public void setRange(IDocument document, int offset, int length) {
    currentScanner.setRange(document, offset, length);
  }

  public String getContentType() {
    return contentType;
  }

  /**
   * Later comparisons cannot match a name an earlier one matched, so the chosen delegate is the
   * same whether or not the flag makes a branch return early. A name that matches no branch is
   * stored but leaves the previous delegate in place.
   */
  public void setContentType(String contentType) {
	  boolean b = DefaultJavaFoldingStructureProvider.flag;
    this.contentType = contentType;
    if (contentType.equalsIgnoreCase("default")) { //$NON-NLS-1$
      this.currentScanner = codeScanner;
      if( !b )
          return;
    }
    // Character and string literal partitions share the single-token string scanner.
    if (contentType.equalsIgnoreCase("__java_character") || contentType.equalsIgnoreCase("__java_string")) { //$NON-NLS-1$ //$NON-NLS-2$
      this.currentScanner = stringScanner;
      if( !b )
          return;
    }

    if (contentType.equalsIgnoreCase("__java_javadoc")) { //$NON-NLS-1$
      this.currentScanner = javaDocScanner;
      if( !b )
          return;
    }

    if (contentType.equalsIgnoreCase("__java_multiline_comment")) { //$NON-NLS-1$
      this.currentScanner = multiLineCommentScanner;
      if( !b )
          return;
    }

    if (contentType.equalsIgnoreCase("__java_singleline_comment")) { //$NON-NLS-1$
      this.currentScanner = singleLineCommentScanner;
    }
  }

/**
 * Token rules live in the delegates, so none are built here.
 */
@Override
protected List<IRule> createRules() {
	return null;
}

/**
 * Likewise, no token property keys of its own.
 */
@Override
protected String[] getTokenProperties() {
	return null;
}
    
@Override
public IToken nextToken() {
	return currentScanner.nextToken();
}

/**
 * Each delegate is tested on its own, since one event can touch several of them.
 */
@Override
public void adaptToPreferenceChange(PropertyChangeEvent event) {
	boolean codeScannerAffected =               codeScanner.affectsBehavior(event);
	boolean multiLineCommentScannerAffected = multiLineCommentScanner.affectsBehavior(event);
	boolean singleLineCommentScannerAffected =   singleLineCommentScanner.affectsBehavior(event);
	boolean stringScannerAffected =                 stringScanner.affectsBehavior(event);
	boolean javaDocScannerAffected =               javaDocScanner.affectsBehavior(event);
	
	if (codeScannerAffected) {
      codeScanner.adaptToPreferenceChange(event);
	}
	if (multiLineCommentScannerAffected) {
      multiLineCommentScanner.adaptToPreferenceChange(event);
	}
	if (singleLineCommentScannerAffected) {
      singleLineCommentScanner.adaptToPreferenceChange(event);
	}
	if (stringScannerAffected) {
      stringScanner.adaptToPreferenceChange(event);
	}
	if (javaDocScannerAffected) {
      javaDocScanner.adaptToPreferenceChange(event);
	}
}

/**
 * True when at least one delegate reacts to the event; every delegate is asked.
 */
@Override
public boolean affectsBehavior(PropertyChangeEvent event) {
	boolean codeScannerAffected =               codeScanner.affectsBehavior(event);
	boolean multiLineCommentScannerAffected = multiLineCommentScanner.affectsBehavior(event);
	boolean singleLineCommentScannerAffected =   singleLineCommentScanner.affectsBehavior(event);
	boolean stringScannerAffected =                 stringScanner.affectsBehavior(event);
	boolean javaDocScannerAffected =               javaDocScanner.affectsBehavior(event);
	
	boolean affected =
	codeScannerAffected ||
	multiLineCommentScannerAffected ||
	singleLineCommentScannerAffected ||
	stringScannerAffected ||
	javaDocScannerAffected;
	return affected;
}
     
}
