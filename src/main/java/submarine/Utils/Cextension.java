package submarine.Utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing folders and the files with one extension
 */
public class Cextension extends FileFilter
{
	private String description;
	private String extension;

	public Cextension(String description, String extension)
	{
		this.description = description;
		this.extension = extension;
	}

	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription()
	{
		return description;
	}
}
