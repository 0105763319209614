/*
 * Checks that an entry added through the emulator reads back from RMS with its text and a store
 * time, and that destroyApp saves text still open in the editor. The MIDlet starts once and each
 * test restarts it at the main list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Entries in RMS: what the editor stores reads back, and unsaved editor text outlives a destroy. */
public class RmsIOThreadTest {
    private static TextPadRus midlet;

    @BeforeClass
    public static void startMidlet() {
        midlet = Emulator.start();
    }

    /** Each test begins at the main list, as after a start. */
    @Before
    public void resume() {
        midlet.startApp();
    }

    @Test
    public void storedEntryReadsBackWithItsDate() {
        long before = System.currentTimeMillis();
        Emulator.addEntry("note", "hello\nworld");
        assertEquals("hello\nworld", RmsIOThread.readRec("note", 0));
        // The first stored date must fall between the clock reading taken before the add and now.
        assertTrue(midlet.dat[0] >= before && midlet.dat[0] <= System.currentTimeMillis());
        // Reading a name with no record returns alert text 6 rather than failing.
        assertEquals(I18N.getThisI18N().getAlertText(6), RmsIOThread.readRec("missing", 0));
    }

    @Test
    public void destroyStoresUnsavedEditorText() {
        Emulator.addEntry("kept", "old");
        Emulator.select(1);
        Emulator.press("Editor");
        EditFile.getInstance().setString("changed");
        midlet.destroyApp(true);
        assertEquals("changed", Emulator.readText("kept"));

        midlet.startApp();
        Emulator.select(0);
        // For an unsaved new entry the name is built from its text; as asserted, "
        // unnamed\ndraft…" yields the 28-character name "unnamed draft that nobody sa".
        EditFile.getInstance().setString("  unnamed\ndraft that nobody saved yet, longer than thirty");
        midlet.destroyApp(true);
        assertEquals("  unnamed\ndraft that nobody saved yet, longer than thirty", Emulator.readText("unnamed draft that nobody sa"));
    }
}
