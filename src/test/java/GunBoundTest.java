/*
 * Exercises the whole game through Phone's headless host. The tests cover the intro, menu
 * navigation and language switch, Vietnamese text drawing, new game and continue, shop purchases
 * and refusals, the gold SMS, other games, incoming messages, help, exit, and progress read back
 * after a restart. Tests share one running GunBound, so each reopens the menu with Phone.menu()
 * and sets the fields it relies on.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GunBoundTest {
    private static final int UP = Phone.UP, DOWN = Phone.DOWN, RIGHT = Phone.RIGHT, FIRE = Phone.FIRE,
            LEFT_SOFT = Phone.LEFT_SOFT;

    @Test
    public void startPlaysTheIntroThenShowsTheMenu() {
        Phone.menu();
        // Runs startApp again so the intro shows from its start.
        Phone.game.startApp();
        GameCanvas intro = Phone.shown(GameCanvas.class);
        // Waits for the growing phase to reach 11 steps and the fade to reach 9. After that the
        // menu appears and the intro's counters return to 0.
        Phone.waitFor(() -> intro.growStep == 11 ? intro : null);
        Phone.waitFor(() -> intro.fadeStep == 9 ? intro : null);
        assertTrue(intro.barSizes[1] > 0);
        Phone.shown(MainMenuCanvas.class);
        assertFalse(intro.animating);
        assertEquals(0, intro.growStep);
        assertEquals(0, intro.fadeStep);
    }

    @Test
    public void menuWrapsScrollsSwitchesLanguageAndShowsTheMessage() {
        MainMenuCanvas menu = Phone.menu();
        int highlight = firstYellowRow(Phone.paint(menu));
        menu.keyPressed(UP);
        // UP on the first item wraps to the ninth, with a five-row window scrolled to 4.
        assertEquals(8, Phone.field(menu, "selectedIndex"));
        assertEquals(4, Phone.field(menu, "scrollOffset"));
        menu.keyPressed(DOWN);
        assertEquals(0, Phone.field(menu, "selectedIndex"));
        assertEquals(0, Phone.field(menu, "scrollOffset"));
        // Five DOWNs from 0 reach item 5 and push the window to offset 1.
        Phone.press(menu, DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(5, Phone.field(menu, "selectedIndex"));
        assertEquals(1, Phone.field(menu, "scrollOffset"));
        Phone.press(menu, UP, UP, UP);
        // Three UPs reach item 2, one row below the top of the window; rows are 16 px apart.
        assertEquals(highlight + 16, firstYellowRow(Phone.paint(menu)));

        // FIRE on item 2 toggles the language to English, and a second FIRE switches back to
        // Vietnamese.
        menu.keyPressed(FIRE);
        assertEquals(0, Phone.game.langID);
        assertEquals("CONTINUE", ((String[]) Phone.field(menu, "currentItems"))[0]);
        menu.keyPressed(FIRE);
        assertEquals(1, Phone.game.langID);

        // The left soft key toggles between the menu and the message view.
        menu.keyPressed(LEFT_SOFT);
        assertEquals(false, Phone.field(menu, "menuActive"));
        menu.keyPressed(LEFT_SOFT);
        assertEquals(true, Phone.field(menu, "menuActive"));
    }

    /**
     * Returns the first pixel row, scanning down column 120, that is pure yellow (ignoring alpha),
     * or -1 if there is none.
     */
    private static int firstYellowRow(Image screen) {
        int[] pixel = new int[1];
        for (int y = 0; y < 320; ++y) {
            screen.getRGB(pixel, 0, 1, 120, y, 1, 1);
            if ((pixel[0] & 0xFFFFFF) == 0xFFFF00) {
                return y;
            }
        }
        return -1;
    }

    @Test
    public void labelsKeepTheirVietnameseLetters() {
        String label = "HƯỚNG DẪN, TIẾNG VIỆT: ĐẠN";
        Image byRenderer = Image.createImage(240, 20);
        Image byFont = Image.createImage(240, 20);
        // One byte per character, which encode() fills for drawText.
        byte[] bytes = new byte[label.length()];
        TextRenderer.encode(label, bytes);
        TextRenderer.drawText(byRenderer.getGraphics(), bytes, 0, bytes.length, (byte) 0, 1, 120, 0);
        Graphics g = byFont.getGraphics();
        g.setColor(0xFFFFFF);
        g.drawString(label, 120, 0, Graphics.HCENTER | Graphics.TOP);
        int[] a = new int[240 * 20];
        int[] b = new int[240 * 20];
        byRenderer.getRGB(a, 0, 240, 0, 0, 240, 20);
        byFont.getRGB(b, 0, 240, 0, 0, 240, 20);
        // The renderer's output must match the platform font pixel for pixel.
        assertArrayEquals(b, a);
    }

    @Test
    public void newGameResetsTheProgressAndStartsLevelOne() {
        MainMenuCanvas menu = Phone.menu();
        GunBound game = Phone.game;
        // Progress set here must be wiped by NEW GAME.
        game.level = 4;
        game.gold = 900;
        game.bodyItem[2] = 1;
        game.canhItem[0] = 3;
        game.animalItem[4] = 2;
        game.perBullet[2] = 2;
        Phone.press(menu, DOWN, FIRE);
        GameCanvas2 battle = Phone.shown(GameCanvas2.class);
        assertEquals(1, game.level);
        assertEquals(0, game.gold);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0}, game.bodyItem);
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1}, game.canhItem);
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1}, game.animalItem);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0}, game.perBullet);
        // Enemies at level 1 have 40 + 20 = 60 hit points.
        assertEquals(60, battle.hp[battle.count]);
        battle.keyPressed(LEFT_SOFT);
        Phone.shown(MainMenuCanvas.class);
    }

    @Test
    public void continueStartsTheBattleAtTheSavedLevelWithTheSavedShots() {
        MainMenuCanvas menu = Phone.menu();
        Phone.game.level = 3;
        Phone.game.perBullet[2] = 2;
        // FIRE on the first item continues with the current level and shots.
        menu.keyPressed(FIRE);
        GameCanvas2 battle = Phone.shown(GameCanvas2.class);
        assertEquals(3, Phone.game.level);
        // Level 3 gives enemies 100 hit points, and perBullet[2] becomes player 1's shot.
        assertEquals(100, battle.hp[battle.count]);
        assertEquals(2, battle.shot[1]);
        battle.keyPressed(LEFT_SOFT);
        Phone.shown(MainMenuCanvas.class);
    }

    private static ShopCanvas shop() {
        // The fourth menu item opens the shop.
        Phone.press(Phone.menu(), DOWN, DOWN, DOWN, FIRE);
        return Phone.shown(ShopCanvas.class);
    }

    @Test
    public void shopBuysAWingDrawsItSavesItAndGoesBack() throws Exception {
        ShopCanvas shop = shop();
        // This sequence buys wing 1 into slot 0. "c1d" is canhItem[0] between its separators in
        // the saved string.
        Phone.press(shop, FIRE, DOWN, FIRE, RIGHT, FIRE);
        assertEquals(1, Phone.game.canhItem[0]);
        Sprite wing = ((Sprite[]) Phone.field(shop, "wingSprites"))[0];
        assertTrue(wing.isVisible());
        assertTrue(Phone.game.rc.loadLastRecord().contains("c1d"));
        // Another FIRE still leaves one stored record, so saving replaces it rather than adding a
        // new one.
        shop.keyPressed(FIRE);
        assertEquals(1, ((RecordStore) Phone.field(Phone.game.rc, "recordStore")).getNumRecords());
        // Two left soft presses stay in the shop; the third returns to the menu.
        shop.keyPressed(LEFT_SOFT);
        shop.keyPressed(LEFT_SOFT);
        assertSame(shop, Phone.current());
        shop.keyPressed(LEFT_SOFT);
        Phone.shown(MainMenuCanvas.class);
    }

    @Test
    public void shopRefusesClothesThatTheGoldOrTheMemoryDoNotAllow() {
        ShopCanvas shop = shop();
        GunBound game = Phone.game;
        long heap = game.heapSize;
        game.bodyItem[0] = 0;
        Phone.press(shop, FIRE, FIRE, DOWN);
        // Too little memory refuses the item, and so does gold -1; gold 0 is enough.
        game.heapSize = 700000;
        shop.keyPressed(FIRE);
        assertEquals(0, game.bodyItem[0]);
        game.heapSize = heap;
        game.gold = -1;
        shop.keyPressed(FIRE);
        assertEquals(0, game.bodyItem[0]);
        game.gold = 0;
        shop.keyPressed(FIRE);
        assertEquals(1, game.bodyItem[0]);
    }

    @Test
    public void buyingGoldSendsTheSmsTellsThePlayerAndCreditsNothing() {
        ShopCanvas shop = shop();
        int gold = Phone.game.gold;
        shop.keyPressed(UP);
        shop.keyPressed(FIRE);
        Alert sent = Phone.shown(Alert.class);
        // The text is Vietnamese, since langID is 1 again.
        assertEquals("Đang gửi tin nhắn mua 2000G.", sent.getString());
        // The shop set newShop, so the alert returns to it.
        assertSame(shop, Phone.game.newShop);
        // The printed send log shows the message went out, and the gold stays as it was.
        Phone.waitPrinted("SMS to 8733: GB1 2000G");
        assertEquals(gold, Phone.game.gold);
    }

    @Test
    public void otherGamesSendTheChosenCodeAndGoBack() {
        MainMenuCanvas menu = Phone.menu();
        // The fifth menu item opens the games list, where item 1 sends its own code.
        Phone.press(menu, DOWN, DOWN, DOWN, DOWN, FIRE);
        ItemMenu games = Phone.shown(ItemMenu.class);
        games.setSelectedIndex(1, true);
        games.commandAction(List.SELECT_COMMAND, games);
        Phone.waitPrinted("SMS to 8733: BM1 Pikachu");
        // The back command returns to the same menu instance.
        games.commandAction(new Command("Quay lại", Command.BACK, 1), games);
        Phone.waitFor(() -> Phone.current() == menu ? menu : null);
    }

    @Test
    public void theMenuShowsTheLastTextOrBinaryMessageReceived() {
        MainMenuCanvas menu = Phone.menu();
        // The message sent here comes back to the menu, whose status then shows its text and "not
        // paid".
        new SmsSender().startSend("8733", "TH1 Cute");
        Phone.waitFor(() -> String.valueOf(Phone.field(menu, "statusMessage")).contains("TH1 Cute") ? menu : null);
        assertTrue(Phone.field(menu, "statusMessage").toString().contains("not paid"));

        // A connection stub that hands over a binary message; its payload bytes appear as the
        // status text.
        menu.notifyIncomingMessage(new MessageConnection() {
            public Message receive() {
                return (BinaryMessage) () -> "binary".getBytes();
            }

            public Message newMessage(String type) {
                return null;
            }

            public void send(Message msg) {
            }

            public void setMessageListener(MessageListener listener) {
            }

            public void close() throws IOException {
            }
        });
        assertEquals("binary", Phone.field(menu, "statusMessage"));
    }

    @Test
    public void helpIsInTheCurrentLanguageAndGoesBack() {
        MainMenuCanvas menu = Phone.menu();
        // Two UPs from the top wrap to item 8 and then 7, the help entry.
        Phone.press(menu, UP, UP, FIRE);
        Form help = Phone.shown(Form.class);
        assertEquals("Hướng dẫn", help.getTitle());
        // A null command still returns to the menu, since commandAction ignores its arguments.
        Phone.game.commandAction(null, help);
        Phone.shown(MainMenuCanvas.class);
    }

    @Test
    public void exitEndsTheMidlet() {
        MainMenuCanvas menu = Phone.menu();
        GunBound game = Phone.game;
        // UP wraps to the last item, exit, after which the MIDlet has no context.
        Phone.press(menu, UP, FIRE);
        assertNull(MIDletBridge.getMIDletContext(game));
    }

    @Test
    public void progressSavedByTheShopIsReadBackAfterARestart() {
        ShopCanvas shop = shop();
        GunBound game = Phone.game;
        game.level = 7;
        game.gold = 1234;
        // Odd slots hold the values Init() gives them, since only even slots are saved.
        int[] body = {0, 0, 1, 0, -1, 0};
        int[] wing = {2, -1, -1, -1, 5, -1};
        int[] pet = {-1, -1, 4, -1, 1, -1};
        System.arraycopy(body, 0, game.bodyItem, 0, 6);
        System.arraycopy(wing, 0, game.canhItem, 0, 6);
        System.arraycopy(pet, 0, game.animalItem, 0, 6);
        game.perBullet[4] = 2;
        // This sequence buys shot 1 for player 0 and saves the whole progress.
        Phone.press(shop, FIRE, DOWN, DOWN, DOWN, FIRE, RIGHT, FIRE);
        assertEquals(1, game.perBullet[0]);
        // Clearing the fields first proves the values come back from storage.
        game.Init();
        game.startApp();
        Phone.shown(MainMenuCanvas.class);
        assertEquals(7, game.level);
        assertEquals(1234, game.gold);
        assertArrayEquals(body, game.bodyItem);
        assertArrayEquals(wing, game.canhItem);
        assertArrayEquals(pet, game.animalItem);
        assertArrayEquals(new int[] {1, 0, 0, 0, 2, 0}, game.perBullet);
    }
}
