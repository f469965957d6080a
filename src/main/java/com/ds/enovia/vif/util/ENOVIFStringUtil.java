package com.ds.enovia.vif.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * String helpers of the service layer.
 */
public class ENOVIFStringUtil
{
	/** The '~' separated tokens of a doc id: object id, format, file name; empty for null. */
	public static List<String> parseDocIdString(String docId)
	{
		// The -1 limit keeps trailing empty tokens: "a~b~" gives [a, b, ""].
		return docId == null ? new ArrayList<String>() : Arrays.asList(docId.split("~", -1));
	}
}
