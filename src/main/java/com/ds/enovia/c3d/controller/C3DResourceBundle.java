package com.ds.enovia.c3d.controller;

import com.ds.enovia.cif.intrf.ICIFResourceBundle;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.StringUtil;

import java.util.Locale;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This load ResourceBundle for Integration
 * 
 *
 */
public class C3DResourceBundle implements ICIFResourceBundle
{
	private Locale locale = null;
	private String resourceBundleName = "c3dIntegrationStringResource";

	/** 
	 * Language Name of the preferred locale */
	private String languageName = "";

	/** 
	 * Country Code of the preferred locale */
	private String countryName = "";

	/** 
	 * the Language attributes (<language>[-<country>][;q=<quality>])
	 * of the preferred locale */
	private String acceptLanguage = "";
	/**
	 * Package-visible, and may be null.
	 */
	Context mxContext = null;

	/**
	 * Constructs a Resource Bundle object for the specified acceptLanguage 
	 * (Locale). Resource bundle is built for the combination of language and 
	 * country values obtained from the acceptLanguage header.
	 * The acceptLanguage is expected to be in the form 
	 * <code>acceptLanguage ::= <language>[-<country>][;q=<quality>]</code>
	 * If acceptLanguage is null then a locale with empty language and country
	 * is used.
	 * 
	 * @param mxContext
	 *            - Matrix Context
	 * @param _acceptedLanguage
	 *            - Language attributes of the preferred locale
	 */
	public C3DResourceBundle(Context mxContext, String _acceptedLanguage)
	{
		this.acceptLanguage = _acceptedLanguage;
		this.mxContext = mxContext;
		try {
			// If parsing throws, locale is never assigned and stays null.
			initLocale(_acceptedLanguage);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialize locale with acceptLanguage
	 * 
	 * @param acceptedLanguage
	 *            - Language attributes of the preferred locale
	 */
	private void initLocale(String acceptedLanguage)
	{
		// The literal "null" counts as missing. Missing input gives a locale with empty language
		// and country.
		if (acceptedLanguage != null && 
				! acceptedLanguage.equals("") &&
				! acceptedLanguage.equals("null")) {

			// Strip whitespace from the string, if whitespaces are present
			acceptedLanguage = acceptedLanguage.trim();
			/* 
			 * the acceptLanguage is expected to be in the 
			 * form languageName-countryName;q=double
			 * 
			 * the quality part is dropped and language and country are taken
			 */
			setlocal(acceptedLanguage);
		}
		// Create Locale object
		this.locale = new Locale(this.languageName, this.countryName);
	}

	/**
	 * Get the Locale name and Country Code of the passed in locale
	 * 
	 * @param localeName
	 *            - Name of preferred locale
	 * 
	 */
	private void setlocal(String localeName)
	{
		// Examples: "en" gives en; "en-US;q=0.8" gives en, US; "fr,en-US" gives fr; "de;q=0.5"
		// gives de.
		int countryNameDashPos 			= localeName.indexOf('-');
		int qualityFactorDelimiterPos   = localeName.indexOf(',');
		int quaityWeightDelimiterPos    = localeName.indexOf(';');

		// there is no - or , or ; so just get the locale name
		if (qualityFactorDelimiterPos == -1 && quaityWeightDelimiterPos==-1 && countryNameDashPos == -1 ){
			this.languageName = localeName;
		} else 
			if (countryNameDashPos != -1){
				//	there is a country name
				// so we get the locale name and country

				boolean hasQualityWeightAndCountryName = true;

				// A comma comes before the dash and before any semicolon, so the first entry has
				// no country.
				if (qualityFactorDelimiterPos < countryNameDashPos
						&& qualityFactorDelimiterPos != -1 && 
						(quaityWeightDelimiterPos == -1 || qualityFactorDelimiterPos < quaityWeightDelimiterPos)){
					// comma is found before -, only the language name before it is used
					processLaguageNoCountry(localeName, qualityFactorDelimiterPos);
					hasQualityWeightAndCountryName = false;
				}	

				// no comma found before -
				if(hasQualityWeightAndCountryName && quaityWeightDelimiterPos < countryNameDashPos && quaityWeightDelimiterPos !=-1){
					// quality is before country, we dont care about strings after quality
					if( qualityFactorDelimiterPos == -1 || qualityFactorDelimiterPos > quaityWeightDelimiterPos){
						// A semicolon comes before the dash and before any comma. For example,
						// "de;q=0.5,en-US" gives de.
						processLaguageNoCountry(localeName, quaityWeightDelimiterPos);
						hasQualityWeightAndCountryName = false;

					}
				}	
				if	(hasQualityWeightAndCountryName) { // we want the full parsing
					// For example, "en-US;q=0.8" gives language en and country US.
					processLaguageAndCountry(localeName);
				}
			}else {  // there is  no country name
				// There is no dash. The language is cut at whichever delimiter comes first:
				// "fr;q=0.9,de" and "fr,de;q=0.5" both give fr.
				if (qualityFactorDelimiterPos != -1 && (qualityFactorDelimiterPos < quaityWeightDelimiterPos || quaityWeightDelimiterPos==-1 )) {
					processLaguageNoCountry(localeName, qualityFactorDelimiterPos);
				} else {
					// At least one delimiter exists here, so the position passed is never -1.
					processLaguageNoCountry(localeName, quaityWeightDelimiterPos);
				}
			}

	}

	/**
	 * Get the Locale name and Country Code of the passed in 
	 * locale when there is a country name
	 * 
	 * @param localeName
	 *            - Name of preferred locale
	 * 
	 */

	private void processLaguageAndCountry(String localeName){
		StringList langAndCountryList = null;
		// Only the first two dash-separated parts are used.
		langAndCountryList = StringUtil.split(localeName, "-");
		if (!langAndCountryList.isEmpty()){
			// if there is 0 we dont have any language name
			// if there is 1 or 2 we have a language name
			if(langAndCountryList.size() >= 1) {
				languageName = langAndCountryList.elementAt(0);
			}
			if(langAndCountryList.size() >= 2) {
				countryName = langAndCountryList.elementAt(1);
			}		
		} 
		// Strips a trailing list or weight from the country. For example, "US;q=0.8" gives US.
		int qualityFactorDelimiterPos   = countryName.indexOf(',');
		if (qualityFactorDelimiterPos!=-1) {
			countryName =countryName.substring(0,qualityFactorDelimiterPos);
		}
		int quaityWeightDelimiterPos    = countryName.indexOf(';');
		if (quaityWeightDelimiterPos!=-1) {
			countryName =countryName.substring(0,quaityWeightDelimiterPos);
		}
	}

	/**
	 * Get the Locale name of the passed in 
	 * locale when there is no country name
	 * 
	 * @param localeName
	 *            - Name of preferred locale
	 * @param useThisLocation  - where the locale name stops
	 * 
	 */
	private void processLaguageNoCountry(String localeName, int useThisLocation){
		// Callers pass only a found delimiter position, never -1.
		languageName = localeName.substring(0,useThisLocation);
	}
	/**
	 * Get the strings from the acceptLanguage
	 * 
	 * @param key
	 *            - To retrive the appropriate string to corresponding key
	 * 
	 * @return String corresponding to key
	 */
	@Override
	public String getString(String key)
	{
		// "" is returned when the lookup throws.
		String mvalue = "";
		try
		{
			mvalue = EnoviaResourceBundle.getProperty(this.mxContext, this.resourceBundleName, this.locale, key);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return mvalue;
	}

	// get methods

	/** Returns the user's accept language string
	 * @return the user's accept language string 
	 */
	public String getLanguageName()
	{
		// Returns the raw header as given, not the parsed language.
		return this.acceptLanguage;
	}

	/** Get the preferred locale
	 * @return the preferred locale
	 */
	public Locale getLocale()
	{ 
		return this.locale; 
	}
}
