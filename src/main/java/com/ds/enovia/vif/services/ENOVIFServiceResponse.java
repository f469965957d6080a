/*
 * Holds one service's result unchanged; its type depends on the action, such as a String, list,
 * map or DMSProperty array.
 */
package com.ds.enovia.vif.services;

/**
 * The result of a service.
 */
public class ENOVIFServiceResponse
{
	private final Object responseObject;

	public ENOVIFServiceResponse(Object responseObject)
	{
		this.responseObject = responseObject;
	}

	public Object getResponseObject()
	{
		return this.responseObject;
	}
}
