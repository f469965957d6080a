/*
 * Answers a GUI-property request by using the property's value to choose one of three layouts: a
 * fixed DMS marker, a browse column layout, or a search form with its result columns. execute must
 * run first, because it stores the session data, logger and resource bundle in instance fields
 * that every builder method reads. The Type choices on the search form come from dispatching the
 * guiproperty action. The search result columns use the same labels and CSI_ names as the
 * sub-properties that C3DGetPropCSI_Search writes for each hit, so the two must change together.
 */
package com.ds.enovia.c3d.controller.actions.handlers;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.GUIElementCombo;
import com.cimmetry.vuelink.property.GUIElementEdit;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.C3DLogger;
import com.ds.enovia.c3d.controller.C3DActionDispatcher;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.c3d.controller.C3DDocID;
import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.cif.intrf.ICIFResourceBundle;
import com.ds.enovia.cif.intrf.IENOCIFLogger;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;

import java.util.List;

/**
 * Handler to search and build search gui property returned to the client
 */
public class C3DGetGUIPropHandler extends C3DPropHandler {
	/**
	 * Default logger; execute overwrites it with the session's logger once it finds session data.
	 */
	IENOCIFLogger _logger = new C3DLogger("C3DGetGUIPropHandler");
	/**
	 * The bundle and session data stay null until execute finds session data, and the builder
	 * methods dereference both, so calling buildSearchGUI on a fresh handler fails.
	 */
	ICIFResourceBundle resourceBundle = null;
	IENOCIFSessionData _sessionData = null;
	/**
	 * Action dispatched to fetch the list of selectable types for the search form.
	 */
	private static final String ACTION_NAME     = "guiproperty";
	
	/**
	 * @see C3DPropHandler#execute(C3DControllerContext, DMSSession,
	 *      DMSQuery, DMSArgument[], Property)
	 */
	@Override
	public DMSProperty execute(C3DControllerContext context, DMSSession session, DMSQuery query,
			DMSArgument[] arguments, Property property) throws VuelinkException {
		// Without session data there is no bundle or logger to build from, so the request is
		// refused with error code -1.
		if (session.getAttribute("C3DSessionData") != null) {
			_sessionData = (IENOCIFSessionData) (session.getAttribute("C3DSessionData"));
			_logger = _sessionData.getLogger();
			resourceBundle = _sessionData.getResourceBundle();
			_logger.logDebug("inside C3DGetGUIPropHandler : execute()");
			
			// The value picks the layout without regard to case, so "Search" and "search" both
			// reach buildSearchGUI. Any other value leaves retProp null, and null is returned. The
			// value must not be null, since equalsIgnoreCase is called on it.
			String GUIType = property.getValue();
			_logger.logDebug("inside C3DGetGUIPropHandler : property.getValue() "+property.getValue());
			DMSProperty retProp = null;
			
			
			if (GUIType.equalsIgnoreCase("DMS")) {
				retProp = new DMSProperty ("GUI", "3DEXPERIENCE");
			} else if (GUIType.equalsIgnoreCase("browse")) {
				// buildBrowseGUI returns a one-element Display array, which becomes the children
				// of the Browse GUI property.
				DMSProperty[] guiProps = buildBrowseGUI();
				retProp = new DMSProperty ("GUI", "Browse",guiProps);
			} else if (GUIType.equalsIgnoreCase("search")) {
			  retProp = buildSearchGUI(session,query,arguments,property);
			}
			return retProp;
		} else {
			throw new VuelinkException(-1, "Unable to get Session data from Session");
		}
	}
	
	/**
	 * Build the GUI that will be displayed when searching.  There are two
	 * forms, a edit and display page.  This method wraps the construction of
	 * a DMSProperty object with the GUI as well as its two sub-components.
	 */
	public DMSProperty buildSearchGUI(DMSSession session, DMSQuery query,
			DMSArgument[] arguments, Property property) throws VuelinkException {
		// Edit is child 0 and Display is child 1; the property argument is not used.
		DMSProperty[] retProps = new DMSProperty[2];
		retProps[0] = addEditForSearch(session,query,arguments);
		retProps[1] = addDisplayForSearch(); 	
		DMSProperty guiProp = new DMSProperty("GUI", "Search", retProps);
		return guiProp;
	}
	
	/**
	 * This section constructs the guis that will be returned for editing.
	 * This is the initial search page.  This method wraps the creation of a DMSProperty object
	 * called "Edit" with the various editable properties.
	 */
	@SuppressWarnings("rawtypes")
	private DMSProperty addEditForSearch(DMSSession session, DMSQuery query,
			DMSArgument[] arguments) throws VuelinkException {
		GUIElementEdit componentName = null;
		GUIElementEdit componentVault = null;
		GUIElementEdit componentRevision = null;
		GUIElementCombo componentType = null;
		GUIElementEdit componentOwner =null;
			   
       	// A fixed document id and an empty argument array are passed, so the dispatch request is
       	// the same on every call.
       	String oID = "oid~file~format";
       	String[] args = new String[0];
	
		
		List<String> sList = null;
		try{
			
			C3DDocID docID = new C3DDocID(oID);
			// The dispatcher's result is read as a list of type names. It must not be null,
			// because its size is read right after the try.
			sList = (List) C3DActionDispatcher.dispatch(_sessionData, docID, ACTION_NAME,session,query, arguments, args);	
			
		}
		catch(ENOCIFException e){
			_logger.logDebug("inside Markup action excpetion.......... "+e.getErrorCode());
			e.printStackTrace();
			_logger.printStackTrace(e);
			throw new VuelinkException(-1, resourceBundle.getString(e.getErrorCode()));
		}
		
		
		// The list is copied into an array because the combo element takes String[]; for example,
		// ["A","B"] becomes a two-item Type choice list.
		String types[] = new String[sList.size()];
		_logger.logDebug("Inside C3DGetGUIPropHandler :addEditForSearch :: typeList"+sList);
		for(int i=0; i<sList.size(); i++)
		{
			types[i] = sList.get(i);
		}
		_logger.logDebug("Inside C3DGetGUIPropHandler :addEditForSearch :: values"+types);
		
		
		String labelType = resourceBundle.getString("c3dIntegration.Search.Type");
		String labelName = resourceBundle.getString("c3dIntegration.Search.Name");
		String labelRevision = resourceBundle.getString("c3dIntegration.Search.Revision");
		String labelVault = resourceBundle.getString("c3dIntegration.Search.Vault");
		String labelOwner = resourceBundle.getString("c3dIntegration.Search.Owner");
		
	
		// No select action is attached to any field.
		String onSelect = null;
		// Type is the only choice list, and its boolean argument is true; the four edit fields
		// below pass false.
		componentType = new GUIElementCombo("CSI_Type", labelType,onSelect,types,true);
		componentName = new GUIElementEdit("CSI_Name", labelName,onSelect,false);
		componentRevision = new GUIElementEdit("CSI_Revision", labelRevision,onSelect,false);
		componentVault = new GUIElementEdit("CSI_Vault", labelVault,onSelect,false);
		componentOwner = new GUIElementEdit("CSI_Owner", labelOwner,onSelect,false);
		DMSProperty editProp = new DMSProperty("Edit",
				new Property[] { componentType, componentName,
						componentRevision, componentVault ,componentOwner});
		return editProp;
	}
	
	/**
	 * This method wraps the creation of the display for the search GUI,
	 * i.e. the columns that are displayed for each search entry.
	 */
	private DMSProperty addDisplayForSearch() throws VuelinkException {
		DMSProperty labelTypeProp = null;
		DMSProperty labelNameProp = null;
		DMSProperty labelDateProp = null;
		DMSProperty labelRevisionProp = null;
		DMSProperty labelFormatProp= null;
		// The Revision column is labeled with the Version key, the same key the search handler
		// uses for each hit's revision.
		String labelType = resourceBundle.getString("c3dIntegration.Search.Type");
		String labelFileName = resourceBundle.getString("c3dIntegration.Search.FileName");
		String labelFormat = resourceBundle.getString("c3dIntegration.Search.Format");
		String labelRevision = resourceBundle.getString("c3dIntegration.Search.Version");
		
		
		// Each column pairs a key with a numeric string. A key is either a localized label or a
		// fixed CSI_ name, and it matches a sub-property name that C3DGetPropCSI_Search writes for
		// each hit.
		labelTypeProp = new DMSProperty(labelType, "25");
		labelNameProp = new DMSProperty("CSI_DocName", "18");
		labelDateProp = new DMSProperty("CSI_DocDateLastModified", "20");
		labelRevisionProp = new DMSProperty(labelRevision, "4");

		labelFormatProp = new DMSProperty(labelFormat, "18");
		// The file-name column is built with the int overload of the constructor, unlike the
		// string values above.
		DMSProperty displayForSearchProperty = new DMSProperty("Display",
				new DMSProperty[] { labelTypeProp, labelNameProp,
						labelDateProp, labelRevisionProp,labelFormatProp,
						new DMSProperty(labelFileName, 30) });
		return displayForSearchProperty;
	}
	
	/**
	 * Builds the display layout properties for the browse GUI.
	 * 
	 * @return DisplayLayout properties for the browse GUI
	 */
	private DMSProperty[] buildBrowseGUI() {
		 // Browse reuses the search bundle keys, so its Type and Version labels are the same as in
		 // the search results.
		 String labelType = resourceBundle.getString("c3dIntegration.Search.Type");
		 String labelRev = resourceBundle.getString("c3dIntegration.Search.Version");

		DMSProperty[] props = new DMSProperty[5];
		props[0] = new DMSProperty("CSI_DocName", "35");
		props[1] = new DMSProperty(labelType, "10");
		props[2] = new DMSProperty(labelRev, "6");
		props[3] = new DMSProperty("CSI_DocSize", "14");
		props[4] = new DMSProperty("CSI_DocDateLastModified", "14");
		// This is a one-element array so that execute can pass it directly as the children of the
		// Browse property.
		DMSProperty[] retProps = new DMSProperty[1];
		retProps[0] = new DMSProperty("Display", new DMSProperty[] { props[0],
				props[1], props[2], props[3], props[4] });
		_logger.logDebug("building GUI for browsing: " + props);
		return retProps;
	}
}
