/*
 * A TextView whose setText turns a null text into an empty string before passing it on, so callers
 * may safely pass null.
 */
package com.brisavo.oversea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandyTextView extends TextView 
{
	public HandyTextView(Context context) 
	{
		super(context);
	
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		// The null check covers every setText overload that reaches this two-argument form.
		if (text == null) 
		{
			text = "";
		}
		super.setText(text, type);
	}

	public HandyTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	
	}

	public HandyTextView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	
	}

}
