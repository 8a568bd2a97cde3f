/*
 * Runs one HTTP request per task on a background thread and turns the reply into a TaskResult for
 * a TaskManager. doInBackground checks connectivity, opens the connection, adds device and network
 * headers, and hands off to readResponse. readResponse sends a POST body built by buildQuery or a
 * plain GET, then picks a parser by the request's RequestType: VAST-style XML, SRT subtitles
 * cached on disk, or JSON. Failures become error codes, either through errorResult or through the
 * null-response path, which on Wi-Fi probes for a sign-on page. onPostExecute passes the result to
 * the listener on the main thread and then starts any chained nextTask.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.apache.http.conn.ConnectTimeoutException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Uses the raw AsyncTask type, so arguments and results are plain Objects. Every path through
 * doInBackground returns a TaskResult, which onPostExecute relies on when it casts. Because it
 * implements TaskCallback, one instance can be another task's nextTask.
 */
public class HttpFetchTask extends AsyncTask implements TaskCallback {
   /**
    * Shared by all tasks as the source of requestId in create(). Because create() pre-increments,
    * the first id handed out is 2.
    */
   public static volatile long idCounter = 1L;
   /**
    * Process-wide cache for getDeviceId. An empty string means the value has not been read yet, so
    * a failed lookup is tried again on the next call.
    */
   public static String deviceId = "";
   /**
    * Set by create(). cancelAndNotify copies it onto the re-queued task, so the retry reports
    * under the same id.
    */
   public long requestId;
   /**
    * Opened as given in doInBackground. params are never appended to it; they travel only in the
    * POST body.
    */
   public String url;
   /**
    * Its listener field picks the parser in readResponse and the value of getRequestType. Its
    * payload carries the subtitle file name, and it is attached to every response built here.
    */
   public TimingBuilder request;
   /**
    * Typed as ResultHandler but cast to TaskManager in onPostExecute and cancelAndNotify. Any
    * other implementation therefore fails there with a ClassCastException.
    */
   public ResultHandler listener;
   /**
    * Body stream of a 200/201 reply, set by readResponse. It is kept in a field so cancelAndNotify
    * and the finally block of doInBackground can close it from outside readResponse.
    */
   public InputStream responseStream;
   /**
    * When non-null, even if empty, the request becomes a POST with these pairs as a form body;
    * when null it stays a GET.
    */
   public Map<String, String> params;
   /**
    * Task to start once this one has delivered its result; onPostExecute casts it to
    * HttpFetchTask.
    */
   public TaskCallback nextTask;

   /**
    * Used by create(); every field stays unset and requestId stays 0 until create() assigns it.
    */
   public HttpFetchTask() {
   }

   /**
    * Leaves params null, so the request goes out as a GET; requestId stays 0 unless set by the
    * caller.
    */
   public HttpFetchTask(String url, TimingBuilder request, ResultHandler listener) {
      this.url = url;
      this.request = request;
      this.listener = listener;
   }

   /**
    * Non-null params make readResponse send them as a POST body.
    */
   public HttpFetchTask(String url, TimingBuilder request, Map<String, String> params, ResultHandler listener) {
      this.url = url;
      this.request = request;
      this.listener = listener;
      this.params = params;
   }

   /**
    * Wi-Fi is tested before mobile, so a device with both connected reports "Wi-Fi".
    * doInBackground compares the result with that exact literal to set isWifi, so the two strings
    * must change together.
    */
   public static String getNetworkType() {
      try {
         NetworkInfo wifiInfo = ((ConnectivityManager) ((ZingTvApplication.DeviceInfoProvider) PushTokenManager.getInstance().appContext)
                 .getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                 .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

         NetworkInfo mobileInfo = ((ConnectivityManager) ((ZingTvApplication.DeviceInfoProvider) PushTokenManager.getInstance().appContext)
                 .getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                 .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

         // getNetworkInfo can return null on devices without that network type; the resulting
         // exception is caught below and gives "".
         if (wifiInfo.isConnectedOrConnecting()) {
            return "Wi-Fi";
         }

         if (mobileInfo.isConnectedOrConnecting()) {
            return "Data network";
         }

         // Neither network is connected or connecting.
         return "";
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * Example: with idCounter at 1, the first call raises it to 2 and the task gets id 2; the next
    * call gives 3.
    */
   public static HttpFetchTask create() {
      HttpFetchTask task = new HttpFetchTask();
      task.requestId = ++idCounter;
      return task;
   }

   /**
    * Reads the Android ID from the app context's DeviceInfoProvider only while the cache is empty.
    * Any exception is ignored and "" is returned, so the next call tries again.
    */
   @SuppressLint("HardwareIds")
   public static String getDeviceId() {
      try {
         if (TextUtils.isEmpty(deviceId)) {
            deviceId = ((ZingTvApplication.DeviceInfoProvider) PushTokenManager.getInstance().appContext).getAndroidId();
         }
      } catch (Exception e) {
      }

      return deviceId;
   }

   /**
    * Stops this task and queues a new copy with the same url, request, params, listener and
    * requestId. nextTask is not copied, so any chain hanging off this task is dropped.
    */
   public void cancelAndNotify() {
      // Closing the stream off the current thread unblocks a pending read
      new Thread(new Runnable() {
         @Override
         public void run() {
            try {
               if (HttpFetchTask.this.responseStream != null) {
                  HttpFetchTask.this.responseStream.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      }).start();

      // With true the worker thread is interrupted, and AsyncTask then calls onCancelled instead
      // of onPostExecute, so this instance never reaches finishTask.
      this.cancel(true);
      if (this.listener != null) {
         // A fresh instance is needed because an AsyncTask can execute only once.
         HttpFetchTask retryTask = new HttpFetchTask(this.url, this.request, this.params, this.listener);
         retryTask.requestId = this.requestId;
         ((TaskManager) this.listener).enqueue(retryTask);
      }
   }

   /**
    * The thread pool executor lets several tasks run at the same time instead of queuing on the
    * default serial executor. A second call on the same instance throws IllegalStateException,
    * which is swallowed, so the call then does nothing.
    */
   public void executeAsync() {
      try {
         this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
      } catch (Exception e) {
      }
   }

   public RequestType getRequestType() {
      // A task without a request reports RequestType.EMPTY instead of throwing.
      return this.request != null ? this.request.listener : RequestType.EMPTY;
   }

   /**
    * Runs on the worker thread and ignores its arguments. Each exit returns a TaskResult pairing
    * this task with a ResponseBuilder, whether it carries data or an error code.
    */
   @Override
   public Object doInBackground(Object[] args) {
      if (this.request != null) {
         // Called first, before the connectivity check, so it also covers requests that fail for
         // lack of a network.
         this.request.stamp();
      }

      // Stays false unless header setup reaches getNetworkType. readResponse uses it to decide
      // whether to run the sign-on probe.
      boolean isWifi;
      try {
         ConnectivityManager connectivityManager = (ConnectivityManager) ((ZingTvApplication.DeviceInfoProvider) PushTokenManager.getInstance().appContext)
                 .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo activeNetworkInfo;
         if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         } else {
            activeNetworkInfo = null;
         }
         isWifi = false;
         // No active network that is connected or connecting gives error 10113 at once, without
         // opening a socket.
         if (!(connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())) {
            ResponseBuilder response = new ResponseBuilder();
            response.setError(10113, ErrorType.NETWORK_NO_CONNECTION);
            response.setRequest(this.request);
            return new TaskResult(this, response);
         }
      } catch (Exception e) {
         // Failures while reading connectivity, such as a context that is not a
         // DeviceInfoProvider, are reported the same way as having no connection.
         ResponseBuilder response = new ResponseBuilder();
         response.setError(10113, ErrorType.NETWORK_NO_CONNECTION);
         response.setRequest(this.request);
         return new TaskResult(this, response);
      }

      try {
         // openConnection does not connect yet. The request goes out only at getOutputStream or
         // getResponseCode in readResponse, which is why the method and headers can still be set
         // up to then.
         HttpURLConnection connection = (HttpURLConnection) (new URL(this.url)).openConnection();
         connection.setUseCaches(true);
         // 15000 ms for connecting and for each read; hitting either limit reaches errorResult as
         // a timeout and becomes 10115.
         connection.setConnectTimeout(15000);
         connection.setReadTimeout(15000);

         // An exception in this block keeps the headers already set, skips the rest and still
         // sends the request. If it happens before the network type is read, isWifi stays false.
         try {
            connection.setRequestProperty("ztv_device_id", getDeviceId());
            connection.setRequestProperty("ztv_device_version", String.valueOf(Build.VERSION.SDK_INT));
            connection.setRequestProperty("ztv_device_model", String.valueOf(Build.MODEL));
            connection.setRequestProperty("ztv_device_brand", String.valueOf(Build.BRAND));
            connection.setRequestProperty("ztv_device_manufacturer", String.valueOf(Build.MANUFACTURER));
            connection.setRequestProperty("ztv_device_name", String.valueOf(Build.DEVICE));
            connection.setRequestProperty("app_version", String.valueOf(PushTokenManager.requestCount));
            String networkType = getNetworkType();
            isWifi = "Wi-Fi".equals(networkType);
            connection.setRequestProperty("ztv_network", networkType);
            connection.setRequestProperty(
                    "ztv_network_type",
                    ((ZingTvApplication.DeviceInfoProvider) PushTokenManager.getInstance().appContext).getNetworkTypeName()
            );
            // ztv_width and ztv_height carry cacheVersion and cacheSize as they stand.
            connection.setRequestProperty("ztv_width", String.valueOf(PushTokenManager.cacheVersion));
            connection.setRequestProperty("ztv_height", String.valueOf(PushTokenManager.cacheSize));
            ContextHolder appContext = PushTokenManager.getInstance().appContext;
            connection.setRequestProperty("zDeviceId", ((ZingTvApplication.DeviceInfoProvider) appContext).getZaloDeviceId());
            // Setting Accept-Encoding by hand turns off HttpURLConnection's transparent
            // decompression. That is why readResponse wraps the body in a GZIPInputStream itself
            // when the reply says gzip.
            connection.setRequestProperty("Accept-Encoding", "gzip");
         } catch (Exception e) {
            e.printStackTrace();
         }

         connection.setDoInput(true);
         // buildQuery returns null for null params, which makes readResponse send a GET.
         return this.readResponse(connection, isWifi, this.buildQuery(this.params), this.request);
      } catch (Exception e) {
         // Connect and I/O failures, and any runtime exception from parsing that readResponse does
         // not catch, are mapped to an error code here.
         return this.errorResult(e);
      } finally {
         // Runs after readResponse has finished parsing, so it only releases the stream. In the
         // XML case the stream has already been closed once.
         try {
            if (this.responseStream != null) {
               this.responseStream.close();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   @Override
   public void onPostExecute(Object result) {
      TaskResult taskResult = (TaskResult) result;
      try {
         if (this.listener != null) {
            TaskManager manager = (TaskManager) this.listener;
            // If finishTask throws, the method returns and nextTask is not started.
            manager.finishTask(this, taskResult);
         }
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      try {
         // Chains the next request only after this one's result is delivered; a nextTask that is
         // not an HttpFetchTask fails the cast and is only logged.
         if (this.nextTask != null) {
            ((HttpFetchTask) this.nextTask).executeAsync();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Builds a form body with URL-encoded values and raw keys, in the map's iteration order.
    * Example: {"q": "a b", "p": "1"} with that order gives "q=a+b&p=1".
    */
   public final String buildQuery(Map<String, String> map) {
      if (map == null) {
         return null;
      }
      String query = "";
      for (String key : map.keySet()) {
         String value = map.get(key);
         try {
            // UTF-8 is a charset every JVM must support, so the catch does not run in practice; if
            // it did, the raw value would be kept.
            value = URLEncoder.encode(value, "UTF-8");
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
         query = StringUtils.of(query).append(String.format("%s=%s&", key, value)).toString();
      }
      // Drops the trailing '&'. An empty map gives "", which is non-null, so readResponse still
      // sends a POST with an empty body.
      return query.isEmpty() ? query : query.substring(0, query.length() - 1);
   }

   /**
    * Turns an exception into an error code on a response that carries the request: file-not-found
    * or illegal-state give 10114, timeouts 10115, other I/O or security errors 10116, and anything
    * else 10117.
    */
   public final TaskResult errorResult(Exception exception) {
      ResponseBuilder response = new ResponseBuilder();
      response.setRequest(this.request);
      // These checks must come first because FileNotFoundException is itself an IOException and
      // would otherwise fall into the 10116 branch.
      if (!(exception instanceof FileNotFoundException) && !(exception instanceof IllegalStateException)) {
         // Timeouts are checked before the generic IOException branch, since
         // SocketTimeoutException is a subclass of IOException.
         if (exception instanceof SocketTimeoutException || exception instanceof ConnectTimeoutException) {
            response.setError(10115, ErrorType.NETWORK_TIMED_OUT);
         } else if (!(exception instanceof IOException) && !(exception instanceof SecurityException)) {
            response.setError(10117, ErrorType.UNKNOWN_EXCEPTION);
         } else {
            response.setError(10116, ErrorType.NETWORK_ERROR);
         }
      } else {
         response.setError(10114, ErrorType.SERVER_ERROR);
      }

      return new TaskResult(this, response);
   }

   /**
    * Sends the request, checks the status and picks a parser by request.listener. A null response
    * from any parser falls into the error path at the end.
    */
   public final TaskResult readResponse(HttpURLConnection connection, boolean isWifi, String body, TimingBuilder request) throws IOException {
      // Starts at 1 and is cleared only by a successful 204 probe or a failed probe, so it matters
      // only on the Wi-Fi error path.
      int signOnRequired = 1;
      if (body != null) {
         connection.setRequestMethod("POST");
         connection.setDoOutput(true);
         OutputStream out = new BufferedOutputStream(connection.getOutputStream());
         // getBytes() uses the platform default charset. The encoded values are ASCII, but keys
         // are written unencoded.
         out.write(body.getBytes());
         out.flush();
         out.close();
      } else {
         connection.setRequestMethod("GET");
      }

      // getResponseCode sends the request if it has not been sent yet and waits for the status
      // line.
      int responseCode = connection.getResponseCode();
      ResponseBuilder response;
      // Only 200 and 201 count as success. Any other status gives 10114 directly, and because that
      // response is non-null, the sign-on probe never runs for it.
      if (responseCode != 200 && responseCode != 201) {
         response = new ResponseBuilder();
         response.setRequest(request);
         response.setError(10114, ErrorType.SERVER_ERROR);
      } else {
         boolean gzip;
         try {
            // A failure reading the header is treated as an uncompressed body.
            gzip = "gzip".equals(connection.getHeaderField("Content-Encoding"));
         } catch (Exception e) {
            gzip = false;
         }

         if (gzip) {
            this.responseStream = new GZIPInputStream(connection.getInputStream());
         } else {
            this.responseStream = new BufferedInputStream(connection.getInputStream());
         }

         InputStream stream = this.responseStream;
         // The request type decides the parser; only the JSON branch looks at the enum's ordinal.
         RequestType requestType = request.listener;
         if (requestType == RequestType.GET_ADS_WRAPPER) {
            response = new ResponseBuilder();
            SubtitleData adInfo = new SubtitleData();
            try {
               XmlPullParser parser = Xml.newPullParser();
               // With namespace processing off, getName returns the tag name as written, and that
               // is what the case-insensitive comparisons below match.
               parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
               // A null encoding lets the parser take the charset from the XML declaration.
               parser.setInput(stream, null);
               // Walks every event to the end of the document. name is null for text events but is
               // only read inside the START_TAG branch.
               for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                  String name = parser.getName();
                  if (eventType == XmlPullParser.START_TAG) {
                     // nextText leaves the parser on the closing tag. The guard advances only if
                     // it did not, and the loop's next() then moves past the element.
                     if (name.equalsIgnoreCase("VASTAdTagURI")) {
                        adInfo.url = parser.nextText();
                        if (parser.getEventType() != XmlPullParser.END_TAG) {
                           parser.next();
                        }
                     } else if (name.equalsIgnoreCase("Linear")) {
                        // Only an attribute is read here, so the parser stays on the start tag and
                        // the loop moves on normally.
                        adInfo.setStartTime(parser.getAttributeValue(null, "skipoffset"));
                     } else if (name.equalsIgnoreCase("ClickThrough")) {
                        adInfo.author = parser.nextText();
                        if (parser.getEventType() != XmlPullParser.END_TAG) {
                           parser.next();
                        }
                        String logMessage = "ClickThrough " + adInfo.author;
                     } else if (name.equalsIgnoreCase("ClickTracking")) {
                        String trackingUrl = parser.nextText();
                        adInfo.extras.add(trackingUrl);
                        if (parser.getEventType() != XmlPullParser.END_TAG) {
                           parser.next();
                        }
                        String logMessage = "ClickTracking " + adInfo.extras.get(adInfo.extras.size() - 1);
                     } else if (name.equalsIgnoreCase("Impression")) {
                        String impressionUrl = parser.nextText();
                        adInfo.fontNames.add(impressionUrl);
                        if (parser.getEventType() != XmlPullParser.END_TAG) {
                           parser.next();
                        }
                     } else if (name.equalsIgnoreCase("Tracking")) {
                        // Each tracking event name is routed to its own list; progress events also
                        // pass their offset attribute to addMarker.
                        String event = parser.getAttributeValue(null, "event");
                        if (event.equalsIgnoreCase("creativeView")) {
                           adInfo.tags.add(parser.nextText());
                        } else if (event.equalsIgnoreCase("firstQuartile")) {
                           adInfo.hosts.add(parser.nextText());
                        } else if (event.equalsIgnoreCase("midpoint")) {
                           adInfo.paths.add(parser.nextText());
                        } else if (event.equalsIgnoreCase("thirdQuartile")) {
                           adInfo.keys.add(parser.nextText());
                        } else if (event.equalsIgnoreCase("complete")) {
                           adInfo.ids.add(parser.nextText());
                        } else if (event.equalsIgnoreCase("mute")) {
                           adInfo.labels.add(parser.nextText());
                        } else if (event.equalsIgnoreCase("unmute")) {
                           adInfo.notes.add(parser.nextText());
                        } else if (event.equalsIgnoreCase("skip")) {
                           adInfo.events.add(parser.nextText());
                        } else if (event.equalsIgnoreCase("progress")) {
                           String offset = parser.getAttributeValue(null, "offset");
                           adInfo.addMarker(parser.nextText(), offset);
                        }
                        if (parser.getEventType() != XmlPullParser.END_TAG) {
                           parser.next();
                        }
                     } else if (name.equalsIgnoreCase("Duration")) {
                        // The Duration text is converted by AppUtils2.parseDuration and stored in
                        // maxLines.
                        adInfo.maxLines = AppUtils2.parseDuration(parser.nextText());
                        if (parser.getEventType() != XmlPullParser.END_TAG) {
                           parser.next();
                        }
                     } else if (name.equalsIgnoreCase("MediaFile")) {
                        String type = parser.getAttributeValue(null, "type");
                        String bitrate = parser.getAttributeValue(null, "bitrate");
                        String width = parser.getAttributeValue(null, "width");
                        String height = parser.getAttributeValue(null, "height");
                        String mediaUrl = parser.nextText();
                        // Argument order is width, height, bitrate, type, url; a missing attribute
                        // arrives as null.
                        SubtitleData.Link mediaFile = new SubtitleData.Link(width, height, bitrate, type, mediaUrl);
                        adInfo.links.add(mediaFile);
                        if (parser.getEventType() != XmlPullParser.END_TAG) {
                           parser.next();
                        }
                     }
                  }
               }
            } catch (XmlPullParserException e) {
               e.printStackTrace();
            } catch (IOException e) {
               e.printStackTrace();
            } finally {
               try {
                  stream.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
            // adInfo becomes the result even when parsing stopped early, so callers may see some
            // fields unset.
            response.result = adInfo;
         } else if (requestType == RequestType.GET_SUB_TITLE) {
            response = new ResponseBuilder();
            try {
               String fileName = "";
               // The subtitle file name comes from the request payload; a payload that is not a
               // String leaves the name empty.
               Object payload = request.payload;
               if (payload instanceof String) {
                  fileName = (String) payload;
               }
               ParseErrorLog subtitles;
               // A cached file is parsed in preference to the network body, which is then left
               // unread.
               if (AppUtils2.hasCachedFile(fileName)) {
                  String logMessage = "subtitle from cache file " + fileName;
                  subtitles = new SrtParser().parse(fileName, new FileInputStream(AppPaths.SUBTITLE_DIR + File.separator + fileName));
               } else {
                  subtitles = new SrtParser().parse(fileName, stream);
                  AppUtils2.cacheSubtitles(fileName, subtitles);
               }
               response.result = subtitles;
            } catch (IOException e) {
               // A null response sends this request into the error path below: the sign-on probe
               // on Wi-Fi, otherwise 10114.
               response = null;
            }
         } else if (requestType == RequestType.GET_SUB_TITLE_EXO_PLAYER) {
            response = new ResponseBuilder();
            try {
               String fileName = "";
               Object payload = request.payload;
               if (payload instanceof String) {
                  fileName = (String) payload;
               }
               // Only fills the cache; a file that already exists is not parsed again.
               if (!AppUtils2.hasCachedFile(fileName)) {
                  AppUtils2.cacheSubtitles(fileName, new SrtParser().parse(fileName, stream));
               }
               // true only signals that the file is cached. On an IOException the result is null
               // but the response stays non-null, so no error code is set.
               response.result = true;
            } catch (IOException e) {
               response.result = null;
            }
         } else if (requestType == RequestType.DOWNLOAD_SUB_FOR_OFFLINE_MODE) {
            response = new ResponseBuilder();
            try {
               String fileName = "";
               Object payload = request.payload;
               if (payload instanceof String) {
                  fileName = (String) payload;
               }
               String path = AppPaths.SUBTITLE_DIR + File.separator + fileName;
               // Parses and caches only when the file is not already present. The result is never
               // set, and read errors are ignored.
               if (TextUtils.isEmpty(path) ? true : !new File(path).exists()) {
                  AppUtils2.cacheSubtitles(fileName, new SrtParser().parse(fileName, stream));
               }
            } catch (IOException e) {
            }
         } else {
            JsonReader reader;
            try {
               // UTF-8 must be supported on every JVM, so reader is non-null in practice.
               reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
               reader = null;
            }

            // Dispatches on the enum's declaration position: 15 reads the ad schedule and 23 reads
            // a string data field, and any other value leaves response null. Reordering
            // RequestType would change which parser runs.
            int ordinal = request.listener.ordinal();
            if (ordinal != 15) {
               if (ordinal == 23) {
                  // Response whose "data" field is a plain string
                  response = new ResponseBuilder();
                  reader.beginObject();
                  while (reader.hasNext()) {
                     String name = reader.nextName();
                     // Null values are skipped so that nextString is never called on a JSON null.
                     if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        continue;
                     }
                     if (name.equals("data")) {
                        response.result = reader.nextString();
                        continue;
                     }
                     reader.skipValue();
                  }
                  reader.endObject();
               } else {
                  response = null;
               }
            } else {
               // Ad schedule: { "ads": { "schedule": [ ... ] } }
               List<SubtitleData> schedule = new ArrayList<>();
               response = new ResponseBuilder();
               reader.beginObject();
               while (reader.hasNext()) {
                  String name = reader.nextName();
                  if (reader.peek() == JsonToken.NULL) {
                     reader.skipValue();
                     continue;
                  }
                  if (name.equals("ads")) {
                     reader.beginObject();
                     while (reader.hasNext()) {
                        String adsName = reader.nextName();
                        if (reader.peek() == JsonToken.NULL) {
                           reader.skipValue();
                           continue;
                        }
                        if (adsName.equals("schedule")) {
                           // A schedule value that is not an array is skipped.
                           if (reader.peek() != JsonToken.NULL && reader.peek() == JsonToken.BEGIN_ARRAY) {
                              reader.beginArray();
                              while (reader.hasNext()) {
                                 // Each array element becomes one SubtitleData. It is added even
                                 // if reading its object failed partway.
                                 SubtitleData adInfo = new SubtitleData();
                                 try {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                       String itemName = reader.nextName();
                                       if (reader.peek() == JsonToken.NULL) {
                                          reader.skipValue();
                                          continue;
                                       }
                                       if (itemName.equals("position")) {
                                          // The position string is stored in language.
                                          adInfo.language = reader.nextString();
                                          continue;
                                       }
                                       if (itemName.equals("startTime")) {
                                          try {
                                             // A number, or a quoted numeric string, is read as
                                             // seconds and stored in milliseconds; for example 30
                                             // becomes 30000.
                                             int seconds = reader.nextInt();
                                             if (seconds < Integer.MAX_VALUE) {
                                                adInfo.offset = seconds * 1000;
                                             } else {
                                                adInfo.offset = seconds;
                                             }
                                          } catch (Exception e) {
                                             // Not a number: read it as an "HH:mm:ss" time of day
                                             String time = reader.nextString();
                                             // After nextInt fails, the reader still holds the
                                             // same value, so nextString returns it.
                                             try {
                                                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                                                // Parsing in UTC makes the parsed instant equal the
                                                // time of day in milliseconds. For example,
                                                // "00:01:30" gives 90000; a local zone would shift
                                                // it by its offset.
                                                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                adInfo.offset = (int) format.parse(time).getTime();
                                             } catch (Exception parseException) {
                                                parseException.printStackTrace();
                                             }
                                          }
                                          String logMessage = "startTime " + adInfo.offset;
                                          continue;
                                       }
                                       if (itemName.equals("server")) {
                                          // Only the tag field of the server object is kept, as
                                          // the item's url.
                                          reader.beginObject();
                                          while (reader.hasNext()) {
                                             String serverName = reader.nextName();
                                             if (reader.peek() == JsonToken.NULL) {
                                                reader.skipValue();
                                                continue;
                                             }
                                             if (serverName.equals("tag")) {
                                                adInfo.url = reader.nextString();
                                                continue;
                                             }
                                             reader.skipValue();
                                          }
                                          reader.endObject();
                                          continue;
                                       }
                                       // Unknown item keys are skipped so the reader stays in
                                       // step.
                                       reader.skipValue();
                                    }
                                    reader.endObject();
                                 } catch (Exception e) {
                                    e.printStackTrace();
                                    reader.endObject();
                                 }
                                 schedule.add(adInfo);
                              }
                              reader.endArray();
                              continue;
                           }
                           reader.skipValue();
                           continue;
                        }
                        reader.skipValue();
                     }
                     reader.endObject();
                     continue;
                  }
                  reader.skipValue();
               }
               reader.endObject();
               response.result = schedule;
            }
         }

         // Reached when a parser above returned null: a subtitle read error, or a request type
         // with no JSON parser.
         if (response == null) {
            response = new ResponseBuilder();
            response.setRequest(request);
            // The sign-on probe runs only when the request went out over Wi-Fi.
            if (isWifi) {
               // Captive portal check: anything but 204 means a sign-on page is in the way
               try {
                  // The probe URL can be overridden with the connectivity.url system property. A
                  // clear connection answers the default URL with 204.
                  HttpURLConnection checkConnection = (HttpURLConnection) (new URL(System.getProperty("connectivity.url", "http://connectivitycheck.gstatic.com/generate_204"))).openConnection();
                  checkConnection.setRequestMethod("GET");
                  if (checkConnection.getResponseCode() == 204) {
                     signOnRequired = 0;
                  }
               } catch (Exception e) {
                  // A probe that fails outright is not treated as a sign-on page.
                  signOnRequired = 0;
               }

               if (signOnRequired != 0) {
                  // Returns early so this error is not overwritten by the 10114 set below.
                  response.setError(10118, ErrorType.NETWORK_NEED_SIGNON_ERROR);
                  return new TaskResult(this, response);
               }
            }

            // Parse failures outside Wi-Fi, or with a clear probe, are reported as 10114.
            response.setError(10114, ErrorType.SERVER_ERROR);
         } else {
            // Successful parses get the request attached here; the error responses above attach it
            // themselves.
            response.setRequest(request);
         }
      }

      return new TaskResult(this, response);
   }
}
