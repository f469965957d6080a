/* Stand-in for the PLM platform, written from the integration's calls: a file store, sign-in and framework properties. */
package com.matrixone.apps.domain.util;

import matrix.db.Context;

import java.util.Locale;
import java.util.ResourceBundle;

/** The platform's framework properties, and the resource bundles on the class path. */
public class EnoviaResourceBundle
{
	public static String getProperty(Context context, String key)
	{
		return ResourceBundle.getBundle("emxFramework").getString(key);
	}

	public static String getProperty(Context context, String bundle, Locale locale, String key)
	{
		return ResourceBundle.getBundle(bundle, locale).getString(key);
	}
}
