/*
 * Shows a fixed trip price and duration with a two-way choice and, when the first choice is
 * confirmed, pays for the trip from the shared game's money. keyPressed moves the selection box
 * and sets loading on the keyActions[4] or keyActions[5] action. keyReleased acts only once
 * loading is set, so a press must come before its release has any effect. A purchase needs
 * selection 0 and at least 10000 money; otherwise both keys lead to menu (9, 2).
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TripPriceCanvas extends Canvas {

	private RR game;
	public int textX = 120;
	/**
	 * 0 boxes the left option and 1 the right; keyPressed keeps it within these two values.
	 */
	public int selection = 0;
	public boolean loading = false;

	public TripPriceCanvas(RR g) {
		game = g;
		setFullScreenMode(true);
	}

	public final void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		g.setColor(132, 150, 84);
		g.fillRect(0 + game.offsetX, 0 + game.offsetY, 240, 240);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.setColor(0, 0, 0);
		g.drawString("SAFAR NARXI :", textX + game.offsetX, 60
			 + game.offsetY, Graphics.TOP | Graphics.HCENTER);
		g.drawString("10 000 so'm", textX + game.offsetX, 80
			 + game.offsetY, Graphics.TOP | Graphics.HCENTER);
		g.drawString("DAVOMIYLIGI :", textX + game.offsetX, 110
			 + game.offsetY, Graphics.TOP | Graphics.HCENTER);
		g.drawString("24 soat", textX + game.offsetX, 130
			 + game.offsetY, Graphics.TOP | Graphics.HCENTER);
		g.drawString("Ha", 60 + game.offsetX, 160
			 + game.offsetY, Graphics.TOP | Graphics.HCENTER);
		g.drawString("Yo'q", 180 + game.offsetX, 160
			 + game.offsetY, Graphics.TOP | Graphics.HCENTER);
		g.setColor(255, 255, 255);
		if (selection == 0) {
			g.drawRoundRect(40 + game.offsetX, 160 + game.offsetY, 40, 20, 5,
					5);
		} else {
			g.drawRoundRect(160 + game.offsetX, 160 + game.offsetY, 40, 20, 5,
					5);
		}
		if (loading) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.setColor(255, 255, 255);
			g.drawString("Yuklanyapti...", g.getClipWidth() / 2, g
					.getClipHeight() / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public final void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (action == game.keyActions[2])
			if (selection < 1)
				selection++;
		if (action == game.keyActions[3])
			if (selection > 0)
				selection--;
		if (action == game.keyActions[4])
			loading = true;
		if (action == game.keyActions[5])
			loading = true;
		repaint();
	}

	public final void keyReleased(int keyCode) {
		int action = getGameAction(keyCode);
		if (loading) {
			if (action == game.keyActions[4]) {
				if (selection == 0 && game.money >= 10000) {
					// Both counters are saved before countTwo grows by 5 and 10000 is taken off
					// money.
					game.savedCounts[0] = game.countOne;
					game.savedCounts[1] = game.countTwo;
					game.countTwo += 5;
					game.money -= 10000;
					game.tripState = 3;
					// persist the remaining money
					game.Open_rec(game.recordName);
					// Open_rec, Save and Close_rec run in this order around writing money under
					// key 14.
					game.Save(14, String.valueOf(game.money));
					game.Close_rec();
					// These checks run in this order, so the first purchase sets only
					// awardedSecond and a later one sets awardedFirst; each adds one to
					// achievements[0] and achievements[2].
					if (!game.awardedFirst && game.awardedSecond) {
						game.awardedFirst = true;
						game.achievements[0]++;
						game.achievements[2]++;
					}
					if (!game.awardedSecond) {
						game.awardedSecond = true;
						game.achievements[0]++;
						game.achievements[2]++;
					}
					game.Change_menu(9, 1);
				} else
					game.Change_menu(9, 2);
			}
			if (action == game.keyActions[5])
				game.Change_menu(9, 2);
		}
	}
}
