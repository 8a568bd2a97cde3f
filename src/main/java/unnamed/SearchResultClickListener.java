/*
 * Handles taps on search result cards by reading the Video stored in the view's tag. A placeholder
 * titled "@VIEW_MORE_ID@" logs the action and asks the fragment for more results; any other video
 * sends a search-result event with the current keyword and opens the video.
 */
package unnamed;

import android.view.View;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.smartv.fragment.SearchFragment;

public class SearchResultClickListener implements View.OnClickListener {
   public final SearchFragment fragment;

   public SearchResultClickListener(SearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // A null view, or one without a Video tag, is ignored.
      if(view != null && view.getTag() instanceof Video) {
         Video video = (Video)view.getTag();
         if("@VIEW_MORE_ID@".equals(video.getTitle())) {
            AppUtils2.logSelectContent("/VIDEO_LOAD_MORE");
            this.fragment.loadMoreVideos();
         } else {
            SearchFragment fragment = this.fragment;
            String keyword = fragment.currentKeyword;
            AnalyticsTracker.sendSearchResultEvent(2, keyword, video.getId(), 2, 1);
            AppUtils2.startVideoActivity((BaseActivity)fragment.getActivity(), video);
         }
      }

   }
}
