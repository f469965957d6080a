/* Stand-in for the PLM platform, written from the integration's calls: a file store, sign-in and framework properties. */
package com.matrixone.apps.domain.util;

import matrix.util.StringList;

import java.util.StringTokenizer;

/** String helpers. */
public class StringUtil
{
	/** The non-empty pieces of the text between the delimiter's characters. */
	public static StringList split(String text, String delimiter)
	{
		StringList pieces = new StringList();
		StringTokenizer tokenizer = new StringTokenizer(text, delimiter);
		while (tokenizer.hasMoreTokens())
			pieces.add(tokenizer.nextToken());
		return pieces;
	}
}
