import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/**
 * Starts TextPadRus in MicroEmulator's headless host, inside the test JVM, and drives its screens
 * through their own commandAction, as the keys of a phone would.
 */
class Emulator {

    static TextPadRus start() {
        Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "TextPadRus"}));
        host.setDaemon(true);
        host.start();
        waitFor(() -> TextPadRus.getInstance() != null);
        waitFor(() -> OptionsList.getInstance() != null);
        waitFor(() -> current() instanceof MainList);
        return TextPadRus.getInstance();
    }

    /** The screen shown once the events that are queued now have been handled. */
    static Displayable current() {
        if (TextPadRus.getInstance() == null) return null;
        Display display = Display.getDisplay(TextPadRus.getInstance());
        CountDownLatch handled = new CountDownLatch(1);
        display.callSerially(handled::countDown);
        try {
            assertTrue("event queue stuck", handled.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return display.getCurrent();
    }

    /** The commands that a screen offers. */
    static Vector<?> commands(Displayable screen) {
        try {
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            return (Vector<?>) commands.invoke(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the command of the current screen that carries this label ("OK" dismisses an alert). */
    static void press(String label) {
        Displayable screen = current();
        for (Object command : commands(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                try {
                    Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
                    listener.setAccessible(true);
                    ((CommandListener) listener.invoke(screen)).commandAction((Command) command, screen);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    /** Selects an item of the current list; an entry's view is awaited until its neighbours are loaded. */
    static void select(int index) {
        List list = (List) current();
        list.setSelectedIndex(index, true);
        ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
        if (current() == FileForm.getInstance()) waitFor(() -> FileForm.getInstance().viewArray[0][2] != null);
    }

    static String[] items(List list) {
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) items[i] = list.getString(i);
        return items;
    }

    /** New entry from the main list: editor, Save & Back, name, Ok. */
    static void addEntry(String name, String text) {
        select(0);
        EditFile.getInstance().setString(text);
        press("Save & Back");
        FileNameBox.getInstance().setString(name);
        press("Ok");
        waitFor(() -> text.equals(readText(name)));
    }

    /**
     * The text of a stored entry, or null while there is none. The store is left open: the
     * emulator's record stores count no opens, so a close here would close it for the MIDlet too.
     */
    static String readText(String name) {
        try {
            byte[] text = RecordStore.openRecordStore(name, false).getRecord(2);
            return text == null ? "" : new String(text, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    static boolean stored(String name) {
        String[] names = RecordStore.listRecordStores();
        return names != null && Arrays.asList(names).contains(name);
    }

    /** Deletes every record store, each closed first (readText leaves them open). */
    static void deleteAllEntries() throws Exception {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            RecordStore.openRecordStore(names[i], false).closeRecordStore();
            RecordStore.deleteRecordStore(names[i]);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
