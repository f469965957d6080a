package com.ds.enovia.vif.services.handlers;

import java.io.Serializable;

/**
 * The integration's configuration for a session: the debug flag and the paths of the xref
 * schema and the markup policy files.
 */
public class ENOVIFConfigObjectBean implements Serializable
{
	/**
	 * Serializable because it is kept in the HTTP session under C3DConfigObject.
	 */
	private static final long serialVersionUID = 1L;

	private String c3dDebugFlag = "false";
	/**
	 * Null until set. The xref handler needs it to be the path of the xref schema file.
	 */
	private String c3dXrefMapping = null;
	private String markupPolicyFile = null;

	public String getC3dDebugFlag()
	{
		return this.c3dDebugFlag;
	}

	public void setC3dDebugFlag(String c3dDebugFlag)
	{
		this.c3dDebugFlag = c3dDebugFlag;
	}

	public String getC3dXrefMapping()
	{
		return this.c3dXrefMapping;
	}

	public void setC3dXrefMapping(String c3dXrefMapping)
	{
		this.c3dXrefMapping = c3dXrefMapping;
	}

	public String getMarkupPolicyFile()
	{
		return this.markupPolicyFile;
	}

	public void setMarkupPolicyFile(String markupPolicyFile)
	{
		this.markupPolicyFile = markupPolicyFile;
	}
}
