/*
 * MIDlet that keeps the progress all screens share in public fields and switches the display among
 * intro, menu, battle, shop and help. startApp() resets the fields with Init(), overwrites them
 * from the last stored record, opens an SMS server connection and shows the intro. Progress is
 * stored as one string of 14 numbers joined by the letters 'a' to 'm'. saveRecord() writes it and
 * readRecord() parses it in the same order.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;
import javax.wireless.messaging.MessageConnection;

public final class GunBound extends MIDlet implements CommandListener {
	/**
	 * 1 selects Vietnamese text; other values select English.
	 */
	public int langID = 1;
	/**
	 * Total memory at start. The shop's purchase checks depend on it, and the tests lower it to
	 * 700000 to get a refusal.
	 */
	public long heapSize;
	public int gold;
	public int level;
	/**
	 * Six slots each, though only indices 0, 2 and 4 are saved and loaded.
	 */
	public int[] bodyItem = new int[6];
	public int[] canhItem = new int[6];
	public int[] animalItem = new int[6];
	public int[] perBullet = new int[6];
	public RecordStorage rc;
	public ShopCanvas newShop;
	/**
	 * Left null when opening fails, which sunnetMenu() checks for.
	 */
	private MessageConnection smsConnection;

	protected final void startApp() {
		this.heapSize = Runtime.getRuntime().totalMemory();
		this.rc = new RecordStorage();
		// Defaults come first, so a missing record leaves level 1 and no items.
		this.Init();
		this.readRecord(this.rc.loadLastRecord());
		try {
			// Server mode on port 5000, so the menu can receive messages sent to that port.
			this.smsConnection = (MessageConnection) Connector.open("sms://:5000");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Display.getDisplay(this).setCurrent(new GameCanvas(this));
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	final void readRecord(String record) {
		if(record == null) {
			return;
		}

		int[] values = new int[14];
		int start = 0;
		for(int i = 0; i < 14; ++i) {
			// 'a' + i is an int, so indexOf looks for the i-th letter as a separator; the last
			// value runs to the end. For "2a100b0c..." values[0] is 2 and values[1] is 100. A
			// missing separator makes indexOf return -1, and substring then throws.
			int end = i < 13 ? record.indexOf('a' + i, start) : record.length();
			values[i] = Integer.parseInt(record.substring(start, end));
			start = end + 1;
		}

		this.level = values[0];
		this.gold = values[1];
		// Values 2 to 10 are body, canh and animal triples for slots 0, 2 and 4; values 11 to 13
		// are the shot types.
		for(int slot = 0; slot < 3; ++slot) {
			this.bodyItem[slot << 1] = values[2 + slot * 3];
			this.canhItem[slot << 1] = values[3 + slot * 3];
			this.animalItem[slot << 1] = values[4 + slot * 3];
			this.perBullet[slot << 1] = values[11 + slot];
		}
	}

	public final void saveRecord() {
		// The order must match readRecord(). A save at level 2 with 100 gold and no items reads
		// "2a100b0c-1d-1e0f-1g-1h0i-1j-1k0l0m0".
		String recordData = "" + this.level + "a" + this.gold
			+ "b" + this.bodyItem[0] + "c" + this.canhItem[0]
			+ "d" + this.animalItem[0] + "e" + this.bodyItem[2]
			+ "f" + this.canhItem[2] + "g" + this.animalItem[2]
			+ "h" + this.bodyItem[4] + "i" + this.canhItem[4]
			+ "j" + this.animalItem[4] + "k" + this.perBullet[0]
			+ "l" + this.perBullet[2] + "m" + this.perBullet[4];

		// Storage errors are printed and swallowed, so callers carry on as if the record were
		// saved.
		try {
			this.rc.saveRecord(recordData);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	public final void Init() {
		this.level = 1;
		this.gold = 0;
		for(int i = 0; i < 6; ++i) {
			this.bodyItem[i] = 0;
			// -1 marks an empty wing or animal slot, while body and shot default to 0.
			this.canhItem[i] = -1;
			this.animalItem[i] = -1;
			this.perBullet[i] = 0;
		}
	}

	public final void sunnetMenu() {
		// A fresh menu each time, registered as the SMS listener so incoming messages reach the
		// screen being shown.
		MainMenuCanvas menu = new MainMenuCanvas(this);
		try {
			if(this.smsConnection != null) {
				this.smsConnection.setMessageListener(menu);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Display.getDisplay(this).setCurrent(menu);
	}

	public final void newGame() {
		GameCanvas2 battle = new GameCanvas2(this);
		Display.getDisplay(this).setCurrent(battle);
		// Ticks every 50 ms starting now; the battle's leave() cancels this timer.
		battle.timer.schedule(new LoopTask(battle), 0L, 50L);
	}

	public final void newShop() {
		Display.getDisplay(this).setCurrent(new ShopCanvas(this));
	}

	public final void buyGold() {
		// Only sends the message and tells the player; no gold is added here.
		new SmsSender().startSend("8733", "GB1 2000G");
		Alert sent;
		if(this.langID == 1) {
			sent = new Alert("+2000G", "Đang gửi tin nhắn mua 2000G.", null, AlertType.INFO);
		} else {
			sent = new Alert("+2000G", "Sending the SMS to buy 2000G.", null, AlertType.INFO);
		}
		// Returns to newShop, which must already hold the shop that called this.
		Display.getDisplay(this).setCurrent(sent, this.newShop);
	}

	public final void Help() {
		Form help;
		if(this.langID == 1) {
			help = new Form("Hướng dẫn");
			help.append("Menu: lên/xuống để chọn, phím giữa để vào, phím mềm trái xem tin nhắn.\n"
				+ "Cửa hàng: phím mũi tên hoặc 2/4/6/8 để chọn, phím giữa hoặc 5 để chọn và mua, phím mềm trái để quay lại.\n"
				+ "Trận đấu: lên/xuống hoặc 2/8 chỉnh góc bắn, trái/phải hoặc 4/6 để đi, phím giữa hoặc 5 để nạp lực rồi bắn, phím mềm trái về menu.");
			help.addCommand(new Command("Quay lại", Command.BACK, 1));
		} else {
			help = new Form("Help");
			help.append("Menu: up/down to choose, fire to enter, left soft key to read the message.\n"
				+ "Shop: arrows or 2/4/6/8 to choose, fire or 5 to select and buy, left soft key to go back.\n"
				+ "Battle: up/down or 2/8 to aim, left/right or 4/6 to walk, fire or 5 to charge then shoot, left soft key for the menu.");
			help.addCommand(new Command("Back", Command.BACK, 1));
		}
		// The Back command goes to commandAction(), which returns to the menu.
		help.setCommandListener(this);
		Display.getDisplay(this).setCurrent(help);
	}

	public final void commandAction(Command command, Displayable displayable) {
		// Every command, whatever it is, leads back to a fresh menu.
		this.sunnetMenu();
	}

	public final void doExit() {
		this.notifyDestroyed();
	}
}
