package com.weldevex.php.phpunit.model.connection;

import com.weldevex.php.phpunit.model.elements.PHPUnitElement;
import com.weldevex.php.phpunit.model.elements.PHPUnitElementManager;
import com.weldevex.php.phpunit.model.elements.PHPUnitTest;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestCase;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestException;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestGroup;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestWarning;
import com.weldevex.php.phpunit.ui.view.TestViewer;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;

/*
 * This class handles the PHPUnit events, and registers the model elements
 * in PHPUnitElementManager.
 * The messages arrive as Maps (a.k.a. associative arrays or dictionary maps).
 * The event names and keys are constants in this class.
 * The parser knows how to parse the messages, so if you need to change their structure - look here.
 * 
 * The basic structure only has "test-elements" - i.e. suite (PHPUnitTestGroup), test-case (PHPUnitTestCase), 
 * exception (PHPUnitTestException) and warning (PHPUnitTestWarning).
 * The exception and warning elements are attached to the test case elements.
 * The abstract parent class is PHPUnitElement - it contains file & line info.
 * 
 * Groups are stored hierarchically; the parent group of the currently executing test-case 
 * is referenced by currentGroup, When a group is instantiated it gets this reference as it's parent.
 */

public class PHPUnitMessageParser {

	public final static String objectOperator = "->";
	public final static String staticOperator = "::";

	private static final String eventKey = "event";
	private static final String exceptionKey = "exception";
	private static final String testSuiteValue = "testsuite";
	private static final String testCaseValue = "testcase";
	private static final String testKey = "test";
	private static final String warningsKey = "warnings";
	
	/**
	 * Single shared parser; currentGroup and currentCase carry state across messages, so messages
	 * must be parsed in arrival order.
	 */
	private static PHPUnitMessageParser instance;
	
	public static final String classKey = "class";
	public static final String codeKey = "code";
	public static final String testsKey = "tests";
	public static final String fileKey = "file";
	public static final String filteredKey = "filtered";
	public static final String lineKey = "line";
	public static final String messageKey = "message";
	public static final String nameKey = "name";
	private static final String targetKey = "target";
	public static final String traceKey = "trace";
	public static final String errorValue = "error";
	public static final String failValue = "fail";
	public static final String incompleteValue = "incomplete";
	public static final String passValue = "pass";
	public static final String skipValue = "skip";	
	public static final String endValue = "end";
	public static final String startValue = "start";
	
	
	private PHPDebugTarget debugTarget;
	private PHPUnitTestGroup currentGroup;
	private PHPUnitTestCase currentCase;
	private boolean active = false;

	public static int sessionErrorCount;
	
	
	public static PHPUnitMessageParser getInstance(){
		if (instance == null)
			instance = new PHPUnitMessageParser();
		
		return instance;
	}
	
	private PHPUnitMessageParser() {
		
	}
	
	public PHPUnitTestCase getCurrentCase() {
		return currentCase;
	}

	/*
	 * Responsible for cleaning up the array table and resetting the parser.
	 */
	public void reset() {
		PHPUnitElementManager elementManager = PHPUnitElementManager
				.getInstance();
		elementManager.reset();
		currentGroup = elementManager.getRootGroup();
		currentCase = null;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Replaces any exception already on the case and registers the new one by its id.
	 */
	public void attachException(PHPUnitTestCase currentCase, Map exceptionMap) {
		currentCase.setException(new PHPUnitTestException(exceptionMap,
				currentCase, debugTarget));
		registerElement(currentCase.getException());
	}

	private void registerElement(PHPUnitElement element) {
		PHPUnitElementManager.getInstance().register(
				new Integer(element.getId()), element);
	}

	/**
	 * Reads warnings keyed "0", "1", ... and stops at the first missing index, so a gap drops
	 * every later warning. The list is created lazily, and only when at least one warning exists.
	 */
	private void attachWarnings(PHPUnitTestCase currentCase,
			Map warnings) {
		int warningIndex = 0;
		Map warning;

		while ((warning = (Map) warnings.get(String.valueOf(warningIndex))) != null) {
			if (currentCase.getWarnings() == null) {
				currentCase.setWarnings(new ArrayList(warnings.size()));
			}
			PHPUnitTestWarning testWarning = new PHPUnitTestWarning(warning,
					currentCase, debugTarget);
			registerElement(testWarning);
			currentCase.getWarnings().add(warningIndex, testWarning);
			warningIndex++;
		}
	}
	
	/*
	 * After suite 'end' comes in - we need to point to the parent group.
	 */
	private void popGroup(TestViewer viewer){
		// Assumes every suite "end" matches an earlier "start"; an extra end would walk past the
		// root and leave currentGroup null.
		currentGroup = (PHPUnitTestGroup)currentGroup.getParent();
		currentCase = null;
		viewer.refreshGroup(currentGroup);		
	}

	/*
	 * The method receives a Map (namely an associative array or dictionary) which contains the parsed data.
	 * The viewer is used for updating the current status.
	 */
	public void parseMessage(Map message, TestViewer viewer) {
		int flag = sessionErrorCount;
		
		if (!(isActive())){
			setActive(true);
		}
		
		String target = (String) message.get(targetKey);
		String event = (String) message.get(eventKey);
		Map testInfo = (Map) message.get(testKey);
		
		if (target.equals(testSuiteValue)) {
			startSuite(viewer, event, testInfo);
			// For suites, only "end" goes on to pop the group; "start" is fully handled by
			// startSuite.
			if (!(event.equals(endValue))){
				return;
			}			
			popGroup(viewer);
			
			if (flag != 0)
				PHPUnitElement.toggled = !PHPUnitElement.toggled;
		}

		// A case "end" event reuses currentCase, so it must follow a case "start" inside the same
		// suite.
		if (target.equals(testCaseValue)) {
			if (event.equals(startValue)) {
				startCase(viewer, event, testInfo);
				if (flag == 0)
					return;
			}
			endCase(message, viewer, event, testInfo);
		}
	}

	/**
	 * Ignores anything but "start" so that a suite "end" never creates a group.
	 */
	private void startSuite(TestViewer viewer, String event, Map testInfo) {
		if (!(event.equals(startValue)))
			return;
		PHPUnitTestGroup parentSuite = currentGroup;
		PHPUnitTestGroup newSuite = new PHPUnitTestGroup(testInfo,
				parentSuite, debugTarget);
		registerElement(newSuite);
		// right after the root is initialized (in PHPUnitElementManager) it will be empty (with 0 tests),
		// so the new suite is only added as a child when the current group expects tests.
		if (parentSuite.getExpectedTests() > 0) {				
			parentSuite.addChild(newSuite, false);
			viewer.refreshGroup(parentSuite);
			viewer.refresh();
			newSuite.setParentGroup(parentSuite);
		}
		// The new suite becomes current even when it was not attached to a parent, so the cases
		// that follow land in it.
		currentGroup = newSuite;
		currentCase = null;
		
		// the first suite that expects tests becomes the root while the
		// root is still empty
		if (newSuite.getExpectedTests() > 0 && PHPUnitElementManager.getInstance()
				.getRootGroup().getExpectedTests() == 0) {
			PHPUnitElementManager.getInstance().setRootGroup(
					newSuite);
			viewer.refresh();
		}

}

	private void startCase(TestViewer viewer, String event,
			Map testInfo) {

		// Adds the case with includeInTestCount false, so it is counted only once its end event
		// arrives.
		PHPUnitTestCase testCase = new PHPUnitTestCase(testInfo,
				currentGroup, event, debugTarget);
		currentCase = testCase;
		registerElement(testCase);
		currentGroup.addChild(testCase, false);
		viewer.refresh();
	}

	private void endCase(Map message, TestViewer viewer,
			String event, Map testInfo) {
		PHPUnitTestCase testCase = currentCase;
		// Updates the status before the case is added again, so the parent's status and counts see
		// the final result.
		testCase.updateStatus(event);

		// add the exception if exists
		Map exceptionInfo = ((Map) message.get(exceptionKey));
		if (exceptionInfo != null){
			attachException(testCase, exceptionInfo);
		}

		// add the warnings if exist
		Map warnings = ((Map) message.get(warningsKey));
		if (warnings != null){
			attachWarnings(testCase, warnings);
		}

		// The children set is a LinkedHashSet, so adding the same case again keeps its position
		// and only bumps the test count and status.
		currentGroup.addChild(testCase, true);
		viewer.refresh();
		// Any status above pass (skip, incomplete, fail, error) is revealed and listed as a
		// failure.
		if (testCase.getStatus() > PHPUnitTest.STATUS_PASS) {
			viewer.revealCase(testCase);
			viewer.addFailure(testCase);
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDebugTarget(IDebugTarget debugTarget) {
		this.debugTarget = (PHPDebugTarget) debugTarget;
	}

}
