package arb.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.InputStream;
import java.util.Random;

import arb.mhm.arbgameengine.ArbClassGame.TTextAlign;
import arb.mhm.arbstandard.ArbGlobal;

/**
 * Drawing helpers under ArbAnimationGame: image loading and sheet cutting, text fitted into a
 * rect, rect arithmetic, rotation, shot paths and the two splash effects. The context is
 * ArbGlobalGame.act. Drawing methods make their own Paint, so worker threads can call them.
 */
public class ArbAnimationDraw {

	// One colour per text type, filled by loadColorCharacters
	public int[] colorCharacters;
	// One glyph sheet per text type, rowCharacters x colCharacters cells each
	public Bitmap[][] bmpCharacters;

	// Arabic letters in the cell order of the glyph sheets
	private static final String arCharacters = "ابتثجحخدذرزسشصضطظعغفقكلمنهويءآأؤإئةى";

	private Typeface typeface = null;

	/**
	 * Point of a shot path: up while the shot still rises in the field, right while it moves
	 * right. An x of -1 ends a path.
	 */
	public static class ResLine {
		public int x = -1;
		public int y;
		public boolean up;
		public boolean right;
	}

	/**
	 * Reads <name>.png from the assets folder of ArbTypeGame.loadAsset, else the app's drawable
	 * of that name. A missing image gives null.
	 */
	public Bitmap getFileBmp(String name) {
		Bitmap bmp = null;
		try {
			String folder = ArbTypeGame.loadAsset.equals("") ? "" : ArbTypeGame.loadAsset + "/";
			InputStream stream = ArbGlobalGame.act.getAssets().open(folder + name + ".png");
			try {
				bmp = BitmapFactory.decodeStream(stream);
			} finally {
				stream.close();
			}
		} catch (Exception ex) {
			bmp = null;
		}
		try {
			if (bmp == null) {
				int id = ArbGlobalGame.act.getResources().getIdentifier(name, "drawable", ArbGlobalGame.act.getPackageName());
				if (id != 0) {
					// Unscaled, so a drawable gives the same pixels as the asset would
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inScaled = false;
					bmp = BitmapFactory.decodeResource(ArbGlobalGame.act.getResources(), id, options);
				}
			}
			if (bmp != null)
				ArbGlobalGame.addMesCreate(name);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame360", ex);
		}
		return bmp;
	}

	/**
	 * Cuts the sheet into rows x cols equal cells, row by row: cell (r, c) goes to bmp[r * cols + c]
	 * while that index is inside bmp. The sheet itself is freed.
	 */
	public void getFileBitmap(String name, Bitmap[] bmp, int rows, int cols) {
		Bitmap sheet = getFileBmp(name);
		if (sheet == null)
			return;
		boolean isUsed = false;
		try {
			int width = sheet.getWidth() / cols;
			int height = sheet.getHeight() / rows;
			for (int i = 0; i < rows * cols && i < bmp.length; i++) {
				bmp[i] = Bitmap.createBitmap(sheet, (i % cols) * width, (i / cols) * height, width, height);
				// A single cell the size of the sheet is the sheet itself
				isUsed |= bmp[i] == sheet;
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame361", ex);
		} finally {
			if (!isUsed)
				ArbGlobalGame.freeBitmap(sheet);
		}
	}

	// Rows are bmp.length and columns bmp[0].length
	public void getFileBitmap(String name, Bitmap[][] bmp) {
		try {
			int cols = bmp[0].length;
			Bitmap[] cells = new Bitmap[bmp.length * cols];
			getFileBitmap(name, cells, bmp.length, cols);
			for (int i = 0; i < cells.length; i++)
				bmp[i / cols][i % cols] = cells[i];
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame362", ex);
		}
	}

	public void drawText(Canvas can, Rect rect, String text) {
		drawText(can, rect, text, 0);
	}

	public void drawText(Canvas can, Rect rect, String text, int type) {
		drawText(can, rect, text, type, TTextAlign.Center);
	}

	public void drawText(Canvas can, Rect rect, int resId, int type) {
		drawText(can, rect, ArbGlobalGame.getString(resId), type);
	}

	// The title, if any, then value padded with zeros to digits
	public void drawText(Canvas can, Rect rect, String title, int value, int digits, int type) {
		String str = Integer.toString(value);
		while (str.length() < digits)
			str = "0" + str;
		drawText(can, rect, title.equals("") ? str : title + " " + str, type);
	}

	public void drawText(Canvas can, Rect rect, int resId, int value, int digits, int type) {
		drawText(can, rect, ArbGlobalGame.getString(resId), value, digits, type);
	}

	/**
	 * Draws text as large as fits the rect, vertically centred, in the colour of its type.
	 */
	public void drawText(Canvas can, Rect rect, String text, int type, TTextAlign align) {
		try {
			if (text == null || text.equals("") || rect.width() <= 0 || rect.height() <= 0)
				return;
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTypeface(getTypeface());
			paint.setColor(colorCharacters != null && type >= 0 && type < colorCharacters.length ? colorCharacters[type] : Color.BLACK);
			paint.setTextSize(100);
			Paint.FontMetrics metrics = paint.getFontMetrics();
			float width = paint.measureText(text);
			float scale = rect.height() / (metrics.descent - metrics.ascent);
			if (width > 0)
				scale = Math.min(scale, rect.width() / width);
			paint.setTextSize(100 * scale);
			width *= scale;
			float x = rect.exactCenterX() - width / 2;
			if (align == TTextAlign.Left)
				x = rect.left;
			else if (align == TTextAlign.Right)
				x = rect.right - width;
			float y = rect.exactCenterY() - (metrics.ascent + metrics.descent) * scale / 2;
			// A light text gets a dark edge, so it reads on the light bands as on the dark panels
			if (Color.luminance(paint.getColor()) > 0.5f) {
				Paint edge = new Paint(paint);
				edge.setStyle(Paint.Style.STROKE);
				edge.setStrokeWidth(paint.getTextSize() / 12);
				edge.setColor(Color.BLACK);
				can.drawText(text, x, y, edge);
			}
			can.drawText(text, x, y, paint);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame363", ex);
		}
	}

	// The engine font for the current language, bold when ArbTypeGame.isFontBold
	private Typeface getTypeface() {
		Typeface font = typeface;
		if (font == null) {
			try {
				int id = ArbSettingGame.indexLang == ArbConstGame.langArabic ? R.font.game_ar : R.font.game_en;
				font = ArbGlobalGame.act.getResources().getFont(id);
			} catch (Exception ex) {
				ArbGlobalGame.addError("EngineGame364", ex);
				font = Typeface.DEFAULT;
			}
			font = Typeface.create(font, ArbTypeGame.isFontBold ? Typeface.BOLD : Typeface.NORMAL);
			typeface = font;
		}
		return font;
	}

	/**
	 * Loads the font again, as the language may have changed since the first text was drawn.
	 */
	public void reloadMaxSizeFont(Canvas can) {
		typeface = null;
		getTypeface();
	}

	/**
	 * Draws Arabic text right to left from the glyph sheet of its type, one equal cell per letter.
	 * Returns false, drawing nothing, when a letter has no glyph.
	 */
	public boolean drawTextArCharacters(Canvas can, Rect rect, String text, int type) {
		try {
			Bitmap[][] characters = bmpCharacters;
			if (characters == null || type < 0 || type >= characters.length || text.equals(""))
				return false;
			Bitmap[] glyphs = new Bitmap[text.length()];
			for (int i = 0; i < glyphs.length; i++) {
				int index = arCharacters.indexOf(text.charAt(i));
				if (index < 0 || index >= characters[type].length || characters[type][index] == null)
					return false;
				glyphs[i] = characters[type][index];
			}
			int width = rect.width() / glyphs.length;
			for (int i = 0; i < glyphs.length; i++) {
				int right = rect.right - width * i;
				can.drawBitmap(glyphs[i], null, new Rect(right - width, rect.top, right, rect.bottom), null);
			}
			return true;
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame365", ex);
			return false;
		}
	}

	// Default text colours: type 1 is drawn on the dark level panels
	public void loadColorCharacters(int index) {
		colorCharacters[index] = index == 1 ? Color.WHITE : (index == 2 ? Color.YELLOW : Color.BLACK);
	}

	/**
	 * Loads the sheets defCharacter + "0" + i for each text type i below ArbTypeGame.loadCharacter.
	 * It runs again after each options save, so the sheets loaded before are freed.
	 */
	public void loadCharacters(Canvas can) {
		try {
			Bitmap[][] old = bmpCharacters;
			int count = ArbTypeGame.loadCharacter;
			colorCharacters = new int[count];
			Bitmap[][] characters = new Bitmap[count][ArbConstGame.rowCharacters * ArbConstGame.colCharacters];
			for (int i = 0; i < count; i++) {
				loadColorCharacters(i);
				getFileBitmap(characterName(i), characters[i], ArbConstGame.rowCharacters, ArbConstGame.colCharacters);
			}
			bmpCharacters = characters;
			if (old != null) {
				for (int i = 0; i < old.length; i++) {
					for (int j = 0; j < old[i].length; j++)
						ArbGlobalGame.freeBitmap(old[i][j]);
					ArbGlobalGame.addMesDestroy(characterName(i));
				}
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame366", ex);
		}
	}

	private String characterName(int index) {
		return ArbTypeGame.defCharacter + (index <= 9 ? "0" : "") + Integer.toString(index);
	}

	// Grows the rect in place by d on every side; a negative d shrinks it
	public void inflateRect(Rect rect, int d) {
		inflateRect(rect, d, d);
	}

	public void inflateRect(Rect rect, int dx, int dy) {
		rect.left -= dx;
		rect.right += dx;
		rect.top -= dy;
		rect.bottom += dy;
	}

	// The text area inside a framed box: a margin of a fifth of its height on every side
	public void inflateRectText(Rect rect) {
		inflateRect(rect, rect.height() / -5);
	}

	// The manager's fill, for the games' frames
	public void drawColor(Canvas can, Rect rect, int color) {
		ArbGlobalGame.mag.drawColor(can, rect, color);
	}

	// A new bitmap turned clockwise by degrees; filter smooths the turned pixels
	public Bitmap rotateBmp(Bitmap bmp, int degrees, boolean filter) {
		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, filter);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame368", ex);
			return null;
		}
	}

	/**
	 * Writes the points from (x0, y0) towards (x1, y1), one pixel apart, until the line leaves
	 * rect. An x of -1 follows the last point; returns the number of points.
	 */
	public int pointLine(Point[] tracks, Rect rect, int x0, int y0, int x1, int y1) {
		int count = 0;
		try {
			double length = Math.hypot(x1 - x0, y1 - y0);
			if (length > 0) {
				double dx = (x1 - x0) / length, dy = (y1 - y0) / length;
				double x = x0, y = y0;
				while (count < tracks.length - 1 && rect.contains((int) Math.round(x), (int) Math.round(y))) {
					if (tracks[count] == null)
						tracks[count] = new Point();
					tracks[count].set((int) Math.round(x), (int) Math.round(y));
					count++;
					x += dx;
					y += dy;
				}
			}
			if (tracks[count] == null)
				tracks[count] = new Point();
			tracks[count].x = -1;
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame369", ex);
		}
		return count;
	}

	/**
	 * The path of a shot from (x0, y0) towards (x1, y1), one pixel apart, bouncing off the left
	 * and right sides of rect, until it passes the top. An x of -1 follows the last point; returns
	 * the number of points, or -1 for a shot that does not go up.
	 */
	public int smartLine(ResLine[] track, Rect rect, int x0, int y0, int x1, int y1) {
		if (y1 >= y0)
			return -1;
		int count = 0;
		try {
			double length = Math.hypot(x1 - x0, y1 - y0);
			double dx = (x1 - x0) / length, dy = (y1 - y0) / length;
			double x = x0, y = y0;
			while (count < track.length - 1 && y >= rect.top) {
				if (x < rect.left) {
					x = 2 * rect.left - x;
					dx = -dx;
				} else if (x > rect.right) {
					x = 2 * rect.right - x;
					dx = -dx;
				}
				if (track[count] == null)
					track[count] = new ResLine();
				track[count].x = (int) Math.round(x);
				track[count].y = (int) Math.round(y);
				track[count].up = true;
				track[count].right = dx > 0;
				count++;
				x += dx;
				y += dy;
			}
			if (track[count] == null)
				track[count] = new ResLine();
			track[count].x = -1;
			track[count].up = false;
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame370", ex);
		}
		return count;
	}

	/**
	 * Splash: bmpPro fills the screen, the splash picture appears in random tiles at the centre,
	 * then the wait frames play once below it. Each step is posted with mag.draw().
	 */
	public void drawImageRandom2(Canvas can, Bitmap bmpSplash, Bitmap[] bmpWait, Bitmap bmpPro) {
		try {
			int w = can.getWidth(), h = can.getHeight();
			if (bmpPro != null)
				can.drawBitmap(bmpPro, null, new Rect(0, 0, w, h), null);
			// Same place as the company logo
			int sizeW = ArbTypeGame.screenType == ArbClassGame.ScreenType.Vertical ? (int) (w / 1.1) : w / 2;
			int sizeH = ArbTypeGame.screenType == ArbClassGame.ScreenType.Vertical ? (int) (h / 3.5) : h / 2;
			Rect rectSplash = new Rect((w - sizeW) / 2, (h - sizeH) / 2, (w + sizeW) / 2, (h + sizeH) / 2);
			if (bmpSplash != null) {
				int tiles = 8;
				int[] order = new int[tiles * tiles];
				for (int i = 0; i < order.length; i++)
					order[i] = i;
				Random random = new Random();
				for (int i = order.length - 1; i > 0; i--) {
					int j = random.nextInt(i + 1), t = order[i];
					order[i] = order[j];
					order[j] = t;
				}
				for (int i = 0; i < order.length; i++) {
					int col = order[i] % tiles, row = order[i] / tiles;
					Rect src = new Rect(bmpSplash.getWidth() * col / tiles, bmpSplash.getHeight() * row / tiles,
							bmpSplash.getWidth() * (col + 1) / tiles, bmpSplash.getHeight() * (row + 1) / tiles);
					Rect dst = new Rect(rectSplash.left + sizeW * col / tiles, rectSplash.top + sizeH * row / tiles,
							rectSplash.left + sizeW * (col + 1) / tiles, rectSplash.top + sizeH * (row + 1) / tiles);
					can.drawBitmap(bmpSplash, src, dst, null);
					// Four tiles a frame
					if (i % 4 == 3) {
						ArbGlobalGame.mag.draw();
						ArbGlobal.sleepThread(20);
					}
				}
			}
			if (bmpWait == null)
				return;
			int s = Math.min(w, h) / 8;
			Rect rectWait = new Rect((w - s) / 2, (rectSplash.bottom + h - s) / 2, (w + s) / 2, (rectSplash.bottom + h + s) / 2);
			// What lies under the wait icon, drawn again before each frame
			Bitmap under = Bitmap.createBitmap(ArbGlobalGame.surface.bmpDraw, rectWait.left, rectWait.top, s, s);
			for (int i = 0; i < bmpWait.length; i++) {
				if (bmpWait[i] == null)
					continue;
				can.drawBitmap(under, null, rectWait, null);
				can.drawBitmap(bmpWait[i], null, rectWait, null);
				ArbGlobalGame.mag.draw();
				ArbGlobal.sleepThread(60);
			}
			ArbGlobalGame.freeBitmap(under);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame371", ex);
		}
	}

	/**
	 * Slides bmp in from the left over the whole screen, step twentieths of the width a frame.
	 */
	public void drawImageLeft2(Canvas can, Bitmap bmp, int step) {
		if (bmp == null)
			return;
		try {
			int w = can.getWidth(), h = can.getHeight();
			int frames = Math.max(1, 20 / Math.max(1, step));
			for (int i = 1; i <= frames; i++) {
				int x = w * i / frames;
				can.drawBitmap(bmp, null, new Rect(x - w, 0, x, h), null);
				ArbGlobalGame.mag.draw();
				ArbGlobal.sleepThread(20);
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame372", ex);
		}
	}
}
