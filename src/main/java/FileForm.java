/*
 * Displays one stored text file at a time, with its name in the ticker, its date as the label and
 * its text as the body, and pages through the stored files with a three-row window: viewArray row
 * 0 is the previous file, row 1 the shown one and row 2 the next, each holding name, text and
 * date. viewArrayInit shows a row under a lock on the instance and starts run on a new thread,
 * which, chosen by navigatorInit, shifts rows and loads the missing neighbour from the MIDlet's
 * name and date arrays through RmsIOThread.readRec. Other screens reach it through the static
 * instance and the back stack.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

/**
 * класс формы просмотра.
 * <br>за раз хранит три файла: предыдущий текущий и следующий
 */
public class FileForm extends Form implements CommandListener, Runnable, DisplayEkran
{
    private static FileForm instance = null;//ссылка на текущий класс
    private Command editCmd;
    private Command backCmd;
    private Command nextCmd;
    private Command deleteCmd;
    private Command exportCmd;
    private Ticker ticker = new Ticker("");
    private StringItem stringItem = new StringItem(null, "");

    public int navigatorInit;//точка входа в данный класс (то с какого файла начнется просмотр)

    public String[][] viewArray;//выполняет функцию навигации
    /**
     * Number of stored files, indexed 0 to sizeStr-1; next and previous indexes wrap within that
     * range.
     */
    private int sizeStr;//размер текущего хранилища
    public int indexFF;//индекс текущего файла В ХРАНИЛИЩЕ
    private int countClick;//перемнная ограничивающая просмотр(за раз только 3 файла) при нажатии вперед(nextCmd)

    public FileForm()
    {
        super(I18N.getThisI18N().getViewStr("Name:"), null);
        setTicker(ticker);
        append(stringItem);
        editCmd = new Command(I18N.getThisI18N().getViewStr("Editor"),Command.SCREEN, 2);
        addCommand(editCmd);
        nextCmd = new Command(I18N.getThisI18N().getViewStr("Next"),Command.SCREEN,1);
        addCommand(nextCmd);
        backCmd = new Command(I18N.getThisI18N().getViewStr("Back"),Command.BACK,6);
        addCommand(backCmd);
        deleteCmd = new Command(I18N.getThisI18N().getViewStr("Delete"),Command.SCREEN,4);
        addCommand(deleteCmd);
        exportCmd = new Command(I18N.getThisI18N().getViewStr("Export"),Command.SCREEN,5);
        addCommand(exportCmd);
        setCommandListener(this);

        instance = this;
    }

    public static FileForm getInstance()
    {
        return instance;
    }

    public void viewArrayInit(int count, int index, String name) //инициализируется текущими данными, когда переходит на нее(действительно только для первого экрана)
    {
        // The list passed in has one entry more than there are files, hence count-1 and index-1: a
        // list of 4 entries with entry 1 chosen gives sizeStr 3 and indexFF 0.
        sizeStr = count - 1;
        if (sizeStr < 2)//проверка на количество файлов в хранилище
        {
            removeCommand(nextCmd);//удаляет команду просмотра вперед(действительно если только 2 файла)
        }
        else //иначе возвращает команду просмотра вперед
        {
            addCommand(nextCmd);
        }
        indexFF = index - 1;

        viewArray = new String[3][3];

        viewArray[1][0] = name;//содержит название файла
        viewArray[1][1] = RmsIOThread.readRec(viewArray[1][0],indexFF); //содержит текст файла
        // The date comes from the dat array at the same index, formatted with time through the
        // shared DateCalendar.
        viewArray[1][2] = DateCalendar.setDC(TextPadRus.getInstance().dat[indexFF]).myDateString(true); //содержит дату создания файла

        // Mode 1 makes run load both neighbours; the yield gives that loader a chance to start.
        navigatorInit = 1;
        new Thread(instance).start();
        Thread.yield();
    }

    public Displayable setParametr()
    {
        ticker.setString(viewArray[1][0]);
        stringItem.setLabel(viewArray[1][2]);
        stringItem.setText(viewArray[1][1]);
        return instance;
    }

    public Displayable setParametr(String recName, String text)
    {
        // setDC() with no argument moves the shared calendar to now, so a saved file shows the
        // time of saving rather than its stored date.
        viewArray[1][2] = DateCalendar.setDC().myDateString(true);
        stringItem.setLabel(viewArray[1][2]);
        ticker.setString(recName);
        stringItem.setText(text);
        viewArray[1][0] = recName;
        viewArray[1][1] = text;
        return instance;
    }

    public Displayable setParametr(String text)
    {
        viewArray[1][2] = DateCalendar.setDC().myDateString(true);
        stringItem.setLabel(viewArray[1][2]);
        stringItem.setText(text);
        viewArray[1][1] = text;
        return instance;
    }

    public void viewArrayInit(int init)//показывает файл из ячейки init и запускает подгрузку соседних
    {
        synchronized (instance)
        {
            // Row init is shown at once, before run shifts it into row 1: row 2 for Next, row 0
            // after a delete; the lock is the same one run holds.
            navigatorInit = init;
            stringItem.setLabel(viewArray[init][2]);
            stringItem.setText(viewArray[init][1]);
            ticker.setString(viewArray[init][0]);
        }
        (new Thread(instance)).start();
    }

    /**
     * Rows must be separate arrays: after row 2 is moved into row 1, nextElem overwrites row 2's
     * elements, which would otherwise change the shown row too.
     */
    private String[] getViewArray(String[] src) //возвращает копию массива
    {
        String[] copy = new String[3];
        copy[0] = src[0];
        copy[1] = src[1];
        copy[2] = src[2];
        return copy;
    }

    private void nextElem()//берет инфу о следующем файле
    {
        // With sizeStr 3 and indexFF 2, k becomes 3 and wraps to 0.
        int k = indexFF + 1;
        if (k >= sizeStr)//проверка, если это последний файл
        {
            k = 0;
        }
        viewArray[2][0] = TextPadRus.getInstance().str[k];
        viewArray[2][1] = RmsIOThread.readRec(viewArray[2][0],k);
        viewArray[2][2] = DateCalendar.setDC(TextPadRus.getInstance().dat[k]).myDateString(true);
    }

    private void prevElem()//берет инфу о предыдущем файле
    {
        if (indexFF <= 0)//проверка, если это первый файл в хранилище
        {
            viewArray[0][0] = TextPadRus.getInstance().str[sizeStr - 1];
            viewArray[0][1] = RmsIOThread.readRec(viewArray[0][0],sizeStr - 1);
            viewArray[0][2] = DateCalendar.setDC(TextPadRus.getInstance().dat[sizeStr - 1]).myDateString(true);
        }
        else
        {
            viewArray[0][0] = TextPadRus.getInstance().str[indexFF - 1];
            viewArray[0][1] = RmsIOThread.readRec(viewArray[0][0],indexFF - 1);
            viewArray[0][2] = DateCalendar.setDC(TextPadRus.getInstance().dat[indexFF - 1]).myDateString(true);
        }
    }

    public void run()//запускается при вызове из viewArrayInit
    {
        switch (navigatorInit)
        {
            case 0://при удалении текущего файла
            {
                synchronized(instance)
                {
                    // The count shrinks and the list selection moves back with indexFF; with 3
                    // files and indexFF 0, sizeStr becomes 2 and indexFF wraps to 1. The previous
                    // file becomes the shown one and a new previous is loaded, while row 2 is
                    // kept.
                    sizeStr--;
                    MainList.getInstance().minusIndex();
                    indexFF--;
                    if (indexFF==-1)
                    {
                        indexFF=sizeStr - 1;
                    }
                    viewArray[1] = getViewArray(viewArray[0]);
                    prevElem();
                }
                break;
            }
            case 1://при первом входе в данный экран(действительно для запуска просмотра)
            {
                synchronized(instance)
                {
                    nextElem();
                    prevElem();
                }
                break;
            }
            case 2://при нажатии вперед
            {
                synchronized(instance)
                {
                    // Lowering countClick re-enables Next only once this shift runs; rows move
                    // left, the list selection follows, and only the new next file is read.
                    countClick--;
                    MainList.getInstance().plusIndex();
                    indexFF++;
                    if (indexFF==sizeStr)
                    {
                        indexFF=0;
                    }
                    viewArray[0]=getViewArray(viewArray[1]);
                    viewArray[1]=getViewArray(viewArray[2]);
                    nextElem();
                }
            }
        }
    }

    public void commandAction(Command c, Displayable d)
    {
        TextPadRus myMIDlet = TextPadRus.getInstance();
        Display display = Display.getDisplay(myMIDlet);

        if (c == backCmd)
        {
            // Clearing viewArray and countClick after returning to the caller means the next entry
            // must go through viewArrayInit(count, index, name).
            display.setCurrent(((DisplayEkran)myMIDlet.backEkran.pop()).setParametr());
            stringItem.setLabel(null);
            stringItem.setText("");
            ticker.setString("");
            countClick = 0;
            viewArray = null;
        }

        if (c == editCmd)
        {
            // Pushing this form lets the editor's save or cancel pop back here and call one of the
            // setParametr methods.
            myMIDlet.backEkran.push(instance);
            display.setCurrent(EditFile.getInstance().setParametr(viewArray[1][0], viewArray[1][1]));
        }

        if (c == exportCmd)
        {
            Export.export = 1;
            display.setCurrent(new Export());
        }

        if (c == nextCmd)// просмотр вперед, пока не подгружен следующий файл повторное нажатие игнорируется
        {
            // countClick reaches 1 on a press and drops back in run, so presses during loading are
            // ignored; a single-name list has nothing to move to.
            if (countClick < 1 && myMIDlet.str.length != 1)
            {
                countClick++;
                viewArrayInit(2);
            }
        }

        if (c == deleteCmd)
        {
            // Deletion itself is done by MainList's delete command, and its size afterwards
            // decides what this form does.
            MainList.getInstance().commandAction(MainList.deleteCmd, MainList.getInstance());
            int size = MainList.getInstance().size();
            if(size == 1)//если список файлов опустел
            {
                commandAction(backCmd, null);
            }
            else
            {
                // Two list entries mean one file is left, so Next has nowhere to go; mode 0 then
                // shows the previous row and reloads around it.
                if(size ==2){removeCommand(nextCmd);}
                viewArrayInit(0);
            }
        }
    }
}
