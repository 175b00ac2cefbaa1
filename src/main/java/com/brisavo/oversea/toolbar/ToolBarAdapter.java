/*
 * Feeds the toolbar grid with one cell per ToolBarBean, recycling cells through a tagged
 * ViewHolder. Each icon is decoded from the bean's local file first. If that fails, the
 * AsyncImageLoader, backed by ImageCacheManager's memory and file caches, is asked for the HTTP
 * URL. If the bitmap is still null, a bundled drawable is chosen by position. Every cell gets the
 * same selector background.
 */
package com.brisavo.oversea.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavo.oversea.bean.ToolBarBean;
import com.brisavo.oversea.utils.image.AsyncImageLoader;
import com.brisavo.oversea.utils.image.ImageCacheManager;
import com.brisavo.oversea.utils.string.ResourceUtil;

import java.util.List;

public class ToolBarAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater;
	private List<ToolBarBean> items;
	private Activity activity;
	private Context context;
	private AsyncImageLoader imageLoader;
	private Bitmap bitmap;
	
	public ToolBarAdapter(Activity activity, List<ToolBarBean> items, Context context) {
	    this.activity = activity;
	    this.items = items;
	    this.context = context;
	    this.layoutInflater = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	    ImageCacheManager manager = new ImageCacheManager(activity);
	    this.imageLoader = new AsyncImageLoader(this.activity, 
	    manager.getMemoryCache(),
	    manager.getPlacardFileCache());


    } 
	
	public int getCount() {
		return items.size();
	}

	/**
	 * This returns the position, not the bean.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
	    View contentView = null;
	    // Fresh cells get a new holder stored as their tag; recycled cells carry their holder in
	    // that tag.
	    if (view == null) {
	      holder = new ViewHolder();
	      contentView = this.layoutInflater.inflate(ResourceUtil.getLayoutId(activity, "toolbar_item"), null);
	      holder.icon = ((ImageView)contentView.findViewById(ResourceUtil.getId(activity, "dk_iv_sus_account")));
	      holder.title = ((TextView)contentView.findViewById(ResourceUtil.getId(activity, "dk_tv_sus_account")));
	      contentView.setTag(holder);
	    }else {
	      holder = (ViewHolder)view.getTag();
	      contentView = view;
	    }

	    ToolBarBean bean = items.get(position);

	    holder.title.setText(bean.getName());
	    
	    bitmap = BitmapFactory.decodeFile(bean.getImageUrl());
	    
	    if(bitmap == null){
	    	// A null result here leaves the bundled fallback below to set the icon.
	    	bitmap = this.imageLoader.loadBitmap(holder.icon, bean.getHttpImageUrl(), true);
	    }
	    
	    // A null bitmap is set as well; the fallback below then replaces it.
	    holder.icon.setImageBitmap(bitmap);
	    
	    if(bitmap == null){
		    // Positions beyond 1 have no fallback and keep an empty icon.
		    if(position == 0){
		    	 holder.icon.setImageResource(ResourceUtil.getDrawableId(activity, "person_0"));
		    }else if(position == 1){
		    	 holder.icon.setImageResource(ResourceUtil.getDrawableId(activity, "cus_0"));
		    }   
	    }
	    
	    contentView.setBackgroundResource(ResourceUtil.getDrawableId(context, "alertdialog_left_selector"));
	
	    contentView.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View clickedView) {
	      }
	    });
	    return contentView;
	}

	class ViewHolder {
	    ImageView icon;
	    TextView title;
	  }
}
