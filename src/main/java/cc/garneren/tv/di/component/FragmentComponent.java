/*
 * Declares one injection entry point per fragment type; FragmentComponentImpl fills HomeFragment
 * and LiveFragment from the HomePresenter chain and the other four from the DataPagePresenter
 * chain.
 */
package cc.garneren.tv.di.component;

import cc.garneren.tv.ui.fragment.DramasFragment;
import cc.garneren.tv.ui.fragment.FavoriteFragment;
import cc.garneren.tv.ui.fragment.HomeFragment;
import cc.garneren.tv.ui.fragment.LiveFragment;
import cc.garneren.tv.ui.fragment.MovieFragment;
import cc.garneren.tv.ui.fragment.VideoFragment;

/**
 * Fragment集成
 */

public interface FragmentComponent {

    void injectHomeFragment(HomeFragment homeFragment);

    void injectVideoFragment(VideoFragment videoFragment);

    void injectMovieFragment(MovieFragment movieFragment);

    void injectLiveFragment(LiveFragment liveFragment);

    void injectDramasFragment(DramasFragment dramasFragment);

    void injectFavoriteFragment(FavoriteFragment favoriteFragment);
}
