package cc.garneren.tv.mvp.presenter;

import cc.garneren.tv.mvp.biz.impl.DataBizImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Same pattern as DataPagePresenterFactory: each get builds a new presenter with a fresh
 * DataBizImpl, then member-injects it.
 */
public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> membersInjector;
  private final Provider<DataBizImpl> bizProvider;

  public HomePresenterFactory(
      MembersInjector<HomePresenter> dataPresenterImplMembersInjector,
      Provider<DataBizImpl> movieBizListProvider) {    
    // Java assertions are off by default on Android, so nulls are not caught here.
    assert dataPresenterImplMembersInjector != null;
    this.membersInjector = dataPresenterImplMembersInjector;
    assert movieBizListProvider != null;
    this.bizProvider = movieBizListProvider;
  }

  @Override
  public HomePresenter get() {  
    return
        MembersInjectors.injectMembers(
            membersInjector, new HomePresenter(bizProvider.get()));
  }

  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> dataPresenterImplMembersInjector,
      Provider<DataBizImpl> movieBizListProvider) {    
    return
        new HomePresenterFactory(dataPresenterImplMembersInjector, movieBizListProvider);
  }


}
