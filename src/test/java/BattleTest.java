/*
 * Plays battles inside the headless phone from Phone, starting each from the menu. stillBattle()
 * cancels the timer, flattens the ground to y 250 and zeroes the wind, so a test can step update()
 * itself and predict where shells land. The tests check winning, digging and damage, enemy aim,
 * and losing, including what gets saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BattleTest {
    private static final int UP = Phone.UP, DOWN = Phone.DOWN, FIRE = Phone.FIRE;

    /** NEW GAME from the menu, with the record saved as it stands. */
    private static GameCanvas2 newGame() {
        MainMenuCanvas menu = Phone.menu();
        // Gives each test a stored record, which aLostBattleSavesNothing compares against.
        Phone.game.saveRecord();
        // DOWN then FIRE picks the second menu item, NEW GAME.
        Phone.press(menu, DOWN, FIRE);
        return Phone.shown(GameCanvas2.class);
    }

    /** Stops the battle's timer so that the test drives update() itself, on flat ground at y 250 in no wind. */
    private static GameCanvas2 stillBattle() {
        GameCanvas2 battle = newGame();
        battle.timer.cancel();
        // Feet are set directly, so no stand() call is needed.
        Arrays.fill(battle.ground, 250);
        Arrays.fill(battle.y, 250);
        battle.wind = 0;
        return battle;
    }

    private static void straightUp(GameCanvas2 battle) {
        // Nine presses of 5 degrees raise the angle from 45 to 90. The second FIRE shoots at power
        // 0, so the shell drops onto the shooter's own box.
        for (int i = 0; i < 9; ++i) {
            battle.keyPressed(UP);
        }
        battle.keyPressed(FIRE);
        battle.keyPressed(FIRE);
    }

    @Test
    public void aWonBattleRaisesTheLevelAddsGoldAndSaves() {
        GameCanvas2 battle = newGame();
        GunBound game = Phone.game;
        battle.wind = 0;
        // Every enemy moves onto player 0 with 1 hit point, so one self-hit kills the whole team
        // while player 0 keeps 70.
        for (int e = battle.count; e < battle.count * 2; ++e) {
            battle.x[e] = battle.x[0];
            battle.y[e] = battle.y[0];
            battle.hp[e] = 1;
        }
        straightUp(battle);
        // Waits on the real timer, which still runs in this test.
        Phone.waitFor(() -> battle.result == 1 ? battle : null);
        assertEquals(2, game.level);
        assertEquals(100, game.gold);
        assertEquals("2a100b0c-1d-1e0f-1g-1h0i-1j-1k0l0m0", game.rc.loadLastRecord());
        battle.keyPressed(FIRE);
        Phone.shown(MainMenuCanvas.class);
    }

    @Test
    public void aShotInNoWindLandsWhereItShouldDigsAndHurtsThenTheEnemyPlays() {
        GameCanvas2 battle = stillBattle();
        int enemy = battle.count;
        // angle 45 and power 50 from (12, 236): 236 - v t + 0.2 t^2 = 250
        double v = 50 * GameCanvas2.SPEED / Math.sqrt(2);
        double t = (v + Math.sqrt(v * v + 4 * 0.2 * 14)) / 0.4;
        int landing = (int) (12 + v * t);
        // At 12 px right of the landing point, the enemy's middle (6 px up) lies within the 22 px
        // reach of shot 0; the other enemies at 235 do not.
        battle.x[enemy] = landing + 12;
        battle.x[enemy + 1] = battle.x[enemy + 2] = 235;
        battle.keyPressed(FIRE);
        // 25 ticks at 2 each charge the power to 50.
        for (int i = 0; i < 25; ++i) {
            battle.update();
        }
        assertEquals(50, battle.power);
        battle.keyPressed(FIRE);
        while (battle.flying) {
            battle.update();
        }
        // The crater reaches 250 + 16, give or take one for truncation; 18 px away is outside the
        // radius.
        assertEquals(266, battle.ground[landing], 1);
        assertEquals(250, battle.ground[landing - 18]);
        assertEquals(250, battle.ground[landing + 18]);
        assertEquals(60 - 30, battle.hp[enemy]);
        // The crater spans 16 px either side, so the enemy 12 px away sinks into it.
        assertTrue(battle.y[enemy] > 250);
        assertEquals(battle.ground[battle.x[enemy]], battle.y[enemy]);
        assertEquals(enemy, battle.turn);
    }

    @Test
    public void anEnemyWithoutErrorHitsAPlayerInNoWind() {
        GameCanvas2 battle = stillBattle();
        // Level 11 makes the enemy's aim spread 0.
        Phone.game.level = 11;
        battle.keyPressed(FIRE);
        // Charging until power reaches 100 fires by itself.
        while (!battle.flying) {
            battle.update();
        }
        while (battle.flying) {
            battle.update();
        }
        assertEquals(battle.count, battle.turn);
        // nextTurn() rerolled the wind, so it is reset before the enemy aims.
        battle.wind = 0;
        do {
            battle.update();
        } while (!battle.flying);
        while (battle.flying) {
            battle.update();
        }
        assertTrue(battle.hp[0] + battle.hp[1] + battle.hp[2] < 300);
    }

    @Test
    public void aLostBattleSavesNothing() {
        GameCanvas2 battle = stillBattle();
        GunBound game = Phone.game;
        String saved = game.rc.loadLastRecord();
        game.gold = 777;
        // Player 0, left alone with 1 hit point, loses by shooting itself.
        battle.hp[1] = battle.hp[2] = 0;
        battle.hp[0] = 1;
        straightUp(battle);
        while (battle.result == 0) {
            battle.update();
        }
        assertEquals(2, battle.result);
        assertEquals(saved, game.rc.loadLastRecord());
        // The changed gold never reaches storage.
        assertFalse(saved.contains("a777b"));
        battle.keyPressed(FIRE);
        Phone.shown(MainMenuCanvas.class);
    }
}
