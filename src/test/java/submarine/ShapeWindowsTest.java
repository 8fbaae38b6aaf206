/*
 * Drives each of the four shape buttons of the main view through its shape window and checks the
 * scene text and tag list that result. Each CSV row names the button, the public field holding
 * that window, the node tag and the default name prefix. An empty name must bring up a warning
 * dialog and leave the scene text unchanged. A first add inserts a DEF'd shape, a second add
 * through the use radio button inserts a USE of it, and the use combo must still list only that
 * DEF after a later Group DEF is typed.
 */
package submarine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ShapeWindowsTest {

    @TempDir
    Path dir;

    @ParameterizedTest
    @CsvSource({ "addSphere, spherewindow, Sphere, sphere", "addCylinder, cylinderwindow, Cylinder, cylinder",
            "addCone, conewindow, Cone, cone", "addCube, boxwindow, Box, box" })
    void insertsANamedShapeThenAUseOfIt(String button, String window, String tag, String prefix) throws Exception {
        Cmainview view = Gui.start(dir);
        CmainviewTest.caretInScene(view);
        // The window is fetched reflectively through the field named in the row, so one test body
        // serves all four shape kinds.
        JFrame shapeWindow = (JFrame) Cmainview.class.getField(window).get(view);
        JTextField name = Gui.get(shapeWindow, "name");
        String before = CmainviewTest.pane(view).getText();

        // an empty name is refused with a warning
        Gui.click(view, button);
        assertTrue(shapeWindow.isVisible());
        assertEquals(prefix + "-1", name.getText());
        Gui.edt(() -> name.setText(""));
        // The click is queued instead of waited on because the warning it raises is a modal
        // dialog, which Gui.dialog then picks up.
        Gui.clickLater(Gui.get(shapeWindow, "add"));
        JDialog warning = Gui.dialog();
        assertEquals("Warning\nEmpty fields", ((JOptionPane) Gui.find(warning, JOptionPane.class)).getMessage());
        Gui.edt(warning::dispose);
        // Waiting until the dialog is gone keeps the text comparison after any close handling.
        Gui.until(() -> !warning.isShowing());
        assertEquals(before, CmainviewTest.pane(view).getText());

        Gui.edt(() -> name.setText(prefix + "-1"));
        Gui.click(shapeWindow, "add");
        assertFalse(shapeWindow.isVisible());
        // For the sphere row the fragment ends in <Sphere DEF='sphere-1' inside a Shape inside a
        // zeroed Transform.
        assertTrue(CmainviewTest.pane(view).getText().contains("-->" + "<Transform translation='0.0 0.0 0.0' rotation='0.0 0.0 0.0 0.0'>\n\t\t<Shape>\n\t\t\t<" + tag + " DEF='" + prefix + "-1' "));
        // The tag list is polled, since its entry, such as [Sphere] sphere-1, may appear after the
        // insert returns.
        Gui.until(() -> view.tagsModel.contains("[" + tag + "] " + prefix + "-1"));

        Gui.click(view, button);
        // The default name counts up, so the second open offers prefix-2.
        assertEquals(prefix + "-2", name.getText());
        Gui.click(shapeWindow, "useRadio");
        assertTrue(((JRadioButton) Gui.get(shapeWindow, "useRadio")).isSelected());
        Gui.click(shapeWindow, "add");
        assertTrue(CmainviewTest.pane(view).getText().contains("<" + tag + " USE='" + prefix + "-1'/>\n\t\t</Shape>\n\t</Transform>"));

        // the DEF of a later node is not taken for the shape used without one
        Gui.type(CmainviewTest.pane(view), "<Group DEF='other'/>");
        Gui.click(view, button);
        JComboBox uses = Gui.get(shapeWindow, "useFather");
        assertEquals(1, uses.getItemCount());
        assertEquals(prefix + "-1", uses.getItemAt(0));
    }
}
