package submarine.Tokenizer;

/**
 * A tag block found by the block parser: from its opening '<' to the '>' of its closing tag
 */
public class Cblock
{
	/** position of the opening '<' in the text */
	public int beginPosition;
	/** position of the closing tag's '>' in the text, -1 while the block is open */
	public int finalPosition;
	/** line of the opening tag */
	public int beginLine;
	/** line of the closing tag */
	public int finalLine;
	/** has its closing tag been found? */
	public boolean complete;
	/** name of the tag */
	public String tagName;
	/** DEF name of the node, null without DEF */
	public String defName;
}
