/*
 * A Swing list that paints alternate unselected rows with a fixed stripe colour.
 */
package submarine;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List whose rows alternate two background colours
 */
public class Czebralist extends JList
{
	/** background of the odd rows */
	private static final Color stripe = new Color(232, 240, 250);

	public Czebralist()
	{
		setCellRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				Component row = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Selected rows keep the renderer's selection colour. Otherwise even indices take
				// the list background and odd ones take stripe, so index 3 is striped.
				if (!isSelected)
					row.setBackground(index % 2 == 0 ? list.getBackground() : stripe);
				return row;
			}
		});
	}
}
