/*
 * Builds and runs a tabbed settings window for per-category text styles, the external preview
 * program, autosave timing and destination, and an online update check. The public loaders
 * initializePreview and initializeColor fill the widgets built in the constructor: one reads the
 * preview program path, the other fills an in-memory style table and the form. The category list
 * and the configurations table are kept in step by categoryValueChanged, which writes the form
 * back into the entry it was showing before it displays the newly selected one. Apply copies the
 * form into the table once more and rewrites the style file in list order. It then asks the
 * colorizer thread to reload that file, writes the preview path file and passes the autosave
 * settings to the main window's autosave thread. Read or write failures in these paths show a
 * dialog and end the process.
 */
package submarine.Interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import submarine.Cmainview;
import submarine.Threads.Ccolorme;
import submarine.Utils.Cfiles;
import submarine.Utils.Csingleton;

/**
 * Configuration panel
 */

public class Cconfiguration extends javax.swing.JFrame {

    /**
     * The private variables of the class.
     *
     * * topwindow - Reference to main window
     * * topthread - Reference to the colorizer thread
     * * configurations - syntax configuration hash table
     * * prevSelection - category tag of the previous selection
     * * autosavePath - path where the autosave will be made
     */
    private Cmainview topwindow;
    /**
     * Colorizer thread; once Apply has rewritten the style file, it is told to read that file
     * again.
     */
    private Ccolorme topthread;
    /**
     * Style entries keyed by category name, using the same strings as the category list, with
     * Csingleton values. initializeColor fills it, the form edits it and Apply writes it out. It
     * is a raw Hashtable, so every read is cast.
     */
    private Hashtable configurations = new Hashtable();
    /**
     * Name of the category whose values the form currently shows. It stays null until the first
     * entry is loaded, so the first selection has nothing to save back.
     */
    private String prevSelection;
    /**
     * Autosave directory passed to the autosave thread on Apply. It keeps a trailing slash, and
     * its starting value matches the destination label text set in initComponents.
     */
    private String autosavePath = "./";

    /** Creates new form cconfiguration */
    public Cconfiguration(Cmainview topwindow, Ccolorme topthread) {
        // Widgets must exist before the code below hides some of them. The pack() call inside must
        // also run before centering, because centerWindow reads the packed size.
        initComponents();
        centerWindow();

        //** Only MacOS related comand
        if(!System.getProperty("os.name").toLowerCase().contains("mac")){
            macLabel.setVisible(false);
            macButton.setVisible(false);
            macSpot.setVisible(false);
        }

        // The references are stored after the widgets are built. Nothing in initComponents uses
        // them, but the preview, Apply and reset handlers reach into the main window through
        // topwindow.
        this.topwindow = topwindow;
        this.topthread = topthread;
        this.prevSelection = null;

    }

    /**
     * Set the Window in the middle of the screen
     */
    private void centerWindow(){
        // Centers the packed window on the screen. For a 1440x900 screen and a 510x320 window, x =
        // (1440-510)/2 = 465 and y = (900-320)/2 = 290; integer division drops odd halves.
        Dimension mainSize = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (mainSize.width-w)/2;
        int y = (mainSize.height-h)/2;
        this.setLocation(x, y);
    }

    /**
     * Application preview configuration setting
     */
    public void initializePreview(String inputFile){

        //* Reading function
        File abspath = null;
        try
        {
            // Only the first line is read. It holds the absolute path of the preview program, in
            // the one-line format Apply writes.
            BufferedReader inputStream = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile)));
            String readerLine;

            // A missing or empty first line counts as a first run and picks a default below
            // instead of raising an error.
            if((readerLine = inputStream.readLine()) != null && readerLine.length() > 0){
                // The path is resolved against the working directory and kept in full in the main
                // window; the text field shows only the file name.
                abspath = new File(readerLine);
                topwindow.previewApplication = abspath.getAbsolutePath();
                this.applicationLink.setText(abspath.getName());
            }
            else{
                //** Only MacOS related comand
                if(System.getProperty("os.name").toLowerCase().contains("mac")){
                    // On a Mac, the reset handler sets the bundled default and then runs the Apply
                    // handler. That writes the preview file, the style file and the autosave
                    // settings in one step. The style file is written from the current table, so
                    // if initializeColor has not run yet, every category gets the fallback line.
                    macButtonActionPerformed(null);
                    topwindow.appendDebug(false,"First Execution detected");
                    topwindow.appendDebug(false,"FreeWRL is now your default preview application");
                }
                else{
                    // On other systems the shared default is set in memory only. It reaches the
                    // preview file when Apply is pressed.
                    abspath = new File(Cfiles.defaultAllPreview);
                    topwindow.previewApplication = abspath.getAbsolutePath();
                    this.applicationLink.setText(abspath.getName());
                    topwindow.appendDebug(false,"First Execution detected");
                    topwindow.appendDebug(false,"Select a preview application before start");
                }
            }
            //*
            inputStream.close();
        }
        catch(Exception exc){
            // Any failure here, including a missing file, shows a dialog and ends the process with
            // status 1.
            JOptionPane.showMessageDialog( null, "Error:\nUnable to find configuration file" );
            exc.printStackTrace();
            System.exit( 1 );
        }

    }


    
    /**
     * Color File Parser
     */
    public void initializeColor(String inputFile){

        //* Reading function
        try
        {
            BufferedReader inputStream = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile)));
            String readerLine;
            // Each non-empty line is one entry of colon-separated fields: category, font family,
            // size, background, foreground, bold, italic.
            while((readerLine = inputStream.readLine()) != null){
                if(readerLine.length() > 0){
                    // split drops trailing empty fields, so a line whose last field is empty ends
                    // up with six fields and is skipped. Fields past the seventh are ignored.
                    String readerFields[] = readerLine.split(":");
                    // A line whose category field contains '#' anywhere is treated as a comment.
                    // Example: "string:Arial:12:white:blue:true:false" is stored under key
                    // "string" with size 12, bold on and italic off.
                    if(readerFields.length >= 7 && !readerFields[0].contains("#")){
                        Csingleton sconfig = new Csingleton();

                        sconfig.fontFamily = readerFields[1];
                        // A non-numeric size throws NumberFormatException, which ends the whole
                        // load in the catch below.
                        sconfig.fontSize = Integer.valueOf(readerFields[2]);
                        sconfig.backColor = readerFields[3];
                        sconfig.forgColor = readerFields[4];

                        // Only the exact lowercase text "true" turns a flag on; "TRUE", "yes" or
                        // anything else reads as off.
                        if(readerFields[5].equals("true")){
                            sconfig.bold = true;
                        }
                        else{
                            sconfig.bold = false;
                        }

                        if(readerFields[6].equals("true")){
                            sconfig.italic = true;
                        }
                        else{
                            sconfig.italic = false;
                        }

                        // A repeated category replaces the earlier entry, so the last matching
                        // line in the file wins.
                        configurations.put(readerFields[0], sconfig);
                    }

                }
            }
            inputStream.close();
            // Index 0 is already selected from initComponents, and selecting an already selected
            // index raises no selection event. The handler is therefore called directly to fill
            // the form with the first entry.
            this.category.setSelectedIndex(0);
            categoryValueChanged(null);
        }
        catch(Exception exc){
            // A read or parse failure shows a dialog and exits with status 1, so entries already
            // put into the table are never shown.
            JOptionPane.showMessageDialog( null, "Error:\nUnable to find configuration file" );
            exc.printStackTrace();
            System.exit( 1 );
        }
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        mainTab = new javax.swing.JTabbedPane();
        genericConfig = new javax.swing.JPanel();
        autosave = new javax.swing.JCheckBox();
        autosaveMins = new javax.swing.JSlider();
        selectDestination = new javax.swing.JButton();
        autosaveDestination = new javax.swing.JLabel();
        fontConfig = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        category = new javax.swing.JList();
        jLabel1 = new javax.swing.JLabel();
        font = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        backColor = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        size = new javax.swing.JTextField();
        bold = new javax.swing.JCheckBox();
        italic = new javax.swing.JCheckBox();
        forgColor = new javax.swing.JComboBox();
        previewConfig = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        selectPreview = new javax.swing.JButton();
        applicationLink = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        macButton = new javax.swing.JButton();
        macLabel = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        versionID = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        versionLabel = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        checkUpdates = new javax.swing.JButton();
        macSpot = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        applyButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the frame disposes the window without writing anything. Values already saved
        // into the table stay in memory only.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configuration Panel");
        setResizable(false);

        // The starting text matches the slider's starting value of 30. autosaveMinsStateChanged
        // rewrites it whenever the slider moves.
        autosave.setText("Autosave every 30 mins");
        autosave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autosaveActionPerformed(evt);
            }
        });

        // Autosave interval in minutes, limited to 10..60. The value is read only when Apply is
        // pressed.
        autosaveMins.setMaximum(60);
        autosaveMins.setMinimum(10);
        autosaveMins.setValue(30);
        autosaveMins.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                autosaveMinsStateChanged(evt);
            }
        });

        selectDestination.setText("Select a Destination");
        selectDestination.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectDestinationActionPerformed(evt);
            }
        });

        autosaveDestination.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 8));
        autosaveDestination.setText("Autosave destination: ./");

        GroupLayout genericConfigLayout = new GroupLayout(genericConfig);
        genericConfig.setLayout(genericConfigLayout);
        genericConfigLayout.setHorizontalGroup(
            genericConfigLayout.createParallelGroup(GroupLayout.LEADING)
            .add(genericConfigLayout.createSequentialGroup()
                .addContainerGap()
                .add(genericConfigLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, autosaveMins, 0, 0, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, autosave, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(genericConfigLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(selectDestination)
                    .add(autosaveDestination))
                .addContainerGap(106, Short.MAX_VALUE))
        );
        genericConfigLayout.setVerticalGroup(
            genericConfigLayout.createParallelGroup(GroupLayout.LEADING)
            .add(genericConfigLayout.createSequentialGroup()
                .addContainerGap()
                .add(genericConfigLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(autosave)
                    .add(selectDestination))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(genericConfigLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(autosaveMins, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(autosaveDestination))
                .addContainerGap(137, Short.MAX_VALUE))
        );

        mainTab.addTab("General", new javax.swing.ImageIcon(getClass().getResource("/submarine/Interfaces/configurationdddue.png")), genericConfig);

        category.setModel(new javax.swing.AbstractListModel() {
            // These names are the keys of the configurations table and fix the order of the lines
            // Apply writes. Adding a name here adds a line to the style file, using the fallback
            // values until an entry exists for it.
            String[] strings = { "default", "string", "character", "metatag", "component", "properties", "variables", "bindable", "grouping", "colors", "lights", "textures", "shaders", "sensors", "interpolators", "parameters", "protos", "sounds", "2Dshape", "3Dshape" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // This runs before the listener is attached, so no event fires; initializeColor fills the
        // form later.
        category.setSelectedIndex(0);
        category.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                categoryValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(category);

        jLabel1.setText("Category");

        // The font combo is not editable, so only these families can be shown or chosen.
        font.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Lucida Grande", "Lucida Sans", "Lucida Sans Unicode", "Arial", "Verdana", "Geneva", "Helvetica" }));

        jLabel2.setText("Font Family");

        // Colour names are stored as plain text in the style file. The foreground combo offers the
        // same ten names.
        backColor.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "white", "black", "blue", "pink", "magenta", "orange", "red", "gray", "yellow", "green" }));

        jLabel3.setText("Background color");

        jLabel4.setText("Foreground color");

        // Free text. It is parsed only when the form is saved back, with a floor of 8 and a
        // fallback of 12.
        size.setText("12");

        bold.setText("Bold");

        italic.setText("Italic");

        forgColor.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "white", "black", "blue", "pink", "magenta", "orange", "red", "gray", "yellow", "green" }));

        GroupLayout fontConfigLayout = new GroupLayout(fontConfig);
        fontConfig.setLayout(fontConfigLayout);
        fontConfigLayout.setHorizontalGroup(
            fontConfigLayout.createParallelGroup(GroupLayout.LEADING)
            .add(fontConfigLayout.createSequentialGroup()
                .addContainerGap()
                .add(fontConfigLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(fontConfigLayout.createSequentialGroup()
                        .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(fontConfigLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(fontConfigLayout.createSequentialGroup()
                                .add(jLabel2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(font, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(size, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(fontConfigLayout.createParallelGroup(GroupLayout.TRAILING)
                                .add(GroupLayout.LEADING, fontConfigLayout.createSequentialGroup()
                                    .add(jLabel4)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(forgColor, 0, 142, Short.MAX_VALUE))
                                .add(GroupLayout.LEADING, fontConfigLayout.createSequentialGroup()
                                    .add(jLabel3)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(backColor, 0, 140, Short.MAX_VALUE)))
                            .add(fontConfigLayout.createSequentialGroup()
                                .add(6, 6, 6)
                                .add(fontConfigLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(italic)
                                    .add(bold)))))
                    .add(jLabel1))
                .add(21, 21, 21))
        );
        fontConfigLayout.setVerticalGroup(
            fontConfigLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, fontConfigLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(fontConfigLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(fontConfigLayout.createSequentialGroup()
                        .add(fontConfigLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel2)
                            .add(font, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(size, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED, 18, Short.MAX_VALUE)
                        .add(fontConfigLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel3)
                            .add(backColor, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(fontConfigLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel4)
                            .add(forgColor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(bold)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(italic)
                        .addContainerGap())
                    .add(fontConfigLayout.createSequentialGroup()
                        .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
                        .add(18, 18, 18)))
            )
        );

        mainTab.addTab("Colors", new javax.swing.ImageIcon(getClass().getResource("/submarine/test.png")), fontConfig);

        jLabel5.setText("Select a Preview software (default FreeWRL)");

        selectPreview.setText("Select Application");
        selectPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectPreviewActionPerformed(evt);
            }
        });

        // Read-only for the user. Code fills it with the chosen program's file name, while the
        // full path is kept in the main window.
        applicationLink.setEditable(false);
        applicationLink.setAutoscrolls(false);

        jLabel6.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 10));
        jLabel6.setText("please note that the preview application must be parametrical and callable with the syntax:");

        jLabel16.setText("<preview application> <filepath/file.x3d>");

        macButton.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 10));
        macButton.setText("Reset Application");
        macButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                macButtonActionPerformed(evt);
            }
        });

        macLabel.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 10));
        macLabel.setText("Reset default integrated preview application (FreeWRL)");

        GroupLayout previewConfigLayout = new GroupLayout(previewConfig);
        previewConfig.setLayout(previewConfigLayout);
        previewConfigLayout.setHorizontalGroup(
            previewConfigLayout.createParallelGroup(GroupLayout.LEADING)
            .add(previewConfigLayout.createSequentialGroup()
                .addContainerGap()
                .add(macLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(macButton, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
                .addContainerGap())
            .add(previewConfigLayout.createSequentialGroup()
                .add(previewConfigLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, previewConfigLayout.createSequentialGroup()
                        .addContainerGap(188, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel16))
                    .add(previewConfigLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(previewConfigLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, previewConfigLayout.createSequentialGroup()
                                .add(applicationLink, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(selectPreview, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE))
                            .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel5))))
                .add(12, 12, 12))
        );
        previewConfigLayout.setVerticalGroup(
            previewConfigLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, previewConfigLayout.createSequentialGroup()
                .add(7, 7, 7)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(previewConfigLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(selectPreview)
                    .add(applicationLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel16, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 77, Short.MAX_VALUE)
                .add(previewConfigLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(macLabel)
                    .add(macButton, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        mainTab.addTab("Preview", new javax.swing.ImageIcon(getClass().getResource("/submarine/preview.png")), previewConfig);

        jLabel7.setFont(new java.awt.Font("Marker Felt", java.awt.Font.PLAIN, 24));
        jLabel7.setText("Submarine© X3D");

        jLabel9.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 12));
        jLabel9.setText("an X3D Editor for Mac, Linux and Windows");

        jLabel10.setText("Luca Bianchi");

        // Shown until checkUpdates replaces it with a computed version string.
        versionID.setText("1.1");

        jLabel12.setText("2 Feb 2010");

        jLabel13.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
        jLabel13.setText("Developer");

        versionLabel.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
        versionLabel.setText("Version");

        jLabel15.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
        jLabel15.setText("Released");

        checkUpdates.setText("Check for Updates");
        checkUpdates.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkUpdatesActionPerformed(evt);
            }
        });

        macSpot.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 11));
        macSpot.setText("preview system based on FreeWRL© Application");

        jLabel11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/submarine/Interfaces/logo unipg.gif"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(8, 8, 8)
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(versionLabel, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                                    .add(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jLabel15))
                                .add(18, 18, 18)
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel12)
                                    .add(jLabel10)
                                    .add(versionID)))
                            .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel7))
                            .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel9)
                                    .add(macSpot))))
                        .add(40, 40, 40)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel8)
                            .add(jLabel11)))
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(checkUpdates, GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel9)
                        .add(2, 2, 2)
                        .add(macSpot)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel13)
                            .add(jLabel10))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(versionLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .add(versionID))
                        .add(6, 6, 6)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel12)
                            .add(jLabel15))
                        .add(18, 18, 18))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel11)
                            .add(jLabel8))
                        .add(6, 6, 6)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(checkUpdates, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        mainTab.addTab("About", new javax.swing.ImageIcon(getClass().getResource("/submarine/Interfaces/about.png")), jPanel1);

        applyButton.setText("Apply");
        // Apply writes the files at once, and the window stays open afterwards.
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Close");
        // The button labelled Close writes nothing; it only disposes the window.
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(mainTab, GroupLayout.PREFERRED_SIZE, 490, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(cancelButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(applyButton)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(10, Short.MAX_VALUE)
                .add(mainTab, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(applyButton))
                .add(8, 8, 8))
        );

        // pack() fixes the window size that centerWindow reads right after this method returns.
        pack();
    }// </editor-fold>

    /**
     * On Action of the Apply button: stores the edits and saves the configuration files
     */
    private void applyButtonActionPerformed(ActionEvent evt) {

        //* Save the last modified item
        Csingleton oldConfiguration;
 
        // The form still holds the values of the category being edited, and those reach the table
        // only on a selection change. They are copied back first, or the last category's edits
        // would be missing from the file.
        if(prevSelection != null && (oldConfiguration = (Csingleton)configurations.get(prevSelection)) != null){
            //* Store the edited values into the old configuration
            oldConfiguration.backColor = (String)backColor.getSelectedItem();
            oldConfiguration.forgColor = (String)forgColor.getSelectedItem();
            oldConfiguration.fontFamily = (String)font.getSelectedItem();
            
            try{
                // Example of the size rules: "5" becomes 8, "abc" fails to parse and becomes 12,
                // and "14" stays 14.
                oldConfiguration.fontSize = Integer.valueOf(this.size.getText());
                if(oldConfiguration.fontSize < 8) oldConfiguration.fontSize = 8;
            }
            catch(Exception exc){
                oldConfiguration.fontSize = 12;
            }
            
            oldConfiguration.bold = bold.isSelected();
            oldConfiguration.italic = italic.isSelected();
            
        }

        //* Color file saving
        BufferedWriter outputStream;
        try
        {
            // The style file is fully rewritten, one line per category list entry, in list order
            // rather than the table's hash order.
            outputStream= new BufferedWriter(new OutputStreamWriter( new FileOutputStream(Cfiles.color)));

            //* Print the same order on the file
            for(int index = 0; index < category.getModel().getSize(); index++){
                Csingleton singleConfiguration;
                String configurationLine;

                // Categories with no table entry get a fixed fallback line, so the file has one
                // line for each list entry.
                if((singleConfiguration = (Csingleton)configurations.get(category.getModel().getElementAt(index))) != null){
                    // Fields are joined with ':' in the order initializeColor reads them. The
                    // booleans print as "true" or "false", which matches its exact test.
                    configurationLine =  category.getModel().getElementAt(index) +":"+ singleConfiguration.fontFamily+":"+String.valueOf(singleConfiguration.fontSize)+":"+singleConfiguration.backColor+":"+singleConfiguration.forgColor +":"+singleConfiguration.bold+":"+singleConfiguration.italic;
                }
                else{
                    configurationLine =  category.getModel().getElementAt(index) +":Sans Serif:12:white:black:false:false";
                }

                outputStream.append(configurationLine+"\n");

            }
            outputStream.close();

            // Runs after the file is closed, so the colorizer reads the complete new content.
            topthread.readConfiguration(Cfiles.color);
        }
        catch(Exception exc){
            // A write failure ends the process with status 1 after the dialog, so the preview and
            // autosave steps are not reached.
            JOptionPane.showMessageDialog( null, "Error:\nUnable to write configuration file" );
            exc.printStackTrace();
            System.exit( 1 );
        }

        //* Preview application saving
        try
        {
            // The preview file holds just the absolute program path on one line, the format
            // initializePreview reads back.
            outputStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(Cfiles.application)));
            outputStream.write(topwindow.previewApplication+"\n");
            outputStream.close();
        }
        catch(Exception exc){
            JOptionPane.showMessageDialog( null, "Error:\nUnable to write configuration file" );
            exc.printStackTrace();
            System.exit( 1 );
        }
        
        //* CAutosave Thread Configuration
        topwindow.autosaveThread.switchUpdate(autosave.isSelected());
        topwindow.autosaveThread.switchTimer(autosaveMins.getValue());
        topwindow.autosaveThread.switchPath(autosavePath);

    }

    /**
     * On ValueChanged Action for the category list
     */
    private void categoryValueChanged(ListSelectionEvent evt) {

        String selected;
        Csingleton singleConfiguration;

        //* New Selection operation
        if((selected = (String)category.getSelectedValue()) != null  && (singleConfiguration = (Csingleton)configurations.get(selected)) != null){

            Csingleton oldConfiguration;

            //* Save the old configuration
            if(prevSelection != null && (oldConfiguration = (Csingleton)configurations.get(prevSelection)) != null){
                oldConfiguration.backColor = (String)backColor.getSelectedItem();
                oldConfiguration.forgColor = (String)forgColor.getSelectedItem();
                oldConfiguration.fontFamily = (String)font.getSelectedItem();

                try{
                    oldConfiguration.fontSize = Integer.valueOf(this.size.getText());
                    if(oldConfiguration.fontSize < 8) oldConfiguration.fontSize = 8;
                }
                catch(Exception exc){
                    oldConfiguration.fontSize = 12;
                }

                oldConfiguration.bold = bold.isSelected();
                oldConfiguration.italic = italic.isSelected();
            }

            //* Load New Selection
            prevSelection = selected;
            
            // setSelectedItem on a non-editable combo ignores a value that is not in its list and
            // keeps the previous choice. That choice is what gets saved back on the next change.
            backColor.setSelectedItem(singleConfiguration.backColor);
            forgColor.setSelectedItem(singleConfiguration.forgColor);
            
            font.setSelectedItem(singleConfiguration.fontFamily);
            size.setText(String.valueOf(singleConfiguration.fontSize));
            
            bold.setSelected(singleConfiguration.bold);
            italic.setSelected(singleConfiguration.italic);

        }

    }

    /**
     * Simply dispose the configuration panel window
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        // Disposes without saving. The form values of the selected category are not copied into
        // the table.
        this.dispose();
    }

    /**
     * Alert to read the application string
     */
    private void selectPreviewActionPerformed(ActionEvent evt) {

        // Cancelling the chooser keeps the current program. A chosen file is held in memory and
        // written to disk only by Apply.
        JFileChooser fileSelect = new JFileChooser();
        fileSelect.setDialogTitle("Select an application");

        if(fileSelect.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try{
                // The full path goes into the main window's preview field; the text field shows
                // only the file name.
                topwindow.previewApplication = fileSelect.getSelectedFile().getAbsolutePath();
                this.applicationLink.setText(fileSelect.getSelectedFile().getName());
            }
            catch(Exception exc){
                exc.printStackTrace();
            }
        }
        
    }

    /**
     * Display option to select if the autosave will be active or not
     */
    private void autosaveActionPerformed(ActionEvent evt) {
    }

    /**
     * Mins selection for the Autosave
     */
    private void autosaveMinsStateChanged(ChangeEvent evt) {
        // Keeps the checkbox text in step with the slider; moving it to 45 shows "Autosave every
        // 45 mins".
        autosave.setText("Autosave every "+this.autosaveMins.getValue()+" mins");
    }

    /**
     * Autosave location configuration
     */
    private void selectDestinationActionPerformed(ActionEvent evt) {

        JFileChooser fileSelect = new JFileChooser();
        // The chooser starts in the working directory and accepts directories only.
        fileSelect.setCurrentDirectory(new File("."));
        fileSelect.setDialogTitle("Select a directory");
        fileSelect.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        if(fileSelect.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
     
            // A '/' is appended to keep the trailing-slash form of the starting value "./".
            // Cancelling keeps the previous path.
            this.autosavePath = fileSelect.getSelectedFile().getAbsolutePath()+"/";
            this.autosaveDestination.setText("Autosave destination: "+autosavePath);
            
        }

    }

    /**
     * Check Updates
     */
    private void checkUpdatesActionPerformed(ActionEvent evt) {

        // Versions are integers with one implied decimal digit, as the formatting below shows: 11
        // is displayed as 1.1.
        int newVersion = Cmainview.softwareVersion;
        String basicPage = "http://www.updates.example/submarine/";
        // 'N' keeps the loop going; a 'Y' or 'E' from checkURL stops it.
        char checkVersion = 'N'; //Not Exist

        //* Cycle the next versions
        for( ; newVersion < (Cmainview.softwareVersion+10) && (checkVersion == 'N'); ){

            newVersion++;
            checkVersion = checkURL(basicPage+"version-"+newVersion+".html");

        }

        // A found page shows its version in red; for example 13 becomes "1.3".
        if(checkVersion == 'Y'){
            versionLabel.setText("new Version");
            versionLabel.setForeground(Color.red);
            versionID.setText((newVersion/10)+"."+(newVersion%10));
        }
        else if(checkVersion == 'N'){
            versionID.setText((Cmainview.softwareVersion/10)+"."+(Cmainview.softwareVersion%10)+" (current)");
        }
        
    }

    /**
     * Switch to the the default OSX application
     */
    private void macButtonActionPerformed(ActionEvent evt) {

        // Sets the bundled default program, then runs the full Apply handler, so all settings
        // files and autosave values are written in one step.
        File abspath = new File(Cfiles.defaultMacPreview);
        topwindow.previewApplication = abspath.getAbsolutePath();
        this.applicationLink.setText(abspath.getName());

        applyButtonActionPerformed(null);
        
    }

    /**
     * Check an URL-address status
     *
     * Return:
     *  'Y' : Yes
     *  'N' : No
     *  'E' : Error
     */
    public static char checkURL(String URLink){

        try {
            // setFollowRedirects is static and affects every HttpURLConnection created later in
            // this JVM. With it off, a redirect answer falls into the 'E' case.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection connection = (HttpURLConnection) new URL(URLink).openConnection();

            // HEAD asks only for the status, so the page body is not downloaded.
            connection.setRequestMethod("HEAD");
            // Only 200 counts as present and only 404 as absent; any other status is reported as
            // 'E'.
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                return 'Y';
            }
            else if(connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                return 'N';
            }
            else{
                return 'E';
            }
        }
        catch(Exception exc){
            // Any exception, such as a malformed URL or no network, shows a warning dialog and
            // returns 'E', which ends the update loop.
            JOptionPane.showMessageDialog(null, "No internet connection", "Warning", JOptionPane.ERROR_MESSAGE);
            return 'E';
        }

    }
    
    // Variables declaration
    private javax.swing.JTextField applicationLink;
    private javax.swing.JButton applyButton;
    /**
     * Its state turns autosave on or off, but it is read only on Apply.
     */
    private javax.swing.JCheckBox autosave;
    private javax.swing.JLabel autosaveDestination;
    /**
     * Autosave interval in minutes, range 10..60.
     */
    private javax.swing.JSlider autosaveMins;
    private javax.swing.JComboBox backColor;
    private javax.swing.JCheckBox bold;
    private javax.swing.JButton cancelButton;
    /**
     * Category names in the order that sets the layout of the style file.
     */
    private javax.swing.JList category;
    private javax.swing.JButton checkUpdates;
    private javax.swing.JComboBox font;
    private javax.swing.JPanel fontConfig;
    private javax.swing.JComboBox forgColor;
    private javax.swing.JPanel genericConfig;
    private javax.swing.JCheckBox italic;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton macButton;
    private javax.swing.JLabel macLabel;
    private javax.swing.JLabel macSpot;
    private javax.swing.JTabbedPane mainTab;
    private javax.swing.JPanel previewConfig;
    private javax.swing.JButton selectDestination;
    private javax.swing.JButton selectPreview;
    /**
     * Font size as free text, parsed when the form is saved into the table.
     */
    private javax.swing.JTextField size;
    /**
     * Version text, rewritten by the update check.
     */
    private javax.swing.JLabel versionID;
    private javax.swing.JLabel versionLabel;
    // End of variables declaration
}
