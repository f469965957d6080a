/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.property;

/** A text field of a form: its name and label. */
public class GUIElementEdit extends Property
{
	public GUIElementEdit(String name, String label, String onSelect, boolean readOnly)
	{
		super(name, new Object[] { label }, null);
	}
}
