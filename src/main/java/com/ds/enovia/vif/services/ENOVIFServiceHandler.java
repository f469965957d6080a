package com.ds.enovia.vif.services;

import com.ds.enovia.cif.error.ENOCIFException;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * A service: runs one action on the platform. Markups and metafiles are kept with their
 * document in formats of their own, apart from the document's files.
 */
public abstract class ENOVIFServiceHandler
{
	public static final String ERROR_NO_CONTEXT = "c3dIntegration.Error.NoContext";
	public static final String ERROR_OBJECT_NOT_FOUND = "c3dIntegration.Error.ObjectNotFound";
	public static final String ERROR_FILE_NOT_FOUND = "c3dIntegration.Error.FileNotFound";
	public static final String ERROR_SAVE_FAILED = "c3dIntegration.Error.SaveFailed";

	public static final String FORMAT_MARKUP = "markup";
	public static final String FORMAT_METAFILE = "metafile";

	/**
	 * Runs the action, and whatever it returns becomes the response object. A failure is thrown
	 * with a resource bundle key as its error code.
	 */
	public abstract Object execute(ENOVIFServiceRequest request) throws ENOCIFException;

	/** The signed-in user's context. */
	protected static Context getContext(ENOVIFServiceRequest request) throws ENOCIFException
	{
		Context context = request.getSessionData().getContext();
		if (context == null)
			throw new ENOCIFException(ERROR_NO_CONTEXT);
		return context;
	}

	/** The business object of the request's document. */
	protected static BusinessObject getObject(ENOVIFServiceRequest request) throws ENOCIFException
	{
		// A missing object becomes ERROR_OBJECT_NOT_FOUND here, so no service has to check for
		// null itself.
		BusinessObject object = getContext(request).getObject(request.getDocAttrs().getId());
		if (object == null)
			throw new ENOCIFException(ERROR_OBJECT_NOT_FOUND);
		return object;
	}

	/** The object's files in that format. */
	public static List<File> getFiles(BusinessObject object, String format)
	{
		List<File> files = new ArrayList<File>();
		for (File file : object.getFiles())
			if (getFormat(file).equals(format))
				files.add(file);
		return files;
	}

	/** The object's own files: neither markups nor metafiles. */
	protected static List<File> getDocumentFiles(BusinessObject object)
	{
		List<File> files = new ArrayList<File>();
		for (File file : object.getFiles())
			if (!getFormat(file).equals(FORMAT_MARKUP) && !getFormat(file).equals(FORMAT_METAFILE))
				files.add(file);
		return files;
	}

	protected static String getFormat(File file)
	{
		// A file's format is the name of the folder holding it, so a file in a folder named markup
		// counts as a markup.
		return file.getParentFile().getName();
	}

	protected static String getDocId(BusinessObject object, File file)
	{
		// A file bracket.txt in folder generic of object doc2 gives doc2~generic~bracket.txt.
		// ENOVIFStringUtil.parseDocIdString splits it back into its three parts.
		return object.getId() + "~" + getFormat(file) + "~" + file.getName();
	}

	protected static String getDate(File file)
	{
		// Date.toString text in the server's default time zone. File.lastModified gives 0 for a
		// missing file, which shows as the epoch.
		return new Date(file.lastModified()).toString();
	}
}
