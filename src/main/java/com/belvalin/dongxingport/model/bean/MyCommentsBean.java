/*
 * Serializable page of the member's own comments: int paging counters, per_page as a string, and a
 * list of MyCommentsBean1 entries.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;
import java.util.List;

public class MyCommentsBean implements Serializable {

    private static final long serialVersionUID = 5502061830717803902L;

    /**
     * Primitive ints read 0 when no value was set, unlike the boxed Integer fields in the entries.
     */
    public int current_page;

    public List<MyCommentsBean1> data;

    public String per_page;

    public int last_page;

    public int total;

    /**
     * Each entry ties a comment to its author by member_id and to the item it was posted on by
     * information_id, info_type and title.
     */
    public static class MyCommentsBean1 implements Serializable {
        private static final long serialVersionUID = -4995990475519772494L;

        public Integer id;

        public Integer member_id;

        public String nickname;

        public String avatar;

        public String content;

        public String time;

        public Integer information_id;

        public Integer info_type;

        public String title;
    }
}
