/*
 * Adapts FragmentModule.provideActivity to the Factory interface: get delegates to
 * provideActivity, which throws NullPointerException with the message shown when the fragment has
 * no Activity. FragmentComponentImpl obtains it through create and caches it with DoubleCheck.
 */
package cc.garneren.tv.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModuleProvideActivityFactory implements Factory<Activity> {
  private final FragmentModule module;

  public FragmentModuleProvideActivityFactory(FragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity();
  }

  public Activity provideActivity() {
    return Preconditions.checkNotNull(module.provideActivity(),"Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(FragmentModule module) {
    return new FragmentModuleProvideActivityFactory(module);
  }
}
