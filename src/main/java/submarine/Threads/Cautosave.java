/*
 * Runs a background loop that calls the main window's autosaveUpdate with the configured path once
 * a set number of one-minute ticks has passed. Other threads steer it through switchUpdate,
 * switchTimer and switchPath, which share the boolLocker monitor with the loop. The save itself
 * also holds topwindow.mainpaneLocker, taken inside boolLocker.
 */
package submarine.Threads;

import submarine.Cmainview;

/**
 * Auto-save thread.
 */
public class Cautosave extends Thread
{
     private       Cmainview    topwindow   = null;
     private final Object boolLocker        = new Object();
     private       boolean      activate    = false;
     private       int          minutes     = 0;
     private       int          passed      = 0;
     private       String       autosavePath= "./";

     public Cautosave( final Cmainview source )
     {
          super();
          topwindow = source;
     }

     /**
      * Turning saving on restarts the count, so the next save waits a full interval when minutes
      * is above zero; turning it off keeps passed as it stands, and no ticks are added while off.
      */
     public void switchUpdate( boolean state )
     {
         synchronized ( boolLocker )
         {
             activate = state;

             if ( state )
             {
                 passed = 0;
             }
         }
     }

     public void switchTimer( int time )
     {
         synchronized ( boolLocker )
         {
            minutes = time;
         }
     }

     public void switchPath( String path )
     {
         synchronized ( boolLocker )
         {
            autosavePath = path;
         }
     }

     @Override
     public void run()
     {
          while ( true )
          {
              synchronized ( boolLocker )
              {
                  if ( activate )
                  {
                      synchronized ( topwindow.mainpaneLocker )
                      {
                          // Example: with minutes 5, passed reaches 5 after five sleeps of 60000
                          // ms, the save runs and the count restarts at zero; with minutes 0 the
                          // test holds on every pass, so a save runs at once and then after each
                          // sleep.
                          if ( passed >= minutes )
                          {
                              passed = 0;
                              topwindow.autosaveUpdate( autosavePath );
                          } // if ( passed
                      } // synchronized ( topwindow.mainpaneLocker
                  } // if ( activate
              } //  synchronized ( boolLocker

              try
              {
                  sleep( 60000 );

                  synchronized ( boolLocker )
                  {
                      if ( activate )
                      {
                          passed++;
                      } // if ( activate
                  } // synchronized ( boolLocker
              } // try
              catch( Exception exc )
              {
                  exc.printStackTrace();
              }
          } // while ( true
     }
}
