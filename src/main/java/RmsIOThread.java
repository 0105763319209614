import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

/**
 * Stores and reads entries. An entry is one record store named by the entry: record 1 holds its
 * date (a long), record 2 its text.
 */
public class RmsIOThread extends Thread
{
    private String recName;//название рмс записи
    private String text;//текст записи
    private long date;//дата записи, Long.MIN_VALUE - текущее время

    public RmsIOThread() {}

    public RmsIOThread(String recName, String text, long date)
    {
        this.recName = recName;
        this.text = text;
        this.date = date;
    }

    /**
     * Takes the editor's unsaved text; an entry without a name gets the one FileNameBox proposes.
     */
    public void setParametr()
    {
        text = EditFile.getInstance().getString();
        recName = EditFile.getInstance().rmsRecName;
        if (recName == null)
        {
            recName = FileNameBox.getInstance().giveOneWord(text);
        }
        date = Long.MIN_VALUE;
    }

    public void run()
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            new DataOutputStream(bos).writeLong(date == Long.MIN_VALUE ? System.currentTimeMillis() : date);
            byte[] dateBytes = bos.toByteArray();
            byte[] textBytes = text.getBytes("UTF-8");

            RecordStore rs = RecordStore.openRecordStore(recName, true);
            if (rs.getNumRecords() == 0)
            {
                rs.addRecord(dateBytes, 0, dateBytes.length);
                rs.addRecord(textBytes, 0, textBytes.length);
            }
            else
            {
                rs.setRecord(1, dateBytes, 0, dateBytes.length);
                rs.setRecord(2, textBytes, 0, textBytes.length);
            }
            rs.closeRecordStore();
        }
        catch (RecordStoreFullException eFull)
        {
            Alert alert = new Alert(I18N.getThisI18N().getViewStr("RMS Error"), I18N.getThisI18N().getAlertText(5), null, AlertType.ERROR);
            Display.getDisplay(TextPadRus.getInstance()).setCurrent(alert);
        }
        catch (Exception eSave)
        {
            eSave.printStackTrace();
        }
    }

    /**
     * Returns the entry's text and puts its date into TextPadRus.dat[index]; on failure it returns
     * alert text 6.
     */
    public static String readRec(String name, int index)
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore(name, false);
            byte[] dateBytes = rs.getRecord(1);
            byte[] textBytes = rs.getRecord(2);
            rs.closeRecordStore();
            TextPadRus.getInstance().dat[index] = new DataInputStream(new ByteArrayInputStream(dateBytes)).readLong();
            return textBytes == null ? "" : new String(textBytes, "UTF-8");
        }
        catch (Exception eRead)
        {
            return I18N.getThisI18N().getAlertText(6);
        }
    }
}
