package com.ds.enovia.cif.intrf;

/**
 * Localized strings of an integration, by key.
 */
public interface ICIFResourceBundle
{
	/**
	 * Returns the localized text stored under that key.
	 */
	String getString(String key);
}
