/*
 * JUnit tests for the configuration window of a main window built by Gui.start, with settings
 * copied into a temporary folder. They check four things. Applying colours writes the colour file
 * and recolours typed text. A chosen preview program is stored. Autosave writes the untitled text
 * into a picked folder. The update check takes its answer from local HTTP servers reached through
 * the proxy properties.
 */
package submarine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import submarine.Interfaces.Cconfiguration;
import submarine.Utils.Cfiles;

class CconfigurationTest {

    /**
     * JUnit makes a fresh folder for each test, and Gui.settings points the settings files at
     * copies inside it, so Apply writes there.
     */
    @TempDir
    Path dir;

    @Test
    void appliedColoursAreWrittenAndShown() throws Exception {
        Cmainview view = Gui.start(dir);
        CmainviewTest.caretInScene(view);
        Gui.type(CmainviewTest.pane(view), "<Shape>");
        Cconfiguration configuration = view.configurationwindow;
        JList category = Gui.get(configuration, "category");
        JTextField size = Gui.get(configuration, "size");
        // The selections and text are set on the event thread so the window's listeners react as
        // they would to a user.
        Gui.edt(() -> {
            category.setSelectedValue("component", false);
            ((JComboBox) Gui.get(configuration, "forgColor")).setSelectedItem("green");
            size.setText("5");
            // leaving the category stores it, a size under 8 as 8
            category.setSelectedValue("string", false);
            size.setText("abc");
        });
        // Apply rewrites the colour file with one line per category; the settings copied here give
        // 20 lines.
        Gui.click(configuration, "applyButton");
        List<String> lines = Files.readAllLines(Path.of(Cfiles.color));
        assertEquals(20, lines.size());
        // The "5" typed for component is stored as 8, together with the green foreground picked
        // before leaving the category.
        assertTrue(lines.contains("component:Lucida Sans:8:white:green:true:false"));
        // a size that is no number is stored as 12
        assertTrue(lines.contains("string:Lucida Sans:12:white:blue:false:false"));
        // The recolouring of the Shape tag typed earlier is polled for rather than expected at
        // once.
        Gui.until(() -> {
            int position = CmainviewTest.pane(view).getText().indexOf("Shape");
            return Color.green.equals(StyleConstants.getForeground(view.document.getCharacterElement(position).getAttributes()));
        });
    }

    @Test
    void appliedPreviewApplicationIsWritten() throws Exception {
        Cmainview view = Gui.start(dir);
        // clickLater is used because the button opens a modal file chooser, which Gui.choose then
        // fills in.
        Gui.clickLater(Gui.get(view.configurationwindow, "selectPreview"));
        Gui.choose(new File("/bin/echo"));
        Gui.click(view.configurationwindow, "applyButton");
        // Apply both sets the main window's field and writes the path as the only line of the
        // application file.
        assertEquals("/bin/echo", view.previewApplication);
        assertEquals(List.of("/bin/echo"), Files.readAllLines(Path.of(Cfiles.application)));
    }

    @Test
    void autosaveWritesTheUntitledTextToTheDestination() throws Exception {
        Cmainview view = Gui.start(dir);
        Path saves = Files.createDirectory(dir.resolve("saves"));
        Gui.click(view.configurationwindow, "autosave");
        assertTrue(((JCheckBox) Gui.get(view.configurationwindow, "autosave")).isSelected());
        Gui.clickLater(Gui.get(view.configurationwindow, "selectDestination"));
        Gui.choose(saves.toFile());
        Gui.click(view.configurationwindow, "applyButton");
        // the shortest interval the slider offers is 10 minutes: the test lets the worker wake now
        view.autosaveThread.switchTimer(0);
        view.autosaveThread.interrupt();
        // The console line names the destination folder, followed by the generated file name.
        Gui.until(() -> Gui.console(view).contains("[OUT] - Autosave in " + saves + "/"));
        view.autosaveThread.switchUpdate(false);
        // After the autosave, filename points at the new file, whose content is the pane text plus
        // a final newline.
        assertTrue(view.filename.endsWith("_autosave.x3d"));
        assertEquals(CmainviewTest.pane(view).getText() + "\n", Files.readString(Path.of(view.filename)));
    }

    @Test
    void checkForUpdatesAsksTheUpdateServer() throws Exception {
        Cmainview view = Gui.start(dir);
        JLabel version = Gui.get(view.configurationwindow, "versionID");
        // Two servers give two answers: port 8301 serves stubs/updates and port 8302 serves an
        // empty folder.
        Process newer = updateServer(8301, "stubs/updates");
        Process none = updateServer(8302, Files.createDirectory(dir.resolve("empty")).toString());
        try {
            // With the standard http.proxyHost and http.proxyPort properties set, Java's HTTP
            // requests go to the local port whatever host the program names.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "8302");
            Gui.click(view.configurationwindow, "checkUpdates");
            // With an empty folder served, the label keeps the running version, marked as current.
            assertEquals("1.1 (current)", version.getText());

            System.setProperty("http.proxyPort", "8301");
            Gui.click(view.configurationwindow, "checkUpdates");
            assertEquals("1.2", version.getText());
            assertEquals("new Version", ((JLabel) Gui.get(view.configurationwindow, "versionLabel")).getText());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            newer.destroy();
            none.destroy();
        }
    }

    /** Starts the update server stand-in and waits until it listens. */
    static Process updateServer(int port, String folder) throws Exception {
        // Runs stubs/UpdateServer.java as a single-file source program in a child JVM of the same
        // Java installation, sharing the test's console.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/UpdateServer.java", String.valueOf(port), folder)
                .inheritIO().start();
        // A connection attempt is made every 100 ms; after 30 s the last connection error is
        // rethrown.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // A successful connect means the port listens, and try-with-resources closes the probe
            // at once.
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return server;
            } catch (Exception notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
    }
}
