/*
 * Builds a genre screen for a TV interface: it fetches the genre's highlight sections and renders
 * each one by its offset into a vertical list, with a horizontal category strip on top and a
 * back-to-top button at the bottom. Picking a strip entry hides the highlight rows and sends three
 * row requests for that category. Once all three report back, bindSubCategories inserts the
 * non-empty rows below the strip. Picking the highlight entry, or calling tryRestoreFocus while
 * pendingRestore is set, re-renders the kept highlight data. Sections are also written to a
 * HomeCache under cacheKeyPrefix, and focus is steered through highlightView after 200 ms delays.
 */
package com.ralravel.tv.smartv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadeno.zingtv.data.model.CategoryItem;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.MainActivity;
import com.ralravel.tv.smartv.activity.MainActivityHostListener;
import com.ralravel.tv.smartv.activity.ProgramDetailActivity;
import com.ralravel.tv.smartv.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CategoryList2;
import unnamed.ContextAwareOperator;
import unnamed.HomeCache;
import unnamed.HomeSectionBuilder;
import unnamed.ItemConfig;
import unnamed.PagedList;
import unnamed.ProgramAdapter;
import unnamed.ProgramListResponse;
import unnamed.QualityInfo;
import unnamed.RecyclerAdapter;
import unnamed.RestoreFocusRunnable;
import unnamed.StringUtils;
import unnamed.ApiClient;

import rx.Observable;

public class CategoryFragment extends HomeSectionBuilder {
   /**
    * Disk cache for section lists: renderSections saves to it under cacheKeyPrefix, and
    * loadCategories reads it on the first load.
    */
   public HomeCache store = new HomeCache();
   /**
    * Reused by every loadProgramList call; its fields are overwritten and then read at once to
    * build that call's request, so back-to-back calls each use their own values.
    */
   public ItemConfig request = new ItemConfig();
   public ScrollView scrollView;
   public LinearLayout mainList;
   public HostListener listener;
   /**
    * Last highlight response, kept so restoreHighlight can render it again without a network call.
    */
   public CategoryList2 categoryData;
   /**
    * Stays false until the delayed step of the first render runs; that first step records the
    * focus target in MainActivity instead of moving focus.
    */
   public boolean firstLoadDone;
   public boolean dataLoaded = false; // Đã load section ra chưa
   public boolean loadStarted = false; // Đã gọi load section chưa
   public String cacheKeyPrefix = "Category_Genre_";
   public String genreId = "";
   public boolean focusLocked = false;
   /**
    * Focus target: the banner section after renderSections, or the latest row added by
    * bindSubCategories. It is null after a render that had no banner.
    */
   public View highlightView = null;
   /**
    * Set once sub-category rows are bound; tryRestoreFocus then rebuilds the highlight view, which
    * clears it.
    */
   public boolean pendingRestore = false;
   /**
    * Current strip selection, used to ignore a repeat pick of the same id; cleared when the
    * highlight is restored.
    */
   public CategoryItem selectedItem = null;
   /**
    * Only the latest sub-category callback acts on results; replacing or clearing this field makes
    * earlier callbacks drop their responses.
    */
   private SectionCallback activeSectionCallback = null;

   public void setListener(HostListener listener) {
      this.listener = listener;
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
      if(rootView==null){
         rootView = inflater.inflate(R.layout.fragment_home, container, false);
      }
      ButterKnife.bind(this, rootView);
      return rootView;
   }

   @Override public void onGlobalFocusChanged(View oldFocus,View newFocus) {
      if(rootView==null) return;
      // Acts only when the newly focused view is found in the root by id or is a direct child of
      // it (indexOfChild returns -1 for null).
      if((newFocus!=null && rootView.findViewById(newFocus.getId())!=null) || ((ViewGroup)rootView).indexOfChild(newFocus)!=-1){
         if(isReady()){
            View retry = AppUtils2.showRetryButton(rootView);
            // Pointing right, down and up at itself keeps D-pad focus on the retry button in those
            // directions.
            retry.setNextFocusRightId(retry.getId());
            retry.setNextFocusDownId(retry.getId());
            retry.setNextFocusUpId(retry.getId());
            retry.setOnClickListener(new View.OnClickListener() {
               @Override public void onClick(View v) {
                  dismissLoading();
                  showLoading();
                  Handler handler = new Handler();
                  handler.postDelayed(new Runnable() {
                     public void run() {
                        loadHighlight();
                     }
                  }, 200);
               }
            });
         }
      }
   }

   @Override public void onStart() {
      super.onStart();
      // Reloads on each start until a highlight response has arrived, because dataLoaded is set
      // only in loadHighlight's onNext.
      if(!dataLoaded) loadCategories();
   }

   public String getCurrentGenre() {
      return genreId;
   }

   public void loadHighlight() {
      // When loadCategories ran first, it has already shown the loading state, so the loading
      // state is not shown twice.
      if (!loadStarted) {
         showLoading();
      }
      ApiClient client = ApiClient.instance;
      subscribe(client.getApi().getGenreHightLight(genreId).compose(new ContextAwareOperator(client.context)), new BaseFragment.Callback() {
         @Override public void onCompleted() {
            dismissLoading();
            showContent();
         }

         @Override public void onError(Throwable e) {
            e.printStackTrace();
            showContent();
            if(getActivity() instanceof BaseActivity)
               ((BaseActivity)getActivity()).showThrowable(false, e, new View.OnClickListener() {
                  @Override public void onClick(View view) {
                     loadHighlight();
                  }
               }, true);
         }

         @Override public void onNext(Object o) {
            // The response is cast to CategoryList2; its entries become the sections and its
            // category items become the strip.
            CategoryList2 data = (CategoryList2) o;
            dataLoaded = true;
            categoryData=data;
            renderSections(data.entries, data.getCategoryItems());
         }
      });
   }

   public View findHighlightView(){
      if(highlightView!=null) return highlightView;
      // Without a banner, this falls back to child 1, because child 0 is the category strip once
      // renderSections has added it; with one child or none there is nothing to return.
      if(mainList!=null && mainList.getChildCount()>1){
         return mainList.getChildAt(1);
      }
      return null;
   }

   public boolean tryRestoreFocus() {
      // While sub-category rows are shown, restoring the highlight view counts as handled;
      // otherwise the caller learns whether focus sits on a row.
      if(pendingRestore) {
         restoreHighlight();
         return true;
      }
      boolean res=isFocusOnRow();
      return  res;
   }

   public boolean isFocusLocked() {
      return focusLocked;
   }

   @Override public boolean isFocusOnRow() {
      View v = getActivity().getCurrentFocus();
      // Focus counts as on a row when the focused view's direct parent is a TvRecyclerView that is
      // itself found in this fragment's root.
      boolean res = v != null && v.getParent() instanceof TvRecyclerView && isViewInRoot((View) v.getParent());
      return res;
   }

   @Override public boolean isViewInRoot(View view) {
      // Lookup is by id, so it matches any view in the root that shares the given view's id.
      return view != null && rootView.findViewById(view.getId()) != null;
   }

   public boolean isFirstRow(TvRecyclerView rv) {
      // A row is the RecyclerView itself or its parent container, so index 0 is the top row.
      return rv != null && rv.getParent() != null && (mainList.indexOfChild(rv) == 0 || mainList.indexOfChild((View) rv.getParent()) == 0);
   }

   public boolean isPenultimateRow(TvRecyclerView rv) {
      // Compares against the count minus 2 because renderSections adds the back-to-top button
      // last, and later rows are inserted at index 1.
      return rv != null && rv.getParent() != null && mainList.indexOfChild((View) rv.getParent()) == mainList.getChildCount() - 2;
   }

   public void loadCategories(){
      if(!loadStarted){
         showLoading();
         loadStarted=true;
         // Đọc cache cho lần đầu tiên
         store.loadAsync(getContext(), cacheKeyPrefix, PagedList.class, new HomeCache.Callback<PagedList>(){
            public void onLoaded(final ArrayList<PagedList> sections){
               runOnUiThread(new Runnable() {
                  @Override public void run() {
                     // A cache hit only ends the loading state and calls onReady; the cached
                     // sections themselves are not rendered here.
                     if(sections!=null){
                        onReady();
                        showContent();
                     }
                  }
               });
            }
         });
      }
      // The highlight request is sent on every call, whether or not the cache returned data.
      loadHighlight();
   }

   public void restoreHighlight(){
      // Clearing the selection lets the same sub-category be chosen again, and clearing the
      // callback discards replies to requests still in flight.
      selectedItem=null;
      activeSectionCallback=null;
      if(categoryData!=null){
         renderSections(categoryData.entries, categoryData.categoryItems);
      }
      pendingRestore = false;
   }

   public void renderSections(ArrayList<PagedList> orignal, ArrayList<CategoryItem> result) {
      if(orignal==null) return ;
      try {
         // A failed save is only printed, and rendering continues.
         store.saveAsync(getContext(), cacheKeyPrefix, orignal, null, 0);
      }catch (Exception e){
         e.printStackTrace();
      }
      new ArrayList<>();
      // Rebuilding from scratch also drops any sub-category rows and hidden sections.
      mainList.removeAllViews();
      highlightView=null;
      // Sections
      for(PagedList it : orignal){
         View sectionView = null;
         // The offset picks the builder: 1 is a banner (also the focus target, the last one
         // winning if there are several), 3 and 6 are program lists, 4 and 7 are video panels, and
         // 5 is a video section; any other offset adds nothing.
         switch(it.offset){
            case 1: sectionView = createBannerSection(it);highlightView=sectionView;break;
            case 3: sectionView = createProgramSection(it);break;// list programes of category
            case 4: sectionView = createVideoPanelSection(it); break;
            case 5: sectionView = createVideoSection(it); break;
            case 6: sectionView = createProgramSection(it); break; // list album by artist
            case 7: sectionView = createVideoPanelSection(it); break;
            default: sectionView=null; break;
         }
         if(sectionView!=null) {
            // addView throws for a view that already has a parent, so the section is detached
            // first.
            AppUtils2.removeFromParent(sectionView);
            mainList.addView(sectionView);
         }
      }
      if(result!=null && !result.isEmpty()){
         // The strip is added only when at least one section was rendered.
         if (mainList.getChildCount() > 0) {
            // The list is changed in place, so this check stops a second highlight entry from
            // being added when the same list is rendered again.
            if(!result.get(0).getId().equals("@HIGHLIGHT_ID@")) {
               CategoryItem ci =new CategoryItem(-1, "@HIGHLIGHT_ID@", getString(R.string.highlight_title));
               result.add(0, ci);
            }
            TvRecyclerView rlCategory=(TvRecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.category_genresub_list, null);
            rlCategory.setHasFixedSize(true);
            rlCategory.setItemAnimator(null);
            // Iterating backwards keeps indices valid while removing; for example, [A, more, B,
            // more] loses index 3, then index 1, leaving [A, B].
            for(int i=result.size()-1;i>=0;i--){
               if(result.get(i).getCategory().equals("more")) result.remove(i);
            }
            RecyclerAdapter adapter = new RecyclerAdapter(getContext());
            View.OnClickListener categoryItemClickListener = new View.OnClickListener() {
               @Override public void onClick(View v) {
                  if(v.getTag() instanceof CategoryItem){
                     if("@HIGHLIGHT_ID@".equals((((CategoryItem)v.getTag()).getId()))){
                        restoreHighlight();
                     }else {
                        loadSubCategory(((CategoryItem) v.getTag()));
                     }
                  }
               }
            };
            adapter.items=result;adapter.clickListener=categoryItemClickListener;
            rlCategory.setAdapter(adapter);
            // Index 0 puts the strip above all sections, which isFirstRow and findHighlightView
            // rely on.
            mainList.addView(rlCategory,0);
         }
      }
      View vgBackToTop=LayoutInflater.from(getContext()).inflate(R.layout.backtotop_item, null);
      mainList.addView(vgBackToTop);
      int dipSize = AppUtils2.dpToPx(50);
      // Layout params exist only after addView, which gives a view inflated with a null parent
      // LinearLayout's default params; this is also why the cast below holds.
      vgBackToTop.getLayoutParams().width = vgBackToTop.getLayoutParams().height = dipSize;
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vgBackToTop.getLayoutParams();
      int margin = AppUtils2.dpToPx(1);
      // The top margin is half of 1 dp in pixels, rounded down by integer division.
      params.setMargins(margin, margin / 2, margin, margin);
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
         public void run() {
            // Later renders move focus to the banner; the first render instead hands the banner to
            // MainActivity as its last focused view, which requires listener to be a
            // MainActivityHostListener.
            if (firstLoadDone && highlightView!=null) highlightView.requestFocus();
               if(!firstLoadDone && listener!=null){
                  MainActivity activity = ((MainActivityHostListener)listener).mainActivity;
                  activity.lastFocusedView = activity.categoryFragment.findHighlightView();
               }
            firstLoadDone = true;
         }
      }, 200);
   }

   public void loadSubCategory(CategoryItem item) {
      if(item!=null){
         // Picking the item that is already shown does nothing.
         if(selectedItem!=null && selectedItem.getId().equals(item.getId())) return;
         selectedItem=item;
         // hide every row except the back-to-top button and program panels
         for (int i = 0; i < mainList.getChildCount(); i++) {
            View v = mainList.getChildAt(i);
            if (v.getId() != R.id.ll_back_top && v.getId() != R.id.rvPanel) {
               v.setVisibility(View.GONE);
            }
         }
         showLoading();
         // Keyed by row type, with one result per type; a repeated or empty type is ignored.
         final HashMap<String ,SectionResult> results=new HashMap<>();
         SectionCallback loadCallback = new SectionCallback() {
            @Override public void onSectionLoaded(final String id, final ArrayList<QualityInfo>
                              list, final Throwable error) {
               if (activeSectionCallback != this) return;
               if (!TextUtils.isEmpty(id) && !results.containsKey(id)) {
                  results.put(id, new SectionResult(id, list, error));
               }
               // Binding waits for all three row types, whether each one succeeded or failed.
               if (results.size() == 3) {
                  bindSubCategories(CategoryFragment.this,results);
               }

            }
         };
         activeSectionCallback = loadCallback;
         // Each request passes its row type as thumbType, and that type comes back as the id in
         // onSectionLoaded.
         loadProgramList(item.getId(), 1, 100, "new", loadCallback);
         loadProgramList(item.getId(), 1, 100, "hot", loadCallback);
         loadProgramList(item.getId(), 1, 100, "full", loadCallback);
         AppUtils2.logSelectContent(StringUtils.of("/LOAD_SUB_CATEGORY_GENRE_").append(item.getDescription()).toString());
      }

   }

   /**
    * Rows are added in the order full, hot, new, each at index 1, so they end up as new, hot, full
    * under the strip, and highlightView ends as the last row added. A row is skipped when its
    * request failed or returned no programs.
    */
   public static void bindSubCategories(CategoryFragment home, HashMap<String ,SectionResult> results) {
      home.showContent();
      if (results != null) {
         SectionResult newUpdate = results.get("full");
         if (newUpdate != null && newUpdate.error == null && newUpdate.programs != null && !newUpdate.programs.isEmpty())
            home.highlightView = home.addProgramRow(home.getContext().getString(R.string.full_episode_title), newUpdate.programs);
         SectionResult hot = results.get("hot");
         if (hot != null && hot.error == null && hot.programs != null && !hot.programs.isEmpty())
            home.highlightView = home.addProgramRow(home.getContext().getString(R.string.view_popular_title), hot.programs);
         SectionResult type = results.get("new");
         if (type != null && type.error == null && type.programs != null && !type.programs.isEmpty())
            home.highlightView = home.addProgramRow(home.getContext().getString(R.string.lastest_title), type.programs);
      }
      // New rows go in at index 1; a hidden child there means none was added.
      if (home.mainList.getChildAt(1).getVisibility() != View.VISIBLE) {
         home.showErrorView(new Exception(home.getContext().getString(R.string.unknow_error)));
      } else {
         Handler handler = new Handler();
         handler.postDelayed(new RestoreFocusRunnable(home), 200);
      }
      // Set even when no row was added, so the next tryRestoreFocus rebuilds the highlight view.
      home.pendingRestore = true;
   }

   public void loadProgramList(String id,int sort,int ver,String thumbType,SectionCallback loadCallback){
      // listType is 1, so the switch takes the category-list call, with thumbType as the row type.
      int listType=1;
      final String rowType = thumbType;
      request.id=listType;
      request.title=id;
      request.thumbnail=thumbType;
      request.sortOrder=sort;
      request.version=ver;
      ApiClient client = ApiClient.instance;
      Observable task =null;
      switch (request.id) {
         case 1:task= client.getApi().getListProgramByCategory(request.title,request.thumbnail, request.sortOrder, request.version).compose(new ContextAwareOperator(client.context));break;
         case 2:task= client.getApi().getChartProgramList(request.title, "chart", request.sortOrder, request.version).compose(new ContextAwareOperator(client.context));break;
         case 3:task= client.getApi().getProgramByArtist(request.title, request.sortOrder, request.version).compose(new ContextAwareOperator(client.context));break;
         case 4:task= client.getApi().getNewUpdate(request.title, "new_update", request.sortOrder, request.version).compose(new ContextAwareOperator(client.context));break;
         case 5:task= client.fetchSubscriptions(request.sortOrder, request.version);break;
         case 6:task= client.getApi().getMovieByArtist(request.title, request.sortOrder, request.version, true).compose(new ContextAwareOperator(client.context));break;
      }
      subscribe(task,new BaseFragment.Callback() {
         @Override public void onCompleted() {
            // Each of the three row requests ends the loading state when it completes.
            dismissLoading();
            showContent();
         }

         @Override public void onError(Throwable e) {
            e.printStackTrace();
            showContent();
            // Errors are reported with a null list, so the three-result count in loadSubCategory
            // is still reached.
            if(loadCallback!=null) loadCallback.onSectionLoaded(rowType,null, e);
         }

         @Override public void onNext(Object o) {
            ProgramListResponse response = (ProgramListResponse) o;
            if(loadCallback!=null) loadCallback.onSectionLoaded(rowType,response.items,null);
         }
      });
   }

   /**
    * Outcome of one row request; a row is shown only when error is null and programs is non-empty.
    * The id argument is not kept.
    */
   public class SectionResult{
      public Throwable error;
      public ArrayList<QualityInfo> programs;
      public SectionResult(String id, ArrayList<QualityInfo> list, Throwable error) {
         this.error = error;
         this.programs = list;
      }
   }
   /**
    * Called once per row request with the row type as id, carrying either the items and a null
    * error or a null list and the error.
    */
   public interface SectionCallback{
      void onSectionLoaded(String id, ArrayList<QualityInfo> list,Throwable error);
   }
   public RecyclerView addProgramRow(String title, ArrayList<QualityInfo> programs){
      View row=LayoutInflater.from(getContext()).inflate(R.layout.programbox_home_item, null);
      ((TextView)row.findViewById(R.id.tvTitle)).setText(title);
      final RecyclerView list=(RecyclerView)row.findViewById(R.id.rvPanel);
      list.setHasFixedSize(true);
      list.setItemAnimator(null);
      // The spacing is twice card_padding; SpacingDecoration gives the outer cards the full amount
      // and the inner gaps half of it.
      int offset=getResources().getDimensionPixelSize(R.dimen.card_padding)<<1;
      list.addItemDecoration(new HomeFragment.SpacingDecoration(offset));
      ProgramAdapter adapter=new ProgramAdapter(getContext());
      adapter.items=programs;
      adapter.clickListener=new View.OnClickListener() {
         @Override public void onClick(View v) {
            if (v != null && v.getTag() instanceof QualityInfo && getActivity()!=null) {
               final QualityInfo vi=(QualityInfo)v.getTag();
               Intent intent = new Intent(getActivity(), ProgramDetailActivity.class);
               intent.putExtra("extra_program_id", vi.id);
               intent.putExtra("BACKGROUND_URL", vi.thumbnail);
               // Uses the clicked card's image as the shared element for the detail transition; if
               // there is no holder or image, the activity opens without the transition.
               ProgramAdapter.ViewHolder holder=(ProgramAdapter.ViewHolder)list.findViewHolderForLayoutPosition(list.getLayoutManager().getPosition(v));
               if(holder!=null && holder.imageView!=null) {
                  @SuppressWarnings("unchecked") final Pair<View, String> pair = new Pair<>((View) holder.imageView, "TRANSITION_MAIN_PROGRAMDETAIL");
                  ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);
                  getActivity().startActivity(intent, transitionActivityOptions.toBundle());
               }else{
                  getActivity().startActivity(intent);
               }
            }
         }
      };
      list.setAdapter(adapter);
      // Index 1 puts the row right under the category strip, ahead of rows added earlier.
      mainList.addView(row,1);
      return list;
   }

   /**
    * Hook called when the first cache read returns data; it is empty here.
    */
   public void onReady() {
   }

   /**
    * Empty marker; renderSections casts the listener to MainActivityHostListener.
    */
   public interface HostListener {
   }

}
