package com.ds.enovia.vif.services;

/**
 * The document a service request applies to: the business object id, the file name and the
 * format, as read from its doc id.
 */
public class ENOVIFServiceDocAttrs
{
	private final String id;
	private final String fileName;
	private final String format;

	/**
	 * Values are kept as given. For example, the doc id "doc2~generic~bracket.txt" gives id doc2,
	 * format generic and file name bracket.txt.
	 */
	public ENOVIFServiceDocAttrs(String id, String fileName, String format)
	{
		this.id = id;
		this.fileName = fileName;
		this.format = format;
	}

	public String getId()
	{
		return this.id;
	}

	public String getFileName()
	{
		return this.fileName;
	}

	public String getFormat()
	{
		return this.format;
	}
}
