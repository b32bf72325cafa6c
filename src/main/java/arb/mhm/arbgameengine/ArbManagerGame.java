/*
 * Runs every screen of the game over one shared off-screen bitmap, ArbGlobalGame.surface.bmpDraw:
 * the splash, main menu, part grid, level pages, options and the in-game view with its on-screen
 * joystick. Page builders paint into that bitmap, often on worker threads that hold isAutoDraw and
 * isStopTouch off meanwhile, and then call draw(). draw() locks the surface holder, runs startMath
 * and startMathKey on the first frame, and blits the bitmap with the keys on top. Touches and key
 * events are routed by ArbGlobalGame.typePage to the rects the last layout stored, so a page must
 * be laid out before its clicks are handled. Sounds use two MediaPlayers, one for effects with an
 * optional 100-slot queue and one for looping music, while level progress lives in infoLevel, is
 * read from ArbSettingGame hold values per levelID and is written back through the options table
 * on a background thread.
 */
package arb.mhm.arbgameengine;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;

import arb.mhm.arbgameengine.ArbClassGame.ScreenType;
import arb.mhm.arbgameengine.ArbClassGame.TTextAlign;
import arb.mhm.arbgameengine.ArbClassGame.TTextParts;
import arb.mhm.arbgameengine.ArbClassGame.TypeKeyboard;
import arb.mhm.arbgameengine.ArbGlobalGame.StateKey;
import arb.mhm.arbgameengine.ArbGlobalGame.TypePage;
import arb.mhm.arbsqlserver.ArbDbCursor;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbFile;
import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.ArbRating;

import java.util.Random;

/**
 * Holds the layout rects that upClick, moveKey and clickKey hit-test; each set is valid only after
 * the method that lays out its page has run, and the destroy methods free a page's bitmaps when
 * another page takes over.
 */
public class ArbManagerGame {

    /**
     * Progress for each level of the current levelID; created lazily by createLevel with
     * ArbConstGame.maxLevelCount entries, filled by reloadInfoLevel, and updated by clickGameNext
     * before saveInfoLevel writes it out.
     */
    public InfoLevel[] infoLevel;
    /**
     * Reset to null in startMath; drawLogo draws it full screen only when it is not null, and
     * drawSplash passes it to the splash animation.
     */
    public Bitmap bmpPro;
    public Bitmap bmpSplash;
    public Bitmap bmpBackSplash;
    /**
     * Frames of the wait animation, cut from a 3 by 3 sheet into ArbConstGame.waitCount slots;
     * handed to the splash animation and freed by destroySplash.
     */
    private Bitmap[] bmpWait;
    /**
     * Three cells from the button_key sheet, read through keyAID, keyBID and infoID; startMathKey
     * loads them when the keyboard is MouseAB or the info score bar is on.
     */
    public Bitmap[] bmpKey;
    /**
     * Nine direction frames of the circular pad, or the single frame of the classic pad; drawKey
     * picks the circular frame from ArbGlobalGame.stateKey, with index 0 as the idle frame.
     */
    public Bitmap[] bmpMouse;
    /**
     * When false, drawKey still draws the info key but skips the pad and the A and B buttons.
     */
    public boolean isDrawKey = true;
    /**
     * Menu button that has keyboard focus, or -1 for none; eventKeyButton moves it and wraps it
     * within countButtonKey, and drawMenu draws bmpSelectKey over the matching button.
     */
    private int indexButtonKey = -1;
    /**
     * Number of buttons focus cycles through: 4 or 5 on the menu depending on isMenuPlay2, and 1
     * when showLevel starts, which reloadInfoLevel may raise to the count of levels before the
     * first locked one.
     */
    private int countButtonKey = -1;
    public Bitmap bmpWin;
    /**
     * Square the joystick pad is drawn in, near the bottom-left corner; startMathKey sizes it from
     * the canvas and the big-key setting.
     */
    public Rect rectKey;
    /**
     * Lower-left quarter of rectMain, set only by the landscape layout; in move-key mode a press
     * inside it re-centres the pad, and moveKey then reads touches inside it relative to that
     * centre.
     */
    public Rect rectKeyRange;
    /**
     * rectKey grown by the padding indexX on each side; moveKey reads the fixed pad cells only for
     * touches inside this bound.
     */
    public Rect rectKeyQuarto;
    /**
     * Edge cells of the pad's 3 by 3 grid, each a third of the pad; moveKey tests these four
     * before any corner cell.
     */
    public Rect rectKleft, rectKright, rectKup, rectkdown;
    /**
     * Corner cells of the same grid, upper ones here and lower ones on the next line; moveKey
     * reads them only with the circular pad, so with the classic pad a corner touch leaves the
     * direction as it was.
     */
    public Rect rectKupLeft, rectKupRight;
    public Rect rectkdownLeft, rectkdownRight;
    /**
     * Action buttons at the bottom right, B at the edge and A to its left; clickKey sends
     * StateKey.A or StateKey.B when a touch lands in one.
     */
    public Rect rectKeyB, rectKeyA;
    public Bitmap bmpLevelLogo;
    /**
     * Space for the level logo above the level grid; set only by startLevelVertical and drawn by
     * drawLevelVertical.
     */
    public Rect rectLogoLevel;
    /**
     * Buttons of the end-of-level panel that clickMenuLevel hit-tests; eventKeyButton treats a
     * rect with zero width as a button that is not shown.
     */
    public Rect rectLevelMenu, rectLevelReplay, rectLevelNext, rectLevelPlay,
            rectLevelMes;
    /**
     * Highlight drawn over the menu button that has keyboard focus.
     */
    public Bitmap bmpSelectKey;
    /**
     * Info key square in the top-right corner, sized by reloadInfoScore.
     */
    public Rect rectKeyInfo;
    public Rect rectInfo;
    /**
     * Touch area of the info key, larger than rectKeyInfo so clickKey also accepts taps just left
     * of or below the drawn key.
     */
    public Rect rectKeyInfoButton;
    /**
     * Full canvas rect from startMath; the parts grid and rectKeyRange are measured from it, so
     * startMath has to run before either is built.
     */
    public Rect rectMain;
    /**
     * Parallel arrays of partRow times partCol entries built by showParts: picture cell, caption
     * box, title strip under the picture, and the title and text to draw.
     */
    private Rect[] rectParts;// Part
    private Rect[] rectPartsText;// Part
    private Rect[] rectPartsTitle;// Part
    public TTextParts[] textParts;// Part
    public Bitmap bmpLogo;
    /**
     * One image holding every game type button; rectTypeGames splits its area into counTypeGames
     * equal columns for hit-testing.
     */
    public Bitmap bmpTypeGames;
    public Rect[] rectTypeGames;
    public Rect rectLogoMenu;
    /**
     * Menu button images in normal and pressed pairs, read through the butXID constants with even
     * indices normal and odd indices pressed.
     */
    public Bitmap[] bmpButMenu;
    public Rect rectPlayMenu, rectPlay2Menu, rectOptionMenu, rectStoreMenu,
            rectExitMenu;
    /**
     * Share button in two frames, index 0 normal and index 1 pressed.
     */
    public Bitmap[] bmpShareMenu;
    public Rect rectShareMenu;
    /**
     * Page indicator buttons, one per level page; tapping one jumps straight to that page.
     */
    public Rect[] rectLevelButton;
    /**
     * Hit rects for the cells of one level page in screen coordinates; upClick adds indexPageLevel
     * times levelCountPage to the hit index, so the same rects serve every page.
     */
    public Rect[] rectLevel;
    /**
     * Pictures for image levels, loaded by loadImageLevel only when isImageLevel is on.
     */
    private Bitmap[] bmpImageLevel;
    private Bitmap bmpBackPart;
    /**
     * Sixteen cells of the button sheet, read through the ID constants below; null until
     * reloadTypeGames runs, which is why the getters below check it.
     */
    public Bitmap[] bmpButton;
    private Bitmap[] bmpParts;
    public Bitmap bmpBackInfo;
    /**
     * Strip as wide as pageCountlevel plus two screens, an empty screen on each side of the pages;
     * the level page draws copy a one-screen window out of it, so a drag can go one screen past
     * either end.
     */
    private Bitmap bmpLevelFull;
    /**
     * Destination rect for blitting bmpDraw onto the screen canvas; created from the first canvas
     * drawFull sees and kept afterwards.
     */
    public Rect rectDraw;
    /**
     * Background loaded by reloadTypeGames and painted by every page builder before its own
     * content.
     */
    public Bitmap bmpBackground;
    /**
     * Cell indices into bmpButton, 0 to 15 for the sixteen cells of the button sheet.
     */
    private final int levelID = 0;
    private final int lockID = 1;
    private final int starTrueID = 2;
    private final int starFalseID = 3;
    private final int levelReplayID = 4;
    private final int levelMenuID = 5;
    private final int levelPlayID = 6;
    private final int levelNextID = 7;
    private final int level0ID = 8;
    private final int level1ID = 9;
    private final int check1ID = 10;
    private final int check0ID = 11;
    private final int arrowID = 12;
    private final int backID = 13;
    private final int aID = 14;
    private final int bID = 15;
    /**
     * Cell indices into bmpKey.
     */
    private final int keyAID = 0;
    private final int keyBID = 1;
    private final int infoID = 2;
    /**
     * Indices into bmpButMenu; each pressed frame directly follows its normal frame.
     */
    private final int butPlayID = 0;
    private final int butPlayPressedID = 1;
    private final int butOptionID = 2;
    private final int butOptionPressedID = 3;
    private final int butStoreID = 4;
    private final int butStorePressedID = 5;
    private final int butExitID = 6;
    private final int butExitPressedID = 7;
    private final int butPlay2ID = 8;
    private final int butPlay2PressedID = 9;
    /**
     * Values of indexJoystick naming the key binding that changeKey will overwrite.
     */
    private final int joystickRightID = 0;
    private final int joystickLeftID = 1;
    private final int joystickTopID = 2;
    private final int joystickBottomID = 3;
    private final int joystickAID = 4;
    private final int joystickBID = 5;
    private final int joystickBackID = 6;
    /**
     * Working copies of the ArbSettingGame key bindings. clickMenuOption copies them in, changeKey
     * edits only these copies, and saveSetting writes them back when the options page is left.
     */
    private int joystickLeft = 0;
    private int joystickRight = 0;
    private int joystickTop = 0;
    private int joystickBottom = 0;
    private int joystickA = 0;
    private int joystickB = 0;
    private int joystickBack = 0;
    /**
     * Top-left corner of the moved pad, set by onDownEvent in move-key mode; -1 means no such
     * press yet, and drawKeyCircular then draws at rectKey.
     */
    public int centerKeyLeft = -1;
    public int centerKeyTop = -1;
    /**
     * Press point the moved pad is centred on; once both are set, moveKey measures directions from
     * it instead of using the fixed cells.
     */
    public int centerKeyX = -1;
    public int centerKeyY = -1;

    /**
     * Caller tag of the sound now playing, handed back to animation.completionMedia when it ends.
     */
    private int currentMedia = 0;
    /**
     * True while the queued effects player is idle; playSample plays at once when true and queues
     * the sound otherwise.
     */
    public boolean isCompletionMedia = true;
    /**
     * Effects player, reset and reloaded for each sound by playMedia.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Music player, separate from the effects player so starting an effect does not reset the
     * looping music.
     */
    private MediaPlayer mediaMusic;
    /**
     * Fixed queue of 100 waiting sounds in queue mode; a slot with resid -1 is empty, new sounds
     * take the first empty slot, and dequeuing shifts every slot one place left.
     */
    private SoundCompletion[] soundCompletion;
    /**
     * Shared random source; showParts uses it to pick the order the parts appear in.
     */
    public Random random = new Random();
    /**
     * Binding waiting for a key press on the options page, or -1; upClick clears it before each
     * tap and sets it again when the tap lands on a binding row.
     */
    private int indexJoystick = -1;

    /**
     * Saved state of one level; starCount 10 marks a level opened by ArbTypeGame.unLockLevel, for
     * which the level pages draw no stars.
     */
    public class InfoLevel {
        /**
         * Starts locked; reloadInfoLevel opens the first level that is still locked so it can be
         * played next.
         */
        public boolean isLock = true;
        public int starCount = 0;
        public int scoreLevel = 0;

    }

    /**
     * Queue slot: resid is the raw resource to play and id the caller tag reported back on
     * completion.
     */
    public class SoundCompletion {
        int id = -1;
        int resid = -1;

    }

    /**
     * Both players are created up front; in queue mode the completion listener and the 100 empty
     * slots are set up before startCreate runs, and any failure is logged rather than thrown.
     */
    public ArbManagerGame(Context context) {
        try {
            ArbGlobalGame.addProcess("Create:ArbManagerGame");
            mediaPlayer = new MediaPlayer();
            mediaMusic = new MediaPlayer();
            if (ArbTypeGame.isSoundArray) {
                // ArbGlobalGame.act must implement MediaPlayer.OnCompletionListener. The listener
                // is set only in queue mode; completionMedia and executeCompletionMedia are the
                // methods that advance the queue.
                mediaPlayer.setOnCompletionListener(ArbGlobalGame.act);
                isCompletionMedia = true;
                soundCompletion = new SoundCompletion[100];
                for (int index = 0; index < soundCompletion.length; index++) {
                    soundCompletion[index] = new SoundCompletion();
                }
            }
            startCreate(context);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame300", ex);
        }
    }

    /**
     * Empty here; it runs at the end of the constructor after the players exist, and being public
     * and non-final it can be overridden to load further resources.
     */
    public void startCreate(Context context) {

    }

    /**
     * Lays out the on-screen keys for the current canvas; it reads rectMain, so draw() runs it
     * right after startMath on the first frame, and again whenever isReloadSetting asks for it
     * after a settings change.
     */
    public void startMathKey(Canvas can) {
        try {

            // The key bitmaps serve both the pad and the info key, so they load if either is in
            // use.
            if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB
                    || ArbTypeGame.isInfoScore) {
                bmpKey = new Bitmap[3];
                ArbGlobalGame.animation.getFileBitmap("button_key", bmpKey,
                        1, 3);
                if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB) {
                    // The circular pad uses a 3 by 3 sheet of direction frames, the classic pad a
                    // single image.
                    if (ArbSettingGame.isKeyCircular) {
                        bmpMouse = new Bitmap[9];
                        ArbGlobalGame.animation.getFileBitmap("mouse_circuit",
                                bmpMouse, 3, 3);
                    } else {
                        bmpMouse = new Bitmap[1];
                        bmpMouse[0] = ArbGlobalGame.animation
                                .getFileBmp("mouse_classic");
                    }
                }
            }
            // Character images are reloaded on every layout, including layouts that draw no pad.
            ArbGlobalGame.animation.loadCharacters(can);
            // Without the MouseAB pad only the info key is laid out; the pad rects keep whatever
            // values they had.
            if (ArbTypeGame.typeKeyboard != TypeKeyboard.MouseAB) {
                if (ArbTypeGame.isInfoScore)
                    reloadInfoScore(rectMain);
                return;
            }
            // Pad side is a third of the short screen side, or that side divided by 2.5 with big
            // keys: a 720-pixel-high landscape canvas gives 240, or 288 with big keys.
            int keySize = 0;
            if (ArbTypeGame.screenType == ScreenType.Horizontal) {
                keySize = can.getHeight() / 3;
                if (ArbSettingGame.isBigKey)
                    keySize = (int) (can.getHeight() / 2.5);
            } else {
                // Portrait layout: the pad sits flush in the bottom-left corner with no padding,
                // and rectKeyRange is not set in this branch.
                keySize = can.getWidth() / 3;
                if (ArbSettingGame.isBigKey)
                    keySize = (int) (can.getWidth() / 2.5);
                rectKey = new Rect(0,
                        can.getHeight() - keySize, keySize, can.getHeight());
                // Each grid cell is a third of the pad: with a 240-pixel pad the left cell spans 0
                // to 80 across and 80 to 160 down inside rectKey.
                int rectMin=keySize/3;
                rectKleft=new Rect(rectKey.left,rectKey.top+rectMin,rectKey.left+rectMin,rectKey.top+rectMin*2);
                rectKright=new Rect(rectKey.right-rectMin,rectKleft.top,rectKey.right,rectKleft.bottom);
                rectKup=new Rect(rectKleft.right,rectKey.top,rectKright.left,rectKey.top+rectMin);
                rectkdown=new Rect(rectKup.left,rectKey.bottom-rectMin,rectKup.right,rectKey.bottom);

                // Corner cells take the column of the left or right cell and the row of the up or
                // down cell.
                rectKupLeft=new Rect(rectKleft.left,rectKup.top,rectKleft.right,rectKup.bottom);
                rectKupRight=new Rect(rectKright.left,rectKup.top,rectKright.right,rectKup.bottom);
                rectkdownLeft=new Rect(rectKleft.left,rectkdown.top,rectKleft.right,rectkdown.bottom);
                rectkdownRight=new Rect(rectKright.left,rectkdown.top,rectKright.right,rectkdown.bottom);



                // Without padding the outer bound equals the pad itself.
                rectKeyQuarto=new Rect(rectKey);

                // Action buttons are a fifth of the width: on a 720-wide canvas B is 144 wide
                // starting at x 562 (720 minus 144 plus 14), and A ends 172 further left, spanning
                // 390 to 534.
                int keySizeB = can.getWidth() / 5;
                int x = can.getWidth() - (keySizeB + keySizeB / 10);
                int y = can.getHeight() - (keySizeB + keySizeB / 10);
                rectKeyB = new Rect(x, y, x + keySizeB, y + keySizeB);
                rectKeyA = new Rect(x - (keySizeB + keySizeB / 5), y, x
                        + keySizeB - (keySizeB + keySizeB / 5), y + keySizeB);

                // The info key is laid out before this early return, so portrait gets it too.
                if (ArbTypeGame.isInfoScore)
                    reloadInfoScore(rectMain);
                return;
            }
            // Landscape: the pad is lifted off the bottom and moved right by indexX, a quarter of
            // the pad, halved on tablets; a 240 pad on a 720-high phone canvas gives indexX 60 and
            // rectKey (60, 420, 300, 660).
            int y = can.getHeight() - keySize;
            int indexX=(keySize/4);
            if (ArbGlobal.isTab(ArbGlobalGame.act))indexX/=2;
            rectKey = new Rect(0+indexX,
                    y - indexX, keySize + indexX, y + keySize - indexX);
             // In move-key mode, presses in the lower-left quarter of the screen count as pad
             // presses.
             rectKeyRange=new Rect(0,rectMain.height()/2,rectMain.width()/2,rectMain.height());
            int rectMin=keySize/3;
            rectKleft=new Rect(rectKey.left,rectKey.top+rectMin,rectKey.left+rectMin,rectKey.top+rectMin*2);
            rectKright=new Rect(rectKey.right-rectMin,rectKleft.top,rectKey.right,rectKleft.bottom);
            rectKup=new Rect(rectKleft.right,rectKey.top,rectKright.left,rectKey.top+rectMin);
            rectkdown=new Rect(rectKup.left,rectKey.bottom-rectMin,rectKup.right,rectKey.bottom);

            rectKupLeft=new Rect(rectKleft.left,rectKup.top,rectKleft.right,rectKup.bottom);
            rectKupRight=new Rect(rectKright.left,rectKup.top,rectKright.right,rectKup.bottom);
            rectkdownLeft=new Rect(rectKleft.left,rectkdown.top,rectKleft.right,rectkdown.bottom);
            rectkdownRight=new Rect(rectKright.left,rectkdown.top,rectKright.right,rectkdown.bottom);

            // Only the outer edges of the cells grow by indexX, so a finger slightly outside the
            // drawn pad still hits a direction while the inner borders between cells stay where
            // they were drawn.
            rectKleft.left-=indexX;
            rectKright.right+=indexX;

            rectKup.top-=indexX;
            rectkdown.bottom+=indexX;

            rectKupLeft.top-=indexX;
            rectKupLeft.left-=indexX;
            rectKupRight.top-=indexX;
            rectKupRight.right+=indexX;
            rectkdownLeft.bottom+=indexX;
            rectkdownLeft.left-=indexX;
            rectkdownRight.bottom+=indexX;
            rectkdownRight.right+=indexX;


            // Outer bound for moveKey: the pad padded by indexX on all four sides, matching the
            // grown cell edges.
            rectKeyQuarto=new Rect(rectKey);
            rectKeyQuarto.left-=indexX;
            rectKeyQuarto.right+=indexX;
            rectKeyQuarto.top-=indexX;
            rectKeyQuarto.bottom+=indexX;

            // B keeps a horizontal inset of half the padding from the right edge and the full
            // padding from the bottom.
            int indexY = indexX/2;

            // In landscape the action buttons are a fifth of the height rather than of the width.
            int keySizeB = can.getHeight() / 5;
            int x = can.getWidth() - (keySizeB + keySizeB / 10)-indexY;
            int y2 = can.getHeight() - (keySizeB + keySizeB / 10)-indexX;

            rectKeyB = new Rect(x, y2, x + keySizeB, y2 + keySizeB);
            rectKeyA = new Rect(x - (keySizeB + keySizeB / 5), y2, x
                    + keySizeB - (keySizeB + keySizeB / 5), y2 + keySizeB);

            if (ArbTypeGame.isInfoScore)
                reloadInfoScore(rectMain);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame065", ex);
        }
    }

    /**
     * Places the info bar as a strip along the top of rect, a fourteenth of its height, with the
     * info key at the right end; on a 1280 by 720 rect the key is (1229, 0, 1280, 51) and its
     * touch area grows one key size left and down to (1178, 0, 1280, 102).
     */
    public void reloadInfoScore(Rect rect) {
        try {
            int keySize = rect.height() / 14;
            int x = rect.width() - keySize;
            rectKeyInfo = new Rect(x, rect.top, x + keySize, rect.top
                    + keySize);
            rectKeyInfoButton = new Rect(rectKeyInfo);
            rectKeyInfoButton.left -= rectKeyInfo.height();
            rectKeyInfoButton.bottom += rectKeyInfo.height();
            rectInfo = new Rect(0, rect.top, rect.width(), rect.top
                    + keySize);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame301", ex);
        }
    }

    /**
     * First-frame setup: allocates the full-screen drawing bitmap and the animation's back bitmap,
     * settles the orientation, loads the splash, wait, background, button and select-key images,
     * and sets rectMain; clearing isStartDraw at the end makes draw() run it only once.
     */
    public void startMath(Canvas can) {
        try {
            ArbGlobalGame.addProcess("StartMathArbManagerGame");
            ArbGlobalGame.surface.bmpDraw = Bitmap.createBitmap(
                    can.getWidth(), can.getHeight(), Config.ARGB_8888);
            ((ArbAnimationGame) ArbGlobalGame.animation).bmpBack = Bitmap.createBitmap(
                    can.getWidth(), can.getHeight(), Config.ARGB_8888);
            ArbGlobalGame.addMesCreate("ArbGlobalGame.surface.bmpDraw");
            ArbGlobalGame.addMesCreate("ArbGlobalGame.animation.bmpBack");
            // An orientation left as None is decided from the canvas aspect; a square canvas
            // counts as vertical.
            if (ArbTypeGame.screenType == ScreenType.None) {
                ArbGlobalGame.addProcess("Check ScreenType");
                if (ArbGlobalGame.surface.bmpDraw.getWidth() > ArbGlobalGame.surface.bmpDraw
                        .getHeight()) {
                    ArbTypeGame.screenType = ScreenType.Horizontal;
                } else {
                    ArbTypeGame.screenType = ScreenType.Vertical;
                }

            }
            // Move thresholds follow the long and short sides: on a 1280 by 720 landscape canvas
            // they are 64 horizontally and 72 vertically, and in portrait width and height swap
            // roles.
            if (ArbTypeGame.screenType == ScreenType.Horizontal) {
                ArbGlobalGame.addProcess("isHorizontal");
                ArbGlobalGame.rangeMoveHorizontal = ArbGlobalGame.surface.bmpDraw
                        .getWidth() / 20;
                ArbGlobalGame.rangeMoveVertical = ArbGlobalGame.surface.bmpDraw
                        .getHeight() / 10;
            } else {
                ArbGlobalGame.addProcess("isVertical");
                ArbGlobalGame.rangeMoveHorizontal = ArbGlobalGame.surface.bmpDraw
                        .getHeight() / 20;
                ArbGlobalGame.rangeMoveVertical = ArbGlobalGame.surface.bmpDraw
                        .getWidth() / 10;
            }
            bmpBackSplash=ArbGlobalGame.animation
                    .getFileBmp("back_splash");

            bmpSplash = ArbGlobalGame.animation
                    .getFileBmp("splash");
            bmpPro = null;
            bmpWait = new Bitmap[ArbConstGame.waitCount];
            ArbGlobalGame.animation.getFileBitmap("wait", bmpWait, 3,
                    3);
            // Loads the background and the button sheet that the level and options pages need
            // later.
            reloadTypeGames();
            bmpSelectKey = ArbGlobalGame.animation
                    .getFileBmp("select_key");
            if (ArbTypeGame.isWinLevel)
                bmpWin = ArbGlobalGame.animation.getFileBmp("winner");
            if (ArbTypeGame.isInfoScore)
                bmpBackInfo = ArbGlobalGame.animation
                        .getFileBmp("back_info");
            // Clears the screen canvas to white for this first frame; draw() then paints the
            // background over it.
            can.drawColor(Color.WHITE);
            rectMain = new Rect(0, 0, can.getWidth(), can.getHeight());
            ArbGlobalGame.animation.rectMain = new Rect(rectMain);
            ArbGlobalGame.isStartDraw = false;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame040", ex);
        }
    }

    /**
     * Allocates infoLevel once; later calls keep the existing entries and their state.
     */
    private void createLevel() {
        try {
            if (infoLevel == null) {
                infoLevel = new InfoLevel[ArbConstGame.maxLevelCount];
                ArbGlobalGame.addProcess("Create: infoLevel");
                for (int index = 0; index < infoLevel.length; index++) {
                    infoLevel[index] = new InfoLevel();
                }
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame303", ex);
        }
    }

    /**
     * createLevel comes first so reloadInfoLevel has entries to fill.
     */
    public void reloadLevel() {
        try {
            createLevel();
            reloadInfoLevel();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame075", ex);
        }
    }

    /**
     * Fills rect with a solid colour using a fresh Paint on each call.
     */
    public void drawColor(Canvas can, Rect rect, int color) {
        try {
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            can.drawRect(rect, paint);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame304", ex);
        }
    }

    /**
     * Draws the pad image, at the moved position when move-key mode has a press centre, keeping
     * rectKey's size; with the developer draw flag each hit cell is first filled in its own colour
     * so the touch areas can be compared with the image.
     */
    public void drawKeyCircular(Canvas can, Bitmap bmp) {
        try {
            if (ArbDeveloper.isDraw) {
                drawColor(can, rectkdown, Color.GREEN);
                drawColor(can, rectkdownLeft, Color.RED);
                drawColor(can, rectkdownRight, Color.BLUE);
                drawColor(can, rectKleft, 0xFF9D96D3);
                drawColor(can, rectKright, 0xFFD396D2);
                drawColor(can, rectKup, 0xFF96CAD3);
                drawColor(can, rectKupLeft, 0xFFD9C04D);
                drawColor(can, rectKupRight, 0xFFE1CF79);
            }
            if (ArbSettingGame.isMoveKey) {
                Rect rect = new Rect(rectKey);
                if (centerKeyLeft != -1 && centerKeyTop != -1)
                    rect = new Rect(centerKeyLeft, centerKeyTop, centerKeyLeft
                            + rectKey.width(),
                            centerKeyTop + rectKey.height());
                can.drawBitmap(bmp, null, rect, null);
            } else {
                can.drawBitmap(bmp, null, rectKey, null);
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame305", ex);
        }
    }

    /**
     * Paints the keys straight onto the screen canvas, over the blitted game bitmap; the info key
     * is drawn even when isDrawKey is false, the pad and A and B only for the MouseAB keyboard.
     */
    public void drawKey(Canvas can) {
        try {
            if (!ArbGlobalGame.isKeyboard)
                return;
            if (ArbTypeGame.isInfoScore)
                can.drawBitmap(bmpKey[infoID], null, rectKeyInfo, null);
            if (!isDrawKey)
                return;
            if (ArbTypeGame.typeKeyboard != TypeKeyboard.MouseAB)
                return;
            // Circular pad frames by state: 0 idle, 1 left, 2 right, 3 down, 4 down-left, 5
            // down-right, 6 up, 7 up-left, 8 up-right.
            if (ArbSettingGame.isKeyCircular) {
                if (ArbGlobalGame.stateKey == StateKey.Up) {
                    drawKeyCircular(can, bmpMouse[6]);
                } else if (ArbGlobalGame.stateKey == StateKey.Down) {
                    drawKeyCircular(can, bmpMouse[3]);
                } else if (ArbGlobalGame.stateKey == StateKey.Left) {
                    drawKeyCircular(can, bmpMouse[1]);
                } else if (ArbGlobalGame.stateKey == StateKey.Right) {
                    drawKeyCircular(can, bmpMouse[2]);
                } else if (ArbGlobalGame.stateKey == StateKey.UpLeft) {
                    drawKeyCircular(can, bmpMouse[7]);
                } else if (ArbGlobalGame.stateKey == StateKey.UpRight) {
                    drawKeyCircular(can, bmpMouse[8]);
                } else if (ArbGlobalGame.stateKey == StateKey.DownLeft) {
                    drawKeyCircular(can, bmpMouse[4]);
                } else if (ArbGlobalGame.stateKey == StateKey.DownRight) {
                    drawKeyCircular(can, bmpMouse[5]);
                } else {
                    drawKeyCircular(can, bmpMouse[0]);
                }
            } else {
                can.drawBitmap(bmpMouse[0], null, rectKey, null);
            }

            can.drawBitmap(bmpKey[keyAID], null, rectKeyA, null);
            can.drawBitmap(bmpKey[keyBID], null, rectKeyB, null);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame112", ex);
        }
    }

    /**
     * Paints the info bar background and the animation's info text into bmpDraw, not onto the
     * screen.
     */
    public void drawInfo() {
        if (!ArbTypeGame.isInfoScore)
            return;
        try {
            Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
            can.drawBitmap(bmpBackInfo, null, rectInfo, null);
            ArbGlobalGame.animation.drawInfo(can);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame052", ex);
        }
    }

    /**
     * Animation frame counter last drawn; drawGame(Canvas) skips the game draw while
     * ArbGlobalGame.indexAnimation still equals it, and drawGame() sets it to -1 to force the next
     * draw.
     */
    private int indexAnimation = -1;

    /**
     * Updates the game image in bmpDraw only on the game page and only once per animation frame;
     * the canvas argument itself is not drawn on.
     */
    public void drawGame(Canvas can) {
        try {

            if (ArbGlobalGame.typePage != TypePage.Game)
                return;
            if (indexAnimation == ArbGlobalGame.indexAnimation)
                return;
            try {
                indexAnimation = ArbGlobalGame.indexAnimation;
                ArbGlobalGame.animation.draw();
            } catch (Exception ex) {
                ArbGlobalGame.addError("EngineGame051", ex);
            }
            // indexShowInfo counts down once per drawn frame, so the info bar stays for that many
            // frames; clickKey and showMenuReplay set it.
            if (ArbGlobalGame.indexShowInfo > 0) {
                try {
                    ArbGlobalGame.indexShowInfo--;
                    drawInfo();
                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame050", ex);
                }
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame043", ex);
        }
    }

    /**
     * Composes one screen frame: refreshes the game image, blits bmpDraw scaled to the canvas,
     * then draws the keys on top, so the keys never end up inside bmpDraw.
     */
    public void drawFull(Canvas can) {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;
        try {
            drawGame(can);
            // Sized once from the first canvas; a later canvas of another size is still drawn with
            // the first size.
            if (rectDraw == null) {
                rectDraw = new Rect(0, 0, can.getWidth(), can.getHeight());
            }
            can.drawBitmap(ArbGlobalGame.surface.bmpDraw, null, rectDraw, null);
            drawKey(can);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame002", ex);
        }
    }

    /**
     * Forces the game image to be redrawn on the next frame and posts that frame now.
     */
    public void drawGame() {
        try {
            indexAnimation = -1;
            draw();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame306", ex);
        }
    }

    /**
     * Stretches bmp over the whole canvas; a null bitmap draws nothing.
     */
    public void drawBackground(Canvas can, Bitmap bmp) {
        if (bmp != null) {
            try {
                can.drawBitmap(bmp, null, new Rect(0, 0, can.getWidth(), can
                        .getHeight()), null);
            } catch (Exception ex) {
                ArbGlobalGame.addError("EngineGame307", ex);
            }
        }
    }

    /**
     * False while draw() runs; a call that arrives meanwhile returns without drawing, and the
     * outer finally always sets it back.
     */
    private boolean isEnableDraw = true;

    /**
     * Posts one frame: locks the holder's canvas, runs the first-frame layout or a key relayout
     * when flagged, composes the frame with drawFull and unlocks in the inner finally, so the
     * canvas is released even when drawing throws.
     */
    public void draw() {
        if (!isEnableDraw)
            return;
        isEnableDraw = false;
        Canvas can = null;
        try {
            try {
                if (ArbGlobalGame.holder == null)
                    return;
                can = ArbGlobalGame.holder.lockCanvas();
                // Holding the holder's monitor keeps layout and composition of this frame together
                // against other code that synchronizes on the holder.
                synchronized (ArbGlobalGame.holder) {
                    if (can == null)
                        return;
                    // The first frame lays out the screen, then the keys, which read rectMain,
                    // then paints the background.
                    if (ArbGlobalGame.isStartDraw) {
                        startMath(can);
                        startMathKey(can);
                        drawBackground(can, bmpBackground);
                    } else if (ArbGlobalGame.isReloadSetting) {
                        ArbGlobalGame.isReloadSetting = false;
                        startMathKey(can);
                    }

                    drawFull(can);
                }
            } finally {
                // Only a canvas that was actually locked is unlocked; lockCanvas can return null
                // when no surface is ready.
                if (can != null) {
                    ArbGlobalGame.holder.unlockCanvasAndPost(can);
                }
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame341", ex);
        } finally {
            isEnableDraw = true;
        }

    }

    /**
     * Plays or queues one effect. With sound off it reports completion at once so anything waiting
     * for id goes on; in queue mode the first sound plays and later ones wait in the first empty
     * slot until completionMedia takes them. Synchronized on this instance like completionMedia,
     * so enqueuing and dequeuing never interleave.
     */
    private synchronized void playSample(int index, int id) {
        try {
            if (!ArbSettingGame.isPlaySound) {
                ArbGlobalGame.animation.completionMedia(id);
                return;
            }
            if (ArbTypeGame.isSoundArray) {
                if (isCompletionMedia) {
                    isCompletionMedia = false;
                    playMedia(index, id);
                } else {
                    // Linear scan for the first empty slot; used slots stay packed at the front
                    // because dequeuing shifts left.
                    int indexSound = 0;
                    while (soundCompletion[indexSound].resid != -1) {
                        indexSound++;
                    }
                    soundCompletion[indexSound].resid = index;
                    soundCompletion[indexSound].id = id;
                }
            } else {
                playMedia(index, id);
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame127", ex);
        }
    }

    /**
     * Loads the raw resource into the effects player and starts it after a blocking prepare,
     * recording id as currentMedia first so completion reports the right sound. On failure in
     * queue mode it moves on to the next queued sound instead of leaving the queue waiting, and
     * the descriptor is closed either way.
     */
    private void playMedia(int index, int id) {
        AssetFileDescriptor aDescriptor = null;
        try {
            isCompletionMedia = false;
            currentMedia = id;
            aDescriptor = ArbGlobalGame.act.getResources()
                    .openRawResourceFd(index);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(aDescriptor.getFileDescriptor(),
                    aDescriptor.getStartOffset(),
                    aDescriptor.getDeclaredLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame127", ex);
            if (ArbTypeGame.isSoundArray)
                completionMedia();
        } finally {
            closeDescriptor(aDescriptor);
        }
    }

    /**
     * Closes a descriptor, doing nothing for null and ignoring errors from close.
     */
    private static void closeDescriptor(AssetFileDescriptor aDescriptor) {
        if (aDescriptor == null)
            return;
        try {
            aDescriptor.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Stops the effects player by resetting it; with sound off it is left alone.
     */
    public void resetSound() {
        if (!ArbSettingGame.isPlaySound)
            return;
        try {
            mediaPlayer.reset();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame004", ex);
        }
    }

    /**
     * Loads a raw resource into the music player and loops it; the descriptor is opened before the
     * try, so a bad resource id throws to the caller instead of being logged.
     */
    public void playSampleMusic(int index) {
        if (!ArbSettingGame.isBackgroundMusic)
            return;
        AssetFileDescriptor aDescriptor = ArbGlobalGame.act.getResources()
                .openRawResourceFd(index);
        try {
            mediaMusic.reset();
            mediaMusic.setDataSource(aDescriptor.getFileDescriptor(),
                    aDescriptor.getStartOffset(),
                    aDescriptor.getDeclaredLength());
            mediaMusic.prepare();
            mediaMusic.setLooping(true);
            mediaMusic.start();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame005", ex);
        } finally {
            closeDescriptor(aDescriptor);
        }
    }

    /**
     * Plays with id -1 as the caller tag.
     */
    public void playSound(final int index) {
        playSound(index, -1);
    }

    /**
     * Runs playSample on a new thread when isThreadSound is set, otherwise posts it to the UI
     * thread.
     */
    public void playSound(final int resid, final int id) {
        if (ArbTypeGame.isThreadSound) {
            new Thread() {

                @Override
                public void run() {
                    try {
                        playSample(resid, id);
                    } catch (Exception ex) {
                        ArbGlobalGame.addError("EngineGame089", ex);
                    }
                }

            }.start();
        } else {
            try {
                ArbGlobalGame.act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playSample(resid, id);
                    }
                });
            } catch (Exception ex) {
                ArbGlobalGame.addError("EngineGame006", ex);
            }
        }
    }

    /**
     * Starts background music from a raw resource on the UI thread, if music is enabled.
     */
    public void playMusic(final int index) {
        if (!ArbSettingGame.isBackgroundMusic)
            return;
        try {
            ArbGlobalGame.act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playSampleMusic(index);
                }
            });
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame007", ex);
        }
    }

    /**
     * Resumes the music player where it stopped, if music is enabled.
     */
    public void playMusic() {
        if (!ArbSettingGame.isBackgroundMusic)
            return;
        try {
            mediaMusic.start();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame008", ex);
        }
    }

    public void pauseMusic() {
        if (!ArbSettingGame.isBackgroundMusic)
            return;
        try {
            mediaMusic.pause();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame009", ex);
        }
    }

    /**
     * Resumes music only when the game is not flagged as paused.
     */
    public void onResume() {
        if (ArbGlobalGame.isPause)
            return;
        playMusic();
    }

    /**
     * Stops the level score when the app pauses during play.
     */
    public void onPause() {
        if (ArbGlobalGame.typePage == TypePage.Game) {

            ArbGlobalGame.animation.stopScoreLevel();

        }
    }

    /**
     * Clears the isPause flag and pauses the music.
     */
    public void pause() {
        ArbGlobalGame.isPause = false;
        pauseMusic();
    }

    /**
     * Splash logo sequence: paints black, the optional pro image, then the company logo centred,
     * adding two light-ray images at steps 10 and 20 of a 49-step loop that calls
     * ArbGlobalGame.mag.draw() on every step; both bitmaps are freed at the end.
     */
    private void drawLogo(Canvas can) {
        try {
            can.drawColor(Color.BLACK);
            int sizeW = 0;
            int sizeH = 0;

            Bitmap bmpFire = ArbGlobalGame.animation
                    .getFileBmp("light_rays");

            Bitmap bmpLogoCompany = ArbGlobalGame.animation
                    .getFileBmp("logo_company");

            if (bmpPro != null) {
                Rect rect = new Rect(0, 0, can.getWidth(), can.getHeight());
                can.drawBitmap(bmpPro, null, rect, null);
            }

            // Logo box: in portrait width/1.1 by height/3.5, so a 720 by 1280 canvas gives 654 by
            // 365 at (33, 457); in landscape half of each side.
            if (ArbTypeGame.screenType == ScreenType.Vertical) {
                sizeW = (int) (can.getWidth() / 1.1);
                sizeH = (int) (can.getHeight() / 3.5);
            } else {
                sizeW = can.getWidth() / 2;
                sizeH = can.getHeight() / 2;
            }

            int x = (can.getWidth() - sizeW) / 2;
            int y = (can.getHeight() - sizeH) / 2;
            int rd = 0;
            Rect logoRect = new Rect(x, y, x + sizeW, y + sizeH);
            can.drawBitmap(bmpLogoCompany, null, logoRect, null);
            for (int index = 1; index < 50; index++) {

                // First ray: a square a sixth of the logo width, placed 1/3.8 of the width in and
                // a sixth of the height down; for the 654 by 365 logo above that is 109 pixels at
                // (205, 517).
                if (index == 10) {
                    rd = logoRect.width() / 6;
                    can.drawBitmap(bmpFire, null, new Rect((int) (logoRect.left + logoRect.width() / 3.8),
                            logoRect.top + logoRect.height()
                                    / 6, (int) (logoRect.left + logoRect.width() / 3.8) + rd, logoRect.top + logoRect.height()
                            / 6 + rd), null);
                }

                // Second ray: a square an eighth of the width, a twentieth in from the left and
                // 1/1.6 of the height down; for the same logo 81 pixels at (65, 685).
                if (index == 20) {

                    rd = logoRect.width() / 8;
                    can.drawBitmap(bmpFire, null, new Rect(logoRect.left
                            + logoRect.width() / 20, (int) (logoRect.top + logoRect.height() / 1.6), logoRect.left
                            + logoRect.width() / 20 + rd, (int) (logoRect.top + logoRect.height() / 1.6) + rd), null);
                }

                ArbGlobalGame.mag.draw();
            }

            ArbGlobalGame.freeBitmap(bmpFire);
            ArbGlobalGame.addMesDestroy("light_rays");

            ArbGlobalGame.freeBitmap(bmpLogoCompany);
            ArbGlobalGame.addMesDestroy("logo_company");
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame306", ex);
        }
    }

    /**
     * Shows the splash in bmpDraw: the logo sequence, then the splash background (the normal
     * background when none was loaded), then the splash image animated with the wait frames.
     */
    public void drawSplash() {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;
        try {
            ArbGlobalGame.isShowSplash = true;
            Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
            drawLogo(can);
            //---------Draw Splash-------------------------
            if (bmpBackSplash != null) {
                drawBackground(can, bmpBackSplash);
            } else {
                drawBackground(can, bmpBackground);
            }
            ArbGlobalGame.animation.drawImageRandom2(can, bmpSplash,
                    bmpWait, bmpPro);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame010", ex);
        }
    }

    /**
     * Marks the splash hidden and slides the normal background in over it.
     */
    public void hideSplash() {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;
        try {
            ArbGlobalGame.isHideSplash = true;
            Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
            ArbGlobalGame.animation.drawImageLeft2(can, bmpBackground,
                    2);

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame011", ex);
        }
    }

    /**
     * Sets the page and with it keyboard input, which is on only for the game page; entering the
     * level page destroys a game animation that has started.
     */
    public void setTypePage(TypePage typePage) {
        try {
            ArbGlobalGame.typePage = typePage;

            if (ArbGlobalGame.typePage == TypePage.Game) {
                ArbGlobalGame.isKeyboard = true;
            } else {
                ArbGlobalGame.isKeyboard = false;
            }
            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level) {
                if (ArbGlobalGame.animation.isStartMath) {
                    ArbGlobalGame.animation.destroy();
                }
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame076", ex);
        }

    }

    /**
     * Opens the level page for a level set, where 0 is the game-form set. Changing set resets the
     * page to 0; levelID has to be set before reloadLevel because the saved keys include it, and
     * the menu art is freed before the level strip is built.
     */
    public void showLevel(int levelID) {
        try {
            ArbGlobalGame.isStartBannerAds = false;
            ArbGlobalGame.isKeyButton = false;
            indexButtonKey = -1;
            countButtonKey = 1;

            ArbGlobalGame.isGameForm = levelID == 0;
            if (ArbGlobalGame.levelID != levelID) {
                ArbGlobalGame.indexPageLevel = 0;
            }
            ArbGlobalGame.levelID = levelID;
            destroyMenu();

            reloadLevel();
            startLevel();
            drawLevel(0);
            setTypePage(TypePage.Level);

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame042", ex);
        }
    }

    /**
     * Counts menu plays up to 100 and shows the rating dialog when the count read is 3, which is
     * on the fourth call; the count is then set to 1000, above 100, so it neither grows nor equals
     * 3 again.
     */
    public void ratingGame() {
        int ratingCount = ArbSettingGame.getRating();
        if (ratingCount < 100)
            ArbSettingGame.setRating(ratingCount + 1);
        final int showRating = 3;
        if (ratingCount == showRating) {
            ArbGlobalGame.act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        new ArbRating(ArbGlobalGame.act);
                        ArbSettingGame.setRating(100 * 10);
                    } catch (Exception ex) {

                    }

                }
            });

        }
    }

    /**
     * Shows the part grid: sets the page first, frees the menu art, then builds and reveals the
     * grid on a worker thread with touch and auto drawing held off until the finally restores
     * them.
     */
    public void showParts() {

        setTypePage(TypePage.Part);
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;
        destroyMenu();
        new Thread() {
            public void run() {
                try {

                    ArbGlobalGame.isStopTouch = true;
                    ArbGlobalGame.isAutoDraw = false;
                    bmpBackPart = ArbGlobalGame.animation
                            .getFileBmp("back_part");
                    bmpParts = new Bitmap[ArbTypeGame.partRow
                            * ArbTypeGame.partCol];
                    ArbGlobalGame.animation.getFileBitmap("parts", bmpParts,
                            ArbTypeGame.partRow, ArbTypeGame.partCol);
                    rectParts = new Rect[ArbTypeGame.partRow
                            * ArbTypeGame.partCol];
                    rectPartsTitle = new Rect[ArbTypeGame.partRow
                            * ArbTypeGame.partCol];
                    rectPartsText = new Rect[ArbTypeGame.partRow
                            * ArbTypeGame.partCol];
                    textParts = new TTextParts[ArbTypeGame.partRow
                            * ArbTypeGame.partCol];
                    // Cells are square with side height/(partRow+1), and the leftover width and
                    // height split into equal gaps; on 1280 by 720 with 2 rows and 3 columns the
                    // side is 240, the column gap 140 and the row gap 80.
                    int rectS = rectMain.height()
                            / (ArbTypeGame.partRow + 1);
                    double rectSpace = (rectMain.width() - ArbTypeGame.partCol
                            * rectS)
                            / (ArbTypeGame.partCol + 1);
                    double rectSpaceH = (rectMain.height() - ArbTypeGame.partRow
                            * rectS)
                            / (ArbTypeGame.partRow + 1);
                    int x = rectMain.left;
                    int y = rectMain.top;
                    int count = 0;
                    for (int row = 0; row < ArbTypeGame.partRow; row++) {
                        x = rectMain.left + (int) rectSpace;
                        y += (int) rectSpaceH;
                        for (int col = 0; col < ArbTypeGame.partCol; col++) {
                            rectParts[count] = new Rect(x, y, x + rectS, y
                                    + rectS);

                            // Title strip directly under the picture, a third of the row gap high;
                            // the text box is the same strip moved one strip lower, then inflated
                            // by negative tenths and elevenths.
                            rectPartsTitle[count] = new Rect(rectParts[count].left, rectParts[count].bottom, rectParts[count].right, (int) (rectParts[count].bottom + rectSpaceH / 3));

                            rectPartsText[count] = new Rect(rectPartsTitle[count]);
                            rectPartsText[count].top += rectPartsTitle[count].height();
                            rectPartsText[count].bottom += rectPartsTitle[count].height();
                            ArbGlobalGame.animation.inflateRect(rectPartsText[count], rectPartsText[count].width() / -10, rectPartsText[count].height() / -11);


                            // Both calls set empty strings here; drawParts skips an empty text.
                            reloadTitleParts(count);
                            reloadTextParts(count);
                            x = x + (int) rectSpace + rectS;
                            count++;
                        }
                        y += rectS;
                    }
                    //............Draw............
                    Bitmap bmp = ArbGlobalGame.surface.bmpDraw;


                    Canvas can = new Canvas(bmp);
                    drawBackground(can, bmpBackground);
                    // Reveals cells in random order, drawing and posting each with a 50 ms pause;
                    // a pick of an already drawn cell draws nothing, and after 101 picks the loop
                    // ends whether or not every cell has been drawn.
                    boolean[] partsBool = new boolean[rectParts.length];
                    for (int index = 0; index < partsBool.length; index++) {
                        partsBool[index] = false;
                    }
                    boolean isDraw = true;
                    int ra = 0;
                    while (isDraw) {
                        int index = random.nextInt(partsBool.length);
                        if (!partsBool[index]) {
                            drawParts(can, bmpParts[index],
                                    rectParts[index], textParts[index],
                                    rectPartsTitle[index], rectPartsText[index]);
                            partsBool[index] = true;
                            draw();
                            ArbGlobal.sleepThread(50);
                        }
                        isDraw = false;
                        for (int index2 = 0; index2 < partsBool.length; index2++) {
                            if (!partsBool[index2]) {
                                isDraw = true;
                            }
                        }
                        ra++;
                        if (ra > 100) {
                            isDraw = false;
                        }
                    }
                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame101", ex);
                } finally {
                    // The final post and the restore of input run whatever happened above.
                    draw();
                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                }
            }
        }.start();


    }

    /**
     * Draws one cell: frame, picture, title and, when not empty, the text.
     */
    public void drawParts(Canvas can, Bitmap bmpParts, Rect rectParts,
                          TTextParts textParts, Rect rectPartsTitle, Rect rectPartsText) {
        try {
            can.drawBitmap(bmpBackPart, null, rectParts, null);
            can.drawBitmap(bmpParts, null, rectParts, null);
            ArbGlobalGame.animation.drawText(can, rectPartsTitle, textParts.Title, 1);
            if (!textParts.Text.equals("")) {
                ArbGlobalGame.animation.drawText(can, rectPartsText, textParts.Text, 1);
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame307", ex);
        }
    }

    /**
     * Makes sure the slot exists and sets its title, empty here; being public and non-final it can
     * be overridden to supply a title.
     */
    public void reloadTitleParts(int index) {
        if (textParts[index] == null) {
            textParts[index] = new TTextParts();
        }
        textParts[index].Title = "";

    }

    /**
     * Same as the title method, for the caption text.
     */
    public void reloadTextParts(int index) {
        if (textParts[index] == null) {
            textParts[index] = new TTextParts();
        }
        textParts[index].Text = "";

    }

    /**
     * Draws the focus highlight over rect, inflated by a negative ninth of its width and height.
     */
    public void drawSelectKey(Canvas can, Rect rect) {
        Rect rectSelect = new Rect(rect);
        ArbGlobalGame.animation.inflateRect(rectSelect, rectSelect.width() / -9,
                rectSelect.height() / -9);
        can.drawBitmap(bmpSelectKey, null, rectSelect, null);
    }

    /**
     * Set while a drawMenu worker runs; calls made meanwhile are ignored until it clears.
     */
    private boolean isDrawMenu = false;

    /**
     * Redraws the menu with its focus and, for type 0 to 5, runs that button: 0 play, 1 second
     * play, 2 options, 3 store, 4 exit, 5 share, while -1 only redraws. It runs on a worker
     * thread, and start collects step markers that are logged with any error.
     */
    public void drawMenu(final int type) {
        if (isDrawMenu)
            return;
        isDrawMenu = true;
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;
        if (bmpLogo == null)
            return;
        // Everything below runs on the worker, with auto drawing held off while the buttons are
        // repainted.
        new Thread() {
            String start = "";

            public void run() {
                try {

                    start = "00_0D";
                    ArbGlobalGame.isAutoDraw = false;
                    final Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
                    start += "_0E";
                    if (bmpLogo == null)
                        start += "_***************";
                    if (rectLogoMenu == null)
                        start += "_-----//////////";
                    can.drawBitmap(bmpLogo, null, rectLogoMenu, null);
                    start += "_0F";
                    can.drawBitmap(bmpButMenu[butPlayID], null, rectPlayMenu,
                            null);
                    if (indexButtonKey == 0)
                        drawSelectKey(can, rectPlayMenu);

                    start += "_0G";
                    if (ArbTypeGame.isMenuPlay2) {
                        can.drawBitmap(bmpButMenu[butPlay2ID], null,
                                rectPlay2Menu, null);
                        if (indexButtonKey == 1)
                            drawSelectKey(can, rectPlay2Menu);
                    }
                    start += "_0H";
                    can.drawBitmap(bmpButMenu[butOptionID], null,
                            rectOptionMenu, null);
                    // Focus indices shift by one when the second play button exists: options is
                    // focus 1 without it and 2 with it, and store and exit follow the same way.
                    if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey == 1)
                            || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 2))
                        drawSelectKey(can, rectOptionMenu);
                    start += "_00";
                    can.drawBitmap(bmpButMenu[butStoreID], null, rectStoreMenu,
                            null);
                    if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey == 2)
                            || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 3))
                        drawSelectKey(can, rectStoreMenu);
                    start += "_01";
                    // Exit is drawn only when its rect ends above the bottom of the canvas.
                    if (rectExitMenu.bottom < can.getHeight()) {
                        can.drawBitmap(bmpButMenu[butExitID], null,
                                rectExitMenu, null);
                        if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey == 3)
                                || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 4))
                            drawSelectKey(can, rectExitMenu);
                    }
                    start += "_01";
                    if (rectShareMenu != null)
                        can.drawBitmap(bmpShareMenu[0], null, rectShareMenu,
                                null);
                    start += "_02";
                    // Each action first flashes the pressed frame for 100 ms when button animation
                    // is on, posting both frames.
                    if (type == 0) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            can.drawBitmap(bmpButMenu[butPlayPressedID], null,
                                    rectPlayMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            can.drawBitmap(bmpButMenu[butPlayID], null,
                                    rectPlayMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        clickMenuPlay();
                        ratingGame();
                    }
                    start += "_03";
                    if (type == 1) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            can.drawBitmap(bmpButMenu[butPlay2PressedID], null,
                                    rectPlay2Menu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            can.drawBitmap(bmpButMenu[butPlay2ID], null,
                                    rectPlay2Menu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        // With a second level page the level page opens; otherwise level 1 of set
                        // 1 starts directly.
                        if (ArbTypeGame.isLevel2) {
                            showLevel(1);
                        } else {
                            ArbGlobalGame.levelID = 1;
                            setStartLevel(1, true);
                        }
                        ratingGame();
                    }
                    start += "_04";
                    if (type == 2) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            can.drawBitmap(bmpButMenu[butOptionPressedID],
                                    null, rectOptionMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            can.drawBitmap(bmpButMenu[butOptionID], null,
                                    rectOptionMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        clickMenuOption();
                    }
                    start += "_05";
                    if (type == 3) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            can.drawBitmap(bmpButMenu[butStorePressedID], null,
                                    rectStoreMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            can.drawBitmap(bmpButMenu[butStoreID], null,
                                    rectStoreMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        ArbGlobalGame.act.showStore();
                    }
                    if (type == 5) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            can.drawBitmap(bmpShareMenu[1], null, rectShareMenu,
                                    null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            can.drawBitmap(bmpShareMenu[0], null, rectShareMenu,
                                    null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        ArbGlobalGame.act.shareApp();
                    }
                    start += "_06";
                    if (type == 4) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            can.drawBitmap(bmpButMenu[butExitPressedID], null,
                                    rectExitMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            can.drawBitmap(bmpButMenu[butExitID], null,
                                    rectExitMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        ArbGlobalGame.act.closeGames();
                        return;
                    }
                    start += "_07";
                    ArbGlobalGame.isAutoDraw = true;
                } catch (Exception ex) {
                    ArbGlobalGame.addMes(start);
                    ArbGlobalGame.addError("EngineGame086", ex);
                }
                isDrawMenu = false;
            }

        }.start();

    }

    /**
     * Copies the saved bindings into the working copies, clears any selected binding and opens the
     * options page.
     */
    public void clickMenuOption() {
        try {
            ArbGlobalGame.act.setViewAds(false);
            joystickLeft = ArbSettingGame.joystickLeft;
            joystickRight = ArbSettingGame.joystickRight;
            joystickTop = ArbSettingGame.joystickTop;
            joystickBottom = ArbSettingGame.joystickBottom;
            joystickA = ArbSettingGame.joystickA;
            joystickB = ArbSettingGame.joystickB;
            joystickBack = ArbSettingGame.joystickBack;
            indexJoystick = -1;
            ArbGlobalGame.typePage = TypePage.Option;
            drawOptions();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame308", ex);
        }
    }

    /**
     * Play leads to the part grid when parts are enabled, otherwise to the first level set.
     */
    public void clickMenuPlay() {
        try {
            ArbGlobalGame.isStartBannerAds = false;
            if (ArbTypeGame.isPartGames) {
                showParts();
            } else {
                setLevel1();
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame309", ex);
        }
    }

    /**
     * Starts the last unlocked level of the page, searching from the last cell down; with image
     * levels the last cell always qualifies. Level numbers are one-based, so cell 4 starts level
     * 5.
     */
    public void clickLastLevel() {
        try {

            for (int index = rectLevel.length - 1; index >= 0; index--) {
                if (!infoLevel[index].isLock || ArbTypeGame.isImageLevel) {
                    soundClick();
                    setStartLevel(index + 1, true);
                    break;
                }
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame310", ex);
        }
    }

    /**
     * With a level page for set 0 it opens that page; otherwise it frees the menu and starts level
     * 0 of set 0.
     */
    public void setLevel1() {
        try {
            if (ArbTypeGame.isLevel1) {
                showLevel(0);
            } else {
                destroyMenu();
                ArbGlobalGame.levelID = 0;
                setStartLevel(0, true);
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame311", ex);
        }
    }

    /**
     * Starts the configured background music; getRawID above 0 means the resource was found.
     */
    public void startPlay() {
        try {
            int music = ArbFile.getRawID(ArbGlobalGame.act, ArbTypeGame.musicBack);
            if (music > 0) {
                playSampleMusic(music);
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame312", ex);
        }
    }

    public void musicBack() {
        startPlay();
    }

    /**
     * Starts a level: frees the level page, switches to the game page so keys work, loads the
     * level in the animation with auto drawing held off, loads its background here unless levels
     * load on a thread, posts one frame and starts the music.
     */
    public void setStartLevel(final int level, final boolean isMusicBack) {
        try {
            destroyLevel();

            setTypePage(TypePage.Game);
            ArbGlobalGame.isAutoDraw = false;
            ArbGlobalGame.animation.setLevel(level, isMusicBack);
            if (!ArbTypeGame.isLevelThread)
                ArbGlobalGame.animation.setLevelBackground(level);
            draw();
            ArbGlobalGame.isAutoDraw = true;
            startPlay();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame013", ex);
        }
    }

    /**
     * Back-button handling by page: pause during play, menu from parts or from levels without
     * parts, parts from levels with parts, save and return from options, and close from the menu.
     * Ignored while an animation holds drawing or touch; it always returns false.
     */
    public boolean doubleClose() {
        if (!ArbGlobalGame.isAutoDraw)
            return false;
        if (ArbGlobalGame.isStopTouch)
            return false;
        try {

            if (ArbGlobalGame.typePage == TypePage.Game) {
                ArbGlobalGame.animation.pauseScoreLevel();
            } else if (ArbGlobalGame.typePage == TypePage.Part) {
                ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;
                showMenu(true);
            } else if (ArbGlobalGame.typePage == TypePage.Level
                    && ArbTypeGame.isPartGames) {
                ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;
                showParts();
            } else if (ArbGlobalGame.typePage == TypePage.Level
                    && !ArbTypeGame.isPartGames) {
                ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;
                showMenu(true);
            } else if (ArbGlobalGame.typePage == TypePage.Option) {
                clickBackOption();
            } else if (ArbGlobalGame.typePage == TypePage.Menu) {
                ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;
                ArbGlobalGame.act.closeGames();
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame014", ex);
        }
        return false;
    }

    /**
     * Writes the working bindings back before saving the settings, then returns to the menu.
     */
    private void clickBackOption() {
        ArbGlobalGame.addMes("clickBackOption");
        saveSetting();
        saveSettingGame();
        ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;
        showMenu(true);
    }

    private void saveSetting() {
        try {
            ArbSettingGame.joystickLeft = joystickLeft;
            ArbSettingGame.joystickRight = joystickRight;
            ArbSettingGame.joystickTop = joystickTop;
            ArbSettingGame.joystickBottom = joystickBottom;
            ArbSettingGame.joystickA = joystickA;
            ArbSettingGame.joystickB = joystickB;
            ArbSettingGame.joystickBack = joystickBack;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame312", ex);
        }

    }

    /**
     * Share button: a square a tenth of the logo width at the bottom-left; a 600-wide logo gives
     * 60 by 60 ending at the canvas bottom.
     */
    private void reloadSizeShare(Canvas can) {
        try {
            rectShareMenu = new Rect(rectLogoMenu);
            rectShareMenu.left = 0;
            rectShareMenu.right = rectLogoMenu.width() / 10;
            rectShareMenu.bottom = can.getHeight();
            rectShareMenu.top = rectShareMenu.bottom
                    - rectShareMenu.width();

            if (bmpShareMenu[0] != null)
                can.drawBitmap(bmpShareMenu[0], null, rectShareMenu, null);
            ArbGlobalGame.addMes("rectShareMenu=OK");
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame054", ex);
        }
    }

    /**
     * Shows the main menu: resets focus, frees splash and level art, loads the menu art and lays
     * it out, animated on a worker thread or directly.
     */
    public void showMenu(boolean isAnim) {
        try {

            if (ArbGlobalGame.surface.bmpDraw == null)
                return;
            ArbGlobalGame.isKeyButton = false;

            ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;
            indexButtonKey = -1;
            // Four focusable buttons, five with the second play button.
            countButtonKey = 4;
            if (ArbTypeGame.isMenuPlay2)
                countButtonKey++;


            destroySplash();
            destroyLevel();
            reloadImageMenu();
            setTypePage(TypePage.Menu);
            if (isAnim) {
                showMenuAuto();
            } else {

                if (ArbTypeGame.screenType == ScreenType.Horizontal) {
                    showMenuHorizontal();
                } else {
                    showMenuVertical();
                }
            }
            ArbGlobalGame.isScrollLevel = false;

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame097", ex);
        }
    }

    /**
     * Lays out the menu on a worker thread with touch blocked; keyboard focus moves are accepted
     * only after the layout finishes.
     */
    public void showMenuAuto() {
        new Thread() {
            @Override
            public void run() {
                try {
                    ArbGlobalGame.isStopTouch = true;
                    ArbGlobalGame.isAutoDraw = false;
                    if (ArbTypeGame.screenType == ScreenType.Horizontal) {
                        showMenuHorizontal();
                    } else {

                        showMenuVertical();
                    }
                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                    ArbGlobalGame.isKeyButton = true;
                    ArbGlobalGame.act.setViewAds(false);

                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame061", ex);
                }
            }
        }.start();

    }

    /**
     * Landscape menu: logo on the left half inset by height/11, an optional game type strip under
     * it, and the buttons in a column on the right, each drawn and posted with a 75 ms pause.
     */
    public void showMenuHorizontal() {
        try {
            Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
            int xcenter = can.getWidth() / 2;
            int sizeH = can.getHeight();
            int space = sizeH / 11;
            int logoTop = space;
            int logoBottom = sizeH - space;
            rectLogoMenu = new Rect(space, logoTop, xcenter,
                    logoBottom);
            Rect rectRes = new Rect(0, 0, bmpLogo.getWidth(),
                    bmpLogo.getHeight());
            Rect rectTypeGame = new Rect(rectLogoMenu);
            // Game types take the bottom fifth of the logo box, split into equal columns; a
            // 520-wide box with 4 types gives 130-pixel columns.
            if (ArbTypeGame.counTypeGames != 0) {
                int typeH = rectLogoMenu.height() / 5;
                rectLogoMenu.bottom -= typeH;
                rectTypeGame.top = rectLogoMenu.bottom;
                rectTypeGame.bottom = rectTypeGame.top + typeH;
                int typeW = rectTypeGame.width() / ArbTypeGame.counTypeGames;
                int typeX = rectTypeGame.left;

                for (int index = 0; index < ArbTypeGame.counTypeGames; index++) {
                    rectTypeGames[index] = new Rect(rectTypeGame);
                    rectTypeGames[index].left = typeX;
                    typeX += typeW;
                    rectTypeGames[index].right = typeX;
                }
            }
            // The logo slides down into place, drawn only at the first step and every 35th offset;
            // with logoBottom 655 that is 20 frames, at 654, 630, 595 and so on down to 0.
            if (ArbTypeGame.isAnimLogo) {
                for (int index = logoBottom; index >= 0; index--) {
                    if (index + 1 == logoBottom || index % 35 == 0) {
                        drawBackground(can, bmpBackground);
                        Rect rectLogoMove = new Rect(rectLogoMenu);
                        rectLogoMove.top -= index;
                        rectLogoMove.bottom -= index;
                        can.drawBitmap(bmpLogo, rectRes, rectLogoMove, null);
                        draw();
                        ArbGlobal.sleepThread(10);
                    }
                }
            } else {
                drawBackground(can, bmpBackground);
                can.drawBitmap(bmpLogo, rectRes, rectLogoMenu, null);
                draw();
            }
            ArbGlobal.sleepThread(75);
            if (ArbTypeGame.counTypeGames != 0) {
                can.drawBitmap(bmpTypeGames, null, rectTypeGame, null);
                draw();
                ArbGlobal.sleepThread(75);
            }

            reloadSizeShare(can);

            // The height is divided into countMenu units; each button is two units tall and the
            // next starts 2.4 units lower. At 720 high, 11 units give 65, so play spans 65 to 195
            // and options starts 156 lower.
            int countMenu = 11;
            if (ArbTypeGame.isMenuPlay2)
                countMenu = 13;
            // Without the store button two units fewer are reserved.
            if (!ArbTypeGame.isShowMenuStore) {
                countMenu -= 1;
                countMenu -= 1;
            }
            int butH = sizeH / countMenu;
            rectPlayMenu = new Rect(xcenter + butH, butH, xcenter * 2 - butH,
                    butH + butH * 2);
            can.drawBitmap(bmpButMenu[butPlayID], null, rectPlayMenu, null);
            draw();
            ArbGlobal.sleepThread(75);
            if (ArbTypeGame.isMenuPlay2) {
                rectPlay2Menu = new Rect(rectPlayMenu);
                rectPlay2Menu.top += butH * 2 + butH * 2 / 5;
                rectPlay2Menu.bottom += butH * 2 + butH * 2 / 5;
                can.drawBitmap(bmpButMenu[butPlay2ID], null, rectPlay2Menu,
                        null);
                draw();
                ArbGlobal.sleepThread(75);
                rectOptionMenu = new Rect(rectPlay2Menu);
            } else {
                rectOptionMenu = new Rect(rectPlayMenu);
            }
            rectOptionMenu.top += butH * 2 + butH * 2 / 5;
            rectOptionMenu.bottom += butH * 2 + butH * 2 / 5;
            can.drawBitmap(bmpButMenu[butOptionID], null, rectOptionMenu, null);
            draw();
            ArbGlobal.sleepThread(75);
            rectStoreMenu = new Rect(rectOptionMenu);
            if (ArbTypeGame.isShowMenuStore) {
                rectStoreMenu.top += butH * 2 + butH * 2 / 5;
                rectStoreMenu.bottom += butH * 2 + butH * 2 / 5;
                can.drawBitmap(bmpButMenu[butStoreID], null, rectStoreMenu,
                        null);
                draw();
                ArbGlobal.sleepThread(75);
            } else {
                // Without the store, its rect collapses to zero height at the options position, so
                // exit is placed directly below options.
                rectStoreMenu.bottom = rectStoreMenu.top;
            }
            rectExitMenu = new Rect(rectStoreMenu);
            rectExitMenu.top += butH * 2 + butH * 2 / 5;
            // Exit keeps the options button's height.
            rectExitMenu.bottom = rectExitMenu.top + rectOptionMenu.height();
            can.drawBitmap(bmpButMenu[butExitID], null, rectExitMenu, null);
            draw();
            ArbGlobal.sleepThread(75);

            afterShowMenu();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame105", ex);
        }
    }

    /**
     * Portrait menu: logo across the top, an optional game type strip, then buttons in a column
     * from x space to 9 times space, each posted with a 75 ms pause.
     */
    public void showMenuVertical() {
        try {
            Bitmap bmp = ArbGlobalGame.surface.bmpDraw;
            Canvas can = new Canvas(bmp);
            int space = can.getWidth() / 10;
            // Units of height: 10, 12 with the second play button, one more with game types, two
            // fewer without the store; at 1280 high with 10 units each unit is 128, the logo ends
            // at 448 and the first row starts at 512.
            int countMenu = 10;
            if (ArbTypeGame.isMenuPlay2)
                countMenu = 12;
            if (ArbTypeGame.counTypeGames != 0)
                countMenu += 1;
            if (!ArbTypeGame.isShowMenuStore) {
                countMenu -= 1;
                countMenu -= 1;
            }
            int butH = can.getHeight() / countMenu;
            rectLogoMenu = new Rect(space / 5, space / 5, can.getWidth()
                    - space / 5, (int) (butH * 3.5));
            int rectsize = bmpLogo.getWidth();
            int rectsizeH = bmpLogo.getHeight();
            Rect rectRes = new Rect(0, 0, rectsize, rectsizeH);
            if (ArbTypeGame.isAnimLogo) {
                // The logo slides down by butH less a fifth of space, drawn at the first step and
                // at every 20th offset.
                int sizeLogo = butH - space / 5;
                for (int index = sizeLogo; index >= 0; index--) {
                    if (index + 1 == sizeLogo || index % 20 == 0) {
                        drawBackground(can, bmpBackground);
                        Rect rectLogoMove = new Rect(rectLogoMenu);
                        rectLogoMove.top -= index;
                        rectLogoMove.bottom -= index;
                        can.drawBitmap(bmpLogo, rectRes, rectLogoMove, null);
                        draw();
                        ArbGlobal.sleepThread(10);
                    }
                }
            } else {
                drawBackground(can, bmpBackground);
                can.drawBitmap(bmpLogo, rectRes, rectLogoMenu, null);
                draw();
            }
            ArbGlobal.sleepThread(75);
            reloadSizeShare(can);
            // Rows step down by butH plus a third of it, 170 pixels for a butH of 128.
            int counMy = butH * 4;
            if (ArbTypeGame.counTypeGames != 0) {
                Rect rectTypeGame = new Rect(space, counMy, space * 9,
                        counMy + butH);
                can.drawBitmap(bmpTypeGames, null, rectTypeGame, null);
                int typeW = rectTypeGame.width() / ArbTypeGame.counTypeGames;
                int typeX = rectTypeGame.left;
                for (int index = 0; index < ArbTypeGame.counTypeGames; index++) {
                    rectTypeGames[index] = new Rect(rectTypeGame);
                    rectTypeGames[index].left = typeX;
                    typeX += typeW;
                    rectTypeGames[index].right = typeX;
                }
                draw();
                ArbGlobal.sleepThread(75);
                counMy += butH + butH / 3;
            }
            rectPlayMenu = new Rect(space, counMy, space * 9, counMy
                    + butH);
            can.drawBitmap(bmpButMenu[butPlayID], null, rectPlayMenu, null);
            draw();
            ArbGlobal.sleepThread(75);
            if (ArbTypeGame.isMenuPlay2) {
                rectPlay2Menu = new Rect(rectPlayMenu);
                rectPlay2Menu.top += butH + butH / 3;
                rectPlay2Menu.bottom += butH + butH / 3;
                can.drawBitmap(bmpButMenu[butPlay2ID], null, rectPlay2Menu,
                        null);
                draw();
                ArbGlobal.sleepThread(75);
                rectOptionMenu = new Rect(rectPlay2Menu);
            } else {
                rectOptionMenu = new Rect(rectPlayMenu);
            }
            rectOptionMenu.top += butH + butH / 3;
            rectOptionMenu.bottom += butH + butH / 3;
            can.drawBitmap(bmpButMenu[butOptionID], null, rectOptionMenu, null);
            draw();
            ArbGlobal.sleepThread(75);
            rectStoreMenu = new Rect(rectOptionMenu);
            if (ArbTypeGame.isShowMenuStore) {
                rectStoreMenu.top += butH + butH / 3;
                rectStoreMenu.bottom += butH + butH / 3;
                can.drawBitmap(bmpButMenu[butStoreID], null, rectStoreMenu,
                        null);
                draw();
                ArbGlobal.sleepThread(75);
            } else {
                rectStoreMenu.bottom = rectStoreMenu.top;
            }
            rectExitMenu = new Rect(rectStoreMenu);
            rectExitMenu.top += butH + butH / 3;
            rectExitMenu.bottom = rectExitMenu.top + rectOptionMenu.height();
            can.drawBitmap(bmpButMenu[butExitID], null, rectExitMenu, null);
            draw();
            ArbGlobal.sleepThread(75);

            afterShowMenu();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame015", ex);
        }

    }

    /**
     * True until afterShowMenu has measured the maximum font size once.
     */
    private boolean isStartMaxSizeFont = true;

    /**
     * Measures the maximum font size once, after the first menu layout, on the drawing bitmap.
     */
    private void afterShowMenu() {
        if (isStartMaxSizeFont) {
            isStartMaxSizeFont = false;
            Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
            ArbGlobalGame.animation.reloadMaxSizeFont(can);
        }


    }

    /**
     * Allocates hit rects for one page of levels and for the page buttons, then builds the level
     * strip for the orientation.
     */
    public void startLevel() {
        try {
            rectLevel = new Rect[ArbGlobalGame.levelCountPage()];
            rectLevelButton = new Rect[ArbTypeGame.pageCountlevel];
            if (ArbTypeGame.screenType == ScreenType.Horizontal) {
                startLevelHorizontal();
            } else {
                startLevelVertical();
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame314", ex);
        }
    }

    /**
     * Draws the visible page of levels shifted by moveX pixels, the drag distance.
     */
    public void drawLevel(float moveX) {
        try {

            if (ArbTypeGame.screenType == ScreenType.Horizontal) {
                drawLevelHorizontal(moveX);
            } else {
                drawLevelVertical(moveX);
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame315", ex);
        }
    }

    public void drawOptions() {
        try {

            setTypePage(TypePage.Option);
            if (ArbTypeGame.screenType == ScreenType.Horizontal) {
                drawOptionsHorizontal();
            } else {
                drawOptionsVertical();
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame316", ex);
        }
    }

    /**
     * Loads the level logo and, for image levels, one picture per cell across all pages; indices
     * below 10 get a leading zero, so cell 5 loads image_level_05 and cell 12 image_level_12.
     */
    private void loadImageLevel() {
        try {
            bmpLevelLogo = ArbGlobalGame.animation
                    .getFileBmp("logo_level");
            if (ArbTypeGame.isImageLevel) {
                int max = ArbConstGame.rowCountLevelVertical
                        * ArbConstGame.colCountLevelVertical
                        * ArbTypeGame.pageCountlevel;
                bmpImageLevel = new Bitmap[max];
                for (int index = 0; index < bmpImageLevel.length; index++) {
                    if (index <= 9) {
                        bmpImageLevel[index] = ArbGlobalGame.animation
                                .getFileBmp("image_level_0"
                                        + Integer.toString(index));
                    } else {
                        bmpImageLevel[index] = ArbGlobalGame.animation
                                .getFileBmp("image_level_"
                                        + Integer.toString(index));
                    }

                }
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame085", ex);
        }
    }

    /**
     * Builds the landscape level strip: page p starts p+1 screen widths into bmpLevelFull, with
     * cells width/11 by height/6 and gaps of half and a third of those; on 1280 by 720 cells are
     * 116 by 120 with gaps of 58 and 40.
     */
    public void startLevelHorizontal() {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;
        try {
            ArbGlobalGame.addProcess("Start: ArbManagerGame-LevelHorizontal");
            loadImageLevel();
            bmpLevelFull = Bitmap.createBitmap(
                    ArbGlobalGame.surface.bmpDraw.getWidth()
                            * (ArbTypeGame.pageCountlevel + 2),
                    ArbGlobalGame.surface.bmpDraw.getHeight(), Config.ARGB_8888);
            Canvas can = new Canvas(bmpLevelFull);
            int rectS = ArbGlobalGame.surface.bmpDraw.getWidth() / 11;
            int rectSH = ArbGlobalGame.surface.bmpDraw.getHeight() / 6;
            int x = 0;
            int y = 0;
            int xPlus = rectS / 2;
            int yPlus = rectSH / 3;
            int indexLevel = -1;
            boolean isDrawStar = true;
            for (int indexPage = 0; indexPage < ArbTypeGame.pageCountlevel; indexPage++) {
                x = ArbGlobalGame.surface.bmpDraw.getWidth()
                        * (indexPage + 1)
                        + xPlus;
                y = yPlus;
                for (int row = 0; row < ArbConstGame.rowCountLevelHorizontal; row++) {
                    x = ArbGlobalGame.surface.bmpDraw.getWidth()
                            * (indexPage + 1)
                            + xPlus;
                    for (int col = 0; col < ArbConstGame.colCountLevelHorizontal; col++) {
                        Rect rect = new Rect(x, y, x + rectS, y + rectSH);
                        indexLevel++;
                        // Only first-page cells are stored, shifted back by one screen width into
                        // screen coordinates; the other pages reuse these rects.
                        if (indexLevel < ArbGlobalGame.levelCountPage()) {
                            rectLevel[indexLevel] = new Rect(rect.left
                                    - ArbGlobalGame.surface.bmpDraw.getWidth(),
                                    rect.top, rect.right
                                    - ArbGlobalGame.surface.bmpDraw.getWidth(),
                                    rect.bottom);
                        }
                        // isDrawStar turns false at the first unlocked level with no stars, the
                        // next to play, and every cell after it is drawn locked.
                        if (infoLevel[indexLevel].isLock || !isDrawStar) {
                            drawButtonLevel(can, rect, true,
                                    indexLevel);
                            if (ArbTypeGame.isNumLevel) {
                                Rect rectText = new Rect(rect);
                                ArbGlobalGame.animation.inflateRect(rectText,
                                        rectS / 5 * (-1));
                                ArbGlobalGame.animation.drawText(can, rectText,
                                        Integer.toString(indexLevel + 1), 1);
                            }
                        } else {
                            if (drawButtonLevel(can, rect, false,
                                    indexLevel)) {

                                Rect rectText = new Rect(rect);
                                ArbGlobalGame.animation.inflateRect(rectText,
                                        rectS / 5 * (-1));
                                ArbGlobalGame.animation.drawText(can, rectText,
                                        Integer.toString(indexLevel + 1), 1);
                                // Three small stars sit along the bottom edge, the middle one
                                // lower by the margin; each is a quarter of the cell wide, 29
                                // pixels for a 116-pixel cell with a 7-pixel margin.
                                if (infoLevel[indexLevel].starCount > 0) {
                                    int cel = rectS / 4;
                                    int mar = cel / 4;
                                    Rect rectstart = new Rect(rect.left, rect.bottom
                                            - cel / 2, rect.left + cel, rect.bottom
                                            + cel / 2);
                                    rectstart.left += mar;
                                    rectstart.right += mar;
                                    rectstart.top -= mar;
                                    rectstart.bottom -= mar;


                                    // starCount 10 marks a level opened by unLockLevel and draws
                                    // no stars; the first star has no empty frame because this
                                    // branch has at least one star.
                                    if (infoLevel[indexLevel].starCount != 10) {
                                        if (infoLevel[indexLevel].starCount >= 1) {
                                            can.drawBitmap(bmpButton[starTrueID],
                                                    null, rectstart, null);
                                        }
                                    }


                                    rectstart.left += cel + mar;
                                    rectstart.right += cel + mar;
                                    rectstart.top += mar;
                                    rectstart.bottom += mar;

                                    if (infoLevel[indexLevel].starCount != 10) {

                                        if (infoLevel[indexLevel].starCount >= 2) {
                                            can.drawBitmap(bmpButton[starTrueID],
                                                    null, rectstart, null);
                                        } else {
                                            can.drawBitmap(bmpButton[starFalseID],
                                                    null, rectstart, null);
                                        }
                                    }

                                    rectstart.left += cel + mar;
                                    rectstart.right += cel + mar;
                                    rectstart.top -= mar;
                                    rectstart.bottom -= mar;

                                    if (infoLevel[indexLevel].starCount != 10) {
                                        if (infoLevel[indexLevel].starCount >= 3) {
                                            can.drawBitmap(bmpButton[starTrueID],
                                                    null, rectstart, null);
                                        } else {
                                            can.drawBitmap(bmpButton[starFalseID],
                                                    null, rectstart, null);
                                        }
                                    }

                                } else {
                                    isDrawStar = false;
                                }

                            }
                        }
                        x += xPlus + rectS;
                    }
                    y += yPlus + rectSH;
                }
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame037", ex);
        }
    }

    /**
     * Draws the lock or the open level frame; returns false when drawing fails so the caller skips
     * the number and stars.
     */
    public boolean drawButtonLevel(Canvas can, Rect rect, boolean isLock,
                                   int index) {
        try {

            if (isLock) {
                can.drawBitmap(bmpButton[lockID], null, rect, null);
            } else {

                can.drawBitmap(bmpButton[levelID], null, rect, null);
            }


        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame316", ex);
            return false;
        }
        return true;
    }

    /**
     * Builds the portrait level strip with the logo space above the grid and the page buttons at
     * the bottom; cells share the width with half a cell of gap per column, and three extra row
     * heights go to the logo and buttons.
     */
    public void startLevelVertical() {
        try {
            if (ArbGlobalGame.surface.bmpDraw == null)
                return;
            ArbGlobalGame.addProcess("Start: ArbManagerGame-LevelVertical");
            loadImageLevel();
            bmpLevelFull = Bitmap
                    .createBitmap(
                            ArbGlobalGame.surface.bmpDraw.getWidth()
                                    * (ArbTypeGame.pageCountlevel + 2),
                            ArbGlobalGame.surface.bmpDraw.getHeight(),
                            Config.ARGB_8888);
            final Canvas can = new Canvas(bmpLevelFull);

            // With 4 columns on a 720-wide canvas a cell is 720/6 = 120 wide and the column gap
            // (720 - 480)/5 = 48.
            int rectS = ArbGlobalGame.surface.bmpDraw.getWidth()
                    / (ArbConstGame.colCountLevelVertical + ArbConstGame.colCountLevelVertical / 2);
            int rectSH = ArbGlobalGame.surface.bmpDraw.getHeight()
                    / (ArbConstGame.rowCountLevelVertical + ArbConstGame.rowCountLevelVertical / 2 + 3);

            int spaceW = (ArbGlobalGame.surface.bmpDraw.getWidth() - ArbConstGame.colCountLevelVertical
                    * rectS)
                    / (ArbConstGame.colCountLevelVertical + 1);
            int spaceH = (ArbGlobalGame.surface.bmpDraw.getHeight() - (ArbConstGame.rowCountLevelVertical + 3)
                    * rectSH)
                    / (ArbConstGame.rowCountLevelVertical + 1);
            int x = 0;
            int y = 0;
            //............Logo..............
            x = ArbGlobalGame.surface.bmpDraw.getWidth() - spaceW;
            // The logo space reaches down to two row heights, inset by one column gap on each
            // side.
            int h = rectSH * 2;
            Rect rectLogoSpace = new Rect(spaceW, spaceH, x, h);
            rectLogoLevel = new Rect(rectLogoSpace);
            x = ArbGlobalGame.surface.bmpDraw.getWidth();
            y = h + spaceH;
            int indexLevel = -1;
            boolean isDrawStar = true;
            for (int indexPage = 0; indexPage < ArbTypeGame.pageCountlevel; indexPage++) {
                // Pages line up because a row of cells plus gaps fills one screen width: after
                // four cells of 120 with gaps of 48, x is exactly one screen further on, so adding
                // spaceW starts the next page at the same offset; rounding can drift later pages
                // by a few pixels.
                x += spaceW;
                // each row of this page starts at the same x
                int xStart = x;
                y = h + spaceH;
                for (int row = 0; row < ArbConstGame.rowCountLevelVertical; row++) {
                    x = xStart;
                    for (int col = 0; col < ArbConstGame.colCountLevelVertical; col++) {
                        Rect rect = new Rect(x, y, x + rectS, y + rectSH);
                        indexLevel++;
                        if (indexLevel < ArbGlobalGame.levelCountPage()) {
                            rectLevel[indexLevel] = new Rect(rect.left
                                    - ArbGlobalGame.surface.bmpDraw.getWidth(),
                                    rect.top, rect.right
                                    - ArbGlobalGame.surface.bmpDraw.getWidth(),
                                    rect.bottom);

                        }
                        // Image levels show their picture, or the lock when none was found,
                        // whatever their lock state.
                        if (ArbTypeGame.isImageLevel) {
                            if (bmpImageLevel[indexLevel] != null) {
                                can.drawBitmap(bmpImageLevel[indexLevel],
                                        null, rect, null);
                            } else {
                                can.drawBitmap(bmpButton[lockID], null,
                                        rect, null);
                            }
                        } else if (!infoLevel[indexLevel].isLock && isDrawStar) {
                            can.drawBitmap(bmpButton[levelID], null, rect, null);

                            Rect rectText = new Rect(rect);
                            ArbGlobalGame.animation.inflateRect(rectText,
                                    rectS / 6 * (-1));
                            ArbGlobalGame.animation.drawText(can, rectText,
                                    Integer.toString(indexLevel + 1), 1);

                            if (infoLevel[indexLevel].starCount > 0) {
                                int cel = rectS / 4;
                                int mar = cel / 4;


                                Rect rectstart = new Rect(rect.left, rect.bottom
                                        - cel / 2, rect.left + cel, rect.bottom
                                        + cel / 2);
                                rectstart.left += mar;
                                rectstart.right += mar;
                                rectstart.top -= mar;
                                rectstart.bottom -= mar;

                                if (infoLevel[indexLevel].starCount != 10) {
                                    if (infoLevel[indexLevel].starCount >= 1) {

                                        can.drawBitmap(bmpButton[starTrueID],
                                                null, rectstart, null);
                                    }
                                }


                                rectstart.left += cel + mar;
                                rectstart.right += cel + mar;
                                rectstart.top += mar;
                                rectstart.bottom += mar;


                                if (infoLevel[indexLevel].starCount != 10) {

                                    if (infoLevel[indexLevel].starCount >= 2) {
                                        can.drawBitmap(bmpButton[starTrueID],
                                                null, rectstart, null);
                                    } else {
                                        can.drawBitmap(bmpButton[starFalseID],
                                                null, rectstart, null);
                                    }

                                }

                                rectstart.left += cel + mar;
                                rectstart.right += cel + mar;
                                rectstart.top -= mar;
                                rectstart.bottom -= mar;


                                if (infoLevel[indexLevel].starCount != 10) {
                                    if (infoLevel[indexLevel].starCount >= 3) {
                                        can.drawBitmap(bmpButton[starTrueID],
                                                null, rectstart, null);
                                    } else {
                                        can.drawBitmap(bmpButton[starFalseID],
                                                null, rectstart, null);
                                    }

                                }


                            } else {
                                isDrawStar = false;
                            }
                        } else {
                            can.drawBitmap(bmpButton[lockID], null, rect, null);
                        }
                        x += spaceW + rectS;
                    }
                    y += spaceH + rectSH;
                }
            }
            //Draw Button Page-------------------------
            int sizePage = spaceH * 2;
            int xPage = (ArbTypeGame.pageCountlevel * sizePage);
            x = (ArbGlobalGame.surface.bmpDraw.getWidth() - xPage) / 2;
            y = (ArbGlobalGame.surface.bmpDraw.getHeight() - rectSH);
            for (int index = 0; index < ArbTypeGame.pageCountlevel; index++) {
                Rect rectPage = new Rect(x, y, x + sizePage, y + sizePage);
                rectLevelButton[index] = new Rect(rectPage.left,
                        rectPage.top, rectPage.right, rectPage.bottom);
                x += sizePage;
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame091", ex);
        }
    }

    /**
     * Copies the visible window out of the strip: its left edge is moveX plus one screen for the
     * left margin plus one per page, so page 1 of a 1280-wide screen with moveX -200 starts at
     * 2360. Then draws the page buttons, or calls drawCountlevel for a single page.
     */
    public void drawLevelHorizontal(float moveX) {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;
        try {
            Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
            drawBackground(can, bmpBackground);

            int rectS = can.getWidth() / 11;
            int rectSH = can.getHeight() / 6;
            int h = rectSH * 5;

            int xPlus = rectS / 2;
            int x = (int) moveX + can.getWidth() + can.getWidth()
                    * ArbGlobalGame.indexPageLevel;
            int y = 0;
            Rect rectC = new Rect(0, 0, ArbGlobalGame.surface.bmpDraw.getWidth(),
                    ArbGlobalGame.surface.bmpDraw.getHeight());
            Rect rectF = new Rect(x, 0, ArbGlobalGame.surface.bmpDraw.getWidth()
                    + x, bmpLevelFull.getHeight());
            can.drawBitmap(bmpLevelFull, rectF, rectC, null);

            // Page buttons are 1.5 times the cell gap, centred at the top of the sixth row; their
            // rects are rebuilt on every draw.
            int space = (int) (xPlus * 1.5);
            x = (can.getWidth() - (ArbTypeGame.pageCountlevel * space)) / 2;
            y = h;
            if (ArbTypeGame.pageCountlevel == 1) {
                Rect rectLevelCount = new Rect(space, y, can.getWidth()
                        - (space), y + space);
                drawCountlevel(can, rectLevelCount);

            } else {
                for (int index = 0; index < ArbTypeGame.pageCountlevel; index++) {

                    Rect rectPage = new Rect(x, y, x + space, y + space);
                    if (index == ArbGlobalGame.indexPageLevel) {

                        can.drawBitmap(bmpButton[level1ID], null, rectPage, null);
                    } else {
                        can.drawBitmap(bmpButton[level0ID], null, rectPage, null);
                    }
                    rectLevelButton[index] = new Rect(rectPage.left,
                            rectPage.top, rectPage.right, rectPage.bottom);
                    x += space;
                }
            }

            draw();
            ArbGlobalGame.isKeyButton = true;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame036", ex);
        }
    }

    /**
     * Empty here; called for a single-page layout with the space the page buttons would take.
     */
    public void drawCountlevel(Canvas can, Rect rectLevelCount) {

    }

    /**
     * Portrait page draw: background, level logo, the strip window as in the landscape version,
     * then the stored page buttons when there is more than one page.
     */
    public void drawLevelVertical(float moveX) {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;
        try {
            Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
            drawBackground(can, bmpBackground);
            Rect rectLogoSpaceLevel = new Rect(rectLogoLevel);
            Rect rectLevel = new Rect(0, 0, bmpLevelLogo.getWidth(),
                    bmpLevelLogo.getHeight());
            can.drawBitmap(bmpLevelLogo, rectLevel, rectLogoSpaceLevel, null);
            int x = (int) moveX + can.getWidth() + can.getWidth()
                    * ArbGlobalGame.indexPageLevel;
            Rect rectC = new Rect(0, 0, ArbGlobalGame.surface.bmpDraw.getWidth(),
                    ArbGlobalGame.surface.bmpDraw.getHeight());
            Rect rectF = new Rect(x, 0, ArbGlobalGame.surface.bmpDraw.getWidth()
                    + x, bmpLevelFull.getHeight());
            can.drawBitmap(bmpLevelFull, rectF, rectC, null);
            if (ArbTypeGame.pageCountlevel != 1) {
                for (int index = 0; index < ArbTypeGame.pageCountlevel; index++) {
                    if (index == ArbGlobalGame.indexPageLevel) {

                        can.drawBitmap(bmpButton[level1ID], null,
                                rectLevelButton[index], null);
                    } else {

                        can.drawBitmap(bmpButton[level0ID], null,
                                rectLevelButton[index], null);
                    }
                }
            }
            draw();
            ArbGlobalGame.isKeyButton = true;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame090", ex);
        }
    }

    /**
     * Resolves a string resource and draws it as an option row.
     */
    public void drawRadioButton(Canvas can, Rect rect, int resid, boolean isEnable) {
        drawRadioButton(can, rect, ArbGlobalGame.act.getString(resid), isEnable);
    }

    public void drawRadioButton(Canvas can, Rect rect, String str,
                                boolean isEnable) {
        drawRadioButton(can, rect, str, isEnable, false);
    }

    public void drawRadioButton(Canvas can, Rect rect, String str,
                                boolean isEnable, boolean isPress) {
        drawRadioButton(can, rect, str, isEnable, isPress, true);
    }

    /**
     * Buttons are option rows drawn without the check image.
     */
    public void drawButton(Canvas can, Rect rect, String str) {
        drawButton(can, rect, str, false);
    }

    public void drawButton(Canvas can, Rect rect, String str, boolean isPress) {
        drawRadioButton(can, rect, str, false, isPress, false);
    }

    /**
     * Draws an option row: a grey box shrunk by a 25th of its height, a square check image at the
     * left when isRadio, and the text left-aligned in the rest, shrunk by a tenth of its height.
     */
    public void drawRadioButton(Canvas can, Rect rect, String str,
                                boolean isEnable, boolean isPress, boolean isRadio) {
        try {
            Rect rectColor = new Rect(rect);
            ArbGlobalGame.animation.inflateRect(rectColor, rectColor.height() / -25);
            drawColor(can, rectColor, 0xFFBFBFBF);
            Rect rectRadio = new Rect(rectColor);
            rectRadio.right = rectRadio.left + rectRadio.height();
            if (isRadio) {
                if (isEnable) {
                    can.drawBitmap(getCheck1MenuBmp(), null, rectRadio, null);
                } else {
                    can.drawBitmap(getCheck0MenuBmp(), null, rectRadio, null);
                }
            }
            Rect rectText = new Rect(rectColor);
            rectText.left = rectRadio.right;

            ArbGlobalGame.animation.inflateRect(rectText, rectText.height() / -10);
            ArbGlobalGame.animation.drawText(can, rectText, str, 1,
                    TTextAlign.Left);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame318", ex);
        }
    }

    /**
     * Null before reloadTypeGames has loaded the button sheet.
     */
    public Bitmap getLevelMenuBmp() {
        if (bmpButton == null) return null;
        return bmpButton[levelMenuID];
    }

    public Bitmap getLevelReplayBmp() {
        if (bmpButton == null) return null;
        return bmpButton[levelReplayID];
    }

    public Bitmap getLevelNextBmp() {
        if (bmpButton == null) return null;
        return bmpButton[levelNextID];
    }

    public Bitmap getStarTrueBmp() {
        if (bmpButton == null) return null;
        return bmpButton[starTrueID];
    }

    public Bitmap getStarFalseBmp() {
        if (bmpButton == null) return null;
        return bmpButton[starFalseID];
    }

    public Bitmap getLevelPlayBmp() {
        if (bmpButton == null) return null;
        return bmpButton[levelPlayID];
    }

    public Bitmap getCheck1MenuBmp() {
        if (bmpButton == null) return null;
        return bmpButton[check1ID];
    }

    public Bitmap getCheck0MenuBmp() {
        if (bmpButton == null) return null;
        return bmpButton[check0ID];
    }

    /**
     * Draws a key binding row: green when the binding is selected, grey otherwise, with the
     * direction image at the left and the bound key code as text.
     */
    public void drawArrowButton(Canvas can, Rect rect, Bitmap bmp,
                                int value, boolean isEnable) {
        try {
            Rect rectColor = new Rect(rect);
            ArbGlobalGame.animation.inflateRect(rectColor, rectColor.height() / -25);
            if (isEnable) {
                drawColor(can, rectColor, 0xFFCFE09B);
            } else {
                drawColor(can, rectColor, 0xFFBFBFBF);
            }
            Rect rectRadio = new Rect(rectColor);
            rectRadio.right = rectRadio.left + rectRadio.height();

            can.drawBitmap(bmp, null, rectRadio, null);

            Rect rectText = new Rect(rectColor);
            rectText.left = rectRadio.right;

            String strValue = Integer.toString(value);
            // Padded with spaces to 20 characters, so every row passes drawText a string of the
            // same length whatever the key code.
            while (strValue.length() < 20) {
                strValue += " ";
            }
            ArbGlobalGame.animation.inflateRect(rectText, rectText.height() / -10);
            ArbGlobalGame.animation.drawText(can, rectText, strValue, 1);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame319", ex);
        }
    }

    /**
     * Rows the settings half is divided into below its logo; five toggles are drawn and the
     * remaining room is left for getRectSetting.
     */
    public int getOptionsRows() {
        return 7;
    }

    /**
     * Hit rects for the options page, indexed by the constants below and filled by
     * drawOptionsSetting and drawOptionsJoystick; a hit index without a constant goes to
     * checkRectOptions.
     */
    public Rect[] rectOptions;
    private final int optionsLogoID = 0;
    private final int optionsJoystickID = 1;
    private final int optionsMusicID = 2;
    private final int optionsSoundID = 3;
    private final int optionsVibratorID = 4;
    private final int optionsBigKeyID = 5;
    private final int optionsMoveKeyID = 6;
    private final int optionsDeveloperID = 7;
    private final int optionsTopID = 10;
    private final int optionsBottomID = 11;
    private final int optionsLeftID = 12;
    private final int optionsRightID = 13;
    private final int optionsAID = 14;
    private final int optionsBID = 15;
    private final int optionsBackID = 16;
    private final int optionsExitID = 17;

    /**
     * Empty here; receives the rect of the last toggle row and the row height.
     */
    public void getRectSetting(Canvas can, Rect rectSetting, int space) {
    }

    /**
     * Lays out the settings half: logo in the top third, then one row per toggle, each a seventh
     * of the rest; on a 640 by 720 half the logo is 240 high and rows 68. It reallocates
     * rectOptions, so it has to run before drawOptionsJoystick.
     */
    public void drawOptionsSetting(Canvas can, Rect rectSetting) {
        try {

            rectOptions = new Rect[getOptionsRows() + 11];
            Bitmap bmpLogoSetting = ArbGlobalGame.animation.getFileBmp("logo_setting");
            rectOptions[optionsLogoID] = new Rect(rectSetting);
            rectOptions[optionsLogoID].bottom = rectOptions[optionsLogoID].top + rectSetting.height() / 3;
            can.drawBitmap(bmpLogoSetting, null, rectOptions[optionsLogoID], null);
            int space = (rectSetting.height() - rectOptions[optionsLogoID].height()) / getOptionsRows();
            Rect rect = new Rect(rectSetting);
            rect.top = rectOptions[optionsLogoID].bottom;
            rect.bottom = rect.top + space;
            drawRadioButton(can, rect, arb.mhm.arbstandard.R.string.arb_music,
                    ArbSettingGame.isBackgroundMusic);
            rectOptions[optionsMusicID] = new Rect(rect);
            rect.top = rect.bottom;
            rect.bottom = rect.top + space;
            drawRadioButton(can, rect, arb.mhm.arbstandard.R.string.arb_sound,
                    ArbSettingGame.isPlaySound);
            rectOptions[optionsSoundID] = new Rect(rect);
            rect.top = rect.bottom;
            rect.bottom = rect.top + space;
            drawRadioButton(can, rect, arb.mhm.arbstandard.R.string.arb_vibrator,
                    ArbSettingGame.isVibrator);
            rectOptions[optionsVibratorID] = new Rect(rect);
            rect.top = rect.bottom;
            rect.bottom = rect.top + space;
            drawRadioButton(can, rect,
                    arb.mhm.arbstandard.R.string.arb_big_keyboard,
                    ArbSettingGame.isBigKey);
            rectOptions[optionsBigKeyID] = new Rect(rect);
            rect.top = rect.bottom;
            rect.bottom = rect.top + space;
            drawRadioButton(can, rect,
                    arb.mhm.arbstandard.R.string.arb_move_keyboard,
                    ArbSettingGame.isMoveKey);
            rectOptions[optionsMoveKeyID] = new Rect(rect);
            getRectSetting(can, rect, space);
            // Slot 7 gets an empty rect.
            int rectWebId = 7;
            rectOptions[rectWebId] = new Rect(0, 0, 0, 0);
            ArbGlobalGame.freeBitmap(bmpLogoSetting);
            ArbGlobalGame.addMesDestroy("logo_setting");

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame122", ex);
        }
    }

    /**
     * Empty here; upClick calls it with a hit index that no constant handles.
     */
    public void checkRectOptions(int index) {
    }

    /**
     * Lays out the binding half: joystick image in the top third, a back square in its top-right
     * corner, and seven binding rows each a seventh of the rest high.
     */
    public void drawOptionsJoystick(Canvas can, Rect rectJoystick) {
        try {
            Bitmap bmpJoystick = ArbGlobalGame.animation.getFileBmp("joystick");
            rectOptions[optionsJoystickID] = new Rect(rectJoystick);
            rectOptions[optionsJoystickID].bottom = rectOptions[optionsJoystickID].top + rectJoystick.height() / 3;
            can.drawBitmap(bmpJoystick, null, rectOptions[optionsJoystickID], null);
            int space = (rectJoystick.height() - rectOptions[optionsJoystickID].height()) / 7;
            //........................Exit...................
            rectOptions[optionsExitID] = new Rect(rectJoystick);
            rectOptions[optionsExitID].top = rectOptions
                    [optionsJoystickID].top
                    + space / 2;
            rectOptions[optionsExitID].bottom = rectOptions
                    [optionsExitID].top
                    + space;
            rectOptions[optionsExitID].left = rectOptions
                    [optionsExitID].right
                    - space;
            can.drawBitmap(bmpButton[backID], null, rectOptions
                    [optionsExitID], null);

            Rect rect = new Rect(rectJoystick);
            rect.top = rectOptions[optionsJoystickID].bottom;
            rect.bottom = rect.top + space;
            // The right arrow is drawn as it is; rotations of 180, 270 and 90 degrees give left,
            // up and down.
            Bitmap bmpLeft = ArbGlobalGame.animation.rotateBmp(bmpButton[arrowID], 180, false);
            drawArrowButton(can, rect, bmpLeft, joystickLeft,
                    indexJoystick == joystickLeftID);
            rectOptions[optionsLeftID] = new Rect(rect);
            rect.top = rect.bottom;
            rect.bottom = rect.top + space;
            drawArrowButton(can, rect, bmpButton[arrowID], joystickRight,
                    indexJoystick == joystickRightID);
            rectOptions[optionsRightID] = new Rect(rect);
            rect.top = rect.bottom;
            rect.bottom = rect.top + space;
            Bitmap bmpTop = ArbGlobalGame.animation.rotateBmp(bmpButton[arrowID], 270, false);
            drawArrowButton(can, rect, bmpTop, joystickTop,
                    indexJoystick == joystickTopID);
            rectOptions[optionsTopID] = new Rect(rect);
            rect.top = rect.bottom;
            rect.bottom = rect.top + space;
            Bitmap bmpBottom = ArbGlobalGame.animation.rotateBmp(bmpButton[arrowID], 90, false);
            drawArrowButton(can, rect, bmpBottom, joystickBottom,
                    indexJoystick == joystickBottomID);
            rectOptions[optionsBottomID] = new Rect(rect);
            rect.top = rect.bottom;
            rect.bottom = rect.top + space;
            drawArrowButton(can, rect, bmpButton[aID], joystickA,
                    indexJoystick == joystickAID);
            rectOptions[optionsAID] = new Rect(rect);
            rect.top = rect.bottom;
            rect.bottom = rect.top + space;
            drawArrowButton(can, rect, bmpButton[bID], joystickB,
                    indexJoystick == joystickBID);
            rectOptions[optionsBID] = new Rect(rect);
            rect.top = rect.bottom;
            rect.bottom = rect.top + space;
            drawArrowButton(can, rect, bmpButton[backID], joystickBack,
                    indexJoystick == joystickBackID);
            rectOptions[optionsBackID] = new Rect(rect);
            ArbGlobalGame.freeBitmap(bmpJoystick);
            ArbGlobalGame.addMesDestroy("joystick");

            // After drawing, the joystick picture's hit rect is inflated by negative thirds, so
            // only its middle reacts to taps.
            ArbGlobalGame.animation.inflateRect(rectOptions[optionsJoystickID], rectOptions[optionsJoystickID].width() / -3, rectOptions[optionsJoystickID].height() / -3);

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame123", ex);
        }
    }

    /**
     * Options in landscape: white background, settings on the left half, bindings on the right
     * half, then one post.
     */
    public void drawOptionsHorizontal() {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;
        try {
            Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
            Rect rectFull = new Rect(0, 0, can.getWidth(), can.getHeight());
            drawColor(can, rectFull, Color.WHITE);
            Rect rectSetting = new Rect(rectFull);
            rectSetting.right = rectSetting.left + rectFull.width() / 2;
            Rect rectJoystick = new Rect(rectFull);
            rectJoystick.left = rectSetting.right;
            //___________Setting____________________
            drawOptionsSetting(can, rectSetting);
            //___________Joystick____________________
            drawOptionsJoystick(can, rectJoystick);
            draw();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame036", ex);
        }
    }

    /**
     * Options in portrait: settings on the top half, bindings below.
     */
    public void drawOptionsVertical() {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;
        try {
            Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
            Rect rectFull = new Rect(0, 0, can.getWidth(), can.getHeight());
            drawColor(can, rectFull, Color.WHITE);
            Rect rectSetting = new Rect(rectFull);
            rectSetting.bottom = rectSetting.top + rectFull.height() / 2;
            Rect rectJoystick = new Rect(rectFull);
            rectJoystick.top = rectSetting.bottom;
            //___________Setting____________________
            drawOptionsSetting(can, rectSetting);
            //___________Joystick____________________
            drawOptionsJoystick(can, rectJoystick);
            draw();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame036", ex);
        }
    }

    /**
     * Slides the level strip on a worker thread from indexStart to indexEnd pixels, drawing only
     * at multiples of 100, then sets the new page and draws it unshifted; from 300 to 1280 that
     * draws at 300, 400 and so on up to 1200.
     */
    public void drawLevelAnim(final int indexStart, final int indexEnd, final int movePage) {

        new Thread() {
            public void run() {
                try {
                    ArbGlobalGame.isAutoDraw = false;

                    ArbGlobalGame.isStopTouch = true;

                    if (indexStart < indexEnd) {
                        for (int index = indexStart; index <= indexEnd; index++) {
                            ArbGlobalGame.isAutoDraw = false;
                            if (index % 100 == 0) {
                                drawLevel(index);
                            }
                        }
                    } else {
                        for (int index = indexStart; index >= indexEnd; index--) {
                            ArbGlobalGame.isAutoDraw = false;
                            if (index % 100 == 0) {
                                drawLevel(index);
                            }
                        }
                    }
                    ArbGlobalGame.indexPageLevel = movePage;
                    drawLevel(0);
                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame018", ex);
                }
            }
        }.start();

    }

    /**
     * Turns a drag of x pixels into a page change: positive goes to the next page, negative to the
     * previous, clamped to the pages there are. The slide runs from x to the target page's
     * distance, so a 300 drag on page 0 of a 1280 screen slides to 1280, and on the last page it
     * slides back to 0.
     */
    public void upLevel(final float x) {
        try {

            int levelCount = ArbGlobalGame.indexPageLevel;
            if (0 < x) {
                levelCount++;
            } else if (0 > x) {
                levelCount--;
            }
            if (levelCount < 0)
                levelCount = 0;
            if (levelCount >= ArbTypeGame.pageCountlevel)
                levelCount = ArbTypeGame.pageCountlevel - 1;
            int indexStart = (int) x;
            int indexEnd = ArbGlobalGame.surface.bmpDraw.getWidth()
                    * (levelCount - ArbGlobalGame.indexPageLevel);
            drawLevelAnim(indexStart, indexEnd, levelCount);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame019", ex);
        }
    }

    /**
     * Frees the part pictures and frame and drops the cell rects, which makes upClick ignore taps
     * on the part page.
     */
    public void destroyParts() {
        try {

            for (int index = 0; index < bmpParts.length; index++) {
                ArbGlobalGame.freeBitmap(bmpParts[index]);
                bmpParts[index] = null;
            }
            ArbGlobalGame.addMesDestroy("parts");
            rectParts = null;
            ArbGlobalGame.freeBitmap(bmpBackPart);
            bmpBackPart = null;
            ArbGlobalGame.addMesDestroy("back_part");

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame320", ex);
        }
    }

    /**
     * Opens the level page or the first level, frees the part art, then tells the animation which
     * part was chosen.
     */
    public void clickParts(int index) {
        try {

            setLevel1();
            destroyParts();
            ArbGlobalGame.animation.clickParts(index);

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame321", ex);
        }
    }

    /**
     * Replaces the background and the button sheet, freeing the old ones first; runs at start-up
     * and when a game type is chosen.
     */
    public void reloadTypeGames() {
        try {
            if (bmpBackground != null) {
                ArbGlobalGame.freeBitmap(bmpBackground);
                bmpBackground = null;
                ArbGlobalGame.addMesDestroy("background");
            }
            if (bmpButton != null) {
                for (int index = 0; index < bmpButton.length; index++) {
                    ArbGlobalGame.freeBitmap(bmpButton[index]);
                    bmpButton[index] = null;
                }
                bmpButton = null;
                ArbGlobalGame.addMesDestroy("button");
            }
            bmpBackground = ArbGlobalGame.animation
                    .getFileBmp("background");
            bmpButton = new Bitmap[16];
            // Sixteen cells cut from the button sheet with grid arguments 8 and 2.
            ArbGlobalGame.animation.getFileBitmap("button", bmpButton, 8,
                    2);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame108", ex);
        }

    }

    /**
     * Empty here.
     */
    public void upTouchKey(int x, int y) {

    }

    /**
     * Routes a tap by page to the rects of the last layout; str records how far routing got and is
     * logged with any error.
     */
    public void upClick(int x, int y) {
        String str = "";
        boolean isReturn = false;
        try {
            str = "\n01";
            if (ArbGlobalGame.typePage == TypePage.Part) {
                str = "\n01\n02";
                // Taps are ignored while the grid is not built or after destroyParts.
                if (rectParts == null)
                    return;
                for (int index = 0; index < rectParts.length; index++) {
                    if (ArbGlobalGame.checkRect(rectParts[index], x, y)) {
                        clickParts(index);
                        soundClick();
                        return;
                    }
                }
            } else if (ArbGlobalGame.typePage == TypePage.Menu) {
                str = "\n01\n03";
                // A tap on the logo is consumed so nothing else reacts to it.
                if (ArbGlobalGame.checkRect(rectLogoMenu, x, y)) {
                    return;
                } else if (ArbGlobalGame.checkRect(rectPlayMenu, x, y)) {
                    soundClick();
                    drawMenu(0);
                    return;
                } else if (ArbGlobalGame.checkRect(rectPlay2Menu, x, y)) {
                    soundClick();
                    drawMenu(1);
                    return;
                } else if (ArbGlobalGame.checkRect(rectOptionMenu, x, y)) {
                    soundClick();
                    drawMenu(2);
                    return;
                } else if (ArbGlobalGame.checkRect(rectStoreMenu, x, y)) {
                    soundClick();
                    drawMenu(3);
                    return;
                } else if (ArbGlobalGame.checkRect(rectExitMenu, x, y)) {
                    soundClick();
                    drawMenu(4);
                    return;
                } else if (ArbGlobalGame.checkRect(rectShareMenu, x, y)) {
                    soundClick();
                    drawMenu(5);
                    return;
                }

                // Choosing a game type stores it, reloads the art and rebuilds the menu.
                if (ArbTypeGame.counTypeGames != 0) {
                    for (int index = 0; index < ArbTypeGame.counTypeGames; index++) {
                        if (ArbGlobalGame.checkRect(rectTypeGames[index], x, y)) {
                            soundClick();
                            ArbSettingGame.setTypeGames(index);
                            reloadTypeGames();
                            destroyMenu();
                            showMenu(true);
                            return;
                        }
                    }
                }
            } else if (ArbGlobalGame.typePage == TypePage.Level) {
                str = "\n01\n04";
                // Cell hit index plus the page offset gives the level index; on page 2 with 20
                // levels per page, cell 3 is level index 43.
                for (int index = 0; index < rectLevel.length; index++) {
                    if (ArbGlobalGame.checkRect(rectLevel[index], x, y)) {
                        clickButtonLevel(ArbGlobalGame.indexPageLevel
                                * ArbGlobalGame.levelCountPage() + index);
                        return;
                    }
                }
                // Page buttons jump without the slide animation.
                for (int index = 0; index < ArbTypeGame.pageCountlevel; index++) {
                    if (ArbGlobalGame.checkRect(rectLevelButton[index], x, y)) {
                        soundClick();
                        ArbGlobalGame.isAutoDraw = false;
                        ArbGlobalGame.indexPageLevel = index;
                        drawLevel(0);
                        ArbGlobalGame.isAutoDraw = true;
                        return;

                    }
                }

            } else if (ArbGlobalGame.typePage == TypePage.Option) {
                str = "\n01\n05";
                // The selected binding is cleared on every tap, so tapping outside a binding row
                // cancels the selection.
                indexJoystick = -1;
                // Only the first matching rect acts.
                for (int index = 0; index < rectOptions.length; index++) {
                    if (ArbGlobalGame.checkRect(rectOptions[index], x, y)) {
                        if (index == optionsMusicID) {
                            ArbSettingGame.isBackgroundMusic = !ArbSettingGame.isBackgroundMusic;
                        } else if (index == optionsSoundID) {
                            ArbSettingGame.isPlaySound = !ArbSettingGame.isPlaySound;
                        } else if (index == optionsVibratorID) {
                            ArbSettingGame.isVibrator = !ArbSettingGame.isVibrator;
                        } else if (index == optionsBigKeyID) {
                            ArbSettingGame.isBigKey = !ArbSettingGame.isBigKey;
                        } else if (index == optionsMoveKeyID) {
                            ArbSettingGame.isMoveKey = !ArbSettingGame.isMoveKey;
                        } else if (index == optionsRightID) {
                            indexJoystick = joystickRightID;
                        } else if (index == optionsLeftID) {
                            indexJoystick = joystickLeftID;
                        } else if (index == optionsTopID) {
                            indexJoystick = joystickTopID;
                        } else if (index == optionsBottomID) {
                            indexJoystick = joystickBottomID;
                        } else if (index == optionsAID) {
                            indexJoystick = joystickAID;
                        } else if (index == optionsBID) {
                            indexJoystick = joystickBID;
                        } else if (index == optionsBackID) {
                            indexJoystick = joystickBackID;
                        } else if (index == optionsLogoID) {
                            Intent viewIntent =
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://www.publisher.example/"));
                            ArbGlobalGame.act.startActivity(viewIntent);
                        } else if (index == optionsJoystickID) {
                            isEnableMessageProcess();
                        } else if (index == optionsExitID) {
                            isReturn = true;
                        } else {
                            checkRectOptions(index);
                        }
                        break;
                    }
                }

                // The page is redrawn after every tap so toggles and the selected binding show at
                // once.
                str = "\n01\n05" + "\n06";
                ArbGlobalGame.isAutoDraw = false;
                drawOptions();
                ArbGlobalGame.isAutoDraw = true;
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame340", ex, str);
        } finally {
            // Leaving through the back square runs in finally, after the redraw, whatever happened
            // in the routing above.
            if (isReturn) {
                clickBackOption();
            }
        }

    }

    /**
     * Taps on the joystick picture; the third tap opens the process messages.
     */
    private int indexMessageProcess = 0;

    private void isEnableMessageProcess() {
        indexMessageProcess++;
        if (indexMessageProcess == 3 || ArbDeveloper.isViewMes) {
            ArbGlobalGame.act.showMessageProcess();
        }
    }

    /**
     * Starts a level when it is unlocked, in image mode, or when ArbDeveloper.isApp is set;
     * otherwise the tap does nothing.
     */
    public void clickButtonLevel(int indexLevel) {
        try {
            if (!infoLevel[indexLevel].isLock || ArbTypeGame.isImageLevel) {
                soundClick();
                setStartLevel(indexLevel + 1, true);
            } else if (ArbDeveloper.isApp) {
                soundClick();
                setStartLevel(indexLevel + 1, true);
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame322", ex);
        }
    }

    /**
     * Stores a key code into the selected binding's working copy and redraws; the selection stays,
     * so another key replaces the same binding.
     */
    public void changeKey(int key) {
        try {
            if (indexJoystick == -1)
                return;
            if (indexJoystick == joystickRightID)
                joystickRight = key;
            if (indexJoystick == joystickLeftID)
                joystickLeft = key;
            if (indexJoystick == joystickTopID)
                joystickTop = key;
            if (indexJoystick == joystickBottomID)
                joystickBottom = key;
            if (indexJoystick == joystickAID)
                joystickA = key;
            if (indexJoystick == joystickBID)
                joystickB = key;
            if (indexJoystick == joystickBackID)
                joystickBack = key;
            ArbGlobalGame.isAutoDraw = false;
            drawOptions();
            ArbGlobalGame.isAutoDraw = true;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame322", ex);
        }
    }

    public void eventKeyMove() {
        ArbGlobalGame.animation.eventKeyMove();
    }

    /**
     * Turns a pad touch into a direction for the MouseAB keyboard and fires the move event.
     */
    public void moveKey(int x, int y) {
        try {
            if (!ArbGlobalGame.isKeyboard)
                return;
            if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB) {
                // With a press centre, directions are relative to it with a band of a quarter pad
                // height: for centre (200, 500) and band 60, (300, 520) is Right, (230, 400) is
                // Up, and (300, 400), outside both bands, falls back to Right because horizontal
                // is checked first. A touch exactly on the centre leaves the state unchanged.
                if (centerKeyX != -1 && centerKeyY != -1) {
                    if (ArbGlobalGame.checkRect(rectKeyRange, x, y)) {
                        // Range
                        boolean isC = false;
                        int r = rectKey.height() / 4;

                        if (centerKeyY - r < y
                                && centerKeyY + r > y) {
                            if (centerKeyX < x) {
                                ArbGlobalGame.stateKey = StateKey.Right;
                                isC = true;
                            } else if (centerKeyX > x) {
                                ArbGlobalGame.stateKey = StateKey.Left;
                                isC = true;
                            }
                        } else if (centerKeyX - r < x
                                && centerKeyX + r > x) {
                            if (centerKeyY < y) {
                                ArbGlobalGame.stateKey = StateKey.Down;
                                isC = true;
                            } else if (centerKeyY > y) {
                                ArbGlobalGame.stateKey = StateKey.Up;
                                isC = true;
                            }

                        }
                        if (!isC) {
                            if (centerKeyX < x) {
                                ArbGlobalGame.stateKey = StateKey.Right;
                            } else if (centerKeyX > x) {
                                ArbGlobalGame.stateKey = StateKey.Left;
                            } else if (centerKeyY < y) {
                                ArbGlobalGame.stateKey = StateKey.Down;
                            } else if (centerKeyY > y) {
                                ArbGlobalGame.stateKey = StateKey.Up;
                            }
                        }

                        eventKeyMove();
                    }
                } else {
                    // Without a centre the fixed cells decide; a touch in the middle cell keeps
                    // the last direction but still fires the move event.
                    if (ArbGlobalGame.checkRect(rectKeyQuarto, x, y)) {
                        // Range
                        if (ArbGlobalGame.checkRect(rectKleft, x, y)) {
                            ArbGlobalGame.stateKey = StateKey.Left;
                        } else if (ArbGlobalGame.checkRect(rectKright, x, y)) {
                            ArbGlobalGame.stateKey = StateKey.Right;
                        } else if (ArbGlobalGame.checkRect(rectKup, x, y)) {
                            ArbGlobalGame.stateKey = StateKey.Up;
                        } else if (ArbGlobalGame.checkRect(rectkdown, x, y)) {
                            ArbGlobalGame.stateKey = StateKey.Down;
                        } else if (ArbSettingGame.isKeyCircular) {
                            if (ArbGlobalGame.checkRect(rectKupLeft, x, y)) {
                                ArbGlobalGame.stateKey = StateKey.UpLeft;
                            } else if (ArbGlobalGame.checkRect(rectKupRight, x, y)) {
                                ArbGlobalGame.stateKey = StateKey.UpRight;
                            } else if (ArbGlobalGame.checkRect(rectkdownLeft, x, y)) {
                                ArbGlobalGame.stateKey = StateKey.DownLeft;
                            } else if (ArbGlobalGame.checkRect(rectkdownRight, x, y)) {
                                ArbGlobalGame.stateKey = StateKey.DownRight;
                            }
                        }
                        eventKeyMove();
                    }
                }
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame323", ex);
        }
    }

    /**
     * Sets the direction and passes it to the animation.
     */
    public void changeStateKey(StateKey stateKey) {
        try {
            ArbGlobalGame.stateKey = stateKey;
            ArbGlobalGame.animation.changeStateKey(stateKey);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame323", ex);
        }
    }

    /**
     * Back to the menu from a level, then an interstitial: always with the menu setting, or with
     * the smart setting only when none is being viewed.
     */
    public void showMenuLevel() {
        try {
            soundClick();
            ArbGlobalGame.animation.destroy();
            showMenu(true);
            if (ArbTypeGame.isShowInterstitialMenu) {
                ArbGlobalGame.act.showAdsInterstitial("Menu");
            } else if (ArbTypeGame.isShowInterstitialMenuSmart) {
                if (!ArbGlobalGame.act.isViewInterstitial) {
                    ArbGlobalGame.act.showAdsInterstitial("MenuSmart");
                }
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame324", ex);
        }
    }

    /**
     * Replays the held level on a worker thread, showing the info bar for countShowInfo frames.
     */
    public void showMenuReplay() {
        new Thread() {
            public void run() {
                try {
                    soundClick();
                    ArbGlobalGame.indexShowInfo = ArbConstGame.countShowInfo;
                    setStartLevel(((ArbAnimationGame) ArbGlobalGame.animation).holdLevel, true);
                    playMusic();
                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame129", ex);
                }
            }
        }.start();
    }

    /**
     * The first matching end-of-level button acts; the message area works only in developer view.
     */
    public void clickMenuLevel(int x, int y) {
        try {
            if (ArbGlobalGame.checkRect(rectLevelMenu, x, y)) {
                clickGameMenu();
            } else if (ArbGlobalGame.checkRect(rectLevelReplay, x, y)) {
                clickGameReplay();
            } else if (ArbGlobalGame.checkRect(rectLevelNext, x, y)) {
                clickGameNext();
            } else if (ArbGlobalGame.checkRect(rectLevelPlay, x, y)) {
                clickGamePlay();
            } else if (ArbGlobalGame.checkRect(rectLevelMes, x, y) && ArbDeveloper.isViewMes) {
                ArbGlobalGame.act.showMessageProcess();
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame096", ex);
        }
    }

    public void clickGameMenu() {

        showMenuLevel();

    }

    public void clickGameReplay() {
        ArbGlobalGame.addMes("clickGameReplay: Start");
        try {
            showMenuReplay();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame325", ex);
        } finally {
            ArbGlobalGame.addMes("clickGameReplay: End");
        }

    }

    /**
     * Records the finished level before starting the next: holdLevel is one-based, so finishing
     * level 5 stores into infoLevel[4], then level 6 starts and the paused music resumes.
     */
    public void clickGameNext() {
        ArbGlobalGame.addMes("clickGameNext: Start");
        try {
            soundClick();
            ArbGlobalGame.refreshRate = ArbTypeGame.refreshRate;
            int indexLevel = ((ArbAnimationGame) ArbGlobalGame.animation).holdLevel - 1;
            createLevel();
            infoLevel[indexLevel].isLock = false;
            infoLevel[indexLevel].starCount = ArbGlobalGame.starLevel;
            infoLevel[indexLevel].scoreLevel = ArbGlobalGame.scoreLevel;
            saveInfoLevel();
            setStartLevel(((ArbAnimationGame) ArbGlobalGame.animation).holdLevel + 1, false);
            ArbGlobalGame.mag.playMusic();

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame325", ex);
        } finally {
            ArbGlobalGame.addMes("clickGameNext: End");
        }

    }

    public void clickGamePlay() {
        clickGamePlay(true);
    }

    /**
     * Resumes play from the end-of-level panel: game refresh rate, keyboard and animation on,
     * music resumed and ads shown.
     */
    public void clickGamePlay(boolean isSound) {
        ArbGlobalGame.addMes("clickGamePlay: Start");
        try {
            if (isSound)
                soundClick();
            ArbGlobalGame.refreshRate = ArbTypeGame.refreshRate;
            ArbGlobalGame.isScrollLevel = false;
            ArbGlobalGame.isKeyboard = true;
            ArbGlobalGame.isAnimation = true;
            ArbGlobalGame.mag.playMusic();
            ArbGlobalGame.act.setViewAds(true);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame326", ex);
        } finally {
            ArbGlobalGame.addMes("clickGamePlay: End");
        }

    }

    /**
     * A and B reach eventKeyButton only with the MouseAB keyboard; the info key toggles the info
     * countdown between 0 and countShowInfo.
     */
    public void clickKey(int x, int y) {
        try {
            if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB) {
                if (ArbGlobalGame.checkRect(rectKeyA, x, y)) {
                    eventKeyButton(StateKey.A);
                } else if (ArbGlobalGame.checkRect(rectKeyB, x, y)) {
                    eventKeyButton(StateKey.B);
                }
            }
            if (ArbGlobalGame.checkRect(rectKeyInfoButton, x, y)) {
                if (ArbGlobalGame.indexShowInfo > 0) {
                    ArbGlobalGame.indexShowInfo = 0;
                } else {
                    ArbGlobalGame.indexShowInfo = ArbConstGame.countShowInfo;
                }
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame001", ex);
        }

    }

    /**
     * Loads progress for the current levelID; keys are level_<index>_type<levelID> plus il, sc or
     * sl, so index 4 of set 1 reads level_4_type1il. Then unLockLevel opens its first levels with
     * 10 stars and score 100, and the first level still locked is opened empty; countButtonKey
     * ends as the number of levels before it.
     */
    public void reloadInfoLevel() {
        try {
            if (ArbSettingGame.checkLoad()) {
                reloadSettingHold();
                for (int index = 0; index < infoLevel.length; index++) {
                    String keyID = "level_" + Integer.toString(index) + "_type"
                            + Integer.toString(ArbGlobalGame.levelID);
                    infoLevel[index].isLock = ArbSettingGame.getBoolHold(keyID + "il", true);
                    infoLevel[index].starCount = ArbSettingGame.getIntHold(keyID + "sc", 0);
                    infoLevel[index].scoreLevel = ArbSettingGame.getIntHold(keyID + "sl", 0);
                }
            }
            if (ArbTypeGame.unLockLevel > 0) {
                for (int index = 0; index < infoLevel.length; index++) {
                    if (infoLevel[index].isLock && index < ArbTypeGame.unLockLevel) {
                        infoLevel[index].isLock = false;
                        infoLevel[index].starCount = 10;
                        infoLevel[index].scoreLevel = 100;

                        ArbGlobalGame.addMes("isLock=false");
                    }
                }
            }
            // Stops at the first locked level and opens it with no stars, making it the next to
            // play.
            for (int index = 0; index < infoLevel.length; index++) {
                if (infoLevel[index].isLock) {
                    infoLevel[index].isLock = false;
                    infoLevel[index].starCount = 0;
                    infoLevel[index].scoreLevel = 0;
                    return;
                }
                countButtonKey = index + 1;

            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame031", ex);
        }
    }

    /**
     * Hops to the UI thread, which starts the worker that saves; the save itself runs on that
     * worker.
     */
    public void saveInfoLevel() {
        try {
            ArbGlobalGame.act.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    saveInfoLevelThread();

                }

            });
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame032", ex);
        }
    }

    /**
     * Reads every key and value of the options table into parallel arrays, left null when the
     * table is empty, and passes them with each write to ArbSettingGame.
     */
    private void saveInfoLevelThread() {
        new Thread() {
            public void run() {
                try {

                    String[] keysStr = null;
                    String[] values = null;
                    ArbDbCursor ec = null;
                    try {
                        ec = ArbGlobalGame.con.rawQuery(
                                " select key, Name from options ");
                        // count is reused as the write index, starting at -1 so the first row
                        // lands at 0.
                        int count = ec.getCountRow();
                        if (count > 0) {
                            keysStr = new String[count];
                            values = new String[count];
                            count = -1;
                            ec.moveToFirst();
                            while (!ec.isAfterLast()) {
                                count++;
                                keysStr[count] = ec.getStr("key");
                                values[count] = ec.getStr("Name");
                                ec.moveToNext();
                            }
                        }
                    } finally {
                        if (ec != null) {
                            ec.close();
                        }
                    }
                    ArbSettingGame.setStr(keysStr, values, "save_version", "1.0.0.1");
                    for (int index = 0; index < infoLevel.length; index++) {
                        String keyID = "level_" + Integer.toString(index)
                                + "_type" + Integer.toString(ArbGlobalGame.levelID);

                        // An unlocked level with no stars is saved as locked; reloadInfoLevel
                        // opens the first locked level again on load.
                        if (infoLevel[index].isLock || infoLevel[index].starCount != 0) {
                            ArbSettingGame.setBool(keysStr, values, keyID + "il", infoLevel[index].isLock);
                        } else {
                            ArbSettingGame.setBool(keysStr, values, keyID + "il", true);
                        }

                        ArbSettingGame.setInt(keysStr, values, keyID + "sc", infoLevel[index].starCount);
                        ArbSettingGame.setInt(keysStr, values, keyID + "sl", infoLevel[index].scoreLevel);

                    }

                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame032", ex);
                }
            }
        }.start();
    }

    /**
     * Loads the menu art; the button sheet gives 10 cells with grid arguments 5 and 2 when the
     * second play button exists, 8 cells with 4 and 2 otherwise.
     */
    public void reloadImageMenu() {
        try {
            ArbGlobalGame.addProcess("Load",
                    "ArbManagerGame-ImageMenu");

            bmpLogo = ArbGlobalGame.animation.getFileBmp("logo");
            bmpShareMenu = new Bitmap[2];
            ArbGlobalGame.animation.getFileBitmap("share_menu",
                    bmpShareMenu, 1, 2);
            if (ArbTypeGame.isMenuPlay2) {
                bmpButMenu = new Bitmap[10];
                ArbGlobalGame.animation.getFileBitmap("but_menu", bmpButMenu,
                        5, 2);
            } else {
                bmpButMenu = new Bitmap[8];
                ArbGlobalGame.animation.getFileBitmap("but_menu", bmpButMenu,
                        4, 2);
            }

            // rectTypeGames is allocated here and filled by the menu layouts.
            if (ArbTypeGame.counTypeGames != 0) {
                rectTypeGames = new Rect[ArbTypeGame.counTypeGames];
                bmpTypeGames = ArbGlobalGame.animation.getFileBmp("type_games");
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame034", ex);
        }
    }

    /**
     * Frees the splash, the splash background and the wait frames, setting each field to null.
     */
    public void destroySplash() {
        try {
            ArbGlobalGame.addProcess("Destroy",
                    "ArbManagerGame-Splash");
            ArbGlobalGame.freeBitmap(bmpSplash);
            bmpSplash = null;
            ArbGlobalGame.addMesDestroy("splash");
            ArbGlobalGame.freeBitmap(bmpBackSplash);
            bmpBackSplash = null;

            ArbGlobalGame.addMesDestroy("back_splash");
            if (bmpWait != null) {
                for (int index = 0; index < bmpWait.length; index++) {
                    ArbGlobalGame.freeBitmap(bmpWait[index]);
                    bmpWait[index] = null;
                }
            }
            bmpWait = null;
            ArbGlobalGame.addMesDestroy("wait");
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame327", ex);
        }
    }

    /**
     * Frees the logo, share, game type and menu button images and clears their fields.
     */
    public void destroyMenu() {
        try {
            ArbGlobalGame.addProcess("Destroy",
                    "ArbManagerGame-Menu");

            ArbGlobalGame.freeBitmap(bmpLogo);
            bmpLogo = null;
            ArbGlobalGame.addMesDestroy("logo");
            if (bmpShareMenu != null) {
                for (int index = 0; index < bmpShareMenu.length; index++) {
                    ArbGlobalGame.freeBitmap(bmpShareMenu[index]);
                    bmpShareMenu[index] = null;
                }
            }
            bmpShareMenu = null;
            ArbGlobalGame.addMesDestroy("share_menu");

            ArbGlobalGame.freeBitmap(bmpTypeGames);
            bmpTypeGames = null;
            ArbGlobalGame.addMesDestroy("type_games");

            if (bmpButMenu != null) {
                for (int index = 0; index < bmpButMenu.length; index++) {
                    ArbGlobalGame.freeBitmap(bmpButMenu[index]);
                    bmpButMenu[index] = null;
                }

            }
            bmpButMenu = null;
            ArbGlobalGame.addMesDestroy("but_menu");
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame068", ex);
        }
    }

    /**
     * Frees the logo image and clears its field.
     */
    public void destroyOptions() {
        try {
            ArbGlobalGame.addProcess("Destroy",
                    "ArbManagerGame-Options");

            ArbGlobalGame.freeBitmap(bmpLogo);
            bmpLogo = null;
            ArbGlobalGame.addMesDestroy("logo");
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame055", ex);
        }
    }

    /**
     * Frees the animation's back bitmap and the button sheet.
     */
    public void destroyAnimation() {
        try {
            ArbGlobalGame.addProcess("Destroy",
                    "ArbManagerGame-Animation");
            ArbGlobalGame.freeBitmap(((ArbAnimationGame) ArbGlobalGame.animation).bmpBack);
            ((ArbAnimationGame) ArbGlobalGame.animation).bmpBack = null;
            ArbGlobalGame.addMesDestroy("ArbGlobalGame.animation.bmpBack");

            if (bmpButton != null) {
                for (int index = 0; index < bmpButton.length; index++) {
                    ArbGlobalGame.freeBitmap(bmpButton[index]);
                    bmpButton[index] = null;
                }
                bmpButton = null;
            }
            ArbGlobalGame.addMesDestroy("button");
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame073", ex);
        }
    }

    /**
     * Frees the level strip, level logo and image level pictures, and drops the hit rects.
     */
    public void destroyLevel() {
        try {
            ArbGlobalGame.addProcess("Destroy",
                    "ArbManagerGame-Level");
            ArbGlobalGame.freeBitmap(bmpLevelFull);
            bmpLevelFull = null;
            ArbGlobalGame.addMesDestroy("bmpLevelFull");
            ArbGlobalGame.freeBitmap(bmpLevelLogo);
            bmpLevelLogo = null;
            ArbGlobalGame.addMesDestroy("logo_level");
            if (ArbTypeGame.isImageLevel) {
                int max = ArbConstGame.rowCountLevelVertical
                        * ArbConstGame.colCountLevelVertical
                        * ArbTypeGame.pageCountlevel;
                if (bmpImageLevel != null) {
                    for (int index = 0; index < max; index++) {
                        ArbGlobalGame.freeBitmap(bmpImageLevel[index]);
                        bmpImageLevel[index] = null;
                    }
                }
                bmpImageLevel = null;
                ArbGlobalGame.addMesDestroy("bmpImageLevel");
            }
            rectLevel = null;
            rectLevelButton = null;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame038", ex);
        }
    }

    /**
     * In move-key mode a press inside the key range re-centres the pad on the finger before the
     * animation sees the event; the pad is drawn at the press point minus half its size.
     */
    public void onDownEvent(final float x, final float y) {
        try {
            if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB) {
                if (ArbSettingGame.isMoveKey) {
                    if (ArbGlobalGame.checkRect(rectKeyRange, x, y)) {
                        centerKeyLeft = (int) x - rectKey.width() / 2;
                        centerKeyTop = (int) y - rectKey.height() / 2;
                        centerKeyX = (int) x;
                        centerKeyY = (int) y;
                    }
                }
            }
            ArbGlobalGame.animation.onDownEvent(x, y);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame327", ex);
        }
    }

    public void onMoveEvent(final float x, final float y) {
        ArbGlobalGame.animation.onMoveEvent(x, y);
    }

    public void onUpEvent(final float x, final float y) {
        ArbGlobalGame.animation.onUpEvent(x, y);
    }

    public void onSecondsEvent() {
        ArbGlobalGame.animation.onSecondsEvent();
    }

    /**
     * Releases everything this manager and the animation loaded, including bmpDraw; drawFull and
     * the page builders return early while it is null.
     */
    public void destroy() {
        try {
            ArbGlobalGame.addProcess("Destroy", "ArbManagerGame");
            ArbGlobalGame.addMes("Destroy: ArbManagerGame");
            if (ArbTypeGame.isInfoScore) {
                ArbGlobalGame.freeBitmap(bmpBackInfo);
                bmpBackInfo = null;
                ArbGlobalGame.addMesDestroy("back_info");
            }
            if (ArbTypeGame.isWinLevel) {
                ArbGlobalGame.freeBitmap(bmpWin);
                bmpWin = null;
                ArbGlobalGame.addMesDestroy("winner");
            }
            if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB
                    || ArbTypeGame.isInfoScore) {
                if (bmpKey != null) {
                    for (int index = 0; index < bmpKey.length; index++) {
                        ArbGlobalGame.freeBitmap(bmpKey[index]);
                        bmpKey[index] = null;
                    }
                }

                bmpKey = null;
                ArbGlobalGame.addMesDestroy("button_key");
                if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB) {
                    if (bmpMouse != null) {
                        for (int index = 0; index < bmpMouse.length; index++) {
                            ArbGlobalGame.freeBitmap(bmpMouse[index]);
                            bmpMouse[index] = null;
                        }

                        bmpMouse = null;
                        if (ArbSettingGame.isKeyCircular) {
                            ArbGlobalGame.addMesDestroy("mouse_circuit");
                        } else {
                            ArbGlobalGame.addMesDestroy("mouse_classic");
                        }
                    }
                }
            }

            destroyMenu();
            destroyAnimation();
            destroyLevel();
            ArbGlobalGame.freeBitmap(bmpBackground);
            bmpBackground = null;
            ArbGlobalGame.addMesDestroy("background");
            ArbGlobalGame.freeBitmap(bmpSelectKey);
            bmpSelectKey = null;
            ArbGlobalGame.addMesDestroy("select_key");
            ArbGlobalGame.freeBitmap(ArbGlobalGame.surface.bmpDraw);
            ArbGlobalGame.surface.bmpDraw = null;
            ArbGlobalGame.addMesDestroy("ArbGlobalGame.surface.bmpDraw");
            if (ArbGlobalGame.animation.bmpCharacters != null) {

                for (int row = 0; row < ArbGlobalGame.animation.bmpCharacters.length; row++) {
                    // The column count is taken from row 0 for every row.
                    for (int col = 0; col < ArbGlobalGame.animation.bmpCharacters[0].length; col++) {
                        ArbGlobalGame.freeBitmap(ArbGlobalGame.animation.bmpCharacters[row][col]);
                        ArbGlobalGame.animation.bmpCharacters[row][col] = null;
                    }
                    // Logged names use two digits for rows up to 9, so row 3 is logged as
                    // defCharacter followed by 03.
                    String str = ArbTypeGame.defCharacter;
                    if (row <= 9)
                        str += "0";
                    ArbGlobalGame.addMesDestroy(str + Integer.toString(row));

                }


                ArbGlobalGame.animation.bmpCharacters = null;
                ArbGlobalGame.addMesDestroy("bmpCharacters");
            }

            if (bmpButton != null) {
                for (int index = 0; index < bmpButton.length; index++) {
                    ArbGlobalGame.freeBitmap(bmpButton[index]);
                    bmpButton[index] = null;
                }

                bmpButton = null;
                ArbGlobalGame.addMesDestroy("button");
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame059", ex);
        }
    }

    /**
     * Plays the click sound with no caller tag.
     */
    public void soundClick() {
        playSound(R.raw.click);
    }

    /**
     * Routes a key or A/B press by page.
     */
    public void eventKeyButton(StateKey stateKey) {
        try {


            if (ArbGlobalGame.typePage == TypePage.Menu) {
                if (!ArbGlobalGame.isKeyButton)
                    return;
                // Up and Down move focus and wrap: with 4 buttons Down from 3 goes to 0, and Up
                // from no focus (-1) goes to 3.
                if (stateKey == StateKey.Down) {
                    indexButtonKey++;
                }
                if (stateKey == StateKey.Up) {
                    indexButtonKey--;
                }

                if (stateKey == StateKey.Up || stateKey == StateKey.Down) {
                    if (indexButtonKey >= countButtonKey) {
                        indexButtonKey = 0;
                    } else if (indexButtonKey < 0) {
                        indexButtonKey = countButtonKey - 1;
                    }
                }
                // A runs the focused button through drawMenu; any other key, Up and Down included,
                // redraws the menu with the new focus.
                if (stateKey == StateKey.A) {
                    if (indexButtonKey == 0) {
                        drawMenu(0);
                    } else if (ArbTypeGame.isMenuPlay2 && indexButtonKey == 1) {
                        drawMenu(1);
                    } else if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey == 1)
                            || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 2)) {
                        drawMenu(2);
                    } else if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey == 2)
                            || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 3)) {
                        drawMenu(3);
                    } else if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey == 3)
                            || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 4)) {
                        drawMenu(4);
                    }
                } else {
                    drawMenu(-1);
                }
            } else if (ArbGlobalGame.typePage == TypePage.Level) {
                if (!ArbGlobalGame.isKeyButton)
                    return;
                // A opens the last unlocked level, Back returns to the menu.
                if (stateKey == StateKey.A) {
                    clickLastLevel();
                } else if (stateKey == StateKey.Back) {
                    showMenu(true);
                }
            } else if (ArbGlobalGame.typePage == TypePage.Game) {
                // On the end-of-level panel A picks the first shown button of play, next and
                // replay; the key is also passed on to the animation.
                if (ArbGlobalGame.isScrollLevel) {
                    if (!ArbGlobalGame.isKeyButton)
                        return;
                    if (stateKey == StateKey.A) {
                        if (rectLevelPlay.width() != 0) {
                            clickGamePlay();
                        } else if (rectLevelNext.width() != 0) {
                            clickGameNext();
                        } else if (rectLevelReplay.width() != 0) {
                            clickGameReplay();
                        }
                    } else if (stateKey == StateKey.B) {
                        clickGameReplay();
                    } else if (stateKey == StateKey.Back) {
                        clickGameMenu();
                    }
                    ArbGlobalGame.animation.eventKeyScroulLevel(stateKey);
                } else {
                    // During play Back pauses the level and every other key goes to the animation.
                    if (stateKey == StateKey.Back) {
                        ArbGlobalGame.animation.pauseScoreLevel();
                    } else {
                        ArbGlobalGame.animation.eventKeyButton(stateKey);
                    }
                }
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame328", ex);
        }
    }

    /**
     * Saves through a new ArbSettingGame instance.
     */
    public void saveSettingGame() {
        new ArbSettingGame().saveSetting();
    }

    public void reloadSettingHold() {
        new ArbSettingGame().reloadHold();
    }

    /**
     * Called when a sound ends: reports currentMedia to the animation, then in queue mode plays
     * the head of the queue after shifting the rest left, or marks the player idle when the queue
     * is empty.
     */
    public synchronized void completionMedia() {
        try {

            ArbGlobalGame.animation.completionMedia(currentMedia);
            if (ArbTypeGame.isSoundArray) {
                while (true) {
                    if (soundCompletion[0].resid != -1) {
                        int resid = soundCompletion[0].resid;
                        int id = soundCompletion[0].id;
                        for (int index = 0; index < soundCompletion.length - 1; index++) {
                            soundCompletion[index].resid = soundCompletion[index + 1].resid;
                            soundCompletion[index].id = soundCompletion[index + 1].id;
                        }
                        playMedia(resid, id);
                        break;
                    } else {
                        isCompletionMedia = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame329", ex);
        }
    }

    /**
     * Drains the queue in one call, reporting currentMedia before each entry; each playMedia
     * resets the same player, so the loop leaves the last dequeued sound playing, and the player
     * is then marked idle.
     */
    public synchronized void executeCompletionMedia() {
        try {
            if (ArbTypeGame.isSoundArray) {
                while (true) {
                    if (soundCompletion[0].resid != -1) {
                        ArbGlobalGame.animation.completionMedia(currentMedia);

                        int resid = soundCompletion[0].resid;
                        int id = soundCompletion[0].id;
                        for (int index = 0; index < soundCompletion.length - 1; index++) {
                            soundCompletion[index].resid = soundCompletion[index + 1].resid;
                            soundCompletion[index].id = soundCompletion[index + 1].id;
                        }
                        playMedia(resid, id);
                    } else {
                        break;
                    }
                }
            }
            isCompletionMedia = true;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame330", ex);
        }
    }

}
