package submarine.Utils;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTextPane;

import submarine.Cmainview;

/**
 * Prints a text pane on the printer picked in the print dialog
 */
public class Cprinter
{
	/** main frame, whose console tells what happened */
	private Cmainview topwindow;

	public Cprinter(Cmainview topwindow)
	{
		this.topwindow = topwindow;
	}

	public void print(JTextPane pane)
	{
		if (PrinterJob.lookupPrintServices().length == 0)
		{
			topwindow.appendDebug(true, "No printer found");
			return;
		}
		try
		{
			if (pane.print())
				topwindow.appendDebug(false, "Text printed");
			else
				topwindow.appendDebug(false, "Printing cancelled");
		}
		catch (PrinterException exc)
		{
			topwindow.appendDebug(true, "Unable to print: " + exc);
		}
	}
}
