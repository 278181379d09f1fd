package dramerix.banner.bean;

/** One banner picture: a drawable and the link it opens. */
public class BannerImageBean {

    private int resId;
    private String url;

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
