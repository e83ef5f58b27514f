package com.lordaza.chuck.gps.minaclient.utils;

import com.lordaza.chuck.gps.application.App;

public class UserMinaKey extends MinaKey {
    public UserMinaKey(String key, Object data) {
        super(key, data);
        // Reads the id from App.app.getCurrentUser(), so that user must be set before this constructor
        // runs.
        setUserId(App.app.getCurrentUser().getId());
    }

    public UserMinaKey(String userId, String key, Object data) {
        super(key, data);
        setUserId(userId);
    }

    String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
