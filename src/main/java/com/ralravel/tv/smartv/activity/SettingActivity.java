/*
 * Builds the settings screen: a five-column grid of actions (auto-resume toggle, clear search
 * history and, for a logged-in user, log out) plus a header with the user's name, VIP status and
 * expiry. setupToolbar fills settingItems and the adapter, whose click listener passes each item's
 * title to handleSettingClick. onResume calls refreshUserInfo so the header follows login state.
 * The code depends on item positions: auto-resume sits at index 0 and logout, when present, is
 * last.
 */
package com.ralravel.tv.smartv.activity;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.CategoryItem;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.ImageLoader;
import unnamed.SearchHistoryManager;
import unnamed.SessionManager;
import unnamed.SettingAdapter;
import unnamed.StringUtils;

public class SettingActivity extends BaseActivity{
    public RecyclerView rvSettings;

    public ImageView imvUserAvatar;

    public ImageView mImgType;

    public TextView tvUserName;

    public TextView tvVipExp;

    public RelativeLayout llUserInfo;

    public TextView tvAbout;

    public TextView tvSettingTitle;

    /**
     * Backing list shared with the adapter. setupToolbar puts the auto-resume item at index 0 and
     * appends logout last.
     */
    public ArrayList<CategoryItem> settingItems;

    public SettingAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.act_setting;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        // The version line fills a format string with the app version name and the support email.
        tvAbout.setText(String.format(getString(R.string.tv_version), AppUtils.getVersionName(), AppConstants.supportEmail));
        settingItems = new ArrayList<>();
        settingItems.add(new CategoryItem(R.drawable.ic_time_unselected, "AUTO_RESUME", getString(R.string.view_by_hisstory)));
        settingItems.add(new CategoryItem(R.drawable.ic_delete_black_2, "CLEAR_HISTORY", getString(R.string.remove_all_history)));
        if(AppUtils.isUserLoggedIn())
            settingItems.add(new CategoryItem(R.drawable.ic_user_2, "LOGOUT", getString(R.string.logout_acc)));

        // Item 0 shows the stored resume preference: imageCacheKey holds its label text and
        // isSelected its toggle state. Any stored value other than 1 or 2 leaves the item's
        // defaults.
        CategoryItem autoPlay = settingItems.get(0);
        // "resume" preference: 1 = resume from history, 2 = start at 0
        if(AppUtils2.getIntPref(getActivityContext(), "resume") == 1){
            autoPlay.imageCacheKey = getString(R.string.text_view_by_history);
            autoPlay.isSelected = true;
        } else if(AppUtils2.getIntPref(getActivityContext(), "resume") == 2){
            autoPlay.imageCacheKey = getString(R.string.view_at_0);
            autoPlay.isSelected = false;
        }

        rvSettings.setHasFixedSize(true);

        rvSettings.setItemAnimator(null);

        // Five columns. SettingItemDecoration adds card_padding on every side, so neighbouring
        // cards are two paddings apart: an 8 px padding gives a 16 px gap.
        rvSettings.setLayoutManager(new GridLayoutManager(getActivityContext(), 5));

        int padding = getResources().getDimensionPixelSize(R.dimen.card_padding);

        rvSettings.addItemDecoration(new SettingItemDecoration(padding));

        adapter = new SettingAdapter(this, settingItems, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null && v.getTag() instanceof CategoryItem) {
                    CategoryItem item = (CategoryItem) v.getTag();
                    // The tag's getTitle value is used as the action id that handleSettingClick
                    // switches on.
                    handleSettingClick(item.getTitle());
                }
            }
        });
        rvSettings.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so the header matches the current login state.
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        if (!AppUtils.isUserLoggedIn()) {
            // INVISIBLE keeps the header's space in the layout while the plain title is shown
            // instead.
            llUserInfo.setVisibility(View.INVISIBLE);
            tvSettingTitle.setVisibility(View.VISIBLE);
        } else {
            llUserInfo.setVisibility(View.VISIBLE);
            tvSettingTitle.setVisibility(View.INVISIBLE);

            AppSettings sessionStore = ZingTvApplication.sessionStore;
            if (sessionStore != null) {
                tvUserName.setText(sessionStore.fullName);
                String temp = getString(R.string.exp) + ": ";
                String expiry = "N/A";
                String exp;
                // The expiry line is the exp label plus ": " and then a date. It reads N/A when
                // the user isn't VIP, has no premium info, or has an end time of 0.
                if (SessionManager.getInstance().isVipActive()) {
                    mImgType.setImageResource(R.drawable.ic_vip);
                    if (sessionStore.premiumInfo != null) {
                        StringBuilder sb = StringUtils.of(temp);

                        long endTime = sessionStore.premiumInfo.getToTime();
                        if (endTime != 0) {
                            // The end time is read as epoch milliseconds and formatted as
                            // dd/MM/yyyy in GMT+7, so the date shown does not depend on the device
                            // time zone.
                            DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                            Calendar cal = new GregorianCalendar();
                            cal.setTimeInMillis(endTime);
                            cal.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
                            format.setTimeZone(cal.getTimeZone());

                            expiry = format.format(cal.getTime());
                        }

                        exp = sb.append(expiry).toString();
                    } else {
                        exp = StringUtils.concat(temp, "N/A");
                    }
                } else {
                    mImgType.setImageResource(R.drawable.ic_free);
                    exp = temp + "N/A";
                }

                tvVipExp.setText(exp);

                // The avatar is loaded only when its string is non-empty.
                if (!TextUtils.isEmpty(sessionStore.avatar)) {
                    ImageLoader.getInstance().loadAvatar(this.getActivityContext(), sessionStore.avatar, imvUserAvatar);
                }
            } else {
                // With no session store, the header stays hidden even though the user is logged
                // in.
                llUserInfo.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void handleSettingClick(String id) {
        // Ids that match no case do nothing.
        switch (id) {
            case "AUTO_RESUME": {
                try {
                    CategoryItem autoPlay = settingItems.get(0);
                    // Flips the preference between 1 and 2, updating item 0's label and selection
                    // and saving the new value. With any other stored value, only the item refresh
                    // below runs.
                    if (AppUtils2.getIntPref(getActivityContext(), "resume") == 1) {
                        autoPlay.imageCacheKey = getString(R.string.view_at_0);
                        autoPlay.isSelected = false;
                        AppUtils2.putIntPref(getActivityContext(), "resume", 2);
                    } else if (AppUtils2.getIntPref(getActivityContext(), "resume") == 2) {
                        autoPlay.imageCacheKey = getString(R.string.text_view_by_history);
                        autoPlay.isSelected = true;
                        AppUtils2.putIntPref(getActivityContext(), "resume", 1);
                    }
                    if (adapter != null) {
                        adapter.notifyItemChanged(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "CLEAR_HISTORY": {
                // The toast is posted with runOnUiThread so it runs on the main thread whichever
                // thread delivers the callback. It appears only for the DELETE_ALL_SEARCH_HISTORY
                // event.
                SearchHistoryManager.getInstance().deleteAllSearchHistory(new SearchHistoryManager.Callback() {
                    @Override
                    public void onResult(String event, Object data) {
                        if ("DELETE_ALL_SEARCH_HISTORY".equals(event)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils2.showSuccessToast(getActivityContext(), R.string.clear_history_done);
                                }
                            });
                        }
                    }
                });
                break;
            }
            case "LOGOUT": {
                SessionManager.getInstance().clearSession();
                AppUtils2.showWarningToast(getActivityContext(), R.string.u_logout);
                // refreshUserInfo re-reads the login state for the header after the session is
                // cleared.
                refreshUserInfo();
                // The last item is the logout entry, because setupToolbar appends it last.
                settingItems.remove(settingItems.size() - 1);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    public class SettingItemDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public SettingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }
}
