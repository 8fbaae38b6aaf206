/*
 * Rebuilds, on request, the list of tag spans in the main window's text and the list of DEF-named
 * elements it shows. A caller raises the flag through switchUpdate; the loop polls it every 25 ms
 * and, holding boolLocker and then topwindow.mainpaneLocker, rescans every token from
 * topwindow.syntaxLexer. A '<' opens a Cblock, the next word names its tag, a word after 'DEF'
 * names the element, and '</' plus a word plus '>' closes the matching block. Results go to
 * modifyBlocks and the line count to updateLines.
 */
package submarine.Threads;

import java.util.ArrayList;
import java.util.Vector;

import submarine.Cmainview;
import submarine.Tokenizer.Cblock;
import submarine.Tokenizer.Ctoken;

public class Cblockme extends Thread
{
     private       Cmainview    topwindow   = null;    // main window
     private final Object boolLocker    = new Object();
     /**
      * Starts true, so the first pass of run scans the text without waiting for a request.
      */
     private       boolean      updateme    = true;

     /**
      * Holds every block opened by a '<' in the last scan, in source order; it is cleared and
      * refilled on each pass, and each entry has its tagName set before it is added.
      */
     public ArrayList <Cblock> blockList = null;

     /**
      * Parallel lists: entry i of sourceElements reads '[tag] name' and entry i of sourceLines
      * holds that name's token positions as 'begin:final'.
      */
     Vector sourceElements;
     Vector sourceLines;

     public Cblockme( Cmainview source )
     {
          super();

          topwindow     = source;
          blockList     = new ArrayList<>();
          sourceElements= new Vector();
          sourceLines   = new Vector();
     }

     /**
      * Only raises the flag; the scan itself runs on this thread's next poll, once the locks are
      * free.
      */
     public void switchUpdate()
     {
          synchronized ( boolLocker )
          {
               updateme = true;
          } //synchronized ( boolLocker
     }

     @Override
     public void run()
     {
         Ctoken singleToken  = null;  // new token for each document lexem

         Boolean isTag       = false;    // TRUE if working with <
         Boolean isClosing   = false;    // TRUE if working with </
         Boolean isName      = false;    // TRUE if capturing DEF name
         Cblock  backupBlock = null;     // new block
         int     rows        = 0;        // source size

          while ( true )
          {
              synchronized ( boolLocker )
              {
                  if ( updateme )
                  {
                      synchronized ( topwindow.mainpaneLocker )
                      {
                          blockList .clear();
                          sourceElements.clear();
                          sourceLines.clear();

                          topwindow.syntaxLexer.resetReader();

                          while ( ( singleToken = topwindow.syntaxLexer.getNextToken() ) != null )
                          {
                              if ( singleToken.token.equals(" ") == false )
                              {
                                  if ( singleToken.symbolic )
                                  {
                                      // A symbolic token may hold several marks, such as '/>' or
                                      // '><', so each character is checked in turn.
                                      for (int index = 0; index < singleToken.token.length() ; ++index)
                                      {
                                          if ( singleToken.token.charAt( index ) == '<' )
                                          {
                                               isTag = true;

                                               isClosing = isName = false;

                                               // The bounds test keeps charAt from reading past the
                                               // token; a '/' at the start of the next token does
                                               // not count, so only '</' inside one token marks a
                                               // closing tag.
                                               if ( ( index + 1 < singleToken.token.length() ) && ( singleToken.token.charAt(index+1) == '/' ) )
                                               {
                                                   isClosing = true;
                                               }

                                               if ( isClosing == false )
                                               {
                                                   backupBlock = new Cblock();

                                                   // Example: a token starting at position 40 with '<'
                                                   // at index 0 gives beginPosition 40.
                                                   backupBlock.beginPosition = singleToken.beginPosition + index;
                                                   backupBlock.beginLine = singleToken.line;
                                               }
                                               else
                                               {
                                                   // No block is created for a closing tag; the word
                                                   // that follows picks an existing open block instead.
                                                   backupBlock = null;
                                               }
                                          }
                                          else
                                              if ( singleToken.token.charAt(index) == '>' )
                                          {
                                              // Only a closing tag completes a block: after
                                              // '</Group>' the Group block chosen by the lookup
                                              // gets the position of '>'. A '>' ending an opening
                                              // tag, '/>' included, leaves its block open with
                                              // finalPosition -1.
                                              if ( isClosing && ( backupBlock != null ) )
                                              {
                                                  backupBlock.finalPosition = singleToken.beginPosition + index;
                                                  backupBlock.finalLine = singleToken.line;
                                                  backupBlock.complete = true;
                                              }

                                              // Clearing all state here means a word after '>' is
                                              // taken as plain text, not as a tag name.
                                              backupBlock = null;
                                              isClosing= isName= isTag= false;
                                          }
                                      }
                                  }

                                  if ( singleToken.textual )
                                  {
                                      // Only the next textual token after 'DEF' becomes the name;
                                      // isName is cleared right after, whether or not a block was
                                      // open.
                                      if ( singleToken.token.equals("DEF") )
                                      {
                                          isName = true;
                                      }
                                      else
                                          if ( isName )
                                      {
                                           // retrospective DEF
                                          if (backupBlock != null)
                                          {
                                              // The name attaches only while a block is open,
                                              // between its '<' and its '>'; a DEF met after '>'
                                              // sets nothing and adds nothing to the lists.
                                              backupBlock.defName = singleToken.token;
                                              // A DEF met before the tag word leaves tagName null
                                              // at this point, so the entry is listed as
                                              // '[unknown]'.
                                              if (backupBlock.tagName != null)
                                                  sourceElements.addElement("[" + backupBlock.tagName + "] " + singleToken.token);
                                              else
                                                  sourceElements.addElement("[unknown] " + singleToken.token);

                                              sourceLines.addElement(singleToken.beginPosition + ":" + singleToken.finalPosition);
                                          } // if (backupBlock != null)

                                          isName = false;
                                      }
                                      else
                                          if ( isTag )
                                      {
                                          if ( isClosing )
                                          {
                                              // With no break, the last listed block with that
                                              // name that is still open is the one chosen.
                                              for ( Cblock singleItem : blockList )
                                              {
                                                  if ( singleItem.tagName.equals( singleToken.token ) && ( singleItem.complete == false ) )
                                                      backupBlock = singleItem;
                                              } // for ( Cblock singleItem
                                          }
                                          else
                                          {
                                              // The block was made at '<'; naming and listing it
                                              // here means only tags followed by a word enter
                                              // blockList, marked open with finalPosition -1 until
                                              // a closing tag completes it.
                                              if ( backupBlock != null )
                                              {
                                                  backupBlock.tagName = singleToken.token;
                                                  backupBlock.complete = false;
                                                  backupBlock.finalPosition = -1;

                                                  blockList.add( backupBlock );
                                              }
                                          } // else if ( isClosing == false

                                          // Only the first word after '<' is taken as the tag;
                                          // later words in the same tag are not used as tag names.
                                          isTag = false;
                                      } // if ( isTag )
                                  } // if ( singleToken.textual
                              } // if ( singleToken.token.equals.. )
                          } // while ( ( singletoken

                          if ( sourceElements.isEmpty() == false )
                              topwindow.modifyBlocks( sourceElements, sourceLines );
                          else
                              topwindow.modifyBlocks( null, null);

                          // rows is one more than the lexer's line value after the last token,
                          // read while mainpaneLocker is still held.
                          rows = topwindow.syntaxLexer.line + 1;

                          updateme = false;
                      }  // synchronized ( topwindow.mainpaneLocker ) {

                      // updateLines runs after mainpaneLocker is released but still under
                      // boolLocker, so a switchUpdate call waits until it returns.
                      topwindow.updateLines( rows );
                  } // if ( updateme )
              } // synchronized ( boolLocker

              try
              {
                  sleep( 25 );
              }
              catch ( InterruptedException ex )
              {
                  ex.printStackTrace();
              }
          } //while ( true
     } // public void run
} // public class Cblockme extends Thread
