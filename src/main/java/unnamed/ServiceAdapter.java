/*
 * Binds DataBean entries into item_service rows, each with a title and its content text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;
import com.pritetia.location.bean.service.DataBean;

import java.util.List;

/** The frequently asked questions, each with its answer. */
public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<DataBean> list;

    public ServiceAdapter(List<DataBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass, since ViewHolder is abstract; no views are cached in it, so both
        // TextViews are looked up again on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataBean bean = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.service_title)).setText(bean.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.service_content)).setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
