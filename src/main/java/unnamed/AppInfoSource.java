/*
 * Fetches app configuration through the shared ApiClient and composes the call with an operator
 * built from the client's context.
 */
package unnamed;

import rx.Observable;

public class AppInfoSource implements Mappable<AppConfig> {
   public Observable<AppConfig> fetchAppInfo() {
      ApiClient client = ApiClient.instance;
      Observable call = client.getApi().getAppInfo();
      return call.compose(new ContextAwareOperator(client.context));
   }
}
