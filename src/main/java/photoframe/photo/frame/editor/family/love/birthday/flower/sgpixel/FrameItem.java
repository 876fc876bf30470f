package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

/**
 * One frame of the feed: its id and image URL.
 */
public class FrameItem {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
