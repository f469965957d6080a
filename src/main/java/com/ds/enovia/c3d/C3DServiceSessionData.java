/*
 * Holds per-user state for one HTTP session of the integration and manages that user's log file
 * and temporary folder on the server. The servlet container calls valueBound when the object is
 * stored as a session attribute. valueBound reads the username and locale attributes, opens the
 * log, builds the resource bundle and creates the temp folder. valueUnbound empties that folder
 * and closes the log. Callers must set the username attribute and the context before binding,
 * since valueBound reads both; the remaining accessors carry settings the servlet fills in for
 * later requests.
 */
package com.ds.enovia.c3d;

import com.ds.enovia.c3d.controller.C3DResourceBundle;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import matrix.db.Context;
import matrix.util.StringList;

public class C3DServiceSessionData implements HttpSessionBindingListener, IENOCIFSessionData
{
	private C3DLogger logger = null;
	private FileOutputStream _logFileOutputStream = null;
	private C3DResourceBundle _resourceBundle = null;
	private String eFCS_URL = null;
	private String DEFAULT_MARKUP_TYPE = null;

	private Context _context = null;
	/**
	 * Folder name under the user directory that holds both the logs tree and the tmp tree.
	 */
	private String C3D_INTEGRATION = "c3d";
	private String TEMP_DIRECTORY_NAME = null;
	/**
	 * Shared with the servlet: the setter stores the servlet's own list reference, so every
	 * session sees the same entries.
	 */
	StringList specialCharsList = null;
	/**
	 * True when the session was created without a framework context; in that case the servlet took
	 * the username from a request parameter.
	 */
	private boolean bIsReqRedirected = false;
	private String userName = null;
	private boolean bJoinedRTCSession = false;
	
	@Override
	public void valueBound(HttpSessionBindingEvent hSBEvent)
	{
		this.userName = (String) hSBEvent.getSession().getAttribute("username");
		String locale = (String) hSBEvent.getSession().getAttribute("Accept-Language");

		// Order matters here: the logger must exist before the later steps can log, and the
		// resource bundle reads the context, so setContext has to run before this object is bound.
		intiateLogger(this.userName);
		initiateResourceBundle(locale);
		createTempDirectory(this.userName);
	}
	
	public void createTempDirectory(String username)
	{
		String userDirectory = getUserDirectory();
		// For example, a home of /home/u and a user named a/b give the folder /home/u/c3d/tmp/a_b.
		String tempDirectoryName = userDirectory + File.separatorChar + this.C3D_INTEGRATION + File.separatorChar + "tmp" + File.separatorChar + toSafePathName(username);
		
		createDirectory(tempDirectoryName);
		this.TEMP_DIRECTORY_NAME = tempDirectoryName;
	}
	
	/**
	 * Clear the content of the temp directory when session is over
	 * 
	 * @param hSBEvent
	 *            - Event of HttpSessionBinding : the session has just been
	 *            activated/deactivated
	 */
	@Override
	public void valueUnbound(HttpSessionBindingEvent hSBEvent)
	{
		// Temp cleanup runs before the stream is closed because deleteTemp reports each failed
		// delete through the logger.
		deleteTemp(this.TEMP_DIRECTORY_NAME);
		closeLogStream();
	}
	
	/*
	 * It creates the log directory and initializes the logger
	 */
	public void intiateLogger(String username)
	{
		try
		{
			String userDirectory = getUserDirectory();
			String logDirectoryName = userDirectory + File.separatorChar + this.C3D_INTEGRATION + File.separatorChar + "logs";
			// The millisecond timestamp gives each session its own file, so repeated logins by one
			// user do not overwrite earlier logs.
			String logFileName = toSafePathName(username) + (new Date()).getTime() + ".log";

			createDirectory(logDirectoryName);
			
			File logFile = new File(logDirectoryName, logFileName);
			this._logFileOutputStream = new FileOutputStream(logFile);
			OutputStreamWriter _logFileOutputStreamWriter = new OutputStreamWriter(this._logFileOutputStream);
			this.logger = new C3DLogger("C3DSessionData");
			this.logger.setLoggerOutputStreamWriter(_logFileOutputStreamWriter);
			this.logger.setLogFile(logFile);
			// Level 2 lets logDebug messages, which use level 3, through until the servlet changes
			// the level. If any step above throws, the exception is printed and the logger stays
			// null.
			this.logger.setMessageLevel(2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/*
	 * Keeps a user name from pointing outside the integration directories
	 */
	private String toSafePathName(String name)
	{
		if (name == null)
			return null;
		// Both separator characters are replaced so the name stays a single path segment, and a
		// bare dot or double dot becomes an underscore so it cannot name the current or parent
		// folder; for example x\.. becomes x_.. here.
		String safeName = name.replace('/', '_').replace('\\', '_');
		return (safeName.equals(".") || safeName.equals("..")) ? "_" : safeName;
	}

	public String getUserDirectory()
	{
		String userDirectory = System.getProperty("user.home");		
		// On Windows the USERPROFILE environment variable is used instead of the user.home
		// property.
		if (System.getProperty("os.name").indexOf("Windows") > -1)
			userDirectory = System.getenv("USERPROFILE");
		return userDirectory;
	}

	public void createDirectory(String directoryName)
	{
		if (null != directoryName)
		{
			File directory = new File(directoryName);
			if ( !directory.exists())
			{
				directory.mkdirs();
			}
		}
	}
	
	public String replaceString(String str, String from, String to)
	{
		// A null input string gives an empty string rather than null.
		String str_new = "";

		if (str != null)
		{
			int intChar = str.indexOf(from); 
			str_new = str;

			if (intChar > -1)
			{
				while (intChar > -1)
				{
					StringBuffer strBuff = new StringBuffer();
					strBuff.append(str_new.substring(0, intChar)).append(to).append(str_new.substring(intChar + from.length()));

					str_new = strBuff.toString();
					// Searching resumes after the inserted text, so a replacement that contains
					// the search string is not scanned again: replaceString("a", "a", "aa") stops
					// after one pass and gives "aa".
					intChar = str_new.indexOf(from, intChar + to.length());
				}
			}
		}
		return str_new;
	}

	/*
	 * It flush and close the log stream
	 */
	public void closeLogStream()
	{
		try
		{
			// Only the file stream is closed here. log() flushes its writer after each message, so
			// closing the underlying file stream is what ends the file.
			if (this._logFileOutputStream != null)
			{
				this._logFileOutputStream.flush();
				this._logFileOutputStream.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean deleteTemp(String directory_path)
	{
		boolean bTempDeleted = false;
		try
		{
			if (null != directory_path && ! directory_path.isEmpty())
			{
				File tDir = new File(directory_path);
				if (tDir != null)
				{
					// Only direct children are deleted. A non-empty subfolder fails its delete and
					// is only logged.
					File[] fa = tDir.listFiles();

					if (fa != null)
					{
						for (int i = 0; i < fa.length; i++)
						{
							if (!fa[i].delete())
							{
								this.logger.logDebug("[C3DServiceSessionData:deleteTemp] Cannot delete temp file " + fa[i].getPath());
							}
						}
					}
					// The result is true when the folder is removed, or when the path is not an
					// existing directory. A null or empty path returns false.
					if (tDir.isDirectory() && tDir.exists())
					{
						if (!tDir.delete())
						{
							this.logger.logDebug("[C3DServiceSessionData:deleteTemp] Cannot delete temp directory " + directory_path);
						}
						else 
						{
							bTempDeleted = true;
							this.logger.logDebug("[C3DServiceSessionData:deleteTemp] Deleted temp directory " + directory_path);
						}
					}
					else
						bTempDeleted = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bTempDeleted;
	}
	
	@Override
	public C3DLogger getLogger()
	{
		return this.logger;
	}

	public void initiateResourceBundle(String locale)
	{
		// Uses whatever context is set at this moment, which is why the servlet sets it before
		// binding this object.
		this._resourceBundle = new C3DResourceBundle(this._context, locale);
	}
	
	@Override
	public C3DResourceBundle getResourceBundle()
	{
		return this._resourceBundle;
	}

	public String getDEFAULT_MARKUP_TYPE()
	{
		return DEFAULT_MARKUP_TYPE;
	}

	public void setDEFAULT_MARKUP_TYPE(String dEFAULT_MARKUP_TYPE)
	{
		DEFAULT_MARKUP_TYPE = dEFAULT_MARKUP_TYPE;
	}

	public String getEFCS_URL()
	{
		return eFCS_URL;
	}

	public void setEFCS_URL(String eFCS_URL)
	{
		this.eFCS_URL = eFCS_URL;
	}
	
	@Override
	public Context getContext()
	{
		return _context;
	}

	public void setContext(Context context)
	{
		this._context = context;
	}
	
	public String getTEMP_DIRECTORY_NAME()
	{
		return TEMP_DIRECTORY_NAME;
	}
	
	public boolean getIsReqRedirected()
	{
		return this.bIsReqRedirected;
	}
	
	public void setIsReqRedirected(boolean bIsReqRedirected)
	{
		this.bIsReqRedirected = bIsReqRedirected;
	}

	@Override
	public String getUserName()
	{
		return this.userName;
	}

	@Override
	public boolean getHasJoinedRTCSession()
	{
		return this.bJoinedRTCSession;
	}
	
	@Override
	public void setHasJoinedRTCSession(boolean bJoinedRTCSession)
	{
		this.bJoinedRTCSession = bJoinedRTCSession;
	}
	
	public void setspecialCharList(StringList specialCharList)
	{
		this.specialCharsList = specialCharList;
	}
	
	public StringList getspecialCharList()
	{
		return this.specialCharsList;
	}

}
