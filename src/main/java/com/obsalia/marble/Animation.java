/*
 * Runs a marble-chain shooter level on top of the game engine's base class. startMath loads the
 * sprite sheets and sizes the thrower and the balls from the screen height. Each level then reads
 * a text file and turns it into a dense path of screen points, seeds a chain of balls that roll
 * along that path, and fires the thrower's ball toward a touch point on a worker thread. A hit
 * inserts the ball into the chain, and a run of three or more matching balls is removed. balls,
 * paths and tracks are preallocated arrays in which index -1 or x -1 marks an empty slot or the
 * end of the data.
 */
package com.obsalia.marble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbstandard.ArbConvert;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbFile;

import com.brameza.classic.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The chain in balls is kept in path order: lower slots sit further back, and each path value is
 * an index into paths, negative while the ball is still queued before the start of the path.
 */
public class Animation extends ArbAnimationGame {  private TBall[] balls;
  /**
   * Slot 0 holds the ball that will be fired and slot 1 holds the next one; addBallThrower moves
   * slot 1 into slot 0.
   */
  private TBall[] ballThrowers;
  private Bitmap bmpLevelBack, bmpLevelTop;
  /**
   * Indexed [colour][frame]; each colour's frames are cut from a 6 by 5 sheet, so there are 30
   * frames, and TBall.index picks the frame.
   */
  private Bitmap[][] bmpBall;
  /**
   * Indexed [colour][frame] with 3 by 3 = 9 frames; TBall.delete is used as the frame while it
   * counts down.
   */
  private Bitmap[][] bmpExplosion;
  private Bitmap[] bmpStar;
  private Bitmap bmpDriving;
  private Bitmap bmpThrower0, bmpThrower1;
  private Bitmap holdBmpThrower;
  private Rect rectThrower;
  private Rect rectThrowerBall0, rectThrowerBall1;
  private Rect rectChangeBall;
  private Rect holdRectThrower;
  private Canvas canvasThrower;
  /**
   * Number of waves cleared in the current level, compared against holdLevel/20+2 in
   * checkBallDelete.
   */
  private int countNext= 0;
  /**
   * Points of the current shot line, filled by pointLine and ended by an entry whose x is -1.
   */
  private Point[] tracks;
  private int ballRowCount= 6;
  private int ballColCount= 5;
  private int animRowCount= 3;
  private int animColCount= 3;
  /**
   * Thrower centre in screen pixels, taken from the first line of the level file; -1 means no
   * level is loaded, and then aiming and the thrower drawing both stop early.
   */
  private int throwerX= -1, throwerY= -1;
  /**
   * Side of the square thrower, one third of rectMain's height.
   */
  private int distanceThrower= 0;
  /**
   * Ball diameter, which is also the spacing between balls in path entries; it is height/13
   * rounded up to an even number.
   */
  private int distanceBall= 0;
  private float touchX;
  private TPath[] paths;
  /**
   * Index of the terminator entry in paths; a ball or the pusher reaching it ends the level.
   */
  private int pathEnd= 0;
  /**
   * First path index of the star sweep window; setBallPath starts it at -1000 and drawStar adds 50
   * to it each frame.
   */
  private int indexStar= 0;
  /**
   * Screen position of the ball in flight, or x = -1 when no ball is flying.
   */
  private Point ballPoint;
  /**
   * Remaining frames of fast movement, in which balls advance half a ball per frame instead of one
   * entry.
   */
  private int fastMoveBall= 0;
  private boolean isShowStar= false;
  /**
   * Flipped on every pop, so alternate pops show score numbers and the others show explosion
   * sprites.
   */
  private boolean isExplosionNum= false;
  private int rotateThrower= 0;
  private float touchY= 0;
  /**
   * True from the moment of a shot until stopMoveBall runs; it blocks aiming and swapping
   * meanwhile.
   */
  private boolean isUpThrower= false;
  
 /**
  * Allocates every pool once and loads all sprites. The sizes follow the screen: with rectMain 975
  * high, the thrower is 325 pixels and the ball is 975/13 = 75, bumped to 76 so that it is even.
  * Both thrower sprites are prescaled to the thrower square so they can later be drawn unscaled.
  * super.startMath runs last, after this state exists.
  */
 public void startMath() { try { bmpBall= new Bitmap[7][ballRowCount*ballColCount]; bmpExplosion= new Bitmap[7][animRowCount*animColCount]; bmpStar= new Bitmap[10]; paths= new TPath[100000]; balls= new TBall[1000]; ballThrowers= new TBall[2]; tracks= new android.graphics.Point[10000]; for (int i= 0; i < paths.length; i++) paths[i]= new TPath(); for (int i= 0; i < balls.length; i++) balls[i]= new TBall(); for (int i= 0; i < ballThrowers.length; i++) ballThrowers[i]= new TBall(); for (int i= 0; i < tracks.length; i++) { tracks[i]= new android.graphics.Point(); tracks[i].x= -1; } ballPoint= new android.graphics.Point(); ballPoint.x= -1; ballPoint.y= -1; for (int i= 0; i < 7; i++) {   getFileBitmap("ball_0" + Integer.toString(i), bmpBall[i], ballRowCount, ballColCount);   getFileBitmap("explosion_0" + Integer.toString(i), bmpExplosion[i], animRowCount, animColCount); } bmpDriving= getFileBmp("driving"); getFileBitmap("star", bmpStar, 5, 2); distanceThrower= rectMain.height()/3; distanceBall= rectMain.height()/13; if (distanceBall%2 != 0) distanceBall++; Bitmap bmp= getFileBmp("thrower_00"); bmpThrower0= Bitmap.createBitmap(distanceThrower, distanceThrower, Bitmap.Config.ARGB_8888); Canvas canvas= new Canvas(bmpThrower0); canvas.drawBitmap(bmp, null, new Rect(0, 0, distanceThrower, distanceThrower) , null); /* thrower1 */ bmp= getFileBmp("thrower_01"); bmpThrower1= Bitmap.createBitmap(distanceThrower, distanceThrower, Bitmap.Config.ARGB_8888); canvas= new Canvas(bmpThrower1); canvas.drawBitmap(bmp, null, new Rect(0, 0, bmpThrower1.getWidth(), bmpThrower1.getHeight()) , null); super.startMath(); } catch (Exception err) { addError("002", err); } }

  /**
   * Level numbers here start at 1 while level files start at 0, hence level-1. The level bitmaps
   * must be loaded before loadFileLevel, which scales coordinates by bmpLevelBack's size.
   */
  public void backgroundLevelThread(int level) {
    super.backgroundLevelThread(level);
    loadImageLevel(level- 1);
    setLevelBackground(level);   
  }
  
  /**
   * Resets the per-level state. Clearing every paths entry to -1 makes every loop that walks paths
   * stop at once until the new file is read. holdLevel feeds the colour count in randomBall and
   * the wave count in checkBallDelete.
   */
  public void beforeLevelThread(int level, boolean isSave) { super.beforeLevelThread(level, isSave); try {			isShowStar= false; countNext= 0; rotateThrower= 0; throwerX= -1; throwerY= -1; fastMoveBall= 0; balls[0].path= -1000; for (int i= 0; i < ballThrowers.length; i++) ballThrowers[i].index= -1; for (int i= 0; i < balls.length; i++) balls[i].index= -1; for (int i= 0; i < paths.length; i++) { paths[i].x= -1; paths[i].y= -1; } holdLevel= level; ArbGlobalGame.indexSeconds= 0; } catch (Exception err) { addError("004", err); } }

  /**
   * Colour count is level/10+3, capped at 7 (level 25 gives 5). With isCheck the first draw is
   * discarded and draws repeat until the colour matches an active ball; once the last ball has
   * popped the first draw stands.
   */
  private int randomBall(boolean isCheck) { int max= holdLevel/10 + 3; if (max > bmpBall.length) max= bmpBall.length; int result= random.nextInt(max); if (isCheck) { boolean isAdd= true; for (int i= 0; i < balls.length; i++) if (balls[i].index != -1) isAdd= false; while (!isAdd) { result= random.nextInt(max); for (int i= 0; i < balls.length; i++) { if (balls[i].index != -1) if (balls[i].ball == result) isAdd= true; } } } return result; } 

  /**
   * Seeds one wave of 20 + (level/10)*5 balls, so level 25 gives 30. Ball i gets path
   * distanceBall*(i-count): with distanceBall 76 and 30 balls, slot 0 sits at -2280 and slot 29 at
   * -76. The whole wave starts before the path, one ball apart, each ball with a random start
   * frame. fastMoveBall = count*2 frames at half a ball per frame rolls the wave onto the path
   * quickly.
   */
  private void setBallPath(int level) {
    int count= 20 + (level/10) * 5;
    for (int i= 0; i < count; i++) {
      balls[i].index= random.nextInt(bmpBall[0].length);
      balls[i].path= (distanceBall*i)-(distanceBall*count);
      balls[i].ball= randomBall(false);
      balls[i].delete= -1;
    }
    fastMoveBall= count * 2;
    indexStar= -1000;   
  }
  
  /**
   * Order matters: the path and the thrower position must exist before balls move. Two calls to
   * addBallThrower fill both thrower slots with fresh balls. They pass false because the chain is
   * still empty.
   */
  public void afterLevelThread(int level, boolean isResume) {
    super.afterLevelThread(level, isResume);
    loadFileLevel(level- 1);
    addBallThrower(false); addBallThrower(false); setBallPath(level);
    isShowStar= true; Global.isPause= false; Global.isAnimation= true;
  }
  
  /**
   * A chain or thrower ball. index is the animation frame and -1 means the slot is empty. path is
   * a paths index. ball is the colour. delete is the explosion countdown, -1 when idle. num is the
   * score label drawn instead of an explosion.
   */
  private class TBall { 
    private int index= -1;
    private int path= 0;
    private int ball= 0;
    private int delete= -1;
    private int num= 0;
    
    private void clear() { index= -1; path= 0; ball= 0; delete= -1; num= 0; }
    
  }
  
  /**
   * Frees the previous level's bitmaps first. A failure while freeing is logged, and loading goes
   * on.
   */
  private void loadImageLevel(int level) { try {
    if (bmpLevelBack != null) { Global.freeBitmap(bmpLevelBack); bmpLevelBack= null; } if (bmpLevelTop != null) { Global.freeBitmap(bmpLevelTop); bmpLevelTop= null; } } catch (Exception err) { addError("003", err); }   
    bmpLevelBack= getFileBmp("level_b_" + getFileName(level, Const.maxFileLevel));
    bmpLevelTop= getFileBmp("level_t_" + getFileName(level, Const.maxFileLevel));
  }
  
  /**
   * Each line's text before the first ';' must read X=Y; other lines are skipped. Values are
   * scaled from background bitmap pixels to rectMain, so with an 800 wide background on a 1600
   * wide screen, X=100 becomes 200. The first point is the thrower centre and later points are
   * waypoints. Between waypoints one entry is added per pixel of distance: from (0,0) to (3,4),
   * long3 = 5 gives (0,0), (0,0), (1,1), (1,2), (2,3), then the waypoint (3,4). This lets
   * distanceBall serve as ball spacing in path units.
   */
  private void loadFileLevel(int level) { int id= ArbFile.getRawID(Global.act, "marble_level_" + getFileName(level, Const.maxFileLevel)); if (id == 0) return; InputStream istr= Global.act.getResources().openRawResource(id); BufferedReader reader= new BufferedReader(new InputStreamReader(istr)); String line; int index; int indexPath= -2; int oldX; int oldY; Double long1; Double long2; String stx; String sty; int x; int y; int angle; try { while ((line= reader.readLine()) != null) { angle= -1; if (line.indexOf(";") <= 0) continue; String col= line.substring(0, line.indexOf(";")).trim(); if (col.equals("")) continue; index= col.indexOf("="); if (index <= 0) continue; stx= col.substring(0, index); sty= col.substring(index+ 1, col.length()); x= ArbConvert.StrToInt(stx); y= ArbConvert.StrToInt(sty); x= x * rectMain.width()/bmpLevelBack.getWidth(); y= rectMain.top + y * rectMain.height()/bmpLevelBack.getHeight(); if (indexPath == -2) { indexPath++; throwerX= x; throwerY= y; continue; } if (indexPath >= 0) { oldX= paths[indexPath].x; oldY= paths[indexPath].y; long1=(double)(x > oldX ? x-oldX : oldX-x); long2=(double)(y > oldY ? y-oldY : oldY-y); Double long3= Math.sqrt(long1*long1+long2*long2); if (long3 != 0) { Double sin= (long2/long3); Double cos= (long1/long3); Double tan= (long2/long1); Double ctan=(long1/long2); boolean isX= false; if (tan > ctan) { tan= ctan; isX = true; } angle= (int)Math.toDegrees(Math.tanh(tan)); if (angle < 0) angle *= -1; if (x > oldX && y == oldY) angle= 90; else if (x < oldX && y == oldY) angle= 270; else if (x == oldX && y > oldY) angle= 180; else if (x == oldX && y < oldY) angle= 0; else if (x < oldX && y < oldY) if (isX) angle= 360- angle; else angle= 270+ angle; else if (x < oldX && y > oldY) if (isX) angle= 180+ angle; else angle= 270- angle; else if (x > oldX && y > oldY) if (isX) angle= 180- angle; else angle= 90+ angle; else if (x > oldX && y < oldY) if (isX) angle= angle; else angle= 90- angle; for (int i= 0; i < long3; i++) { Double tx= 0.0; Double ty= 0.0; double y1= (double)oldY; double x1= (double)oldX; if (oldX > x) tx= x1- (cos*i); else tx= x1+ (cos*i); if (oldY < y) ty= y1+ (sin*i); else ty= y1- (sin*i); indexPath++; paths[indexPath].x= (int)(double)tx; paths[indexPath].y= (int)(double)ty; paths[indexPath].isPoint= false; paths[indexPath].angle= angle; paths[indexPath].rectBall= getRectBall(paths[indexPath].x, paths[indexPath].y); } } } indexPath++; paths[indexPath].x= x; paths[indexPath].y= y; paths[indexPath].isPoint= true; paths[indexPath].angle= angle; paths[indexPath].rectBall= getRectBall(paths[indexPath].x, paths[indexPath].y); } indexPath++; paths[indexPath].x= -1; paths[indexPath].y= -1; pathEnd= indexPath; rectThrower= new Rect(); rectThrower.left= throwerX-(distanceThrower/2); rectThrower.top= throwerY-(distanceThrower/2); rectThrower.right= rectThrower.left + distanceThrower; rectThrower.bottom= rectThrower.top + distanceThrower; rectChangeBall= new Rect(rectThrower); inflateRect(rectChangeBall, rectChangeBall.width()/-4); rectThrowerBall0= getRectBall(distanceThrower/2, (int)((double)(distanceThrower/4) * 3.1)); rectThrowerBall1= getRectBall(distanceThrower/2, (distanceThrower/4)*2); } catch (Exception err) { addError("003", err); } }

  /**
   * Advances the queue: the next ball becomes the current ball, and a new next ball gets a random
   * frame. With isCheck its colour is limited to colours still on the chain.
   */
  public void addBallThrower(boolean isCheck) { ballThrowers[0].index= ballThrowers[1].index; ballThrowers[0].ball= ballThrowers[1].ball; ballThrowers[1].index= random.nextInt(bmpBall[0].length); ballThrowers[1].ball= randomBall(isCheck);   }
  
  /**
   * Draws the level background stretched over rectMain, then the ad bitmap when one is loaded.
   */
  public void setLevelBackground(Canvas canvas, int level) { try {     if (bmpLevelBack != null) canvas.drawBitmap(bmpLevelBack, null, rectMain, null); if (bmpAds != null) canvas.drawBitmap(bmpAds, null, rectAds, null); } catch (Exception err) { addError("015", err); } }

  /**
   * Undoes the engine flags that moveThrower sets while it computes the rotation.
   */
  private void stopThrower() {  Global.isAutoDraw= true; Global.isStopTouch= false; Global.isKeyboard= true; Global.isPause= false;   }
  
  /**
   * Swaps only the colours of the two thrower balls; their animation frames stay where they are.
   */
  public void clickChangeBall() { int index= ballThrowers[1].ball; ballThrowers[1].ball= ballThrowers[0].ball; ballThrowers[0].ball= index; Global.mag.drawGame(); soundChangeBall(); }
  
  /**
   * Called on finger move with isBall false and on release with isBall true. A touch inside
   * rectChangeBall never aims. Outside it, the engine is paused while the angle is computed. A
   * release at a diagonal position fires the ball. A release exactly in line with the thrower only
   * rotates it.
   */
  public void moveThrower(float x, float y, boolean isBall) {
    boolean isIn;
    isIn= Global.checkRect(rectChangeBall, x, y);
    if (isIn) {
      // Only a release swaps, and not while a ball is in flight.
      if (isBall && !isUpThrower) clickChangeBall();
      return;
    }     Global.isStopTouch= true; Global.isAutoDraw= false; Global.isKeyboard= false; Global.isPause= true;  try {   
      double long1, long2;
      double tan, ctan;
      boolean isX= false;
      // No level is loaded, so there is no thrower to aim.
      if (throwerX == -1) { stopThrower(); return; }
      if (isUpThrower) { stopThrower(); return; }
      touchX= x;
      touchY= y;
      int xi= (int)x;
      int yi= (int)y;
      // Example: a touch 100 right of and 50 below the thrower gives tan 0.5 and ctan 2, so isX
      // stays false. Then tanh(0.5) gives 26 degrees, and that quadrant yields 270+26 = 296.
      if (xi != throwerX && yi != throwerY) {
        long1=(double)(throwerX > x ? throwerX-x : x-throwerX);
        long2=(double)(throwerY > y ? throwerY-y : y-throwerY);
        tan= (long2/long1);
        ctan=(long1/long2);
        isX= false;
        if (tan > ctan) {
          tan= ctan;
          isX = true;
        }
        rotateThrower= (int)Math.toDegrees(Math.tanh(tan));
        if (rotateThrower < 0) rotateThrower *= -1;
        if (throwerX < x && throwerY < y) 
          if (isX) rotateThrower= 360- rotateThrower;
          else rotateThrower= 270+ rotateThrower;
        else if (throwerX < x && throwerY > y) 
          if (isX) rotateThrower= 180+ rotateThrower;
          else rotateThrower= 270- rotateThrower;
        else if (throwerX > x && throwerY > y) 
          if (isX) rotateThrower= 180- rotateThrower;
          else rotateThrower= 90+ rotateThrower;
        else if (throwerX > x && throwerY < y) 
          if (isX) rotateThrower= rotateThrower;
          else rotateThrower= 90- rotateThrower;
        // The engine stays paused here; the shot thread restores it through stopMoveBall.
        if (isBall) { moveBall(xi, yi); return; }
        stopThrower();
        return;
      } else if (xi == throwerX) {
        // Touches straight above or below the thrower map to 180 and 0. Touches to the right and
        // left map to 270 and 90.
        if (y < throwerY) rotateThrower= 180;
        else if (y > throwerY) rotateThrower= 0;
      } else if (yi == throwerY) {
        if (x > throwerX) rotateThrower= 270;
        else if (x < throwerX) rotateThrower= 90;         
      }
      Global.mag.drawGame();
      stopThrower();
      
    } catch (Exception err) { addError("018", err); } }
  
  /**
   * Ends a shot: hides the flying ball, resumes the engine and allows aiming again.
   */
  private void stopMoveBall() {
    ballPoint.x= -1; ballPoint.y= -1;
    Global.isAutoDraw= true; Global.isStopTouch= false; Global.isKeyboard= true; Global.isPause= false; isUpThrower= false;
  }
  
  /**
   * Counts the run of the same colour around the ball in slot index, following neighbours whose
   * path is exactly distanceBall away. Example with distanceBall 76: red balls in slots 3 to 6 at
   * 100, 176, 252 and 328 between a blue ball in slot 2 and a green ball in slot 7 stop the scans
   * at 2 and 7. Then 6-3 = 3 ≥ 2, so all four pop for 50+100+150+200 = 500 points. The right scan
   * stops only at an empty slot or a mismatch.
   */
  private void checkBallDelete(int index) {  try {
    int oldPath, countLeft, countRight;
    boolean isFin;
    oldPath= balls[index].path;
    for (countLeft= index- 1; countLeft >= 0; countLeft--) {
      if (balls[countLeft].index == -1) break;
      if (balls[index].ball != balls[countLeft].ball) break;
      if (oldPath != balls[countLeft].path + distanceBall) break;
      oldPath= balls[countLeft].path;
    }

    oldPath= balls[index].path;
    for (countRight= index+ 1; ; countRight++) {
      if (balls[countRight].index == -1) break;
      if (balls[index].ball != balls[countRight].ball) break;
      if (oldPath != balls[countRight].path - distanceBall) break;
      oldPath= balls[countRight].path;
    }
   
    // A difference of at least 2 means a run of three or more balls.
    if ((countRight-1)-(countLeft+1) >= 2) {
      soundExplosion();
      isExplosionNum= !isExplosionNum;
      int count= 0;
      for (int i=countLeft+1; i <= countRight-1; i++) {
        count++;
        balls[i].index= -1;
        balls[i].delete= 9;
        if (isExplosionNum) balls[i].num= count * 5;
        else balls[i].num= 0;
        addScoreValue(count*50);
      }
    }
    // The wave is finished once no ball is left with index set and delete at -1. There are
    // holdLevel/20+2 waves, so level 25 has three waves before showNextLevel.
    isFin= true;
    for (int i= 0; i < balls.length; i++) {
      if (balls[i].index == -1) continue;
      if (balls[i].delete == -1) isFin= false;
    }
    if (isFin) {
      countNext++;
      if (countNext < holdLevel/20+2) {
        setBallPath(holdLevel);
        return;
      } else showNextLevel();
    }
  } catch (Exception err) { addError("019", err); } }
  
  /**
   * Returns the first live ball already on the path whose rect, tested by Global.checkCircuit,
   * meets a ball-sized rect at (x, y); otherwise it returns -1. Balls with negative path are still
   * off the path and cannot be hit.
   */
  private int checkBall(int x, int y) { try {
    Rect rect= getRectBall(x, y);
    Rect rect1;
    for (int i= 0; i < balls.length; i++) {
      if (balls[i].index == -1) continue;
      if (balls[i].path < 0) continue;
      int index= balls[i].path;
      rect1= getRectBall(paths[index].x, paths[index].y);
      if (Global.checkCircuit(rect, rect1)) { return i; }
    }
  } catch (Exception err) { addError("010", err); }
    return -1;
  }
  
  /**
   * Decides whether the shot point lies ahead of the hit ball along the path's direction. It
   * compares the ball's path point with its neighbouring entries, skipping a neighbour that is a
   * terminator.
   */
  private boolean isBallAfter(int x, int y, int index1) { try {
    int index= balls[index1].path;
    boolean isR= false;
    if (paths[index+ 1].x != -1)
      if (paths[index].x < paths[index+ 1].x && paths[index].x >= x) isR= true;
    if (paths[index- 1].x != -1)
      if (paths[index].x > paths[index- 1].x && paths[index].x >= x) isR= true;
    if (paths[index+ 1].y != -1)
      if (paths[index].y > paths[index+ 1].y && paths[index].y <= y) isR= true;
    if (paths[index- 1].y != -1)
      if (paths[index].y < paths[index- 1].y && paths[index].y <= y) isR= true;
    return isR; } catch (Exception err) { addError("010", err); } return false; }
  
  /**
   * Opens a gap at the hit ball. Balls behind move back half a ball and balls ahead move forward
   * half a ball, and each loop stops at the first gap larger than a ball, recorded in index2.
   * Example with distanceBall 76, a hit ball at 500 and isAfter true: the hit ball goes to 462 and
   * the ball ahead goes from 576 to 614. The new ball goes in at 538, 76 from each side. The slots
   * are shifted up one to make room, and the last slot is dropped.
   */
  private void setMoveBall(int index, boolean isAfter) { try {
    int index2= 0, index3= -1;
    if (isAfter) {
      index3= -1;
      for (int i= index; i >= 0; i--) {
        if (index2 != 0) continue;
        if (balls[i].index == -1) continue;
        if (index3 != -1) {
          if (balls[i].path > index3 - distanceBall) balls[i].path-= distanceBall/2;
          else index2= i;
        } else balls[i].path-= distanceBall/2;
        index3= balls[i].path;
      }
      index2= balls.length-1; index3= -1;
      for (int i= index+ 1; i < balls.length; i++) {
        if (index2 != balls.length-1) continue;
        if (balls[i].index == -1) continue;
        if (index3 != -1) {
          if (balls[i].path < index3 + distanceBall) balls[i].path+= distanceBall/2;
          else index2= i;
        } else balls[i].path+= distanceBall/2;
        index3= balls[i].path;
      }

      index3= balls[index].path;
      for (int i= balls.length-2; i >= index+1; i--) {
        balls[i+1].index= balls[i].index;
        balls[i+1].path= balls[i].path;
        balls[i+1].ball= balls[i].ball;
        balls[i+1].delete= balls[i].delete;
      }
      balls[index+1].index= ballThrowers[0].index;
      balls[index+1].ball= ballThrowers[0].ball;
      balls[index+1].path= index3+distanceBall;
      balls[index+1].delete= -1;
    } else {
      index3= -1;
      for (int i= index- 1; i >= 0; i--) {
        if (index2 != 0) continue;
        if (balls[i].index == -1) continue;
        if (index3 != -1) {
          if (balls[i].path > index3 - distanceBall) balls[i].path-= distanceBall/2;
          else index2= i;
        } else balls[i].path-= distanceBall/2;
        index3= balls[i].path;   
      }
      index2= balls.length-1; index3= -1;
      for (int i= index; i < balls.length; i++) {
        if (index2 != balls.length-1) continue;
        if (balls[i].index == -1) continue;
        if (index3 != -1) {
          if (balls[i].path < index3 + distanceBall) balls[i].path+= distanceBall/2;
          else index2= i;
        } else balls[i].path+= distanceBall/2;  
        index3= balls[i].path;
      }
      // In this branch the hit ball has already moved forward half a ball, so the new ball goes
      // one diameter behind its new position.
      index3= balls[index].path;
      for (int i= balls.length-2; i >= index; i--) {
        balls[i+1].index= balls[i].index;
        balls[i+1].path= balls[i].path;
        balls[i+1].ball= balls[i].ball;
        balls[i+1].delete= balls[i].delete;
      }
      balls[index].index= ballThrowers[0].index;
      balls[index].ball= ballThrowers[0].ball;
      balls[index].path= index3-distanceBall;
      balls[index].delete= -1;
    }
    // The match check runs on the inserted ball.
    checkBallDelete(isAfter ? index+ 1 : index);
    // isCheck is true here, so the next ball's colour is one still present in the chain, if a ball is left.
    addBallThrower(true);
  } catch (Exception err) { addError("017", err); } }
  
  /**
   * Runs the shot on its own thread so that drawing continues. pointLine fills tracks from the
   * thrower toward the touch, and the flying ball is redrawn at every len/5-th point, about five
   * times per shot. On a hit the ball is first shown at the previous track point if that point
   * touches no ball, and then inserted. A shot that hits nothing discards the ball by advancing
   * the queue.
   */
  private void moveBall(final int fx, final int fy) { isUpThrower= true; Global.mag.drawGame(); new Thread() { public void run() { try { Global.isStopTouch= true; Global.isAutoDraw= false; Global.isKeyboard= false; Global.isPause= true;     soundShoot(); Rect rectPaint= new Rect(0, 0, rectMain.width(), rectMain.height()); int len= pointLine(tracks, rectPaint, throwerX, throwerY, fx, fy); len /= 5;  boolean isNot= true; for (int i= 0; tracks[i].x != -1; i++) { if (!isNot) break; int index= checkBall(tracks[i].x, tracks[i].y); if (index != -1) {  int index2= i- 1; if (index2 > 0) { int index3= checkBall(tracks[index2].x, tracks[index2].y); if (index3 == -1) { ballPoint.x= tracks[index2].x; ballPoint.y= tracks[index2].y; Global.mag.drawGame(); ballPoint.x= -1; } }          boolean isAfter= isBallAfter(tracks[i].x, tracks[i].y, index); setMoveBall(index, isAfter); Global.mag.drawGame(); isNot= false; } else { if (i % len == 0) { ballPoint.x= tracks[i].x; ballPoint.y= tracks[i].y; Global.mag.drawGame(); } } } if (isNot) addBallThrower(true); stopMoveBall(); } catch (Exception err) { addError("006", err); } } }.start(); }
  
  /**
   * Compacts the chain. Whenever an empty slot has a live ball at or after it, every later slot
   * shifts down one and the last slot is cleared. This repeats until no such gap is left.
   * Neighbour scans and spacing rules rely on live balls being in adjacent slots.
   */
  private void checkOrder() { int index3; boolean isFin= false; do {     isFin= false; for (int i= 0; i < balls.length; i++) { if (isFin) continue; if (balls[i].index == -1) {   index3= 0; for (int j= i; j < balls.length; j++) { if (index3 != 0) continue; if (balls[j].index != -1) index3= j; } if (index3 != 0) { isFin= true; for (int j= i+1; j < balls.length; j++) { balls[j-1].index= balls[j].index; balls[j-1].path= balls[j].path; balls[j-1].ball= balls[j].ball; balls[j-1].delete= balls[j].delete; balls[j-1].num= balls[j].num; } balls[balls.length-1].clear(); } } } } while (isFin);  }

  /**
   * A release aims and may fire, while a move only aims (see moveThrower).
   */
  public void onUpEvent(float x, float y) {
    super.onUpEvent(x, y);
    moveThrower(x, y, true);
  }
  
  public void onMoveEvent(float x, float y) {
    super.onMoveEvent(x, y);
    moveThrower(x, y, false);
  }
  
  /**
   * The square has side distanceBall and is centred on (x, y); an even distanceBall keeps both
   * halves equal.
   */
  private Rect getRectBall(int x, int y) { return new Rect(x-(distanceBall/2), y-(distanceBall/2), x+(distanceBall/2), y+(distanceBall/2)); }

  private Bitmap getBall(TBall ball) { return bmpBall[ball.ball][ball.index]; }
  
  /**
   * delete doubles as the explosion frame, so it has to stay within 0..8 while this is called.
   */
  private Bitmap getExplosion(TBall ball) { return bmpExplosion[ball.ball][ball.delete]; }
  
  public void drawBallMove(Canvas canvas) {
    canvas.drawBitmap(getBall(ballThrowers[0]), null, getRectBall(ballPoint.x, ballPoint.y), null);
  }
  
  /**
   * Draws the flying ball, then composes the thrower into one reused offscreen bitmap that is
   * erased each frame, and draws it rotated by rotateThrower. Each call steps both thrower balls
   * back one animation frame, wrapping from 0 to the last of 30. The current ball is hidden while
   * it is in flight, and bmpThrower1 replaces bmpThrower0 during a shot.
   */
  public void drawThrower(Canvas canvas) { try {
    if (throwerX == -1) return;
    if (ballThrowers[1].index == -1) return;
    if (ballPoint.x != -1) drawBallMove(canvas);
    if (holdBmpThrower == null) {
      holdBmpThrower= Bitmap.createBitmap(distanceThrower, distanceThrower, Bitmap.Config.ARGB_8888);
      holdRectThrower= new Rect(0, 0, distanceThrower, distanceThrower);
      canvasThrower= new Canvas(holdBmpThrower);
    } else holdBmpThrower.eraseColor(Color.TRANSPARENT);
    if (ballPoint.x == -1) {
      ballThrowers[0].index--;
      if (ballThrowers[0].index < 0) ballThrowers[0].index= bmpBall[0].length-1;
      canvasThrower.drawBitmap(getBall(ballThrowers[0]), null, rectThrowerBall0, null);
    }
    ballThrowers[1].index--;
    if (ballThrowers[1].index < 0) ballThrowers[1].index= bmpBall[0].length-1;
    canvasThrower.drawBitmap(getBall(ballThrowers[1]), null, rectThrowerBall1, null);
    if (isUpThrower) canvasThrower.drawBitmap(bmpThrower1, null, holdRectThrower, null);
    else canvasThrower.drawBitmap(bmpThrower0, null, holdRectThrower, null);
    canvas.drawBitmap(rotateBmp(holdBmpThrower, rotateThrower, true), null, rectThrower,null);
  } catch (Exception err) { addError("016", err); } }
  
  /**
   * Developer overlay, drawn only when ArbDeveloper.isDraw is set. It shows the aim line, every
   * path entry with waypoints thicker, and the last shot track.
   */
  public void drawPath(Canvas canvas) { try {
    Paint paint= new Paint();
    paint.setColor(0xff12840c);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setStrokeWidth(5);
    canvas.drawLine(throwerX, throwerY, touchX, touchY, paint);
    paint.setColor(0xffff0000);   
    canvas.drawPoint((float)throwerX, (float)throwerY, paint); canvas.drawPoint((float)touchX, (float)touchY, paint); 
    Paint paint1 = new Paint();
    paint1.setColor(0xff00ff00);
    paint1.setStyle(Paint.Style.FILL_AND_STROKE);
    paint1.setStrokeWidth(5);
    for (int i= 0; paths[i].x != -1 ; i++) {
      int x= paths[i].x;
      int y= paths[i].y;
      if (paths[i].isPoint) {
        paint1.setColor(0xff0000ff);
        paint1.setStrokeWidth(10);
      } else {
        paint1.setColor(0xff00ff00);
        paint1.setStrokeWidth(5);
      }
      canvas.drawPoint((float)x, (float)y, paint1);
    }
    paint1.setColor(0xff0000ff);
    paint1.setStyle(Paint.Style.FILL_AND_STROKE);
    paint1.setStrokeWidth(1);
    for (int i= 0; tracks[i].x != -1 ; i++) {
      int x= tracks[i].x;
      int y= tracks[i].y;
      canvas.drawPoint((float)x, (float)y, paint1);
    }
  } catch (Exception err) { addError("012", err); } }
  
  /**
   * Puts the rearmost ball's path far before the start, so drawDriving's end test is not met right
   * after the failure.
   */
  public void showFailedLevel() { balls[0].path= -1000; super.showFailedLevel(); }
 
  /**
   * Draws the pusher two thirds of a ball behind the rearmost ball in slot 0. With distanceBall 76
   * that is 50 entries back, in a 100-pixel square. The level fails when that point reaches
   * pathEnd. Nothing is drawn while the point is still at or before the path start.
   */
  private void drawDriving(Canvas canvas) {
    int i;
    if (balls[0].index == -1) return;
    i= balls[0].path-(int)(distanceBall/1.5);
    if (i >= pathEnd) { showFailedLevel(); return; }
      
    if (i > 0) {
      Rect rect= new Rect(paths[i].x-(int)(distanceBall/1.5), paths[i].y-(int)(distanceBall/1.5), paths[i].x+(int)(distanceBall/1.5), paths[i].y+(int)(distanceBall/1.5));
      if (paths[i].angle == -1) canvas.drawBitmap(bmpDriving, null, rect, null);
      else canvas.drawBitmap(rotateBmp(bmpDriving,paths[i].angle, true), null, rect, null);
    }
  }
  
  /**
   * Sweeps a 1000-entry window along the path, 50 entries per frame, and draws a star on every
   * 50th entry inside it. The star frame starts at 9 and drops by one every second star, so 20
   * stars use frames 9 down to 0 and later ones are skipped. The sweep stops once the window has
   * passed the end of the path.
   */
  private void drawStar(Canvas canvas) { try {
    int max, x, y; Rect rect; boolean isFin, isMin;
    indexStar+= 50;
    max= bmpStar.length;
    isFin= false;
    isMin= true;
    for (int i= 0; paths[i].x != -1; i++) {
      x= paths[i].x;
      y= paths[i].y;
      if (!(indexStar <= i && indexStar+1000 >= i)) continue;
      isFin= true;
      if (i % 50 != 0) continue;
      if (isMin) max--;
      isMin= !isMin;
      if (max < 0) continue;
      rect= new Rect(x-(distanceBall/2), y-(distanceBall/2), x+(distanceBall/2), y+(distanceBall/2));
      canvas.drawBitmap(bmpStar[max], null, rect, null);         
    }
    if (!isFin) isShowStar= false;
  } catch (Exception err) { addError("021", err); } }
  
  /**
   * Advances one frame. Popped balls count delete down and draw either an explosion frame or their
   * +num label, and they request compaction once the countdown goes below 0. A live ball moves
   * only if it is the rearmost or the ball behind it was within one diameter before moving. After
   * a gap, the part ahead waits until the rear catches up. Frames advance only while a ball moves,
   * so it looks like rolling.
   */
  private void drawBall(Canvas canvas) {
    boolean isAdd, isExp= false;
    int oldPath= -1;
    try {
      if (fastMoveBall > 0) fastMoveBall--;
      for (int i= 0; i < balls.length; i++) {
        if (balls[i].index == -1 && balls[i].delete != -1) {
          int path= balls[i].path;
          balls[i].delete--;
          if (balls[i].delete < 0) isExp= true;
          else 
            if (path > 0 && path < pathEnd) { 
              if (balls[i].num > 0) {
                Rect rectText= new Rect(paths[path].x-(distanceBall/3), paths[path].y-(distanceBall/3), paths[path].x+(distanceBall/3), paths[path].y+(distanceBall/3));
                drawText(canvas, rectText, "+" + Integer.toString(balls[i].num), 1);
              } else {   
                Rect rect= new Rect(paths[path].x-distanceBall, paths[path].y-distanceBall, paths[path].x+distanceBall, paths[path].y+distanceBall);
                canvas.drawBitmap(getExplosion(balls[i]), null, rect, null);
              }
            }
        }
        if (balls[i].index != -1) {
          isAdd= true;
          if ((oldPath >= balls[i].path-distanceBall) || oldPath == -1) {
            isAdd= true;
            oldPath= balls[i].path;
            if (fastMoveBall > 0) balls[i].path+= distanceBall/2;
            else balls[i].path++;
          } else isAdd= false;
          int path= balls[i].path;
          if (path > 0 && path < pathEnd) {
            if (isAdd) { 
              balls[i].index--;
              if (balls[i].index < 0) balls[i].index= bmpBall[0].length-1;             
            }
            if (paths[path].angle == -1) canvas.drawBitmap(getBall(balls[i]), null, paths[path].rectBall, null);
            else canvas.drawBitmap(rotateBmp(getBall(balls[i]), paths[path].angle, true), null, paths[path].rectBall, null);
          } 
          // Once any ball passes the end, the chain rushes forward until the pusher reaches the
          // end and the level fails.
          if (path >= pathEnd) fastMoveBall= 100000;
        }
      }
      drawDriving(canvas);
      if (isExp) checkOrder();
    } catch (Exception err) { addError("013", err); }
  }
  
  private void drawTopBack(Canvas canvas) {
    try {
      if (bmpLevelTop != null) canvas.drawBitmap(bmpLevelTop, null, rectMain, null);     
    } catch (Exception err) { addError("014", err); }    
  }

  /**
   * Enforces the minimum spacing. A ball closer than distanceBall to the one behind it is pushed
   * forward, with every later slot, by the overlap. Example: the ball behind at 300 and this one
   * at 350 with distanceBall 76 gives dis = 26, so this ball moves to 376.
   */
  private void checkPath() {   
    try {
      int oldPath= -1;
      for (int i= 0; i < balls.length; i++) {
        if (balls[i].index == -1) continue;
        if (oldPath != -1) {
          if (oldPath > balls[i].path - distanceBall) {
            int dis= oldPath-(balls[i].path - distanceBall);
            for (int j= i; j < balls.length; j++) balls[j].path = balls[j].path+dis;
          }
        }
        oldPath= balls[i].path;
      }
    } catch (Exception err) { addError("011", err); }
  } 
  
  private void soundExplosion() { Global.mag.playSound(R.raw.marble_explosion); Global.act.vibrate(); }
  
  private void soundShoot() { Global.mag.playSound(R.raw.marble_shoot); }
  
  private void soundChangeBall() { Global.mag.playSound(R.raw.marble_change_ball); }
  
  /**
   * Spacing is fixed before drawing. The top overlay is drawn over the balls, and the thrower is
   * drawn last, above everything.
   */
  public void drawLevel(Canvas canvas) { super.drawLevel(canvas); try { 
    checkPath();
    if (ArbDeveloper.isDraw) drawPath(canvas);
    if (isShowStar) drawStar(canvas);
    drawBall(canvas);
    drawTopBack(canvas);
    drawThrower(canvas);
  } catch (Exception err) { addError("001", err); } }  
  
  /**
   * Frees each sprite bitmap and logs its name through addMesDestroy. The level bitmaps are freed
   * only when they are loaded.
   */
  public void destroy() { super.destroy(); 
    for (int i= 0; i < 7; i++) {
      for (int j= 0; j < bmpBall[i].length; j++) {
        Global.freeBitmap(bmpBall[i][j]);
        bmpBall[i][j]= null;
      }
      Global.addMesDestroy("ball_0" + Integer.toString(i));  
    }
    bmpBall= null;
    for (int i= 0; i < 7; i++) {
      for (int j= 0; j < bmpExplosion[i].length; j++) {
        Global.freeBitmap(bmpExplosion[i][j]);
        bmpExplosion[i][j]= null;
      }
      Global.addMesDestroy("explosion_0" + Integer.toString(i));  
    }
    for (int i= 0; i < bmpStar.length; i++) {
      Global.freeBitmap(bmpStar[i]);
      bmpStar[i]= null;
    }
    Global.addMesDestroy("star");
    bmpExplosion= null;
    Global.freeBitmap(bmpThrower0);
    bmpThrower0= null;
    Global.addMesDestroy("thrower_00");
    Global.freeBitmap(bmpThrower1);
    bmpThrower1= null;
    Global.addMesDestroy("thrower_01");
    Global.freeBitmap(bmpDriving);
    bmpDriving= null;
    Global.addMesDestroy("driving");
    if (bmpLevelBack != null) {
      Global.freeBitmap(bmpLevelBack);
      bmpLevelBack= null;
    }
    if (bmpLevelTop != null) {
      Global.freeBitmap(bmpLevelTop);
      bmpLevelTop= null;
    }
  }
  
  /**
   * Both the A and B keys swap the thrower balls.
   */
  public void eventKeyButton(ArbGlobalGame.StateKey key) {
    super.eventKeyButton(key);
    if (key == ArbGlobalGame.StateKey.A) clickChangeBall();
    else if (key == ArbGlobalGame.StateKey.B) clickChangeBall();
  }
  
  /**
   * One path entry. angle -1 means the ball is drawn unrotated, isPoint marks a waypoint from the
   * file, and rectBall is the precomputed ball rect at this point.
   */
  private class TPath {
    private int x= -1;
    private int y= -1;
    private int angle= -1;
    private boolean isPoint= false;
    private Rect rectBall;
  }
  
}
