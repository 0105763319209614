/*
 * A text box for entering a record name of at most 30 characters, reached through the static
 * instance the constructor sets. A caller primes it with one of the setParametr overloads, which
 * store the record name (recRms, null for a new record) and body (bodyRms) and return the box for
 * display. On Ok, commandAction rejects names already in TextPadRus's str array, deletes the old
 * record on rename, starts an RmsIOThread to store the body and returns to the screen popped from
 * backEkran; Cancel only returns. exitFN then clears the fields and EditFile's saveContinue and
 * saveAs flags for the next use.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class FileNameBox extends TextBox implements CommandListener,
                                                    DisplayEkran {
    private Command  okCmd, cancelCmd = 
            new Command(I18N.getThisI18N().getViewStr("Cancel"),
                                                Command.BACK,
                                                2);
    private String recRms, bodyRms;
    
    private static FileNameBox instance = null;
    
    public FileNameBox() {
        super(I18N.getThisI18N().getViewStr("Entry Name"),
                null, 30, TextField.ANY);
        addCommand(cancelCmd);
        okCmd = new Command(I18N.getThisI18N().getViewStr("Ok"),
                                                Command.OK,
                                                1);
        addCommand(okCmd);
        setCommandListener(this);
        
        instance = this;
    }

    /**
     * Returns the box built last, or null before any FileNameBox exists.
     */
    public static FileNameBox getInstance() {
        return instance;
    }

    /**
     * Exact, case-sensitive match via compareTo; an empty array gives false.
     */
    public boolean mayBeExist(String rmsName, String[] mainArray) {
        for (int i = mainArray.length - 1; i >= 0; i--) // сравниваем каждый элемент
            if (mainArray[i].compareTo(rmsName) == 0) return true;

        return false;
    }
    
    /**
     * Prefills a new record's name from its body; cutting to 30 keeps setString within the box's
     * 30-character limit, which TextBox.setString enforces with IllegalArgumentException. E.g.
     * "Shopping\nlist" becomes "Shopping list".
     */
    String giveOneWord(String body) { // берём первые 30 символов
        int length = Math.min(body.length(), 30);
        return killEOL(body.substring(0, length));
    }
    
    /**
     * Each CR or LF becomes a space and trim then strips the ends, so "\nabc\r" yields "abc".
     */
    public String killEOL(String str) {
        char[] toArray = str.toCharArray();
        for (int i = 0; i < toArray.length; i++)
            if (toArray[i] == (char)13 || toArray[i] == (char)10)
                toArray[i] = ' ';

        return (new String(toArray)).trim();
    }
    
    public Displayable setParametr() {
        return instance;
    }
    
    /**
     * recRms is left as it is, null after exitFN, which commandAction treats as creating a new
     * record.
     */
    public Displayable setParametr(String body) {
        bodyRms = body;
        setString(giveOneWord(body));
        return instance;
    }
    
    /**
     * Keeps the current name in recRms so commandAction can tell whether the user changed it.
     */
    public Displayable setParametr(String rmsRecord, String body) {
        recRms = rmsRecord;
        bodyRms = body;
        setString(recRms);
        return instance;
    }
    
    private void exitFN() {
        recRms = null;
        bodyRms = null;
        setString("");
        EditFile.getInstance().saveContinue = false;
        EditFile.getInstance().saveAs = false;
    }
    
    public void commandAction(Command c, Displayable d) {
        TextPadRus midlet = TextPadRus.getInstance();
        
        Display display = Display.getDisplay(midlet);

        if (c == okCmd) {
           String idString = killEOL(getString());
            // Entered for a new record or a changed name; an unchanged name skips the duplicate
            // check, so a record never clashes with itself.
            if (recRms == null || recRms.compareTo(idString) != 0) {
                if (TextPadRus.getInstance().str != null && mayBeExist(idString,
                                                    TextPadRus.getInstance().str)) {
                    Alert alertInfo = new Alert(idString);
                    alertInfo.setString(I18N.getThisI18N().getAlertText(2)); 
                    alertInfo.setType(AlertType.WARNING);
                    display.setCurrent(alertInfo, this);
                    return;
                }
                
                // For a new record, unless saveContinue is set, one more screen is popped and the
                // editor closed first. A rename without saveAs removes the old record through
                // MainList's delete command; with saveAs the old record stays.
                if (recRms == null) {
                    if (!EditFile.getInstance().saveContinue) {
                        midlet.backEkran.pop();
                        EditFile.getInstance().exitEF();
                    }
                } else if (!EditFile.getInstance().saveAs) {
                    MainList.getInstance().commandAction(MainList.deleteCmd, MainList.getInstance());
                }
                
                recRms = idString;
                midlet.addStr(recRms);
            } else if (!EditFile.getInstance().saveAs) {
                display.setCurrent(((DisplayEkran)midlet.backEkran.pop()).setParametr(recRms, bodyRms));
                exitFN();
                return;
            }
            // The write runs on its own thread with the final name and body.
            new RmsIOThread(recRms, bodyRms, Long.MIN_VALUE).start();

            // Save-as drops two extra screens before the one shown below.
            if (EditFile.getInstance().saveAs) {
                // снимаем со стека два экрана
                midlet.backEkran.pop();
                midlet.backEkran.pop();
                EditFile.getInstance().exitEF();
            }

            // recRms and bodyRms are passed on here before exitFN clears them, which is why exitFN
            // runs last.
            display.setCurrent(((DisplayEkran)midlet.backEkran.pop()).setParametr(recRms, bodyRms));
        }
        if (c == cancelCmd) {
            display.setCurrent(((DisplayEkran)midlet.backEkran.pop()).setParametr(recRms, bodyRms));
        }
        // Runs after both commands, clearing the name, body and EditFile flags.
        exitFN();
    }
}
