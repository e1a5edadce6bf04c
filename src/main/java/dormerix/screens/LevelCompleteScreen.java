package dormerix.screens;

import dormerix.core.GameManager;
import dormerix.level.ActorManager;
import dormerix.level.CareerState;
import dormerix.level.LevelState;

/**
 * The stars a finished level earned. The career, with the best stars, is saved as it opens; a tap
 * or FIRE goes to the level select on the next level.
 */
public final class LevelCompleteScreen extends GameManager {
    private int stars;

    public LevelCompleteScreen(int stars) {
        this.stars = stars;
        // Saves in the constructor, so it happens once when the screen opens, not on each tap.
        CareerState.saveCareer();
    }

    public void onDraw() {
        drawPage("LEVEL COMPLETE", new String[] {
            new StringBuffer().append("LEVEL ").append(LevelState.levelIndex + 1).toString(),
            LevelSelectScreen.starText(stars),
            new StringBuffer().append("MOVES ").append(ActorManager.score).toString(),
            "TAP OR FIRE"
        });
    }

    protected void onSelect() {
        // Capped at the last level, so finishing that level selects it again.
        setScreen(new LevelSelectScreen(Math.min(LevelState.levelIndex + 1, LevelState.maxLevel - 1)));
    }
}
