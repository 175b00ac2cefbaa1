/*
 * A single-line text view set up for marquee scrolling. Every constructor calls init, and clicks
 * reapply the marquee ellipsize.
 */
package com.brisavo.oversea.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class ScrollingTextView extends HandyTextView implements View.OnClickListener 
{
	/**
	 * Reporting focus at all times lets the marquee keep running while another view holds real
	 * focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
		
	}
	public ScrollingTextView(Context context)
	{
		super(context);
		init();
	}
	
	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	public ScrollingTextView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	
	public void init()
	{
		setLines(1);
		setFocusable(true);
  		setFocusableInTouchMode(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	@Override
	public void onClick(View v) 
	{
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		this.invalidate();
	}

}
