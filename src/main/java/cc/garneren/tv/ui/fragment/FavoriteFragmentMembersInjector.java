package cc.garneren.tv.ui.fragment;

import javax.inject.Provider;

import cc.garneren.tv.mvp.presenter.DataPagePresenter;

import dagger.MembersInjector;

/**
 * Sets FavoriteFragment.presenter3 with a fresh get() on every injection. Whether instances are
 * shared depends on the provider's scope.
 */
public final class FavoriteFragmentMembersInjector implements MembersInjector<FavoriteFragment> {
  private final Provider<DataPagePresenter> dataPresenterProvider;

  public FavoriteFragmentMembersInjector(Provider<DataPagePresenter> dataPresenterProvider) {
    // This assert runs only when assertions are enabled. Otherwise a null provider fails in
    // injectMembers.
    assert dataPresenterProvider != null;
    this.dataPresenterProvider = dataPresenterProvider;
  }

  public static MembersInjector<FavoriteFragment> create(Provider<DataPagePresenter> dataPresenterProvider) {
    return new FavoriteFragmentMembersInjector(dataPresenterProvider);
  }

  @Override
  public void injectMembers(FavoriteFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter3 = dataPresenterProvider.get();
  }
}
