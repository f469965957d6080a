/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.property;

/** A list of a form: its name, label, then its entries. */
public class GUIElementList extends Property
{
	public GUIElementList(String name, String label, String onSelect, String[] entries, boolean multiValue)
	{
		super(name, labelAndChoices(label, entries), null);
	}

	static Object[] labelAndChoices(String label, String[] choices)
	{
		Object[] values = new Object[1 + (choices == null ? 0 : choices.length)];
		values[0] = label;
		for (int i = 1; i < values.length; i++)
			values[i] = choices[i - 1];
		return values;
	}
}
