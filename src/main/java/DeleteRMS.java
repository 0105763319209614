/*
 * Deletes a record store together with a file whose name is the decimal text of that store's
 * last-modified time, running on a minimum-priority thread.
 */
import com.siemens.mp.io.File;

import javax.microedition.rms.RecordStore;

public class DeleteRMS extends Thread
{
    private String delRMS;//указатель на имя рмс записи удаляемого файла
    private RecordStore rs = null;

    public DeleteRMS() {setPriority(MIN_PRIORITY);}

    public DeleteRMS(String delRec)
    {
        this();//вызов конструктора без параметров
        delRMS = delRec;
    }

    public void run()
    {
        try
        {
            // Locking on the name string serializes threads holding the same String object; the
            // store is closed before it and the file are deleted.
            synchronized (delRMS)
            {
                rs = RecordStore.openRecordStore(delRMS, false);
                String txtDel = Long.toString(rs.getLastModified());
                rs.closeRecordStore();

                File.delete(txtDel);
                RecordStore.deleteRecordStore(delRMS);
            }
        }
        catch(Exception eDel)
        {
            eDel.printStackTrace();
        }
    }
}
