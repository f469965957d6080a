/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.propsaction;

import com.cimmetry.vuelink.property.Property;

/** A property returned to the client, in the forms the actions build. */
public class DMSProperty extends Property
{
	public DMSProperty(String name, String value)
	{
		super(name, new Object[] { value }, null);
	}

	public DMSProperty(String name, boolean value)
	{
		super(name, new Object[] { value }, null);
	}

	public DMSProperty(String name, Integer value)
	{
		super(name, new Object[] { value }, null);
	}

	public DMSProperty(String name, String[] values)
	{
		super(name, values, null);
	}

	public DMSProperty(String name, Property[] subProperties)
	{
		super(name, null, subProperties);
	}

	public DMSProperty(String name, String value, Property[] subProperties)
	{
		super(name, new Object[] { value }, subProperties);
	}

	public DMSProperty(String name, String[] values, Property[] subProperties)
	{
		super(name, values, subProperties);
	}

	/** The text values first, then the other values. */
	public DMSProperty(String name, String[] values, Object[] objectValues, Property[] subProperties)
	{
		super(name, join(values, objectValues), subProperties);
	}

	private static Object[] join(String[] values, Object[] objectValues)
	{
		int count = values == null ? 0 : values.length;
		Object[] all = new Object[count + (objectValues == null ? 0 : objectValues.length)];
		for (int i = 0; i < all.length; i++)
			all[i] = i < count ? values[i] : objectValues[i - count];
		return all;
	}
}
