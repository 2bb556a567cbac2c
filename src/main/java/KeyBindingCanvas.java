/*
 * Lets the player bind one key per entry of menuItems, drawing only the current entry's label on a
 * black full-screen canvas. Each key press is turned into a game action. If no slot of
 * app.keyActions already holds that action, it is stored at selectedIndex, saved when storage is
 * enabled, and the index moves on. After the seventh binding the index goes back to 0 and the app
 * switches menus.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class KeyBindingCanvas extends Canvas {

	private RR app;
	public int selectedIndex = 0;
	public String[] menuItems = new String[]{
		"Yuqori", "Past", "O'ng", "Chap",
		"Tanlash, qarmoq tashlash", "Orqaga", "Xo'rakni almashtirish"
	};

	public KeyBindingCanvas(RR app) {
		
		this.app = app;
		setFullScreenMode(true);
	}

	public final void paint(Graphics g) {

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				 Font.SIZE_SMALL));
		g.setColor(255, 255, 255);

		g.drawString("Boshqarishni sozlang.", 120+app.offsetX, 20+app.offsetY,
				 17);
		g.drawString("Kerakli tugmalarni belgilang : ", 120+app.offsetX, 50+app.offsetY, 17);

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

		g.drawString(menuItems[selectedIndex], 120+app.offsetX, 90+app.offsetY, 17);

	}

	/**
	 * Returns false as soon as any slot of app.keyActions already holds key, so two entries can
	 * never share one game action.
	 */
	private boolean isKeyUnassigned(int key) {

		for (int i = 0; i < app.keyActions.length; ++i) {
			if (key == app.keyActions[i]) {
				return false;
			}
		}

		return true;
	}

	public final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);

		// If the action is already bound, nothing is stored and the same entry is asked for again
		// on the next press.
		if (selectedIndex < 7 && isKeyUnassigned(gameAction)) {
			app.keyActions[selectedIndex] = gameAction;
			if (!app.storageDisabled) 
			{
			app.Open_rec(app.recordName);	
			// Bindings are saved from record slot 5 onward, so entry 0 goes to slot 5 and entry 6
			// to slot 11; the value is stored as decimal text.
			app.Save(selectedIndex+5, String.valueOf(app.keyActions[selectedIndex]));
			app.Close_rec();
			}
		
			++selectedIndex;
		}

		if (selectedIndex == 7) {
			finishSetup();
		}

		repaint();
	}

	private void finishSetup() {
		    selectedIndex = 0;
				app.Change_menu(11,14);
	}

}
