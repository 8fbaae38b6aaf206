package submarine.Tokenizer;

import java.io.IOException;
import java.io.Reader;

/**
 * Lexer splitting the text into runs of white space, of text (letters, digits, '-', '_', '.')
 * and of other symbols
 */
public class Ctokenizer
{
	/** line reached, counted from 0 */
	public int line = 0;
	/** the text read */
	private Reader reader;
	/** position of the next character */
	private int position = 0;
	/** next character, -1 at the end, -2 when not read yet */
	private int next = -2;

	public Ctokenizer(Reader reader)
	{
		this.reader = reader;
	}

	/**
	 * Starts again at the beginning of the text
	 */
	public void resetReader()
	{
		try
		{
			reader.reset();
		}
		catch (IOException exc)
		{
			exc.printStackTrace();
		}
		position = 0;
		line = 0;
		next = -2;
	}

	/**
	 * @return the next token in the text, null after the last one
	 */
	public Ctoken getNextToken()
	{
		int kind = kindOf(peek());
		if (kind < 0)
			return null;
		Ctoken token = new Ctoken();
		StringBuilder text = new StringBuilder();
		token.beginPosition = position;
		token.line = line;
		while (kindOf(peek()) == kind)
		{
			if (next == '\n')
				line++;
			text.append((char) next);
			position++;
			next = -2;
		}
		token.finalPosition = position;
		// a run of white space always reads " "
		token.token = (kind == 0) ? " " : text.toString();
		token.textual = (kind == 1);
		token.symbolic = (kind == 2);
		return token;
	}

	/**
	 * @return the next character without taking it, -1 at the end
	 */
	private int peek()
	{
		if (next == -2)
		{
			try
			{
				next = reader.read();
			}
			catch (IOException exc)
			{
				next = -1;
			}
		}
		return next;
	}

	/**
	 * @return -1 for the end, 0 for white space, 1 for text, 2 for a symbol
	 */
	private static int kindOf(int character)
	{
		if (character < 0)
			return -1;
		if (Character.isWhitespace(character))
			return 0;
		if (Character.isLetterOrDigit(character) || character == '-' || character == '_' || character == '.')
			return 1;
		return 2;
	}
}
