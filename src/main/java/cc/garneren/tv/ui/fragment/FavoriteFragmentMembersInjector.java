/*
 * Dagger members injector for FavoriteFragment, made through the static create factory and applied
 * by calling injectMembers on an existing fragment.
 */
package cc.garneren.tv.ui.fragment;

import javax.inject.Provider;

import cc.garneren.tv.mvp.presenter.DataPagePresenter;

import dagger.MembersInjector;

/**
 * Sets FavoriteFragment.dataPagePresenter with a fresh get() on every injection. Whether instances
 * are shared depends on the provider's scope.
 */
public final class FavoriteFragmentMembersInjector implements MembersInjector<FavoriteFragment> {
  private final Provider<DataPagePresenter> dataPagePresenterProvider;

  public FavoriteFragmentMembersInjector(Provider<DataPagePresenter> dataPagePresenterProvider) {
    // Checked only when JVM assertions are enabled; without them a null provider surfaces at the
    // first injection.
    assert dataPagePresenterProvider != null;
    this.dataPagePresenterProvider = dataPagePresenterProvider;
  }

  public static MembersInjector<FavoriteFragment> create(Provider<DataPagePresenter> dataPagePresenterProvider) {
    return new FavoriteFragmentMembersInjector(dataPagePresenterProvider);
  }

  @Override
  public void injectMembers(FavoriteFragment instance) {
    // Rejecting null here means the provider is never asked for a presenter that would be thrown
    // away.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataPagePresenter = dataPagePresenterProvider.get();
  }
}
