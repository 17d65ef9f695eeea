package jp.ixmevo.android.tigerescape.common;

/**
 * The design size (portrait, in pixels) that Common.initSetting takes the display ratios against.
 */
public class ImageSize {
	public static final int SCREEN_WIDTH = 480;
	public static final int SCREEN_HEIGHT = 800;
	public static final int ADV_NORMAL_HEIGHT = 50;
	/** Height of the 70dp icon ad cells. */
	public static final int ADV_ICON_ADV_HEIGHT = 70;
}
