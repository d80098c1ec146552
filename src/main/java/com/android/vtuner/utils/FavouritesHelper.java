package com.android.vtuner.utils;

import android.content.Context;

import com.android.vtuner.data.Station;

import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the stations that are favourites on this device. TokenLoadingTask fills it from the
 * server's favourites list after each login.
 */
public class FavouritesHelper {

	private static FavouritesHelper instance;

	private final Set<String> stationIds = new HashSet<String>();

	public static synchronized FavouritesHelper instance() {
		if (instance == null) {
			instance = new FavouritesHelper();
		}
		return instance;
	}

	public synchronized void removeAllFavatitesFromDevice() {
		stationIds.clear();
	}

	public synchronized void addStationToFavoritesInDevice(Station station, Context context) {
		stationIds.add(station.getStationId());
	}

	public synchronized boolean isStationFav(Station station, Context context) {
		return stationIds.contains(station.getStationId());
	}
}
