/*
 * Bean grouping the home screen's content blocks, each a list of ItemData. There are tag lists and
 * item lists per category, a slide list and daily recommendations. Several field names equal
 * ItemData's block keys, such as block_movie_list and block_slide. Each list is exposed through a
 * plain getter and setter.
 */
package cc.garneren.tv.mvp.bean;

import cc.garneren.tv.bean.BaseBean;

import java.util.List;

public class HomeData extends BaseBean {


    /**
     * Live, video and documentary each have both a tags list and an item list, while movie has
     * only an item list. Every field stays null until its setter is called.
     */
    private List<ItemData> block_video_tags;
    private List<ItemData> block_movie_list;
    private List<ItemData> block_live_tags;
    private List<ItemData> block_live_list;
    private List<ItemData> block_slide;
    /**
     * The name is spelled daily_recomment, the same string as ItemData.KEY_RECOMMENT. Renaming the
     * field breaks that match.
     */
    private List<ItemData> daily_recomment;
    private List<ItemData> block_documentary_list;
    private List<ItemData> block_video_list;
    private List<ItemData> block_documentary_tags;

    /**
     * The getters return the stored list reference, not a copy, so a caller that changes the list
     * changes this bean's contents.
     */
    public List<ItemData> getBlock_video_tags() {
        return block_video_tags;
    }

    public void setBlock_video_tags(List<ItemData> block_video_tags) {
        this.block_video_tags = block_video_tags;
    }

    public List<ItemData> getBlock_movie_list() {
        return block_movie_list;
    }

    public void setBlock_movie_list(List<ItemData> block_movie_list) {
        this.block_movie_list = block_movie_list;
    }

    public List<ItemData> getBlock_live_tags() {
        return block_live_tags;
    }

    public void setBlock_live_tags(List<ItemData> block_live_tags) {
        this.block_live_tags = block_live_tags;
    }

    public List<ItemData> getBlock_live_list() {
        return block_live_list;
    }

    public void setBlock_live_list(List<ItemData> block_live_list) {
        this.block_live_list = block_live_list;
    }

    public List<ItemData> getBlock_slide() {
        return block_slide;
    }

    public void setBlock_slide(List<ItemData> block_slide) {
        this.block_slide = block_slide;
    }

    public List<ItemData> getDaily_recomment() {
        return daily_recomment;
    }

    public void setDaily_recomment(List<ItemData> daily_recomment) {
        this.daily_recomment = daily_recomment;
    }

    public List<ItemData> getBlock_documentary_list() {
        return block_documentary_list;
    }

    public void setBlock_documentary_list(List<ItemData> block_documentary_list) {
        this.block_documentary_list = block_documentary_list;
    }

    public List<ItemData> getBlock_video_list() {
        return block_video_list;
    }

    public void setBlock_video_list(List<ItemData> block_video_list) {
        this.block_video_list = block_video_list;
    }

    public List<ItemData> getBlock_documentary_tags() {
        return block_documentary_tags;
    }

    public void setBlock_documentary_tags(List<ItemData> block_documentary_tags) {
        this.block_documentary_tags = block_documentary_tags;
    }
}
