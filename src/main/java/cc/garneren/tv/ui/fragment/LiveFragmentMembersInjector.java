package cc.garneren.tv.ui.fragment;

import javax.inject.Provider;

import cc.garneren.tv.mvp.presenter.HomePresenter;

import dagger.MembersInjector;

/**
 * The field named dataPresenter in LiveFragment receives a HomePresenter from this provider on
 * every injection.
 */
public final class LiveFragmentMembersInjector implements MembersInjector<LiveFragment> {
  private final Provider<HomePresenter> dataPresenterProvider;

  public LiveFragmentMembersInjector(Provider<HomePresenter> dataPresenterProvider) {
    // This assert runs only when assertions are enabled. Otherwise a null provider fails in
    // injectMembers.
    assert dataPresenterProvider != null;
    this.dataPresenterProvider = dataPresenterProvider;
  }

  public static MembersInjector<LiveFragment> create(Provider<HomePresenter> dataPresenterProvider) {
    return new LiveFragmentMembersInjector(dataPresenterProvider);
  }

  @Override
  public void injectMembers(LiveFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter5 = dataPresenterProvider.get();
  }
}
