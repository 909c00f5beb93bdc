/*
 * Binds LogListBean entries into one-TextView rows, each the entry's phone followed by a fixed
 * phrase and getTcName().
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;
import com.pritetia.location.bean.vip.LogListBean;

import java.util.List;

/** The recent VIP purchases, one line each. */
public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<LogListBean> list;

    public LogAdapter(List<LogListBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, since ViewHolder is abstract; item_log's root must be a
        // TextView because onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogListBean bean = list.get(position);
        ((TextView) holder.itemView).setText(bean.getPhone() + " 开通了" + bean.getTcName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
