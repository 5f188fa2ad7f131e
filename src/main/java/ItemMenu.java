/*
 * Shows a list of items to choose from. Picking an item sends an SMS to shortCode with the text
 * prefix, a space and the code at the item's index, and Back returns to the given menu canvas.
 * Captions are in Vietnamese when midlet.langID is 1 and in English otherwise.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ItemMenu extends List implements CommandListener {
	   private final String prefix;
	   private final String shortCode;
	   private final String[] codes;
	   private final MainMenuCanvas menu;
	   private final GunBound midlet;

	   public ItemMenu(String prefix, String shortCode, String[] items, String[] codes, MainMenuCanvas menu, GunBound midlet) {
	      // IMPLICIT makes choosing an item fire List.SELECT_COMMAND, which commandAction tests
	      // for.
	      super(midlet.langID == 1 ? "Chọn để tải" : "Choose to download", List.IMPLICIT, items, null);
	      this.prefix = prefix;
	      this.shortCode = shortCode;
	      this.codes = codes;
	      this.menu = menu;
	      this.midlet = midlet;
	      this.addCommand(new Command(midlet.langID == 1 ? "Quay lại" : "Back", Command.BACK, 1));
	      this.setCommandListener(this);
	   }

	   public final void commandAction(Command command, Displayable displayable) {
	      if(command == List.SELECT_COMMAND) {
	         // codes must be at least as long as items. With prefix "GB" and code "A1", the
	         // message is "GB A1".
	         new SmsSender().startSend(this.shortCode, this.prefix + " " + this.codes[this.getSelectedIndex()]);
	      } else {
	         // Back is the only command added, so this branch returns to the menu.
	         Display.getDisplay(this.midlet).setCurrent(this.menu);
	      }
	   }
	}
