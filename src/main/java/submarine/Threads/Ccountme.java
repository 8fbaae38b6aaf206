/*
 * Polls the main frame every 50 ms, calling updateCaret on each pass while holding the lock that
 * switchUpdate uses to set its flag.
 */
package submarine.Threads;

import submarine.Cmainview;

public class Ccountme extends Thread
{
	/** main frame */
	private Cmainview topwindow;
	/** updating boolean locker */
	private final Object boolLocker = new Object();
	/** update flag, set by switchUpdate */
	private boolean updateme = true;
	
	public Ccountme(Cmainview topwindow)
	{
		this.topwindow = topwindow;
	}
	
	public void switchUpdate()
	{
		synchronized(boolLocker)
		{
			updateme = true;
		}
	}

	public void run()
	{
		while(true)
		{
			synchronized(boolLocker)
			{
				topwindow.updateCaret();
			}
			try
			{
				// A failed or interrupted sleep is only printed and the loop goes on, so run never
				// returns.
				sleep(50);
			}
			catch(Exception genex)
			{
				genex.printStackTrace();
			}	
		}
	}
}
