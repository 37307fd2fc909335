/*
 * Adapts FragmentModule.provideContext to the Factory interface: get delegates to provideContext,
 * which throws NullPointerException with the message shown when the fragment has no Activity.
 * FragmentComponentImpl obtains it through create and caches it with DoubleCheck.
 */
package cc.garneren.tv.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModuleProvideContextFactory implements Factory<Context> {
  private final FragmentModule module;

  public FragmentModuleProvideContextFactory(FragmentModule module) {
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

  public static Factory<Context> create(FragmentModule module) {
    return new FragmentModuleProvideContextFactory(module);
  }
}
