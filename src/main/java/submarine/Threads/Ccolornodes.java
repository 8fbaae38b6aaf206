package submarine.Threads;

import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.text.SimpleAttributeSet;

import submarine.Cmainview;
import submarine.Tokenizer.Ctoken;

/**
 * thread used for coloring the syntax elements in the text pane
 */
public class Ccolornodes implements Runnable
{
	/** top frame of the application */
	Cmainview topwindow;
	/** hashtable with the syntax elements */
	Hashtable syntax = new Hashtable();
	/** locker for the syntax hashtable */
	final Object hashLocker = new Object();
	
	/**
	 * @param topwindow top frame
	 * @param syntax syntax elements hashtable
	 */
	public Ccolornodes(Cmainview topwindow, Hashtable syntax)
	{
		// Copies the caller's table under hashLocker, so later changes to that table don't reach
		// the coloring pass. Values are shared, not copied.
		synchronized(hashLocker)
		{
			this.syntax = null;
			if (syntax != null)
			{
				this.syntax = new Hashtable();
				Iterator gen = syntax.keySet().iterator();	  
				while(gen.hasNext())
				{
					Object current = gen.next();
					this.syntax.put(current, syntax.get(current));
				}			
			}
		}
		this.topwindow = topwindow;		
	}
	
	/**
	 * runs the thread which splits into tokens and colors the elements
	 */
	public void run()
	{
		int i;	
		// Quote state lives outside the token loop, so a string spread over several tokens keeps
		// its color until the closing quote.
		boolean isDouble = false;
		boolean isSingle = false;
		boolean setColor = false;
		boolean backslash = false;
		Ctoken currToken; // current token
		SimpleAttributeSet attr;
		
		// Lexer reset and every attribute change run under mainpaneLocker as one pass.
		synchronized(topwindow.mainpaneLocker)
		{					
			topwindow.syntaxLexer.resetReader();
			while((currToken = topwindow.syntaxLexer.getNextToken()) != null)
			{
				setColor = false;
				if (currToken.symbolic == true)
				{
					// Only the previous character in the same token counts as an escape, so a
					// quote at index 0 is never escaped.
					for(i = 0; i < currToken.token.length(); i++)
					{
						// is escaped
						if(i > 0 && currToken.token.charAt(i-1) == '\\')
							backslash = true;
						else
							backslash = false;
	
						// An opening quote marks its own token for the default style. The tokens
						// after it take the quote style. A quote of the other kind inside a string
						// is part of it.
						if ((currToken.token.charAt(i) == '"') && backslash == false && isSingle == false)
						{
							isDouble = !isDouble;
							if(isDouble == true)
								setColor = true;
						}
						else // is not double
							// is single
							if((currToken.token.charAt(i) == '\'') && backslash == false && isDouble == false)
							{
								isSingle = !isSingle;
								if(isSingle == true)
									setColor = true;
							}			
					}
				} // symbolic test
				
				synchronized(hashLocker)
				{				
					if (setColor == false)
					{
						// Open double quote wins over open single quote, then the token's own
						// style, then "default".
						if(isDouble == true)
							attr = (SimpleAttributeSet) syntax.get("isDouble");
						else
							if(isSingle == true)	
								attr = (SimpleAttributeSet) syntax.get("isSingle");
							else
								if((attr = (SimpleAttributeSet) syntax.get(currToken.token)) == null)
									attr = (SimpleAttributeSet) syntax.get("default");
					}
					else
						attr = (SimpleAttributeSet) syntax.get("default");
				
					// Clamps a token that runs past a shrunken document, e.g. length 10 and end 14
					// gives end 10.
					if(topwindow.document.getLength() < currToken.finalPosition)
						currToken.finalPosition = topwindow.document.getLength();
					if(currToken.beginPosition < currToken.finalPosition)
						topwindow.document.setCharacterAttributes(currToken.beginPosition, currToken.finalPosition - currToken.beginPosition, attr, true);
				}
			} // while		
		} // synchronized mainpane
	}
}
