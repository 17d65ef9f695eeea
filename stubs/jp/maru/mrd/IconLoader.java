/*
 * Stand-in for the AST icon ad SDK's IconLoader. The ad service can't be had here: startLoading
 * fills each registered cell with a plain icon and a title; the refresh interval is kept.
 */
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T> {

	private static final int[] COLORS = { Color.rgb(0, 120, 200), Color.rgb(200, 90, 0) };

	private final String mediaCode;
	private final List<IconCell> cells = new ArrayList<IconCell>();
	private int refreshInterval;

	public IconLoader(String mediaCode, Context context) {
		this.mediaCode = mediaCode;
	}

	void add(IconCell cell) {
		cells.add(cell);
	}

	public void setRefreshInterval(int seconds) {
		refreshInterval = seconds;
	}

	public void startLoading() {
		for (int i = 0; i < cells.size(); i++) {
			cells.get(i).show("App " + (i + 1), COLORS[i % COLORS.length]);
		}
	}
}
