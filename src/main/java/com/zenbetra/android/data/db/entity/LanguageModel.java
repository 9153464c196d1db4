/*
 * Wraps the LanguageDao from the session inherited from DaoModel with simple store, lookup and
 * delete calls for languages.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.Collection;

import org.greenrobot.greendao.query.WhereCondition;

public class LanguageModel extends DaoModel {

    private final LanguageDao languageDao;

    public LanguageModel(Context context) {
        super(context);
        languageDao = session.getLanguageDao();
    }

    public void insertOrReplace(Language language) {
        languageDao.insertOrReplace(language);
    }

    public Language getLanguageById(Long id) {
        return languageDao.load(id);
    }

    public void insertOrReplaceAll(Collection<Language> languages) {
        languageDao.insertOrReplaceInTx(languages);
    }

    public Language getLanguageByIso2Code(String iso2Code) {
        // limit(1) makes unique() return the first row with that code, or null when there is none,
        // instead of failing when several countries share the code.
        return (Language) languageDao.queryBuilder().where(LanguageDao.Properties.Iso2Code.eq((Object) iso2Code)).limit(1).unique();
    }

    public void deleteAll() {
        languageDao.deleteAll();
    }

    public void delete(Language language) {
        languageDao.delete(language);
    }
}
