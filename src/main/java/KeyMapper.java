/*
 * Maps raw key codes to game codes through one lazily made shared instance: digits become 200-209,
 * codes -1 to -5 become 221-225, -6 and -7 become -201 and -202, and anything else becomes 0.
 */
import javax.microedition.lcdui.Canvas;

public final class KeyMapper {
	   private static KeyMapper instance;

	   public static final KeyMapper getInstance() {
	      if(instance == null) {
	         instance = new KeyMapper();
	      }

	      return instance;
	   }

	   public final int mapKey(int keyCode) {
	      if(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
	         // KEY_NUM0 is 48, so key 5 (53) becomes 205.
	         return 200 + keyCode - Canvas.KEY_NUM0;
	      }

	      switch(keyCode) {
	      case -1:
	         return 221;
	      case -2:
	         return 222;
	      case -3:
	         return 223;
	      case -4:
	         return 224;
	      case -5:
	         return 225;
	      case -6:
	         return -201;
	      case -7:
	         return -202;
	      default:
	         return 0;
	      }
	   }
	}
