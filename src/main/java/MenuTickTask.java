/*
 * While MainMenuCanvas is shown, cycles blinkFrame and pulseFrame through 0..10 on each run and
 * repaints the whole canvas.
 */
import java.util.TimerTask;

final class MenuTickTask extends TimerTask {
	   private final MainMenuCanvas menu;

	   MenuTickTask(MainMenuCanvas menu) {
	      this.menu = menu;
	   }

	   public final void run() {
	      if(this.menu.isShown()) {
	         // Each counter takes 11 values; the tick after 10 resets it to 0.
	         if(this.menu.blinkFrame < 10) {
	            ++this.menu.blinkFrame;
	         } else {
	            this.menu.blinkFrame = 0;
	         }

	         if(this.menu.pulseFrame < 10) {
	            ++this.menu.pulseFrame;
	         } else {
	            this.menu.pulseFrame = 0;
	         }

	         this.menu.repaint(0, 0, this.menu.getWidth(), this.menu.getHeight());
	      }

	   }
	}
