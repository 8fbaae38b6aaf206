/*
 * Redo action over a shared UndoManager; it redoes only when canRedo reports a redoable edit.
 */
package submarine.Utils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoManager;

public class Credo extends AbstractAction
{
	private UndoManager manager;
	
	public Credo(UndoManager manager)
	{
		super();
		this.manager = manager;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// A failure during redo is printed rather than thrown back to the caller.
		if(manager.canRedo())
		{
			try
			{
				manager.redo();
			}
			catch(Exception cannotRedo)
			{
				cannotRedo.printStackTrace();
			}
		}
	}
}
