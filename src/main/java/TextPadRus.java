/*
 * Acts as the MIDlet entry point, holding the singleton instance and two parallel arrays: str, the
 * record store names, and dat, their timestamps. startApp lists the record stores, sorts them
 * alphabetically, builds MainList and the other screens, and shows the main list. sortByDate,
 * sortABC, delString and addStr each keep str and dat aligned index for index, and all of them
 * treat a null str as an empty list. destroyApp cancels the EditFile timer and, when badExitFlag
 * is set, runs the pending RmsIOThread save before the app exits.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class TextPadRus extends MIDlet {
    /**
     * Set by the constructor and cleared in quit, so getInstance returns null before construction
     * and after quit.
     */
    private static TextPadRus instance = null;
    public static boolean badExitFlag = false;
    public Stack backEkran = new Stack();
    public String[] str;
    /**
     * dat[i] is the timestamp of str[i]; a value of 0 means it has not been loaded yet, and
     * sortByDate fills it in.
     */
    public long dat[];
    private RmsIOThread threadBadExitSave;

    public TextPadRus() {
        instance = this;
    }

    public static TextPadRus getInstance() {
        return instance;
    }

	private String[] list() {
		return RecordStore.listRecordStores();
	}
	
	/**
	 * Sorts by rank, newest first. Dates that are still 0 are read as the first long of record 1
	 * in each store. Each element then counts how many others it outranks and goes to index
	 * size-1-count.
	 */
	public void sortByDate() {          //ранг сортировка
		if (str != null) {
			int size = str.length;
			int i, j;
			int[] count = new int[size];
			String[] arraySitog = new String[size];
			long[] arrayL = new long[size];
			try {
				for(i = 0; i < size; i++) {
					if (dat[i] == 0) {
						RecordStore dateStore = RecordStore.openRecordStore(str[i], false);
						byte[] b = new byte[dateStore.getRecordSize(1)];
						dateStore.getRecord(1, b, 0);
						ByteArrayInputStream bis = new ByteArrayInputStream(b);
						DataInputStream dataStream = new DataInputStream(bis);
						dat[i] = dataStream.readLong();
						dateStore.closeRecordStore();
					}
				}
				// For each pair, exactly one side's count is incremented, so the counts form a
				// permutation of 0..size-1; on ties the earlier index wins, which keeps equal
				// dates in order. Example: dat {5,9,7} gives count {0,2,1}, so the slots are 2, 0
				// and 1, and the result is {9,7,5}.
				for( i = 0; i < size - 1; i++){
					for(j = i+1; j < size; j++){
						if (dat[i] < dat[j])
							count[j]++;
						else
							count[i]++;
					}
				}
				for ( i = size - 1; i >= 0; i--) {
					arraySitog[size - 1 - count[i]] = str[i];
					arrayL[size - 1 - count[i]] = dat[i];
				}
				// The arrays are replaced only after every step succeeds, so a caught exception
				// leaves the order as it was, though any dates already read stay in dat.
				str = arraySitog;
				dat = arrayL;
			}
			catch (Exception eSort) {};
		}
	}

	/**
	 * Insertion sort by String.compareTo, ascending, with dat moved alongside str. Comparison is
	 * by UTF-16 code units, so {"b","a","B"} becomes {"B","a","b"}.
	 */
	public void sortABC() {       //ABC сортировка
		if (str != null) {
			int size = str.length;
			try {
				for (int i = 1; i < size; i++) {
					String tempS = str[i];
					long longDat = dat[i];
					int j;
					for (j = i-1; j >= 0 && str[j].compareTo(tempS) >= 0; j--) {
						str[j + 1] = str[j];
						dat[j + 1] = dat[j];
					}
					str[j + 1] = tempS;
					dat[j + 1] = longDat;
				}
			}
			catch (Exception eSort) {};
		}
	}

	/**
	 * Requires a non-null str and 0 <= j < length. Example: length 4 with j=1 copies index 0, then
	 * moves indices 2 and 3 down to 1 and 2. Removing the last entry returns both arrays to null.
	 */
	public void delString(int j) {
		if (str.length == 1) {
			str = null;
			dat = null;
		}
		else {
			String[] tempS = new String[str.length - 1];
			long[] tempL = new long[str.length - 1];
			System.arraycopy(str, 0, tempS, 0, j);
			System.arraycopy(dat, 0, tempL, 0, j);
			System.arraycopy(str, j + 1, tempS, j, str.length - j - 1);
			System.arraycopy(dat, j + 1, tempL, j, str.length - j - 1);
			str = tempS;
			dat = tempL;
		}
	}

	/**
	 * The new name is appended with the current time as its date; a null list starts as a
	 * one-element pair.
	 */
	public void addStr(String addString) {
		if (str == null) {
			str = new String[1];
			str[0] = addString;
			dat = new long[1];
			dat[0] = System.currentTimeMillis();
		}
		else {
			String[] tempS = new String[str.length + 1];
			long[] tempL = new long[str.length + 1];
			System.arraycopy(str, 0, tempS, 0, str.length);
			System.arraycopy(dat, 0, tempL, 0, str.length);
				tempS[str.length] = addString;
				tempL[str.length] = System.currentTimeMillis();
				str = tempS;
				dat = tempL;
		}
	}

	/**
	 * I18N is created before any screen because their field initializers call I18N.getThisI18N().
	 */
	public void startApp() {
		new I18N();
		// listRecordStores returns null when no stores exist, and MainList then starts empty.
		str = list();
		if (str != null) {
			// All dates start at 0 and are loaded lazily by sortByDate.
			dat = new long[str.length];
			sortABC();
			new MainList(str);
		}
		else {
			new MainList();
		}
		Display.getDisplay(this).setCurrent(MainList.getInstance());
		new EditFile();
		new FileForm();
		new FileNameBox();
		new DateCalendar();
		new SearchName();
		new OptionsList();
		threadBadExitSave = new RmsIOThread();
	}

	public void pauseApp() {
		notifyPaused();
	}

	/**
	 * Clearing instance last keeps getInstance usable while destroyApp runs.
	 */
	public void quit() {
		destroyApp(false);
		notifyDestroyed();
		instance = null;
	}

	public void destroyApp(boolean destroy) {
        // Relies on the EditFile instance that startApp creates.
        EditFile.getInstance().timer.cancel();
        if (badExitFlag) {
            // save the pending record before exit
            threadBadExitSave.setParametr();
            // run is called directly, not started, so the save finishes on this thread before exit
            // continues.
            threadBadExitSave.run();
            badExitFlag = false;
        }

	}
}
