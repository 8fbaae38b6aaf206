/*
 * Undo action over a shared UndoManager; it undoes only when canUndo reports an undoable edit.
 */
package submarine.Utils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoManager;

public class Cundo extends AbstractAction
{
	private UndoManager manager;
	
	public Cundo(UndoManager manager)
	{
		super();
		this.manager = manager;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// A failure during undo is printed rather than thrown back to the caller.
		if(manager.canUndo())
		{
			try
			{
				manager.undo();
			}
			catch(Exception cannotUndo)
			{
				cannotUndo.printStackTrace();
			}
		}
	}
}
