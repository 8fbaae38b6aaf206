/*
 * Lists the complete tag blocks of the editor text for multiple selection and writes the picked
 * ones into a trimmed scene file for preview. setVector fills blocks and blocksModel in step, so a
 * list index names its Cblock. The Preview button copies the text through the Scene opening tag,
 * then each picked block, then fixed closing tags into a sibling file. It then has the main window
 * open that file, and closing the frame calls paneActivity(true).
 */
package submarine;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import submarine.Tokenizer.Cblock;

/**
 * Custom preview: the complete blocks of the saved text, of which the picked ones alone are
 * written inside the Scene of a second file and opened in the preview application.
 */
public class Cblitterlist extends JFrame {

    private Cmainview topwindow;
    /** the complete blocks, in the order of blocksModel */
    private ArrayList<Cblock> blocks = new ArrayList<>();
    /**
     * Display rows: row i shows blocks.get(i), and previewActionPerformed relies on this pairing.
     */
    private DefaultListModel blocksModel = new DefaultListModel();

    public Cblitterlist(Cmainview topwindow) {
        initComponents();
        centerWindow();
        this.topwindow = topwindow;
    }

    /**
     * The window's size comes from pack in initComponents. For a 1920x1080 screen and a 400x350
     * window, x = (1920-400)/2 = 760 and y = (1080-350)/2 = 365.
     */
    private void centerWindow() {
        Dimension mainSize = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        int x = (mainSize.width - w) / 2;
        int y = (mainSize.height - h) / 2;
        this.setLocation(x, y);
    }

    /**
     * Lists the complete blocks of the list
     */
    public void setVector(ArrayList<Cblock> blockList) {
        // Both lists are cleared together so that their indices stay aligned.
        blocks.clear();
        blocksModel.removeAllElements();
        for (Cblock singleBlock : blockList) {
            // Open blocks are left out, since they have no finalPosition to cut the text at.
            if (singleBlock.complete) {
                blocks.add(singleBlock);
                blocksModel.addElement("[" + singleBlock.tagName + "]" + (singleBlock.defName == null ? "" : " " + singleBlock.defName)
                        + " (rows " + (singleBlock.beginLine + 1) + "-" + (singleBlock.finalLine + 1) + ")");
            }
        }
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        blocksScroll = new JScrollPane();
        blocksList = new Czebralist();
        preview = new JButton();
        close = new JButton();

        // Closing, by the Close button or the title bar, gives the main pane back to the user.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Custom Preview");
        // This runs after dispose, so it follows the frame actually going away, whether by Close
        // or by the title bar.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                topwindow.paneActivity(true);
            }
        });

        jLabel1.setText("Select the blocks to preview");

        blocksList.setModel(blocksModel);
        blocksScroll.setViewportView(blocksList);

        preview.setText("Preview");
        preview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                previewActionPerformed(evt);
            }
        });

        close.setText("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        // The label sits over the list, with Close and Preview right-aligned below. Only the list
        // grows with the window, starting from a preferred 360 by 280.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(blocksScroll, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(close)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(preview)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(blocksScroll, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(close)
                    .add(preview))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Writes the text up to the opening Scene tag, the picked blocks and the closing tags beside
     * the saved file, then opens it in the preview application
     */
    private void previewActionPerformed(ActionEvent evt) {
        // The regex adds _custom before a trailing .x3d, or appends _custom.x3d when there is
        // none. Both scene.x3d and scene become scene_custom.x3d.
        String customFile = topwindow.filename.replaceFirst("(\\.x3d)?$", "_custom.x3d");
        try {
            // The source is the editor's current text, unsaved edits included, not the file on
            // disk.
            String text = topwindow.document.getText(0, topwindow.document.getLength());
            try (BufferedWriter outputFile = new BufferedWriter(new FileWriter(customFile))) {
                // The cut falls after the '>' that ends the first <Scene tag, so the header and
                // any Scene attributes are copied unchanged.
                outputFile.write(text.substring(0, text.indexOf('>', text.indexOf("<Scene")) + 1));
                outputFile.newLine();
                // getSelectedIndices returns indices in ascending order, so picked blocks are
                // written in list order.
                for (int index : blocksList.getSelectedIndices()) {
                    // finalPosition is the closing tag's '>', hence the +1 so that substring
                    // includes it.
                    outputFile.write(text.substring(blocks.get(index).beginPosition, blocks.get(index).finalPosition + 1));
                    outputFile.newLine();
                }
                outputFile.write("</Scene>\n</X3D>");
                outputFile.newLine();
            }
        } catch (Exception exc) {
            topwindow.appendDebug(true, "Unable to write " + customFile);
            return;
        }
        topwindow.previewFile(customFile);
    }

    private JScrollPane blocksScroll;
    private JList blocksList;
    private JButton close;
    private JLabel jLabel1;
    private JButton preview;
}
