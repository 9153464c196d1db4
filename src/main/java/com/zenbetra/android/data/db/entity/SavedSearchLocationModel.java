/*
 * Uses the inherited session's DAO for SAVED_SEARCH_LOCATION to insert or replace one location,
 * returning its row id, and to clear the table.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

public class SavedSearchLocationModel extends DaoModel {

	private final SavedSearchLocationDao savedSearchLocationDao;

	public SavedSearchLocationModel(Context context) {
		super(context);
		savedSearchLocationDao = session.getSavedSearchLocationDao();
	}

	public long insertOrReplace(SavedSearchLocation savedSearchLocation) {
		return savedSearchLocationDao.insertOrReplace(savedSearchLocation);
	}

	public void deleteAll(){
		savedSearchLocationDao.deleteAll();
	}

}
