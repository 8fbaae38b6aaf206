/*
 * Provides a window that adds a cone node to the main window's text. Call searchnDestroy after
 * construction: it rescans the main window's lexer for Cone nodes that carry a DEF name, fills the
 * Use combo box with those names, suggests a default name from the count, and enables or disables
 * reuse. The Add button then builds either a full Cone definition, with size, flags and a material
 * color, or a USE reference to a named cone. It appends the result through appendText and calls
 * invokeThreads. The radio handlers, key filters and color chooser keep the form state that Add
 * reads.
 */
package submarine.Interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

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

/**
 * A top-level frame with its own form state, bound to the single main window passed to the
 * constructor.
 */
public class Cconeview extends JFrame
{
    /**
     * Main window whose lexer, lock object and text are used by searchnDestroy and by Add; it is
     * set only after the form is built, so neither may run before the constructor returns.
     */
    private Cmainview topwindow;
    /**
     * Number of DEF-named cones found by the last scan; useRadioActionPerformed reads it to decide
     * whether the combo box may be enabled, and searchnDestroy derives the default name from it.
     */
    private int elements = 0;
    /**
     * Current material color as 0 to 255 channels, starting at 200 each; they persist between
     * color picks and are scaled to 0 to 1 only when Add writes the Material.
     */
    private int red = 200;
    private int green = 200;
    private int blue = 200;

    /**
     * Builds and packs the form first because centerWindow reads the packed size; topwindow is
     * stored last, so the caller runs searchnDestroy afterwards to load the cone names.
     */
    public Cconeview(Cmainview topwindow)
    {
        initComponents();
        centerWindow();
        this.topwindow = topwindow;
    }

    /**
     * Centers the frame using the screen size Toolkit reports. Example: a 1920x1080 screen and a
     * 400x300 frame give x = (1920-400)/2 = 760 and y = (1080-300)/2 = 390.
     */
    private void centerWindow()
    {
        Dimension mainSize = Toolkit.getDefaultToolkit().getScreenSize(); //get real screen size.
        int w = this.getSize().width; //actual view width and height
        int h = this.getSize().height;
        int x = (mainSize.width - w)/2; //computing upper left coords to view on screen the center.
        int y = (mainSize.height - h)/2;
        this.setLocation(x, y); //actually move the view
    }

    /**
     * Rescans the whole text for Cone nodes with a DEF name and rebuilds the Use list. Each
     * non-blank token drives two flags: Cone arms isCone, DEF then arms isName, and the next
     * textual token is taken as the name. Example: tokens Cone, DEF, myCone add myCone and leave
     * elements at 1. A Shape before DEF clears the match, and a name found twice is added twice.
     */
    public void searchnDestroy()
    {
        Boolean isCone = false;
        Boolean isName = false;

        // Holds the main window's lock for the whole scan, so other code synchronizing on
        // mainpaneLocker cannot use the shared lexer while this loop reads it to the end.
        synchronized(topwindow.mainpaneLocker)
        {
        try
        {
            // Rewinds the shared lexer so the scan starts at the first token of the text.
            topwindow.syntaxLexer.resetReader();
            Ctoken singleToken;
            // Count and list are cleared before scanning, so repeated calls never keep names from
            // an earlier scan.
            elements = 0;
            useFather.removeAllItems();
            // getNextToken returns null at the end of input, which ends the loop.
            while((singleToken = topwindow.syntaxLexer.getNextToken()) != null)
            {
                // Blank tokens are skipped entirely, so spaces between Cone, DEF and the name
                // never reset the state.
                if( ! singleToken.token.equals(" ")) // if token is not the blank space
                    if(isCone)
                        if(isName)
                        {
                            // After DEF, non-textual tokens are passed over until a textual one
                            // arrives; that token becomes the name.
                            if(singleToken.textual) //this is maybe the name
                            {
                                useFather.addItem(singleToken.token);
                                elements++;
                                // Clearing both flags lets the next Cone start a fresh match.
                                isCone = isName = false;
                            }
                        }
                        else if(singleToken.token.equals("DEF")) // is the name line
                            isName = true;
                        else if(singleToken.token.equals("Shape")) // a Cone without DEF is dropped
                            isCone = false;
                        else
                            ;
                    else if(singleToken.token.equals("Cone")) // is cone block
                    {
                        // Once this is set, only DEF and then a textual token are looked at. Further
                        // Cone tokens are ignored until a name is taken, and a Shape before DEF
                        // drops the Cone, so it never pairs with the DEF of another node.
                        isCone = true;
                        isName = false;
                    }
                    else if(singleToken.token.equals("Shape")) // if is shape block reset flags 
                    {
                        isCone = false;
                        isName = false;
                    }
                    else
                        ;
                else
                    ;
            }
            // Suggests a name numbered one past the count; for example, two named cones give
            // cone-3.
            name.setText("cone-"+(elements+1));
        }
        catch(Exception exc)
        {
            // On any failure the stack trace is printed and the scan stops; the list keeps the
            // names found so far, and the enable step below still runs with that count.
            exc.printStackTrace();
        }
        }
        // With no named cones there is nothing to reuse, so the form is forced into Name mode;
        // otherwise both Use controls are enabled and the selected radio is left as it was.
        if(elements <= 0) // there arent any cone to use merge with so
        {
            useRadio.setEnabled(false); // disable use Radio button
            useFather.setEnabled(false); // disable use combo box
            useRadio.setSelected(false); // disable use radio
            nameRadio.setSelected(true); // active name radio
        }
        else
        {
            useRadio.setEnabled(true);
            useFather.setEnabled(true);
        }
    }

    /**
     * Creates every component, wires the listeners and lays them out; the closing pack gives the
     * frame the size that centerWindow relies on.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nameRadio = new JRadioButton();
        useFather = new JComboBox();
        name = new JTextField();
        useRadio = new JRadioButton();
        jLabel2 = new JLabel();
        hcoord = new JTextField();
        rcoord = new JTextField();
        solid = new JCheckBox();
        cancel = new JButton();
        add = new JButton();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        side = new JCheckBox();
        bottom = new JCheckBox();
        colorPicker = new JButton();
        colorKind = new JComboBox();

        // Closing the window disposes only this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("add Cone Component");

        // Name mode is the initial choice and the combo box starts disabled; the two radios share
        // no ButtonGroup, so their handlers keep them exclusive by hand.
        nameRadio.setSelected(true);
        nameRadio.setText("Name");
        nameRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nameRadioActionPerformed(evt);
            }
        });

        useFather.setEnabled(false);

        useRadio.setText("Use");
        useRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                useRadioActionPerformed(evt);
            }
        });

        jLabel2.setText("Dimension (meters)");

        // Height and radius both start at 1, and every keystroke passes through the digit filters
        // below.
        hcoord.setText("1");
        hcoord.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                hcoordKeyTyped(evt);
            }
        });

        rcoord.setText("1");
        rcoord.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                rcoordKeyTyped(evt);
            }
        });

        solid.setText("Solid");

        cancel.setText("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });

        add.setText("Add");
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addActionPerformed(evt);
            }
        });

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/submarine/hcone.png"))); // NOI18N

        jLabel3.setIcon(new ImageIcon(getClass().getResource("/submarine/rcone.png"))); // NOI18N

        side.setText("Side");

        bottom.setText("Bottom");
        bottom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bottomActionPerformed(evt);
            }
        });

        colorPicker.setText("pick color");
        colorPicker.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorPickerActionPerformed(evt);
            }
        });

        // The order of these entries fixes the indexes that Add maps to diffuseColor,
        // emissiveColor and specularColor.
        colorKind.setModel(new DefaultComboBoxModel(new String[] { "diffuse color", "emissive color", "specular color" }));

        // Uses the org.jdesktop.layout GroupLayout; horizontally the rows share one leading
        // column, and the name field has a fixed width of 222 pixels.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(nameRadio)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, useFather, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, name, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)))
                    .add(useRadio)
                    .add(jLabel2)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(hcoord, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(rcoord)
                            .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(solid)
                            .add(side)
                            .add(bottom))
                        .add(14, 14, 14))
                    .add(layout.createSequentialGroup()
                        .add(colorKind, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(colorPicker, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(cancel)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(add, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically the rows stack top to bottom with a top gap of at least 20 pixels, and the
        // checkbox column sits beside the two images.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap(20, Short.MAX_VALUE)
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
                    .add(hcoord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(rcoord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel1)
                        .add(jLabel3))
                    .add(layout.createSequentialGroup()
                        .add(bottom)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(side)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(solid)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(colorKind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(colorPicker))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cancel)
                    .add(add, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                )
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Switches to Name mode: clears the Use radio and disables the combo box so that Add builds a
     * full definition.
     */
    private void nameRadioActionPerformed(ActionEvent evt)//GEN-FIRST:event_nameRadioActionPerformed
    {//GEN-HEADEREND:event_nameRadioActionPerformed
        this.useRadio.setSelected(false); // disactive useradio
        this.nameRadio.setSelected(true); // active name radio
        useFather.setEnabled(false); // disactive use combo box
    }//GEN-LAST:event_nameRadioActionPerformed

    /**
     * Switches to Use mode, but the combo box is enabled only when the last scan found a named
     * cone.
     */
    private void useRadioActionPerformed(ActionEvent evt)//GEN-FIRST:event_useRadioActionPerformed
    {//GEN-HEADEREND:event_useRadioActionPerformed
        this.nameRadio.setSelected(false); // disactive name radio
        this.useRadio.setSelected(true); // active useradio
        if(elements > 0)
            useFather.setEnabled(true); // active use combo box
    }//GEN-LAST:event_useRadioActionPerformed

    /**
     * Runs before the typed character reaches the field. It first strips any character already
     * present that is not a digit or a dot, then consumes the new key unless it is 0 to 9 or a
     * dot. Example: the text 1a5 becomes 15, and typing x is dropped. Several dots are kept, so
     * 1.2.3 passes.
     */
    private void hcoordKeyTyped(KeyEvent evt)//GEN-FIRST:event_hcoordKeyTyped
    {//GEN-HEADEREND:event_hcoordKeyTyped
        String value = this.hcoord.getText();
        String newtext = "";

        for(int index = 0; index<value.length(); index++)
            if(((value.charAt(index) >= '0') && (value.charAt(index) <= '9')) || (value.charAt(index) == '.'))
                newtext = newtext + value.charAt(index);
        this.hcoord.setText(newtext);
        // The typed key itself is kept out unless it is a digit or '.'.
        if(!((evt.getKeyChar() >= '0') && (evt.getKeyChar() <= '9')) && (evt.getKeyChar() != '.'))
            evt.consume();
}//GEN-LAST:event_hcoordKeyTyped

    /**
     * The same filter as the height field, applied to the radius text.
     */
    private void rcoordKeyTyped(KeyEvent evt)//GEN-FIRST:event_rcoordKeyTyped
    {//GEN-HEADEREND:event_rcoordKeyTyped
        String value = this.rcoord.getText();
        String newtext = "";

        for(int index = 0; index<value.length(); index++)
            if(((value.charAt(index) >= '0') && (value.charAt(index) <= '9')) || (value.charAt(index) == '.'))
                newtext = newtext + value.charAt(index);
        this.rcoord.setText(newtext);
        // The typed key itself is kept out unless it is a digit or '.'.
        if(!((evt.getKeyChar() >= '0') && (evt.getKeyChar() <= '9')) && (evt.getKeyChar() != '.'))
            evt.consume();
    }//GEN-LAST:event_rcoordKeyTyped

    /**
     * Closes the form without changing the main window's text.
     */
    private void cancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_cancelActionPerformed
    {//GEN-HEADEREND:event_cancelActionPerformed
        dispose();
    }//GEN-LAST:event_cancelActionPerformed

    /**
     * Builds the cone markup. The prefix holds a Transform with zero translation and rotation and
     * opens the Shape and Cone tags; the branch below then completes either a DEF cone with
     * Appearance or a bare USE reference.
     */
    private void addActionPerformed(ActionEvent evt)//GEN-FIRST:event_addActionPerformed
    {//GEN-HEADEREND:event_addActionPerformed
        String completeString = "<Transform translation='0.0 0.0 0.0' rotation='0.0 0.0 0.0 0.0'>\n\t\t" +
                "<Shape>\n\t\t\t" +
                "<Cone";

        if(nameRadio.isSelected()) // if use name
        {
            // All three text fields must be non-empty; otherwise a warning is shown and the form
            // stays open with nothing appended.
            if( ! (name.getText().equals("") || hcoord.getText().equals("") || rcoord.getText().equals("")))
            {
                // Checkbox states are written as true or false. Example: name cone-1, height 2,
                // radius 1 and no boxes checked give DEF='cone-1' height='2' bottomRadius='1'
                // solid='false' bottom='false' side='false'.
                completeString += " DEF='"+name.getText()+"' "+
                    "height='"+hcoord.getText()+"'\n\t\t\t\t"+
                    "bottomRadius='"+rcoord.getText()+"' "+
                    "solid='"+solid.isSelected()+"' "+
                    "bottom='"+bottom.isSelected()+"' "+
                    "side='"+side.isSelected()+"'/>\n\t\t\t"+
                    "<Appearance>\n\t\t\t\t"+
                    "<Material ";
                    // Index 0 selects diffuseColor, 1 selects emissiveColor, and any other index
                    // selects specularColor.
                    if(this.colorKind.getSelectedIndex() == 0)
                        completeString += "diffuseColor=";
                    else if(this.colorKind.getSelectedIndex() == 1)
                        completeString += "emissiveColor=";
                    else
                        completeString += "specularColor=";
                    // Each channel is divided by 255 as a float, mapping 0 to 255 onto 0 to 1: 255
                    // gives 1.0, 0 gives 0.0, and the default 200 gives about 0.784.
                    completeString += "'"+(float)red/255+" "+(float)green/255+" "+(float)blue/255+"'/>\n\t\t\t"+
                            "</Appearance>\n\t\t"+
                            "</Shape>\n\t"+
                            "</Transform>";
                    // The form is disposed only after the text is appended.
                    topwindow.appendText(completeString);
                    dispose();
            } // if there is empty fields...
            else
                JOptionPane.showMessageDialog(this, "Warning\nEmpty fields", "Error", JOptionPane.WARNING_MESSAGE);
        }
        else // else if use list
        {
            // Use mode writes only a USE reference to the selected name, with no size, flags or
            // Appearance.
            completeString += " USE='"+useFather.getSelectedItem()+"'/>\n\t\t"+
                "</Shape>\n\t"+
                "</Transform>";
            topwindow.appendText(completeString);
            dispose();
        }
        topwindow.invokeThreads();
    }//GEN-LAST:event_addActionPerformed

    /**
     * Opens a modal chooser seeded with the current color; a null result means the dialog was
     * cancelled, so the old channels stay.
     */
    private void colorPickerActionPerformed(ActionEvent evt)//GEN-FIRST:event_colorPickerActionPerformed
    {//GEN-HEADEREND:event_colorPickerActionPerformed
        Color newColor = JColorChooser.showDialog(this, "Scegli un colore", new Color(red,green,blue));
        if(newColor != null)
        {
            red = newColor.getRed();
            green = newColor.getGreen();
            blue = newColor.getBlue();
        }
    }//GEN-LAST:event_colorPickerActionPerformed

    private void bottomActionPerformed(ActionEvent evt)//GEN-FIRST:event_bottomActionPerformed

    {//GEN-HEADEREND:event_bottomActionPerformed
}//GEN-LAST:event_bottomActionPerformed


    private JButton add;
    private JCheckBox bottom;
    private JButton cancel;
    /**
     * Its selected index picks the Material attribute in Add.
     */
    private JComboBox colorKind;
    private JButton colorPicker;
    /**
     * Height text, kept to digits and dots by hcoordKeyTyped.
     */
    private JTextField hcoord;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * DEF name, prefilled by searchnDestroy.
     */
    private JTextField name;
    private JRadioButton nameRadio;
    private JTextField rcoord;
    private JCheckBox side;
    private JCheckBox solid;
    /**
     * Holds the DEF names of the cones from the last scan; Add's USE branch reads its selected
     * item.
     */
    private JComboBox useFather;
    private JRadioButton useRadio;

}
