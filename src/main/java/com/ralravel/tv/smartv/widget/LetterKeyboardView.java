/*
 * Builds a 39-key on-screen keyboard inside a FrameLayout: ten digits, 26 letters, two symbols,
 * and a last blank key drawn as a space bar. Every constructor calls initKeys, which inflates each
 * key, gives it id 100 plus its index, stores its label and attaches keyFocusListener. When a key
 * gains focus, the listener restyles it through applyFocusStyle and points its D-pad neighbours at
 * other key ids or at outside views. onMeasure sizes the keys in rows of ten, doubling the last
 * one, and onLayout places them using the same row walk.
 */
package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralravel.tv.androidtv2.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppUtils2;
import unnamed.FocusTrackEvent;
import unnamed.StringUtils;

public class LetterKeyboardView extends FrameLayout {
	/**
	 * Gap in pixels (5dp, set in initKeys) before the first key of a row, between keys and above
	 * each row.
	 */
	public int keySpacingHorizontal;
	public int keySpacingVertical;
	/**
	 * Maps each key id (100..138) to the label shown on that key.
	 */
	public SparseArray<String> keyTextById;
	/**
	 * Right edge, gap included, of the last row finished in onMeasure. With 5px gaps and 40px
	 * keys, a full row gives 5 + 10 * 45 = 455. The last row of nine keys, one of them double,
	 * gives the same 455.
	 */
	public int measuredWidth;
	/**
	 * Key that Up from the space key (138) returns to. Set when key 128 or 129 gains focus, and 0
	 * until then.
	 */
	public int spaceUpFocusId;
	/**
	 * Set to 129 or 138 when either gains focus, and 0 before that. getLetterKeyPreviousFocusId
	 * returns it.
	 */
	public int previousLetterKeyFocusId;
	/**
	 * Unfocused background of the space key. applyFocusStyle restores it when that key loses
	 * focus.
	 */
	public Drawable spaceBarDrawable;
	/**
	 * Key labels in layout order; index i becomes view id 100 + i. Field initializers run after
	 * super() and before the constructor body, so initKeys can read the array.
	 */
	public String[] keyTexts = {
			getContext().getString(R.string.key_zero),
			getContext().getString(R.string.key_one),
			getContext().getString(R.string.key_two),
			getContext().getString(R.string.key_three),
			getContext().getString(R.string.key_four),
			getContext().getString(R.string.key_five),
			getContext().getString(R.string.key_six),
			getContext().getString(R.string.key_seven),
			getContext().getString(R.string.key_eight),
			getContext().getString(R.string.key_nine),
			getContext().getString(R.string.key_a),
			getContext().getString(R.string.key_b),
			getContext().getString(R.string.key_c),
			getContext().getString(R.string.key_d),
			getContext().getString(R.string.key_e),
			getContext().getString(R.string.key_f),
			getContext().getString(R.string.key_g),
			getContext().getString(R.string.key_h),
			getContext().getString(R.string.key_i),
			getContext().getString(R.string.key_j),
			getContext().getString(R.string.key_k),
			getContext().getString(R.string.key_l),
			getContext().getString(R.string.key_m),
			getContext().getString(R.string.key_n),
			getContext().getString(R.string.key_o),
			getContext().getString(R.string.key_p),
			getContext().getString(R.string.key_q),
			getContext().getString(R.string.key_r),
			getContext().getString(R.string.key_s),
			getContext().getString(R.string.key_t),
			getContext().getString(R.string.key_u),
			getContext().getString(R.string.key_v),
			getContext().getString(R.string.key_w),
			getContext().getString(R.string.key_x),
			getContext().getString(R.string.key_y),
			getContext().getString(R.string.key_z),
			getContext().getString(R.string.dot_symbol),
			getContext().getString(R.string.apostrophe_symbol),
			"" };

	/**
	 * Each constructor only adds initKeys after super, so the keys exist whether the view is
	 * created in code or inflated.
	 */
	public LetterKeyboardView(Context context) {
		super(context);
		initKeys();
	}

	public LetterKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initKeys();
	}

	public LetterKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initKeys();
	}

	public LetterKeyboardView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initKeys();
	}

	/**
	 * Keys form a grid where id = 100 + row * 10 + column, so the key below is id + 10 and the key
	 * above is id - 10. Losing focus only restyles the key; all neighbour wiring happens on focus
	 * gain.
	 */
	public View.OnFocusChangeListener keyFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			applyFocusStyle(v, hasFocus);
			if (hasFocus) {
				switch (v.getId()) {
					// Key 100 begins its row, so no left neighbour is set and the default focus
					// search applies.
					case 100:
						// A sticky FocusTrackEvent is posted only for the top row and the
						// first-column keys 110, 120 and 130.
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						// Top-row keys name themselves as their Up target, so pressing Up keeps
						// focus on the same key.
						v.setNextFocusUpId(v.getId());
						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusDownId(110);
						break;
					case 101:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusUpId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusDownId(111);
						break;
					case 102:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusUpId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusDownId(112);
						break;
					case 103:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusUpId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusDownId(113);
						break;
					case 104:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusUpId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusDownId(114);
						break;
					case 105:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusUpId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusDownId(115);
						break;
					case 106:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusUpId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusDownId(116);
						break;
					case 107:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusUpId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusDownId(117);
						break;
					case 108:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusUpId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusDownId(118);
						break;
					case 109:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusUpId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusDownId(119);
						// Right from the last top-row key leaves this view for the backspace
						// container.
						v.setNextFocusRightId(R.id.backSpaceContainer);
						break;
					case 110:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusUpId(100);
						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusDownId(120);
						break;
					case 111:
						// The ids passed follow the grid: the key above (id - 10), to the left (id
						// - 1), to the right (id + 1) and below (id + 10).
						StringUtils.setFocusNeighbors(v, 101, 110, v.getId() + 1, 121);
						break;
					case 112:
						StringUtils.setFocusNeighbors(v, 102, 111, v.getId() + 1, 122);
						break;
					case 113:
						StringUtils.setFocusNeighbors(v, 103, 112, v.getId() + 1, 123);
						break;
					case 114:
						StringUtils.setFocusNeighbors(v, 104, 113, v.getId() + 1, 124);
						break;
					case 115:
						StringUtils.setFocusNeighbors(v, 105, 114, v.getId() + 1, 125);
						break;
					case 116:
						StringUtils.setFocusNeighbors(v, 106, 115, v.getId() + 1, 126);
						break;
					case 117:
						StringUtils.setFocusNeighbors(v, 107, 116, v.getId() + 1, 127);
						break;
					case 118:
						StringUtils.setFocusNeighbors(v, 108, 117, v.getId() + 1, 128);
						break;
					case 119:
						v.setNextFocusUpId(109);
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusDownId(129);
						// Right from the end of the second row goes to the clear key outside this
						// view.
						v.setNextFocusRightId(R.id.tv_keyClear);
						break;
					case 120:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusUpId(110);
						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusDownId(130);
						break;
					case 121:
						StringUtils.setFocusNeighbors(v, 111, 120, v.getId() + 1, 131);
						break;
					case 122:
						StringUtils.setFocusNeighbors(v, 112, 121, v.getId() + 1, 132);
						break;
					case 123:
						StringUtils.setFocusNeighbors(v, 113, 122, v.getId() + 1, 133);
						break;
					case 124:
						StringUtils.setFocusNeighbors(v, 114, 123, v.getId() + 1, 134);
						break;
					case 125:
						StringUtils.setFocusNeighbors(v, 115, 124, v.getId() + 1, 135);
						break;
					case 126:
						StringUtils.setFocusNeighbors(v, 116, 125, v.getId() + 1, 136);
						break;
					case 127:
						StringUtils.setFocusNeighbors(v, 117, 126, v.getId() + 1, 137);
						break;
					case 128:
						StringUtils.setFocusNeighbors(v, 118, 127, v.getId() + 1, 138);
						// Keys 128 and 129 sit above the double-width space key. Recording
						// whichever one was focused lets Up from the space key return there.
						spaceUpFocusId = v.getId();
						break;
					case 129:
						v.setNextFocusUpId(119);
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusDownId(138);
						// Down goes to the space key because id 139 does not exist. Right leaves
						// for the symbol pad.
						v.setNextFocusRightId(R.id.tv_symbolPads);
						spaceUpFocusId = v.getId();
						previousLetterKeyFocusId = v.getId();
						break;
					case 130:
						EventBus.getDefault().postSticky(new FocusTrackEvent(v));

						v.setNextFocusRightId(v.getId() + 1);
						v.setNextFocusUpId(120);
						// Bottom-row keys name themselves for Down, so focus cannot move below the
						// keyboard.
						v.setNextFocusDownId(130);
						break;
					case 131:
						v.setNextFocusUpId(121);
						v.setNextFocusDownId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						break;
					case 132:
						v.setNextFocusUpId(122);
						v.setNextFocusDownId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						break;
					case 133:
						v.setNextFocusUpId(123);
						v.setNextFocusDownId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						break;
					case 134:
						v.setNextFocusUpId(124);
						v.setNextFocusDownId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						break;
					case 135:
						v.setNextFocusUpId(125);
						v.setNextFocusDownId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						break;
					case 136:
						v.setNextFocusUpId(126);
						v.setNextFocusDownId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						break;
					case 137:
						v.setNextFocusUpId(127);
						v.setNextFocusDownId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(v.getId() + 1);
						break;
					case 138:
						// Up from the space key returns to the last focused of 128 and 129,
						// falling back to 129 if neither has had focus.
						v.setNextFocusUpId(spaceUpFocusId == 0 ? 129 : spaceUpFocusId);
						v.setNextFocusDownId(v.getId());
						v.setNextFocusLeftId(v.getId() - 1);
						v.setNextFocusRightId(R.id.tv_symbolPads);
						previousLetterKeyFocusId = v.getId();
						break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * Key id 100 is the first key, labelled with the key_zero string.
	 */
	public View getDefaultLetterFocusedKey() {
		return findViewById(100);
	}

	/**
	 * Returns 0 until key 129 or the space key has gained focus.
	 */
	public int getLetterKeyPreviousFocusId() {
		return previousLetterKeyFocusId;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds passed in are ignored. Keys are placed from the spacing offset using the
		// sizes set in onMeasure.
		int childLeft = keySpacingHorizontal;
		int childTop = keySpacingVertical;
		int childBottom = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);

			int col = i % 10;

			child.layout(childLeft, childTop,
					childLeft + child.getMeasuredWidth(),
					childTop + child.getMeasuredHeight());

			// Tracks the tallest key in the row so the next row starts below it.
			childBottom = Math.max(childBottom, child.getBottom());

			// After the tenth column, the next row starts one gap below that bottom. With 5px gaps
			// and 40px-high keys, key index 10 is placed at (5, 50).
			if (col == 9) {
				childTop = childBottom + keySpacingVertical;
				childLeft = keySpacingHorizontal;
				childBottom = 0;
			} else childLeft += child.getMeasuredWidth() + keySpacingHorizontal;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childLeft = keySpacingHorizontal;
		int childTop = keySpacingVertical;
		int childBottom = 0;
		// Every key is 40dp wide except the space key.
		int defKeyWidth = AppUtils2.dpToPx(40);
		int keyWidth = defKeyWidth;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);

			int column = i % 10;

			// The last key (space bar) spans two columns
			if (i == 38) {
				// Index 38 is the space key. Two widths plus one gap make it cover exactly two
				// columns: 2 * 40dp + 5dp.
				keyWidth = (keyWidth * 2) + keySpacingHorizontal;
			}

			// Width is fixed and height is unconstrained, so each key takes the height of its own
			// content.
			child.measure(MeasureSpec.makeMeasureSpec(keyWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			childLeft += child.getMeasuredWidth() + keySpacingHorizontal;

			// The row height including its top gap, added to childTop when the row ends.
			childBottom = Math.max(childBottom,
					keySpacingVertical + child.getMeasuredHeight());

			// The check for the last child closes the final row, which holds nine views because
			// the space key covers two columns.
			if (column == 9 || i == getChildCount() - 1) {
				measuredWidth = childLeft;

				childTop += childBottom;
				childLeft = keySpacingHorizontal;
			}

			// Resetting the width here keeps the doubling limited to the space key.
			keyWidth = defKeyWidth;
		}

		setMeasuredDimension(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(childTop, MeasureSpec.EXACTLY));
	}

	public final void initKeys() {
		// Each call starts a fresh id-to-label map.
		keyTextById = new SparseArray<>();

		spaceBarDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_space_bar);

		measuredWidth = 0;

		keySpacingHorizontal = AppUtils2.dpToPx(5);
		keySpacingVertical = AppUtils2.dpToPx(5);

		// Key views get ids 100..138, laid out in rows of ten
		for (int i = 0; i < 39; i++) {
			// Inflated without a parent; addView below attaches the key. The casts to TextView
			// require key_pad_item's root to be a TextView.
			View keyView = LayoutInflater.from(getContext()).inflate(R.layout.key_pad_item, null);

			keyView.setOnFocusChangeListener(keyFocusListener);

			((TextView) keyView).setText(keyTexts[i]);
			// The id numbering that the focus listener's cases and applyFocusStyle's check for 138
			// depend on.
			keyTextById.put(i + 100, keyTexts[i]);
			keyView.setId(i + 100);

			// The first key asks for focus as soon as it is built. The space key gets its right
			// neighbour and space-bar background up front.
			if (i == 0) keyView.requestFocus();
			else if (i == 38) {
				keyView.setNextFocusRightId(R.id.tv_symbolPads);
				ViewCompat.setBackground(keyView, spaceBarDrawable);
			}

			addView(keyView);
		}
	}

	/**
	 * The space key switches between focus_space_background and spaceBarDrawable and keeps its
	 * text colour. Other keys get the focus background with dark text, then no background with
	 * white text.
	 */
	public final void applyFocusStyle(View keyView, boolean hasFocus) {
		int keyId = keyView.getId();
		if (hasFocus) {
			if (keyId == 138) {
				ViewCompat.setBackground(keyView,
						ContextCompat.getDrawable(keyView.getContext(), R.drawable.focus_space_background));
			} else {
				ViewCompat.setBackground(keyView,
						ContextCompat.getDrawable(keyView.getContext(), R.drawable.focus_key_background));
				((TextView) keyView).setTextColor(ContextCompat.getColor(keyView.getContext(), R.color.black_333333));
			}

			// Elevation 10 raises the focused key above its neighbours, and losing focus sets it
			// back to 0.
			ViewCompat.setElevation(keyView, 10f);
		} else {
			if (keyId == 138) {
				ViewCompat.setBackground(keyView, spaceBarDrawable);
			} else {
				ViewCompat.setBackground(keyView, null);
				((TextView) keyView)
						.setTextColor(ContextCompat.getColor(keyView.getContext(), com.ralravel.zalo.zalosdk.R.color.white));
			}

			ViewCompat.setElevation(keyView, 0);
		}
	}
}
