/*
 * Holds the engine's tuning defaults and fixed codes as static members. The non-final fields (grid
 * sizes, life count, timing counters, refresh rate) can be changed at run time, and startSetting
 * puts them back to their starting values. ArbGlobalGame reads lifePlayerCount and refreshRate
 * from here, and its levelCountPage reads the grid sizes. The final fields are fixed codes for ad
 * placement names, languages, speeds and input keys.
 */
package arb.mhm.arbgameengine;

public class ArbConstGame {
    public static final String VersionSave = "1.0.0.1";
    public static int refreshRate = 100;
    /**
     * The level grid size depends on orientation: with these defaults a horizontal page holds 3 x
     * 7 = 21 levels and a vertical page holds 5 x 4 = 20, as computed by
     * ArbGlobalGame.levelCountPage.
     */
    public static int rowCountLevelHorizontal = 3;
    public static int colCountLevelHorizontal = 7;
    public static int rowCountLevelVertical = 5;
    public static int colCountLevelVertical = 4;
    public static int lifePlayerCount = 3;
    public static int secondsCount = 10;
    public static int waitCount = 8;
    public static int countShowInfo = 100;
    public static final int animationCount = 4;
    public static final int animMoveCount = 7;
    public static final int animationLevel = 10;
    public static final int maxLevelCount = 225;
    public static final int maxMessage = 100000;
    public static final int colCharacters = 6;
    public static final int rowCharacters = 7;

    public static final int joystickTop = 19;
    public static final int joystickBottom = 20;
    public static final int joystickLeft = 21;
    public static final int joystickRight = 22;
    public static final int joystickA = 96;
    public static final int joystickB = 97;
    public static final int joystickBack = 105;

    /**
     * Restores every non-final field to the value of its initializer, so these two lists must be
     * edited together. ArbGlobalGame.startSetting copies lifePlayerCount and refreshRate from
     * here, so run this first if the global copies should get the defaults back.
     */
    public static void startSetting(){
        rowCountLevelVertical=5;
        colCountLevelVertical=4;
        rowCountLevelHorizontal=3;
        colCountLevelHorizontal=7;
        lifePlayerCount=3;
        secondsCount = 10;
        waitCount = 8;
        countShowInfo = 100;
        refreshRate = 100;
    }

    public static final String interstitiaInGames= "InGames";
    public static final String interstitiaMenu= "Menu";
    public static final String interstitiaMenuSmart= "MenuSmart";
    public static final String interstitiaLevel= "Level";
    public static final String interstitiaTest= "Test";

    /**
     * Language codes run from 0 to 9 with no gaps, so they can be used as indexes.
     */
    public static final int langEnglish = 0;
    public static final int langArabic = 1;
    public static final int langTurkish = 2;
    public static final int langFrench = 3;
    public static final int langRussian = 4;
    public static final int langGerman = 5;
    public static final int langSpanish = 6;
    public static final int langItalian = 7;
    public static final int langChinese = 8;
    public static final int langPortuguese = 9;

    /**
     * Speed levels rise from 0 (low) to 3 (super).
     */
    public static final int speedLow = 0;
    public static final int speedMiddle = 1;
    public static final int speedFast = 2;
    public static final int speedSuper = 3;
}
