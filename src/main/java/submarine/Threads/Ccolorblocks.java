/*
 * Maps a color name to a java.awt.Color constant, ignoring case: nine names are recognized, 'gray'
 * gives dark gray, and any other name gives black.
 */
package submarine.Threads;

import java.awt.Color;

public final class Ccolorblocks
{
    /**
     * A null argument throws NullPointerException at the first toLowerCase call; 'Blue' or 'BLUE'
     * both give blue.
     */
    public final static Color getColor( final String color )
    {
        Color result = Color.BLACK;

        if ( color.toLowerCase().equals( "white" ) )
        {
             result = Color.white;
        }
        else if ( color.toLowerCase().equals( "blue" ) )
        {
             result = Color.blue;
        }
        else if ( color.toLowerCase().equals( "pink" ) )
        {
             result = Color.pink;
        }
        else if ( color.toLowerCase().equals( "red" ) )
        {
             result = Color.red;
        }
        else if ( color.toLowerCase().equals( "magenta" ) )
        {
            result = Color.magenta;
        }
        else if ( color.toLowerCase().equals( "orange" ) )
        {
             result = Color.orange;
        }
        else if ( color.toLowerCase().equals( "gray" ) )
        {
             result = Color.darkGray;
        }
        else if ( color.toLowerCase().equals( "yellow" ) )
        {
             result = Color.yellow;
        }
        else if ( color.toLowerCase().equals( "green" ) )
        {
             result = Color.green;
        }

        return result;
   }
}
