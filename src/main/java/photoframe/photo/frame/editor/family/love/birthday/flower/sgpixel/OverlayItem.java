package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

/**
 * One entry of the editor's overlay list: a bundled drawable (local, resId) or a feed image (url).
 */
public class OverlayItem {
    private boolean local;
    private int resId;
    private String url;

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
