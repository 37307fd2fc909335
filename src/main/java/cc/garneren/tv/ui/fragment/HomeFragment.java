/*
 * Builds a TV home screen from a scrolling image banner, a fixed grid of six shortcut tiles and
 * four grids of popular content. initData injects the presenter and attaches the fragment as its
 * view. initView sets up the banner and the empty grid arrays and then asks the presenter to load.
 * showHomeData refills those same arrays and rebinds the banner's click and key handling. The
 * focusable pager inside the banner carries all remote-control listeners: focus pauses autoplay,
 * and DPAD right is swallowed on the last page. onPause and onHiddenChanged remove the key
 * listener; onResume and onHiddenChanged put it back.
 */
package cc.garneren.tv.ui.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import javax.inject.Inject;

import butterknife.BindView;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.presenter.HomePresenter;
import cc.garneren.tv.mvp.view.HomeView;
import cc.garneren.tv.ui.activity.BrowserActivity;
import cc.garneren.tv.ui.activity.BrowserTVPlayActivity;
import cc.garneren.tv.ui.activity.DetailActivity;
import cc.garneren.tv.ui.activity.FavoriteFolderActivity;
import cc.garneren.tv.ui.activity.NeighborActivity;
import cc.garneren.tv.ui.activity.RecordListActivity;
import cc.garneren.tv.ui.activity.ResPeopleActivity;
import cc.garneren.tv.ui.activity.SearchListActivity;
import cc.garneren.tv.ui.adapter.MixedCardAdapter;
import cc.garneren.tv.ui.adapter2.BaseRecyclerAdapter;
import cc.garneren.tv.utils.CacheRecordUtils;
import cc.garneren.tv.utils.GlideImageLoader;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.widget.WrapContentGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements HomeView {
    @Inject
    HomePresenter homePresenter;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rlv_menu)
    RecyclerView rlvMenu;
    /**
     * Each JSONArray below is handed to its adapter once and later cleared and refilled in place,
     * so it must never be reassigned or the adapter would keep showing the old array.
     */
    private JSONArray menuList;
    private MixedCardAdapter menuAdapter;
    @BindView(R.id.rlv_hot_video)
    RecyclerView rlvHotVideo;
    private JSONArray videoList;
    private MixedCardAdapter videoAdapter;
    @BindView(R.id.rlv_hot_movie)
    RecyclerView rlvHotMovie;
    private JSONArray movieList;
    private MixedCardAdapter movieAdapter;
    @BindView(R.id.rlv_hot_live)
    RecyclerView rlvHotLive;
    private JSONArray liveList;
    private MixedCardAdapter liveAdapter;
    @BindView(R.id.rlv_hot_dramas)
    RecyclerView rlvHotDramas;
    private JSONArray dramaList;
    private MixedCardAdapter dramaAdapter;
    @BindView(R.id.view_home_main)
    View mainView;
    private int selectedColor;
    private int defaultColor;
    private List<String> bannerUrls;
    private List<String> bannerTitles;
    /**
     * Index into the banner data of the page now shown; read by the click and DPAD-right handlers.
     */
    private int bannerPosition;
    /**
     * The pager inside the banner, found by id; it is the view that takes focus, so focus, key and
     * click listeners go here rather than on the banner itself.
     */
    private View bannerPager;
    public final String TAG = HomeFragment.class.getSimpleName();
    @Override
    public String getFragmentName() {
        return "home";
    }

    /**
     * Banner and grid setup must come before loadHomePage starts loading, because showHomeData
     * fills bannerUrls, bannerPager and the grid arrays created here.
     */
    @Override
    protected void initView(View rootView) {
        selectedColor = getResources().getColor(R.color.selected_background);
        defaultColor = getResources().getColor(R.color.default_background);
        initBanner();

        initMenu();
        initHotLists();
        loadHomePage();

    }

    /**
     * Six fixed shortcut tiles, each a JSONObject with a tag and a drawable id under "imgurl_res";
     * in the four-column grid they fill one full row and two tiles of a second.
     */
    private void initMenu(){
        menuList = new JSONArray();
        JSONObject favoritesItem = new JSONObject();
        favoritesItem.put("tags","tv_favorites");
        favoritesItem.put("imgurl_res",R.mipmap.faviorte_icon);
        menuList.add(favoritesItem);
        JSONObject liveItem = new JSONObject();
        liveItem.put("tags","tv_live");
        liveItem.put("imgurl_res",R.mipmap.tv_icon);
        menuList.add(liveItem);
        JSONObject searchItem = new JSONObject();
        searchItem.put("tags","tv_search");
        searchItem.put("imgurl_res",R.mipmap.search_icon);
        menuList.add(searchItem);
        JSONObject recordItem = new JSONObject();
        recordItem.put("tags","tv_record");
        recordItem.put("imgurl_res",R.mipmap.record_icon);
        menuList.add(recordItem);
        JSONObject neighbourItem = new JSONObject();
        neighbourItem.put("tags","tv_neighbour");
        neighbourItem.put("imgurl_res",R.mipmap.neighbor_icon);
        menuList.add(neighbourItem);
        JSONObject resourcesItem = new JSONObject();
        resourcesItem.put("tags","tv_resources");
        resourcesItem.put("imgurl_res",R.mipmap.resource_icon);
        menuList.add(resourcesItem);
        menuAdapter = new MixedCardAdapter(getActivity(), menuList, 2000);
        rlvMenu.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        rlvMenu.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes menuList directly, so tile order on screen is the order of the
                // adds above; a tag with no matching case does nothing.
                String tag = menuList.getJSONObject(position).getString("tags");
                switch (tag){
                    case "tv_favorites":
                        startActivity(new Intent(getActivity(),FavoriteFolderActivity.class));
                        break;
                    case "tv_live":
                        startActivity(new Intent(getActivity(),BrowserTVPlayActivity.class));
                        break;
                    case "tv_search":
                        startActivity(new Intent(getActivity(),SearchListActivity.class));
                        break;
                    case "tv_record":
                        startActivity(new Intent(getActivity(),RecordListActivity.class));
                        break;
                    case "tv_neighbour":
                        startActivity(new Intent(getActivity(),NeighborActivity.class));
                        break;
                    case "tv_resources":
                        startActivity(new Intent(getActivity(),ResPeopleActivity.class));
                        break;
                }
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        // Injection must run before homePresenter is read. The base presenter field is set before
        // attachView so both references point to the same instance.
        component.injectHomeFragment(this);
        presenter = homePresenter;
        presenter.attachView(this);
    }


    @Override
    public void refresh() {
        // homePresenter is only set once initData has injected it; before that a refresh request
        // is ignored rather than failing.
        if (null != homePresenter) {
            showLoading();
            homePresenter.loadHomePage();

        }
    }


    /**
     * Shows the loading layer first; the fragment leaves it when showHomeData calls showContent or
     * showError shows the error layer.
     */
    private void loadHomePage() {
        showLoading();
        homePresenter.loadHomePage();
    }
    /**
     * The URL and title lists start empty and are filled by setBannerData once data arrives.
     */
    private void initBanner(){
        bannerUrls = new ArrayList<>();
        bannerTitles = new ArrayList<>();

        banner.setBannerStyle(4);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        // Autoplay advances to the next page after this delay.
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(7);

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position counts the banner's own looping pages, so toRealPosition maps
                // it to a 0-based index matching bannerUrls and the bannerList used on click.
                if (null != banner) {
                    bannerPosition = banner.toRealPosition(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bannerPager = banner.findViewById(R.id.bannerViewPager);
        bannerPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While focused the banner is highlighted and stops auto-scrolling, so the page
                // does not change under the remote; losing focus restores the plain background and
                // resumes autoplay.
                if (hasFocus){
                    banner.setBackgroundResource(R.drawable.video_focused_view);
                    banner.stopAutoPlay();
                }else{
                    banner.setBackgroundResource(R.drawable.video_not_focused_padding);
                    banner.startAutoPlay();
                }
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

   @Override
    public void onResume() {
        super.onResume();
        // bannerPager is null until initView has run. The focus listener is reinstalled with a
        // banner null check, and the key listener is restored because onPause removed it.
        if (bannerPager != null){
            bannerPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (null != banner) {
                       if (hasFocus){
                           banner.setBackgroundResource(R.drawable.video_focused_view);
                           banner.stopAutoPlay();
                       }else{
                           banner.setBackgroundResource(R.drawable.video_not_focused_padding);
                           banner.startAutoPlay();
                       }
                    }
                }
            });
           bannerPager.setOnKeyListener(new View.OnKeyListener() {
               @Override
               public boolean onKey(View v, int keyCode, KeyEvent event) {
                   if (event.getAction()==KeyEvent.ACTION_DOWN){
                      if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
                          // On the last page DPAD right is consumed so focus stays on the banner.
                          // Example: with 5 images, bannerPosition 4 equals 5 - 1 and the key
                          // returns true. With no images the limit is -1, which bannerPosition
                          // never equals, so the key passes through.
                          if (bannerPosition == bannerUrls.size()-1){
                              return true;
                          }
                      }else if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN){
                      }

                   }
                   return false;
               }
           });
        }


    }

    @Override
    public void onPause() {
        super.onPause();
       // The key listener is detached while paused and autoplay is stopped; onResume sets the key
       // listener again, but the focus listener stays attached.
       if (null != bannerPager){
           bannerPager.setOnKeyListener(null);
           bannerPager.setOnKeyListener(null);
       }
        if (null != banner){
            banner.stopAutoPlay();
        }
    }

    /**
     * Each slide holds its details as a JSON string under "data", parsed here a second time. The
     * image URL is a fixed host prefix plus "image", and the title is source and title joined by
     * three tabs. banner.update replaces the previous pages.
     */
    private void setBannerData(final JSONArray bannerList){
        bannerUrls.clear();
        bannerTitles.clear();
        for(int i=0;i<bannerList.size();i++){
            JSONObject jsonData = JSONObject.parseObject(bannerList.getJSONObject(i).getString("data"));
            bannerUrls.add("http://img.cdn.example/"+jsonData.getString("image"));
            bannerTitles.add(jsonData.getString("source")+"\t\t\t"+jsonData.getString("title"));
        }
        banner.update(bannerUrls,bannerTitles);
        bannerPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bannerList is captured by this listener, and bannerUrls was built from it in the
                // same order, so bannerPosition selects the slide being shown.
                JSONObject jsonObject = bannerList.getJSONObject(bannerPosition);
                // The slide is recorded in the local history and a watch count is sent before the
                // browser opens.
                CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, jsonObject);
                JSONObject jsonData = JSONObject.parseObject(jsonObject.getString("data"));
                Intent intentBrowser = new Intent(getActivity(), BrowserActivity.class);
                intentBrowser.putExtra("src_url", jsonData.getString("pageurl"));
                // getIntValue yields 0 when "videourl" is absent or null.
                intentBrowser.putExtra("play_type", jsonData.getIntValue("videourl"));
                AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(),1, jsonData.getString("title"),jsonData.getString("pageurl"));
                startActivity(intentBrowser);
            }
        });
        // Swallow DPAD right on the last banner page so focus stays on the banner
        bannerPager.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction()==KeyEvent.ACTION_DOWN){
                    if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
                        if (bannerPosition == bannerUrls.size()-1){
                            return true;
                        }
                    }else if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN){
                    }

                }
                return false;
            }
        });
    }


    /**
     * Four four-column grids share one pattern: an empty array given to an adapter and later
     * refilled by the update methods. Only the video grid gets setPendingFocus.
     */
    private void initHotLists(){

        movieList = new JSONArray();
        movieAdapter = new MixedCardAdapter(getActivity(), movieList, 1000);
        rlvHotMovie.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        rlvHotMovie.setAdapter(movieAdapter);

        liveList = new JSONArray();
        liveAdapter = new MixedCardAdapter(getActivity(), liveList, 2000);
        rlvHotLive.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        rlvHotLive.setAdapter(liveAdapter);

        dramaList = new JSONArray();
        dramaAdapter = new MixedCardAdapter(getActivity(), dramaList, 1000);
        rlvHotDramas.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        rlvHotDramas.setAdapter(dramaAdapter);

        videoList = new JSONArray();
        videoAdapter = new MixedCardAdapter(getActivity(), videoList, 2000);
        rlvHotVideo.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        rlvHotVideo.setAdapter(videoAdapter);
        videoAdapter.setPendingFocus();

        videoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each click caches the item, adds a watch count with a per-grid type number, then
                // opens a screen. Videos open in the browser by "srcurl"; movies, live items and
                // dramas open the detail screen with a type string and the id from their own key.
                JSONObject jsonObject = videoList.getJSONObject(position);
                CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, jsonObject);
                AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(),5, jsonObject.getString("title"),jsonObject.getString("srcurl"));

                Intent intentBrowser = new Intent(getActivity(), BrowserActivity.class);
                intentBrowser.putExtra("src_url", jsonObject.getString("srcurl"));
                intentBrowser.putExtra("source", jsonObject.getString("source"));
                startActivity(intentBrowser);
            }
        });

        movieAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JSONObject jsonObject = movieList.getJSONObject(position);
                CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, jsonObject);
                AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(),6, jsonObject.getString("title"),jsonObject.getString("srcurl"));

                Intent intent = new Intent(getActivity(),DetailActivity.class);
                intent.putExtra("item_type", "movie");
                intent.putExtra("ITEM_ID", jsonObject.getString("movieid"));
                startActivity(intent);

            }
        });
        liveAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JSONObject jsonObject = liveList.getJSONObject(position);
                CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, jsonObject);
                AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(),8, jsonObject.getString("title"),jsonObject.getString("srcurl"));

                Intent intent = new Intent(getActivity(),DetailActivity.class);
                intent.putExtra("item_type", "live");
                intent.putExtra("ITEM_ID", jsonObject.getString("liveid"));
                startActivity(intent);

            }
        });
        dramaAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JSONObject jsonObject = dramaList.getJSONObject(position);
                CacheRecordUtils.cacheRecord(CacheRecordUtils.BROWSER_TYPE, jsonObject);
                AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(),7, jsonObject.getString("title"),jsonObject.getString("srcurl"));

                Intent intent = new Intent(getActivity(),DetailActivity.class);
                intent.putExtra("item_type", "dramas");
                intent.putExtra("ITEM_ID", jsonObject.getString("dramasid"));
                startActivity(intent);

            }
        });
    }

    /**
     * Shows the error layer, whose retry reloads the page.
     */
    @Override
    public void showError(String error) {
        showError();
    }

    @Override
    public void showHomeData(ApiResultBean<JSONObject> resultBean) {

        // Leaves the loading layer before filling sections. The data must contain all five arrays,
        // since each update method reads size() or adds from its array.
        showContent();
        JSONObject jsonData = resultBean.getData();

        // Banner data also rebinds the pager's click and key listeners, so later loads replace the
        // previous handlers.
        setBannerData(jsonData.getJSONArray("block_slide"));
        updateHotMovie(jsonData.getJSONArray("block_movie_list"));
        updateHotLive(jsonData.getJSONArray("block_live_list"));
        updateHotDramas(jsonData.getJSONArray("block_dramas_list"));
        updateHotVideo(jsonData.getJSONArray("block_video_list"));
    }

    // Only the first four videos are shown
    private void updateHotVideo(JSONArray dataList) {
        videoList.clear();

        for (int i = 0; i < dataList.size(); i++) {
            if (i <= 3){
                videoList.add(dataList.getJSONObject(i));
            }
        }

        // Reports positions 0 to size - 1 as changed. Example: 10 incoming items keep indices 0 to
        // 3, so the range is (0, 4).
        videoAdapter.notifyItemRangeChanged(0, videoList.size());
    }
    private void updateHotMovie(JSONArray dataList) {
        movieList.clear();
        // Movies and dramas keep every incoming item, unlike videos and live items, which are
        // capped at four.
        movieList.addAll(dataList);
        movieAdapter.notifyItemRangeChanged(0, movieList.size());
    }

    // Only the first four live items are shown
    private void updateHotLive(JSONArray dataList) {
        liveList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            if (i <= 3){
                liveList.add(dataList.getJSONObject(i));
            }

        }

        liveAdapter.notifyItemRangeChanged(0, liveList.size());
    }
    private void updateHotDramas(JSONArray dataList) {
        dramaList.clear();
        dramaList.addAll(dataList);
        dramaAdapter.notifyItemRangeChanged(0, dramaList.size());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.i("home onHiddenChanged"+hidden);
        // Becoming visible again reinstalls the focus and key listeners. Being hidden removes the
        // key listener and stops autoplay, matching onResume and onPause.
        if (!hidden){
            bannerPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (null != banner) {
                        if (hasFocus){
                            banner.setBackgroundResource(R.drawable.video_focused_view);
                            banner.stopAutoPlay();
                        }else{
                            banner.setBackgroundResource(R.drawable.video_not_focused_padding);
                            banner.startAutoPlay();
                        }
                    }
                }
            });
            bannerPager.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction()==KeyEvent.ACTION_DOWN){
                        if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
                            if (bannerPosition == bannerUrls.size()-1){
                                return true;
                            }
                        }else if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN){
                        }
                    }
                    return false;
                }
            });
        }else{
            bannerPager.setOnKeyListener(null);
            bannerPager.setOnKeyListener(null);
            banner.stopAutoPlay();
        }
    }
}
