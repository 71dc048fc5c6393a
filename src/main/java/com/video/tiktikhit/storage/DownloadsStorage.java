/*
 * Keeps the downloaded videos as a JSON string under the DOWNLOADS key of SettingsStore. A fresh
 * Gson per call and no cached list mean each read sees the latest save.
 */
package com.video.tiktikhit.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.video.tiktikhit.models.FavoriteItem;

import java.lang.reflect.Type;
import java.util.List;

// The downloaded videos, kept as JSON under one setting.
public class DownloadsStorage {

    /**
     * The TypeToken keeps the element type, so Gson builds FavoriteItem objects rather than maps;
     * FavoritesDatabase reuses it for favourites.
     */
    public static final Type LIST_TYPE = new TypeToken<List<FavoriteItem>>() {}.getType();

    private final SettingsStore settings;

    public DownloadsStorage(Context context) {
        settings = new SettingsStore(context);
    }

    // null when none were saved
    public List<FavoriteItem> getDownloads() {
        return new Gson().fromJson(settings.getString("DOWNLOADS"), LIST_TYPE);
    }

    public void saveDownloads(List<FavoriteItem> downloads) {
        // Writing through the same type keeps the JSON shape that getDownloads reads back.
        settings.putString("DOWNLOADS", new Gson().toJson(downloads, LIST_TYPE));
    }
}
