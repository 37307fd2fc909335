/*
 * Builds the fragment-level component and injects presenters into fragments. The builder must
 * receive both a FragmentModule and an ApplicationComponent; initialize then chains factories from
 * business objects to presenters to per-fragment injectors, and each inject method hands its
 * fragment to the matching injector. HomeFragment and LiveFragment share the HomePresenter chain,
 * while VideoFragment, MovieFragment, DramasFragment and FavoriteFragment share the
 * DataPagePresenter chain.
 */
package cc.garneren.tv.di.component;

import android.app.Activity;
import android.content.Context;

import cc.garneren.tv.di.module.FragmentModule;
import cc.garneren.tv.di.module.FragmentModuleProvideActivityFactory;
import cc.garneren.tv.di.module.FragmentModuleProvideContextFactory;
import cc.garneren.tv.mvp.biz.impl.DataBizImpl;
import cc.garneren.tv.mvp.biz.impl.DataBizImpl_Factory;
import cc.garneren.tv.mvp.biz.impl.DataPageBizImpl;
import cc.garneren.tv.mvp.biz.impl.DataPageBizImpl_Factory;
import cc.garneren.tv.mvp.presenter.DataPagePresenter;
import cc.garneren.tv.mvp.presenter.DataPagePresenterFactory;
import cc.garneren.tv.mvp.presenter.HomePresenter;
import cc.garneren.tv.mvp.presenter.HomePresenterFactory;
import cc.garneren.tv.ui.fragment.DramasFragment;
import cc.garneren.tv.ui.fragment.DramasFragmentMembersInjector;
import cc.garneren.tv.ui.fragment.FavoriteFragment;
import cc.garneren.tv.ui.fragment.FavoriteFragmentMembersInjector;
import cc.garneren.tv.ui.fragment.HomeFragment;
import cc.garneren.tv.ui.fragment.HomeFragmentMembersInjector;
import cc.garneren.tv.ui.fragment.LiveFragment;
import cc.garneren.tv.ui.fragment.LiveFragmentMembersInjector;
import cc.garneren.tv.ui.fragment.MovieFragment;
import cc.garneren.tv.ui.fragment.MovieFragmentMembersInjector;
import cc.garneren.tv.ui.fragment.VideoFragment;
import cc.garneren.tv.ui.fragment.VideoFragmentMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class FragmentComponentImpl implements FragmentComponent {
  /**
   * Cached by DoubleCheck: the first get stores the fragment's Activity, and later gets return
   * that object even after the fragment detaches.
   */
  private Provider<Context> contextProvider;

  /**
   * Not cached; each get asks the ApplicationComponent again.
   */
  private Provider<Context> applicationContextProvider;

  private Provider<Activity> activityProvider;

  /**
   * Unlike the context and activity providers, the business and presenter providers are not
   * wrapped in DoubleCheck, so no result is cached at this level.
   */
  private Provider<DataBizImpl> dataBizProvider;

  private Provider<HomePresenter> homePresenterProvider;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private Provider<DataPageBizImpl> dataPageBizProvider;

  private Provider<DataPagePresenter> pagePresenterProvider;

  private MembersInjector<VideoFragment> videoFragmentMembersInjector;

  private MembersInjector<MovieFragment> movieFragmentMembersInjector;

  private MembersInjector<LiveFragment> liveFragmentMembersInjector;

  private MembersInjector<DramasFragment> dramasFragmentMembersInjector;

  private MembersInjector<FavoriteFragment> favoriteFragmentMembersInjector;

  private FragmentComponentImpl(FragmentComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static FragmentComponentBuilder builder() {
    return new FragmentComponentBuilder();
  }

  /**
   * Order matters: each provider is built before the factories that take it, e.g. dataBizProvider
   * before homePresenterProvider, which comes before the Home and Live injectors.
   */
  private void initialize(final FragmentComponentBuilder builder) {

    // The first get calls fragment.getActivity(); if the fragment is not attached yet that is
    // null, and the factory throws NullPointerException instead of caching null.
    this.contextProvider = DoubleCheck.provider(FragmentModuleProvideContextFactory.create(builder.fragmentModule));
    this.applicationContextProvider =
        new Factory<Context>() {
          // Read from the builder when this provider is created, so later changes to the builder
          // do not affect it.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public Context get() {
            return getContext();
          }

          public Context getContext() {
            // Rejects a null Context from the parent component with a NullPointerException
            // carrying this message.
            return Preconditions.checkNotNull(applicationComponent.getContext(),"Cannot return null from a " + "non-@Nullable component method");
          }
        };
    this.activityProvider =
        DoubleCheck.provider(FragmentModuleProvideActivityFactory.create(builder.fragmentModule));
    // The no-op members injector means no field injection is applied after the business object is
    // constructed.
    this.dataBizProvider =
        DataBizImpl_Factory.create(
            MembersInjectors.<DataBizImpl>noOp());

    this.homePresenterProvider =
        HomePresenterFactory.create(
            MembersInjectors.<HomePresenter>noOp(), dataBizProvider);

    this.homeFragmentMembersInjector =
            HomeFragmentMembersInjector.create(homePresenterProvider);

    this.dataPageBizProvider =
        DataPageBizImpl_Factory.create(
            MembersInjectors.<DataPageBizImpl>noOp());

    this.pagePresenterProvider =
        DataPagePresenterFactory.create(
            MembersInjectors.<DataPagePresenter>noOp(), dataPageBizProvider);

    this.videoFragmentMembersInjector =
            VideoFragmentMembersInjector.create(pagePresenterProvider);

    this.movieFragmentMembersInjector =
            MovieFragmentMembersInjector.create(pagePresenterProvider);

    // LiveFragment reuses the Home presenter chain rather than the page presenter chain.
    this.liveFragmentMembersInjector =
            LiveFragmentMembersInjector.create(homePresenterProvider);

    this.dramasFragmentMembersInjector =
            DramasFragmentMembersInjector.create(pagePresenterProvider);

    this.favoriteFragmentMembersInjector =
            FavoriteFragmentMembersInjector.create(pagePresenterProvider);
  }

  @Override
  public void injectHomeFragment(HomeFragment homeFragment) {
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  @Override
  public void injectVideoFragment(VideoFragment videoFragment) {
    videoFragmentMembersInjector.injectMembers(videoFragment);
  }

  @Override
  public void injectMovieFragment(MovieFragment movieFragment) {
    movieFragmentMembersInjector.injectMembers(movieFragment);
  }

  @Override
  public void injectLiveFragment(LiveFragment liveFragment) {
      liveFragmentMembersInjector.injectMembers(liveFragment);
  }

  @Override
  public void injectDramasFragment(DramasFragment dramasFragment) {
    dramasFragmentMembersInjector.injectMembers(dramasFragment);
  }

  @Override
  public void injectFavoriteFragment(FavoriteFragment favoriteFragment) {
    favoriteFragmentMembersInjector.injectMembers(favoriteFragment);
  }

  public static final class FragmentComponentBuilder {
    private FragmentModule fragmentModule;

    private ApplicationComponent applicationComponent;

    private FragmentComponentBuilder() {}

    /**
     * Both the module and the parent component are required; the module is checked first, and
     * whichever is missing is reported with IllegalStateException.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new FragmentComponentImpl(this);
    }

    public FragmentComponentBuilder fragmentModule(FragmentModule fragmentModule) {
      // Null is rejected here with NullPointerException, so build can only see null for setters
      // that were never called.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public FragmentComponentBuilder applicationComponent(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
