/*
 * Builds a 39-key on-screen symbol keypad for D-pad navigation. initKeys inflates one TextView per
 * symbolLabels entry, with ids 200 to 238, and adds them in order. onMeasure and onLayout arrange
 * the keys in rows of ten with 5 dp gaps, and the last key (238, the space key) is double width.
 * keyFocusListener restyles each key through dispatchKeyFocus and, on focus gain, sets that key's
 * neighbour ids from its grid position, with right-edge keys pointing to other resource ids.
 * upFocusId and previousFocusId carry focus history between the space key and the keys above or
 * beside it.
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

public class SymbolKeyboardView extends FrameLayout{
    /**
     * Gap in pixels between keys and around the edges; set to 5 dp in initKeys.
     */
    public int horizontalSpacing;
    public int verticalSpacing;
    /**
     * Maps each key id to its label, filled in initKeys; for example, id 203 holds
     * symbolLabels[3].
     */
    public SparseArray<String> keyLabels;
    /**
     * Width measured for a complete row, reused as the view's measured width.
     */
    public int totalWidth;
    public Drawable spaceBarDrawable;
    
    /**
     * Set to 228 or 229 when either gains focus; 0 means neither has, and the space key then falls
     * back to 229.
     */
    public int upFocusId = 0; // view ID to the top of space key
    /**
     * Id of whichever of 229 and the space key last gained focus (both lead right to
     * tv_symbolPads); 0 until one of them does.
     */
    public int previousFocusId = 0;
    
    /**
     * The labels of the symbol keys, in key order.
     */
    public String[] symbolLabels = {
    		getContext().getString(R.string.ampersand_symbol),	getContext().getString(R.string.percent_symbol),	getContext().getString(R.string.hash_symbol),	
	    	getContext().getString(R.string.vertical_line_symbol), getContext().getString(R.string.tilde_symbol), getContext().getString(R.string.dollar_symbol),	
	    	getContext().getString(R.string.paragraph_symbol), getContext().getString(R.string.pound_symbol), getContext().getString(R.string.cent_symbol),	
	    	getContext().getString(R.string.yen_symbol), getContext().getString(R.string.minus_symbol), getContext().getString(R.string.plus_symbol),	
	    	getContext().getString(R.string.equal_symbol), getContext().getString(R.string.asterisk_symbol), getContext().getString(R.string.left_angle_symbol), 
	    	getContext().getString(R.string.right_angle_symbol), getContext().getString(R.string.caret_symbol), getContext().getString(R.string.prime_symbol), 
	    	getContext().getString(R.string.section_symbol), getContext().getString(R.string.quotation_symbol), getContext().getString(R.string.colon_symbol),	
	    	getContext().getString(R.string.semi_colon_symbol), getContext().getString(R.string.openParentheses_symbol), getContext().getString(R.string.closeParentheses_symbol),		
	    	getContext().getString(R.string.open_square_symbol), getContext().getString(R.string.close_square_symbol), getContext().getString(R.string.open_curly_symbol),				
	    	getContext().getString(R.string.close_curly_symbol), getContext().getString(R.string.at_symbol), getContext().getString(R.string.underStrike_symbol),		
	    	getContext().getString(R.string.slash_symbol), getContext().getString(R.string.back_slash_symbol), getContext().getString(R.string.inverted_exclamation_symbol),			
	    	getContext().getString(R.string.exclamation_symbol), getContext().getString(R.string.inverted_question_symbol), getContext().getString(R.string.question_mark_symbol),
	    	getContext().getString(R.string.comma_symbol), getContext().getString(R.string.bullet_symbol), ""};	
    
    /**
     * Shared by all 39 keys. Restyling happens on both gain and loss, but neighbour ids are
     * written only on gain, which is early enough because a D-pad move always leaves from the
     * focused key. Top-row keys point up to themselves and bottom-row keys point down to
     * themselves, so at those edges focus stays put; left-column keys set no left neighbour and
     * use the default focus search.
     */
    public OnFocusChangeListener keyFocusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			dispatchKeyFocus(SymbolKeyboardView.this, view, hasFocus);
			
			if (hasFocus) {
				int id = view.getId();
				
				switch (id) {
				case 200:
					// A sticky post keeps the latest FocusTrackEvent in EventBus for later
					// subscribers; this is done for every top-row key and for the first key of
					// each lower row.
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(id);
					view.setNextFocusRightId(201);
					view.setNextFocusDownId(210);
					break;
										
				case 201:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(id);
					view.setNextFocusLeftId(200);
					view.setNextFocusRightId(202);
					view.setNextFocusDownId(211);
					break;
					
				case 202:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(id);
					view.setNextFocusLeftId(201);
					view.setNextFocusRightId(203);
					view.setNextFocusDownId(212);
					break;
										
				case 203:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(id);
					view.setNextFocusLeftId(202);
					view.setNextFocusRightId(204);
					view.setNextFocusDownId(213);
					break;
		
				case 204:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(id);
					view.setNextFocusLeftId(203);
					view.setNextFocusRightId(205);
					view.setNextFocusDownId(214);
					break;
					
				case 205:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(id);
					view.setNextFocusLeftId(204);
					view.setNextFocusRightId(206);
					view.setNextFocusDownId(215);
					break;
					
				case 206:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(id);
					view.setNextFocusLeftId(205);
					view.setNextFocusRightId(207);
					view.setNextFocusDownId(216);
					break;
					
				case 207:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(id);
					view.setNextFocusLeftId(206);
					view.setNextFocusRightId(208);
					view.setNextFocusDownId(217);
					break;
					
				case 208:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(id);
					view.setNextFocusLeftId(207);
					view.setNextFocusRightId(209);
					view.setNextFocusDownId(218);
					break;
					
				case 209:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(id);
					view.setNextFocusLeftId(208);
					view.setNextFocusDownId(219);
					// The right edge of each row leaves the keypad: this row goes to
					// backSpaceContainer, the next row to tv_keyClear, and the last two rows to
					// tv_symbolPads.
					view.setNextFocusRightId(R.id.backSpaceContainer);
					break;
					
				case 210:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(200);
					view.setNextFocusRightId(211);
					view.setNextFocusDownId(220);
					break;
					
				case 211:
					// The remaining inner keys pass their four grid neighbours to
					// StringUtils.setFocusNeighbors; vertical neighbours are ten ids apart and
					// horizontal ones are one apart.
					StringUtils.setFocusNeighbors(view, 201, 210, 212, 221);
					break;
					
				case 212:
					StringUtils.setFocusNeighbors(view, 202, 211, 213, 222);
					break;
					
				case 213:
					StringUtils.setFocusNeighbors(view, 203, 212, 214, 223);
					break;
		
				case 214:
					StringUtils.setFocusNeighbors(view, 204, 213, 215, 224);
					break;
					
				case 215:
					StringUtils.setFocusNeighbors(view, 205, 214, 216, 225);
					break;
					
				case 216:
					StringUtils.setFocusNeighbors(view, 206, 215, 217, 226);
					break;
					
				case 217:
					StringUtils.setFocusNeighbors(view, 207, 216, 218, 227);
					break;
					
				case 218:
					StringUtils.setFocusNeighbors(view, 208, 217, 219, 228);
					break;
					
				case 219:
					view.setNextFocusUpId(209);
					view.setNextFocusLeftId(218);
					view.setNextFocusDownId(229);
					view.setNextFocusRightId(R.id.tv_keyClear);
					break;
					
				case 220:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusUpId(210);
					view.setNextFocusRightId(221);
					view.setNextFocusDownId(230);
					break;
					
				case 221:
					StringUtils.setFocusNeighbors(view, 211, 220, 222, 231);
					break;
					
				case 222:
					StringUtils.setFocusNeighbors(view, 212, 221, 223, 232);
					break;
					
				case 223:
					StringUtils.setFocusNeighbors(view, 213, 222, 224, 233);
					break;
		
				case 224:
					StringUtils.setFocusNeighbors(view, 214, 223, 225, 234);
					break;
					
				case 225:
					StringUtils.setFocusNeighbors(view, 215, 224, 226, 235);
					break;
					
				case 226:
					StringUtils.setFocusNeighbors(view, 216, 225, 227, 236);
					break;
					
				case 227:
					StringUtils.setFocusNeighbors(view, 217, 226, 228, 237);
					break;
					
				case 228:
					StringUtils.setFocusNeighbors(view, 218, 227, 229, 238);
					// 228 and 229 sit above the double-width space key, so recording them lets the
					// space key send focus back up to whichever of the two had focus last.
					upFocusId = id;
					break;
					
				case 229:
					view.setNextFocusUpId(219);
					view.setNextFocusLeftId(228);
					view.setNextFocusDownId(238);
					view.setNextFocusRightId(R.id.tv_symbolPads);
					upFocusId = id;
					previousFocusId = id;
					break;
					
				case 230:
					EventBus.getDefault().postSticky(new FocusTrackEvent(view));
					view.setNextFocusRightId(231);
					view.setNextFocusUpId(220);
					view.setNextFocusDownId(230);
					break;
					
				case 231:
					view.setNextFocusUpId(221);
					view.setNextFocusDownId(id);
					view.setNextFocusLeftId(230);
					view.setNextFocusRightId(232);
					break;
				
				case 232:
					view.setNextFocusUpId(222);
					view.setNextFocusDownId(id);
					view.setNextFocusLeftId(231);
					view.setNextFocusRightId(233);
					break;
				
				case 233:
					view.setNextFocusUpId(223);
					view.setNextFocusDownId(id);
					view.setNextFocusLeftId(232);
					view.setNextFocusRightId(234);
					break;
				
				case 234:
					view.setNextFocusUpId(224);
					view.setNextFocusDownId(id);
					view.setNextFocusLeftId(233);
					view.setNextFocusRightId(235);
					break;
				
				case 235:
					view.setNextFocusUpId(225);
					view.setNextFocusDownId(id);
					view.setNextFocusLeftId(234);
					view.setNextFocusRightId(236);
					break;
				
				case 236:
					view.setNextFocusUpId(226);
					view.setNextFocusDownId(id);
					view.setNextFocusLeftId(235);
					view.setNextFocusRightId(237);
					break;
				
				case 237:
					view.setNextFocusUpId(227);
					view.setNextFocusDownId(id);
					view.setNextFocusLeftId(236);
					view.setNextFocusRightId(238);
					break;
				
				case 238:
					// Example: moving from 228 to the space key and then up returns to 228; if
					// neither 228 nor 229 has been focused yet, up goes to 229.
					view.setNextFocusUpId(upFocusId == 0 ? 229 : upFocusId);
					view.setNextFocusDownId(id);
					view.setNextFocusLeftId(237);
					view.setNextFocusRightId(R.id.tv_symbolPads);
					previousFocusId = id;
					break;
					
				default:
					break;
				}
				
				
			}
		}
	};
    
    /**
     * Key 200, the first key of the top row, serves as the initial focus target.
     */
    public View getDefaultSymbolFocusedKey(){
    	return findViewById(200);
    }
    
    /**
     * Returns the key ID that "sync" next focus ID of the space key.
     * 
     * @return The key ID.
     */
    public int getSymbolKeyPreviousFocusId() {
    	return previousFocusId;
    }

    /**
     * Set the text color, elevation and background to NORMAL or FOCUS state.
     */
    public final void updateKeyFocusStyle(View view, boolean hasFocus) {
    	int id = view.getId();
        if (hasFocus) {
        	// The space key keeps an icon background and is not cast for text colour; every other
        	// key is treated as the TextView that initKeys created.
        	if (id == 238) {
        		ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.focus_space_background));
        	} else {
        		ViewCompat.setBackground(view, ContextCompat.getDrawable(view.getContext(), R.drawable.focus_key_background));
	            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.black_333333));
        	}
            // Raised elevation draws the focused key above its neighbours' shadows; losing focus
            // resets it to 0.
            ViewCompat.setElevation(view, 10f);
        } else {
        	if (id == 238) {
        		// Restores the drawable that initKeys loaded, so the space key looks the same
        		// before and after focus.
        		ViewCompat.setBackground(view, spaceBarDrawable);
        	} else {
        		ViewCompat.setBackground(view, null);
                ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), com.ralravel.zalo.zalosdk.R.color.white));
        	}
            ViewCompat.setElevation(view, 0);
        }
    }

    public SymbolKeyboardView(Context context) {
        super(context);
        // Each constructor ends with initKeys, so the 39 keys exist as soon as the view is
        // created.
        initKeys();
    }

    public SymbolKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeys();
    }

    public SymbolKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeys();
    }

    public SymbolKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initKeys();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures every key and sums the widths per row of ten. Keys get an exact 40 dp width and
        // a free height; x starts at one spacing and grows by width plus spacing for each key, so
        // a full row gives 5 + 10 × 45 = 455 dp.
        int x = horizontalSpacing;
        int y = verticalSpacing;
        int rowHeight = 0;
        int defaultWHeight = AppUtils2.dpToPx(40);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            int keysPerRow = 10;
            int column = i % keysPerRow;
            
            // Index 38 is the space key: 2 × 40 + 5 = 85 dp covers two key slots and the gap
            // between them, so the last row (5 + 8 × 45 + 85 + 5 = 455 dp) is as wide as the
            // others.
            if (i == 38) {
            	defaultWHeight = defaultWHeight*2 + horizontalSpacing;
            }
            view.measure(MeasureSpec.makeMeasureSpec(defaultWHeight, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            x = x + horizontalSpacing + view.getMeasuredWidth();
            // rowHeight is the largest key height plus vertical spacing seen so far, and it is
            // added to y once per row.
            rowHeight = Math.max(rowHeight, view.getMeasuredHeight()+ verticalSpacing);

            boolean lastKeyInARow = column == keysPerRow - 1;
            boolean lastKey = i == (getChildCount() - 1);
            // The last key also closes a row, so a shorter final row still adds its height and
            // sets totalWidth.
            if (lastKeyInARow || lastKey) {
                y = y + rowHeight;
                totalWidth = x;
                x = horizontalSpacing;
            }
            
            // Reset so that only the space key gets the double width.
            defaultWHeight = AppUtils2.dpToPx(40);

        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(y, MeasureSpec.EXACTLY));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places keys in measure order, each at the running x and y. After the tenth key in a row,
        // x returns to the left spacing and y moves below the tallest key of that row. The space
        // key lands at x = 5 + 8 × 45 = 365 dp and ends at 450 dp.
        int x = horizontalSpacing;
        int y = verticalSpacing;
        int rowBottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int keysPerRow = 10;
            int column = i % keysPerRow;

            int left1 = x;
            int top1 = y;
            int right1 = left1 + view.getMeasuredWidth();
            int bottom1 = top1 + view.getMeasuredHeight();
            view.layout(left1, top1, right1, bottom1);

            // Uses the bottom just assigned by layout, so rowBottom is in this view's coordinates.
            rowBottom = Math.max(rowBottom, view.getBottom());

            if (column == keysPerRow - 1) {
                x = horizontalSpacing;
                y = rowBottom + verticalSpacing;
                rowBottom = 0;
            } else {
                x = x + view.getMeasuredWidth() + horizontalSpacing;
            }
        }
    }

    /**
     * Initialize text symbols and handle view event when it is focused.
     */
    public final void initKeys() {
        keyLabels = new SparseArray<>();
        spaceBarDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_space_bar);
        totalWidth = 0;
        horizontalSpacing = AppUtils2.dpToPx(5);
        verticalSpacing = AppUtils2.dpToPx(5);

        // Key ids start at 200, in the order of symbolLabels.
        int i = 0;
        // Creates exactly 39 keys, one per symbolLabels entry; index i gets id 200 + i, so the
        // space key is 238 and the index order matches the rows of ten used by onMeasure and
        // onLayout.
        while (i < 39) {

        	// Inflated without a parent; addView below attaches it with this FrameLayout's default
        	// layout params.
        	TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.key_pad_item, null);
        	row.setOnFocusChangeListener(keyFocusListener);
        	
            row.setText(symbolLabels[i]);
            keyLabels.put(i + 200, symbolLabels[i]);
            row.setId(i + 200);
            
            if (i == 38) {
            	// The space key's right neighbour is set up front, before the key has ever been
            	// focused.
            	row.setNextFocusRightId(R.id.tv_symbolPads);
            	ViewCompat.setBackground(row, spaceBarDrawable);
            }
            
            addView(row);
            i++;
        }

    }
    
    /**
     * Update the focus style when each key is focused.
     */
    public static void dispatchKeyFocus(final SymbolKeyboardView symbolKeyboardView, final View view, boolean hasFocus) {
        // Static entry point used by keyFocusListener; it only forwards to updateKeyFocusStyle.
        symbolKeyboardView.updateKeyFocusStyle(view, hasFocus);
    }
}
