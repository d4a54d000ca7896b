// Stand-in for the game's news service (can't be had here): init keeps only the news URL and
// drops the app id and package name; the news list and the pending flag are plain state that the
// service fills. Each item is a NewsManager.
package com.melrolio.news;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class NewsManager {
    private static final List<NewsManager> newsList = new ArrayList<>();
    private static boolean pendingNews = false;
    private static String url = null;
    public final String title;
    public final String content;

    public NewsManager(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public static void init(Application application, String appId, String packageName, String newsUrl) {
        url = newsUrl;
    }

    public static String getUrl() {
        return url;
    }

    public static boolean hasPendingNews() {
        return pendingNews;
    }

    public static void setPendingNews(boolean pending) {
        pendingNews = pending;
    }

    public static List getNewsList() {
        return newsList;
    }
}
