/*
 * Timer task that calls update on its GameCanvas2 each time it runs.
 */
import java.util.TimerTask;

final class LoopTask extends TimerTask {
	   private GameCanvas2 loop;

	   LoopTask(GameCanvas2 loop) {
	      this.loop = loop;
	   }

	   public final void run() {
	      this.loop.update();
	   }
	}
