/*
 * Does the same job as the MovieFragment injector, for VideoFragment. The injector is built once
 * with a DataPagePresenter provider, through create or the constructor, and each injectMembers
 * call on a non-null fragment pulls one value from that provider.
 */
package cc.garneren.tv.ui.fragment;

import cc.garneren.tv.mvp.presenter.DataPagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills VideoFragment's dataPagePresenter field from the provider. The field must not be private,
 * because it is assigned directly.
 */
public final class VideoFragmentMembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<DataPagePresenter> dataPagePresenterProvider;

  public VideoFragmentMembersInjector(Provider<DataPagePresenter> dataPagePresenterProvider) {
    // Checked only when assertions are enabled; otherwise a null provider shows up later as a
    // NullPointerException inside injectMembers.
    assert dataPagePresenterProvider != null;
    this.dataPagePresenterProvider = dataPagePresenterProvider;
  }

  public static MembersInjector<VideoFragment> create(Provider<DataPagePresenter> dataPagePresenterProvider) {
    return new VideoFragmentMembersInjector(dataPagePresenterProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    // A null fragment fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot inject members into a null reference");
    }
    instance.dataPagePresenter = dataPagePresenterProvider.get();
  }
}
