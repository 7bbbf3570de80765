/*
 * Holds one post as the list shows it: five fields set once in the constructor, plus the viewed
 * mark and the view count, which are the only fields that change afterwards and are updated in
 * place through their setters. Being Serializable with a fixed serialVersionUID, a post can be
 * passed whole, for example as an Intent extra.
 */
package com.galrirex.model;

import java.io.Serializable;

/**
 * One post of the list. The image is a full URL; viewed comes from the locally stored viewed ids.
 */
public class Post implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String id;
    private final String title;
    private final String image;
    private final String link;
    private final String createdAt;
    private boolean viewed;
    private String viewCount;

    /**
     * The Boolean viewed is unboxed into the primitive field, so passing null throws a
     * NullPointerException; callers must pass true or false.
     */
    public Post(String id, String title, String image, String link, String createdAt, Boolean viewed, String viewCount) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.link = link;
        this.createdAt = createdAt;
        this.viewed = viewed;
        this.viewCount = viewCount;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
