/*
 * Adapts AppModule.provideContext to the Factory interface: get delegates to provideContext, which
 * turns a null Context into a NullPointerException with the message shown.
 * ApplicationComponentImpl obtains it through create and caches its result with DoubleCheck.
 */
package cc.garneren.tv.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModuleProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModuleProvideContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public Context provideContext() {
    return Preconditions.checkNotNull(module.provideContext(),"Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModuleProvideContextFactory(module);
  }
}
