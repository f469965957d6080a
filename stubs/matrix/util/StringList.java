/* Stand-in for the PLM platform, written from the integration's calls: a file store, sign-in and framework properties. */
package matrix.util;

import java.util.Vector;

/** A list of strings. */
public class StringList extends Vector<String>
{
	private static final long serialVersionUID = 1L;
}
