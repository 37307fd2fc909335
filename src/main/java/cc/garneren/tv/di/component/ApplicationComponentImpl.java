/*
 * Builds the application-level component: the builder collects an AppModule, and the constructor
 * wires a single Context provider from it.
 */
package cc.garneren.tv.di.component;

import android.content.Context;

import cc.garneren.tv.di.module.AppModule;
import cc.garneren.tv.di.module.AppModuleProvideContextFactory;

import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ApplicationComponentImpl implements ApplicationComponent {
  private Provider<Context> contextProvider;

  private ApplicationComponentImpl(ApplicationComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  private void initialize(final ApplicationComponentBuilder builder) {

    // DoubleCheck makes AppModule.provideContext run on the first get only; every later getContext
    // returns that same Context.
    this.contextProvider = DoubleCheck.provider(AppModuleProvideContextFactory.create(builder.appModule));
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  public static final class ApplicationComponentBuilder {
    private AppModule appModule;

    private ApplicationComponentBuilder() {}

    /**
     * Throws IllegalStateException when appModule was never called; a null module is already
     * rejected inside appModule with NullPointerException.
     */
    public ApplicationComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new ApplicationComponentImpl(this);
    }

    public ApplicationComponentBuilder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
