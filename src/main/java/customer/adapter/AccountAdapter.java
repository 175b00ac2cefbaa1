/*
 * Supplies rows for a list of saved user accounts, each showing a user name and a delete button.
 * getView binds a UserInfoBean's name into a recycled row and wires both controls to the one
 * AccountItemListener, which gets the row position and a select or delete action code. setListener
 * must be called before the user taps a row, because the click handlers call the listener without
 * a null check.
 */
package customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only the reference is kept, so the caller's later edits show up after notifyDataSetChanged;
     * an empty list gives zero rows.
     */
    private List<UserInfoBean> users;
    private LayoutInflater inflater;
    private AccountItemListener listener;

    public AccountAdapter(Context context, List<UserInfoBean> users) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class UserViewHolder {
        private ImageButton deleteButton;
        private TextView nameText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        UserViewHolder holder;
        // A new row inflates the layout and stores its two child views in a holder on the view's
        // tag; a recycled row reads the holder back and skips the findViewById lookups.
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "bf_dropdown_item"), null);
            holder.deleteButton = (ImageButton) convertView.findViewById(ResourceUtil.getId(context, "delete"));
            holder.nameText = (TextView) convertView.findViewById(ResourceUtil.getId(context, "textview"));
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        holder.nameText.setText(users.get(position).getUserName());
        // Handlers are set again on every bind so a recycled row reports the position it now
        // shows. For example, a row built for position 0 and reused for position 4 then sends 4.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction(position, ConstantUtil.POPWINDOW_ITEM_SELECT);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction(position, ConstantUtil.POPWINDOW_ITEM_DELETE);
            }
        });
        return convertView;
    }


    public interface AccountItemListener {
        /**
         * @param position position
         * @param action  0:select 1:delete
         */
        void onAction(int position, int action);
    }

    public void setListener(AccountItemListener listener) {
        this.listener = listener;
    }

}
