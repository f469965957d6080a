/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.property;

/**
 * A named property: its values and its sub-properties.
 */
public class Property
{
	private final String name;
	private final Object[] values;
	private final Property[] subProperties;

	public Property(String name, Object[] values, Property[] subProperties)
	{
		this.name = name;
		this.values = values;
		this.subProperties = subProperties;
	}

	public String getName()
	{
		return this.name;
	}

	/** The first value as text, or null. */
	public String getValue()
	{
		return this.values == null || this.values.length == 0 || this.values[0] == null ? null : this.values[0].toString();
	}

	public Object[] getValues()
	{
		return this.values;
	}

	public Property[] getSubProperties()
	{
		return this.subProperties;
	}
}
