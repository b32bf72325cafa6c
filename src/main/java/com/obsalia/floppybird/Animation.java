/*
 * Runs one level of a side-scrolling tap-to-fly game on a canvas. startMath loads the bitmaps and
 * derives the fixed layout from rectMain, and setLevel resets per-level state. drawLevel then runs
 * each frame: scroll the ground, draw the start prompt or the two wall slots, move and draw the
 * player, test hits and scoring, and draw the count. Taps and the A/B keys go through clickPlay,
 * which makes countPlayer negative so drawPlayer lifts the player. A hit calls deathPlayer, which
 * freezes the scenery and drops the player; landing while dead fails the level, and passing
 * Const.wallEnd walls shows the next.
 */
package com.obsalia.floppybird;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationEnemy;
import arb.mhm.arbgameengine.ArbGlobalGame;

import com.brameza.classic.R;

public class Animation extends ArbAnimationEnemy{

    private Bitmap bmpBackground;
    private Bitmap bmpGround;
    /**
     * Cap for the lower end of the upper wall: the wall_border image turned 180 degrees. bmpWallT
     * and bmpWallB are the wall bodies, stretched to each column's length.
     */
    private Bitmap bmpWallTop;
    private Bitmap bmpTapLeft;
    private Bitmap bmpTapRight;
    private Bitmap bmpHand;
    private Bitmap bmpGetReady;
    private Bitmap bmpFlyTap;
    private Bitmap bmpWallBottom;
    private Bitmap bmpWallT;
    private Bitmap bmpWallB;
    private Bitmap bmpCrackedWalls;

    private Rect rectBackground;
    private Rect rectGround;
    private Rect rectWallTop0;
    private Rect rectWallBottom0;
    private Rect rectWallTop1;
    private Rect rectWallBottom1;
    private Rect rectTapLeft;
    private Rect rectTapRight;
    private Rect rectHand;
    private Rect rectTitle;
    private Rect rectNumber;
    private Rect rectFlyTap;

    private int widthWall = 0;
    private int heightWall = 0;
    /**
     * Vertical gap between the upper and lower wall of a pair; setLevel overwrites the startMath
     * value for each level.
     */
    private int heightSpaceWall = 0;
    private int widthPlayer = 0;
    /**
     * Height of the player's hitbox, four fifths of widthPlayer, used by checkPlayer and by
     * drawPlayer's ground stop; the sprite itself is drawn widthPlayer square.
     */
    private int heightNotPlayer = 0;
    private int playerX = 0;
    private int playerY = 0;
    /**
     * Lift per flap: clickPlay sets countPlayer to its negative, and deathPlayer uses it as the
     * starting fall speed.
     */
    private int playerAddHeight = 0;
    /**
     * Width of the scoring strip at the right edge of each wall gap.
     */
    private int checkWidth = 0;
    private int heightGround = 0;

    /**
     * Indexes into character: flyID holds the flight frames from loadCharacter, fallID the falling
     * frames from loadStander.
     */
    private final int flyID = 0;
    private final int fallID = 1;

    /**
     * True from setLevel until the first flap; while set, the player does not move and the start
     * prompt replaces the walls.
     */
    private boolean isStartTouch = true;

    private int indexGround = 0;
    /**
     * wallShowCount counts walls generated this level and stops at Const.wallEnd; wallPlayCount
     * counts walls passed and is the drawn score.
     */
    private int wallShowCount = 0;
    private int wallPlayCount = 0;
    /**
     * Left x of wall slot 0; slot 1 is drawn half a screen plus half a wall to its right. setLevel
     * does not reset it.
     */
    private int indexWall = -1;
    /**
     * Gap top, the bottom of the upper wall, for each slot, or -1 when the slot is empty and is
     * neither drawn nor scored.
     */
    private int wallY0 = 0;
    private int wallY1 = 0;
    /**
     * Whether the wall in each slot can still award its point; cleared once it scores so a wall
     * counts once.
     */
    private boolean isWallValue0 = false;
    private boolean isWallValue1 = false;

    private int animPlayer = 0;
    private int indexPlayer = 0;
    /**
     * Signed motion counter, grown by one each frame in drawPlayer: negative values lift the
     * player, positive ones drop it that many pixels.
     */
    private int countPlayer = 0;
    private boolean isDeath = false;

    /**
     * Debounce for the flight sprite: holdTypePlayer is the motion type shown, and indexTypePlayer
     * counts frames whose type differs from it.
     */
    private int holdTypePlayer = 0;
    private int indexTypePlayer = 0;

    /**
     * Copy of the first wall rectangle hit this level, drawn under the cracked overlay; null until
     * a hit.
     */
    private Rect rectDeathHold = null;

    @Override
    public void startMath() {
        try{
            bmpBackground = getFileBmp("background");
            bmpGround = getFileBmp("ground");
            bmpWallT = getFileBmp("wall_top");
            bmpWallB = getFileBmp("wall_bottom");
            bmpWallBottom = getFileBmp("wall_border");
            bmpCrackedWalls = getFileBmp("cracked_walls");
            bmpWallTop = rotateBmp(bmpWallBottom, 180, true); Global.addMesCreate("bmpWallTop");
            bmpTapLeft = getFileBmp("tap_left");
            bmpTapRight = getFileBmp("tap_right");
            bmpHand = getFileBmp("hand");
            bmpGetReady = getFileBmp("get_ready");
            bmpFlyTap = getFileBmp("fly_tap");
            // The flight set supplies up, down and stander frames; the fall set supplies the
            // stander frames used after death.
            loadCharacter(flyID,"player",3);
            loadStander(fallID,"fall",3);

            // Background takes the top seven ninths and ground the rest: for a 540x900 area,
            // 900/9*2 = 200, so the background is 0..700 and the ground 700..900, with
            // heightGround 200.
            int height = rectMain.height() - rectMain.height() / 9 * 2;
            rectBackground = new Rect(0,0,rectMain.width(),height);
            rectGround = new Rect(0,height,rectMain.width(),rectMain.height());
            heightGround = rectGround.height();
            // With Const.ColCount 6 and the same area: widthWall 90, heightWall (the cap height)
            // 50, checkWidth 22, playerAddHeight 13.
            widthWall = rectMain.width() / Const.ColCount;
            heightWall = heightGround/4;
            heightSpaceWall = heightGround;
            checkWidth = widthWall / 4;
            playerAddHeight = heightGround / 15;

            addMes("height: " + Integer.toString(rectBackground.height()));
            addMes("playerAddHeight: " + Integer.toString(playerAddHeight));
            addMes("heightSpaceWall: " + Integer.toString(heightSpaceWall));

            // Player is two thirds of a wall, 60 here, with a hitbox height of 60 - 12 = 48.
            widthPlayer = (int)(widthWall/1.5);
            heightNotPlayer = widthPlayer - widthPlayer/5;

            // Start prompt laid out in fifths of height and quarters of width. For 540x900, both
            // taps span y 480..540, the left one x 135..225 and the right one 315..405; the hand
            // fills 225..315, widened by a third of a tap height to y 460..560.
            int height0 = rectMain.height()/5;
            int left0 = rectMain.width()/4;
            int bottom0 = height0*3;
            int top0 = bottom0 - height0/3;
            int right0 = left0 + left0/3*2;
            rectTapLeft = new Rect(left0,top0,right0,bottom0);
            int right1 = left0*3;
            int left1 = right1 - left0/3*2;
            rectTapRight = new Rect(left1,top0,right1,bottom0);
            rectHand = new Rect(rectTapLeft.right,top0,rectTapRight.left,bottom0);
            rectHand.top -= rectTapRight.height()/3;
            rectHand.bottom += rectTapRight.height()/3;

            // One player square, two player widths above the hand: here x 225..285, y 340..400.
            // setLevel starts the player at its bottom edge.
            rectFlyTap = new Rect(rectHand);
            rectFlyTap.top -= widthPlayer*2;
            rectFlyTap.bottom = rectFlyTap.top + widthPlayer;
            rectFlyTap.right = rectFlyTap.left + widthPlayer;

            rectTitle = new Rect(left0,height0,right1,(int)(height0*1.5));

            // Score box half of height0 above the title and inset by left0/2 on each side: here x
            // 202..338, y 90..135.
            rectNumber = new Rect(rectTitle);
            rectNumber.top -= height0/2;
            rectNumber.bottom = rectNumber.top + height0/4;
            rectNumber.left += left0/2;
            rectNumber.right -= left0/2;
            super.startMath();
        }
        catch (Exception ex) { addError("002", ex); }
    }

    @Override
    public void setLevel(int level, boolean shuffle) {
        super.setLevel(level, shuffle);
        try{
            Global.scoreLevel = 0;
            rectDeathHold = null;
            wallShowCount = 0;
            wallPlayCount = 0;
            isStartTouch = true;
            // More walls per level: level 2 needs 10 + 2*5 = 20. drawWall and checkPlayer read
            // this shared static.
            Const.wallEnd = 10 + level * 5;
            // Gap narrows by heightGround/75 per level. With heightGround 200 that is 2 px, so
            // level 0 gives 260 and level 10 gives 240; past level 30 the gap drops below
            // heightGround.
            heightSpaceWall = heightGround + (30-level)*(heightGround/75);
            addMes("level----heightSpaceWall: " + Integer.toString(heightSpaceWall));
            isDeath = false;
            // -1 empties both slots, so no wall is drawn or scored until drawWall brings in the
            // first one.
            wallY0 = -1;
            wallY1 = -1;
            // Dropping the stored rectangles keeps checkPlayer from hitting the previous level's
            // walls.
            rectWallTop0 = null;
            rectWallBottom0 = null;
            rectWallTop1 = null;
            rectWallBottom1 = null;
            playerX = rectMain.width()/4;
            playerY = rectFlyTap.bottom;
            animPlayer = 0;
            indexPlayer = 0;
            countPlayer = 0;

            Global.isPause = false;
            Global.isAnimation = true;
            Global.act.setViewAds(true);
        }
        catch (Exception ex) { addError("004", ex); }
    }

    /**
     * Draws wall slot index at x left with its gap starting at y top. The upper wall spans 0..top,
     * and the lower one spans top+heightSpaceWall down to the background bottom. Each body gets a
     * heightWall-high cap at the gap, and copies of both body rectangles are stored for
     * checkPlayer.
     */
    private void drawWall(Canvas canvas, int index, int left, int top){
        try {
            if(top == -1) {
                if(index == 0) {
                    rectWallTop0 = null;
                    rectWallBottom0 = null;
                }
                else {
                    rectWallTop1 = null;
                    rectWallBottom1 = null;
                }
            }
            Rect rect = new Rect(left, 0, left + widthWall, top);
            canvas.drawBitmap(bmpWallT, null, rect, null);
            if(index == 0) rectWallTop0 = new Rect(rect);
            else rectWallTop1 = new Rect(rect);
            rect.top = rect.bottom - heightWall;
            canvas.drawBitmap(bmpWallTop, null, rect, null);

            rect = new Rect(left, top + heightSpaceWall, left + widthWall, rectBackground.bottom);
            canvas.drawBitmap(bmpWallB, null, rect, null);
            if(index == 0) rectWallBottom0 = new Rect(rect);
            else rectWallBottom1 = new Rect(rect);
            rect.bottom = rect.top + heightWall;
            canvas.drawBitmap(bmpWallBottom, null, rect, null);
            // Once a hit is recorded, the cracked image covers the struck wall on every redraw.
            if(rectDeathHold != null){
                canvas.drawBitmap(bmpCrackedWalls, null, rectDeathHold, null);
            }
        }
        catch (Exception ex) { addError("034", ex); }
    }

    /**
     * Scrolls by sliding a source window across the ground bitmap. col is a ninth of the bitmap's
     * width; indexGround advances speed steps, wraps after col, and the window keeps width (bitmap
     * width - col) stretched over rectGround. A 900-wide bitmap gives an 800-wide window starting
     * in 0..100. A negative speed skips the loop, so the ground stops.
     */
    private void drawGround(Canvas canvas, int speed){
        try{
            int col = bmpGround.getWidth()/9;
            for (int i = 0; i < speed; i++){
                indexGround++;
                if(indexGround > col) indexGround = 0;
            }
            Rect rect = new Rect(0,0,bmpGround.getWidth(),bmpGround.getHeight());
            rect.left = indexGround;
            rect.right = rect.right - (col - indexGround);
            canvas.drawBitmap(bmpGround,rect,rectGround,null);
        }
        catch (Exception ex) { addError("003", ex); }
    }

    /**
     * Returns a gap top in [heightWall, background bottom - heightWall - heightSpaceWall), leaving
     * at least a cap height of wall above and below. With bottom 700, heightWall 50 and gap 260,
     * spaceH is 340 and the result is 50..389. If spaceH is not positive, nextInt throws and the
     * calling drawWall logs error 006.
     */
    private int randomWall(){
        int sumH = heightWall*2 + heightSpaceWall;
        int spaceH = rectBackground.bottom - sumH;
        int height = random.nextInt(spaceH);
        return height + heightWall;
    }

    /**
     * Moves both slots left one pixel per speed step. When slot 0 is fully off screen, slot 1
     * takes its place: indexWall jumps to slot 1's x, and its gap moves to wallY0, re-armed for
     * scoring. A new random wall enters slot 1 until wallShowCount reaches Const.wallEnd; after
     * that slot 1 stays empty. For width 540 and widthWall 90, slot 1 sits 315 px right of slot 0;
     * at indexWall -91 slot 0 continues at 224 and the new slot 1 starts at 539.
     */
    private void drawWall(Canvas canvas, int speed){
        int left = 0;
        try{
            for (int i = 0; i < speed; i++) {
                indexWall--;
                left = indexWall + widthWall / 2 + rectMain.width() / 2;
                if (indexWall < widthWall * -1) {
                    indexWall = left;
                    wallY0 = wallY1;
                    isWallValue0 = true;
                    if (wallShowCount < Const.wallEnd) {
                        wallShowCount++;
                        wallY1 = randomWall();
                        isWallValue1 = true;
                    } else {
                        wallY1 = -1;
                        isWallValue1 = false;
                    }
                }
            }
            left = indexWall + widthWall / 2 + rectMain.width() / 2;
            if(wallY0 != -1) drawWall(canvas, 0, indexWall, wallY0);
            if(wallY1 != -1) drawWall(canvas, 1, left, wallY1);
        }
        catch (Exception ex){ addError("006", ex); }
    }

    /**
     * Later calls do nothing, so the hit sound and fall start happen once per life.
     */
    private void deathPlayer(){
        if(!isDeath){
            isDeath = true;
            countPlayer = playerAddHeight;
            soundHit();
        }
    }

    /**
     * Once play starts, moves the player by countPlayer. After a flap with playerAddHeight 13, the
     * next frames rise 12, 11 and so on, about 78 px over 12 frames, then fall 1, 2, 3 px per
     * frame. The fall halts when the hitbox bottom meets the background bottom; if the player is
     * dead there, the level fails and nothing is drawn.
     */
    private void drawPlayer(Canvas canvas){
        try{
            int type = 0; // 0: none, 1: falling, 2: rising
            if(!isStartTouch){
                countPlayer++;
                int count = countPlayer;
                if (count < 0){
                    // rise by the remaining lift; countPlayer itself only grows by one per frame
                    while (count < 0){
                        playerY--;
                        count++;
                        type = 2;
                    }
                }
                else{
                    for (int i = 0; i < countPlayer; i++){
                        if(playerY + heightNotPlayer < rectBackground.bottom){
                            playerY++;
                            type = 1;
                        }
                        else{
                            if(isDeath){
                                showFailedLevel();
                                return;
                            }
                        }
                    }
                }
            }
            // The motion type changes only after more than 10 frames disagree with the held type,
            // and those frames show the neutral frames. indexTypePlayer resets only on a switch,
            // so mismatched frames keep adding up across brief agreements.
            if(holdTypePlayer != type){
                indexTypePlayer++;
                if(indexTypePlayer > 10){
                    holdTypePlayer = type;
                    indexTypePlayer = 0;
                }
                type = 0;
            }
            Rect rectPlayer = new Rect(playerX, playerY, playerX + widthPlayer, playerY + widthPlayer);
            animPlayer ++;
            if(animPlayer > 5){
                animPlayer = 0;
                indexPlayer++;
                if(indexPlayer >= 3) indexPlayer = 0;
            }
            Bitmap bmp = null;
            // After death the fall frames replace every flight frame, whatever the motion type.
            if(isDeath){
                if(indexPlayer == 1) bmp = character[fallID].stander1;
                else if(indexPlayer == 2) bmp = character[fallID].stander2;
                else bmp = character[fallID].stander0;
            }
            else{
                if (type == 1){
                    if(indexPlayer == 1) bmp = character[flyID].down1;
                    else if(indexPlayer == 2) bmp = character[flyID].down2;
                    else bmp = character[flyID].down0;
                }
                else if (type == 2){
                    if(indexPlayer == 1) bmp = character[flyID].up1;
                    else if(indexPlayer == 2) bmp = character[flyID].up2;
                    else bmp = character[flyID].up0;
                }
                else{
                    if(indexPlayer == 1) bmp = character[flyID].stander1;
                    else if(indexPlayer == 2) bmp = character[flyID].stander2;
                    else bmp = character[flyID].stander0;
                }
            }
            canvas.drawBitmap(bmp, null, rectPlayer, null);
        }
        catch (Exception ex) { addError("007", ex); }
    }

    /**
     * Pads the passed-wall count with spaces to a fixed length before drawing it in rectNumber: 5
     * becomes two spaces, 5, three spaces (6 characters); 12 becomes two spaces, 12, three spaces
     * (7).
     */
    private void drawText(Canvas canvas){
        String text = Integer.toString(wallPlayCount);
        if(text.length() == 1){
            while (text.length() <= 3) text += " ";
            while (text.length() <= 5) text = " " + text;
        }
        else{
            while (text.length() <= 4) text += " ";
            while (text.length() <= 6) text = " " + text;
        }
        drawText(canvas, rectNumber, text, 1);
    }

    /**
     * Returns false when the hitbox overlaps a stored wall rectangle or the player square reaches
     * the background bottom, recording the first wall hit in rectDeathHold. Otherwise, while the
     * player is alive, each slot awards a point and a sound the first frame the hitbox overlaps
     * the checkWidth strip at the right edge of its gap. The next level is shown once
     * wallPlayCount reaches Const.wallEnd.
     */
    private boolean checkPlayer(){
        Rect rect = new Rect(playerX, playerY, playerX + widthPlayer, playerY + heightNotPlayer);
        if(Global.checkRect(rectWallTop0, rect)){
            if(rectDeathHold == null) rectDeathHold = new Rect(rectWallTop0);
            return false;
        }
        else if(Global.checkRect(rectWallBottom0, rect)){
            if(rectDeathHold == null) rectDeathHold = new Rect(rectWallBottom0);
            return false;
        }
        else if(Global.checkRect(rectWallTop1, rect)){
            if(rectDeathHold == null) rectDeathHold = new Rect(rectWallTop1);
            return false;
        }
        else if(Global.checkRect(rectWallBottom1, rect)){
            if(rectDeathHold == null) rectDeathHold = new Rect(rectWallBottom1);
            return false;
        }
        else if(playerY + widthPlayer >= rectBackground.bottom) return false;
        else if(wallY0 != -1 && !isDeath){
            if(rectWallTop0 != null && rectWallBottom0 != null){
                // For a wall whose right edge is 315 and checkWidth 22, the strip spans x 293..315
                // across the gap.
                Rect rectCheck = new Rect(rectWallTop0.right - checkWidth, rectWallTop0.bottom,
                        rectWallTop0.right, rectWallBottom0.top);
                if(Global.checkRect(rectCheck, rect)){
                    if(isWallValue0){
                        isWallValue0 = false;
                        wallPlayCount++;
                        soundPoint();
                    }
                }
            }
        }
        if(wallY1 != -1 && !isDeath){
            if(rectWallTop1 != null && rectWallBottom1 != null){
                Rect rectCheck = new Rect(rectWallTop1.right - checkWidth, rectWallTop1.bottom,
                        rectWallTop1.right, rectWallBottom1.top);
                if(Global.checkRect(rectCheck, rect)){
                    if(isWallValue1){
                        isWallValue1 = false;
                        wallPlayCount++;
                        soundPoint();
                    }
                }
            }
        }
        if(wallPlayCount >= Const.wallEnd) showNextLevel();
        return true;
    }

    public void drawStartTouch(Canvas canvas){
        try{
            canvas.drawBitmap(bmpHand,null,rectHand,null);
            canvas.drawBitmap(bmpTapLeft,null,rectTapLeft,null);
            canvas.drawBitmap(bmpTapRight,null,rectTapRight,null);
            canvas.drawBitmap(bmpFlyTap,null,rectFlyTap,null);
            canvas.drawBitmap(bmpGetReady,null,rectTitle,null);
        }
        catch (Exception ex){
            addError("005", ex);
        }
    }

    @Override
    public void setLevelBackground(Canvas canvas, int levelBack) {
        super.setLevelBackground(canvas, levelBack);
        canvas.drawBitmap(bmpBackground, null, rectBackground, null);
    }

    @Override
    public void drawLevel(Canvas canvas) {
        super.drawLevel(canvas);
        try{
            // Scenery moves 6 px per frame. After death the -1 makes the scroll loops skip,
            // freezing ground and walls. Walls and player are drawn before checkPlayer, so it
            // tests this frame's rectangles and position.
            int speed = 6;
            if(isDeath) speed = -1;
            drawGround(canvas, speed);
            if(isStartTouch) drawStartTouch(canvas);
            else drawWall(canvas, speed);
            drawPlayer(canvas);
            if(!checkPlayer()) deathPlayer();
            drawText(canvas);
        }
        catch (Exception ex) { addError("001", ex); }
    }

    @Override
    public void onDownEvent(float xPress, float yPress) {
        super.onDownEvent(xPress, yPress);
        clickPlay();
    }

    /**
     * Ignored once dead. The first call ends the start prompt. A flap needs playerY above 0; it
     * then adds 25 through addScoreValue and sets the lift.
     */
    public void clickPlay(){
        if(isDeath) return;
        isStartTouch = false;
        if(playerY > 0){
            addScoreValue(25);
            countPlayer = playerAddHeight*-1;
            soundWing();
        }
    }

    private void soundDie(){
        Global.mag.playSound(R.raw.floppy_bird_die);
    }

    private void soundHit(){
        Global.mag.playSound(R.raw.floppy_bird_hit);
        Global.act.vibrate();
    }

    private void soundPoint(){
        Global.mag.playSound(arb.mhm.arbgameengine.R.raw.point);
    }

    private void soundWin(){
        Global.mag.playSound(R.raw.floppy_bird_win);
    }

    private void soundWing(){
        Global.mag.playSound(R.raw.floppy_bird_wing);
    }

    @Override
    public void showFailedLevel() {
        super.showFailedLevel();
        soundDie();
    }

    @Override
    public void showNextLevel() {
        super.showNextLevel();
        soundWin();
    }

    @Override
    public void eventKeyButton(ArbGlobalGame.StateKey state) {
        super.eventKeyButton(state);
        // Keys A and B both flap.
        if(state == ArbGlobalGame.StateKey.A) clickPlay();
        else if(state == ArbGlobalGame.StateKey.B) clickPlay();
    }

    @Override
    public void destroy() {
        super.destroy();
        Global.addMes("Destroy: Animation");
        // Frees and nulls each bitmap fetched with getFileBmp and the rotated cap, then clears
        // isStartMath.
        try {
            Global.freeBitmap(bmpBackground);
            bmpBackground = null;
            Global.addMesDestroy("background");
            Global.freeBitmap(bmpGround);
            bmpGround = null;
            Global.addMesDestroy("ground");
            Global.freeBitmap(bmpWallTop);
            bmpWallTop = null;
            Global.addMesDestroy("bmpWallTop");
            Global.freeBitmap(bmpWallBottom);
            bmpWallBottom = null;
            Global.addMesDestroy("wall_border");
            Global.freeBitmap(bmpWallT);
            bmpWallT = null;
            Global.addMesDestroy("wall_top");
            Global.freeBitmap(bmpWallB);
            bmpWallB = null;
            Global.addMesDestroy("wall_bottom");
            Global.freeBitmap(bmpTapLeft);
            bmpTapLeft = null;
            Global.addMesDestroy("tap_left");
            Global.freeBitmap(bmpTapRight);
            bmpTapRight = null;
            Global.addMesDestroy("tap_right");
            Global.freeBitmap(bmpHand);
            bmpHand = null;
            Global.addMesDestroy("hand");
            Global.freeBitmap(bmpGetReady);
            bmpGetReady = null;
            Global.addMesDestroy("get_ready");
            Global.freeBitmap(bmpFlyTap);
            bmpFlyTap = null;
            Global.addMesDestroy("fly_tap");
            Global.freeBitmap(bmpCrackedWalls);
            bmpCrackedWalls = null;
            Global.addMesDestroy("cracked_walls");

            isStartMath = false;
        }
        catch (Exception ex){ addError("013", ex); }
    }
}
