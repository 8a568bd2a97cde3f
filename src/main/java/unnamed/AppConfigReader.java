/*
 * Builds an AppConfig from a JSON object with Gson's streaming JsonReader: read walks the
 * top-level keys one at a time. Each known key either stores its value in an AppConfig field,
 * passes it to a setter or new nested holder, or is read and dropped so the reader stays aligned;
 * unknown keys are skipped. Nested objects use inner loops of the same shape: name, null check,
 * switch, endObject. An exception stops parsing, its stack trace is printed, and the config filled
 * so far is returned.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppConfigReader extends TypeAdapter {

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        AppConfig config = (AppConfig) value;
    }

    /**
     * Returns null only when AppUtils2.skipIfNull reports true. Otherwise it returns the config
     * created at the start, even when the JSON is malformed or has the wrong shape.
     */
    @Override
    public AppConfig read(JsonReader in) throws IOException {
        // Created before the try so that the catch path can still return the fields that were
        // filled before a failure.
        AppConfig config = new AppConfig();
        try {
            // Lenient mode makes Gson accept relaxed JSON, such as unquoted names and strings or
            // single-quoted strings, instead of throwing on it.
            in.setLenient(true);
            if (AppUtils2.skipIfNull(in)) return null;
            // beginObject throws if the top-level value is an array or a scalar; the catch then
            // swallows it and an unfilled config is returned.
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // A key whose value is JSON null is skipped before the switch, so typed reads such
                // as nextBoolean never meet a NULL token, and the matching field keeps AppConfig's
                // default. The same guard repeats at every nesting level.
                if (in.peek() == JsonToken.NULL) {
                    in.skipValue();
                    continue;
                }
                // Each case must consume exactly one value. A case that read nothing would leave
                // the value in front of the next nextName call, which would then throw. Keys that
                // are not listed fall to skipValue, which consumes a whole value, including nested
                // objects or arrays.
                switch (name) {
                    case "update": {
                        // A new DownloadInfo replaces any earlier one, so if "update" appears
                        // twice only the fields from the second object remain.
                        config.downloadInfo = new AppConfig.DownloadInfo();
                        in.beginObject();
                        while (in.hasNext()) {
                            String name1 = in.nextName();
                            if (in.peek() == JsonToken.NULL) {
                                in.skipValue();
                                continue;
                            }
                            switch (name1) {
                                case "require": {
                                    // A type mismatch ends the whole parse: if "require" holds the
                                    // string "yes", nextBoolean throws, the catch at the bottom
                                    // takes over, and every key after it at any level stays unset.
                                    config.downloadInfo.completed = in.nextBoolean();
                                    break;
                                }
                                case "version": {
                                    config.downloadInfo.fileName = in.nextString();
                                    break;
                                }
                                case "versionCode": {
                                    // nextInt throws NumberFormatException for values that are not
                                    // integers or do not fit in an int, such as 1.5 or 3000000000,
                                    // and that also ends the parse.
                                    config.downloadInfo.progress = in.nextInt();
                                    break;
                                }
                                case "title": {
                                    config.downloadInfo.filePath = in.nextString();
                                    break;
                                }
                                case "msg": {
                                    config.downloadInfo.mimeType = in.nextString();
                                    break;
                                }
                                case "posBtn": {
                                    config.downloadInfo.md5 = in.nextString();
                                    break;
                                }
                                case "nevBtn": {
                                    config.downloadInfo.etag = in.nextString();
                                    break;
                                }
                                case "packageName": {
                                    config.downloadInfo.url = in.nextString();
                                    break;
                                }
                                default:
                                    in.skipValue();
                            }
                        }
                        in.endObject();
                        break;
                    }
                    case "iap": {
                        // stats is replaced with a new StatsBundle, and one IapItem is added for
                        // each array element, whatever the element holds. For [{"name":"a"}, 5,
                        // null] three items are added; the last two are passed over with
                        // skipValue.
                        config.stats = new AppConfig.StatsBundle();
                        in.beginArray();
                        while (in.hasNext()) {

                            IapItem iapItem = new IapItem();
                            if (in.peek() == JsonToken.BEGIN_OBJECT) {
                                in.beginObject();
                                while (in.hasNext()) {
                                    String name1 = in.nextName();
                                    if (in.peek() == JsonToken.NULL) {
                                        in.skipValue();
                                        continue;
                                    }
                                    // Each value is read with the type its key expects, so a
                                    // non-numeric string under "type" makes nextInt throw and
                                    // stops the parse.
                                    switch (name1) {
                                        case "name": {
                                            in.nextString();
                                            break;
                                        }
                                        case "desc": {
                                            in.nextString();
                                            break;
                                        }
                                        case "thumb": {
                                            in.nextString();
                                            break;
                                        }
                                        case "type": {
                                            in.nextInt();
                                            break;
                                        }
                                        case "desc_en": {
                                            in.nextString();
                                            break;
                                        }
                                        case "url": {
                                            in.nextString();
                                            break;
                                        }
                                        case "orders": {
                                            // "orders" must be an array whose elements nextString
                                            // accepts, that is strings or numbers; a boolean or
                                            // object inside it throws.
                                            in.beginArray();
                                            List<String> orderList = new ArrayList<>();
                                            while (in.hasNext()) {
                                                orderList.add(in.nextString());
                                            }
                                            orderList.toArray(new String[orderList.size()]);
                                            in.endArray();
                                            break;
                                        }

                                        case "enable": {
                                            in.nextBoolean();
                                            break;
                                        }
                                        case "open_iab": {
                                            in.nextBoolean();
                                            break;
                                        }

                                        default:
                                            in.skipValue();
                                            break;
                                    }
                                }
                                in.endObject();
                            } else {
                                in.skipValue();
                            }
                            // This runs after the if/else, so elements that were skipped as
                            // non-objects still add an item.
                            config.stats.items.add(iapItem);
                        }

                        in.endArray();
                        break;
                    }

                    // These keys use a typed read rather than skipValue, so the value must still
                    // have the expected type even though it is not stored.
                    case "iap_title": {
                        in.nextString();
                        break;
                    }
                    case "iap_desc": {
                        in.nextString();
                        break;
                    }

                    case "zplayer": {
                        // beginObject throws when the value is not an object, for example
                        // "zplayer": true, and that ends the parse.
                        in.beginObject();
                        while (in.hasNext()) {
                            String name1 = in.nextName();
                            if (in.peek() == JsonToken.NULL) {
                                in.skipValue();
                                continue;
                            }
                            switch (name1) {
                                case "enable": {
                                    in.nextBoolean();
                                    break;
                                }
                                case "sdk": {
                                    in.nextInt();
                                    break;
                                }
                                case "enable_ratio": {
                                    in.nextInt();
                                    break;
                                }
                                // No holder is created for zplayer. The "cache" and "buffer"
                                // sub-objects write straight into top-level config fields, while
                                // the other zplayer keys are only read.
                                case "cache": {
                                    in.beginObject();
                                    while (in.hasNext()) {
                                        String name2 = in.nextName();
                                        if (in.peek() == JsonToken.NULL) {
                                            in.skipValue();
                                            continue;
                                        }
                                        switch (name2) {
                                            case "folder": {
                                                config.readTimeout = in.nextInt();
                                                break;
                                            }
                                            case "file": {
                                                config.maxDiskCacheSize = in.nextInt();
                                                break;
                                            }
                                            default:
                                                in.skipValue();
                                        }
                                    }
                                    in.endObject();
                                    break;
                                }
                                case "buffer": {
                                    in.beginObject();
                                    while (in.hasNext()) {
                                        String name3 = in.nextName();
                                        if (in.peek() == JsonToken.NULL) {
                                            in.skipValue();
                                            continue;
                                        }
                                        switch (name3) {
                                            case "target_size": {
                                                config.connectTimeout = in.nextInt();
                                                break;
                                            }
                                            case "buffer_ms": {
                                                config.maxCacheSize = in.nextInt();
                                                break;
                                            }
                                            default:
                                                in.skipValue();
                                        }
                                    }
                                    in.endObject();
                                    break;
                                }

                                default:
                                    in.skipValue();
                            }
                        }
                        in.endObject();
                        break;
                    }

                    case "tracking_id": {
                        config.setUserAgent(in.nextString());
                        break;
                    }

                    case "app_email": {
                        config.setProxyHost(in.nextString());
                        break;
                    }
                    // skipValue accepts a value of any type here, unlike the nearby keys, whose
                    // typed reads throw on a wrong type.
                    case "asset_merge_enable": {
                        in.skipValue();
                        break;
                    }
                    case "download_enable": {
                        in.nextBoolean();
                        break;
                    }
                    case "package_name": {
                        config.setCachePath(in.nextString());
                        break;
                    }
                    case "compat_dlg": {
                        // As with "update", a repeated "compat_dlg" replaces the earlier UserInfo
                        // with a fresh one.
                        config.userInfo = new AppConfig.UserInfo();
                        in.beginObject();
                        while (in.hasNext()) {
                            String name1 = in.nextName();
                            if (in.peek() == JsonToken.NULL) {
                                in.skipValue();
                                continue;
                            }
                            switch (name1) {
                                case "msg": {
                                    config.userInfo.userId = in.nextString();
                                    break;
                                }
                                case "link": {
                                    config.userInfo.userName = in.nextString();
                                    break;
                                }
                                case "btn": {
                                    config.userInfo.token = in.nextString();
                                    break;
                                }
                                case "force_close": {
                                    config.userInfo.loggedIn = in.nextBoolean();
                                    break;
                                }
                                default:
                                    in.skipValue();
                            }
                        }
                        in.endObject();
                        break;
                    }
                    case "exoplayer": {
                        in.beginObject();
                        while (in.hasNext()) {
                            String name1 = in.nextName();
                            if (in.peek() == JsonToken.NULL) {
                                in.skipValue();
                                continue;
                            }
                            switch (name1) {
                                case "enable": {
                                    in.nextBoolean();
                                    break;
                                }
                                case "sdk": {
                                    in.nextInt();
                                    break;
                                }
                                default:
                                    in.skipValue();
                            }
                        }
                        in.endObject();
                        break;
                    }
                    case "ask_for_rating": {
                        in.nextBoolean();
                        break;
                    }
                    case "event": {
                        in.beginObject();
                        // The holder is created only after beginObject succeeds, so if "event" is
                        // not an object the throw happens first and config.holder keeps its
                        // earlier value.
                        config.holder = new AppConfig.ItemHolder();
                        while (in.hasNext()) {
                            String name1 = in.nextName();
                            if (in.peek() == JsonToken.NULL) {
                                in.skipValue();
                                continue;
                            }
                            switch (name1) {
                                case "popup": {
                                    // detail and basic are set only when "popup" or "home" is
                                    // present. A new ItemHolder without one of those keys keeps
                                    // whatever ItemHolder sets for that field.
                                    config.holder.detail = new AppConfig.PopupConfig();
                                    in.beginObject();
                                    while (in.hasNext()) {
                                        String name2 = in.nextName();
                                        if (in.peek() == JsonToken.NULL) {
                                            in.skipValue();
                                            continue;
                                        }
                                        switch (name2) {
                                            case "id": {
                                                config.holder.detail.title = in.nextString();
                                                break;
                                            }
                                            case "content": {
                                                config.holder.detail.name = in.nextString();
                                                break;
                                            }
                                            case "img": {
                                                config.holder.detail.thumb = in.nextString();
                                                break;
                                            }
                                            case "minInterval": {
                                                // nextLong accepts integral values; a fractional
                                                // value such as 2.5 throws NumberFormatException,
                                                // while 2.0 reads as 2.
                                                config.holder.detail.duration = in.nextLong();
                                                break;
                                            }
                                            case "url": {
                                                config.holder.detail.url = in.nextString();
                                                break;
                                            }
                                            case "posBtn": {
                                                config.holder.detail.quality = in.nextString();
                                                break;
                                            }
                                            case "negBtn": {
                                                config.holder.detail.path = in.nextString();
                                                break;
                                            }
                                            case "iab": {
                                                config.holder.detail.finished = in.nextBoolean();
                                                break;
                                            }
                                            case "login": {
                                                config.holder.detail.failed = in.nextBoolean();
                                                break;
                                            }

                                            default:
                                                in.skipValue();
                                        }
                                    }
                                    in.endObject();


                                    break;
                                }
                                case "home": {
                                    config.holder.basic = new AppConfig.HomeConfig();
                                    in.beginObject();
                                    while (in.hasNext()) {
                                        String name2 = in.nextName();
                                        if (in.peek() == JsonToken.NULL) {
                                            in.skipValue();
                                            continue;
                                        }
                                        switch (name2) {
                                            case "iab": {
                                                config.holder.basic.finished = in.nextBoolean();
                                                break;
                                            }
                                            case "login": {
                                                config.holder.basic.failed = in.nextBoolean();
                                                break;
                                            }
                                            case "url": {
                                                config.holder.basic.path = in.nextString();
                                                break;
                                            }
                                            case "img": {
                                                config.holder.basic.name = in.nextString();
                                                break;
                                            }

                                            default:
                                                in.skipValue();
                                        }
                                    }
                                    in.endObject();
                                    break;
                                }

                                default:
                                    in.skipValue();
                            }
                        }

                        in.endObject();
                        break;
                    }

                    case "login": {
                        in.beginObject();
                        // As with "event", playback is created after beginObject, so a non-object
                        // value leaves the earlier playback in place.
                        config.playback = new AppConfig.PlaybackState();
                        while (in.hasNext()) {
                            String name1 = in.nextName();
                            if (in.peek() == JsonToken.NULL) {
                                in.skipValue();
                                continue;
                            }
                            switch (name1) {
                                case "autoLogin": {
                                    config.playback.paused = in.nextBoolean();
                                    break;
                                }
                                case "remind": {
                                    config.playback.active = in.nextBoolean();
                                    break;
                                }
                                case "remindInterval": {
                                    config.playback.startTime = in.nextLong();
                                    break;
                                }
                                case "autoLoginInterval": {
                                    config.playback.endTime = in.nextLong();
                                    break;
                                }
                                default:
                                    in.skipValue();
                            }
                        }
                        in.endObject();
                        break;
                    }

                    case "ad_adtima_enable": {
                        in.nextBoolean();
                        break;
                    }
                    case "ad_mob_enable": {
                        in.nextBoolean();
                        break;
                    }
                    case "ad_wrapper_max": {
                        config.setSessionId(in.nextInt());
                        break;
                    }
                    case "ad_adtima_inters_click_count_to_show": {
                        in.nextInt();
                        break;
                    }

                    case "ad_adtima_welcome_skip": {
                        in.nextInt();
                        break;
                    }
                    case "ad_buffer_timeout": {
                        config.setMaxConcurrent(in.nextInt());
                        break;
                    }
                    case "ad_adtima_welcome_timeout": {
                        in.nextInt();
                        break;
                    }
                    case "ad_adtima_welcome_timeout_load": {
                        config.setRetryCount(in.nextInt());
                        break;
                    }

                    case "ad_enable": {
                        config.setEnabled(in.nextBoolean());
                        break;
                    }

                    // A repeated "debug_account" key calls addExcludedTypes again with each string
                    // in turn.
                    case "debug_account": {
                        String account = in.nextString();
                        config.addExcludedTypes(account);
                        break;
                    }
                    case "hls_use": {
                        String hls = in.nextString();
                        // hls cannot be null here because null values were skipped above. Only the
                        // exact lowercase string "true" gives true; "True", "1" or "yes" give
                        // false.
                        config.setWifiOnly(hls.equals("true"));
                        break;
                    }
                    case "version_code": {
                        in.nextInt();
                        break;
                    }
                    // Works the same as the braced cases; braces matter only where a case declares
                    // locals.
                    case "update_required":
                        in.nextBoolean();
                        break;
                    case "version_name": {
                        in.nextString();
                        break;
                    }
                    case "title": {
                        in.nextString();
                        break;
                    }
                    case "message": {
                        in.nextString();
                        break;
                    }

                    default:
                        in.skipValue();
                }
            }
            // Closes the top-level object; this is reached only if every key was consumed without
            // an exception.
            in.endObject();
        } catch (Exception e) {
            // The exception is printed and swallowed, so read does not pass an IOException on to
            // its caller despite its throws clause.
            e.printStackTrace();
        }

        // After a failure this holds every value set before the read that threw. For example, if
        // "ad_enable" is a string, keys earlier in the document are set and later ones are not.
        return config;
    }
}
