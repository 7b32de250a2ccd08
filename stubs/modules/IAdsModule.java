// Stand-in for the maker's ad SDK module type (ad service, not rebuilt).
package modules;

import module.AppModule;

public interface IAdsModule extends AppModule {
}
