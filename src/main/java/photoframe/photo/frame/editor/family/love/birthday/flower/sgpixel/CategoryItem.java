package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

/**
 * One cell of the home feed's "Category" row: the category's name (also its key in the feed) and
 * its thumbnail URL.
 */
public class CategoryItem {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
