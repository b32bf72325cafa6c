/*
 * Holds the game's shared run-time state as static fields: the active activity, view, holder,
 * manager, animation and database link, along with page and key state, score, level and timing
 * counters. startSetting resets every field to its starting value and allocates the bitmap name
 * list. It should run before addMesCreate or addMesDestroy, because those methods fill that list.
 * openConnection opens the game database and runs the table script when the stored version
 * differs. The remaining helpers do hit tests between points and rects, pack and unpack numbers,
 * count the levels on a page and look up strings.
 */
package arb.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import arb.mhm.arbactivity.ArbCompatActivity;
import arb.mhm.arbadmob.ArbGlobalGamesAdmob;
import arb.mhm.arbsqlserver.ArbDbSQL;
import arb.mhm.arbsqlserver.ArbSQLClass;
import arb.mhm.arbstandard.ArbGlobal;

public class ArbGlobalGame extends ArbGlobalGamesAdmob {
    /**
     * These copies are taken once, when the class is initialized. startSetting copies them again,
     * so a later change in ArbConstGame only reaches this class after a reset.
     */
    public static int lifePlayerCount = ArbConstGame.lifePlayerCount;
    public static int refreshRate = ArbConstGame.refreshRate;

    public static boolean isKeyboard = false;
    public static boolean isScrollLevel = false;

    public enum TypePage {None, Splash, Menu, Option, Part, Level, Game}
    public static TypePage typePage = TypePage.None;

    public enum StateKey {None, Down, DownLeft, DownRight, Left, Right, Up, UpLeft, UpRight,A,B,Back}
    public static StateKey stateKey = StateKey.None;

    /**
     * Resets each field to the same value as its declaration. It is also the only place that
     * allocates heapedBitmap, with 1000 slots. Until it runs the list is null, and addMesCreate
     * and addMesDestroy catch the resulting exception and record nothing.
     */
    public static void startSetting() {
        ArbGlobalGame.isKeyButton=true;
        ArbGlobalGame.act = null;
        ArbGlobalGame.surface = null;
        ArbGlobalGame.holder = null;
        ArbGlobalGame.mag=null;
        ArbGlobalGame.animation=null;
        ArbGlobalGame.runAdsImageNum=0;
        ArbGlobalGame.con = null;
        ArbGlobalGame.isStartDraw = true;
        ArbGlobalGame.isReloadSetting = false;
        ArbGlobalGame.isAutoDraw = true;

        ArbGlobalGame.isStopTouch = false;
        ArbGlobalGame.isShowSplash = false;
        ArbGlobalGame.isHideSplash = false;
        ArbGlobalGame.isAnimation = true;
        ArbGlobalGame.isReceiveAdmob = false;

        ArbGlobalGame.isGameForm = false;

        ArbGlobalGame.levelID = 0;
        ArbGlobalGame.isPause = false;

        ArbGlobalGame.indexPageLevel=0;
        ArbGlobalGame.levelIndex=0;
        ArbGlobalGame.scoreValue=0;
        ArbGlobalGame.scoreLevel=0;
        ArbGlobalGame.textLevel="";
        ArbGlobalGame.starLevel=0;
        ArbGlobalGame.scoreBest=0;
        ArbGlobalGame.lifePlayerCount=ArbConstGame.lifePlayerCount;
        ArbGlobalGame.timeLevel=0;
        ArbGlobalGame.timeLevelHold=0;
        ArbGlobalGame.indexAnimation=0;
        ArbGlobalGame.indexAnimMove=0;
        ArbGlobalGame.indexSeconds=0;

        ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;
        ArbGlobalGame.rangeMoveHorizontal=50;
        ArbGlobalGame.rangeMoveVertical=50;
        ArbGlobalGame.indexShowInfo=0;
        ArbGlobalGame.textAnimation="";
        ArbGlobalGame.heapedBitmap = new String[1000];

        ArbGlobalGame.typePage = TypePage.None;
        ArbGlobalGame.stateKey = StateKey.None;

        ArbGlobalGame.isKeyboard = false;
        ArbGlobalGame.isScrollLevel = false;

    }

    public static boolean isKeyButton = true;
    public static ArbActivityGame act = null;
    public static ArbViewGame surface = null;
    public static SurfaceHolder holder = null;
    public static ArbManagerGame mag=null;
    public static ArbAnimationGame animation=null;
    public static int runAdsImageNum=0;
    public static ArbDbSQL con=null;

    public static boolean isStartDraw = true;
    public static boolean isReloadSetting = false;
    public static boolean isAutoDraw =true;

    public static boolean isStopTouch = false;
    public static boolean isShowSplash = false;
    public static boolean isHideSplash = false;
    public static boolean isAnimation =true;
    public static boolean isReceiveAdmob = false;

    public static boolean isGameForm = false;

    public static int levelID=0;
    public static boolean isPause=false;

    public static int indexPageLevel=0;
    public static int levelIndex=0;
    public static int scoreValue=0;
    public static int scoreLevel=0;
    public static String textLevel="";
    public static int starLevel=0;
    public static int scoreBest=0;
    public static int timeLevel=0;
    public static int timeLevelHold=0;
    public static int indexAnimation=0;
    public static int indexAnimMove=0;
    public static int indexSeconds=0;

    public static int rangeMoveHorizontal=50;
    public static int rangeMoveVertical=50;
    public static int indexShowInfo=0;
    public static String textAnimation="";

    /**
     * Needs act to be set first, because both the database object and the version code come from
     * it. The stored version is compared with the database name string itself. When the two
     * differ, the table script runs, and both the version and the current version code are saved.
     * When they match, only the version code is updated, and only if it changed. Returns true
     * whenever open succeeds. Returns false if open fails or an exception is thrown, and the
     * exception is reported as Error0064.
     */
    public static boolean openConnection() {
        try {
            con = new ArbDbSQL(ArbGlobalGame.act, ArbTypeGame.dataBase, true);
            if(con.open()) {
                String dataBase = ArbTypeGame.dataBase;
                String version = ArbSettingGame.getVersion();
                int vCode = ArbGlobal.getVersionCode(ArbGlobalGame.act);
                if (!version.equals(dataBase)) {
                    showMes(act, arb.mhm.arbstandard.R.string.arb_start_setting);
                    con.executeFile(R.raw.arb_tables_game, ArbSQLClass.ConvertFile.None);
                    ArbSettingGame.setVersion(dataBase);
                    ArbSettingGame.setVersionCode(vCode);
                } else {
                    if (ArbSettingGame.getVersionCode() != vCode)
                        ArbSettingGame.setVersionCode(vCode);
                }
                return true;
            }
        } catch (Exception e) {
            ArbGlobalGame.addError(ArbMessageGame.Error0064, e);
        }
        return false;
    }

    // Names of the bitmaps currently held, packed at the front of the array
    public static String[] heapedBitmap;

    /**
     * Stores the name in the first slot that is null or empty, so names stay packed at the front
     * and a duplicate name takes a second slot. When all 1000 slots are in use, the index goes
     * past the end and the exception is swallowed, so the name is dropped without any notice.
     */
    public static void addMesCreate(String name) {
        if (ArbTypeGame.isMessageBitmap == true)
            addMes("Create Bitmap: " + name);
        try {
            int counter = 0;
            while (ArbGlobalGame.heapedBitmap[counter] != null && !ArbGlobalGame.heapedBitmap[counter].equals("")) {
                counter++;
            }
            ArbGlobalGame.heapedBitmap[counter] = name;
        } catch (Exception e) {
        }
    }

    /**
     * Convenience form that passes true for the flag.
     */
    public static void addMesDestroy(String name) {
        addMesDestroy(name, true);
    }

    /**
     * Removes only the first entry equal to name, by copying each later slot one step toward the
     * front. For example, ["a","b","c",null] with "b" becomes ["a","c",null,null]. If no match
     * appears before the first empty slot, the list is left as it is. The flag does not affect the
     * list.
     */
    public static void addMesDestroy(String name, boolean dest) {
        if (ArbTypeGame.isMessageBitmap == true)
            addMes("Destroy Bitmap: " + name);
        try {
            int counter = 0;
            while (heapedBitmap[counter] != null && !heapedBitmap[counter].equals("") && !heapedBitmap[counter].equals(name)) {
                counter++;
            }
            if (name.equals(heapedBitmap[counter])) {
                // shift the following entries down over the removed one
                while ((counter < heapedBitmap.length - 1)) {
                    heapedBitmap[counter] = heapedBitmap[counter + 1];
                    counter++;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Recycles the bitmap only if it is non-null and not recycled yet, so calling it twice is
     * harmless. It does not remove any name from heapedBitmap; addMesDestroy must be called for
     * that.
     */
    public static void freeBitmap(Bitmap bmp) {
        try {
            if (bmp != null)
                if (!bmp.isRecycled())
                    bmp.recycle();
        } catch (Exception e) {
        }
    }

    /**
     * The coordinates are cast toward zero before the test, so 9.9 becomes 9.
     */
    public static boolean checkRect(Rect rect, float X, float Y) {
        return checkRect(rect, (int) X, (int) Y);
    }

    /**
     * Every comparison is strict, so a point on an edge counts as outside. With rect (0,0,10,10),
     * the point (5,5) is inside and (0,5) is not.
     */
    public static boolean checkRect(Rect rect, int X, int Y) {
        if (rect == null)
            return false;
        return rect.left < X && rect.right > X && rect.top < Y && rect.bottom > Y;
    }

    /**
     * Returns true when one of rect2's four corners falls inside rect1, or when the two rects are
     * equal. Each test counts rect1's left and top edges as inside; on the other axis the edge on
     * the corner's side is inclusive and the opposite one is strict. The test is not symmetric.
     * For rect1 (2,2,4,4) inside rect2 (0,0,10,10), none of rect2's corners lies in rect1, so the
     * result is false; swapping the arguments gives true.
     */
    public static boolean checkRect(Rect rect1, Rect rect2) {
        if(rect1!=null && rect2!=null) {
            if (rect1.left <= rect2.left && rect1.right > rect2.left
                    && rect1.top <= rect2.top && rect1.bottom > rect2.top)
                return true;
            if (rect1.left <= rect2.left && rect1.right > rect2.left
                    && rect1.top < rect2.bottom && rect1.bottom >= rect2.bottom)
                return true;
            if (rect1.left < rect2.right && rect1.right >= rect2.right
                    && rect1.top <= rect2.top && rect1.bottom > rect2.top)
                return true;
            if (rect1.left < rect2.right && rect1.right >= rect2.right
                    && rect1.top < rect2.bottom && rect1.bottom >= rect2.bottom)
                return true;
            if (rect1.left == rect2.left && rect1.right == rect2.right
                    && rect1.top == rect2.top && rect1.bottom == rect2.bottom)
                return true;
        }
        return false;
    }

    /**
     * Applies the rect test first, then treats each rect as a circle centered in the rect whose
     * radius is half its width; height is ignored. For (0,0,10,10) and (8,8,18,18), the rect test
     * passes, but the centers (5,5) and (13,13) are about 11.3 apart, which is more than 5 + 5, so
     * the result is false. The half widths use integer division, so a width of 5 gives a radius of
     * 2.
     */
    public static boolean checkCircuit(Rect rect1,Rect rect2) {
        if (checkRect(rect1, rect2)) {
            int x1 = rect1.left + rect1.width() / 2;
            int y1 = rect1.top + rect1.height() / 2;
            int x2 = rect2.left + rect2.width() / 2;
            int y2 = rect2.top + rect2.height() / 2;
            int a = x1 - x2; int b = y1 - y2;
            double length = Math.sqrt((a * a) + (b * b));
            double max = (rect1.width() / 2) + (rect2.width() / 2);
            return length <= max;
        }else{
            return false;
        }
    }

    /**
     * The dimension is cast to int, so any value below 1 counts as false.
     */
    public static boolean isTab(ArbCompatActivity activity) {
        return ((int) activity.getResources().getDimension(arb.mhm.arbstandard.R.dimen.isTab) != 0);
    }

    /**
     * Packs a group and a number as group*1000 + number. For example, group 3 with number 25 gives
     * 3025. decodeNumber splits it back only while the number stays between 0 and 999.
     */
    public static int encodeNumber(int number, int group) {
        return (group * 1000) + number;
    }

    /**
     * For 3025, the group is 3 and the number is 25. For a negative input, Java's remainder keeps
     * the sign: -3025 gives number -25, while abs makes the group 3.
     */
    public static int decodeNumber(int number, boolean group) {
        if (group)
            return Math.abs(number / 1000);
        else
            return (number % 1000);
    }

    /**
     * Reads the current, changeable grid sizes, so a change made to ArbConstGame takes effect at
     * once: with the defaults the result is 21 for Horizontal and 20 for any other screen type.
     */
    public static int levelCountPage() {
        int rows, cols;
        if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal) {
            rows = ArbConstGame.rowCountLevelHorizontal;
            cols = ArbConstGame.colCountLevelHorizontal;
        } else {
            rows = ArbConstGame.rowCountLevelVertical;
            cols = ArbConstGame.colCountLevelVertical;
        }
        return rows * cols;
    }

    /**
     * With no activity, the resource id is returned as decimal text in place of the string.
     */
    public static String getString(int resid) {
        if (act != null)
            return act.getString(resid);
        else
            return Integer.toString(resid);
    }
}
