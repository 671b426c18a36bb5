/*
 * Serializable record of one news entry, with every field, including price and view, held as a
 * String.
 */
package app.model.comment;

import java.io.Serializable;

public class NewsItem implements Serializable {

    public String id;
    public String date;
    public String title;
    public String content;
    public String type;
    public String image;
    public String url;
    public String price;
    public String view;
}
