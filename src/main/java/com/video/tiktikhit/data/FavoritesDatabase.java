package com.video.tiktikhit.data;

import android.content.Context;

import com.google.gson.Gson;
import com.video.tiktikhit.models.FavoriteItem;
import com.video.tiktikhit.storage.DownloadsStorage;
import com.video.tiktikhit.storage.SettingsStore;

import java.util.List;

// The favourite videos, kept as JSON under one setting as the downloads are.
public class FavoritesDatabase {

    /**
     * Uses the same "settings" preferences as DownloadsStorage, under a different key.
     */
    private final SettingsStore settings;

    public FavoritesDatabase(Context context) {
        settings = new SettingsStore(context);
    }

    // null when none were saved
    public List<FavoriteItem> getFavorites() {
        // Favourites use the same JSON form as downloads, so one list type reads both.
        return new Gson().fromJson(settings.getString("FAVORITES"), DownloadsStorage.LIST_TYPE);
    }
}
