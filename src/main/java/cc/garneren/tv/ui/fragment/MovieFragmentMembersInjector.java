/*
 * Fills the dataPagePresenter field of a MovieFragment with a value taken from the given provider,
 * in Dagger members-injection code. create wraps the constructor, and injectMembers works on an
 * existing fragment, asking the provider once per call.
 */
package cc.garneren.tv.ui.fragment;

import cc.garneren.tv.mvp.presenter.DataPagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MovieFragmentMembersInjector implements MembersInjector<MovieFragment> {
  private final Provider<DataPagePresenter> dataPagePresenterProvider;

  public MovieFragmentMembersInjector(Provider<DataPagePresenter> dataPagePresenterProvider) {
    assert dataPagePresenterProvider != null;
    this.dataPagePresenterProvider = dataPagePresenterProvider;
  }

  public static MembersInjector<MovieFragment> create(Provider<DataPagePresenter> dataPagePresenterProvider) {
    return new MovieFragmentMembersInjector(dataPagePresenterProvider);
  }

  @Override
  public void injectMembers(MovieFragment instance) {
    if (instance == null) {
      throw new NullPointerException(
          "Cannot inject members into a null reference");
    }
    // Assigned straight to the field, so the field cannot be private; whether each get returns a
    // new presenter depends on the provider.
    instance.dataPagePresenter = dataPagePresenterProvider.get();
  }
}
