package com.weldevex.php.platform.core.wsClient.platformWSClient;

import java.math.BigInteger;

/**
 * An event that the platform server recorded: its id, type, severity and status, where it happened
 * (URL, virtual host, source file and line, function), when it first and last happened and how often,
 * and the hint by which the server aggregates it. The times are seconds since 1970.
 */
public class EventDetails {
	/**
	 * Field and accessor names, underscores and spelling included, must match the element names
	 * the server sends, since the bean deserializer matches elements to properties by name.
	 * Renaming a getter and setter pair loses that value. The class also needs its implicit
	 * no-argument constructor.
	 */
	private BigInteger id;
	private String type;
	private String severity;
	private String status;
	private String url;
	private String vhost;
	private String location;
	private String function_name;
	private String source_file;
	private BigInteger source_line;
	/**
	 * BigInteger, as are the other numbers here, like the BigInteger eventId the proxy sends as
	 * xsd:integer. With the times being seconds, multiply by 1000 before making a Date.
	 */
	private BigInteger first_occurence;
	private BigInteger last_occurence;
	private BigInteger number_of_occurences;
	private String aggregation_hint;

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVhost() {
		return vhost;
	}

	public void setVhost(String vhost) {
		this.vhost = vhost;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getFunction_name() {
		return function_name;
	}

	public void setFunction_name(String function_name) {
		this.function_name = function_name;
	}

	public String getSource_file() {
		return source_file;
	}

	public void setSource_file(String source_file) {
		this.source_file = source_file;
	}

	public BigInteger getSource_line() {
		return source_line;
	}

	public void setSource_line(BigInteger source_line) {
		this.source_line = source_line;
	}

	public BigInteger getFirst_occurence() {
		return first_occurence;
	}

	public void setFirst_occurence(BigInteger first_occurence) {
		this.first_occurence = first_occurence;
	}

	public BigInteger getLast_occurence() {
		return last_occurence;
	}

	public void setLast_occurence(BigInteger last_occurence) {
		this.last_occurence = last_occurence;
	}

	public BigInteger getNumber_of_occurences() {
		return number_of_occurences;
	}

	public void setNumber_of_occurences(BigInteger number_of_occurences) {
		this.number_of_occurences = number_of_occurences;
	}

	public String getAggregation_hint() {
		return aggregation_hint;
	}

	public void setAggregation_hint(String aggregation_hint) {
		this.aggregation_hint = aggregation_hint;
	}
}
