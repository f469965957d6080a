package com.ds.enovia.vif.util;

import com.ds.enovia.vif.services.ENOVIFServiceHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Platform look-ups of the service layer.
 */
public class ENOVIFUtil
{
	public static final String RELATIONSHIP_MEETING_ATTENDEE = "Meeting Attendee";

	/** The date and time that starts a log line. */
	public static String getCurrentTimeForLog()
	{
		// The trailing space is part of the prefix, so the message is appended right after it. A
		// new formatter is made on each call.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ").format(new Date());
	}

	/** The size in bytes of the object's first file in that format, as text; null when there is none. */
	public static String getDocSizeFromBusID(Context context, String busId, String format)
	{
		// A missing object and an object with no file in that format both give null rather than an
		// error.
		BusinessObject object = context.getObject(busId);
		List<File> files = object == null ? null : ENOVIFServiceHandler.getFiles(object, format);
		return files == null || files.isEmpty() ? null : String.valueOf(files.get(0).length());
	}

	/**
	 * Throws MatrixException when no object has that id.
	 */
	public static String getMeetingOwnerFromMeetingID(Context context, String meetingId) throws MatrixException
	{
		return getMeeting(context, meetingId).getOwner();
	}

	/** The names of the meeting's attendees. */
	public static StringList getMeetingAttendeesFromMeetingID(Context context, String meetingId) throws MatrixException
	{
		StringList attendees = new StringList();
		// The attendees are the objects related through Meeting Attendee, and their object names
		// are returned.
		for (BusinessObject attendee : getMeeting(context, meetingId).getRelated(RELATIONSHIP_MEETING_ATTENDEE))
			attendees.add(attendee.getName());
		return attendees;
	}

	public static String getMeetingAttribValueFrmMeetingID(Context context, String meetingId, String attribute) throws MatrixException
	{
		// Null when the meeting has no attribute of that name.
		return getMeeting(context, meetingId).getAttributes().get(attribute);
	}

	private static BusinessObject getMeeting(Context context, String meetingId) throws MatrixException
	{
		// A missing meeting becomes a checked MatrixException, which every meeting look-up
		// declares.
		BusinessObject meeting = context.getObject(meetingId);
		if (meeting == null)
			throw new MatrixException("No meeting " + meetingId);
		return meeting;
	}
}
