/*
 * Holds one shared instance of each of the fourteen field columns. It also holds the static flag
 * that AbstractField.toggleDirection reads to decide whether a toggle is counted.
 */
package com.weldevex.php.platform.ui.eventsModel.fields;

public class FieldsSupport {
	public static final IField[] fields = {
		new IDField(),
		new EventTypeField(),
		new CountField(),
		new FirstOccurenceField(),
		new LastOccurenceField(),
		new LocationField(),
		new VhostField(),
		new URLField(),
		new SourcefileField(),
		new LineField(),
		new FunctionNameField(),
		new AggregateHintField(),
		new StatusField(),
		new SeverityField()
	};
	
	public static int flag = 0;
}
