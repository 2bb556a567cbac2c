/*
 * Form for editing player name, pin and vibration, with buttons to save, cancel, reset everything
 * or rebind keys. show builds fresh items and appends them to the form made in the constructor.
 * commandAction tells the four commands apart by identity. Every action except a save with an
 * empty name clears the form with deleteAll, so the next show starts empty, and then calls
 * Change_menu: (13, 14) for save, cancel and reset, and (13, 11) for the key swap.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class SettingsScreen implements CommandListener, ItemCommandListener {
    private RR game;
    private Display display;
    /**
     * The four commands share type ITEM and are told apart only by object identity. The form
     * carries them on a soft key too, for phones whose StringItem buttons take no focus.
     */
    private Command saveCommand = new Command("SAQLASH", Command.ITEM, 1);
    private Command cancelCommand = new Command("BEKOR", Command.ITEM, 0);
    private Command resetAllCommand = new Command("umumiy yo'qotish", Command.ITEM, 0);
    private Command swapKeysCommand = new Command("tugmalarni almashish", Command.ITEM, 0);
    private Form form;
    public StringItem saveItem;
    public StringItem cancelItem;
    public StringItem resetItem;
    public StringItem swapKeysItem;
    public String name;
    public TextField nameField;
    public TextField pinField;
    private ChoiceGroup vibrationChoice;
    /**
     * The selected index, 0 or 1, of these options is what vibrationSetting stores.
     */
    public String[] options = new String[]{"yoq", "o'ch"};

    public SettingsScreen(RR game) {
       this.form = new Form("");
       this.form.addCommand(this.saveCommand);
       this.form.addCommand(this.cancelCommand);
       this.form.addCommand(this.resetAllCommand);
       this.form.addCommand(this.swapKeysCommand);
       this.game = game;
       this.display = Display.getDisplay(game);
    }

   public final void show() {
       this.vibrationChoice = new ChoiceGroup("tebranish", ChoiceGroup.EXCLUSIVE, this.options, null);
       // vibrationSetting must be 0 or 1 here, since ChoiceGroup.setSelectedIndex throws
       // IndexOutOfBoundsException outside that range.
       this.vibrationChoice.setSelectedIndex(this.game.vibrationSetting, true);
       // Both fields start from the current RR values and accept up to 30 characters of any text.
       this.nameField = new TextField("Ismingiz:", this.game.playerName, 30, 0);
       this.pinField = new TextField("Sizning pin:", this.game.pin, 30, 0);
       this.saveItem = new StringItem("", "SAQLASH", StringItem.BUTTON);
       this.swapKeysItem = new StringItem("", "tugmalarni almashish", StringItem.BUTTON);
       this.resetItem = new StringItem("", "umumiy yo'qotish", StringItem.BUTTON);
       this.form.setCommandListener(this);
       this.cancelItem = new StringItem("", "BEKOR", StringItem.BUTTON);
       this.form.append(this.nameField);
       this.form.append(this.pinField);
       this.form.append(this.vibrationChoice);
       this.form.append(this.swapKeysItem);
       this.form.append(this.resetItem);
       this.form.append(this.saveItem);
       this.form.append(this.cancelItem);
       this.saveItem.setDefaultCommand(this.saveCommand);
       this.saveItem.setItemCommandListener(this);
       this.cancelItem.setDefaultCommand(this.cancelCommand);
       this.resetItem.setDefaultCommand(this.resetAllCommand);
       this.swapKeysItem.setDefaultCommand(this.swapKeysCommand);
       this.cancelItem.setItemCommandListener(this);
       this.resetItem.setItemCommandListener(this);
       this.swapKeysItem.setItemCommandListener(this);
       this.display.setCurrent(this.form);
   }

   public final void commandAction(Command c, Displayable d) {
       this.commandAction(c, (Item) null);
   }

   public final void commandAction(Command c, Item item) {
      // Saving needs a non-empty name; otherwise nothing happens and the form stays open.
      if (c == this.saveCommand && this.nameField.size() > 0) {
          this.name = this.nameField.getString();
          this.game.pin = this.pinField.getString();
          this.game.playerName = this.name;
          this.game.vibrationSetting = this.vibrationChoice.getSelectedIndex();
          // The fields are copied into RR first, so Save_all writes the new values.
          this.game.Save_all();
          this.form.deleteAll();
          this.game.Change_menu(13, 14);
      }

      if (c == this.cancelCommand) {
          this.form.deleteAll();
      }

      // Cancel and reset go back to the menu; save leaves above and key swap below.
      if (c == this.cancelCommand || c == this.resetAllCommand) {
          // For reset, the screen change runs before the form and the RR data are cleared.
          this.game.Change_menu(13, 14);
      }
      if (c == this.resetAllCommand) {
          this.form.deleteAll();
          this.game.deleteAll();
      }

       if (c == this.swapKeysCommand) {
           this.form.deleteAll();
           // clear the key bindings before reassigning them
           this.game.keyActions[0] = 0;
           this.game.keyActions[1] = 0;
           this.game.keyActions[2] = 0;
           this.game.keyActions[3] = 0;
           this.game.keyActions[4] = 0;
           this.game.keyActions[5] = 0;
           this.game.keyActions[6] = 0;
           this.game.Change_menu(13, 11);
       }

    }
}
