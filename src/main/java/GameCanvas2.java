/*
 * Runs one artillery battle between a player team on the left and an enemy team on the right, over
 * a terrain height map. The constructor builds the ground and places both teams, then stand() and
 * nextTurn() set their feet heights and the first turn. After that an outside timer calls update()
 * each tick, which charges power, flies the shell or lets an enemy aim and fire. Characters share
 * one index space in the per-character arrays: players at 0..count-1, enemies at count..2*count-1.
 * explode() rewrites the ground, then endShot() passes the turn or sets result.
 */
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas2 extends Canvas {
    /**
     * Indexed by the shot type captured at fire time, so shot 0 takes 30 hit points.
     */
    static final int[] DAMAGE = {30, 40, 50};
    /**
     * The crater radius is a third of this: shot 0 digs 16 px, shot 1 digs 11 and shot 2 digs 10.
     */
    static final int[] DIG = {50, 35, 30};
    /**
     * Pixels per tick squared, added to y because screen y grows downward.
     */
    static final double GRAVITY = 0.4;
    /**
     * Turns power into launch speed, so power 100 leaves at 15 px per tick.
     */
    static final double SPEED = 0.15;
    /**
     * Multiplied by wind (-5..5), this gives a constant sideways acceleration of at most 0.1 px
     * per tick squared.
     */
    static final double WIND = 0.02;

    /**
     * Cancelled by leave(); a cancelled Timer cannot schedule again, so each battle needs its own.
     */
    final Timer timer = new Timer();
    private final GunBound game;
    private final Random random = new Random();
    /**
     * Surface y for each screen column; a larger value is lower on screen.
     */
    int[] ground;
    /**
     * Team size: 3 when the screen is taller than 160 px, otherwise 2.
     */
    int count;
    int[] x;
    int[] y;
    int[] hp;
    /**
     * Only player slots are filled from perBullet; enemy slots keep shot type 0.
     */
    int[] shot;
    /**
     * Index of the character who acts, read by fire(), paint() and the input checks.
     */
    int turn;
    /**
     * Team-relative offset where the next search for a living player starts; it may equal count,
     * which nextLiving wraps to 0.
     */
    private int nextPlayer;
    private int nextEnemy;
    /**
     * Rerolled each turn, from -5 to 5.
     */
    int wind;
    /**
     * Degrees: 0 aims right, 90 straight up, 180 left.
     */
    int angle;
    int power;
    boolean charging;
    boolean flying;
    /**
     * Ticks left before the enemy on turn shoots.
     */
    private int enemyWait;
    /**
     * 0 while playing, 1 won, 2 lost.
     */
    int result;
    /**
     * Launch point, velocity and elapsed ticks; the position is recomputed from these in closed
     * form rather than summed step by step.
     */
    private double shellX0;
    private double shellY0;
    private double shellVX;
    private double shellVY;
    private double shellTime;
    private int shellShot;
    double shellX;
    double shellY;

    public GameCanvas2(GunBound game) {
        this.setFullScreenMode(true);
        this.game = game;
        int width = this.getWidth();
        int height = this.getHeight();
        // A 240x320 screen gives three characters per team.
        this.count = height > 160 ? 3 : 2;
        this.ground = new int[width];
        for (int i = 0; i < width; ++i) {
            // Two sine waves shifted by level change the terrain each level. With height 320 the
            // base is 213, and height/10 and height/20 truncate to 32 and 16, so surfaces lie
            // between about 165 and 261.
            this.ground[i] = height * 2 / 3 + (int) (height / 10 * Math.sin(i / 23.0 + game.level) + height / 20 * Math.sin(i / 9.0 + game.level * 2));
        }

        this.x = new int[this.count * 2];
        this.y = new int[this.count * 2];
        this.hp = new int[this.count * 2];
        this.shot = new int[this.count * 2];
        for (int i = 0; i < this.count; ++i) {
            // Players stand 22 px apart from x 12; enemies mirror them from the right edge.
            this.x[i] = 12 + i * 22;
            this.hp[i] = 100;
            // Only the even perBullet slots feed shot types.
            this.shot[i] = game.perBullet[i << 1];
            this.x[this.count + i] = width - 13 - i * 22;
            // Level 1 gives enemies 60 hit points, and level 3 gives 100.
            this.hp[this.count + i] = 40 + 20 * game.level;
        }

        // Feet heights are zero until stand() reads the ground.
        this.stand();
        this.nextTurn(false);
    }

    /**
     * Snaps every character, dead or alive, to the surface at its column; needed after any change
     * to ground or x.
     */
    private void stand() {
        for (int c = 0; c < this.count * 2; ++c) {
            this.y[c] = this.ground[this.x[c]];
        }
    }

    /**
     * Scans one team round-robin from team offset from and returns an absolute index, or -1 when
     * the whole team is dead. With count 3, first 3 and from 2 it checks 5, then 3, then 4.
     */
    private int nextLiving(int from, int first) {
        for (int i = 0; i < this.count; ++i) {
            int c = first + (from + i) % this.count;
            if (this.hp[c] > 0) {
                return c;
            }
        }

        return -1;
    }

    private void nextTurn(boolean enemy) {
        if (enemy) {
            this.turn = this.nextLiving(this.nextEnemy, this.count);
            // The next enemy search starts just after the enemy that plays now.
            this.nextEnemy = this.turn - this.count + 1;
            // Enemies face left and players right; a wait of 20 ticks is about a second at the 50
            // ms period set in GunBound.newGame.
            this.angle = 135;
            this.enemyWait = 20;
        } else {
            this.turn = this.nextLiving(this.nextPlayer, 0);
            this.nextPlayer = this.turn + 1;
            this.angle = 45;
        }

        // nextInt(11) gives 0..10, shifted to -5..5.
        this.wind = this.random.nextInt(11) - 5;
        this.power = 0;
        this.charging = false;
    }

    public final void update() {
        // Once the result is set nothing moves, but repainting continues so the end text shows.
        if (this.result == 0) {
            if (this.flying) {
                this.moveShell();
            } else if (this.charging) {
                // Two per tick reaches 100 after 50 ticks, where the shot fires by itself.
                this.power += 2;
                if (this.power >= 100) {
                    this.power = 100;
                    this.fire();
                }
            } else if (this.turn >= this.count && --this.enemyWait <= 0) {
                this.aimAtPlayer();
                this.fire();
            }
        }

        this.repaint();
    }

    private void aimAtPlayer() {
        // A random start offset spreads targets across the living players.
        int target = this.nextLiving(this.random.nextInt(this.count), 0);
        double distance = Math.abs(this.x[target] - this.x[this.turn]);
        // Height of the target's middle (6 px above its feet) over the muzzle (14 px above the
        // shooter's feet); positive when the target stands higher.
        double rise = this.y[this.turn] - 14 - (this.y[target] - 6);
        this.angle = this.x[target] < this.x[this.turn] ? 135 : 45;
        this.power = 100;
        // At 45 degrees the trajectory gives rise = d - g*d^2/v^2, so v = sqrt(g*d^2/(d - rise));
        // when d <= rise there is no solution and power stays 100. Example: d 200 and rise 0 give
        // v = sqrt(80) = 8.94, so power is 59.6 + 0.5, truncated to 60. Wind is ignored.
        if (distance > rise) {
            this.power = (int) (Math.sqrt(GRAVITY * distance * distance / (distance - rise)) / SPEED + 0.5);
        }

        // Integer spread: ±10 at level 1, ±1 for levels 6 to 10, and 0 from level 11; level must
        // be at least 1.
        int spread = 10 / this.game.level;
        this.power = Math.max(1, Math.min(100, this.power + this.random.nextInt(2 * spread + 1) - spread));
    }

    final void fire() {
        double radians = Math.toRadians(this.angle);
        this.charging = false;
        this.flying = true;
        // explode() reads this copy for damage and crater size.
        this.shellShot = this.shot[this.turn];
        this.shellX0 = this.shellX = this.x[this.turn];
        // The shell launches from the muzzle 14 px above the feet, the same point paint() draws
        // the aim line from.
        this.shellY0 = this.shellY = this.y[this.turn] - 14;
        this.shellVX = this.power * SPEED * Math.cos(radians);
        // Negated because screen y grows downward; at 90 degrees cos is about 6e-17, so the shell
        // rises almost straight.
        this.shellVY = -this.power * SPEED * Math.sin(radians);
        this.shellTime = 0;
    }

    private void moveShell() {
        // eight small steps a tick, so that the shell cannot pass through a character or a thin hill
        for (int step = 1; step <= 8; ++step) {
            // Each sub-step evaluates the trajectory one more eighth of a tick past the last whole
            // tick.
            double t = this.shellTime + step / 8.0;
            this.shellX = this.shellX0 + this.shellVX * t + WIND * this.wind * t * t / 2;
            this.shellY = this.shellY0 + this.shellVY * t + GRAVITY * t * t / 2;
            // Leaving a side ends the shot with no explosion; rising above the top does not, since
            // only x is checked.
            if (this.shellX < 0 || this.shellX >= this.ground.length) {
                this.flying = false;
                this.endShot();
                return;
            }

            // x is now inside the ground array, and (int) truncates toward zero.
            if (this.shellY >= this.ground[(int) this.shellX] || this.hitCharacter()) {
                this.explode((int) this.shellX, (int) this.shellY);
                return;
            }
        }

        // Reached only when all eight sub-steps miss.
        this.shellTime += 1;
    }

    private boolean hitCharacter() {
        for (int c = 0; c < this.count * 2; ++c) {
            // The hit box is 11 px wide and 12 px tall above the feet, matching the drawn body.
            // The shooter is included, but the shell starts 14 px up, above its own box.
            if (this.hp[c] > 0 && Math.abs(this.shellX - this.x[c]) <= 5 && this.shellY >= this.y[c] - 12 && this.shellY <= this.y[c]) {
                return true;
            }
        }

        return false;
    }

    private void explode(int ex, int ey) {
        // For shot 0 the radius is 16, so the blast reaches characters whose middle lies within 22
        // px.
        int radius = DIG[this.shellShot] / 3;
        this.flying = false;
        for (int c = 0; c < this.count * 2; ++c) {
            int dx = this.x[c] - ex;
            // Distance is measured from each character's middle, 6 px above its feet, and both
            // teams take damage.
            int dy = this.y[c] - 6 - ey;
            if (this.hp[c] > 0 && dx * dx + dy * dy <= (radius + 6) * (radius + 6)) {
                this.hp[c] = Math.max(0, this.hp[c] - DAMAGE[this.shellShot]);
            }
        }

        for (int i = Math.max(0, ex - radius); i <= Math.min(this.ground.length - 1, ex + radius); ++i) {
            // Bottom of the circular crater in column i. The square root stays non-negative
            // because the loop keeps |i - ex| <= radius. With ey 250 and radius 16, the centre
            // column reaches 266 and the edge columns stay at 250.
            int depth = ey + (int) Math.sqrt(radius * radius - (i - ex) * (i - ex));
            // Ground only ever gets deeper, clamped to the last screen row.
            if (this.ground[i] < depth) {
                this.ground[i] = Math.min(this.getHeight() - 1, depth);
            }
        }

        // Characters drop into the new crater before the turn passes.
        this.stand();
        this.endShot();
    }

    private void endShot() {
        // Enemies are checked first, so a blast that empties both teams counts as a win.
        if (this.nextLiving(0, this.count) < 0) {
            this.result = 1;
            // The reward uses the old level: winning level 1 adds 100 gold and moves to level 2,
            // then the progress is saved.
            this.game.gold += 100 * this.game.level;
            ++this.game.level;
            this.game.saveRecord();
        } else if (this.nextLiving(0, 0) < 0) {
            // A loss saves nothing.
            this.result = 2;
        } else {
            // The turn passes to the other team: after a player's shot an enemy plays.
            this.nextTurn(this.turn < this.count);
        }
    }

    private void leave() {
        // Stops the update() calls before the menu replaces this canvas.
        this.timer.cancel();
        this.game.sunnetMenu();
    }

    protected final void keyPressed(int keyCode) {
        int key = KeyMapper.getInstance().mapKey(keyCode);
        // The left soft key always leaves; once the battle is over, any key does.
        if (key == -201 || this.result != 0) {
            this.leave();
            return;
        }

        // Input is ignored during enemy turns and while a shell flies.
        if (this.turn >= this.count || this.flying) {
            return;
        }

        switch (key) {
            case 202:
            case 221:
                // Aiming and walking are locked while charging. Each press moves 5 degrees, so
                // going from 45 to 90 takes nine presses.
                if (!this.charging && this.angle < 180) {
                    this.angle += 5;
                }
                break;
            case 208:
            case 222:
                if (!this.charging && this.angle > 0) {
                    this.angle -= 5;
                }
                break;
            case 204:
            case 223:
                // Steps of 2 keep x inside 0..width-1, because the guards allow moves only from x
                // > 1 or from x < width - 2.
                if (!this.charging && this.x[this.turn] > 1) {
                    this.x[this.turn] -= 2;
                    this.stand();
                }
                break;
            case 206:
            case 224:
                if (!this.charging && this.x[this.turn] < this.ground.length - 2) {
                    this.x[this.turn] += 2;
                    this.stand();
                }
                break;
            case 205:
            case 225:
                // The first press starts charging from 0; the second fires at whatever power
                // update() has reached.
                if (this.charging) {
                    this.fire();
                } else {
                    this.charging = true;
                    this.power = 0;
                }
                break;
        }

        this.repaint();
    }

    protected final void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(8900331);
        g.fillRect(0, 0, width, height);
        g.setColor(9127187);
        // One vertical line per column, from the surface to the bottom.
        for (int i = 0; i < this.ground.length; ++i) {
            g.drawLine(i, this.ground[i], i, height);
        }

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        for (int c = 0; c < this.count * 2; ++c) {
            if (this.hp[c] > 0) {
                // Colour tells the teams apart, and hit points are printed above each body.
                g.setColor(c < this.count ? 255 : 16711680);
                g.fillRect(this.x[c] - 5, this.y[c] - 12, 10, 12);
                g.setColor(0);
                g.drawString("" + this.hp[c], this.x[c], this.y[c] - 13, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }

        if (this.result == 0 && !this.flying) {
            double radians = Math.toRadians(this.angle);
            g.setColor(16776960);
            // sin is subtracted because screen y grows downward.
            g.drawLine(this.x[this.turn], this.y[this.turn] - 14, this.x[this.turn] + (int) (20 * Math.cos(radians)), this.y[this.turn] - 14 - (int) (20 * Math.sin(radians)));
            g.setColor(0);
            g.drawRect(width / 2 - 50, height - 12, 100, 8);
            g.setColor(16711680);
            // Bar length in pixels follows power, up to 99 inside the 100 px frame.
            g.fillRect(width / 2 - 49, height - 11, this.power - 1, 7);
        }

        if (this.flying) {
            g.setColor(0);
            g.fillArc((int) this.shellX - 2, (int) this.shellY - 2, 5, 5, 0, 360);
        }

        g.setColor(0);
        // langID 1 picks the Vietnamese strings; any other value picks English.
        if (this.game.langID == 1) {
            g.drawString("Màn " + this.game.level + "  Gold: " + this.game.gold, 2, 2, Graphics.LEFT | Graphics.TOP);
            g.drawString("Gió: " + this.wind, width - 2, 2, Graphics.RIGHT | Graphics.TOP);
        } else {
            g.drawString("Level " + this.game.level + "  Gold: " + this.game.gold, 2, 2, Graphics.LEFT | Graphics.TOP);
            g.drawString("Wind: " + this.wind, width - 2, 2, Graphics.RIGHT | Graphics.TOP);
        }

        if (this.result != 0) {
            String text;
            if (this.game.langID == 1) {
                text = this.result == 1 ? "THẮNG! Nhấn phím để về menu" : "THUA! Nhấn phím để về menu";
            } else {
                text = this.result == 1 ? "YOU WIN! Press a key for the menu" : "YOU LOSE! Press a key for the menu";
            }

            g.setColor(16711680);
            g.drawString(text, width / 2, height / 3, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
