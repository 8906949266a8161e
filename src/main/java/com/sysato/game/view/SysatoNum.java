/*
 * TextView that hides itself when given "0" or empty text and shows itself otherwise, so a zero
 * count takes no layout space.
 */
package com.sysato.game.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class SysatoNum extends TextView {

	public SysatoNum(Context context) {
		super(context);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		String dest = text.toString();
		if ("0".equals(dest) || "".equals(dest)) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		super.setText(text, type);
	}

	
}
