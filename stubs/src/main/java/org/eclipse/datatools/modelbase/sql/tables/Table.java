/*
 * Stand-in for the Data Tools Platform (DTP) SQL model, which no registry serves: a table of a
 * database, as the Data Source Explorer stand-in lists it under a connection profile.
 */
package org.eclipse.datatools.modelbase.sql.tables;

import org.eclipse.datatools.connectivity.IConnectionProfile;

/**
 * A plain class in this stub, unlike DTP, where Table is an interface whose schema is a Schema
 * object.
 */
public class Table {

	private final IConnectionProfile profile;
	private final String schema;
	private final String name;

	public Table(IConnectionProfile profile, String schema, String name) {
		this.profile = profile;
		this.schema = schema;
		this.name = name;
	}

	public IConnectionProfile getConnectionProfile() {
		return profile;
	}

	public String getSchemaName() {
		return schema;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return schema == null ? name : schema + "." + name; //$NON-NLS-1$
	}
}
