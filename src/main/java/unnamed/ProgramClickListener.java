package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralravel.tv.smartv.activity.ProgramDetailActivity;
import com.ralravel.tv.smartv.fragment.SearchFragment;

/**
 * Program row of the search results: the "view more" card loads the next page, any other card
 * opens the program's detail screen.
 */
public class ProgramClickListener implements View.OnClickListener {
    public final SearchFragment fragment;

    public ProgramClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view != null && view.getTag() instanceof QualityInfo) {
            QualityInfo program = (QualityInfo) view.getTag();
            if ("@VIEW_MORE_ID@".equals(program.title)) {
                fragment.loadMorePrograms();
            } else {
                Intent intent = new Intent(fragment.getActivity(), ProgramDetailActivity.class);
                intent.putExtra("extra_program_id", program.id);
                intent.putExtra("BACKGROUND_URL", program.thumbnail);
                fragment.startActivity(intent);
            }
        }
    }
}
