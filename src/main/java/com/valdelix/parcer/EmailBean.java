package com.valdelix.parcer;

/**
 * Placeholder for the e-mail details of a report; the details screen creates one and reads nothing
 * from it.
 */
public class EmailBean {

	public EmailBean() {
	}
}
