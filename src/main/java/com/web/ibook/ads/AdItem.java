/*
 * Pairs an ad placement id with its load state. Equality compares only the pid, so two items for
 * the same placement are equal.
 */
package com.web.ibook.ads;

public class AdItem {
    private String pid;
    private AdState state;

    public AdItem() {
        state = AdState.INIT;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public AdState getState() {
        return state;
    }

    public void setState(AdState state) {
        this.state = state;
    }


    public enum AdState {
        INIT, LOADING, LOADED, ERROR, DISMISS, ToShow, SHOW
    }

    @Override
    public boolean equals(Object obj) {
        // Calls getPid on this item, so its pid must be set first; a null pid on the other item
        // just gives false.
        if (!(obj instanceof AdItem)) {
            return false;
        } else if (this.getPid().equals(((AdItem) obj).getPid())) {
            return true;
        } else {
            return false;
        }
    }
}
