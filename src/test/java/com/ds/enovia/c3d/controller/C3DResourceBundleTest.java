/*
 * Checks how C3DResourceBundle picks its locale from an Accept-Language header and how it looks up
 * strings; it needs no running server.
 */
package com.ds.enovia.c3d.controller;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class C3DResourceBundleTest
{
	@Test
	public void localeIsTakenFromTheAcceptLanguageHeader()
	{
		// The first entry before a comma gives both language and region.
		assertEquals(new Locale("fr", "FR"), new C3DResourceBundle(null, "fr-FR,fr;q=0.9").getLocale());
		// A q-weight after the semicolon is dropped.
		assertEquals(new Locale("en", "US"), new C3DResourceBundle(null, "en-US;q=0.8").getLocale());
		assertEquals(new Locale("de"), new C3DResourceBundle(null, "de;q=0.8").getLocale());
		assertEquals(new Locale("fr"), new C3DResourceBundle(null, "fr,en-US").getLocale());
		// The first listed entry wins even when a later one has a higher weight: de at q=0.8 beats
		// en-US at the default weight.
		assertEquals(new Locale("de"), new C3DResourceBundle(null, "de;q=0.8,en-US").getLocale());
		// Spaces around the tag are trimmed.
		assertEquals(new Locale("en"), new C3DResourceBundle(null, " en ").getLocale());
		assertEquals(new Locale(""), new C3DResourceBundle(null, null).getLocale());
	}

	@Test
	public void stringsComeFromTheIntegrationBundle()
	{
		C3DResourceBundle bundle = new C3DResourceBundle(null, "de-DE");
		assertEquals("Version", bundle.getString("c3dIntegration.Search.Version"));
		// A key absent from the bundle gives an empty string.
		assertEquals("", bundle.getString("no.such.key"));
	}
}
