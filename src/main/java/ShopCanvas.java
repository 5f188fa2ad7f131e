/*
 * Runs a shop screen on a MIDP canvas. The player picks one of two or three character slots, opens
 * a category, and buys a body, wing, pet or shot item for that slot with the gold held on the
 * GunBound object. The constructor loads images and builds layered sprites for each slot from
 * GunBound's item arrays, then starts a thread whose loop steps the animation frames every 200 ms
 * and asks for a repaint. gameState decides what paint draws and how keyPressed treats each mapped
 * key. A purchase writes the choice into GunBound's arrays at index slot*2, deducts the price,
 * updates the slot's sprite and saves the record.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Acts as its own Runnable, so the thread started in the constructor drives the animation of the
 * sprites this canvas paints.
 */
public final class ShopCanvas extends Canvas implements Runnable {
    /**
     * Started at the end of the constructor; the reference is cleared when the back key leaves the
     * shop from the slot screen.
     */
    private Thread gameThread;
    private GunBound game;
    /**
     * Condition of the run() loop. Only the back key on the slot screen sets it to true; the loop
     * then exits at its next check.
     */
    private boolean stopped;

    /**
     * Screen selector: 0 is the slot list, 1 the category menu, and 2 to 5 the body, wing, pet and
     * shot screens. paint, buyItem and keyPressed all switch on it.
     */
    private int gameState;
    /**
     * Each per-slot array is indexed by slot number 0..slotCount-1. The five sprites of one slot
     * are placed at one spot and painted as layers.
     */
    private Sprite[] boySprites;
    private Sprite[] bodySprites;
    private Sprite[] wingSprites;
    private Sprite[] petSprites;
    private Sprite[] bulletSprites;
    /**
     * Animated gold icon shown as the extra entry under the slot list.
     */
    private Sprite moneySprite;
    /**
     * Either 2 or 3, chosen from the screen height. It sets the length of every per-slot array and
     * the wrap-around of selectedSlot.
     */
    private int slotCount;
    /**
     * One sprite per catalogue entry: two body options, six wings and six pets.
     */
    private Sprite[] wingMenuSprites;
    private Sprite[] bodyMenuSprites;
    private Sprite[] petMenuSprites;
    /**
     * One sprite reframed three times per paint to draw all three shot types.
     */
    private Sprite shotSprite;
    /**
     * Ranges over 0..slotCount, where the value slotCount means the gold entry, not a slot.
     * Screens 1 to 5 use it as an array index, which stays in range because state 1 is entered
     * only when it is below slotCount.
     */
    private int selectedSlot;
    /**
     * Category cursor 0..3, matching gameState 2..5 on selection.
     */
    private int menuIndex;
    /**
     * bodyChoice is 0..1, wingChoice and petChoice are 0..5, and shotChoice is 0..2. Each indexes
     * the price table of its screen.
     */
    private int bodyChoice;
    private int wingChoice;
    private int petChoice;
    private int shotChoice;
    /**
     * Direction of the wing frame ping-pong in run(); true steps frames forward.
     */
    private boolean animatingForward;
    
    /**
     * Indexed by bodyChoice. buyItem compares gold with the entry and subtracts it on purchase.
     */
    private static final int[] bodyPrices = {0, 0};

    /**
     * Indexed by wingChoice 0..5.
     */
    private static final int[] wingPrices = {0, 0, 0, 0, 0, 0};

    /**
     * Indexed by petChoice 0..5.
     */
    private static final int[] petPrices = {0, 0, 0, 0, 0, 0};
    /**
     * Indexed by shotChoice 0..2.
     */
    private static final int[] shotPrices = {0, 0, 0};

    /**
     * Scratch slot overwritten by each loadImage call. A sprite keeps the image it was built from,
     * so the sprites for one image must be created before the next load.
     */
    private Image tempImage;
    /**
     * Kept beyond initSprites so buyItem and the clothes screen can rebuild body sprites from
     * either sheet.
     */
    private Image bodyImage;
    /**
     * Used only for its size, which positions the gold sprite and its highlight box in paint.
     */
    private Image moneyImage;
    private Image bodyImageAlt;
    
    /**
     * Screen sizing, image loading and initSprites all run before the thread starts. run()
     * dereferences moneySprite and the sprite arrays on its first pass.
     */
    public ShopCanvas(GunBound game) {
        this.setFullScreenMode(true);
        this.game = game;

        // Slot rows are 40 px apart from y=25, so a third slot is used only when the screen is
        // taller than 160 px.
        if (this.getHeight() > 160) {
            this.slotCount = 3;
        } else {
            this.slotCount = 2;
        }

        try {
            this.bodyImage = Image.createImage(this.getClass().getResourceAsStream("/boybody.png"));
            this.bodyImageAlt = Image.createImage(this.getClass().getResourceAsStream("/boybody1.png"));
            // If any load here throws, the stack trace is printed and the later images in this
            // block stay null.
            this.moneyImage = Image.createImage(this.getClass().getResourceAsStream("money.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Needs slotCount already set, because it sizes the per-slot arrays from it.
        this.initSprites();
        this.stopped = false;
        this.gameState = 0;
        this.selectedSlot = 0;
        this.menuIndex = 0;
        this.shotChoice = 0;
        this.animatingForward = true;
        // The thread is created last, once every field run() reads has been given its value.
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    /**
     * Loads a resource into tempImage. On IOException the trace is printed and tempImage keeps the
     * image from the previous call.
     */
    private void loadImage(String resourcePath) {
        try {
            this.tempImage = Image.createImage(this.getClass().getResourceAsStream(resourcePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds every sprite from the item state held in game. Each image is loaded once into
     * tempImage and its sprites are made right after, so the order of the loadImage calls and
     * loops matters.
     */
    private void initSprites() {
        this.loadImage("/money.png");
        // money.png holds three frames side by side, so the frame width is a third of the image.
        // run() cycles these frames 0, 1, 2.
        this.moneySprite = new Sprite(this.tempImage, this.tempImage.getWidth() / 3, this.tempImage.getHeight());
        this.boySprites = new Sprite[this.slotCount];
        this.bodySprites = new Sprite[this.slotCount];
        this.wingSprites = new Sprite[this.slotCount];
        this.petSprites = new Sprite[this.slotCount];
        this.bulletSprites = new Sprite[this.slotCount];
        this.loadImage("/boy.png");

        for (int i = 0; i < this.slotCount; ++i) {
            // boy.png is a vertical strip of 11 frames. Each slot gets its own sprite so its frame
            // and position can be set separately.
            this.boySprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth(), this.tempImage.getHeight() / 11);
        }

        this.loadImage("/boybody.png");

        for (int i = 0; i < this.slotCount; ++i) {
            // Per-slot values sit at even indices: slot i reads element i*2, so slot 2 reads
            // bodyItem[4]. Values of 0 or below use boybody.png. Positive values use boybody1.png
            // in the next loop, so together the two loops give every slot a body sprite.
            if (this.game.bodyItem[i << 1] <= 0) {
                this.bodySprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth(), this.tempImage.getHeight() / 11);
            }
        }

        this.loadImage("/boybody1.png");

        for (int i = 0; i < this.slotCount; ++i) {
            if (this.game.bodyItem[i << 1] > 0) {
                this.bodySprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth(), this.tempImage.getHeight() / 11);
            }
        }

        this.loadImage("itemMenu.png");

        for (int i = 0; i < this.slotCount; ++i) {
            // itemMenu.png has six frames across. Each slot's bullet icon shows the frame numbered
            // by its perBullet value.
            this.bulletSprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth() / 6, this.tempImage.getHeight());
            this.bulletSprites[i].setFrame(this.game.perBullet[i << 1]);
        }

        // Only the arrays are made here. The wing and pet entries are filled below, and the body
        // entries are built when the clothes category is entered.
        this.bodyMenuSprites = new Sprite[2];
        this.wingMenuSprites = new Sprite[6];
        this.petMenuSprites = new Sprite[6];
        // Built while itemMenu.png is still in tempImage, just before Gunbound.png replaces it.
        this.shotSprite = new Sprite(this.tempImage, this.tempImage.getWidth() / 6, this.tempImage.getHeight());
        this.loadImage("/Gunbound.png");

        for (int i = 0; i < 6; ++i) {
            // Gunbound.png is cut into 18 rows, and wing w owns frames 3w..3w+2. For example, menu
            // wing 4 starts at frame 12. run() moves each sprite within its three frames.
            this.wingMenuSprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth(), this.tempImage.getHeight() / 18);
            this.wingMenuSprites[i].setFrame(i * 3);
        }

        for (int i = 0; i < this.slotCount; ++i) {
            this.wingSprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth(), this.tempImage.getHeight() / 18);
            // A negative canhItem leaves the sprite at frame 0. Whether it shows is decided in the
            // last loop.
            if (this.game.canhItem[i << 1] >= 0) {
                this.wingSprites[i].setFrame(this.game.canhItem[i << 1] * 3);
            }
        }

        this.loadImage("/thucung.png");

        for (int i = 0; i < 6; ++i) {
            // thucung.png is a sheet of 2 columns and 6 rows, giving 12 frames read row by row.
            // Pet p owns frames 2p and 2p+1, so each pet is one row.
            this.petMenuSprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth() / 2, this.tempImage.getHeight() / 6);
            this.petMenuSprites[i].setFrame(i << 1);
        }

        for (int i = 0; i < this.slotCount; ++i) {
            this.petSprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth() / 2, this.tempImage.getHeight() / 6);
            // Frame 5 of the 11-frame boy and body strips is the pose shown everywhere on this
            // screen. buyItem sets the same frame on rebuilt body sprites.
            this.boySprites[i].setFrame(5);
            this.bodySprites[i].setFrame(5);
            // A negative body value hides the layer. The sprite still exists, because values of 0
            // or below got one from boybody.png.
            if (this.game.bodyItem[i << 1] < 0) {
                this.bodySprites[i].setVisible(false);
            }

            // Repeats the wing frame from the earlier loop and also sets visibility, with a
            // negative value meaning no wing is equipped.
            if (this.game.canhItem[i << 1] >= 0) {
                this.wingSprites[i].setFrame(this.game.canhItem[i << 1] * 3);
                this.wingSprites[i].setVisible(true);
            } else {
                this.wingSprites[i].setVisible(false);
            }

            // Pet p shows the first frame of its pair, 2p. A negative value hides the layer, but
            // run() still animates it.
            if (this.game.animalItem[i << 1] >= 0) {
                this.petSprites[i].setFrame(this.game.animalItem[i << 1] << 1);
                this.petSprites[i].setVisible(true);
            } else {
                this.petSprites[i].setVisible(false);
            }
        }
    }

    /**
     * Draws the clothes screen: the body options in a column, a box on bodyChoice, a preview of
     * the selected slot, gold and price, and the soft-key bar. It dereferences bodyMenuSprites,
     * which keyPressed fills when entering state 2.
     */
    private void paintBodyShop(Graphics g) {
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        if (this.game.langID == 1) {
            g.drawString("QUẦN ÁO", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.drawString("CLOTHES", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        }

        // At or below 700000 heapSize only option 0 is drawn. The cursor can still toggle to 1,
        // but buyItem refuses that choice in this case.
        int maxBodyItems = this.game.heapSize > 700000L ? 2 : 1;

        for (int i = 0; i < maxBodyItems; ++i) {
            this.bodyMenuSprites[i].setPosition(this.getWidth() / 2 - 20, 25 + i * 40);
            this.bodyMenuSprites[i].paint(g);
        }

        g.setColor(16711680);
        // The box follows the 40 px spacing of the entries; choice 1 puts it at y=65.
        g.drawRect(this.getWidth() / 2 - 20, 25 + 40 * this.bodyChoice, 40, 40);
        // All preview layers share one position and are painted boy, body, wing, pet, so later
        // layers cover earlier ones. The bullet icon sits 42 px to the right.
        this.boySprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.bodySprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.wingSprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.petSprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.bulletSprites[this.selectedSlot].setPosition(this.getWidth() / 2 + 22, 105);
        this.boySprites[this.selectedSlot].paint(g);
        this.bodySprites[this.selectedSlot].paint(g);
        this.wingSprites[this.selectedSlot].paint(g);
        this.petSprites[this.selectedSlot].paint(g);
        this.bulletSprites[this.selectedSlot].paint(g);
        g.setColor(16776960);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Gold on the left and the current option's price on the right share the y=105 baseline
        // with the preview.
        g.drawString("Gold: " + this.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
        if (this.game.langID == 1) {
            g.drawString("Giá: " + bodyPrices[this.bodyChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        } else {
            g.drawString("Price: " + bodyPrices[this.bodyChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        }

        g.setColor(2640233);
        // Solid 20 px bar along the bottom that holds the soft-key labels.
        g.fillRect(0, this.getHeight() - 20, this.getWidth(), 20);
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (this.game.langID == 1) {
            g.drawString("Mua", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Quay lại", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
        } else {
            g.drawString("Buy", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Back", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Play", this.getWidth() - 5, this.getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * Draws the wing screen. The six wings form a 3x2 grid of 40 px cells starting at x =
     * width/2-60, with option w in column w%3 and row w/3.
     */
    private void paintWingShop(Graphics g) {
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        if (this.game.langID == 1) {
            g.drawString("CÁNH", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.drawString("WING", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        }

        g.setColor(16711680);
        // For example, wingChoice 4 is column 1, row 1, so the box is at (width/2-20, 65). The box
        // is drawn before the icons, so they paint over it.
        g.drawRect(this.getWidth() / 2 - 60 + 40 * (this.wingChoice % 3), 25 + 40 * (this.wingChoice / 3), 40, 40);

        for (int i = 0; i < 6; ++i) {
            // The grid placement is recomputed every paint from the current width.
            this.wingMenuSprites[i].setPosition(this.getWidth() / 2 - 60 + i % 3 * 40, 25 + 40 * (i / 3));
            this.wingMenuSprites[i].paint(g);
        }

        this.boySprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.bodySprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.wingSprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.petSprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.bulletSprites[this.selectedSlot].setPosition(this.getWidth() / 2 + 22, 105);
        this.boySprites[this.selectedSlot].paint(g);
        this.bodySprites[this.selectedSlot].paint(g);
        this.wingSprites[this.selectedSlot].paint(g);
        this.petSprites[this.selectedSlot].paint(g);
        this.bulletSprites[this.selectedSlot].paint(g);
        g.setColor(16776960);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("Gold: " + this.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
        if (this.game.langID == 1) {
            g.drawString("Giá: " + wingPrices[this.wingChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        } else {
            g.drawString("Price: " + wingPrices[this.wingChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        }

        g.setColor(2640233);
        g.fillRect(0, this.getHeight() - 20, this.getWidth(), 20);
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (this.game.langID == 1) {
            g.drawString("Quay lại", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Mua", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.drawString("Back", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Buy", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Play", this.getWidth() - 5, this.getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * Draws the pet screen, using the same 3x2 grid as the wing screen. Here the icons are inset 5
     * px inside each cell and the highlight box is drawn after them.
     */
    private void paintPetShop(Graphics g) {
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        if (this.game.langID == 1) {
            g.drawString("THÚ CƯNG", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.drawString("PET", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        }

        for (int i = 0; i < 6; ++i) {
            // For example, pet 5 is column 2, row 1, so it is drawn at (width/2+25, 70).
            this.petMenuSprites[i].setPosition(this.getWidth() / 2 - 60 + i % 3 * 40 + 5, 25 + i / 3 * 40 + 5);
            this.petMenuSprites[i].paint(g);
        }

        g.setColor(16711680);
        // The box frames the whole 40 px cell, not the inset icon.
        g.drawRect(this.getWidth() / 2 - 60 + this.petChoice % 3 * 40, 25 + 40 * (this.petChoice / 3), 40, 40);
        this.boySprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.bodySprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.wingSprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.petSprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
        this.bulletSprites[this.selectedSlot].setPosition(this.getWidth() / 2 + 22, 105);
        this.boySprites[this.selectedSlot].paint(g);
        this.bodySprites[this.selectedSlot].paint(g);
        this.wingSprites[this.selectedSlot].paint(g);
        this.petSprites[this.selectedSlot].paint(g);
        this.bulletSprites[this.selectedSlot].paint(g);
        g.setColor(16776960);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("Gold: " + this.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
        if (this.game.langID == 1) {
            g.drawString("Giá: " + petPrices[this.petChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        } else {
            g.drawString("Price: " + petPrices[this.petChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        }

        g.setColor(2640233);
        g.fillRect(0, this.getHeight() - 20, this.getWidth(), 20);
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (this.game.langID == 1) {
            g.drawString("Quay lại", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Mua", this.getWidth() / 2, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
        } else {
            g.drawString("Back", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Buy", this.getWidth() / 2, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Play", this.getWidth() - 5, this.getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    @Override
    protected final void paint(Graphics g) {
        g.setColor(5139077);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        switch (this.gameState) {
            case 0: {
                // Chọn nhân vật
                g.setColor(0x00FFFFFF);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                if (this.game.langID == 1) {
                    g.drawString("CHỌN NHÂN VẬT", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g.drawString("CHOOSE PERSONALITY", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                }

                // One row per slot, 40 px apart from y=25, each drawn with all five layers at that
                // row.
                for (int i = 0; i < this.slotCount; ++i) {
                    this.boySprites[i].setPosition(this.getWidth() / 2 - 20, 25 + i * 40);
                    this.bodySprites[i].setPosition(this.getWidth() / 2 - 20, 25 + i * 40);
                    this.wingSprites[i].setPosition(this.getWidth() / 2 - 20, 25 + i * 40);
                    this.petSprites[i].setPosition(this.getWidth() / 2 - 20, 25 + i * 40);
                    this.bulletSprites[i].setPosition(this.getWidth() / 2 + 22, 25 + i * 40);
                    this.boySprites[i].paint(g);
                    this.bodySprites[i].paint(g);
                    this.wingSprites[i].paint(g);
                    this.petSprites[i].paint(g);
                    this.bulletSprites[i].paint(g);
                }

                // The gold entry sits 5 px below the last slot row, so with three slots it is at
                // y=150. moneyImage width/6 is half a frame width (frames are width/3), which
                // centres the sprite.
                this.moneySprite.setPosition(this.getWidth() / 2 - this.moneyImage.getWidth() / 6, 25 + 40 * this.slotCount + 5);
                this.moneySprite.paint(g);
                g.setColor(16776960);
                // The label starts 2 px right of the sprite's right edge.
                g.drawString("+2000G", this.getWidth() / 2 + this.moneyImage.getWidth() / 6 + 2, 25 + 40 * this.slotCount + 5, Graphics.LEFT | Graphics.TOP);
                g.setColor(16776960);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Gold: " + this.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
                if (this.game.langID == 0) {
                    g.drawString("Price: " + bodyPrices[this.bodyChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                } else {
                    g.drawString("Giá: " + bodyPrices[this.bodyChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                }

                g.setColor(16711680);
                // selectedSlot equal to slotCount means the gold entry, so the box takes the size
                // of one money frame instead of a 40 px cell.
                if (this.selectedSlot < this.slotCount) {
                    g.drawRect(this.getWidth() / 2 - 20, 25 + 40 * this.selectedSlot, 40, 40);
                } else {
                    g.drawRect(this.getWidth() / 2 - this.moneyImage.getWidth() / 6, 25 + 40 * this.slotCount + 5, this.moneyImage.getWidth() / 3, this.moneyImage.getHeight());
                }

                g.setColor(2640233);
                g.fillRect(0, this.getHeight() - 20, this.getWidth(), 20);
                g.setColor(0x00FFFFFF);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                if (this.game.langID == 1) {
                    g.drawString("Menu", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString("Chọn", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g.drawString("Menu", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString("Select", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
                    g.drawString("Play", this.getWidth() - 5, this.getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
                }
                break;
            }
            case 1: {
                // Chọn đồ cần mua
                g.setColor(0x00FFFFFF);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                if (this.game.langID == 1) {
                    g.drawString("CHỌN ĐỒ CẦN MUA", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g.drawString("Choose the items to buy", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                }

                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(16711935);
                // Each category label uses a base colour and switches to the highlight colour when
                // menuIndex points at it. Labels are spaced 15 px apart from y=40.
                if (this.menuIndex == 0) {
                    g.setColor(16776960);
                }

                if (this.game.langID == 1) {
                    g.drawString("Quần áo", this.getWidth() / 2, 40, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g.drawString("Clothes", this.getWidth() / 2, 40, Graphics.HCENTER | Graphics.BASELINE);
                }

                // The wing label is drawn only when heapSize is above 700000. keyPressed still
                // lets menuIndex reach 1, where selecting does nothing.
                if (this.game.heapSize > 700000L) {
                    g.setColor(16711935);
                    if (this.menuIndex == 1) {
                        g.setColor(16776960);
                    }
                    if (this.game.langID == 1) {
                        g.drawString("Cánh", this.getWidth() / 2, 55, Graphics.HCENTER | Graphics.BASELINE);
                    } else {
                        g.drawString("Wing", this.getWidth() / 2, 55, Graphics.HCENTER | Graphics.BASELINE);
                    }
                }

                g.setColor(16711935);
                if (this.menuIndex == 2) {
                    g.setColor(16776960);
                }

                if (this.game.langID == 1) {
                    g.drawString("Thú cưng", this.getWidth() / 2, 70, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g.drawString("Pet", this.getWidth() / 2, 70, Graphics.HCENTER | Graphics.BASELINE);
                }

                g.setColor(16711935);
                if (this.menuIndex == 3) {
                    g.setColor(16776960);
                }

                if (this.game.langID == 1) {
                    g.drawString("Mua đạn", this.getWidth() / 2, 85, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g.drawString("Shot", this.getWidth() / 2, 85, Graphics.HCENTER | Graphics.BASELINE);
                }

                // The preview here sits at y=100, 5 px higher than on the shop screens.
                this.boySprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 100);
                this.bodySprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 100);
                this.wingSprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 100);
                this.petSprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 100);
                this.bulletSprites[this.selectedSlot].setPosition(this.getWidth() / 2 + 22, 100);
                this.boySprites[this.selectedSlot].paint(g);
                this.bodySprites[this.selectedSlot].paint(g);
                this.wingSprites[this.selectedSlot].paint(g);
                this.petSprites[this.selectedSlot].paint(g);
                this.bulletSprites[this.selectedSlot].paint(g);
                g.setColor(16776960);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Gold: " + this.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
                if (this.game.langID == 1) {
                    g.drawString("Giá: " + bodyPrices[this.bodyChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                } else {
                    g.drawString("Price: " + bodyPrices[this.bodyChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                }

                g.setColor(2640233);
                g.fillRect(0, this.getHeight() - 20, this.getWidth(), 20);
                g.setColor(0x00FFFFFF);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                if (this.game.langID == 1) {
                    g.drawString("Nhân vật", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString("Chọn", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g.drawString("Character", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString("Select", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
                    g.drawString("Play", this.getWidth() - 5, this.getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
                }
                break;
            }
            case 2: {
                this.paintBodyShop(g);
                break;
            }
            case 3: {
                this.paintWingShop(g);
                break;
            }
            case 4: {
                this.paintPetShop(g);
                break;
            }
            case 5: {
                // Mua đạn
                g.setColor(0x00FFFFFF);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                if (this.game.langID == 1) {
                    g.drawString("MUA ĐẠN", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g.drawString("SHOT", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                }

                // One sprite is reframed to 0, 1 and 2 and painted at rows 30 px apart, so the
                // three shot types need only one sprite.
                this.shotSprite.setFrame(0);
                this.shotSprite.setPosition(this.getWidth() / 2 - 40, 25);
                this.shotSprite.paint(g);
                this.shotSprite.setFrame(1);
                this.shotSprite.setPosition(this.getWidth() / 2 - 40, 55);
                this.shotSprite.paint(g);
                this.shotSprite.setFrame(2);
                this.shotSprite.setPosition(this.getWidth() / 2 - 40, 85);
                this.shotSprite.paint(g);
                g.setColor(16711680);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // Only the stats for the current shotChoice are written, placed beside its icon.
                if (this.game.langID == 1) {
                    if (this.shotChoice == 0) {
                        g.drawString("Sát thương: 30", this.getWidth() / 2 - 15, 25, Graphics.LEFT | Graphics.TOP);
                        g.drawString("Đục: 50", this.getWidth() / 2 - 15, 45, Graphics.LEFT | Graphics.TOP);
                    }
                    if (this.shotChoice == 1) {
                        g.drawString("Sát thương: 40", this.getWidth() / 2 - 15, 55, Graphics.LEFT | Graphics.TOP);
                        g.drawString("Đục: 35", this.getWidth() / 2 - 15, 75, Graphics.LEFT | Graphics.TOP);
                    }
                    if (this.shotChoice == 2) {
                        g.drawString("Sát thương: 50", this.getWidth() / 2 - 15, 80, Graphics.LEFT | Graphics.TOP);
                        g.drawString("Đục: 30", this.getWidth() / 2 - 15, 100, Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    if (this.shotChoice == 0) {
                        g.drawString("Anti personal weapons: 30", this.getWidth() / 2 - 15, 25, Graphics.LEFT | Graphics.TOP);
                        g.drawString("Chisel: 50", this.getWidth() / 2 - 15, 45, Graphics.LEFT | Graphics.TOP);
                    }
                    if (this.shotChoice == 1) {
                        g.drawString("Anti personal weapons: 40", this.getWidth() / 2 - 15, 55, Graphics.LEFT | Graphics.TOP);
                        g.drawString("Chisel: 35", this.getWidth() / 2 - 15, 75, Graphics.LEFT | Graphics.TOP);
                    }
                    if (this.shotChoice == 2) {
                        g.drawString("Anti personal weapons: 50", this.getWidth() / 2 - 15, 80, Graphics.LEFT | Graphics.TOP);
                        g.drawString("Chisel: 30", this.getWidth() / 2 - 15, 100, Graphics.LEFT | Graphics.TOP);
                    }
                }

                g.setColor(16711680);
                // A 20 px box on the chosen icon; shotChoice 2 puts it at y=85.
                g.drawRect(this.getWidth() / 2 - 40, 25 + 30 * this.shotChoice, 20, 20);
                this.boySprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
                this.bodySprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
                this.wingSprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
                this.petSprites[this.selectedSlot].setPosition(this.getWidth() / 2 - 20, 105);
                this.bulletSprites[this.selectedSlot].setPosition(this.getWidth() / 2 + 22, 105);
                this.boySprites[this.selectedSlot].paint(g);
                this.bodySprites[this.selectedSlot].paint(g);
                this.wingSprites[this.selectedSlot].paint(g);
                this.petSprites[this.selectedSlot].paint(g);
                this.bulletSprites[this.selectedSlot].paint(g);
                g.setColor(16776960);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Gold: " + this.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
                if (this.game.langID == 1) {
                    g.drawString("Giá: " + shotPrices[this.shotChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                } else {
                    g.drawString("Price: " + shotPrices[this.shotChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                }

                g.setColor(2640233);
                g.fillRect(0, this.getHeight() - 20, this.getWidth(), 20);
                g.setColor(0x00FFFFFF);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                if (this.game.langID == 1) {
                    g.drawString("Quay lại", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString("Mua", this.getWidth() / 2, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                } else {
                    g.drawString("Back", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString("Buy", this.getWidth() / 2, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString("Play", this.getWidth() - 5, this.getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
                }
                break;
            }
        }

        // Requests a garbage collection after every frame.
        Runtime.getRuntime().gc();
    }

    /**
     * Animation loop. Each pass steps the gold, wing and pet frames, then sleeps 200 ms and asks
     * for a repaint, until stopped is set.
     */
    public final void run() {
        while (!this.stopped) {
            // Cycles the gold sprite 0, 1, 2, 0 and so on.
            if (this.moneySprite.getFrame() < 2) {
                this.moneySprite.nextFrame();
            } else {
                this.moneySprite.setFrame(0);
            }

            // Wing frames swing between offsets 0 and 2 from each wing's base frame 3w. They step
            // forward until wingMenuSprites[0] reaches frame 2, then back until it reaches 0.
            // Every wing sprite takes the same step, so they stay in phase only while each is at
            // the same offset as menu sprite 0. buyItem restores this by resetting all of them to
            // their base frames.
            if (this.animatingForward) {
                if (this.wingMenuSprites[0].getFrame() < 2) {
                    for (int i = 0; i < this.slotCount; ++i) {
                        this.wingSprites[i].nextFrame();
                    }
                    for (int i = 0; i < 6; ++i) {
                        this.wingMenuSprites[i].nextFrame();
                    }
                } else {
                    // At the turn this pass already steps back, so offset 2 goes straight to 1 and
                    // the sequence runs 0,1,2,1,0,1 without repeating an end frame.
                    this.animatingForward = false;
                    for (int i = 0; i < this.slotCount; ++i) {
                        this.wingSprites[i].prevFrame();
                    }
                    for (int i = 0; i < 6; ++i) {
                        this.wingMenuSprites[i].prevFrame();
                    }
                }
            } else {
                if (this.wingMenuSprites[0].getFrame() > 0) {
                    for (int i = 0; i < this.slotCount; ++i) {
                        this.wingSprites[i].prevFrame();
                    }
                    for (int i = 0; i < 6; ++i) {
                        this.wingMenuSprites[i].prevFrame();
                    }
                } else {
                    this.animatingForward = true;
                    for (int i = 0; i < this.slotCount; ++i) {
                        this.wingSprites[i].nextFrame();
                    }
                    for (int i = 0; i < 6; ++i) {
                        this.wingMenuSprites[i].nextFrame();
                    }
                }
            }

            // Each pet alternates between its two frames, 2p and 2p+1: an even frame steps forward
            // and an odd frame steps back.
            for (int i = 0; i < this.slotCount; ++i) {
                if (this.petSprites[i].getFrame() % 2 == 0) {
                    this.petSprites[i].nextFrame();
                } else {
                    this.petSprites[i].prevFrame();
                }
            }

            for (int i = 0; i < 6; ++i) {
                if (this.petMenuSprites[i].getFrame() % 2 == 0) {
                    this.petMenuSprites[i].nextFrame();
                } else {
                    this.petMenuSprites[i].prevFrame();
                }
            }

            // repaint only schedules a paint. An interrupt is printed and the loop carries on.
            try {
                Thread.sleep(200L);
                this.repaint();
            } catch (InterruptedException e) {
            	 e.printStackTrace();
            }
        }
    }

    /**
     * Buys on the screen given by gameState and is called only from screens 2 to 5. It returns
     * early, without saving, when gold is below the price or when clothes option 1 is not offered.
     * Otherwise it records the choice at slot*2 in the matching game array, updates the slot's
     * sprite, subtracts the price, then saves and repaints.
     */
    private void buyItem() {
        switch (this.gameState) {
            case 2: {
                // Mirrors the low-heap rule of paintBodyShop, where only option 0 is drawn.
                if (this.game.heapSize <= 700000L && this.bodyChoice > 0) return;
                if (this.game.gold < bodyPrices[this.bodyChoice]) return;

                // For example, slot 1 writes bodyItem[2].
                this.game.bodyItem[this.selectedSlot << 1] = this.bodyChoice;
                if (this.bodyChoice == 0) {
                    // The sprite is replaced rather than reframed because the two body options are
                    // separate image sheets. Frame 5 and visibility are then set to match the boy
                    // layer.
                    this.bodySprites[this.selectedSlot] = new Sprite(this.bodyImage, this.bodyImage.getWidth(), this.bodyImage.getHeight() / 11);
                } else {
                    this.bodySprites[this.selectedSlot] = new Sprite(this.bodyImageAlt, this.bodyImageAlt.getWidth(), this.bodyImageAlt.getHeight() / 11);
                }

                this.bodySprites[this.selectedSlot].setFrame(5);
                this.bodySprites[this.selectedSlot].setVisible(true);
                this.game.gold -= bodyPrices[this.bodyChoice];
            }
            break;
            case 3: {
                if (this.game.gold < wingPrices[this.wingChoice]) return;

                this.game.canhItem[this.selectedSlot << 1] = this.wingChoice;
                // Resets every equipped wing and every menu wing to its base frame 3w so they
                // restart at offset 0 together. Without the reset the new wing would start at
                // offset 0 while the others were mid-cycle.
                for (int i = 0; i < this.slotCount; ++i) {
                    if (this.game.canhItem[i << 1] >= 0) {
                        this.wingSprites[i].setFrame(this.game.canhItem[i << 1] * 3);
                    }
                }

                for (int i = 0; i < 6; ++i) {
                    this.wingMenuSprites[i].setFrame(i * 3);
                }

                // Shown even if the slot previously had no wing and was hidden.
                this.wingSprites[this.selectedSlot].setVisible(true);
                this.game.gold -= wingPrices[this.wingChoice];
            }
            break;
            case 4: {
                if (this.game.gold < petPrices[this.petChoice]) return;

                this.game.animalItem[this.selectedSlot << 1] = this.petChoice;
                // Frame 2p is the first of the pet's pair, and run() then alternates it with 2p+1.
                this.petSprites[this.selectedSlot].setFrame(this.petChoice << 1);
                this.petSprites[this.selectedSlot].setVisible(true);
                this.game.gold -= petPrices[this.petChoice];
            }
            break;
            case 5: {
                if (this.game.gold < shotPrices[this.shotChoice]) return;

                this.game.perBullet[this.selectedSlot << 1] = this.shotChoice;
                // The shot choice is used directly as the itemMenu.png frame, the same sheet the
                // shot screen draws from.
                this.bulletSprites[this.selectedSlot].setFrame(this.shotChoice);
                this.game.gold -= shotPrices[this.shotChoice];
            }
            break;
         }

        // Reached only after a purchase, because every refusal returns before it.
        this.game.saveRecord();
        this.repaint();
    }

    /**
     * Maps the raw key through KeyMapper, then acts on the mapped code and gameState. Codes come
     * in pairs, such as 202 and 221, that behave the same. Unlisted codes do nothing, and every
     * handled branch ends in a repaint.
     */
    protected final void keyPressed(int keyCode) {
        int mappedKey = KeyMapper.getInstance().mapKey(keyCode);
        switch (mappedKey) {
            // Goes back one level: a shop screen returns to the category menu, the menu to the
            // slot list, and the slot list leaves the shop and ends the animation loop.
            case -201: {
                switch (this.gameState) {
                    case 0:
                        this.gameThread = null;
                        this.stopped = true;
                        this.game.sunnetMenu();
                        break;
                    case 1:
                        this.gameState = 0;
                        break;
                    default:
                        this.gameState = 1;
                        break;
                }

                this.repaint();
            }
            return;
            case 202:
            case 221: {
                switch (this.gameState) {
                    case 0:
                        // Adding slotCount modulo slotCount+1 steps back one with wrap-around.
                        // With 3 slots, 0 goes to 3, the gold entry.
                        this.selectedSlot = (this.selectedSlot + this.slotCount) % (this.slotCount + 1);
                        break;
                    case 1:
                        // Adding 3 modulo 4 steps back one, so 0 goes to 3.
                        this.menuIndex = (this.menuIndex + 3) % 4;
                        break;
                    case 2:
                        // With only two body options, every direction toggles between 0 and 1.
                        this.bodyChoice = 1 - this.bodyChoice;
                        break;
                    case 3:
                        // Adding 3 modulo 6 jumps to the other row of the 3x2 grid in the same
                        // column, so 1 goes to 4 and 4 goes to 1.
                        this.wingChoice = (this.wingChoice + 3) % 6;
                        break;
                    case 4:
                        this.petChoice = (this.petChoice + 3) % 6;
                        break;
                    case 5:
                        // (2+x)%3 steps back one, so 0 goes to 2.
                        this.shotChoice = (2 + this.shotChoice) % 3;
                        break;
                }

                this.repaint();
            }
            return;
            case 204:
            case 223: {
                switch (this.gameState) {
                    case 0:
                        // Steps forward one, wrapping from the gold entry back to slot 0.
                        this.selectedSlot = (this.selectedSlot + 1) % (this.slotCount + 1);
                        break;
                    case 1:
                        this.menuIndex = (this.menuIndex + 1) % 4;
                        break;
                    case 2:
                        this.bodyChoice = 1 - this.bodyChoice;
                        break;
                    case 3:
                        // Adding 5 modulo 6 steps back one cell, wrapping across rows from 0 to 5.
                        this.wingChoice = (this.wingChoice + 5) % 6;
                        break;
                    case 4:
                        this.petChoice = (this.petChoice + 5) % 6;
                        break;
                    case 5:
                        // This pair also steps back one, the same as the 202/221 pair on this
                        // screen.
                        this.shotChoice = (2 + this.shotChoice) % 3;
                        break;
                }

                this.repaint();
            }
            return;
            case 205:
            case 225: {
                switch (this.gameState) {
                    case 0:
                        // An index below slotCount opens the category menu for that slot. The
                        // extra entry hands this canvas to game through newShop and calls buyGold.
                        if (this.selectedSlot < this.slotCount) {
                            this.gameState = 1;
                            break;
                        }

                        this.game.newShop = this;
                        this.game.buyGold();
                        break;
                    case 1:
                        if (this.menuIndex == 0) {
                            this.gameState = 2;
                            // The body menu sprites are created on each entry to the clothes
                            // screen because initSprites leaves them null and paintBodyShop needs
                            // them. They show frame 0.
                            this.bodyMenuSprites[0] = new Sprite(this.bodyImage, this.bodyImage.getWidth(), this.bodyImage.getHeight() / 11);
                            this.bodyMenuSprites[1] = new Sprite(this.bodyImageAlt, this.bodyImageAlt.getWidth(), this.bodyImageAlt.getHeight() / 11);
                        }

                        // Index 1 opens the wing shop only when heapSize is above 700000;
                        // otherwise the key leaves gameState at 1.
                        if (this.game.heapSize > 700000L && this.menuIndex == 1) {
                            this.gameState = 3;
                        }

                        if (this.menuIndex == 2) {
                            this.gameState = 4;
                        }

                        if (this.menuIndex == 3) {
                            this.gameState = 5;
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        // On any shop screen this key buys the highlighted item.
                        this.buyItem();
                    }
                }

                this.repaint();
            }
            break;
            case 206:
            case 224: {
                switch (this.gameState) {
                    case 0:
                        this.selectedSlot = (this.selectedSlot + this.slotCount) % (this.slotCount + 1);
                        break;
                    case 1:
                        this.menuIndex = (this.menuIndex + 3) % 4;
                        break;
                    case 2:
                        this.bodyChoice = 1 - this.bodyChoice;
                        break;
                    case 3:
                        // Adding 1 modulo 6 steps forward one cell, wrapping from 5 to 0.
                        this.wingChoice = (this.wingChoice + 1) % 6;
                        break;
                    case 4:
                        this.petChoice = (this.petChoice + 1) % 6;
                        break;
                    case 5:
                        this.shotChoice = (1 + this.shotChoice) % 3;
                        break;
                }

                this.repaint();
            }
            return;
            case 208:
            case 222: {
                switch (this.gameState) {
                    case 0:
                        this.selectedSlot = (this.selectedSlot + 1) % (this.slotCount + 1);
                        break;
                    case 1:
                        this.menuIndex = (this.menuIndex + 1) % 4;
                        break;
                    case 2:
                        this.bodyChoice = 1 - this.bodyChoice;
                        break;
                    case 3:
                        // The same row jump as the 202/221 pair, since a 3x2 grid has only two
                        // rows.
                        this.wingChoice = (this.wingChoice + 3) % 6;
                        break;
                    case 4:
                        this.petChoice = (this.petChoice + 3) % 6;
                        break;
                    case 5:
                        // Steps forward one, so 2 goes to 0.
                        this.shotChoice = (this.shotChoice + 1) % 3;
                        break;
                }

                this.repaint();
            }
            return;
        }
    }
}
