/*
 * Lists Helper entries, each row showing only its phone number, and forwards row clicks to an
 * optional listener. The list is held by reference, so after changing it the caller must call the
 * adapter's notify methods.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;
import com.pritetia.location.bean.Helper;

import java.util.List;

/** The emergency helpers, one phone number a row. */
public class HelperAdapter extends RecyclerView.Adapter<HelperAdapter.Holder> {
    private final List<Helper> list;
    private final Context context;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The list comes first and the context second, the reverse of CareAdapter's constructor.
     */
    public HelperAdapter(List<Helper> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies item_helper's layout params
        // without adding the view to parent.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_helper, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.phone.setText(list.get(position).getPhone());
        holder.itemView.setOnClickListener(v -> {
            // Read at click time, so it stays right after inserts or removals above the row; it is
            // NO_POSITION (-1) while the row is being removed.
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView phone;

        Holder(View view) {
            super(view);
            phone = view.findViewById(R.id.helper_phone);
        }
    }
}
