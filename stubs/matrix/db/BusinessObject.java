/* Stand-in for the PLM platform, written from the integration's calls: a file store, sign-in and framework properties. */
package matrix.db;

import matrix.util.MatrixException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * A business object of the store: its folder holds object.properties (type, name, revision,
 * owner, vault, attribute.NAME and relationship.NAME = ids separated by commas) and its files
 * as FORMAT/FILE NAME. Objects of the same type and name are revisions of one another.
 */
public class BusinessObject
{
	static final String PROPERTIES = "object.properties";

	private final Context context;
	private final File folder;
	private final Properties properties = new Properties();

	BusinessObject(Context context, File folder)
	{
		this.context = context;
		this.folder = folder;
		try (InputStream in = new FileInputStream(new File(folder, PROPERTIES)))
		{
			this.properties.load(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/** A name that stands for one entry of a folder, not for a path. */
	static boolean isName(String name)
	{
		return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..") && name.indexOf('/') < 0
				&& name.indexOf('\\') < 0;
	}

	public String getId()
	{
		return this.folder.getName();
	}

	public String getType()
	{
		return this.properties.getProperty("type");
	}

	public String getName()
	{
		return this.properties.getProperty("name");
	}

	public String getRevision()
	{
		return this.properties.getProperty("revision");
	}

	public String getOwner()
	{
		return this.properties.getProperty("owner");
	}

	public String getVault()
	{
		return this.properties.getProperty("vault");
	}

	/** Attribute values by attribute name. */
	public Map<String, String> getAttributes()
	{
		Map<String, String> attributes = new TreeMap<String, String>();
		for (String key : this.properties.stringPropertyNames())
			if (key.startsWith("attribute."))
				attributes.put(key.substring("attribute.".length()), this.properties.getProperty(key));
		return attributes;
	}

	/** The objects this one is related to through that relationship. */
	public List<BusinessObject> getRelated(String relationship)
	{
		List<BusinessObject> related = new ArrayList<BusinessObject>();
		for (String id : this.properties.getProperty("relationship." + relationship, "").split(","))
		{
			BusinessObject object = this.context.getObject(id.trim());
			if (object != null)
				related.add(object);
		}
		return related;
	}

	/** All revisions of this object, this one included, by revision. */
	public List<BusinessObject> getRevisions()
	{
		List<BusinessObject> revisions = this.context.findObjects(getType(), getName(), "*", "*", "*");
		Collections.sort(revisions, new Comparator<BusinessObject>() {
			@Override
			public int compare(BusinessObject a, BusinessObject b)
			{
				return a.getRevision().compareTo(b.getRevision());
			}
		});
		return revisions;
	}

	/** The object's files, each in the folder of its format; sorted by format and name. */
	public List<File> getFiles()
	{
		List<File> files = new ArrayList<File>();
		File[] formats = this.folder.listFiles();
		if (formats != null)
		{
			Arrays.sort(formats);
			for (File format : formats)
			{
				File[] formatFiles = format.listFiles();
				if (formatFiles != null)
				{
					Arrays.sort(formatFiles);
					files.addAll(Arrays.asList(formatFiles));
				}
			}
		}
		return files;
	}

	private File file(String format, String fileName) throws MatrixException
	{
		if (!isName(format) || !isName(fileName))
			throw new MatrixException("No file " + fileName + " in format " + format);
		return new File(new File(this.folder, format), fileName);
	}

	public byte[] readFile(String format, String fileName) throws MatrixException
	{
		try
		{
			return Files.readAllBytes(file(format, fileName).toPath());
		}
		catch (IOException e)
		{
			throw new MatrixException("Cannot read " + fileName + ": " + e);
		}
	}

	public void writeFile(String format, String fileName, byte[] content) throws MatrixException
	{
		File file = file(format, fileName);
		try
		{
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), content);
		}
		catch (IOException e)
		{
			throw new MatrixException("Cannot write " + fileName + ": " + e);
		}
	}

	/** Removes the file; false when there is none. */
	public boolean deleteFile(String format, String fileName) throws MatrixException
	{
		return file(format, fileName).delete();
	}
}
