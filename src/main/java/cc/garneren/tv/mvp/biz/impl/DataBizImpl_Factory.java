/*
 * Supplies DataBizImpl instances for dependency injection. Each get call builds a new DataBizImpl
 * with its no-argument constructor, runs the stored members injector on it and returns it. The
 * static create method wraps a given injector in a new factory.
 */
package cc.garneren.tv.mvp.biz.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DataBizImpl_Factory implements Factory<DataBizImpl> {
  private final MembersInjector<DataBizImpl> dataBizImplMembersInjector;

  public DataBizImpl_Factory(MembersInjector<DataBizImpl> dataBizImplMembersInjector) {
    assert dataBizImplMembersInjector != null;
    this.dataBizImplMembersInjector = dataBizImplMembersInjector;
  }

  @Override
  public DataBizImpl get() {
    return MembersInjectors.injectMembers(dataBizImplMembersInjector, new DataBizImpl());
  }

  public static Factory<DataBizImpl> create(MembersInjector<DataBizImpl> dataBizImplMembersInjector) {
    return new DataBizImpl_Factory(dataBizImplMembersInjector);
  }
}
