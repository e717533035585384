package com.obvotra.components.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.obvotra.components.cache.FileSaver;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves the servers used by the app (API, CDN, LB, ASSETS, SEARCH, NOTIF
 * and RENDER).
 * 
 * Each server is requested to the current LB server (or lb1 for the LB server
 * itself); if it does not respond, the request is repeated on lb2. Error flags
 * add "&error=true" or "&server=errorServerUrl" to the request.
 * 
 * Resolved servers are saved in shared preferences and used as fallback.
 */

public class ServerResolver {

	/**
	 * Requests api server
	 * 
	 * @param context
	 * @return server url
	 */
	private static String fetchApiServer(Context context) {

		DataStore dataStore = new DataStore(context);
		String serverUrl = probeServer(context, dataStore, "API", "/main/get_api_server", AppConfig.apiServerForced, AppConfig.apiServer);

		String str = serverUrl + getTestPath(context);
        Utils.logDebug("Servers","Requesting test json to " + str);

		String response = dataStore.download(str);

        if(serverUrl != null && response != null && !response.equals("") && isApiResponseValid(response)) {

						saveServer(context,"api_server_pref", serverUrl);

		} else {
			serverUrl = null;
		}

		return serverUrl;

	}

	/**
	 * Requests cdn server
	 * 
	 * @param context
	 * @return server url
	 */
	private static String fetchCdnServer(Context context) {

		DataStore dataStore = new DataStore(context);

        String serverUrl = probeServer(context, dataStore, "CDN", "/main/get_cdn_server", AppConfig.cdnServerForced, AppConfig.cdnServer);
		if(serverUrl != null) {
			saveServer(context, "cdn_server_pref", serverUrl);
		} else {
			serverUrl = null;
		}

		return serverUrl;

	}

    /**
     * Requests lb server
     *
     * @param context
     * @return server url
     */
    private static String fetchLbServer(Context context) {

        DataStore dataStore = new DataStore(context);
        String serverUrl = probeServer(context, dataStore, "LB", "/main/get_lb_server", AppConfig.lbServerForced, AppConfig.lbServer);
        String str = serverUrl+"/main/get_api_server";

        Utils.logDebug("Servers","Requesting test json to " + str);
        String response = dataStore.download(str);

		if(serverUrl == null || response == null || response.equals("") || parseServerUrl(response) == null) {
			serverUrl = null;
		} else {
            saveServer(context, "lb_server_pref", serverUrl);
        }

        return serverUrl;

    }


    /**
	 * Requests to assets server
	 * 
	 * @param context
	 * @return server url
	 */
	private static String fetchAssetsServer(Context context) {

		DataStore dataStore = new DataStore(context);
        String serverUrl = probeServer(context, dataStore, "ASSETS", "/main/get_assets_server", AppConfig.assetsServerForced, AppConfig.assetsServer);

        if(serverUrl != null) {
			saveServer(context, "assets_server_pref", serverUrl);
		} else {
			serverUrl = null;
		}

		return serverUrl;

	}

	/**
	 * Requests to search server
	 * 
	 * @param context
	 * @return server url
	 */
	private static String fetchSearchServer(Context context) {

		DataStore dataStore = new DataStore(context);
        String serverUrl = probeServer(context, dataStore, "SEARCH", "/main/get_search_server", AppConfig.searchServerForced, AppConfig.searchServer);

        if(serverUrl != null) {
			saveServer(context, "search_server_pref", serverUrl);
		} else {
			serverUrl = null;
		}

		return serverUrl;

	}

	/**
	 * Requests a notif server
	 * 
	 * @param context
	 * @return server url
	 */
	private static String fetchNotifServer(Context context) {
		
		DataStore dataStore = new DataStore(context);
		String serverUrl = probeServer(context, dataStore, "NOTIF", "/main/get_notif_server", AppConfig.notifServerForced, AppConfig.notifServer);

		if(serverUrl!=null) {
			Utils.logDebug("Servers","ServerNotif tested " + serverUrl);
			saveServer(context, "notif_server_pref", serverUrl);
		} else {
			serverUrl = null;
		}

		return serverUrl;
	}


    /**
	 * Requests go_server
	 *
	 * @param context
	 * @return url of go_server
	 */
	public static String getRenderServer(Context context) {

		DataStore dataStore = new DataStore(context);
        String serverUrl = probeServer(context, dataStore, "RENDER", "/main/get_render_server", AppConfig.renderServerForced, AppConfig.renderServer);

        if(serverUrl != null) {
			saveServer(context, "go_server_pref", serverUrl);
		} else {
			serverUrl = getSavedServer(context, "go_server_pref");
			if(serverUrl != null){
				Utils.logDebug("Servers","Render server from preference " + serverUrl);
			} else {
				Utils.logDebug("Servers","Render server default http://go.server.example");
				serverUrl = "http://go.server.example";
			}
		}

		return serverUrl;

	}

    /**
     * Asks the LB servers for a server of the given type. If the server is
     * forced, the given default server is returned without any request.
     */
    private static String probeServer(Context context, DataStore dataStore, String serverType, String path, boolean isServerBlocked, String defaultServer) {

		String str, response;
		String cacheBreaker = FileSaver.timestamp();
        String serverUrl = defaultServer;

        if (!isServerBlocked) {

            if(!AppConfig.lbServerFailed || (serverType.equals("LB") && !AppConfig.lb1ServerFailed)) {

                if(serverType.equals("LB")) {
                    str = "http://lb1.server.example" + path + "?cachebreaker=" + cacheBreaker + getErrorSuffix(serverType);
                } else {
                    str = getLbServer(context) + path + "?cachebreaker=" + cacheBreaker;
                }
                Utils.logDebug("Servers","Requesting " + serverType + " server to " + str);
                response = dataStore.download(str);
                serverUrl = parseServerUrl(response);

                if(serverUrl != null) {
                    Utils.logInfo("Servers","Selected " + serverType + " server: " + serverUrl);
                    return serverUrl;
                } else {
                    if (!serverType.equals("LB")){
                        AppConfig.lbServerFailed = true;
                    } else {
                        AppConfig.lb1ServerFailed = true;
                    }
                    Utils.logDebug("Servers", "GETLB: " + getLbServer(context)  + " NOT RESPONDING... response: " + response);
                }

            }

			str = "http://lb2.server.example" + path + "?cachebreaker=" + cacheBreaker + getErrorSuffix(serverType);
            Utils.logDebug("Servers","Requesting " + serverType + " server to " + str);
            response = dataStore.download(str);
            serverUrl = parseServerUrl(response);

            if(serverUrl != null) {
                Utils.logInfo("Servers","Selected " + serverType + " server: " + serverUrl);
            } else {
                Utils.logDebug("Servers", "LB2 ALSO NOT RESPONDING... response: " + response);
                serverUrl = null;
            }
		}

		return serverUrl;
	}

    private static String getErrorSuffix(String serverType) {
        String param = "";
        if (serverType.equals("LB") && AppConfig.forceLbRequestError || !serverType.equals("LB") && AppConfig.forceLbError){
            param =  "&error=true";
        } else if((AppConfig.lbServerFailed || ( AppConfig.lb1ServerFailed && serverType.equals("LB"))) && AppConfig.forceErrorOnFailure) {
            param =  "&error=true";
        } else if(hasServerError(serverType)) {
            param =  "&server=http://error.server.example";
        }
        return param;
    }

    /**
     * Checks if the error flag of the given server type is set
     *
     * @param serverType
     * @return result
     */
    private static boolean hasServerError(String serverType) {
        return (serverType.equals("API") && AppConfig.forceApiError)
                || (serverType.equals("RENDER") && AppConfig.forceRenderError)
                || (serverType.equals("CDN") && AppConfig.forceCdnError)
                || (serverType.equals("ASSETS") && AppConfig.forceAssetsError)
                || (serverType.equals("SEARCH") && AppConfig.forceSearchError)
                || (serverType.equals("NOTIF") && AppConfig.forceNotifError)
                || (serverType.equals("LB") && AppConfig.forceLbError);
    }

    /**
     * Parse json to get "url" field and returns it
     *
     * @param response
     * @return serverUrl
     */
    private static String parseServerUrl(String response) {
		String serverUrl = null;
		if(response != null && !response.equals("")) {
			try {
                Utils.logInfo("Servers","response: " + response);
				JSONArray jsonArray = Utils.parseJsonOrThrow(response).getJSONArray("data");
				JSONObject jo = (JSONObject) jsonArray.get(0);
				serverUrl = jo.getString("url");
				if (serverUrl.startsWith("http")) {
					if (serverUrl.endsWith("/")) {
						serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
					}
				} else {
					serverUrl = null;
				}
			} catch (JSONException e) {
				Utils.logException(e);
				serverUrl = null;
			}
		}
		return serverUrl;
	}


	/**
	 * Dependending on package name return test path
	 * 
	 * @param context
	 * @return test path
	 */
	private static String getTestPath(Context context) {
		
		String path = null;

		String packageName = context.getApplicationContext().getPackageName();
		if (packageName.startsWith("com.superphoto"))
			path = "/json/modif/1";
		else if (packageName.startsWith("com.photomontager"))
			path = "/json/effects/1";
		else if (packageName.startsWith("com.photofacer"))
			path = "/json/facer_new/1";
		else if (packageName.startsWith("com.superbanner"))
			path = "/json/banner/1";
		else if (packageName.startsWith("com.paintle"))
			path = "/json/effects/1";
		else if (packageName.startsWith("com.obvotra.pixanimator"))
			path = "/json/stickers/1";
		else if (packageName.startsWith("io.zentevan.supervideo"))
			path = "/json/supervideo/1";
		else if (packageName.startsWith("io.zentevan.photomodifier"))
			path = "NOT USED";
		else if (packageName.startsWith("io.zentevan.pixslider"))
			path = "/json/pixslider/1";
		else {
            Utils.logDebug("Servers","BOOM!! test url not set");
		}

		return path;

	}

	/**
	 * Checks if json response is empty or not
	 * 
	 * @param response
	 * @return result
	 */

	private static boolean isApiResponseValid(String response) {
		boolean result = false;
		JSONArray data;
		try {
			Utils.logDebug("Servers","APItest parsing " + response);
			data = Utils.parseJsonOrThrow(response).getJSONArray("data");

			if (data == null) {
				Utils.logDebug("Servers","APItest data json field null");
				result = false;
			} else if (data.length() > 0) {
                Utils.logDebug("Servers","APItest data json valid length:" + data.length());
				result = true;
			} else {
                Utils.logDebug("Servers","APItest data json field not valid length:" + data.length());
				result = false;
			}

		} catch (Exception e) {
			Utils.logErrorWithThrowable("Servers", "Exception APItest parse", e);
			result = false;
		}
		return result;
	}

	/**
	 * Get server saved in shared preferences and returns it
	 * 
	 * @param context
	 * @param key
	 * @return value
	 */
	private static String getSavedServer(Context context, String key) {
		String value = null;
		if (context != null) {

			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext());

			value = sp.getString(key, null);
            Utils.logDebug("Servers", "Recovered " + key + " server " + value);

        }
		return value;
	}

	/**
	 * Save a server name in preferences
	 * 
	 * @param context
	 * @param keyName
	 * @param serverName
	 */


	private static void saveServer(Context context, String keyName, String serverName) {
		if (context == null) {
            Utils.logError("Servers", "NOT Saved " + keyName + " server " + serverName);
            return;
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

		SharedPreferences.Editor editor = sp.edit();

		editor.putString(keyName, serverName);
		editor.commit();

        Utils.logError("Servers", "Saved " + keyName + " server " + serverName);
    }

	/**
	 * Return notif server from shared preferences. If it is not set requests
	 * a new one
	 * 
	 * @return
	 */
	public static String getNotifServer(Context context) {
		String notif = getSavedServer(context, "notif_server_pref");
		
		if(notif!=null) {
			Utils.logDebug("Servers","Notif server from preference " + notif);
		} else {
            Utils.logDebug("Servers", "Notif server NOT in preference ");
            notif = fetchNotifServer(context);
			if (notif == null || notif.equals("")){
				notif = null;
			}
		}
		return notif;
	}


	/**
	 * Return api server. If it is not set gets the default from shared
	 * preferences
	 * 
	 * @return
	 */
	public static String getApiServer(Context context) {

		String api;

		if (AppConfig.apiServer.equals("get_api") && !AppConfig.apiServerForced) {
			api = getSavedServer(context, "api_server_pref");
			if(api!=null){
                Utils.logDebug("Servers","Api server from preference " + api);
			} else {
                Utils.logDebug("Servers","Api server default http://api.server.example");
                api = "http://api.server.example";
			}
		} else {
			api = AppConfig.apiServer;
		}

		return api;

	}

    /**
     * Return lb server. If it is not set gets the default from shared
     * preferences
     *
     * @return
     */
    public static String getLbServer(Context context) {

        String lb;

        if (AppConfig.lbServer.equals("get_lb") && !AppConfig.lbServerForced) {
            lb = getSavedServer(context, "lb_server_pref");

            if(lb!=null){
                Utils.logDebug("Servers","LB server from preference " + lb);
            } else {
                Utils.logDebug("Servers","LB server default http://lb1.server.example");
                lb = "http://lb1.server.example";
            }

        } else {
            lb = AppConfig.lbServer;
        }

        return lb;

    }


	/**
	 * Return search server. If it is not set gets the default from shared
	 * preferences
	 * 
	 * @return
	 */
	public static String getSearchServer(Context context) {

		String search;

		if (AppConfig.searchServer.equals("get_search") && !AppConfig.searchServerForced) {
			search = getSavedServer(context, "search_server_pref");

			if(search!=null){
                Utils.logDebug("Servers","Search server from preference " + search);
			} else {
                Utils.logDebug("Servers","Search server default http://search.server.example");
				search = "http://search.server.example";
			}
			
		} else {
			search = AppConfig.searchServer;
		}

		return search;

	}

	/**
	 * Return cdn server. If it is not set gets the default from shared
	 * preferences
	 * 
	 * @return
	 */
	public static String getCdnServer(Context context) {

		String cdn;

		if (AppConfig.cdnServer.equals("get_cdn") && !AppConfig.cdnServerForced) {
			cdn = getSavedServer(context, "cdn_server_pref");

			if(cdn!=null){
                Utils.logDebug("Servers","Cdn server from preference " + cdn);
			} else {
				Utils.logDebug("Servers","Cdn server default http://cdn.server.example");
				cdn = "http://cdn.server.example";
			}
			
		} else {
			cdn = AppConfig.cdnServer;
		}

		return cdn;

	}

	/**
	 * Return assets server. If it is not set gets the default from shared
	 * preferences
	 * 
	 * @return
	 */
	public static String getAssetsServer(Context context) {

		String assets;

		if (AppConfig.assetsServer.equals("get_assets") && !AppConfig.assetsServerForced) {
			assets = getSavedServer(context, "assets_server_pref");

			if(assets!=null){
                Utils.logDebug("Servers","Cdn server from preference " + assets);
			} else {
                Utils.logDebug("Servers","Cdn server default http://assets.server.example");
                assets = "http://assets.server.example";
			}

		} else {
			assets = AppConfig.assetsServer;
		}

		return assets;

	}

	/**
	 * Sets variable used as base url for requests
	 * 
	 * @param api
	 */
	private static void setBaseUrl(String api) {

        if (api != null && !api.equals("")) {

            AppConfig.apiServer = api;

            if (!api.equals("get_api")) {
                AppConfig.sbJsonUrl = AppConfig.apiServer + "/json/get_sb/";
                AppConfig.effectJsonUrl = AppConfig.apiServer + "/json/get_effect/";
                AppConfig.getJsonUrl = AppConfig.apiServer + "/json/get/";
                AppConfig.faceJsonUrl = AppConfig.apiServer + "/json/get_face/";
                AppConfig.pixanimatorJsonUrl = AppConfig.apiServer + "/json/get_pixanimator/";
                AppConfig.stickerJsonUrl = AppConfig.apiServer + "/json/get_sticker/";
                AppConfig.supervideoJsonUrl = AppConfig.apiServer + "/json/get_supervideo/";
                AppConfig.otherAppsJsonUrl = AppConfig.apiServer + "/json/other_apps/1?app=";
                AppConfig.presetJsonUrl = AppConfig.apiServer + "/json/get_preset/";
                AppConfig.countJsonUrl = AppConfig.apiServer + "/json/count/?app=";
            }
        }

	}

	public static void showServerToast(Activity activity, String goServer, String prefix){
		
		if(AppConfig.showServerToasts){

			if (prefix != null && !prefix.equals("") && !prefix.equals(AppConfig.renderServer)){
                Utils.logDebug("Servers", "Using prefix in: " + prefix);
				Toast.makeText(activity, "Using prefix in: " + prefix, Toast.LENGTH_SHORT).show();
			} else if (AppConfig.renderServer.equals("get_render")) {
                Utils.logDebug("Servers", "GET_SERVER selected: " + goServer);
				Toast.makeText(activity, "GET_SERVER selected: " + goServer, Toast.LENGTH_SHORT).show();
			} else {
                Utils.logDebug("Servers", "Server selected: " + AppConfig.renderServer);
				Toast.makeText(activity, "Server selected: " + AppConfig.renderServer, Toast.LENGTH_SHORT).show();
			}

		}
		
	}


    /**
     * Request new LB server url
     *
     * @return if could obtain a server correctly
     */
    public static boolean refreshLbServer(Context context) {

        if (AppConfig.lbServer.equals("get_lb")) {
            String lb = ServerResolver.fetchLbServer(context);
            Utils.logDebug("Servers","api: " + lb);
            if (lb != null) {
                AppConfig.lbServer = lb;
            } else {
                return false;
            }

        }

        return true;

    }

    /**
     * Request new api url
     *
     * @return if could obtain a server correctly
     */
    public static boolean refreshApiServer(Context context) {

        if (AppConfig.apiServer.equals("get_api")) {
            String api = ServerResolver.fetchApiServer(context);
            Utils.logDebug("Servers","api: " + api);
            if (api != null) {
                ServerResolver.setBaseUrl(api);
            } else {
                return false;
            }
        }

        return true;

    }

	/**
	 * Request new assets url
	 *
	 * @return if could obtain a server correctly
	 */
	public static boolean refreshAssetsServer(Context context) {

		if (AppConfig.assetsServer.equals("get_assets")) {
			String assets = ServerResolver.fetchAssetsServer(context);
			Utils.logDebug("Servers","api: " + assets);
			if (assets != null) {
				AppConfig.assetsServer = assets;
			} else {
				return false;
			}

		}

		return true;

	}

	/**
	 * Request new cdn url
	 *
	 * @return if could obtain a server correctly
	 */
	public static boolean refreshCdnServer(Context context) {

		if (AppConfig.cdnServer.equals("get_cdn")) {
			String cdn = ServerResolver.fetchCdnServer(context);
			Utils.logDebug("Servers","cdn: " + cdn);
			if (cdn != null) {
				AppConfig.cdnServer = cdn;
			} else {
				return false;
			}

		}

		return true;

	}

	/**
	 * Request new search url
	 *
	 * @return if could obtain a server correctly
	 */
	public static boolean refreshSearchServer(Context context) {

		if (AppConfig.searchServer.equals("get_search")) {
			String search = ServerResolver.fetchSearchServer(context);
            Utils.logDebug("Servers","search: " + search);
			if (search != null) {
				AppConfig.searchServer = search;
			} else {
				return false;
			}

		}

		return true;

	}

	/**
	 * Sets server for a service given a server name and if it is forced or
	 * not
	 * 
	 * @param server
	 * @param service
	 * @param isErrorSelection
	 */
	public static void setServer(String server, String service, boolean isErrorSelection) {
        Utils.logDebug("Servers", "Setting server " + server + " as " + service + " forced " + isErrorSelection);
		if (service.equals("API")) {
            setBaseUrl(server);
            AppConfig.apiServerForced = isErrorSelection;

		} else if (service.equals("LB")) {
			AppConfig.lbServer = server;
            AppConfig.lbServerForced = isErrorSelection;

		} else if (service.equals("CDN")) {
			AppConfig.cdnServer = server;
			AppConfig.cdnServerForced = isErrorSelection;

		} else if (service.equals("ASSETS")) {
			AppConfig.assetsServer = server;
			AppConfig.assetsServerForced = isErrorSelection;

		} else if (service.equals("NOTIF")) {
            AppConfig.notifServer = server;
            AppConfig.notifServerForced = isErrorSelection;

		} else if (service.equals("SEARCH")) {
			AppConfig.searchServer = server;
			AppConfig.searchServerForced = isErrorSelection;

		} else if (service.equals("RENDER")) {
			AppConfig.renderServer = server;
            AppConfig.renderServerForced = isErrorSelection;
		}
	}

	/**
	 * Restores the previously saved server
	 * 
	 * @param context
	 * @param keyServer
	 * @param keyService
	 * @param defaultServer
	 */
	public static void restoreServer(Context context, String keyServer, String keyService, String defaultServer) {
		String server = getPreference(context, keyServer, defaultServer);
		
		if (server != null && !server.equals(defaultServer)) {
			setServer(server, keyService, true);
		}
	}

	public static String getPreference(Context activity, String key, String defaultValue) {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		return sp.getString(key, defaultValue);

	}

}
