/*
 * Offers four option items and opens the matching screen when one is selected; Back rebuilds the
 * main list and shows it. Each of the first three items builds a fresh form on every selection.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OptionsList extends List implements CommandListener
{
    /**
     * Set in the constructor. Other screens reach the list through getInstance, which returns null
     * before that.
     */
    private static OptionsList instance = null;//ссылка на данный класс
    private Command backCmd = new Command(I18N.getThisI18N().getViewStr("Back"), Command.BACK, 2);

    public OptionsList()
    {
        super(I18N.getThisI18N().getViewStr("Options"), List.IMPLICIT);
        append(I18N.getThisI18N().getViewStr("Settings"), null);
        append(I18N.getThisI18N().getViewStr("Import"), null);
        append(I18N.getThisI18N().getViewStr("Export all"), null);
        append(I18N.getThisI18N().getViewStr("About"), null);
        addCommand(backCmd);
        setCommandListener(this);
        instance = this;
    }

    public static OptionsList getInstance()
    {
        return instance;
    }

    public void commandAction(Command c, Displayable d)
    {
        Display display = Display.getDisplay(TextPadRus.getInstance());

        if (c == List.SELECT_COMMAND)
        {
            // The cases follow the append order in the constructor, so a new item must be appended
            // and handled at the same position.
            switch (getSelectedIndex())
            {
                case 0:
                    display.setCurrent(new SettingsForm());
                    break;
                case 1:
                    display.setCurrent(new Import());
                    break;
                case 2:
                    // Set before new Export() runs, so the form is built with this value already
                    // in place.
                    Export.export = 2;
                    display.setCurrent(new Export());
                    break;
                case 3:
                    Alert about = new Alert(I18N.getThisI18N().getViewStr("About"), I18N.getThisI18N().getAlertText(0), null, AlertType.INFO);
                    // FOREVER keeps the About text up until the user dismisses it, after which
                    // this list shows again.
                    about.setTimeout(Alert.FOREVER);
                    display.setCurrent(about, instance);
            }
        }

        if (c == backCmd)
        {
            // rebuilt, so that new settings and imported entries show
            display.setCurrent(MainList.getInstance().setParametr());
        }
    }
}
