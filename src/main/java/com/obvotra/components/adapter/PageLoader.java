/*
 * Loads one page of a lazily filled grid on a background thread and appends it to the grid
 * adapter. The page comes from the adapter's dataStore, or from the favorites JSON when mUrl is
 * "Favorites". Each entry is parsed into an OptionItem through the adapter's clickHandler. On page
 * 1 it also keeps "new" and "premium" badge counts in default SharedPreferences and marks that
 * many leading items as selected. Pages are published strictly in order: a loader may only append
 * when the adapter's currentPage is its page minus one. That check is made under a lock on the
 * adapter, and the append itself runs on the UI thread.
 */
package com.obvotra.components.adapter;

import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;

import com.obvotra.components.model.OptionItem;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Favorites;
import com.obvotra.components.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PageLoader
  implements Runnable
{
  final LazyGridAdapter adapter;
  /**
   * This is the adapter itself, so every loader of the same adapter shares one lock for the
   * currentPage check.
   */
  private Object lock;
  private int page;

  public PageLoader(LazyGridAdapter adapter, int page)
  {
    this.adapter = adapter;
    this.lock = adapter;
    this.page = page;
  }

  /**
   * Synchronized on this loader; loaders for different pages are ordered by the currentPage check
   * below, under the adapter-wide lock, and their items are added on the UI thread.
   */
  public synchronized void run()
  {
    // Priority 10 is Android's background thread priority, so loading does not compete with the UI
    // thread.
    Process.setThreadPriority(10);
    // Without a clickHandler to parse entries or an items list to fill, the loader does nothing.
    if ((this.adapter.clickHandler != null) && (this.adapter.items != null))
    {
      int newCount = 0;
      int oldNewsCount = 0;
      int newsEffid = -1;
      int premiumCount = 0;
      int premiumEffid = -1;
      // Stays true while badge bookkeeping for page 1 is still pending. It turns false once the
      // stored marker effid is found or first recorded, or when updateNewsPrefs returns false.
      boolean newsFlag = this.adapter.showFavorites;
      Long countLastModified = Long.valueOf(0L);
      Long premiumLastModified = Long.valueOf(0L);
      Long newsInterval = Long.valueOf(3600000L);
      Long now = Long.valueOf(System.currentTimeMillis());
      SharedPreferences preferences = null;
      SharedPreferences.Editor editor = null;
      List pageItems = new ArrayList();
      // Preferences are read only for page 1 with an activity and a pending flag. In every other
      // case editor stays null, so all the preference writes below are skipped.
      if ((this.adapter.activity != null) && (newsFlag) && (this.page == 1))
      {
        preferences = PreferenceManager.getDefaultSharedPreferences(this.adapter.activity.getBaseContext());
        editor = preferences.edit();
        oldNewsCount = preferences.getInt("news_count", 0);
        newsEffid = preferences.getInt("news_effid", -1);
        premiumCount = preferences.getInt("premium_count", 0);
        preferences.getInt("nonfree_count", 0);
        premiumEffid = preferences.getInt("premium_effid", -1);
        countLastModified = Long.valueOf(preferences.getLong("count_lastModified", 0L));
        premiumLastModified = Long.valueOf(preferences.getLong("premium_count_lastModified", 0L));
      }
      Date lastModifiedDate = new Date(countLastModified.longValue());
      Date currentDate = new Date(now.longValue());
      Utils.logDebug("LazyAdapterGridAdvanced", "last modified count: " + countLastModified + ", current:" + now);
      Utils.logDebug("LazyAdapterGridAdvanced", "last modified count date: " + lastModifiedDate + ", current date:" + currentDate);

      Utils.logDebug("GET XML", "news_flag: " + newsFlag + ", news_count: " + 0 + ", news_effid: " + newsEffid + ", count_lastModified: " + countLastModified + ", old_count: " + oldNewsCount);
      if (this.adapter.mUrl == null)
        Utils.logDebug("LazyAdapterGridAdvanced", "mUrl null here");
      else
      {
        String response;
        String url;
        // "Favorites" is a sentinel value of mUrl. The JSON is read locally and url is left empty,
        // so the cleanup after an empty response works on the empty key.
        if (this.adapter.mUrl.equals("Favorites"))
        {
          Utils.logDebug("LazyAdapterGridAdvanced", "favorites");
          response = null;

          if (this.adapter.activity != null)
            response = Favorites.getFavoritesJSON(this.adapter.activity);

          this.adapter.setLoading(true);
          url = "";
        }
        else
        {
          // The page number sits between base and extras; for example mUrl "feed/", page 2 and
          // url_extras "?lang=en" give "feed/2?lang=en".
          url = this.adapter.mUrl + this.page + this.adapter.url_extras;
          Utils.logDebug("LazyAdapterGridAdvanced", "url " + url);

          if (this.adapter.dataStore != null)
            response = this.adapter.dataStore.getResponse(url, this.adapter.lastModified);
          else
            response = null;
        }

        if ((response != null) && (!response.equals("")))
        {
          try
          {
            Utils.logStub("LazyAdapterGridAdvanced", "Response: " + response);
            // The response must be an object with a "data" array. Any parse failure lands in the
            // outer catch, which posts downloadTask.
            JSONArray jsonArray = Utils.parseJsonOrThrow(response).getJSONArray("data");

            // An empty array on page 1 means nothing could be shown at all, so downloadTask is
            // posted. On a later page it marks the end of the feed.
            if (jsonArray.length() == 0)
            {
              if (this.page == 1)
              {
                Utils.logError("LazyAdapterGridAdvanced", "jsonArray Empty");
                if ((this.adapter.activity != null) && (this.adapter.downloadTask != null))
                  this.adapter.activity.runOnUiThread(this.adapter.downloadTask);
              }
              else if ((this.adapter.maxPages == 0) || (this.page <= this.adapter.maxPages))
              {
                // For example, page 5 coming back empty while maxPages is 0 sets maxPages to 4. If
                // maxPages is already 4, an empty page 6 changes nothing.
                this.adapter.maxPages = (this.page - 1);
                // tells the grid that the end is reached, so its refresh indicator stops
                if ((this.adapter.activity != null) && (this.adapter.nextTask != null))
                  this.adapter.activity.runOnUiThread(this.adapter.nextTask);
              }
            }
            else
            {
              for (int index = 0; index < jsonArray.length(); index++)
              {
                try
                {
                  JSONObject effect = jsonArray.getJSONObject(index);
                  int effid = 0;
                  // effid is parsed from "effid" only when "id" is missing or empty; otherwise it
                  // stays 0. A non-numeric effid throws NumberFormatException, which drops just
                  // this entry.
                  if (effect.optString("id").equals(""))
                    effid = Integer.parseInt(effect.optString("effid"));

                  // Entries whose ulocation is "u1" are skipped entirely and never become grid
                  // items.
                  if (effect.optString("ulocation").equals("u1"))
                    continue;

                  if (this.adapter.clickHandler.showsNewBadges())
                  {
                    String tag = effect.optString("tag").toLowerCase(Locale.US);
                    if ((this.adapter.showLabels) && (!this.adapter.clickHandler.areAdsHidden()) && (!tag.contains("free")))
                      Utils.logDebug("LazyAdapterGridAdvanced", effid + ", not free!");
                    if ((newsFlag) && (this.page == 1) && (!this.adapter.clickHandler.badgesDisabled()))
                    {
                      // newsEffid is the newest entry recorded on the previous visit, and every
                      // entry before it counts as new. For example, with a stored 42 and a feed of
                      // 50, 47, 42, newCount is 2 when 42 is reached and is handed to
                      // updateNewsPrefs.
                      if (newsEffid != -1)
                      {
                        if (newsEffid == effid)
                          newsFlag = this.adapter.updateNewsPrefs(newCount, oldNewsCount, newsInterval, countLastModified, editor, false);
                        else
                          newCount++;
                      }
                      else
                      {
                        // On a first visit no marker exists yet. The first entry's effid is stored
                        // with a count of 0, or 10 when forceNewsCount is set, and counting stops.
                        if (AppConfig.forceNewsCount)
                          newCount = 10;
                        if (editor != null)
                        {
                          editor.putInt("news_count", newCount);
                          editor.putInt("news_effid", effid);
                          editor.putLong("count_lastModified", System.currentTimeMillis());
                          editor.putBoolean("news_flag", false);
                          editor.commit();
                        }
                        newsEffid = effid;
                        newsFlag = false;
                      }
                    }
                  }
                  // Premium badges follow the same marker scheme under the premium_* keys, and
                  // share newCount and newsFlag with the news counting above.
                  if ((this.adapter.clickHandler.showsPremiumBadges()) && (!this.adapter.clickHandler.badgesDisabled()) && (newsFlag) && (this.page == 1))
                  {
                    if (premiumEffid != -1)
                    {
                      if (premiumEffid == effid)
                        newsFlag = this.adapter.updateNewsPrefs(newCount, premiumCount, newsInterval, premiumLastModified, editor, true);
                      else
                        newCount++;
                    }
                    else
                    {
                      if (AppConfig.forceNewsCount)
                        newCount = 10;
                      if (editor != null)
                      {
                        editor.putInt("premium_count", newCount);
                        editor.putInt("premium_effid", effid);
                        editor.putLong("premium_count_lastModified", System.currentTimeMillis());
                        editor.putBoolean("news_flag", false);
                        editor.commit();
                      }
                      newsFlag = false;
                      premiumEffid = effid;
                    }
                  }

                  // Entries that parse to null are logged and left out, so pageItems can be
                  // shorter than the JSON array.
                  OptionItem item = this.adapter.clickHandler.parseResult(jsonArray.getJSONObject(index), false);
                  if (item != null) {
                    pageItems.add(item);
                  }
                  else
                  {
                    Utils.logError("LazyAdapterGridAdvanced", "LazyAdapterObject was Null: Failed to construct LazyAdapterObject");
                  }
                }
                catch (NumberFormatException numberFormatException)
                {
                  Utils.logError("LazyAdapterGridAdvanced", "Effid ERROR");
                  Utils.logException(numberFormatException);
                }
                catch (JSONException jsonException)
                {
                  Utils.logError("LazyAdapterGridAdvanced", "JsonOBJECT ERROR");
                  Utils.logException(jsonException);
                }
              }

              int newsCount;
              // If the stored marker never appeared on this page, the flag is still true, and
              // updateNewsPrefs is called with a count of 0 and a zero interval. The stored
              // news_count then decides how many leading items get the badge.
              if ((!this.adapter.clickHandler.showsNewBadges()) || (this.page != 1) || (this.adapter.clickHandler.badgesDisabled()))
                newsCount = 0;
              else {
                if (newsFlag)
                  newsFlag = this.adapter.updateNewsPrefs(0, oldNewsCount, Long.valueOf(0L), countLastModified, editor, false);
                if (preferences == null)
                  preferences = PreferenceManager.getDefaultSharedPreferences(this.adapter.activity.getBaseContext());
                newsCount = preferences.getInt("news_count", 0);
                Utils.logDebug("GETXML", "Preference news_count: " + newsCount);
                // Removing and re-adding at the same index keeps the list order; with news_count
                // 3, items 0 to 2 end up selected.
                for (int i2 = 0; i2 < newsCount; i2++)
                {
                  OptionItem newItem = (OptionItem)pageItems.get(i2);
                  newItem.setSelected(true);
                  pageItems.remove(i2);
                  pageItems.add(i2, newItem);
                }

              }
              
              // The premium count read here replaces newsCount, so the later log and selection use
              // the premium value.
              if ((this.adapter.clickHandler.showsPremiumBadges()) && 
            		  (this.page == 1) &&
            		  (!this.adapter.clickHandler.badgesDisabled())) {
            	  
                if (newsFlag) {
                	
                  newsFlag = this.adapter.updateNewsPrefs(newsCount, premiumCount, Long.valueOf(0L), premiumLastModified, editor, true);
                }
                
                if (preferences == null)
                  preferences = PreferenceManager.getDefaultSharedPreferences(this.adapter.activity.getBaseContext());
                newsCount = preferences.getInt("premium_count", 0);
                Utils.logDebug("GETXML", "Preference news_count: " + newsCount);
                for (int i3 = 0; i3 < newsCount; i3++)
                {
                  OptionItem premiumItem = (OptionItem)pageItems.get(i3);
                  premiumItem.setSelected(true);
                  pageItems.remove(i3);
                  pageItems.add(i3, premiumItem);
                }
              }
              
              Utils.logDebug("GET XML", "news_flag: " + newsFlag + ", news_count: " + newsCount + ", news_effid: -1");

              // Pages are appended in order: wait a few times for the previous page to arrive
              for (int attempt = 0; attempt < 5; attempt++)
              {
                Utils.logDebug("GET XML", "waiting lock");
                synchronized (this.lock)
                {
                  Utils.logDebug("GET XML", "last page " + this.adapter.currentPage + " received page " + this.page);
                  if (this.adapter.currentPage == this.page - 1)
                  {
                    Utils.logDebug("LazyAdapterGridAdvanced", "bsize: " + pageItems.size());
                    // currentPage moves forward inside the lock and before the UI post, so the
                    // next page's loader can proceed at once.
                    this.adapter.currentPage = this.page;
                    // Added on the UI thread, which reads the list; posts keep page order.
                    final List loaded = pageItems;
                    Runnable publish = new Runnable()
                    {
                      public void run()
                      {
                        adapter.items.addAll(loaded);
                        // nextTask runs only after the new items are in the list, so the grid
                        // refreshes with them present.
                        if ((adapter.activity != null) && (adapter.nextTask != null))
                          adapter.nextTask.run();
                      }
                    };
                    if (this.adapter.activity != null)
                      this.adapter.activity.runOnUiThread(publish);
                    else
                      publish.run();
                    return;
                  }
                  // A page at or below currentPage was already published by another loader and is
                  // discarded.
                  if (this.page <= this.adapter.currentPage)
                  {
                    Utils.logDebug("GET", "REPETIDO");
                    return;
                  }
                  if (this.adapter.hasReachedEnd())
                    return;
                }
                try
                {
                  Utils.logDebug("GET XML", "sleep 1000");
                  Thread.sleep(1000L);
                }
                catch (InterruptedException interruptedException)
                {
                  Utils.logException(interruptedException);
                }
              }
            }
          }
          catch (Exception exception)
          {
            Utils.logException(exception);
            Utils.logError("FragmentMainLazy", "exception in parsing json response: " + response);
            if ((this.adapter.activity != null) && (this.adapter.downloadTask != null))
              this.adapter.activity.runOnUiThread(this.adapter.downloadTask);
            return;
          }
        }
        else
        {
          Utils.logError("LazyAdapterGridAdvanced", "Response Null or Empty");
          // The stored response for this url is dropped, so a later request for the same page is
          // not served the empty answer again.
          if (this.adapter.dataStore != null)
            this.adapter.dataStore.removeResponse(url);
          if ((this.adapter.activity != null) && (this.adapter.downloadTask != null)) {
            this.adapter.activity.runOnUiThread(this.adapter.downloadTask);
          }
          return;
        }
      }
    }
  }
}
