/*
 * Gives the membership screen's views as fields: two RecyclerViews, three text views and two
 * clickable views, all found by id once in the constructor. The binding holds no data and binds no
 * variable.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;

public class ActivityVipBinding extends BaseBinding {
    public final RecyclerView rvTc;
    public final RecyclerView rvLog;
    public final View llContract;
    public final TextView tvAgreement;
    public final View tvSubmit;
    public final TextView tvNum;
    public final TextView tvPrice;

    public ActivityVipBinding(DataBindingComponent component, View root) {
        super(component, root);
        rvTc = root.findViewById(R.id.rvTc);
        rvLog = root.findViewById(R.id.rvLog);
        llContract = root.findViewById(R.id.llContract);
        tvAgreement = root.findViewById(R.id.tvAgreement);
        tvSubmit = root.findViewById(R.id.tvSubmit);
        tvNum = root.findViewById(R.id.tvNum);
        tvPrice = root.findViewById(R.id.tvPrice);
    }
}
