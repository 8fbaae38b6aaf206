/*
 * Refreshes the main frame's tags model and element lines: the constructor copies both lists, and
 * run replaces the frame's contents with those copies while holding the frame's vectors lock.
 */
package submarine.Threads;

import java.util.Vector;

import submarine.Cmainview;

/**
 * thread for updating the tags model and element lines
 */
public class Cupdateblocks implements Runnable
{
	Cmainview topwindow;
	Vector elements;
	Vector lines;
	
	public Cupdateblocks(Cmainview topwindow, Vector elements, Vector lines)
	{
		this.topwindow = topwindow;
		this.elements = null;
		this.lines = null;
		// Copying here keeps later additions or removals in the caller's vectors out of run; a
		// null argument stays null.
		if (elements != null)
		{
			this.elements = new Vector();
			for(int ptr = 0; ptr < elements.size(); ptr++)
				this.elements.add(elements.get(ptr));						
		}
		if (lines != null)
		{
			this.lines = new Vector();
			for(int ptr = 0; ptr < lines.size(); ptr++)
				this.lines.add(lines.get(ptr));			
		}
	}
	
	/**
	 * threaded method which refills the tags model and element lines
	 */
	public void run()
	{
		synchronized(topwindow.vectorsLocker)
		{
			topwindow.tagsModel.removeAllElements();
			topwindow.elementLines.clear();
			// If either copy is null, both targets are left empty after the clearing above.
			if (elements != null && lines != null)
			{
				for(int ptr = 0; ptr < elements.size(); ptr++)
					topwindow.tagsModel.addElement(elements.get(ptr));
				for(int ptr = 0; ptr < lines.size(); ptr++)
					topwindow.elementLines.addElement(lines.get(ptr));
			}
		}
	}
}
