/*
 * Drives the notepad MIDlet in an emulator through its options menu and checks the settings,
 * export, import and about screens against files in a temporary folder. The folder is set as the
 * "siemens.files" property, so the files the MIDlet writes and reads live there, and tests read
 * them back byte for byte. Before each test, storage is emptied, entries a and b are written
 * directly, the sort and replace flags are reset and the app restarts at the main list. Helpers
 * open an option by index and fill the file form. They also wait for background export or import
 * to end before pressing Ok.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 9 to 13: settings, export of one entry and of all, import, about. */
public class OptionsTest {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static TextPadRus midlet;

    @BeforeClass
    public static void startMidlet() {
        // Set before the MIDlet starts so every file name it uses resolves inside the temporary
        // folder.
        System.setProperty("siemens.files", folder.getRoot().getPath());
        midlet = Emulator.start();
    }

    /** Each test begins at the main list with a (older) and b (newer), and replace off. */
    @Before
    public void twoEntries() throws Exception {
        Emulator.deleteAllEntries();
        // Calling run directly rather than start finishes each write before the list is built; the
        // dates make a older than b.
        new RmsIOThread("b", "text of b", DateCalendar.fromString("05.03.2021  14:07")).run();
        new RmsIOThread("a", "text of a", DateCalendar.fromString("04.03.2021  09:30")).run();
        MainList.sortByName = true;
        Import.replace = false;
        // Restarting after the writes lets the main list show exactly the two fresh entries.
        midlet.startApp();
    }

    /**
     * Going by the tests, index 0 opens settings, 1 import, 2 export of all entries and 3 about.
     */
    private static void option(int index) {
        Emulator.press("Options");
        Emulator.select(index);
    }

    /** Fills the file form that is shown and presses Ok. */
    private static void fileForm(String name, int extension) {
        // The cast makes a wrong navigation fail at once; field 0 takes the name and choice 1 the
        // extension, where 0 gives ".txt" and 1 gives ".csv".
        IE_Form form = (IE_Form) Emulator.current();
        ((TextField) form.get(0)).setString(name);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(extension, true);
        Emulator.press("Ok");
    }

    private static String file(String name) throws Exception {
        // ISO-8859-1 maps each byte to one char, so comparisons see the exact bytes, including
        // every \r\n.
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.ISO_8859_1);
    }

    /** Name, text and date of the entry that the view shows. */
    private static String[] shown() {
        // The ticker carries the entry name, item 0's text the body and its label the date.
        StringItem item = (StringItem) FileForm.getInstance().get(0);
        return new String[] {FileForm.getInstance().getTicker().getString(), item.getText(), item.getLabel()};
    }

    private static void exportAll(String name, int extension) {
        option(2);
        fileForm(name, extension);
        WaitScreen wait = (WaitScreen) Emulator.current();
        // Export is done when the wait title counts every entry, e.g. "Entries: 2" for a and b; Ok
        // then returns to the options list and Back to the main list.
        Emulator.waitFor(() -> wait.getTitle().equals("Entries: " + midlet.str.length));
        Emulator.press("Ok");
        assertSame(OptionsList.getInstance(), Emulator.current());
        Emulator.press("Back");
    }

    /** Imports the csv file and gives the count of skipped entries that the wait screen shows. */
    private static String importFile(String name) {
        option(1);
        fileForm(name, 1);
        WaitScreen wait = (WaitScreen) Emulator.current();
        // impBool turns false when the import ends; item 1 then reads "Skip: skipped/total".
        Emulator.waitFor(() -> !Import.impBool);
        String skipped = ((StringItem) wait.get(1)).getText();
        Emulator.press("Ok");
        Emulator.press("Back");
        return skipped;
    }

    @Test
    public void settingsSortByDateNewestFirst() {
        // Choice 0 is set to index 1 and choice 1 to index 0; after Save, replace is on and the
        // list shows b before a, under the fixed new-entry row.
        option(0);
        ((ChoiceGroup) ((SettingsForm) Emulator.current()).get(0)).setSelectedIndex(1, true);
        ((ChoiceGroup) ((SettingsForm) Emulator.current()).get(1)).setSelectedIndex(0, true);
        Emulator.press("Save");
        assertTrue(Import.replace);
        Emulator.press("Back");
        assertArrayEquals(new String[] {"  < New Entry >   ", "b", "a"}, Emulator.items(MainList.getInstance()));
    }

    @Test
    public void aboutShowsAlertText0() {
        option(3);
        assertEquals(I18N.getThisI18N().getAlertText(0), ((Alert) Emulator.current()).getString());
        Emulator.press("OK");
        assertSame(OptionsList.getInstance(), Emulator.current());
    }

    @Test
    public void exportOneAsTxtAndCsv() throws Exception {
        // Row 2 is b, since row 0 is the new-entry row and a is row 1.
        Emulator.select(2);
        Emulator.press("Export");
        fileForm("one", 0);
        // The view returns at once while the export runs, so the test polls Export.export until it
        // is back to 0.
        assertSame(FileForm.getInstance(), Emulator.current());
        Emulator.waitFor(() -> Export.export == 0);
        // A text export holds name, date, a "Text: " line, a blank line and the body, with CRLF
        // endings; csv puts the fields in one semicolon-ended row.
        assertEquals("Name: b\r\nDate: 05.03.2021  14:07\r\nText: \r\n\r\ntext of b", file("one.txt"));
        Emulator.press("Export");
        fileForm("one", 1);
        Emulator.waitFor(() -> Export.export == 0);
        assertEquals("b;05.03.2021  14:07;text of b;\r\n", file("one.csv"));
    }

    @Test
    public void badFileNameKeepsForm() {
        option(2);
        Displayable form = Emulator.current();
        // An empty name, one with a space and a twelve-character one are each rejected with alert
        // 7, and OK returns to the same form object.
        for (String name : new String[] {"", "bad name", "twelvechars1"}) {
            fileForm(name, 0);
            assertEquals(I18N.getThisI18N().getAlertText(7), ((Alert) Emulator.current()).getString());
            Emulator.press("OK");
            assertSame(form, Emulator.current());
        }
    }

    @Test
    public void exportAllAsTxtAndCsv() throws Exception {
        exportAll("all", 0);
        // Entries go out in list order, each followed by a dotted line and a blank line, except
        // the last.
        assertEquals("Name: a\r\nDate: 04.03.2021  09:30\r\nText: \r\n\r\ntext of a\r\n......................\r\n\r\n"
                + "Name: b\r\nDate: 05.03.2021  14:07\r\nText: \r\n\r\ntext of b", file("all.txt"));
        exportAll("all", 1);
        assertEquals("a;04.03.2021  09:30;text of a;\r\nb;05.03.2021  14:07;text of b;\r\n", file("all.csv"));
    }

    @Test
    public void importSkipsExistingUnlessReplace() throws Exception {
        // Entry a exists already while c is new; c's text is in quotes, which the import strips.
        Files.write(new File(folder.getRoot(), "in.csv").toPath(),
                "a;01.02.2020  10:00;new a;\r\nc;02.02.2020  11:30;\"text of c\"\r\n".getBytes(StandardCharsets.ISO_8859_1));
        // With replace off, row a is skipped, giving one skipped out of two, and the stored a
        // keeps its text.
        assertEquals("Skip: 1/2", importFile("in"));
        assertEquals("text of a", Emulator.readText("a"));
        assertEquals("text of c", Emulator.readText("c"));
        assertArrayEquals(new String[] {"  < New Entry >   ", "a", "b", "c"}, Emulator.items(MainList.getInstance()));
        Emulator.select(3);
        // The view shows the date read from the file, with a leading space.
        assertEquals(" 02.02.2020  11:30", shown()[2]);
        Emulator.press("Back");

        // With replace on, nothing is skipped, a is overwritten and the list still holds a single
        // a.
        Import.replace = true;
        assertEquals("Skip: 0/2", importFile("in"));
        assertEquals("new a", Emulator.readText("a"));
        assertArrayEquals(new String[] {"  < New Entry >   ", "a", "b", "c"}, Emulator.items(MainList.getInstance()));

        option(1);
        Displayable form = Emulator.current();
        // A file that does not exist brings up alert 1 and returns to the form, leaving the list
        // unchanged.
        fileForm("missing", 1);
        assertEquals(I18N.getThisI18N().getAlertText(1), ((Alert) Emulator.current()).getString());
        Emulator.press("OK");
        assertSame(form, Emulator.current());
        Emulator.press("Cancel");
        Emulator.press("Back");
        assertArrayEquals(new String[] {"  < New Entry >   ", "a", "b", "c"}, Emulator.items(MainList.getInstance()));
    }

    @Test
    public void csvExportImportsBackTheSameEntries() throws Exception {
        // A text with quotes, a semicolon, a comma, Cyrillic letters and newlines tests that csv
        // round-trips every one of them.
        new RmsIOThread("a", "say \"hi\"; Ёжик, ёлка\nand\nleave", DateCalendar.fromString("04.03.2021  09:30")).run();
        exportAll("trip", 1);
        MainList.getInstance().setSelectedIndex(1, true);
        Emulator.press("Delete");
        Emulator.press("Delete");
        // The two Delete presses must remove both entries; the wait confirms both are gone from
        // storage before importing.
        Emulator.waitFor(() -> !Emulator.stored("a") && !Emulator.stored("b"));
        importFile("trip");
        assertArrayEquals(new String[] {"  < New Entry >   ", "a", "b"}, Emulator.items(MainList.getInstance()));
        Emulator.select(1);
        assertArrayEquals(new String[] {"a", "say \"hi\"; Ёжик, ёлка\nand\nleave", " 04.03.2021  09:30"}, shown());
        // Next steps the view on to the following entry, b.
        Emulator.press("Next");
        assertArrayEquals(new String[] {"b", "text of b", " 05.03.2021  14:07"}, shown());
    }
}
