/*
 * Dagger members injector that sets DramasFragment.dataPagePresenter from its provider, calling
 * get() once on each injectMembers call.
 */
package cc.garneren.tv.ui.fragment;

import javax.inject.Provider;

import cc.garneren.tv.mvp.presenter.DataPagePresenter;

import dagger.MembersInjector;

public final class DramasFragmentMembersInjector implements MembersInjector<DramasFragment> {
  private final Provider<DataPagePresenter> dataPagePresenterProvider;

  public DramasFragmentMembersInjector(Provider<DataPagePresenter> dataPagePresenterProvider) {
    // The assert runs only with JVM assertions on; otherwise a null provider fails later, at
    // get().
    assert dataPagePresenterProvider != null;
    this.dataPagePresenterProvider = dataPagePresenterProvider;
  }

  public static MembersInjector<DramasFragment> create(Provider<DataPagePresenter> dataPagePresenterProvider) {
    return new DramasFragmentMembersInjector(dataPagePresenterProvider);
  }

  @Override
  public void injectMembers(DramasFragment instance) {
    // A null fragment is rejected before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataPagePresenter = dataPagePresenterProvider.get();
  }
}
