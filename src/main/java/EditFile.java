import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class EditFile extends TextBox implements CommandListener, DisplayEkran
{
    private static EditFile instance=null;//ссылка на данный класс
    private Command saveECmd;//сохранить и вернуться в просмотр файла
    private Command cancelCmd;//отменить все сохранения
    private Command lineCmd;//добавить строку
    private Command saveCCmd;  //сохранить и продолжить
    private Command saveAsCmd;  //сохранить как нов. файл

    /**
     * Set from setMaxSize(1024), so it holds what the device actually granted, possibly less.
     */
    public static int maxSize;//размер данного xbox'a
    public static Timer timer;//Таймер для отслеживания размера данного xbox'a

    public CalcSymbol calcer;//подсчитывает число символов в данном xbox'e
    String rmsRecName;//название рмс записи просматриваемого файла

    public boolean saveContinue = false;//для возврата в режим редактирования
    public boolean saveAs = false;//сохраняет под новым именем

    private StringBuffer title;//название данного xbox'a
    private String recordTemp;//текст записи просматриваемого файла

    public EditFile()
    {
        super(I18N.getThisI18N().getViewStr("Edit"), "", 1,TextField.ANY);

        // ограничение размера текста (устройство может выдать меньше)
        maxSize = setMaxSize(1024);

        //Creating the commands
        saveECmd = new Command(I18N.getThisI18N().getViewStr("Save & Back"),Command.OK,1);
        addCommand(saveECmd);
        cancelCmd = new Command(I18N.getThisI18N().getViewStr("Cancel"),Command.CANCEL,2);
        addCommand(cancelCmd);
        lineCmd = new Command(I18N.getThisI18N().getViewStr("Insert Line"),Command.SCREEN,3);
        addCommand(lineCmd);
        saveCCmd = new Command(I18N.getThisI18N().getViewStr("Save&Continue"),Command.SCREEN,4);
        addCommand(saveCCmd);
        saveAsCmd = new Command(I18N.getThisI18N().getViewStr("Save As..."),Command.SCREEN,5);
        addCommand(saveAsCmd);
        setCommandListener(this);

        timer = new Timer();
        title = new StringBuffer(I18N.getThisI18N().getViewStr("Edit"));
        instance = this;
    }

    static class CalcSymbol extends TimerTask //подсчитывает число символов в данном xbox'e
    {
        private final EditFile editFile;
        CalcSymbol(EditFile editFile) {this.editFile = editFile;}

        /**
         * Runs every half second while editing. Appends "length/maxSize" to the base title, with a
         * space before lengths under 100: with maxSize 1024, 57 gives " 57/1024" and 350 gives
         * "350/1024".
         */
        public void run()
        {
            int length = editFile.getString().length();
            if (length < 100)
            {
                editFile.setTitle(editFile.title.append(' ').append(length).append('/').append(maxSize).toString());
            }
            else
            {
                editFile.setTitle(editFile.title.append(length).append('/').append(maxSize).toString());
            }
            // Keeps only the first four characters, so the base title is taken to be four
            // characters long.
            editFile.title.delete(4,editFile.title.length());// удаление размера
        }
    }

    public static EditFile getInstance()
    {
        return instance;
    }

    public Displayable setParametr()
    {
        // Stays true until exitEF clears it.
        TextPadRus.badExitFlag = true; //флаг плохого завершения

        // A cancelled TimerTask cannot be scheduled again, so each entry needs a new CalcSymbol.
        calcer = new CalcSymbol(this);
        timer.schedule(calcer, 500, 500);//запускает задачу на выполнение каждые 500 мсек (полсекунды)

        return instance;
    }

    public Displayable setParametr(String recName)
    {
        rmsRecName = recName;
        return setParametr();
    }

    public Displayable setParametr(String recName, String text)
    {
        rmsRecName = recName;
        recordTemp = text;
        setString(text);
        return setParametr();
    }

    /**
     * Stops the counter and clears the text and the remembered record; every way out that leaves
     * the editor goes through here.
     */
    public void exitEF()
    {
        calcer.cancel();
        setString("");
        rmsRecName = null;
        recordTemp = null;
        setTitle(title.toString());
        TextPadRus.badExitFlag = false;
    }

    public void commandAction(Command c, Displayable d)
    {
        TextPadRus myMIDlet = TextPadRus.getInstance();
        Display display = Display.getDisplay(myMIDlet);

        if (c == cancelCmd)
        {
        	// recordTemp restores the text as it was before editing; it has to be passed before
        	// exitEF clears it.
        	display.setCurrent(((DisplayEkran)myMIDlet.backEkran.pop()).setParametr(recordTemp));
            exitEF();
        }

        if (c == lineCmd)
        {
            insert("\n", getCaretPosition());
        }

        if (c == saveECmd) // если у файла ещё нет рмс записи, то запрашивает имя, иначе сохраняет
        {
            if (rmsRecName == null)
            {
                // This screen is pushed so the name prompt can return here; the counter stops
                // while the prompt is shown.
                myMIDlet.backEkran.push(instance);
                display.setCurrent(FileNameBox.getInstance().setParametr(getString()));
                calcer.cancel();
            }
            else
            {
                // Both the previous screen and the save thread take getString() before exitEF
                // empties the box.
                display.setCurrent(((DisplayEkran)myMIDlet.backEkran.pop()).setParametr(rmsRecName, getString()));
                new RmsIOThread(rmsRecName, getString(),Long.MIN_VALUE).start();//внесение изменений в рмс
                exitEF();
            }
        }

        if (c == saveAsCmd)
        {
            myMIDlet.backEkran.push(instance);
            calcer.cancel();

            if (rmsRecName == null) // проверяет если сохранение в новом, то ... иначе ...
            {
                display.setCurrent(FileNameBox.getInstance().setParametr(getString()));
            }
            else
            {
                // saveAs is raised only for a file that already has a record; for a new file the
                // name prompt serves as a plain save.
                saveAs = true;
                display.setCurrent(FileNameBox.getInstance().setParametr(rmsRecName, getString()));
            }
        }

        if (c == saveCCmd)
        {
            if (rmsRecName == null)
            {
                saveContinue = true;
                myMIDlet.backEkran.push(instance);
                display.setCurrent(FileNameBox.getInstance().setParametr(getString()));
                calcer.cancel();
            }
            else
            {
                // Updating recordTemp makes a later Cancel return to this saved text, not the text
                // first opened.
                recordTemp = getString();
                new RmsIOThread(rmsRecName, recordTemp,Long.MIN_VALUE).start();
            }
        }
    }
}
