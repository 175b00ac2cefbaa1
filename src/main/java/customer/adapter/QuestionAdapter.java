/*
 * Turns an array of question titles into list rows with one text label each. A null array counts
 * as empty. getView returns null instead of a row when the context is missing or the position is
 * past the end; otherwise it reuses a recycled row through the holder on its tag.
 */
package customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavo.oversea.utils.string.ResourceUtil;

public class QuestionAdapter extends BaseAdapter {


    private Context context;

    private String[] items;

    private LayoutInflater inflater;

    public QuestionAdapter(Context context, String[] items) {
        this.context = context;
        this.items  = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public String getItem(int position) {
        if (null == items) return null;
        return items[position];
    }

    @Override
    public int getCount() {
        return (null == items) ? 0 : items.length;
    }

    class QuestionViewHolder {
        TextView titleText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (context == null) {
            return null;
        }

        // Example: with three items, positions 0 to 2 are bound, and position 3 fails the check
        // because 3 <= 3.
        if (null == items || items.length == 0 || items.length <= position) {
            return null;
        }

        QuestionViewHolder holder;
        if (convertView == null) {
            holder = new QuestionViewHolder();

            // Inflating against the parent with attachToRoot false keeps the item layout's layout
            // params and leaves attaching the row to the ListView.
            convertView = inflater.inflate(ResourceUtil.getLayoutId(context,"question_listview_item"), parent, false);
            holder.titleText =(TextView) convertView.findViewById(ResourceUtil.getId(context,"channel_group_name"));
            ImageView imageView =(ImageView) convertView.findViewById(ResourceUtil.getId(context,"channel_imageview_orientation"));
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }
        // Set on every bind, because a recycled row still holds its previous title.
        holder.titleText.setText(items[position]);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
