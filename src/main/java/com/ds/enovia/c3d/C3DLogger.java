package com.ds.enovia.c3d;

import com.ds.enovia.cif.intrf.IENOCIFLogger;
import com.ds.enovia.vif.util.ENOVIFUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * This class handles the logging job of the J-VUELink. 
 * 
 * Depending on the message level, log messages are written to a log output stream
 * 
 *
 */
public class C3DLogger implements IENOCIFLogger
{
	/**
	 * Stays null until setLoggerOutputStreamWriter is called. While it is null, log and
	 * printStackTrace write nothing.
	 */
	private OutputStreamWriter logOutputStreamWriter = null;
	private File logFile = null;
	private int logMessageLevel = 0;
	private int printMessageLevel = 0;

	private String className = "";

	/**
	 * Constructor for C3D Logger class
	 * 
	 * @param className
	 *            - Name of the Class, which uses this Logger
	 */
	public C3DLogger(String className)
	{
		StringBuffer startMsg = new StringBuffer(30);
		startMsg.append("XXXXX Logger started in ").append(className).append("XXXXX");

		this.className = className;

		setMessageLevel(5);
		setPrintMessageLevel(5);
		log(startMsg.toString(), 1);
	}

	/**
	 * Sets the OutputStream Writer to log log messages
	 * 
	 * @param outputStreamWriter
	 *            - java.io.OutputStreamWriter
	 */
	public void setLoggerOutputStreamWriter(OutputStreamWriter outputStreamWriter)
	{
		this.logOutputStreamWriter = outputStreamWriter;
	}
	
	/**
	 * Returns the log file
	 * 
	 * @return java.io.File
	 */
	public File getLogFile()
	{
		return this.logFile;
	}
	
	/**
	 * Sets the log file 
	 * 
	 * @param file
	 *            - java.io.File
	 */
	public void setLogFile(File file)
	{
		this.logFile = file;
	}

	/**
	 * At deletion of Logger, the closing is recorded in the Log/ OutputStreamWriter
	 * 
	 * @exception Throwable
	 *                - Object cannot be finalized
	 */
	@Override
	protected void finalize() throws Throwable
	{
		// This runs only if the garbage collector finalizes the object, and with no set timing.
		// The message is level 1, so it is written only when the message level is 0 or 1.
		StringBuffer stopMsg = new StringBuffer(42);
		stopMsg.append("XXXXXXXXXXXX Logger  ").append(this.className).append(" stopped XXXXXXXXXXXX");
		log(stopMsg.toString(), 1);

		super.finalize();
	}

	/**
	 * Sets the MessageLevel value
	 * 
	 * @param messageLevel
	 *            - level of messages to be logged (0 to 7, anything else becomes 0)
	 */
	public void setMessageLevel(int messageLevel)
	{
		// An out-of-range value falls back to 0, and level 0 lets every non-negative message level
		// through.
		if ((messageLevel < 0) || (messageLevel > 7))
			logMessageLevel = 0;
		else
			logMessageLevel = messageLevel;
	}

	/**
	 * Gets the MessageLevel value
	 * 
	 * @return int - MessageLevel
	 */
	public int getMessageLevel()
	{
		return this.logMessageLevel;
	}
	
	/**
	 * Sets the printMessageLevel value
	 * 
	 * @param messageLevel
	 *            - level of messages to be printed (0 to 7, anything else becomes 0)
	 */
	public void setPrintMessageLevel(int messageLevel)
	{
		if ((messageLevel < 0) || (messageLevel > 7))
			printMessageLevel = 0;
		else
			printMessageLevel = messageLevel;
	}

	/**
	 * Gets the printMessageLevel value
	 * 
	 * @return int - MessageLevel
	 */
	public int getPrintMessageLevel()
	{
		return this.printMessageLevel;
	}
	
	/**
	 * This method writes passed in debug message into the VUELink Log
	 * 
	 * @param debugMessage
	 *            - String : debug Message to be added to Log
	 * @param messageLevel
	 *            int messageLevel Level of the message; it is written only if it
	 *            is not below the configured message level
	 * 
	 */
	public void log(String debugMessage, int messageLevel)
	{	
		// The level is a minimum. With level 4, logDebug (3) is dropped and logError (6) is
		// written.
		if (messageLevel >= this.logMessageLevel)
		{
			try
			{
				// A null message, or no writer yet, is silently ignored.
				if (this.logOutputStreamWriter != null && debugMessage != null)
				{
					String dateTime = ENOVIFUtil.getCurrentTimeForLog();
					// The timestamp is written directly before the message, with no separator
					// added here.
					this.logOutputStreamWriter.write(dateTime, 0, dateTime.length());
					this.logOutputStreamWriter.write(debugMessage, 0, debugMessage.length());
					this.logOutputStreamWriter.write('\n');
					// Flushed after every message, so entries reach the file even if the stream is
					// never closed.
					this.logOutputStreamWriter.flush();
				}
			}
			catch (IOException e)
			{
				// Write failures go to standard error and are never thrown to the caller.
				e.printStackTrace();
			}
		}
	}


	/**
	 * This method writes passed in debug message into the VUELink Log
	 * 
	 * @param debugMessage
	 *            - String : debug Message
	 */
	@Override
	public void logDebug(String debugMessage)
	{
		// Level 3: written only while the message level is 3 or lower.
		log(debugMessage, 3);
	}

	/**
	 * This method writes passed in error message into the VUELink Log
	 * 
	 * @param errMessage
	 *            - String : error Message
	 */
	public void logError(String errMessage)
	{
		// Level 6: written at every message level up to 6.
		log(errMessage, 6);
	}

	/**
	 * This function is used to write a stack trace to the log
	 * 
	 * @param t
	 *            - throwable object which contains information about the 
	 * 			  exception.
	 */
	@Override
	public void printStackTrace(Throwable t)
	{
		try
		{
			// Stack traces ignore the message level. The PrintWriter is not closed, because
			// closing it would also close the shared writer.
			if (this.logOutputStreamWriter != null)
				t.printStackTrace(new PrintWriter(this.logOutputStreamWriter, true));
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}
}
