/*
 * Advances a bar animation on a GameCanvas each timer tick by replacing its barSizes and barColors
 * arrays and repainting the whole screen. A grow phase runs while growStep is above 0, and a fade
 * phase runs once growStep is 0 while fadeStep is above 0; each phase counts up, turns and counts
 * back down to 0. When both counters are 0 it clears animating, cancels the screen's timer and
 * calls the midlet's sunnetMenu.
 */
import java.util.TimerTask;

final class AnimationTask extends TimerTask {
	   private final GameCanvas screen;
	  
	   AnimationTask(GameCanvas screen) {
	      this.screen = screen;
	   }

	   public final void run() {
	      if(this.screen.animating) {
	         if(this.screen.growStep > 0) {
	            // Counting up writes from the current step before incrementing, so the arrays stop
	            // at 11: sizes {250, 165, 0} and all three colors 250.
	            if(this.screen.growStep <= 11 && this.screen.growDirection > 0) {
	               this.screen.barSizes = new int[]{this.screen.growStep * 20 + 30, this.screen.growStep * 15, 0};
	               this.screen.barColors = new int[]{this.screen.growStep * 20 + 30, this.screen.growStep * 20 + 30, this.screen.growStep * 20 + 30};
	               if(this.screen.growStep < 11) {
	                  ++this.screen.growStep;
	               }

	               // Holds at 11 for ten more ticks through holdTicks before turning; holdTicks is
	               // not reset here.
	               if(this.screen.growStep == 11) {
	                  if(this.screen.holdTicks < 10) {
	                     ++this.screen.holdTicks;
	                  } else {
	                     this.screen.growDirection = -1;
	                  }
	               }
	            } else if(this.screen.growStep > 0 && this.screen.growDirection < 0) {
	               --this.screen.growStep;
	               this.screen.barSizes = new int[]{this.screen.growStep * 20 + 30, this.screen.growStep * 15, 0};
	               this.screen.barColors = new int[]{this.screen.growStep * 20 + 30, this.screen.growStep * 20 + 30, this.screen.growStep * 20 + 30};
	            }
	         } else if(this.screen.fadeStep > 0) {
	            if(this.screen.fadeStep < 10 && this.screen.fadeDirection > 0) {
	               // Writes use the pre-increment step, so values peak at 9 * 25 + 30 = 255.
	               // Reaching 10 only flips the direction, and the next tick decrements back to 9
	               // before writing.
	               this.screen.barSizes = new int[]{this.screen.fadeStep * 25 + 30, this.screen.fadeStep * 25, 0};
	               this.screen.barColors = new int[]{this.screen.fadeStep * 25 + 30, this.screen.fadeStep * 25 + 30, this.screen.fadeStep * 25 + 30};
	               ++this.screen.fadeStep;
	               if(this.screen.fadeStep == 10) {
	                  this.screen.fadeDirection = -1;
	               }
	            } else if(this.screen.fadeStep > 0 && this.screen.fadeDirection < 0) {
	               --this.screen.fadeStep;
	               this.screen.barSizes = new int[]{this.screen.fadeStep * 25 + 30, this.screen.fadeStep * 25, 0};
	               this.screen.barColors = new int[]{this.screen.fadeStep * 25 + 30, this.screen.fadeStep * 25 + 30, this.screen.fadeStep * 25 + 30};
	            }
	         } else {
	            this.screen.animating = false;
	            this.screen.timer.cancel();
	            this.screen.midlet.sunnetMenu();
	         }

	         this.screen.repaint(0, 0, this.screen.getWidth(), this.screen.getHeight());
	      }

	   }
	}
