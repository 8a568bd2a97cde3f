/*
 * Builds the home screen's panel views, each a horizontal RecyclerView filled from a Panel's
 * items. Every builder inflates a layout, spaces the list with a decoration of twice the card
 * padding, sets up an adapter over the panel's own item list and attaches a click listener. The
 * listener reads the clicked view's tag to decide what to open.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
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

public class HomePanelFragment extends BaseFragment {

  /**
   * Banner panels show no title. A click on a ContentItem tag opens content with its type, passing
   * title4 both as the ID argument and as the extra_video_id extra.
   */
  public View createBannerPanel(final Panel panel) {
    ArrayList items = panel.items;
    View view = LayoutInflater.from(getContext()).inflate(R.layout.bannerbox_home_item, null);
    RecyclerView rvFeed = (RecyclerView) view.findViewById(R.id.rvPanel);
    rvFeed.setHasFixedSize(true);
    rvFeed.setItemAnimator(null);
    // The shift doubles the padding, so a card_padding of 8 px gives 16 px of spacing.
    rvFeed.addItemDecoration(new HomeFragment.SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_padding) << 1));
    BannerAdapter homeAdapter = new BannerAdapter(getContext());
    homeAdapter.items = items;
    homeAdapter.onItemClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (v != null && (v.getTag() instanceof ContentItem)) {
          ContentItem item = (ContentItem) v.getTag();
          BaseActivity activity = (BaseActivity)getActivity();
          AppUtils2.openContent(activity, item.type, item.title4, -1, new Intent().putExtra("extra_video_id", item.title4));
        }
      }
    };
    rvFeed.setAdapter(homeAdapter);
    return view;
  }

  public View createVideoPanel(final Panel panel) {
    try {
      // Removing index 0 changes the caller's Panel itself, so a second call on the same panel
      // drops another item. An empty list is left as it is.
      if (!panel.items.isEmpty()) {
        panel.items.remove(0);
      }

      // Each remaining item is cast to Video and given the panel title. A non-Video item throws
      // here, and the catch below then returns null instead of a view.
      ArrayList items = panel.items;
      for (int i = 0; i < items.size(); i++) {
        ((Video) items.get(i)).setPanelTitle(panel.title);
      }

      View view = LayoutInflater.from(getContext()).inflate(R.layout.videobox_home_item, null);
      ((TextView) view.findViewById(R.id.tvTitle)).setText(panel.title);
      // The panel's totalCount becomes the root view's ID.
      view.setId(panel.totalCount);
      RecyclerView rvFeed = (RecyclerView) view.findViewById(R.id.rvPanel);
      rvFeed.setHasFixedSize(true);
      rvFeed.setItemAnimator(null);
      rvFeed.addItemDecoration(new HomeFragment.SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_padding) << 1));
      VideoAdapter homeAdapter = new VideoAdapter(getContext());
      homeAdapter.items = items;
      homeAdapter.onItemClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (v != null && (v.getTag() instanceof Video)) {
            Video item = (Video) v.getTag();
            BaseActivity activity = (BaseActivity)getActivity();
            AppUtils2.openVideo(activity, item);
          }
        }
      };

      rvFeed.setAdapter(homeAdapter);
      return view;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Opens the program detail with a shared-element transition on the program image.
   */
  public View createProgramPanel(final Panel panel) {
    ArrayList items = panel.items;
    View view = LayoutInflater.from(getContext()).inflate(R.layout.programbox_home_item, null);
    ((TextView) view.findViewById(R.id.tvTitle)).setText(panel.title);
    RecyclerView rvFeed = (RecyclerView) view.findViewById(R.id.rvPanel);
    rvFeed.setHasFixedSize(true);
    rvFeed.setItemAnimator(null);
    rvFeed.addItemDecoration(new HomeFragment.SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_padding) << 1));
    ProgramAdapter programAdapter = new ProgramAdapter(getContext());
    programAdapter.onItemClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (v != null && (v.getTag() instanceof QualityInfo)) {
          QualityInfo qualityInfo = (QualityInfo) v.getTag();
          Intent intent = new Intent(getActivity(), ProgramDetailActivity.class);
          intent.putExtra("extra_program_id", qualityInfo.id);
          intent.putExtra("BACKGROUND_URL", qualityInfo.backgroundUrl);

          // The clicked view's adapter position finds its view holder, which must be a
          // ProgramViewHolder for the cast to succeed. Its image is the shared element, so the
          // destination must use the name TRANSITION_MAIN_PROGRAMDETAIL.
          RecyclerView.ViewHolder holder = rvFeed.findViewHolderForLayoutPosition(rvFeed.getLayoutManager().getPosition(v));
          ZImageView imageProgram = ((ProgramAdapter.ProgramViewHolder) holder).programImage;
          Pair<View, String> pair = new Pair<>(imageProgram, "TRANSITION_MAIN_PROGRAMDETAIL");
          Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair).toBundle();
          getActivity().startActivity(intent, bundle);
        }
      }
    };
    programAdapter.items = items;
    rvFeed.setAdapter(programAdapter);
    return view;
  }

  /**
   * Same as createVideoPanel, except that it keeps every item and sets no panel title on them.
   */
  public View createPlainVideoPanel(final Panel panel) {
    ArrayList items = panel.items;
    View view = LayoutInflater.from(getContext()).inflate(R.layout.videobox_home_item, null);
    ((TextView) view.findViewById(R.id.tvTitle)).setText(panel.title);
    RecyclerView rvFeed = (RecyclerView) view.findViewById(R.id.rvPanel);
    rvFeed.setHasFixedSize(true);
    rvFeed.setItemAnimator(null);
    rvFeed.addItemDecoration(new HomeFragment.SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_padding) << 1));
    VideoAdapter homeAdapter = new VideoAdapter(getContext());
    homeAdapter.onItemClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (v != null && (v.getTag() instanceof Video)) {
          Video item = (Video) v.getTag();
          BaseActivity activity = (BaseActivity)getActivity();
          AppUtils2.openVideo(activity, item);
        }
      }
    };

    homeAdapter.items = items;
    rvFeed.setAdapter(homeAdapter);
    return view;
  }
  
}
