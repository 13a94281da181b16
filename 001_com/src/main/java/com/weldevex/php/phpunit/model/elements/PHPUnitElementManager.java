package com.weldevex.php.phpunit.model.elements;

import java.util.HashMap;
import java.util.Map;

/**
 * Element manager is a singelton that keeps a registry (array table) of the
 * parsed PHPUnit elements and also has the root for the tests hierarchy (rootSuite)
 * 
 *
 */
public class PHPUnitElementManager {

	private static PHPUnitElementManager instance;

	private PHPUnitTestGroup rootGroup;

	private Map elements;
	private PHPUnitElementManager(){
		reset();
	}

	/**
	 * Holds a registry of PHPUnitElement objects. 
	 * The registry is reset at the start of each run.
	 */
	public static PHPUnitElementManager getInstance(){
		if (instance == null){
			instance = new PHPUnitElementManager();
		}
		return instance;
	}


	public void register(Integer elementId, PHPUnitElement element) {
		elements.put(elementId, element);
	}

	public PHPUnitElement getElement(int elementId) {
		return (PHPUnitElement) elements.get(new Integer(elementId));
	}
	
	public PHPUnitTestGroup getRootGroup() {
		return rootGroup;
	}

	/**
	 * Each reset replaces the root with an empty group expecting 0 tests, which startSuite relies
	 * on to pick the real root.
	 */
	public void reset() {
		if (elements == null) {
			elements = new HashMap();
			if (PHPUnitTest.sessionFlag != 0) 
				elements.clear();
		} else {
			elements.clear();
		}
		
		elements.clear();
		// set the global group - the root suite to classify "free" tests
		rootGroup = new PHPUnitTestGroup(null, null, null);
	}

	public void setRootGroup(PHPUnitTestGroup rootGroup) {
		this.rootGroup = rootGroup;
	}

}
