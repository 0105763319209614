import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The form that Export and Import share: a file name and its extension.
 */
public class IE_Form extends Form
{
    public static String fileN;//имя файла с расширением
    public static boolean txtBool = true;//txt - текст с подписями, иначе csv

    protected Command cancelCmd = new Command(I18N.getThisI18N().getViewStr("Cancel"), Command.BACK, 2);
    private String[] extensions = {"txt", "csv"};
    private TextField nameField = new TextField(I18N.getThisI18N().getViewStr("Filename"), "", 30, TextField.ANY);
    private ChoiceGroup extensionCG = new ChoiceGroup(I18N.getThisI18N().getViewStr("Filename extension"), Choice.EXCLUSIVE, extensions, null);

    public IE_Form(String title)
    {
        super(title);
        append(nameField);
        append(extensionCG);
        addCommand(cancelCmd);
    }

    /**
     * The name may hold only digits and Latin letters, 11 at most; otherwise alert text 7 shows
     * over this form and false is returned.
     */
    public boolean normalName(Display display)
    {
        String name = nameField.getString();
        boolean normal = name.length() > 0 && name.length() <= 11;
        for (int i = 0; normal && i < name.length(); i++)
        {
            char ch = name.charAt(i);
            normal = (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
        }
        if (!normal)
        {
            Alert alertInfo = new Alert(name, I18N.getThisI18N().getAlertText(7), null, AlertType.WARNING);
            display.setCurrent(alertInfo, this);
            return false;
        }
        txtBool = extensionCG.getSelectedIndex() == 0;
        fileN = name + "." + extensions[extensionCG.getSelectedIndex()];
        return true;
    }
}
