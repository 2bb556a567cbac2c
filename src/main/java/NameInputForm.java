/*
 * Shows a form with a name field and an OK button, and passes a non-empty name back to the game.
 * The form-level and item-level command callbacks both end in the same handler. OK from either one
 * stores the text in game.playerName and switches menus, but only while game.canSubmitName is set.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class NameInputForm implements CommandListener, ItemCommandListener {

	private RR game;

	public TextField nameField;
	public String name;	
	private Command okCommand = new Command("OK", Command.ITEM, 1);

	private Form form = new Form("");
	private Display display;

	public NameInputForm(RR midlet) {
		this.game = midlet;
		this.display = Display.getDisplay(midlet);
		form.addCommand(okCommand);

	}

	// metod formni ekranda chiqaradi
	public final void showNameForm() {
		// Name input bar
		nameField = new TextField("Ismingizni kiriting:", "", 30, 0);
		StringItem okButton = new StringItem("", "OK", StringItem.BUTTON);

		// Form
		form.setCommandListener(this);		
		form.append(nameField);
		form.append(okButton);
		okButton.setDefaultCommand(okCommand);
		okButton.setItemCommandListener(this);

		display.setCurrent(form);
	}

	public final void commandAction(Command c, Item item) {
		if (c == okCommand) {			
			// Ok.			
			if (game.canSubmitName && nameField.size() > 0) {
				name = nameField.getString();
				game.playerName = name;
				game.Change_menu(12, 11);
			}

		}
	}

	public final void commandAction(Command c, Displayable d) {
		// Passes a null item, which the item handler never reads, so commands from the form behave
		// exactly like the button's OK.
		commandAction(c, (Item) null);
	}
}
