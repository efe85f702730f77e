/*
 * Tests the restaurant lobby (scene 15), the prize claw (scene 11) and the food shop (scene 12).
 * readyForTheShop sets the story values the restaurant checks, with a chosen point count and no
 * dialogue running. catchAPrize, also used by MiniGameTest, steers one launch of the claw so that
 * it catches a known prize. The tests check the points a prize gives, the day that passes on the
 * way to the shop and the shop's buying rules.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RestaurantTest {

    /** Past the restaurant's story gates, with no cue waiting. */
    static void readyForTheShop(int points) throws Exception {
        Game.play(() -> {
            Game.set("dribbleScore", 30);
            Game.set("shootingScore", 40);
            Game.set("cueG", 1);
            Game.set("cueO", 1);
            Game.set("points", points);
            GameCanvas.flashTimer = -1;
        });
    }

    @Test
    public void theLobbyLeadsToTheClawTheShopAndTheMap() throws Exception {
        StoryTest.atTheCourt();
        readyForTheShop(0);
        // Lobby rows 0, 1 and 2 lead to the claw, the shop and the map, in that order.
        int[] places = {11, 12, 8};
        for (int i = 0; i < 3; i++) {
            Game.enter(15);
            for (int k = 0; k < i; k++) {
                Game.press(Game.DOWN);
            }
            Game.press(Game.FIRE);
            Game.waitForScene(places[i]);
        }
    }

    /** Launches the claw and puts the nearest prize on its line; returns its slot and sequence. */
    static int[] catchAPrize() throws Exception {
        // The first slot whose sprite is not null holds the prize that will be caught; a caught
        // prize's slot is emptied.
        int k = 0;
        while (GameCanvas.ballSprites[k] == null) {
            k++;
        }
        final int slot = k;
        // FIRE goes down before the step on the game thread and comes up only after it, so the
        // launch starts and the prize is placed while the key is still held.
        Game.onGameThread(() -> KFC.gameView.keyPressed(Game.FIRE));
        Game.waitFor("the launch", () -> !(Boolean) Game.get("firstRun"));
        // The claw now drops along its angle; it starts that drop again from the pivot, however
        // far it got before this runs, and a prize is put 30 pixels out on that line, nearer than
        // any other.
        Game.play(() -> {
            double angle = Math.toRadians(Game.getInt("aimAngle"));
            Game.set("bounceTimer", 0);
            Game.set("phase3", 0);
            int ahead = 30;
            // The prize is put 30 pixels from the pivot at 120, 77 along aimAngle: at 90 degrees,
            // cos is 0 and sin is 1, so it sits at 120, 107.
            GameCanvas.ballSprites[slot].setPosition(120 - (int) (ahead * Math.cos(angle)),
                    77 + (int) (ahead * Math.sin(angle)));
        });
        Game.onGameThread(() -> KFC.gameView.keyReleased(Game.FIRE));
        // The sequence is read before the slot is cleared; the test below uses it to index the
        // value table.
        int sequence = GameCanvas.ballSprites[slot].sequence;
        Game.waitFor("the prize to be reeled in", () -> GameCanvas.ballSprites[slot] == null);
        return new int[] {slot, sequence};
    }

    @Test
    public void theClawReelsInAPrizeForItsValueAndTheTimerSendsThePointsToTheShop() throws Exception {
        StoryTest.atTheCourt();
        readyForTheShop(0);
        Game.play(() -> Game.set("day", 5));
        Game.enter(11);
        int[] caught = catchAPrize();
        int sequence = caught[1];
        // Values indexed by prize sequence, e.g. sequence 1 is worth 20; the shop keeps those
        // points, and the move to it takes day 5 to 6.
        int[] values = {9, 20, 2, 5, 3, 5, 7, 7};
        assertEquals(values[sequence], Game.getInt("points"));
        Game.waitForScene(12);
        assertEquals(values[sequence], Game.getInt("points"));
        assertEquals(6, Game.getInt("day"));
    }

    @Test
    public void theShopSellsEachFoodOncePerVisitAndRefusesTooFewPoints() throws Exception {
        StoryTest.atTheCourt();
        readyForTheShop(10);
        int layup = Game.getInt("layupScore");
        Game.enter(12);
        Game.press(Game.FIRE);
        assertTrue((Boolean) Game.get("inDialog"));
        Game.press(Game.FIRE);
        // Buying the first food costs 7 of the 10 points and adds 3 to layupScore; the sale's line
        // is step 40.
        assertEquals(3, Game.getInt("points"));
        assertEquals(layup + 3, Game.getInt("layupScore"));
        assertEquals(40, GameCanvas.flashTimer);
        Game.talkUntil("the end of the sale", () -> !StoryTest.talking());
        Game.play(() -> Game.set("points", 10));
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        // With points set back to 10, the same food chosen again is not sold on this visit.
        assertEquals("bought already on this visit", 10, Game.getInt("points"));
        Game.talkUntil("the end of the line", () -> !StoryTest.talking());
        readyForTheShop(3);
        Game.enter(12);
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        // A new visit with 3 points is refused at step 41, keeping the 3 points.
        assertEquals(41, GameCanvas.flashTimer);
        assertEquals(3, Game.getInt("points"));
    }

    @Test
    public void theShopSendsBackToTheMapBeforeDribbleReachesThirty() throws Exception {
        StoryTest.atTheCourt();
        // Only shootingScore is set, so the shop shows the line at step 20 and talking on leads to
        // the map.
        Game.play(() -> Game.set("shootingScore", 40));
        Game.enter(12);
        Game.waitFor("the gate's line", () -> GameCanvas.flashTimer == 20);
        Game.talkUntil("the map", () -> GameCanvas.currentScene == 8);
    }
}
