/*
 * Loads text styles from a colon-separated settings file into a Hashtable keyed by names, and runs
 * a loop that hands that table to the main window's colorText whenever a recolor is requested.
 * readConfiguration fills the table while holding readerLock, applies the 'default' style to both
 * documents and then calls switchUpdate. run polls the flag every 500 ms and colors under
 * boolLocker and then readerLock, so a reload and a coloring pass never overlap. Each recognized
 * category line sets one shared style object for a fixed group of keys.
 */
package submarine.Threads;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import submarine.Cmainview;

/**
 * Coloring thread.
 */
public class Ccolorme extends Thread
{
     /**
      * Keys are plain strings compared case-sensitively, so 'Connect' from the sensors line and
      * 'connect' from the protos line are separate entries. The table is empty until
      * readConfiguration stores its first style.
      */
     private Hashtable styles    = new Hashtable();    // table with defined styles

     private       Cmainview    topwindow      = null;
     /**
      * Held by readConfiguration for the whole read and by run around colorText, so the table is
      * not changed while it is in use.
      */
     public  final Object readerLock      = new Object();
     public  final Object  boolLocker        = new Object();
     /**
      * Starts true, so run calls colorText on its first pass even if no configuration has been
      * read yet, passing an empty table.
      */
     private       boolean       updateme    = true;

     /**
      * Reads the file line by line, building a style for each valid line and storing it under the
      * keys of its category; a line with an unknown category is parsed and then dropped. A later
      * line for the same category replaces the earlier style for all its keys. Any exception, from
      * a missing file to a non-numeric size, ends in an error dialog and System.exit(1), so a
      * normal return means every line was read.
      */
     public void readConfiguration( final String path )
     {
         try
         {
             // The reader uses the platform's default character set, as no charset is given to
             // InputStreamReader.
             final BufferedReader inputStream =
                     new BufferedReader( new InputStreamReader( new FileInputStream( path ) ) );

             // Declared outside the loop and reassigned per line; singleStyle is a fresh object
             // each time it is stored.
             SimpleAttributeSet singleStyle  = null;
             String[]      readerFields = null;
             String        readerLine   = null;

             // The lock is taken after the file is opened, so a missing file fails without ever
             // taking the lock that run needs.
             synchronized ( readerLock )
             {
                    // readLine strips the line terminator, so the last field holds no newline when
                    // compared with 'false'.
                    while ( ( readerLine = inputStream.readLine() ) != null )
                    {
                        // A line of only spaces is not empty; it splits into a single field and so
                        // reaches the error dialog.
                        if ( readerLine.length() > 0 )
                        {
                            // Example: 'default:Monospaced:12:white:black:false:false' splits into
                            // seven fields: category, font family, size, background, foreground,
                            // bold and italic. Trailing empty fields are dropped by split, so a
                            // line ending in ':' has fewer than seven and goes to the error
                            // dialog.
                            readerFields = readerLine.split(":");
                            // A '#' anywhere in the first field, not only at its start, marks the
                            // whole line as a comment.
                            if ( readerFields[0].contains("#") == false )
                            {
                                // Lines with at least seven fields are parsed; any fields beyond
                                // the seventh are ignored.
                                if ( readerFields.length >= 7 )
                                {
                                    // A new set per line; every key in a category's group points
                                    // to this same object.
                                    singleStyle = new SimpleAttributeSet();

                                    // The font family is used as written, spaces included, since
                                    // no field is trimmed.
                                    StyleConstants.setFontFamily( singleStyle, readerFields[1] );

                                    // Integer.valueOf throws NumberFormatException for a size such
                                    // as '12pt' or ' 12', which the outer catch turns into the
                                    // exit path.
                                    StyleConstants.setFontSize( singleStyle, Integer.valueOf( readerFields[2] ).intValue() );

                                    // Unknown color names become black through
                                    // Ccolorblocks.getColor, so a misspelled color does not stop
                                    // loading.
                                    StyleConstants.setBackground( singleStyle, Ccolorblocks.getColor( readerFields[3] ) );

                                    // Foreground and background go through the same mapping, so
                                    // 'GRAY' gives dark gray in either place.
                                    StyleConstants.setForeground( singleStyle, Ccolorblocks.getColor( readerFields[4] ) );

                                    // Only the exact lowercase text 'false' turns bold off;
                                    // 'False', 'no' or '0' turn it on.
                                    if ( readerFields[5].equals("false") )
                                        StyleConstants.setBold( singleStyle, false );
                                    else
                                        StyleConstants.setBold( singleStyle, true );

                                    // Italic follows the same rule: anything other than 'false'
                                    // turns it on.
                                    if ( readerFields[6].equals("false") )
                                        StyleConstants.setItalic( singleStyle, false );
                                    else
                                        StyleConstants.setItalic( singleStyle, true );

                                    // Category names are compared exactly, so 'Default' matches no
                                    // branch and its style is discarded.
                                    if ( readerFields[0].equals("default") )
                                    {
                                        // The 'default' entry is kept in the table as well as
                                        // applied to the documents, so colorText receives it with
                                        // the other keys.
                                        styles.remove( "default" );
                                        styles.put( "default", singleStyle );

                                        // mainpaneLocker is taken inside readerLock here, so both
                                        // documents and the sizer change together while the
                                        // autosave and block threads, which take the same lock,
                                        // wait.
                                        synchronized ( topwindow.mainpaneLocker )
                                        {
                                            topwindow.document   .setGlobalStyle( singleStyle );
                                            topwindow.subdocument.setGlobalStyle( singleStyle );

                                            // The sizer gets the same size and font family as the
                                            // default style; the size text is parsed a second time
                                            // here.
                                            topwindow.initializeSizer( Integer.valueOf( readerFields[2] ), readerFields[1] );
                                        }
                                    }
                                    else
                                        if ( readerFields[0].equals("string") )
                                    {
                                        // The 'string' and 'character' lines are stored under the
                                        // keys 'isDouble' and 'isSingle', not under their own
                                        // names.
                                        styles.remove( "isDouble" );
                                        styles.put( "isDouble", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("character") )
                                    {
                                        styles.remove( "isSingle" );
                                        styles.put( "isSingle", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("metatag") )
                                    {
                                        // The metatag style covers nine keys: DOCTYPE, PUBLIC,
                                        // X3D, meta and the five Metadata names.
                                        styles.remove( "DOCTYPE" );
                                        styles.remove( "PUBLIC" );
                                        styles.remove( "X3D" );
                                        styles.remove( "meta" );

                                        styles.remove( "MetadataDouble" );
                                        styles.remove( "MetadataFloat" );
                                        styles.remove( "MetadataInteger" );
                                        styles.remove( "MetadataSet" );
                                        styles.remove( "MetadataString" );

                                        styles.put( "DOCTYPE", singleStyle );
                                        styles.put( "PUBLIC", singleStyle );
                                        styles.put( "X3D", singleStyle );
                                        styles.put( "meta", singleStyle );

                                        styles.put( "MetadataDouble", singleStyle );
                                        styles.put( "MetadataFloat", singleStyle );
                                        styles.put( "MetadataInteger", singleStyle );
                                        styles.put( "MetadataSet", singleStyle );
                                        styles.put( "MetadataString", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("component") )
                                    {
                                        // Two keys: the category word 'component' itself and
                                        // 'Shape'.
                                        styles.remove( "component" );
                                        styles.remove( "Shape" );
                                        styles.put( "component", singleStyle );
                                        styles.put( "Shape", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("properties") )
                                    {
                                        // Five keys share this style; the order of the puts makes
                                        // no difference in a Hashtable.
                                        styles.remove( "FillProperties" );
                                        styles.remove( "LineProperties" );
                                        styles.remove( "LOD" );
                                        styles.remove( "Material" );
                                        styles.remove( "Appearance" );

                                        styles.put( "FillProperties", singleStyle );
                                        styles.put( "LineProperties", singleStyle );
                                        styles.put( "LOD", singleStyle );
                                        styles.put( "Appearance", singleStyle );
                                        styles.put( "Material", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("variables") )
                                    {
                                        // Eleven keys in four runs; 'Normal' here and
                                        // 'NormalInterpolator' under interpolators are distinct
                                        // entries.
                                        styles.remove( "BooleanFilter" );
                                        styles.remove( "BooleanSequencer" );
                                        styles.remove( "BooleanToggle" );
                                        styles.remove( "BooleanTrigger" );

                                        styles.remove( "Normal" );
                                        styles.remove( "Coordinate" );
                                        styles.remove( "CoordinateDouble" );

                                        styles.remove( "IntegerSequencer" );
                                        styles.remove( "IntegerTrigger" );

                                        styles.remove( "Matrix3VertexAttribute" );
                                        styles.remove( "Matrix4VertexAttribute" );

                                        styles.put( "BooleanFilter", singleStyle );
                                        styles.put( "BooleanSequencer", singleStyle );
                                        styles.put( "BooleanToggle", singleStyle );
                                        styles.put( "BooleanTrigger", singleStyle );

                                        styles.put( "Normal", singleStyle );
                                        styles.put( "Coordinate", singleStyle );
                                        styles.put( "CoordinateDouble", singleStyle );

                                        styles.put( "IntegerSequencer", singleStyle );
                                        styles.put( "IntegerTrigger", singleStyle );

                                        styles.put( "Matrix3VertexAttribute", singleStyle );
                                        styles.put( "Matrix4VertexAttribute", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("bindable") )
                                    {
                                        // Five keys; 'ViewPoint' is stored with this exact casing,
                                        // and a lookup must match it.
                                        styles.remove( "Background" );
                                        styles.remove( "Fog" );
                                        styles.remove( "LocalFog" );
                                        styles.remove( "NavigationInfo" );
                                        styles.remove( "ViewPoint" );

                                        styles.put( "Background", singleStyle );
                                        styles.put( "Fog", singleStyle );
                                        styles.put( "LocalFog", singleStyle );
                                        styles.put( "NavigationInfo", singleStyle );
                                        styles.put( "ViewPoint", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("grouping") )
                                    {
                                        // Sixteen keys, the second largest group, including Head
                                        // and Scene.
                                        styles.remove( "Anchor" );
                                        styles.remove( "Billboard" );
                                        styles.remove( "Collision" );
                                        styles.remove( "Group" );
                                        styles.remove( "StaticGroup" );
                                        styles.remove( "Switch" );
                                        styles.remove( "Transform" );
                                        styles.remove( "Inline" );
                                        styles.remove( "CADAssembly" );
                                        styles.remove( "CADFace" );
                                        styles.remove( "CADLayer" );
                                        styles.remove( "CADPart" );
                                        styles.remove( "PointSet" );
                                        styles.remove( "QuadSet" );
                                        styles.remove( "Head" );
                                        styles.remove( "Scene" );

                                        styles.put( "Anchor", singleStyle );
                                        styles.put( "Billboard", singleStyle );
                                        styles.put( "Collision", singleStyle );
                                        styles.put( "Group", singleStyle );
                                        styles.put( "StaticGroup", singleStyle );
                                        styles.put( "Switch", singleStyle );
                                        styles.put( "Transform", singleStyle );
                                        styles.put( "Inline", singleStyle );
                                        styles.put( "CADAssembly", singleStyle );
                                        styles.put( "CADFace", singleStyle );
                                        styles.put( "CADLayer", singleStyle );
                                        styles.put( "CADPart", singleStyle );
                                        styles.put( "PointSet", singleStyle );
                                        styles.put( "QuadSet", singleStyle );
                                        styles.put( "Head", singleStyle );
                                        styles.put( "Scene", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("colors") )
                                    {
                                        // Both color keys get one style; a colors line written
                                        // twice keeps only the second.
                                        styles.remove( "Color" );
                                        styles.remove( "ColorRGBA" );
                                        styles.put( "Color", singleStyle );
                                        styles.put( "ColorRGBA", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("lights") )
                                    {
                                        styles.remove( "DirectionalLight" );
                                        styles.remove( "PointLight" );
                                        styles.remove( "SpotLight" );
                                        styles.put( "DirectionalLight", singleStyle );
                                        styles.put( "PointLight", singleStyle );
                                        styles.put( "SpotLight", singleStyle );
                                    }

                                    else
                                        if ( readerFields[0].equals("textures") )
                                    {
                                        // Twenty-one texture keys, the largest group, each removed
                                        // and then put again.
                                        styles.remove( "Composed3DTexture" );
                                        styles.remove( "ComposedCubeMapTexture" );
                                        styles.remove( "GeneratedCubeMapTexture" );
                                        styles.remove( "Image3DTexture" );
                                        styles.remove( "ImageCubeMapTexture" );
                                        styles.remove( "ImageTexture" );
                                        styles.remove( "MovieTexture" );
                                        styles.remove( "MultiTexture" );
                                        styles.remove( "MultiTextureCoordinate" );
                                        styles.remove( "MultiTextureTransform" );
                                        styles.remove( "NurbsTextureCoordinate" );
                                        styles.remove( "Pixel3DTexture" );
                                        styles.remove( "PixelTexture" );
                                        styles.remove( "TextureBackground" );
                                        styles.remove( "TextureCoordinate" );
                                        styles.remove( "TextureCoordinate3D" );
                                        styles.remove( "TextureCoordinate4D" );
                                        styles.remove( "TextureCoordinateGenerator" );
                                        styles.remove( "TextureMatrixTransform" );
                                        styles.remove( "TextureTransform" );
                                        styles.remove( "TextureTransform3D" );

                                        styles.put( "Composed3DTexture", singleStyle );
                                        styles.put( "ComposedCubeMapTexture", singleStyle );
                                        styles.put( "GeneratedCubeMapTexture", singleStyle );
                                        styles.put( "Image3DTexture", singleStyle );
                                        styles.put( "ImageCubeMapTexture", singleStyle );
                                        styles.put( "ImageTexture", singleStyle );
                                        styles.put( "MovieTexture", singleStyle );
                                        styles.put( "MultiTexture", singleStyle );
                                        styles.put( "MultiTextureCoordinate", singleStyle );
                                        styles.put( "MultiTextureTransform", singleStyle );
                                        styles.put( "NurbsTextureCoordinate", singleStyle );
                                        styles.put( "Pixel3DTexture", singleStyle );
                                        styles.put( "PixelTexture", singleStyle );
                                        styles.put( "TextureBackground", singleStyle );
                                        styles.put( "TextureCoordinate", singleStyle );
                                        styles.put( "TextureCoordinate3D", singleStyle );
                                        styles.put( "TextureCoordinate4D", singleStyle );
                                        styles.put( "TextureCoordinateGenerator", singleStyle );
                                        styles.put( "TextureMatrixTransform", singleStyle );
                                        styles.put( "TextureTransform", singleStyle );
                                        styles.put( "TextureTransform3D", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("shaders") )
                                    {
                                        styles.remove( "ComposedShader" );
                                        styles.remove( "PackagedShader" );
                                        styles.remove( "ProgramShader" );
                                        styles.remove( "ShaderPart" );
                                        styles.remove( "ShaderProgram" );

                                        styles.put( "ComposedShader", singleStyle );
                                        styles.put( "PackagedShader", singleStyle );
                                        styles.put( "ProgramShader", singleStyle );
                                        styles.put( "ShaderPart", singleStyle );
                                        styles.put( "ShaderProgram", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("sensors") )
                                    {
                                        // Thirteen keys: eleven sensor names plus 'Connect' and
                                        // 'ROUTE'.
                                        styles.remove( "TimeSensor" );
                                        styles.remove( "ProximitySensor" );
                                        styles.remove( "LoadSensor" );
                                        styles.remove( "KeySensor" );
                                        styles.remove( "GeoTouchSensor" );
                                        styles.remove( "TouchSensor" );
                                        styles.remove( "VisibilitySensor" );
                                        styles.remove( "PlaneSensor" );
                                        styles.remove( "CylinderSensor" );
                                        styles.remove( "SphereSensor" );
                                        styles.remove( "StringSensor" );

                                        styles.remove( "Connect" );
                                        styles.remove( "ROUTE" );

                                        styles.put( "TimeSensor", singleStyle );
                                        styles.put( "ProximitySensor", singleStyle );
                                        styles.put( "LoadSensor", singleStyle );
                                        styles.put( "KeySensor", singleStyle );
                                        styles.put( "GeoTouchSensor", singleStyle );
                                        styles.put( "TouchSensor", singleStyle );
                                        styles.put( "VisibilitySensor", singleStyle );
                                        styles.put( "PlaneSensor", singleStyle );
                                        styles.put( "CylinderSensor", singleStyle );
                                        styles.put( "SphereSensor", singleStyle );
                                        styles.put( "StringSensor", singleStyle );

                                        styles.put( "Connect", singleStyle );
                                        styles.put( "ROUTE", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("interpolators") )
                                    {
                                        // Twelve keys, each ending in 'Interpolator' or
                                        // 'Interpolator2D'.
                                        styles.remove( "NormalInterpolator" );
                                        styles.remove( "OrientationInterpolator" );
                                        styles.remove( "NurbsOrientationInterpolator" );
                                        styles.remove( "PositionInterpolator2D" );
                                        styles.remove( "PositionInterpolator" );
                                        styles.remove( "NurbsPositionInterpolator" );
                                        styles.remove( "NurbsSurfaceInterpolator" );
                                        styles.remove( "CoordinateInterpolator2D" );
                                        styles.remove( "CoordinateInterpolator" );
                                        styles.remove( "GeoPositionInterpolator" );
                                        styles.remove( "ColorInterpolator" );
                                        styles.remove( "ScalarInterpolator" );
                                        styles.put( "NormalInterpolator", singleStyle );
                                        styles.put( "OrientationInterpolator", singleStyle );
                                        styles.put( "NurbsOrientationInterpolator", singleStyle );
                                        styles.put( "PositionInterpolator2D", singleStyle );
                                        styles.put( "PositionInterpolator", singleStyle );
                                        styles.put( "NurbsPositionInterpolator", singleStyle );
                                        styles.put( "NurbsSurfaceInterpolator", singleStyle );
                                        styles.put( "CoordinateInterpolator2D", singleStyle );
                                        styles.put( "CoordinateInterpolator", singleStyle );
                                        styles.put( "GeoPositionInterpolator", singleStyle );
                                        styles.put( "ColorInterpolator", singleStyle );
                                        styles.put( "ScalarInterpolator", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("protos") )
                                    {
                                        // Six keys; a later protos line re-points all six to its
                                        // own style.
                                        styles.remove( "ExternProtoDeclare" );
                                        styles.remove( "ProtoDeclare" );
                                        styles.remove( "ProtoBody" );
                                        styles.remove( "ProtoInstance" );
                                        styles.remove( "ProtoInterface" );
                                        styles.remove( "connect" );
                                        styles.put( "ExternProtoDeclare", singleStyle );
                                        styles.put( "ProtoDeclare", singleStyle );
                                        styles.put( "ProtoBody", singleStyle );
                                        styles.put( "ProtoInstance", singleStyle );
                                        styles.put( "ProtoInterface", singleStyle );
                                        styles.put( "connect", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("parameters") )
                                    {
                                        // parameters get no style of their own
                                    }
                                    else
                                        if ( readerFields[0].equals("sounds") )
                                    {
                                        styles.remove( "Sound" );
                                        styles.remove( "AudioClip" );
                                        styles.put( "Sound", singleStyle );
                                        styles.put( "AudioClip", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("2Dshape") )
                                    {
                                        // Seven keys; the category name starts with a digit and
                                        // must be written exactly '2Dshape'.
                                        styles.remove( "Arc2D" );
                                        styles.remove( "ArcClose2D" );
                                        styles.remove( "Circle2D" );
                                        styles.remove( "Disk2D" );
                                        styles.remove( "Polyline2D" );
                                        styles.remove( "Polypoint2D" );
                                        styles.remove( "TriangleSet2D" );

                                        styles.put( "Arc2D", singleStyle );
                                        styles.put( "ArcClose2D", singleStyle );
                                        styles.put( "Circle2D", singleStyle );
                                        styles.put( "Disk2D", singleStyle );
                                        styles.put( "Polyline2D", singleStyle );
                                        styles.put( "Polypoint2D", singleStyle );
                                        styles.put( "TriangleSet2D", singleStyle );
                                    }
                                    else
                                        if ( readerFields[0].equals("3Dshape") )
                                    {
                                        // Nine keys; a line whose category matches none of the
                                        // branches ends here without a message.
                                        styles.remove( "Box" );
                                        styles.remove( "Cone" );
                                        styles.remove( "Cylinder" );
                                        styles.remove( "Sphere" );
                                        styles.remove( "ElevationGrid" );
                                        styles.remove( "Text" );
                                        styles.remove( "TriangleFanSet" );
                                        styles.remove( "TriangleSet" );
                                        styles.remove( "TriangleStripSet" );

                                        styles.put( "Box", singleStyle );
                                        styles.put( "Cone", singleStyle );
                                        styles.put( "Cylinder", singleStyle );
                                        styles.put( "Sphere", singleStyle );
                                        styles.put( "ElevationGrid", singleStyle );
                                        styles.put( "Text", singleStyle );
                                        styles.put( "TriangleFanSet", singleStyle );
                                        styles.put( "TriangleSet", singleStyle );
                                        styles.put( "TriangleStripSet", singleStyle );
                                    }
                                } // if ( readerFields.length >= 7 )
                                else
                                {
                                    // The dialog has no parent window and is modal, so reading
                                    // pauses until it is dismissed and then resumes with the next
                                    // line.
                                    JOptionPane.showMessageDialog( null, "Error:\n" + "Unable to read string:\n" + readerLine );
                                } //else if ( readerFields.length >= 7 )
                            } // if ( readerFields[0].contains("#") == false )
                        }  // if ( readerLine.length() > 0 )
                    }
             } // synchronized ( readerLock

             // Reached only when every line was read without an exception.
             inputStream.close();

             // Requesting a recolor after readerLock is released keeps the lock order one-way: run
             // takes boolLocker before readerLock, and this call takes boolLocker with no
             // readerLock held.
             switchUpdate();
         } // try
         catch ( final Exception exc )
         {
              // The same message is shown for every failure, including a bad size value or an
              // exception from the window calls, not only a missing file.
              JOptionPane.showMessageDialog( null, "Error:\n" + "Unable to find configuration file" );
              exc.printStackTrace();

              // Any failure ends the whole program with status 1, so a caller never sees this
              // method return after an error.
              System.exit(1);
         } // catch ( Exception exc
     } // public void readConfiguration( final String path

     /**
      * Only stores the window; the styles stay empty until readConfiguration runs, and nothing is
      * colored until the thread is started.
      */
     public Ccolorme( final Cmainview source )
     {
          topwindow = source;
     }

     /**
      * Sets the flag only; the recolor happens on run's next poll, within about one 500 ms sleep.
      */
     public void switchUpdate()
     {
          synchronized ( boolLocker )
          {
               updateme = true;
          } //synchronized ( boolLocker
     }

     /**
      * Loops forever; it takes boolLocker and then readerLock, the same order readConfiguration
      * keeps by never holding readerLock when it takes boolLocker.
      */
     @Override
     public void run()
     {
          while ( true )
          {
              synchronized ( boolLocker )
              {
                  if ( updateme )
                  {
                      // Holding readerLock keeps readConfiguration from editing the table during
                      // colorText, and the reverse.
                      synchronized ( readerLock )
                      {
                          // colorText receives the table object itself, which is why readerLock is
                          // held for the whole call.
                          topwindow.colorText( styles );
                          // Cleared only after colorText returns; a switchUpdate call made
                          // meanwhile blocks on boolLocker and then sets the flag again for the
                          // next pass.
                          updateme = false;
                      } // synchronized ( readerLock
                  } // if ( updateme ) {
              } // synchronized ( boolLocker ) {

              try
              {
                  // Polls every 500 ms; an exception from sleep is printed and the loop goes on.
                  sleep( 500 );
              }
              catch ( Exception exc )
              {
                  exc.printStackTrace();
              }
          } // while ( true ) {
     } // public void run()
} // public class Ccolorme extends Thread
