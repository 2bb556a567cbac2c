/*
 * Draws a fish-selling screen over the shared game object RR and handles its keys. Left and right
 * move a highlight over six items. Fire on item 1 sells the first recorded fish heavier than its
 * price-table threshold, and fire on item 2 adds up all recorded weights and pays them in
 * thousands. Fire on any other item sets loading, and the key release then switches menus. A
 * thread started by startThread repaints every 100 ms, so paint shows whatever flags the key
 * handlers and sell methods last set, while money, record arrays and counters are changed directly
 * on the game.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FishSaleCanvas extends Canvas implements Runnable {

	private RR game;
	public Thread thread;
	public int selectedItem = 0;
	/**
	 * Top-left corners, before the game offset, of the highlight image for each of the six items;
	 * the index is selectedItem, which keyPressed keeps within 0..5.
	 */
	public int[] itemX = { 0, 66, 132, 109, 173, 200 };
	public int[] itemY = { 82, 82, 82, 146, 147, 220 };
	/**
	 * Last single sale for the popup: fish index into fishNames, weight in grams passed to
	 * gr_to_kg, and money earned.
	 */
	public int[] saleInfo = { 0, 0, 0 };
	public int totalSale;
	public int textX = 120;
	/**
	 * Reused by paint to hold one counter's decimal text at a time, so its digits can be picked
	 * out one by one.
	 */
	public StringBuffer digitBuffer = new StringBuffer();
	public boolean needsStart = true;
	public boolean showSummary = false;
	public boolean showCatch = false;
	public boolean showNoCatch = false;
	public boolean actionLocked = false;
	public boolean loading = false;

	public FishSaleCanvas(RR g) {
		game = g;
		setFullScreenMode(true);
	}

	public final void startThread() {
		// needsStart is cleared after the first call, so later calls create no second repaint
		// thread.
		if (needsStart) {
			thread = new Thread(this);
			if (needsStart)
				thread.start();
			needsStart = false;
		}
	}

	public final void run() {
		// Repaints about ten times a second until the thread is interrupted, when the MIDlet ends.
		while (true) {
			repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public final void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		g.drawImage(game.images[0], 0 + game.offsetX, 0 + game.offsetY, 0);
		if (!showSummary) {
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.drawImage(game.images[0], 0 + game.offsetX, 0 + game.offsetY, 0);
			// Highlight images are stored at index selectedItem + 1, since index 0 is the
			// background.
			g.drawImage(game.images[selectedItem + 1], itemX[selectedItem]
					+ game.offsetX, itemY[selectedItem] + game.offsetY, 0);
			g.setColor(167, 199, 100);
			g.drawString(new StringBuffer().append(Integer.toString(game.money))
					.append("so'm").toString(), 50 + game.offsetX,
					5 + game.offsetY, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setColor(255, 255, 255);
			// The summary box is 240 by 120 starting 60 pixels down, the same area the catch and
			// no-catch popups cover.
			g.fillRect(0 + game.offsetX, 60 + game.offsetY, 240, 120);
			g.setColor(0, 0, 0);
			if (game.recordCount != 0) {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
				g.drawString("Baliq sotilgan ", textX + game.offsetX, 90
						+ game.offsetY, Graphics.TOP | Graphics.HCENTER);
				// totalSale is in grams, so dividing by 1000 shows the same whole amount sellAll
				// added to money, for example 2750 grams shows 2.
				g.drawString(
						new StringBuffer()
								.append("").append(String.valueOf(totalSale / 1000)).append(" so'm")
								.toString(), textX + game.offsetX, 120
								+ game.offsetY, Graphics.TOP
								| Graphics.HCENTER);
			} else {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
				g.drawString("Baliq tutmagansiz", textX + game.offsetX, 110
						+ game.offsetY, Graphics.TOP | Graphics.HCENTER);
			}
		}
		// The popups are drawn after the summary branch, so a set flag paints its box over
		// whatever is below it.
		if (showCatch) {
			g.setColor(255, 255, 255);
			g.fillRect(0 + game.offsetX, 60 + game.offsetY, 240, 120);
			g.setColor(0, 0, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g
					.drawString(
							new StringBuffer()
									.append("Baliq ")
									.append(game.fishNames[saleInfo[0]]).append(" ").append(game.gr_to_kg(saleInfo[1]))
									.toString(), textX + game.offsetX, 90
									+ game.offsetY, Graphics.TOP
									| Graphics.HCENTER);
			g.drawString(
					new StringBuffer()
							.append("miqdor ").append(Integer.toString(saleInfo[2])).append("so'm").toString(),
					textX + game.offsetX, 120 + game.offsetY,
					Graphics.TOP | Graphics.HCENTER);
		}
		if (showNoCatch) {
			g.setColor(255, 255, 255);
			g.fillRect(0 + game.offsetX, 60 + game.offsetY, 240, 120);
			g.setColor(0, 0, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			g.drawString("Baliq baholanmadi", textX + game.offsetX, 110
					+ game.offsetY, Graphics.TOP | Graphics.HCENTER);
		}
		g.setColor(0, 0, 0);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		// two-digit counters drawn from digit images, zero-padded
		digitBuffer.delete(0, 2);
		digitBuffer.append(Integer.toString(game.countOne));
		if (game.countOne > 9) {
			g.drawImage(game.digitImages[Integer.parseInt(String
					.valueOf(digitBuffer.charAt(0)))
					+ 9], 50 + game.offsetX, 215 + game.offsetY, 0);
			g.drawImage(game.digitImages[Integer.parseInt(String
					.valueOf(digitBuffer.charAt(1)))
					+ 9], 61 + game.offsetX, 215 + game.offsetY, 0);
		} else {
			g.drawImage(game.digitImages[9], 50 + game.offsetX, 215
					+ game.offsetY, 0);
			g.drawImage(game.digitImages[Integer.parseInt(String
					.valueOf(digitBuffer.charAt(0)))
					+ 9], 61 + game.offsetX, 215 + game.offsetY, 0);
		}
		// Index 8 is drawn between the two counters as a separator.
		g.drawImage(game.digitImages[8], 72 + game.offsetX, 215 + game.offsetY,
				0);
		digitBuffer.delete(0, 2);
		digitBuffer.append(Integer.toString(game.countTwo));
		if (game.countTwo > 9) {
			g.drawImage(game.digitImages[Integer.parseInt(String
					.valueOf(digitBuffer.charAt(0)))
					+ 9], 75 + game.offsetX, 215 + game.offsetY, 0);
			g.drawImage(game.digitImages[Integer.parseInt(String
					.valueOf(digitBuffer.charAt(1)))
					+ 9], 86 + game.offsetX, 215 + game.offsetY, 0);
		} else {
			g.drawImage(game.digitImages[9], 75 + game.offsetX, 215
					+ game.offsetY, 0);
			g.drawImage(game.digitImages[Integer.parseInt(String
					.valueOf(digitBuffer.charAt(0)))
					+ 9], 86 + game.offsetX, 215 + game.offsetY, 0);
		}
		// Drawn last so the loading screen covers everything painted above.
		if (loading) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.setColor(255, 255, 255);
			g.drawString("Yuklanyapti...", g.getClipWidth() / 2, g
					.getClipHeight() / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Scans records in order and sells only the first fish whose weight exceeds
	 * priceTable[fish][0]. Its value is weight / priceTable[fish][1] * priceTable[fish][2] in
	 * integer arithmetic, so 1250 grams with divisor 500 and price 300 gives 2 * 300 = 600.
	 */
	private void sellOneFish() {
		int saleValue = 0;
		for (int i = 0; i < game.recordCount; i++) {
			if (Integer.parseInt(game.weights[i]) > game.priceTable[game.recordFish[i][0]][0]) {
				saleInfo[0] = game.recordFish[i][0];
				saleInfo[1] = Integer.parseInt(game.weights[i]);
				saleValue += Integer.parseInt(game.weights[i])
						/ game.priceTable[game.recordFish[i][0]][1]
						* game.priceTable[game.recordFish[i][0]][2];
				saleInfo[2] = saleValue;
				// remove the sold fish by shifting the rest down
				for (int j = i; j < game.recordCount; j++) {
					game.weights[j] = game.weights[j + 1];
					game.recordFish[j][0] = game.recordFish[j + 1][0];
					game.recordCodes[j] = game.recordCodes[j + 1];
				}
				// The count drops only after the shift, so the loop above still covers every
				// record from i on.
				game.recordCount--;
				showCatch = true;
				game.money += saleValue;
				break;
			}
			// Reaching the last record without a sale shows the no-catch popup instead.
			if (i == game.recordCount - 1)
				showNoCatch = true;
		}
		// An empty keepnet has nothing that sells; a sale shows alone.
		if (game.recordCount == 0 && !showCatch)
			showNoCatch = true;
		repaint();
	}

	/**
	 * Credits only whole thousands of the total grams; recordCount stays unchanged here and is set
	 * to zero by the key press that closes the summary.
	 */
	private void sellAll() {
		totalSale = 0;
		if (game.recordCount != 0) {
			for (int i = 0; i < game.recordCount; i++)
				totalSale += Integer.parseInt(game.weights[i]);
			game.money += totalSale / 1000;
		}
		showSummary = true;
	}

	public final void keyPressed(int keyCode) {
		// Any key closes the single-sale popup before the key is handled.
		if (showCatch)
			showCatch = false;
		int action = getGameAction(keyCode);
		if (!showSummary) {
			if (showNoCatch)
				showNoCatch = false;
			if (action == game.keyActions[3] && selectedItem > 0)
				selectedItem--;
			if (action == game.keyActions[2] && selectedItem < 5)
				selectedItem++;
			// A single sale sets actionLocked, so the next fire press only clears the lock instead
			// of selling again; sellAll does not lock.
			if (action == game.keyActions[4]) {
				if (!actionLocked) {
					// Items 0, 3, 4 and 5 set loading instead, which keyReleased turns into a menu
					// change.
					if (selectedItem == 1 || selectedItem == 2) {
						switch (selectedItem) {
						case 1:
							actionLocked = true;
							sellOneFish();
							break;
						case 2:
							sellAll();
							break;
						}
					} else
						loading = true;
				} else
					actionLocked = false;
			}
		} else {
			// Any key while the summary shows closes it and empties the record list, completing
			// the sell-all.
			showSummary = false;
			game.recordCount = 0;
		}
		repaint();
	}

	/**
	 * Menu changes happen on release, after the press has set loading and asked for a repaint;
	 * items 1 and 2 never set loading, so they have no case.
	 */
	public final void keyReleased(int keyCode) {
		if (loading)
			switch (selectedItem) {
			case 0:
				game.Change_menu(2, 6);
				break;
			case 3:
				game.Change_menu(2, 7);
				break;
			case 4:
				game.Change_menu(2, 9);
				break;
			case 5:
				game.Change_menu(2, 14);
				break;
			}
	}
}
