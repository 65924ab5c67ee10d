package com.cyroza.classiclauncher.music;

/**
 * One song of the device's library, as Launcher.SongScanner reads it from the media store.
 * The section is the song's index letter: "A" to "Z", or "#" for anything else.
 */
public class SongItem {
    private long id;
    private long albumId;
    private String title;
    private String artist;
    // The duration column as the media store gives it, in milliseconds.
    private String duration;
    private String path;
    private String album;
    private String section;

    public void setId(long id) {
        this.id = id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
