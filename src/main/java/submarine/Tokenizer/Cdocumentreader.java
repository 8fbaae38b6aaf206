package submarine.Tokenizer;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Reader over the text of a document, read again from its start after reset
 */
public class Cdocumentreader extends Reader
{
	/** the document read */
	private Document document;
	/** position of the next character to read */
	private int position = 0;

	public Cdocumentreader(Document document)
	{
		this.document = document;
	}

	/**
	 * Reads the document's text as it stands at the call, -1 past its end
	 */
	public int read(char[] buffer, int offset, int length) throws IOException
	{
		int available = Math.min(length, document.getLength() - position);
		if (available <= 0)
			return -1;
		try
		{
			document.getText(position, available).getChars(0, available, buffer, offset);
		}
		catch (BadLocationException exc)
		{
			throw new IOException(exc);
		}
		position += available;
		return available;
	}

	/**
	 * Starts again at the beginning of the document
	 */
	public void reset()
	{
		position = 0;
	}

	public void close()
	{
	}
}
