package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

/**
 * One promoted app of the promotions feed: its title, icon URL and the link a tap opens.
 */
public class PromotionItem {
    private String title;
    private String icon;
    private String appLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }
}
