/*
 * Mutable holder for one title's details: text fields such as description, rating and runtime,
 * plus lists of servers, episode titles and episode slugs. Setters store the given list reference
 * without copying it, so later changes to a list passed in show through the getters. Fields are
 * package-private, so same-package code can also write them directly.
 */
package com.free.movie.model;

import java.util.ArrayList;

public class MovieDetail {
    String description;
    String country;
    /**
     * Has a getter but no setter, so it stays null unless same-package code assigns the field.
     */
    String episodeCount;
    String banner;
    String poster;
    String runtime;
    /**
     * Every list field starts null, so callers reading episodeSlugs, episodeTitles or servers must
     * handle null until the matching setter has run.
     */
    ArrayList<String> episodeSlugs;
    /**
     * getType returns whatever string was set; the class puts no limit on its values.
     */
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stored as given; a null argument makes getServers return null.
     */
    public void setServers(ArrayList<String> servers) {
        this.servers = servers;
    }

    ArrayList<String> servers;

    public String getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeTitles(ArrayList<String> episodeTitles) {
        this.episodeTitles = episodeTitles;
    }

    ArrayList<String> episodeTitles;
    /**
     * These string fields all start null, and their setters accept any value, null included.
     */
    String link;
    String views;
    String rating;
    String id;
    String quality;
    String title;

    public void setViews(String views) {
        this.views = views;
    }

    public ArrayList<String> getServers() {
        return servers;
    }

    public void setEpisodeSlugs(ArrayList<String> episodeSlugs) {
        this.episodeSlugs = episodeSlugs;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public ArrayList<String> getEpisodeTitles() {
        return episodeTitles;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public ArrayList<String> getEpisodeSlugs() {
        return episodeSlugs;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getViews() {
        return views;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuality() {
        return quality;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRating() {
        return rating;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getLink() {
        return link;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBanner() {
        return banner;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getPoster() {
        return poster;
    }

    public String getDescription() {
        return description;
    }

    public String getCountry() {
        return country;
    }

    public String getRuntime() {
        return runtime;
    }
}
