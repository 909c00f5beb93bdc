/*
 * Shows cared-for people as rows of name, phone and a trace button, with one extra leading row for
 * the signed-in user. Clicks on a row or its trace button go to an optional Listener with the
 * adapter position. That position counts the leading row, so a listener subtracts 1 to index the
 * list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;
import com.pritetia.location.bean.CareListBean;

import java.util.List;

/** The cared people; row 0 is the user, so row n shows list item n - 1. */
public class CareAdapter extends RecyclerView.Adapter<CareAdapter.Holder> {
    private final Context context;
    private final List<CareListBean.DataBean> list;
    private Listener listener;

    /**
     * Both callbacks receive the adapter position; position 0 is the user's own row.
     */
    public interface Listener {
        void onItemClick(int position);

        void onTraceClick(int position);
    }

    public CareAdapter(Context context, List<CareListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_care, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position == 0) {
            holder.name.setText("我");
            // The phone is read from UserManager's stored user info, so a logged-in user with data
            // is a precondition for binding row 0.
            holder.phone.setText(UserManager.getInstance().getUserInfo().getData().getPhone());
        } else {
            CareListBean.DataBean bean = list.get(position - 1);
            holder.name.setText(bean.getHyName());
            holder.phone.setText(bean.getPhone());
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, so it stays
            // right after rows move without a rebind.
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
        holder.trace.setOnClickListener(v -> {
            if (listener != null) listener.onTraceClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // One more than the list for the user's row, so an empty list still shows one row.
        return list.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView phone;
        final View trace;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.care_name);
            phone = view.findViewById(R.id.care_phone);
            trace = view.findViewById(R.id.care_trace);
        }
    }
}
