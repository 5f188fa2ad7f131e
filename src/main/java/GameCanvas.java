/*
 * Draws one coloured rectangle centred on a black full-screen background, reading its size and
 * colour from fields that it shares with an AnimationTask the timer runs every 100 ms from
 * construction.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {
	   boolean animating = true;
	   int growStep = 1;
	   int growDirection = 1;
	   int holdTicks = 0;
	   int fadeStep = 1;
	   int fadeDirection = 1;
	   /**
	    * Index 0 is the rectangle's width and index 1 its height; paint never reads index 2.
	    */
	   int[] barSizes = new int[]{0, 0, 0};
	   /**
	    * Red, green and blue parts for Graphics.setColor(int, int, int), each of which must be in
	    * 0-255.
	    */
	   int[] barColors = new int[]{0, 0, 0};
	   final GunBound midlet;
	   final Timer timer = new Timer();

	   public GameCanvas(GunBound midlet) {
	      this.setFullScreenMode(true);
	      this.midlet = midlet;
	      this.timer.schedule(new AnimationTask(this), 0L, 100L);
	   }

	   protected final void paint(Graphics g) {
	      g.setColor(0);
	      g.fillRect(0, 0, this.getWidth(), this.getHeight());
	      g.setColor(this.barColors[0], this.barColors[1], this.barColors[2]);
	      // Centres the bar: on a 176 px wide screen a 40 px bar starts at x = (176 - 40) / 2 =
	      // 68.
	      g.fillRect((this.getWidth() - this.barSizes[0]) / 2, (this.getHeight() - this.barSizes[1]) / 2, this.barSizes[0], this.barSizes[1]);
	   }
	}
