/*
 * Full-screen main menu that draws a centered background and a five-row scrolling window over nine
 * entries in one of two languages, then acts on the highlighted entry. Key presses go through
 * KeyMapper to move selectedIndex and scrollOffset, and activateSelection calls into the midlet or
 * pushes an ItemMenu list. A MenuTickTask started in the constructor repaints every 100 ms until
 * an entry that leaves the menu cancels the timer. Incoming messages are stored in statusMessage,
 * which paint shows in place of the menu while menuActive is false.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public final class MainMenuCanvas extends Canvas implements MessageListener {
   /**
    * A cancelled Timer accepts no new tasks, so once an entry cancels it this canvas never ticks
    * again.
    */
   private Timer timer;
   private TimerTask tickTask;
   /**
    * While true, paint draws the menu and activateSelection acts. Mapped key -201 toggles it to
    * show statusMessage instead.
    */
   private boolean menuActive = true;
   /**
    * Index into currentItems. Scrolling keeps scrollOffset <= selectedIndex <= scrollOffset + 4,
    * so the highlight is always among the five drawn rows.
    */
   private int selectedIndex = 0;
   /**
    * 0 selects enMainMenu and any other value selects viMainMenu. It is read from the midlet's
    * langID and written back when toggled.
    */
   private int language = 1;
   private int scrollOffset = 0;
   /**
    * Cycled through 0..10 by MenuTickTask, which is why they are package-visible.
    */
   int blinkFrame = 0;
   int pulseFrame = 0;
   /**
    * Set in paint and in the language toggle; keyPressed wraps using its length.
    */
   private String[] currentItems;
   /**
    * The position of each entry, here and in enMainMenu, is the case number in activateSelection,
    * so both arrays must keep the same order.
    */
   private String[] viMainMenu = new String[]{"CH\u01a0I TI\u1ebeP", "V\u00C1N M\u1EDaI", "ENGLISH", "C\u1EECA H\u00C0NG FREE", "T\u1EA2I GAME KH\u00C1C", "T\u1EA2I THEME", "NH\u1EA0C CHU\u00D4NG", "H\u01AF\u1EDaNG D\u1EaaN", "THO\u00C1T"};
   private String[] enMainMenu = new String[]{"CONTINUE", "NEW GAME", "TIẾNG VIỆT", "SHOP", "ORTHER GAME", "DOWNLOAD THEME", "RINGTONE", "HELP", "EXIT"};
   /**
    * Each label array is paired with the codes array after it; the pairs have equal lengths and
    * matching order.
    */
   private String[] gameItems = new String[]{"1. Audition", "2. Pikachu", "3. Kim Cương", "4. Contra", "5. Fifa", "6. Mario", "7. Pacman", "8. Dò mìn", "9. Cờ vua", "10. Cờ tướng", "12. Harry", "13. Xếp hình", "14. Xếp bài", "15. Sudoku", "16. Đào vàng", "17. Line 98", "18. Không chiến", "19. Gấu trúc", "20. Nông trại", "21. Trồng hoa", "22. Nuôi thú", "23. Giải cứu", "24. Ninja", "25. Tẩu thoát", "26. Doremon", "27. Gunbound", "28. Hugo", "29. Boom", "30. RobinHood", "31. Khi con", "32. Alibaba", "33. Cướp biển", "34. Xây thành", "35. Tank", "36. Bắn trái cây", "37. Titanic", "38. Cờ vây", "39. Cá ngựa", "40. Phòng thủ", "41. Cưa bom", "42. Xếp thuốc", "43. Boxing", "44. Bi sắt", "45. UFO", "46. Hứng trứng", "47. Seven Seas", "48. Tom And Jerry", "49. Sắc màu", "50. Pacman"};
   private String[] gameCodes = new String[]{"Audition", "Pikachu", "KimCuong", "Contra", "Fifa", "Mario", "Pacman", "Domin", "Covua", "Cotuong", "Harry", "Xephinh", "Xepbai", "Sudoku", "Daovang", "Line9", "Khongchien", "Gautruc", "Nongtrai", "Tronghoa", "Nuoithu", "Giaicuu", "Ninja", "Tauthoat", "Doremon", "Gunbound", "Hugo", "Boom", "Robinhood", "Khicon", "Alibaba", "Cuopbien", "Xaythanh", "Tank", "bantraicay", "Titanic", "Covay", "Cangua", "phongthu", "cuabom", "Xepthuoc", "Boxing", "Bisat", "UFO", "SaveEgg", "7Seas", "TomJerry", "Sacmau", "Pacman"};
   private String[] themeItems = new String[]{"1. Cute", "2. Love", "e. Sexy", "4. Sport", "5. Film", "6. Thiên Nhiên", "7. Tết Ngày lễ", "8. Người đẹp", "9. Phim hoạt hình", "10. Vũ khí", "11. Bigbang", "12. YouAreHandSome", "13. BOF", "14. Logo", "15. Kinh dị", "16. Game", "17. Cỏ 4 lá", "18. MU", "19. Chelsea", "20. Barca", "21. Baby", "22. Bikini", "23. Super Junior", "24. Doremon", "25. Pink"};
   private String[] themeCodes = new String[]{"Cute", "Love", "Sexy", "Sport", "Film", "Nature", "TET", "Woman", "Cartoon", "Weapon", "Bigbang", "YouAreHandSome", "BOF", "Logo", "Kinhdi", "Game", "Co4la", "MU", "Chelsea", "Barca", "Baby", "Bikini", "suju", "Doremon", "Pink"};
   private String[] ringtoneItems = new String[]{"1. Nhạc chế 5", "2. Nhạc chế 1", "3. Nhạc chế 2 ", "4. Nhạc chế 3", "5. Nhạc chế 4", "6. Top 1", "7. Top 2", "8. Top 3", "9. Top 4", "10. Top 5", "11. Quảng cáo 1", "12. Quảng cáo 2", "13. Quảng cáo 3", "14. Quảng cáo 4", "15. Quảng cáo 5"};
   private String[] ringtoneCodes = new String[]{"nhacdoc5", "nhacdoc1", "nhacdoc2", "nhacdoc3", "Nhacdoc4", "top1", "top2", "top3", "top4", "top5", "quangcao1", "quangcao2", "quangcao3", "quangcao4", "quangcao5"};
   private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
   private Font menuFont;
   private String statusMessage;
   private byte[] labelBytes;
   private int labelStyle;
   private Image background;
   private GunBound midlet;

   public MainMenuCanvas(GunBound m) {
      this.menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      this.statusMessage = "no Message";
      this.labelStyle = 0;
      this.background = null;
      super.setFullScreenMode(true);
      this.midlet = m;
      this.language = m.langID;
      this.timer = new Timer();
      this.tickTask = new MenuTickTask(this);
      this.timer.schedule(this.tickTask, 0L, 100L);
   }

   protected final void paint(Graphics g) {
      g.setColor(590396);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      if(this.background == null) {
         try {
            this.background = Image.createImage("/menugame.png");
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      // The source crop is capped at 240x320 and taken from the middle of the image, and the
      // destination offset centers it on larger screens. On 176x208 the crop starts at (32, 56)
      // and is drawn at (0, 0); on 320x480 it starts at (0, 0) and is drawn at (40, 80).
      int imgWidth = this.getWidth();
      int imgHeight = this.getHeight();
      if(imgWidth > 240) {
         imgWidth = 240;
      }

      if(imgHeight > 320) {
         imgHeight = 320;
      }

      g.drawRegion(this.background, (240 - imgWidth) / 2, (320 - imgHeight) / 2, imgWidth, imgHeight, Sprite.TRANS_NONE, Math.abs(this.getWidth() - Math.min(this.getWidth(), 240)) / 2, Math.abs(this.getHeight() - Math.min(this.getHeight(), 320)) / 2, 0);
      String label;
      if(this.menuActive) {
         // This is the top of a block five small-font lines tall, centered vertically. Rows are
         // placed 16 pixels apart starting at top - 6.
         int top = (this.getHeight() - this.smallFont.getHeight() * 5) / 2;
         if(this.language == 0) {
        	 this.currentItems = this.enMainMenu;
         } else {
        	 this.currentItems = this.viMainMenu;
         }

         g.setFont(this.menuFont);

         int row;
         // Only rows scrollOffset..scrollOffset + 4 are drawn. For example, with offset 2, rows
         // 2..6 land at top - 6, top + 10, and so on up to top + 58.
         for(row = this.scrollOffset; row < this.scrollOffset + 5; ++row) {
            if(this.selectedIndex == row) {
               this.labelStyle = 10;
            } else {
               this.labelStyle = 1;
            }

            label = this.currentItems[row];
            this.labelBytes = new byte[label.length()];
            TextRenderer.encode(label, this.labelBytes);
            // Subtraction binds tighter than the shift, so the row offset is (row - scrollOffset)
            // * 16.
            TextRenderer.drawText(g, this.labelBytes, 0, label.length(), (byte)0, this.labelStyle,  this.getWidth() / 2, top - 6 + (row - this.scrollOffset << 4));
         }

         Runtime.getRuntime().gc();
      } else {
         // Shows the last received payload, "no Message" before any arrives, or an exception's
         // text if receiving failed.
         g.setColor(255, 255, 255);
         g.drawString(this.statusMessage, this.getWidth() / 29, this.getHeight() / 2, 0);
      }

      Runtime.getRuntime().gc();
   }

   /**
    * Dispatches on the KeyMapper code. -203 and 225 activate the selection, -201 toggles the menu
    * and status views, and -202, 223 and 224 only repaint.
    */
   protected final void keyPressed(int keyCode) {
      System.out.println(keyCode);
      int mappedKey = KeyMapper.getInstance().mapKey(keyCode);
     
      System.out.println(mappedKey);
      System.out.println(-201);
      switch(mappedKey) {
      case -203:
          this.activateSelection();
          this.repaint();
          break;
      case -202:
          this.repaint();
          break;
      case -201:
          this.menuActive = !this.menuActive;
          this.repaint();
          break;
      // Moves up, scrolling the window when the highlight is on the top visible row. From index 0
      // it wraps to the last entry and shows the final five; with nine entries that gives
      // selectedIndex 8 and scrollOffset 4.
      case 221:
          if(this.selectedIndex > 0) {
              if(this.scrollOffset == this.selectedIndex) {
                  --this.scrollOffset; //Scroll up with the selection
              }

              --this.selectedIndex; //Move arrow up
          } else {
              this.selectedIndex = this.currentItems.length - 1;
              this.scrollOffset = this.currentItems.length - 5; //End scroll Bar
          }

          this.repaint();
          break;
      // Moves down, scrolling by one from the bottom visible row; for example, selectedIndex 4
      // with offset 0 becomes 5 with offset 1. From the last entry it wraps to the top.
      case 222:
          if(this.selectedIndex < this.currentItems.length - 1) {
              if(this.selectedIndex == this.scrollOffset + 4) {
                  ++this.scrollOffset;
              }

              ++this.selectedIndex;
          } else {
              this.selectedIndex = 0;
              this.scrollOffset = 0;
          }

          this.repaint();
          break;
      case 223:
          this.repaint();
          break;
      case 224:
          this.repaint();
          break;
      case 225:
          this.activateSelection();
          this.repaint();
          break;
      default:
          break;
      }
  }    

   private void activateSelection() {
      if(this.menuActive) {
         switch(this.selectedIndex) {
         // Case 0 calls newGame directly, while case 1 calls the midlet's Init first. Both clear
         // menuActive and cancel the timer.
         case 0:
            this.midlet.newGame();
            this.menuActive = false;
            this.timer.cancel();
            break;
         case 1:
            this.midlet.Init();
            this.midlet.newGame();
            this.menuActive = false;
            this.timer.cancel();
            break;
         case 2:
        	 // Flips the language here and in the midlet, and swaps currentItems immediately.
        	 // Selection, scroll position and the timer are left unchanged.
        	 if(this.language == 1) { 
        		 this.language = 0; 
        		 this.midlet.langID = 0;
        		 this.currentItems = this.enMainMenu;
        	 } else {   
        		 this.language = 1;  
        		 this.midlet.langID = 1;
        		 this.currentItems = this.viMainMenu; 
        	 }
            break;
         case 3:
            this.menuActive = false;
            this.timer.cancel();
            this.midlet.newShop();
            break;
         case 4:
            // The three list entries push an ItemMenu built from a label array and its code array.
            // They leave menuActive and the timer running.
            Display.getDisplay(this.midlet).setCurrent(new ItemMenu("BM1", "8733", this.gameItems, this.gameCodes, this, this.midlet));
            break;
         case 5:
            Display.getDisplay(this.midlet).setCurrent(new ItemMenu("TH1", "8733", this.themeItems, this.themeCodes, this, this.midlet));
            break;
         case 6:
            Display.getDisplay(this.midlet).setCurrent(new ItemMenu("HT1", "8733", this.ringtoneItems, this.ringtoneCodes, this, this.midlet));
            break;
         case 7:
            this.midlet.Help();
            this.timer.cancel();
            this.menuActive = false;
            break;
         case 8:
            this.midlet.doExit();
            this.menuActive = false;
            this.timer.cancel();
         }
      }

   }

   /**
    * Stores the payload in statusMessage: text as is, and binary bytes decoded with the platform
    * default charset. If receive throws, msg stays null, neither branch matches, and the exception
    * text remains.
    */
   public final void notifyIncomingMessage(MessageConnection conn) {
      Message msg = null;

      try {
         msg = conn.receive();
      } catch (Exception e) {
         this.statusMessage = e.toString();
         System.out.println("processMessage.receive " + e);
      }

      if(msg instanceof TextMessage) {
         this.statusMessage = ((TextMessage)msg).getPayloadText();
      } else if(msg instanceof BinaryMessage) {
         this.statusMessage = new String(((BinaryMessage)msg).getPayloadData());
      }

   }
}
