/* Stand-in for the PLM platform, written from the integration's calls: a file store, sign-in and framework properties. */
package matrix.db;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A signed-in user's access to the store: the folder named by the system property
 * "matrix.store", holding one folder per business object, named by its id.
 */
public class Context
{
	private final String user;

	public Context(String user)
	{
		this.user = user;
	}

	public String getUser()
	{
		return this.user;
	}

	/** The object of that id, or null. */
	public BusinessObject getObject(String id)
	{
		File folder = BusinessObject.isName(id) ? new File(System.getProperty("matrix.store"), id) : null;
		return folder != null && new File(folder, BusinessObject.PROPERTIES).isFile() ? new BusinessObject(this, folder) : null;
	}

	/** The objects matching each pattern, where '*' stands for any text; sorted by id. */
	public List<BusinessObject> findObjects(String type, String name, String revision, String vault, String owner)
	{
		List<BusinessObject> found = new ArrayList<BusinessObject>();
		String[] ids = new File(System.getProperty("matrix.store")).list();
		if (ids == null)
			return found;
		Arrays.sort(ids);
		for (String id : ids)
		{
			BusinessObject object = getObject(id);
			if (object != null && matches(type, object.getType()) && matches(name, object.getName())
					&& matches(revision, object.getRevision()) && matches(vault, object.getVault()) && matches(owner, object.getOwner()))
				found.add(object);
		}
		return found;
	}

	private static boolean matches(String pattern, String value)
	{
		return (value == null ? "" : value).matches(Pattern.quote(pattern).replace("*", "\\E.*\\Q"));
	}
}
