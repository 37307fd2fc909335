package cc.garneren.tv.ui.fragment;

import cc.garneren.tv.mvp.presenter.DataPagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills VideoFragment's dataPresenter field from the provider. The field must not be private,
 * because it is assigned directly.
 */
public final class VideoFragmentMembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<DataPagePresenter> dataPresenterProvider;

  public VideoFragmentMembersInjector(Provider<DataPagePresenter> dataPresenterProvider) {
    assert dataPresenterProvider != null;
    this.dataPresenterProvider = dataPresenterProvider;
  }

  public static MembersInjector<VideoFragment> create(Provider<DataPagePresenter> dataPresenterProvider) {
    return new VideoFragmentMembersInjector(dataPresenterProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    if (instance == null) {
      throw new NullPointerException(
          "Cannot inject members into a null reference");
    }
    // Each injection calls get() again. Sharing a presenter depends on how the provider is scoped.
    instance.dataPresenter = dataPresenterProvider.get();
  }
}
