/*
 * Stores, finds and clears searchable colours through ColorDao, which it takes from the session
 * that DaoModel sets up.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.Collection;

/**
 * Thin wrapper over ColorDao using the shared session from DaoModel.
 */
public class ColorModel extends DaoModel {

    private final ColorDao colorDao;

    public ColorModel(Context context) {
        super(context);
        colorDao = session.getColorDao();
    }

    public void insertOrReplaceAll(Collection<Color> colors) {
        // One transaction for all rows.
        colorDao.insertOrReplaceInTx(colors);
    }

    /**
     * Looks the colour up by its English name, which is how the app's own colour list names it,
     * so the caller can show the server's name in the current language. Null when not found.
     */
    public Color getColorByName(String name) {
        // limit(1) keeps unique from failing when several rows share the English name; the first
        // match wins.
        return colorDao.queryBuilder()
                .where(ColorDao.Properties.NameEn.eq(name))
                .limit(1)
                .unique();
    }

    public void deleteAll() {
        // Clears every colour, so a fresh list can replace the old one.
        colorDao.deleteAll();
    }
}
