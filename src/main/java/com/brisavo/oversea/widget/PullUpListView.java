/*
 * Extends ListView with a footer that shows load-more state. The list registers itself as its own
 * scroll listener. onScroll shows the footer once the last item comes into view.
 * onScrollStateChanged then calls the last-row listener when scrolling settles there. mScrollable,
 * set by callers, selects between the loading state and the no-more-data state. Each idle state
 * also reports the first visible position to the first-row listener.
 */
package com.brisavo.oversea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisavo.oversea.utils.string.ResourceUtil;

/**
 * 上拉获取更多ListView
 */
public class PullUpListView extends ListView implements
		AbsListView.OnScrollListener {
	private LayoutInflater mInflater;
	private View mFooterView;// ListView的底部View
	private ProgressBar mFooterBar;// 进度条
	private TextView mFooterTextView;// 文字提示：获取更多<==>正在加载数据
	private boolean mScrollable;// 是否可以滚动:可以滚动，就应该可以加载更多;不可以滚动就是显示已无更多数据
	private boolean mIsLastRow;// 记录是否是到达最后一行，LisView在拉到最后继续拉的时候，要把ProgressBar显示出来
	private Context mContext;
	// 滚动至用户想要的那一行
	private ScrollFirstRowListener mScrollFirstRowListener;
	// 刷新最后一行
	private ScrollLastRowListener mScrollLastRowListener;

	public interface ScrollFirstRowListener {
		void scrollToFirstRowListener(int position);
	}

	public void setOnScrollFirstRowListener(ScrollFirstRowListener listener) {
		this.mScrollFirstRowListener = listener;
	}

	public interface ScrollLastRowListener {
		// 刷新最后一行
		void scrollToLastRowListener();
	}

	public void setOnScrollLastRowListener(ScrollLastRowListener listener) {
		this.mScrollLastRowListener = listener;
	}

	public PullUpListView(Context context) {
		super(context);
		init(context);
	}

	public PullUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public PullUpListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	private void init(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);

		mFooterView = mInflater.inflate(
				ResourceUtil.getLayoutId(context,"pull_up_listview_footer_layout"), null);
		// The footer starts hidden, and only onScroll makes it visible. It is added as a
		// non-selectable footer.
		mFooterView.setVisibility(View.GONE);
		this.addFooterView(mFooterView, null, false);

		// 设置文字提示控件以及进度条
		mFooterTextView = (TextView) mFooterView.findViewById(ResourceUtil
				.getId(context,"pull_up_textview"));
		mFooterBar = (ProgressBar) mFooterView.findViewById(ResourceUtil
				.getId(context,"pull_up_progressbar"));

		// The list listens to its own scrolling. A caller that later calls setOnScrollListener
		// would replace this listener, and the footer logic would stop.
		this.setOnScrollListener(this);
		mScrollable = true;
	}

	public boolean ismScrollable() {

		return mScrollable;

	}

	public void setmScrollable(boolean scrollable) {
		this.mScrollable = scrollable;

		// Only a redraw is requested here. The footer text and progress bar change on the next
		// onScroll call.
		invalidate();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 当不滚动时,no more data
		if (totalItemCount < 5 && totalItemCount > 0) {
			// Lists with 1 to 4 items keep the footer hidden. For example, a totalItemCount of 3
			// returns here. With 0 items, neither branch below matches, so the footer keeps its
			// current visibility.
			mFooterView.setVisibility(View.GONE);
			return;
		}

		// 滑动到最后一行
		if (firstVisibleItem + visibleItemCount >= totalItemCount
				&& mScrollable && totalItemCount > 0) {
			// The bottom is reached when first plus visible covers the total. For example, 10 + 6
			// >= 16 items. The flag lets the next idle state trigger loading.
			mIsLastRow = true;
			mFooterView.setVisibility(View.VISIBLE);
			mFooterTextView.setVisibility(View.VISIBLE);
			mFooterBar.setVisibility(View.VISIBLE);
			mFooterTextView.setText("正在加载数据");

		}
		// 当不能滚动时,no more data
		else if (firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > 0 && !mScrollable) {
			// The flag is set here too, but onScrollStateChanged also requires mScrollable, so no
			// load fires.
			mIsLastRow = true;
			mFooterView.setVisibility(View.VISIBLE);
			mFooterBar.setVisibility(View.GONE);
			mFooterTextView.setVisibility(View.VISIBLE);
			mFooterTextView.setText("已无更多数据...");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading fires once per arrival at the bottom. The flag is cleared afterwards and set
		// again only by a later onScroll that still reaches the end.
		if (mScrollable && scrollState == this.SCROLL_STATE_IDLE && mIsLastRow) {
			// 刷新最后一行
			freshData();
			// 获取更多
			mFooterTextView.setText("获取更多...");
			mFooterBar.setVisibility(View.VISIBLE);
			mIsLastRow = false;
		}
		// 滚动至用户想要的位置
		int firstVisiblePosition = this.getFirstVisiblePosition();
		// The position is reported on every idle state, not only at the top.
		if (mScrollFirstRowListener != null) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				mScrollFirstRowListener.scrollToFirstRowListener(firstVisiblePosition);
			}
		}

	}

	/**
	 * Does nothing when no last-row listener is set.
	 */
	private void freshData() {
		if (mScrollLastRowListener != null)
			mScrollLastRowListener.scrollToLastRowListener();
	}
}
