/*
 * Dagger factory that builds a new DataPagePresenter on each get call. It takes a DataPageBizImpl
 * from the provider and constructs the presenter with it. It then applies the members injector to
 * the new instance and returns it.
 */
package cc.garneren.tv.mvp.presenter;

import cc.garneren.tv.mvp.biz.impl.DataPageBizImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DataPagePresenterFactory implements Factory<DataPagePresenter> {
  private final MembersInjector<DataPagePresenter> membersInjector;
  private final Provider<DataPageBizImpl> bizProvider;

  public DataPagePresenterFactory(
      MembersInjector<DataPagePresenter> dataPagePresenterMembersInjector,
      Provider<DataPageBizImpl> dataPageBizProvider) {    
    // These asserts run only when assertions are enabled. Otherwise a null argument is stored and
    // surfaces later, when get uses it.
    assert dataPagePresenterMembersInjector != null;
    this.membersInjector = dataPagePresenterMembersInjector;
    assert dataPageBizProvider != null;
    this.bizProvider = dataPageBizProvider;
  }

  @Override
  public DataPagePresenter get() {  
    return
        MembersInjectors.injectMembers(
            membersInjector, new DataPagePresenter(bizProvider.get()));
  }

  /**
   * Static entry point that only wraps the constructor; each call returns a separate factory.
   */
  public static Factory<DataPagePresenter> create(
      MembersInjector<DataPagePresenter> dataPagePresenterMembersInjector,
      Provider<DataPageBizImpl> dataPageBizProvider) {    
    return
        new DataPagePresenterFactory(dataPagePresenterMembersInjector, dataPageBizProvider);
  }


}
