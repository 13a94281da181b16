/*
 * Runs the new-class wizard's finish step. An inner validator walks the chosen interfaces and
 * superclass and gathers their unimplemented methods into a list shared with the wizard.
 * createElementData then copies the page's choices and that list into a data object. A class
 * template turns that object into the file content. The content is either written to a new file or
 * followed directly by openFile for a new module, and the editor for the created file is opened
 * later on the display thread.
 */
package com.weldevex.php.ui.wizards.phpElementsWizard;

import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPClassTemplate;
import com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPElementTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.ui.Logger;
import org.eclipse.ui.INewWizard;

public class NewPHPClassWizard extends NewPHPTypeWizard implements INewWizard {

    /**
     * Filled by the validator during performFinish and read by createElementData, so validation
     * must run before the element data is built.
     */
    ArrayList unimplementedMethods = new ArrayList();

    class ClassPostFinishValidator extends PostFinishValidator {
        ClassPostFinishValidator() {
            super();
        }

        @Override
        public void validate() {
            super.validate();
            ArrayList types = new ArrayList();
            processTypes(types, names);
            // The cast assumes the page is a NewPHPClassPage. The superclass is handled after the
            // interfaces, so its methods follow theirs in the shared list.
            IType superClass = ((NewPHPClassPage) page).getSuperClass();
            if (superClass != null) {
                processType(superClass);
                addUnimplementedMethods(superClass);
            }
        }

        /**
         * Nothing is gathered for PHP4, or when option 2 on the class page is not selected. A
         * ModelException is swallowed, so that type just contributes no methods.
         */
        private void addUnimplementedMethods(IType type) {
            if (!page.getPhpVersion().equals(PHPVersion.PHP4)) {
                if (((NewPHPClassPage) page).isOptionSelected(2)) {
                    try {
                        unimplementedMethods.addAll(Arrays
                                .asList(PHPModelUtils.getUnimplementedMethods(
                                        type, null)));
                    } catch (ModelException e) {
                    }
                }
            }
        }

        /**
         * Walks the page's interface list, skipping null entries, and processes each type and
         * collects its unimplemented methods.
         */
        private void processTypes(ArrayList types,
                ArrayList importNames) {
            List interfaces = page.getInterfaces();
            for (Iterator i = interfaces.iterator(); i.hasNext();) {
                IType type = (IType) i.next();
                if (type != null) {
                    processType(type);
                    addUnimplementedMethods(type);
                }
            }
        }
    }

    public NewPHPClassWizard() {
        super();
        setWindowTitle("New PHP Class");
        setDefaultPageImageDescriptor(ZendPhpUiPlugin
                .getImageDescriptor("icons/full/wizban/newclass_wiz.png")); //$NON-NLS-1$
        setNeedsProgressMonitor(true);
    }

    /**
     * Registering the supplied page here makes page non-null, so addPages later adds nothing.
     */
    public NewPHPClassWizard(NewPHPTypePage page) {
        this();
        this.page = page;
        addPage(page);
    }

    @Override
    public void addPages() {
        // A default class page is created only when none came through the constructor.
        if (page == null) {
            page = new NewPHPClassPage();
            addPage(page);
            page.setSelection(getSelection());
        }
    }

    public boolean performFinish() {
        // For a new module, sourceModule is built from the page's module before any content is
        // generated.
        if (page.isCreateNewModule()) {
            sourceModule = DLTKCore.createSourceModuleFrom(page
                    .getSourceModule());
        }
        // Must precede createElementData, which copies the methods this validator gathers.
        final PostFinishValidator validator = new ClassPostFinishValidator();
        validator.validate();
        String path = page.getFolderName();
        String fileName = page.getFileName();
        PHPElementTemplate template = new PHPClassTemplate();
        // A failed prepare is only logged, and generation goes on with whatever state the template
        // has.
        try {
            template.prepare();
        } catch (final IOException e1) {
            Logger.logException(e1);
        }
        content = template.generateContent(createElementData());
        if (!page.isCreateNewModule()) {
            // For an existing module the content is written to folder and file name, and openFile
            // runs only when NewPHPTypePage.FLAG is set.
            if (createFile(path, fileName, content) == null) {
                return false;
            }
            if (NewPHPTypePage.FLAG) {
                openFile();
            }
        } else {
            openFile();
        }
        if (validator.shouldOpenEditor()) {
            // asyncExec posts the editor opening to the display's UI thread, so it runs after
            // performFinish has returned.
            getShell().getDisplay().asyncExec(new Runnable() {
                public void run() {
                    openEditor(validator.getCreatedFile());
                }
            });
        }
        // Reports success even when template preparation failed; only a file that cannot be
        // written keeps the wizard open.
        return true;
    }

    private NewPHPElementData createElementData() {
        final PHPVersion phpVersion = page.getPhpVersion();
        NewPHPClassPage p = (NewPHPClassPage) page;
        NewPHPElementData data = new NewPHPElementData();
        data.phpVersion = phpVersion;
        data.isAbstract = p.isChecked(0);
        data.isFinal = p.isChecked(1);
        data.superClass = p.getSuperClass();
        List list = p.getInterfaces();
        IType[] impNames = new IType[list.size()];
        list.toArray(impNames);
        data.interfaces = impNames;
        List names = getTypeNames();
        data.typeNames = (String[]) names.toArray(new String[] {});
        List unimplNames = new ArrayList();
        // Names are collected from each interface first, then from the superclass, each checked
        // against the current type names.
        for (IType type : impNames) {
            collectNames(unimplNames, type, names);
        }
        if (data.superClass != null) {
            collectNames(unimplNames, data.superClass, names);
        }
        data.unimplementedNames = (String[]) unimplNames.toArray(new String[] {});
        data.generateConstructor = p.isOptionSelected(0);
        // Under PHP4 the destructor, override and inherit flags keep their false defaults.
        if (phpVersion != PHPVersion.PHP4) {
            data.generateDestructor = p.isOptionSelected(1);
            data.overrideOption = p.hasOption(1);
            data.inheritOption = p.hasOption(2);
        }
        IMethod[] methods = new IMethod[unimplementedMethods.size()];
        unimplementedMethods.toArray(methods);
        data.unimplementedMethods = methods;
        data.className = p.getTypeName();
        data.generatePHPDoc = p.isOptionSelected(3);
        data.generateTodo = p.isOptionSelected(4);
        data.comment = p.getComment();
        data.namespace = p.getNamespace();
        data.createNewModule = p.isCreateNewModule();
        data.importNames = getImportNames();
        // overwrite and useSourceModule are set only for a new module and otherwise stay false.
        if (data.createNewModule) {
            data.overwrite = p.isOverwrite();
            data.useSourceModule = true;
        }
        return data;
    }

}
