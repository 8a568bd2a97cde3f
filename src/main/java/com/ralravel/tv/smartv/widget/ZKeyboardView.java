/*
 * Builds a search keyword from D-pad presses on an on-screen TV keyboard. A letter pad and a
 * symbol pad are stacked at the same origin, and only one is visible at a time. A right-hand
 * column holds backspace, clear and pad-toggle controls, with a search icon beside it. When a
 * confirm key is released, the focused key's text is added to the keyword or the control's action
 * runs, and each edit posts a KeywordChangeEvent on the default EventBus. Focus listeners restyle
 * keys and point D-pad left from the column back into the visible pad. onFinishInflate must run
 * before measuring, layout or key handling, since those use the child fields it fills.
 */
package com.ralravel.tv.smartv.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralravel.tv.androidtv2.R;
import org.greenrobot.eventbus.EventBus;
import unnamed.AppUtils2;
import unnamed.KeywordChangeEvent;
import unnamed.TextHolder;

public class ZKeyboardView extends FrameLayout {
	public LetterKeyboardView letterKeyboard;
	public SymbolKeyboardView symbolKeyboard;
	public FrameLayout backSpaceContainer;
	public TextView backSpaceIcon;
	public TextView keyClearView;
	public TextView symbolPadsView;
	public ImageView searchView;
	public LinearLayout rightRoot;

	public StringBuilder keyword;
	/**
	 * Index of the last character. It is -1 after backspace empties the text or after setting an
	 * empty keyword, and 0 after init or clear even though the text is empty.
	 */
	public int cursorPosition;
	/**
	 * Selects the visible pad, which decides the left-focus ids and the default focused key.
	 */
	public boolean symbolMode;
	/**
	 * Last right-column control that gained focus. The search icon uses it as its left neighbour.
	 */
	public int lastFocusedId;

	// Key views use numeric ids: 1xx on the letter pad, 2xx on the symbol pad.
	public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		// On focus gain, this records the control and sets its left neighbour to a key id on the
		// visible pad, so D-pad left lands on a visible key.
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			updateFocusStyle(v, hasFocus);
			if (hasFocus) {
				switch (v.getId()) {
					case R.id.backSpaceContainer:
						lastFocusedId = R.id.backSpaceContainer;
						// Up from backspace targets itself, so focus stays put.
						v.setNextFocusUpId(R.id.backSpaceContainer);
						if (symbolMode) {
							v.setNextFocusLeftId(209);
						} else {
							v.setNextFocusLeftId(109);
						}
						break;
					case R.id.tv_keyClear:
						lastFocusedId = R.id.tv_keyClear;
						if (symbolMode) {
							v.setNextFocusLeftId(219);
						} else {
							v.setNextFocusLeftId(119);
						}
						break;
					case R.id.tv_symbolPads:
						lastFocusedId = R.id.tv_symbolPads;
						if (symbolMode) {
							// Returns to the key the pad remembers as previously focused, or to
							// the fixed default id when the pad reports 0.
							v.setNextFocusLeftId(symbolKeyboard.getSymbolKeyPreviousFocusId() == 0 ? 229 : symbolKeyboard.getSymbolKeyPreviousFocusId());
						} else {
							v.setNextFocusLeftId(letterKeyboard.getLetterKeyPreviousFocusId() == 0 ? 129 : letterKeyboard.getLetterKeyPreviousFocusId());
						}
						break;
				}
			}
		}
	};

	public ZKeyboardView(@NonNull Context context) {
		super(context);
		// Every constructor initialises the keyword, so it is non-null before any key event
		// arrives.
		initState();
	}

	public ZKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initState();
	}

	public ZKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initState();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ZKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
						 @StyleRes int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initState();
	}

	public final void initState() {
		keyword = new StringBuilder();
		cursorPosition = 0;
		symbolMode = false;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		symbolKeyboard = (SymbolKeyboardView) findViewById(R.id.symbolKeyboardView);
		// Symbol pad starts hidden and letter pad visible, which matches symbolMode starting
		// false.
		symbolKeyboard.setVisibility(View.INVISIBLE);
		letterKeyboard = (LetterKeyboardView) findViewById(R.id.letterKeyboardView);
		letterKeyboard.setVisibility(View.VISIBLE);
		rightRoot = (LinearLayout) findViewById(R.id.rightRoot);
		backSpaceContainer = (FrameLayout) rightRoot.findViewById(R.id.backSpaceContainer);
		backSpaceIcon = (TextView) backSpaceContainer.findViewById(R.id.ic_backSpace);
		// The three column controls share one listener, which tells them apart by view id.
		backSpaceContainer.setOnFocusChangeListener(focusChangeListener);
		keyClearView = (TextView) rightRoot.findViewById(R.id.tv_keyClear);
		keyClearView.setOnFocusChangeListener(focusChangeListener);
		symbolPadsView = (TextView) rightRoot.findViewById(R.id.tv_symbolPads);
		symbolPadsView.setOnFocusChangeListener(focusChangeListener);
		searchView = (ImageView) findViewById(R.id.iv_search);
		searchView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The icon rises from elevation 6 to 12 while focused.
				ViewCompat.setElevation(v, hasFocus ? 12.0F : 6.0F);
				if (hasFocus) {
					((ImageView) v).setColorFilter(ContextCompat.getColor(getContext(), com.ralravel.zalo.zalosdk.R.color.white));
					// Left returns to the column control last used, up stays on the icon, and down
					// goes to the pad toggle.
					v.setNextFocusLeftId(lastFocusedId);
					v.setNextFocusUpId(v.getId());
					v.setNextFocusDownId(R.id.tv_symbolPads);
				} else {
					((ImageView) v).setColorFilter(ContextCompat.getColor(getContext(), R.color.icon_selected));
				}
			}
		});
	}

	/**
	 * Picks the key to focus when the keyboard is entered, from whichever pad symbolMode says is
	 * shown.
	 */
	public View getDefaultFocusedKey() {
		return symbolMode ? symbolKeyboard.getDefaultSymbolFocusedKey() :
				letterKeyboard.getDefaultLetterFocusedKey();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// Both pads are laid out at (0,0) and overlap, so visibility alone decides which one is
		// seen.
		symbolKeyboard.layout(0, 0, symbolKeyboard.getMeasuredWidth(), symbolKeyboard.getMeasuredHeight());
		letterKeyboard.layout(0, 0, letterKeyboard.getMeasuredWidth(), letterKeyboard.getMeasuredHeight());
		int yRootOffset = AppUtils2.dpToPx(20);

		// The column starts 10dp past the wider pad. With pads 600 and 560 px wide and dpToPx(10)
		// = 20, it starts at x = 620.
		int xRootOffset = Math.max(symbolKeyboard.getMeasuredWidth(), letterKeyboard.getMeasuredWidth()) +
				AppUtils2.dpToPx(10);
		rightRoot.layout(xRootOffset, yRootOffset, xRootOffset + rightRoot.getMeasuredWidth(),
				rightRoot.getMeasuredHeight() + yRootOffset);

		// The search icon sits 25dp right of the column and one backspace height plus 5dp below
		// the column's top.
		xRootOffset = xRootOffset + rightRoot.getMeasuredWidth() + AppUtils2.dpToPx(25);
		yRootOffset = yRootOffset + backSpaceContainer.getMeasuredHeight() + AppUtils2.dpToPx(5);
		searchView.layout(xRootOffset, yRootOffset, xRootOffset + searchView.getMeasuredWidth(),
				yRootOffset + searchView.getMeasuredHeight());
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Pads and column are measured UNSPECIFIED so they take their natural size. The search
		// icon is fixed at 45dp square.
		symbolKeyboard.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		letterKeyboard.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		rightRoot.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int searchWidth = AppUtils2.dpToPx(45);
		int searchHeight = AppUtils2.dpToPx(45);
		searchView.measure(MeasureSpec.makeMeasureSpec(searchWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(searchHeight, MeasureSpec.EXACTLY));

		// Width sums the left margin, the wider pad, the gap, the column, the gap, the icon and
		// the right margin. Height is only the taller pad.
		int xMargin = AppUtils2.dpToPx(5) + Math.max(letterKeyboard.getMeasuredWidth(), symbolKeyboard.getMeasuredWidth()) +
				AppUtils2.dpToPx(10) + rightRoot.getMeasuredWidth() +
				AppUtils2.dpToPx(25);
		xMargin = xMargin + searchView.getMeasuredWidth() + AppUtils2.dpToPx(5);
		int yMargin = Math.max(letterKeyboard.getMeasuredHeight(), symbolKeyboard.getMeasuredHeight());
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(xMargin, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(yMargin, MeasureSpec.EXACTLY));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key releases are handled here. Presses and other keys go to super for normal focus
		// movement.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			int keyCode = event.getKeyCode();
			View currentFocusView = findFocus();
			switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_NUMPAD_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					switch (currentFocusView.getId()) {
						case R.id.backSpaceContainer:
							// Backspace removes the character at cursorPosition, which is the last
							// one, then moves the cursor to the new last index. For "abc" the text
							// becomes "ab" with cursor 1. On empty text nothing is removed or
							// posted.
							if (keyword.length() > 0) {
								if (cursorPosition > -1) {
									keyword.deleteCharAt(cursorPosition);
								}
								cursorPosition = keyword.length() - 1;
								EventBus.getDefault().post(new KeywordChangeEvent(keyword));
							}
							// Every handled release returns false without calling super.
							return false;
						case R.id.tv_symbolPads:
							// Focus stays on the toggle while the pads swap under it.
							currentFocusView.requestFocus();
							if (symbolMode) {
								symbolMode = false;
								symbolKeyboard.setVisibility(INVISIBLE);
								letterKeyboard.setVisibility(VISIBLE);
								// Left from the toggle is reset to the default key of the pad just
								// shown.
								currentFocusView.setNextFocusLeftId(129);
								symbolPadsView.setText(getContext().getString(R.string.symbol_pads));
							} else {
								symbolMode = true;
								symbolKeyboard.setVisibility(VISIBLE);
								letterKeyboard.setVisibility(INVISIBLE);
								currentFocusView.setNextFocusLeftId(229);
								symbolPadsView.setText(getContext().getString(R.string.character_pads));
							}
							return false;
						case R.id.tv_keyClear:
							// Clear posts an event only when there was text to remove.
							if (keyword.length() > 0) {
								keyword.delete(0, keyword.length());
								cursorPosition = 0;
								EventBus.getDefault().post(new KeywordChangeEvent(keyword));
							}
							return false;
						case R.id.iv_search:
							if (keyword.length() > 0) {
								// Search posts the keyword as a String in a TextHolder. Nothing is
								// posted when the keyword is empty.
								EventBus.getDefault().post(new TextHolder(keyword.toString()));
							}
							return false;
						default:
							// Any other focused view is treated as a pad key.
							int viewId = findFocus().getId();
							// 138 and 238 are the space keys of the two pads
							if (viewId == 138 || viewId == 238) {
								keyword.append(" ");
								cursorPosition = keyword.length() - 1;
								EventBus.getDefault().post(new KeywordChangeEvent(keyword));
								return false;
							}
							// Appends the focused key's label. This cast requires every non-space
							// pad key to be a TextView.
							keyword.append(((TextView) findFocus()).getText().toString());
							cursorPosition = keyword.length() - 1;
							EventBus.getDefault().post(new KeywordChangeEvent(keyword));
							return false;
					}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The backspace container swaps its icon child's drawable and its own background. Every other
	 * view is cast to TextView and gets a background and text-colour swap. Elevation is 10 while
	 * focused and 0 otherwise.
	 */
	public final void updateFocusStyle(View v, boolean hasFocus) {
		int id = v.getId();
		if (hasFocus) {
			if (id == R.id.backSpaceContainer) {
				ViewCompat.setBackground(backSpaceIcon, ContextCompat.getDrawable(v.getContext(), R.drawable.ic_backspace_focus));
				Drawable backSpaceBackground = ContextCompat.getDrawable(v.getContext(), R.drawable.focus_key_background);
				// View.setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					v.setBackground(backSpaceBackground);
				} else {
					v.setBackgroundDrawable(backSpaceBackground);
				}
			} else {
				ViewCompat.setBackground(v, ContextCompat.getDrawable(v.getContext(), R.drawable.focus_key_background));
				((TextView) v).setTextColor((ContextCompat.getColor(v.getContext(), R.color.black_333333)));
			}
			ViewCompat.setElevation(v, 10.0F);
		} else {
			if (id == R.id.backSpaceContainer) {
				ViewCompat.setBackground(backSpaceIcon, ContextCompat.getDrawable(v.getContext(), R.drawable.ic_backspace));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					v.setBackground(null);
				} else {
					v.setBackgroundDrawable(null);
				}
			} else {
				ViewCompat.setBackground(v, (Drawable) null);
				((TextView) v).setTextColor(ContextCompat.getColor(v.getContext(), com.ralravel.zalo.zalosdk.R.color.white));
			}
			ViewCompat.setElevation(v, 0.0F);
		}
	}

	/**
	 * Replaces the builder and puts the cursor on the last character, or -1 for an empty string.
	 * No change event is posted.
	 */
	public void setSearchKeyword(String keyword) {
		this.keyword = new StringBuilder(keyword);
		cursorPosition = this.keyword.length() - 1;
	}
}
