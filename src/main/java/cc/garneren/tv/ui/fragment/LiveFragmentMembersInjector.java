/*
 * Dagger members injector that assigns a HomePresenter to LiveFragment's homePresenter field each
 * time injectMembers runs.
 */
package cc.garneren.tv.ui.fragment;

import javax.inject.Provider;

import cc.garneren.tv.mvp.presenter.HomePresenter;

import dagger.MembersInjector;

/**
 * The field named homePresenter in LiveFragment receives a HomePresenter from this provider on
 * every injection.
 */
public final class LiveFragmentMembersInjector implements MembersInjector<LiveFragment> {
  private final Provider<HomePresenter> homePresenterProvider;

  public LiveFragmentMembersInjector(Provider<HomePresenter> homePresenterProvider) {
    // Enforced only when JVM assertions are enabled.
    assert homePresenterProvider != null;
    this.homePresenterProvider = homePresenterProvider;
  }

  public static MembersInjector<LiveFragment> create(Provider<HomePresenter> homePresenterProvider) {
    return new LiveFragmentMembersInjector(homePresenterProvider);
  }

  @Override
  public void injectMembers(LiveFragment instance) {
    // A null fragment throws before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // LiveFragment and HomeFragment both take their presenter from a HomePresenter provider.
    instance.homePresenter = homePresenterProvider.get();
  }
}
