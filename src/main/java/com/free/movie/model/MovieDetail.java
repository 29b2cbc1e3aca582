package com.free.movie.model;

import java.util.ArrayList;

/**
 * Mutable holder for one title's details. All fields start null.
 */
public class MovieDetail {
    /**
     * Fields are package-private, so other classes in this package can bypass the accessors.
     */
    String url;
    String poster;
    String cover;
    String title;
    String rating;
    String trailer;
    /**
     * The list setters keep the caller's list itself, and the getters return that same instance.
     * Edits made through either side are seen by both.
     */
    ArrayList<String> actors;
    String cast;

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    /**
     * Stored as given; a null argument makes getEpisodes return null.
     */
    public void setEpisodes(ArrayList<String> episodes) {
        this.episodes = episodes;
    }

    ArrayList<String> episodes;

    public String getCover() {
        return cover;
    }

    public void setGenres(ArrayList<String> genres) {
        this.genres = genres;
    }

    ArrayList<String> genres;
    /**
     * Kept separate from genres; setting one never updates the other.
     */
    String genre;
    String description;
    String country;
    String year;
    String duration;
    String director;

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getEpisodes() {
        return episodes;
    }

    public void setActors(ArrayList<String> actors) {
        this.actors = actors;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public ArrayList<String> getGenres() {
        return genres;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public ArrayList<String> getActors() {
        return actors;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getDescription() {
        return description;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDuration() {
        return duration;
    }

    public void setDirector(String movie) {
        this.director = movie;
    }

    public String getCountry() {
        return country;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGenre() {
        return genre;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getYear() {
        return year;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDirector() {
        return director;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTitle() {
        return title;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public String getRating() {
        return rating;
    }

    public String getUrl() {
        return url;
    }

    public String getPoster() {
        return poster;
    }

    /**
     * The poster image: the parser keeps poster_url in rating.
     */
    public String getThumbnail() {
        return rating;
    }

    /**
     * The banner image: the parser keeps featureds_img in title.
     */
    public String getImage() {
        return title;
    }

    public String getTrailer() {
        return trailer;
    }
}
