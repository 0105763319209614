/*
 * Takes a search string, keeps the record store names that contain it, and makes them the MIDlet's
 * entry list before rebuilding the main list with a count in its title. When nothing matches, an
 * alert shows and the MIDlet's arrays stay as they were. Cancel returns to the main list without
 * rebuilding it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Search by part of a name: the main list then shows only the stored entries whose names hold it.
 */
public class SearchName extends TextBox implements CommandListener
{
    private static SearchName instance = null;//ссылка на данный класс
    private Command searchCmd = new Command(I18N.getThisI18N().getViewStr("Begin Search"), Command.OK, 1);
    private Command cancelCmd = new Command(I18N.getThisI18N().getViewStr("Cancel"), Command.BACK, 2);

    public SearchName()
    {
        // The search text holds at most 30 characters.
        super(I18N.getThisI18N().getViewStr("Search Name"), "", 30, TextField.ANY);
        addCommand(searchCmd);
        addCommand(cancelCmd);
        setCommandListener(this);
        instance = this;
    }

    public static SearchName getInstance()
    {
        return instance;
    }

    public void commandAction(Command c, Displayable d)
    {
        TextPadRus myMIDlet = TextPadRus.getInstance();
        Display display = Display.getDisplay(myMIDlet);

        if (c == searchCmd)
        {
            String[] names = RecordStore.listRecordStores();
            Vector found = new Vector();
            for (int i = 0; names != null && i < names.length; i++)
            {
                // Matching is a case-sensitive substring test. An empty search text matches every
                // name, because indexOf of an empty string is 0.
                if (names[i].indexOf(getString()) >= 0)
                {
                    found.addElement(names[i]);
                }
            }
            // Returning here leaves str and dat untouched, so the main list still shows its
            // earlier names after the alert is dismissed.
            if (found.size() == 0)
            {
                Alert alertInfo = new Alert(getString(), I18N.getThisI18N().getAlertText(4), null, AlertType.INFO);
                display.setCurrent(alertInfo, this);
                return;
            }
            myMIDlet.str = new String[found.size()];
            found.copyInto(myMIDlet.str);
            // dat gets a new array the size of the finds; no dates are read here.
            myMIDlet.dat = new long[found.size()];
            MainList.getInstance().setTitle(I18N.getThisI18N().getViewStr("Founds: ") + found.size());
            display.setCurrent(MainList.getInstance().setParametr());
        }

        if (c == cancelCmd)
        {
            display.setCurrent(MainList.getInstance());
        }
    }
}
