/*
 * Pairs a hidden ID with a shown Value for a spinner entry. Both default to empty strings.
 */
package com.lordaza.chuck.gps.fragment;

public class SpinnerItem {
    private String ID = "";
    private String Value = "";

    public SpinnerItem() {
        this.ID = "";
        this.Value = "";
    }

    public SpinnerItem(String ID, String value) {
        this.ID = ID;
        this.Value = value;
    }

    /**
     * Returns Value alone, so a widget that renders items through toString, as ArrayAdapter does,
     * shows the value and never the ID.
     */
    public String toString() {
        return Value;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
