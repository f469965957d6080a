/*
 * Maps each action name a request carries to one handler instance and runs it, wrapping whatever
 * that handler returns in a response. The map is filled once in the constructor, so each manager
 * creates its handlers a single time and reuses them for every request it serves. None of the
 * shown handlers holds instance fields, which is what lets one instance answer every call. Action
 * names are matched exactly, case included: 'listversion' is all lower case while 'saveMarkup' is
 * mixed.
 */
package com.ds.enovia.vif.services;

import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.handlers.ENOVIFDeleteHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFDownloadHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFGUIPropertyHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFLastModifiedDateHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFListAllPropertiesHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFListItemsPropertiesHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFListVersionHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFMarkupHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFRenditionHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFSaveMarkupHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFSaveMetafileHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFSearchPropertyHandler;
import com.ds.enovia.vif.services.handlers.ENOVIFXrefPropertyHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the service registered for the action name of a request.
 */
public class ENOVIFServiceManager
{
	/**
	 * Keyed by the action name exactly as the request gives it; a HashMap, so lookups are
	 * case-sensitive.
	 */
	private final Map<String, ENOVIFServiceHandler> services = new HashMap<String, ENOVIFServiceHandler>();

	/**
	 * Registers thirteen handlers; adding an action means adding a put here, and a second put with
	 * the same key would replace the first.
	 */
	public ENOVIFServiceManager()
	{
		this.services.put("download", new ENOVIFDownloadHandler());
		this.services.put("delete", new ENOVIFDeleteHandler());
		this.services.put("saveMarkup", new ENOVIFSaveMarkupHandler());
		this.services.put("saveMetafile", new ENOVIFSaveMetafileHandler());
		this.services.put("markup", new ENOVIFMarkupHandler());
		this.services.put("listversion", new ENOVIFListVersionHandler());
		this.services.put("rendition", new ENOVIFRenditionHandler());
		this.services.put("lastmodifieddateprop", new ENOVIFLastModifiedDateHandler());
		this.services.put("listallproperties", new ENOVIFListAllPropertiesHandler());
		this.services.put("guiproperty", new ENOVIFGUIPropertyHandler());
		this.services.put("searchproperty", new ENOVIFSearchPropertyHandler());
		this.services.put("xrefproperty", new ENOVIFXrefPropertyHandler());
		this.services.put("listitemsproperties", new ENOVIFListItemsPropertiesHandler());
	}

	/**
	 * Passes the whole request to the handler found for its action. An ENOCIFException from the
	 * handler reaches the caller unchanged. A null result, as delete returns, still gives a
	 * response whose object is null.
	 */
	public ENOVIFServiceResponse executeService(ENOVIFServiceRequest request) throws ENOCIFException
	{
		return new ENOVIFServiceResponse(this.services.get(request.getAction()).execute(request));
	}
}
