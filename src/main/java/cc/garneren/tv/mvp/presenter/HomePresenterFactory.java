/*
 * Dagger factory that creates a HomePresenter on each get call. It takes a DataBizImpl from the
 * provider, constructs the presenter with it, and runs the members injector on the new instance
 * before returning it.
 */
package cc.garneren.tv.mvp.presenter;

import cc.garneren.tv.mvp.biz.impl.DataBizImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> membersInjector;
  private final Provider<DataBizImpl> bizProvider;

  public HomePresenterFactory(
      MembersInjector<HomePresenter> homePresenterMembersInjector,
      Provider<DataBizImpl> dataBizProvider) {    
    // Null checks apply only when assertions are enabled.
    assert homePresenterMembersInjector != null;
    this.membersInjector = homePresenterMembersInjector;
    assert dataBizProvider != null;
    this.bizProvider = dataBizProvider;
  }

  @Override
  public HomePresenter get() {  
    // Each get builds a new presenter and looks up the provider again. Presenters share a biz only
    // if the provider returns the same instance.
    return
        MembersInjectors.injectMembers(
            membersInjector, new HomePresenter(bizProvider.get()));
  }

  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> homePresenterMembersInjector,
      Provider<DataBizImpl> dataBizProvider) {    
    return
        new HomePresenterFactory(homePresenterMembersInjector, dataBizProvider);
  }


}
