/*
 * Drives the main list in the emulator as a user would, and checks the screens, the names shown
 * and the record stores behind them. One MIDlet is started for the whole class. Before each test
 * every store is deleted and the entries a, b and c are written again, so no test depends on
 * another. Stored text is polled with waitFor, because the app may write or delete it after the
 * screen has already changed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1 to 8 of the main list, each from the list as a user goes. */
public class MainListTest {
    /**
     * Matches the label that MainList puts at index 0, spaces included.
     */
    private static final String NEW_ENTRY = "  < New Entry >   ";
    private static TextPadRus midlet;

    @BeforeClass
    public static void startMidlet() {
        midlet = Emulator.start();
    }

    /** Each test begins at the main list with the entries a, b and c. */
    @Before
    public void threeEntries() throws Exception {
        Emulator.deleteAllEntries();
        // The entries are written out of order and synchronously through run, so it is the name
        // sort of the list that puts them as a, b, c.
        for (String name : new String[] {"b", "c", "a"}) new RmsIOThread(name, "text of " + name, Long.MIN_VALUE).run();
        // startApp is called again so that the MIDlet picks up the stores just written before the
        // test reads the list.
        midlet.startApp();
    }

    private static MainList list() {
        return MainList.getInstance();
    }

    private static String shownText() {
        // FileForm shows the entry's text in its first StringItem, whose label holds the date.
        return ((StringItem) FileForm.getInstance().get(0)).getText();
    }

    private static String shownName() {
        // The name of the viewed entry is read from the form's ticker.
        return FileForm.getInstance().getTicker().getString();
    }

    @Test
    public void startListsStoredEntriesByName() {
        assertSame(list(), Emulator.current());
        assertEquals("TextPadRus", list().getTitle());
        assertArrayEquals(new String[] {NEW_ENTRY, "a", "b", "c"}, Emulator.items(list()));
    }

    @Test
    public void newEntryIsNamedStoredAndListed() {
        Emulator.select(0);
        assertSame(EditFile.getInstance(), Emulator.current());
        EditFile.getInstance().setString("Shopping\nlist");
        // 13 is the length of the typed text with the newline included: 8 + 1 + 4.
        Emulator.waitFor(() -> "Edit 13/1024".equals(EditFile.getInstance().getTitle()));
        Emulator.press("Save & Back");
        assertEquals("Shopping list", FileNameBox.getInstance().getString());
        Emulator.press("Ok");
        assertSame(list(), Emulator.current());
        // The name proposed for the text has a space where the newline was. It comes before a
        // because uppercase S sorts ahead of lowercase letters.
        assertArrayEquals(new String[] {NEW_ENTRY, "Shopping list", "a", "b", "c"}, Emulator.items(list()));
        Emulator.waitFor(() -> "Shopping\nlist".equals(Emulator.readText("Shopping list")));
    }

    @Test
    public void existingNameIsRefusedAndNameBoxStays() {
        Emulator.select(0);
        EditFile.getInstance().setString("other");
        Emulator.press("Save & Back");
        FileNameBox.getInstance().setString("b");
        Emulator.press("Ok");
        Alert alert = (Alert) Emulator.current();
        // Alert text 2 is expected when the name is taken. OK closes the alert and the name box
        // returns with the typed name, while the store of b keeps its own text.
        assertEquals(I18N.getThisI18N().getAlertText(2), alert.getString());
        Emulator.press("OK");
        assertSame(FileNameBox.getInstance(), Emulator.current());
        assertEquals("b", FileNameBox.getInstance().getString());
        assertEquals("text of b", Emulator.readText("b"));
    }

    @Test
    public void viewShowsEntryAndNextWraps() {
        Emulator.select(2);
        assertSame(FileForm.getInstance(), Emulator.current());
        assertEquals("b", shownName());
        assertEquals("text of b", shownText());
        String date = ((StringItem) FileForm.getInstance().get(0)).getLabel();
        // There are two spaces between the date and the time, as in the form myDateString gives
        // once trimmed.
        assertTrue(date, date.trim().matches("\\d\\d\\.\\d\\d\\.\\d{4}  \\d\\d:\\d\\d"));
        Emulator.press("Next");
        assertEquals("c", shownName());
        // The list's selection is awaited, since it may change after the view does. The next Next
        // from c at index 3 wraps to a at index 1.
        Emulator.waitFor(() -> list().getSelectedIndex() == 3);
        Emulator.press("Next");
        assertEquals("a", shownName());
        assertEquals("text of a", shownText());
        Emulator.waitFor(() -> list().getSelectedIndex() == 1);
        Emulator.press("Back");
        assertSame(list(), Emulator.current());
    }

    @Test
    public void editorSavesContinuesInsertsAndCancels() {
        Emulator.select(1);
        Emulator.press("Editor");
        assertEquals("text of a", EditFile.getInstance().getString());
        EditFile.getInstance().setString("first");
        Emulator.press("Save&Continue");
        assertSame(EditFile.getInstance(), Emulator.current());
        Emulator.waitFor(() -> "first".equals(Emulator.readText("a")));
        EditFile.getInstance().setString("ab");
        Emulator.press("Insert Line");
        // Insert Line on "ab" adds exactly one character, a line break.
        assertEquals(3, EditFile.getInstance().getString().length());
        assertTrue(EditFile.getInstance().getString().indexOf('\n') >= 0);
        Emulator.press("Cancel");
        assertSame(FileForm.getInstance(), Emulator.current());
        // Cancel drops the unsaved inserted line, so the view shows the text of the last save.
        assertEquals("first", shownText());
        Emulator.press("Editor");
        EditFile.getInstance().setString("second");
        Emulator.press("Save & Back");
        assertEquals("second", shownText());
        Emulator.waitFor(() -> "second".equals(Emulator.readText("a")));
    }

    @Test
    public void saveContinueOfNewEntryAsksNameAndStaysInEditor() {
        Emulator.select(0);
        EditFile.getInstance().setString("draft");
        Emulator.press("Save&Continue");
        // Ok accepts the proposed name and the editor keeps it, so the later Save & Back writes to
        // the same store and goes to the list without asking again.
        Emulator.press("Ok");
        assertSame(EditFile.getInstance(), Emulator.current());
        Emulator.waitFor(() -> "draft".equals(Emulator.readText("draft")));
        EditFile.getInstance().setString("draft 2");
        Emulator.press("Save & Back");
        assertSame(list(), Emulator.current());
        Emulator.waitFor(() -> "draft 2".equals(Emulator.readText("draft")));
    }

    @Test
    public void saveAsKeepsOldEntry() {
        Emulator.select(3);
        Emulator.press("Editor");
        EditFile.getInstance().setString("copy of c");
        Emulator.press("Save As...");
        // Save As proposes the current name. A new name makes a new entry, which the list selects,
        // while c keeps its old text.
        assertEquals("c", FileNameBox.getInstance().getString());
        FileNameBox.getInstance().setString("d");
        Emulator.press("Ok");
        assertSame(list(), Emulator.current());
        assertArrayEquals(new String[] {NEW_ENTRY, "a", "b", "c", "d"}, Emulator.items(list()));
        assertEquals("d", list().getString(list().getSelectedIndex()));
        Emulator.waitFor(() -> "copy of c".equals(Emulator.readText("d")));
        assertEquals("text of c", Emulator.readText("c"));
    }

    @Test
    public void renameMovesText() {
        list().setSelectedIndex(1, true);
        Emulator.press("Rename");
        assertEquals("a", FileNameBox.getInstance().getString());
        FileNameBox.getInstance().setString("z");
        Emulator.press("Ok");
        // The renamed entry is re-sorted, so z moves to the end; the store of a is gone once the
        // move completes.
        assertArrayEquals(new String[] {NEW_ENTRY, "b", "c", "z"}, Emulator.items(list()));
        Emulator.waitFor(() -> "text of a".equals(Emulator.readText("z")) && !Emulator.stored("a"));
    }

    @Test
    public void deleteFromList() {
        list().setSelectedIndex(2, true);
        Emulator.press("Delete");
        assertArrayEquals(new String[] {NEW_ENTRY, "a", "c"}, Emulator.items(list()));
        // The MIDlet's str loses b along with the list, while the store itself is deleted later.
        assertArrayEquals(new String[] {"a", "c"}, midlet.str);
        Emulator.waitFor(() -> !Emulator.stored("b"));
    }

    /** After a delete the view shows the previous entry, and Next goes on from there. */
    private static void deleteFromView(int index, String shown, String next) {
        Emulator.select(index);
        Emulator.press("Delete");
        // For index 1, the list becomes new entry, b, c with b selected, and the view steps back
        // with a wrap to c; Next then goes to b.
        assertEquals(shown, shownName());
        Emulator.waitFor(() -> shown.equals(list().getString(list().getSelectedIndex())));
        Emulator.press("Next");
        assertEquals(next, shownName());
        Emulator.waitFor(() -> next.equals(list().getString(list().getSelectedIndex())));
        Emulator.press("Back");
    }

    @Test
    public void deleteFirstFromView() {
        deleteFromView(1, "c", "b");
    }

    @Test
    public void deleteMiddleFromView() {
        deleteFromView(2, "a", "c");
    }

    @Test
    public void deleteLastFromView() {
        deleteFromView(3, "b", "a");
    }

    @Test
    public void deletingLastLeftEntryReturnsToList() {
        Emulator.select(1);
        Emulator.press("Delete");
        // Three deletes from the view remove a and then the two entries shown next. With none
        // left, the view returns to the list and str becomes null.
        Emulator.press("Delete");
        Emulator.press("Delete");
        assertSame(list(), Emulator.current());
        assertArrayEquals(new String[] {NEW_ENTRY}, Emulator.items(list()));
        assertNull(midlet.str);
    }

    @Test
    public void searchListsMatchesAndViewAllListsEverything() {
        // ab is added so that searching for a finds two names.
        new RmsIOThread("ab", "x", Long.MIN_VALUE).run();
        Emulator.press("Search");
        SearchName.getInstance().setString("a");
        Emulator.press("Begin Search");
        assertEquals("Founds: 2", list().getTitle());
        assertArrayEquals(new String[] {NEW_ENTRY, "a", "ab"}, Emulator.items(list()));
        Emulator.press("Search");
        SearchName.getInstance().setString("q");
        Emulator.press("Begin Search");
        assertEquals(I18N.getThisI18N().getAlertText(4), ((Alert) Emulator.current()).getString());
        Emulator.press("OK");
        // OK returns to the search box and Cancel to the list. The list still shows the finds
        // until View all Records reloads every store and resets the title.
        Emulator.press("Cancel");
        Emulator.press("View all Records");
        assertEquals("TextPadRus", list().getTitle());
        assertArrayEquals(new String[] {NEW_ENTRY, "a", "ab", "b", "c"}, Emulator.items(list()));
    }
}
