/*
 * Shows the home screen. On start it asks for storage permission when it is missing, then loads
 * the home data, either from the static cache when that is fresh and the load is not forced, or
 * from the home API. renderSections turns each entry into a section by its offset, and focus moves
 * to the banner 200 ms later. The retry button shown on focus change and the error view's retry
 * both force a network load.
 */
package com.ralravel.tv.smartv.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.widget.TvRecyclerView;
import com.ralravel.tv.smartv.widget.VerticalLockedScrollView;

import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CategoryList2;
import unnamed.ContextAwareOperator;
import unnamed.HomeSectionBuilder;
import unnamed.PagedList;
import unnamed.ApiClient;

/**
 * Home screen using the same offset-to-section mapping as the genre screen. The latest home
 * response is kept in a static cache for an hour.
 */
public class HomeFragment extends HomeSectionBuilder {
   /**
    * Static, so it outlives fragment instances. It is refilled by each non-empty response, so
    * cacheTimestamp marks the latest response.
    */
   public static ArrayList<PagedList> cachedSections;
   /**
    * Time in milliseconds of the last cached response; 0 means the cache was never filled, and the
    * cache is then not used.
    */
   public static long cacheTimestamp;

   public FrameLayout mRoot;
   public VerticalLockedScrollView mScrollView;
   public LinearLayout mMainList;
   public View highlightView;
   public boolean dataLoaded = false;
   /**
    * Makes onStart skip the permission request on the start right after one was made, so loading
    * goes on without asking again at once; the start after that asks again.
    */
   public boolean permissionRequested = false;

   /**
    * Static entry point used by the error view's retry to force a network load.
    */
   public static void reloadHome(HomeFragment fragment, boolean newRequest) {
      fragment.loadHome(newRequest);
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
      if(rootView==null){
         rootView = inflater.inflate(R.layout.fragment_home, container, false);
      }
      ButterKnife.bind(this, rootView);
      return rootView;
   }

   /**
    * Same focus handling as the genre screen: when focus lands inside the root and isReady holds,
    * a retry button is shown that keeps focus on itself to the right, down and up.
    */
   @Override public void onGlobalFocusChanged(View oldFocus,View newFocus) {
      if(rootView==null) return;
      if((newFocus!=null && rootView.findViewById(newFocus.getId())!=null) || ((ViewGroup)rootView).indexOfChild(newFocus)!=-1){
         if(isReady()){
            View retry = AppUtils2.showRetryButton(rootView);

            retry.setNextFocusRightId(retry.getId());
            retry.setNextFocusDownId(retry.getId());
            retry.setNextFocusUpId(retry.getId());
            retry.setOnClickListener(new View.OnClickListener() {
               @Override public void onClick(View v) {
                  // Retry acts only while no load has succeeded. The list is hidden until
                  // renderSections makes it visible again.
                  if (!dataLoaded) {
                     dismissLoading();
                     showLoading();
                     mMainList.setVisibility(View.INVISIBLE);
                     loadHome(true);
                     dataLoaded = false;
                  }
               }
            });
         }
      }
   }

   @Override public void onStart() {
      super.onStart();
      if (!hasStoragePermission() && permissionRequested) {
         permissionRequested = false;
         if(!dataLoaded) loadHome(false);
      } else {
         if(!hasStoragePermission()) {
            permissionRequested = true;
            requestStoragePermission();
         }
         if(!dataLoaded) loadHome(false);
      }
   }

   public boolean isRowFocused() {
      return isFocusOnRow();
   }

   public boolean hasStoragePermission() {
      // Returns false when there is no live activity; requestStoragePermission then does nothing
      // as well.
      return getActivity() != null && !getActivity().isFinishing()
                   && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
   }

   public void requestStoragePermission() {
      if (getActivity() != null && !getActivity().isFinishing())
         ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
            110);
   }

   public boolean isFirstRow(TvRecyclerView rv) {
      // A row here is a section view whose direct child is the recycler, so the parent's index in
      // the list is checked.
      return rv != null && rv.getParent() != null && mMainList.indexOfChild((View) rv.getParent()) == 0;
   }

   public boolean isLastRow(TvRecyclerView rv) {
      // The home list has no trailing button, so the last child is the last row.
      return rv != null && rv.getParent() != null && mMainList.indexOfChild((View) rv.getParent()) == mMainList.getChildCount() - 1;
   }

   public final void loadHome(final boolean newRequest) {
      // The cache is used only for a non-forced load with non-empty sections and a set timestamp,
      // and only within 3600000 ms; for example, with sections cached at time T, a call at T+59
      // min renders from the cache and one at T+61 min goes to the network.
      if(!newRequest && cachedSections!=null && !cachedSections.isEmpty() && cacheTimestamp>0) {
         if (System.currentTimeMillis() - cacheTimestamp <= 3600000L) {
            dismissLoading();
            showContent();
            dataLoaded = true;
            renderSections(cachedSections);
            return;
         }
      }
      // A forced load keeps the loading state that the retry showed; a non-forced one dismisses it
      // before the request.
      if (!newRequest) dismissLoading();
      ApiClient client = ApiClient.instance;
      subscribe(client.getApi().getHome().compose(new ContextAwareOperator(client.context)), new BaseFragment.Callback() {
         @Override public void onError(Throwable e) {
            e.printStackTrace();
            showContent();
            if(getActivity() instanceof BaseActivity)
               ((BaseActivity)getActivity()).showThrowable(false, e, new View.OnClickListener() {
                  @Override public void onClick(View view) {
                     reloadHome(HomeFragment.this,true);
                  }
               },true);
         }

         @Override public void onCompleted() {
         }

         @Override public void onNext(Object o) {
            CategoryList2 data = (CategoryList2) o;
            showContent();
            // Marked as loaded even when entries are empty; renderSections then keeps the previous
            // rows.
            dataLoaded = true;
            // Each non-empty response refreshes the cache and its timestamp.
            if (data.entries != null && !data.entries.isEmpty()) {
               cachedSections = new ArrayList<>();
               cachedSections.addAll(data.entries);
               cacheTimestamp = System.currentTimeMillis();
            }
            renderSections(data.entries);
            // A forced reload scrolls back to the top of the list.
            if(newRequest) mScrollView.scrollTo(0,0);
         }
      });
   }

   public final void renderSections(ArrayList<PagedList> entries) {
      // Null or empty input leaves the current rows untouched.
      if(entries==null||entries.isEmpty()) return;
      try {
         // mutex
         synchronized (this) {
            mMainList.removeAllViews();
            for(PagedList it : entries){
               // Null entries are skipped instead of failing the whole render.
               if(it==null) continue;
               View sectionView = null;
               switch(it.offset){
                  case 1: sectionView = createBannerSection(it);highlightView=sectionView;break;
                  case 3: sectionView = createProgramSection(it);break;// list programes of category
                  case 4: sectionView = createVideoPanelSection(it);break;
                  case 5: sectionView = createVideoSection(it);break;
                  case 6: sectionView = createProgramSection(it);break;// list album by artist
                  case 7: sectionView = createVideoPanelSection(it); break;
                  default: sectionView=null; break;
               }

               if(sectionView!=null) {
                  AppUtils2.removeFromParent(sectionView);
                  mMainList.addView(sectionView);
               }
            }
            // Undoes the retry path's INVISIBLE so the new rows can be seen.
            if(mMainList.getVisibility()!=View.VISIBLE) mMainList.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
               public void run() {
                  if(highlightView!=null) highlightView.requestFocus();
               }
            }, 200);
         }
      }catch (Exception e){
         // An exception from a builder ends the render with only the rows added so far.
         e.printStackTrace();
      }
   }

   /**
    * Horizontal spacing between cards: with spacing 16, the first card gets 16 px on the left,
    * middle cards 8 px on the left, and the last card 8 px on the left and 16 px on the right; a
    * single card takes only the first case.
    */
   public static class SpacingDecoration extends RecyclerView.ItemDecoration {
      public int spacing;

      public SpacingDecoration(int spacing) {
         this.spacing = spacing;
      }

      @Override public void getItemOffsets(Rect outRect,View view,RecyclerView rv,RecyclerView.State state) {
         if(rv!=null){
            if (rv.getChildLayoutPosition(view) == 0) {
               outRect.left = spacing;
            } else if (rv.getChildLayoutPosition(view) == state.getItemCount() - 1) {
               outRect.left = spacing >> 1;
               outRect.right = spacing;
            } else {
               outRect.left = spacing >> 1;
            }
         }
      }
   }
}
