import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Import of a csv file: WaitScreen.importProcess parses its rows, run stores each entry.
 */
public class Import extends IE_Form implements CommandListener, Runnable
{
    public static boolean replace = false;//замещать записи с тем же именем
    public static boolean impBool = false;//режим импорта
    public static String readStr;//содержимое файла, затем текст текущей записи
    public static long date;//дата текущей записи
    public static boolean exists;//запись с таким именем уже есть
    public static Import imp;//ссылка на текущий импорт

    private Command okCmd = new Command(I18N.getThisI18N().getViewStr("Ok"), Command.OK, 1);

    public Import()
    {
        super(I18N.getThisI18N().getViewStr("Import"));
        addCommand(okCmd);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d)
    {
        Display display = Display.getDisplay(TextPadRus.getInstance());

        if (c == okCmd)
        {
            if (!normalName(display)) {return;}

            impBool = true;
            readStr = FileIO.readFile(fileN);
            if (readStr.equals(I18N.getThisI18N().getAlertText(1))) // файл не прочитан
            {
                impBool = false;
                display.setCurrent(new Alert(fileN, readStr, null, AlertType.ERROR), this);
                return;
            }
            imp = this;
            final WaitScreen waitScreen = new WaitScreen(fileN);
            display.setCurrent(waitScreen);
            new Thread()
            {
                public void run()
                {
                    waitScreen.importProcess();
                    impBool = false;
                }
            }.start();
        }

        if (c == cancelCmd)
        {
            display.setCurrent(OptionsList.getInstance());
        }
    }

    public void run()
    {
        // FileIO.decode keeps line breaks inside a cell as CR; the entry gets them back as '\n'
        new RmsIOThread(fileN, readStr.replace('\r', '\n'), date).run();
        if (!exists)
        {
            TextPadRus.getInstance().addStr(fileN);
        }
    }
}
