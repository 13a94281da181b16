/*
 * Carries the class wizard's choices to the template as public fields. Each field has a default
 * (empty strings and arrays, false flags, a null superclass, PHP4), so anything the wizard leaves
 * unset reaches the template in that form.
 */
package com.weldevex.php.ui.wizards.phpElementsWizard;

import com.weldevex.php.ui.OrgZendUiMessages;

import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.eclipse.php.internal.core.PHPVersion;

public class NewPHPElementData {
    /**
     * Loaded once, when the class initialises, from the message bundle under key
     * NewPHPElementData_0.
     */
    public static final String label = OrgZendUiMessages
            .getString("NewPHPElementData_0"); //$NON-NLS-1$
    public boolean createNewModule = false;
    public String className = "";
    public String comment = "";
    public boolean generatePHPDoc = false;
    public boolean generateTodo = false;
    public boolean overrideOption = false;
    public boolean inheritOption = false;
    public IType superClass = null;
    public IType[] interfaces = new IType[] {};
    public IMethod[] unimplementedMethods = new IMethod[] {};
    public String[] importNames = new String[] {};
    public boolean generateConstructor = false;
    public boolean generateDestructor = false;
    public boolean isAbstract = false;
    public boolean isFinal = false;
    public boolean overwrite = false;
    public boolean useSourceModule = false;
    /**
     * The class wizard always overwrites this from the page, so the PHP4 default survives only for
     * other creators.
     */
    public PHPVersion phpVersion = PHPVersion.PHP4;
    public String namespace = "";
    public String[] unimplementedNames = new String[] {};
    public String[] typeNames = new String[] {};

}
