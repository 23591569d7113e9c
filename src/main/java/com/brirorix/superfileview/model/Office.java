package com.brirorix.superfileview.model;

/**
 * A document on storage: its path, its file name and a time in milliseconds as text.
 */
public class Office {
    private final String path;
    private final String name;
    private final String time;

    public Office(String path, String name, String time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
