/*
 * Groups the engine's shared enums and two small holders for screen orientation, input mode, exit
 * corner, text alignment, auto sizing and font sizing.
 */
package arb.mhm.arbgameengine;

//******************************************************************************
public class ArbClassGame {	
	public enum ScreenType {None,Horizontal,Vertical}
	public enum TypeKeyboard {None,MouseAB,TouchRepeat,TouchMove}
	public enum ExitGame {None,TopLeft,BottomLeft,TopRight,BottomRight}
	public static enum TTextAlign {Left,Center,Right}
	public static enum TLineAlign {Top,Middle,Bottom}
	public static enum TAutoSize { None,Width,Height,All}
	
	/**
	 * Pairs a float font size with an int height; both are zero until set.
	 */
	public static class TMaxSizeFont {
		public float Size = 0;
		public int Height = 0;
	}
	
	//***************************************
	
	public static class TTextParts  {
		/**
		 * Title and Text start as empty strings rather than null.
		 */
		public String Title = "";
		public String Text = "";
	}

}

//******************************************************************************
