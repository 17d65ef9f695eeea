/*
 * Stand-in for the AST icon ad SDK's IconCell: one icon ad cell, a plain square that its
 * IconLoader fills with an app's name.
 */
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class IconCell extends TextView {

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setTitleColor(int color) {
		setTextColor(color);
	}

	public void addToIconLoader(IconLoader<?> loader) {
		loader.add(this);
	}

	void show(String title, int color) {
		setText(title);
		setBackgroundColor(color);
	}
}
