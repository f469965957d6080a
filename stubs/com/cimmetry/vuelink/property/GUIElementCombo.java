/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.property;

/** A drop-down of a form: its name, label, then its choices. */
public class GUIElementCombo extends Property
{
	public GUIElementCombo(String name, String label, String onSelect, String[] choices, boolean editable)
	{
		super(name, GUIElementList.labelAndChoices(label, choices), null);
	}
}
