/*
 * One page of a four-page guide, created through newInstance so the page number lives in the
 * arguments bundle and survives recreation. onCreateView picks colour and text by page number. The
 * last page reveals a button that opens MapActivity and finishes the host activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pritetia.location.R;
import com.pritetia.location.ui.map.MapActivity;

/** Guide page n of the first start (1-4); the last one has the button that enters the map. */
public class PageFragment extends Fragment {
    private static final int LAST_PAGE = 4;
    private static final int[] COLORS = {R.color.guide_1, R.color.guide_2, R.color.guide_3, R.color.guide_4};

    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int page = requireArguments().getInt("page");
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        // Page is 1-based, so page 1 uses COLORS[0]; page must be at least 1, and guide_pages
        // needs at least page entries.
        view.setBackgroundResource(COLORS[(page - 1) % COLORS.length]);
        ((TextView) view.findViewById(R.id.page_text)).setText(getResources().getStringArray(R.array.guide_pages)[page - 1]);
        if (page == LAST_PAGE) {
            View enter = view.findViewById(R.id.enter_button);
            enter.setVisibility(View.VISIBLE);
            enter.setOnClickListener(v -> {
                startActivity(new Intent(requireActivity(), MapActivity.class));
                // Finishing the host takes the guide off the back stack, so Back from the map does
                // not return to it.
                requireActivity().finish();
            });
        }
        return view;
    }
}
