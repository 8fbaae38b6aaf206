/*
 * Collects the settings for one sphere and appends it to the main text as XML markup: a Transform
 * holding a Shape whose Sphere either defines a new name with radius, solid flag and material
 * colour, or reuses an existing name through USE. searchnDestroy fills the Use list by reading
 * tokens from topwindow.syntaxLexer while holding topwindow.mainpaneLocker, and proposes the next
 * default name. The colour picker stores its choice in red, green and blue, and Add reads them
 * when it builds the markup. Add passes the string to topwindow.appendText, closes the window on
 * success and then calls topwindow.invokeThreads.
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

public class Csphereview extends JFrame{
    
    private Cmainview topwindow;
    /**
     * Number of names that the last searchnDestroy run put in useFather; useRadio enables the list
     * only when this is above 0.
     */
    private int elements=0;
    
    /**
     * searchnDestroy and the handlers read topwindow, so they can only run after this constructor
     * returns.
     */
    public Csphereview(Cmainview topwindow) {
        initComponents();
        centerWindow();
        this.topwindow=topwindow;
    }
    private void centerWindow(){
            // Uses half the difference between the screen size and the packed window size on each
            // axis; for example, (1280-400)/2=440.
            Dimension mainSize=Toolkit.getDefaultToolkit().getScreenSize();
            int w=getSize().width;
            int h=getSize().height;
            int x=(mainSize.width-w)/2;
            int y=(mainSize.height-h)/2;
            this.setLocation(x,y);
    }
    
    /**
     * Rebuilds the Use list from the sphere names already in the text and proposes a fresh default
     * name. Space tokens are skipped. A Sphere token sets isSphere, a later DEF sets isName, and the
     * next textual token is taken as the name. A Shape token seen before the DEF clears both
     * flags.
     */
    public void searchnDestroy(){
        Boolean isSphere=false;
        Boolean isName=false;
        Ctoken singleToken;
        // Holding mainpaneLocker keeps other code that locks on it away from the shared lexer
        // while this scan resets and drains it.
        synchronized(topwindow.mainpaneLocker){
            try{
                // Rewinds the lexer so the scan starts from the beginning of the text.
                topwindow.syntaxLexer.resetReader();
                // The counter and the list are reset together so that repeated calls do not
                // duplicate names.
                elements=0;
                useFather.removeAllItems();
                while ( (singleToken=topwindow.syntaxLexer.getNextToken())!=null){
                    if (!singleToken.token.equals(" ")){
                        if (isSphere){
                           if (isName){
                                // Non-textual tokens after DEF are skipped and the first textual
                                // one is taken as the name; for the tokens Sphere, DEF, ball,
                                // where ball is textual, 'ball' is added, elements becomes 1 and
                                // both flags reset for the next sphere.
                                if (singleToken.textual){
                                    useFather.addItem(singleToken.token);
                                    elements++;
                                    isSphere=false;
                                    isName=false;
                                }
                            }
                           else{
                               if (singleToken.token.equals("DEF")){
                                    isName=true;
                                }
                               else if (singleToken.token.equals("Shape")){
                                    isSphere=false;
                                }
                            }
                        }
                        else{
                            if (singleToken.token.equals("Sphere")){
                                    isSphere=true;
                                    isName=false;
                            }
                            else{
                                if (singleToken.token.equals("Shape")){
                                    isSphere=false;
                                    isName=false;
                                }
                            }
                        }
                    }
                }
                // The proposal is one past the count: with two named spheres found, the field
                // shows sphere-3. If the lexer throws, this line is not reached and the previous
                // text stays.
                name.setText("sphere-"+(elements+1));
            }
            catch (Exception exc){
                // A failure is only printed; elements and the list keep what was gathered before
                // it, and the enable step below still runs.
                exc.printStackTrace();
            }
        }
        // With no names to reuse, Use is disabled and Name is forced on, because Add takes the USE
        // branch whenever Name is not selected.
        if (elements<=0){
            useRadio.setEnabled(false);
            useFather.setEnabled(false);
            useRadio.setSelected(false);
            nameRadio.setSelected(true);
        }
        else{
            // The radio selection itself is left as the user set it.
            useRadio.setEnabled(true);
            useFather.setEnabled(true);
        }
    }
    private void initComponents() {
        
        nameRadio = new JRadioButton();
        useFather = new JComboBox();
        name = new JTextField();
        useRadio = new JRadioButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        rcoord = new JTextField();
        cancel = new JButton();
        add = new JButton();
        solid = new JCheckBox();
        colorKind = new JComboBox();
        colorPicker = new JButton();

        // Closing the window only disposes it; nothing is appended.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("add Sphere Component");

        // The radios are not in a ButtonGroup, so their handlers keep exactly one of them
        // selected. Name starts selected and the list starts disabled, which matches elements
        // being 0.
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

        jLabel3.setIcon(new ImageIcon(getClass().getResource("/submarine/rsphere.png"))); // NOI18N

        // Default radius is 1; rcoordKeyTyped keeps only digits and '.' in this field.
        rcoord.setText("1");
        rcoord.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                rcoordKeyTyped(evt);
            }
        });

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

        solid.setText("Solid");

        // addActionPerformed maps indices 0, 1 and 2 to diffuseColor, emissiveColor and
        // specularColor, so reordering these strings changes the attribute written.
        colorKind.setModel(new DefaultComboBoxModel(new String[] { "diffuse color", "emissive color", "specular color" }));

        colorPicker.setText("pick color");
        colorPicker.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorPickerActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
      // A 20 pixel inset, the name field fixed at 222 pixels with the list sharing its width, the
      // radius field over the icon with Solid 18 pixels to its right, a 173 pixel colour box
      // beside the picker, and Cancel with a 76 pixel Add aligned to the right.
      layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(20, 20, 20)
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
                                    .add(GroupLayout.LEADING, rcoord)
                                    .add(GroupLayout.LEADING, jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(18, 18, 18)
                                .add(solid))))
                    .add(layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(colorKind, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(colorPicker, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(158, Short.MAX_VALUE)
                        .add(cancel)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(add, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Rows from the top: name, use, label, radius, icon with Solid, then the colour controls
        // after a stretchable gap of at least 8 pixels, then Add and Cancel at 29 pixels high.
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
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rcoord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(7, 7, 7)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel3)
                    .add(solid))
                .addPreferredGap(LayoutStyle.RELATED, 8, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(colorKind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(colorPicker))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(add, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                    .add(cancel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6))
        );

        pack();
    }

    private void nameRadioActionPerformed(ActionEvent evt) {
        // Outside a ButtonGroup, clicking a radio that is already selected deselects it, so the
        // handler selects it again; the Use list is always disabled in Name mode.
        useRadio.setSelected(false);
        nameRadio.setSelected(true);
        useFather.setEnabled(false);
    }

    private void useRadioActionPerformed(ActionEvent evt) {
        nameRadio.setSelected(false);
        useRadio.setSelected(true);
        // The list stays disabled when searchnDestroy found no names.
        if (elements>0){
            useFather.setEnabled(true);
        }
    }

    private void rcoordKeyTyped(KeyEvent evt) {
       // keyTyped runs before the typed character is inserted, so this pass removes anything other
       // than digits and '.' that is already in the field, such as pasted text: '1a2' becomes
       // '12'.
       String value=rcoord.getText();
       String newtext="";
       for (int length=0;length<value.length();length++){
           if ((value.charAt(length)>='0') && (value.charAt(length)<='9') || (value.charAt(length)=='.')){
               newtext=newtext+value.charAt(length);
           }
       }
       rcoord.setText(newtext);
       // The typed key itself is kept out unless it is a digit or '.'.
       if (!((evt.getKeyChar()>='0') && (evt.getKeyChar()<='9')) && (evt.getKeyChar()!='.')){
           evt.consume();
       }
    }

    private void cancelActionPerformed(ActionEvent evt) {
        // Closes the window without appending anything.
        dispose();
    }

    private void addActionPerformed(ActionEvent evt) {
        // Each sphere is wrapped in a Transform with zero translation and rotation; the Sphere tag
        // is left open for the attributes added below.
        String completeString="<Transform translation='0.0 0.0 0.0' rotation='0.0 0.0 0.0 0.0'>\n"+
                "\t\t<Shape>\n"+
                "\t\t\t<Sphere";
        if (nameRadio.isSelected()){
            // Name and radius must both be non-empty; otherwise a warning is shown and the window
            // stays open.
            if (!name.getText().equals("")&& !rcoord.getText().equals("")){
                // solid is written as the text true or false from the checkbox; the name and the
                // radius go in exactly as typed.
                completeString+=" DEF='"+name.getText()+"' radius='"+rcoord.getText()+"' solid='"+solid.isSelected()+"'/>"+"\n"+
                        "\t\t\t<Appearance>\n"+
                        "\t\t\t\t<Material ";
                // Index 0 picks diffuse and index 1 picks emissive; any other index, including -1
                // when nothing is selected, picks specular.
                if (colorKind.getSelectedIndex()==0){
                    completeString+="diffuseColor=";
                }
                else{
                    if (colorKind.getSelectedIndex()==1){
                        completeString+="emissiveColor=";
                    }
                    else{
                        completeString+="specularColor=";
                    }
                }
                // The float cast applies before the division, so each channel becomes a fraction
                // from 0 to 1; the default 200 gives 200/255, about 0.784. Without the cast,
                // integer division would give 0 for every value below 255.
                completeString+="'"+(float)red/255+" "+(float)green/255+" "+(float)blue/255+"'"+"/>"+"\n"+
                        "\t\t\t</Appearance>\n"+
                        "\t\t</Shape>\n"+
                        "\t</Transform>";
                topwindow.appendText(completeString);
                dispose();
            }
            else{
                JOptionPane.showMessageDialog(this,"Warning\nEmpty fields", "Error", JOptionPane.WARNING_MESSAGE);
            }
        }
        else{
            // USE mode writes only a reference to the chosen name, with no radius and no
            // Appearance, and does no field checks.
            completeString+=" USE='"+useFather.getSelectedItem()+"'/>\n"+
                    "\t\t</Shape>\n"+
                    "\t</Transform>";
            topwindow.appendText(completeString);
            dispose();
        }
        // Runs on every Add click, including one that only showed the warning.
        topwindow.invokeThreads();
    }
    
        /**
         * Current colour as channels from 0 to 255, mid grey 200 by default; the values persist
         * across picks for the life of the window and are read by addActionPerformed.
         */
        private int red=200;
        private int green=200;
        private int blue=200;
    private void colorPickerActionPerformed(ActionEvent evt) {
        // The chooser opens on the current colour and returns null on cancel, in which case the
        // previous values are kept.
        Color newColor=JColorChooser.showDialog(this,"Scegli un colore", new Color(red,green,blue));
        if (newColor!=null){
                red=newColor.getRed();
                green=newColor.getGreen();
                blue=newColor.getBlue();
        }
    }

    // Variables declaration - do not modify
    private JButton add;
    private JButton cancel;
    private JComboBox colorKind;
    private JButton colorPicker;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JTextField name;
    private JRadioButton nameRadio;
    private JTextField rcoord;
    private JCheckBox solid;
    /**
     * Holds the names found by searchnDestroy; its selected item is what USE refers to.
     */
    private JComboBox useFather;
    private JRadioButton useRadio;
    // End of variables declaration

}
