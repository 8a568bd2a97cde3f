/*
 * Shows the genre list as a five-column grid, serving a cached copy from preferences first and
 * refreshing it from the API. With a non-empty cache, onStart renders at once and reloads only
 * when the stored sync time is at least six hours old. With no usable cache, it shows the loading
 * view and fetches. loadCategories renders the response, then writes the list and its timestamp
 * back to the same two preference keys that onStart reads. dataLoaded stops later onStart calls
 * from repeating this.
 */
package com.ralravel.tv.smartv.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.quadeno.zingtv.data.model.CategoryItem;
import com.ralravel.tv.androidtv2.R;

import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.CategoryGridAdapter;
import unnamed.CategoryList;
import unnamed.CategoryListResponse;
import unnamed.ApiClient;

public class CategoryActivity extends BaseActivity {
    /**
     * Set after the first render from cache or network. It is never cleared, so returning to the
     * screen does not reload.
     */
    public boolean dataLoaded;
    public CategoryGridAdapter categorygridAdapter;

    public RecyclerView mRecyclerView;

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.card_padding);
        // Each item gets card_padding on every side, so neighbouring cards end up twice that
        // distance apart.
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!dataLoaded) {
            String cachedJson = AppUtils2.getStringPref(this, "GENRE_GRID_CACHED");

            CategoryList cached = null;

            try {
                if (!TextUtils.isEmpty(cachedJson)) {
                    cached = AppUtils2.fromJsonSafe(cachedJson, CategoryList.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A cache that parses but has a null or empty item list is treated like no cache, and
            // triggers a full load with the loading view shown.
            if (cached != null && cached.items != null && !cached.items.isEmpty()) {
                AppUtils2.setLoadingVisible(mainLayout, false);

                showCategories(cached.items);
                dataLoaded = true;

                long lastSyncTime = AppUtils2.getLongPref(this, "renew_cate");
                long now = System.currentTimeMillis();

                // Reload the cached genres once they are six hours old.
                if (lastSyncTime > 0 && now - lastSyncTime >= 21600000L) {
                    loadCategories();
                }
            } else {
                AppUtils2.setLoadingVisible(mainLayout, true);
                loadCategories();
            }
        }

        // Logs one view_item event per onStart, whether the data came from cache, from the
        // network, or was already loaded.
        if (AppUtils2.analytics != null && !TextUtils.isEmpty("category_fragment")) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", "category_fragment");
            bundle.putString("item_name", "category_fragment");
            bundle.putString("content_type", "category_fragment");
            AppUtils2.analytics.logEvent("view_item", bundle);
        }
    }

    /**
     * A null list leaves the current adapter in place. Any other list, even an empty one, replaces
     * it with a new adapter.
     */
    public void showCategories(ArrayList<CategoryItem> items) {
        if (items != null) {
            categorygridAdapter = new CategoryGridAdapter(this, items);
            mRecyclerView.setAdapter(categorygridAdapter);
        }
    }

    public void loadCategories() {
        subscribe(ApiClient.instance.fetchGenres(), new ResultSubscriber<CategoryListResponse>() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();

                showErrorView(error);
            }

            @Override
            public void onCompleted() {
                // The loading view is hidden only here. onError leaves it to showErrorView.
                AppUtils2.setLoadingVisible(mainLayout, false);
            }

            @Override
            public void onNext(CategoryListResponse response) {
                // A response whose items field is null renders nothing, because showCategories
                // ignores null, but it is still cached. The next onStart then treats that cache as
                // empty.
                if (response != null) {
                    dataLoaded = true;
                    ArrayList<CategoryItem> items = response.items;
                    showCategories(items);

                    CategoryList obj = new CategoryList();
                    obj.updatedAt = System.currentTimeMillis();
                    obj.items = items;

                    String jsonToCache = null;
                    AppUtils2.isApiSupported();
                    try {
                        // If serialization fails, jsonToCache stays null and that null is passed
                        // to putStringPref.
                        jsonToCache = new Gson().toJson(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils2.putStringPref(CategoryActivity.this, "GENRE_GRID_CACHED", jsonToCache);
                    // This timestamp is what onStart compares against the six-hour limit.
                    AppUtils2.putLongPref(CategoryActivity.this, "renew_cate", obj.updatedAt);

                }
            }
        });
    }

    // Applies the same spacing on every side of each grid item.
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }
}
