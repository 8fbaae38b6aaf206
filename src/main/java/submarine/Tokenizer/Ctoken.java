package submarine.Tokenizer;

/**
 * token class for the lexer
 */
public class Ctoken
{
	/** begin position of the token in the text */
    public int beginPosition;
    /** final position of the token in the text */
    public int finalPosition;
    /** line of the token */
    public int line;
    /** string content of the token */
    public String token = "";
    /** is it symbols? */
    public Boolean symbolic;
    /** is it about text? */
    public Boolean textual;
}
