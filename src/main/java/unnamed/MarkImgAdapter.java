/*
 * Lists MarkImgBean icons with names, loading each image through ImageUtils. selected holds the
 * chosen position. Binding marks that row's view as selected so its selector state can show it,
 * and a click records the new position before telling the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;
import com.pritetia.location.bean.MarkImgBean;

import java.util.List;

/** The reminder icons; a click highlights the icon and tells the listener its position. */
public class MarkImgAdapter extends RecyclerView.Adapter<MarkImgAdapter.Holder> {
    public interface Listener {
        void onItemClick(int position);
    }

    private final List<MarkImgBean> list;
    private final Context context;
    private Listener listener;
    /**
     * -1 means nothing has been chosen and matches no row.
     */
    private int selected = -1;

    public MarkImgAdapter(List<MarkImgBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_mark_img, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MarkImgBean bean = list.get(position);
        holder.name.setText(bean.getIconame());
        ImageUtils.load(context, holder.icon, bean.getImg());
        // Reset on every bind, since a recycled view keeps its last selected state.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            // Only the field changes here; old and new rows show the change when next bound, so
            // the caller notifies the adapter to refresh them.
            selected = holder.getAdapterPosition();
            if (listener != null) {
                listener.onItemClick(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.mark_icon);
            name = itemView.findViewById(R.id.mark_name);
        }
    }
}
