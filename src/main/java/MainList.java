/*
 * Lists the stored entries and routes commands from that list to the other screens. Item 0 is a
 * fixed new-entry item, so list index i stands for TextPadRus.str[i - 1], and commands that touch
 * the MIDlet's arrays subtract one. setParametr re-sorts the MIDlet's names and refills the list,
 * and plusIndex and minusIndex let the entry view walk through it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

/**
 * Main list: item 0 opens a new entry, the stored entries follow it in the order of
 * TextPadRus.str.
 */
public class MainList extends List implements CommandListener, DisplayEkran
{
    /**
     * Set by the constructor, so getInstance returns null before any MainList exists and the
     * latest one after that.
     */
    private static MainList instance = null;//ссылка на данный класс
    public static boolean sortByName = true;//сортировка по имени, иначе по дате

    public static Command deleteCmd = new Command(I18N.getThisI18N().getViewStr("Delete"), Command.SCREEN, 2);
    private Command renameCmd;
    private Command searchCmd;
    private Command viewAllCmd;
    private Command optionsCmd;
    private Command exitCmd;

    public MainList()
    {
        this(null);
    }

    public MainList(String[] names)
    {
        super(I18N.getThisI18N().getViewStr("TextPadRus"), List.IMPLICIT);
        fill(names);

        addCommand(deleteCmd);
        renameCmd = new Command(I18N.getThisI18N().getViewStr("Rename"), Command.SCREEN, 3);
        addCommand(renameCmd);
        searchCmd = new Command(I18N.getThisI18N().getViewStr("Search"), Command.SCREEN, 4);
        addCommand(searchCmd);
        viewAllCmd = new Command(I18N.getThisI18N().getViewStr("View all Records"), Command.SCREEN, 5);
        addCommand(viewAllCmd);
        optionsCmd = new Command(I18N.getThisI18N().getViewStr("Options"), Command.SCREEN, 6);
        addCommand(optionsCmd);
        exitCmd = new Command(I18N.getThisI18N().getViewStr("Exit"), Command.EXIT, 7);
        addCommand(exitCmd);
        setCommandListener(this);

        instance = this;
    }

    public static MainList getInstance()
    {
        return instance;
    }

    private void fill(String[] names)//заполняет список: новая запись и имена
    {
        // The list is cleared first so that refilling never duplicates items; a null array leaves
        // only item 0.
        deleteAll();
        append(I18N.getThisI18N().getViewStr("  < New Entry >   "), null);
        for (int i = 0; names != null && i < names.length; i++)
        {
            append(names[i], null);
        }
    }

    /**
     * Rebuilds the list from TextPadRus.str, sorted as the settings say.
     */
    public Displayable setParametr()
    {
        TextPadRus myMIDlet = TextPadRus.getInstance();
        // The MIDlet's own array is sorted before fill reads it, so str and the list keep the same
        // order.
        if (sortByName)
        {
            myMIDlet.sortABC();
        }
        else
        {
            myMIDlet.sortByDate();
        }
        fill(myMIDlet.str);
        return instance;
    }

    public Displayable setParametr(String recName)
    {
        return instance;
    }

    public Displayable setParametr(String recName, String text)
    {
        setParametr();
        // The loop stops above 0, so item 0 is never chosen. With duplicate names, the lowest
        // matching index is selected last and stays selected.
        for (int i = size() - 1; i > 0; i--)
        {
            if (getString(i).equals(recName))
            {
                setSelectedIndex(i, true);
            }
        }
        return instance;
    }

    /**
     * Next and previous entry while FileForm shows one; both wrap over the entries and skip item 0.
     */
    public void plusIndex()
    {
        int i = getSelectedIndex() + 1;
        // With three entries (size 4), moving on from 3 gives index 4, which is not below 4, so 1
        // is selected.
        setSelectedIndex(i < size() ? i : 1, true);
    }

    public void minusIndex()
    {
        int i = getSelectedIndex() - 1;
        // Moving back from 1 gives index 0, which is item 0, so the last index, size() - 1, is
        // taken instead.
        setSelectedIndex(i > 0 ? i : size() - 1, true);
    }

    public void commandAction(Command c, Displayable d)
    {
        TextPadRus myMIDlet = TextPadRus.getInstance();
        Display display = Display.getDisplay(myMIDlet);
        int index = getSelectedIndex();

        if (c == List.SELECT_COMMAND)
        {
            // Pushed on backEkran so that the opened screen can return to this list.
            myMIDlet.backEkran.push(instance);
            if (index == 0)
            {
                display.setCurrent(EditFile.getInstance().setParametr());
            }
            else
            {
                FileForm.getInstance().viewArrayInit(size(), index, getString(index));
                display.setCurrent(FileForm.getInstance().setParametr());
            }
        }

        // Delete works only on real entries (index > 0). DeleteRMS is started, while str drops
        // element index - 1 and the list drops item index, which keeps the two aligned.
        if (c == deleteCmd && index > 0)
        {
            new DeleteRMS(getString(index)).start();
            myMIDlet.delString(index - 1);
            delete(index);
            // The entry after the deleted one is selected, the first after the last, so that
            // minusIndex steps to the one before it.
            if (size() > 1)
            {
                setSelectedIndex(index < size() ? index : 1, true);
            }
        }

        if (c == renameCmd && index > 0)
        {
            myMIDlet.backEkran.push(instance);
            // readRec also puts the entry's date into dat[index - 1]. The name and the text go to
            // the name box.
            display.setCurrent(FileNameBox.getInstance().setParametr(getString(index), RmsIOThread.readRec(getString(index), index - 1)));
        }

        if (c == searchCmd)
        {
            display.setCurrent(SearchName.getInstance());
        }

        if (c == viewAllCmd)
        {
            myMIDlet.str = RecordStore.listRecordStores();
            // listRecordStores gives null when no store exists, so dat stays null too; otherwise
            // dat becomes a fresh array as long as str.
            myMIDlet.dat = myMIDlet.str == null ? null : new long[myMIDlet.str.length];
            // Restores the title that a search replaced with its count of finds.
            setTitle(I18N.getThisI18N().getViewStr("TextPadRus"));
            display.setCurrent(setParametr());
        }

        if (c == optionsCmd)
        {
            display.setCurrent(OptionsList.getInstance());
        }

        if (c == exitCmd)
        {
            myMIDlet.quit();
        }
    }
}
