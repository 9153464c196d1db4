/*
 * Reads and writes saved contact details through the session's MobileNumberDao. Saving looks up an
 * existing row by mobile number before writing, so repeated saves of one number keep updating a
 * single row.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.Date;
import java.util.List;

/**
 * Thin wrapper over MobileNumberDao using the shared session from DaoModel.
 */
public class MobileNumberModel extends DaoModel {

    /**
     * Taken from the session set up in DaoModel's constructor.
     */
    private final MobileNumberDao mobileNumberDao;

    public MobileNumberModel(Context context) {
        super(context);
        mobileNumberDao = session.getMobileNumberDao();
    }

    public List<MobileNumber> loadAll() {
        return mobileNumberDao.loadAll();
    }

    /**
     * Keeps the contact details of a lead form for the next one: the row of the same mobile number
     * is updated (its e-mail stays when none is given), otherwise a row is added. Either way it
     * becomes the most recently updated one.
     */
    public void saveMobileNumber(String userName, String userEmail, String mobileNumber) {
        // The MOBILE_NUMBER column has no UNIQUE rule, so this lookup is what keeps one row per
        // number. limit(1) stops unique() from throwing if duplicates exist anyway.
        MobileNumber contact = mobileNumberDao.queryBuilder()
                .where(MobileNumberDao.Properties.MobileNumber.eq(mobileNumber)).limit(1).build().unique();
        if (contact == null) {
            // A new contact has a null id, so the insert below adds a row with an id assigned by
            // AUTOINCREMENT.
            contact = new MobileNumber();
            contact.setMobileNumber(mobileNumber);
        }
        contact.setUserName(userName);
        // A found row keeps its stored e-mail when userEmail is null. For example, a saved "a@x"
        // survives a later save without an e-mail, because the loaded entity still holds it.
        if (userEmail != null) {
            contact.setUserEmail(userEmail);
        }
        contact.setLastUpdated(new Date());
        // A found contact carries its id, so its row is replaced whole with the loaded fields plus
        // the changes above.
        mobileNumberDao.insertOrReplace(contact);
    }

    public MobileNumber getMostRecentlyUpdated() {
        // Sorts by LAST_UPDATED descending and limits to one row; null when the table is empty.
        return mobileNumberDao.queryBuilder().orderDesc(MobileNumberDao.Properties.LastUpdated).limit(1).build().unique();
    }
}
