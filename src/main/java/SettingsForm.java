/*
 * Shows a settings form with two exclusive choices, sort order and whether import replaces
 * existing entries, preselected from the static flags MainList.sortByName and Import.replace, plus
 * a tip text. Save writes the selections back to those flags, and either command then returns the
 * display to the OptionsList screen.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class SettingsForm extends Form implements CommandListener {
    private Command cancelCmd = new Command(I18N.getThisI18N().getViewStr("Cancel"),
                                           Command.BACK, 2);
	private Command saveCmd = new Command(I18N.getThisI18N().getViewStr("Save"),
										Command.OK, 1);
	private String[] sorterString = {I18N.getThisI18N().getViewStr("Sort by Name"),I18N.getThisI18N().getViewStr("Sort by Date")};
	private ChoiceGroup sorter = new ChoiceGroup(I18N.getThisI18N().getViewStr("Sorting Method"),Choice.EXCLUSIVE,sorterString,null);
	private String[] importString = {I18N.getThisI18N().getViewStr("Yes"),I18N.getThisI18N().getViewStr("No")};
	private ChoiceGroup importCG = new ChoiceGroup(I18N.getThisI18N().getAlertText(8),Choice.EXCLUSIVE,importString,null);
	private StringItem stringItem = new StringItem(I18N.getThisI18N().getViewStr("Tips"), I18N.getThisI18N().getAlertText(9));

    public SettingsForm() {
        super(I18N.getThisI18N().getViewStr("Settings"));
        // Index 0 of sorterString is sort-by-name, so a true flag selects index 0 and a false flag
        // selects index 1.
        sorter.setSelectedIndex(0, MainList.sortByName);
        sorter.setSelectedIndex(1, !(MainList.sortByName));
		append(sorter);
        // Index 0 of importString is "Yes", so a true Import.replace selects it.
        importCG.setSelectedIndex(0, Import.replace);
        importCG.setSelectedIndex(1, !(Import.replace));
		append(importCG);
		append(stringItem);
        addCommand(cancelCmd);
        addCommand(saveCmd);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
		TextPadRus myMIDlet = TextPadRus.getInstance();
		Display display = Display.getDisplay( myMIDlet );
		// Cancel skips this write-back, so both flags keep their previous values.
		if (c == saveCmd) {
			if (sorter.getSelectedIndex() == 0) MainList.sortByName = true;
			else MainList.sortByName = false;
			if (importCG.getSelectedIndex() == 0) Import.replace = true;
			else Import.replace = false;
		}
		display.setCurrent(OptionsList.getInstance());
    }
}
