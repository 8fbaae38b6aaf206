/*
 * Runs an X3D text editor as one Swing frame. It holds the main styled text pane, a read-only
 * row-number pane beside it, a node list, an output console and two toolbars for files,
 * configuration, printing, preview and shape dialogs. The constructor creates four worker threads
 * and starts them only after the document and tokenizer exist; edits, loads, undo and redo call
 * invokeThreads. modifyBlocks, colorText and updateLines queue Runnables for the event thread.
 * Four monitor objects guard shared state: the current filename, the pane and block list, the
 * elementLines vector and the console. A document filter records every text edit as a
 * replace-style undoable edit.
 */
package submarine;

import com.Ostermiller.Syntax.HighlightedDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DocumentFilter;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import submarine.Interfaces.Cboxview;
import submarine.Interfaces.Cconeview;
import submarine.Interfaces.Cconfiguration;
import submarine.Interfaces.Ccylinderview;
import submarine.Interfaces.Crequest;
import submarine.Interfaces.Csphereview;
import submarine.Interfaces.Csplash;
import submarine.Threads.Cautosave;
import submarine.Threads.Cblockme;
import submarine.Threads.Ccolorme;
import submarine.Threads.Ccolornodes;
import submarine.Threads.Ccountme;
import submarine.Threads.Ccountrows;
import submarine.Threads.Cupdateblocks;
import submarine.Tokenizer.Cblock;
import submarine.Tokenizer.Cdocumentreader;
import submarine.Tokenizer.Ctokenizer;
import submarine.Utils.Cextension;
import submarine.Utils.Cfiles;
import submarine.Utils.Cprinter;
import submarine.Utils.Credo;
import submarine.Utils.Cundo;

/**
 * Submarine x3d Editor
 */
public class Cmainview extends javax.swing.JFrame {

    // global availability
    public static int softwareVersion = 11;
    /**
     * Each dialog below is built once in initializeWindows and handed this frame.
     */
    public Cboxview boxwindow;
    public Cconeview conewindow;
    public Ccylinderview cylinderwindow;
    public Csphereview spherewindow;
    public Crequest requestwindow;
    public Cblitterlist blitterwindow;
    public Cconfiguration configurationwindow;
    /**
     * Null means the text has no file yet: Save is disabled and saving goes through the Save-as
     * dialog. Each method in this class that reads or writes it holds filenameLocker.
     */
    public String filename = null;
    // monitors
    public final Object mainpaneLocker = new Object();
    /**
     * Guards elementLines while a click on the node list reads an entry.
     */
    public final Object vectorsLocker = new Object();
    public final Object filenameLocker = new Object();
    /**
     * Serializes appendDebug, which the event thread and the preview-stream callbacks both reach.
     */
    public final Object consoleLocker = new Object();
    // parallel Threads
    protected Ccolorme colorThread;
    protected Cblockme blockThread;
    protected Ccountme countThread;
    public Cautosave autosaveThread;
    // debug and undo
    public UndoManager undo = new UndoManager();
    // Preview
    public String previewApplication;
    // Utils
    public Vector currentBlocks = null;
    // maindocument
    public HighlightedDocument document = new HighlightedDocument();
    /**
     * Backs mainBlocks, the row-number pane. document backs mainPane.
     */
    public HighlightedDocument subdocument = new HighlightedDocument();
    // syntax engine
    public Cdocumentreader reader;
    /**
     * Built over document in the constructor, under mainpaneLocker.
     */
    public Ctokenizer syntaxLexer;
    // tags in model
    public DefaultListModel tagsModel;
    // lines
    public Vector elementLines;
    /**
     * Last row count given to setRows.
     */
    public int rows = 0;

    /** Creates new form mainview */
    public Cmainview() {
        // Order matters here. pack inside initComponents sets the size that centerWindow needs.
        // colorThread must exist before initializeWindows passes it to the configuration window.
        // The reader is built over document only after initializeInterface has attached and filled
        // it. The threads start last, so they find all of these set.
        initComponents();
        centerWindow();

        // initializing threads
        colorThread = new Ccolorme(this);
        countThread = new Ccountme(this);
        blockThread = new Cblockme(this);
        autosaveThread = new Cautosave(this);

        // initializing the config
        colorThread.readConfiguration(Cfiles.color);

        // additional windows setup
        initializeWindows();

        // base text loading
        initializeInterface();

        // preview application
        initializePreview();

        // initializing the syntax system
        synchronized (mainpaneLocker) {
            // The tokenizer reads the same document that mainPane shows, so it sees every edit
            // made in the pane.
            reader = new Cdocumentreader(document);
            syntaxLexer = new Ctokenizer(reader);
        }

        // starting the threads
        colorThread.start();
        countThread.start();
        blockThread.start();
        autosaveThread.start();
        appendDebug(false, "Program started");
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainScroll = new JScrollPane();
        mainPane = new JTextPane();
        debugScroll = new JScrollPane();
        debugConsole = new JTextArea();
        shapesTools = new JToolBar();
        addSphere = new JButton();
        addCylinder = new JButton();
        addCone = new JButton();
        addCube = new JButton();
        optionsTools = new JToolBar();
        saveas = new JButton();
        save = new JButton();
        open = new JButton();
        close = new JButton();
        jSeparator1 = new JToolBar.Separator();
        configuration = new JButton();
        printer = new JButton();
        jSeparator2 = new JToolBar.Separator();
        view = new JButton();
        customView = new JButton();
        rowsNumber = new JLabel();
        elementsScroll = new JScrollPane();
        elementsList = new Czebralist();
        blocksScroll = new JScrollPane();
        mainBlocks = new JTextPane();

        // Closing the window does nothing by itself. formWindowClosing shows the request dialog,
        // and only executeall ends the program.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle("Submarine x3d");
        setName("mainFrame"); // NOI18N
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        mainScroll.setAutoscrolls(true);

        mainPane.setBorder(BorderFactory.createEtchedBorder());
        // This placeholder is replaced when initializeInterface gives the pane its own document.
        mainPane.setText("\n");
        // Every typed key asks the worker threads to refresh.
        mainPane.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                mainPaneKeyTyped(evt);
            }
        });
        mainScroll.setViewportView(mainPane);

        debugConsole.setColumns(20);
        debugConsole.setEditable(false);
        debugConsole.setRows(5);
        debugConsole.setBorder(BorderFactory.createTitledBorder("<output>"));
        debugScroll.setViewportView(debugConsole);

        shapesTools.setFloatable(false);
        shapesTools.setRollover(true);

        addSphere.setIcon(new ImageIcon(getClass().getResource("/submarine/sphere.png"))); // NOI18N
        addSphere.setToolTipText("insert a Sphere");
        addSphere.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSphereActionPerformed(evt);
            }
        });
        shapesTools.add(addSphere);

        addCylinder.setIcon(new ImageIcon(getClass().getResource("/submarine/cylinder.png"))); // NOI18N
        addCylinder.setToolTipText("insert a Cylinder");
        addCylinder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addCylinderActionPerformed(evt);
            }
        });
        shapesTools.add(addCylinder);

        addCone.setIcon(new ImageIcon(getClass().getResource("/submarine/Cone.png"))); // NOI18N
        addCone.setToolTipText("insert a Cone");
        addCone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addConeActionPerformed(evt);
            }
        });
        shapesTools.add(addCone);

        addCube.setIcon(new ImageIcon(getClass().getResource("/submarine/cube.png"))); // NOI18N
        addCube.setToolTipText("insert a Box");
        addCube.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addCubeActionPerformed(evt);
            }
        });
        shapesTools.add(addCube);

        optionsTools.setFloatable(false);
        optionsTools.setRollover(true);

        saveas.setIcon(new ImageIcon(getClass().getResource("/submarine/saveas.png"))); // NOI18N
        saveas.setToolTipText("Save as ...");
        saveas.setFocusable(false);
        saveas.setHorizontalTextPosition(SwingConstants.CENTER);
        saveas.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveasActionPerformed(evt);
            }
        });
        optionsTools.add(saveas);

        save.setIcon(new ImageIcon(getClass().getResource("/submarine/save.png"))); // NOI18N
        save.setToolTipText("Save");
        // Save stays disabled until the text has a filename, from Save as or Load.
        save.setEnabled(false);
        save.setFocusable(false);
        save.setHorizontalTextPosition(SwingConstants.CENTER);
        save.setVerticalTextPosition(SwingConstants.BOTTOM);
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveActionPerformed(evt);
            }
        });
        optionsTools.add(save);

        open.setIcon(new ImageIcon(getClass().getResource("/submarine/load.png"))); // NOI18N
        open.setToolTipText("Load");
        open.setFocusable(false);
        open.setHorizontalTextPosition(SwingConstants.CENTER);
        open.setVerticalTextPosition(SwingConstants.BOTTOM);
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openActionPerformed(evt);
            }
        });
        optionsTools.add(open);

        close.setIcon(new ImageIcon(getClass().getResource("/submarine/close.png"))); // NOI18N
        close.setToolTipText("Close current file");
        close.setFocusable(false);
        close.setHorizontalTextPosition(SwingConstants.CENTER);
        close.setVerticalTextPosition(SwingConstants.BOTTOM);
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeActionPerformed(evt);
            }
        });
        optionsTools.add(close);
        optionsTools.add(jSeparator1);

        configuration.setIcon(new ImageIcon(getClass().getResource("/submarine/configuration.png"))); // NOI18N
        configuration.setToolTipText("Set Submarine's configuration");
        configuration.setFocusable(false);
        configuration.setHorizontalTextPosition(SwingConstants.CENTER);
        configuration.setVerticalTextPosition(SwingConstants.BOTTOM);
        configuration.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                configurationActionPerformed(evt);
            }
        });
        optionsTools.add(configuration);

        printer.setIcon(new ImageIcon(getClass().getResource("/submarine/Print.png"))); // NOI18N
        printer.setToolTipText("Print current file");
        printer.setAutoscrolls(true);
        printer.setFocusable(false);
        printer.setHorizontalTextPosition(SwingConstants.CENTER);
        printer.setVerticalTextPosition(SwingConstants.BOTTOM);
        printer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printerActionPerformed(evt);
            }
        });
        optionsTools.add(printer);
        optionsTools.add(jSeparator2);

        view.setIcon(new ImageIcon(getClass().getResource("/submarine/view.png"))); // NOI18N
        view.setToolTipText("Preview");
        view.setFocusable(false);
        view.setHorizontalTextPosition(SwingConstants.CENTER);
        view.setVerticalTextPosition(SwingConstants.BOTTOM);
        view.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewActionPerformed(evt);
            }
        });
        optionsTools.add(view);

        customView.setIcon(new ImageIcon(getClass().getResource("/submarine/viewCustom.png"))); // NOI18N
        customView.setToolTipText("Custom Preview");
        customView.setFocusable(false);
        customView.setHorizontalTextPosition(SwingConstants.CENTER);
        customView.setVerticalTextPosition(SwingConstants.BOTTOM);
        customView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customViewActionPerformed(evt);
            }
        });
        optionsTools.add(customView);

        rowsNumber.setText("Rows: 0");

        elementsList.setBorder(BorderFactory.createTitledBorder("<nodes>"));
        elementsList.setToolTipText("List of Elements");
        elementsList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                elementsListMouseClicked(evt);
            }
        });
        elementsScroll.setViewportView(elementsList);

        // Row-number pane: read-only, disabled and unfocusable, so only setRows changes its text.
        mainBlocks.setBorder(BorderFactory.createEtchedBorder());
        mainBlocks.setEditable(false);
        mainBlocks.setFont(new Font("Lucida Grande", Font.PLAIN, 12)); // NOI18N
        mainBlocks.setEnabled(false);
        mainBlocks.setFocusable(false);
        blocksScroll.setViewportView(mainBlocks);

        // The row-number pane is 47 pixels wide, left of the main editor. The node list, row label
        // and shapes toolbar form the right column.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(debugScroll, GroupLayout.PREFERRED_SIZE, 1014, GroupLayout.PREFERRED_SIZE)
                        .add(layout.createSequentialGroup()
                            .add(blocksScroll, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(mainScroll)))
                    .add(optionsTools, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(elementsScroll, 0, 0, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(rowsNumber)
                        .addContainerGap(153, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(shapesTools, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(shapesTools, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
                    .add(optionsTools, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(mainScroll, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)
                            .add(blocksScroll, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(debugScroll, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
                    .add(elementsScroll, GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rowsNumber)
                .addContainerGap())
        );
        // pack fixes the frame size that centerWindow reads. The frame cannot be resized
        // afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    /**
     * function to center the program
     */
    private void centerWindow() {
        Dimension mainSize = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // For example, a 1920-pixel-wide screen and a 1200-pixel-wide frame give x = 360.
        int x = (mainSize.width - w) / 2;
        int y = (mainSize.height - h) / 2;
        setLocation(x, y);
    }

    /**
     * function to initialize the additional window
     */
    private void initializeWindows() {
        ((DefaultCaret) mainBlocks.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        // The row-number caret never moves the view, and its scroll bars are shrunk to zero size.
        // Together these leave its scrolling to updateCaret, which copies the main pane's
        // position.
        blocksScroll.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        blocksScroll.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));
        mainBlocks.setAutoscrolls(false);
        // initializing windows
        boxwindow = new Cboxview(this);
        conewindow = new Cconeview(this);
        cylinderwindow = new Ccylinderview(this);
        spherewindow = new Csphereview(this);
        requestwindow = new Crequest(this);
        blitterwindow = new Cblitterlist(this);
        // Uses colorThread, which the constructor has already created.
        configurationwindow = new Cconfiguration(this, colorThread);
        // initializing other settings
        configurationwindow.initializeColor(Cfiles.color);
        configurationwindow.initializePreview(Cfiles.application);
        // initializing tags model
        tagsModel = new DefaultListModel();
        // Node-list model. Entry i corresponds to elementLines entry i, read in
        // elementsListMouseClicked.
        elementsList.setModel(tagsModel);
    }

    /**
     * initialize the application for the preview
     */
    public void initializePreview() {
        // Only the first line of the application file counts. An empty first line leaves
        // previewApplication as it was, which at startup is null.
        try {
            BufferedReader inputStream = new BufferedReader(new InputStreamReader(new FileInputStream(Cfiles.application)));
            String readerLine;
            if ((readerLine = inputStream.readLine()) != null && readerLine.length() > 0) {
                // it only reads the first line
                previewApplication = readerLine;
            }
            inputStream.close();
        } catch (Exception exc) {
            // no configuration file found! Cannot preview the files!
            JOptionPane.showMessageDialog(null, "Error:\nUnable to find configuration file");
            exc.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * initialize the interface
     */
    private void initializeInterface() {
        // The created meta field gets today's date formatted as day/month/year.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // adds the document to the mainpane
        mainPane.setStyledDocument(document);
        // adds the document to the main blocks pane
        mainBlocks.setStyledDocument(subdocument);
        try {
            // This text goes in before the filter below is installed, so the starting template is
            // never an undoable edit.
            mainPane.setText("<?xml version='1.0' encoding='UTF-8'?>\n<!DOCTYPE X3D PUBLIC \"ISO//Web3D//DTD X3D 3.1//EN\" \"http://www.web3d.org/specifications/x3d-3.1.dtd\">\n"
                    + "<X3D profile='Immersive' version='3.0'>\n"
                    + "<Head>\n"
                    + "\t<meta name='title' \t\tkey='_title'></meta>\n"
                    + "\t<meta name='created' \t\tkey='" + dateFormat.format(calendar.getTime()) + "'></meta>\n"
                    + "\t<meta name='description' \tkey='_description'></meta>\n"
                    + "\t<meta name='generator' \tkey='Submarine X3D'></meta>\n"
                    + "</Head>\n"
                    + "<Scene>\n"
                    + "\t<NavigationInfo type='\"EXAMINE\",\"ANY\"'></NavigationInfo>\n"
                    + "\t<!-- put here your code! -->\n"
                    + "</Scene>\n"
                    + "</X3D>\n");
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // Starts empty, so node-list clicks have nothing to look up until entries are added.
        elementLines = new Vector();

        // Each text edit goes to undo as the text it replaced and the text put in its place, and
        // is undone through the document, whose elements the colouring splits on every pass. The
        // style changes of the colouring do not go to undo.
        document.setDocumentFilter(new DocumentFilter() {
            // True only while exchange replays an edit. Replayed text then is not recorded again
            // as a new edit, which would wipe the redo history.
            private boolean undoing = false;

            public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes) throws BadLocationException {
                // An insert is a replace of zero characters.
                replace(bypass, offset, 0, text, attributes);
            }

            public void remove(FilterBypass bypass, int offset, int length) throws BadLocationException {
                // A removal is a replace with empty text.
                replace(bypass, offset, length, "", null);
            }

            public void replace(FilterBypass bypass, final int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
                // The replaced text is captured before the change. For example, replacing "ab" at
                // offset 5 with "xyz" records removed="ab" and inserted="xyz". Undo then swaps the
                // 3 characters at 5 back to "ab".
                final String removed = document.getText(offset, length);
                final String inserted = (text == null) ? "" : text;
                // Going through the bypass applies the change without re-entering this filter.
                bypass.replace(offset, length, inserted, attributes);
                if (!undoing) {
                    undo.addEdit(new AbstractUndoableEdit() {
                        public void undo() {
                            // The superclass call throws CannotUndoException when the edit is not
                            // undoable and updates its state before the text is swapped.
                            super.undo();
                            exchange(offset, inserted, removed);
                        }

                        public void redo() {
                            super.redo();
                            exchange(offset, removed, inserted);
                        }
                    });
                }
            }

            // Goes through document.replace, and so back through this filter, which is why undoing
            // is set first. A bad offset becomes CannotUndoException for the UndoManager's caller.
            // The finally block clears the flag even when the swap fails.
            private void exchange(int offset, String current, String restored) {
                undoing = true;
                try {
                    document.replace(offset, current.length(), restored, null);
                } catch (BadLocationException exc) {
                    throw new CannotUndoException();
                } finally {
                    undoing = false;
                }
            }
        });
        // The menu shortcut modifier is Command on macOS and Ctrl on other platforms, so the undo
        // and redo keys follow the platform.
        int shortcut = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        mainPane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, shortcut), "undo");
        mainPane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, shortcut), "redo");
        mainPane.getActionMap().put("undo", new Cundo(undo) {
            public void actionPerformed(ActionEvent evt) {
                // After the base action runs, the worker threads are told to refresh, because undo
                // and redo change the text without a key being typed.
                super.actionPerformed(evt);
                invokeThreads();
            }
        });
        mainPane.getActionMap().put("redo", new Credo(undo) {
            public void actionPerformed(ActionEvent evt) {
                super.actionPerformed(evt);
                invokeThreads();
            }
        });
    }

    /**
     * Append text to the mainPane
     * 
     * @param mainText the text to append 
     */
    public void appendText(String mainText) {
        try {
            // Inserts at the caret through the document, so the filter records it for undo. No
            // thread refresh is requested here.
            document.insertString(mainPane.getCaretPosition(), mainText, null);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Used to change title when saving
     * 
     * @param title 
     */
    private void changeTitle(String title) {
        String newTitle = title;
        // Titles over 40 characters keep their first and last 20 characters around "...". A
        // 50-character title becomes 43.
        if (newTitle.length() > 40) {
            newTitle = title.substring(0, 20) + "..." + title.substring(title.length() - 20);
        }
        setTitle(newTitle);

    }

    /**
     * Save the file with a specific filename 
     * 
     * @param evt Action Performed
     * @return false when the file could not be written
     */
    private boolean saveasActionPerformed(ActionEvent evt) {
        // The dialog offers an X3D extension filter and is rebuilt on every call.
        JFileChooser fileSelect = new JFileChooser();
        FileFilter superFilter = new Cextension("X3D", "x3d");
        fileSelect.setFileFilter(superFilter);
        // The dialog stays open while filenameLocker is held, so an autosave waits until it
        // closes. Cancelling returns true and leaves filename unchanged.
        synchronized (filenameLocker) {
            if (fileSelect.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                try {
                    // ".x3d" is appended unless it was typed or chosen, e.g. "scene" becomes
                    // "scene.x3d".
                    filename = fileSelect.getSelectedFile().getAbsolutePath();
                    filename = filename.endsWith(".x3d") ? filename : filename + ".x3d";
                    // Writes the pane text plus one line separator. Try-with-resources closes the
                    // writer on both success and failure.
                    try (BufferedWriter outputFile = new BufferedWriter(new FileWriter(filename))) {
                        outputFile.write(mainPane.getText());
                        outputFile.newLine();
                    }

                    // buttons update
                    save.setEnabled(true);
                    changeTitle("Submarine [" + filename + "]");
                } catch (IOException ext) {
                    ext.printStackTrace();
                    appendDebug(true, "Unable to save " + filename);
                    // Returns false only when writing fails. The caller then skips preview, exit
                    // or close.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Save the file (default implementation permits directly saving)
     * @param evt Action Performed
     * @return false when the file could not be written
     */
    private boolean saveActionPerformed(ActionEvent evt) {
        synchronized (filenameLocker) {
            try {
                // With no filename nothing is written, the button is disabled and the method
                // returns true. Callers check filename themselves first.
                if (filename != null) {
                    try (BufferedWriter outputFile = new BufferedWriter(new FileWriter(filename))) {
                        outputFile.write(mainPane.getText());
                        outputFile.newLine();
                    }
                    changeTitle("Submarine [" + filename + "]");
                } else {
                    save.setEnabled(false);
                }
            } catch (IOException ext) {
                ext.printStackTrace();
                appendDebug(true, "Unable to save " + filename);
                return false;
            }
        }
        return true;
    }

    /**
     * Open a new file
     * @param evt Action Performed
     */
    private void openActionPerformed(ActionEvent evt) {
        JFileChooser fileSelect = new JFileChooser();
        // Each line read gets '\n' appended. readLine strips line terminators, so Windows line
        // endings come back as '\n', and a file without a final newline gains one.
        String completeText = "";
        FileFilter superFilter = new Cextension("X3D", "x3d");
        fileSelect.setFileFilter(superFilter);
        synchronized (filenameLocker) {
            // Cancelling leaves the current text and filename alone, but invokeThreads still runs
            // below.
            if (fileSelect.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                try {
                    String chosen = fileSelect.getSelectedFile().getAbsolutePath();
                    try (BufferedReader inputFile = new BufferedReader(new FileReader(chosen))) {
                        String readerLine;
                        while ((readerLine = inputFile.readLine()) != null) {
                            completeText = completeText + readerLine + '\n';
                        }
                    }
                    // The file becomes the current one only once it has been read.
                    filename = chosen;
                    // setText goes through the document filter, so the whole load is recorded as
                    // one undoable replace.
                    mainPane.setText(completeText);
                    save.setEnabled(true);
                    changeTitle("Submarine [" + filename + "]");
                } catch (IOException ext) {
                    // A read failure leaves the text and filename unchanged and writes nothing to
                    // the console.
                    ext.printStackTrace();
                }
            }
        }
        // invoking the threads
        invokeThreads();
    }

    /**
     * Close the current file
     * @param evt Action Performed
     */
    private void closeActionPerformed(ActionEvent evt) {
        // The close button and the window-close event both show the request dialog on top. They
        // differ only in the setInternal argument: true here, false in formWindowClosing.
        requestwindow.setInternal(true);
        requestwindow.setAlwaysOnTop(true);
        requestwindow.setVisible(true);
    }

    /**
     * Shows the sphere window
     * @param evt Action Performed
     */
    private void addSphereActionPerformed(ActionEvent evt) {
        // Each shape button shows its dialog, then calls searchnDestroy on it. The other three
        // follow the same pattern.
        spherewindow.setVisible(true);
        spherewindow.searchnDestroy();
    }

    /**
     * Shows the cylinder window
     * @param evt Action Performed
     */
    private void addCylinderActionPerformed(ActionEvent evt) {
        cylinderwindow.setVisible(true);
        cylinderwindow.searchnDestroy();
    }

    /**
     * Shows the cone window
     * @param evt Action Performed
     */
    private void addConeActionPerformed(ActionEvent evt) {
        conewindow.setVisible(true);
        conewindow.searchnDestroy();
    }

    /**
     * Shows the cube window
     * @param evt Action Performed
     */
    private void addCubeActionPerformed(ActionEvent evt) {
        boxwindow.setVisible(true);
        boxwindow.searchnDestroy();
    }

    /**
     * Saves the file and opens it in the preview application
     * @param evt Action Performed
     */
    private void viewActionPerformed(ActionEvent evt) {
        // The whole save-then-preview runs under filenameLocker. previewFile locks it again, which
        // Java monitors allow for the same thread.
        synchronized(filenameLocker) {
        
        if (filename == null) {
            // saving as filename with ask of the name
            saveasActionPerformed(null);
        }
        // Still null here means the save dialog was cancelled, so there is nothing to preview.
        // A file that could not be written is not previewed.
        if (filename != null && saveActionPerformed(null)) {
            // saving itself and preview
            previewFile(filename);
        }
        }
    }

    /**
     * Opens a file in the preview application, its output in the console
     * @param filename the file to open
     */
    public void previewFile(String filename) {
        synchronized(filenameLocker) {
            String[] arguments;
            // On macOS the file is handed to the open command with the -a option naming the
            // application. Elsewhere the application is run directly with the path as its only
            // argument.
            if (System.getProperty("os.name").toLowerCase().contains("mac")) {
                appendDebug(false, "(Mac os Platform detected)");
                // Mac os x mod: the application and the path go to open as arguments of their own
                arguments = new String[] { "open", "-a", previewApplication, filename };
            } else {
                // On other platforms the application and the path are passed as two arguments.
                arguments = new String[] { previewApplication, filename };
                // system information
                if (System.getProperty("os.name").toLowerCase().contains("linux")) {
                    appendDebug(false, "(Linux Platform detected)");
                } else if (System.getProperty("os.name").toLowerCase().contains("win")) {
                    appendDebug(false, "(Windows Platform detected)");
                } else {
                    appendDebug(false, "(Unknown Platform detected)");
                }
            }
            try {
                // The preview process's standard output and error stream are each read on a thread
                // of their own until it closes them, so the event thread goes on while it runs and
                // neither stream fills up while the other is read. The lines reach the console on
                // the event thread.
                Process newProcess = Runtime.getRuntime().exec(arguments);
                // Counts lines from both streams together. It decides the "no messages" note
                // below.
                final AtomicInteger messages = new AtomicInteger();
                // Reads one stream of the preview process into the console, a line at a time.
                class Cstreamreader extends Thread {
                    private final BufferedReader input;
                    private final boolean error;

                    Cstreamreader(InputStream stream, boolean error) {
                        this.input = new BufferedReader(new InputStreamReader(stream));
                        this.error = error;
                    }

                    public void run() {
                        String readerLine;
                        try {
                            while ((readerLine = input.readLine()) != null) {
                                final String line = readerLine;
                                // The reader threads are not the event thread, so each line is
                                // queued there instead of touching the console directly.
                                SwingUtilities.invokeLater(() -> appendDebug(error, line));
                                messages.incrementAndGet();
                            }
                            input.close();
                        } catch (IOException exc) {
                            exc.printStackTrace();
                        }
                    }
                }
                // The error-stream reader starts first, so the stdout reader's join below has a
                // running thread to wait on.
                final Cstreamreader errorThread = new Cstreamreader(newProcess.getErrorStream(), true);
                // started first, so the join below waits for it
                errorThread.start();
                new Cstreamreader(newProcess.getInputStream(), false) {
                    public void run() {
                        super.run();
                        try {
                            // The stdout reader waits for the error reader too. The count is
                            // checked only after both streams have ended.
                            errorThread.join();
                        } catch (InterruptedException exc) {
                            exc.printStackTrace();
                        }
                        // For example, a preview that prints nothing to either stream leaves the
                        // count at 0 and gets this note.
                        if (messages.get() <= 0) {
                            SwingUtilities.invokeLater(() -> appendDebug(false, "no messages from your Browser"));
                        }
                    }
                }.start();
            } catch (Exception exc) {
                // Any failure to start the process, including a missing or bad application path,
                // ends up here. Nothing is rethrown.
                appendDebug(true,"unable to start your Preview application");

            }
        }
    }

    /**
     * Prints the text
     * @param evt Action Performed
     */
    private void printerActionPerformed(ActionEvent evt) {
        // Cprinter receives this frame and prints the main pane's contents.
        Cprinter outerPrint = new Cprinter(this);
        outerPrint.print(mainPane);
    }

    /**
     * When closing, or indications to the requestwindow
     * @param evt Action Performed
     */
    private void formWindowClosing(WindowEvent evt) {
        requestwindow.setInternal(false);
        requestwindow.setAlwaysOnTop(true);
        requestwindow.setVisible(true);
    }

    /**
     * Shows the configuration window
     * @param evt Action Performed
     */
    private void configurationActionPerformed(ActionEvent evt) {
        configurationwindow.setVisible(true);
    }

    /**
     * When the mainPane is written, invokes the threads
     * @param evt Action Performed
     */
    private void mainPaneKeyTyped(KeyEvent evt) {
        invokeThreads();
    }

    /**
     * List of elements is clicked, select the line from a selection of this object
     * 
     * @param evt Action Performed
     */
    private void elementsListMouseClicked(MouseEvent evt) {
        // getSelectedIndex gives -1 with nothing selected, and the click is then ignored.
        int selection = elementsList.getSelectedIndex();
        if (selection >= 0) {
            String entry;
            synchronized (vectorsLocker) {
                // Each entry holds "start:end" character offsets. For example, "120:158" selects
                // characters 120 through 157 of the main pane, since the end is exclusive.
                entry = (String) elementLines.get(selection);
            }
            String[] elements = entry.split(":");
            mainPane.setSelectionStart(Integer.valueOf(elements[0]));
            mainPane.setSelectionEnd(Integer.valueOf(elements[1]));
        }
    }

    /**
     * Custom view => the blitterwindow is shown
     * @param evt Action Performed
     */
    private void customViewActionPerformed(ActionEvent evt) {
        // Follows the same save steps as viewActionPerformed. On success it shows the blitter
        // window instead of launching a preview.
        synchronized(filenameLocker) {
        if (filename == null) {
            // saving as filename with ask of the name
            saveasActionPerformed(null);
        }
        // saving itself; a file that could not be written is not previewed
        if (filename != null && saveActionPerformed(null)) {
            synchronized(mainpaneLocker) {
                // The blitter window receives blockThread's block list while mainpaneLocker is
                // held.
                blitterwindow.setVector(blockThread.blockList);
                blitterwindow.setVisible(true);
            }
            // paneActivity
            paneActivity(false);
        }
        }
    }

    /**
     * Executes the requestwindow indications
     * 
     * @param savebefore
     * @param closeafter 
     */
    public void executeall(boolean savebefore, boolean closeafter) {
        synchronized(filenameLocker) {
        // The request dialog is hidden before any save dialog can appear.
        requestwindow.setVisible(false);
        boolean saved = true;
        if (savebefore) {
            // Untitled text goes through the save dialog. Cancelling it leaves the text unsaved,
            // and exit still follows if closeafter is set; a file that could not be written stops
            // the exit.
            if (filename == null) {
                saved = saveasActionPerformed(null);
            } else {
                saved = saveActionPerformed(null);
            }
        }
        if (closeafter && saved) {
            // Exit happens only when closeafter is set and no write failed.
            dispose();
            //freeup system
            System.exit(0);
        }
        }
    }

    /**
     * Just execute a part of the requestwindow indications
     * 
     * @param savebefore
     * @param closeafter 
     */
    public void executesome(boolean savebefore, boolean closeafter) {
        // The date for the fresh template's created field is taken before the lock.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        synchronized(filenameLocker) {
        requestwindow.setVisible(false);
        boolean saved = true;
        if (savebefore) {
            if (filename == null) {
                saved = saveasActionPerformed(null);
            } else {
                saved = saveActionPerformed(null);
            }
        }
        // A file that could not be written stays open, so its text is not lost.
        if (closeafter && saved) {
            // Clearing filename sends the next save through the Save-as dialog and matches the
            // disabled Save button.
            filename = null;
            save.setEnabled(false);
            changeTitle("Submarine");
            // This reset goes through the document filter, so replacing the closed text is itself
            // an undoable edit.
            mainPane.setText("<?xml version='1.0' encoding='UTF-8'?>\n<!DOCTYPE X3D PUBLIC \"ISO//Web3D//DTD X3D 3.1//EN\" \"http://www.web3d.org/specifications/x3d-3.1.dtd\">\n"
                    + "<X3D profile='Immersive' version='3.0'>\n"
                    + "<Head>\n"
                    + "\t<meta name='title' \t\tkey='_title'></meta>\n"
                    + "\t<meta name='created' \t\tkey='" + dateFormat.format(calendar.getTime()) + "'></meta>\n"
                    + "\t<meta name='description' \tkey='_description'></meta>\n"
                    + "\t<meta name='generator' \tkey='Submarine X3D'></meta>\n"
                    + "</Head>\n"
                    + "<Scene>\n"
                    + "\t<NavigationInfo type='\"EXAMINE\",\"ANY\"'></NavigationInfo>\n"
                    + "\t<!-- put here your code! -->\n"
                    + "</Scene>\n"
                    + "</X3D>\n");
            // updates
            mainPaneKeyTyped(null);
        }
        }
    }

    /**
     * Append text to the debugConsole
     * 
     * @param error if it's an error message
     * @param message the message to append
     */
    public void appendDebug(boolean error, String message) {
        // Each line is a day/month/year hour:minute:second stamp, then an [ERR] or [OUT] tag, then
        // the message.
        synchronized(consoleLocker) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        debugConsole.append(dateFormat.format(calendar.getTime()));
        if (error) {
            debugConsole.append(" - [ERR] - " + message + "\n");
        } else {
            debugConsole.append(" - [OUT] - " + message + "\n");
        }
        // caret setup
        debugConsole.setCaretPosition(debugConsole.getText().length());
        }
    }

    /**
     * Schedules an update of the blocks on the event thread
     * 
     * @param elements
     * @param rows 
     */
    public void modifyBlocks(Vector elements, Vector rows) {
        // Queues the block update for the event thread and returns at once. The caller does not
        // wait for it to run.
        Cupdateblocks updateThread = new Cupdateblocks(this, elements, rows);
        SwingUtilities.invokeLater(updateThread);
    }

    /**
     * main mainPane coloring
     * 
     * @param syntax 
     */
    public void colorText(Hashtable syntax) {
        // Queues the colouring for the event thread in the same way as modifyBlocks.
        Ccolornodes updateThread = new Ccolornodes(this, syntax);
        SwingUtilities.invokeLater(updateThread);
    }

    /**
     * if the main pane is modifiable
     * 
     * @param active 
     */
    public void paneActivity(boolean active) {
        synchronized(mainpaneLocker) {
        // Editable and enabled are set together, so a disabled pane also refuses input.
        mainPane.setEditable(active);
        mainPane.setEnabled(active);
        }
    }

    /**
     * Schedules an update of the row count on the event thread
     * 
     * @param rows 
     */
    public void updateLines(int rows) {
        // Queues the row-count update for the event thread.
        Ccountrows updateThread = new Ccountrows(this, rows);
        SwingUtilities.invokeLater(updateThread);
    }

    /**
     * Sets the rows
     * 
     * @param rows 
     */
    public void setRows(int rows) {
        // Builds one line per row from 1 to rows. Rows where a complete multi-line block begins
        // show "[+]" instead of their number. beginLine is 0-based, so a block whose beginLine is
        // 1 marks row 2.
        String numericString = "";
        int index = 1;
        Cblock backupBlock = null;
        synchronized(mainpaneLocker) {
        this.rows = rows;
        // The iterator only moves forward, so this relies on blockList being ordered by beginLine.
        // A block listed after one that starts later is skipped.
        Iterator<Cblock> listIterator = blockThread.blockList.iterator();
        if (listIterator.hasNext()) {
            backupBlock = listIterator.next();
        }

        for (; index <= rows; index++) {
            // skip blocks already passed, incomplete or on a single line
            while (backupBlock != null && ((backupBlock.beginLine + 1) < index || !backupBlock.complete || backupBlock.beginLine == backupBlock.finalLine)) {
                if (listIterator.hasNext()) {
                    backupBlock = listIterator.next();
                } else {
                    backupBlock = null;
                }
            }
            // Once the blocks run out, every remaining row shows its plain number.
            if (backupBlock != null) {
                if (backupBlock.beginLine + 1 == index) {
                    numericString = numericString + "[+]" + "\n";
                } else {
                    numericString = numericString + index + "\n";
                }
            } else {
                numericString = numericString + index + "\n";
            }
        }
        mainBlocks.setText(numericString);
        // rowsNumber
        rowsNumber.setText("Rows: " + rows);
        }
    }

    /**
     * Update the carets
     */
    public void updateCaret() {
        synchronized(mainpaneLocker) {
        // The main pane's vertical scroll value is copied to the row-number pane only when it is
        // within that pane's maximum. For example, a value of 300 against a maximum of 250 changes
        // nothing.
        if (mainScroll.getVerticalScrollBar().getValue() <= blocksScroll.getVerticalScrollBar().getMaximum()) {
            blocksScroll.getVerticalScrollBar().setValue(mainScroll.getVerticalScrollBar().getValue());
        }
        }
    }

    /**
     * autosave
     */
    public void autosaveUpdate(String destination) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh-mm-ss");
        synchronized(filenameLocker) {
        // An untitled text gets a name made from destination, the time of day and "_autosave.x3d".
        // For example, "/tmp/" at 10-05-30 gives "/tmp/10-05-30_autosave.x3d". destination is
        // joined as-is, so it must end with its own separator.
        if (filename == null) {
            // From now on the text has a filename. Preview and close then save here without
            // asking, though the Save button and title are not updated.
            filename = destination + dateFormat.format(calendar.getTime()) + "_autosave.x3d";
        }

        try (BufferedWriter outputFile = new BufferedWriter(new FileWriter(filename))) {
            outputFile.write(mainPane.getText());
            outputFile.newLine();
        } catch (IOException ext) {
            ext.printStackTrace();
            final String failure = "Unable to save " + filename;
            // The failure message is queued for the event thread, and the success message is not
            // shown.
            SwingUtilities.invokeLater(() -> appendDebug(true, failure));
            return;
        }
        // The autosave thread hands its messages to the event thread, so it never writes to the
        // console while the event thread lays it out.
        final String saved = "Autosave in " + filename;
        SwingUtilities.invokeLater(() -> appendDebug(false, saved));
        }
    }

    /**
     * Invoking all the threads in this application
     */
    public void invokeThreads() {
        // Only the count, colour and block threads are nudged. The autosave thread is left alone.
        countThread.switchUpdate();
        colorThread.switchUpdate();
        blockThread.switchUpdate();
    }

    /*
     * function to set the font of the row numbers pane
     * 
     * @param dimension
     * @param fontFamily
     */
    public void initializeSizer(int dimension, String fontFamily) {
        // Only the row-number pane's font changes. The main editor keeps its own.
        mainBlocks.setFont(new Font(fontFamily, Font.PLAIN, dimension));
    }

    /**
     * main program
     * 
     * @param args
     */
    public static void main(String args[]) {
        final Cmainview maininterface;
        // The frame is built before the splash, so a failed preview-config read ends the program
        // before anything is shown.
        maininterface = new Cmainview();
        Csplash splashinterface = new Csplash();
        splashinterface.setVisible(true);
        try {
            // The splash stays up alone for about 2 seconds, then overlaps the main window for
            // about 0.5 seconds before it is hidden.
            Thread.sleep(2000);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        maininterface.setVisible(true);
        try {
            Thread.sleep(500);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        splashinterface.setVisible(false);
        // invoking the threads
        maininterface.invokeThreads();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addCone;
    private JButton addCube;
    private JButton addCylinder;
    private JButton addSphere;
    private JScrollPane blocksScroll;
    private JButton close;
    private JButton configuration;
    private JButton customView;
    private JTextArea debugConsole;
    private JScrollPane debugScroll;
    /**
     * Node list, filled through tagsModel. Clicks select text using elementLines.
     */
    private JList elementsList;
    private JScrollPane elementsScroll;
    private JToolBar.Separator jSeparator1;
    private JToolBar.Separator jSeparator2;
    /**
     * Row-number pane, whose text setRows rebuilds.
     */
    private JTextPane mainBlocks;
    private JTextPane mainPane;
    private JScrollPane mainScroll;
    private JButton open;
    private JToolBar optionsTools;
    private JButton printer;
    private JLabel rowsNumber;
    private JButton save;
    private JButton saveas;
    private JToolBar shapesTools;
    private JButton view;
    // End of variables declaration//GEN-END:variables
}
