/*
 * Shows a form asking for a code and, on OK, stores the typed text in the pin field of RR and
 * calls Change_menu(10, 12). show must run before any command arrives, because codeField is
 * created there. Each show call appends new items to the same form, which nothing here clears.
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

public final class PinScreen implements CommandListener, ItemCommandListener {
   private RR game;
   private Display display;
   /**
    * An ITEM command, matched by identity in commandAction. The form carries it on a
    * soft key too, for phones whose StringItem buttons take no focus.
    */
   private Command okCommand = new Command("OK", Command.ITEM, 1);
   public String message ="Bu pin www.game-site.example saytiga natejalarni jo'natish va musobaqaga qatnashish uchun kerak";
    public TextField codeField;
    private Form form;

    public PinScreen(RR game) {
       this.form = new Form("");
       // The form holds okCommand as a soft-key command, set up once here rather than in show.
       this.form.addCommand(okCommand);
       this.game = game;
       this.display = Display.getDisplay(game);
    }

   public final void show() {
       // Constraint 0 is TextField.ANY, so any text up to 30 characters is accepted.
       codeField = new TextField("Kodni kiriting:", "", 30, 0);
       StringItem okItem = new StringItem("", "OK", StringItem.BUTTON);
       this.form.setCommandListener(this);
       this.form.append(codeField);
       this.form.append(okItem);
       this.form.append(message);
       // Activating the button fires okCommand through the Item overload below.
       okItem.setDefaultCommand(okCommand);
       okItem.setItemCommandListener(this);
       this.display.setCurrent(this.form);
   }

   public final void commandAction(Command c, Displayable d) {
       // Soft-key presses are forwarded with a null item, so both routes share one handler.
       this.commandAction(c, (Item) null);
   }

    public final void commandAction(Command c, Item item) {
      if (c == okCommand && this.codeField.size() >= 0) {
          this.game.pin = this.codeField.getString();

          this.game.Change_menu(10, 12);
      }

    }
}
