package unnamed;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.fragment.SearchFragment;

/**
 * Focus look of the voice button, the same as the keyboard's search icon: raised and white while
 * focused.
 */
public class VoiceFocusListener implements View.OnFocusChangeListener {
    public final SearchFragment fragment;

    public VoiceFocusListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewCompat.setElevation(v, hasFocus ? 12.0F : 6.0F);
        ((ImageView) v).setColorFilter(ContextCompat.getColor(v.getContext(), hasFocus ? R.color.white : R.color.icon_selected));
    }
}
