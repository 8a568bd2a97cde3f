/*
 * Load task whose constructor marks it not loaded and at once starts a silent, cache-enabled
 * FetchTask on the URI's string form.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public class UriLoadTask extends BaseLoadTask {

    public Uri uri;

    public UriLoadTask(Context context, Uri uri) {
        super(2, 4, null, "", null);
        this.uri = uri;
        loaded = false;
        FetchTask fetchTask = new FetchTask(this, context);
        String url = this.uri.toString();
        fetchTask.silent = true;
        fetchTask.useCache = true;
        fetchTask.execute(new String[]{url});
    }
}
