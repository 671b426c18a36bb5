/*
 * Serializable record of one comment: ids, poster name, text, date string and reply count.
 */
package app.model.comment;

import java.io.Serializable;

public class Comment implements Serializable {

    public String commentId;
    public String posterName;
    public String postId;
    public String commentText;
    public String dateText;
    public int replyCount;
}
