package com.nathaniel.lib.model.contact.data;

/** Stand-in for the maker's com.nathaniel.lib contact model (not served): a caller's name and number. */
public class ContactInfo {

	public String name;
	public String number;
}
