/*
 * Lists question categories as labels and highlights one of them as the current selection.
 * selectedIndex starts at 0, so the first category is highlighted before any tap. setSelectedIndex
 * stores a new index and calls notifyDataSetChanged, which makes the list rebind its rows so
 * getView redraws each background. A null array counts as empty, and getView returns null for
 * positions past the end.
 */
package customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.brisavo.oversea.utils.string.ResourceUtil;

public class QuestionTypeAdapter extends BaseAdapter {


    private Context context;

    private String[] items;

    /**
     * Not range-checked: an index outside the items leaves every row with the normal background.
     */
    private int selectedIndex =0;

    private LayoutInflater inflater;

    public QuestionTypeAdapter(Context context, String[] groups) {
        this.context = context;
        this.items  = groups;
        this.inflater = LayoutInflater.from(context);

    }


    public String getItem(int position) {
        if (null == items) return null;
        return items[position];
    }


    public long getItemId(int position) {
        return position;
    }

    public void setSelectedIndex(int index){
        this.selectedIndex=index;
        this.notifyDataSetChanged();
    }
    public int getCount() {
        return (null == items) ? 0 : items.length;
    }

    class TypeViewHolder {
        CheckedTextView labelView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (context == null) {
            return null;
        }

        if (null == items || items.length == 0 || items.length <= position) {
            return null;
        }

        TypeViewHolder holder;
        if (convertView == null) {
            holder = new TypeViewHolder();

            convertView = inflater.inflate(ResourceUtil.getLayoutId(context,"cg_user_customer_problem_item_view"), parent, false);
            holder.labelView=(CheckedTextView) convertView.findViewById(ResourceUtil.getId(context,"cate_tv"));
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }
        holder.labelView.setText(items[position]);
        // Both branches set a background because rows are recycled; without the else, a reused row
        // would keep the pressed background of the category it showed before.
        if(selectedIndex == position){
            holder.labelView.setBackgroundResource(ResourceUtil.getDrawableId(context,"cg_problem_press"));
        }else{
            holder.labelView.setBackgroundResource(ResourceUtil.getDrawableId(context,"cg_problem_btn"));
        }
        return convertView;
    }
}
