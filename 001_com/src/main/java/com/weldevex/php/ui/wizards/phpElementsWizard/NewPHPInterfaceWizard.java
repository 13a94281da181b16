/*
 * Builds a PHP interface from a template and writes it to a new file or into a source module.
 * performFinish runs a post-finish validator that hands each listed super interface to
 * processType. It then fills a NewPHPElementData from the page, generates the text, creates or
 * opens the file, and finally opens the editor asynchronously when the validator asks for it. A
 * page passed to the constructor stops addPages from creating its own.
 */
package com.weldevex.php.ui.wizards.phpElementsWizard;

import com.weldevex.php.ui.ZendPhpUiPlugin;
import com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPElementTemplate;
import com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPInterfaceTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IType;
import org.eclipse.php.internal.core.ast.nodes.Include;
import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;
import org.eclipse.ui.INewWizard;

/**
 * The wizard that produces a Interface file with PHP extension
 */
public class NewPHPInterfaceWizard extends NewPHPTypeWizard implements INewWizard {

	public NewPHPInterfaceWizard() {
		setWindowTitle("New PHP Interface"); //$NON-NLS-1$
		setDefaultPageImageDescriptor(ZendPhpUiPlugin.getImageDescriptor("icons/full/wizban/newint_wiz.png"));  //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

	public NewPHPInterfaceWizard(NewPHPTypePage page) {
		this();
		// Because page is now set, addPages will not add a second page.
		this.page = page;
		addPage(page);
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	@Override
	public void addPages() {
		if (page == null) {
			page = new NewPHPInterfacePage();
			addPage(page);
			page.setSelection(getSelection());
		}
	}

	/**
	 * Handles wizard Finish event. The Interface is added to the selected
	 * container and project
	 */
	public boolean performFinish() {
		if (page.isCreateNewModule())
			sourceModule = DLTKCore.createSourceModuleFrom(page.getSourceModule());

		final InterfacePostFinishValidator postValidator = new InterfacePostFinishValidator(
				this);
		postValidator.validate();

		String packageName = page.getFolderName();
		String className = page.getFileName();
		PHPElementTemplate template = new PHPInterfaceTemplate();
		try {
			// A failed prepare is ignored, and generateContent still runs on the unprepared
			// template.
			template.prepare();
		} catch (IOException e) {
			// unable to locate interface template
		}
		String generatedContent = template.generateContent(buildElementData());
		// Keeps the generated text in the shared content field for later steps of the wizard.
		content = generatedContent;

		// new module: create the file
		if (!page.isCreateNewModule()) {
			if (createFile(packageName, className, generatedContent) == null) {
				// Returning false from performFinish keeps the wizard open when the file could not
				// be created.
				return false;
			}
			// The static controlFlag decides whether a newly written file is opened.
			if (NewPHPTypePage.controlFlag) {
				openFile();
			}
		} else {
			openFile();
		}

		// run the post-finish step on the UI thread
		if (postValidator.shouldOpenEditor()) {
			getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					openEditor(postValidator.getCreatedFile());
				}
			});
		}

		return true;
	}

	private NewPHPElementData buildElementData() {
		NewPHPInterfacePage currentPage = (NewPHPInterfacePage) page;
		NewPHPElementData data = new NewPHPElementData();

		// Index 0 is the only option the page adds, the PHPDoc checkbox.
		data.generatePHPDoc = currentPage.isOptionSelected(0);

		List extendingList = currentPage.getInterfaces();
		// The page's interface list is copied into an array of the same size; an empty list gives
		// an empty array.
		IType[] extending = new IType[extendingList.size()];
		extendingList.toArray(extending);

		data.interfaces = extending;
		data.comment = currentPage.getComment();
		data.namespace = currentPage.getNamespace();

		List typeNames = getTypeNames();
		data.typeNames = (String[]) typeNames.toArray(new String[0]);
		List unimplementedMethods = new ArrayList();

		// collect the unimplemented methods of every extended interface
		for (IType interfaze : extending) {
			// Each extended interface adds its names to the shared list, so the result holds the
			// names of all of them, in the order the interfaces were listed.
			collectNames(unimplementedMethods, interfaze, typeNames);
		}
		data.unimplementedNames = (String[]) unimplementedMethods
				.toArray(new String[0]);

		data.className = currentPage.getTypeName();
		data.createNewModule = currentPage.isCreateNewModule();
		if (data.createNewModule) {
			// overwrite and useSourceModule are set only for the module path; the file path leaves
			// their defaults.
			data.overwrite = currentPage.isOverwrite();
			data.useSourceModule = true;
		}

		data.importNames = getImportNames();

		return data;
	}

	/**
	 * Collects the include statements it visits.
	 */
	final class FindIncludeStatement extends AbstractVisitor {
		public List<Include> includes = new ArrayList<Include>();

		private FindIncludeStatement() {
		}

		public boolean visit(Include node) {
			includes.add(node);
			// Returning false stops the visitor from descending into the children of an Include
			// node.
			return false;
		}
	}

	class InterfacePostFinishValidator extends PostFinishValidator {

		private NewPHPInterfaceWizard wizard;

		InterfacePostFinishValidator(NewPHPInterfaceWizard wizard) {
			super(wizard);
			this.wizard = wizard;
		}

		@Override
		public void validate() {
			super.validate();
			// Runs after the base validation, so the super interfaces are processed last.
			checkTypes(new ArrayList(), names);
		}

		private void checkTypes(ArrayList resultList, ArrayList folderList) {
			Iterator<IType> iter = wizard.page.getInterfaces().iterator();
			while (iter.hasNext()) {
				IType interfaze = (IType) iter.next();
				// A null entry in the list is skipped instead of being passed to processType.
				if (interfaze == null)
					continue;
				wizard.processType(interfaze);
			}
		}
	}
}
