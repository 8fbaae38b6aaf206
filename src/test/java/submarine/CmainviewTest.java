/*
 * JUnit tests that drive the main editor window through Gui the way a user would. They cover
 * startup, colouring and the gutter, the node list, undo and redo, saving and opening, the close
 * and quit prompts, printing and both previews. Each test copies settings into its own temporary
 * folder, types or clicks on the event thread, and waits with Gui.until for results that arrive
 * later, such as colours and list entries. Several tests set filename or previewApplication
 * directly to skip a file chooser.
 */
package submarine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class CmainviewTest {

    /**
     * This per-test folder holds the settings copies and any scene files the tests save.
     */
    @TempDir
    Path dir;

    static JTextPane pane(Cmainview view) throws Exception {
        return Gui.get(view, "mainPane");
    }

    /** Foreground of the first occurrence of the text in the main pane. */
    static Color foreground(Cmainview view, String text) throws Exception {
        // The whole document is searched, so the template's own text can match before typed text.
        int position = view.document.getText(0, view.document.getLength()).indexOf(text);
        return StyleConstants.getForeground(view.document.getCharacterElement(position).getAttributes());
    }

    /** Puts the caret at the end of the template's comment line, inside the Scene. */
    static void caretInScene(Cmainview view) throws Exception {
        // The +3 is the length of "-->", so typed text follows the comment directly, as in
        // "--><Shape".
        Gui.edt(() -> pane(view).setCaretPosition(pane(view).getText().indexOf("-->") + 3));
    }

    static String rows(Cmainview view) throws Exception {
        return ((JLabel) Gui.get(view, "rowsNumber")).getText();
    }

    @Test
    void startShowsTheTemplateColouredWithGutterAndConsole() throws Exception {
        // main is called here instead of Gui.start, so the settings are copied first. The new
        // window is the Cmainview frame that was absent from the frames listed before.
        Gui.settings(dir);
        List<Frame> before = Arrays.asList(Frame.getFrames());
        Cmainview.main(new String[0]);
        Cmainview view = (Cmainview) Arrays.stream(Frame.getFrames()).filter(frame -> frame instanceof Cmainview && !before.contains(frame)).findFirst().get();
        assertTrue(view.isShowing());
        // The template has 15 rows, and the wait lasts until its Head tag is coloured.
        Gui.until(() -> rows(view).equals("Rows: 15") && Color.red.equals(foreground(view, "Head")));
        // The gutter holds one line per row, with rows 3, 4 and 10 showing [+] instead of a
        // number.
        assertEquals("1\n2\n[+]\n[+]\n5\n6\n7\n8\n9\n[+]\n11\n12\n13\n14\n15\n", ((JTextPane) Gui.get(view, "mainBlocks")).getText());
        assertTrue(Gui.console(view).contains("[OUT] - Program started"));
        assertTrue(pane(view).getText().contains("<X3D profile='Immersive' version='3.0'>"));
    }

    @Test
    void typingIsColouredAndListed() throws Exception {
        Cmainview view = Gui.start(dir);
        caretInScene(view);
        // The two Enter presses give 17 rows, and the DEF value g1 shows in the node list as
        // "[Group] g1".
        Gui.type(pane(view), "\n<WorldInfo title=\"it's\"/><Group DEF='g1'>\n</Group>");
        Gui.until(() -> view.tagsModel.contains("[Group] g1") && rows(view).equals("Rows: 17"));
        // an apostrophe inside a double-quoted string leaves no string open after it
        Gui.until(() -> Color.red.equals(foreground(view, "Group")) && Color.magenta.equals(foreground(view, "g1")));
        // Indices count from 0, so gutter[12] is row 13, which shows [+], while row 14 still shows
        // its number.
        String[] gutter = ((JTextPane) Gui.get(view, "mainBlocks")).getText().split("\n");
        assertEquals("[+]", gutter[12]);
        assertEquals("14", gutter[13]);
    }

    @Test
    void clickingANodeSelectsItsName() throws Exception {
        Cmainview view = Gui.start(dir);
        caretInScene(view);
        Gui.type(pane(view), "<Group DEF='first'/><Group DEF='second'/>");
        Gui.until(() -> view.tagsModel.size() == 2);
        JList list = Gui.get(view, "elementsList");
        // The selection is set first, then a single click is sent to the list; the pane is then
        // expected to select that node's DEF name.
        Gui.edt(() -> {
            list.setSelectedIndex(1);
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 25, 1, false));
        });
        assertEquals("second", pane(view).getSelectedText());
    }

    @Test
    void undoAndRedoTypedText() throws Exception {
        Cmainview view = Gui.start(dir);
        String template = pane(view).getText();
        caretInScene(view);
        Gui.type(pane(view), "<Shape");
        // the colouring has passed over the typed text before the undo
        Gui.until(() -> Color.red.equals(foreground(view, "Shape")));
        // Six undo shortcuts, as many as the characters in "<Shape", bring back the template, and
        // six redo shortcuts restore the typing.
        for (int key = 0; key < 6; key++) {
            Gui.shortcut(pane(view), KeyEvent.VK_Z);
        }
        assertEquals(template, pane(view).getText());
        for (int key = 0; key < 6; key++) {
            Gui.shortcut(pane(view), KeyEvent.VK_Y);
        }
        assertTrue(pane(view).getText().contains("--><Shape\n</Scene>"));
        Gui.until(() -> Color.red.equals(foreground(view, "Shape")));
    }

    @Test
    void saveAsSaveAndOpen() throws Exception {
        Cmainview view = Gui.start(dir);
        // Save as opens a modal chooser. Picking "scene" without an extension saves scene.x3d.
        Gui.clickLater(Gui.get(view, "saveas"));
        Gui.choose(dir.resolve("scene").toFile());
        File saved = dir.resolve("scene.x3d").toFile();
        Gui.until(() -> view.getTitle().endsWith("scene.x3d]"));
        // The saved file holds the pane text plus a final newline.
        assertEquals(pane(view).getText() + "\n", Files.readString(saved.toPath()));

        caretInScene(view);
        Gui.type(pane(view), "<Group/>");
        Gui.click(view, "save");
        assertTrue(Files.readString(saved.toPath()).contains("--><Group/>\n"));

        // The text is replaced so that the later comparison shows the file was really loaded.
        Gui.edt(() -> pane(view).setText("other"));
        Gui.clickLater(Gui.get(view, "open"));
        JFileChooser chooser = (JFileChooser) Gui.find(Gui.dialog(), JFileChooser.class);
        // The open chooser's filter accepts .x3d files and folders but rejects color.ini.
        assertTrue(chooser.getFileFilter().accept(saved));
        assertTrue(chooser.getFileFilter().accept(dir.toFile()));
        assertFalse(chooser.getFileFilter().accept(dir.resolve("color.ini").toFile()));
        Gui.choose(saved);
        Gui.until(() -> pane(view).getText().equals(Files.readString(saved.toPath())));
        // Only the first 20 characters are compared: "Submarine [" plus the first 9 characters of
        // the path.
        assertEquals("Submarine [" + saved.getAbsolutePath().substring(0, 9) , view.getTitle().substring(0, 20));
    }

    @Test
    void closingTheFileAsksFirst() throws Exception {
        Cmainview view = Gui.start(dir);
        String template = pane(view).getText();
        view.filename = dir.resolve("scene.x3d").toString();
        caretInScene(view);
        Gui.type(pane(view), "<Group/>");

        // Closing with unsaved typing raises the request window, and Cancel leaves the text in
        // place.
        Gui.click(view, "close");
        assertTrue(view.requestwindow.isVisible());
        Gui.edt(Gui.button(view.requestwindow.getContentPane(), "Cancel")::doClick);
        assertFalse(view.requestwindow.isVisible());
        assertTrue(pane(view).getText().contains("<Group/>"));

        // a file that cannot be written is kept open with its text
        view.filename = dir.toString();
        Gui.click(view, "close");
        Gui.edt(Gui.button(view.requestwindow.getContentPane(), "Save")::doClick);
        assertTrue(pane(view).getText().contains("<Group/>"));
        assertTrue(Gui.console(view).contains("[ERR] - Unable to save " + dir));

        // With a writable name, Save writes the file. The pane then returns to the template,
        // filename becomes null and the title is plain Submarine.
        view.filename = dir.resolve("scene.x3d").toString();
        Gui.click(view, "close");
        Gui.edt(Gui.button(view.requestwindow.getContentPane(), "Save")::doClick);
        assertTrue(Files.readString(dir.resolve("scene.x3d")).contains("<Group/>"));
        assertEquals(template, pane(view).getText());
        assertNull(view.filename);
        assertEquals("Submarine", view.getTitle());
    }

    @Test
    void quittingSavesThenExits() throws Exception {
        Cmainview view = Gui.start(dir);
        view.filename = dir.resolve("scene.x3d").toString();
        caretInScene(view);
        Gui.type(pane(view), "<Group/>");
        // A one-element array lets the anonymous security manager hand the exit code back to the
        // test.
        int[] status = { -1 };
        // This manager allows every permission check but turns System.exit into an exception after
        // recording its code, so the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit trapped by the test");
            }
        });
        try {
            // WINDOW_CLOSING is what the title bar's close button sends, and it must raise the
            // request window rather than exit.
            Gui.edt(() -> view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING)));
            assertTrue(view.requestwindow.isVisible());
            // The click is sent without waiting, so the SecurityException from the trapped exit
            // stays on the event thread instead of coming back through Gui.edt.
            Gui.clickLater(Gui.button(view.requestwindow.getContentPane(), "Save"));
            Gui.until(() -> status[0] == 0);
        } finally {
            // Removing the manager in finally lets later tests run without the trap even if this
            // one fails.
            System.setSecurityManager(null);
        }
        assertTrue(Files.readString(dir.resolve("scene.x3d")).contains("<Group/>"));
    }

    @Test
    void printingWithoutAPrinterSaysSo() throws Exception {
        // The test is skipped where a printer is installed, since printing would then open the
        // print dialog.
        Assumptions.assumeTrue(PrinterJob.lookupPrintServices().length == 0, "a printer is installed");
        Cmainview view = Gui.start(dir);
        Gui.click(view, "printer");
        assertTrue(Gui.console(view).contains("[ERR] - No printer found"));
    }

    @Test
    @Timeout(30)
    void previewOpensTheSavedFileInTheApplication() throws Exception {
        Cmainview view = Gui.start(dir);
        // The folder name contains a space; the echoed path must come back whole, which shows it
        // reached the viewer as one argument.
        Files.createDirectory(dir.resolve("my scenes"));
        view.filename = dir.resolve("my scenes").resolve("scene.x3d").toString();
        // a viewer that fills its error stream, then keeps running until the program ends
        Path viewer = dir.resolve("viewer");
        // The script echoes its argument, writes 70000 x characters and a newline to standard
        // error, then waits on read. The ERR line must appear while it still waits.
        Files.writeString(viewer, "#!/bin/sh\necho \"$1\"\nhead -c 70000 /dev/zero | tr '\\0' x >&2\necho >&2\nread line\n");
        viewer.toFile().setExecutable(true);
        view.previewApplication = viewer.toString();
        Gui.click(view, "view");
        Gui.until(() -> Gui.console(view).contains("[ERR] - xxxxxxxx"));
        assertTrue(Gui.console(view).contains("[OUT] - " + view.filename + "\n"));
        // Previewing saves the text before opening the file.
        assertEquals(pane(view).getText() + "\n", Files.readString(Path.of(view.filename)));
    }

    @Test
    void customPreviewOpensThePickedBlocksAlone() throws Exception {
        Cmainview view = Gui.start(dir);
        caretInScene(view);
        Gui.type(pane(view), "\n<Group DEF='a'>\n<Group DEF='b'>\n</Group>\n</Group>");
        Gui.until(() -> view.tagsModel.size() == 2);
        view.filename = dir.resolve("scene.x3d").toString();
        // /bin/cat as the preview application prints the custom file, so its lines appear in the
        // console.
        view.previewApplication = "/bin/cat";
        Gui.click(view, "customView");
        assertTrue(view.blitterwindow.isVisible());
        // While the custom preview is open, the main pane accepts no edits.
        assertFalse(pane(view).isEditable());

        JList blocks = Gui.get(view.blitterwindow, "blocksList");
        // the outer of two nested groups is complete too
        Gui.edt(() -> blocks.setSelectedValue("[Group] a (rows 13-16)", false));
        Gui.edt(Gui.button(view.blitterwindow.getContentPane(), "Preview")::doClick);
        String text = pane(view).getText();
        // The expected file is the text through <Scene>, the outer block with its nested child,
        // then the fixed closing tags, each followed by a newline.
        assertEquals(text.substring(0, text.indexOf("<Scene>") + 7) + "\n<Group DEF='a'>\n<Group DEF='b'>\n</Group>\n</Group>\n</Scene>\n</X3D>\n",
                Files.readString(dir.resolve("scene_custom.x3d")));
        Gui.until(() -> Gui.console(view).contains("[OUT] - <Group DEF='a'>\n"));

        Gui.edt(Gui.button(view.blitterwindow.getContentPane(), "Close")::doClick);
        // The pane becomes editable again only after the frame has closed, which is waited for.
        Gui.until(() -> pane(view).isEditable());
    }
}
