/*
 * Runs the engine's level bookkeeping against a real database. Each test first resets ArbTypeGame,
 * opens the test database, loads the engine tables into it and builds a manager. The tests then
 * set ArbGlobalGame and ArbTypeGame statics and call mathStarLevel, setScoreBest or reloadLevel.
 * The results are read back from the same statics, the settings table or mag.infoLevel.
 */
package arb.mhm.arbgameengine;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import arb.mhm.arbsqlserver.ArbDbSQL;
import arb.mhm.arbsqlserver.ArbSQLClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What a level leaves behind: the stars it earns, the best score and the level records kept in the
 * game's database, on the engine's own options table.
 */
@RunWith(RobolectricTestRunner.class)
public class ArbLevelTest {

    private ArbManagerGame mag;

    @Before
    public void setUp() throws Exception {
        // The tests change ArbTypeGame statics such as the thresholds, scoreLevel and unLockLevel,
        // so the settings are reset before each test.
        ArbTypeGame.startSetting();
        Context context = RuntimeEnvironment.getApplication();
        ArbGlobalGame.con = new ArbDbSQL(context, "EngineTest", true);
        ArbGlobalGame.con.open();
        // The tables must exist before the manager is built and before any setting is read or
        // written.
        ArbGlobalGame.con.executeFile(R.raw.arb_tables_game, ArbSQLClass.ConvertFile.None);
        mag = new ArbManagerGame(context);
    }

    /**
     * Sets the three globals that mathStarLevel reads and returns the starLevel it writes.
     */
    private static int stars(int level, int score, int time) {
        ArbGlobalGame.levelIndex = level;
        ArbGlobalGame.scoreLevel = score;
        ArbGlobalGame.timeLevel = time;
        new ArbAnimationGame().mathStarLevel();
        return ArbGlobalGame.starLevel;
    }

    @Test
    public void starsComeFromAScoreAboveOrATimeBelowTheThresholdsWithOneMoreBelowLevelTen() {
        ArbTypeGame.scoreLevel3 = 300;
        ArbTypeGame.scoreLevel2 = 200;
        ArbTypeGame.timeLevel3 = 100;
        ArbTypeGame.timeLevel2 = 200;
        // At level 12, a score of 301 passes 300 and a time of 99 is under 100, so each gives 3
        // stars. A score of 300 at time 100 only passes the 2-star bounds, and 200 at 200 passes
        // neither.
        assertEquals(3, stars(12, 301, 1000));
        assertEquals(3, stars(12, 0, 99));
        assertEquals(2, stars(12, 300, 100));
        assertEquals(1, stars(12, 200, 200));
        // Level 9 gets one star more: 200 at 200 gives 1 + 1, and 201 gives 2 + 1.
        assertEquals(2, stars(9, 200, 200));
        assertEquals(3, stars(9, 201, 1000));

        // A level of the per-level table uses its own thresholds, and earns no extra star
        ArbTypeGame.scoreLevel = new ArbTypeGame.TypeScoreLevel[20];
        // stars(3, ...) reads entry 2. Level 4 has no entry, so it uses the shared thresholds: 10
        // at time 1000 passes neither, giving 1 star, plus the extra one below level ten, giving
        // 2.
        ArbTypeGame.scoreLevel[2] = new ArbTypeGame.TypeScoreLevel();
        ArbTypeGame.scoreLevel[2].score3 = 50;
        ArbTypeGame.scoreLevel[2].score2 = 10;
        assertEquals(3, stars(3, 51, 1000));
        assertEquals(2, stars(3, 11, 1000));
        assertEquals(1, stars(3, 10, 1000));
        assertEquals(2, stars(4, 10, 1000));
    }

    @Test
    public void theBestScoreIsStoredOnlyWhenAScoreBeatsIt() {
        ArbGlobalGame.scoreLevel = 0;
        ArbSettingGame.setScoreBest();
        // A zero score writes nothing, so the key keeps the default given to getStr.
        assertEquals("", ArbSettingGame.getStr("scoreBest", ""));
        ArbGlobalGame.scoreLevel = 120;
        ArbSettingGame.setScoreBest();
        ArbGlobalGame.scoreLevel = 90;
        ArbSettingGame.setScoreBest();
        assertEquals(120, ArbSettingGame.getScoreBest());
        assertEquals(120, ArbGlobalGame.scoreBest);
    }

    @Test
    public void theLevelRecordsOpenTheLevelsPlayedAndTheFirstOneAfterThem() {
        // Nothing saved yet: only the first level is open
        mag.reloadLevel();
        assertFalse(mag.infoLevel[0].isLock);
        assertTrue(mag.infoLevel[1].isLock);

        // Records are keyed level_<index>_type<levelID>, with suffixes il for the lock flag, sc
        // for stars and sl for score.
        ArbSettingGame.setStr("save_version", "1.0.0.1");
        ArbSettingGame.setStr("level_0_type0il", "false");
        ArbSettingGame.setStr("level_0_type0sc", "2");
        ArbSettingGame.setStr("level_0_type0sl", "140");
        ArbSettingGame.setStr("level_0_type1il", "false");
        ArbSettingGame.setStr("level_0_type1sc", "3");
        ArbSettingGame.setStr("level_1_type1il", "false");
        ArbSettingGame.setStr("level_1_type1sc", "1");
        mag.reloadLevel();
        assertEquals(2, mag.infoLevel[0].starCount);
        assertEquals(140, mag.infoLevel[0].scoreLevel);
        // Level 1 has no type-0 record, yet it opens with 0 stars as the first level after a
        // played one.
        assertFalse(mag.infoLevel[1].isLock);
        assertEquals(0, mag.infoLevel[1].starCount);
        assertTrue(mag.infoLevel[2].isLock);

        // Each game type keeps its own records
        ArbGlobalGame.levelID = 1;
        mag.reloadLevel();
        assertEquals(3, mag.infoLevel[0].starCount);
        assertEquals(1, mag.infoLevel[1].starCount);
        assertFalse(mag.infoLevel[2].isLock);
        assertTrue(mag.infoLevel[3].isLock);

        // Levels the game unlocks from the start show no stars
        ArbGlobalGame.levelID = 0;
        // Levels 0 to 2 start unlocked here, and level 3 opens as the next one after them.
        ArbTypeGame.unLockLevel = 3;
        mag.reloadLevel();
        assertEquals(2, mag.infoLevel[0].starCount);
        assertEquals(10, mag.infoLevel[2].starCount);
        assertFalse(mag.infoLevel[3].isLock);
        assertEquals(0, mag.infoLevel[3].starCount);
        assertTrue(mag.infoLevel[4].isLock);
    }
}
