/*
 * Builds a vertical left menu for a program series, with one focusable row per Entry of the
 * ItemRecord2 passed in the arguments under programDetail. onCreate reads the entries.
 * onViewCreated inflates a row for each, tagged with its entry and given its index as view id. The
 * shared focus listener highlights the focused row and tells ProgramSeriesActivity which series to
 * select. isViewInRoot relies on those index ids.
 */
package com.ralravel.tv.smartv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.ProgramSeriesActivity;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.Entry;
import unnamed.ItemRecord2;

public class ProgramSeriesLeftMenuFragment extends BaseFragment {
    public LinearLayout mFrLeftMenu;
    /**
     * Null when the arguments hold no ItemRecord2; onViewCreated then adds no rows.
     */
    public List<Entry> menuItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        ItemRecord2 itemRecord = (ItemRecord2) bundle.getSerializable("programDetail");
        if (itemRecord != null)
            menuItems = itemRecord.items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_program_series_left_menu, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rows are added to mFrLeftMenu, so it must already be bound when this runs.
        if (menuItems == null)
            return;

        for (int i = 0; i < menuItems.size(); i++) {
            Entry item = menuItems.get(i);
            View fragment = LayoutInflater.from(getContext()).inflate(R.layout.left_menu_item, null);
            TextView tvTitle = (TextView) fragment.findViewById(R.id.tv_title);
            tvTitle.setText(item.name);
            fragment.setOnFocusChangeListener(focusListener);
            fragment.setTag(item);
            if (i == 0)
                fragment.requestFocus();
            // Ids equal the list indexes, 0 to size - 1, so next-focus targets can point at
            // neighbours by index. The last row's down target is id 0, the first row.
            fragment.setId(i);

            if (i == menuItems.size() - 1) {
               fragment.setNextFocusDownId(0);
            } else {
                fragment.setNextFocusUpId(i - 1);
                fragment.setNextFocusDownId(i + 1);
            }
            mFrLeftMenu.addView(fragment);
        }
    }

    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // On Marshmallow and later the theme-aware getColor overload is used; older
                // versions use the one-argument form.
                if (AppUtils.isMarshmallowOrLater()) {
                    v.setBackgroundColor(getResources().getColor(R.color.pure_white, getActivity().getTheme()));
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.pure_white));
                }
                // Selection happens only when a row gains focus, and the cast requires the host to
                // be a ProgramSeriesActivity.
                if (v.getTag() instanceof Entry) {
                    ((ProgramSeriesActivity)getActivity()).selectSeries((Entry) v.getTag());
                }
            } else {
                if (AppUtils.isMarshmallowOrLater()) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent, getActivity().getTheme()));
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));

                }
            }
        }
    };

    @Override
    public boolean isViewInRoot(View view) {
        // Matches by id inside mFrLeftMenu, whose rows use their list index as id.
        return view != null && mFrLeftMenu.findViewById(view.getId()) != null;
    }
}
