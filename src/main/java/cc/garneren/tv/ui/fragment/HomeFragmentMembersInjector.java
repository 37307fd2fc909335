package cc.garneren.tv.ui.fragment;

import javax.inject.Provider;

import cc.garneren.tv.mvp.presenter.HomePresenter;

import dagger.MembersInjector;

/**
 * Sets HomeFragment.homePresenter from presenterProvider on every injection. Sharing between
 * instances depends on the provider's scope.
 */
public final class HomeFragmentMembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<HomePresenter> presenterProvider;

  public HomeFragmentMembersInjector(Provider<HomePresenter> presenterProvider) {
    // This assert runs only when assertions are enabled. Otherwise a null provider fails in
    // injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<HomePresenter> presenterProvider) {
    return new HomeFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter4 = presenterProvider.get();
  }
}
