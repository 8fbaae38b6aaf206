/*
 * Provides a window that adds a cylinder node to the main window's text. Call searchnDestroy after
 * construction: it walks the main window's lexer under its lock, collects the DEF names of
 * Cylinder nodes into the Use combo box, proposes a default name, and enables reuse only when a
 * name was found. Add then emits either a full Cylinder with height, radius, top, bottom, side and
 * solid flags and one material color, or a USE reference. It appends the result via appendText and
 * calls invokeThreads. The radio, key and color handlers maintain the form state that Add
 * consumes.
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
 * A frame tied to the one main window passed in; the cylinder counterpart of the cone form, with
 * an extra Top flag.
 */
public class Ccylinderview extends JFrame
{
    /**
     * Source of the lexer, the lock and the text target; it is assigned after the form is built,
     * so searchnDestroy and Add must run only after construction.
     */
    private Cmainview topwindow;
    /**
     * Count of named cylinders from the latest scan; it gates enabling the combo box and numbers
     * the default name.
     */
    private int elements = 0;
    /**
     * Color channels in 0 to 255, initially 200, kept across chooser openings and converted to
     * fractions only in Add.
     */
    private int red = 200;
    private int green = 200;
    private int blue = 200;

    /**
     * initComponents must come first, since pack there sets the size that centerWindow uses to
     * place the frame.
     */
    public Ccylinderview(Cmainview topwindow)
    {
        initComponents();
        centerWindow();
        this.topwindow = topwindow;
    }

    /**
     * Places the frame's top-left corner so that the frame is centered. Example: an 800x600 screen
     * and a 400x300 frame give (200, 150).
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
     * Rebuilds the list of reusable cylinders from the whole text. Non-blank tokens move a small
     * state machine: Cylinder arms it, DEF waits for a name, and the next textual token is
     * recorded. Example: Cylinder, DEF, pipe records pipe and sets elements to 1, so the name
     * field shows cylinder-2. A Shape seen before DEF discards the pending Cylinder, and repeated
     * names are not merged.
     */
    public void searchnDestroy()
    {
        Boolean isCylinder = false;
        Boolean isName = false;
        // The lexer belongs to the main window, so the lock keeps other code that synchronizes on
        // mainpaneLocker out until the scan finishes.
        synchronized(topwindow.mainpaneLocker)
        {
        try
        {
            // Starts reading from the first token of the shared lexer.
            topwindow.syntaxLexer.resetReader();
            Ctoken singleToken;
            // Resetting the count and emptying the combo box first makes each call reflect only
            // the current text.
            elements = 0;
            useFather.removeAllItems();
            // A null token marks the end of input.
            while((singleToken = topwindow.syntaxLexer.getNextToken()) != null)
            {
                // Blank tokens are ignored, so whitespace never breaks a Cylinder, DEF, name
                // sequence.
                if( ! singleToken.token.equals(" ")) // if token is not the blank space
                    if(isCylinder)
                        if(isName)
                        {
                            // Once DEF is seen, tokens that are not textual are skipped until the
                            // first textual one.
                            if(singleToken.textual) //this is maybe the name
                            {
                                useFather.addItem(singleToken.token); //this is the name
                                elements++;
                                // Both flags drop back so that a later Cylinder can be matched
                                // afresh.
                                isCylinder = isName = false;
                            }
                        }
                        else if(singleToken.token.equals("DEF")) // is the name line
                            isName = true;
                        else if(singleToken.token.equals("Shape")) // a Cylinder without DEF is dropped
                            isCylinder = false;
                        else
                            ;
                    else if(singleToken.token.equals("Cylinder")) // is Cylinder block
                    {
                        // While isCylinder is set, only DEF and then a textual token matter.
                        // Further Cylinder tokens are ignored until a name is taken, and a Shape
                        // before DEF drops the Cylinder, so it never pairs with the DEF of another
                        // node.
                        isCylinder = true;
                        isName = false;
                    }
                    else if(singleToken.token.equals("Shape")) // if is shape block reset flags 
                    {
                        isCylinder = false;
                        isName = false;
                    }
                    else
                        ;
                else
                    ;
            }
            // The default name is one past the count; with no named cylinders it is cylinder-1.
            name.setText("cylinder-"+(elements+1));
        }
        catch(Exception exc)
        {
            // An exception ends the scan early; the names gathered up to that point remain, and
            // the enabling below still uses the partial count.
            exc.printStackTrace();
        }
        }
        // No names means no reuse, so Use is disabled and Name is forced on; with names, both Use
        // controls are enabled while the current radio choice is kept.
        if(elements <= 0) // there arent any cylinder to use merge with so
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
     * Creates and wires all the controls, then packs the frame to its preferred size.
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
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        side = new JCheckBox();
        bottom = new JCheckBox();
        rcoord = new JTextField();
        solid = new JCheckBox();
        cancel = new JButton();
        add = new JButton();
        top = new JCheckBox();
        colorKind = new JComboBox();
        colorPicker = new JButton();

        // Closing the window disposes only this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("add Cylinder Component");

        // The form opens in Name mode with the combo box disabled; the radios are not grouped, so
        // the two handlers enforce exclusivity.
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

        // Both size fields default to 1 and are filtered on each keystroke.
        hcoord.setText("1");
        hcoord.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                hcoordKeyTyped(evt);
            }
        });

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/submarine/hcylinder.png"))); // NOI18N

        jLabel3.setIcon(new ImageIcon(getClass().getResource("/submarine/rcylinder.png"))); // NOI18N

        side.setText("Side");

        bottom.setText("Bottom");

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

        // The Top checkbox feeds the top attribute, which only the cylinder form writes.
        top.setText("Top");

        // Entry positions map to diffuseColor, emissiveColor and specularColor in Add.
        colorKind.setModel(new DefaultComboBoxModel(new String[] { "diffuse color", "emissive color", "specular color" }));

        colorPicker.setText("pick color");
        colorPicker.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorPickerActionPerformed(evt);
            }
        });

        // Horizontal layout: the rows are aligned in one leading column, and the name field is
        // fixed at 222 pixels.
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
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(hcoord)
                            .add(jLabel1))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(rcoord)
                            .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(top)
                            .add(bottom)
                            .add(side)
                            .add(solid)))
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
        // Vertical layout: the four checkboxes stack beside the size fields and images, followed
        // by the color row and the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(nameRadio)
                    .add(name, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(useRadio)
                    .add(useFather, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(hcoord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(rcoord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel1)
                            .add(jLabel3)))
                    .add(layout.createSequentialGroup()
                        .add(top)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(bottom)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(side)
                        .add(18, 18, 18)
                        .add(solid, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(colorKind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(colorPicker))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(add, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                    .add(cancel))
                )
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Selecting Name deselects Use and disables the combo box, so Add produces a full definition.
     */
    private void nameRadioActionPerformed(ActionEvent evt)//GEN-FIRST:event_nameRadioActionPerformed
    {//GEN-HEADEREND:event_nameRadioActionPerformed
        this.useRadio.setSelected(false); // disactive useradio
        this.nameRadio.setSelected(true); // active name radio
        useFather.setEnabled(false); // disactive use combo box
    }//GEN-LAST:event_nameRadioActionPerformed

    /**
     * Selecting Use leaves the combo box disabled when the last scan found no named cylinder.
     */
    private void useRadioActionPerformed(ActionEvent evt)//GEN-FIRST:event_useRadioActionPerformed
    {//GEN-HEADEREND:event_useRadioActionPerformed
        this.nameRadio.setSelected(false); // disactive name radio
        this.useRadio.setSelected(true); // active useradio
        if(elements > 0)
            useFather.setEnabled(true); // active use combo box
    }//GEN-LAST:event_useRadioActionPerformed

    /**
     * Called before the key is inserted. Existing text is reduced to digits and dots, and the
     * pending key is consumed unless it is one of those. Example: 2,5 becomes 25, and a typed
     * comma is dropped.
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
     * Discards the form; nothing is appended.
     */
    private void cancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_cancelActionPerformed
    {//GEN-HEADEREND:event_cancelActionPerformed
        dispose();
    }//GEN-LAST:event_cancelActionPerformed

    /**
     * Builds the cylinder markup under a Transform with zero translation and rotation, then
     * finishes it as either a DEF node with Appearance or a USE reference.
     */
    private void addActionPerformed(ActionEvent evt)//GEN-FIRST:event_addActionPerformed
    {//GEN-HEADEREND:event_addActionPerformed
        String completeString = "<Transform translation='0.0 0.0 0.0' rotation='0.0 0.0 0.0 0.0'>\n\t\t" +
                "<Shape>\n\t\t\t" +
                "<Cylinder";

        if(nameRadio.isSelected()) // if use name
        {
            // Name, height and radius must all be filled in; otherwise a warning appears and the
            // form remains open with nothing appended.
            if( ! (name.getText().equals("") || hcoord.getText().equals("") || rcoord.getText().equals("")))
            {
                // Example: name cylinder-1, height 3, radius 0.5 and only Top checked give
                // DEF='cylinder-1' height='3' radius='0.5' solid='false' top='true' bottom='false'
                // side='false'.
                completeString += " DEF='"+name.getText()+"' "+
                    "height='"+hcoord.getText()+"'\n\t\t\t"+
                    "radius='"+rcoord.getText()+"' "+
                    "solid='"+solid.isSelected()+"' "+
                    "top='"+top.isSelected()+"' "+
                    "bottom='"+bottom.isSelected()+"' "+
                    "side='"+side.isSelected()+"'/>\n\t\t\t"+
                    "<Appearance>\n\t\t\t\t"+
                    "<Material ";
                    // Index 0 means diffuse, 1 means emissive, and anything else falls through to
                    // specular.
                    if(this.colorKind.getSelectedIndex() == 0)
                        completeString += "diffuseColor=";
                    else if(this.colorKind.getSelectedIndex() == 1)
                        completeString += "emissiveColor=";
                    else
                        completeString += "specularColor=";
                    // Channels become fractions of 255 in float: 255 gives 1.0, 128 about 0.502,
                    // and the default 200 about 0.784.
                    completeString += "'"+(float)red/255+" "+(float)green/255+" "+(float)blue/255+"'/>\n\t\t\t"+
                            "</Appearance>\n\t\t"+
                            "</Shape>\n\t"+
                            "</Transform>";
                    // The frame is disposed only after its text reaches the main window.
                    topwindow.appendText(completeString);
                    dispose();
            } // if there is empty fields...
            else
                JOptionPane.showMessageDialog(this, "Warning\nEmpty fields", "Error", JOptionPane.WARNING_MESSAGE);
        }
        else // else if use list
        {
            // The reference carries only the selected name; size, flags and color are not written
            // in this mode.
            completeString += " USE='"+useFather.getSelectedItem()+"'/>\n\t\t"+
                "</Shape>\n\t"+
                "</Transform>";
            topwindow.appendText(completeString);
            dispose();
        }
        topwindow.invokeThreads();
    }//GEN-LAST:event_addActionPerformed

    /**
     * The height filter behaves exactly like the radius filter: it keeps digits and dots in the
     * text and consumes any other typed key, while repeated dots are left in place.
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
     * Modal color dialog starting from the current channels; cancelling returns null and keeps the
     * previous color.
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

    
    private JButton add;
    private JCheckBox bottom;
    private JButton cancel;
    /**
     * Its selection chooses the Material attribute.
     */
    private JComboBox colorKind;
    private JButton colorPicker;
    /**
     * Height value, filtered by hcoordKeyTyped.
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
    /**
     * Radius value, filtered by rcoordKeyTyped.
     */
    private JTextField rcoord;
    private JCheckBox side;
    private JCheckBox solid;
    /**
     * Written as the top attribute of a defined Cylinder.
     */
    private JCheckBox top;
    /**
     * Holds the DEF names from the last scan; the USE branch of Add reads its selected item.
     */
    private JComboBox useFather;
    private JRadioButton useRadio;

}
