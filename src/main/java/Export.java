/*
 * Collects an export file name and, on Ok, either writes the file currently shown in FileForm on a
 * background thread or opens a WaitScreen, chosen by the static export flag that callers set
 * before showing this form. Cancel goes back to the options list when the flag is 2 and to the
 * file view otherwise.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class Export extends IE_Form implements CommandListener, Runnable
{
    private Command okCmd = new Command(I18N.getThisI18N().getViewStr("Ok"), Command.OK, 1);

    public static byte export = 0; // обозначает, откуда вызван экспорт: 1 - из формы файла, 2 - из меню опций

    private String stringToExp;

    public Export()
    {
        super(I18N.getThisI18N().getViewStr("Export"));
        addCommand(okCmd);
        setCommandListener(this);
    }

    public Export(String ste)
    {
        this();
        stringToExp = ste;
    }

    public void commandAction(Command c, Displayable d)
    {
        TextPadRus myMIDlet = TextPadRus.getInstance();
        Display display = Display.getDisplay(myMIDlet);

        if (c == okCmd)
        {
            // Nothing more happens when the inherited name check returns false.
            if(!super.normalName(display)) {return;}

            if(export==1)
            {
                // Text is built from FileForm's shown row: name, trimmed date and body, then
                // written by run while the file view is shown again.
                stringToExp = ntd(FileForm.getInstance().viewArray[1][0],FileForm.getInstance().viewArray[1][2].trim(),FileForm.getInstance().viewArray[1][1]);
                (new Thread(this)).start();
                display.setCurrent(FileForm.getInstance());
            }
            else
            {
                display.setCurrent(new WaitScreen(TextPadRus.getInstance().str.length, fileN));
            }
        }
        if (c == cancelCmd)
        {
            if (export==2)
            {
                display.setCurrent(OptionsList.getInstance());
            }
            else
            {
                display.setCurrent(FileForm.getInstance());
            }
        }
    }

    public void run()
    {
        FileIO.saveFile(fileN, stringToExp,fileN);
        // Resetting to 0 after the write leaves the next caller to set its own source.
        export = 0;
    }

    public static String ntd(String n, String d, String t)
    {
        StringBuffer tempSB = new StringBuffer();
        // txtBool, inherited, selects labelled output with a blank line before the body; otherwise
        // the three values are only separated by newlines.
        if(txtBool)
        {
            tempSB.append("Name: ").append(n).append('\n').append("Date: ").append(d).append('\n').append("Text: ").append('\n').append('\n').append(t);
        }
        else
        {
            tempSB.append(n).append('\n').append(d).append('\n').append(t);
        }
        return tempSB.toString();
    }
}
