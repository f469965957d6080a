/* Stand-in for the PLM platform, written from the integration's calls: a file store, sign-in and framework properties. */
package matrix.util;

/** A store operation failed. */
public class MatrixException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MatrixException(String message)
	{
		super(message);
	}
}
