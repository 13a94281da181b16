/*
 * Records a type name with its type string and a schema location that can be changed later.
 */
package com.weldevex.php.wsdl.generator.generator.properties;

public class UnknownTypeSchema {

	private String name;
	private String type;
	private String schemaLocation;
	
	public UnknownTypeSchema(String name, String type, String schemaLocation){
		this.name = name;
		this.type = type;
		this.schemaLocation = schemaLocation;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public String getSchemaLocation() {
		return schemaLocation;
	}
	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}
	/**
	 * Only the name is compared, so two entries with the same name but a different type or
	 * location count as equal.
	 */
	public boolean equals(Object object){
		if(object instanceof UnknownTypeSchema)
			if(name.equals(((UnknownTypeSchema)object).name))
				return true;
		return false;
	}
}
