import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ShopCanvas extends Canvas implements Runnable {
    private Thread gameThread;
    private GunBound game;
    private boolean stopped;

    private int gameState;
    private Sprite[] boySprites;
    private Sprite[] bodySprites;
    private Sprite[] wingSprites;
    private Sprite[] petSprites;
    private Sprite[] bulletSprites;
    private Sprite moneySprite;
    private int slotCount;
    private Sprite[] wingMenuSprites;
    private Sprite[] bodyMenuSprites;
    private Sprite[] petMenuSprites;
    private Sprite shotSprite;
    private int selectedSlot;
    private int menuIndex;
    private int bodyChoice;
    private int wingChoice;
    private int petChoice;
    private int shotChoice;
    private boolean animatingForward;
    
    private static final int[] bodyPrices = {0, 0};

    private static final int[] wingPrices = {0, 0, 0, 0, 0, 0};

    private static final int[] petPrices = {0, 0, 0, 0, 0, 0};
    private static final int[] shotPrices = {0, 0, 0};

    private Image tempImage;
    private Image bodyImage;
    private Image moneyImage;
    private Image bodyImageAlt;
    
    public ShopCanvas(GunBound game) {
        this.setFullScreenMode(true);
        this.game = game;

        if (this.getHeight() > 160) {
            this.slotCount = 3;
        } else {
            this.slotCount = 2;
        }

        try {
            this.bodyImage = Image.createImage(this.getClass().getResourceAsStream("/boybody.png"));
            this.bodyImageAlt = Image.createImage(this.getClass().getResourceAsStream("/boybody1.png"));
            this.moneyImage = Image.createImage(this.getClass().getResourceAsStream("money.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        this.initSprites();
        this.stopped = false;
        this.gameState = 0;
        this.selectedSlot = 0;
        this.menuIndex = 0;
        this.shotChoice = 0;
        this.animatingForward = true;
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    private void loadImage(String resourcePath) {
        try {
            this.tempImage = Image.createImage(this.getClass().getResourceAsStream(resourcePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void initSprites() {
        this.loadImage("/money.png");
        this.moneySprite = new Sprite(this.tempImage, this.tempImage.getWidth() / 3, this.tempImage.getHeight());
        this.boySprites = new Sprite[this.slotCount];
        this.bodySprites = new Sprite[this.slotCount];
        this.wingSprites = new Sprite[this.slotCount];
        this.petSprites = new Sprite[this.slotCount];
        this.bulletSprites = new Sprite[this.slotCount];
        this.loadImage("/boy.png");

        for (int i = 0; i < this.slotCount; ++i) {
            this.boySprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth(), this.tempImage.getHeight() / 11);
        }

        this.loadImage("/boybody.png");

        for (int i = 0; i < this.slotCount; ++i) {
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
            this.bulletSprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth() / 6, this.tempImage.getHeight());
            this.bulletSprites[i].setFrame(this.game.perBullet[i << 1]);
        }

        this.bodyMenuSprites = new Sprite[2];
        this.wingMenuSprites = new Sprite[6];
        this.petMenuSprites = new Sprite[6];
        this.shotSprite = new Sprite(this.tempImage, this.tempImage.getWidth() / 6, this.tempImage.getHeight());
        this.loadImage("/Gunbound.png");

        for (int i = 0; i < 6; ++i) {
            this.wingMenuSprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth(), this.tempImage.getHeight() / 18);
            this.wingMenuSprites[i].setFrame(i * 3);
        }

        for (int i = 0; i < this.slotCount; ++i) {
            this.wingSprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth(), this.tempImage.getHeight() / 18);
            if (this.game.canhItem[i << 1] >= 0) {
                this.wingSprites[i].setFrame(this.game.canhItem[i << 1] * 3);
            }
        }

        this.loadImage("/thucung.png");

        for (int i = 0; i < 6; ++i) {
            this.petMenuSprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth() / 2, this.tempImage.getHeight() / 6);
            this.petMenuSprites[i].setFrame(i << 1);
        }

        for (int i = 0; i < this.slotCount; ++i) {
            this.petSprites[i] = new Sprite(this.tempImage, this.tempImage.getWidth() / 2, this.tempImage.getHeight() / 6);
            this.boySprites[i].setFrame(5);
            this.bodySprites[i].setFrame(5);
            if (this.game.bodyItem[i << 1] < 0) {
                this.bodySprites[i].setVisible(false);
            }

            if (this.game.canhItem[i << 1] >= 0) {
                this.wingSprites[i].setFrame(this.game.canhItem[i << 1] * 3);
                this.wingSprites[i].setVisible(true);
            } else {
                this.wingSprites[i].setVisible(false);
            }

            if (this.game.animalItem[i << 1] >= 0) {
                this.petSprites[i].setFrame(this.game.animalItem[i << 1] << 1);
                this.petSprites[i].setVisible(true);
            } else {
                this.petSprites[i].setVisible(false);
            }
        }
    }

    private void paintBodyShop(Graphics g) {
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(64, 1, 0));
        if (this.game.langID == 1) {
            g.drawString("QUẦN ÁO", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.drawString("CLOTHES", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        }

        int maxBodyItems = this.game.heapSize > 700000L ? 2 : 1;

        for (int i = 0; i < maxBodyItems; ++i) {
            this.bodyMenuSprites[i].setPosition(this.getWidth() / 2 - 20, 25 + i * 40);
            this.bodyMenuSprites[i].paint(g);
        }

        g.setColor(16711680);
        g.drawRect(this.getWidth() / 2 - 20, 25 + 40 * this.bodyChoice, 40, 40);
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
        g.setFont(Font.getFont(0, 0, 8));
        g.drawString("Gold: " + this.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
        if (this.game.langID == 1) {
            g.drawString("Giá: " + bodyPrices[this.bodyChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        } else {
            g.drawString("Price: " + bodyPrices[this.bodyChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        }

        g.setColor(2640233);
        g.fillRect(0, this.getHeight() - 20, this.getWidth(), 20);
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(0, 0, 8));
        if (this.game.langID == 1) {
            g.drawString("Mua", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Quay lại", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
        } else {
            g.drawString("Buy", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Back", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Play", this.getWidth() - 5, this.getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    private void paintWingShop(Graphics g) {
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(64, 1, 0));
        if (this.game.langID == 1) {
            g.drawString("CÁNH", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.drawString("WING", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        }

        g.setColor(16711680);
        g.drawRect(this.getWidth() / 2 - 60 + 40 * (this.wingChoice % 3), 25 + 40 * (this.wingChoice / 3), 40, 40);

        for (int i = 0; i < 6; ++i) {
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
        g.setFont(Font.getFont(0, 0, 8));
        g.drawString("Gold: " + this.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
        if (this.game.langID == 1) {
            g.drawString("Giá: " + wingPrices[this.wingChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        } else {
            g.drawString("Price: " + wingPrices[this.wingChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        }

        g.setColor(2640233);
        g.fillRect(0, this.getHeight() - 20, this.getWidth(), 20);
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(0, 0, 8));
        if (this.game.langID == 1) {
            g.drawString("Quay lại", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Mua", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.drawString("Back", 5, this.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Buy", this.getWidth() / 2, this.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Play", this.getWidth() - 5, this.getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    private void paintPetShop(Graphics g) {
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(64, 1, 0));
        if (this.game.langID == 1) {
            g.drawString("THÚ CƯNG", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.drawString("PET", this.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
        }

        for (int i = 0; i < 6; ++i) {
            this.petMenuSprites[i].setPosition(this.getWidth() / 2 - 60 + i % 3 * 40 + 5, 25 + i / 3 * 40 + 5);
            this.petMenuSprites[i].paint(g);
        }

        g.setColor(16711680);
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
        g.setFont(Font.getFont(0, 0, 8));
        g.drawString("Gold: " + this.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
        if (this.game.langID == 1) {
            g.drawString("Giá: " + petPrices[this.petChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        } else {
            g.drawString("Price: " + petPrices[this.petChoice], this.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
        }

        g.setColor(2640233);
        g.fillRect(0, this.getHeight() - 20, this.getWidth(), 20);
        g.setColor(0x00FFFFFF);
        g.setFont(Font.getFont(0, 0, 8));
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
                Graphics g2 = g;
                ShopCanvas canvas = this;

                g2.setColor(0x00FFFFFF);
                g2.setFont(Font.getFont(64, 1, 0));
                if (canvas.game.langID == 1) {
                    g2.drawString("CHỌN NHÂN VẬT", canvas.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g2.drawString("CHOOSE PERSONALITY", canvas.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                }

                for (int i = 0; i < canvas.slotCount; ++i) {
                    canvas.boySprites[i].setPosition(canvas.getWidth() / 2 - 20, 25 + i * 40);
                    canvas.bodySprites[i].setPosition(canvas.getWidth() / 2 - 20, 25 + i * 40);
                    canvas.wingSprites[i].setPosition(canvas.getWidth() / 2 - 20, 25 + i * 40);
                    canvas.petSprites[i].setPosition(canvas.getWidth() / 2 - 20, 25 + i * 40);
                    canvas.bulletSprites[i].setPosition(canvas.getWidth() / 2 + 22, 25 + i * 40);
                    canvas.boySprites[i].paint(g2);
                    canvas.bodySprites[i].paint(g2);
                    canvas.wingSprites[i].paint(g2);
                    canvas.petSprites[i].paint(g2);
                    canvas.bulletSprites[i].paint(g2);
                }

                canvas.moneySprite.setPosition(canvas.getWidth() / 2 - canvas.moneyImage.getWidth() / 6, 25 + 40 * canvas.slotCount + 5);
                canvas.moneySprite.paint(g2);
                g2.setColor(16776960);
                g2.drawString("+2000G", canvas.getWidth() / 2 + canvas.moneyImage.getWidth() / 6 + 2, 25 + 40 * canvas.slotCount + 5, Graphics.LEFT | Graphics.TOP);
                g2.setColor(16776960);
                g2.setFont(Font.getFont(0, 0, 8));
                g2.drawString("Gold: " + canvas.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
                if (canvas.game.langID == 0) {
                    g2.drawString("Price: " + bodyPrices[canvas.bodyChoice], canvas.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                } else {
                    g2.drawString("Giá: " + bodyPrices[canvas.bodyChoice], canvas.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                }

                g2.setColor(16711680);
                if (canvas.selectedSlot < canvas.slotCount) {
                    g2.drawRect(canvas.getWidth() / 2 - 20, 25 + 40 * canvas.selectedSlot, 40, 40);
                } else {
                    g2.drawRect(canvas.getWidth() / 2 - canvas.moneyImage.getWidth() / 6, 25 + 40 * canvas.slotCount + 5, canvas.moneyImage.getWidth() / 3, canvas.moneyImage.getHeight());
                }

                g2.setColor(2640233);
                g2.fillRect(0, canvas.getHeight() - 20, canvas.getWidth(), 20);
                g2.setColor(0x00FFFFFF);
                g2.setFont(Font.getFont(0, 0, 8));
                if (canvas.game.langID == 1) {
                    g2.drawString("Menu", 5, canvas.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g2.drawString("Chọn", canvas.getWidth() / 2, canvas.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g2.drawString("Menu", 5, canvas.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g2.drawString("Select", canvas.getWidth() / 2, canvas.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
                    g2.drawString("Play", canvas.getWidth() - 5, canvas.getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
                }
                break;
            }
            case 1: {
                // Chọn đồ cần mua
                Graphics g3 = g;
                ShopCanvas canvas = this;

                g3.setColor(0x00FFFFFF);
                g3.setFont(Font.getFont(64, 1, 0));
                if (canvas.game.langID == 1) {
                    g3.drawString("CHỌN ĐỒ CẦN MUA", canvas.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g3.drawString("Choose the items to buy", canvas.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                }

                g3.setFont(Font.getFont(0, 0, 8));
                g3.setColor(16711935);
                if (canvas.menuIndex == 0) {
                    g3.setColor(16776960);
                }

                if (canvas.game.langID == 1) {
                    g3.drawString("Quần áo", canvas.getWidth() / 2, 40, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g3.drawString("Clothes", canvas.getWidth() / 2, 40, Graphics.HCENTER | Graphics.BASELINE);
                }

                if (canvas.game.heapSize > 700000L) {
                    g3.setColor(16711935);
                    if (canvas.menuIndex == 1) {
                        g3.setColor(16776960);
                    }
                    if (canvas.game.langID == 1) {
                        g3.drawString("Cánh", canvas.getWidth() / 2, 55, Graphics.HCENTER | Graphics.BASELINE);
                    } else {
                        g3.drawString("Wing", canvas.getWidth() / 2, 55, Graphics.HCENTER | Graphics.BASELINE);
                    }
                }

                g3.setColor(16711935);
                if (canvas.menuIndex == 2) {
                    g3.setColor(16776960);
                }

                if (canvas.game.langID == 1) {
                    g3.drawString("Thú cưng", canvas.getWidth() / 2, 70, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g3.drawString("Pet", canvas.getWidth() / 2, 70, Graphics.HCENTER | Graphics.BASELINE);
                }

                g3.setColor(16711935);
                if (canvas.menuIndex == 3) {
                    g3.setColor(16776960);
                }

                if (canvas.game.langID == 1) {
                    g3.drawString("Mua đạn", canvas.getWidth() / 2, 85, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g3.drawString("Shot", canvas.getWidth() / 2, 85, Graphics.HCENTER | Graphics.BASELINE);
                }

                canvas.boySprites[canvas.selectedSlot].setPosition(canvas.getWidth() / 2 - 20, 100);
                canvas.bodySprites[canvas.selectedSlot].setPosition(canvas.getWidth() / 2 - 20, 100);
                canvas.wingSprites[canvas.selectedSlot].setPosition(canvas.getWidth() / 2 - 20, 100);
                canvas.petSprites[canvas.selectedSlot].setPosition(canvas.getWidth() / 2 - 20, 100);
                canvas.bulletSprites[canvas.selectedSlot].setPosition(canvas.getWidth() / 2 + 22, 100);
                canvas.boySprites[canvas.selectedSlot].paint(g3);
                canvas.bodySprites[canvas.selectedSlot].paint(g3);
                canvas.wingSprites[canvas.selectedSlot].paint(g3);
                canvas.petSprites[canvas.selectedSlot].paint(g3);
                canvas.bulletSprites[canvas.selectedSlot].paint(g3);
                g3.setColor(16776960);
                g3.setFont(Font.getFont(0, 0, 8));
                g3.drawString("Gold: " + canvas.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
                if (canvas.game.langID == 1) {
                    g3.drawString("Giá: " + bodyPrices[canvas.bodyChoice], canvas.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                } else {
                    g3.drawString("Price: " + bodyPrices[canvas.bodyChoice], canvas.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                }

                g3.setColor(2640233);
                g3.fillRect(0, canvas.getHeight() - 20, canvas.getWidth(), 20);
                g3.setColor(0x00FFFFFF);
                g3.setFont(Font.getFont(0, 0, 8));
                if (canvas.game.langID == 1) {
                    g3.drawString("Nhân vật", 5, canvas.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g3.drawString("Chọn", canvas.getWidth() / 2, canvas.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g3.drawString("Character", 5, canvas.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g3.drawString("Select", canvas.getWidth() / 2, canvas.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
                    g3.drawString("Play", canvas.getWidth() - 5, canvas.getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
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
                Graphics g4 = g;
                ShopCanvas canvas = this;

                g4.setColor(0x00FFFFFF);
                g4.setFont(Font.getFont(64, 1, 0));
                if (canvas.game.langID == 1) {
                    g4.drawString("MUA ĐẠN", canvas.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                } else {
                    g4.drawString("SHOT", canvas.getWidth() / 2, 20, Graphics.HCENTER | Graphics.BASELINE);
                }

                canvas.shotSprite.setFrame(0);
                canvas.shotSprite.setPosition(canvas.getWidth() / 2 - 40, 25);
                canvas.shotSprite.paint(g4);
                canvas.shotSprite.setFrame(1);
                canvas.shotSprite.setPosition(canvas.getWidth() / 2 - 40, 55);
                canvas.shotSprite.paint(g4);
                canvas.shotSprite.setFrame(2);
                canvas.shotSprite.setPosition(canvas.getWidth() / 2 - 40, 85);
                canvas.shotSprite.paint(g4);
                g4.setColor(16711680);
                g4.setFont(Font.getFont(0, 0, 8));
                if (canvas.game.langID == 1) {
                    if (canvas.shotChoice == 0) {
                        g4.drawString("Sát thương: 30", canvas.getWidth() / 2 - 15, 25, Graphics.LEFT | Graphics.TOP);
                        g4.drawString("Đục: 50", canvas.getWidth() / 2 - 15, 45, Graphics.LEFT | Graphics.TOP);
                    }
                    if (canvas.shotChoice == 1) {
                        g4.drawString("Sát thương: 40", canvas.getWidth() / 2 - 15, 55, Graphics.LEFT | Graphics.TOP);
                        g4.drawString("Đục: 35", canvas.getWidth() / 2 - 15, 75, Graphics.LEFT | Graphics.TOP);
                    }
                    if (canvas.shotChoice == 2) {
                        g4.drawString("Sát thương: 50", canvas.getWidth() / 2 - 15, 80, Graphics.LEFT | Graphics.TOP);
                        g4.drawString("Đục: 30", canvas.getWidth() / 2 - 15, 100, Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    if (canvas.shotChoice == 0) {
                        g4.drawString("Anti personal weapons: 30", canvas.getWidth() / 2 - 15, 25, Graphics.LEFT | Graphics.TOP);
                        g4.drawString("Chisel: 50", canvas.getWidth() / 2 - 15, 45, Graphics.LEFT | Graphics.TOP);
                    }
                    if (canvas.shotChoice == 1) {
                        g4.drawString("Anti personal weapons: 40", canvas.getWidth() / 2 - 15, 55, Graphics.LEFT | Graphics.TOP);
                        g4.drawString("Chisel: 35", canvas.getWidth() / 2 - 15, 75, Graphics.LEFT | Graphics.TOP);
                    }
                    if (canvas.shotChoice == 2) {
                        g4.drawString("Anti personal weapons: 50", canvas.getWidth() / 2 - 15, 80, Graphics.LEFT | Graphics.TOP);
                        g4.drawString("Chisel: 30", canvas.getWidth() / 2 - 15, 100, Graphics.LEFT | Graphics.TOP);
                    }
                }

                g4.setColor(16711680);
                g4.drawRect(canvas.getWidth() / 2 - 40, 25 + 30 * canvas.shotChoice, 20, 20);
                canvas.boySprites[canvas.selectedSlot].setPosition(canvas.getWidth() / 2 - 20, 105);
                canvas.bodySprites[canvas.selectedSlot].setPosition(canvas.getWidth() / 2 - 20, 105);
                canvas.wingSprites[canvas.selectedSlot].setPosition(canvas.getWidth() / 2 - 20, 105);
                canvas.petSprites[canvas.selectedSlot].setPosition(canvas.getWidth() / 2 - 20, 105);
                canvas.bulletSprites[canvas.selectedSlot].setPosition(canvas.getWidth() / 2 + 22, 105);
                canvas.boySprites[canvas.selectedSlot].paint(g4);
                canvas.bodySprites[canvas.selectedSlot].paint(g4);
                canvas.wingSprites[canvas.selectedSlot].paint(g4);
                canvas.petSprites[canvas.selectedSlot].paint(g4);
                canvas.bulletSprites[canvas.selectedSlot].paint(g4);
                g4.setColor(16776960);
                g4.setFont(Font.getFont(0, 0, 8));
                g4.drawString("Gold: " + canvas.game.gold, 5, 105, Graphics.LEFT | Graphics.BASELINE);
                if (canvas.game.langID == 1) {
                    g4.drawString("Giá: " + shotPrices[canvas.shotChoice], canvas.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                } else {
                    g4.drawString("Price: " + shotPrices[canvas.shotChoice], canvas.getWidth() - 5, 105, Graphics.RIGHT | Graphics.BASELINE);
                }

                g4.setColor(2640233);
                g4.fillRect(0, canvas.getHeight() - 20, canvas.getWidth(), 20);
                g4.setColor(0x00FFFFFF);
                g4.setFont(Font.getFont(0, 0, 8));
                if (canvas.game.langID == 1) {
                    g4.drawString("Quay lại", 5, canvas.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g4.drawString("Mua", canvas.getWidth() / 2, canvas.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                } else {
                    g4.drawString("Back", 5, canvas.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g4.drawString("Buy", canvas.getWidth() / 2, canvas.getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g4.drawString("Play", canvas.getWidth() - 5, canvas.getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
                }
                break;
            }
        }

        Runtime.getRuntime().gc();
    }

    public final void run() {
        while (!this.stopped) {
            ShopCanvas canvas = this;
            if (canvas.moneySprite.getFrame() < 2) {
                canvas.moneySprite.nextFrame();
            } else {
                canvas.moneySprite.setFrame(0);
            }

            if (canvas.animatingForward) {
                if (canvas.wingMenuSprites[0].getFrame() < 2) {
                    for (int i = 0; i < canvas.slotCount; ++i) {
                        canvas.wingSprites[i].nextFrame();
                    }
                    for (int i = 0; i < 6; ++i) {
                        canvas.wingMenuSprites[i].nextFrame();
                    }
                } else {
                    canvas.animatingForward = false;
                    for (int i = 0; i < canvas.slotCount; ++i) {
                        canvas.wingSprites[i].prevFrame();
                    }
                    for (int i = 0; i < 6; ++i) {
                        canvas.wingMenuSprites[i].prevFrame();
                    }
                }
            } else {
                if (canvas.wingMenuSprites[0].getFrame() > 0) {
                    for (int i = 0; i < canvas.slotCount; ++i) {
                        canvas.wingSprites[i].prevFrame();
                    }
                    for (int i = 0; i < 6; ++i) {
                        canvas.wingMenuSprites[i].prevFrame();
                    }
                } else {
                    canvas.animatingForward = true;
                    for (int i = 0; i < canvas.slotCount; ++i) {
                        canvas.wingSprites[i].nextFrame();
                    }
                    for (int i = 0; i < 6; ++i) {
                        canvas.wingMenuSprites[i].nextFrame();
                    }
                }
            }

            for (int i = 0; i < canvas.slotCount; ++i) {
                if (canvas.petSprites[i].getFrame() % 2 == 0) {
                    canvas.petSprites[i].nextFrame();
                } else {
                    canvas.petSprites[i].prevFrame();
                }
            }

            for (int i = 0; i < 6; ++i) {
                if (canvas.petMenuSprites[i].getFrame() % 2 == 0) {
                    canvas.petMenuSprites[i].nextFrame();
                } else {
                    canvas.petMenuSprites[i].prevFrame();
                }
            }

            try {
                Thread.sleep(200L);
                this.repaint();
            } catch (InterruptedException e) {
            	 e.printStackTrace();
            }
        }
    }

    private void buyItem() {
        switch (this.gameState) {
            case 2: {
                if (this.game.heapSize <= 700000L && this.bodyChoice > 0) return;
                if (this.game.gold < bodyPrices[this.bodyChoice]) return;

                this.game.bodyItem[this.selectedSlot << 1] = this.bodyChoice;
                if (this.bodyChoice == 0) {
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
                for (int i = 0; i < this.slotCount; ++i) {
                    if (this.game.canhItem[i << 1] >= 0) {
                        this.wingSprites[i].setFrame(this.game.canhItem[i << 1] * 3);
                    }
                }

                for (int i = 0; i < 6; ++i) {
                    this.wingMenuSprites[i].setFrame(i * 3);
                }

                this.wingSprites[this.selectedSlot].setVisible(true);
                this.game.gold -= wingPrices[this.wingChoice];
            }
            break;
            case 4: {
                if (this.game.gold < petPrices[this.petChoice]) return;

                this.game.animalItem[this.selectedSlot << 1] = this.petChoice;
                this.petSprites[this.selectedSlot].setFrame(this.petChoice << 1);
                this.petSprites[this.selectedSlot].setVisible(true);
                this.game.gold -= petPrices[this.petChoice];
            }
            break;
            case 5: {
                if (this.game.gold < shotPrices[this.shotChoice]) return;

                this.game.perBullet[this.selectedSlot << 1] = this.shotChoice;
                this.bulletSprites[this.selectedSlot].setFrame(this.shotChoice);
                this.game.gold -= shotPrices[this.shotChoice];
            }
            break;
         }

        this.game.saveRecord();
        this.repaint();
    }

    protected final void keyPressed(int keyCode) {
        int gameAction = KeyMapper.getInstance().mapKey(keyCode);
        switch (gameAction) {
            case -201: {
                ShopCanvas canvas = this;
                switch (canvas.gameState) {
                    case 0:
                        canvas.gameThread = null;
                        canvas.stopped = true;
                        canvas.game.sunnetMenu();
                        break;
                    case 1:
                        canvas.gameState = 0;
                        break;
                    default:
                        canvas.gameState = 1;
                        break;
                }

                canvas.repaint();
            }
            return;
            case 202:
            case 221: {
                ShopCanvas canvas = this;
                switch (canvas.gameState) {
                    case 0:
                        canvas.selectedSlot = (canvas.selectedSlot + canvas.slotCount) % (canvas.slotCount + 1);
                        break;
                    case 1:
                        canvas.menuIndex = (canvas.menuIndex + 3) % 4;
                        break;
                    case 2:
                        canvas.bodyChoice = 1 - canvas.bodyChoice;
                        break;
                    case 3:
                        canvas.wingChoice = (canvas.wingChoice + 3) % 6;
                        break;
                    case 4:
                        canvas.petChoice = (canvas.petChoice + 3) % 6;
                        break;
                    case 5:
                        canvas.shotChoice = (2 + canvas.shotChoice) % 3;
                        break;
                }

                canvas.repaint();
            }
            return;
            case 204:
            case 223: {
                ShopCanvas canvas = this;
                switch (canvas.gameState) {
                    case 0:
                        canvas.selectedSlot = (canvas.selectedSlot + 1) % (canvas.slotCount + 1);
                        break;
                    case 1:
                        canvas.menuIndex = (canvas.menuIndex + 1) % 4;
                        break;
                    case 2:
                        canvas.bodyChoice = 1 - canvas.bodyChoice;
                        break;
                    case 3:
                        canvas.wingChoice = (canvas.wingChoice + 5) % 6;
                        break;
                    case 4:
                        canvas.petChoice = (canvas.petChoice + 5) % 6;
                        break;
                    case 5:
                        canvas.shotChoice = (2 + canvas.shotChoice) % 3;
                        break;
                }

                canvas.repaint();
            }
            return;
            case 205:
            case 225: {
                ShopCanvas canvas = this;
                switch (canvas.gameState) {
                    case 0:
                        if (canvas.selectedSlot < canvas.slotCount) {
                            canvas.gameState = 1;
                            break;
                        }

                        canvas.game.newShop = canvas;
                        canvas.game.buyGold();
                        break;
                    case 1:
                        if (canvas.menuIndex == 0) {
                            canvas.gameState = 2;
                            ShopCanvas innerCanvas = canvas;
                            canvas.bodyMenuSprites[0] = new Sprite(innerCanvas.bodyImage, innerCanvas.bodyImage.getWidth(), innerCanvas.bodyImage.getHeight() / 11);
                            innerCanvas.bodyMenuSprites[1] = new Sprite(innerCanvas.bodyImageAlt, innerCanvas.bodyImageAlt.getWidth(), innerCanvas.bodyImageAlt.getHeight() / 11);
                        }

                        if (canvas.game.heapSize > 700000L && canvas.menuIndex == 1) {
                            canvas.gameState = 3;
                        }

                        if (canvas.menuIndex == 2) {
                            canvas.gameState = 4;
                        }

                        if (canvas.menuIndex == 3) {
                            canvas.gameState = 5;
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        canvas.buyItem();
                    }
                }

                canvas.repaint();
            }
            break;
            case 206:
            case 224: {
                ShopCanvas canvas = this;
                switch (canvas.gameState) {
                    case 0:
                        canvas.selectedSlot = (canvas.selectedSlot + canvas.slotCount) % (canvas.slotCount + 1);
                        break;
                    case 1:
                        canvas.menuIndex = (canvas.menuIndex + 3) % 4;
                        break;
                    case 2:
                        canvas.bodyChoice = 1 - canvas.bodyChoice;
                        break;
                    case 3:
                        canvas.wingChoice = (canvas.wingChoice + 1) % 6;
                        break;
                    case 4:
                        canvas.petChoice = (canvas.petChoice + 1) % 6;
                        break;
                    case 5:
                        canvas.shotChoice = (1 + canvas.shotChoice) % 3;
                        break;
                }

                canvas.repaint();
            }
            return;
            case 208:
            case 222: {
                ShopCanvas canvas = this;
                switch (canvas.gameState) {
                    case 0:
                        canvas.selectedSlot = (canvas.selectedSlot + 1) % (canvas.slotCount + 1);
                        break;
                    case 1:
                        canvas.menuIndex = (canvas.menuIndex + 1) % 4;
                        break;
                    case 2:
                        canvas.bodyChoice = 1 - canvas.bodyChoice;
                        break;
                    case 3:
                        canvas.wingChoice = (canvas.wingChoice + 3) % 6;
                        break;
                    case 4:
                        canvas.petChoice = (canvas.petChoice + 3) % 6;
                        break;
                    case 5:
                        canvas.shotChoice = (canvas.shotChoice + 1) % 3;
                        break;
                }

                canvas.repaint();
            }
            return;
        }
    }
}
