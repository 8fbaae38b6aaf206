/*
 * Shows a borderless, always-on-top confirmation window that asks whether to close the project or
 * the whole application, and passes the user's choice to the Cmainview given to the constructor.
 * setInternal sets both the question text and the target method: each button calls
 * topwindow.executesome when internal is true and topwindow.executeall otherwise, with a pair of
 * flags that differs per button. The window is centred on the screen once pack has given it a
 * size.
 */
package submarine.Interfaces;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import submarine.Cmainview;

public class Crequest extends JFrame{
    
    
    private Cmainview topwindow;
    /**
     * False by default, which matches the label text set in initComponents; only setInternal
     * changes it.
     */
    private boolean internal=false;
    
    /**
     * initComponents must run before centerWindow because the size used for centring comes from
     * pack; topwindow is only read later, when a button is pressed.
     */
    public Crequest(Cmainview topwindow) {
        initComponents();
        centerWindow();
        this.topwindow=topwindow;
    }
    
    private void centerWindow(){
            // For a 1920x1080 screen and a 400x150 window, x=(1920-400)/2=760 and
            // y=(1080-150)/2=465; before pack the size would be 0x0 and the top-left corner would
            // land on the screen centre.
            Dimension mainSize=Toolkit.getDefaultToolkit().getScreenSize();
            int w=getSize().width;
            int h=getSize().height;
            int x=(mainSize.width-w)/2;
            int y=(mainSize.height-h)/2;
            this.setLocation(x,y);
    }
    
    /**
     * Can be called again at any time; the label and the choice of executesome or executeall both
     * follow the latest value.
     */
    public void setInternal(boolean internal){
        this.internal=internal;
        if (internal)
            jLabel1.setText("Do you want to close the project?");
        else
            jLabel1.setText("Do you want to close Submarine?");
    }
    
    private void initComponents() {
        
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        okbutton = new JButton();
        savebutton = new JButton();
        cancelbutton = new JButton();

        // With no title bar and close requests ignored, the three buttons are the only way out;
        // none of the handlers below hides or disposes this frame.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle("Closing Submarine ...");
        setAlwaysOnTop(true);
        setResizable(false);
        setUndecorated(true);


        jLabel1.setFont(new Font("Lucida Grande", Font.BOLD, 18)); 
        jLabel1.setText("Do you want to close Submarine?");

        jLabel2.setText("Your changes will be lost if you don\u2019t save them");

        // getResource returns null when the image is not on the classpath, and building the icon
        // then fails, so construction fails.
        jLabel3.setIcon(new ImageIcon(getClass().getResource("/submarine/textEdit.png"))); // NOI18N

        okbutton.setText("Don't save");
        okbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	okbuttonActionPerformed(evt);
            }
        });

        savebutton.setText("Save");
        savebutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	savebuttonActionPerformed(evt);
            }
        });

        cancelbutton.setText("Cancel");
        cancelbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	cancelbuttonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
       // Icon after an 8 pixel inset, then one column holding the button row (Cancel, 45 pixels,
       // Don't save, Save) and both labels.
       layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(8, 8, 8)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(1, 1, 1)
                        .add(cancelbutton)
                        .add(45, 45, 45)
                        .add(okbutton)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(savebutton))
                    .add(jLabel2)
                    .add(jLabel1))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        // The title is followed by a stretchable gap of at least 11 pixels, the second label, 18
        // pixels, the buttons on one baseline, and 9 pixels at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel3)
                        .addContainerGap())
                    .add(2, layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                        .add(jLabel2)
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(cancelbutton)
                            .add(savebutton)
                            .add(okbutton))
                        .add(9, 9, 9))))
        );

        pack();
    }

    /**
     * The handlers differ only in their flags: Save sends true,true, Don't save false,true and
     * Cancel false,false, so the first flag is true only for Save and the second is false only for
     * Cancel.
     */
    private void savebuttonActionPerformed(ActionEvent evt) {
    	if (internal)
    		topwindow.executesome(true,true);
    	else
    		topwindow.executeall(true,true);
    }

    private void okbuttonActionPerformed(ActionEvent evt) {
    	if (internal)
    		topwindow.executesome(false,true);
    	else
    		topwindow.executeall(false,true);
    }

    private void cancelbuttonActionPerformed(ActionEvent evt) {
    	if (internal)
    		topwindow.executesome(false,false);
    	else
    		topwindow.executeall(false,false);
    }

    // Variables declaration - do not modify
    private JButton cancelbutton;
    /**
     * The only component whose text changes after construction, through setInternal.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JButton okbutton;
    private JButton savebutton;
    // End of variables declaration

}
