/*
 * Runnable that reports this app's install referrer through the host's ReferrerClient.
 */
package unnamed;

public final class ReferrerReportTask implements Runnable {
    public final InstallReferrerHost host;
    public final LogFormatter logger;
    
    public ReferrerReportTask(InstallReferrerHost installReferrerHost, LogFormatter logger) {
        this.host = installReferrerHost;
        this.logger = logger;
    }
    
    @Override
    public final void run() {
        ReferrerClient client = this.host.referrerClient;
        // A missing client is only logged, and nothing is reported.
        if (client == null) {
            this.logger.errorLog.log("Install Referrer Reporter is null");
        } else {
            // The client's host is initialized before its context is read for the package name.
            client.host.ensureInitialized();
            client.reportReferrer(client.host.context.getPackageName());
        }
    }
}
