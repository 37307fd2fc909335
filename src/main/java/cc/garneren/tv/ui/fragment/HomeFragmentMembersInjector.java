/*
 * Dagger members injector that puts a HomePresenter into HomeFragment; create wraps the provider,
 * and injectMembers assigns the provider's result to the fragment's field.
 */
package cc.garneren.tv.ui.fragment;

import javax.inject.Provider;

import cc.garneren.tv.mvp.presenter.HomePresenter;

import dagger.MembersInjector;

/**
 * Sets HomeFragment.homePresenter from homePresenterProvider on every injection. Sharing between
 * instances depends on the provider's scope.
 */
public final class HomeFragmentMembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<HomePresenter> homePresenterProvider;

  public HomeFragmentMembersInjector(Provider<HomePresenter> homePresenterProvider) {
    // Only enforced when assertions are enabled at run time.
    assert homePresenterProvider != null;
    this.homePresenterProvider = homePresenterProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<HomePresenter> homePresenterProvider) {
    return new HomeFragmentMembersInjector(homePresenterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Fails with NullPointerException before homePresenterProvider.get() is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so injecting twice can replace the earlier presenter.
    instance.homePresenter = homePresenterProvider.get();
  }
}
