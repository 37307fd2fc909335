/*
 * Supplies DataPageBizImpl instances for Dagger. Each get() builds one with the no-argument
 * constructor, then runs the stored MembersInjector on it before returning it.
 */
package cc.garneren.tv.mvp.biz.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DataPageBizImpl_Factory implements Factory<DataPageBizImpl> {
    private final MembersInjector<DataPageBizImpl> dataPageBizImplMembersInjector;

    public DataPageBizImpl_Factory(MembersInjector<DataPageBizImpl> dataPageBizImplMembersInjector) {
        // The assert runs only when Java assertions are enabled; otherwise a null injector is
        // stored as is.
        assert dataPageBizImplMembersInjector != null;
        this.dataPageBizImplMembersInjector = dataPageBizImplMembersInjector;
    }

    @Override
    public DataPageBizImpl get() {
        return MembersInjectors.injectMembers(dataPageBizImplMembersInjector, new DataPageBizImpl());
    }

    public static Factory<DataPageBizImpl> create(MembersInjector<DataPageBizImpl> dataPageBizImplMembersInjector) {
        return new DataPageBizImpl_Factory(dataPageBizImplMembersInjector);
    }
}
