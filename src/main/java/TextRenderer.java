/*
 * Maps text to one byte per character and back, and draws decoded labels centred horizontally at a
 * point.
 */
import javax.microedition.lcdui.Graphics;

// A label's bytes index the printable ASCII letters (0-94), then the Vietnamese capitals below (95 on).
public final class TextRenderer {
	   private static final String VIETNAMESE = "ÁÀẢÃẠĂẮẰẲẴẶÂẤẦẨẪẬÉÈẺẼẸÊẾỀỂỄỆÍÌỈĨỊÓÒỎÕỌÔỐỒỔỖỘƠỚỜỞỠỢÚÙỦŨỤƯỨỪỬỮỰÝỲỶỸỴĐ";

	   /**
	    * out needs room for text.length() bytes. A letter from the Vietnamese set is checked
	    * before ASCII, and any letter in neither set is stored as '?'.
	    */
	   public static final void encode(String text, byte[] out) {
	      for(int i = 0; i < text.length(); ++i) {
	         char c = text.charAt(i);
	         int index = VIETNAMESE.indexOf(c);
	         if(index >= 0) {
	            // The set has 67 letters, so codes run up to 161. This is above 127 and is stored
	            // as a negative byte, which drawText undoes with & 0xFF.
	            out[i] = (byte)(95 + index);
	         } else if(c >= 32 && c < 127) {
	            out[i] = (byte)(c - 32);
	         } else {
	            out[i] = (byte)('?' - 32);
	         }
	      }
	   }

	   public static final void drawText(Graphics g, byte[] text, int offset, int length, byte font, int style, int x, int y) {
	      char[] chars = new char[length];
	      for(int i = 0; i < length; ++i) {
	         int index = text[offset + i] & 0xFF;
	         chars[i] = index < 95 ? (char)(index + 32) : VIETNAMESE.charAt(index - 95);
	      }

	      String label = new String(chars);
	      // Style 10 draws red text on a yellow box that is 12 px wider than the text, 6 px on
	      // each side. Any other style draws white text with no box.
	      if(style == 10) {
	         int width = g.getFont().stringWidth(label) + 12;
	         g.setColor(16776960);
	         g.fillRect(x - width / 2, y, width, g.getFont().getHeight());
	         g.setColor(16711680);
	      } else {
	         g.setColor(0x00FFFFFF);
	      }

	      g.drawString(label, x, y, Graphics.HCENTER | Graphics.TOP);
	   }
	}
