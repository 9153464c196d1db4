/*
 * Holds a saved search's server id and URL, plus a local row id that SavedSearchUrlDao fills in
 * after insert.
 */
package com.zenbetra.android.data.db.entity;

public class SavedSearchUrl{

    private Long id;
    private String serverId;
    private String url;

    public SavedSearchUrl() {
    }

    Long getId() {
    	return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Equality and the hash use only serverId, so objects with the same serverId but different
     * urls or ids are equal, and so are two objects whose serverId is null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SavedSearchUrl that = (SavedSearchUrl) o;

        return serverId != null ? serverId.equals(that.serverId) : that.serverId == null;

    }

    @Override
    public int hashCode() {
        return serverId != null ? serverId.hashCode() : 0;
    }
}
