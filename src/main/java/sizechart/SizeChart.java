/*
 * Plain holder for a size chart's title, image, link and rule fields. Only the url has a setter;
 * all fields are public.
 */
package sizechart;

public class SizeChart {
    public String title, imageUrl, url, ruleType, ruleValue;

    public String title() { return title; }
    public String imageUrl() { return imageUrl; }
    public String url() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String ruleType() { return ruleType; }
    public String ruleValue() { return ruleValue; }
}
