/*
 * Wraps a three-argument query to the host's data store so it can run on an executor. call first
 * makes the delegate ready, then queries with id, type and name and returns the result. Exceptions
 * from either step reach whoever calls call.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Runs a query with three string arguments against the host's data store.
 */
public final class QueryCallable implements Callable {
  public final MeasurementHost service;
  public final String id;
  public final String type;
  public final String name;

  public QueryCallable(MeasurementHost service, String id, String type, String name) {
    this.service = service;
    this.id = id;
    this.type = type;
    this.name = name;
  }

  @Override
  public final Object call() throws Exception {
    service.delegate.ensureReady();
    return service.delegate.getDataStore().query(id, type, name);
  }
}
