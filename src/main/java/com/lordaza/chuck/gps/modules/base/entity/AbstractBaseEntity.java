/*
 * Base for serializable entities; id is protected so subclass constructors can set it directly.
 */
package com.lordaza.chuck.gps.modules.base.entity;

import java.io.Serializable;

public abstract class AbstractBaseEntity implements Serializable {
    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
