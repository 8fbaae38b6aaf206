/*
 * Test helpers that build the main window, reach its private fields by reflection and run actions
 * on the Swing event thread, rethrowing their exceptions in the test thread. Typing, clicks and
 * file picks are dispatched to the real components. until polls for results that come later. Modal
 * dialogs are opened with clickLater, then found while showing so their JFileChooser can be filled
 * in.
 */
package submarine;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import submarine.Utils.Cfiles;

/**
 * Drives the program's windows in the tests through their own components, as a user would.
 */
final class Gui {

    private Gui() {
    }

    /** Points Cfiles at copies of the settings files in dir. */
    static void settings(Path dir) throws Exception {
        // The files are copied from the working directory. Files.copy fails if the target already
        // exists, so each call needs a fresh folder.
        Files.copy(Path.of("color.ini"), dir.resolve("color.ini"));
        Files.copy(Path.of("utils.ini"), dir.resolve("utils.ini"));
        // Cfiles holds static paths, so this redirects them for the whole JVM, not just one
        // window.
        Cfiles.color = dir.resolve("color.ini").toString();
        Cfiles.application = dir.resolve("utils.ini").toString();
    }

    /** The main window as main builds it, shown, with its workers through their first pass. */
    static Cmainview start(Path dir) throws Exception {
        settings(dir);
        // The window is built on the test thread and shown on the event thread. invokeThreads
        // starts its workers, and the wait needs both the startup message and a row count above 0.
        Cmainview view = new Cmainview();
        edt(() -> view.setVisible(true));
        view.invokeThreads();
        until(() -> console(view).contains("Program started") && view.rows > 0);
        return view;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        // getDeclaredField searches only the owner's own class, not its superclasses.
        // setAccessible allows private fields.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    interface Action {
        void run() throws Exception;
    }

    static void edt(Action action) throws Exception {
        read(() -> {
            action.run();
            return null;
        });
    }

    static <T> T read(Callable<T> task) throws Exception {
        // These one-element arrays carry the result and any exception out of the lambda that
        // invokeAndWait runs.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        // invokeAndWait blocks until the task has run, and it throws an Error if called from the
        // event thread itself.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (Exception exc) {
                failure[0] = exc;
            }
        });
        // An exception caught from the task is rethrown in the calling thread, so failures inside
        // edt surface in the test.
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** Waits up to 15 s for the condition, read on the event thread. */
    static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked every 25 ms. A condition that throws ends the wait with that
        // exception instead of retrying.
        long end = System.currentTimeMillis() + 15000;
        while (!read(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            Thread.sleep(25);
        }
    }

    /** Types the text into the component key by key; '\n' is the Enter key. */
    static void type(JComponent target, String text) throws Exception {
        edt(() -> {
            // Other characters go as KEY_TYPED events, which text components insert. A newline is
            // sent as an Enter press and release so the component's Enter key binding runs.
            for (char key : text.toCharArray()) {
                if (key == '\n') {
                    press(target, KeyEvent.VK_ENTER, 0);
                } else {
                    target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, key));
                }
            }
        });
    }

    /** Presses a key with the platform's menu shortcut key. */
    static void shortcut(JComponent target, int key) throws Exception {
        // getMenuShortcutKeyMaskEx gives Ctrl or Command depending on the platform.
        edt(() -> press(target, key, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    }

    private static void press(JComponent target, int key, int modifiers) {
        // Only pressed and released events are sent, with no typed event.
        target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, key, KeyEvent.CHAR_UNDEFINED));
        target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, key, KeyEvent.CHAR_UNDEFINED));
    }

    static void click(Object owner, String button) throws Exception {
        // The button is found by its field name and clicked on the event thread; the call waits
        // for its handlers to finish.
        AbstractButton target = get(owner, button);
        edt(target::doClick);
    }

    /** Clicks a button that opens a modal dialog, without waiting for the dialog to close. */
    static void clickLater(AbstractButton target) {
        // invokeLater returns at once, while doClick stays inside the modal dialog until the
        // dialog closes.
        SwingUtilities.invokeLater(target::doClick);
    }

    /**
     * Depth-first search by label; returns null when no button in the tree matches.
     */
    static AbstractButton button(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The modal dialog that is showing, once it shows. */
    static JDialog dialog() throws Exception {
        JDialog[] found = new JDialog[1];
        until(() -> {
            // When several dialogs are showing, the last one in window order is kept.
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    found[0] = (JDialog) window;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks the file in the file chooser that is showing. */
    static void choose(File file) throws Exception {
        // setSelectedFile followed by approveSelection acts like picking the file and pressing the
        // approve button.
        JFileChooser chooser = (JFileChooser) find(dialog(), JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    static Component find(Container container, Class<?> type) {
        // Depth-first search that returns the first match in component order, searching a child's
        // own tree before later siblings.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container && find((Container) child, type) != null) {
                return find((Container) child, type);
            }
        }
        return null;
    }

    static String console(Cmainview view) throws Exception {
        return ((JTextArea) get(view, "debugConsole")).getText();
    }
}
