/*
 * Stores sprite frames and grid occupants for a tile game on top of ArbAnimationGame. loadStander
 * cuts one row of a sheet and loadCharacter cuts five rows (stand, left, right, up and down) into
 * TCharacter frames, each stored by index in character. TPlayer entries in player hold a type, a
 * grid row and column, and movement flags; the lookup methods scan player for the Player or for
 * any type from Enemy0 to Enemy9 at a cell. createCharacter creates both arrays lazily and is
 * called first by startMath and by both loaders. destroy frees every frame and drops both arrays.
 */
package arb.mhm.arbgameengine;

import android.graphics.Bitmap;

//******************************************************************************
public class ArbAnimationEnemy extends ArbAnimationGame {

	public ArbAnimationEnemy(){
		ArbGlobalGame.addProcess("Create", "ArbAnimationEnemy");
	}
	
	/**
	 * These sizes are read only when the arrays are first allocated; changing them later has no
	 * effect.
	 */
	public int maxCharacter = 100;
	public int maxPlayer = 100;
	public TCharacter character[] ;
	public TPlayer player[] ;
	/**
	 * Holds up to four frames per direction; slots beyond the sheet's frame count stay null.
	 */
	public class TCharacter {
		public String file = "";
		public Bitmap stander0 = null;
		public Bitmap stander1 = null;
		public Bitmap stander2 = null;
		public Bitmap stander3 = null;

		public Bitmap left0 = null;
		public Bitmap left1 = null;
		public Bitmap left2 = null;
		public Bitmap left3 = null;

		public Bitmap right0 = null;
		public Bitmap right1 = null;
		public Bitmap right2 = null;
		public Bitmap right3 = null;

		public Bitmap up0 = null;
		public Bitmap up1 = null;
		public Bitmap up2 = null;
		public Bitmap up3 = null;

		public Bitmap down0 = null;
		public Bitmap down1 = null;
		public Bitmap down2 = null;
		public Bitmap down3 = null;

		/**
		 * isBitmap only decides whether creation is logged, and both loaders pass false; file is
		 * also used as the label in the destroy log.
		 */
		public TCharacter(String name, boolean isBitmap) {
			file = name;
			if (isBitmap) {
				ArbGlobalGame.addMesCreate(file);
			}
		}

		/**
		 * Frees all 20 frames and sets each field to null afterwards, so the object holds no freed
		 * bitmaps.
		 */
		public void recycle() {
			ArbGlobalGame.addMesDestroy(file);
			ArbGlobalGame.freeBitmap(stander0);
			stander0 = null;
			ArbGlobalGame.freeBitmap(stander1);
			stander1 = null;
			ArbGlobalGame.freeBitmap(stander2);
			stander2 = null;
			ArbGlobalGame.freeBitmap(stander3);
			stander3 = null;

			ArbGlobalGame.freeBitmap(left0);
			left0 = null;
			ArbGlobalGame.freeBitmap(left1);
			left1 = null;
			ArbGlobalGame.freeBitmap(left2);
			left2 = null;
			ArbGlobalGame.freeBitmap(left3);
			left3 = null;

			ArbGlobalGame.freeBitmap(right0);
			right0 = null;
			ArbGlobalGame.freeBitmap(right1);
			right1 = null;
			ArbGlobalGame.freeBitmap(right2);
			right2 = null;
			ArbGlobalGame.freeBitmap(right3);
			right3 = null;

			ArbGlobalGame.freeBitmap(up0);
			up0 = null;
			ArbGlobalGame.freeBitmap(up1);
			up1 = null;
			ArbGlobalGame.freeBitmap(up2);
			up2 = null;
			ArbGlobalGame.freeBitmap(up3);
			up3 = null;

			ArbGlobalGame.freeBitmap(down0);
			down0 = null;
			ArbGlobalGame.freeBitmap(down1);
			down1 = null;
			ArbGlobalGame.freeBitmap(down2);
			down2 = null;
			ArbGlobalGame.freeBitmap(down3);
			down3 = null;

		}
	}

	/**
	 * Allocates each array only while it is null, so repeated calls keep what is already there;
	 * new arrays are full of nulls.
	 */
	public void createCharacter() {
		try {
			if (character == null) {
				character = new TCharacter[maxCharacter];
				ArbGlobalGame.addProcess("Create","Character");	
			}
			if (player == null) {
				player = new TPlayer[maxPlayer];
				ArbGlobalGame.addProcess("Create","Player");	
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame106", ex);
		}
	}

	@Override
	public void startMath() {
		createCharacter();
		super.startMath();
		ArbGlobalGame.addProcess("Start", "ArbAnimationEnemy");
	}
	
	/**
	 * Frame width is sheet width / count; for example, a 400 px sheet with count 4 gives 100 px
	 * frames at x = 0, 100, 200 and 300. Frames past the fourth are cut but not stored. A count of
	 * 0 or a bad index throws, and the error is caught and logged.
	 */
	public void loadStander(int index, String name, int count) {
		createCharacter();
		try {
			int i;
			Bitmap bitmap;
			Bitmap bitmapSave = getFileBmp(name);
			int height = bitmapSave.getHeight();
			// Integer division drops any leftover columns at the right edge of the sheet.
			int width = bitmapSave.getWidth() / count;
			character[index] = new TCharacter(name,false);

			for (i = 0; i < count; i++) {
				bitmap = Bitmap.createBitmap(bitmapSave, width * i, 0, width, height);
				if (i == 0) {
					character[index].stander0 = bitmap;
				} else if (i == 1) {
					character[index].stander1 = bitmap;
				} else if (i == 2) {
					character[index].stander2 = bitmap;
				} else if (i == 3) {
					character[index].stander3 = bitmap;
				}
			}
			// The source sheet is freed once all frames have been cut from it.
			ArbGlobalGame.freeBitmap(bitmapSave);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame114", ex);
		}
	}
	
	public void loadCharacter(int index, String name, int count) {
		createCharacter();
		try {
			int h, w, i, j;
			Bitmap bitmap;
			Bitmap bitmapSave = getFileBmp(name);
			// The sheet has five rows; for example, a 400×500 sheet with count 4 gives 100×100
			// cells, and row h starts at y = 100·h.
			int height = bitmapSave.getHeight() / 5;
			int width = bitmapSave.getWidth() / count;
			character[index] = new TCharacter(name,false);
			int codition = count;

			for (h = 0; h < 5; h++) {
				for (w = 0; w < codition; w++) {
					bitmap = Bitmap.createBitmap(bitmapSave, width * w, height * h, width, height);

					if (h == 0) { // Stander
						if (w == 0) {
							character[index].stander0 = bitmap;
						} else if (w == 1) {
							character[index].stander1 = bitmap;
						} else if (w == 2) {
							character[index].stander2 = bitmap;
						} else if (w == 3) {
							character[index].stander3 = bitmap;
						}
					} else if (h == 1) { // Left
						if (w == 0) {
							character[index].left0 = bitmap;
						} else if (w == 1) {
							character[index].left1 = bitmap;
						} else if (w == 2) {
							character[index].left2 = bitmap;
						} else if (w == 3) {
							character[index].left3 = bitmap;
						}
					} else if (h == 2) { // Right
						if (w == 0) {
							character[index].right0 = bitmap;
						} else if (w == 1) {
							character[index].right1 = bitmap;
						} else if (w == 2) {
							character[index].right2 = bitmap;
						} else if (w == 3) {
							character[index].right3 = bitmap;
						}
					} else if (h == 3) { // Up
						if (w == 0) {
							character[index].up0 = bitmap;
						} else if (w == 1) {
							character[index].up1 = bitmap;
						} else if (w == 2) {
							character[index].up2 = bitmap;
						} else if (w == 3) {
							character[index].up3 = bitmap;
						}
					} else if (h == 4) { // Down
						if (w == 0) {
							character[index].down0 = bitmap;
						} else if (w == 1) {
							character[index].down1 = bitmap;
						} else if (w == 2) {
							character[index].down2 = bitmap;
						} else if (w == 3) {
							character[index].down3 = bitmap;
						}
					}
				}
			}
			ArbGlobalGame.freeBitmap(bitmapSave);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame115", ex);
		}
	}

	/**
	 * One occupant of the grid; type None marks an entry that is unused or has been cleared.
	 */
	public class TPlayer {
		public TypePlayer type = TypePlayer.None;
		public int row = 0;
		public int col = 0;
		public ArbGlobalGame.StateKey stateKey = ArbGlobalGame.StateKey.None;
		public boolean isMove = false;
		public boolean isDraw = false;
		public int indexMove = 0;
		public boolean isLock = false;
		/**
		 * Defaults to 25 and is not read in this class.
		 */
		public int start = 25;
		public TPlayer(TypePlayer t) {
			type = t;
		}
		/**
		 * Keeps row and col, but because type becomes None, the enemy lookups skip this entry.
		 */
		public void clear(){
			type = TypePlayer.None;
			indexMove = 0;
			isMove = false;
		}
	}

	/**
	 * Returns the index of the first Player entry, or -1 if there is none.
	 */
	public int indexPlayer() {
		return indexPlayer(TypePlayer.Player);
	}

	public int indexPlayer(TypePlayer type) {
		int index = -1;
		// player must already be allocated by createCharacter; otherwise reading player.length
		// throws.
		for (int i = 0; i < player.length; i++) {
			if (player[i] != null && player[i].type == type) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * True if any enemy type is at the cell; the Player entry itself does not count.
	 */
	public boolean checkDeathPlayer(int row, int col) {
		boolean isDeath = false;
		for (int i = 0; i < player.length; i++) {
			if (player[i] != null && player[i].row == row && player[i].col == col
					&& (player[i].type == TypePlayer.Enemy0 || player[i].type == TypePlayer.Enemy1
							|| player[i].type == TypePlayer.Enemy2 || player[i].type == TypePlayer.Enemy3
							|| player[i].type == TypePlayer.Enemy4 || player[i].type == TypePlayer.Enemy5
							|| player[i].type == TypePlayer.Enemy6 || player[i].type == TypePlayer.Enemy7
							|| player[i].type == TypePlayer.Enemy8 || player[i].type == TypePlayer.Enemy9)) {
				isDeath = true;
				break;
			}
		}
		return isDeath;
	}
	/**
	 * Returns the index of the first enemy at the cell, or -1 if there is none.
	 */
	public int indexEnemy(int row, int col) {
		int index = -1;
		for (int i = 0; i < player.length; i++) {
			if (player[i] != null && player[i].row == row && player[i].col == col
					&& (player[i].type == TypePlayer.Enemy0 || player[i].type == TypePlayer.Enemy1
							|| player[i].type == TypePlayer.Enemy2 || player[i].type == TypePlayer.Enemy3
							|| player[i].type == TypePlayer.Enemy4 || player[i].type == TypePlayer.Enemy5
							|| player[i].type == TypePlayer.Enemy6 || player[i].type == TypePlayer.Enemy7
							|| player[i].type == TypePlayer.Enemy8 || player[i].type == TypePlayer.Enemy9)) {
				index = i;
				break;
			}
		}
		return index;
	}
	 
	/**
	 * Clears every enemy at the cell, not just the first, and returns how many were cleared; two
	 * enemies at (3,5) give 2.
	 */
	public int clearEnemy(int row, int col) {
		int effect = 0;
		for (int i = 0; i < player.length; i++) {
			if (player[i] != null && player[i].row == row && player[i].col == col
					&& (player[i].type == TypePlayer.Enemy0 || player[i].type == TypePlayer.Enemy1
							|| player[i].type == TypePlayer.Enemy2 || player[i].type == TypePlayer.Enemy3
							|| player[i].type == TypePlayer.Enemy4 || player[i].type == TypePlayer.Enemy5
							|| player[i].type == TypePlayer.Enemy6 || player[i].type == TypePlayer.Enemy7
							|| player[i].type == TypePlayer.Enemy8 || player[i].type == TypePlayer.Enemy9)) {
				effect ++;
				player[i].clear();
			}
		}
		return effect;
	}

	/**
	 * Marks every enemy entry to be drawn and always returns 0.
	 */
	public int drawEnemy(){
		for(int i=0;i<player.length;i++){
			if(player[i] != null && (player[i].type == TypePlayer.Enemy0
					|| player[i].type == TypePlayer.Enemy1
					|| player[i].type == TypePlayer.Enemy2
					|| player[i].type == TypePlayer.Enemy3
					|| player[i].type == TypePlayer.Enemy4
					|| player[i].type == TypePlayer.Enemy5
					|| player[i].type == TypePlayer.Enemy6
					|| player[i].type == TypePlayer.Enemy7
					|| player[i].type == TypePlayer.Enemy8
					|| player[i].type == TypePlayer.Enemy9)){
				player[i].isDraw = true;
			}
		}
		return 0;
	}

	/**
	 * The lookups list Enemy0 to Enemy9 by name, so a new enemy constant must be added to each of
	 * those four checks.
	 */
	public enum TypePlayer {None,
		  Player,
		  Enemy0,
		  Enemy1,
		  Enemy2,
		  Enemy3,
		  Enemy4,
		  Enemy5,
		  Enemy6,
		  Enemy7,
		  Enemy8,
		  Enemy9
	}
	
	@Override
	public void destroy() {
		// If character was never allocated, the loop throws, the error is logged and player is
		// left unchanged.
		super.destroy();
		ArbGlobalGame.addProcess("Destroy", "ArbAnimationEnemy");
		try{
		int i;
		for(i=0;i<character.length;i++){
			if(character[i] != null) { character[i].recycle(); }
		 }
		 character = null;
		 player = null; 
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame077", e);
		}
	}
	
}
