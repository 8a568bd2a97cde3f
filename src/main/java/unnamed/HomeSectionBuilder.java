/*
 * Builds the home screen's horizontal content rows. Each create method inflates a row layout, sets
 * up its RecyclerView the same way, fills an adapter with the section's items and attaches a click
 * listener that opens the screen for the tapped card. The section's totalCount becomes the row
 * view's id. Layouts are inflated with a null parent, so the caller must add the returned view to
 * a container. getContext, getResources and getActivity come from the fragment, so the fragment
 * has to be attached when these run.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.ProgramDetailActivity;
import com.ralravel.tv.smartv.fragment.HomeFragment;
import com.ralravel.tv.smartv.widget.ZImageView;

import java.util.ArrayList;

public class HomeSectionBuilder extends 
BaseFragment{
	   /**
	    * Banner row, with no title. The adapter receives section.items itself, not a copy, so
	    * later changes to that list show up in the adapter.
	    */
	   public View createBannerSection(PagedList section) {
        ArrayList items = section.items;
        LayoutInflater oInflater = LayoutInflater.from(getContext());
        View view = oInflater.inflate(R.layout.bannerbox_home_item, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvPanel);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Item spacing is twice card_padding, since the shift by one doubles it; for example, 8 px
        // of padding gives 16 px.
        recyclerView.addItemDecoration(new HomeFragment.SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_padding) << 1));
        BannerAdapter panelAdapter = new BannerAdapter(getContext());
        panelAdapter.items = items;
        panelAdapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cards tagged with a ContentItem respond. The item's title4 is passed both
                // as the extra_video_id extra and as the id argument, together with its
                // contentType and -1.
                if (v != null && v.getTag() instanceof ContentItem) {
                    ContentItem param = (ContentItem) v.getTag();
                BaseActivity baseActivity = (BaseActivity) HomeSectionBuilder.this.getActivity();
                	Intent oIntent = new Intent();
					oIntent.putExtra("extra_video_id", param.title4);
				AppUtils2.startPlayerActivity(baseActivity,param.contentType,param.title4,-1,oIntent);
                }
            }
        };
        recyclerView.setAdapter(panelAdapter);
        view.setId(section.totalCount);
        return view;
    }

    /**
     * Video row built from a copy of section.items with the first item removed. For example, [A,
     * B, C] shows as [B, C], and a one-item section gives an empty row.
     */
    public View createVideoSection(PagedList section) {
        try {
            ArrayList items = new ArrayList(section.items);
            if (!items.isEmpty()) {
            	items.remove(0);
            }
            // Each remaining item is cast to Video and given the section title as its path. The
            // copy is shallow, so these are the same Video objects the section holds. An item of
            // another type throws ClassCastException, which the catch turns into a null return
            // that callers must handle.
            for (int i = 0; i < items.size(); i++) {
                ((Video) items.get(i)).setPath(section.title);
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.videobox_home_item, null);
            ((TextView) view.findViewById(R.id.tvTitle)).setText(section.title);
            view.setId(section.totalCount);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvPanel);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);
            recyclerView.addItemDecoration(new HomeFragment.SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_padding) << 1));
            VideoAdapter panelAdapter = new VideoAdapter(getContext());
            panelAdapter.items = items;
            panelAdapter.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on cards whose tag is not a Video are ignored.
                    if (v != null && v.getTag() instanceof Video) {
                        Video video = (Video) v.getTag();
                        AppUtils2.startVideoActivity((BaseActivity) HomeSectionBuilder.this.getActivity(), video);
                    }
                }
            };
            recyclerView.setAdapter(panelAdapter);
            return view;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Program row. Taps on cards tagged with a QualityInfo open ProgramDetailActivity with the
     * program id and the thumbnail URL as extras.
     */
    public View createProgramSection(PagedList section) {
        ArrayList items = section.items;
        LayoutInflater oInflater = LayoutInflater.from(this.getContext());
        View view = oInflater.inflate(R.layout.programbox_home_item, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(section.title);
        view.setId(section.totalCount);
        // Declared final so the click listener can use it to find the clicked card's view holder.
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvPanel);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new HomeFragment.SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_padding) << 1));
        ProgramAdapter panelAdapter = new ProgramAdapter(getContext());
        panelAdapter.items = items;
        panelAdapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null && view.getTag() instanceof QualityInfo) {
                    QualityInfo param = (QualityInfo) view.getTag();
                    Intent oIntent = new Intent(HomeSectionBuilder.this.getActivity(), ProgramDetailActivity.class);
                    oIntent.putExtra("extra_program_id", param.id);
                    oIntent.putExtra("BACKGROUND_URL", param.thumbnail);

                    // the clicked card's image is shared with the detail screen's transition
                    final ZImageView image = ((ProgramAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(recyclerView.getLayoutManager().getPosition(view))).imageView;
                    // The card's position is read from the clicked view's RecyclerView layout
                    // params, so the listener has to sit on each item's root view. The transition
                    // name must match the shared element name on the detail screen for the image
                    // to animate.
                    Pair<View, String> imagePair = new Pair<>(image, "TRANSITION_MAIN_PROGRAMDETAIL");
                    ActivityOptionsCompat options = 
                        ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), imagePair);
                    getActivity().startActivity(oIntent, options.toBundle());
                }
            }
        };
        recyclerView.setAdapter(panelAdapter);
        return view;
    }

    /**
     * Same as createVideoSection, but it keeps every item, sets no paths, uses section.items
     * directly and has no exception guard, so errors reach the caller.
     */
    public View createVideoPanelSection(PagedList section) {
        ArrayList items = section.items;
        LayoutInflater oInflater = LayoutInflater.from(getContext());
        View view = oInflater.inflate(R.layout.videobox_home_item, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(section.title);
        view.setId(section.totalCount);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvPanel);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new HomeFragment.SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_padding) << 1));
        VideoAdapter panelAdapter = new VideoAdapter(getContext());
        panelAdapter.items = items;
        panelAdapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null && v.getTag() instanceof Video) {
                    Video video = (Video) v.getTag();
					AppUtils2.startVideoActivity((BaseActivity) HomeSectionBuilder.this.getActivity(), video);
                }
            }
        };
        recyclerView.setAdapter(panelAdapter);
        return view;
    }

}
