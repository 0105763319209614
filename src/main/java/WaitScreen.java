/*
 * Shows progress for both exporting all entries to a file and importing entries from text. The
 * (int, String) constructor starts a thread that writes each name in TextPadRus.str, with its date
 * and text, to the path held in problemItem. The (String) constructor prepares an import display,
 * and importProcess then parses Import.readStr into name/date/text triples and hands each to
 * Import.imp.run(), skipping existing names unless Import.replace is set. Both paths finish in
 * success, which swaps Cancel for Ok. Cancel sets the end or end_of_entry flag, which stops the
 * loops, and any command clears the static ws.
 */
import com.siemens.mp.io.File;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

public class WaitScreen extends Form implements CommandListener, Runnable{

    /**
     * Set by the base constructor and cleared in commandAction.
     */
    public static WaitScreen ws = null;
	private Command cancelCmd = new Command(I18N.getThisI18N().getViewStr("Cancel"),
												   Command.CANCEL, 2);
	private Command okCmd = new Command(I18N.getThisI18N().getViewStr("Ok"),
											   Command.OK, 1);
	private Gauge gauge;
	/**
	 * During export, problemItem's text is the target file path; during import, it shows the skip
	 * counter.
	 */
	private StringItem problemItem;
	private boolean end;
	private boolean end_of_entry;
	private Thread thread;
	/**
	 * gmv is the number of entries to export, or the number processed during import; problem
	 * counts skipped imports.
	 */
	private int gmv;
	private int problem;

	public WaitScreen() {
		super(I18N.getThisI18N().getViewStr("<One Moment :) >"));
		gauge = new Gauge(I18N.getThisI18N().getViewStr("Export all"), false, 100, 0);
		append(gauge);
		problemItem = new StringItem(null, I18N.getThisI18N().getViewStr(""));
		append(problemItem);
		addCommand(cancelCmd);
        end_of_entry = false;
        end = false;
        setCommandListener(this);
        ws = this;
	}
	
	/**
	 * vol is the entry count and str is the file path. The gauge maximum equals vol, so the
	 * per-entry value i+1 fills it exactly.
	 */
	public WaitScreen(int vol, String str) {
		this();
        end = false;
		gauge.setMaxValue(vol);
        gmv = vol;
        problem = 0;
        problemItem.setText(str);
		thread = new Thread(this);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	/**
	 * The gauge keeps the base maximum of 100, and setTXT drives it.
	 */
	public WaitScreen(String str) {
		this();
		problemItem.setText(I18N.getThisI18N().getViewStr("Skip: ")+"0/0");
        gauge.setLabel(I18N.getThisI18N().getViewStr("Import")+" "+str);
		gmv = 0;
		problem = 0;
	}


	/**
	 * The gauge value only signals activity: it climbs to 100 and then drops back to 50. The text
	 * reads "Skip: problem/gmv", for example 1/3 after three entries with one skipped.
	 */
	public void setTXT(boolean prb) {
		gmv++;
		if (prb)
			problem++;
		problemItem.setText(I18N.getThisI18N().getViewStr("Skip: ")+Integer.toString(problem)+"/"+Integer.toString(gmv));
		int value = gauge.getValue();
		if (value < 100)
			gauge.setValue(++value);
		else
			gauge.setValue(50);
	}

	/**
	 * The gauge maximum is clamped to at least 1 so that an empty run still has a positive range.
	 * The title shows gmv minus problem; problem is always 0 for export.
	 */
	public void success() {
		removeCommand(cancelCmd);
		addCommand(okCmd);
		setTitle(I18N.getThisI18N().getViewStr("Entries: ")+Integer.toString(gmv - problem));
		gauge.setMaxValue(gmv > 0 ? gmv : 1);
		gauge.setValue(gmv);
	}

	public void importProcess() {

		int pos = 0;
		// Kept in a local variable because Import.readStr is overwritten with each entry's text
		// below.
		String fullStr = Import.readStr;

		// each entry is three lines: name, date, text
		while (!end_of_entry && pos < fullStr.length()) {
			int eol = fullStr.indexOf('\n', pos);
			// A trailing fragment with no newline after the name ends parsing without importing
			// anything. Example: "a\n2\nhello" yields the name "a", the date parsed from "2", and
			// the text "hello", then stops.
			if (eol != -1) {
				// The name is stripped by killEOL and cut to 30 characters.
				IE_Form.fileN = FileNameBox.getInstance().killEOL(fullStr.substring(pos, eol));
				if (IE_Form.fileN.length() > 30) IE_Form.fileN = IE_Form.fileN.substring(0, 30);
				pos = eol + 1;
				eol = fullStr.indexOf('\n', pos);
				if (eol != -1) {
					Import.date = DateCalendar.fromString(fullStr.substring(pos, eol));
					pos = eol + 1;
				}
				else {
					// If the date line is missing, the date becomes Long.MIN_VALUE and this is
					// treated as the last entry.
					Import.date = Long.MIN_VALUE;
					end_of_entry = true;
				}
				eol = fullStr.indexOf('\n', pos);
				if (eol != -1) {
					Import.readStr = fullStr.substring(pos, eol);
					pos = eol + 1;
				}
				else {
					// The final text runs to the end of the input, with one trailing carriage
					// return dropped.
					Import.readStr = fullStr.substring(pos, fullStr.endsWith("\r") ? fullStr.length() - 1 : fullStr.length());
					end_of_entry = true;
				}
				if (TextPadRus.getInstance().str != null && FileNameBox.getInstance().mayBeExist(IE_Form.fileN, TextPadRus.getInstance().str))
					Import.exists = true;
				else Import.exists = false;
				if (Import.replace || !Import.exists) {
					setTXT(false);
					// Yields so that the updated counter can be shown before the import step runs.
					Thread.yield();
					Import.imp.run();
				}
				else setTXT(true);
			}
			else end_of_entry = true;
		}
		success();
	}

	/**
	 * Cancel during export sets end, yields so the export thread can notice it, and deletes the
	 * partial file at the path. Cancel during import stops further parsing. Every command then
	 * resets Export.export, returns to the options list, and drops Import.imp and ws.
	 */
	public void commandAction(Command c, Displayable d) {
		TextPadRus myMIDlet = TextPadRus.getInstance();
		Display display = Display.getDisplay( myMIDlet );
		if (c == cancelCmd) {
			removeCommand(cancelCmd);
			if (!Import.impBool) {
				end = true;
				Thread.yield();
				try {
					File.delete(problemItem.getText());
				}
				catch(Exception eDel) {eDel.printStackTrace();}
			}

			else {
				end_of_entry = true;
			}
		}
		Export.export = 0;
	    display.setCurrent(OptionsList.getInstance());
	    Import.imp = null;
	    ws = null;
	}
	
	/**
	 * success runs even if the export throws, so the screen always offers Ok.
	 */
	public void run() {
		try {
            exportProcess();
		}
		catch(Exception eDel) {eDel.printStackTrace();}
		success();
	}
	
	private void exportProcess() throws IOException {
		StreamConnection streamconnection = null;

		OutputStream outputstream = null;
		try {
			// A non-negative File.exists result causes the old file to be deleted before the path
			// is opened for writing.
			if (File.exists(problemItem.getText()) >= 0)
				File.delete(problemItem.getText());
			streamconnection = (StreamConnection) Connector.open("file://"
							+ problemItem.getText(), Connector.WRITE);
			outputstream = streamconnection.openOutputStream();
			byte[] converted;
			for (int i = 0; i < gmv; i++) {
            if (!end) {
					String name = TextPadRus.getInstance().str[i];
					String text = RmsIOThread.readRec(name, i);
					String date = DateCalendar.setDC(TextPadRus.getInstance().dat[i]).myDateString(true).trim();
					String entry = Export.ntd(name, date, text);
					converted = FileIO.encode(entry);
					// separator line of dots between entries
					if (i != (gmv - 1) && IE_Form.txtBool) {
						// In text mode, every entry except the last gets 28 extra bytes: CR LF, 22
						// dots, then CR LF twice.
						byte[] requiredLine = new byte[converted.length + 28];
						System.arraycopy(converted, 0, requiredLine, 0, converted.length);
						requiredLine[converted.length] = 0x0d;
						requiredLine[converted.length + 1] = 0x0a;
						for (int j = converted.length + 2; j < converted.length + 24; j++)
							requiredLine[j] = 0x2e;
						requiredLine[converted.length + 24] = 0x0d;
						requiredLine[converted.length + 25] = 0x0a;
						requiredLine[converted.length + 26] = 0x0d;
						requiredLine[converted.length + 27] = 0x0a;
						converted = requiredLine;
					}
					outputstream.write(converted);
					outputstream.flush();
					// The gauge maximum is gmv, so the gauge is full after the last entry.
					gauge.setValue(i + 1);
            }
            else {
            	// Once cancelled, setting i to gmv ends the loop.
            	i = gmv;
            }
			}
		} finally {
			// Both the stream and the connection are closed even when writing fails.
			if (outputstream != null)
				outputstream.close();
			if (streamconnection != null)
				streamconnection.close();
		}
	}
}
