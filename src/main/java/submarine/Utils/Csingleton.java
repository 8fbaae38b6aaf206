/*
 * Plain holder for font settings, with colors kept as strings.
 */
package submarine.Utils;

public class Csingleton
{
	public String fontFamily;
	public int fontSize;
	public String backColor;
	public String forgColor;
	public boolean bold;
	public boolean italic; 
}
