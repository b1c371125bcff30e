/*
 * Plain mutable holder for one message's id, type and data strings, filled through setters; the id
 * has a setter but no getter, so only type and data can be read back.
 */
package com.galvevio.model;

/**
 * One stored message: its id, type (text, picture or sound) and data.
 */
public class SubliminalModel {

    private String _id;
    private String _type;
    private String _data;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public String get_data() {
        return _data;
    }

    public void set_data(String _data) {
        this._data = _data;
    }
}
