/*
 * A Swing window that builds an X3D-style XML fragment (a Transform holding a Shape with a Box)
 * and appends it to the main window's text. searchnDestroy scans the main window's lexer under its
 * pane lock. It collects the names defined on Box nodes into the useFather combo, counts them in
 * elements and proposes a default name. The two radio buttons choose between defining a new named
 * box and reusing a found one. Add assembles the markup from the fields, the checkbox, the color
 * kind and the RGB state set by the color picker, passes it to topwindow.appendText, then calls
 * topwindow.invokeThreads.
 */
package submarine.Interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import submarine.Cmainview;
import submarine.Tokenizer.Ctoken;

//The "new cube" dialog box.

public class Cboxview extends JFrame {

    /**
     * Main window this dialog writes into; it supplies the lock, the lexer, appendText and
     * invokeThreads, and is only read after the constructor has assigned it.
     */
    private Cmainview topwindow;

    /**
     * elements holds how many Box names the last scan found and gates the Use option. The color
     * channels are 0–255, start at 200 each, and keep the last picked color until the window is
     * disposed.
     */
    private int elements=0,red=200,green=200,blue=200;

    /* Declaration of various Swing objects */
    private JButton add;
    private JButton cancel;
    private JComboBox colorKind;
    private JButton colorPicker;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField name;
    private JRadioButton nameRadio;
    private JCheckBox solid;
    private JComboBox useFather;
    private JRadioButton useRadio;
    private JTextField xcoord;
    private JTextField ycoord;
    private JTextField zcoord;


    /** Creates new form Cboxview */
    public Cboxview(Cmainview topwindow) {
        // initComponents must run first because pack() there sets the size that centerWindow uses;
        // topwindow is assigned afterwards since building the form never touches it.
        initComponents();
        centerWindow();
        this.topwindow=topwindow;
        useFather.setEnabled(false);
    }

    /* Center the window in the main screen */
    private void centerWindow() {
        // Screen minus window size, halved on each axis: a 1920x1080 screen and a 300x350 window
        // give a location of (810, 365).
        Dimension mainSize=Toolkit.getDefaultToolkit().getScreenSize();
        int w=this.getSize().width;
        int h=this.getSize().height;
        int x=(mainSize.width-w)/2;
        int y=(mainSize.height-h)/2;
        this.setLocation(x, y);
    }


    /**
     * Fills the Use combo with every name defined on a Box in the main text and enables or
     * disables reuse accordingly. It should be called before the window is shown, since elements
     * and the combo are otherwise left at their initial empty state.
     */
    public void searchnDestroy() {
        Boolean isBox=false;
        Boolean isName=false;
        //LOCKING MAIN PANE!!!!!!!
        synchronized(topwindow.mainpaneLocker) {
            // isBox becomes true on a "Box" token. isName becomes true on a following "DEF", and
            // the next textual token is then taken as the name; a "Shape" token drops back to the
            // searching state.
            try {
                //search for box in the syntax lexer
                topwindow.syntaxLexer.resetReader();
                // Count and combo are cleared before scanning so that repeated calls do not
                // accumulate duplicate names; with two named boxes found, the suggested name
                // becomes "box-3".
                this.elements=0;
                useFather.removeAllItems();
                Ctoken singleToken;
                while ((singleToken=topwindow.syntaxLexer.getNextToken())!=null) {
                    // Single-space tokens are ignored so they never break the Box, DEF, name
                    // sequence.
                    if (!singleToken.token.equals(" "))
                        if (isBox) {
                            if (isName) {
                                // Non-textual tokens between DEF and the name, such as
                                // punctuation, are skipped while waiting for the name itself.
                                if (singleToken.textual) {
                                    useFather.addItem(singleToken.token);
                                    elements++;
                                    isBox=false;
                                    isName=false;
                                }
                            } else {
                                // Reaching "Shape" before any DEF means this Box had no name, so
                                // it contributes nothing to the combo.
                                if (singleToken.token.equals("DEF"))
                                    isName=true;
                                else if (singleToken.token.equals("Shape"))
                                    isBox=false;
                            }
                        } else {
                            if (singleToken.token.equals("Box")) {
                                isBox=true;
                                isName=false;
                            }
                            else
                                if (singleToken.token.equals("Shape")) {
                                    isBox=false;
                                    isName=false;
                                }
                        }
                }
                //setting the default cube name
                name.setText("box-"+(elements+1));
            } catch (Exception exc) {
                // A failure ends the scan early, but the radio and combo states below are still
                // updated from whatever count had been reached.
                exc.printStackTrace();
            }
        }
        // With no names found, reuse is impossible, so the Use option is disabled and the Name
        // option is forced back on.
        if (elements<=0) {
            useRadio.setEnabled(false);
            useFather.setEnabled(false);
            useRadio.setSelected(false);
            nameRadio.setSelected(true);
        } else {
            useRadio.setEnabled(true);
            useFather.setEnabled(true);
        }
    }

    /* This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        // Builds the form; the three dimension fields start at "1", and the Name mode is
        // preselected.
        name = new JTextField();
        jLabel2 = new JLabel();
        xcoord = new JTextField();
        ycoord = new JTextField();
        zcoord = new JTextField();
        nameRadio = new JRadioButton();
        useRadio = new JRadioButton();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        useFather = new JComboBox();
        solid = new JCheckBox();
        cancel = new JButton();
        add = new JButton();
        colorKind = new JComboBox();
        colorPicker = new JButton();

        // Closing the window only disposes it; the main application keeps running.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("add Cube Component");

        jLabel2.setText("Dimension (meters)");

        xcoord.setText("1");

        ycoord.setText("1");

        zcoord.setText("1");

        nameRadio.setSelected(true);
        nameRadio.setText("Name");
        nameRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameRadioActionPerformed(evt);
            }
        });

        useRadio.setText("Use");
        useRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useRadioActionPerformed(evt);
            }
        });

        // Axis icons are loaded from the classpath under /submarine; if a resource is absent,
        // getResource returns null and building the form fails.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/submarine/xbox.png")));

        jLabel3.setIcon(new ImageIcon(getClass().getResource("/submarine/ybox.png")));

        jLabel4.setIcon(new ImageIcon(getClass().getResource("/submarine/zbox.png")));

        useFather.setEnabled(false);

        solid.setText("Solid");

        cancel.setText("Cancel");
        cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });

        add.setText("Add");
        add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addActionPerformed(evt);
            }
        });

        // The order of these entries matters: addActionPerformed maps index 0 to diffuseColor, 1
        // to emissiveColor and anything else to specularColor.
        colorKind.setModel(new DefaultComboBoxModel(new String[] { "diffuse color", "emissive color", "specular color" }));

        colorPicker.setText("pick color");
        colorPicker.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorPickerActionPerformed(evt);
            }
        });

        // Uses the swing-layout GroupLayout. The dimension fields appear in the order ycoord,
        // xcoord, zcoord, which is also the order they are written into the size attribute.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(cancel)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(add, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(nameRadio)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, useFather, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, name, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)))
                    .add(useRadio)
                    .add(jLabel2)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(ycoord)
                            .add(jLabel1))
                        .add(10, 10, 10)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(xcoord)
                            .add(jLabel3))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(zcoord)
                            .add(jLabel4)))
                    .add(solid)
                    .add(layout.createSequentialGroup()
                        .add(colorKind, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(colorPicker, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(nameRadio)
                    .add(name, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(useRadio)
                    .add(useFather, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ycoord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(xcoord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(zcoord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel3)
                    .add(jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(solid)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(colorKind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(colorPicker))
                .addPreferredGap(LayoutStyle.RELATED, 4, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(add, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                    .add(cancel))
                )
        );

        // pack() fixes the window's preferred size, which the constructor then uses to center it.
        pack();
    }//GEN-END:initComponents

    /**
     * The two radio buttons are not in a ButtonGroup, so each handler clears the other button
     * itself to keep exactly one selected.
     */
    private void nameRadioActionPerformed(ActionEvent evt) {
        useRadio.setSelected(false);
        nameRadio.setSelected(true);
        useFather.setEnabled(false);
    }

    private void useRadioActionPerformed(ActionEvent evt) {
        nameRadio.setSelected(false);
        useRadio.setSelected(true);
        // Selecting Use enables the combo only when the last scan found at least one name;
        // otherwise it stays disabled.
        if (this.elements>0)
            useFather.setEnabled(true);
    }

    /**
     * Closes the window without appending anything to the main text.
     */
    private void cancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * In Name mode all four fields must be non-empty, and their text is inserted verbatim without
     * numeric checks. With the defaults (box-1, 1 1 1, unchecked, diffuse, RGB 200) this yields
     * Box DEF='box-1' size='1 1 1' solid='false' and diffuseColor of about 0.784 for each channel.
     */
    private void addActionPerformed(ActionEvent evt) {
        String completeString="<Transform translation='0.0 0.0 0.0' rotation='0.0 0.0 0.0 0.0'>\n"+
                "\t\t<Shape>\n"+
                "\t\t\t<Box";
        if (nameRadio.isSelected()) {
            if (!name.getText().equals("") && !xcoord.getText().equals("") && !ycoord.getText().equals("") && !zcoord.getText().equals("")) {
                completeString+=" DEF='"+name.getText()+"' size='"+ycoord.getText()+" "+xcoord.getText()+" "+zcoord.getText()+"' solid='"+
                    solid.isSelected()+"'/>\n\t\t\t<Appearance>\n"+
                    "\t\t\t\t<Material ";
                // Only one Material attribute is written, chosen by the combo index; the other two
                // color kinds are left out of the output.
                if (colorKind.getSelectedIndex()==0)
                    completeString+="diffuseColor=";
                else
                    if (colorKind.getSelectedIndex()==1)
                        completeString+="emissiveColor=";
                    else
                        completeString+="specularColor=";
                // Each 0–255 channel is divided by 255 as a float to give the 0–1 range used in
                // the markup, so 255 becomes 1.0 and 0 becomes 0.0.
                completeString+="'"+((float)red)/255+" "+((float)green)/255+" "+((float)blue)/255+"'/>\n"+
                    "\t\t\t</Appearance>\n"+
                    "\t\t</Shape>\n\t</Transform>";
                topwindow.appendText(completeString);
                dispose();
            } else
                JOptionPane.showMessageDialog(this, "Warning\nEmpty fields", "Error", JOptionPane.WARNING_MESSAGE);
        } else {
            // Use mode writes only a USE reference to the selected name, with no Appearance, and
            // does not check the name or dimension fields.
            completeString+=" USE='"+useFather.getSelectedItem()+"'/>\n"+
                "\t\t</Shape>\n"+
                "\t</Transform>";
            topwindow.appendText(completeString);
            dispose();
        }
        // Reached on every path, including after the empty-fields warning, when the window stays
        // open and nothing has been appended.
        topwindow.invokeThreads();
    }

    private void colorPickerActionPerformed(ActionEvent evt) {
        // The chooser opens on the current color and returns null when cancelled, in which case
        // the stored channels are left unchanged.
        Color newColor=JColorChooser.showDialog(this, "Scegli un colore", new Color(red, green, blue));
        if (newColor!=null) {
            red=newColor.getRed();
            green=newColor.getGreen();
            blue=newColor.getBlue();
        }
    }


}
