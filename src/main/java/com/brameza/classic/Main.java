/*
 * Shows a menu of games as tiles and starts the chosen game's activity. Each tile layout carries
 * an integer id as its tag and shares one click listener. A tap goes to showGames, which writes
 * static settings into ArbTypeGame (asset, database name, music, ad ids) before starting the game.
 * saveLastPlay then stores the id in Setting and reloadLastPlay shows the two most recent distinct
 * games in two "last play" boxes. Taps are locked for one second after each launch. A second
 * non-back key press makes the tiles focusable, and the back key must be pressed twice within two
 * seconds to leave.
 */
package com.brameza.classic;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import arb.mhm.arbactivity.ArbCompatActivity;
import arb.mhm.arbgameengine.ArbProcessGame;
import arb.mhm.arbgameengine.ArbTypeGame;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.ArbInfo;

import com.obsalia.blockwall.ActivityBlockWall;
import com.obsalia.bomberwall.ActivityBomberWall;
import com.obsalia.bubblysea.ActivityBomberBalls;
import com.obsalia.chesseman.ActivityCheeseMan;
import com.obsalia.floppybird.ActivityFloppyBird;
import com.obsalia.flow.ActivityFlow;
import com.obsalia.fourline2.ActivityFourInALine;
import com.obsalia.funnyfruit2.ActivityFunnyFruit;
import com.obsalia.marble.ActivityMarble;
import com.obsalia.puzzle2048.ActivityPuzzle2048;
import com.obsalia.smartcontest.ActivityMillion;
import com.obsalia.sudoku.ActivitySudoku;
import com.obsalia.tictactoe.ActivityTicTacToe;
import com.obsalia.unblock.ActivityUnblockMyShip;
import com.obsalia.uno.ActivityUno;
import com.obsalia.wordsearch2.ActivityWordSearch;
import com.obsalia.wordsearch2.TypeGame;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Random;

@SuppressWarnings("FieldCanBeLocal")
public class Main extends ArbCompatActivity {
    /**
     * These ids are used as view tags and are also saved in Setting as last_play_id1 and
     * last_play_id2, so changing a value makes a saved id point to another game or to none;
     * reloadLastPlay hides a box whose id it does not recognize.
     */
    private final int fourInALine2ID = 3;
    private final int bomberWallID = 4;
    private final int bubbleBirdID = 7;
    private final int flapSpaceID = 10;
    private final int marbleID = 13;
    private final int sudokuID = 14;
    private final int puzzle2048ID = 15;
    private final int unblockShipID = 17;
    private final int funnyFruitID = 19;
    private final int petsPopsID = 21;
    private final int blockWallID = 24;
    private final int cheeseManID = 26;
    private final int wordSearchEnID = 28;
    private final int wordSearchArID = 29;
    /**
     * Tag of the menu image; it goes through the same click path but is never recorded as a last
     * play.
     */
    private final int menuID = 33;
    private final int flowID = 37;
    private final int ticTacToe2ID = 39;
    private final int unoID = 40;
    private final int millionID = 41;
    /**
     * Cleared by showGames at the start of each launch and set back to true by a Handler one
     * second later, so taps made within that second do nothing.
     */
    private boolean isEnableClick = true;
    /**
     * Set to a random value from 0 to 9 in onCreate and incremented on every tap, including taps
     * that the click lock ignores.
     */
    private int indexAds = 1;

    /**
     * Becomes true on the second non-back key release in onKeyUp and is never set back in this
     * class; indexTouchMode counts those releases until then.
     */
    public boolean isTouchMode = false;
    public int indexTouchMode = 0;

    /**
     * True only during the two seconds after a first back press; a second press in that window
     * goes on to doubleClose.
     */
    private boolean doubleBackToExitPressedOnce = false;


    /**
     * Create activity
     *
     * @param savedInstanceState Save Instance
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any tile can be tapped; showGames later reads ArbDeveloper.isAds when it
        // picks the ad ids.
        ArbDeveloper.reloadDeveloperOption(this);
        setContentView(R.layout.games_main);
        // A failure here skips every remaining step, including the last-play reload and ads
        // initialization; addGame catches its own errors, so one missing tile layout does not stop
        // the other tiles.
        try {
            //menu
            ImageView menu = findViewById(R.id.imageMenu);
            // The menu uses the same main_click as the tiles, and showGames sends the menuID tag
            // to AppMenu.
            menu.setTag(menuID);
            menu.setOnClickListener(new main_click());
            // A long press on the menu image goes to ArbProcessGame instead of the menu.
            menu.setOnLongClickListener(new menu_latin_clicker());
            //game
            addGame(R.id.layoutFourInALine2, fourInALine2ID);
            addGame(R.id.layoutTicTacToe2, ticTacToe2ID);
            addGame(R.id.layoutBomberWall, bomberWallID);
            addGame(R.id.layoutBubbleBird, bubbleBirdID);
            addGame(R.id.layoutFlapSpace, flapSpaceID);
            addGame(R.id.layoutMarble, marbleID);
            addGame(R.id.layoutSudoku, sudokuID);
            addGame(R.id.layoutPuzzle2048, puzzle2048ID);
            addGame(R.id.layoutUnblockShip, unblockShipID);
            addGame(R.id.layoutFunnyFruit, funnyFruitID);
            addGame(R.id.layoutPetsPops, petsPopsID);
            addGame(R.id.layoutBlockWall, blockWallID);
            addGame(R.id.layoutCheeseMan, cheeseManID);
            addGame(R.id.layoutWordSearchEn, wordSearchEnID);
            addGame(R.id.layoutWordSearchAr, wordSearchArID);
            addGame(R.id.layoutFlow, flowID);
            addGame(R.id.layoutUno, unoID);
            addGame(R.id.layoutMillion, millionID);
            Global.openConnection(this);
            // nextInt(10) gives a value from 0 to 9.
            indexAds = new Random().nextInt(10);

            // The result is not used here.
            ArbInfo.isCountryArabic(this);
            //reload last play
            reloadLastPlay();

            // The empty listener means no code waits for ads initialization to finish before tiles
            // can be tapped.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
        } catch (Exception e) {
            ArbGlobal.addError("Error Classic00", e);
        }
    }

    /**
     * do clicking in menu item
     */
    private class main_click implements View.OnClickListener {
        /**
         * The tile id comes from the view tag. A view without an Integer tag fails the cast, and
         * the error is logged rather than thrown.
         */
        public void onClick(View view) {
            try {
                // Incremented before the lock check, so ignored taps still count.
                indexAds++;
                int id = (int) view.getTag();
                // Taps during the one-second lock of showGames are ignored here as well, so a
                // quick second tap on another tile is neither launched nor recorded.
                if (!isEnableClick) {
                    return;
                }
                // showGames catches its own errors, so saveLastPlay still runs when starting the
                // game fails. The game is recorded after the launch request, and the last-play
                // boxes are then rebuilt.
                showGames(view, id);
                saveLastPlay(id);
            } catch (Exception e) {
                ArbGlobal.addError("Error Classic01", e);
            }
        }
    }

    /**
     * long click on the menu image
     */
    private class menu_latin_clicker implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so the menu's click action does not also
            // run.
            new ArbProcessGame(Main.this).execute(true, "");
            return true;
        }
    }

    /**
     * do dynamic actions (Auto arabic or english version for menu games)
     */
    private void addGame(int layoutID, int gameID) {
        // Also used by reloadLastPlay to retag the last-play boxes. Each call sets a new
        // main_click that replaces the earlier listener, and it loads the font again.
        try {
            LinearLayout layout = findViewById(layoutID);
            layout.setTag(gameID);
            layout.setOnClickListener(new main_click());
            //Font
            Typeface textFont = getFont();
            // Tablet or phone decides which pair of text sizes setFontLayout applies.
            boolean isTab = ArbGlobal.isTab(this);
            setFontLayout(layout, textFont, isTab);
            //end
        } catch (Exception e) {
            ArbGlobal.addError("Error Classic00", e);
        }
    }

    /**
     * Walks the layout recursively: nested LinearLayouts are entered, TextViews are restyled, and
     * any other view, including other kinds of ViewGroup, is skipped. A TextView whose color
     * equals text_description is treated as a description and gets the smaller size of the pair,
     * so on a tablet it gets Medium and the title gets Large, and on a phone Small and Medium.
     */
    private void setFontLayout(LinearLayout layout, Typeface textFont, boolean isTab) {
        try {
            for (int index = 0; index < layout.getChildCount(); index++) {
                View item = layout.getChildAt(index);
                if (item instanceof LinearLayout) {
                    setFontLayout((LinearLayout) item, textFont, isTab);
                } else if (item instanceof TextView) {
                    TextView text = (TextView) item;
                    // The color is read before setTextAppearance, which can replace it, and is put
                    // back at the end. Because of this a later pass over the same layout, as
                    // happens to the last-play boxes, still finds descriptions by their color.
                    int color = text.getCurrentTextColor();
                    if (isTab) {
                        if (color == getResources().getColor(R.color.text_description)) {
                            text.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                        } else {
                            text.setTextAppearance(this, android.R.style.TextAppearance_Large);
                        }
                    } else {
                        if (color == getResources().getColor(R.color.text_description)) {
                            text.setTextAppearance(this, android.R.style.TextAppearance_Small);
                        } else {
                            text.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                        }
                    }
                    text.setTypeface(textFont);
                    text.setTextColor(color);
                }
            }
        } catch (Exception e) {
            ArbGlobal.addError("Error Classic00", e);
        }
    }

    /**
     * Picks the Arabic or the English game font from the engine resources, depending on
     * ArbInfo.isAutoArabic.
     */
    private Typeface getFont() {
        Typeface textFont;
        if (ArbInfo.isAutoArabic(this)) {
            textFont = ResourcesCompat.getFont(this, arb.mhm.arbgameengine.R.font.game_ar);
        } else {
            textFont = ResourcesCompat.getFont(this, arb.mhm.arbgameengine.R.font.game_en);
        }
        return textFont;
    }

    // REGION Touching
    private void addKey(int getViewID) {
        try {
            View getView = findViewById(getViewID);
            // Lets the tile take focus while in touch mode, so key presses can move between tiles.
            getView.setFocusableInTouchMode(true);
        } catch (Exception e) {
            ArbGlobal.addError("Error Classic00", e);
        }
    }

    private void showGames(View view, int id) {
        // Repeats the lock check from main_click so that any other caller of this method is also
        // held to the one-second lock.
        if (!isEnableClick) {
            return;
        }

        // The lock is set before the try, and the finally block always schedules its release, even
        // if a launch throws, the menu is opened or the id matches no branch.
        isEnableClick = false;
        try {
            //global data
            ArbTypeGame.isInterstitialThread = true;
            ArbTypeGame.isCloseAppFinish = false;
            ArbTypeGame.defTypeGames = 0;
            //interstitial init
            ArbTypeGame.isShowInterstitialMenu = false;
            ArbTypeGame.adsBannerID = "";
            ArbTypeGame.adsInterstitialID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
            ArbTypeGame.adsRewardedID = "YOUR_REWARDED_AD_UNIT_ID";
            ArbTypeGame.isViewAdsMenu = false;
            ArbTypeGame.isShowInterstitialMenuSmart = false;
            // When ArbDeveloper.isAds is set, these ad unit ids replace the ones assigned just
            // above.
            if (ArbDeveloper.isAds) {
                ArbTypeGame.adsBannerID = "";
                ArbTypeGame.adsInterstitialID = "ca-app-pub-3940256099942544/1033173712";
                ArbTypeGame.adsRewardedID = "ca-app-pub-3940256099942544/5224354917";
            }
            ArbTypeGame.musicBack = "music_back";
            ArbTypeGame.defCharacter = "character_";
            ArbTypeGame.isMoreStore = false;
            //direction
            if (id == fourInALine2ID) {
                ArbTypeGame.defTypeGames = 0;
                ArbTypeGame.loadAsset = "FourInALine";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset + Integer.toString(ArbTypeGame.defTypeGames);
                startActivity(new Intent(this, ActivityFourInALine.class));
            } else if (id == ticTacToe2ID) {
                ArbTypeGame.defTypeGames = 0;
                ArbTypeGame.loadAsset = "TicTacToe";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset + Integer.toString(ArbTypeGame.defTypeGames);
                startActivity(new Intent(this, ActivityTicTacToe.class));
            } else if (id == bomberWallID) {
                ArbTypeGame.defTypeGames = 0;
                ArbTypeGame.musicBack = "bomberwall_music_back";
                ArbTypeGame.loadAsset = "BomberWall";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset + Integer.toString(ArbTypeGame.defTypeGames);
                startActivity(new Intent(this, ActivityBomberWall.class));
            } else if (id == bubbleBirdID) {
                ArbTypeGame.defTypeGames = 0;
                ArbTypeGame.loadAsset = "BomberBalls";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset + Integer.toString(ArbTypeGame.defTypeGames);
                startActivity(new Intent(this, ActivityBomberBalls.class));
            } else if (id == flapSpaceID) {
                ArbTypeGame.loadAsset = "FloppyBird";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset;
                startActivity(new Intent(this, ActivityFloppyBird.class));
            } else if (id == wordSearchEnID || id == wordSearchArID) {
                if (id == wordSearchArID) {
                    ArbTypeGame.defCharacter = "character_ar_";
                    TypeGame.isLanguageArabic = true;
                    ArbTypeGame.loadAsset = "WordSearch";
                    ArbTypeGame.dataBase = ArbTypeGame.loadAsset + Integer.toString(0);
                    startActivity(new Intent(this, ActivityWordSearch.class));
                } else {
                    TypeGame.isLanguageArabic = false;
                    ArbTypeGame.loadAsset = "WordSearch";
                    ArbTypeGame.dataBase = ArbTypeGame.loadAsset + Integer.toString(1);
                    startActivity(new Intent(this, ActivityWordSearch.class));
                }
            } else if (id == marbleID) {
                ArbTypeGame.loadAsset = "Marble";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset;
                startActivity(new Intent(this, ActivityMarble.class));
            } else if (id == sudokuID) {
                ArbTypeGame.loadAsset = "Sudoku";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset;
                startActivity(new Intent(this, ActivitySudoku.class));
            } else if (id == puzzle2048ID) {
                ArbTypeGame.loadAsset = "Puzzle2048";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset;
                startActivity(new Intent(this, ActivityPuzzle2048.class));
            } else if (id == cheeseManID) {
                ArbTypeGame.musicBack = "cheese_man_music_back";
                ArbTypeGame.loadAsset = "CheeseMan";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset;
                startActivity(new Intent(this, ActivityCheeseMan.class));
            } else if (id == blockWallID) {
                ArbTypeGame.defTypeGames = 0;
                ArbTypeGame.musicBack = "blockwall_music_back";
                ArbTypeGame.loadAsset = "BlockWall";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset + Integer.toString(ArbTypeGame.defTypeGames);
                startActivity(new Intent(this, ActivityBlockWall.class));
            } else if (id == unblockShipID) {
                ArbTypeGame.defTypeGames = 0;
                ArbTypeGame.loadAsset = "UnblockMyShip";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset + Integer.toString(ArbTypeGame.defTypeGames);
                startActivity(new Intent(this, ActivityUnblockMyShip.class));
            } else if (id == funnyFruitID || id == petsPopsID) {
                if (id == funnyFruitID) {
                    ArbTypeGame.defTypeGames = 0;
                } else if (id == petsPopsID) {
                    ArbTypeGame.defTypeGames = 1;
                }
                ArbTypeGame.musicBack = "funnyfruit_music_back";
                ArbTypeGame.loadAsset = "FunnyFruit";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset + Integer.toString(ArbTypeGame.defTypeGames);
                startActivity(new Intent(this, ActivityFunnyFruit.class));
            } else if (id == flowID) {
                ArbTypeGame.loadAsset = "Flow";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset;
                startActivity(new Intent(this, ActivityFlow.class));
            } else if (id == unoID) {
                ArbTypeGame.loadAsset = "Uno";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset;
                startActivity(new Intent(this, ActivityUno.class));
            } else if (id == millionID) {
                ArbTypeGame.loadAsset = "Million";
                ArbTypeGame.dataBase = ArbTypeGame.loadAsset;
                startActivity(new Intent(this, ActivityMillion.class));
            } else if (id == menuID) {
                // The tapped menu image is passed to AppMenu along with the activity.
                new AppMenu().execute(this, view);
            }
        } catch (Exception e) {
            ArbGlobal.addError("Error Classic01", e);
        } finally {
            // The Handler is created on the UI thread that runs the click, so the reset runs on
            // that thread one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isEnableClick = true;
                }
            }, 1000);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            // The back key is passed on without being counted, leaving back handling to
            // onBackPressed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyUp(keyCode, event);
            }
            if (isTouchMode) {
                return super.onKeyUp(keyCode, event);
            }
            // Trace: the first non-back release makes the count 1, which is below 2, so it is
            // passed on unchanged. The second makes it 2 and turns on touch-mode focus once; after
            // that isTouchMode returns early.
            indexTouchMode += 1;
            if (indexTouchMode < 2) {
                return super.onKeyUp(keyCode, event);
            }
            isTouchMode = true;
            // This covers the two last-play boxes and every game tile, but not the menu image.
            addKey(R.id.layoutLastPlay1);
            addKey(R.id.layoutLastPlay2);
            addKey(R.id.layoutFourInALine2);
            addKey(R.id.layoutTicTacToe2);
            addKey(R.id.layoutBomberWall);
            addKey(R.id.layoutBubbleBird);
            addKey(R.id.layoutFlapSpace);
            addKey(R.id.layoutMarble);
            addKey(R.id.layoutSudoku);
            addKey(R.id.layoutPuzzle2048);
            addKey(R.id.layoutUnblockShip);
            addKey(R.id.layoutFunnyFruit);
            addKey(R.id.layoutPetsPops);
            addKey(R.id.layoutBlockWall);
            addKey(R.id.layoutCheeseMan);
            addKey(R.id.layoutWordSearchEn);
            addKey(R.id.layoutWordSearchAr);
            addKey(R.id.layoutFlow);
            addKey(R.id.layoutUno);
            addKey(R.id.layoutMillion);
        } catch (Exception e) {
            ArbGlobal.addError("Error Classic01", e);
        }
        // The key event still reaches the base class after the tiles are made focusable.
        return super.onKeyUp(keyCode, event);
    }// END Touching

    // REGION Double Close
    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // A second press within the window finishes through the base handler only if doubleClose
        // returns true. In both cases the press is not treated as a new first press.
        if (doubleBackToExitPressedOnce) {
            if (doubleClose()) {
                super.onBackPressed();
            }
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        ArbGlobal.showMes(this, arb.mhm.arbstandard.R.string.arb_press_again_exit);
        // Clears the flag two seconds after the first press, so a later press starts over with the
        // prompt.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Public and returning true, so here a confirmed second back press always reaches the base
     * handler; a subclass can override it to block that.
     */
    public boolean doubleClose() {
        return true;
    }// END Double Close

    // REGION Last Play
    private void saveLastPlay(int id) {
        // The menu id is never stored, so opening the menu does not change the last-play boxes.
        if (id == menuID) {
            return;
        }
        try {
            // Slot 1 holds the newest game and slot 2 the one before it, with -1 for an empty
            // slot. Trace: saved (14, 3). Tapping 14 again returns early with nothing changed.
            // Tapping 15 gives (15, 14) and 3 is dropped. Tapping 3 swaps them to (3, 14).
            int id1 = Setting.getInt("last_play_id1", -1);
            if (id1 == id) {
                return;
            }
            Setting.setInt("last_play_id1", id);
            Setting.setInt("last_play_id2", id1);
            reloadLastPlay();
        } catch (Exception e) {
            ArbGlobal.addError("Error Classic01", e);
        }
    }

    private void reloadLastPlay() {
        try {
            // -1 is the default for an id that was never saved. The header text and image stay
            // hidden only while both slots are empty.
            int id1 = Setting.getInt("last_play_id1", -1);
            int id2 = Setting.getInt("last_play_id2", -1);
            if (id1 == -1 && id2 == -1) {
                findViewById(R.id.layoutLastPlayText).setVisibility(View.GONE);
                findViewById(R.id.layoutLastPlayImage).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layoutLastPlayText).setVisibility(View.VISIBLE);
                findViewById(R.id.layoutLastPlayImage).setVisibility(View.VISIBLE);
            }
            if (id1 == -1) {
                findViewById(R.id.layoutLastPlay1).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layoutLastPlay1).setVisibility(View.VISIBLE);
            }
            if (id2 == -1) {
                findViewById(R.id.layoutLastPlay2).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layoutLastPlay2).setVisibility(View.VISIBLE);
            }
            // Each filled slot is filled in through the two-argument overload, which may hide its
            // box again if the id is not recognized.
            if (id1 != -1) {
                reloadLastPlay(id1, 1);
            }
            if (id2 != -1) {
                reloadLastPlay(id2, 2);
            }
        } catch (Exception e) {
            ArbGlobal.addError("Error Classic01", e);
        }
    }

    /**
     * Maps a stored id to its image, name and description. An id with no branch leaves all three
     * at 0, and the box for it is hidden below.
     */
    private void reloadLastPlay(int id, int boxID) {
        try {
            int imgResource = 0;
            int nameResource = 0;
            int desResource = 0;
            if (id == fourInALine2ID) {
                imgResource = R.drawable.four_in_aline2;
                nameResource = R.string.four_in_aline;
                desResource = R.string.description_four_in_aline1;
            } else if (id == bomberWallID) {
                imgResource = R.drawable.bomber_wall;
                nameResource = R.string.bomber_wall;
                desResource = R.string.description_bomber_wall;
            } else if (id == bubbleBirdID) {
                imgResource = R.drawable.bubble_bird;
                nameResource = R.string.bubble_bird;
                desResource = R.string.description_bubble_bird;
            } else if (id == flapSpaceID) {
                imgResource = R.drawable.flap_space;
                nameResource = R.string.flap_space;
                desResource = R.string.description_flap_space;
            } else if (id == wordSearchEnID) {
                imgResource = R.drawable.word_search_en;
                nameResource = R.string.word_search_en;
                desResource = R.string.description_word_search_en;
            } else if (id == wordSearchArID) {
                imgResource = R.drawable.word_search_ar;
                nameResource = R.string.word_search_ar;
                desResource = R.string.description_word_search_en;
            } else if (id == marbleID) {
                imgResource = R.drawable.marble;
                nameResource = R.string.marble;
                desResource = R.string.description_marble;
            } else if (id == sudokuID) {
                imgResource = R.drawable.sudoku;
                nameResource = R.string.sudoku;
                desResource = R.string.description_sudoku;
            } else if (id == puzzle2048ID) {
                imgResource = R.drawable.puzzle2048;
                nameResource = R.string.puzzle2048;
                desResource = R.string.description_puzzle2048;
            } else if (id == cheeseManID) {
                imgResource = R.drawable.cheese_man;
                nameResource = R.string.cheese_man;
                desResource = R.string.description_cheese_man;
            } else if (id == blockWallID) {
                imgResource = R.drawable.block_wall;
                nameResource = R.string.block_wall;
                desResource = R.string.description_block_wall;
            } else if (id == unblockShipID) {
                imgResource = R.drawable.unblock_ship;
                nameResource = R.string.unblock_ship;
                desResource = R.string.description_unblock_ship;
            } else if (id == funnyFruitID) {
                imgResource = R.drawable.funny_fruit;
                nameResource = R.string.funny_fruit;
                desResource = R.string.description_funny_fruit;
            } else if (id == petsPopsID) {
                imgResource = R.drawable.pets_pops;
                nameResource = R.string.pets_pops;
                desResource = R.string.description_pets_pops;
            } else if (id == flowID) {
                imgResource = R.drawable.flow;
                nameResource = R.string.flow;
                desResource = R.string.description_flow;
            } else if (id == ticTacToe2ID) {
                imgResource = R.drawable.tic_tac_toe2;
                nameResource = R.string.tic_tac_toe;
                desResource = R.string.description_tic_tac_toe1;
            } else if (id == unoID) {
                imgResource = R.drawable.uno;
                nameResource = R.string.uno;
                desResource = R.string.description_uno;
            } else if (id == millionID) {
                imgResource = R.drawable.million;
                nameResource = R.string.million;
                desResource = R.string.description_million;
            }
            //box1
            if (boxID == 1) {
                // imgResource keeps its initial 0 when no branch matched, so a value above zero
                // means the id was recognized.
                if (imgResource > 0) {
                    ImageView image = findViewById(R.id.imageLastPlay1);
                    TextView name = findViewById(R.id.textLastPlay1);
                    TextView des = findViewById(R.id.textDescriptionLastPlay1);
                    image.setImageResource(imgResource);
                    name.setText(nameResource);
                    des.setText(desResource);
                    // Retags the box with the game id so a tap launches that game through
                    // main_click. Tapping box 2 therefore moves that game into slot 1.
                    addGame(R.id.layoutLastPlay1, id);
                } else {
                    findViewById(R.id.layoutLastPlay1).setVisibility(View.GONE);
                }
            }
            //box2
            if (boxID == 2) {
                if (imgResource > 0) {
                    ImageView image = findViewById(R.id.imageLastPlay2);
                    TextView name = findViewById(R.id.textLastPlay2);
                    TextView des = findViewById(R.id.textDescriptionLastPlay2);
                    image.setImageResource(imgResource);
                    name.setText(nameResource);
                    des.setText(desResource);
                    addGame(R.id.layoutLastPlay2, id);
                } else {
                    findViewById(R.id.layoutLastPlay2).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            ArbGlobal.addError("Error Classic01", e);
        }
    }
// END Last Play
}
