import java.util.Random;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Fishing at the place selectedMenuItem with the selected tackle: keyActions[4] casts and hooks,
 * keyActions[6] changes the bait stack and keyActions[5] leaves to returnIndex.
 */
public final class FishingCanvas extends Canvas {
	private RR game;
	public boolean loading = false;
	/** 0 nothing cast, 1 waiting for a bite, 2 a bite that keyActions[4] hooks. */
	public int state = 0;
	public String message = "Qarmoq tashlang";
	public String detail = "";
	public Random random = new Random();
	private TimerTask task;
	public String[] placeNames = { "Ko'l", "Daryo", "Suv ombori" };
	/** The fish kinds of each place; 13 (oq amur) and 17 (laqqa) bite only with the licence. */
	public int[][] placeKinds = { { 0, 1, 3, 4, 5, 8, 12, 13, 15, 19, 21 },
			{ 2, 6, 7, 10, 11, 14, 16, 17, 18, 22 },
			{ 1, 4, 6, 9, 11, 13, 16, 17, 20, 23 } };
	/** The heaviest fish of each kind in grams. */
	public int[] maxWeights = { 2000, 1000, 200, 150, 15000, 1000, 2000, 200, 500,
			20000, 10000, 5000, 500, 25000, 8000, 1500, 12000, 50000, 1500, 4000,
			30000, 800, 3000, 20000 };

	public FishingCanvas(RR g) {
		game = g;
		setFullScreenMode(true);
	}

	/** The owned position selected in category, or -1 when none is. */
	private int selected(int category) {
		int position = game.equippedIndex[category] - 1;
		return position < game.ownedCounts[category] ? position : -1;
	}

	public final void paint(Graphics g) {
		int rod = selected(0);
		int line = selected(2);
		int hook = selected(3);
		int bait = selected(4);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		g.setColor(132, 150, 84);
		g.fillRect(0 + game.offsetX, 0 + game.offsetY, 240, 240);
		g.setColor(255, 255, 255);
		g.fillRoundRect(4 + game.offsetX, 4 + game.offsetY, 232, 110, 5, 5);
		g.fillRoundRect(4 + game.offsetX, 120 + game.offsetY, 232, 75, 5, 5);
		g.setColor(0, 0, 0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.drawString(placeNames[game.selectedMenuItem], 120 + game.offsetX,
				8 + game.offsetY, Graphics.TOP | Graphics.HCENTER);
		g.drawString(message, 120 + game.offsetX, 135 + game.offsetY,
				Graphics.TOP | Graphics.HCENTER);
		g.drawString(detail, 120 + game.offsetX, 160 + game.offsetY,
				Graphics.TOP | Graphics.HCENTER);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString("Qarmoq: " + (rod < 0 ? "yo'q" : game.rodTable[game.rodIndexes[rod]][0]),
				10 + game.offsetX, 30 + game.offsetY, Graphics.TOP | Graphics.LEFT);
		g.drawString("Leska: " + (line < 0 ? "yo'q" : game.gr_to_kg(Integer
				.parseInt(game.lineTable[game.lineOwned[line][0]][0]))),
				10 + game.offsetX, 50 + game.offsetY, Graphics.TOP | Graphics.LEFT);
		g.drawString("Ilgak: " + (hook < 0 ? "yo'q" : game.hookTable[game.hookOwned[hook][0]][0]
				+ ", " + game.hookOwned[hook][1] + " dn"), 10 + game.offsetX,
				70 + game.offsetY, Graphics.TOP | Graphics.LEFT);
		g.drawString("Xo'rak: " + (bait < 0 ? "yo'q" : game.baitTable[game.baitOwned[bait][0]][0]
				+ ", " + game.baitOwned[bait][1] + " dn"), 10 + game.offsetX,
				90 + game.offsetY, Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 255, 255);
		g.drawString("Sadoq: " + game.recordCount + "/" + (game.weights.length - 1),
				10 + game.offsetX, 210 + game.offsetY, Graphics.TOP | Graphics.LEFT);
		if (loading) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
			g.setColor(255, 255, 255);
			g.drawString("Yuklanyapti...", g.getClipWidth() / 2, g.getClipHeight() / 2,
					Graphics.TOP | Graphics.HCENTER);
		}
	}

	/** Casts when a rod, line, hook and bait are selected and hook and bait are left. */
	private void cast() {
		int hook = selected(3);
		int bait = selected(4);
		detail = "";
		if (selected(0) < 0)
			message = "Qarmoq tanlanmagan";
		else if (selected(2) < 0)
			message = "Leska tanlanmagan";
		else if (hook < 0)
			message = "Ilgak tanlanmagan";
		else if (bait < 0)
			message = "Xo'rak tanlanmagan";
		else if (game.hookOwned[hook][1] == 0)
			message = "Ilgak qolmadi";
		else if (game.baitOwned[bait][1] == 0)
			message = "Xo'rak qolmadi";
		else {
			game.baitOwned[bait][1]--;
			state = 1;
			message = "Kutilyapti...";
			schedule(1000 + random.nextInt(3000));
		}
	}

	private void schedule(int delay) {
		task = new TimerTask() {
			public void run() {
				timeUp();
			}
		};
		game.timer.schedule(task, delay);
	}

	/** A wait ends in a bite; a bite left unhooked ends with the fish gone. */
	private synchronized void timeUp() {
		if (state == 1) {
			state = 2;
			message = "Cho'qiyapti! Torting!";
			if (game.vibrationSetting == 0)
				Display.getDisplay(game).vibrate(500);
			schedule(1500);
		} else if (state == 2) {
			state = 0;
			message = "Baliq ketib qoldi";
		}
		repaint();
	}

	/**
	 * A random kind of the place and weight up to its most: too heavy for the rod or the line, it
	 * breaks off with a hook; else it goes alive into the keepnet unless that is full.
	 */
	private void hook() {
		task.cancel();
		state = 0;
		int[] kinds = placeKinds[game.selectedMenuItem];
		int[] allowed = new int[kinds.length];
		int count = 0;
		for (int i = 0; i < kinds.length; i++) {
			if (game.licensed || kinds[i] != 13 && kinds[i] != 17)
				allowed[count++] = kinds[i];
		}
		int kind = allowed[random.nextInt(count)];
		int weight = 1 + random.nextInt(maxWeights[kind]);
		detail = game.fishNames[kind] + " " + game.gr_to_kg(weight);
		if (weight > Integer.parseInt(game.rodTable[game.rodIndexes[selected(0)]][1])
				|| weight > Integer.parseInt(game.lineTable[game.lineOwned[selected(2)][0]][0])) {
			game.hookOwned[selected(3)][1]--;
			message = "Uzildi! Ilgak yo'qoldi";
		} else if (game.recordCount == game.weights.length - 1) {
			message = "Sadoq to'la, qo'yib yuborildi";
		} else {
			game.weights[game.recordCount] = String.valueOf(weight);
			game.recordFish[game.recordCount][0] = kind;
			game.recordFish[game.recordCount][1] = 1;
			game.recordCodes[game.recordCount] = String.valueOf(100000 + random.nextInt(900000));
			game.recordCount++;
			message = "Tutildi!";
			if (weight > game.recordWeights[kind]) {
				game.recordWeights[kind] = weight;
				message = "Tutildi! Yangi rekord!";
			}
		}
	}

	public final synchronized void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (action == game.keyActions[4]) {
			if (state == 0)
				cast();
			else if (state == 2)
				hook();
		}
		// the next owned bait stack, the first after the last
		if (action == game.keyActions[6] && game.ownedCounts[4] > 0)
			game.equippedIndex[4] = game.equippedIndex[4] % game.ownedCounts[4] + 1;
		if (action == game.keyActions[5])
			loading = true;
		repaint();
	}

	public final void keyReleased(int keyCode) {
		if (loading) {
			// leaving ends the cast
			if (task != null)
				task.cancel();
			state = 0;
			message = "Qarmoq tashlang";
			detail = "";
			game.Change_menu(1, game.returnIndex);
		}
	}
}
