/*
 * Starts the MIDlet with the Russian locale and walks one path through the main list, editor, name
 * prompt, entry view, export, search, options, settings and import. At each stop it checks the
 * exact Russian title and that no command label or list item holds a Latin letter. It then ends
 * back at the main list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 15: with a Russian locale every screen shows the Russian strings of I18N. */
public class RussianTest {

    @BeforeClass
    public static void startInRussian() {
        // The locale must be set before the start so the Russian strings are the ones picked.
        System.setProperty("microedition.locale", "ru-RU");
        Emulator.start();
    }

    /** Title, items and command labels of the current screen are all there and in Russian. */
    private static Displayable shows(String title) {
        Displayable screen = Emulator.current();
        assertEquals(title, screen.getTitle());
        for (Object command : Emulator.commands(screen)) {
            String label = ((Command) command).getLabel();
            // "Ok" is the only label allowed to contain Latin letters.
            assertTrue(label, label.equals("Ok") || !label.matches(".*[A-Za-z].*"));
        }
        if (screen instanceof List) {
            // Items of list screens are checked too, so an untranslated row fails with its text as
            // the message.
            for (String item : Emulator.items((List) screen)) assertTrue(item, !item.matches(".*[A-Za-z].*"));
        }
        return screen;
    }

    @Test
    public void everyScreenIsRussian() {
        shows("Блокнот");
        assertEquals(" <Новая запись> ", MainList.getInstance().getString(0));
        Emulator.select(0);
        EditFile.getInstance().setString("Ёлка");
        // The editor title updates after typing, so the test waits for it; here 4 is the length of
        // the four-letter word typed.
        Emulator.waitFor(() -> "Ввод 4/1024".equals(EditFile.getInstance().getTitle()));
        shows("Ввод 4/1024");
        Emulator.press("Сохр & Назад");
        shows("Имя записи");
        // Accepting the name prompt stores the entry, so it appears at row 1 of the main list.
        Emulator.press("Ok");
        Emulator.select(1);
        shows("Имя:");
        Emulator.press("Экспорт");
        shows("Экспорт");
        Emulator.press("Отказаться");
        Emulator.press("Назад");
        Emulator.press("Поиск");
        shows("Поиск имени");
        Emulator.press("Отказаться");
        Emulator.press("Опции");
        shows("Опции");
        Emulator.select(0);
        shows("Настройки");
        Emulator.press("Сохранить");
        Emulator.select(1);
        shows("Импорт");
        Emulator.press("Отказаться");
        Emulator.press("Назад");
        shows("Блокнот");
    }
}
