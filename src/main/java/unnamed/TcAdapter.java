/*
 * Binds a list of TcListBean plans to item_tc cells that show a name and a price, and keeps one
 * selected index inside the adapter. Each bind marks the cell whose position equals that index and
 * reports it through onItemSelected, so the selected plan is reported again whenever its cell is
 * rebound. A tap stores the holder's current adapter position and reports it through onItemClick.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;
import com.pritetia.location.bean.vip.TcListBean;

import java.util.List;

/**
 * The VIP plans, one cell each. It keeps the selection itself: the first plan starts selected and is
 * reported through onItemSelected when shown; a tap selects a plan and reports onItemClick.
 */
public class TcAdapter extends RecyclerView.Adapter<TcAdapter.Holder> {
    private final List<TcListBean> list;
    private OnItemSelectListener listener;
    /**
     * Index of the selected plan; it starts at 0, the first plan.
     */
    private int selected;

    public interface OnItemSelectListener {
        void onItemClick(int position);

        void onItemSelected(int position);
    }

    public TcAdapter(List<TcListBean> list) {
        this.list = list;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tc, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TcListBean bean = list.get(position);
        holder.name.setText(bean.getTcName());
        holder.price.setText(bean.getXianjia());
        // Drives the cell's selected look. For example, with position 2 and selected 2 the cell
        // shows as selected, and every other position does not.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens rather than captured at bind, because the
            // cell may have moved since it was bound. The new index only changes the look of cells
            // that are bound afterwards.
            selected = holder.getAdapterPosition();
            listener.onItemClick(selected);
        });
        // On first show this reports position 0, and it does so again on each later bind of that
        // cell.
        if (position == selected) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tc_name);
            price = view.findViewById(R.id.tc_price);
        }
    }
}
