/*
 * Shows the splash image in a borderless, fixed-size, always-on-top window centred on the screen.
 * Close requests are ignored, so the window stays up until code hides or disposes it.
 */
package submarine.Interfaces;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

public class Csplash extends JFrame{
        
    public Csplash (){
        initComponents();
        centerWindow();
    }
    
    /**
     * Centres the window using the size that pack set in initComponents, which is why the
     * constructor calls this second.
     */
    private void centerWindow(){
            Dimension mainSize=Toolkit.getDefaultToolkit().getScreenSize();
            int w=getSize().width;
            int h=getSize().height;
            int x=(mainSize.width-w)/2;
            int y=(mainSize.height-h)/2;
            this.setLocation(x,y);
    }

    private void initComponents() {
        jLabel1 = new JLabel();

        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setAlwaysOnTop(true);
        setResizable(false);
        setUndecorated(true);
        
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/submarine/splash.png"))); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The window holds only the image label, so the packed window takes the label's preferred
        // size, which comes from the image.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel1)
        );
        pack();
    }

    private JLabel jLabel1;

}
