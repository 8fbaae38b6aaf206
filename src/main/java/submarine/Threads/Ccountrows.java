/*
 * Passes a row count to the main frame: run hands the count given at construction to setRows.
 */
package submarine.Threads;

import submarine.Cmainview;

public class Ccountrows implements Runnable
{
	/** number of rows */
	private int rows = 0;
	/** top frame */
	private Cmainview topwindow;
	
	public Ccountrows(Cmainview topwindow, int rows)
	{
		this.topwindow = topwindow;
		this.rows = rows;
	}
	
	public void run()
	{
			topwindow.setRows(rows);
	}
	
}
